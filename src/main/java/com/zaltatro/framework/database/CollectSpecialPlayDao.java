/*
 * Keeps per-playlist play statistics in the collect_special_play table through a ContentResolver,
 * with one row per global id and time cycle. recordPlayAsync first runs a one-time migration that
 * reads play rows joined with kugou_playlists and rewrites them by special id. It then queues
 * recordPlay on an executor. recordPlay maps a path string to a source bit through sourceRules,
 * then either inserts a new row or updates the existing one, adding to its counts and OR-ing its
 * source bits. Each insert trims the table to the 1000 rows with the latest play_time. State
 * shared across calls lives in static fields: the cached projection, the cached sourceEnabled flag
 * and lastGlobalId.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.database.util.TableUtils;
import app.draderex.RegexRule;

import com.zaltatro.android.mymusic.personalfm.PersonFmPreference;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CollectSpecialPlayDao {

    /**
     * Only readRecord and readJoinedRecord fill these fields. Other classes in the package read
     * them through the static getters, since the class has no instance accessors. A field stays 0
     * or null when reading its column fails.
     */
    public static class PlayRecord {

        /**
         * 歌单id
         */
        private int specialId;

        /**
         * Filled from the survice_id column by readRecord, but from
         * kugou_playlists.list_musiclib_id by readJoinedRecord.
         */
        private int serviceId;

        /**
         * 歌单globalId
         */
        private String globalId;

        /**
         * 播放时间戳，记录按此字段排序
         */
        private long playTime;

        /**
         * 用户播放歌单周期标识日
         */
        private int timeCycle;

        /**
         * 当前周期播放该歌单的次数
         */
        private int specialCount;

        /**
         * 当前周期该歌单歌曲全曲播放次数
         */
        private int fullCount;

        /**
         * 歌单来源，见 {@link PlaySource}
         */
        private int source;

        static int getTimeCycle(PlayRecord record) {
            return record.timeCycle;
        }

        static int getFullCount(PlayRecord record) {
            return record.fullCount;
        }

        static String getGlobalId(PlayRecord record) {
            return record.globalId;
        }

        static int getSpecialId(PlayRecord record) {
            return record.specialId;
        }

        static long getPlayTime(PlayRecord record) {
            return record.playTime;
        }

        static int getSource(PlayRecord record) {
            return record.source;
        }

        static int getServiceId(PlayRecord record) {
            return record.serviceId;
        }

        static int getSpecialCount(PlayRecord record) {
            return record.specialCount;
        }
    }

    /**
     * Built once by getProjection. It includes the source column only if hasSourceColumn was true
     * on that first call.
     */
    private static String projection;

    /**
     * Each value is a distinct power of two, so several sources can be held in one int with
     * bitwise OR, as recordPlay does when it merges a new source into a stored one. SOURCE
     * retention means the annotation is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaySource {

        /**
         * 首页-为你推荐歌单
         */
        int SOURCE_MAIN_PAGE_REC = 1;

        /**
         * 首页-瀑布流-全部歌单播放
         */
        int SOURCE_MAIN_PAGE_ALL = 2;

        /**
         * 歌单广场播放
         */
        int SOURCE_DISCOVER_SPECIAL = 4;

        /**
         * 全局搜索歌单播放
         */
        int SOURCE_SEARCH = 8;

        /**
         * 乐库
         */
        int SOURCE_YUEKU = 16;

        /**
         * 我的tab-自建歌单、收藏歌单
         */
        int SOURCE_MINE = 32;

        /**
         * 全局收藏歌单
         */
        int SOURCE_COLLECT = 64;

        /**
         * 我的tab-我喜欢、AI推荐歌单
         */
        int SOURCE_AI_REC = 128;

        /**
         * 本地音乐-歌单
         */
        int SOURCE_LOCAL = 256;

        /**
         * 最近播放-歌单
         */
        int SOURCE_RECENT = 512;

        /**
         * 我的动态-歌单-详情
         */
        int SOURCE_MINE_FEED = 1024;

        /**
         * Used only combined with SOURCE_MINE_FEED in sourceRules, giving the value 1024 | 2048 =
         * 3072.
         */
        int SOURCE_MINE_SOCIAL = 2048;

        /**
         * 关联推荐-包含这首歌的热门歌单
         */
        int SOURCE_RELATE_REC = 4096;
        /**
         * 个人中心-动态-歌单
         */
        int SOURCE_USER_CENTER_MINE_ACTION = 8192;
        /**
         * 个人中心-主态
         */
        int SOURCE_USER_CENTER_MINE_MUSIC = 16384;
        /**
         * 个人中心-动态
         */
        int SOURCE_USER_CENTER_OTHER_ACTION = 32768;
        /**
         * 个人中心-客态
         */
        int SOURCE_USER_CENTER_OTHER_MUSIC = 65536;
    }
    /**
     * matchSource tests these rules in array order and returns the kind of the first match, so
     * order decides overlapping patterns. For example, a path matched by both the first
     * SOURCE_MINE pattern and the first SOURCE_AI_REC pattern yields SOURCE_MINE.
     */
    private static RegexRule[] sourceRules = new RegexRule[]{
            new RegexRule(PlaySource.SOURCE_SEARCH, "^(/搜索|搜索).*$"),
            new RegexRule(PlaySource.SOURCE_DISCOVER_SPECIAL, "^.*歌单广场.*$"),
            new RegexRule(PlaySource.SOURCE_MAIN_PAGE_REC, "^/首页/发现/推荐/为你推荐歌单/.*$"),
            new RegexRule(PlaySource.SOURCE_MAIN_PAGE_ALL, "^/首页/发现/推荐/瀑布流/全部/歌单/.*$"),
            new RegexRule(PlaySource.SOURCE_YUEKU, "^.*/乐库.*$"),
            new RegexRule(PlaySource.SOURCE_MINE, "^.*我的tab/自建歌单.*$"),
            new RegexRule(PlaySource.SOURCE_MINE, "^.*我的tab/收藏歌单.*$"),
            new RegexRule(PlaySource.SOURCE_COLLECT, "^(/收藏/歌单/自建歌单/).*$"),
            new RegexRule(PlaySource.SOURCE_COLLECT, "^/收藏/歌单/收藏歌单.*$"),
            new RegexRule(PlaySource.SOURCE_AI_REC, "^.*我的tab/自建歌单/我喜欢[^/]*$"),
            new RegexRule(PlaySource.SOURCE_AI_REC, "^.*我的tab/AI推荐歌单.*$"),
            new RegexRule(PlaySource.SOURCE_LOCAL, "^(/本地音乐|本地音乐)/歌单/.*$"),
            new RegexRule(PlaySource.SOURCE_RECENT, "^/最近播放/歌单.*$"),
            new RegexRule(PlaySource.SOURCE_MINE_FEED | PlaySource.SOURCE_MINE_SOCIAL, "(^/我的动态/歌单详情$)"),
            new RegexRule(PlaySource.SOURCE_RELATE_REC, "^.*关联推荐/包含这首歌的热门歌单/.*$"),
            new RegexRule(PlaySource.SOURCE_USER_CENTER_MINE_ACTION, "^/个人中心/动态/歌单.*$"),
            new RegexRule(PlaySource.SOURCE_USER_CENTER_MINE_MUSIC, "^.*/个人中心.*主态.*"),
            new RegexRule(PlaySource.SOURCE_USER_CENTER_OTHER_ACTION, "^.*个人中心/动态.*$"),
            new RegexRule(PlaySource.SOURCE_USER_CENTER_OTHER_MUSIC, "^.*/个人中心.*客态.*"),
    };

    /**
     * Stays null until the first hasSourceColumn call, then caches whether the table has a source
     * column for the rest of the process.
     */
    static Boolean sourceEnabled;

    /**
     * Checks the schema only on the first call, through the readable database. Every later call
     * returns the cached Boolean without touching the database.
     */
    private static boolean hasSourceColumn() {
        if (sourceEnabled == null) {
            DatabaseHelperV7 openHelper = DatabaseHelperV7.getInstance(AppState.getContext());
            sourceEnabled = TableUtils.hasColumn(openHelper.getReadableDatabase(), "collect_special_play", "source");
        }
        return sourceEnabled;
    }

    /**
     * Deletes by _id and time_cycle through the owner URI, with both ints written straight into
     * the where clause. insertRecord calls this once per row it trims.
     */
    public static void deleteRecord(int _id, int toDeleteYear) {
        String where = "collect_special_play._id = " + _id
                + " AND collect_special_play.time_cycle = " + toDeleteYear;

        ContentResolver cr = AppState.getContext().getContentResolver();
        cr.delete(SpecialPlayContract.specialPlayUriWithOwner, where, null);
    }

    /**
     * Builds a full select statement and passes it as the selection argument of query, with a null
     * projection. Single quotes in globalId are doubled for the SQL literal. A null globalId
     * becomes the text "null" through String.valueOf. Returns null when no row is found or when
     * the query throws.
     */
    public static PlayRecord findRecord(String globalId, int year) {

        PlayRecord entity = null;
        Cursor c = null;
        StringBuilder sql = buildQuery(new StringBuilder("collect_special_play.global_id = '"
                + String.valueOf(globalId).replace("'", "''") + "' AND collect_special_play.time_cycle = " + year));

        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            c = cr.query(SpecialPlayContract.commonSpecialPlayUri, null, sql.toString(), null, null);
            // Only the first row is read if several rows share this global id and cycle.
            if (c != null && c.moveToFirst()) {
                entity = readRecord(c);
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (c != null) c.close();
        }

        return entity;
    }

    /**
     * Reads a row shaped by buildQuery's projection. source is read only when the column exists.
     * If any column read throws, the remaining fields keep their defaults and the partly filled
     * record is still returned.
     */
    private static PlayRecord readRecord(Cursor cursor) {
        PlayRecord playRecord = new PlayRecord();
        try {
            playRecord.specialId = cursor.getInt(cursor.getColumnIndex("special_id"));
            playRecord.serviceId = cursor.getInt(cursor.getColumnIndex("survice_id"));
            playRecord.globalId = cursor.getString(cursor.getColumnIndex("global_id"));
            playRecord.timeCycle = cursor.getInt(cursor.getColumnIndex("time_cycle"));
            playRecord.playTime = cursor.getLong(cursor.getColumnIndex("play_time"));
            playRecord.specialCount = cursor.getInt(cursor.getColumnIndex("special_count"));
            playRecord.fullCount = cursor.getInt(cursor.getColumnIndex("full_count"));
            if (hasSourceColumn()) {
                playRecord.source = cursor.getInt(cursor.getColumnIndex("source"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return playRecord;
    }

    /**
     * Reads a row shaped by buildJoinQuery. global_id comes from kugou_playlists, since that is
     * the only global_id in the join select. source is never read here, so it stays 0.
     */
    private static PlayRecord readJoinedRecord(Cursor cursor) {
        PlayRecord playRecord = new PlayRecord();
        try {
            playRecord.specialId = cursor.getInt(cursor.getColumnIndex("special_id"));
            playRecord.serviceId = cursor.getInt(cursor.getColumnIndex("list_musiclib_id"));
            playRecord.globalId = cursor.getString(cursor.getColumnIndex("global_id"));
            playRecord.timeCycle = cursor.getInt(cursor.getColumnIndex("time_cycle"));
            playRecord.playTime = cursor.getLong(cursor.getColumnIndex("play_time"));
            playRecord.specialCount = cursor.getInt(cursor.getColumnIndex("special_count"));
            playRecord.fullCount = cursor.getInt(cursor.getColumnIndex("full_count"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return playRecord;
    }


    /**
     * The source clause ends with a comma and _id comes last, so the column list stays well formed
     * whether or not source is included.
     */
    private static String getProjection() {

        if (projection == null) {
            projection =
                    "collect_special_play.special_id," +
                            "collect_special_play.global_id," +
                            "collect_special_play.survice_id," +
                            "collect_special_play.play_time," +
                            "collect_special_play.time_cycle," +
                            "collect_special_play.special_count," +
                            "collect_special_play.full_count," +
                            sourceColumnClause() +
                            "collect_special_play._id";
        }

        return projection;
    }

    /**
     * Appends a where clause only when the builder is non-empty. TextUtils.isEmpty takes any
     * CharSequence, so a StringBuilder can be checked directly.
     */
    @NonNull
    private static StringBuilder buildQuery(StringBuilder where) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ");
        sql.append(getProjection());
        sql.append(" from ");
        sql.append("collect_special_play");

        if (!TextUtils.isEmpty(where)) {
            sql.append(" where ");
            sql.append(where.toString());
        }
        return sql;
    }

    /**
     * The where argument is not used. The inner join drops play rows whose special_id has no
     * matching kugou_playlists _id. kugou_playlists._id is aliased so it does not clash with
     * collect_special_play._id in the result.
     */
    private static StringBuilder buildJoinQuery(StringBuilder where) {
        StringBuilder sql = new StringBuilder();
        sql.append("select ");
        sql.append("collect_special_play.special_id," +
                "collect_special_play.play_time," +
                "collect_special_play.time_cycle," +
                "collect_special_play.special_count," +
                "collect_special_play.full_count," +
                "collect_special_play._id," +
                "kugou_playlists._id AS kugou_playlists__id," +
                "kugou_playlists.global_id," +
                "kugou_playlists.userAccount," +
                "kugou_playlists.list_create_source," +
                "kugou_playlists.list_musiclib_id");
        sql.append(" from ");
        sql.append("collect_special_play");
        sql.append(" join ");
        sql.append("kugou_playlists");
        sql.append(" on ");
        sql.append("kugou_playlists._id = collect_special_play.special_id");
        return sql;
    }

    /**
     * Carries its own trailing comma so getProjection can concatenate it whether or not it is
     * empty.
     */
    private static String sourceColumnClause() {
        return hasSourceColumn() ? "collect_special_play.source," : "";
    }

    /**
     * Returns -1 at once for a negative specialCount or calendar, before any database work.
     * special_id is always written as 0, and every value except source is stored as a string.
     * After the insert, the whole table is trimmed.
     */
    public static long insertRecord(int serviceId, String globalId, long calendar, int currentPlayYear, int specialCount, int fullCount, int source) {
        if (specialCount < 0 || calendar < 0)
            return -1;

        long insertId = -1;
        ContentValues values = new ContentValues();
        values.put("special_id", String.valueOf(0));
        values.put("survice_id", String.valueOf(serviceId));
        values.put("global_id", String.valueOf(globalId));
        values.put("play_time", String.valueOf(calendar));
        values.put("time_cycle", String.valueOf(currentPlayYear));
        values.put("special_count", String.valueOf(specialCount));
        values.put("full_count", String.valueOf(fullCount));
        if (hasSourceColumn()) {
            values.put("source", source);
        }

        Uri durl = null;
        try {
            durl = AppState.getContext().getContentResolver()
                    .insert(SpecialPlayContract.specialPlayUriWithOwner, values);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver()
                    .query(SpecialPlayContract.commonSpecialPlayUri, null, "select * from collect_special_play order by play_time ASC", null, null);
            int dbSize = 0;
            // On an empty or null cursor dbSize stays 0, so no trimming happens.
            if (c != null && c.moveToFirst()) {
                dbSize = c.getCount();
            }
            // The count includes the row just inserted. For example, with 1003 rows, totalDelete
            // is 3 and the loop deletes the three oldest rows, one delete call each, then breaks.
            if (dbSize > 1000) {                // 超过1000条时删除最早的多余记录
                int totalDelete = dbSize - 1000;
                int count = 0;

                do {
                    deleteRecord(c.getInt(c.getColumnIndex("_id")), c.getInt(c.getColumnIndex("time_cycle")));
                    count += 1;
                    if (count >= totalDelete) {
                        break;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // If the insert threw or returned null, parseId throws here. The exception is reported and
        // the method returns -1.
        try {
            insertId = ContentUris.parseId(durl);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return insertId;
    }

    /**
     * Returns the kind of the first matching rule, or 0 when none matches. The matched pattern and
     * the kind in binary are logged only when report logging is enabled.
     */
    public static int matchSource(String fpath) {
        for (RegexRule rule : sourceRules) {
            if (rule.matches(fpath, 0)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("歌单播放来源匹配成功", "fo" + " = " + fpath + " | " + "表达式" + " = " + rule.pattern + "| " + "source" + " = " + Integer.toBinaryString(rule.kind));
                }
                return rule.kind;
            }
        }
        return 0;
    }

    /**
     * Reads every joined row with readJoinedRecord. Returns an empty or partial list if the query
     * fails partway.
     */
    private static List<PlayRecord> queryAllRecords() {
        List<PlayRecord> specialPlayRecordList = new ArrayList<>();

        Cursor c = null;
        StringBuilder sql = buildJoinQuery(new StringBuilder());

        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            c = cr.query(SpecialPlayContract.commonSpecialPlayUri, null, sql.toString(),
                    null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    specialPlayRecordList.add(readJoinedRecord(c));
                }
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return specialPlayRecordList;
    }

    /**
     * Holds the global id from the most recent recordPlay. recordPlay uses it so that back-to-back
     * plays of the same playlist do not raise special_count again.
     */
    public static String lastGlobalId;

    /**
     * The migration runs on the caller's thread before the task is queued. Only the recording
     * itself runs on the executor.
     */
    public static void recordPlayAsync(final int serviceId, final String globalId, final long playTime, final int timeCycle, final boolean isFull, final String fo) {
        migrateOldRecords();

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                recordPlay(serviceId, globalId, playTime, timeCycle, isFull, fo);
            }
        });
    }

    /**
     * For example, take a stored row with special_count 4, full_count 2 and source 1, a full play,
     * a different lastGlobalId, and fo matching SOURCE_SEARCH (8). The row is updated to
     * special_count 5, full_count 3 and source 9. If globalId equals lastGlobalId, special_count
     * stays at 4 while full_count still rises. A null globalId always counts as a new play. A new
     * row starts at special_count 1. synchronized keeps each find-then-insert or find-then-update
     * pair from interleaving with another recordPlay call.
     */
    public static synchronized void recordPlay(int serviceId, String globalId, long playTime, int timeCycle, boolean isFull, String fo) {

        int fileSource = matchSource(fo);

        PlayRecord specialPlay = CollectSpecialPlayDao.findRecord(globalId, timeCycle);
        if (specialPlay == null) {
            CollectSpecialPlayDao.insertRecord(serviceId, globalId, playTime, timeCycle, 1, isFull ? 1 : 0, fileSource);
        } else {
            fileSource = fileSource | CollectSpecialPlayDao.PlayRecord.getSource(specialPlay);
            CollectSpecialPlayDao.updateRecord(serviceId, globalId, playTime, timeCycle, CollectSpecialPlayDao.PlayRecord.getSpecialCount(specialPlay) + ((globalId == null || !globalId.equals(lastGlobalId)) ? 1 : 0), CollectSpecialPlayDao.PlayRecord.getFullCount(specialPlay) + (isFull ? 1 : 0), fileSource);
        }

        lastGlobalId = globalId;
    }

    public static void migrateOldRecords() {
        PersonFmPreference pref = PersonFmPreference.getInstance();

        // The preference flag makes the migration run once. It is set after the loop even if
        // single updates failed, because updateRecordBySpecialId swallows its exceptions.
        if (pref.getBoolean("KEY_IS_TRANSLATE_SPECIAL_PLAY_RECORD", false)) {
            return;
        }

        List<PlayRecord> oldList = queryAllRecords();
        for (PlayRecord record : oldList) {
            // Rewrites each row matched by special_id and time_cycle. This fills survice_id and
            // global_id from the joined playlist row while keeping the counts.
            updateRecordBySpecialId(PlayRecord.getSpecialId(record),
                    PlayRecord.getServiceId(record),
                    PlayRecord.getGlobalId(record),
                    PlayRecord.getPlayTime(record),
                    PlayRecord.getTimeCycle(record),
                    PlayRecord.getSpecialCount(record),
                    PlayRecord.getFullCount(record));
        }

        pref.putBoolean("KEY_IS_TRANSLATE_SPECIAL_PLAY_RECORD", true);
    }


    /**
     * Matches the row by global_id and time_cycle, escaping quotes the same way as findRecord.
     * Every column is overwritten, special_id is reset to 0, and source is written only when that
     * column exists. Failures are printed, not reported.
     */
    public static void updateRecord(int nServiceid, String strGlobalid, long calendar, int currentplayyear, int iPlayTimes, int iFullTimes, int source) {
        ContentValues values = new ContentValues();

        values.put("special_id", String.valueOf(0));
        values.put("survice_id", String.valueOf(nServiceid));
        values.put("global_id", strGlobalid);
        values.put("play_time", String.valueOf(calendar));
        values.put("time_cycle", String.valueOf(currentplayyear));
        values.put("special_count", String.valueOf(iPlayTimes));
        values.put("full_count", String.valueOf(iFullTimes));
        if (hasSourceColumn()) {
            values.put("source", source);
        }

        StringBuilder where = new StringBuilder("collect_special_play.global_id = '"
                + String.valueOf(strGlobalid).replace("'", "''") + "' AND collect_special_play.time_cycle = " + currentplayyear);

        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            cr.update(SpecialPlayContract.specialPlayUriWithOwner, values, where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by special_id instead of global_id. Unlike updateRecord, it leaves the special_id
     * and source columns unchanged.
     */
    public static void updateRecordBySpecialId(int nSpecialid, int nServiceid, String strGlobalid, long calendar, int currentplayyear, int iPlayTimes, int iFullTimes) {
        ContentValues values = new ContentValues();

        values.put("survice_id", String.valueOf(nServiceid));
        values.put("global_id", strGlobalid);
        values.put("play_time", String.valueOf(calendar));
        values.put("time_cycle", String.valueOf(currentplayyear));
        values.put("special_count", String.valueOf(iPlayTimes));
        values.put("full_count", String.valueOf(iFullTimes));

        StringBuilder where = new StringBuilder("collect_special_play.special_id = " + nSpecialid
                + " AND collect_special_play.time_cycle = " + currentplayyear);

        try {
            ContentResolver cr = AppState.getContext().getContentResolver();
            cr.update(SpecialPlayContract.specialPlayUriWithOwner, values, where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
