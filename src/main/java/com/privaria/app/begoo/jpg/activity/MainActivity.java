/*
 * Level-selection home screen: two image tiles pick the basic or advanced level, a settings icon
 * opens ContentAccessActivity, and the header buttons open registration or an exit dialog. Tile
 * visibility comes from stored preferences and is read again in every onResume, so changes made on
 * another screen show on return. A tile tap records the level in G.level before opening
 * ChooseToExamOrEducateActivity, and later screens pick their headers from it. When the activity
 * is destroyed, the app's cache directory is deleted recursively.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.adapter.DialogExit;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Configs;
import com.privaria.app.begoo.jpg.utils.Utils;

import java.io.File;

public class MainActivity extends Enhanced implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{
	private RelativeLayout rlHeader;
	private TextView txtHeader;
	private ImageView imgbtnBack, imgbtnHome, ivSettings, imgLearning,
			imgTring;
	private ToggleButton mTbLock;
	private LinearLayout llLevel1, llTring_main;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("MYAPP", "MainActivity");
		setContentView(R.layout.activity_main);

		initViews();

		setOnClickListeners();

	}


	private void readActivation()
	{
		// Both access flags default to true, so missing keys show both tiles. PREF_IS_ACTIVE
		// defaults to false.
		G.isActive = G.preferences.getBoolean("PREF_IS_ACTIVE", false);
		if (G.preferences.getBoolean("PREF_ACCESS_PRE", true))
			llLevel1.setVisibility(View.VISIBLE);
		else
			llLevel1.setVisibility(View.GONE);

		if (G.preferences.getBoolean("PREF_ACCESS_PRO", true))
			llTring_main.setVisibility(View.VISIBLE);
		else
			llTring_main.setVisibility(View.GONE);
	}


	private void initViews()
	{
		rlHeader = (RelativeLayout) findViewById(R.id.rl_try);
		imgbtnBack = (ImageView) findViewById(R.id.imgbtnBack_main);
		imgbtnHome = (ImageView) findViewById(R.id.imgbtnHome_main);
		ivSettings = (ImageView) findViewById(R.id.ivSettings);
		txtHeader = (TextView) findViewById(R.id.txtHeader_main);
		txtHeader.setText("انتخاب سطح");
		txtHeader.setTypeface(C.tf);

		llLevel1 = (LinearLayout) findViewById(R.id.llLearning_main);
		llTring_main = (LinearLayout) findViewById(R.id.llTring_main);

		imgLearning = (ImageView) findViewById(R.id.imgLearning);
		imgLearning.setImageBitmap(Utils.getBitmapFromAssets("names/level1.jpg"));
		// The tiles span the device width at a 2:1 ratio, so a width of 1080 px gives a height of
		// 540 px. G.widthDevice must be set before this runs.
		imgLearning.getLayoutParams().width =G.widthDevice;
		imgLearning.getLayoutParams().height =G.widthDevice / 2;
		
		imgTring = (ImageView) findViewById(R.id.imgTring);
		imgTring.setImageBitmap(Utils.getBitmapFromAssets("names/level2.jpg"));
		imgTring.getLayoutParams().width = G.widthDevice;
		imgTring.getLayoutParams().height = G.widthDevice / 2;
	}

	private void setOnClickListeners()
	{
		imgbtnBack.setOnClickListener(this);
		imgbtnHome.setOnClickListener(this);
		llLevel1.setOnClickListener(this);
		llTring_main.setOnClickListener(this);
		ivSettings.setOnClickListener(this);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.llLearning_main:
			// G.level is set before the next screen starts, because later headers are chosen from
			// it.
			G.level = Configs.LEVEL_PRE;
			startActivity(new Intent(G.currentActivity,ChooseToExamOrEducateActivity.class));
			break;

		case R.id.llTring_main:
			G.level = Configs.LEVEL_PRO;
			startActivity(new Intent(G.currentActivity, ChooseToExamOrEducateActivity.class));
			break;

		case R.id.ivSettings:
			startActivity(new Intent(G.currentActivity, ContentAccessActivity.class));
			break;
		case R.id.imgbtnHome_main:
			new DialogExit().showDialog(G.currentActivity);
			break;

		case R.id.imgbtnBack_main:
			startActivity(new Intent(G.currentActivity, AppRegisterActivity.class));
			break;
		}

	}
	
	/**
	 * The back key opens the exit dialog instead of finishing the activity directly.
	 */
	@Override
	public void onBackPressed()
	{
		new DialogExit().showDialog(G.currentActivity);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A cleanup failure is printed and ignored, and super.onDestroy has already run by this
		// point.
		try {
			MainActivity.trimCache(this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		readActivation();
	}


	/**
	 * Deletes the cache directory together with its contents. Exceptions are swallowed, so the
	 * caller learns nothing of a failure.
	 */
	public static void trimCache(Context context)
	{
		try
		{
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory())
			{
				deleteDir(dir);
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * The walk is depth-first: each child goes before its parent, and the first child that cannot
	 * be deleted stops the walk with false, leaving the rest in place. A plain file skips the loop
	 * and is deleted directly, and the result is whatever File.delete returns.
	 */
	public static boolean deleteDir(File dir)
	{
		if (dir != null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}
		return dir.delete();
	}
}
