/*
 * Drives MainActivity's main list through Robolectric, using app folders saved straight into
 * FolderManager before each test. The @Before method writes PNG files under the temporary gallery
 * root, registers that root as the media provider, and then stores two folders. Each test starts
 * the activity with storage granted, acts through Host's synthetic touches, and reads the rows as
 * name and count text with GalleryFoldersTest.rows. Host.leave followed by a fresh start checks
 * that an order or a deletion was stored, not only shown, and the manager is also queried
 * directly.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The app's folders on the "Main" tab. */
@RunWith(RobolectricTestRunner.class)
public class AppFoldersTest {
    /**
     * A fresh directory for each test; its root holds the picture folders that serveGallery
     * exposes.
     */
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private FolderManager manager;
    private MainActivity activity;

    /** Saves a folder as DBSaveService does: its row, then its pictures. */
    static void saveFolder(FolderManager manager, String name, int position, File... files) {
        ArrayList<FolderItem.PictureInfo> pictures = new ArrayList<>();
        for (File file : files) {
            // Each picture takes its file's modification time as its date, and the third argument
            // is true for every picture built here.
            pictures.add(new FolderItem.PictureInfo(file.getPath(), file.lastModified(), true));
        }
        // The row's count is the number of files passed, so a two-file folder shows as "Trip 2";
        // the row is stored before its pictures.
        manager.saveFolder(new FolderItem(name, position, files.length));
        manager.saveFiles(name, pictures);
    }

    @Before public void folders() throws Exception {
        File camera = new File(gallery.getRoot(), "Camera");
        long now = System.currentTimeMillis();
        // The provider is registered before the manager and the activity exist, so the activity's
        // first gallery query finds it.
        Host.serveGallery(gallery.getRoot());
        manager = new FolderManager(RuntimeEnvironment.getApplication());
        // Trip gets two pictures, dated now and one day back, at position 0; Home gets one at
        // position 1, which is the order the first assertion expects.
        saveFolder(manager, "Trip", 0, Host.picture(camera, "a.png", now, 0xff0000),
                Host.picture(camera, "b.png", now - Host.DAY, 0x0000ff));
        saveFolder(manager, "Home", 1, Host.picture(camera, "c.png", now, 0x00ff00));
    }

    private RecyclerView mainList() {
        // Each call builds a new activity and replaces the field, so after Host.leave only the
        // list from the newest start is checked.
        activity = Host.start(true);
        return activity.findViewById(R.id.main_list_view);
    }

    @Test public void listsReordersReloadsAndOpensTheAppFolders() throws Exception {
        RecyclerView list = mainList();
        assertEquals(Arrays.asList("Trip 2", "Home 1"), GalleryFoldersTest.rows(list));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.folder_preview)).getDrawable());

        View row = list.getChildAt(0);
        // Holding past the long-press timeout before moving one row height down makes this a drag
        // rather than a swipe; Trip is then expected below Home.
        Host.swipe(row, 0, row.getHeight(), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(Arrays.asList("Home 1", "Trip 2"), GalleryFoldersTest.rows(list));
        Host.leave();
        // Restarting after leaving checks that the new order was stored.
        list = mainList();
        assertEquals(Arrays.asList("Home 1", "Trip 2"), GalleryFoldersTest.rows(list));

        // Pets is saved at position 2 while the activity is still running, with a fixed file time
        // of 1000 ms.
        saveFolder(manager, "Pets", 2, Host.picture(new File(gallery.getRoot(), "Pets"), "p.png", 1000, 0xffffff));
        // The test sends this broadcast, whose action is the package name, so that the open list
        // reloads; after idling, Pets is expected last.
        activity.sendBroadcast(new Intent("com.taltetor.passitgallery"));
        Host.idle();
        assertEquals(Arrays.asList("Home 1", "Trip 2", "Pets 1"), GalleryFoldersTest.rows(list));

        // Tapping the second row's folder_layout is expected to open the picture grid.
        Host.tap(list.getChildAt(1).findViewById(R.id.folder_layout));
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());
    }

    @Test public void aSwipedFolderCanBeUndoneAndOnceFinalIsDeleted() {
        RecyclerView list = mainList();
        View row = list.getChildAt(0);
        // A horizontal move of 80% of the row width with no hold is a swipe, and the row is
        // replaced in place by an undo row.
        Host.swipe(row, row.getWidth() * 0.8f, 0, 0);
        assertEquals(Arrays.asList("Undo", "Home 1"), GalleryFoldersTest.rows(list));
        // Host.tap with a text finds the shown text view reading Undo and fails, listing the shown
        // texts, if there is none.
        Host.tap(Host.root(activity), "Undo");
        assertEquals(Arrays.asList("Trip 2", "Home 1"), GalleryFoldersTest.rows(list));

        Host.swipe(list.getChildAt(0), row.getWidth() * 0.8f, 0, 0);
        // Swiping Trip again and then dragging Home up is expected to end the pending undo,
        // leaving only Home shown.
        Host.swipe(list.getChildAt(1), 0, -row.getHeight(), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(Arrays.asList("Home 1"), GalleryFoldersTest.rows(list));
        Host.leave();
        // After leaving, the manager holds only Home and no files for Trip, so the swipe removed
        // both the row and its pictures.
        assertEquals(1, manager.getFolders().size());
        assertEquals("Home", manager.getFolders().get(0).name);
        assertTrue(manager.getFiles("Trip").isEmpty());
        assertEquals(Arrays.asList("Home 1"), GalleryFoldersTest.rows(mainList()));
    }
}
