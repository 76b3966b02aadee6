/*
 * Builds the picker's album list and tracks which media the user has selected. loadAlbums puts the
 * shared RecentAlbum first, then one BucketAlbum per bucket. On legacy storage the provider groups
 * the rows and reports a count per bucket; otherwise the loader reads every row and counts them
 * itself. Selections live in an insertion-ordered map keyed by MediaItem.getKey, with 1-based
 * order numbers that are renumbered on removal. currentAlbum starts as the recent album until
 * setCurrentAlbum replaces it.
 */
package gallery.album;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.zaltatro.android.gallery.data.MediaItem;
import com.zaltatro.android.gallery.data.ProviderSelection;

import app.gallery.media.MediaFilters;
import app.picker.PickerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlbumListLoader {

    private List<AbstractMediaAlbum> albums = new ArrayList<>();
    /**
     * The LinkedHashMap keeps insertion order, so iterating it gives items in the order they were
     * picked.
     */
    private LinkedHashMap<String, SelectedMedia> selectedItems = new LinkedHashMap<>();
    private AbstractMediaAlbum allAlbum;
    private AbstractMediaAlbum currentAlbum;

    public AlbumListLoader() {
        //创建最近的相册
        allAlbum = new RecentAlbum(0, null);
        currentAlbum = allAlbum;
    }

    /**
     * After a removal the remaining entries are renumbered 1..n in pick order; with A1, B2, C3,
     * removing B gives A1, C2. Removing a key that is absent leaves the numbers as they were.
     */
    public void removeSelected(MediaItem uri) {
        selectedItems.remove(uri.getKey());

        int start = 0;
        for (SelectedMedia item : selectedItems.values()) {
            item.index = ++start;
        }
    }

    public AbstractMediaAlbum getCurrentAlbum() {
        return currentAlbum;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<MediaItem> getSelectedItems() {
        List<MediaItem> list = new ArrayList<>();
        for (SelectedMedia item : selectedItems.values()) {
            list.add(item.item);
        }
        return list;
    }

    public boolean isSelected(MediaItem item) {
        // A null item returns false instead of calling getKey.
        return item != null && selectedItems.containsKey(item.getKey());
    }

    @WorkerThread
    public List<AbstractMediaAlbum> loadAlbums(@NonNull Context context) {

        long start = SystemClock.elapsedRealtime();

        if (MediaFilters.isLegacyStorage()) {
            //图片视频
            albums.add(allAlbum);
            int mode = PickerOptions.getInstance().getSelectionMode();
            // Modes 3 and 5 match both images and videos. Any other mode uses MediaTypeSelection,
            // whose getSelectionArgs throws unless the mode is 1 or 2.
            ProviderSelection selection = (mode == 3 || mode == 5)
                    ? new AllMediaSelection()
                    : new MediaTypeSelection(mode);

            String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor cursor = context.getContentResolver().query(PickerOptions.externalUri,
                    selection.getProjection(),
                    selection.getSelection(),
                    selection.getSelectionArgs(),
                    sortOrder);
            if (cursor == null) {
                return albums;
            }

            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                // "cnt" is the COUNT(*) alias from the legacy projection, giving the number of
                // rows in this bucket's group.
                int count = cursor.getInt(cursor.getColumnIndex("cnt"));
                String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // The rows are sorted by DATE_TAKEN descending, so the recent album takes its
                // cover from the first row returned.
                if (allAlbum.coverPath == null) {
                    allAlbum.coverPath = coverPath;
                }
                AbstractMediaAlbum album = new BucketAlbum(bucketName, count, coverPath);
                albums.add(album);

                // On this path the recent album's count is the sum of the per-bucket counts.
                allAlbum.count += count;
            }

        } else {
            //图片视频
            albums.add(allAlbum);

            // Keyed by bucket name, so rows with the same name merge into one album. Insertion
            // order follows the date sort, so the bucket holding the newest item comes first.
            LinkedHashMap<String, AbstractMediaAlbum> albumLinkedHashMap = new LinkedHashMap<>();
            int mode = PickerOptions.getInstance().getSelectionMode();
            ProviderSelection selection = (mode == 3 || mode == 5)
                    ? new AllMediaSelection()
                    : new MediaTypeSelection(mode);
            String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor cursor = context.getContentResolver().query(PickerOptions.externalUri,
                    selection.getProjection(),
                    selection.getSelection(),
                    selection.getSelectionArgs(),
                    sortOrder);
            if (cursor == null) {
                return albums;
            }

            while (cursor.moveToNext()) {
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                String relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH));
                // An empty bucket display name falls back to the relative path as the album name
                // and key.
                if (TextUtils.isEmpty(bucketName)) {
                    bucketName = relativePath;
                }
                AbstractMediaAlbum album = albumLinkedHashMap.get(bucketName);
                if (album == null) {
                    album = new BucketAlbum(bucketName, 0, null);
                    albumLinkedHashMap.put(bucketName, album);
                }

                String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                if (allAlbum.coverPath == null) {
                    allAlbum.coverPath = coverPath;
                }
                // Each album's cover is its first row in the date order, which is its newest item.
                if (album.coverPath == null) {
                    album.coverPath = coverPath;
                }
                // Each row adds one to its bucket and one to the recent album, so the recent count
                // equals the number of matching rows.
                album.count++;
                allAlbum.count++;

            }
            albums.addAll(albumLinkedHashMap.values());
        }
        Log.d("Pat-PhotoSelect", "load album list: " + (SystemClock.elapsedRealtime() - start) + "ms");
        return albums;
    }

    public void addSelected(MediaItem item) {
        // The order number is one more than the current count: the first pick gets 1 and the third
        // gets 3.
        int index = selectedItems.size() + 1;
        selectedItems.put(item.getKey(), new SelectedMedia(item, index));
    }

    /**
     * Pairs a selected item with its 1-based pick order.
     */
    private static class SelectedMedia {
        MediaItem item;
        int index;

        SelectedMedia(MediaItem item, int index) {
            this.item = item;
            this.index = index;
        }

    }

    public void setCurrentAlbum(AbstractMediaAlbum item) {
        currentAlbum = item;
    }

    private static class MediaTypeSelection implements ProviderSelection {
        private final int mediaType;

        public MediaTypeSelection(int mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public String getSelection() {
            // The appended text relies on the provider wrapping the selection in parentheses. The
            // clause then reads "(media_type=? AND _size>0) GROUP BY (bucket_id)", which gives one
            // row per bucket for the COUNT(*) projection.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.Files.FileColumns.SIZE + ">0"
                    + (MediaFilters.isLegacyStorage() ? ") GROUP BY (bucket_id" : "");
            return selection;
        }

        @Override
        public String[] getSelectionArgs() {
            String mediaTypeArg;
            // Mode 1 selects images and mode 2 selects videos; any other mode throws here.
            if (mediaType == 1) {
                mediaTypeArg = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            } else if (mediaType == 2) {
                mediaTypeArg = String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            } else {
                throw new IllegalArgumentException("selection mode either ONLY_IMAGE or ONLY_VIDEO");
            }
            return new String[]{mediaTypeArg};
        }

        @Override
        public String[] getProjection() {
            // The legacy projection adds COUNT(*) AS cnt for the grouped query. The other
            // projection adds RELATIVE_PATH instead, for the empty-name fallback.
            return MediaFilters.isLegacyStorage()
                    ? new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.BUCKET_ID,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA,
                    "COUNT(*) AS cnt"}
                    : new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.BUCKET_ID,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.RELATIVE_PATH,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA};
        }
    }

    private static class AllMediaSelection implements ProviderSelection {

        @Override
        public String getSelection() {
            // The parentheses keep the OR of the two media types from binding with the size
            // condition; without them, images of size 0 would match.
            String selection =
                    "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Files.FileColumns.SIZE + ">0"
                            + (MediaFilters.isLegacyStorage() ? ") GROUP BY (bucket_id" : "");
            return selection;
        }

        @Override
        public String[] getSelectionArgs() {
            return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }

        @Override
        public String[] getProjection() {
            return MediaFilters.isLegacyStorage()
                    ? new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.BUCKET_ID,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA,
                    "COUNT(*) AS cnt"}
                    : new String[]{MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.BUCKET_ID,
                    MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.RELATIVE_PATH,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA};
        }
    }
}
