/*
 * Reads and writes album rows in the localalbum table through the content resolver at
 * LocalAlbumContract.localAlbumUri. Reads turn cursor rows into SongClassification objects through
 * readAlbums, or into AvatarAlbumEntity for the avatar lookups. Inserts first query by albumid and
 * write only when no row matches; they fill the pinyin and digit columns from the album name with
 * NameSplitter. The categoty column may be missing, so every read and write of it goes through
 * hasCategoryColumn, which probes the table and caches the answer in a static field. Updates are
 * collected as ContentProviderOperations and applied as one batch.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import avatar4.AvatarAlbumEntity;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalAlbumDao {
    public static AvatarAlbumEntity getAlbumInfoById(int albumId) {
        // An albumId of 0 counts as no album: it returns null without querying.
        if (albumId == 0) {
            return null;
        }

        Cursor cursor = null;
        try {
            Context context = AppState.getContext();

            String[] projection = new String[]{
                    "albumicon", "albumname"
            };
            String selection = "albumid = ?";
            String[] selectionArgs = new String[]{String.valueOf(albumId)};
            // Sorting by _id means that when several rows share an albumid, the oldest one is
            // used.
            String sortOrder = "_id";

            cursor = context.getContentResolver().query(
                    LocalAlbumContract.localAlbumUri, projection, selection, selectionArgs, sortOrder);

            AvatarAlbumEntity result = new AvatarAlbumEntity();
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                String albumUrl = cursor.getString(cursor.getColumnIndexOrThrow("albumicon"));
                String albumName = cursor.getString(cursor.getColumnIndexOrThrow("albumname"));
                result.setAlbumId(albumId);
                result.setAlbumName(albumName);
                result.setAlbumUrl(albumUrl);
                return result;
            } else {
                return null;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Returns a comma-separated column list, each column qualified with the table name. categoty
     * is appended only when hasCategoryColumn says the column exists, so the SQL never names a
     * missing column. The first call may run the probe query in checkCategoryColumn.
     */
    public static String getAlbumProjection() {
        if (hasCategoryColumn()) {
            return "localalbum._id,localalbum.albumid,localalbum.albumartist,localalbum.tracknumber,localalbum.albumname,localalbum.type,localalbum.oid,localalbum.orid,localalbum.album_pinying,localalbum.album_pinying_simple,localalbum.album_digit,localalbum.album_digit_simple,localalbum.albumicon,localalbum.publishtime,localalbum.categoty";
        } else {
            return "localalbum._id,localalbum.albumid,localalbum.albumartist,localalbum.tracknumber,localalbum.albumname,localalbum.type,localalbum.oid,localalbum.orid,localalbum.album_pinying,localalbum.album_pinying_simple,localalbum.album_digit,localalbum.album_digit_simple,localalbum.albumicon,localalbum.publishtime";
        }
    }

    /**
     * Returns the album with the lowest _id whose albumid matches. Returns null when none matches,
     * when the query throws, or when readAlbums fails.
     */
    public static SongClassification getAlbumById(long albumId) {
        Cursor cursor = null;
        List<SongClassification> albums = null;
        try {
            Context context = AppState.getContext();

            String selection = "albumid =?";
            String[] selectionArgs = new String[]{"" + albumId};
            String sortOrder = "_id";
            cursor = context.getContentResolver().query(
                    LocalAlbumContract.localAlbumUri, null, selection, selectionArgs, sortOrder);

            albums = readAlbums(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }

        if (albums != null && albums.size() > 0) {
            return albums.get(0);
        }
        return null;
    }

    /**
     * Converts every row of the cursor into a SongClassification and closes the cursor itself, so
     * callers must not use it afterwards. Returns null for a null cursor, or when any column
     * lookup or read throws; rows read before the failure are dropped. An empty cursor gives an
     * empty list. The cursor must include every column read below, because getColumnIndexOrThrow
     * throws for a missing one.
     */
    private static ArrayList<SongClassification> readAlbums(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        ArrayList<SongClassification> albums = null;
        try {
            albums = new ArrayList<>(cursor.getCount());
            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SongClassification album = new SongClassification();
                album.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));

                album.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMID)));
                album.setAlbumPublishTime(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.PUBLISHTIME)));
                album.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMICON)));
                album.setName(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMNAME)));
                // The pinyin and digit columns are carried in the year, tag, subtitle and
                // publisher fields. updateAlbums reads them back from the same fields, so the two
                // mappings must stay in step.
                album.setYear(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMPINYING)));
                album.setTag(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMPINYINGSIMPLE)));
                album.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMDIGIT)));
                album.setPublisher(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMDIGITSIMPLS)));
                album.setSubName(cursor.getString(cursor.getColumnIndexOrThrow(LocalAlbumContract.ALBUMARTIST)));
                album.setNumOfTracks(cursor.getInt(cursor.getColumnIndexOrThrow(LocalAlbumContract.TRACKNUMBER)));
                // Category is stored as quality and read only when the column exists; otherwise
                // quality is left unset.
                if (hasCategoryColumn()) {
                    album.setQuality(cursor.getInt(cursor.getColumnIndexOrThrow(LocalAlbumContract.CATEGORY)));
                }
                album.setType(cursor.getInt(cursor.getColumnIndexOrThrow(LocalAlbumContract.TYPE)));
                album.setOid(cursor.getLong(cursor.getColumnIndexOrThrow(LocalAlbumContract.OID)));
                album.setOrid(cursor.getLong(cursor.getColumnIndexOrThrow(LocalAlbumContract.ORID)));
                albums.add(album);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return albums;
    }

    /**
     * Reads every row with no filter or sort order. Returns null when the query throws or
     * readAlbums gives null.
     */
    public static List<SongClassification> getAllAlbums() {
        Cursor cursor = null;
        try {
            Context context = AppState.getContext();
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            cursor = context.getContentResolver().query(
                    LocalAlbumContract.localAlbumUri, null, selection, selectionArgs, sortOrder);

            return readAlbums(cursor);
        } catch (Exception e) {
            // Unlike the other readers, this method prints failures instead of reporting them.
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Keys albums by albumid. When two rows share an albumid, the later one in the list replaces
     * the earlier one. Never returns null: a failed read gives an empty map.
     */
    public static Map<Long, SongClassification> getAlbumMap() {
        List<SongClassification> list = getAllAlbums();
        Map<Long, SongClassification> albumMap = new HashMap<>();
        if (list != null) {
            for (SongClassification album : list) {
                albumMap.put(album.getAlbumId(), album);
            }
        }
        return albumMap;
    }

    //=============================专辑头像获取、设置 相关 方法=====================================

    @Nullable
    public static AvatarAlbumEntity getAlbumInfoByKey(String hashKey, String idKey, long id) {
        // Resolves the album id from the song keys, then looks it up. A resolved id of 0 makes
        // getAlbumInfoById return null.
        return getAlbumInfoById(KugouSongsDao.getAlbumId(idKey, hashKey, id));
    }

    /**
     * Inserts a row for the entity's album unless a row with the same albumid already exists.
     * Returns -1 for a null entity or when the insert returns no URI. Returns the new row id
     * parsed from the URI after an insert, and 1 when the row already existed. A query exception
     * is not caught here and reaches the caller. This method does not take the class lock that
     * insertAlbum holds.
     */
    public static long insertAlbumInfo(AvatarAlbumEntity entity) {
        if (entity == null) {
            return -1;
        }

        int albumId = entity.getAlbumId();
        boolean exist = false;
        Cursor cursor = null;
        try {
            Context context = AppState.getContext();

            String[] projection = null;
            String selection = "albumid =?";
            String[] selectionArgs = new String[]{"" + albumId};
            String sortOrder = "_id";

            cursor = context.getContentResolver().query(LocalAlbumContract.localAlbumUri,
                    projection, selection, selectionArgs, sortOrder);

            if (cursor != null) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                // Any matching row counts as existing; its contents are not compared with the
                // entity.
                exist = count > 0;
            }
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        long retAlbumId = 1;
        if (!exist) {
            ContentValues cv = new ContentValues();
            cv.put(LocalAlbumContract.ALBUMID, entity.getAlbumId());
            cv.put(LocalAlbumContract.ALBUMICON, entity.getAlbumUrl());
            cv.put(LocalAlbumContract.ALBUMARTIST, entity.getAuthor());
            cv.put(LocalAlbumContract.ALBUMNAME, entity.getAlbumName());
            // Index 0 of the pair is stored as album_pinying and index 1 as album_pinying_simple,
            // each next to its toDigits form.
            String[] publishNames = NameSplitter.getPinyinPair(entity.getAlbumName());
            String albumPinyingDigit = NameSplitter.toDigits(publishNames[0].toCharArray());
            String albumPinyingSimpleDigit = NameSplitter.toDigits(publishNames[1].toCharArray());
            cv.put(LocalAlbumContract.ALBUMPINYING, publishNames[0]);
            cv.put(LocalAlbumContract.ALBUMPINYINGSIMPLE, publishNames[1]);
            cv.put(LocalAlbumContract.ALBUMDIGIT, albumPinyingDigit);
            cv.put(LocalAlbumContract.ALBUMDIGITSIMPLS, albumPinyingSimpleDigit);
            // Rows from this path always get TYPE_LATEST, zero oid, orid and track count, and no
            // publishtime.
            cv.put(LocalAlbumContract.TYPE, LocalAlbumContract.TYPE_LATEST);
            cv.put(LocalAlbumContract.LASTMOTIFYTIME, System.currentTimeMillis());
            cv.put(LocalAlbumContract.OID, 0);
            cv.put(LocalAlbumContract.ORID, 0);
            cv.put(LocalAlbumContract.TRACKNUMBER, 0);
            Uri uri = AppState.getContext().getContentResolver().insert(LocalAlbumContract.localAlbumUri, cv);
            // An albumid of 0 or below is still inserted, and is then reported with code 1.
            // insertAlbum uses code 2 for the same case.
            if (entity.getAlbumId() <= 0) {
                reportError(entity.getAlbumId() + " ", 1);
            }
            return uri != null ? ContentUris.parseId(uri) : -1;
        }
        return retAlbumId;
    }

    /** Inserts each album that is not stored yet (insertAlbum). */
    public static void saveAlbums(List<SongClassification> albums) {
        // A null list is ignored. Each element gets its own query and insert, and the return
        // values are discarded.
        if (albums == null) {
            return;
        }
        for (SongClassification album : albums) {
            insertAlbum(album);
        }
    }

    /**
     * Same check-then-insert as insertAlbumInfo, with the same return values, but it reads from a
     * SongClassification and holds the LocalAlbumDao class lock. Two calls through this method
     * therefore run one after the other, and the second sees the row the first inserted. A null
     * album returns -1 inside the lock.
     */
    public static long insertAlbum(SongClassification album) {
        synchronized (LocalAlbumDao.class) {
            if (album == null) {
                return -1;
            }

            long albumId = album.getAlbumId();
            boolean exist = false;
            Cursor cursor = null;
            try {
                Context context = AppState.getContext();

                String[] projection = null;
                String selection = "albumid =?";
                String[] selectionArgs = new String[]{"" + albumId};
                String sortOrder = "_id";

                cursor = context.getContentResolver().query(LocalAlbumContract.localAlbumUri,
                        projection, selection, selectionArgs, sortOrder);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int count = cursor.getCount();
                    exist = count > 0;
                }
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }

            long retAlbumId = 1;
            if (!exist) {
                ContentValues cv = new ContentValues();
                cv.put(LocalAlbumContract.ALBUMID, album.getAlbumId());
                cv.put(LocalAlbumContract.ALBUMICON, album.getIcon());
                cv.put(LocalAlbumContract.ALBUMARTIST, album.getSubName());
                cv.put(LocalAlbumContract.ALBUMNAME, album.getName());
                // Unlike insertAlbumInfo, this copies publishtime, type, oid, orid and track count
                // from the album.
                cv.put(LocalAlbumContract.PUBLISHTIME, album.getAlbumPublishTime());
                String[] publishNames = NameSplitter.getPinyinPair(album.getName());
                String albumPinyingDigit = NameSplitter.toDigits(publishNames[0].toCharArray());
                String albumPinyingSimpleDigit = NameSplitter.toDigits(publishNames[1].toCharArray());
                cv.put(LocalAlbumContract.ALBUMPINYING, publishNames[0]);
                cv.put(LocalAlbumContract.ALBUMPINYINGSIMPLE, publishNames[1]);
                cv.put(LocalAlbumContract.ALBUMDIGIT, albumPinyingDigit);
                cv.put(LocalAlbumContract.ALBUMDIGITSIMPLS, albumPinyingSimpleDigit);
                cv.put(LocalAlbumContract.TYPE, album.getType());
                // Category is written only when the column exists, so the insert never names an
                // unknown column.
                if (hasCategoryColumn()) {
                    cv.put(LocalAlbumContract.CATEGORY, album.getQuality());
                }
                cv.put(LocalAlbumContract.OID, album.getOid());
                cv.put(LocalAlbumContract.ORID, album.getOrid());
                cv.put(LocalAlbumContract.TRACKNUMBER, album.getNumOfTracks());
                cv.put(LocalAlbumContract.LASTMOTIFYTIME, System.currentTimeMillis());
                Uri uri = AppState.getContext().getContentResolver().insert(LocalAlbumContract.localAlbumUri, cv);
                if (album.getAlbumId() <= 0) {
                    // Code 2 marks this insert path in the report.
                    reportError(album.getAlbumId() + " ", 2);
                }
                return uri != null ? ContentUris.parseId(uri) : -1;
            }
            return retAlbumId;
        }
    }

    /**
     * Sends the albumid text to the exception reporter under a fixed code, with ':' and the user
     * id appended when a user is logged in. i tells which insert path made the report.
     */
    private static void reportError(String oidAlbumId, int i) {
        StringBuilder desc = new StringBuilder(oidAlbumId);
        if (CommonEnvManager.isLoggedIn()) {
            desc.append(':').append(CommonEnvManager.getUserId());
        }
        ERM.getInstance().report(11948461, i, desc.toString());
    }


    /**
     * Builds one update per non-null album, matched on albumid, and applies them together through
     * DBBatchUtil.applyBatch2. Empty or null text fields and a quality of 0 or below are left out,
     * so they never overwrite stored values. Type and last-modified time are always set, so every
     * matched row ends with TYPE_LATEST and the current time. An album with no stored row gives an
     * update that matches nothing.
     */
    public static void updateAlbums(List<SongClassification> albums) {
        if (albums == null || albums.isEmpty()) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            SongClassification album = albums.get(i);
            if (album != null) {
                ContentValues values = new ContentValues();
                if (!TextUtils.isEmpty(album.getName())) {
                    values.put(LocalAlbumContract.ALBUMNAME, album.getName());
                }
                if (!TextUtils.isEmpty(album.getIcon())) {
                    values.put(LocalAlbumContract.ALBUMICON, album.getIcon());
                }
                if (!TextUtils.isEmpty(album.getTag())) {
                    values.put(LocalAlbumContract.ALBUMPINYINGSIMPLE, album.getTag());
                }
                if (!TextUtils.isEmpty(album.getYear())) {
                    values.put(LocalAlbumContract.ALBUMPINYING, album.getYear());
                }
                if (!TextUtils.isEmpty(album.getTag())) {
                    values.put(LocalAlbumContract.ALBUMPINYINGSIMPLE, album.getTag());
                }
                if (!TextUtils.isEmpty(album.getSubtitle())) {
                    values.put(LocalAlbumContract.ALBUMDIGIT, album.getSubtitle());
                }
                if (!TextUtils.isEmpty(album.getPublisher())) {
                    values.put(LocalAlbumContract.ALBUMDIGITSIMPLS, album.getPublisher());
                }
                if (!TextUtils.isEmpty(album.getSubName())) {
                    values.put(LocalAlbumContract.ALBUMARTIST, album.getSubName());
                }
                if (!TextUtils.isEmpty(album.getAlbumPublishTime())) {
                    values.put(LocalAlbumContract.PUBLISHTIME, album.getAlbumPublishTime());
                }
                if (hasCategoryColumn() && album.getQuality() > 0) {
                    values.put(LocalAlbumContract.CATEGORY, album.getQuality());
                }
                // Overwrites whatever type the row had, including one set by insertAlbum from the
                // album.
                values.put(LocalAlbumContract.TYPE, LocalAlbumContract.TYPE_LATEST);
                values.put(LocalAlbumContract.LASTMOTIFYTIME, System.currentTimeMillis());
                long albumId = album.getAlbumId();
                ContentProviderOperation opt = ContentProviderOperation.newUpdate(LocalAlbumContract.localAlbumUri)
                        .withValues(values)
                        .withSelection(LocalAlbumContract.ALBUMID + "=" + albumId, null)
                        .build();
                operations.add(opt);
            }
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), operations);
    }

    /**
     * Writes only the category to rows with the album's albumid. Returns true when at least one
     * row changed. Returns false without touching the database when the column is missing or
     * quality is 0 or below.
     */
    public static boolean updateCategory(SongClassification album) {
        boolean update = false;
        if (hasCategoryColumn() && album.getQuality() > 0) {
            ContentValues cv = new ContentValues();
            cv.put(LocalAlbumContract.CATEGORY, album.getQuality());
            Context context = AppState.getContext();
            int upd = context.getContentResolver().update(LocalAlbumContract.localAlbumUri, cv,
                    LocalAlbumContract.ALBUMID + " = ?", new String[]{album.getAlbumId() + ""});
            if (upd > 0) {
                update = true;
            }
        }
        return update;
    }


    /**
     * Cached result of the column probe. It stays null until checkCategoryColumn gets a cursor;
     * calling checkCategoryColumn again refreshes it.
     */
    private static Boolean categoryColumnExists;

    /**
     * A probe that fails leaves the cache null. The column then counts as absent for this call,
     * and the probe runs again on the next call.
     */
    private static boolean hasCategoryColumn() {
        if (categoryColumnExists == null) {
            checkCategoryColumn();
        }
        return categoryColumnExists == null ? false : categoryColumnExists;
    }

    public static void checkCategoryColumn() {
        Cursor cursor = null;
        try {
            Context context = AppState.getContext();
            // Adding limit 0 to the sort order returns no rows but still gives the cursor's column
            // names, so the probe reads no data.
            cursor = context.getContentResolver().query(LocalAlbumContract.localAlbumUri,
                    null, null, null, LocalAlbumContract._ID + " limit 0");
            if (cursor != null) {
                int index = cursor.getColumnIndex(LocalAlbumContract.CATEGORY);
                categoryColumnExists = index > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Removes every row with this albumid. Failures are reported and swallowed, so the caller gets
     * no sign of them.
     */
    public static void deleteByAlbumId(long albumId) {
        try {
            AppState.getContext().getContentResolver().delete(
                            LocalAlbumContract.localAlbumUri, "albumid =?",
                            new String[]{"" + albumId});
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
    }
}
