package com.taltetor.passitgallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import gallery.GalleryProvider;

/** Does the Android host's part for the launcher and the tests: gallery, permission, looper, touch. */
final class Host {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    private static ActivityController<MainActivity> controller;

    private Host() {
    }

    /** Writes a small picture file with the given file time. */
    static File picture(File folder, String name, long date, int rgb) throws IOException {
        folder.mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(folder, name);
        ImageIO.write(image, "png", file);
        // The file time is set after writing, since the write itself would change it.
        file.setLastModified(date);
        return file;
    }

    /** Registers the gallery stand-in as MediaStore's provider, serving the folder's pictures. */
    static void serveGallery(File folder) {
        GalleryProvider provider = new GalleryProvider(folder);
        ProviderInfo info = new ProviderInfo();
        // "media" is the authority MediaStore content URIs use. The provider gets its context from
        // attachInfo before it is registered.
        info.authority = "media";
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", provider);
    }

    /** Starts MainActivity, answers its storage request as the user would, and waits for the gallery. */
    static MainActivity start(boolean grant) {
        // waitForGallery waits for this to turn non-null, so a value left by an earlier start
        // would end the wait at once.
        FoldersFragment.folders = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The request is answered only if the activity made one.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            int result = PackageManager.PERMISSION_DENIED;
            if (grant) {
                // The grant comes before the result is delivered, so a permission check in the
                // handler already sees it.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
                result = PackageManager.PERMISSION_GRANTED;
            }
            activity.onRequestPermissionsResult(1122, new String[] {permission}, new int[] {result});
        }
        // Only a granted start waits; a denied one never loads folders.
        if (grant) {
            waitForGallery();
        }
        idle();
        return activity;
    }

    /** Leaves and closes the activity that start() started, as the user leaving the app. */
    static void leave() {
        controller.pause().stop().destroy();
        idle();
    }

    /** Runs the main looper until the gallery folders have loaded. */
    static void waitForGallery() {
        // Polls up to 20 s of wall time, every 10 ms, since loading may run off the main thread.
        // On timeout it returns without error.
        long end = System.currentTimeMillis() + 20000;
        while (FoldersFragment.folders == null && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    static void idle() {
        // Moves the clock 500 ms and runs every task due by then, delayed posts and animations
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Every shown text view's text, in view order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown text view with exactly this text, or null. */
    static TextView withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text view with this text. */
    static void tap(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        tap(view);
    }

    /** Taps the view with a touch down and up at its centre, then idles. */
    static void tap(View view) {
        // A tap is a swipe with no move and no hold.
        swipe(view, 0, 0, 0);
    }

    /** Drags a finger across the view from its centre by dx and dy in ten steps (none for a tap), then idles. */
    static void swipe(View view, float dx, float dy, long holdMillis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is taken in window coordinates and the events go to the root, so parents such
        // as lists can intercept them as on a device.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper idles with the finger down so timeouts such as long press elapse. The time is
        // read again because the clock moved.
        if (holdMillis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
            time = SystemClock.uptimeMillis();
        }
        // Ten moves 10 ms apart; with dx 200 they land at 20, 40, … 200. A tap sends none.
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The up comes 120 ms after the down, or after the hold.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** The first shown view of the type, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every shown view with the id, in view order. */
    static List<View> all(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.isShown() && view.getId() == id) {
            found.add(view);
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Presses and releases the Back key on the shown dialog, which has the focus, or else the activity. */
    static void back(android.app.Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is showing gets the key, as it has the focus.
        Window.Callback focused = dialog != null && dialog.isShowing() ? dialog : activity;
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Runs each service that the app started, as the host would, then idles. */
    static void runServices() {
        Intent intent;
        // Started intents are taken until the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            run(intent);
        }
        idle();
    }

    /** Runs one of the app's services on the intent. */
    static void run(Intent intent) {
        // Any class other than DBSaveService runs as DBDeleteService. onHandleIntent runs
        // synchronously on this thread.
        if (intent.getComponent().getClassName().equals(DBSaveService.class.getName())) {
            Robolectric.buildIntentService(DBSaveService.class, intent).create().get().onHandleIntent(intent);
        } else {
            Robolectric.buildIntentService(DBDeleteService.class, intent).create().get().onHandleIntent(intent);
        }
    }
}
