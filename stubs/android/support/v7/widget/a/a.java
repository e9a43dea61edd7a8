// Stand-in for the support library's item touch helper: a sideways swipe of a row calls the
// callback's swipe, a long press then a drag onto another row calls its move.
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class a {
    private static final int SWIPE = 1;
    private static final int DRAG = 2;
    private final a_2 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private RecyclerView.w active;
    private int mode;
    private float downX;
    private float downY;
    private float dx;
    private Runnable longPress;

    public a(a_2 callback) {
        this.callback = callback;
    }

    /** Attaches the helper to the list. */
    public void a(RecyclerView view) {
        recyclerView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
        view.getOverlay().add(new Drawable() {
            @Override public void draw(Canvas canvas) {
                // onChildDraw is called only while swiping, after the helper itself has translated
                // the row; the support library also calls it while dragging and does the
                // translating in its default.
                if (mode == SWIPE && active != null) {
                    callback.a(canvas, recyclerView, active, dx, 0, SWIPE, true);
                }
            }

            @Override public void setAlpha(int alpha) {
            }

            @Override public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }

    private RecyclerView.w holderAt(float y) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (y >= child.getTop() && y < child.getBottom() && child.getTag() instanceof RecyclerView.w) {
                return (RecyclerView.w) child.getTag();
            }
        }
        return null;
    }

    private RecyclerView.w holderFor(int position) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof RecyclerView.w && ((RecyclerView.w) tag).e() == position) {
                return (RecyclerView.w) tag;
            }
        }
        return null;
    }

    private int swipeFlags(RecyclerView.w holder) {
        return (callback.a(recyclerView, holder) >> 8) & 0xff;
    }

    private int dragFlags(RecyclerView.w holder) {
        return (callback.a(recyclerView, holder) >> 16) & 0xff;
    }

    private void cancelLongPress() {
        if (longPress != null) {
            handler.removeCallbacks(longPress);
            longPress = null;
        }
    }

    private void end() {
        cancelLongPress();
        if (active != null) {
            active.a_4.setTranslationX(0);
        }
        active = null;
        mode = 0;
        dx = 0;
        recyclerView.invalidate();
    }

    boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                end();
                downX = event.getX();
                downY = event.getY();
                active = holderAt(downY);
                if (active != null && swipeFlags(active) != 0 && callback.b()) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (active != null && dragFlags(active) != 0 && callback.a()) {
                    longPress = new Runnable() {
                        @Override public void run() {
                            longPress = null;
                            mode = DRAG;
                        }
                    };
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    return false;
                }
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                if (mode == 0 && Math.abs(moveX) > slop && Math.abs(moveX) > Math.abs(moveY)
                        && callback.b() && (swipeFlags(active) & (moveX < 0 ? 16 : 32)) != 0) {
                    cancelLongPress();
                    mode = SWIPE;
                } else if (mode == 0 && Math.abs(moveY) > slop) {
                    cancelLongPress();
                    active = null;
                    return false;
                }
                if (mode == SWIPE) {
                    dx = moveX;
                    active.a_4.setTranslationX(dx);
                    recyclerView.invalidate();
                    return true;
                }
                if (mode == DRAG) {
                    RecyclerView.w target = holderAt(event.getY());
                    if (target != null && target.e() != active.e()
                            && callback.b(recyclerView, active, target)) {
                        int position = target.e();
                        recyclerView.post(new Runnable() {
                            @Override public void run() {
                                if (mode == DRAG) {
                                    active = holderFor(position);
                                }
                            }
                        });
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = mode != 0;
                // Only distance past half the row width counts here; the support library also
                // completes a swipe on a fast enough fling.
                if (mode == SWIPE && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dx) > active.a_4.getWidth() / 2f) {
                    RecyclerView.w swiped = active;
                    int direction = dx < 0 ? 16 : 32;
                    // The row snaps back and onSwiped runs at once, with no slide-out animation as
                    // in the support library.
                    end();
                    callback.a(swiped, direction);
                } else {
                    end();
                }
                return consumed;
        }
        return false;
    }

    public abstract static class a_2 {
        /** Movement flags of a holder. */
        public abstract int a(RecyclerView recyclerView, RecyclerView.w holder);

        /** Draws under a row being swiped. */
        public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.w holder,
                      float dX, float dY, int actionState, boolean active) {
        }

        /** A row was swiped away. */
        public abstract void a(RecyclerView.w holder, int direction);

        /** Long-press drag on. */
        public boolean a() {
            return true;
        }

        /** Swipe on. */
        public boolean b() {
            return true;
        }

        /** A row was moved onto another. */
        public abstract boolean b(RecyclerView recyclerView, RecyclerView.w holder, RecyclerView.w target);

        /** Combines drag and swipe directions into movement flags. */
        public static int b(int dragFlags, int swipeFlags) {
            // Leaves the idle byte empty, unlike the support library, which also puts the combined
            // directions into bits 0 to 7.
            return (swipeFlags << 8) | (dragFlags << 16);
        }
    }
}
