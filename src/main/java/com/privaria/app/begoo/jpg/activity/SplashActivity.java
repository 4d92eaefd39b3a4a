/*
 * Startup screen that requests phone state, storage and microphone permissions, then opens
 * MainActivity or AppRegisterActivity. A denial closes the splash. With a network, it asks the
 * server for a status, stores a block flag in preferences and then decides; offline or on error,
 * it decides from the flags loaded at start. Active users go to main, inactive blocked users go to
 * registration at once, and everyone else goes to main after a 3-second delay.
 */
package com.privaria.app.begoo.jpg.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.server.RetrofitCallServerRx;
import com.privaria.app.begoo.jpg.server.pojo.OBRInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SplashActivity extends android.app.Activity {
    /**
     * Static, so it is created from `G.preferences` when the class is first used; `G.preferences`
     * must already be set by then.
     */
    private static SharedPreferences.Editor editor = G.preferences.edit();
    /**
     * Milliseconds the main-screen navigation waits.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    private database db;
    private boolean isBlock;
    private boolean isActive;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        define();
        permissionHandler();
    }

    private void define() {
        db = new database(this);
        db.useable();
        // Fills the shared `G.isActive` that drives the five-page limit elsewhere, plus a local
        // copy used for routing here.
        G.isActive = G.preferences.getBoolean("PREF_IS_ACTIVE", false);
        isBlock = G.preferences.getBoolean("PREF_IS_BLOCK", false);
        isActive = G.preferences.getBoolean("PREF_IS_ACTIVE", false);
    }

    /**
     * A server reply that comes after the splash has gone navigates no more.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null)
            disposable.dispose();
        super.onDestroy();
    }

    /**
     * Active wins over blocked. Active goes to MAIN, blocked and not active goes to REGISTER, and
     * all other cases go to MAIN.
     */
    private void checkActiveBlockStatus() {
        if (isActive)
            navigateUser(Activity.MAIN);
        else if (isBlock)
            navigateUser(Activity.REGISTER);
        else
            navigateUser(Activity.MAIN);
    }

    /**
     * Only mobile and Wi-Fi are checked, so other connection types count as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
        boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
        return (mobileConnected || wifiConnected);
    }

    public void navigateUser(Activity screen) {
        switch (screen) {
            case MAIN:
                // Only the main route waits; registration opens at once.
                new Handler().postDelayed(() -> {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }, SPLASH_DISPLAY_LENGTH);
                break;
            case REGISTER:
                startActivity(new Intent(SplashActivity.this, AppRegisterActivity.class));
                finish();
        }
    }

    private void permissionHandler() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.i("MY_APP", "Permission Granted");
                requestToServer();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Log.i("MY_APP", "Permission Denied: " + deniedPermissions.toString());
                finish();
            }
        };

        // The result reaches the listener above: granted starts the server check, denied closes
        // the splash.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getString(R.string.error_permissions_not_got))
                .setPermissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .check();
    }

    private void requestToServer() {
        if (isNetworkAvailable()) {
            retrofitAskInfo();
        } else
            checkActiveBlockStatus();
    }

    private void retrofitAskInfo() {
        // The call runs on an IO thread and results arrive on the main thread, because they start
        // activities.
        new RetrofitCallServerRx("http://app-server.example/").getResponse()
                .askInfo(314)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OBRInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so `onDestroy` can cancel the request.
                        disposable = d;
                    }

                    @Override
                    public void onNext(OBRInfo obrInfo) {
                        // Any value other than "block" clears the flag. The stored flag is what an
                        // offline launch later uses.
                        if (obrInfo.android.equals("block")) {
                            editor.putBoolean("PREF_IS_BLOCK", true);
                            editor.commit();
                            editor.apply();
                            isBlock = true;
                        } else {
                            editor.putBoolean("PREF_IS_BLOCK", false);
                            editor.commit();
                            editor.apply();
                            isBlock = false;
                        }
                        checkActiveBlockStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures fall back to the flags read in `define`.
                        checkActiveBlockStatus();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Named `Activity`, this enum hides `android.app.Activity` inside this class, which is why the
     * superclass is written fully qualified.
     */
    enum Activity {REGISTER, MAIN}
}
