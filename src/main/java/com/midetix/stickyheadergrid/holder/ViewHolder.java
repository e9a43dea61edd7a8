package com.midetix.stickyheadergrid.holder;

import android.view.View;

/**
 * Holds the views of one grid item or header, found in the item view it is built from; the
 * adapters keep it in that view's tag.
 */
public class ViewHolder {
    /**
     * The item view is taken but not kept; this class holds no fields.
     */
    public ViewHolder(View itemView) {
    }
}
