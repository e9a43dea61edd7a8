/*
 * Shows a list of pictures in a sticky-header grid where several can be selected. A visible top
 * toolbar holds a select-all toggle, and a bottom toolbar's cancel button clears the selection.
 * d(Bundle) fills assets from ARG_PACKAGE, falling back to an empty list when b() is null. a(...)
 * then gives both toolbars and frameLayout to PictureGridAdapter2 before handing it assets.
 */
package com.taltetor.passitgallery;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.midetix.stickyheadergrid.tonicartos.StickyGridHeadersGridView;

import java.util.ArrayList;

public class PictureSelectionFragment extends android.support.v4.b.l
{
    private PictureGridAdapter2 adapter;
    private ArrayList<FolderItem.PictureInfo> assets;
    private Toolbar bottomToolbar;
    private FrameLayout frameLayout;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_pictures_grid, container, false);
        final StickyGridHeadersGridView gridView = rootView.findViewById(R.id.asset_grid);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // lets disable sticky functionality on android 4.4 and below
            gridView.setAreHeadersSticky(false);

        }
        // bottomToolbar and frameLayout are kept in fields so the click handlers below act on the
        // same instances the adapter received.
        bottomToolbar = rootView.findViewById(R.id.toolbar_bottom);
        bottomToolbar.setBackgroundColor(e().getColor(R.color.color_primary));
        frameLayout = rootView.findViewById(R.id.frame_layout);
        final Toolbar toolBar = rootView.findViewById(R.id.toolbar);
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setBackgroundColor(e().getColor(R.color.color_primary));
        adapter = new PictureGridAdapter2(c(), toolBar, bottomToolbar, frameLayout);
        // The column width set below uses integer division: a 1080px shorter side gives 1080/100 =
        // 10, then 10*20+10 = 210px rather than 226.
        gridView.setAdapter(adapter);

        // column width: a fifth of the shorter screen side plus 10px
        gridView.setColumnWidth(Math.min(d().getWindowManager().getDefaultDisplay().getWidth(),
                d().getWindowManager().getDefaultDisplay().getHeight()) / 100 * 20 + 10);

        adapter.setPictures(assets);
        final Button selectAllButton = toolBar.findViewById(R.id.grid_select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The label doubles as the toggle state. While it matches select_all, a press
                // selects everything, shows bottomToolbar and frameLayout and switches the label.
                // Otherwise the selection is reset and the label restored.
                if (selectAllButton.getText().equals(a(R.string.select_all))) {
                    adapter.selectAll();
                    bottomToolbar.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    selectAllButton.setText(a(R.string.unselect_all));
                } else {
                    adapter.reset();
                    selectAllButton.setText(a(R.string.select_all));
                }
            }
        });
        final Button cancelButton = bottomToolbar.findViewById(R.id.grid_select_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel resets the selection and the label but changes no toolbar visibility.
                selectAllButton.setText(a(R.string.select_all));
                adapter.reset();
            }
        });

        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The empty-list fallback means setPictures in a(...) gets a list rather than null when
        // b() is null.
        if (b() != null)
            assets = (ArrayList<FolderItem.PictureInfo>) b().getSerializable("ARG_PACKAGE");
        else
            assets = new ArrayList<>();
    }
}
