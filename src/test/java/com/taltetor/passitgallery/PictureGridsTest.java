/*
 * Tests the picture grids over three Camera pictures. a and b are one second apart and c is two
 * days older, so the day headers are two: one over a and b, one over c. A gallery folder opened
 * from the Folders tab only browses. The same folder picked through the add button becomes a
 * selection grid, and its checked pictures go into a new or an existing app folder. An app
 * folder's own grid browses on tap and enters a delete selection on long press. Folder rows and
 * counts are checked after Host.runServices.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A gallery folder's grid, picking pictures into a folder, and a folder's pictures. */
@RunWith(RobolectricTestRunner.class)
public class PictureGridsTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private final long now = System.currentTimeMillis();
    private File[] camera;
    private MainActivity activity;

    @Before public void pictures() throws Exception {
        File folder = new File(gallery.getRoot(), "Camera");
        camera = new File[] {Host.picture(folder, "a.png", now, 0xff0000),
                Host.picture(folder, "b.png", now - 1000, 0x00ff00),
                Host.picture(folder, "c.png", now - 2 * Host.DAY, 0x0000ff)};
        Host.serveGallery(gallery.getRoot());
    }

    private View root() {
        return Host.root(activity);
    }

    private List<View> thumbnails() {
        return Host.all(root(), R.id.adapter_item);
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View view : Host.all(root(), id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private List<Boolean> checked() {
        List<Boolean> checked = new ArrayList<>();
        for (View box : Host.all(root(), R.id.adapter_checkbox)) {
            checked.add(((CheckBox) box).isChecked());
        }
        return checked;
    }

    private void longPress(View view) {
        // Holds the touch for the long-press timeout plus 100 ms, so it lasts past the point where
        // a press becomes a long press.
        Host.swipe(view, 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private void pickCamera() {
        Host.tap(activity.findViewById(R.id.add_main_button));
        // Camera is the only gallery folder, so the first folder row is Camera.
        Host.tap(Host.all(root(), R.id.folder_layout).get(0));
    }

    @Test public void aGalleryFolderShowsItsPicturesByDayAndOpensTheBrowser() {
        activity = Host.start(true);
        Host.tap(root(), "Folders");
        Host.tap(activity.findViewById(R.id.folder_layout));

        assertEquals(3, thumbnails().size());
        assertEquals(2, texts(R.id.adapter_header_title).size());
        // Browsing shows no per-day select buttons; only the selection grids have them.
        assertTrue(Host.all(root(), R.id.adapter_header_select).isEmpty());
        Host.tap(thumbnails().get(2));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The tapped thumbnail's index, 2, becomes the browser's start page.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test public void picksPicturesIntoANewFolderThenAddsMoreToIt() {
        activity = Host.start(true);
        pickCamera();
        assertEquals(3, thumbnails().size());
        assertFalse(activity.findViewById(R.id.toolbar_bottom).isShown());

        Host.tap(thumbnails().get(0));
        // In the picking grid a tap toggles a picture's checkbox, and the bottom toolbar shows
        // only while at least one picture is checked.
        assertEquals(Arrays.asList(true, false, false), checked());
        assertTrue(activity.findViewById(R.id.toolbar_bottom).isShown());
        Host.tap(Host.all(root(), R.id.adapter_checkbox).get(0));
        assertEquals(Arrays.asList(false, false, false), checked());
        assertFalse(activity.findViewById(R.id.toolbar_bottom).isShown());

        Host.tap(Host.all(root(), R.id.adapter_header_select).get(0));
        // The first header covers only its day's a and b, so c stays unchecked, and the header's
        // label turns to "Unselect all".
        assertEquals(Arrays.asList(true, true, false), checked());
        assertEquals("Unselect all", texts(R.id.adapter_header_select).get(0));
        // Select all checks every picture, and a second tap unchecks them all.
        Host.tap(activity.findViewById(R.id.grid_select_all));
        assertEquals(Arrays.asList(true, true, true), checked());
        Host.tap(activity.findViewById(R.id.grid_select_all));
        assertEquals(Arrays.asList(false, false, false), checked());
        Host.tap(thumbnails().get(1));
        // Cancel clears a selection holding b.
        Host.tap(activity.findViewById(R.id.grid_select_cancel));
        assertEquals(Arrays.asList(false, false, false), checked());

        Host.tap(thumbnails().get(0));
        Host.tap(thumbnails().get(2));
        Host.tap(activity.findViewById(R.id.grid_select_ok));
        // The positive answer on the first dialog leads to a name dialog, and the folder is saved
        // as Trip with a and c.
        Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        Host.find(name.getWindow().getDecorView(), EditText.class).setText("Trip");
        Host.tap(name.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.findViewById(R.id.main_list_view).isShown());
        Host.runServices();
        // The row shows the folder name and its picture count, 2.
        assertEquals(Arrays.asList("Trip 2"), GalleryFoldersTest.rows(activity.findViewById(R.id.main_list_view)));

        pickCamera();
        Host.tap(thumbnails().get(0));
        Host.tap(thumbnails().get(1));
        Host.tap(activity.findViewById(R.id.grid_select_ok));
        // With an app folder present, OK offers a list of folders; tapping Trip closes that list
        // and returns to the main list.
        AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
        Host.tap(folders.getWindow().getDecorView(), "Trip");
        assertFalse(folders.isShowing());
        assertTrue(activity.findViewById(R.id.main_list_view).isShown());
        Host.runServices();
        // Adding a and b to a Trip that already holds a gives 3, not 4, so a picture already in
        // the folder is not counted twice.
        assertEquals(Arrays.asList("Trip 3"), GalleryFoldersTest.rows(activity.findViewById(R.id.main_list_view)));
    }

    @Test public void aFoldersPicturesOpenTheBrowserAndAreDeletedInSelectionMode() {
        FolderManager manager = new FolderManager(RuntimeEnvironment.getApplication());
        AppFoldersTest.saveFolder(manager, "Trip", 0, camera);
        activity = Host.start(true);
        Host.tap(activity.findViewById(R.id.folder_layout));
        assertEquals(3, thumbnails().size());
        // Until a long press, the app folder's grid has no checkboxes.
        assertTrue(Host.all(root(), R.id.adapter_checkbox).isEmpty());

        Host.tap(thumbnails().get(1));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        Host.back(activity);

        longPress(thumbnails().get(0));
        // The long press checks the pressed picture and shows the delete toolbar; that toolbar's
        // cancel leaves selection mode.
        assertEquals(Arrays.asList(true, false, false), checked());
        assertTrue(activity.findViewById(R.id.toolbar_delete).isShown());
        Host.tap(activity.findViewById(R.id.grid_select_delete_cancel));
        assertTrue(Host.all(root(), R.id.adapter_checkbox).isEmpty());

        longPress(thumbnails().get(2));
        // With c checked by the long press, the first header also checks a and b; a second tap
        // unchecks only a and b and leaves c checked.
        Host.tap(Host.all(root(), R.id.adapter_header_select).get(0));
        assertEquals(Arrays.asList(true, true, true), checked());
        Host.tap(Host.all(root(), R.id.adapter_header_select).get(0));
        assertEquals(Arrays.asList(false, false, true), checked());
        Host.tap(activity.findViewById(R.id.grid_select_delete_ok));
        Host.runServices();
        // Deleting c leaves 2 pictures in the grid, in the folder's files and in its stored count.
        assertEquals(2, thumbnails().size());
        assertEquals(2, manager.getFiles("Trip").size());
        assertEquals(2, manager.getFolders().get(0).count);

        longPress(thumbnails().get(0));
        Host.tap(activity.findViewById(R.id.grid_select_all));
        Host.tap(activity.findViewById(R.id.grid_select_delete_ok));
        // Deleting every picture removes the folder itself, and the app returns to an empty main
        // list.
        assertTrue(activity.findViewById(R.id.main_list_view).isShown());
        assertTrue(manager.getFolders().isEmpty());
        assertTrue(GalleryFoldersTest.rows(activity.findViewById(R.id.main_list_view)).isEmpty());
    }
}
