/*
 * Drives MainActivity's Folders tab over a gallery of two folders made of real PNG files: three in
 * Camera one day apart and two in Screenshots one second apart. Each test starts the activity with
 * storage granted and taps the Folders tab. It then drags, swipes and taps rows with Host's
 * synthetic touches and reads each row as name and count text. Host.leave followed by a fresh
 * start checks what was stored: a new order, a hidden folder, or a folder dropped after its files
 * were deleted.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gallery's folders on the "Folders" tab. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFoldersTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private MainActivity activity;

    @Before public void pictures() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            Host.picture(new File(gallery.getRoot(), "Camera"), "c" + i + ".png", now - i * Host.DAY, 0xff0000);
        }
        for (int i = 0; i < 2; i++) {
            Host.picture(new File(gallery.getRoot(), "Screenshots"), "s" + i + ".png", now - i * 1000, 0x00ff00);
        }
        Host.serveGallery(gallery.getRoot());
    }

    private RecyclerView openFoldersTab() {
        // Host.start clears the loaded folders and waits for the gallery before the tab is tapped,
        // so the returned list is already filled.
        activity = Host.start(true);
        Host.tap(Host.root(activity), "Folders");
        return activity.findViewById(R.id.rv);
    }

    /** Each row's name and count, in list order; the undo row shows as "Undo". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.folder_name);
            TextView count = list.getChildAt(i).findViewById(R.id.folder_count);
            // A child with no folder_name view counts as the undo row; the count is read only when
            // a name is present.
            rows.add(name == null ? "Undo" : name.getText() + " " + count.getText());
        }
        return rows;
    }

    private static void drag(RecyclerView list, int from, int to) {
        View row = list.getChildAt(from);
        // Holding past the long-press timeout makes this a drag, and each step of to minus from
        // moves one row height, so dragging 0 to 1 moves down one row.
        Host.swipe(row, 0, (to - from) * row.getHeight(), ViewConfiguration.getLongPressTimeout() + 100);
    }

    @Test public void listsGroupsStoresReordersAndOpensTheGalleryFolders() {
        RecyclerView list = openFoldersTab();
        List<String> shown = rows(list);
        assertEquals(2, shown.size());
        // Each directory shows as one row with its file count; the row order isn't fixed, so both
        // rows are checked without regard to order.
        assertTrue(shown.contains("Camera 3") && shown.contains("Screenshots 2"));
        ImageView preview = list.getChildAt(0).findViewById(R.id.folder_preview);
        assertNotNull(preview.getDrawable());

        drag(list, 0, 1);
        List<String> dragged = rows(list);
        // The first row moves into the second slot, and the same order is expected again after a
        // restart.
        assertEquals(shown.get(0), dragged.get(1));
        Host.leave();
        assertEquals(dragged, rows(openFoldersTab()));

        list = activity.findViewById(R.id.rv);
        Host.tap(list.getChildAt(0).findViewById(R.id.folder_layout));
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());
    }

    @Test public void aSwipedFolderCanBeUndoneAndOnceFinalStaysHidden() {
        RecyclerView list = openFoldersTab();
        List<String> shown = rows(list);
        View row = list.getChildAt(0);
        // A leftward move of 80% of the row width is a swipe, and the row becomes an undo row in
        // place.
        Host.swipe(row, -row.getWidth() * 0.8f, 0, 0);
        assertEquals("Undo", rows(list).get(0));

        Host.tap(Host.root(activity), "Undo");
        assertEquals(shown, rows(list));

        Host.swipe(list.getChildAt(0), -row.getWidth() * 0.8f, 0, 0);
        // Scrolling the list up 200 pixels after the second swipe ends the pending undo, leaving
        // only the other folder.
        Host.swipe(list, 0, -200, 0);
        assertEquals(shown.subList(1, 2), rows(list));
        Host.leave();
        assertEquals(shown.subList(1, 2), rows(openFoldersTab()));
    }

    @Test public void aFolderGoneFromTheGalleryIsDroppedWhileTheListBindsIt() {
        assertEquals(2, rows(openFoldersTab()).size());
        Host.leave();
        // Every Screenshots file is deleted between runs, so its stored row is expected to be gone
        // when the list is next shown.
        for (File file : new File(gallery.getRoot(), "Screenshots").listFiles()) {
            assertTrue(file.delete());
        }
        assertEquals(Arrays.asList("Camera 3"), rows(openFoldersTab()));
    }
}
