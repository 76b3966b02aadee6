/*
 * Base class for a picker album that pages media rows from the content provider into a growing
 * in-memory list. Each subclass supplies a ProviderSelection through createSelection, which the
 * constructor calls once and keeps for every load. loadItems queries with that selection,
 * newest-modified first, 1000 rows per call, starting at the current list size. It appends the
 * rows and updates hasMore.
 */
package gallery.album;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import androidx.annotation.NonNull;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.ProviderSelection;

import app.picker.PickerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 抽象的Album对象
 */
public abstract class AbstractMediaAlbum {

    private final ProviderSelection selection;
    /**
     * Shared column set returned by the subclass selections; DURATION is included so video rows
     * carry a length.
     */
    public static final String[] PROJECTION = {
        FileColumns._ID,
        FileColumns.DATA,
        FileColumns.MIME_TYPE,
        FileColumns.WIDTH,
        FileColumns.HEIGHT,
        FileColumns.SIZE,
        FileColumns.DURATION
    };
    public String name;
    public String coverPath;
    public int count;
    public List<MediaItem> mediaItems = new ArrayList<>();
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Starts true before any load; only loadItems changes it.
     */
    public boolean hasMore = true;

    public AbstractMediaAlbum(String name, int count, String coverPath) {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;

        // createSelection runs inside this constructor after name, count and coverPath are
        // assigned. A subclass implementation may read these, but not its own fields, which are
        // not yet initialized.
        selection = createSelection();
    }

    public abstract ProviderSelection createSelection();

    @SuppressLint("InlinedApi")
    public List<MediaItem> loadItems(@NonNull Context context) {

        Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection.getSelection());
        queryArgs.putStringArray(
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selection.getSelectionArgs());
        queryArgs.putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Files.FileColumns.DATE_MODIFIED});
        queryArgs.putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
        // The offset is the number of items already loaded, so the second call skips the first
        // 1000 rows and appends the next page.
        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1_000); // limit 1000 item
        queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, mediaItems.size()); // offset

        Cursor cursor = context.getContentResolver().query(PickerOptions.externalUri,
                selection.getProjection(),
                queryArgs,
                null);

        // A null cursor returns the list unchanged and leaves hasMore as it was.
        if (cursor == null) return mediaItems;

        int items = 0;
        while (cursor.moveToNext()) {
            items++;

            long id = cursor.getLong(cursor.getColumnIndex(FileColumns._ID));

            Uri uri = ContentUris.withAppendedId(PickerOptions.externalUri, id);

            // getColumnIndex returns -1 for a column missing from the projection; duration is then
            // stored as -1 rather than read.
            mediaItems.add(new MediaItem(uri
                    , cursor.getString(cursor.getColumnIndex(FileColumns.DATA))
                    , cursor.getString(cursor.getColumnIndex(FileColumns.MIME_TYPE))
                    , cursor.getLong(cursor.getColumnIndex(FileColumns.SIZE))
                    , cursor.getInt(cursor.getColumnIndex(FileColumns.WIDTH))
                    , cursor.getInt(cursor.getColumnIndex(FileColumns.HEIGHT))
                    , cursor.getColumnIndex(FileColumns.DURATION) == -1 ? -1 : cursor.getLong(cursor.getColumnIndex(FileColumns.DURATION))
            ));
        }

        // hasMore is true only when a full page came back: 1000 rows gives true and 999 gives
        // false. A total that is an exact multiple of 1000 needs one more call, which returns no
        // rows.
        hasMore = items == 1_000;
        return mediaItems;
    }
}
