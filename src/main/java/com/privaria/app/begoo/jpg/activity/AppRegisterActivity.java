/*
 * Screen that activates or deactivates the app with a verification code sent to a server together
 * with the device ID. onCreate binds the views, loads the stored code and flags from the shared
 * preferences, attaches the click handlers and then asks the server for an info record. That
 * record supplies the links used by the contact and buy buttons. The activate button sends an
 * activation or deactivation request depending on G.isActive. A confirmed change is saved to
 * preferences with a timestamp, and that timestamp starts a one-hour window during which the
 * screen greys out the button and ignores taps on it.
 */
package com.privaria.app.begoo.jpg.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.server.RetrofitCallServerRx;
import com.privaria.app.begoo.jpg.server.pojo.OBRActive;
import com.privaria.app.begoo.jpg.server.pojo.OBRDeActive;
import com.privaria.app.begoo.jpg.server.pojo.OBRInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppRegisterActivity extends Enhanced {

    private Button btnActive, btnBuy, btnAccessSettings;
    private EditText edtVerifyCode;
    private TextView txtTimeLimit, txtAppVersion, txtToolbar;

    private ImageView ivInstagram, ivTelegram, ivCall, ivWebsite, ivBack;
    /**
     * Device ID sent with each activation request; it stays empty when the phone-state permission
     * is missing.
     */
    private String strSerial = "";
    private String strVerifyCode = "";
    private ProgressBar progress;

    /**
     * Action codes that requestToServer maps to the info, activate and deactivate requests.
     */
    private final int TH_INFO = 0;
    private final int TH_AC = 1;
    private final int TH_DE = 2;

    /**
     * Last result of isInTimeLimit(), kept so the activate button's handler can check it without
     * parsing dates again.
     */
    private boolean isInTimeLimit = false;
    /**
     * When true, leaving this screen does not open MainActivity. The flag is loaded from
     * preferences and cleared in memory after a successful activation.
     */
    private boolean isBlock = false;

    /**
     * Static editor created once, when the class loads; this relies on G.onCreate having already
     * set G.preferences.
     */
    private static SharedPreferences.Editor editor = G.preferences.edit();
    /**
     * Filled by the info request; the contact, website and buy handlers read their links from it.
     */
    private OBRInfo obrInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger("AppRegisterActivity");
        setContentView(R.layout.activity_log_register);
        define();
        onViewEventHandler();
        // The info request goes out only after the handlers exist; until it returns, obrInfo is
        // null.
        requestToServer(TH_INFO);
    }


    /**
     * Calls super first, which finishes this screen, then opens MainActivity unless the device is
     * blocked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isBlock) {
            Intent intent = new Intent(G.currentActivity, MainActivity.class);
            G.currentActivity.startActivity(intent);
        }
    }

    private void define() {
        ivTelegram = (ImageView) findViewById(R.id.ivTelegram);
        ivInstagram = (ImageView) findViewById(R.id.ivInstagram);
        ivWebsite = (ImageView) findViewById(R.id.ivWebsite);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        btnActive = (Button) findViewById(R.id.btnActive);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnAccessSettings = (Button) findViewById(R.id.btnAccessSettings);

        txtTimeLimit = (TextView) findViewById(R.id.txtTimeLimit);
        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        txtToolbar = (TextView) findViewById(R.id.txtToolbar);

        progress = (ProgressBar) findViewById(R.id.progressBar);

        edtVerifyCode = (EditText) findViewById(R.id.edtVerifyCode);
        TelephonyManager mngr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // Without the phone-state permission the method stops here, so the serial, the stored
        // code, the flags, the toolbar and version texts and the button labels are not loaded or
        // set.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        strSerial = mngr.getDeviceId();
        strVerifyCode = G.preferences.getString("PREF_VERIFY_CODE", "");
        G.isActive = G.preferences.getBoolean("PREF_IS_ACTIVE", false);
        isBlock = G.preferences.getBoolean("PREF_IS_BLOCK", false);

        txtToolbar.setText(getString(R.string.action_active));
        txtAppVersion.setText(getString(R.string.hint_version) + " " + getString(R.string.app_version));
        edtVerifyCode.setText(strVerifyCode);

        // Greys out the controls while the last activation change is less than an hour old.
        if (isInTimeLimit())
            setTimeLimitValues();

        // An active app keeps its stored code fixed, and the button switches to deactivation.
        if (G.isActive) {
            edtVerifyCode.setEnabled(false);
            btnActive.setText(getString(R.string.action_deactive));
        } else {
            btnActive.setText(getString(R.string.action_active));
        }
    }

    // True while less than an hour has passed since the last activation change.
    private boolean isInTimeLimit() {

        try {
            // The same pattern is used to write the timestamp in onActivationChange, so both
            // values parse alike. Formatting the current time first drops its milliseconds, so
            // both values are compared at whole-second precision.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
            String currentDateTime = sdf.format(new Date());
            String lastUpdateTime = G.preferences.getString("PREF_LAST_TIME_ACTIVATE", "");

            // No saved timestamp means no change has been made yet, so there is no limit.
            if (lastUpdateTime.equals("")) {
                isInTimeLimit = false;
            } else {
                logger("currentDateTime: " + currentDateTime);
                logger("lastUpdateTime:  " + lastUpdateTime);

                Date d1 = sdf.parse(lastUpdateTime);
                Date d2 = sdf.parse(currentDateTime);

                long elapsed = d2.getTime() - d1.getTime();
                // Example: saved 10:00:00 and now 10:59:59 give 3599 seconds, hour 0, so the limit
                // holds; at 11:00:00 it is 3600 seconds, hour 1, and the limit ends.
                elapsed = elapsed / 1000;

                // A negative difference (the saved time lies in the future, for example after the
                // clock was moved back) ends the limit instead of blocking.
                if (elapsed > -1) {
                    long hour = (elapsed / 3600);
                    logger("hour: " + hour);
                    isInTimeLimit = hour < 1;
                } else
                    isInTimeLimit = false;
            }

        } catch (ParseException e) {
            // If parsing fails, the field keeps its previous value, and that value is returned.
            e.printStackTrace();
        }

        return isInTimeLimit;
    }

    /**
     * Only the mobile and Wi-Fi network types are checked; a connection of any other type counts
     * as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isMobileNetworkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        boolean isWifiNetworkConnected = wifiNetwork != null && wifiNetwork.isConnected();

        return isMobileNetworkConnected || isWifiNetworkConnected;
    }

    private void logger(String m) {
        Log.i("MYAPP", m);
    }


    private void onViewEventHandler() {

        // These link handlers read fields of obrInfo, which is set only after the info request
        // delivers its value.
        ivTelegram.setOnClickListener(view -> {
            Intent telegram = new Intent(Intent.ACTION_VIEW, Uri.parse(obrInfo.ch_telegram));
            startActivity(telegram);
        });

        ivInstagram.setOnClickListener(view -> {

            String url = obrInfo.instagram;
            Uri uri = Uri.parse(url);
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

            // Tries the Instagram app first; if no app handles the intent, the same link opens in
            // any viewer.
            likeIng.setPackage("com.instagram.android");

            try {
                startActivity(likeIng);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(obrInfo.instagram)));
            }

        });

        ivWebsite.setOnClickListener(view -> {

                    String url = obrInfo.site;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
        );

        ivCall.setOnClickListener(view -> {

                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent p = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", obrInfo.tel, null));
                    startActivity(p);
                }
        );

        // Taps are ignored during the one-hour limit. Otherwise the code in the field is read at
        // tap time and the request chosen from the current state: deactivation if active,
        // activation if not.
        btnActive.setOnClickListener(view -> {
            if (!isInTimeLimit) {
                strVerifyCode = edtVerifyCode.getText().toString();
                if (G.isActive)
                    requestToServer(TH_DE);
                else
                    requestToServer(TH_AC);
            }
        });

        btnBuy.setOnClickListener(view -> {

            String url = obrInfo.url_pay;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        ivBack.setOnClickListener(view -> onBackPressed());

        btnAccessSettings.setOnClickListener(view -> {
            startActivity(new Intent(this, ContentAccessActivity.class));
        });
    }


    private void requestToServer(int actionType) {

        // With no network, a toast is shown and no request is made. Otherwise the progress bar is
        // shown, and each request's callbacks hide it again.
        if (isNetworkAvailable()) {
            progress.setVisibility(View.VISIBLE);

            switch (actionType) {
                case TH_INFO:
                    retrofitAskInfo();
                    break;

                case TH_AC:
                    retrofitAskActive();
                    break;

                case TH_DE:
                    retrofitAskDeActive();
                    break;
            }
        } else {
            toaster(getString(R.string.error_no_internet));
        }
    }


    private void retrofitAskInfo() {

        // Runs the request on the IO scheduler and delivers results on the main thread, so the
        // callbacks can touch views directly.
        new RetrofitCallServerRx("http://app-server.example/")
                .getResponse()
                .askInfo(314)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OBRInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logger(" onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(OBRInfo value) {
                        progress.setVisibility(View.INVISIBLE);
                        obrInfo = value;

                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        logger(" onError : " + e.getMessage());
                        // A failed info request leaves the screen, because the buttons here depend
                        // on obrInfo.
                        onBackPressed();

                    }

                    @Override
                    public void onComplete() {
                        progress.setVisibility(View.INVISIBLE);
                        logger(" onComplete");
                    }
                });
    }


    private void retrofitAskActive() {

        new RetrofitCallServerRx("http://app-server.example/")
                .getResponse()
                .askActive(strSerial, strVerifyCode, "android",
                        "begoo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OBRActive>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logger(" onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(OBRActive value) {
                        progress.setVisibility(View.INVISIBLE);
                        // Only the exact reply "active" counts as success; any other value shows
                        // the invalid-code message and nothing is saved.
                        if (value.resoult.equals("active"))
                            onActivationChange(true);
                        else
                            toaster(getString(R.string.error_not_valid_activation_code));

                        logger(value.resoult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        // A network or parsing error only hides the progress bar and logs; no
                        // message is shown and the state is unchanged.
                        logger(" onError : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progress.setVisibility(View.INVISIBLE);
                        logger(" onComplete");
                    }
                });
    }

    private void retrofitAskDeActive() {
        new RetrofitCallServerRx("http://app-server.example/")
                .getResponse()
                .askDeActive(strSerial, strVerifyCode, "android",
                        "begoo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OBRDeActive>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logger(" onSubscribe : " + d.isDisposed());
                    }

                    @Override
                    public void onNext(OBRDeActive value) {
                        progress.setVisibility(View.INVISIBLE);
                        // Success requires the exact reply "deactive"; any other value shows the
                        // same invalid-code message as activation.
                        if (value.resoult.equals("deactive"))
                            onActivationChange(false);
                        else
                            toaster(getString(R.string.error_not_valid_activation_code));

                        logger(value.resoult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.INVISIBLE);
                        logger(" onError : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progress.setVisibility(View.INVISIBLE);
                        logger(" onComplete");
                    }
                });
    }

    /**
     * Saves the code and the new state and sets G.isActive, so other screens see the change. It
     * then stores the current time, which isInTimeLimit reads to start the one-hour limit, and
     * leaves the screen, opening MainActivity unless the device is blocked.
     */
    private void onActivationChange(boolean active) {
        editor.putString("PREF_VERIFY_CODE", strVerifyCode);
        editor.putBoolean("PREF_IS_ACTIVE", active);
        editor.commit();
        G.isActive = active;
        if (active) {
            toaster(getString(R.string.hint_program_is_active));
            // The block is lifted only in memory; the saved block flag is not changed.
            isBlock = false;
        } else
            toaster(getString(R.string.hint_program_de_active));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
        String currentDateTime = sdf.format(new Date());

        editor.putString("PREF_LAST_TIME_ACTIVATE", currentDateTime);
        editor.commit();
        editor.apply();
        onBackPressed();
    }

    /**
     * Only the look of the controls changes; taps are still ignored by the button handler because
     * isInTimeLimit is true.
     */
    private void setTimeLimitValues() {
        edtVerifyCode.setEnabled(false);
        btnActive.setBackgroundResource(R.drawable.shape_button_gray);
        txtTimeLimit.setText(getString(R.string.error_time_limit));
    }

    private void toaster(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
