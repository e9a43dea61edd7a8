/*
 * Lists the folders from the static FoldersFragment.folders map so the user can check them,
 * through a SelectFolderListAdapter backed by a FolderRepository. The repository is created each
 * time a builds the view and is closed in q. The list shows whatever that shared map holds when
 * the view is built, so it relies on FoldersFragment's loader having filled it first.
 */
package com.taltetor.passitgallery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *     This fragment allows users to select(check) folders from the systems Gallery.
 */

public class FolderSelectionFragment extends android.support.v4.b.l {
    private FolderRepository folderRepository;

    public FolderSelectionFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_folder_selection, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.folder_selection_list);
        // A new repository is made on every view build, and q closes the latest one, so creation
        // and closing must stay paired.
        folderRepository = new FolderRepository(c());
        // FoldersFragment.folders stays null until that fragment's first background load finishes,
        // so before then the adapter receives null.
        recyclerView.setAdapter(new SelectFolderListAdapter(FoldersFragment.folders, c(), folderRepository));
        recyclerView.setHasFixedSize(true); // improve performance
        recyclerView.setLayoutManager(new LinearLayoutManager(c())); // list view, not grid
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(e().getColor(R.color.color_primary));

        return rootView;
    }

    @Override
    public void q() {
        folderRepository.close();
        super.q();
    }
}
