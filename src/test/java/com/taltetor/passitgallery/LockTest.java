/*
 * Tests the hand-over lock under Robolectric, with an app folder "Trip" of two Camera pictures and
 * the settings screen already open. Turning the lock on is a round trip: an overlay question, then
 * the system's overlay settings answered through Robolectric's shadows, then the PIN pad. With the
 * lock on, opening a picture from the app folder and pressing Back raises it. The helpers read the
 * results from the default preferences' lock flag, the PIN preferences file and the window
 * manager's list of windows.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

/** The hand-over lock and its PIN. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private MainActivity activity;

    @Before public void start() throws Exception {
        File camera = new File(gallery.getRoot(), "Camera");
        long now = System.currentTimeMillis();
        // The two pictures are a millisecond apart, and the same temporary root is then served as
        // the gallery, so the app folder and the Camera gallery folder both exist before the
        // activity starts.
        AppFoldersTest.saveFolder(new FolderManager(RuntimeEnvironment.getApplication()), "Trip", 0,
                Host.picture(camera, "a.png", now, 0xff0000), Host.picture(camera, "b.png", now - 1, 0x00ff00));
        Host.serveGallery(gallery.getRoot());
        activity = Host.start(true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Opens settings through the toolbar menu; Host.idle lets the screen change run before any
        // test taps a switch.
        toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        Host.idle();
    }

    private boolean lockOn() {
        // Reads false when the flag was never written, so an untouched install counts as unlocked.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_should_lock_screen", false);
    }

    private void typePin(String pin) {
        View pad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            Host.tap(pad, String.valueOf(digit));
        }
    }

    private String storedPin() {
        // Gives null when no PIN was saved, which the cancel and no-PIN tests depend on.
        return activity.getSharedPreferences(activity.getString(R.string.pref_pin), Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.pref_pin_value), null);
    }

    /** The lock's windows shown: its touch-eating strips and its dialog. */
    private static int overlays() {
        int count = 0;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only windows whose params are WindowManager.LayoutParams of type TYPE_SYSTEM_ERROR
            // are counted; the activity's own window adds nothing.
            boolean dialog = window.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) window.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            count += dialog ? 1 : 0;
        }
        return count;
    }

    /** Turns the lock on, allows the overlay in the system's settings and sets the PIN. */
    private void turnLockOnWithPin(String pin) {
        Host.tap(Host.root(activity), "Lock when handing over");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the question leads to the system's overlay permission screen, started for a
        // result, rather than straight to the PIN pad.
        Host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The permission is granted before the result arrives, so the app's check on return finds
        // overlays allowed; Host.idle then lets the PIN pad appear.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Host.idle();
        // Typing the PIN once is enough to store it, as the stored "1234" in the first test shows.
        typePin(pin);
    }

    private void openPictureFromTheAppFolder() {
        Host.back(activity);
        Host.tap(activity.findViewById(R.id.folder_layout));
        Host.tap(Host.all(Host.root(activity), R.id.adapter_item).get(0));
    }

    @Test public void aPictureFromAnAppFolderIsLockedUntilTheRightPin() {
        turnLockOnWithPin("1234");
        assertTrue(lockOn());
        assertEquals("1234", storedPin());
        assertTrue(Host.texts(Host.root(activity)).contains("Version 1.0"));

        openPictureFromTheAppFolder();
        assertTrue(activity.findViewById(R.id.pager).isShown());
        assertEquals(2, overlays());
        // Back from a locked picture brings up the PIN pad instead of leaving the browser.
        Host.back(activity);
        View pad = activity.findViewById(R.id.pin_lock_view);
        assertNotNull(pad);

        // Three 9s by taps and a fourth by a direct click make a wrong PIN; the pad's container
        // starts an animation, and once it has run the pad is still shown.
        typePin("999");
        Host.withText(pad, "9").performClick();
        assertNotNull(((View) pad.getParent()).getAnimation());
        Host.idle();
        assertTrue(pad.isShown());
        // Cancel returns to the still-locked browser, not to the grid.
        Host.tap(Host.root(activity), "Cancel");
        assertTrue(activity.findViewById(R.id.pager).isShown());

        Host.back(activity);
        // The right PIN leaves the browser for the folder's grid, ends full screen and removes
        // both lock windows.
        typePin("1234");
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());
        assertFalse(BrowserTest.fullScreen(activity));
        assertEquals(0, overlays());
    }

    @Test public void cancellingTheOverlayQuestionOrThePinSetUpTurnsTheSwitchOff() {
        Host.tap(Host.root(activity), "Lock when handing over");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Declining the overlay question leaves the switch off.
        assertFalse(lockOn());

        ShadowSettings.setCanDrawOverlays(true);
        // With overlays and REORDER_TASKS already granted, the switch skips the question and opens
        // the PIN pad at once; cancelling it turns the switch off and stores no PIN.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REORDER_TASKS);
        Host.tap(Host.root(activity), "Lock when handing over");
        assertNotNull(activity.findViewById(R.id.pin_lock_view));
        Host.tap(Host.root(activity), "Cancel");
        assertFalse(lockOn());
        assertNull(storedPin());
    }

    @Test public void withTheLockOffBackIsFreeAndWithoutAStoredPinNothingUnlocks() {
        openPictureFromTheAppFolder();
        assertEquals(0, overlays());
        Host.back(activity);
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());

        ShadowSettings.setCanDrawOverlays(true);
        // The flag is written directly, so the lock is on but no PIN was ever stored.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_should_lock_screen", true).commit();
        // The folder's grid is in front here, so its first thumbnail opens the browser again.
        Host.tap(Host.all(Host.root(activity), R.id.adapter_item).get(0));
        Host.back(activity);
        // With no stored PIN, "0000" does not unlock: the pad and both lock windows stay.
        typePin("0000");
        assertTrue(activity.findViewById(R.id.pin_lock_view).isShown());
        assertEquals(2, overlays());
    }
}
