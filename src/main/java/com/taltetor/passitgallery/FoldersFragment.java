/*
 * Builds the folder list by querying MediaStore for all external images, newest first, on a
 * background task. The task streams each row as a BucketItem, addEntries groups these by bucket
 * name into loadedFolders, and onPostExecute publishes the finished map to the static folders
 * field and to the adapter. The scroll position is saved into a static Bundle in n and reapplied
 * in m and again after loading, because the list can still be empty when m runs. Swipes go through
 * SwipeCallback, and each scroll state change commits the adapter's selection.
 */
package com.taltetor.passitgallery;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *    The fragment, that is responsible for loading all folders in the Phone's Gallery. All those
 * folders are then shown in the second tab of the MainPagerFragment.
 */

public class FoldersFragment extends android.support.v4.b.l {
    /**
     * Shared with FolderSelectionFragment. It is null until the first load completes, and each
     * later load replaces it with a new map.
     */
    public static HashMap<String, ArrayList<FolderItem.PictureInfo>> folders;
    /**
     * Static, so the saved scroll position outlives this fragment instance; only the most recent
     * state is kept.
     */
    private static Bundle savedState;
    private final String stateKey = "KEY_RECYCLER_STATE_FOLDERS";
    private FolderListAdapter2 adapter;
    /**
     * Collects the results of one load; loadFolders replaces it with an empty map before starting
     * each task.
     */
    private HashMap<String, ArrayList<FolderItem.PictureInfo>> loadedFolders;
    private RecyclerView recyclerView;
    private FolderRepository folderRepository;

    public FoldersFragment() {
    }

    private void loadFolders() {
        loadedFolders = new HashMap<>();
        new LoadFoldersTask().execute(); // load the folders in an async task
    }

    private void addEntries(BucketItem... entries) {
        for (BucketItem entry : entries) {
            // The first image seen for a bucket creates that bucket's list. Rows arrive newest
            // first, so every list stays in descending date order. A null bucket name is a valid
            // HashMap key, so such images group together under null.
            if (loadedFolders.get(entry.bucket) == null) {
                loadedFolders.put(entry.bucket, new ArrayList<FolderItem.PictureInfo>());
            }
            loadedFolders.get(entry.bucket).add(entry.image);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_folders, container, false);
        recyclerView = rootView.findViewById(R.id.rv);

        // Starting the task before adapter is assigned works because onPostExecute, the only task
        // step that uses adapter, runs on the UI thread after this method has returned.
        loadFolders();

        folderRepository = new FolderRepository(c());
        adapter = new FolderListAdapter2(c(), folderRepository);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(c())); // list view, not grid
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
        // On a freshly built view the list may still be empty here, so onPostExecute applies the
        // same saved state again once the folders arrive.
        if (savedState != null) {
            Parcelable state = savedState.getParcelable(stateKey);
            recyclerView.getLayoutManager().a(state);
        }
    }

    @Override
    public void n() {
        super.n();
        // A fresh Bundle on every call, so only the latest position survives.
        savedState = new Bundle();
        Parcelable state = recyclerView.getLayoutManager().c();
        savedState.putParcelable(stateKey, state);
    }

    @Override
    public void q() {
        // Closes the repository created when the view was built.
        folderRepository.close();
        super.q();
    }

    /**
     * Async task for loading all the folders from the systems Gallery.
     */
    private class LoadFoldersTask extends AsyncTask<Object, BucketItem, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC"; // sort by date taken, from latest to oldest
            // Asks for external images ordered newest first; a null cursor leaves the map empty,
            // and onPostExecute still publishes it.
            Cursor imagecursor = d().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, orderBy);

            if (imagecursor != null) {
                // false means no rows, and the cursor is still closed below.
                if (imagecursor.moveToFirst()) {
                    int image_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // path to picture
                    int date_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN); // date taken
                    int bucket_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME); // bucket name

                    do {
                        long dateTaken = imagecursor.getLong(date_column_index);
                        String filePath = imagecursor.getString(image_column_index);
                        String bucket = imagecursor.getString(bucket_column_index);

                        // Each row is published separately; AsyncTask delivers it to
                        // onProgressUpdate on the UI thread, so loadedFolders is only written
                        // there and never from this background thread.
                        this.publishProgress(new BucketItem(bucket, new FolderItem.PictureInfo(filePath, dateTaken, true)));
                    } while (imagecursor.moveToNext());
                }

                imagecursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Publishes the completed map, then restores the scroll position that m could not
            // apply while the list was empty.
            folders = loadedFolders;
            adapter.setFolders(folders);

            if (savedState != null) {
                Parcelable state = savedState.getParcelable(stateKey);
                recyclerView.getLayoutManager().a(state);
            }
        }

        @Override
        public void onProgressUpdate(BucketItem[] progress) {
            publishEntries(progress);
        }

        public void publishEntries(final BucketItem... items) {
            addEntries(items);
        }
    }

    /**
     * Pairs one picture with its bucket name so that both travel through publishProgress as a
     * single progress value.
     */
    private static class BucketItem {
        public final FolderItem.PictureInfo image;
        public final String bucket;

        public BucketItem(String bucket, FolderItem.PictureInfo image) {
            this.image = image;
            this.bucket = bucket;
        }
    }
}
