/*
 * Shared SQLite base for the folder tables: onCreate builds all three tables in one database, and
 * each subclass chooses which table the common queries and deletes use by setting tableName. Reads
 * go through rawQuery on the readable database and writes through the writable one. hasRows both
 * checks for a first row and moves onto it, so callers read columns right after a true result. A
 * version change drops every table and recreates them, discarding all stored rows.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class FolderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Sentinel meaning no matching row; subclasses return it from their lookups.
     */
    public final int invalidPosition = -1;

    /**
     * Null until a subclass constructor assigns it; every query string below interpolates it, so
     * it must be set before any query runs.
     */
    String tableName;

    FolderDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    // Quotes a value as an SQL string literal, doubling embedded single quotes
    static String quoteLiteral(String value) {
        // Example: it's becomes 'it''s'; a null value becomes the literal 'null' through
        // String.valueOf.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private String maxPositionQuery() {
        // SQLite returns the bare position column from the row that holds the maximum, so both
        // columns carry the same number.
        return String.format("select position, max(position) from %s", tableName);
    }

    boolean hasRows(Cursor cursor) {
        return cursor != null && cursor.moveToFirst();
    }

    public void deleteByFolderName(String foldername) {

        SQLiteDatabase db = getWritableDatabase();

        // Removes every row with that folder name; no match simply removes nothing.
        db.delete(tableName, "foldername = ? ", new String[]{foldername});
    }

    public int getMaxPosition() {
        String query = maxPositionQuery();
        Cursor c = rawQuery(query);

        // An empty table still yields one row whose position is SQL NULL; that counts as
        // invalidPosition.
        try {
            if (hasRows(c) && !c.isNull(c.getColumnIndex("position")))
                return c.getInt(c.getColumnIndex("position"));
            else
                return this.invalidPosition;
        } finally {
            c.close();
        }
    }

    String folderQuery(String folderName) {
        return "select * from " + tableName + " where foldername=" + quoteLiteral(folderName);
    }

    Cursor queryAll() {
        String query = String.format("select * from %s order by position asc", tableName);
        return rawQuery(query);
    }

    Cursor rawQuery(String query) {
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(query, null);
    }

    Cursor queryActive() {
        String query = String.format("select * from %s where isactive=1 order by position asc", tableName);
        return rawQuery(query);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // when DB is created, create table
        String sql = "create table folder_list( "
                + " id integer primary key autoincrement, "
                + " foldername text, "
                + " position integer, "
                + " isactive boolean)";
        // All three tables are created together, so any helper that opens a fresh database file
        // gets the complete schema.
        db.execSQL(sql);
        sql = "create table selected_folder_list( "
                + " id integer primary key autoincrement, "
                + " foldername text, "
                + " position integer, "
                + " count integer)";

        db.execSQL(sql);

        sql = "create table selected_folder_paths( "
                + " id integer primary key autoincrement, "
                + " foldername text, "
                + " path text, "
                + " date integer)";

        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table and rebuilds, so all folders and paths are lost whenever the version
        // changes.
        String sql = "DROP TABLE IF EXISTS folder_list";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS selected_folder_list";
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS selected_folder_paths";
        db.execSQL(sql);
        onCreate(db);
    }

}
