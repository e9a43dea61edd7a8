package com.midetix.stickyheadergrid.holder;

import android.view.View;

/**
 * Holds the views of one grid item or header; the adapters keep it in the item view's tag.
 */
public class ViewHolder {
    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
