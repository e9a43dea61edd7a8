/*
 * Tests the data behind the picture grids. DBSaveService and DBDeleteService run directly through
 * Host.run on intents that carry a folder name, a position and a list of pictures, and
 * FolderManager is read back afterwards. The last test checks how PictureGridAdapter groups
 * pictures by day and what text its header's select button shows. The pictures helper creates
 * empty files under a temporary root, because stored paths whose files are missing are dropped.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The rules the grids rest on: saving and deleting pictures, and grouping them by day. */
@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {
    @Rule public TemporaryFolder files = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created along with the test instance, before any service runs; it reads back what the
     * services stored.
     */
    private final FolderManager manager = new FolderManager(context);

    private ArrayList<FolderItem.PictureInfo> pictures(String... names) throws Exception {
        ArrayList<FolderItem.PictureInfo> pictures = new ArrayList<>();
        for (String name : names) {
            File file = new File(files.getRoot(), name);
            // Names repeated across calls, such as 5 and 6, reuse the file already made, because
            // TemporaryFolder.newFile throws if the file exists.
            if (!file.exists()) {
                files.newFile(name);
            }
            // Each picture's date is its name's hashCode, a fixed value that differs between these
            // one-character names.
            pictures.add(new FolderItem.PictureInfo(file.getPath(), name.hashCode(), true));
        }
        return pictures;
    }

    private void run(Class<? extends android.app.IntentService> service, String folder, int position,
                     ArrayList<FolderItem.PictureInfo> pictures) {
        Intent intent = new Intent(context, service);
        intent.putExtra("folder_name", folder);
        intent.putExtra("position", position);
        // The ArrayList goes in through putExtra's Serializable overload, under the key files.
        intent.putExtra("files", pictures);
        Host.run(intent);
    }

    @Test public void savingCountsTheUnionAndPlacesAPositiveRequestAfterTheLastFolder() throws Exception {
        run(DBSaveService.class, "A", 0, pictures("1", "2", "3", "4", "5"));
        run(DBSaveService.class, "B", 0, pictures("6"));
        run(DBSaveService.class, "B", 1, pictures("6"));
        // A receives 1 to 5 and then 5, 7 and 8. The union, 1 2 3 4 5 7 8, is seven files, so the
        // count is 7 rather than 8. B is sent at position 0 and then 1 with the same file; it is
        // expected second, at position 1 with count 1, while A stays first.
        run(DBSaveService.class, "A", 0, pictures("5", "7", "8"));

        assertEquals(7, manager.getFolders().get(0).count);
        assertEquals(7, manager.getFiles("A").size());
        assertEquals("A", manager.getFolders().get(0).name);
        assertEquals(1, manager.getFolders().get(1).position);
        assertEquals(1, manager.getFolders().get(1).count);
    }

    @Test public void deletingLowersTheCountAndRemovesThePaths() throws Exception {
        run(DBSaveService.class, "A", 0, pictures("1", "2", "3"));
        // Deleting 1 and 3 from 1, 2 and 3 leaves a count of 1 and only the path of file 2.
        run(DBDeleteService.class, "A", 0, pictures("1", "3"));

        assertEquals(1, manager.getFolders().get(0).count);
        assertEquals(1, manager.getFiles("A").size());
        assertEquals(new File(files.getRoot(), "2").getPath(), manager.getFiles("A").get(0).path);
    }

    @Test public void picturesAreGroupedByDayAndAHeaderOffersUnselectOnlyWhenItsDayIsAllSelected() {
        long now = System.currentTimeMillis();
        ArrayList<FolderItem.PictureInfo> pictures = new ArrayList<>();
        pictures.add(new FolderItem.PictureInfo("/a", now, true));
        pictures.add(new FolderItem.PictureInfo("/b", now - 1000, true));
        // a and b are one second apart, while c is three days earlier and falls on another day.
        pictures.add(new FolderItem.PictureInfo("/c", now - 3 * Host.DAY, true));
        PictureGridAdapter adapter = new PictureGridAdapter(context);
        adapter.setPictures(pictures);
        long[] ids = {adapter.a(0), adapter.a(1), adapter.a(2)};
        assertEquals(ids[0], ids[1]);
        assertNotEquals(ids[1], ids[2]);
        assertEquals(ids[0], adapter.a(0));

        View header = View.inflate(context, R.layout.adapter_header, null);
        // HeaderHolder is an inner class, so it is built on this adapter instance with
        // adapter.new.
        PictureGridAdapter.HeaderHolder holder = adapter.new HeaderHolder(header);
        adapter.selectedPositions.add(0);
        adapter.selectedPositions.add(1);
        // With positions 0 and 1 selected, the whole first day is selected, so its header offers
        // Unselect all; c's day has no selection and shows Select all.
        adapter.bindHeader(pictures.get(0), holder);
        assertEquals("Unselect all", holder.selectButton.getText().toString());
        adapter.bindHeader(pictures.get(2), holder);
        assertEquals("Select all", holder.selectButton.getText().toString());

        // With only position 0 still selected, the first day is no longer fully selected, and its
        // header goes back to Select all.
        adapter.selectedPositions.remove(1);
        adapter.bindHeader(pictures.get(0), holder);
        assertEquals("Select all", holder.selectButton.getText().toString());
    }
}
