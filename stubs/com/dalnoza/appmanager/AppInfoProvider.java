// Stand-in for the app-manager app's provider (content://com.dalnoza.appmanager/app_info), which
// is another program: one in-memory table of each app's environment, read and written by
// app.env.Environment. Selections are of the form "column=?", as the app writes them.
package com.dalnoza.appmanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every app_info row in memory for this process, and query, update and delete all go through
 * one matcher that compares a single column with the first selection argument.
 */
public class AppInfoProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : matching(selection, selectionArgs)) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(selection, selectionArgs);
        for (ContentValues row : found) row.putAll(values);
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(selection, selectionArgs);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/app_info";
    }

    private List<ContentValues> matching(String selection, String[] args) {
        List<ContentValues> found = new ArrayList<>();
        // A selection "x=?" compares column x with args[0], and a null selection matches every
        // row.
        String column = selection == null ? null : selection.replace("=?", "").trim();
        for (ContentValues row : rows) {
            if (column == null || args[0].equals(row.getAsString(column))) found.add(row);
        }
        return found;
    }
}
