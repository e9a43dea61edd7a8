/*
 * Adapter that keeps Folder records from a FolderStore in list order and supports drag reordering
 * and swipe removal, with one pending removal at a time. setFolders keeps the gallery's
 * folder-to-files map, saves each folder the store does not know yet at the next position, then
 * rereads the list. A swipe only marks a row as pending. The row is removed, marked inactive and
 * saved when another swipe, a drag or commitSelection comes. The binding methods here return 0 or
 * null, or do nothing.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class FolderListAdapter extends RecyclerView.a<RecyclerView.w>
                                implements SwipeCallback.ItemTouchListener {

    final Context context;
    HashMap<String, ArrayList<FolderItem.PictureInfo>> folderFiles;
    ArrayList<Folder> folderItems;
    /**
     * Index of the row waiting to be removed, or -1 when none is.
     */
    int selectedPosition = -1;
    private FolderStore folderRepository;

    FolderListAdapter(Context context, FolderStore repository) {
        this.context = context;
        folderRepository = repository;
        folderItems = new ArrayList<>();
    }

    /**
     * Leaves folderRepository and folderItems unset; the methods here that read them need them
     * assigned first.
     */
    FolderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int a() {
        return folderItems.size();
    }

    @Override
    public int a(int position) {
        return 0;
    }

    @Override
    public RecyclerView.w a(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void a(RecyclerView.w holder, int position) {

    }

    public void setFolders(HashMap<String, ArrayList<FolderItem.PictureInfo>> allGalleryFolders) {

        // keep all gallery folders
        folderFiles = allGalleryFolders;

        Set<String> keys = folderFiles.keySet();
        HashMap<String, Folder> thisFolderMap = folderRepository.getFolderMap();

        // New folders are numbered after the value of getFolderCount(): with 4 there, the first
        // new one gets 5. With an empty map they start at 0.
        int lastPosition = -1;
        if (!thisFolderMap.isEmpty()) {
            lastPosition = folderRepository.getFolderCount();
        }

        // only folders not stored yet are added
        for (String key: keys) {
            // Keys already stored are skipped, so a repeated call adds no folder twice; the
            // isEmpty check only saves the lookup.
            if (thisFolderMap.isEmpty() || thisFolderMap.get(key) == null) {
                    folderRepository.saveFolder(new Folder(key, ++lastPosition, true));
            }
        }

        // The list is reread from the store, so its order is whatever getFolders returns, not the
        // map's key order.
        folderItems = folderRepository.getFolders();

        c();
    }

    @Override
    public void onItemMove(int from, int to) {

        // from and to count the pending row, so the ones after it shift down once it is removed,
        // and a row dropped down onto it stops just before it.
        int pending = selectedPosition;
        commitSelection();
        if (pending != -1 && from > pending) from--;
        if (pending != -1 && (to > pending || to == pending && from < to)) to--;

        // Each step moves the row one place and saves both swapped folders. Example: from 1 to 3
        // with rows A, B, C at positions 1, 2, 3 ends as B, C, A at 1, 2, 3.
        if (from < to) {
            for (int i = from; i < to; i++) {
                folderItems.get(i).position += 1;
                folderItems.get(i + 1).position -= 1;
                Collections.swap(folderItems, i, i + 1);
                folderRepository.saveFolder(folderItems.get(i));
                folderRepository.saveFolder(folderItems.get(i + 1));
            }
        } else {
            for (int i = from; i > to; i--) {
                folderItems.get(i).position -= 1;
                folderItems.get(i - 1).position += 1;
                Collections.swap(folderItems, i, i - 1);
                folderRepository.saveFolder(folderItems.get(i));
                folderRepository.saveFolder(folderItems.get(i - 1));
            }
        }

        a(from, to);
    }

    /**
     * Soft removal: the folder stays in the store with active false and only leaves the in-memory
     * list.
     */
    void removeSelected() {
        folderItems.get(selectedPosition).active = false;
        folderRepository.saveFolder(folderItems.get(selectedPosition));
        folderItems.remove(selectedPosition);
    }

    // Removes the item currently selected for removal, if any
    public void commitSelection() {
        // selectedPosition is cleared only after the removal, because removeSelected and the call
        // after it read it.
        if (selectedPosition != -1) {
            removeSelected();
            d(selectedPosition);
            selectedPosition = -1;
        }
    }

    @Override
    public void onItemSwipe(int position) {
        // A second swipe first removes the earlier pending row, then shifts the new index down by
        // one if it came after that row. Example: pending 1 and a swipe at 4 removes row 1, and
        // the swiped row, now at 3, becomes pending.
        if (selectedPosition != -1) {
            removeSelected();
            d(selectedPosition);
            if (position > selectedPosition) {
                selectedPosition = position - 1;
            } else {
                selectedPosition = position;
            }
            c(selectedPosition);
        } else {
            selectedPosition = position;
            c(position);
        }
    }

    /**
     * Unlike removeSelected, this deletes the folder from the store outright and leaves
     * selectedPosition unchanged.
     */
    void removeAt(int index) {
        folderItems.get(index).active = false;
        folderRepository.deleteFolder(folderItems.get(index));
        folderItems.remove(index);
        c();
    }
}
