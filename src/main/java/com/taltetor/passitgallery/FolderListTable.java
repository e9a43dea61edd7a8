/*
 * Maps Folder records to rows of the folder_list table and back, on top of FolderDatabaseHelper,
 * from which the query helpers, hasRows, invalidPosition and the database come. Writes go through
 * toContentValues and reads through readFolder, which looks each column up by name. The single-row
 * read closes its cursor itself; the list and map reads close theirs after the loop, including
 * when no rows came back.
 */
package com.taltetor.passitgallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

class FolderListTable extends FolderDatabaseHelper {

    public FolderListTable(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Every insert and update here uses tableName, set right after the superclass constructor.
        tableName = "folder_list";
    }

    private ContentValues toContentValues(Folder folder) {
        ContentValues values = new ContentValues();
        values.put("foldername",  folder.name);
        values.put("position", folder.position);
        // The boolean is stored as given; readFolder treats any non-zero stored value as active.
        values.put("isactive", folder.active);
        return values;
    }

    private Folder readFolderAndClose(Cursor cursor) {
        Folder folder = readFolder(cursor);
        cursor.close();
        return folder;
    }

    private Folder readFolder(Cursor cursor) {
        Folder folder = new Folder();
        folder.id = cursor.getInt(cursor.getColumnIndex("id"));
        folder.name = cursor.getString(cursor.getColumnIndex("foldername"));
        folder.position = cursor.getInt(cursor.getColumnIndex("position"));
        folder.active = cursor.getInt(cursor.getColumnIndex("isactive")) != 0;
        return folder;
    }

    /**
     * Reads the id from the row the cursor holds after hasRows; the cursor is closed on both
     * paths.
     */
    public int findFolderId(String name) {
        Cursor cursor = rawQuery(folderQuery(name));

        // Returns invalidPosition when no folder has that name.
        if (hasRows(cursor)) {
            Folder row = readFolderAndClose(cursor);
            return row.id;
        }

        cursor.close();
        return invalidPosition;
    }

    public ArrayList<Folder> getActiveFolders() {

        ArrayList<Folder> rows = new ArrayList<>();

        Cursor cursor = queryActive();

        // Each row the cursor visits becomes a Folder; an empty result gives an empty list.
        if (hasRows(cursor)) {
            do {
                Folder row = readFolder(cursor);
                rows.add(row);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return rows;
    }


    public void insertFolder(Folder item) {
        SQLiteDatabase db = getWritableDatabase();
        // toContentValues carries no id, so the new row's id is not taken from the item.
        db.insert(tableName, null, toContentValues(item));
    }

    public void updateFolder(Folder item, int id) {
        SQLiteDatabase db = getWritableDatabase();
        // Overwrites the name, position and active flag of the row with the given id; item.id
        // itself is not used.
        db.update(tableName, toContentValues(item), "id = ? ", new String[] { Integer.toString(id) } );
    }

    public HashMap<String, Folder> getFolderMap() {

        HashMap<String, Folder> map = new HashMap<>();

        Cursor cursor = queryAll();

        if (hasRows(cursor)) {
            do {
                Folder row = readFolder(cursor);
                // Keyed by name, so if two rows share a name, the one read last wins.
                map.put(row.name, row);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return map;
    }
}
