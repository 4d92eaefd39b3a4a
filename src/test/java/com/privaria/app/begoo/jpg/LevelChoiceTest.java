/*
 * Drives the level-choice screen (MainActivity) under Robolectric, clicking each tile, icon and
 * exit path and reading the result from the intent the screen started and from the static G.level.
 * opened() clicks a view and takes the next started intent, which also removes it from the queue,
 * so each call sees only the intent of its own click. The exit test opens the question dialog
 * through Back and through the home icon, and types numbers into it with the AppTest helpers
 * type() and answerOf().
 */
package com.privaria.app.begoo.jpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.privaria.app.begoo.jpg.activity.AppRegisterActivity;
import com.privaria.app.begoo.jpg.activity.ChooseToExamOrEducateActivity;
import com.privaria.app.begoo.jpg.activity.ContentAccessActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LevelChoiceTest extends AppTest {

    private static String opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesSetTheLevelAndIconsOpenTheirScreens() {
        MainActivity main = mainScreen();
        // G.level is checked right after each tile because both tiles write the same static field:
        // the llTring tile leaves 2 and the learning tile leaves 1.
        assertEquals(ChooseToExamOrEducateActivity.class.getName(), opened(main, R.id.llTring_main));
        assertEquals(2, G.level);
        assertEquals(ChooseToExamOrEducateActivity.class.getName(), opened(main, R.id.llLearning_main));
        assertEquals(1, G.level);
        assertEquals(ContentAccessActivity.class.getName(), opened(main, R.id.ivSettings));
        assertEquals(AppRegisterActivity.class.getName(), opened(main, R.id.imgbtnBack_main));
    }

    @Test
    public void exitDialogSendsHomeOnlyOnTheRightAnswer() {
        MainActivity main = mainScreen();
        main.onBackPressed();
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        // The typed number is never the answer, since an answer of 11 gets 12 and any other answer
        // gets 11; this wrong number still closes the dialog, and no activity is started.
        type(pad, answerOf(pad) == 11 ? 12 : 11);
        assertFalse(pad.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // a wrong digit against a one-digit answer keeps the question open
        do {
            main.findViewById(R.id.imgbtnHome_main).performClick();
            pad = ShadowDialog.getLatestDialog();
        } while (answerOf(pad) > 9);
        type(pad, answerOf(pad) == 9 ? 8 : 9);
        assertTrue(pad.isShowing());

        main.findViewById(R.id.imgbtnHome_main).performClick();
        pad = ShadowDialog.getLatestDialog();
        // Typing the asked answer starts an implicit ACTION_MAIN intent with CATEGORY_HOME, which
        // is the home screen, and it closes the dialog.
        type(pad, answerOf(pad));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(pad.isShowing());
    }
}
