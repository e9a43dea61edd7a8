/*
 * Mutable folder record: name, position, active flag and id; the bare constructor gives an empty
 * name, position -1 and inactive.
 */
package com.taltetor.passitgallery;

class Folder {
    public String name;
    public int position;
    public boolean active;
    public int id;

    Folder() {
        name = "";
        position = -1;
        active = false;
    }

    Folder(String folderName, int folderPosition, boolean isActive) {
        name = folderName;
        position = folderPosition;
        active = isActive;
    }
}
