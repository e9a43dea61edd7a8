// Stand-in for the zoomable image view: shows the picture file fitted to the view; taps reach
// its click listener.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {
    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(ImageSource source) {
        // Decodes the whole file at once here, with no tiling or zoom.
        setImageBitmap(BitmapFactory.decodeFile(source.path));
    }

    public void setParallelLoadingEnabled(boolean enabled) {
    }

    public void setMinimumTileDpi(int dpi) {
    }
}
