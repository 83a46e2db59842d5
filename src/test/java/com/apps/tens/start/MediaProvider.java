/*
 * Answers MediaStore image queries from the files on external storage, so the app's picture lists
 * show whatever files a test puts there. query walks the storage tree with collect and sorts by
 * modification time. It then fills one row per file, putting each requested column into the cursor
 * in the caller's order. Writes are accepted and ignored.
 */
package com.apps.tens.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media provider, as the host part holds it: lists the pictures on the device's storage
 * (PNG and JPEG files under the external storage), newest first, with the columns asked for. Other
 * media (video, audio) the device holds none of.
 */
public class MediaProvider extends ContentProvider {

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(columns);
        // A uri without an "images" path segment gets an empty cursor that still has the requested
        // columns.
        if (!uri.getPathSegments().contains("images")) return cursor;
        List<File> pictures = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), pictures);
        // Newest first, by modification time.
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int id = 0; id < pictures.size(); id++) {
            File f = pictures.get(id);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Known columns get file values; any other column, such as the id, gets the row
                // index plus one, so the newest picture is 1.
                switch (columns[i]) {
                    case MediaStore.Images.Media.DATA: row[i] = f.getPath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                    // Only the last extension is dropped: "a.b.jpg" becomes "a.b".
                    case MediaStore.Images.Media.TITLE: row[i] = f.getName().replaceFirst("\\.[^.]*$", ""); break;
                    case MediaStore.Images.Media.SIZE: row[i] = f.length(); break;
                    // lastModified is in milliseconds; the column is in seconds.
                    case MediaStore.Images.Media.DATE_ADDED: row[i] = f.lastModified() / 1000; break;
                    // The parent path's String hash, as text, so every picture in one folder
                    // shares a bucket id.
                    case MediaStore.Images.Media.BUCKET_ID: row[i] = String.valueOf(f.getParent().hashCode()); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = f.getParentFile().getName(); break;
                    default: row[i] = id + 1;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, which then adds nothing.
        if (files == null) return;
        for (File f : files) {
            // Recurses into subfolders; a file matches when its name ends in .png, .jpg or .jpeg,
            // in any case.
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().matches("(?i).*\\.(png|jpe?g)")) out.add(f);
        }
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    /**
     * Inserts, deletes and updates change nothing and report nothing changed.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
