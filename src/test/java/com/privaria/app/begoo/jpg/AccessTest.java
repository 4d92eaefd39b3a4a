/*
 * Drives the content-access screen as a user would, then checks what it wrote. Each test starts at
 * the level choice, opens content access through the settings icon and taps switches or rows. It
 * then checks the preference keys, the show column of the data table, or G.gr1s after
 * Utils.ReadDatabase. The list helper finds the RecyclerView of whichever fragment is visible, so
 * drilling from first groups to second groups to names and pressing back can be followed. The
 * shown helper opens its own database connection for every count.
 */
package com.privaria.app.begoo.jpg;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.activity.ContentAccessActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;
import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.utils.Utils;

import org.junit.Test;

public class AccessTest extends AppTest {

    /**
     * Taps the view with the given id, such as one of the four access switches.
     */
    private static void toggle(ContentAccessActivity access, int id) {
        access.findViewById(id).performClick();
    }

    /** Content access from the level choice's settings icon, its first fragment shown. */
    private static ContentAccessActivity contentAccess(MainActivity main) {
        // The tap only records an intent; next starts the activity it names.
        main.findViewById(R.id.ivSettings).performClick();
        ContentAccessActivity access = next(main);
        // Runs pending main-looper work so the first fragment is attached before the caller looks
        // for views.
        idle(0);
        return access;
    }

    @Test
    public void fourSwitchesSaveTheirKeysAndTheLevelTilesFollow() {
        // Written and committed before the launch, so the exam switch starts unchecked while the
        // other keys keep their default of true.
        G.preferences.edit().putBoolean("PREF_ACCESS_EXAM", false).commit();
        MainActivity main = mainScreen();
        ContentAccessActivity access = contentAccess(main);
        assertTrue(((Switch) access.findViewById(R.id.swAccessPre)).isChecked());
        assertFalse(((Switch) access.findViewById(R.id.swAccessExam)).isChecked());

        // Each tap flips one key: PRE and PRO go from true to false, EXAM goes from false to true,
        // and EDUCATION goes from true to false.
        toggle(access, R.id.swAccessPre);
        toggle(access, R.id.swAccessPro);
        toggle(access, R.id.swAccessExam);
        toggle(access, R.id.swAccessEducation);
        assertFalse(G.preferences.getBoolean("PREF_ACCESS_PRE", true));
        assertFalse(G.preferences.getBoolean("PREF_ACCESS_PRO", true));
        assertTrue(G.preferences.getBoolean("PREF_ACCESS_EXAM", false));
        assertFalse(G.preferences.getBoolean("PREF_ACCESS_EDUCATION", true));

        // The back icon only finishes content access. Pausing and resuming the main screen is what
        // makes it read the keys again.
        access.findViewById(R.id.ivBack).performClick();
        assertTrue(access.isFinishing());
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        // With PRE and PRO both off, both level tiles on the main screen are gone.
        assertEquals(View.GONE, main.findViewById(R.id.llLearning_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llTring_main).getVisibility());
    }

    /**
     * Returns the rvItems list of the last visible fragment that has one, or null if none has it;
     * idle(0) first lets a pending fragment transaction finish.
     */
    private static RecyclerView list(ContentAccessActivity access) {
        idle(0);
        RecyclerView shown = null;
        for (android.support.v4.app.Fragment f : access.getSupportFragmentManager().getFragments())
            if (!f.isHidden() && f.getView().findViewById(R.id.rvItems) != null) shown = f.getView().findViewById(R.id.rvItems);
        return shown;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txtTitle_row)).getText().toString();
    }

    private static Switch access(View row) {
        return row.findViewById(R.id.swAccess_row);
    }

    /**
     * Counts the data rows with show = 1 that also match the given SQL condition, which is pasted
     * into the query as it is.
     */
    private int shown(String where) {
        database db = new database(app);
        db.open();
        Cursor c = db.db.rawQuery("SELECT * FROM data WHERE show = 1 AND " + where, null);
        int n = c.getCount();
        c.close();
        db.close();
        return n;
    }

    @Test
    public void groupSwitchesWriteAllTheirRowsAndNameSwitchesOnlyTheirOwn() {
        MainActivity main = mainScreen();
        ContentAccessActivity access = contentAccess(main);
        // Opens the list of level-1 first groups, which holds two rows.
        access.findViewById(R.id.btnMoreAccessPre).performClick();
        RecyclerView groups = list(access);
        assertEquals(2, groups.getChildCount());
        assertEquals("حیوانات", title(groups.getChildAt(0)));

        // Turning off the first group hides all of its level-1 rows, while the second group keeps
        // its 6.
        access(groups.getChildAt(0)).performClick();
        assertEquals(0, shown("level = 1 AND id_gr1 = 1"));
        assertEquals(6, shown("level = 1 AND id_gr1 = 2"));

        // Tapping the row itself, not its switch, drills into the group's second groups. Both of
        // them read as off because their parent was turned off.
        groups.getChildAt(0).performClick();
        RecyclerView group2 = list(access);
        assertEquals(2, group2.getChildCount());
        assertFalse(access(group2.getChildAt(1)).isChecked());
        group2.getChildAt(1).performClick();
        RecyclerView names = list(access);
        assertEquals(6, names.getChildCount());
        assertEquals("ببر", title(names.getChildAt(1)));
        // Turning one name back on restores exactly one row, the one with id_name 8, and nothing
        // else in group 1.
        access(names.getChildAt(1)).performClick();
        assertEquals(1, shown("level = 1 AND id_gr1 = 1"));
        assertEquals(1, shown("id_name = 8"));

        // Each back press returns to the level above. The second group holding the restored name,
        // and the first group above it, now read as checked, while the sibling second group stays
        // unchecked.
        access.onBackPressed();
        group2 = list(access);
        assertTrue(access(group2.getChildAt(1)).isChecked());
        assertFalse(access(group2.getChildAt(0)).isChecked());
        access.onBackPressed();
        groups = list(access);
        assertTrue(access(groups.getChildAt(0)).isChecked());

        // ReadDatabase fills G.gr1s for G.level with the groups that still have shown rows: two at
        // first, and one after the second group's switch is turned off.
        G.level = 1;
        Utils.ReadDatabase();
        assertEquals(2, G.gr1s.size());
        access(groups.getChildAt(1)).performClick();
        Utils.ReadDatabase();
        assertEquals(1, G.gr1s.size());
        assertEquals("حیوانات", G.gr1s.get(0).name);
    }

    @Test
    public void groupsOfOneTitleKeepTheirOwnRowsAndSwitches() {
        MainActivity main = mainScreen();
        database db = new database(app);
        db.open();
        db.db.execSQL("UPDATE data SET gr1 = 'میوه ها', gr2 = 'حیوانات اهلی' WHERE id_gr1 = 1");
        db.close();
        G.level = 1;
        Utils.ReadDatabase();
        assertEquals(2, G.gr1s.size());
        // Group 2 is still its own entry, second in G.gr1s.
        assertEquals(2, G.gr1s.get(1).id_gr1);

        ContentAccessActivity access = contentAccess(main);
        access.findViewById(R.id.btnMoreAccessPre).performClick();
        RecyclerView groups = list(access);
        assertEquals(2, groups.getChildCount());
        // Turning off the second row hides only id_gr1 = 2. Group 1 keeps all 12 of its shown
        // rows, even though the two groups share a title.
        access(groups.getChildAt(1)).performClick();
        assertEquals(0, shown("level = 1 AND id_gr1 = 2"));
        assertEquals(12, shown("level = 1 AND id_gr1 = 1"));

        groups.getChildAt(0).performClick();
        RecyclerView group2 = list(access);
        assertEquals(2, group2.getChildCount());
        // Inside group 1, turning off the second row of second groups hides only id_gr2 = 2, and
        // the 6 rows of id_gr2 = 1 stay shown.
        access(group2.getChildAt(1)).performClick();
        assertEquals(0, shown("id_gr1 = 1 AND id_gr2 = 2"));
        assertEquals(6, shown("id_gr1 = 1 AND id_gr2 = 1"));
    }
}
