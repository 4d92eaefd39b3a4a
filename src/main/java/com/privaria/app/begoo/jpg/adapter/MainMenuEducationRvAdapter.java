/*
 * Lists top-level categories for the education side, each row showing a name and an asset image.
 * Tapping a row reads the distinct second-level group names and their ids for that category and
 * G.level from G.db. It rebuilds the shared G.gr2s list from those rows and then opens
 * Group2EducationActivity with the tapped row's position. Views are cached in a ViewHolder tag so
 * recycled rows skip findViewById.
 */
package com.privaria.app.begoo.jpg.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.activity.Group2EducationActivity;
import com.privaria.app.begoo.jpg.struct.Struct_gr1;
import com.privaria.app.begoo.jpg.struct.Struct_gr2;
import com.privaria.app.begoo.jpg.utils.C;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainMenuEducationRvAdapter extends ArrayAdapter<Struct_gr1> {

    public MainMenuEducationRvAdapter(ArrayList<Struct_gr1> list) {
        super(G.context, R.layout.adapter_gr1, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Struct_gr1 item = getItem(position);
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_gr1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Called on every getView so a recycled row gets this item's text, image and a listener
        // bound to this item.
        viewHolder.fill(this, item, position);

        return convertView;
    }

    private class ViewHolder {

        public LinearLayout rlRoot_adtGr1;
        public ImageView imgGr1_adtGr1;
        public TextView txtGr1_adtGr1;

        public ViewHolder(View convertView) {
            rlRoot_adtGr1 = (LinearLayout) convertView.findViewById(R.id.rlRoot_adtGr1);
            imgGr1_adtGr1 = (ImageView) convertView.findViewById(R.id.imgGr1_adtGr1);

            txtGr1_adtGr1 = (TextView) convertView.findViewById(R.id.txtGr1_adtGr1);

            txtGr1_adtGr1.setTypeface(C.tf);

            settypeFaces();
        }

        private void settypeFaces() {

        }

        public void fill(final ArrayAdapter<Struct_gr1> adapter, final Struct_gr1 item, final int position) {

            txtGr1_adtGr1.setText(item.name);
            final String pImgName = "names/" + item.id_gr1 + ".jpg";
            Picasso.with(G.context).load("file:///android_asset/" + pImgName).into(imgGr1_adtGr1);
            // Open the second-level groups of this category
            rlRoot_adtGr1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The database is opened before both queries and closed only after both
                    // cursors are closed.
                    G.db.open();

                    // Clearing first means G.gr2s holds only this category's groups when the next
                    // activity reads it.
                    G.gr2s.clear();
                    Cursor cursor = G.db.getDISTINCT_GR2(item.id_gr1, G.level);
                    Cursor cursorId = G.db.getDISTINCT_IdGR2(item.id_gr1, G.level);

                    // Names and ids come from two separate queries and are paired by row order.
                    // The loop ends at the shorter cursor, so both queries must return matching
                    // rows in the same order.
                    while (cursor.moveToNext() && cursorId.moveToNext()) {
                        String gr2Name = cursor.getString(cursor.getColumnIndex("gr2"));
                        int id_gr2 = cursorId.getInt(cursorId.getColumnIndex("id_gr2"));

                        Struct_gr2 sGr2 = new Struct_gr2();
                        sGr2.name = gr2Name;
                        // The category name is copied into each group so later screens can show
                        // the parent without another query.
                        sGr2.nameParent = item.name;
                        sGr2.id_gr2 = id_gr2;
                        sGr2.id_gr1 = item.id_gr1;

                        G.gr2s.add(sGr2);
                    }

                    cursor.close();
                    cursorId.close();
                    G.db.close();


                    // position is this category's index in this list, not an index into G.gr2s.
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Group2EducationActivity.class).putExtra("position", position));
                }
            });
        }

    }
}
