/*
 * Keeps the picker's album list, the current album and the ordered selection, and builds the album
 * list from one content provider query. Selections are keyed by path in insertion order, each with
 * a 1-based index that removeItem renumbers. The static PickerState.selectedCount is moved in step
 * by addItem, removeItem and setSelectedItems. loadAlbums puts the all-media album first, then one
 * BucketAlbum per bucket, counting rows itself from API 29 and reading a grouped count column
 * below that.
 */
package com.zaltatro.welvanix.materialselection.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.zaltatro.welvanix.SvEnvInnerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pickerstate.PickerState;
import materialpicker.PickerOptions;

public class MaterialSelector {
    /**
     * loadAlbums appends to this list without clearing it, so each call adds another full set of
     * albums.
     */
    private List<AlbumItem> albums = new ArrayList<>();
    /**
     * Keyed by path; LinkedHashMap keeps insertion order, which the 1-based indices follow.
     */
    private LinkedHashMap<String, SelectedEntry> selectedItems = new LinkedHashMap<>();
    /**
     * Starts with count 0 and a null cover; loadAlbums fills in both from the query rows.
     */
    private AlbumItem allMediaAlbum = new AllMediaAlbum(0,null);
    private AlbumItem currentAlbum;

    public MaterialSelector() {
        currentAlbum = allMediaAlbum;
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void removeItem(MaterialItem item) {
        // Renumbers every remaining entry from 1, e.g. removing the second of three makes the
        // third one index 2; the shared counter is decremented whether or not the path was
        // selected.
        selectedItems.remove(item.getPath());

        int index = 0;
        for (SelectedEntry entry : selectedItems.values()) {
            entry.index = ++index;
        }
        PickerState.selectedCount--;
    }

    public AlbumItem getCurrentAlbum() {
        return currentAlbum;
    }

    /**
     * Returns the 1-based selection position, or 0 when item is null or not selected.
     */
    public int getItemIndex(MaterialItem item) {
        if (item != null) {
            SelectedEntry entry = selectedItems.get(item.getPath());
            if (entry != null) {
                return entry.index;
            }
        }
        return 0;
    }

    public int getSelectedCount() {
        // Takes the larger of the shared static counter and this selector's own map size.
        return Math.max(PickerState.selectedCount, selectedItems.size());
    }

    public@NonNull
    List<MaterialItem> getSelectedItems() {
        List<MaterialItem> list =new ArrayList<>();
        for (SelectedEntry selectedEntry :selectedItems.values()) {
            list.add(selectedEntry.item);
        }
        return list;
    }

    public boolean isSelected(MaterialItem item) {
        if (item != null) {
            return selectedItems.containsKey(item.getPath());
        }
        return false;
    }

    @WorkerThread
    public List<AlbumItem> loadAlbums() {
        long start = SystemClock.elapsedRealtime();

        albums.add(allMediaAlbum);
        ProviderSelection selection;
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 3) {
            selection = new MixedSelection();
        } else {
            // Every mode other than 3 goes to ModeSelection, whose getSelectionArgs throws unless
            // the mode is 1 or 2.
            selection = new ModeSelection(mode);
        }
        ContentResolver contentResolver = SvEnvInnerManager.getInstance().getContext().getContentResolver();
        Cursor cursor = contentResolver.query(PickerOptions.filesUri,
                selection.getProjection(), selection.getSelection(), selection.getSelectionArgs(), "datetaken DESC");

        // A null cursor still returns the list with the all-media album already added.
        if (cursor == null) {
            return albums;
        }

        if (isAndroidQ()) {
            // Q and above reject GROUP BY in the selection, so buckets are counted here
            Map<String, AlbumItem> bucketAlbumMap = new HashMap<>();
            int allCount = 0;
            // Each row is one file: a bucket's first row creates its album with count 1 and that
            // row's path as cover, and later rows raise the count. Example: rows in buckets A, B,
            // A give A 2, B 1 and allCount 3.
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                if (bucketAlbumMap.get(bucketId) != null) {
                    bucketAlbumMap.get(bucketId).count++;
                } else {
                    String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (allMediaAlbum.coverPath == null) {
                        allMediaAlbum.coverPath = path;
                    }
                    bucketAlbumMap.put(bucketId, new BucketAlbum(bucketDisplayName, 1, path));
                }
                allCount++;
            }
            allMediaAlbum.count = allCount;
            // HashMap iteration order is unspecified, so the bucket albums are not ordered by
            // recency.
            Set<String> it = bucketAlbumMap.keySet();
            for (String key : it) {
                albums.add(bucketAlbumMap.get(key));
            }
        } else {
            // Each row here is one bucket group with its COUNT(*) value, and the all-media count
            // is the sum of those group counts.
            while (cursor.moveToNext()) {
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                if (allMediaAlbum.coverPath == null) {
                    allMediaAlbum.coverPath = path;
                }
                albums.add(new BucketAlbum(bucketDisplayName, count, path));
                allMediaAlbum.count += count;
            }
        }

        Log.d("Robin-PhotoSelect","load album list: " + (SystemClock.elapsedRealtime() - start)+"ms");
        return albums;
    }

    public void addItem(MaterialItem item) {
        // A new entry gets the next 1-based index, e.g. the third selection gets 3.
        int index = selectedItems.size() + 1;
        selectedItems.put(item.getPath(), new SelectedEntry(item, index));
        PickerState.selectedCount++;
    }

    public void setCurrentAlbum(AlbumItem currentAlbum) {
        this.currentAlbum = currentAlbum;
    }

    /**
     * Replaces the selection with items in list order and resets the shared counter to the
     * resulting map size, so a duplicate path counts once.
     */
    public void setSelectedItems(List<MaterialItem> items) {
        selectedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedItems.put(items.get(i).getPath(), new SelectedEntry(items.get(i), selectedItems.size() + 1));
        }
        PickerState.selectedCount = selectedItems.size();
    }

    /**
     * Pairs a selected item with its 1-based position in the selection.
     */
    private static class SelectedEntry {
        MaterialItem item;
        int index;

        SelectedEntry(MaterialItem item, int index) {
            this.item = item;
            this.index = index;
        }
    }

    /**
     * Album query filter for the single-type modes; its selection and projection change with the
     * API level.
     */
    private static class ModeSelection implements ProviderSelection {
        private final int mode;

        public ModeSelection(int mode) {
            this.mode = mode;
        }

        @Override
        public String getSelection() {
            // below Q the GROUP BY is smuggled in through the selection's closing parenthesis
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0" + (isAndroidQ() ? "" : ") GROUP BY (bucket_id");
        }

        @Override
        public String[] getSelectionArgs() {
            String[] selectionArgs;
            if (mode == 2) {
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
            } else if (mode == 1) {
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
            } else {
                throw new IllegalArgumentException("selection mode either ONLY_IMAGE or ONLY_VIDEO");
            }
            return selectionArgs;
        }

        @Override
        public String[] getProjection() {
            String[] projection;
            if (isAndroidQ()) {
                projection = new String[]{
                        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA
                };
            } else {
                projection = new String[]{
                        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA, "COUNT(*) AS count"
                };
            }
            return projection;
        }
    }

    /**
     * Same grouping as ModeSelection, with two placeholders bound to the image and video types.
     */
    private static class MixedSelection implements ProviderSelection {
        @Override
        public String getSelection() {
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
                    + MediaStore.MediaColumns.SIZE + ">0" + (isAndroidQ() ? "" : ") GROUP BY (bucket_id");
        }

        @Override
        public String[] getSelectionArgs() {
            String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
            return selectionArgs;
        }

        @Override
        public String[] getProjection() {
            String[] projection;
            if (isAndroidQ()) {
                projection = new String[]{
                        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA
                };
            } else {
                projection = new String[]{
                        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA, "COUNT(*) AS count"
                };
            }
            return projection;
        }
    }
}
