/*
 * Reads and writes rows of the intelligent_match table, which links a local music id to a matched
 * artist, track name, mix id and file id, all through the content resolver. Writes either delete
 * rows by local music id or file id, or bulk-insert entities built by buildValues. Reads turn
 * cursor rows back into entities through readMatches or readMatchMap, optionally adding file
 * columns from a join. Failures are caught: deletes and inserts only log them, the two public
 * queries return null, and the readers return whatever rows they read before the error.
 */
package app.localmusic.match;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localmatch.IntelligentMatchEntity;

public class LocalMusicRemover {


    public static void replaceMatches(List<IntelligentMatchEntity> list) {
        // Deleting first keeps one set of rows per local music id instead of adding duplicates.
        // The two steps are separate resolver calls, so if the insert fails the deleted rows are
        // not restored.
        deleteMatchesOfTracks(list);
        insertMatches(list);
    }

    public static void deleteMatchesOfTracks(List<IntelligentMatchEntity> entities) {
        List<Long> localMusicIds = new ArrayList();
        for (int i = 0; i < entities.size(); i++) {
            // Duplicate ids are kept and produce extra delete operations that find nothing to
            // remove.
            localMusicIds.add(Long.valueOf(entities.get(i).getLocalMusicId()));
        }
        deleteByLocalMusicIds(localMusicIds);
    }

    public static void deleteByFileIds(List<Long> fileIds) {
        String selection = "column_file_id" + " = ? ";
        try {
            // Builds one delete operation per id and sends them all in a single call to
            // DBBatchUtil.applyBatch2. An empty list still makes that call, with no operations.
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            for (int i = 0; i < fileIds.size(); i++) {
                operations.add(ContentProviderOperation.newDelete(IntelligentMatchContract.MATCH_TABLE_URI)
                        .withSelection(selection, new String[]{String.valueOf(fileIds.get(i))}).build());
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static void deleteByLocalMusicIds(List<Long> localMusicIds) {
        String selection = "column_local_music_id" + " = ? ";
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            for (int i = 0; i < localMusicIds.size(); i++) {
                operations.add(ContentProviderOperation.newDelete(IntelligentMatchContract.MATCH_TABLE_URI)
                        .withSelection(selection, new String[]{String.valueOf(localMusicIds.get(i))}).build());
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
    public static boolean deleteByLocalMusicId(long localMusicId) {
        ContentResolver resolver = AppState.getContext().getContentResolver();
        String selection = "column_local_music_id" + " = ? ";
        int count = 0;
        try {
            // The count stays 0 when the delete throws, so a failure and a missing row both return
            // false.
            count = resolver.delete(IntelligentMatchContract.MATCH_TABLE_URI, selection, new String[]{String.valueOf(localMusicId)});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return count > 0;
    }

    private static void readFileColumns(IntelligentMatchEntity entity, Cursor cursor) {
        // getColumnIndex gives -1 for an absent column, so each file field is set only when the
        // cursor actually carries it.
        int index = cursor.getColumnIndex("filepath");
        if (index >= 0) {
            entity.setFilePath(cursor.getString(index));
        }
        index = cursor.getColumnIndex("singer");
        if (index >= 0) {
            entity.setArtistNameFromKGFile(cursor.getString(index));
        }
        index = cursor.getColumnIndex("songname");
        if (index >= 0) {
            entity.setTrackerNameFromKGFile(cursor.getString(index));
        }
    }

    public static List<IntelligentMatchEntity> queryAllWithFileName() {
        ContentResolver resolver = AppState.getContext().getContentResolver();
        StringBuilder builder = new StringBuilder();
        builder.append(" select ");
        String tableName = "intelligent_match";
        builder.append(tableName).append(".").append("column_match_artist_name");
        builder.append(" , ").append(tableName).append(".").append("column_match_tracker_name");
        builder.append(" , ").append(tableName).append(".").append("column_local_music_id");
        builder.append(" , ").append(tableName).append(".").append("column_match_mix_id");
        builder.append(" , ");
        builder.append(tableName).append(".").append("column_file_id");
        tableName = "file";
        builder.append(" , ").append(tableName).append(".").append("filepath");
        builder.append(" , ").append(tableName).append(".").append("singer");
        builder.append(" , ").append(tableName).append(".").append("songname");
        builder.append(" , ").append(tableName).append(".").append("filepath");
        builder.append(" from ").append("intelligent_match");
        // The join conditions sit in the WHERE clause rather than in ON. A match row therefore
        // appears only when both a localmusic row and a file row satisfy them, because comparisons
        // with NULL fail, so these behave like inner joins.
        builder.append(" left join ").append(tableName);
        builder.append(" left join ").append("localmusic");
        builder.append(" where ");
        builder.append("localmusic").append(".").append("mix_id");
        builder.append(" = ").append("intelligent_match").append(".").append("column_match_mix_id");
        builder.append(" and ");
        builder.append("localmusic").append(".").append("_id");
        builder.append(" = ").append("intelligent_match").append(".").append("column_local_music_id");
        builder.append(" and ");
        builder.append("intelligent_match").append(".").append("column_file_id");
        builder.append(" = ").append(tableName).append(".").append("fileid");
        Cursor cursor = null;
        try {
            String sql = builder.toString();
            // The SQL text is logged only when debug logging is on.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WF_LocalDao", "getAllIntelligentMatchListWithFileName  mSql :" + sql);
            }
            // The whole statement is passed as the selection on the raw-query URI. No arguments
            // are bound because the SQL has no placeholders.
            cursor = resolver.query(IntelligentMatchContract.PROFILE_MATCH_URI, null, sql, null, null);
            List<IntelligentMatchEntity> list = readMatches(cursor, true);
            return list;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            // Runs on both success and failure, so the cursor is closed even when null is
            // returned.
            IoCloseUtils.closeCursor(cursor);
        }
    }

    public static Map<Long, IntelligentMatchEntity> queryAllMapped() {
        Map<Long, IntelligentMatchEntity> map;
        ContentResolver resolver = AppState.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // A plain table query with no join, so no file columns are read.
            cursor = resolver.query(IntelligentMatchContract.MATCH_TABLE_URI, null, null, null, null);
            map = readMatchMap(cursor);
            return map;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
    }

    private static ContentValues buildValues(IntelligentMatchEntity entity) {
        ContentValues values = new ContentValues();
        // Ids of zero or below and empty strings are left out, so those columns stay NULL in the
        // inserted row instead of holding 0 or an empty string.
        if (entity.getLocalMusicId() > 0) {
            values.put("column_local_music_id", Long.valueOf(entity.getLocalMusicId()));
        }
        if (!TextUtils.isEmpty(entity.getMatchArtistName())) {
            values.put("column_match_artist_name", entity.getMatchArtistName());
        }
        if (!TextUtils.isEmpty(entity.getMatchTrackerName())) {
            values.put("column_match_tracker_name", entity.getMatchTrackerName());
        }
        if (entity.getMatchMixId() > 0) {
            values.put("column_match_mix_id", Long.valueOf(entity.getMatchMixId()));
        }
        if (entity.getFileId() > 0) {
            values.put("column_file_id", Long.valueOf(entity.getFileId()));
        }
        return values;
    }

    private static List<IntelligentMatchEntity> readMatches(Cursor cursor, boolean readFileColumns) {
        List<IntelligentMatchEntity> list = new ArrayList();
        if (cursor != null) {
            try {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop does
                // not run and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    IntelligentMatchEntity m = new IntelligentMatchEntity();
                    // getColumnIndexOrThrow throws when a required column is missing. The catch
                    // below then returns the entities already added.
                    m.setLocalMusicId(cursor.getLong(cursor.getColumnIndexOrThrow("column_local_music_id")));
                    m.setMatchArtistName(cursor.getString(cursor.getColumnIndexOrThrow("column_match_artist_name")));
                    m.setMatchTrackerName(cursor.getString(cursor.getColumnIndexOrThrow("column_match_tracker_name")));
                    m.setMatchMixId(cursor.getLong(cursor.getColumnIndexOrThrow("column_match_mix_id")));
                    m.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("column_file_id")));
                    if (readFileColumns) {
                        readFileColumns(m, cursor);
                    }
                    list.add(m);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return list;
    }

    private static Map<Long, IntelligentMatchEntity> readMatchMap(Cursor cursor) {
        Map<Long, IntelligentMatchEntity> list = new HashMap();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    IntelligentMatchEntity m = new IntelligentMatchEntity();
                    m.setLocalMusicId(cursor.getLong(cursor.getColumnIndexOrThrow("column_local_music_id")));
                    m.setMatchArtistName(cursor.getString(cursor.getColumnIndexOrThrow("column_match_artist_name")));
                    m.setMatchTrackerName(cursor.getString(cursor.getColumnIndexOrThrow("column_match_tracker_name")));
                    m.setMatchMixId(cursor.getLong(cursor.getColumnIndexOrThrow("column_match_mix_id")));
                    m.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("column_file_id")));
                    // Keyed by local music id, so when several rows share an id the last one read
                    // replaces the earlier ones.
                    list.put(Long.valueOf(m.getLocalMusicId()), m);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return list;
    }

    public static void insertMatches(List<IntelligentMatchEntity> list) {
        try {
            int size = list.size();
            ContentValues[] valuesArray = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                valuesArray[i] = buildValues(list.get(i));
            }
            // All values go in one bulkInsert call, and an empty list sends an empty array. Errors
            // are printed as a stack trace rather than passed to DebugLog.reportException as in
            // the other methods.
            AppState.getContext().getContentResolver().bulkInsert(IntelligentMatchContract.MATCH_TABLE_URI, valuesArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
