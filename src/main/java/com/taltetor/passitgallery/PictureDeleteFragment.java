/*
 * Shows one folder's pictures in a sticky-header grid whose entries can be selected. It has a top
 * toolbar with a select-all toggle and a second toolbar, deleteToolBar, inside frameLayout.
 * d(Bundle) reads a FolderItem stored under ARG_PACKAGE and loads that folder's files through
 * FolderManager into assets. a(...) later builds the views, gives both toolbars and the frame to
 * PictureGridAdapter3, and feeds it assets and the folder name, so d(Bundle) must have run first
 * or the adapter receives null.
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

public class PictureDeleteFragment extends android.support.v4.b.l
{
    private PictureGridAdapter3 adapter;
    private String folderName;
    private ArrayList<FolderItem.PictureInfo> assets;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_pictures_grid, container, false);
        final StickyGridHeadersGridView gridView = rootView.findViewById(R.id.asset_grid);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // lets disable sticky functionality on android 4.4 and below
            gridView.setAreHeadersSticky(false);
        }
        // The delete toolbar is looked up inside frameLayout, and select-all reveals the two
        // together.
        final FrameLayout frameLayout = rootView.findViewById(R.id.frame_layout);
        final Toolbar deleteToolBar = frameLayout.findViewById(R.id.toolbar_delete);
        deleteToolBar.setBackgroundColor(e().getColor(R.color.color_primary));
        final Toolbar toolBar = rootView.findViewById(R.id.toolbar);
        adapter = new PictureGridAdapter3(c(), toolBar, deleteToolBar, frameLayout);
        // The column width set below uses integer division: a 1080px shorter side gives 1080/100 =
        // 10, then 10*20+10 = 210px rather than 226, because the remainder of 80 is dropped.
        gridView.setAdapter(adapter);

        // column width: a fifth of the shorter screen side plus 10px
        gridView.setColumnWidth(Math.min(d().getWindowManager().getDefaultDisplay().getWidth(),
                d().getWindowManager().getDefaultDisplay().getHeight()) / 100 * 20 + 10);

        adapter.setPictures(assets);
        adapter.setFolderName(this.folderName);
        // The top toolbar starts hidden, and in this fragment only the cancel handler touches its
        // visibility again, hiding it once more.
        toolBar.setVisibility(View.GONE);
        toolBar.setBackgroundColor(e().getColor(R.color.color_primary));
        final Button selectAllButton = toolBar.findViewById(R.id.grid_select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button's label doubles as the toggle state. While it matches select_all, a
                // press selects everything, shows deleteToolBar and frameLayout and switches the
                // label. Any other label resets the selection and restores select_all.
                if (selectAllButton.getText().equals(a(R.string.select_all))) {
                    adapter.selectAll();
                    deleteToolBar.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    selectAllButton.setText(a(R.string.unselect_all));
                } else {
                    adapter.reset();
                    selectAllButton.setText(a(R.string.select_all));
                }
            }
        });
        final Button cancelButton = deleteToolBar.findViewById(R.id.grid_select_delete_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restoring the select_all label keeps the toggle in step with the reset, so the
                // next press selects all again.
                selectAllButton.setText(a(R.string.select_all));
                toolBar.setVisibility(View.GONE);
                adapter.reset();
            }
        });

        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // b() is not null-checked here; only the FolderItem is. With no FolderItem, folderName
        // stays null and getFiles gets null.
        FolderItem folderItem = (FolderItem) b().getParcelable("ARG_PACKAGE");
        if (folderItem != null)
            this.folderName = folderItem.name;
        // A new FolderManager is built on each call, and its list replaces any earlier assets.
        // That same list object is what a(...) later hands to the adapter.
        assets = new FolderManager(c()).getFiles(this.folderName);
    }
}
