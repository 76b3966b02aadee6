/*
 * Reads and writes the current user's cloud play-history rows through the app's content resolver.
 * Deletes, inserts and updates go to the cloud URI, while reads through the alternate URI pass a
 * complete SQL statement as the selection. Cursor rows become maps keyed by mix id. reportRecords
 * turns those maps into upload batches, and queryHistoryMusicInfos merges them into the caller's
 * local song list. Every statement is limited to CommonEnvManager's user id. Failures are reported
 * through DebugLog and returned as false, 0 or an empty result instead of being thrown. Reading
 * 2000 or more rows in readRecordsFromCursor also prunes older rows.
 */
package app.welmetra;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.common.welmetra.HistoryRecord;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MusicInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.artist.CollectionUtils;
import app.config3.CloudHistorySync;
import app.context2.AppState;
import app.user.CommonEnvManager;

public class WelmeTraDao {
    /**
     * Removes the current user's rows whose last_time is strictly below time, so rows at exactly
     * time survive. time must be in the same unit as last_time. Returns true only when at least
     * one row was deleted. It returns false both when nothing matched and when the delete threw.
     */
    public static boolean deleteOlderThan(long time) {
        final StringBuilder where = new StringBuilder();
        where.append("user_id").append(" = ").append(CommonEnvManager.getUserId());
        where.append(" and ").append("last_time").append(" < ").append(time);
        try {
            final int affected = AppState.getContext().getContentResolver().delete(WelmeTraTable.Companion.getCloudUri(), where.toString(), null);
            if (affected > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    /**
     * Uploads one record per given mix id. All records share the current time in seconds and
     * action 0. Play counts come from the stored cloud rows, and an id with no stored row is sent
     * with a count of 1. For example, ids [5, 9] with only 5 stored at count 3 upload (5, 3) and
     * (9, 1). Returns false without uploading when logged out or when no id has a stored row.
     * Otherwise it returns true, whatever the upload does.
     */
    public static boolean reportRecords(List<Long> mixids) {
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        // All ids go into one IN clause. An empty map means none of them is stored, so even new
        // ids are not uploaded.
        final ConcurrentHashMap<Long, HistoryRecord> recordMap = queryRecordsByMixIds(mixids);
        if (!CollectionUtils.isMapNotEmpty(recordMap)) {
            return false;
        }
        final ArrayList<HistoryRecord> historyList = new ArrayList<HistoryRecord>(mixids.size());
        final long time = System.currentTimeMillis() / 1000L;
        for (long mixId : mixids) {
            HistoryRecord record = new HistoryRecord();
            record.setOpTime(time);
            record.setAction(0);
            if (recordMap.get(mixId) != null) {
                record.setPlayCount(recordMap.get(mixId).getPlayCount());
            } else {
                record.setPlayCount(1L);
            }
            record.setMixId(mixId);
            historyList.add(record);
        }
        CloudHistorySync.uploadHistory(historyList);
        return true;
    }

    /**
     * Builds the history list by merging the caller's local songs with the user's cloud rows,
     * joined to the songs table by buildSelection. Local songs come first, in their own order.
     * Each takes the larger of the local and cloud play counts and the newer of the two play
     * times. Cloud-only songs follow. Both the passed list and its items are modified in place. If
     * an exception occurs, whatever was added so far is returned, which is usually an empty list.
     */
    public static List<MusicInfo> queryHistoryMusicInfos(List<KGFileForUI> songs, boolean hasVipInfo, boolean hasQuality) {
        List<MusicInfo> musicInfoList = new ArrayList<MusicInfo>();
        final String selection = buildSelection(hasQuality);
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(WelmeTraTable.Companion.getAltUri(), null, selection, null, null);
            if (cursor != null) {
                // The cursor is used twice. First it is collapsed to the newest record per mix id,
                // then it is given to buildMusicInfoMap together with that map.
                final ConcurrentHashMap<Long, HistoryRecord> recordMap = readLatestRecords(cursor);
                final ConcurrentHashMap<Long, MusicInfo> musicMap = KugouSongsDao.buildMusicInfoMap(recordMap, cursor, hasVipInfo, hasQuality);
                final List<MusicInfo> tempList = new ArrayList<MusicInfo>();
                // Merge cloud records into the local songs; songs deleted in the cloud are dropped
                final Iterator<KGFileForUI> iterator = songs.iterator();
                while (iterator.hasNext()) {
                    final KGFileForUI ui = iterator.next();
                    long mixId = ui.getMixId();
                    // An item whose own mix id is 0 falls back to the mix id of its nested music
                    // object.
                    if (mixId == 0 && ui.getMusic() != null) {
                        mixId = ui.getMusic().getMixId();
                    }
                    String hash = ui.getMusicHashLowerCase();
                    // Start time is held in seconds and MusicInfo takes milliseconds, so 1700
                    // becomes 1,700,000.
                    final MusicInfo localInfo = new MusicInfo(mixId, hash, ui.getStartTime() * 1000L);
                    localInfo.setSongId(ui.getMusic().getSid());
                    if (hasQuality) {
                        localInfo.setArtist(ui.getMusic().getTrackName());
                        localInfo.setFileName(ui.getMusic().getArtistName());
                    }
                    // fileSize2 carries the local play count here; the max with the cloud
                    // playCount below relies on that.
                    localInfo.setUpdateTime(ui.getFileSize2());
                    tempList.add(localInfo);
                    if (recordMap.get(mixId) != null) {
                        HistoryRecord record = recordMap.get(mixId);
                        if (record != null) {
                            final long playCount = record.getPlayCount();
                            // For example, a local count of 4 and a cloud count of 7 set both the
                            // song and its info to 7.
                            final long count = Math.max(ui.getFileSize2(), playCount);
                            ui.setFileSize2(count);
                            localInfo.setUpdateTime(count);
                            // The cloud time is applied only when it is newer than the local start
                            // time, and a cloud delete takes effect only in that case. For
                            // example, local 100 with a delete at 150 drops the song from both
                            // lists, while local 200 keeps it.
                            if (ui.getStartTime() < record.getOpTime()) {
                                final long opTime = record.getOpTime();
                                ui.setStartTime(opTime);
                                localInfo.setLastPlayTime(opTime * 1000L);
                                if (record.isDelete()) {
                                    iterator.remove();
                                    tempList.remove(localInfo);
                                }
                            }
                            // Removing matched ids leaves only cloud-only entries in musicMap, so
                            // the append at the end adds no duplicates of local songs.
                            recordMap.remove(mixId);
                            musicMap.remove(mixId);
                        }
                    }
                }
                musicInfoList.addAll(tempList);
                // Removing entries from a ConcurrentHashMap while iterating its values does not
                // throw. Deleted cloud-only records are dropped here so they are not shown.
                for (final HistoryRecord record : recordMap.values()) {
                    if (record.isDelete()) {
                        recordMap.remove(record.getMixId());
                        musicMap.remove(record.getMixId());
                    }
                }
                // These entries follow ConcurrentHashMap iteration order, not last_time order.
                musicInfoList.addAll(musicMap.values());
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return musicInfoList;
    }

    /**
     * Returns the user's stored rows for the given ids, read through readRecordsFromCursor, so a
     * result of 2000 or more rows also prunes older rows. A null cursor or an exception yields an
     * empty map.
     */
    public static ConcurrentHashMap<Long, HistoryRecord> queryRecordsByMixIds(final List<Long> mixids) {
        ConcurrentHashMap<Long, HistoryRecord> HistoryRecord = new ConcurrentHashMap<Long, HistoryRecord>();
        StringBuilder selection = new StringBuilder();
        final String sids = WelmeTraTmpDao.joinIds(mixids);
        selection.append("history_cloud").append(".").append("user_id").append(" = ").append(CommonEnvManager.getUserId())
                .append(" and ").append("history_cloud").append(".").append("mix_id")
                .append(" in ( ").append(sids).append(" ) ");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(WelmeTraTable.Companion.getCloudUri(), null, selection.toString(), null, null);
            if (cursor != null) {
                HistoryRecord = readRecordsFromCursor(cursor);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return HistoryRecord;
    }

    /**
     * Splits the ids into pages of 80 so each IN list stays short, then merges the results. The
     * page count is size / 80 + 1. For example, 170 ids give 3 pages covering 0–80, 80–160 and
     * 160–170.
     */
    public static ConcurrentHashMap<Long, HistoryRecord> queryRecordsInBatches(List<Long> mixIds) {
        final int pageMax = 80;
        final int page = mixIds.size() / pageMax + 1;

        ConcurrentHashMap<Long, HistoryRecord> retMap = new ConcurrentHashMap<Long, HistoryRecord>();

        for (int i = 0; i < page; i++) {
            int start = i * pageMax;
            int end = (i + 1) * pageMax;
            if (end > mixIds.size()) {
                end = mixIds.size();
            }

            // subList is a view of the caller's list; a later page overwrites earlier entries that
            // have the same key.
            List<Long> subMixIds = mixIds.subList(start, end);
            ConcurrentHashMap<Long, HistoryRecord> tmpMap = queryRecordsByMixIds(subMixIds);
            if (CollectionUtils.isMapNotEmpty(tmpMap)) {
                retMap.putAll(tmpMap);
            }
        }
        return retMap;
    }

    /**
     * Maps each row with a positive mix id; for a repeated mix id, the later row in cursor order
     * wins. It tracks the smallest last_time, starting from the current time in seconds. When the
     * cursor holds at least 2000 rows and some row is older than now, the user's rows strictly
     * older than that minimum are deleted. None of the positive-mix-id rows just read are among
     * them.
     */
    public static ConcurrentHashMap<Long, HistoryRecord> readRecordsFromCursor(final Cursor cursor) {
        ConcurrentHashMap<Long, HistoryRecord> HistoryRecords = new ConcurrentHashMap<Long, HistoryRecord>();
        final long time = System.currentTimeMillis() / 1000L;
        long oldest_timestamp = time;
        // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop does not run.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final long mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
            final long lastTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_time"));
            final long playCount = cursor.getLong(cursor.getColumnIndexOrThrow("play_count"));
            final int action = cursor.getInt(cursor.getColumnIndexOrThrow("action"));
            if (mixId > 0) {
                final HistoryRecord record = new HistoryRecord();
                record.setMixId(mixId);
                record.setOpTime(lastTime);
                record.setPlayCount(playCount);
                record.setAction(action);
                HistoryRecords.put(mixId, record);
                if (oldest_timestamp > lastTime) {
                    oldest_timestamp = lastTime;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_hc", "history " + record.toString());
                }
            }
            cursor.moveToNext();
        }
        if (cursor.getCount() >= 2000 && time != oldest_timestamp) {
            deleteOlderThan(oldest_timestamp);
        }
        return HistoryRecords;
    }

    /**
     * Keeps one record per positive mix id and replaces it only when a row has a strictly later
     * last_time. For rows (7, 10), (7, 20), (7, 20), the second row is kept. Unlike
     * readRecordsFromCursor, it never deletes.
     */
    public static ConcurrentHashMap<Long, HistoryRecord> readLatestRecords(final Cursor cursor) {
        final ConcurrentHashMap<Long, HistoryRecord> HistoryRecords = new ConcurrentHashMap<Long, HistoryRecord>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final long mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
            final long lastTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_time"));
            final long playCount = cursor.getLong(cursor.getColumnIndexOrThrow("play_count"));
            final int action = cursor.getInt(cursor.getColumnIndexOrThrow("action"));
            if (mixId > 0) {
                HistoryRecord record = new HistoryRecord();
                if (!HistoryRecords.containsKey(mixId)) {
                    record.setMixId(mixId);
                    record.setOpTime(lastTime);
                    record.setPlayCount(playCount);
                    record.setAction(action);
                    HistoryRecords.put(mixId, record);
                } else {
                    final HistoryRecord localRecord = HistoryRecords.get(mixId);
                    // Keep only the most recent record per mix id
                    if (localRecord != null && localRecord.getOpTime() < lastTime) {
                        record.setMixId(mixId);
                        record.setOpTime(lastTime);
                        record.setPlayCount(playCount);
                        record.setAction(action);
                        HistoryRecords.put(mixId, record);
                    }
                }
                // The logged record stays empty when its row lost to a newer one.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_hc", "history " + record.toString());
                }
            }
            cursor.moveToNext();
        }
        return HistoryRecords;
    }

    /**
     * Returns the highest play_count stored for this mix id and user. It returns 0 when there is
     * no row or the query fails.
     */
    public static int getPlayCount2(final Long mixId) {
        final String sql = "SELECT * FROM history_cloud WHERE mix_id = " + mixId + " and user_id = " + CommonEnvManager.getUserId() + " order by play_count desc limit 1";
        Cursor cursor = null;
        int playCount = 0;
        try {
            cursor = AppState.getContext().getContentResolver().query(WelmeTraTable.Companion.getAltUri(), null, sql, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    playCount = cursor.getInt(cursor.getColumnIndexOrThrow("play_count"));
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return playCount;
    }

    /**
     * Builds the SELECT run by queryHistoryMusicInfos. A subquery sorts history newest first and
     * is inner-joined on mix id to the songs table, so history rows without a matching song are
     * left out. The result is filtered to positive mix ids and the current user, then limited to
     * the newest 2000. Each row carries all history columns, the song's hash column as named by
     * SongTableMigrations and _id. When hasQuality is set, trackName and artistName are added.
     */
    private static String buildSelection(final boolean hasQuality) {
        String sql = "( select * from history_cloud order by history_cloud.last_time desc ) ";
        StringBuilder selection = new StringBuilder();
        selection.append("select ").append("history_cloud").append(".* , ").append("kugou_songs").append(".").append(SongTableMigrations.hashColumnName()).append(",").append("kugou_songs").append(".").append("_id");
        if (hasQuality) {
            selection.append(",").append("kugou_songs").append(".").append("trackName").append(",").append("kugou_songs").append(".").append("artistName");
        }
        selection.append(" from ").append(sql).append(" as ").append("history_cloud")
                .append(" inner join ").append("kugou_songs").append(" on ")
                .append("kugou_songs").append(".").append("mix_id").append(" = ")
                .append("history_cloud").append(".").append("mix_id").append(" and ")
                .append("history_cloud").append(".").append("mix_id").append(" > 0").append(" and ")
                .append("history_cloud").append(".").append("user_id").append(" = ").append(CommonEnvManager.getUserId())
                .append(" order by ")
                .append("history_cloud").append(".").append("last_time").append(" desc ").append(" limit ")
                .append(2000);

        return selection.toString();
    }

    /**
     * Bulk-inserts the records for the current user. Returns true when the bulk insert reports any
     * affected rows, and false when logged out or the list is empty.
     */
    public static boolean insertRecords(List<HistoryRecord> recordList) {
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        if (!CollectionUtils.isListNotEmpty(recordList)) {
            return false;
        }
        final int size = recordList.size();
        final ContentValues[] contentValues = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            final HistoryRecord record = recordList.get(i);
            final long mixid = record.getMixId();
            // A record with a mix id of 0 or less is skipped, and its array slot stays null.
            if (mixid > 0) {
                ContentValues values = new ContentValues();
                values.put("user_id", CommonEnvManager.getUserId());
                values.put("mix_id", mixid);
                values.put("last_time", record.getOpTime());
                values.put("play_count", record.getPlayCount());
                values.put("action", record.getAction());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_hc", "insert cloud " + record.toString());
                }
                contentValues[i] = values;
            }
        }
        int affected = DBBatchUtil.bulkInsert4(AppState.getContext(), WelmeTraTable.Companion.getCloudUri(), contentValues);
        return affected > 0 ? true : false;
    }

    /**
     * Writes one more than getPlayCount2's value to every current-user row for this mix id, so a
     * stored 4 becomes 5. The user id and mix id are passed as bound arguments. Returns false when
     * no row matched, so this method never creates a row.
     */
    public static boolean incrementPlayCount(final Long mixId) {
        int playCount = WelmeTraDao.getPlayCount2(mixId);
        ContentValues values = new ContentValues();
        StringBuilder selection = new StringBuilder();
        selection.append("user_id").append(" = ? and ")
                .append("mix_id").append(" = ? ");
        values.put("play_count", playCount + 1);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_hc", "2update cloud " + " mixid: " + mixId + " "
                    + ", " + " count:" + playCount + "1");
        }
        try {
            int affected = AppState.getContext().getContentResolver().update(WelmeTraTable.Companion.getCloudUri(), values,
                    selection.toString(), new String[]{String.valueOf(CommonEnvManager.getUserId()), String.valueOf(mixId)});
            if (affected > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }
}
