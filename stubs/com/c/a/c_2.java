// Stand-in for the image loader: decodes the picture file, scaled down to the view's size, and
// shows it in the view.
package com.c.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class c_2 {
    private String path;

    /** The loader for a context. */
    public static c_2 b(Context context) {
        return new c_2();
    }

    /** Names the picture file. */
    public c_2 a(String path) {
        this.path = path;
        return this;
    }

    /** Loads the picture file into the view. */
    public void a(ImageView view) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(view.getWidth(), 256);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
