/*
 * Shows a list of pictures stored under ARG_PACKAGE in a sticky-header grid and opens the picture
 * browser when one is tapped. d(Bundle) stores the list in pictures. a(...) builds the grid,
 * registers this fragment for clicks and long clicks, and gives that same list to
 * PictureGridAdapter. A 1080px shorter screen side yields a column width of 1080/100*20+10 =
 * 210px, because integer division drops the remainder.
 */
package com.taltetor.passitgallery;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.midetix.stickyheadergrid.tonicartos.StickyGridHeadersGridView;

import java.util.ArrayList;

public class PictureGridFragment extends android.support.v4.b.l implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ArrayList<FolderItem.PictureInfo> pictures;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_pictures_grid, container, false);
        final StickyGridHeadersGridView gridView = rootView.findViewById(R.id.asset_grid);
        final PictureGridAdapter adapter = new PictureGridAdapter(c());
        gridView.setAdapter(adapter);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // lets disable sticky functionality on android 4.4 and below
            gridView.setAreHeadersSticky(false);
        }
        // column width: a fifth of the shorter screen side plus 10px
        gridView.setColumnWidth(Math.min(d().getWindowManager().getDefaultDisplay().getWidth(),
                d().getWindowManager().getDefaultDisplay().getHeight()) / 100 * 20 + 10);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        adapter.setPictures(pictures);
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // The cast is unchecked and the result is not null-checked, so a missing entry leaves
        // pictures null for both the adapter and the click handler.
        pictures = (ArrayList<FolderItem.PictureInfo>) b().getSerializable("ARG_PACKAGE");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainActivity) c()).showScreenWithPictures(Screen.SCREEN_PICTURE_BROWSER, pictures, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false reports the long press as unhandled, and nothing else is done with it
        // here.
        return false;
    }
}
