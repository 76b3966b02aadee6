/*
 * Stores and replaces lyric author records through the content resolver at
 * LyricProducerTable.lyricProducerKeyUri. replaceAll removes every row with the first record's
 * lyric_key, then bulk-inserts the whole list. Resolver failures are caught and logged only when
 * logging is on, so callers see 0 or -1 rather than an exception.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;

import com.zaltatro.common.utils.DebugLog;

import java.util.List;

import app.context2.AppState;
import app.artist.CollectionUtils;

public class LyricDao {

    /**
     * Holds one row: the lyric key plus the author's id, name and avatar, which insertAll maps
     * one-to-one to columns.
     */
    public static class LyricRecord {
        public String lyricKey;
        public long authorId;
        public String authorName;
        public String authorAvatar;

        public LyricRecord(String lyricKey, long authorId, String authorName, String authorAvatar) {
            this.lyricKey = lyricKey;
            this.authorId = authorId;
            this.authorName = authorName;
            this.authorAvatar = authorAvatar;
        }
    }

    /**
     * Returns the number of rows the resolver deleted, or 0 when the delete throws. A null key is
     * passed through String.valueOf and becomes the text "null", so it matches rows holding that
     * text, not rows whose key is SQL NULL.
     */
    public static int deleteByKey(String key) {
        int ret  = 0;
        try {
             ret = AppState.getContext().getContentResolver()
                    .delete(LyricProducerTable.lyricProducerKeyUri,
                            "lyric_key = ? ", new String[]{String.valueOf(key)});
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("janedoe_lyric", e);
            }
            ret = 0;
        }
        return ret;
    }

    /**
     * Builds one ContentValues per record in list order and sends the array in a single
     * bulkInsert. Returns the count the provider reports, or -1 if the call throws. An empty list
     * sends an empty array, while a null list throws at records.size() before the try block.
     */
    public static int insertAll(List<LyricRecord> records){
        int ret = -1;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("janedoe_lyric", "insert: ");
        }
        int size = records.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            LyricRecord record = records.get(i);

            ContentValues lyricValue = new ContentValues();
            lyricValue.put("lyric_key", record.lyricKey);
            lyricValue.put("author_id", record.authorId);
            lyricValue.put("author_name", record.authorName);
            lyricValue.put("author_avatar", record.authorAvatar);
            values[i] = lyricValue;
        }

        try {
             ret = AppState.getContext().getContentResolver().bulkInsert(
                    LyricProducerTable.lyricProducerKeyUri, values);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("janedoe_lyric", e);
            }
            ret = -1;
        }
        return ret;
    }

    /**
     * Only the first record's lyricKey decides what gets deleted, so records with other keys in
     * the same list are added alongside existing rows rather than replacing them. A null list, an
     * empty list or a null first element skips both steps, and the inserted count from insertAll
     * is dropped.
     */
    public static void replaceAll(List<LyricRecord> records) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("janedoe_lyric", "update: " + (records != null ? records.size() : 0));
        }
        if (CollectionUtils.isNotEmpty(records) && records.get(0) != null) {
            deleteByKey(records.get(0).lyricKey);
            insertAll(records);
        }
    }
}
