package com.taltetor.passitgallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: serves the pictures under the folder given as -Dgallery=FOLDER, starts
 * MainActivity, grants storage access as the user would, waits for the gallery, then prints the
 * window's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test public void start() throws Exception {
        // Without -Dgallery, a "gallery" folder under the working directory is used.
        File folder = new File(System.getProperty("gallery", "gallery"));
        Host.serveGallery(folder);
        MainActivity activity = Host.start(true);
        View root = Host.root(activity);
        // The gallery's tab is the pager's second page, built beside the first: both are printed.
        for (String text : Host.texts(root)) {
            System.out.println("text: " + text);
        }
        // The bitmap matches the window's root size; native graphics mode makes the drawing give
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
