/*
 * Shows one gallery item: newInstance stores a path and a picture flag under two keys, d reads
 * them back into fields, and a builds the view from them. For a picture it inflates a zoomable,
 * tiled SubsamplingScaleImageView with a back button, and tapping the image toggles that button.
 * Otherwise it inflates a plain ImageView and hands it and the path to the c_2 call chain. The
 * back button is kept in a field so that both the image's click listener and n can change its
 * visibility.
 */
package com.taltetor.passitgallery;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c.a.c_2;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 *         The fragment responsible for showing the picture or video.
 */

public class BrowserSlideFragment extends android.support.v4.b.l {
    private String path;
    /**
     * Boxed Boolean that is unboxed by the if in a, so d must have set it before a runs, or that
     * test throws NullPointerException.
     */
    private Boolean picture;
    private FloatingActionButton backButton;

    public BrowserSlideFragment() {
    }

    /**
     * Stores both values under "ARG_PAGE_PATH" and "ARG_PAGE_PICTURE", the same keys d reads back;
     * a null picture throws when putBoolean unboxes it.
     */
    public static BrowserSlideFragment newInstance(String path, Boolean picture) {
        BrowserSlideFragment fragment = new BrowserSlideFragment();
        final Bundle args = new Bundle();
        args.putString("ARG_PAGE_PATH", path);
        args.putBoolean("ARG_PAGE_PICTURE", picture);
        fragment.b(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // true selects the layout with the back button, and false selects a single ImageView; on
        // false backButton is never assigned, which is why n checks it for null.
        if (picture) {
            rootView = (CoordinatorLayout) inflater.inflate(R.layout.fragment_browser_slide, container, false);
            backButton = rootView.findViewById(R.id.back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result of d() is cast to MainActivity, so the back click only works when
                    // that cast holds.
                    MainActivity main = (MainActivity) d();
                    main.onBack();
                }
            });
            final SubsamplingScaleImageView imageView = rootView.findViewById(R.id.imageView);
            imageView.setParallelLoadingEnabled(true);
            imageView.setMinimumTileDpi(80); // to not load a very big image, use something smaller
            imageView.setImage(ImageSource.b(path != null ? path : null)); // load the image from the passed path
            imageView.setOnClickListener(new View.OnClickListener() { // on click, change the visibility of the back button
                @Override
                public void onClick(View v) {
                    // Toggles the button: GONE becomes VISIBLE, while both VISIBLE and INVISIBLE
                    // become GONE.
                    if (backButton.getVisibility() == View.GONE)
                        backButton.setVisibility(View.VISIBLE);
                    else
                        backButton.setVisibility(View.GONE);
                }
            });
        } else {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_browser_slide_video, container, false);
            rootView = imageView;
            c_2.b(c()).a(path).a(imageView);
        }

        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Reads the keys written by newInstance; getBoolean returns false for a missing key, so a
        // fragment built without newInstance takes the non-picture branch in a.
        path = b().getString("ARG_PAGE_PATH");
        picture = b().getBoolean("ARG_PAGE_PICTURE");
    }

    @Override
    public void n() {
        super.n();
        // Only pages built in the picture branch own a back button; the others skip this.
        if (backButton != null)
            backButton.setVisibility(View.GONE); // hide the back button for the next pictures
    }
}
