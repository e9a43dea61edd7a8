/*
 * Keeps a list of items for an Android adapter view and builds one row view per item, leaving the
 * layout, the holder type and the binding to subclasses. The list changes only through addAll and
 * clear, and both call notifyDataSetChanged so the attached view redraws. getView inflates a new
 * row or reuses a recycled one, then passes the item and its holder to onBindView.
 */
package com.midetix.stickyheadergrid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseGridAdapter<T, VH extends com.midetix.stickyheadergrid.holder.ViewHolder> extends BaseAdapter {
    private List<T> items = new ArrayList<T>();
    protected Context context;

    public BaseGridAdapter(Context context) {
        this.context = context;
    }

    protected abstract void onBindView(T elt, VH holder);

    public final void addAll(Collection<T> items) {
        int oldSize = this.items.size();
        // Inserting at the old size appends, so every existing position keeps its item.
        this.items.addAll(oldSize, items);
        notifyDataSetChanged();
    }

    /**
     * Return the layout res to be used in getView()
     *
     * @return Layout res
     */
    protected abstract int getLayoutRes();

    protected abstract VH createViewHolder(View view);

    public final void clear() {
        this.items.clear();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder;
        if (null == convertView) {
            convertView = View.inflate(context, getLayoutRes(), null);
            holder = createViewHolder(convertView);
            // The tag carries the holder into later recycled calls, and the else branch casts it
            // back, so every convertView that reaches here must have been built by this method.
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // getItem throws for a position outside 0 to getCount() - 1.
        onBindView(getItem(position), holder);
        return convertView;
    }
}
