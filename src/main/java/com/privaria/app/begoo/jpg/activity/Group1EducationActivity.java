/*
 * Lists the first-level groups in G.gr1s for the education path, under a header that names the
 * current level. initViews finds the views and wires both header buttons, then G.gr1s is bound to
 * a MainMenuEducationRvAdapter as it stands, so the list must already be filled when this screen
 * starts. Back and the hardware back key only finish the screen. Home also clears the shared
 * G.names, G.gr2s and G.gr1s lists and returns to MainActivity.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Intent;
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
import com.privaria.app.begoo.jpg.adapter.MainMenuEducationRvAdapter;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Configs;

public class Group1EducationActivity extends Enhanced implements View.OnClickListener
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
		Log.i("MYAPP", "Group1EducationActivity");
		setContentView(R.layout.activity_start_list);
		
		initViews();
		
		setListView_acList();
	}

	private void initViews()
	{
		listView_acList=(ListView) findViewById(R.id.listView_acList);
		rlHeader=(RelativeLayout) findViewById(R.id.rl_try);
		imgbtnBack=(ImageView) findViewById(R.id.imgbtnBack);
		
		imgbtnBack.setOnClickListener(this);
		imgbtnHome=(ImageView) findViewById(R.id.imgbtnHome);
		imgbtnHome.setOnClickListener(this);
		txtHeader=(TextView) findViewById(R.id.txtHeader_acFull);
		
		
		String sLevel="مقدماتی";
		// Any G.level other than Configs.LEVEL_PRE gets the second label, so the level must be set
		// before this screen opens, as MainActivity does on a tile tap.
		if(G.level==Configs.LEVEL_PRE)
			sLevel="مقدماتی";
		else
			sLevel="پیشرفته";
		txtHeader.setText(sLevel+" - آموزش");
		txtHeader.setTypeface(C.tf);
	}

	
	private void setListView_acList()
	{
		// The adapter reads the shared G.gr1s list directly, and this screen does not load it.
		final MainMenuEducationRvAdapter adapter = new MainMenuEducationRvAdapter(G.gr1s);
		listView_acList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed here and only finishes the screen; unlike Home, it leaves the
		// shared lists intact. Other keys return false, which reports them as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			G.currentActivity.finish();
			return true;
		}
		return false;
	}	

}
