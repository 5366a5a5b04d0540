/*
 * Host stand-in for the system's MediaStore provider (authority "media"), over SQLite: insert,
 * query and delete for external/file, external/images/media and external/video/media, with an
 * optional row id at the end. Deleting a row deletes its file too.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its rows in an in-memory SQLite database, so they last only as long as this provider
 * object, unlike the platform MediaStore, whose index persists on the device.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, _display_name TEXT, mime_type TEXT, media_type INTEGER,"
                + " date_added INTEGER, datetaken INTEGER, orientation INTEGER, _size INTEGER,"
                + " width INTEGER, height INTEGER, duration INTEGER)");
        return true;
    }

    /** The media type that the Uri's table stands for, or 0 for every file. */
    private static int mediaType(Uri uri) {
        String table = uri.getPathSegments().get(1);
        if (table.equals("images")) {
            return FileColumns.MEDIA_TYPE_IMAGE;
        }
        return table.equals("video") ? FileColumns.MEDIA_TYPE_VIDEO : 0;
    }

    /** The row id at the end of the Uri, or -1. */
    private static long rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String last = segments.get(segments.size() - 1);
        return last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder where = new StringBuilder("1");
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) {
                for (String a : selectionArgs) {
                    args.add(a);
                }
            }
        }
        if (mediaType(uri) != 0) {
            where.append(" AND media_type = ?");
            args.add(String.valueOf(mediaType(uri)));
        }
        if (rowId(uri) >= 0) {
            where.append(" AND _id = ?");
            args.add(String.valueOf(rowId(uri)));
        }
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (mediaType(uri) != 0) {
            row.put("media_type", mediaType(uri));
        }
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<String>();
        String where = where(uri, selection, selectionArgs, args);
        String[] whereArgs = args.toArray(new String[0]);
        Cursor cursor = db.query("files", new String[] {"_data"}, where, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(0) != null) {
                new File(cursor.getString(0)).delete();
            }
        }
        cursor.close();
        return db.delete("files", where, whereArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row and always reports 0 in this stub, unlike the platform MediaStore
        // provider, which updates the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every Uri in this stub, whereas the platform MediaStore provider answers
        // with a MIME type for its media Uris.
        return null;
    }
}
