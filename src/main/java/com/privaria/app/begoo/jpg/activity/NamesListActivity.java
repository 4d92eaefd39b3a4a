/*
 * Lists the shared `G.names` collection in a ListView through `NamesListRvAdapter`. The header is
 * built from `G.strHeader`, the "position" string extra and the list size. Back only finishes.
 * Home clears `G.names`, `G.gr2s` and `G.gr1s`, then opens MainActivity and finishes, so
 * MainActivity starts with those lists empty.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.adapter.NamesListRvAdapter;
import com.privaria.app.begoo.jpg.struct.ObjectAll;
import com.privaria.app.begoo.jpg.utils.C;

import java.util.ArrayList;
import java.util.List;

public class NamesListActivity extends Enhanced implements View.OnClickListener {
    String header = "";
    private TextView txtHeader;
    private ImageView imgbtnBack;
    private ImageView imgbtnHome;
    private ListView listView_acList;
    private List<ObjectAll> objectAlls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYAPP", "NamesListActivity");
        setContentView(R.layout.activity_start_list);

        Bundle bundle = getIntent().getExtras();
        // Without extras the header stays empty.
        if (bundle != null) {

            // Here "position" is read as a string defaulting to "", unlike the int extra
            // `NameShowActivity` reads.
            String type = bundle.getString("position", "");

            try {
                // For example, with header text "A", type "B" and 12 names this gives "A - B ( 12
                // )". If building fails, such as when `G.names` is null, `header` keeps "".
                header = G.strHeader + " - " + type + " ( " + G.names.size() + " )";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Must run after the header is built, because `initViews` copies it into the title.
        initViews();
        setOnClickListeners();
        setListView_acList();
    }

    private void initViews() {
        listView_acList = (ListView) findViewById(R.id.listView_acList);
        imgbtnBack = (ImageView) findViewById(R.id.imgbtnBack);
        imgbtnHome = (ImageView) findViewById(R.id.imgbtnHome);
        txtHeader = (TextView) findViewById(R.id.txtHeader_acFull);
        txtHeader.setText(header);
        txtHeader.setTypeface(C.tf);
    }

    private void setListView_acList() {
        // The adapter gets the shared list itself, so it shows whatever `G.names` holds.
        final NamesListRvAdapter customListAdapter = new NamesListRvAdapter(G.names);
        listView_acList.setAdapter(customListAdapter);
        customListAdapter.notifyDataSetChanged();
    }

    private void setOnClickListeners() {
        imgbtnBack.setOnClickListener(this);
        imgbtnHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtnBack:
                // Finishes whichever screen `G.currentActivity` points to.
                G.currentActivity.finish();
                break;
            case R.id.imgbtnHome:
                // The lists are emptied before navigating, so the next screen starts from empty
                // shared lists.
                G.names.clear();
                G.gr2s.clear();
                G.gr1s.clear();

                Intent intent = new Intent(G.currentActivity, MainActivity.class);
                G.currentActivity.startActivity(intent);
                G.currentActivity.finish();
                break;
        }
    }
}
