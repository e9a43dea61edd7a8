/*
 * Shows a four-digit PIN pad from the pinlockview library and forwards what happens on it to
 * registered Listener objects. a(...) inflates the layout into pinLayout and links the pad to its
 * indicator dots. It then routes the pad's single-String callback to each listener's onPinEntered
 * and the cancel text to onCancel. shake() plays the wooble animation on that same layout, so it
 * needs a(...) to have run first.
 */
package com.taltetor.passitgallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;

import java.util.ArrayList;

public class PinLockFragment extends android.support.v4.b.l  {

    private LinearLayout pinLayout;
    public interface Listener {
        void onPinEntered(String pin);
        void onCancel();
    }
    /**
     * Listeners are kept in the order they were added and are never removed, so one added twice is
     * notified twice.
     */
    private final ArrayList<Listener> listeners = new ArrayList<>();
    public void shake() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(c(), R.anim.wooble);
        pinLayout.startAnimation(shakeAnimation);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pinLayout = (LinearLayout) inflater.inflate(R.layout.fragment_pinlock, container, false);
        final PinLockView pinLockView = pinLayout.findViewById(R.id.pin_lock_view);
        final IndicatorDots mIndicatorDots = pinLayout.findViewById(R.id.indicator_dots);

        pinLockView.a(mIndicatorDots);
        pinLockView.setPinLength(4);
        pinLockView.setPinLockListener(new com.andrognito.pinlockview.d() {
            @Override
            public void a() {

            }

            @Override
            public void a(String pin) {
                // Every listener receives the pin, in registration order, before A() is called on
                // the pad.
                for (Listener l : listeners) {
                    l.onPinEntered(pin);
                }
                pinLockView.A();
            }

            @Override
            public void a(int pinLength, String pin) {

            }
        });
        final TextView cancelButton = pinLayout.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (final Listener l : listeners) {
                    l.onCancel();
                }
            }
        });
        return pinLayout;
    }

    /**
     * The list is read when a callback fires, so listeners added before or after a(...) are both
     * notified.
     */
    public void addListener(final Listener l) {
        listeners.add(l);
    }
}
