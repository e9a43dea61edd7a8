/*
 * Checks the full-screen picture browser that opens from the Folders tab's picture grid. Before
 * each test, four PNGs are written to Camera one second apart, the activity starts with storage
 * granted, the Folders tab and its folder are tapped, and the second grid item is opened. The
 * tests then swipe the ViewPager, tap images and press Back. They check the pager's current item,
 * the page scale, whether the back button is shown, and the window's full-screen flag.
 */
package com.taltetor.passitgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The full-screen browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Rule public TemporaryFolder gallery = new TemporaryFolder();
    private MainActivity activity;

    @Before public void openTheSecondPicture() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            // Picture i is dated i seconds before now and filled with 0x111111 times i+1, so the
            // four files differ in both date and colour.
            Host.picture(new File(gallery.getRoot(), "Camera"), i + ".png", now - i * 1000, 0x111111 * (i + 1));
        }
        Host.serveGallery(gallery.getRoot());
        activity = Host.start(true);
        Host.tap(Host.root(activity), "Folders");
        Host.tap(activity.findViewById(R.id.folder_layout));
        // Index 1 of the shown adapter_item views is the second grid cell, so the pager is
        // expected to open on item 1.
        Host.tap(Host.all(Host.root(activity), R.id.adapter_item).get(1));
    }

    static boolean fullScreen(MainActivity activity) {
        // Only the FLAG_FULLSCREEN bit is tested, so other window flags don't change the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page at offset k from the current item sits k pager widths across. With current
            // item 1 and a 1080-wide pager, page 2 is the child whose left edge is 1080; if no
            // child matches, the method returns null.
            if (page.getLeft() == (position - pager.getCurrentItem()) * pager.getWidth()) {
                return page;
            }
        }
        return null;
    }

    @Test public void showsThePicturesFromTheTappedOneAndSwipesPageByPage() {
        ViewPager pager = activity.findViewById(R.id.pager);
        assertTrue(fullScreen(activity));
        assertEquals(1, pager.getCurrentItem());
        SubsamplingScaleImageView image = page(pager, 1).findViewById(R.id.imageView);
        assertNotNull(image.getDrawable());
        // The next page is expected at scale 0.95 while it is off to the side, and at 1 once it
        // becomes current.
        assertEquals(0.95f, page(pager, 2).getScaleX(), 0.001f);

        // A leftward drag of half the pager width moves to the next item; the two rightward drags
        // that follow go back from 2 to 0.
        Host.swipe(pager, -pager.getWidth() / 2f, 0, 0);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1f, page(pager, 2).getScaleX(), 0.001f);
        Host.swipe(pager, pager.getWidth() / 2f, 0, 0);
        Host.swipe(pager, pager.getWidth() / 2f, 0, 0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test public void aTapTogglesTheBackButtonWhichReturnsAsBackDoes() {
        ViewPager pager = activity.findViewById(R.id.pager);
        View page = page(pager, 1);
        View back = page.findViewById(R.id.back_button);
        assertFalse(back.isShown());
        // Each tap on the image toggles the back button between shown and hidden.
        Host.tap(page.findViewById(R.id.imageView));
        assertTrue(back.isShown());
        Host.tap(page.findViewById(R.id.imageView));
        assertFalse(back.isShown());

        Host.tap(page.findViewById(R.id.imageView));
        // The back button closes the browser, showing the grid again and leaving full screen.
        Host.tap(back);
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());
        assertFalse(fullScreen(activity));

        // Opening the fourth grid item puts the pager at item 3, and the Back key is then expected
        // to give the same result as the button.
        Host.tap(Host.all(Host.root(activity), R.id.adapter_item).get(3));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        Host.back(activity);
        assertTrue(activity.findViewById(R.id.asset_grid).isShown());
        assertFalse(fullScreen(activity));
    }
}
