/*
 * Drives the exam path from the level choice to ExamActivity and checks scoring, the demo stop,
 * saving rounds and the results screen. ExamActivity keeps its counters in static fields and TryDB
 * keeps a static database, so state carries from one exam screen to the next within a test.
 * newRound resets the counters before each test. answerSlot reads G.trys and G.itemTest to find
 * the right picture for the question being shown, so it is called again after every question. The
 * last tests insert rows into tries directly and check the grouping per day, the percentages,
 * deleting all rows, and the choice of question count.
 */
package com.privaria.app.begoo.jpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.activity.ChooseToExamOrEducateActivity;
import com.privaria.app.begoo.jpg.activity.ExamActivity;
import com.privaria.app.begoo.jpg.activity.ExamResultsActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;
import com.privaria.app.begoo.jpg.database.database;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.TryDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class ExamTest extends AppTest {
    /**
     * The four picture slots, in the same order as G.trys.
     */
    private static final int[] IMAGES = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};

    /**
     * Static counters outlive any one exam screen, so each test starts from zero and with
     * isCorrect true.
     */
    @Before
    public void newRound() {
        ExamActivity.count = 0;
        ExamActivity.correct = 0;
        ExamActivity.inCorrect = 0;
        ExamActivity.isCorrect = true;
    }

    /**
     * Level 1 tile, then the exam tile, which returns the first-group list.
     */
    private Activity group1Exam() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.llLearning_main).performClick();
        ChooseToExamOrEducateActivity choose = next(main);
        choose.findViewById(R.id.llTring_main).performClick();
        return next(choose);
    }

    private Activity group2Exam(int group1Row) {
        Activity group1 = group1Exam();
        tapRow(group1, R.id.listView_acList, group1Row);
        return next(group1);
    }

    /**
     * First group row 1, then second group row 0, opens the exam.
     */
    private ExamActivity exam() {
        Activity group2 = group2Exam(1);
        tapRow(group2, R.id.listView_acList, 0);
        return next(group2);
    }

    /**
     * The slot whose G.trys entry has the answer's id. The test fails if none does.
     */
    private static int answerSlot() {
        for (int j = 0; j < 4; j++)
            if (G.trys.get(j).id == G.itemTest) return j;
        throw new AssertionError("no slot holds the answer");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the saved rounds in TryDB's tries table.
     */
    private static int savedRounds() {
        Cursor c = TryDB.myDataBase.rawQuery("SELECT * FROM tries", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void examAsksFourPicturesAndScoresOnlyTheFirstTap() {
        ExamActivity exam = exam();
        Set<Integer> ids = new HashSet<>();
        for (int j = 0; j < 4; j++) ids.add(G.trys.get(j).id);
        // The four choices have four different ids, and the header shows the name of the answer.
        assertEquals(4, ids.size());
        String answer = null;
        for (com.privaria.app.begoo.jpg.struct.Struct_name n : G.names)
            if (n.id == G.itemTest) answer = n.name;
        assertEquals(answer, text(exam.getWindow().getDecorView(), R.id.txtHeader_acFull));
        assertTrue(G.mediaPlayer.isPlaying());

        // Two wrong taps and then the right one score one wrong and no right: only the first tap
        // counts. After that the overlay frl_try stays visible.
        int right = answerSlot();
        exam.findViewById(IMAGES[(right + 1) % 4]).performClick();
        exam.findViewById(IMAGES[(right + 2) % 4]).performClick();
        exam.findViewById(IMAGES[right]).performClick();
        assertEquals("تعداد غلط: 1", text(exam.getWindow().getDecorView(), R.id.txtInCurrect_try));
        assertEquals("تعداد صحیح: 0", text(exam.getWindow().getDecorView(), R.id.txtCurrect_try));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.frl_try).getVisibility());

        // Tapping the overlay hides it and asks the next question. Its first tap is right, which
        // brings the counters to 1 right and count 2.
        exam.findViewById(R.id.frl_try).performClick();
        assertEquals(View.GONE, exam.findViewById(R.id.frl_try).getVisibility());
        exam.findViewById(IMAGES[answerSlot()]).performClick();
        assertEquals("تعداد صحیح: 1", text(exam.getWindow().getDecorView(), R.id.txtCurrect_try));
        assertEquals(2, ExamActivity.count);
    }

    @Test
    public void demoShowsTheRegisterMessageAtTheFifthQuestion() {
        ExamActivity exam = exam();
        // Four right answers are each followed by tapping the overlay. The dialog appears only
        // after the fourth, and count and correct are back to 0.
        for (int q = 1; q <= 4; q++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            exam.findViewById(IMAGES[answerSlot()]).performClick();
            exam.findViewById(R.id.frl_try).performClick();
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, ExamActivity.count);
        assertEquals(0, ExamActivity.correct);
    }

    @Test
    public void backAndHomeSaveTheRoundOfMoreThanOneQuestion() {
        ExamActivity exam = exam();
        exam.findViewById(R.id.imgbtnBack).performClick();
        assertEquals(0, savedRounds());

        exam = exam();
        exam.findViewById(IMAGES[answerSlot()]).performClick();
        exam.findViewById(R.id.frl_try).performClick();
        exam.findViewById(R.id.imgbtnHome).performClick();
        assertEquals(1, savedRounds());
        assertEquals(MainActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());

        // Skipping the first question through the overlay and then pressing back saves a row with
        // count 2 and correct 0, so the earlier round's right answer is not carried into it.
        exam = exam();
        exam.findViewById(R.id.frl_try).performClick();
        exam.onBackPressed();
        assertTrue(exam.isFinishing());
        Cursor c = TryDB.myDataBase.rawQuery("SELECT count, correct FROM tries ORDER BY tryId", null);
        c.moveToLast();
        assertEquals(2, c.getInt(0));
        assertEquals(0, c.getInt(1));
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void aWrongTapLeftWithHomeDoesNotSpoilTheNextExamsFirstTap() {
        // A wrong tap followed by home must not leave the next exam treating its first tap as a
        // repeat. That first right tap still scores 1.
        ExamActivity exam = exam();
        exam.findViewById(IMAGES[(answerSlot() + 1) % 4]).performClick();
        exam.findViewById(R.id.imgbtnHome).performClick();

        exam = exam();
        exam.findViewById(IMAGES[answerSlot()]).performClick();
        assertEquals("تعداد صحیح: 1", text(exam.getWindow().getDecorView(), R.id.txtCurrect_try));
    }

    @Test
    public void groupWithFewerThanFourNamesOnlyToasts() {
        mainScreen();
        database db = new database(app);
        db.open();
        // The three updateNames calls change names 13 to 15. After that, second group row 0 under
        // first group row 1 has too few names for four pictures, so the tap only toasts.
        db.updateNames(0, 1, 2, 1, 13);
        db.updateNames(0, 1, 2, 1, 14);
        db.updateNames(0, 1, 2, 1, 15);
        db.close();
        Activity group2 = group2Exam(1);
        assertEquals("مقدماتی - آزمون - میوه ها", text(group2.getWindow().getDecorView(), R.id.txtHeader_acFull));
        tapRow(group2, R.id.listView_acList, 0);
        assertEquals("به تعداد کافی آیتم قابل نمایش برای آزمون وجود ندارد.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(group2).getNextStartedActivity());
    }

    /**
     * Home on the first-group list of the exam opens the nine-key pad that guards the results.
     */
    private Dialog gate(Activity group1) {
        group1.findViewById(R.id.imgbtnHome).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void resultsGateOpensResultsOnTheRightAnswerOnly() {
        Activity group1 = group1Exam();
        Dialog pad = gate(group1);
        // Types 11, or 12 when the product is 11. Neither has a 0, which type has no key for. For
        // example, "3 × 4 =" needs 12, so 11 is typed.
        type(pad, answerOf(pad) == 11 ? 12 : 11);
        assertFalse(pad.isShowing());
        // A wrong number closes the pad and starts nothing. The right one opens the results and
        // finishes the group list.
        assertNull(shadowOf(group1).getNextStartedActivity());

        pad = gate(group1);
        type(pad, answerOf(pad));
        assertEquals(ExamResultsActivity.class.getName(), shadowOf(group1).getNextStartedActivity().getComponent().getClassName());
        assertTrue(group1.isFinishing());
    }

    /**
     * Stores one round directly in tries, with incorrect taken as count minus correct.
     */
    private static void saveTry(String date, int count, int correct) {
        ContentValues v = new ContentValues();
        v.put("date", date);
        v.put("count", count);
        v.put("correct", correct);
        v.put("incorrect", count - correct);
        TryDB.myDataBase.insert("tries", null, v);
    }

    @Test
    public void resultsShowOneRowPerDayAndDeleteAll() {
        mainScreen();
        saveTry("2021/03/21", 5, 2);
        saveTry("2021/03/21", 4, 3);
        saveTry("2021/03/22", 3, 3);
        ExamResultsActivity results = start(new android.content.Intent(app, ExamResultsActivity.class));
        ListView list = results.findViewById(R.id.listView_record);
        assertEquals(2, list.getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("2/فروردين/1400", text(newest, R.id.txtDate_adtRec));
        assertEquals("100.0", text(newest, R.id.txtPercent_adtRec));
        View day = list.getAdapter().getView(1, null, list);
        assertEquals("1/فروردين/1400", text(day, R.id.txtDate_adtRec));
        assertEquals("9", text(day, R.id.txtCount_adtRec));
        assertEquals("5", text(day, R.id.txtCorrect_adtRec));
        assertEquals("4", text(day, R.id.txtIncorrect_adtRec));
        assertEquals("55.55", text(day, R.id.txtPercent_adtRec));

        // Delete asks for confirmation. Its positive button empties both the list and the table
        // once the posted work runs.
        results.findViewById(R.id.txtDelete_rec).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, ((ListView) results.findViewById(R.id.listView_record)).getCount());
        assertEquals(0, savedRounds());
    }

    @Test
    public void questionCountIsChosenFromFiveToFifteen() {
        mainScreen();
        ExamResultsActivity results = start(new android.content.Intent(app, ExamResultsActivity.class));
        results.findViewById(R.id.txtSetting_rec).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The spinner is the second child of the dialog's view. It offers the 11 counts from 5 to
        // 15 and starts at 10, so index 2 is 7, which is saved to both C.questionCount and the
        // questionCount preference.
        Spinner spinner = (Spinner) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        assertEquals(11, spinner.getCount());
        assertEquals(10, spinner.getSelectedItem());
        spinner.setSelection(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(7, C.questionCount);
        assertEquals(7, G.preferences.getInt("questionCount", 0));
    }
}
