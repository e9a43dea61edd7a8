// Stand-in for the sliding tab strip: a tab per pager page titled by the adapter, a tap selects
// it, and an indicator sits under the current one.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends LinearLayout {
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private boolean shouldExpand;
    private int textColor = 0xff000000;
    private int indicatorHeight = 8;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xffffffff);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().b(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().b(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(textColor);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.a(new ViewPager.f() {
            // Scroll progress is ignored here, so the indicator jumps to a tab only when a page is
            // selected; the library slides it along with the pager's scroll offset.
            @Override public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void a(int position) {
                invalidate();
            }

            @Override public void b(int state) {
            }
        });
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || getChildCount() == 0) {
            return;
        }
        View tab = getChildAt(Math.min(pager.getCurrentItem(), getChildCount() - 1));
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
