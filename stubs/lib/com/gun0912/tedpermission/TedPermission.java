package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry here serves, with
 * the members the app calls. check() reports granted at once when every permission is held; else
 * it asks the platform for the missing ones and, when the activity resumes after the platform's
 * question, checks again: granted, or the denied message and the denied permissions.
 */
public class TedPermission {
    private static final int REQUEST_CODE = 0x7ED;

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // Unlike TedPermission, which asks from its own activity and so accepts any Context, this
        // stub casts the context to an Activity and fails with any other. It also reads the answer
        // on the next resume rather than from a permission result.
        final Activity activity = (Activity) context;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) return;
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                ArrayList<String> denied = missingPermissions();
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    // The denied message is a toast here, whereas TedPermission shows it in a
                    // dialog.
                    if (deniedMessage != null)
                        Toast.makeText(activity, deniedMessage, Toast.LENGTH_LONG).show();
                    listener.onPermissionDenied(denied);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private ArrayList<String> missingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        return missing;
    }
}
