/*
 * Tests the folder list model directly, without an activity. FolderListAdapter over
 * FolderRepository covers numbering new gallery folders, pending swipes and drags. FolderManager
 * covers saving by name, swapping positions, and dropping stored paths whose files are gone. The
 * helpers build a gallery map with an empty picture list for each name and read back the
 * repository's name-to-position map.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the folder lists rest on: numbering, pending swipes, saving, swapping, stored paths. */
@RunWith(RobolectricTestRunner.class)
public class FolderRulesTest {
    @Rule public TemporaryFolder files = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    private static HashMap<String, ArrayList<FolderItem.PictureInfo>> gallery(String... names) {
        // A HashMap has no fixed order, so the tests check positions as a set rather than which
        // name came first.
        HashMap<String, ArrayList<FolderItem.PictureInfo>> folders = new HashMap<>();
        for (String name : names) {
            folders.put(name, new ArrayList<FolderItem.PictureInfo>());
        }
        return folders;
    }

    private static Map<String, Integer> positions(FolderRepository repository) {
        // A name stored twice would appear only once here, because later entries overwrite earlier
        // ones.
        Map<String, Integer> positions = new HashMap<>();
        for (Folder folder : repository.getFolders()) {
            positions.put(folder.name, folder.position);
        }
        return positions;
    }

    @Test public void newGalleryFoldersAreNumberedAfterTheStoredOnesAndAKnownNameIsSkipped() {
        FolderRepository repository = new FolderRepository(context);
        FolderListAdapter adapter = new FolderListAdapter(context, repository);
        adapter.setFolders(gallery("A", "B"));
        Map<String, Integer> first = positions(repository);
        assertEquals(2, first.size());
        // The two new folders get positions 0 and 1 in either order, so their sum is 1 whatever
        // order the map gave.
        assertEquals(1, first.get("A") + first.get("B"));

        // After A is saved again with false as its third argument, it is expected to be missing
        // from getFolders, and the next setFolders does not number it again.
        repository.saveFolder(new Folder("A", first.get("A"), false));
        adapter.setFolders(gallery("A", "B", "C"));
        Map<String, Integer> second = positions(repository);
        assertFalse(second.containsKey("A"));
        // C gets 2, after the two positions already used, even though A no longer appears in
        // getFolders.
        assertEquals(Integer.valueOf(2), second.get("C"));
        assertEquals(2, adapter.a());
    }

    @Test public void aSecondSwipeRemovesThePendingFolderAndShiftsTheNewIndex() {
        FolderRepository repository = new FolderRepository(context);
        FolderListAdapter adapter = new FolderListAdapter(context, repository);
        adapter.setFolders(gallery("A", "B", "C"));
        String third = adapter.folderItems.get(2).name;
        String firstName = adapter.folderItems.get(0).name;

        // The first swipe marks row 0 as pending. Swiping row 2 then removes the pending row, so
        // the new pending index shifts from 2 to 1 and the third folder moves to index 1.
        adapter.onItemSwipe(0);
        assertEquals(0, adapter.selectedPosition);
        adapter.onItemSwipe(2);
        assertEquals(1, adapter.selectedPosition);
        assertEquals(third, adapter.folderItems.get(1).name);
        // The removed folder stays in the repository's map, marked inactive.
        assertFalse(repository.getFolderMap().get(firstName).active);

        // commitSelection clears the pending index to -1 and leaves one folder in getFolders, so
        // both swiped folders are gone from it.
        adapter.commitSelection();
        assertEquals(-1, adapter.selectedPosition);
        assertEquals(1, repository.getFolders().size());
    }

    @Test public void aDragWhileASwipeIsPendingMovesTheRowsAsShown() {
        FolderRepository repository = new FolderRepository(context);
        FolderListAdapter adapter = new FolderListAdapter(context, repository);
        adapter.setFolders(gallery("A", "B", "C", "D"));
        List<String> names = new ArrayList<>();
        for (Folder folder : adapter.folderItems) {
            names.add(folder.name);
        }

        adapter.onItemSwipe(0);
        // Each index is a row index as shown at that step, so after the second swipe removes the
        // pending row, later indexes refer to the shorter list. The assertion expects the second
        // and fourth original names, in that order.
        adapter.onItemMove(3, 1);
        adapter.onItemSwipe(2);
        adapter.onItemMove(0, 2);
        List<String> shown = new ArrayList<>();
        for (Folder folder : repository.getFolders()) {
            shown.add(folder.name);
        }
        assertEquals(Arrays.asList(names.get(1), names.get(3)), shown);
    }

    @Test public void savingByNameUpdatesAndSwappingExchangesTheStoredPositions() {
        FolderManager manager = new FolderManager(context);
        manager.saveFolder(new FolderItem("It's", 0, 1));
        manager.saveFolder(new FolderItem("B", 1, 1));
        // Saving a name that is already stored updates its row instead of adding one: two folders
        // remain, and It's now has count 5. The apostrophe also survives storage.
        manager.saveFolder(new FolderItem("It's", 0, 5));
        assertEquals(2, manager.getFolders().size());
        assertEquals(5, manager.getFolders().get(0).count);
        assertEquals(1, manager.getFolderCount());

        FolderItem first = manager.getFolders().get(0);
        FolderItem second = manager.getFolders().get(1);
        // swapFolders exchanges the positions both in storage and on the passed objects: first
        // goes from 0 to 1, and getFolders then lists B first.
        manager.swapFolders(first, second);
        assertEquals(1, first.position);
        assertEquals("B", manager.getFolders().get(0).name);
        assertEquals("It's", manager.getFolders().get(1).name);
    }

    @Test public void aStoredPathWhoseFileIsGoneIsSkippedAndTakenOutOfTheFolder() throws Exception {
        FolderManager manager = new FolderManager(context);
        File kept = files.newFile("kept.png");
        File gone = files.newFile("gone.png");
        ArrayList<FolderItem.PictureInfo> pictures = new ArrayList<>();
        pictures.add(new FolderItem.PictureInfo(kept.getPath(), 2, true));
        pictures.add(new FolderItem.PictureInfo(gone.getPath(), 1, true));
        manager.saveFolder(new FolderItem("Trip", 0, 2));
        manager.saveFiles("Trip", pictures);
        // Saving the same list twice is expected to store each path once, leaving two files.
        manager.saveFiles("Trip", pictures);
        assertEquals(2, manager.getFiles("Trip").size());
        // kept.png has the larger date value, 2 against 1, and is the expected preview.
        assertEquals(kept.getPath(), manager.getPreviewPath("Trip"));

        assertTrue(gone.delete());
        // Once gone.png is deleted from disk, getFiles returns one path and the stored count falls
        // to 1, so the read also updated storage.
        assertEquals(1, manager.getFiles("Trip").size());
        assertEquals(1, manager.getFolders().get(0).count);
        // Recreating the file doesn't bring the path back, which shows the path was removed from
        // storage rather than filtered out on each read.
        assertTrue(files.newFile("gone.png").exists());
        assertEquals(1, manager.getFiles("Trip").size());
    }
}
