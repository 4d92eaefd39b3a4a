/*
 * Shows the stored exam attempts in a list and offers three actions on them: wiping every attempt,
 * choosing how many questions an exam asks, and leaving for the level menu. onCreate runs
 * Utils.ReadGroupTryDB before any view is bound, and setListView then wraps G.records in an
 * ExamResultsRvAdapter. The delete dialog repeats that reload-then-rebind sequence after
 * TryDB.DeleteTryDB, so the list is rebuilt once the store is emptied. The question count lives in
 * C.questionCount and is saved in G.preferences under the "questionCount" key.
 */
package com.privaria.app.begoo.jpg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.adapter.ExamResultsRvAdapter;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.TryDB;
import com.privaria.app.begoo.jpg.utils.Utils;

public class ExamResultsActivity extends Enhanced implements View.OnClickListener
{

	private ListView listView_record;
	private TextView txtHeader_rec, txtDelete_rec ,txtSetting_rec;
	private ImageView imgbtnBack_rec, imgbtnHome_rec;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("MYAPP", "ExamResultsActivity");
		setContentView(R.layout.activity_record);

		// Must run before setListView, which hands the adapter whatever G.records holds at that
		// moment.
		Utils.ReadGroupTryDB();

		initViews();

		setListView();

		setClickListeners();
	}

	private void initViews()
	{
		imgbtnBack_rec = (ImageView) findViewById(R.id.imgbtnBack_rec);
		imgbtnHome_rec = (ImageView) findViewById(R.id.imgbtnHome_rec);
		
		txtHeader_rec = (TextView) findViewById(R.id.txtHeader_rec);
		txtHeader_rec.setText("آزمون ها");
		txtSetting_rec = (TextView) findViewById(R.id.txtSetting_rec);
		txtDelete_rec = (TextView) findViewById(R.id.txtDelete_rec);
		listView_record =(ListView) findViewById(R.id.listView_record);

		txtHeader_rec.setTypeface(C.tf);
		txtSetting_rec.setTypeface(C.tf);
		txtDelete_rec.setTypeface(C.tf);
	}

	private void setListView()
	{
		// Each call builds a new adapter, including the call after deletion, so the ListView gets
		// one made from the current G.records reference.
		final ExamResultsRvAdapter adapter = new ExamResultsRvAdapter(G.records);
		listView_record.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	
	private void setClickListeners()
	{
		txtDelete_rec.setOnClickListener(this);
		txtSetting_rec.setOnClickListener(this);
		imgbtnBack_rec.setOnClickListener(this);
		imgbtnHome_rec.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// One listener serves all four controls, and the view id picks the action.
		switch (v.getId())
		{
		case R.id.txtDelete_rec:
			showYesNoAlert();
			break;
			
		case R.id.txtSetting_rec:
			showQuestionCountDialog();
			break;

		case R.id.imgbtnBack_rec:
			G.currentActivity.finish();
			break;
			
		// Home clears the shared G.names, G.gr2s and G.gr1s lists before starting MainActivity and
		// finishing this screen, so the next level choice starts from empty lists.
		case R.id.imgbtnHome_rec:
			G.names.clear();
			G.gr2s.clear();
			G.gr1s.clear();
			Intent intent = new Intent(G.currentActivity, MainActivity.class);
			G.currentActivity.startActivity(intent);
			G.currentActivity.finish();
			break;
		}

	}

	
	private void showYesNoAlert()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("پیام");
		alert.setMessage("آیا تمامی اطلاعات آزمون ها پاک شود؟");
		// Yes deletes the stored attempts, reloads, then rebuilds the adapter. The order matters
		// because setListView reads G.records only after the reload.
		alert.setPositiveButton("بله", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				TryDB.DeleteTryDB();
				Utils.ReadGroupTryDB();
				setListView();
			}
		});
		alert.setNegativeButton("خیر", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		alert.show();
	}

	
	
	
	/**
	 * Builds the settings dialog in code. It puts a centred label above a spinner of counts from
	 * C.getQuestionSpinner(), and both are stretched to the dialog width.
	 */
	private void showQuestionCountDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(G.currentActivity);
		alertDialog.setTitle("تنظیمات");
		// The dialog is not cancelable and gets only a positive button, so Save is the only way to
		// close it.
		alertDialog.setCancelable(false);

		LinearLayout lnr_Dialog_vertical = new LinearLayout(G.currentActivity);
		lnr_Dialog_vertical.setOrientation(LinearLayout.VERTICAL);
		
		final TextView lblSpinner = new TextView(G.currentActivity);
		final Spinner spnQuestions = new Spinner(G.currentActivity);
		
		lblSpinner.setTypeface(C.tf);
		lblSpinner.setText("در هر آزمون چند سوال پرسیده شود؟");
		lblSpinner.setGravity(Gravity.CENTER);
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, C.getQuestionSpinner());
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// For example, with C.questionCount at 10 the spinner opens on index 5. C.questionCount
		// must lie between 5 and 4 plus the number of spinner entries for the preselection to land
		// on a real entry.
		spnQuestions.setAdapter(dataAdapter);
		// the first spinner entry stands for five questions
		spnQuestions.setSelection(C.questionCount-5);
		// The spinner is centred only at or above the Honeycomb SDK level; older devices keep the
		// default gravity.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			spnQuestions.setGravity(Gravity.CENTER);
		}
		
		LinearLayout.LayoutParams lnrLp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lnr_Dialog_vertical.setLayoutParams(lnrLp);
		lblSpinner.setLayoutParams(lnrLp);
		spnQuestions.setLayoutParams(lnrLp);
	
		lnr_Dialog_vertical.addView(lblSpinner);
		lnr_Dialog_vertical.addView(spnQuestions);
		
		alertDialog.setView(lnr_Dialog_vertical);
		// Html.fromHtml renders the Save label in bold italic.
		alertDialog.setPositiveButton(Html.fromHtml("<b><i>ذخیره</i><b>"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
		    	dialog.dismiss();
		    	
		    	// This reverses the preselection offset, so picking index 3 stores 8.
		    	// C.questionCount is set first so the running app sees the value at once, then
		    	// commit writes it to the preferences synchronously.
		    	C.questionCount=spnQuestions.getSelectedItemPosition()+5;
		    	SharedPreferences.Editor editor = G.preferences.edit();
				editor.putInt("questionCount", C.questionCount);
				editor.commit();
			}
		});
		alertDialog.show();
	}
	
}
