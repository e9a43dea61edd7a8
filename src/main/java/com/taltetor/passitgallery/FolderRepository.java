/*
 * Implements FolderStore on a FolderListTable opened on MyFolderList.db at version 1, passing each
 * call through to that table. saveFolder decides between update and insert by first looking the
 * folder up by name.
 */
package com.taltetor.passitgallery;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderRepository implements FolderStore {
    private final FolderListTable database;

    FolderRepository(Context context) {
        database = new FolderListTable(context, "MyFolderList.db", null, 1);
    }

    @Override
    public ArrayList<Folder> getFolders() {
        return database.getActiveFolders();
    }

    @Override
    public void saveFolder(Folder folder) {
        // An unknown name yields invalidPosition and is inserted; a known name rewrites that row
        // by its id.
        int id = database.findFolderId(folder.name);
        if (id != database.invalidPosition) {
            database.updateFolder(folder, id);
        } else {
            database.insertFolder(folder);
        }
    }

    @Override
    public HashMap<String, Folder> getFolderMap() {
        return database.getFolderMap();
    }

    @Override
    public void deleteFolder(Folder folder) {
        database.deleteByFolderName(folder.name);
    }

    @Override
    public int getFolderCount() {
        // Returns getMaxPosition's result, the highest stored position, not a number of rows.
        return database.getMaxPosition();
    }

    public void close() {
        database.close();
    }
}
