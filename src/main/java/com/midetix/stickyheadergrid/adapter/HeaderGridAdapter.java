package com.midetix.stickyheadergrid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.midetix.stickyheadergrid.tonicartos.d;

/**
 * Adds a recycled header view per position on top of the item grid; headers reuse the same
 * holder-in-tag scheme as items.
 */
public abstract class HeaderGridAdapter<T, VH extends com.midetix.stickyheadergrid.holder.ViewHolder, HVH extends com.midetix.stickyheadergrid.holder.ViewHolder>
        extends BaseGridAdapter<T, VH> implements d
{
    public HeaderGridAdapter(Context mContext) {
        super(mContext);
    }

    // builds the header view for the item at the given position
    @Override public View a(int position, View convertView, ViewGroup parent) {
        HVH holder;
        // A new view gets its holder stored in the tag; a recycled one must carry a holder of type
        // HVH, or the cast fails.
        if (null == convertView) {
            convertView = View.inflate(context, getHeaderLayoutRes(), null);
            holder = createHeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HVH) convertView.getTag();
        }

        // Headers are bound from the item at the same position, so the subclass derives the header
        // from that item.
        onBindHeaderView(getItem(position), holder);
        return convertView;
    }

    protected abstract void onBindHeaderView(T elt, HVH holder);

    /**
     * Return layout res to be used for the header view
     *
     * @return Layout res
     */
    protected abstract int getHeaderLayoutRes();

    /**
     * You can use this method to add one ViewHolder to your Header View.<br/>
     * This ViewHolder will be the holder parameter in {@link #onBindHeaderView}.<br/>
     * You are free to build yours as your convenience
     *
     * @param headerView The inflated root view of the header
     * @return The ViewHolder
     */
    protected abstract HVH createHeaderViewHolder(View headerView);
}
