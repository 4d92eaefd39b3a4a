/*
 * Checks the splash's start-up under Robolectric. With permissions granted it waits 3 seconds of
 * clock and hands over to the level choice; with them refused it closes with a toast.
 */
package com.privaria.app.begoo.jpg;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.privaria.app.begoo.jpg.activity.MainActivity;
import com.privaria.app.begoo.jpg.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainActivityAfterThreeSecondsWithBothLevels() {
        grantPermissions();
        Activity splash = launcher();
        assertTrue(app instanceof G);
        assertTrue(splash instanceof SplashActivity);

        // 2900 ms is just short of the delay, so nothing has started yet. The next 100 ms reaches
        // 3000 ms, when the splash finishes and starts MainActivity.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash);

        assertEquals(View.VISIBLE, main.findViewById(R.id.llLearning_main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llTring_main).getVisibility());
    }

    @Test
    public void refusedPermissionsCloseTheSplash() {
        Activity splash = launcher();
        // grantPermissions() is not called here, so all three permissions are missing and are
        // asked for in one request.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        // the platform's question pauses the splash; it resumes with the permissions refused
        getInstrumentation().callActivityOnPause(splash);
        // Resuming makes the permission check run again, and since nothing was granted it takes
        // the denied path.
        getInstrumentation().callActivityOnResume(splash);

        assertTrue(splash.isFinishing());
        assertEquals(app.getString(R.string.error_permissions_not_got), ShadowToast.getTextOfLatestToast());
    }
}
