/*
 * Shows one row per ObjectAll with a title and a switch, and reports each switch toggle to the
 * listener given at construction. The degree passed in picks which field becomes the title (1
 * gives gr1, 2 gives gr2, 3 gives name1), and that same degree is handed back with every change.
 * The constructor stores the list without copying it, so add, addAll, remove and clear change the
 * caller's list before redrawing.
 */
package com.privaria.app.begoo.jpg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.R;
import com.privaria.app.begoo.jpg.struct.ObjectAll;

import java.util.List;

public class AccessListRvAdapter extends RecyclerView.Adapter<AccessListRvAdapter.ViewHolder> {
    /**
     * Shared with the caller; getItemCount and getItem read it directly, so its size is the row
     * count.
     */
    private List<ObjectAll> myList;
    private Context mContext;
    /**
     * Matched against DEG_G1, DEG_G2 and DEG_NAME in onBindViewHolder; any other value sets no
     * title, so a recycled row keeps the text it last showed.
     */
    private int degree;

    private final int DEG_G1 = 1;
    private final int DEG_G2 = 2;
    private final int DEG_NAME = 3;

    private OnAccessRvAdapterListener mListener;

    public interface OnAccessRvAdapterListener {
        void onAccessChanged(ObjectAll all, boolean show, int degree);
    }

    public AccessListRvAdapter(List<ObjectAll> myList, Context context, int degree, OnAccessRvAdapterListener listener) {
        this.myList = myList;
        this.mContext = context;
        this.degree = degree;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        Switch swAccess;

        ViewHolder(View view) {
            super(view);
            this.txtTitle = view.findViewById(R.id.txtTitle_row);
            this.swAccess = view.findViewById(R.id.swAccess_row);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.row_access_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ObjectAll all = myList.get(position);
        switch (degree) {
            case DEG_G1:
                holder.txtTitle.setText(all.gr1);
                break;
            case DEG_G2:
                holder.txtTitle.setText(all.gr2);
                break;
            case DEG_NAME:
                holder.txtTitle.setText(all.name1);
                break;
        }

        // Detaching the old listener first stops setChecked from firing the callback left over
        // from the item this recycled row showed before.
        holder.swAccess.setOnCheckedChangeListener(null);
        holder.swAccess.setChecked(all.show);
        // The toggle writes the new state into the model's show flag before notifying, so a later
        // rebind shows it; with no listener set, the flag is not updated.
        holder.swAccess.setOnCheckedChangeListener((compoundButton, show) -> {
            if (mListener != null) {
                Log.i("MYAPP", "onSwitch: " + show);
                all.show = show;
                mListener.onAccessChanged(all, show, degree);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(ObjectAll object) {
        myList.add(object);
        this.notifyDataSetChanged();
    }

    public void addAll(List<ObjectAll> objectList) {
        myList.addAll(objectList);
        this.notifyDataSetChanged();
    }

    /**
     * Removes by object equality, not by position; index is only used for the removal notice.
     */
    public void remove(ObjectAll object, int index) {
        myList.remove(object);
        this.notifyDataSetChanged();
        this.notifyItemRemoved(index);

    }

    public void clear() {
        myList.clear();
        this.notifyDataSetChanged();
    }

    public ObjectAll getItem(int position) {
        return myList.get(position);
    }
}
