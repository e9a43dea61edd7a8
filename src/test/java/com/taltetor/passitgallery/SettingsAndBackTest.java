/*
 * Checks the settings screen's switches and dialogs, and Back across screens. It also checks two
 * rules of the screen navigator: showing the screen already on top adds no Back step, and
 * showScreenWithPictures hands its picture list and start index to the browser. Each test starts
 * MainActivity over a gallery with one Camera picture.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/** Settings, Back, and the navigator's rules. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndBackTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private MainActivity activity;

    @Before public void start() throws Exception {
        Host.picture(new File(gallery.getRoot(), "Camera"), "a.png", System.currentTimeMillis(), 0xff0000);
        Host.serveGallery(gallery.getRoot());
        activity = Host.start(true);
    }

    private void openSettings() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
        Host.idle();
    }

    private boolean keepsScreenOn() {
        // Reads the window flag, so it shows what the switch applied, not only what was stored.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test public void settingsSwitchKeepScreenOnShowVersionAndPathAndOpenDonations() {
        openSettings();
        assertTrue(Host.texts(Host.root(activity)).contains("Version 1.0"));

        Host.tap(Host.root(activity), "Keep screen on");
        // The read defaults to true, so false here can only come from a stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_should_keep_screen_on", true));
        assertFalse(keepsScreenOn());
        Host.tap(Host.root(activity), "Keep screen on");
        assertTrue(keepsScreenOn());

        Host.tap(Host.root(activity), "Photo path");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Host.find(dialog.getWindow().getDecorView(), EditText.class).setText("/sdcard/Pictures");
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // After OK, the new path appears among the screen's texts.
        assertTrue(Host.texts(Host.root(activity)).contains("/sdcard/Pictures"));

        Host.tap(Host.root(activity), "Donate");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Donate starts ActivityGoogleBilling, matched by its class name.
        assertEquals(ActivityGoogleBilling.class.getName(), started.getComponent().getClassName());
    }

    @Test public void backWalksTheScreensBackAndLeavesTheMainScreenToTheActivity() {
        openSettings();
        Host.back(activity);
        assertTrue(activity.findViewById(R.id.main_pager).isShown());

        Host.tap(activity.findViewById(R.id.add_main_button));
        assertTrue(activity.findViewById(R.id.folder_selection_list).isShown());
        Host.tap(activity.findViewById(R.id.folder_layout));
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());
        Host.back(activity);
        assertTrue(activity.findViewById(R.id.folder_selection_list).isShown());
        // Back walks from the grid to the folder list to the main pager without finishing the
        // activity; only Back on the main pager finishes it.
        Host.back(activity);
        assertTrue(activity.findViewById(R.id.main_pager).isShown());
        assertFalse(activity.isFinishing());

        Host.back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test public void theNavigatorPushesNothingForTheSameScreenAndHandsOverArguments() {
        activity.showScreen(Screen.SCREEN_PREFERENCES);
        // The second call for the screen already shown pushes nothing, so a single Back reaches
        // the main pager.
        activity.showScreen(Screen.SCREEN_PREFERENCES);
        Host.idle();
        Host.back(activity);
        assertTrue(activity.findViewById(R.id.main_pager).isShown());

        ArrayList<FolderItem.PictureInfo> pictures = new ArrayList<>();
        // Both entries name the same file, giving two pages, and start index 1 selects the second
        // page.
        pictures.add(new FolderItem.PictureInfo(new File(gallery.getRoot(), "Camera/a.png").getPath(), 1, true));
        pictures.add(new FolderItem.PictureInfo(new File(gallery.getRoot(), "Camera/a.png").getPath(), 2, true));
        activity.showScreenWithPictures(Screen.SCREEN_PICTURE_BROWSER, pictures, 1);
        Host.idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // The browser runs full screen; Back restores the normal window and returns to the main
        // pager.
        assertTrue(BrowserTest.fullScreen(activity));
        Host.back(activity);
        assertFalse(BrowserTest.fullScreen(activity));
        assertTrue(activity.findViewById(R.id.main_pager).isShown());
    }
}
