/*
 * Full-screen picture browser: a ViewPager with one BrowserSlideFragment page per picture, built
 * from a list and a start index passed as arguments. d reads the list under ARG_PACKAGE and the
 * index under ARG_PACKAGE_SECOND. a inflates the layout and wires the pager to the adapter, and m
 * moves the pager to the start index. m dereferences pager, so a must have run before it. The
 * adapter reads pictures each time it builds a page, so d must have filled it before any page is
 * requested.
 */
package com.taltetor.passitgallery;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.util.ArrayList;

public class BrowserFragment extends android.support.v4.b.l {

    private ViewPager pager;
    private BrowserPagerAdapter pagerAdapter;
    private ArrayList<PictureInfo> pictures;
    private int startIndex;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_browser, container, false);

        pager = root.findViewById(R.id.pager);
        pagerAdapter = new BrowserPagerAdapter(g());
        pager.setAdapter(pagerAdapter);
        pager.a(false, new DepthPageTransformer());
        // Keeps up to five pages on each side of the current one alive, so nearby slides are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(5);

        pager.a(new ViewPager.f() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void a(int position) {

            }

            // Only this callback does any work: it asks the adapter for the page at the current
            // item and, when one comes back, calls n on it.
            @Override
            public void b(int state) {
                android.support.v4.b.l fragment = (android.support.v4.b.l) pagerAdapter.a(pager, pager.getCurrentItem());
                if (fragment != null) {
                    fragment.n();
                }
            }
        });
        return root;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        pictures = (ArrayList<PictureInfo>) b().getSerializable("ARG_PACKAGE");
        startIndex = b().getInt("ARG_PACKAGE_SECOND");
    }

    @Override
    public void m() {
        super.m();

        pager.setCurrentItem(startIndex);
    }

    private class BrowserPagerAdapter extends android.support.v4.b.v {
        public BrowserPagerAdapter(android.support.v4.b.q fm) {
            super(fm);
        }

        @Override
        public void a(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable a() {
            return null;
        }

        @Override
        public android.support.v4.b.l a(int position) {

            // Each slide gets the picture's path and checked flag; position runs from 0 to
            // pictures.size() - 1, the count b reports.
            String path = pictures.get(position).path;
            Boolean isChecked = pictures.get(position).checked;

            return BrowserSlideFragment.newInstance(path, isChecked);
        }

        @Override
        public int b() {
            return pictures.size();
        }
    }
}
