/*
 * Stores selected folders in selected_folder_list (name, position, picture count) and, through the
 * inner helper, their picture paths in selected_folder_paths with a date per path. Every path
 * operation on the outer helper opens a new inner helper on MyFolderList.db version 1, makes one
 * call and closes it. Reading paths also prunes them: a row whose file is gone is deleted and its
 * folder's count is decremented, so getPaths can change both tables. Lookups by name use the first
 * matching row and return invalidPosition when none matches.
 */
package com.taltetor.passitgallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.io.File;
import java.util.ArrayList;

class SelectedFolderDatabaseHelper extends FolderDatabaseHelper {
    private final Context context;

    public SelectedFolderDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Set here so the inherited queries and delete act on selected_folder_list.
        tableName = "selected_folder_list";
        // Kept so each path operation can open its own inner helper.
        this.context = context;
    }

    private ContentValues toContentValues(FolderItem f) {
        // id is left out, so an insert gets the next autoincrement id and an update keeps the
        // row's existing id.
        ContentValues values = new ContentValues();
        values.put("foldername", f.name);
        values.put("position", f.position);
        values.put("count", f.count);
        return values;
    }

    /**
     * Expects the cursor to be on a row already, as it is after a true hasRows; closes the cursor
     * after reading.
     */
    private FolderItem readFolderAndClose(Cursor cursor) {
        FolderItem f = readFolder(cursor);
        cursor.close();
        return f;
    }

    private FolderItem readFolder(Cursor cursor) {
        FolderItem f = new FolderItem();
        f.id = cursor.getInt(cursor.getColumnIndex("id"));
        f.name = cursor.getString(cursor.getColumnIndex("foldername"));
        f.position = cursor.getInt(cursor.getColumnIndex("position"));
        f.count = cursor.getInt(cursor.getColumnIndex("count"));
        return f;
    }

    /**
     * Returns every row ordered by position ascending; an empty result never opens the loop.
     */
    public ArrayList<FolderItem> getFolders() {
        ArrayList<FolderItem> result = new ArrayList<FolderItem>();

        Cursor c = queryAll();
        // hasRows also places the cursor on the first row, which the loop reads before advancing.
        boolean isEof = !hasRows(c);
        FolderItem f;
        while (!isEof) {

            f = readFolder(c);
            result.add(f);
            if (!c.moveToNext()) {
                isEof = true;
            }
        }
        c.close();
        return result;
    }

    public ArrayList<PictureInfo> getPaths(String foldername) {

        // A separate path helper is opened on the same database file for this single call and
        // closed right after.
        SelectedPathDatabaseHelper pathdb = new SelectedPathDatabaseHelper(context, "MyFolderList.db", null, 1);
        ArrayList<PictureInfo> result = pathdb.getPaths(foldername);
        pathdb.close();
        return result;
    }


    /**
     * Does not check for an existing row with the same name, so two calls add two rows.
     */
    public void insert(FolderItem f) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = toContentValues(f);
        db.insert(tableName, null, values);
    }

    public void updateFolder(FolderItem f, int id) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = toContentValues(f);
        // Overwrites name, position and count of the row with that id.
        db.update(tableName, values, "id = ? ", new String[]{Integer.toString(id)});
    }


    public void decrementCount(String folderName, int decCount) {
        SQLiteDatabase db = getWritableDatabase();
        String query = folderQuery(folderName);
        // Reads the stored count first; example: a count of 7 with decCount 2 writes 5.
        Cursor c = rawQuery(query);

        if (hasRows(c)) {
            FolderItem f = readFolderAndClose(c);
            ContentValues values = new ContentValues();
            values.put("count", f.count - decCount);
            // The new value goes to every row with this name, though it was computed from the
            // first row only.
            db.update(tableName, values, "foldername = ? ", new String[]{(folderName)});
        } else {
            c.close();
        }

    }

    public void removePath(String folderName, PictureInfo p) {
        SelectedPathDatabaseHelper pathdb = new SelectedPathDatabaseHelper(context, "MyFolderList.db", null, 1);
        pathdb.deletePath(folderName, p);
        pathdb.close();
    }


    public void addPaths(String folderName, ArrayList<PictureInfo> pictures) {
        SelectedPathDatabaseHelper pathdb = new SelectedPathDatabaseHelper(context, "MyFolderList.db", null, 1);
        // Each picture is matched by folder and path, so re-adding a path updates its date instead
        // of adding another row.
        for (PictureInfo path : pictures) {
            pathdb.upsertPath(folderName, path);
        }
        pathdb.close();

    }

    /**
     * update position of id
     */
    public void updatePosition(FolderItem f, int id) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only position changes; name and count stay as stored.
        values.put("position", f.position);

        db.update(tableName, values, "id = ? ", new String[]{Integer.toString(id)});
    }


    public String getLatestPath(String foldername) {
        SelectedPathDatabaseHelper pathdb = new SelectedPathDatabaseHelper(context, "MyFolderList.db", null, 1);
        // null when the folder has no path rows.
        String path = pathdb.getLatestPath(foldername);
        pathdb.close();

        return path;
    }

    /**
     * search for folder name and return id
     */
    public int getId(String folderName) {

        // Stays invalidPosition when no row has this folder name.
        int folderId = invalidPosition;
        String query = folderQuery(folderName);
        Cursor c = rawQuery(query);

        if (hasRows(c)) {
            // When several rows share the name, the id of the first returned row is used.
            FolderItem f = readFolderAndClose(c);
            folderId = f.id;
        } else {
            c.close();
        }
        return folderId;
    }

    /**
     * @param folderName find position of foldername
     * @return position (invalidPosition if not found)
     */
    public int getPosition(String folderName) {
        int result = invalidPosition;

        String query = folderQuery(folderName);
        Cursor c = rawQuery(query);

        if (hasRows(c)) {

            FolderItem f = readFolderAndClose(c);
            result = f.position;
        } else {
            c.close();
        }

        return result;
    }


    public void deleteFolderPaths(String foldername) {

        SelectedPathDatabaseHelper pathdb = new SelectedPathDatabaseHelper(context, "MyFolderList.db", null, 1);
        // Removes every path row of the folder; the folder's own row and count in
        // selected_folder_list are left untouched.
        pathdb.deleteFolderPaths(foldername);
        pathdb.close();

    }


    /**
     * Inner class so readPath can reach the outer helper's decrementCount.
     */
    public class SelectedPathDatabaseHelper extends FolderDatabaseHelper {


        public SelectedPathDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            // Set so the inherited queries act on selected_folder_paths.
            tableName = "selected_folder_paths";
        }

        private ContentValues toContentValues(String foldername, String path, long timestamp) {

            ContentValues values = new ContentValues();

            values.put("foldername", foldername);
            values.put("path", path);
            values.put("date", timestamp);

            return values;
        }

        /**
         * Returns null when the file no longer exists, and at that point deletes this path row and
         * lowers the folder's count in the outer helper's table, selected_folder_list, by one.
         */
        private PictureInfo readPath(Cursor cursor) {

            String picturePath = cursor.getString(cursor.getColumnIndex("path"));

            if (!new File(picturePath).exists()) {
                String folderName = cursor.getString(cursor.getColumnIndex("foldername"));
                // The row is matched by folder and path; deletePath ignores the 0 date in this
                // temporary PictureInfo.
                deletePath(folderName, new PictureInfo(picturePath, 0, true));
                // Example: a folder with count 5 whose stored file was removed drops to 4 the
                // first time its paths are read.
                SelectedFolderDatabaseHelper.this.decrementCount(folderName, 1);

                return null;
            } else
                return new PictureInfo(picturePath, cursor.getLong(cursor.getColumnIndex("date")),
                true);
        }

        private int readId(Cursor cursor) {
            return cursor.getInt(cursor.getColumnIndex("id"));
        }

        public int findId(String foldername, String path) {
            String query = findQuery(foldername, path);

            // Stays invalidPosition when no row matches both folder and path.
            int id = invalidPosition;

            Cursor c = rawQuery(query);

            if (hasRows(c)) {
                // Only the first matching row's id is read.
                id = readId(c);
            }
            c.close();
            return id;
        }

        public ArrayList<PictureInfo> getPaths(String foldername) {

            ArrayList<PictureInfo> result = new ArrayList<PictureInfo>();

            String query = pathsQuery(foldername);
            Cursor c = rawQuery(query);

            PictureInfo p;
            // Rows arrive newest first, as ordered by pathsQuery.
            if (hasRows(c)) {

                boolean isEof = false;

                while (!isEof) {
                    // readPath may delete the current row and return null; such entries are
                    // skipped, so 3 rows with one missing file give 2 pictures.
                    p = readPath(c);

                    if(p !=null)
                        result.add(p);

                    if (!c.moveToNext()) {
                        isEof = true;
                    }
                }

            }
            c.close();
            return result;
        }


        public void updatePath(int id, String foldername, String path, long timestamp) {

            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = toContentValues(foldername, path, timestamp);

            // Rewrites folder, path and date of the row with this id.
            db.update(tableName, values, "id = ? ", new String[]{Integer.toString(id)});
        }

        public void upsertPath(String foldername, PictureInfo photo) {
            int id = findId(foldername, photo.path);
            // A known folder-and-path pair is updated in place and a new pair is inserted, so
            // paths added only through this method stay one row per pair.
            if (id != invalidPosition) {
                updatePath(id, foldername, photo.path, photo.dateAdded);
            } else {
                insertPath(foldername, photo.path, photo.dateAdded);
            }
        }

        public void insertPath(String foldername, String path, long timestamp) {

            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = toContentValues(foldername, path, timestamp);
            db.insert(tableName, null, values);
        }


        //return all rows matching both foldername and path
        String findQuery(String foldername, String path) {
            return "select * from " + tableName + " where foldername=" + quoteLiteral(foldername) + " and path=" + quoteLiteral(path);

        }


        public boolean deletePath(String foldername, PictureInfo pi) {
            SQLiteDatabase db = getWritableDatabase();

            String selQuery = "foldername=? and path=?";
            int ret = db.delete(tableName, selQuery, new String[]{foldername, pi.path});
            // true when at least one row was removed.
            return ret > 0;
        }


        public String getLatestPath(String foldername) {

            // The query returns every path of the folder; only the first, newest one is read.
            String query = latestPathQuery(foldername);
            Cursor c = rawQuery(query);

            try {
                if (hasRows(c)) {
                    // The first row is the newest by date.
                    return c.getString(c.getColumnIndex("path"));
                }
                return null;
            } finally {
                c.close();
            }
        }


        String pathsQuery(String foldername) {
            return "select * from " + tableName + " where foldername=" + quoteLiteral(foldername) + " order by date desc";
        }

        //paths matching foldername, newest first
        String latestPathQuery(String foldername) {
            return "select path from " + tableName + " where foldername=" + quoteLiteral(foldername) + " order by date desc";
        }

        public boolean deleteFolderPaths(String foldername) {

            SQLiteDatabase db = getWritableDatabase();
            String selQuery = "foldername=?";
            int ret = db.delete(tableName, selQuery, new String[]{foldername});
            // false when the folder had no path rows.
            return ret > 0;
        }
    }
}
