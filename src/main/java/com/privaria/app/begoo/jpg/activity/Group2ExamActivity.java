/*
 * Exam-path screen for the second-level groups in G.gr2s under one first-level group. The
 * "position" extra picks the group from G.gr1s whose name completes the header, and
 * ExamCategoriesRvAdapter renders G.gr2s. Unlike the education version, this screen does not store
 * the header in G.strHeader. Back only finishes the screen, while Home clears the three shared
 * lists and reopens MainActivity.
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
import com.privaria.app.begoo.jpg.adapter.ExamCategoriesRvAdapter;
import com.privaria.app.begoo.jpg.struct.Struct_gr1;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Configs;

public class Group2ExamActivity extends Enhanced implements View.OnClickListener
{
	private ListView listView_acList;
	private TextView txtHeader;
	private ImageView imgbtnHome, imgbtnBack;
	private int position = 0;
	String header;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("MYAPP", "Group2ExamActivity");
		setContentView(R.layout.activity_start_list);
		// The "position" extra is the index of the tapped first-level group in G.gr1s.
		position = getIntent().getExtras().getInt("position");
		// This throws if the index lies outside G.gr1s, so that list must still hold the groups
		// the previous screen showed.
		Struct_gr1 tmpGR1 = G.gr1s.get(position);
		
		
		String sLevel="مقدماتی";
		if(G.level==Configs.LEVEL_PRE)
			sLevel="مقدماتی";
		else
			sLevel="پیشرفته";
		
		header = sLevel + " - آزمون - " + tmpGR1.name;
		// header must be set first, because initViews writes it into the header view.
		initViews();

		setOnClickListeners();

		setListView_acList();
	}

	private void initViews()
	{
		listView_acList = (ListView) findViewById(R.id.listView_acList);

		imgbtnBack = (ImageView) findViewById(R.id.imgbtnBack);
		imgbtnHome = (ImageView) findViewById(R.id.imgbtnHome);

		txtHeader = (TextView) findViewById(R.id.txtHeader_acFull);
		txtHeader.setText(header);
		txtHeader.setTypeface(C.tf);
	}

	private void setListView_acList()
	{
		// G.gr2s is bound as it stands, and this screen does not load it.
		final ExamCategoriesRvAdapter adapter = new ExamCategoriesRvAdapter(G.gr2s);
		listView_acList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setOnClickListeners()
	{
		imgbtnBack.setOnClickListener(this);
		imgbtnHome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgbtnBack:
			G.currentActivity.finish();
			break;

		case R.id.imgbtnHome:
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
