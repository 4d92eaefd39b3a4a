/*
 * Builds one row per Struct_gr2 showing the group's image from assets, and on a tap loads that
 * group's names from the database into G.names and opens NamesListActivity. Row views are recycled
 * through a ViewHolder stored in each view's tag. initFiles works on a background thread: it
 * reuses the extracted files when the recorded group ids match, otherwise it clears the previous
 * group's temp folders and extracts the new group's zip from assets. It then opens
 * NamesListActivity with the row position.
 */
package com.privaria.app.begoo.jpg.adapter;

import android.app.ProgressDialog;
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
import com.privaria.app.begoo.jpg.activity.NamesListActivity;
import com.privaria.app.begoo.jpg.struct.Struct_gr2;
import com.privaria.app.begoo.jpg.struct.Struct_name;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.EX_Class;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EducationCategoriesRvAdapter extends ArrayAdapter<Struct_gr2> {
    /**
     * initFiles calls dismiss on this, so a row click has to have created it before initFiles
     * runs.
     */
    ProgressDialog progressDialog;

    public EducationCategoriesRvAdapter(ArrayList<Struct_gr2> structGrs) {
        super(G.context, R.layout.adapter_gr2, structGrs);
    }


    public void initFiles(Struct_gr2 struct_gr2, int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An id_gr1 of -1 means no group has been extracted yet, so the else branch
                // extracts without clearing anything. Otherwise extraction is skipped when both
                // ids equal the tapped group's; tapping group 2/5 twice extracts only once.
                if (C.lastDir.id_gr1 != -1) {
                    if (C.lastDir.id_gr1 != struct_gr2.id_gr1 || C.lastDir.id_gr2 != struct_gr2.id_gr2) {
                        // The previous group's s subfolder is cleared before its parent folder,
                        // both named by the previous id_gr2.
                        EX_Class.deleteAndCreateDirTemp(G.DIR_TEMP
                                + "/" + C.lastDir.id_gr2 + "/" + 's');
                        EX_Class.deleteAndCreateDirTemp(G.DIR_TEMP
                                + "/" + C.lastDir.id_gr2);

                        EX_Class.copyAssets("names/" + struct_gr2.id_gr1 + "/" + struct_gr2.id_gr2 + ".zip", struct_gr2.id_gr2 + ".zip");
                        EX_Class.unzip(struct_gr2.id_gr2 + ".zip");
                        EX_Class.deleteAndCreateDirFile();
                        // Recorded only after extraction, so the next call compares against the
                        // group now on disk.
                        C.lastDir.id_gr1 = struct_gr2.id_gr1;
                        C.lastDir.id_gr2 = struct_gr2.id_gr2;
                    }
                } else {
                    EX_Class.copyAssets("names/" + struct_gr2.id_gr1 + "/" + struct_gr2.id_gr2 + ".zip", struct_gr2.id_gr2 + ".zip");
                    EX_Class.unzip(struct_gr2.id_gr2 + ".zip");
                    EX_Class.deleteAndCreateDirFile();
                    C.lastDir.id_gr1 = struct_gr2.id_gr1;
                    C.lastDir.id_gr2 = struct_gr2.id_gr2;
                }
                // Runs on the worker thread once the files are ready; this start passes the int
                // row position as the extra.
                progressDialog.dismiss();
                Intent intent = new Intent(G.currentActivity, NamesListActivity.class);
                intent.putExtra("position", position);
                G.currentActivity.startActivity(intent);
                // Views change on the main thread only.
                G.currentActivity.runOnUiThread(() -> Group2EducationActivity.prb_acName.setVisibility(View.GONE));
            }

        }).start();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem comes from ArrayAdapter and reads the list given to the constructor.
        Struct_gr2 struct_gr2 = getItem(position);
        ViewHolder vh;
        // A null convertView means no recycled view; otherwise the holder saved in its tag is
        // reused, so view lookups happen once per row view.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_gr2, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        vh.fill(this, struct_gr2, position);
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout rlRoot_adtGr2;
        public ImageView imgGr2_adtGr2;
        public TextView txtGr2_adtGr2;

        public ViewHolder(View convertView) {
            rlRoot_adtGr2 = convertView.findViewById(R.id.rlRoot_adtGr2);
            imgGr2_adtGr2 = convertView.findViewById(R.id.imgGR2_adtGr2);
            txtGr2_adtGr2 = convertView.findViewById(R.id.txtGr2_adtGr2);
            txtGr2_adtGr2.setTypeface(C.tf);
            settypeFaces();
        }

        private void settypeFaces() {
        }

        public void fill(final ArrayAdapter<Struct_gr2> adapter, final Struct_gr2 item, int position) {
            // Asset path is names/<id_gr1>/<id_gr2>.jpg, e.g. names/1/3.jpg, loaded by Picasso
            // through the android_asset file URL.
            String logoImg = "names/" + item.id_gr1 + "/" + item.id_gr2 + ".jpg";

            Picasso.with(G.context).load("file:///android_asset/" + logoImg).into(imgGr2_adtGr2);
            txtGr2_adtGr2.setText(item.name);
            // The name is set but hidden, so only the image shows in the row.
            txtGr2_adtGr2.setVisibility(View.GONE);

            rlRoot_adtGr2.setOnClickListener(v -> {
                progressDialog = new ProgressDialog(G.currentActivity);
                progressDialog.setMessage("لطفا صبر کنید ...");
                G.db.open();
                G.names.clear();
                // The two cursors are walked in step: row n of names pairs with row n of distinct
                // ids, and the loop stops when either runs out.
                Cursor cursor = G.db.selectAll(item.id_gr1, item.id_gr2, G.level);
                Cursor cursorId = G.db.getDISTINCT_id_name(item.id_gr1, item.id_gr2, G.level);
                while (cursor.moveToNext() && cursorId.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name1"));
                    int id_name = cursorId.getInt(cursorId.getColumnIndex("id_name"));

                    Struct_name struct_name = new Struct_name();
                    struct_name.name = name;
                    struct_name.id = id_name;
                    struct_name.id_gr1 = item.id_gr1;
                    struct_name.id_gr2 = item.id_gr2;
                    G.names.add(struct_name);
                }
                cursor.close();
                cursorId.close();
                G.db.close();
                Intent intent = new Intent(G.currentActivity, NamesListActivity.class);
                // Unlike initFiles, this extra under the key position holds the group's name
                // string.
                intent.putExtra("position", item.name);
                G.currentActivity.startActivity(intent);
                Group2EducationActivity.prb_acName.setVisibility(View.GONE);
            });
        }
    }
}
