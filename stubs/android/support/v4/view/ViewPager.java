// Stand-in for the support library's view pager: pages are fragments of a state pager adapter,
// laid out side by side with the current one in view; the pages beside it are built too, and a
// sideways swipe moves one page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.b.v;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPager extends ViewGroup {
    private final List<f> listeners = new ArrayList<>();
    private final Map<Integer, Object> pages = new HashMap<>();
    private v adapter;
    private g transformer;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private float downX;
    private float downY;
    private boolean dragging;
    private float offset;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(v adapter) {
        this.adapter = adapter;
        pages.clear();
        currentItem = 0;
        populate();
    }

    public v getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    /** Sets the page transformer. */
    public void a(boolean reverseDrawingOrder, g transformer) {
        // The reverse drawing order flag is ignored in this stub, and setting a transformer
        // neither repopulates nor redraws; the support library's ViewPager uses the flag to order
        // child drawing.
        this.transformer = transformer;
    }

    /** Adds a page listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.b() == 0) {
            return;
        }
        item = Math.max(0, Math.min(adapter.b() - 1, item));
        boolean changed = item != currentItem;
        currentItem = item;
        // Jumps straight to the page, with no scroll animation, unlike the support library, which
        // smooth-scrolls once laid out.
        populate();
        requestLayout();
        if (changed) {
            for (f listener : new ArrayList<>(listeners)) {
                listener.a(item);
            }
        }
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int last = Math.min(adapter.b() - 1, currentItem + offscreenPageLimit);
        for (int i = Math.max(0, currentItem - offscreenPageLimit); i <= last; i++) {
            // Pages are only ever added here, and pages that fall outside the offscreen limit are
            // never destroyed, unlike the support library, which destroys them.
            if (!pages.containsKey(i)) {
                pages.put(i, adapter.a(this, i));
            }
        }
    }

    private View pageView(int position) {
        Object page = pages.get(position);
        return page instanceof android.app.Fragment ? ((android.app.Fragment) page).getView() : null;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            int left = position < 0 ? width * 1000 : (position - currentItem) * width;
            child.layout(left, 0, left + width, b - t);
        }
        transformPages();
    }

    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> entry : pages.entrySet()) {
            if (pageView(entry.getKey()) == child) {
                return entry.getKey();
            }
        }
        return -1;
    }

    private void transformPages() {
        int width = getWidth();
        for (Map.Entry<Integer, Object> entry : pages.entrySet()) {
            View page = pageView(entry.getKey());
            if (page == null || width == 0) {
                continue;
            }
            page.setTranslationX(offset);
            if (transformer != null) {
                transformer.a(page, entry.getKey() - currentItem - offset / width);
            }
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                startDrag();
                return true;
            }
        }
        return false;
    }

    private void startDrag() {
        dragging = true;
        for (f listener : new ArrayList<>(listeners)) {
            listener.b(1);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag();
                }
                offset = ev.getX() - downX;
                transformPages();
                int width = Math.max(1, getWidth());
                int position = offset > 0 ? currentItem - 1 : currentItem;
                float fraction = offset > 0 ? 1 - offset / width : -offset / width;
                for (f listener : new ArrayList<>(listeners)) {
                    listener.a(position, fraction, (int) (fraction * width));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = ev.getX() - downX;
                offset = 0;
                boolean wasDragging = dragging;
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(moved) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Any release past the touch slop moves exactly one page here, unlike the
                    // support library, which weighs fling speed and how far the page moved.
                    setCurrentItem(moved < 0 ? currentItem + 1 : currentItem - 1);
                }
                requestLayout();
                if (wasDragging) {
                    for (f listener : new ArrayList<>(listeners)) {
                        // Goes straight back to idle (0) without reporting settling (2), unlike
                        // the support library.
                        listener.b(0);
                    }
                }
                return true;
        }
        return false;
    }

    public interface f {
        /** Scrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** Selected. */
        void a(int position);

        /** Scroll state changed. */
        void b(int state);
    }

    public interface g {
        void a(View page, float position);
    }
}
