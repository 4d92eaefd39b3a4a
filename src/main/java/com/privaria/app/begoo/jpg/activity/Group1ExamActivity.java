/*
 * Exam-path counterpart of the first-level group list: G.gr1s is bound to a MainMenuExamRvAdapter
 * under a header specific to the level. Here the right-hand header button shows a settings icon
 * and opens a DialogChildrenLock instead of going home. The on-screen back button clears G.names,
 * G.gr2s and G.gr1s before finishing, while the hardware back key finishes without clearing them.
 */
package com.privaria.app.begoo.jpg.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.adapter.DialogChildrenLock;
import com.privaria.app.begoo.jpg.adapter.MainMenuExamRvAdapter;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Configs;

public class Group1ExamActivity extends Enhanced implements View.OnClickListener
{
	private ListView listView_acList;
	private RelativeLayout rlHeader;
	private TextView txtHeader;
	private ImageView imgbtnBack, imgbtnHome;
	private int position=0;
	String header;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("MYAPP", "Group1ExamActivity");
		setContentView(R.layout.activity_start_list);
		initViews();
		
		setListView_acList();
	}


	private void initViews()
	{
		listView_acList=(ListView) findViewById(R.id.listView_acList);
		rlHeader= (RelativeLayout) findViewById(R.id.rl_try);
		imgbtnBack=(ImageView) findViewById(R.id.imgbtnBack);
		imgbtnBack.setOnClickListener(this);
		imgbtnHome=(ImageView) findViewById(R.id.imgbtnHome);
		// This uses the same view id as the home button on other screens but shows a settings
		// image; onClick still handles it under R.id.imgbtnHome.
		imgbtnHome.setImageResource(R.drawable.setting);
		imgbtnHome.setOnClickListener(this);
		txtHeader=(TextView) findViewById(R.id.txtHeader_acFull);
		
		String sLevel="مقدماتی";
		// Any G.level other than LEVEL_PRE gives the second label in the header.
		if(G.level==Configs.LEVEL_PRE)
			sLevel="مقدماتی";
		else
			sLevel="پیشرفته";
		txtHeader.setText(sLevel+" - آزمون");
		txtHeader.setTypeface(C.tf);
	}

	
	private void setListView_acList()
	{
		final MainMenuExamRvAdapter adapter = new MainMenuExamRvAdapter(G.gr1s);
		listView_acList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgbtnBack:
			G.names.clear();
			G.gr2s.clear();
			G.gr1s.clear();
			G.currentActivity.finish();
			break;
			
		case R.id.imgbtnHome:
			// Each tap creates a new dialog object and shows it over G.currentActivity.
			DialogChildrenLock childrenLock = new DialogChildrenLock();
			childrenLock.showDialog(G.currentActivity);

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Unlike the on-screen back button, this path does not clear the shared lists.
			G.currentActivity.finish();
			return true;
		}
		return false;
	}	

}
