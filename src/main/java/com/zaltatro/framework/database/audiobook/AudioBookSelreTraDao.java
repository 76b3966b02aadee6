/*
 * Reads and writes audiobook listening progress in the audiobook_listen_records table through the
 * app's content provider. Queries go through buildQuerySql, which turns hash and mix-id pairs into
 * a full SQL statement sent to AudioBookSelreTraProfile.providerUri; cursorToRecords then maps the
 * rows to BookPlayRecord objects. Inserts, updates and batch deletes go to recordsUri instead. Two
 * static flags, filled lazily from the live schema, record whether the album_id and mix_id columns
 * exist, and each method that touches those columns checks them first. Most methods catch failures
 * and return -1, null or an empty list instead of throwing.
 */
package com.zaltatro.framework.database.audiobook;

import app.artist.CollectionUtils;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.BookPlayRecord;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import program.database.schema.TimestampedValue;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.lbook.LBookLogger;
import app.database.util.TableUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AudioBookSelreTraDao {

    /**
     * Null means the schema has not been checked yet. isAlbumIdSupported and isMixIdSupported fill
     * these fields on first use and reuse the answer afterwards.
     */
    private static Boolean albumIdColumnExists;
    private static Boolean mixIdColumnExists;

    /**
     * Asks TableUtils whether the table has an album_id column, using a readable database from
     * DatabaseHelperV7. Calling it again re-reads the schema, for example after a migration has
     * added the column.
     */
    public static void initAlbumIdSupport() {
        albumIdColumnExists = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), AudioBookSelreTraProfile.tableName, "album_id");
    }

    public static void initMixIdSupport() {
        mixIdColumnExists = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), AudioBookSelreTraProfile.tableName, "mix_id");
    }

    /**
     * Deletes the listening records of each positive album id in one provider batch. It covers
     * userId alone or, when includeUserId0 is set and userId is positive, userId plus the user-0
     * rows. Returns -1 when album_id is absent or anything fails; otherwise it returns the size of
     * the result applyBatch2 gives back.
     */
    public static int deletePlayRecords(boolean includeUserId0, @IntRange(from = 0) long userId, List<Integer> albumIds) {
        if (!isAlbumIdSupported()) {
            return -1;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        try {
            int count;
            StringBuilder selection = new StringBuilder();
            // With includeUserId0 but a userId of 0, the IN form would list 0 twice, so the plain
            // equality is used instead.
            if (includeUserId0 && userId > 0) {
                selection.append("user_id").append(" in ( ").append(0).append(",").append(userId).append(" ) ");
            } else {
                selection.append("user_id").append(" = ").append(userId);
            }
            // One selection string is shared by every operation; only the bound album id differs
            // between them.
            selection.append(" AND ").append("album_id").append(" =? ");

            for (int i = 0; i < albumIds.size(); i++) {
                int albumId = albumIds.get(i);
                // Non-positive ids are skipped. Example: albumIds [7, 0, 9] for user 42 with
                // includeUserId0 give two deletes on "user_id in ( 0,42 )  AND album_id =? ",
                // bound first to "7" and then to "9".
                if (albumId > 0) {
                    ContentProviderOperation.Builder builder =
                            ContentProviderOperation.newDelete(AudioBookSelreTraProfile.recordsUri)
                                    .withSelection(selection.toString(), new String[]{String.valueOf(albumId)});
                    ops.add(builder.build());
                }
            }

            count = DBBatchUtil.applyBatch2(AppState.getContext(), ops).size();

            return count;
        } catch (Exception e) {
            e.printStackTrace();

            return -1;
        }
    }

    /**
     * Looks the record up with user-0 rows included and returns its position. Returns 0 when there
     * is no record or the stored position is zero or negative.
     */
    public static long getPlayPosition(String hashSrc,long mixId) {
        BookPlayRecord record = findPlayRecord(hashSrc, mixId);
        if (record != null && record.getPosition() > 0) {
            return record.getPosition();
        }
        return 0;
    }

    /**
     * Unlike findPlayRecord, this excludes user-0 rows, so only the signed-in user's own record
     * can come back. The first row of the query wins, and null means no row matched.
     */
    public static BookPlayRecord getPlayRecord(String hashSrc, long mixId) {
        BookPlayRecord record = null;
        List<BookPlayRecord> records = queryPlayRecordsByHash(false, CommonEnvManager.getUserId(), hashSrc, mixId);
        if (CollectionUtils.isNotEmpty(records)) {
            record = records.get(0);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudiobookSelreTraDao", "===getPlayRecord 查到了对应的userID:::" + CommonEnvManager.getUserId() + " getAlbumId===" + record.getAlbumId() + "==getPosition:::" + record.getPosition());
            }
        } else {
            if (DebugLog.debugEnabled) {
                LBookLogger.logMixIdOpt("AudiobookSelreTraDao", mixId + "|" + hashSrc + "->" + ListUtil.sizeOf(records));
            }
        }
        return record;
    }


    public static BookPlayRecord findPlayRecord(String hashSrc, long mixId) {
        // The hash travels in the value field and the mix id in the time field; buildQuerySql
        // reads them back that way.
        TimestampedValue timestampedValue = new TimestampedValue(hashSrc, mixId);
        List<TimestampedValue> list = new ArrayList<TimestampedValue>();
        list.add(timestampedValue);
        List<BookPlayRecord> records = queryPlayRecords(true, CommonEnvManager.getUserId(), list);
        if (CollectionUtils.isNotEmpty(records)) {
            return records.get(0);
        }
        return null;
    }


    public static List<BookPlayRecord> queryPlayRecordsByHash(boolean includeUserId0, @IntRange(from = 0) long userId, String songHash, long mixId) {
        List<TimestampedValue> list = new ArrayList<TimestampedValue>();
        list.add(new TimestampedValue(songHash, mixId));
        return queryPlayRecords(includeUserId0, userId, list);
    }

    /**
     * Returns an empty list when the input list is null or empty, when the query fails (the cursor
     * stays null), or when mapping the rows throws.
     */
    public static List<BookPlayRecord> queryPlayRecords(boolean includeUserId0, @IntRange(from = 0) long userId, List<TimestampedValue> list) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return new ArrayList<BookPlayRecord>();
        }
        Cursor cursor = null;
        try {
            String sql = buildQuerySql(includeUserId0, userId, list);
            // The whole statement goes in the selection argument of the raw query URI, with no
            // projection and no selection args; the sort order is passed separately.
            cursor = MediaStoreQueryUtil.query(AppState.getContext(), AudioBookSelreTraProfile.providerUri, null, sql, null, "modified_date desc");
        } catch (Exception e) {
        }
        try {
            return cursorToRecords(cursor);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return new ArrayList<BookPlayRecord>();
        }
    }

    /**
     * Walks the cursor from the first row to past the last, building one BookPlayRecord per row,
     * then closes it; a null cursor yields an empty list. album_id and mix_id are read only when
     * the schema check says they exist, since getColumnIndexOrThrow throws for a missing column.
     */
    public static ArrayList<BookPlayRecord> cursorToRecords(Cursor cursor) {
        ArrayList<BookPlayRecord> records = new ArrayList<BookPlayRecord>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BookPlayRecord record = new BookPlayRecord();
                record.setAudioId(cursor.getLong(cursor.getColumnIndexOrThrow("audioid")));
                record.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("audiohash")));
                record.setPosition(cursor.getLong(cursor.getColumnIndexOrThrow("position")));
                record.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                record.setModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow("modified_date")));
                record.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
                if (isAlbumIdSupported()) {
                    record.setAlbumId(cursor.getInt(cursor.getColumnIndexOrThrow("album_id")));
                }

                if (isMixIdSupported()) {
                    record.setMixId(cursor.getInt(cursor.getColumnIndexOrThrow("mix_id")));
                }

                records.add(record);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return records;
    }

    /**
     * Builds a complete SELECT over audiobook_listen_records for the given user and the hashes and
     * mix ids in list. Hashes are quoted with DatabaseUtils.sqlEscapeString; null entries, empty
     * hashes and mix ids of zero or less are skipped.
     */
    private static String buildQuerySql(boolean includeUserId0, @IntRange(from = 0) long userId, List<TimestampedValue> list) {
        StringBuilder hashs = new StringBuilder();
        StringBuilder mixIds = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            TimestampedValue timestampedValue = list.get(i);
            if (timestampedValue != null) {
                if (!TextUtils.isEmpty(timestampedValue.value)) {
                    if (hashs.length() != 0) {
                        hashs.append(", ");
                    }
                    hashs.append(DatabaseUtils.sqlEscapeString(timestampedValue.value));
                }
                if (timestampedValue.time > 0) {
                    if (mixIds.length() != 0) {
                        mixIds.append(", ");
                    }
                    mixIds.append("'").append(timestampedValue.time).append("'");
                }
            }
        }


        String songHashs = hashs.toString();
        String subMixIdInSql = mixIds.toString();

        // Mix ids are ignored when none is positive or the mix_id column is missing, and the
        // filter then uses hashes only.
        boolean hashOnly = TextUtils.isEmpty(subMixIdInSql) || !isMixIdSupported();

        String inSql;
        if (hashOnly) {
            // When there is no usable hash either, inSql is empty and the query returns every
            // record of the chosen users.
            if (!TextUtils.isEmpty(songHashs)) {
                inSql = " AND " +
                        "audiohash" + " IN (" + songHashs + ")";
            } else {
                inSql = "";
            }
        } else {
            // Example: entries ("abc", 0) and ("def", 88) give " AND (mix_id IN ('88') OR
            // audiohash IN ('abc', 'def'))", which matches a row by either key.
            StringBuilder hashOrMixId = new StringBuilder();
            if (!TextUtils.isEmpty(songHashs)) {
                hashOrMixId.append(" AND (")
                        .append("mix_id").append(" IN (").append(subMixIdInSql).append(")")
                        .append(" OR ")
                        .append("audiohash").append(" IN (").append(songHashs).append(")")
                        .append(")");
            } else {
                hashOrMixId.append(" AND ")
                        .append("mix_id")
                        .append(" IN (")
                        .append(subMixIdInSql).append(")");
            }
            inSql = hashOrMixId.toString();
        }
        if (DebugLog.debugEnabled) {
            LBookLogger.logMixIdOpt("AudiobookSelreTraDao", isMixIdSupported() + "|getUerIdHashWhereStr:inSql=" + inSql);
        }

        String sql;
        // When user-0 rows are merged in, rows are grouped per hash, or per mix id and hash.
        // SQLite takes the bare columns of each group from the row holding max(user_id), so the
        // signed-in user's row is preferred over the user-0 row. cursorToRecords does not read the
        // extra max column.
        if (includeUserId0 && userId > 0) {
            if (hashOnly) {
                sql = "select *,max (user_id)  from (select * from audiobook_listen_records where user_id in (0," + userId + " )" + inSql + " COLLATE NOCASE ) group by audiohash";
            } else {
                sql = "select *,max (user_id)  from (select * from audiobook_listen_records where user_id in (0," + userId + " )" + inSql + " COLLATE NOCASE ) group by mix_id,audiohash";
            }
        } else {
            sql = " select * from audiobook_listen_records where user_id = " + userId + inSql + " COLLATE NOCASE ";
        }
        if (DebugLog.debugEnabled) {
            LBookLogger.logMixIdOpt("AudiobookSelreTraDao", "getUerIdHashWhereStr:sql=" + sql);
        }
        return sql;
    }

    /**
     * Runs the schema check lazily and treats a null result as false.
     */
    private static boolean isAlbumIdSupported() {
        if (albumIdColumnExists == null) {
            initAlbumIdSupport();
        }
        return albumIdColumnExists == null ? false : albumIdColumnExists;
    }

    public static boolean isMixIdSupported() {
        if (mixIdColumnExists == null) {
            initMixIdSupport();
        }
        return mixIdColumnExists == null ? false : mixIdColumnExists;
    }

    /**
     * Returns the new row id parsed from the URI the provider returns, or -1 if the insert returns
     * null or throws. mix_id is written only when positive, so other rows keep the column default
     * of 0.
     */
    public static long insertPlayRecord(BookPlayRecord record) {
        long id = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("audioid", record.getAudioId());
            values.put("audiohash", record.getMusicHash());
            values.put("position", record.getPosition());
            values.put("duration", record.getDuration());
            values.put("modified_date", record.getModifyTime());
            values.put("user_id", record.getUserId());

            if (isAlbumIdSupported()) {
                values.put("album_id", record.getAlbumId());
            }

            if (isMixIdSupported()) {
                if (record.getMixId() > 0) {
                    values.put("mix_id", record.getMixId());
                }
            }

            Uri uri = AppState.getContext().getContentResolver().insert(AudioBookSelreTraProfile.recordsUri, values);
            if (uri != null) {
                id = ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return id;
    }

    /**
     * Sets position and a fresh modified_date on the signed-in user's rows for this audio; user-0
     * rows are not touched. With a positive mixId and an existing mix_id column, rows match by
     * hash or by mix id. The mix id is also written, so a row found by hash gains it. Errors are
     * reported, not thrown.
     */
    public static void updatePlayRecordPosition(String musicHash, long mixId, long offset) {
        try {
            ContentValues values = new ContentValues();
            values.put("position", offset);
            values.put("modified_date", System.currentTimeMillis());
            String where;
            // the hash is bound as an argument instead of being written into the statement
            String[] whereArgs = new String[]{String.valueOf(musicHash)};
            if (isMixIdSupported() && mixId > 0) {
                values.put("mix_id", mixId);
                where = "user_id = " + CommonEnvManager.getUserId()+ " AND (audiohash = ? OR mix_id = "+mixId+") COLLATE NOCASE ";
            } else {
                where = "user_id = " + CommonEnvManager.getUserId() + " AND audiohash = ? COLLATE NOCASE ";
            }

            int count = AppState.getContext().getContentResolver().
                    update(AudioBookSelreTraProfile.recordsUri,
                            values,
                            where,
                            whereArgs);
            if (DebugLog.debugEnabled) {
                LBookLogger.logMixIdOpt("AudiobookSelreTraDao", count + "|updatePlayRecordPosition:where=" + where);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
