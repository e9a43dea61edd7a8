// Stand-in for the sticky header grid: the framework's ListView shows a header row for each run
// of items with the same header id, then the run's items in rows of as many columns as fit.
package com.midetix.stickyheadergrid.tonicartos;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's GridView, this builds its own rows in a ListView. Header and item rows are
 * never selectable, and taps reach the item listeners only through each cell's own click handlers.
 */
public class StickyGridHeadersGridView extends ListView {
    private final Rows rows = new Rows();
    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private int columnWidth;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
    }

    @Override public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() {
                rows.readHeaderIds();
            }

            @Override public void onInvalidated() {
                rows.readHeaderIds();
            }
        });
        rows.readHeaderIds();
        super.setAdapter(rows);
    }

    /** Headers here always scroll with their rows. */
    public void setAreHeadersSticky(boolean sticky) {
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
        rows.build();
    }

    @Override public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            rows.build();
        }
    }

    private int columns() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return columnWidth <= 0 ? 1 : Math.max(1, width / columnWidth);
    }

    /** A header row (header set) or a row of items from first to end. */
    private static class Row {
        final boolean header;
        final int first;
        final int end;

        Row(boolean header, int first, int end) {
            this.header = header;
            this.first = first;
            this.end = end;
        }
    }

    private class Rows extends BaseAdapter {
        private final List<Row> list = new ArrayList<>();
        private long[] ids = new long[0];

        /** Asks each item's header id once, then builds the rows. */
        void readHeaderIds() {
            ids = new long[adapter.getCount()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = ((d) adapter).a(i);
            }
            build();
        }

        void build() {
            list.clear();
            if (adapter != null) {
                int count = ids.length;
                int columns = columns();
                int start = 0;
                while (start < count) {
                    int end = start;
                    while (end < count && ids[end] == ids[start]) {
                        end++;
                    }
                    list.add(new Row(true, start, start + 1));
                    for (int i = start; i < end; i += columns) {
                        list.add(new Row(false, i, Math.min(end, i + columns)));
                    }
                    start = end;
                }
            }
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return list.size();
        }

        @Override public Object getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override public boolean areAllItemsEnabled() {
            return false;
        }

        @Override public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Every row is built anew: the header and item adapters always get a null convertView,
         * where the library hands old views back for reuse.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            Row row = list.get(position);
            if (row.header) {
                return ((d) adapter).a(row.first, null, parent);
            }
            LinearLayout line = new LinearLayout(getContext());
            int columns = columns();
            for (int i = row.first; i < row.first + columns; i++) {
                FrameLayout cell = new FrameLayout(getContext());
                if (i < row.end) {
                    final int item = i;
                    final View view = adapter.getView(item, null, cell);
                    cell.addView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    cell.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(StickyGridHeadersGridView.this, view, item, adapter.getItemId(item));
                            }
                        }
                    });
                    cell.setOnLongClickListener(new OnLongClickListener() {
                        @Override public boolean onLongClick(View v) {
                            return itemLongClickListener != null && itemLongClickListener
                                    .onItemLongClick(StickyGridHeadersGridView.this, view, item, adapter.getItemId(item));
                        }
                    });
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            return line;
        }
    }
}
