package com.taltetor.passitgallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition that shrinks the pages next to the current one to at least 95% and fades them
 * toward 85% opacity.
 */
class DepthPageTransformer implements ViewPager.g {
    @Override
    public void a(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Pages outside [-1,1] are reset so a recycled page does not keep a partial scale or fade.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(0.95F, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between 0.95 and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(0.85F + (scaleFactor - 0.95F) / (1 - 0.95F) * (1 - 0.85F));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }
}
