/*
 * Gives every row of one RecyclerView the same click listener while the row is attached, and
 * removes it when the row detaches. A tap looks up the row's adapter position and passes it to
 * whichever listener was set last. addTo wires a RecyclerView, and setOnItemClickListener supplies
 * the callback.
 */
package com.privaria.app.begoo.jpg.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on any row of a RecyclerView, with the row's adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * One listener is shared by every row, so the row is found from the tapped view rather than
     * stored per row.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap before any listener is set is ignored.
            if (onItemClickListener != null) {
                // The adapter position is read at tap time, so it reflects inserts and removals;
                // RecyclerView gives NO_POSITION (-1) while a layout change is pending.
                int position = recyclerView.getChildViewHolder(v).getAdapterPosition();
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only rows attached after this point get the listener, and a detached row loses it so a
        // recycled view holds none.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Each call builds a new instance and adds another attach listener to the view.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    /**
     * Returns this so addTo(...).setOnItemClickListener(...) can be chained.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
