/*
 * Shows saved exam result records as list rows, with five text fields per StructRecord. All of
 * them use the C.tf typeface. getView inflates adapter_record only when no recycled row is given
 * and keeps the looked-up views in a ViewHolder stored as the row's tag. fill then writes the
 * record's values into them.
 */
package com.privaria.app.begoo.jpg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.struct.StructRecord;
import com.privaria.app.begoo.jpg.utils.C;

import java.util.ArrayList;

public class ExamResultsRvAdapter extends ArrayAdapter<StructRecord> {

    public ExamResultsRvAdapter(ArrayList<StructRecord> list) {
        super(G.context, R.layout.adapter_record, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final StructRecord item = getItem(position);
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_record, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder, so no views are looked up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.fill(this, item, position);

        return convertView;
    }

    private class ViewHolder {

        public TextView txtDate_adtRec;
        public TextView txtCount_adtRec;
        public TextView txtCorrect_adtRec;
        public TextView txtIncorrect_adtRec;
        public TextView txtPercent_adtRec;

        /**
         * The typeface is applied once when the holder is created, not on each bind, because
         * recycled rows keep it.
         */
        public ViewHolder(View convertView) {
            txtDate_adtRec = (TextView) convertView.findViewById(R.id.txtDate_adtRec);
            txtCount_adtRec = (TextView) convertView.findViewById(R.id.txtCount_adtRec);
            txtCorrect_adtRec = (TextView) convertView.findViewById(R.id.txtCorrect_adtRec);
            txtIncorrect_adtRec = (TextView) convertView.findViewById(R.id.txtIncorrect_adtRec);
            txtPercent_adtRec = (TextView) convertView.findViewById(R.id.txtPercent_adtRec);

            settypefaces();
        }

        private void settypefaces() {
            txtDate_adtRec.setTypeface(C.tf);
            txtCount_adtRec.setTypeface(C.tf);
            txtCorrect_adtRec.setTypeface(C.tf);
            txtIncorrect_adtRec.setTypeface(C.tf);
            txtPercent_adtRec.setTypeface(C.tf);
        }


        /**
         * Numeric fields are turned into text by concatenating them with an empty string. For
         * example, count 12 shows as "12". percent is shown exactly as stored, with no rounding or
         * percent sign added.
         */
        public void fill(final ArrayAdapter<StructRecord> adapter, final StructRecord item, final int position) {

            txtDate_adtRec.setText(item.date);
            txtCount_adtRec.setText(item.count + "");
            txtCorrect_adtRec.setText(item.correct + "");
            txtIncorrect_adtRec.setText(item.incorrect + "");
            txtPercent_adtRec.setText(item.percent + "");
        }

    }
}
