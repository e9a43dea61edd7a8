/*
 * Connects row gestures in a RecyclerView to an ItemTouchListener: one override passes two
 * holders' e() values to onItemMove, and another passes one holder's e() value to onItemSwipe.
 * Drag and swipe flags are chosen by holder type. While a row is drawn moved, the area it uncovers
 * is painted in the recycler_background colour before the superclass call.
 */
package com.taltetor.passitgallery;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SwipeCallback extends android.support.v7.widget.a.a.a_2 {

    private final ItemTouchListener listener;

    public SwipeCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        // Holder types not checked below keep both flags at 0.
        int swipeFlags = 0;
        int dragFlags = 0;
        if (viewHolder instanceof FolderListAdapter2.FolderViewHolder) {
            dragFlags = 3;   // up | down
            swipeFlags = 16; // start
        }
        if (viewHolder instanceof FolderAdapter2.FolderViewHolder) {
            dragFlags = 3;   // up | down
            swipeFlags = 32; // end
        }
        return b(dragFlags, swipeFlags);
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.w viewHolder,
                  float dx, float dY, int actionState, boolean isCurrentlyActive) {

        // A new drawable is made on every draw call.
        ColorDrawable background = new ColorDrawable(recyclerView.getResources().getColor(R.color.recycler_background));
        View itemView = viewHolder.a_4;

        if (viewHolder instanceof FolderListAdapter2.FolderViewHolder) {
            // For this holder, dx is negative while it moves left, so the band runs from the right
            // edge plus dx to the right edge; right 1080 and dx -300 paint 780 to 1080, and max
            // keeps the left bound inside the view.
            background.setBounds(Math.max(itemView.getLeft(), itemView.getRight() + (int) dx), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            // Other holders paint from the left edge to left plus dx, with min capping it at the
            // right edge; left 0 and dx 200 paint 0 to 200, and a negative dx leaves the band
            // empty.
            background.setBounds(itemView.getLeft(), itemView.getTop(), Math.min(itemView.getRight(), itemView.getLeft() + (int) dx), itemView.getBottom());
        }
        background.draw(c);

        super.a(c, recyclerView, viewHolder, dx, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void a(RecyclerView.w viewHolder, int direction) {
        listener.onItemSwipe(viewHolder.e());
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.w viewHolder, RecyclerView.w target) {
        listener.onItemMove(viewHolder.e(), target.e());
        // Reports the move as accepted after notifying the listener.
        return true;
    }

    public interface ItemTouchListener {
        void onItemMove(int fromPosition, int toPosition);
        void onItemSwipe(int position);
    }
}
