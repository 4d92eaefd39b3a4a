/*
 * Runs a picture quiz. Each question picks a random entry from G.names, puts its picture in a
 * random one of four slots and other pictures in the rest, then plays the entry's sound.
 * setGridView advances the question counter and either draws a new question through fillStructTry
 * or, once past C.questionCount, saves the round to the tries table and starts a new round. The
 * counters, the answer slot and several views are static and shared with G.trys and G.itemTest, so
 * initViews must run before the static helpers. Leaving by back, home or the system back key saves
 * a partial round when count is above 1, then resets the counters.
 */
package com.privaria.app.begoo.jpg.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.struct.Struct_try;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.TryDB;
import com.privaria.app.begoo.jpg.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ExamActivity extends Enhanced implements
        View.OnClickListener {

    // #region Properties
    private ImageButton imgbtnBack, imgbtnHome, imgbtnPlay_try, imgbtnSwipe_try;
    /**
     * These views are static so the static helpers can reach them. Each onCreate points them at
     * the newest instance's views.
     */
    private static TextView txtHeader;
    public static TextView txtCurrect_try;
    public static TextView txtInCurrect_try;
    private static ImageView img1, img2;
    private ImageView img3, img4, img_try;
    /**
     * correct and inCorrect count only the first tap on each question. count is the number of
     * questions drawn so far in this round, including the one on screen.
     */
    public static int inCorrect = 0;
    public static int correct = 0;
    private static FrameLayout frLayout_try;
    private FrameLayout frl_try;
    private static String header;
    /**
     * index is the slot, 0 to 3, that holds the answer in G.trys; the play button replays that
     * slot's sound.
     */
    private static int index = 0;
    public static int count = 0;
    public static boolean isCorrect = true;

    private RelativeLayout rlMain_try, rl_try;
    private LinearLayout llFooter_try;
    // #endregion Properties

    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYAPP", "ExamActivity");
        setContentView(R.layout.activity_try);

        // getExtras returns null when the intent carries no extras, so the caller must put
        // "position" in the intent.
        position = getIntent().getExtras().getInt("position");

        // initViews comes first because setGridView writes the header and images, and the counter
        // texts use the static views it sets.
        initViews();
        setGridView();
        setTextCorrect(correct);
        setTextIncorrect(inCorrect);
        setOnClickListeners();
    }

    private void initViews() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnHome = (ImageButton) findViewById(R.id.imgbtnHome);
        imgbtnPlay_try = (ImageButton) findViewById(R.id.imgbtnPlay_try);
        imgbtnSwipe_try = (ImageButton) findViewById(R.id.imgbtnSwipe_try);
        txtHeader = (TextView) findViewById(R.id.txtHeader_acFull);
        txtHeader.setText(header);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        txtInCurrect_try = (TextView) findViewById(R.id.txtInCurrect_try);
        txtCurrect_try = (TextView) findViewById(R.id.txtCurrect_try);
        rlMain_try = (RelativeLayout) findViewById(R.id.rlMain_try);
        rl_try = (RelativeLayout) findViewById(R.id.rl_try);
        llFooter_try = (LinearLayout) findViewById(R.id.llFooter_try);
        frLayout_try = (FrameLayout) findViewById(R.id.frLayout_try);
        frl_try = (FrameLayout) findViewById(R.id.frl_try);
        img_try = (ImageView) findViewById(R.id.img_try);


        // This reads the height given in the layout params, not a measured height, because layout
        // has not run yet. For example, a 1920 screen and a 160 footer leave G.height_llMain =
        // 1760.
        int height_llFooter = llFooter_try.getLayoutParams().height;

        G.height_llMain = G.heightDevice - height_llFooter;

        /// set font
        txtHeader.setTypeface(C.tf);
        txtInCurrect_try.setTypeface(C.tf);
        txtCurrect_try.setTypeface(C.tf);
    }

    private void setOnClickListeners() {
        imgbtnBack.setOnClickListener(this);
        imgbtnHome.setOnClickListener(this);
        imgbtnPlay_try.setOnClickListener(this);
        imgbtnSwipe_try.setOnClickListener(this);
        rl_try.setOnClickListener(this);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        frl_try.setOnClickListener(this);

        // The four images form two rows, so each gets half: 880 in that example.
        img1.getLayoutParams().height = G.height_llMain / 2;
        img2.getLayoutParams().height = G.height_llMain / 2;
        img3.getLayoutParams().height = G.height_llMain / 2;
        img4.getLayoutParams().height = G.height_llMain / 2;

    }

    public static void setTextCorrect(int count) {
        ExamActivity.txtCurrect_try.setText("تعداد صحیح: " + count);
    }

    public static void setTextIncorrect(int count) {
        ExamActivity.txtInCurrect_try.setText("تعداد غلط: " + count);
    }

    /**
     * Builds G.trys with four choices and records the answer's id in G.itemTest, which clickImages
     * compares against.
     */
    private static void fillStructTry() {
        G.db.open();

        G.trys.clear();
        Random myRand = new Random();
        index = myRand.nextInt(4);
        // answer is a random index into G.names; nextInt throws if G.names is empty.
        int answer = myRand.nextInt(G.names.size());

        for (int i = 0; i < 4; i++) {
            Struct_try str_try = new Struct_try();

            // The answer's slot puts the answer's name in the header.
            if (index == i) {
                str_try.id = G.names.get(answer).id;
                str_try.name = G.names.get(answer).name;
                str_try.id_gr1 = G.names.get(answer).id_gr1;
                str_try.id_gr2 = G.names.get(answer).id_gr2;
                txtHeader.setText(G.names.get(answer).name);
                G.itemTest = str_try.id;
            } else {
                // a wrong choice takes a random picture id but keeps the answer's name and groups
                int other = myRand.nextInt(G.names.size());

                str_try.id = G.names.get(other).id;
                str_try.name = G.names.get(answer).name;
                str_try.id_gr1 = G.names.get(answer).id_gr1;
                str_try.id_gr2 = G.names.get(answer).id_gr2;
            }

            G.trys.add(str_try);
        }
        G.db.close();

        // A repeated picture id among the four rebuilds the set by calling this method again, which
        // also plays the answer's sound. G.names therefore needs at least four distinct ids for this
        // to end.
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                if (G.trys.get(i).id == G.trys.get(j).id) {
                    fillStructTry();
                    return;
                }
            }
        }

        Struct_try str = G.trys.get(index);
        // The duplicate check guarantees that only the slot at index has the id equal to
        // G.itemTest.
        Utils.playBeep(str.id_gr1, str.id_gr2, str.id);
    }

    public void setGridView() {
        // The first call of a round makes count 1, so count always equals the number of the
        // question being shown.
        count++;

        // When G.isActive is false, the fifth call shows the register message, clears the round
        // and returns without drawing a question.
        if (!G.isActive && count == 5) {
            Utils.showRegisterMessage();

            correct = 0;
            inCorrect = 0;
            count = 0;

            G.mediaPlayer.stop();
            return;
        }

        // If C.questionCount were 10, the eleventh call lands here, after all ten questions are
        // answered.
        if (count > C.questionCount) {

            G.mediaPlayer.release();
            G.mediaPlayer = MediaPlayer.create(G.context, R.raw.happykids);
            G.mediaPlayer.start();


            // save result of exam to history
            String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

            // percent = correct / C.questionCount * 100; for example, 7 correct of 10 stores 70.0.
            String query = "INSERT INTO tries (date,count,correct,incorrect,percent) VALUES ('" + date + "',"
                    + C.questionCount + ","
                    + correct + ","
                    + inCorrect + ","
                    + ((double) correct / (double) C.questionCount) * 100 + ")";
            TryDB.myDataBase.execSQL(query);

            // After a 1500 ms pause, nextLevel clears the counters and draws question 1 of a new
            // round, and the labels then show zeros.
            try {
                Thread.sleep(1500);

                nextLevel();
                setTextCorrect(correct);
                setTextIncorrect(inCorrect);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {

            fillStructTry();
            // Thumbnails are square; a 1080-wide screen gives 432 by 432.
            int size = (int) (G.widthDevice / 2.5f);

            for (int j = 0; j < 4; j++) {
                Struct_try str_try = G.trys.get(j);

                // Slots 0 to 3 load into img1 to img4, the same mapping onClick uses when it calls
                // clickImages.
                if (j == 0) {
                    Picasso.with(G.context)
                            .load("file:///android_asset/" + "names/begoo/" + str_try.id_gr1 + "/" + str_try.id_gr2 + "/" + str_try.id + ".JPG")
                            .resize(size, size)
                            .into(img1);
                }

                if (j == 1) {
                    Picasso.with(G.context)
                            .load("file:///android_asset/" + "names/begoo/" + str_try.id_gr1 + "/" + str_try.id_gr2 + "/" + str_try.id + ".JPG")
                            .resize(size, size)
                            .into(img2);
                }

                if (j == 2) {
                    Picasso.with(G.context)
                            .load("file:///android_asset/" + "names/begoo/" + str_try.id_gr1 + "/" + str_try.id_gr2 + "/" + str_try.id + ".JPG")
                            .resize(size, size)
                            .into(img3);

                }

                if (j == 3) {
                    Picasso.with(G.context)
                            .load("file:///android_asset/" + "names/begoo/" + str_try.id_gr1 + "/" + str_try.id_gr2 + "/" + str_try.id + ".JPG")
                            .resize(size, size)
                            .into(img4);
                }
            }
        }
    }

    /**
     * Resetting first makes the following setGridView call count as question 1.
     */
    private void nextLevel() {
        resetRound();
        setGridView();
    }

    /**
     * Clears the static counters and the first-tap flag, so the next question drawn starts a new
     * round.
     */
    private static void resetRound() {
        correct = 0;
        inCorrect = 0;
        count = 0;
        isCorrect = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtnBack:
                // save result of exam to history
                if (count > 1) {
                    String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String query = "INSERT INTO tries (date,count,correct,incorrect,percent) VALUES ('" + date + "',"
                            + count + ","
                            + correct + ","
                            + inCorrect + ","
                            + ((double) correct / (double) C.questionCount) * 100 + ")";
                    TryDB.myDataBase.execSQL(query);
                }

                resetRound();

                G.currentActivity.finish();
                G.mediaPlayer.stop();
                break;

            case R.id.imgbtnHome:
                // save result of exam to history
                if (count > 1) {
                    String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String query = "INSERT INTO tries (date,count,correct,incorrect,percent) VALUES ('" + date + "',"
                            + count + ","
                            + correct + ","
                            + inCorrect + ","
                            + ((double) correct / (double) C.questionCount) * 100 + ")";
                    TryDB.myDataBase.execSQL(query);
                }

                resetRound();

                // Going home also empties the shared name and group lists before MainActivity
                // starts.
                G.names.clear();
                G.gr2s.clear();
                G.gr1s.clear();

                Intent intent = new Intent(G.currentActivity, MainActivity.class);
                G.currentActivity.startActivity(intent);
                G.currentActivity.finish();

                G.mediaPlayer.stop();
                break;

            case R.id.imgbtnPlay_try:
                Struct_try str1 = G.trys.get(index);
                Utils.playBeep(str1.id_gr1, str1.id_gr2, str1.id);
                break;

            // The swipe button and rl_try toggle each other: one is visible while the other is
            // gone.
            case R.id.imgbtnSwipe_try:
                rl_try.setVisibility(View.VISIBLE);
                imgbtnSwipe_try.setVisibility(View.GONE);
                break;

            case R.id.rl_try:
                rl_try.setVisibility(View.GONE);
                imgbtnSwipe_try.setVisibility(View.VISIBLE);
                break;

            case R.id.img1:
                clickImages(0);
                break;

            case R.id.img2:
                clickImages(1);
                break;

            case R.id.img3:
                clickImages(2);
                break;

            case R.id.img4:
                clickImages(3);
                break;

            // Tapping the answer overlay hides it, draws the next question and lets the next first
            // tap count again.
            case R.id.frl_try:
                frl_try.setVisibility(View.GONE);
                setGridView();
                isCorrect = true;
                break;

            default:
                break;
        }
    }

    /**
     * Any running sound stops first, so the answer's sound does not overlap the beeps.
     */
    private void clickImages(int index) {
        Struct_try str_try = G.trys.get(index);

        if (G.mediaPlayer != null && G.mediaPlayer.isPlaying())
            G.mediaPlayer.stop();

        if (str_try.id == G.itemTest) {
            // A right tap after a wrong one still shows the overlay but adds nothing to correct.
            if (isCorrect) {
                correct++;
                setTextCorrect(correct);
            }

            frl_try.setVisibility(View.VISIBLE);
            String path = "names/begoo/" + str_try.id_gr1 + "/" + str_try.id_gr2 + "/" + str_try.id + ".JPG";

            img_try.setImageBitmap(Utils.getBitmapFromAssets(path));
            MediaPlayer okBeep = MediaPlayer.create(G.currentActivity, R.raw.ok_beep);
            // Each beep player releases itself when it finishes, so none is kept in a field.
            okBeep.setOnCompletionListener(MediaPlayer::release);
            okBeep.start();
        } else {
            // Only the first wrong tap on a question is counted; later wrong taps only beep.
            if (isCorrect) {
                inCorrect++;
                setTextIncorrect(inCorrect);
                isCorrect = false;
                MediaPlayer noBeep = MediaPlayer.create(G.currentActivity, R.raw.no_beep);
                noBeep.setOnCompletionListener(MediaPlayer::release);
                noBeep.start();
            } else {
                MediaPlayer noBeep = MediaPlayer.create(G.currentActivity, R.raw.no_beep);
                noBeep.setOnCompletionListener(MediaPlayer::release);
                noBeep.start();
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // save result of exam to history
        if (count > 1) {
            String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

            String query = "INSERT INTO tries (date,count,correct,incorrect,percent) VALUES ('" + date + "',"
                    + count + ","
                    + correct + ","
                    + inCorrect + ","
                    + ((double) correct / (double) C.questionCount) * 100 + ")";
            TryDB.myDataBase.execSQL(query);
        }

        resetRound();

        G.currentActivity.finish();
        G.mediaPlayer.stop();
    }
}
