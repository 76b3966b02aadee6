/*
 * Queries the MediaStore for every non-empty image on the external volume, newest first by
 * DATE_TAKEN, and turns the rows into a list of albums headed by a synthetic recent album that
 * counts all images. On API 29 and above the query returns one row per image, and loadAlbums
 * groups the rows by bucket name itself. Below that, the query text makes the database group by
 * bucket and return a COUNT(*) on each row. The recent album object is shared state: loadAlbums
 * fills in its cover and count, and getRecentAlbum returns that same object.
 */
package app.recordplay;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.segue.entity.PhotoAlbumEntity;

import app.context2.AppState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumPhotoLoader {

    /**
     * Result list that loadAlbums appends to and returns; it is the same list object on every
     * call.
     */
    private List<PhotoAlbumEntity> albums = new ArrayList<>();
    /**
     * Synthetic album covering all images; loadAlbums sets its type to the total image count and
     * its coverPath to the first row's path when none is set yet.
     */
    private PhotoAlbumEntity recentAlbum = new PhotoAlbumEntity("最近图片", 0, null, true);
    /**
     * Content URI for the external volume's Files table, which holds all media types, hence the
     * MEDIA_TYPE filter in the selection.
     */
    public static final Uri EXTERNAL_FILES_URI = MediaStore.Files.getContentUri("external");

    /**
     * Alias of recentAlbum, the very same object, so getRecentAlbum sees the cover and count
     * written by loadAlbums.
     */
    private PhotoAlbumEntity recentAlbumCover = recentAlbum;

    /**
     * 取路径所在目录，仅当该目录为应用图片目录时返回，否则返回空串
     */
    private String extractAlbumDir(String path) {
        // Null or empty paths give an empty album name instead of reaching the substring call.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Cuts at the last '/', e.g. "/sdcard/Pictures/a.jpg" gives "/sdcard/Pictures"; a match
        // below needs GlobalEnv.IMAGE_DIR in the same form, without a trailing slash.
        String albumDirWithPackageName =  path.substring(0, path.lastIndexOf("/"));
        if (TextUtils.equals(albumDirWithPackageName, GlobalEnv.IMAGE_DIR)) {
            return albumDirWithPackageName;
        }
        return "";
    }

    /**
     * True on API 29 and later, where AlbumQuery skips the GROUP BY text and loadAlbums groups the
     * rows in Java.
     */
    public static boolean supportsScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Builds the query pieces; each method checks the same API level, so the projection and the
     * selection agree on whether rows are grouped.
     */
    private static class AlbumQuery {
        public String[] getProjection() {
            if (supportsScopedStorage()) {
                return new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.BUCKET_ID,
                        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATA,
                };
            } else {
                // The older form adds an aggregate column that the else branch of loadAlbums reads
                // back as "count".
                return new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.BUCKET_ID,
                        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATA,
                        "COUNT(*) AS count"
                };
            }
        }

        /**
         * Matches image rows whose size is above zero; the image media type is bound from
         * getSelectionArgs as the single '?' argument.
         */
        public String getSelection() {
            // Below API 29 the text appends ") GROUP BY (bucket_id", relying on the provider to
            // wrap the selection in parentheses: the added ')' closes that group and the
            // provider's own closing ')' ends the grouping clause, giving one row per bucket.
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0" + (supportsScopedStorage() ? "" : ") GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID);
        }

        public String[] getSelectionArgs() {
            return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        }
    }

    /**
     * Returns the shared recent album; its count and cover are only filled in once loadAlbums has
     * run.
     */
    public PhotoAlbumEntity getRecentAlbum() {
        return this.recentAlbumCover;
    }

    /**
     * Performs a blocking content query, so it must be called off the main thread.
     */
    @WorkerThread
    public List<PhotoAlbumEntity> loadAlbums() {
        // The recent album always comes first, so even a null cursor returns a list that holds it.
        albums.add(recentAlbum);

        AlbumQuery albumQuery = new AlbumQuery();
        Cursor cursor = AppState.getContext().getContentResolver().query(EXTERNAL_FILES_URI,
                                                                                          albumQuery.getProjection(),
                                                                                          albumQuery.getSelection(),
                                                                                          albumQuery.getSelectionArgs(),
                                                                                          MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return albums;
        }

        if (supportsScopedStorage()) {
            // Keyed by bucket name, not bucket id, so two buckets with the same display name merge
            // into one album.
            Map<String, PhotoAlbumEntity> temp = new HashMap<>();
            int recentCount = 0; // 最近图片个数
            // Rows arrive newest first, so the first row seen for a bucket supplies that album's
            // cover, and the very first row overall supplies the recent album's cover.
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));

                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                // 没有BUCKET_DISPLAY_NAME时，从路径中取相册目录
                boolean unknownBucketName = false;
                // Falls back to the directory name; rows outside the app image directory get "",
                // so all of them share one "" album.
                if (TextUtils.isEmpty(bucketName)) {
                    bucketName = extractAlbumDir(path);
                    unknownBucketName = true;
                }

                PhotoAlbumEntity photoAlbum = temp.get(bucketName);
                if (photoAlbum != null) {
                    // The type field is used as the image count here: each further row of a known
                    // bucket adds one.
                    photoAlbum.type++;
                } else {
                    if (recentAlbum.coverPath == null) {
                        recentAlbum.coverPath = path;
                    }

                    // Only the first row of an unnamed bucket creates its album, so that album
                    // keeps that row's bucketId.
                    if (unknownBucketName) {
                        // 无相册名时带上bucket_id
                        photoAlbum = new PhotoAlbumEntity(bucketName, 1, path, bucketId);
                    } else {
                        photoAlbum = new PhotoAlbumEntity(bucketName, 1, path);
                    }
                    temp.put(bucketName, photoAlbum);
                }
                // Every row counts toward the recent album, e.g. buckets of 3 and 5 images give 8.
                recentCount++;
            }
            recentAlbum.type = recentCount;
            Set<String> bucket = temp.keySet();
            // HashMap iteration order is unspecified, so the albums after the recent one are not
            // in date order.
            for (String key : bucket) {
                PhotoAlbumEntity entity = temp.get(key);
                albums.add(entity);
            }
        } else {
            // Each row here is already one bucket, with its image total in the "count" column.
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                // The recent album's cover comes from the first returned row.
                if (recentAlbum.coverPath == null) {
                    recentAlbum.coverPath = path;
                }

                // 没有BUCKET_DISPLAY_NAME时，从路径中取相册目录
                if (TextUtils.isEmpty(bucketName)) {
                    // Unnamed buckets keep their bucketId, and each row becomes its own album even
                    // when several rows resolve to the same name.
                    bucketName = extractAlbumDir(path);
                    albums.add(new PhotoAlbumEntity(bucketName, count, path, bucketId));
                } else {
                    albums.add(new PhotoAlbumEntity(bucketName, count, path));
                }
                // Sums the per-bucket totals, e.g. 3 + 5 gives the recent album a count of 8.
                recentAlbum.type += count;
            }
        }
        cursor.close();
        return albums;
    }
}
