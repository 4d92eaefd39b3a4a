/*
 * Shows the names of one group as tiles whose height is a quarter of the device width, each with
 * an image resized to a square. Tapping a tile opens NameShowActivity with the tile's position.
 * When G.isActive is false, only positions 0 to 4 open, and the others call
 * Utils.showRegisterMessage. getView caches the row's views in a ViewHolder tag and rebinds size,
 * text, image and listener on every call.
 */
package com.privaria.app.begoo.jpg.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.activity.NameShowActivity;
import com.privaria.app.begoo.jpg.struct.Struct_name;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NamesListRvAdapter extends ArrayAdapter<Struct_name> {

    public NamesListRvAdapter(ArrayList<Struct_name> list) {
        super(G.context, R.layout.adapter_name, list);
    }

    private MediaPlayer mp = new MediaPlayer();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Struct_name item = getItem(position);
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_name, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.fill(this, item, position);

        return convertView;
    }

    private class ViewHolder {

        public LinearLayout rlRoot_adtName;
        public ImageView imgName_adtName;
        public TextView txtName_adtName;

        public ViewHolder(View convertView) {
            rlRoot_adtName = (LinearLayout) convertView.findViewById(R.id.rlRoot_adtName);
            imgName_adtName = (ImageView) convertView.findViewById(R.id.imgName_adtName);
            txtName_adtName = (TextView) convertView.findViewById(R.id.txtName_adtName);

            txtName_adtName.setTypeface(C.tf);

            settypeFaces();
        }

        private void settypeFaces() {

        }

        public void fill(final ArrayAdapter<Struct_name> adapter, final Struct_name struct_name, final int position) {
            // The height is set on each bind. For widthDevice = 1080, each tile is 270 px tall.
            rlRoot_adtName.getLayoutParams().height = G.widthDevice / 4;

            txtName_adtName.setText(struct_name.name);


            // For widthDevice = 1080, s = 432, so the image is resized to 432 by 432 pixels before
            // it is shown.
            int s = (int) (G.widthDevice / 2.5f);
            // The path nests id_gr1, id_gr2 and the name's id under "names/begoo/" and ends in
            // ".JPG" in upper case. Asset paths are matched exactly.
            Picasso.with(G.context)
                    .load("file:///android_asset/names/begoo/" + struct_name.id_gr1 + "/" + struct_name.id_gr2 + "/" + struct_name.id + ".JPG")
                    .resize(s, s).into(imgName_adtName);

            rlRoot_adtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without activation only the first five items can be opened
                    if (!G.isActive && position >= 5) {
                        // With G.isActive false, position 4 (the fifth tile) still opens, while
                        // position 5 shows the register message and returns before any activity
                        // starts.
                        Utils.showRegisterMessage();
                        return;
                    }
                    G.currentActivity.startActivity(new Intent(G.currentActivity, NameShowActivity.class).putExtra("position", position));
                }
            });

        }

    }
}
