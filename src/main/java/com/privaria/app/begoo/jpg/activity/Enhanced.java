/*
 * Stores each subclass instance in G.currentActivity whenever it resumes.
 */
package com.privaria.app.begoo.jpg.activity;

import android.app.Activity;

import com.privaria.app.begoo.jpg.G;

public class Enhanced extends Activity {
    @Override
    protected void onResume() {
        G.currentActivity = this;
        super.onResume();
    }
}
