/*
 * Binds second-level group entries to list rows that show only an image loaded from the app's
 * assets. Tapping a row loads that group's name rows for the current G.level from G.db into the
 * shared G.names list. If at least four rows come back, it starts ExamActivity with the row
 * position; otherwise it shows a toast. initFiles is a separate path: on a worker thread it copies
 * and unzips the group's archive from assets when C.lastDir holds a different group, records the
 * new pair, and then starts the same activity.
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
import android.widget.Toast;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.activity.ExamActivity;
import com.privaria.app.begoo.jpg.struct.Struct_gr2;
import com.privaria.app.begoo.jpg.struct.Struct_name;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.EX_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExamCategoriesRvAdapter extends ArrayAdapter<Struct_gr2> {

    public ExamCategoriesRvAdapter(ArrayList<Struct_gr2> list) {
        super(G.context, R.layout.adapter_gr2, list);
    }

    /**
     * Runs on a new thread so the asset copy and unzip stay off the calling thread. C.lastDir is
     * read and written here without locking, so overlapping calls can interleave.
     */
    public void initFiles(final Struct_gr2 item, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checking for copy gr2
                if (C.lastDir.id_gr1 != -1) { // -1: nothing extracted yet
                    // Only re-extracts when the requested id_gr1/id_gr2 pair differs from the
                    // recorded one. Calling again with the same pair skips straight to starting
                    // the activity.
                    if (C.lastDir.id_gr1 != item.id_gr1 || C.lastDir.id_gr2 != item.id_gr2) {
                        // Both paths are built from the previous group's id_gr2, so they refer to
                        // the old group's directories under G.DIR_TEMP. The "/s" subpath is
                        // handled before its parent.
                        EX_Class.deleteAndCreateDirTemp(G.DIR_TEMP + "/" + C.lastDir.id_gr2 + "/s");
                        EX_Class.deleteAndCreateDirTemp(G.DIR_TEMP + "/" + C.lastDir.id_gr2);
                        // For id_gr1 = 3 and id_gr2 = 7, this copies asset "names/3/7.zip" to
                        // "7.zip" and then unzips "7.zip".
                        EX_Class.copyAssets("names/" + item.id_gr1 + "/" + item.id_gr2 + ".zip", item.id_gr2 + ".zip");
                        EX_Class.unzip(item.id_gr2 + ".zip");
                        EX_Class.deleteAndCreateDirFile();

                        // Recorded only after copy and unzip return, so the next call with this
                        // pair skips extraction.
                        C.lastDir.id_gr1 = item.id_gr1;
                        C.lastDir.id_gr2 = item.id_gr2;
                    }
                } else {
                    // Runs when nothing has been recorded yet. There is no previous group to
                    // clear, so it goes straight to copying and unzipping.
                    EX_Class.copyAssets("names/" + item.id_gr1 + "/" + item.id_gr2 + ".zip", item.id_gr2 + ".zip");
                    EX_Class.unzip(item.id_gr2 + ".zip");
                    EX_Class.deleteAndCreateDirFile();

                    C.lastDir.id_gr1 = item.id_gr1;
                    C.lastDir.id_gr2 = item.id_gr2;
                }

                // Reached after extraction, or at once when the pair already matches. The extra
                // "position" is the adapter index passed to initFiles.
                G.currentActivity.startActivity(new Intent(G.currentActivity, ExamActivity.class).putExtra("position", position));
            }
        }).start();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses the recycled row's cached ViewHolder when convertView is non-null, so
        // findViewById runs only once per inflated row.
        final Struct_gr2 item = getItem(position);
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_gr2, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinds on every call because a recycled row still holds the image and click listener of
        // the item it showed before.
        viewHolder.fill(this, item, position);

        return convertView;
    }

    private class ViewHolder {

        public LinearLayout rlRoot_adtGr2;
        public ImageView imgGr2_adtGr2;
        public TextView txtGr2_adtGr2;

        public ViewHolder(View convertView) {
            rlRoot_adtGr2 = (LinearLayout) convertView.findViewById(R.id.rlRoot_adtGr2);
            imgGr2_adtGr2 = (ImageView) convertView.findViewById(R.id.imgGR2_adtGr2);
            txtGr2_adtGr2 = (TextView) convertView.findViewById(R.id.txtGr2_adtGr2);

            txtGr2_adtGr2.setTypeface(C.tf);

            settypeFaces();
        }

        private void settypeFaces() {

        }

        public void fill(final ArrayAdapter<Struct_gr2> adapter, final Struct_gr2 struct_gr, final int position) {
            final String pImgName = "names/" + struct_gr.id_gr1 + "/" + struct_gr.id_gr2 + ".jpg";
            Picasso.with(G.context).load("file:///android_asset/" + pImgName).into(imgGr2_adtGr2);

            txtGr2_adtGr2.setText(struct_gr.name);
            // The name is still written to the view, but the view is hidden, so the row shows only
            // the image.
            txtGr2_adtGr2.setVisibility(View.GONE);

            // A new listener replaces the old one on each bind, so a tap uses this item's ids and
            // position.
            rlRoot_adtGr2.setOnClickListener(view -> {

                G.db.open();
                // Cleared first so G.names ends up holding only this group's names.
                G.names.clear();

                Cursor cursor = G.db.selectAll(struct_gr.id_gr1, struct_gr.id_gr2, G.level);
                // The two cursors are walked in step: the name from row i of selectAll pairs with
                // the id from row i of getDISTINCT_id_name. The loop stops at the shorter cursor,
                // so a row count mismatch drops the extra rows.
                Cursor cursorId = G.db.getDISTINCT_id_name(struct_gr.id_gr1, struct_gr.id_gr2, G.level);

                // Only selectAll's count is checked. With 3 rows the toast appears and no activity
                // starts; with 4 or more, G.names is filled first.
                if (cursor.getCount() >= 4) {
                    while (cursor.moveToNext() && cursorId.moveToNext()) {
                        String nameLetter = cursor.getString(cursor.getColumnIndex("name1"));
                        int idName = cursorId.getInt(cursorId.getColumnIndex("id_name"));

                        Struct_name sName = new Struct_name();
                        sName.name = nameLetter;
                        sName.id = idName;
                        sName.id_gr1 = struct_gr.id_gr1;
                        sName.id_gr2 = struct_gr.id_gr2;

                        G.names.add(sName);
                    }

                    G.currentActivity.startActivity(new Intent(G.currentActivity, ExamActivity.class).putExtra("position", position));
                } else
                    Toast.makeText(G.currentActivity, "به تعداد کافی آیتم قابل نمایش برای آزمون وجود ندارد.", Toast.LENGTH_SHORT).show();

                // Both cursors and the database are closed on both branches, after the activity is
                // started or the toast is shown.
                cursor.close();
                cursorId.close();
                G.db.close();

            });
        }

    }
}
