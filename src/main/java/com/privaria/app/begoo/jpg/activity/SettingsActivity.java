/*
 * Lets the user pick the maximum recording length in seconds with a DiscreteSeekBar. On submit it
 * saves the value to default shared preferences under `PREF_MAX_RECORD_SECOND`, which
 * `NameShowActivity` reads in `onResume`. The stored value sets the slider and label at start. The
 * label follows the slider live, but nothing is written until submit, and back leaves without
 * saving.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingsActivity extends AppCompatActivity {
    int maxRecordTime = 3;
    private TextView txtToolbar;
    private ImageView ivBack;
    private Button btnSubmit;
    private DiscreteSeekBar sbRecordTime;
    private TextView txtMaxRecordInSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYAPP", "SettingsActivity");
        setContentView(R.layout.activity_settings);
        define();
        onViewEventHandler();

    }

    private void define() {
        txtMaxRecordInSecond = findViewById(R.id.txtMaxRecordInSecond);
        txtToolbar = findViewById(R.id.txtToolbar);
        ivBack = findViewById(R.id.ivBack);
        sbRecordTime = findViewById(R.id.sbRecordTime);
        btnSubmit = findViewById(R.id.btnSubmit);
        // Falls back to 3 seconds when no value was ever saved.
        maxRecordTime = G.preferences.getInt("PREF_MAX_RECORD_SECOND", 3);
        txtMaxRecordInSecond.setText(maxRecordTime + " " + getString(R.string.hint_seconds));
        sbRecordTime.setProgress(maxRecordTime);
    }

    private void onViewEventHandler() {
        // The value is taken from the slider only when submit is pressed.
        btnSubmit.setOnClickListener(view -> {
            maxRecordTime = sbRecordTime.getProgress();
            Log.i("MYAPP", "maxRecordTime: " + maxRecordTime);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit();
            editor.putInt("PREF_MAX_RECORD_SECOND", maxRecordTime);
            // `commit` writes synchronously before `finish`, so the next `onResume` of the
            // recording screen reads the new value.
            editor.commit();
            editor.apply();
            finish();
        });

        // Registered after `define` has already set the slider, which is why `define` writes the
        // initial label itself.
        sbRecordTime.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                txtMaxRecordInSecond.setText(value + " " + getString(R.string.hint_seconds));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        // Leaves without saving, so the slider position is discarded.
        ivBack.setOnClickListener(view -> onBackPressed());

    }


}
