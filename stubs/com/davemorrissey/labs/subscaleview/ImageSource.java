// Stand-in for the zoom view's image source: names a picture file.
package com.davemorrissey.labs.subscaleview;

public final class ImageSource {
    final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    /** The picture file at a path. */
    public static ImageSource b(String path) {
        return new ImageSource(path);
    }
}
