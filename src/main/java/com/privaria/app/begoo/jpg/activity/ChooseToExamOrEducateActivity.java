/*
 * Home screen that offers two tiles, one for education and one for exams, each able to be hidden
 * by a saved access switch. Each time the screen resumes, it reloads the activation flag and the
 * two switches. A tap on either tile reloads the database through Utils.ReadDatabase and opens the
 * first-group screen for that mode, but only when G.gr1s is not empty; otherwise a toast is shown.
 * The back and home buttons and the system back key open MainActivity.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Utils;

public class ChooseToExamOrEducateActivity extends Enhanced  implements View.OnClickListener {

    private RelativeLayout rlHeader;
    private ImageView imgbtnBack;
    private ImageView imgbtnHome;
    private TextView txtHeader;
    private ToggleButton mTbLock;
    private LinearLayout llLearning_main;
    private LinearLayout llTring_main;
    private ImageView imgLearning;
    private ImageView imgTring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYAPP", "ChooseToExamOrEducateActivity");
        setContentView(R.layout.activity_choose_exam_or_education);
        initViews();
        setOnClickListeners();
    }

    /**
     * Like MainActivity, the tiles are read again on every return, so switches changed on another
     * screen take effect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        readActivation();
    }

    private void readActivation() {
        G.isActive = G.preferences.getBoolean("PREF_IS_ACTIVE", false);
        // Both switches default to true, so a tile is hidden only when its preference has been set
        // to false.
        if(G.preferences.getBoolean("PREF_ACCESS_EDUCATION", true)) {
            llLearning_main.setVisibility(View.VISIBLE);
        }else {
            llLearning_main.setVisibility(View.GONE);
        }
        if(G.preferences.getBoolean("PREF_ACCESS_EXAM", true)) {
            llTring_main.setVisibility(View.VISIBLE);
        }else {
            llTring_main.setVisibility(View.GONE);
        }
    }
    private void initViews(){
        rlHeader = (RelativeLayout) findViewById(R.id.rl_try);

        imgbtnBack = (ImageView) findViewById(R.id.imgbtnBack_main);
        imgbtnHome = (ImageView) findViewById(R.id.imgbtnHome_main);
        txtHeader = (TextView) findViewById(R.id.txtHeader_main);
        txtHeader.setText("صفحه اصلی");
        txtHeader.setTypeface(C.tf);

        llLearning_main = (LinearLayout) findViewById(R.id.llLearning_main);
        llTring_main = (LinearLayout) findViewById(R.id.llTring_main);

        imgLearning = (ImageView) findViewById(R.id.imgLearning);
        imgLearning.setImageBitmap(Utils.getBitmapFromAssets("names/amozesh.jpg"));

        imgTring = (ImageView) findViewById(R.id.imgTring);
        imgTring.setImageBitmap(Utils.getBitmapFromAssets("names/azmon.jpg"));

        // Each image fills the screen width at half that height; on a 1080-pixel-wide screen it is
        // 1080 by 540.
        imgLearning.getLayoutParams().width = G.widthDevice;
        imgLearning.getLayoutParams().height = G.widthDevice / 2;

        imgTring.getLayoutParams().width = G.widthDevice;
        imgTring.getLayoutParams().height = G.widthDevice / 2;

    }

    private void setOnClickListeners(){
        imgbtnBack.setOnClickListener(this);
        imgbtnHome.setOnClickListener(this);

        llLearning_main.setOnClickListener(this);
        llTring_main.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.imgbtnBack_main:
                startActivity(new Intent(G.currentActivity, MainActivity.class));
                break;

            case R.id.imgbtnHome_main:
                startActivity(new Intent(G.currentActivity, MainActivity.class));
                break;

            case R.id.llLearning_main:
                // The database is read again on each tap, so G.gr1s reflects current data before
                // its size is checked.
                Utils.ReadDatabase();
                if (G.gr1s.size() > 0) {
                    startActivity(new Intent(G.currentActivity, Group1EducationActivity.class));
                } else
                    Toast.makeText(this, "تمام موارد از حالت نمایش خارج شده اند.", Toast.LENGTH_SHORT).show();

                break;

            case R.id.llTring_main:
                Utils.ReadDatabase();
                // Same check as the education tile: an empty first group shows the toast instead
                // of opening the exam screen.
                if(G.gr1s.size()==0)
                    Toast.makeText(this, "تمام موارد از حالت نمایش خارج شده اند.", Toast.LENGTH_SHORT).show();
                else
                    startActivity(new Intent(G.currentActivity, Group1ExamActivity.class));
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this screen before MainActivity is started, so this screen does not stay
        // on the back stack.
        super.onBackPressed();
        startActivity(new Intent(G.currentActivity,MainActivity.class));
    }
}
