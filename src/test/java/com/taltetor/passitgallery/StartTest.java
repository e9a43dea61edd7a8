/*
 * Checks both answers to the storage request at start, with Host.start(true) for the granted case
 * and Host.start(false) for the denied one. When access is granted, the main screen shows its Main
 * and Folders tabs, the add button and the Camera folder. When it is denied, no main screen is
 * built, and OK on the explanation dialog finishes the activity.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start asks for storage access. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();

    @Test public void grantedShowsTheMainScreenWithItsTwoTabs() throws Exception {
        Host.picture(gallery.newFolder("Camera"), "a.png", System.currentTimeMillis(), 0xff0000);
        Host.serveGallery(gallery.getRoot());
        MainActivity activity = Host.start(true);

        PagerSlidingTabStrip tabs = activity.findViewById(R.id.main_pager_header);
        // Each tab of the strip is a TextView child, so the child count is the tab count.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Main", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Folders", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertNotNull(activity.findViewById(R.id.add_main_button));
        assertTrue(Host.texts(Host.root(activity)).contains("Camera"));
    }

    @Test public void deniedExplainsWhyAndItsOkClosesTheApp() {
        Host.serveGallery(gallery.getRoot());
        MainActivity activity = Host.start(false);

        // The pager header is null because a denied start never builds the main screen.
        assertEquals(null, activity.findViewById(R.id.main_pager_header));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Host.tap(ok);
        assertTrue(activity.isFinishing());
    }
}
