// Stand-in for the device's MediaStore images provider: serves the picture files found under a
// folder, each picture's folder name as its bucket and its file time as its date.
package gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Differs from MediaStore in two ways: each id is a picture's place in a sorted walk of the
 * folder, so ids shift when files change, and every write throws.
 */
public class GalleryProvider extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private final File folder;

    public GalleryProvider(File folder) {
        this.folder = folder;
    }

    @Override public boolean onCreate() {
        return true;
    }

    private static boolean isPicture(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"));
    }

    private static void collect(File dir, List<File> pictures) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, pictures);
            } else if (isPicture(file)) {
                pictures.add(file);
            }
        }
    }

    private static Object[] row(long id, File file) {
        return new Object[] {id, file.lastModified(), file.getAbsolutePath(), file.getParentFile().getName()};
    }

    /** Rows of every picture, ordered as "column [ASC|DESC]" asks; selection is not supported. */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                  String sortOrder) {
        List<File> pictures = new ArrayList<>();
        collect(folder, pictures);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            rows.add(row(i + 1, pictures.get(i)));
        }
        if (sortOrder != null) {
            // Only a leading column name and an optional ASC or DESC are read, and an unknown
            // column keeps the walk's order. MediaStore takes a full SQL ORDER BY clause.
            String[] order = sortOrder.trim().split("\\s+");
            final int column = Arrays.asList(COLUMNS).indexOf(order[0]);
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            if (column >= 0) {
                rows.sort(new Comparator<Object[]>() {
                    @Override public int compare(Object[] a, Object[] b) {
                        return sign * ((Comparable) a[column]).compareTo(b[column]);
                    }
                });
            }
        }
        String[] names = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] values : rows) {
            Object[] out = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                int column = Arrays.asList(COLUMNS).indexOf(names[i]);
                // A column not served here comes back null, where MediaStore rejects an unknown
                // column.
                out[i] = column >= 0 ? values[column] : null;
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override public String getType(Uri uri) {
        return "image/*";
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the gallery is read from its folder");
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the gallery is read from its folder");
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the gallery is read from its folder");
    }
}
