/*
 * Wraps one SelectedFolderDatabaseHelper opened on MyFolderList.db and offers folder and file-path
 * operations to the adapters. Most methods forward to a single helper call. saveFolder chooses
 * between update and insert by looking up the name's id, swapFolders exchanges two stored
 * positions, and deleteFolder removes both the folder row and its paths. PictureGridAdapter2
 * closes its own instance when its picker is dismissed.
 */
package com.taltetor.passitgallery;

import android.content.Context;

import java.util.ArrayList;

public class FolderManager {

    private final SelectedFolderDatabaseHelper db;

    FolderManager(Context context) {
        db = new SelectedFolderDatabaseHelper(context, "MyFolderList.db", null, 1);
    }

    public String getPreviewPath(String folderName) {
        return db.getLatestPath(folderName);
    }

    public void close() {
        db.close();
    }

    public void saveFolder(FolderItem folder) {
        // Works as an upsert by name: a known name updates that row, and an unknown one is
        // inserted.
        int folderId = db.getId(folder.name);
        if (folderId != db.invalidPosition) {
            db.updateFolder(folder, folderId);
        } else {
            db.insert(folder);
        }
    }

    public void swapFolders(FolderItem folder1, FolderItem folder2) {
        // Positions and ids are read back from the database, not from the items; each item gets
        // the other's stored position before both are written, so stored 2 and 5 become 5 and 2.
        int pos1 = db.getPosition(folder1.name);
        int pos2 = db.getPosition(folder2.name);
        int id1 = db.getId(folder1.name);
        int id2 = db.getId(folder2.name);
        folder1.position = pos2;
        folder2.position = pos1;
        db.updatePosition(folder1, id1);
        db.updatePosition(folder2, id2);
    }

    public void decrementCount(String folderName, int count) {
        db.decrementCount(folderName, count);
    }

    public void removeFile(String folderName, FolderItem.PictureInfo info) {
        db.removePath(folderName, info);
    }

    public void saveFiles(String name, ArrayList<FolderItem.PictureInfo> files) {
        db.addPaths(name, files);
    }

    public ArrayList<FolderItem> getFolders() {
        return db.getFolders();
    }

    public ArrayList<FolderItem.PictureInfo> getFiles(String folderName) {
        return db.getPaths(folderName);
    }

    public int getFolderCount() {
        return db.getMaxPosition();
    }

    public void deleteFolder(String name) {
        // The folder row goes first, then its paths.
        db.deleteByFolderName(name);
        db.deleteFolderPaths(name);
    }
}
