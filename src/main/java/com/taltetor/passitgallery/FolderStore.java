/*
 * Contract for folder storage: list, save, keyed map, delete and a count.
 */
package com.taltetor.passitgallery;

import java.util.ArrayList;
import java.util.HashMap;

interface FolderStore {
    ArrayList<Folder> getFolders();

    void saveFolder(Folder folder);

    HashMap<String, Folder> getFolderMap();

    void deleteFolder(Folder folder);

    int getFolderCount();

}
