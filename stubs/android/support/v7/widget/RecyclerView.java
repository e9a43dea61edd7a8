// Stand-in for the support library's recycler view: the framework's ListView shows the rows,
// each created and bound by the adapter, and bound again on every notify call.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {
    private final List<m> scrollListeners = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private OnTouchListener itemTouchListener;
    private Rows rows;

    public RecyclerView(Context context) {
        super(context);
        init();
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDivider(null);
        setOnScrollListener(new OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (m listener : new ArrayList<>(scrollListeners)) {
                    listener.a(RecyclerView.this, scrollState);
                }
            }

            @Override public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setAdapter(a adapter) {
        if (rows != null) {
            rows.adapter.observers.remove(rows);
        }
        rows = new Rows(adapter);
        adapter.observers.add(rows);
        setAdapter(rows);
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        manager.view = this;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Adds a scroll listener. */
    public void a(m listener) {
        scrollListeners.add(listener);
    }

    /** The touch helper's listener sees every touch before the rows do. */
    @Override public void setOnTouchListener(OnTouchListener listener) {
        itemTouchListener = listener;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (itemTouchListener != null && itemTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (itemTouchListener != null && itemTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Bridges the adapter to the list view; each row's view carries its holder in its tag. */
    private class Rows extends BaseAdapter {
        final a adapter;
        private int count;
        private boolean binding;

        Rows(a adapter) {
            this.adapter = adapter;
            count = adapter.a();
        }

        void changed() {
            if (binding) {
                // A bind that changes the adapter is shown once the bind is over.
                post(new Runnable() {
                    @Override public void run() {
                        changed();
                    }
                });
                return;
            }
            count = adapter.a();
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return count;
        }

        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= adapter.a()) {
                return new View(getContext());
            }
            // A new holder is created for every row shown, and neither convertView nor view types
            // are reused here, unlike the support library, which recycles holders.
            w holder = adapter.a(parent, adapter.a(position));
            holder.position = position;
            holder.a_4.setTag(holder);
            binding = true;
            try {
                adapter.a(holder, position);
            } finally {
                binding = false;
            }
            return holder.a_4;
        }
    }

    public abstract static class a<VH extends w> {
        final List<Rows> observers = new ArrayList<>();

        /** Item count. */
        public abstract int a();

        /** View type. */
        public int a(int position) {
            return 0;
        }

        /** Creates a holder. */
        public abstract VH a(ViewGroup parent, int viewType);

        /** Binds a holder. */
        public abstract void a(VH holder, int position);

        private void notifyRows() {
            for (Rows rows : new ArrayList<>(observers)) {
                rows.changed();
            }
        }

        /** Data set changed. */
        public final void c() {
            notifyRows();
        }

        /** Item changed. */
        public final void c(int position) {
            // Item-level notifications rebind every row without animation here; the support
            // library updates just the affected items and animates them.
            notifyRows();
        }

        /** Item removed. */
        public final void d(int position) {
            notifyRows();
        }

        /** Item moved. */
        public final void a(int from, int to) {
            notifyRows();
        }
    }

    public abstract static class w {
        /** The item view. */
        public final View a_4;
        int position = -1;

        public w(View itemView) {
            a_4 = itemView;
        }

        /** The holder's adapter position now. */
        public final int e() {
            // Returns the position from the last bind, not adjusted by notify calls made since,
            // unlike the support library, which accounts for pending changes.
            return position;
        }
    }

    public abstract static class m {
        /** Scroll state changed. */
        public void a(RecyclerView recyclerView, int newState) {
        }
    }
}
