/*
 * Shows a no-title dialog with a random multiplication question and nine digit buttons; a correct
 * answer opens ExamResultsActivity and finishes the calling activity. showDialog must run first:
 * it stores the activity, inflates dialog_exit, looks up and shows the views, wires the keypad,
 * then picks the question. Each tap appends a digit to txtResult_exit, and the text watcher
 * re-checks the whole entry against result after every change. A wrong two-character entry closes
 * the dialog and leaves the activity open.
 */
package com.privaria.app.begoo.jpg.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.activity.ExamResultsActivity;

import java.util.Random;

public class DialogChildrenLock implements View.OnClickListener{
    private Dialog dialog;
    private TextView img1_exit;
    private TextView img2_exit;
    private TextView img3_exit;
    private TextView img4_exit;
    private TextView img5_exit;
    private TextView img6_exit;
    private TextView img7_exit;
    private TextView img8_exit;
    private TextView img9_exit;
    private TextView txtResult_exit;
    private TextView txtNo2_exit;
    /**
     * Product of the current question, set by getNum and compared with the parsed entry in the
     * watcher.
     */
    private int result;

    /**
     * Activity given to showDialog; it starts the results screen and is then finished.
     */
    private Activity act;

    public void showDialog(Activity activity) {
        act = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_exit);
        initView();
        setOnClickListeners();
        fill();
    }

    private void initView() {
        img1_exit = (TextView) dialog.findViewById(R.id.img1_exit);
        img2_exit = (TextView) dialog.findViewById(R.id.img2_exit);
        img3_exit = (TextView) dialog.findViewById(R.id.img3_exit);
        img4_exit = (TextView) dialog.findViewById(R.id.img4_exit);
        img5_exit = (TextView) dialog.findViewById(R.id.img5_exit);
        img6_exit = (TextView) dialog.findViewById(R.id.img6_exit);
        img7_exit = (TextView) dialog.findViewById(R.id.img7_exit);
        img8_exit = (TextView) dialog.findViewById(R.id.img8_exit);
        img9_exit = (TextView) dialog.findViewById(R.id.img9_exit);
        txtNo2_exit = (TextView) dialog.findViewById(R.id.txtNo2_exit);
        txtResult_exit = (TextView) dialog.findViewById(R.id.txtResult_exit);



        // The dialog becomes visible here, so keypad wiring and the question are applied to a
        // dialog already on screen.
        dialog.show();
    }

    private void setOnClickListeners() {
        img1_exit.setOnClickListener(this);
        img2_exit.setOnClickListener(this);
        img3_exit.setOnClickListener(this);
        img4_exit.setOnClickListener(this);
        img5_exit.setOnClickListener(this);
        img6_exit.setOnClickListener(this);
        img7_exit.setOnClickListener(this);
        img8_exit.setOnClickListener(this);
        img9_exit.setOnClickListener(this);
    }

    private void fill() {
        Random random = new Random();
        // nextInt(5) yields 0 to 4, one value per case in getNum, so every draw selects a
        // question.
        int rand = random.nextInt(5);
        getNum(rand);
    }

    /**
     * Each case sets the prompt and its product together, then attaches the watcher; fill runs
     * once per showDialog, so one watcher is attached per dialog. Two cases, 4 × 3 and 2 × 6,
     * share the answer 12.
     */
    private void getNum(int num) {
        switch (num){
            case 0:
                txtNo2_exit.setText(3+" × "+3+" =");
                result = 9;
                txtResult_exit.addTextChangedListener(textWatcher);
                break;
            case 1:
                txtNo2_exit.setText(4+" × "+3+" =");
                result = 12;
                txtResult_exit.addTextChangedListener(textWatcher);
                break;
            case 2:
                txtNo2_exit.setText(2+" × "+4+" =");
                result = 8;
                txtResult_exit.addTextChangedListener(textWatcher);
                break;
            case 3:
                txtNo2_exit.setText(3+" × "+5+" =");
                result = 15;
                txtResult_exit.addTextChangedListener(textWatcher);
                break;
            case 4:
                txtNo2_exit.setText(2+" × "+6+" =");
                result = 12;
                txtResult_exit.addTextChangedListener(textWatcher);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the entry as old text plus one digit; setText replaces the whole text, so the
        // watcher sees the full new entry. There is no zero key, so answers are built from digits
        // 1 to 9.
        switch (v.getId()){
            case R.id.img1_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"1");
                break;
            case R.id.img2_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"2");
                break;
            case R.id.img3_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"3");
                break;
            case R.id.img4_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"4");
                break;
            case R.id.img5_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"5");
                break;
            case R.id.img6_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"6");
                break;
            case R.id.img7_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"7");
                break;
            case R.id.img8_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"8");
                break;
            case R.id.img9_exit:
                txtResult_exit.setText(txtResult_exit.getText().toString()+"9");
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Because setText replaces all the text, count equals the new entry's length. Example for
        // 4 × 3: tapping 1 gives 1, wrong at length 1, so nothing happens; tapping 2 gives 12 and
        // opens the results screen. For 3 × 3, tapping 1 then 5 gives 15, wrong at length 2, so
        // the dialog closes.
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.toString()!=null){
                if (Integer.parseInt(charSequence.toString())==result){
                    Intent intent = new Intent(act,ExamResultsActivity.class);
                    act.startActivity(intent);
                    // The dialog is dismissed before its owning activity finishes, so its window
                    // is not left attached to a finished activity.
                    dialog.dismiss();
                    act.finish();
                }else {
                    if (count==2){
                        dialog.dismiss();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
