/*
 * Shows the second-level groups held in G.gr2s under one first-level group chosen on the previous
 * screen. The launching intent's "position" extra indexes into G.gr1s to fetch that group's name.
 * The name is joined with the level label into the header, which is also kept in G.strHeader for
 * use beyond this screen. The header is built before initViews because initViews copies it into
 * the header view, and the progress bar is exposed as a static field that starts hidden.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.adapter.EducationCategoriesRvAdapter;
import com.privaria.app.begoo.jpg.struct.Struct_gr1;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Configs;

public class Group2EducationActivity extends Enhanced implements View.OnClickListener
{
	private ListView listView_acList;
	private TextView txtHeader;
	private ImageView imgbtnHome, imgbtnBack;
	private int position = 0;
	String header;
	/**
	 * The field is public and static so code outside this activity can reach the bar. It refers to
	 * the view of the instance created most recently, because each initViews reassigns it.
	 */
	static public ProgressBar prb_acName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("MYAPP", "Group2EducationActivity");
		setContentView(R.layout.activity_start_list);
		
		// The intent must carry extras. A missing bundle, or an index outside G.gr1s, throws
		// before any view is set up, while a missing key inside the bundle reads as 0.
		position = getIntent().getExtras().getInt("position");
		Struct_gr1 tmpGR1 = G.gr1s.get(position);
		
		
		String sLevel="مقدماتی";
		if(G.level==Configs.LEVEL_PRE)
			sLevel="مقدماتی";
		else
			sLevel="پیشرفته";
		
		// The header is the level label, the section word, then tmpGR1.name, joined by " - ".
		header = sLevel + " - آموزش - " + tmpGR1.name;
		G.strHeader = header;
		initViews();

		setOnClickListeners();

		setListView_acList();
	}

	private void initViews()
	{
		listView_acList = (ListView) findViewById(R.id.listView_acList);

		prb_acName = (ProgressBar) findViewById(R.id.prb_acName);
		prb_acName.setVisibility(View.GONE);
		imgbtnBack = (ImageView) findViewById(R.id.imgbtnBack);
		imgbtnHome = (ImageView) findViewById(R.id.imgbtnHome);
		txtHeader = (TextView) findViewById(R.id.txtHeader_acFull);
		txtHeader.setText(header);
		txtHeader.setTypeface(C.tf);
	}

	private void setListView_acList()
	{
		// G.gr2s is bound as it stands, so it must already hold this group's children when the
		// screen opens.
		final EducationCategoriesRvAdapter adapter = new EducationCategoriesRvAdapter(G.gr2s);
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
