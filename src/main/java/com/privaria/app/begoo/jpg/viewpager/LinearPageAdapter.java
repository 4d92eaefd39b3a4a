/*
 * Pages a list of Struct_name items in a ViewPager, inflating one view per page that shows the
 * item's asset image and name. When G.isActive is false, positions from 5 on are not built and the
 * register dialog appears instead. Tapping a page's image plays that item's clip through
 * Utils.playBeep.
 */
package com.privaria.app.begoo.jpg.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.G;
import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.struct.Struct_name;
import com.privaria.app.begoo.jpg.utils.C;
import com.privaria.app.begoo.jpg.utils.Utils;

import java.util.ArrayList;

public class LinearPageAdapter extends PagerAdapter implements View.OnClickListener
{
    public ArrayList<Struct_name> imageIds;

    /**
     * Every instantiateItem call overwrites these fields. The pager builds neighbouring pages
     * ahead of time, so they describe the last page built, not necessarily the one on screen.
     */
    LinearLayout llRoot_pager;
    ImageView img_pager;
    TextView txtName_Pager;
    ImageView image;
    Struct_name item;

    public LinearPageAdapter(ArrayList<Struct_name> imageIds)
    {
        this.imageIds = imageIds;
    }

    @Override
    public int getCount()
    {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // demo version only shows the first pages
        if (!G.isActive)
        {
            // Positions 0 to 4 are built normally. A later position shows the dialog and returns
            // without adding a view.
            if (position >= 5)
            {
                Utils.showRegisterMessage();

                return null;
            }
        }

        View view = G.inflater.inflate(R.layout.adapter_pager, null);

        llRoot_pager = (LinearLayout) view.findViewById(R.id.llRoot_pager);
        img_pager = (ImageView) view.findViewById(R.id.img_pager);
        txtName_Pager = (TextView) view.findViewById(R.id.txtName_Pager);
        txtName_Pager.setTypeface(C.tfO);

        item = imageIds.get(position);
        // Example: id_gr1 2, id_gr2 3 and id 5 load names/begoo/2/3/5.JPG, next to the s folder
        // that playBeep reads.
        String path = "names/begoo/" + item.id_gr1 + "/" + item.id_gr2 + "/" + item.id + ".JPG";
        img_pager.setImageBitmap(Utils.getBitmapFromAssets(path));

        txtName_Pager.setText(item.name);

        // The adapter itself handles taps on each page's image.
        img_pager.setOnClickListener(this);


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_pager:
                // The clip is chosen by G.pagerPosition rather than the item field, because that
                // field may hold a neighbouring page.
                Struct_name struct_name = imageIds.get(G.pagerPosition);
                Utils.playBeep(struct_name.id_gr1, struct_name.id_gr2, struct_name.id);
                break;
        }
    }
}
