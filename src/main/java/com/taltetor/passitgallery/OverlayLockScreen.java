/*
 * Lock screen that blocks input by laying transparent system-level windows over the app. show()
 * first adds a bottom strip sized for a navigation bar or, on devices reported without one, an
 * invisible non-cancelable dialog. It then adds a strip at the top. hide() dismisses the dialog
 * and removes whichever strips are attached. The strips intercept every touch. The dialog swallows
 * touches too, but forwards Back presses to the LockListener held in a static list that all
 * instances share.
 */
package com.taltetor.passitgallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

class OverlayLockScreen implements LockScreen {

  private final Activity activity;
  private LockDialog dialog;
  /**
   * Each constructor call replaces this list, so only the listener of the most recently built
   * instance is notified.
   */
  private static ArrayList<LockListener> listeners;
  private OverlayView topOverlay;
  private OverlayView bottomOverlay;

  public interface LockListener {
    void onBack();
  }

  OverlayLockScreen(Activity activity, LockListener listener) {
    this.activity = activity;
    listeners = new ArrayList<>();
    listeners.add(listener);
  }

  /**
   * The size is multiplied by scaledDensity: 48 at a scaledDensity of 2.0 gives a strip 96 pixels
   * high across the full width.
   */
  private WindowManager.LayoutParams createOverlayParams(int px) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    // Not focusable and not touch-modal, so keys still reach the activity and touches outside the
    // strip pass to the windows below.
    params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = (int)(px * activity.getResources().getDisplayMetrics().scaledDensity);
    params.format = PixelFormat.TRANSPARENT;
    return params;
  }

  private boolean hasNavigationBar(Resources resources) {
    // Builds whose fingerprint starts with "generic" count as having a navigation bar. Others read
    // the framework's config_showNavigationBar flag, and a missing resource counts as no bar.
    if (!Build.FINGERPRINT.startsWith("generic")) {
      final int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
      return resourceId > 0 && resources.getBoolean(resourceId);
    }
    return true;
  }

  private void showTopOverlay() {
    WindowManager windowManager =
        (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    WindowManager.LayoutParams params = createOverlayParams(20);

    params.gravity = Gravity.TOP;

    topOverlay = new OverlayView(activity);
    windowManager.addView(topOverlay, params);
  }

  private void removeTopOverlay() {
    // Removes the view only while it is attached, meaning it has a window token, so calling hide
    // twice or before show leaves the window manager alone.
    if (topOverlay != null && topOverlay.getWindowToken() != null) {
      WindowManager windowManager =
          (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      windowManager.removeView(topOverlay);
    }
  }

  private void removeBottomOverlay() {
    if (bottomOverlay != null && bottomOverlay.getWindowToken() != null) {
      WindowManager windowManager =
          (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      windowManager.removeView(bottomOverlay);
    }
  }

  @Override public void show() {
    showOverlay();
    // The bottom strip or dialog comes first, then the top strip is always added.
    showTopOverlay();
  }

  @Override public void hide() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    removeTopOverlay();
    removeBottomOverlay();
  }

  @Override public boolean isActive() {
    // Returns true for every instance, whether or not show has been called.
    return true;
  }

  private class OverlayView extends ViewGroup {
    public OverlayView(Context context) {
      super(context);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Returning true takes every touch from the children, and the view has none, so touches on
      // the strip go nowhere.
      return true;
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
  }

  public void showOverlay() {
    if (hasNavigationBar(activity.getResources())) {
      WindowManager windowManager =
          (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams params = createOverlayParams(48);

      params.gravity = Gravity.BOTTOM;

      bottomOverlay = new OverlayView(activity);
      windowManager.addView(bottomOverlay, params);
    } else {
      // A second show keeps the existing dialog rather than stacking another.
      if (dialog == null) {
        dialog = new LockDialog(activity);
        dialog.show();
      }
    }
  }

  private static class LockDialog extends AlertDialog {
    public LockDialog(Activity activity) {
      super(activity, R.style.OverlayDialog);

      Window window = getWindow();
      if (window != null) {
        WindowManager.LayoutParams params = window.getAttributes();

        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.dimAmount = 0.0f;
        // Zero width and height, with zero dim, leave the dialog window with no visible footprint.
        params.width = 0;
        params.height = 0;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xffffff);
        setOwnerActivity(activity);
        // Being non-cancelable, Back does not dismiss the dialog and reaches the key listener
        // below instead.
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
          @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN fires the listeners, so one press notifies once. Returning false
            // leaves the key unconsumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
              switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                  for (LockListener l : listeners) {
                    l.onBack();
                  }
                  break;
              }
            }
            return false;
          }
        });
      }
    }

    @Override public final boolean dispatchTouchEvent(MotionEvent ev) {
      // Consumes every touch on the dialog without dispatching it.
      return true;
    }

    @Override protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      FrameLayout l = new FrameLayout(getContext());
      // The dialog's only content is an empty transparent frame.
      l.setBackgroundColor(Color.TRANSPARENT);
      setContentView(l);
    }
  }
}
