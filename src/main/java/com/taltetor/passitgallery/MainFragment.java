/*
 * Shows the main folder list through FolderAdapter2, backed by a FolderManager, and rebuilds it
 * whenever a broadcast with the action "com.taltetor.passitgallery" arrives. The receiver is
 * registered in m and unregistered in n. n also commits the adapter's selection and saves the
 * scroll position into a static Bundle, which m reapplies. The floating button asks MainActivity
 * for the folder selection screen, and q closes the FolderManager created in a.
 */
package com.taltetor.passitgallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainFragment extends android.support.v4.b.l {
    private final String stateKey = "KEY_RECYCLER_STATE_MAIN";
    /**
     * Uses adapter and recyclerView, so it relies on a having assigned both before any broadcast
     * is delivered.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() { // BroadcastReceiver for updating the folder list
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the data, then sets the same adapter again so the list rebuilds its rows
            // from the reloaded folders.
            adapter.loadFolders();

            recyclerView.invalidate();
            recyclerView.setAdapter(adapter);
        }
    };
    private FolderAdapter2 adapter;
    private FolderManager folderManager;
    /**
     * Static, so the scroll position outlives this instance; n writes it and m reads it.
     */
    private static Bundle savedState;
    private RecyclerView recyclerView;

    public MainFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        folderManager = new FolderManager(c());

        FloatingActionButton fab = rootView.findViewById(R.id.add_main_button); // fab for adding folders
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MainActivity main = (MainActivity) d();
                main.showScreen(Screen.SCREEN_PICTUR_FOLDERS_SELECTION);
            }
        });

        recyclerView = rootView.findViewById(R.id.main_list_view);

        adapter = new FolderAdapter2(c(), folderManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true); // improve performance because the size isn't changing
        recyclerView.setLayoutManager(new LinearLayoutManager(c())); // list view, instead of grid
        recyclerView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                adapter.commitSelection();
                super.a(recyclerView, newState);
            }
        });

        SwipeCallback swipeCallback = new SwipeCallback(adapter);
        android.support.v7.widget.a.a helper = new android.support.v7.widget.a.a(swipeCallback);
        helper.a(recyclerView);

        return rootView;
    }

    @Override
    public void m() {
        super.m();

        // Any sender of the refresh broadcast must use exactly this action string.
        this.d().registerReceiver(this.refreshReceiver, new IntentFilter("com.taltetor.passitgallery")); // get notified about changes

        if (savedState != null) {
            Parcelable state = savedState.getParcelable(stateKey); // restore scroll position
            recyclerView.getLayoutManager().a(state);
        }
    }

    @Override
    public void n() {
        super.n();

        // Commits any pending selection before the receiver is dropped and the state is saved.
        adapter.commitSelection();
        // Must stay paired with the registration in m, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        d().unregisterReceiver(this.refreshReceiver); // stop listening to changes
        savedState = new Bundle();
        Parcelable state = recyclerView.getLayoutManager().c(); // save RecyclerView's scroll position
        savedState.putParcelable(stateKey, state);
    }

    @Override
    public void q() {
        // Closes the manager created when the view was built.
        folderManager.close();
        super.q();
    }
}
