// Stand-in for the PIN pad: ten digit keys and a delete key; each key press reports the change,
// the dots fill, and the set length completes the PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

public class PinLockView extends GridLayout {
    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private IndicatorDots dots;
    private d listener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232b"};
        for (final String key : keys) {
            Button button = new Button(context);
            button.setText(key);
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    press(key);
                }
            });
            addView(button);
        }
    }

    private void press(String key) {
        // The delete key has no long press here; in the library a long press on it clears the
        // whole entry.
        if (key.equals("\u232b")) {
            if (pin.length() == 0) {
                return;
            }
            pin.deleteCharAt(pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin.append(key);
        } else {
            return;
        }
        updateDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == 0) {
            listener.a();
        } else if (pin.length() == pinLength) {
            listener.a(pin.toString());
        } else {
            listener.a(pin.length(), pin.toString());
        }
    }

    private void updateDots() {
        if (dots != null) {
            dots.fill(pin.length());
        }
    }

    /** Attaches the indicator dots. */
    public void a(IndicatorDots indicatorDots) {
        dots = indicatorDots;
        dots.setLength(pinLength);
        updateDots();
    }

    public void setPinLength(int length) {
        pinLength = length;
        if (dots != null) {
            dots.setLength(length);
        }
        updateDots();
    }

    public void setPinLockListener(d listener) {
        this.listener = listener;
    }

    /** Clears the entry. */
    public void A() {
        pin.setLength(0);
        updateDots();
    }
}
