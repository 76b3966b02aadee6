/*
 * Holds one album's name, cover path and item count, and loads its media items page by page from
 * the content provider. Each subclass supplies the query filter through createSelection, which the
 * constructor calls once. loadItems reuses that filter for every page, takes the number of items
 * already held as the offset, and appends newly read valid items to the shared list.
 */
package com.zaltatro.welvanix.materialselection.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.zaltatro.welvanix.SvEnvInnerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import materialpicker.PickerLog;
import materialpicker.PickerOptions;

public abstract class AlbumItem {
    /**
     * Columns that loadItems reads from every row; subclasses return this array from
     * getProjection.
     */
    @SuppressLint("InlinedApi")
    protected static final String[] PROJECTION = new String[]{
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION,
    };

    public String name;
    public String coverPath;
    public int count;

    /**
     * Grows across loadItems calls, and its size is the offset for the next page.
     */
    public List<MaterialItem> items = new ArrayList<>();
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Starts true before any page has loaded; loadItems sets it false once a page returns fewer
     * than 1000 rows.
     */
    public boolean hasMore = true;
    private final ProviderSelection selection;

    public AlbumItem(String name, int count, String coverPath) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
        // name is assigned before this call, so a subclass selection built from name sees the
        // constructor argument.
        selection = createSelection();
    }

    protected abstract ProviderSelection createSelection();

    @SuppressLint("InlinedApi")
    public List<MaterialItem> loadItems() {
        long start = SystemClock.elapsedRealtime();

        // loads the next page of up to 1000 items after those already loaded
        Bundle extras = new Bundle();
        extras.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection.getSelection());
        extras.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selection.getSelectionArgs());
        extras.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});
        extras.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        extras.putInt(ContentResolver.QUERY_ARG_LIMIT, 1000);
        // The offset counts kept items, not rows read: after a first page of 1000 rows with 3
        // dropped by valid(), the next offset is 997.
        extras.putInt(ContentResolver.QUERY_ARG_OFFSET, items.size());

        ContentResolver contentResolver = SvEnvInnerManager.getInstance().getContext().getContentResolver();
        Cursor cursor = contentResolver.query(PickerOptions.filesUri, selection.getProjection(), extras, null);

        PickerLog.logInfo("get cursor time: " + (SystemClock.elapsedRealtime() - start) + "ms");

        // A null cursor leaves both items and hasMore unchanged.
        if (cursor == null) {
            return items;
        }

        // Counts every row read, including rows rejected by valid(), so hasMore reflects the page
        // size.
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
            MaterialItem item = new MaterialItem(path, mimeType, size, width, height, duration);
            if (item.valid()) {
                items.add(item);
            }
        }
        // Example: a page of 1000 rows leaves hasMore true, while 640 rows sets it false.
        hasMore = count == 1000;
        PickerLog.logInfo("album name: %s, get album image list, current size: %d, use time: %d", name, items.size(), SystemClock.elapsedRealtime() - start);

        return items;
    }
}
