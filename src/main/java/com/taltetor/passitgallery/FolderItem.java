/*
 * Holds one folder's id, name, list position and file count, can be written to and rebuilt from a
 * Parcel, and orders folders by position. The Parcel constructor reads fields in the order
 * writeToParcel writes them, so the two must change together. PictureInfo is the Serializable
 * record for one file: its path, the date it was added and a checked flag.
 */
package com.taltetor.passitgallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FolderItem implements Parcelable, Comparable {

    public int id;
    public String name;
    public int position;
    public int count;

    /**
     * Position -1 sorts before any folder at position 0 or later.
     */
    FolderItem() {
        this.name = "";
        this.position = -1;
        this.count = 0;
    }

    private FolderItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        position = in.readInt();
        count = in.readInt();
    }

    FolderItem(String name, int position, int count) {
        this.name = name;
        this.position = position;
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeInt(count);
    }

    /**
     * Rebuilds items through the private Parcel constructor so a written item reads back with the
     * same four fields.
     */
    public static final Parcelable.Creator<FolderItem> CREATOR = new Parcelable.Creator<FolderItem>() {
        public FolderItem createFromParcel(Parcel in) {
            return new FolderItem(in);
        }

        public FolderItem[] newArray(int size) {
            return new FolderItem[size];
        }
    };

    public static class PictureInfo implements Serializable {
        public final String path;
        public final long dateAdded;
        final boolean checked;

        PictureInfo(String path, long dateAdded, boolean checked) {
            this.path = path;
            this.dateAdded = dateAdded;
            this.checked = checked;
        }
    }

    /**
     * Uses < and > rather than subtraction, so extreme positions cannot overflow; for example, 2
     * against 5 gives -1, and equal positions give 0.
     */
    public int comparePosition(FolderItem folder) {
        if (position < folder.position) return -1;
        else if (position > folder.position) return 1;
        else return 0;
    }

    @Override
    public int compareTo(Object other) {
        // The unchecked cast throws ClassCastException for anything but a FolderItem, and a null
        // argument throws NullPointerException.
        return comparePosition((FolderItem) other);
    }
}
