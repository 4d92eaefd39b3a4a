package com.privaria.app.begoo.jpg;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.activity.AppRegisterActivity;
import com.privaria.app.begoo.jpg.activity.ContentAccessActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;
import com.privaria.app.begoo.jpg.activity.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What every test starts from: a new process (the activities' static preference editors point at
 * this run's preferences), no network, the host's audio answering every clip, and helpers that
 * follow the app from screen to screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{SplashActivity.class, AppRegisterActivity.class, ContentAccessActivity.class}) {
            java.lang.reflect.Field editor = c.getDeclaredField("editor");
            editor.setAccessible(true);
            editor.set(null, G.preferences.edit());
        }
        setNetwork(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    protected void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, on ? cm.getActiveNetworkInfo() : null);
    }

    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        assertNotNull("no activity was started", intent);
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Taps a row of a list screen: the row's root holds the click. */
    protected static void tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Types a number on the nine-key pad of the exit and results-gate dialogs. */
    protected static void type(Dialog pad, int number) {
        int[] keys = {R.id.img1_exit, R.id.img2_exit, R.id.img3_exit, R.id.img4_exit, R.id.img5_exit,
                R.id.img6_exit, R.id.img7_exit, R.id.img8_exit, R.id.img9_exit};
        for (char d : String.valueOf(number).toCharArray()) pad.findViewById(keys[d - '1']).performClick();
    }

    /** The answer to the pad's question, "a × b =". */
    protected static int answerOf(Dialog pad) {
        String[] q = ((TextView) pad.findViewById(R.id.txtNo2_exit)).getText().toString().split(" ");
        return Integer.parseInt(q[0]) * Integer.parseInt(q[2]);
    }

    /** The level choice, reached from the launcher as a user reaches it (the splash copies Begoo.db). */
    protected MainActivity mainScreen() {
        grantPermissions();
        Activity splash = launcher();
        idle(3000);
        return next(splash);
    }

    protected <T extends Activity> T launcher() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }
}
