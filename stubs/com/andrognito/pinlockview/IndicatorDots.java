// Stand-in for the PIN pad's indicator: one dot per digit, filled as digits are entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    void setLength(int length) {
        removeAllViews();
        // The dot size and colours are fixed here, whereas the library takes them from view
        // attributes.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        fill(0);
    }

    void fill(int count) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(2, 0xff424242);
            dot.setColor(i < count ? 0xff424242 : 0x00000000);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i < count);
        }
    }
}
