/*
 * Walks the education path: a level tile, the education tile, then first groups, second groups,
 * names, and the pager of one name. It checks headers, list sizes, the five-name demo limit and
 * its register dialog, and which sound G.mediaPlayer holds. names() chains the screens through
 * next(), so each tap must have started exactly one activity. hide() changes the show column
 * before the lists are built, and the last tests flip access preferences to check which tiles the
 * chooser shows.
 */
package com.privaria.app.begoo.jpg;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.activity.AppRegisterActivity;
import com.privaria.app.begoo.jpg.activity.ChooseToExamOrEducateActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;
import com.privaria.app.begoo.jpg.activity.NameShowActivity;
import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.struct.Struct_name;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class EducationTest extends AppTest {

    /**
     * Launches the app afresh, taps a level tile on the main screen, and returns the
     * education-or-exam chooser.
     */
    private ChooseToExamOrEducateActivity chooseLevel(int tileId) {
        MainActivity main = mainScreen();
        main.findViewById(tileId).performClick();
        return next(main);
    }

    /**
     * Level 1 takes the llLearning_main tile and any other level takes llTring_main. On the
     * chooser, llLearning_main is the education tile, and the two row indexes pick a first group
     * and then a second group.
     */
    private Activity names(int level, int group1Row, int group2Row) {
        ChooseToExamOrEducateActivity choose = chooseLevel(level == 1 ? R.id.llLearning_main : R.id.llTring_main);
        choose.findViewById(R.id.llLearning_main).performClick();
        Activity group1 = next(choose);
        tapRow(group1, R.id.listView_acList, group1Row);
        Activity group2 = next(group1);
        tapRow(group2, R.id.listView_acList, group2Row);
        return next(group2);
    }

    private static String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtHeader_acFull)).getText().toString();
    }

    /**
     * Sets show = 0 on every data row matching the condition, which is pasted into the SQL as it
     * is.
     */
    private void hide(String how) {
        database db = new database(app);
        db.open();
        db.db.execSQL("UPDATE data SET show = 0 WHERE " + how);
        db.close();
    }

    @Test
    public void educationBrowsesGroupsToNamesWithHeaders() {
        // The llTring_main tile on the main screen leads to the second level.
        ChooseToExamOrEducateActivity choose = chooseLevel(R.id.llTring_main);
        choose.findViewById(R.id.llLearning_main).performClick();
        Activity group1 = next(choose);
        // Each header adds the mode and the chosen group names to the one before it. The names
        // screen also adds its count of names in parentheses, 6 here.
        assertEquals("پیشرفته - آموزش", header(group1));
        assertEquals(2, ((ListView) group1.findViewById(R.id.listView_acList)).getCount());

        tapRow(group1, R.id.listView_acList, 0);
        Activity group2 = next(group1);
        assertEquals("پیشرفته - آموزش - وسایل نقلیه", header(group2));
        assertEquals(2, ((ListView) group2.findViewById(R.id.listView_acList)).getCount());

        tapRow(group2, R.id.listView_acList, 1);
        Activity names = next(group2);
        assertEquals("پیشرفته - آموزش - وسایل نقلیه - وسایل هوایی و دریایی ( 6 )", header(names));
        ListView list = names.findViewById(R.id.listView_acList);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("هواپیما", ((TextView) row.findViewById(R.id.txtName_adtName)).getText().toString());
    }

    @Test
    public void demoOpensOnlyTheFirstFiveNames() {
        Activity names = names(1, 0, 0);
        tapRow(names, R.id.listView_acList, 4);
        assertTrue(shadowOf(names).getNextStartedActivity().getComponent().getClassName().endsWith("NameShowActivity"));

        tapRow(names, R.id.listView_acList, 5);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(names).getNextStartedActivity());
    }

    @Test
    public void nameScreenShowsPlaysAndPagesUpToTheDemoLimit() {
        // Level 1, first group row 1, second group row 0. Tapping name index 3 opens the pager at
        // page 3.
        Activity names = names(1, 1, 0);
        tapRow(names, R.id.listView_acList, 3);
        NameShowActivity show = next(names);
        idle(0);
        ViewPager pager = show.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());
        TextView name = null;
        // The pager keeps only the pages near the current one as children, so the fourth name's
        // page is found by its text rather than by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.txtName_Pager);
            if (t.getText().toString().equals("انگور")) name = t;
        }
        assertTrue("the fourth fruit is on a page", name != null);

        // Both the play button and the picture on the page replace G.mediaPlayer with a new player
        // that is playing.
        MediaPlayer before = G.mediaPlayer;
        show.findViewById(R.id.fabPlay).performClick();
        assertNotSame(before, G.mediaPlayer);
        assertTrue(G.mediaPlayer.isPlaying());
        before = G.mediaPlayer;
        ((View) name.getParent()).findViewById(R.id.img_pager).performClick();
        assertNotSame(before, G.mediaPlayer);
        assertTrue(G.mediaPlayer.isPlaying());

        // Previous goes from 3 to 2, and two taps of next reach 4, the last demo page.
        show.findViewById(R.id.imgPer_acFull).performClick();
        assertEquals(2, pager.getCurrentItem());
        show.findViewById(R.id.imgNext_acFull).performClick();
        show.findViewById(R.id.imgNext_acFull).performClick();
        assertEquals(4, pager.getCurrentItem());
        // Clearing the recorded dialogs makes sure the dialog checked below comes from this tap.
        // Next on page 4 stays on 4 and shows the register message.
        ShadowAlertDialog.reset();
        show.findViewById(R.id.imgNext_acFull).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Which sound the app's player holds: the asset's offset in the package tells them apart. */
    private DataSource soundOf(int nameIndex) throws Exception {
        // The asset path is names/begoo/<id_gr1>/<id_gr2>/s/<id>.MP3. Its start offset, shaped by
        // the transform the test installs, identifies the clip even though every asset shares the
        // package's file descriptor.
        Struct_name n = G.names.get(nameIndex);
        return DataSource.toDataSource(null, app.getAssets()
                .openFd("names/begoo/" + n.id_gr1 + "/" + n.id_gr2 + "/s/" + n.id + ".MP3").getStartOffset(), 0);
    }

    @Test
    public void previousAndNextPastEitherEndKeepTheShownNamesSound() throws Exception {
        // Maps each descriptor-backed source to "asset@" plus its offset, so two sources compare
        // equal only when they point at the same asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        Activity names = names(1, 0, 0);
        tapRow(names, R.id.listView_acList, 0);
        NameShowActivity show = next(names);
        idle(0);
        // Previous on the first page stays there, so play still loads name 0's sound.
        show.findViewById(R.id.imgPer_acFull).performClick();
        show.findViewById(R.id.fabPlay).performClick();
        assertEquals(soundOf(0), shadowOf(G.mediaPlayer).getDataSource());

        // Five taps of next from page 0 stop at page 4, the demo limit, and play loads name 4's
        // sound.
        for (int i = 0; i < 5; i++) show.findViewById(R.id.imgNext_acFull).performClick();
        ViewPager pager = show.findViewById(R.id.pager);
        assertEquals(4, pager.getCurrentItem());
        show.findViewById(R.id.fabPlay).performClick();
        assertEquals(soundOf(4), shadowOf(G.mediaPlayer).getDataSource());
    }

    @Test
    public void registerMessageActivatesOrGoesBackToTheLevels() {
        // Index 5 is past the demo limit, so the tap shows the register message. The positive
        // button leads to the register screen and the negative one back to the main screen.
        Activity names = names(1, 0, 0);
        tapRow(names, R.id.listView_acList, 5);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's action is posted to the main looper, so it is run before the started
        // activity is read.
        idle(0);
        assertEquals(AppRegisterActivity.class.getName(), shadowOf(names).getNextStartedActivity().getComponent().getClassName());

        tapRow(names, R.id.listView_acList, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(names).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenGroupsAndNamesLeaveTheLists() {
        mainScreen();
        hide("level = 1 AND id_gr1 = 1 AND id_gr2 = 2");
        hide("id_name = 14");
        ChooseToExamOrEducateActivity choose = chooseLevel(R.id.llLearning_main);
        choose.findViewById(R.id.llLearning_main).performClick();
        Activity group1 = next(choose);
        tapRow(group1, R.id.listView_acList, 0);
        Activity group2 = next(group1);
        assertEquals(1, ((ListView) group2.findViewById(R.id.listView_acList)).getCount());

        group1.findViewById(R.id.imgbtnBack).performClick();
        tapRow(group1, R.id.listView_acList, 1);
        Activity group2b = next(group1);
        tapRow(group2b, R.id.listView_acList, 0);
        Activity names = next(group2b);
        assertEquals(5, ((ListView) names.findViewById(R.id.listView_acList)).getCount());
    }

    @Test
    public void allGroupsHiddenOnlyToasts() {
        mainScreen();
        // With no level-1 row shown, the education tile only shows a toast and starts nothing.
        hide("level = 1");
        ChooseToExamOrEducateActivity choose = chooseLevel(R.id.llLearning_main);
        choose.findViewById(R.id.llLearning_main).performClick();
        assertEquals("تمام موارد از حالت نمایش خارج شده اند.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void educationAndExamTilesFollowTheirSwitches() {
        mainScreen();
        G.preferences.edit().putBoolean("PREF_ACCESS_EDUCATION", false).commit();
        ChooseToExamOrEducateActivity choose = chooseLevel(R.id.llLearning_main);
        assertEquals(View.GONE, choose.findViewById(R.id.llLearning_main).getVisibility());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.llTring_main).getVisibility());
        assertFalse(G.isActive);

        G.preferences.edit().putBoolean("PREF_ACCESS_EXAM", false).commit();
        getInstrumentation().callActivityOnPause(choose);
        getInstrumentation().callActivityOnResume(choose);
        assertEquals(View.GONE, choose.findViewById(R.id.llTring_main).getVisibility());
    }
}
