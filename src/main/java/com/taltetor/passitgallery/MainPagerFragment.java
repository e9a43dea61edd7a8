/*
 * Hosts the two top-level tabs, a MainFragment and a FoldersFragment, in a ViewPager, and styles
 * the toolbar and tab strip in a. The toolbar's settings item is routed to MainActivity's
 * preferences screen. MainPagerAdapter creates both tab fragments once in its constructor and
 * returns those same instances for their positions. Its Parcelable-returning a yields null and
 * a(Parcelable, ClassLoader) is empty, so the adapter saves and restores nothing itself.
 */
package com.taltetor.passitgallery;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MainPagerFragment extends android.support.v4.b.l implements Toolbar.c {
    private ViewPager pager;

    public MainPagerFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_screen_slide_pager, container, false);
        pager = rootView.findViewById(R.id.main_pager);

        // Each view build creates a new adapter, and with it new MainFragment and FoldersFragment
        // instances.
        final MainPagerAdapter adapter = new MainPagerAdapter(g());
        pager.setAdapter(adapter);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(e().getColor(R.color.color_primary));
        toolbar.a(R.menu.menu);
        toolbar.setOnMenuItemClickListener(this); // handle clicks on the Toolbar menu items
        //Sliding Tab
        PagerSlidingTabStrip main_pager_header = rootView.findViewById(R.id.main_pager_header);
        main_pager_header.setShouldExpand(true); // tabs fill the whole width
        main_pager_header.setBackgroundColor(e().getColor(R.color.color_primary));
        main_pager_header.setViewPager(pager);
        main_pager_header.setTextColor(e().getColor(R.color.text_tab));
        main_pager_header.setIndicatorHeight(5);

        d().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // allow the screen to turn off after some time

        return rootView;
    }

    @Override
    public boolean a(MenuItem item) {
        // Only the settings item is handled here; every other id falls through to super.a_.
        switch (item.getItemId()) {
            case R.id.menu_settings:
                // The cast assumes the result of d() is a MainActivity.
                MainActivity main = (MainActivity) d();
                main.showScreen(Screen.SCREEN_PREFERENCES);
                return true;
        }
        return super.a_(item);
    }

    /**
     * The adapter for the two tabs in this MainPagerFragment.
     */
    private class MainPagerAdapter extends android.support.v4.b.v {
        /**
         * Index in this list is the tab position: 0 is the main list and 1 is the folders list.
         */
        private final ArrayList<TabItem> tabs = new ArrayList<>();

        public MainPagerAdapter(android.support.v4.b.q fm) {
            super(fm);

            tabs.add(new TabItem(new MainFragment(), MainPagerFragment.this.a(R.string.main)));
            tabs.add(new TabItem(new FoldersFragment(), MainPagerFragment.this.a(R.string.folders)));
        }

        @Override
        public Parcelable a() {
            return null;
        }

        @Override
        public void a(Parcelable state, ClassLoader loader) {
        }

        @Override
        public android.support.v4.b.l a(int position) {
            // Returns the stored instance rather than a new one; a position outside 0 to 1 throws
            // IndexOutOfBoundsException.
            return tabs.get(position).fragment;
        }

        @Override
        public int b() {
            return tabs.size();
        }

        @Override
        public CharSequence b(int position) {
            return tabs.get(position).title;
        }

        private class TabItem {
            public final android.support.v4.b.l fragment;
            public final String title;

            public TabItem(android.support.v4.b.l fragment, String title) {
                this.fragment = fragment;
                this.title = title;
            }
        }
    }
}
