/*
 * Queries the recent-play, play-count and file tables through the content resolver, either to
 * compute play statistics or to build CacheCleanEntry objects per path. It also decides from a
 * path's suffix whether the file may be cleaned. Each query method builds a raw SQL string, passes
 * it as the selection of a query on RecentPlayTable.globalRecentPlayUri, walks the rows and closes
 * a non-null cursor in a finally block. In debug builds every caught exception is rethrown as a
 * RuntimeException. Otherwise it is logged or reported, and the method returns -1 or whatever it
 * had collected.
 */
package cache2;

import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.RecentPlayTable;
import report.ErrorReporter;

import java.util.HashMap;
import java.util.List;

/**
 * 缓存清理相关的统计与查询
 */
public class CacheCleaner {
    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms. The field is public and non-final, so it can be
     * reassigned at run time.
     */
    public static long cleanIntervalMs = 3 * 60 * 60 * 1000;// 默认 3小时
    private static String tag = "CacheCleanerUtils";

    //以下类型的文件会被清理
    private final static String[] includeSuffixes = new String[]{GlobalEnv.CLEANABLE_SUFFIX, GlobalEnv.CLEANABLE_SUFFIX_ALT, GlobalEnv.CLEANABLE_SUFFIX_EXTRA,};
    //以下类型的文件不会删除
    private final static String[] excludeSuffixes = new String[]{GlobalEnv.RETAINED_SUFFIX, GlobalEnv.RETAINED_SUFFIX_ALT, GlobalEnv.RETAINED_SUFFIX_EXTRA,};

    /**
     * 计算平均播放次数
     *
     * @return 平均播放次数，失败返回 -1
     */
    public static float calculateAvgPlayCount() {
        // The join on fileid counts only files that have both a recentplay row and a playcount
        // row. Multiplying by 1.0 forces float division, e.g. a sum of 30 over 4 rows gives 7.5
        // rather than 7.
        String sql = String.format(
                "select max(%s) as max_playcount,min(%s) as min_playcount, sum(%s) as sum_playcount,count(*) as query_count," +
                        "sum(%s)*1.0/count(*) as avg_playcount FROM recentplay,playcount WHERE recentplay.fileid=playcount.fileid",
                "playcount",
                "playcount",
                "playcount",
                "playcount"
        );

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(RecentPlayTable.globalRecentPlayUri, null, sql, null, null);
        } catch (Exception e) {
            // In release builds the error is only logged or reported, not thrown, so execution
            // continues with a null cursor.
            if (AppState.debugBuild) {
                throw new RuntimeException(e);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logThrowableError(e);
                }
                if (SystemUtils.isGrayChannel()) {
                    ErrorReporter.report(e, "calculateAvgPlayCount");
                }

            }
        }

        long max_playcount = 0, min_playcount = 0, query_count = 0, sum_playcount = 0;
        // Stays -1 when the cursor is null or has no rows, and that -1 is the failure value
        // callers receive.
        float avg_playcount = -1;

        try {
            if (cursor != null) {
                // The aggregate query yields one row; the loop still walks every row, so if there
                // were more, only the last row's values would be kept.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    min_playcount = cursor.getLong(cursor.getColumnIndexOrThrow("min_playcount"));
                    max_playcount = cursor.getLong(cursor.getColumnIndexOrThrow("max_playcount"));
                    sum_playcount = cursor.getLong(cursor.getColumnIndexOrThrow("sum_playcount"));
                    query_count = cursor.getLong(cursor.getColumnIndexOrThrow("query_count"));
                    avg_playcount = cursor.getFloat(cursor.getColumnIndexOrThrow("avg_playcount"));
                    cursor.moveToNext();
                }
            }
            DebugLog.logDebugPair(tag, String.format("calculateAvgPlayCount min_playcount:%s, max_playcount:%s," +
                    "query_count:%s, avg_playcount:%s", min_playcount, max_playcount, query_count, avg_playcount));
        } catch (Exception e) {
            if (AppState.debugBuild) {
                throw new RuntimeException(e);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logThrowableError(e);
                }
                if (SystemUtils.isGrayChannel()) {
                    ErrorReporter.report(e, "calculateAvgPlayCount");
                }
            }
            // -1 marks a read failure, the same value returned when the query itself produced no
            // cursor.
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return avg_playcount;
    }

    /**
     * 计算 max_lastplaytime,min_lastplaytime, avg_playtimeinterval
     * @return 平均播放间隔
     */
    public static long calculateAvgPlayTimeInterval() {
        // Average gap = (newest − oldest lastplaytime) / row count. There is no 1.0 factor, so
        // integer columns give a truncated result, e.g. max 10,000,000 and min 1,000,000 over 4
        // rows gives 2,250,000.
        String sql = String.format(
                "select max(%s) as max_lastplaytime,min(%s) as min_lastplaytime , max(%s) - min(%s) all_playtimeinterval,count(*) as count," +
                        "(max(%s) - min(%s))/count(*) avg_playtimeinterval FROM recentplay",
                "lastplaytime",
                "lastplaytime",
                "lastplaytime",
                "lastplaytime",
                "lastplaytime",
                "lastplaytime");

        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(RecentPlayTable.globalRecentPlayUri, null, sql, null, null);
        } catch (Exception e) {
            if (AppState.debugBuild) {
                throw new RuntimeException(e);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logThrowableError(e);
                }

                if (SystemUtils.isGrayChannel()) {
                    ErrorReporter.report(e, "calculateAvgPlayTimeInterval");
                }
            }
        }
        // A null cursor means the query failed in a release build, and the else branch then
        // returns -1.
        if (cursor != null) {
            // These zeros are what gets logged and returned if the cursor has no rows.
            long max_lastplaytime = 0, min_lastplaytime = 0, all_playtimeinterval = 0, count = 0, avg_playtimeinterval = 0;
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    max_lastplaytime = cursor.getLong(cursor.getColumnIndexOrThrow("max_lastplaytime"));
                    min_lastplaytime = cursor.getLong(cursor.getColumnIndexOrThrow("min_lastplaytime"));
                    all_playtimeinterval = cursor.getLong(cursor.getColumnIndexOrThrow("all_playtimeinterval"));
                    count = cursor.getLong(cursor.getColumnIndexOrThrow("count"));
                    avg_playtimeinterval = cursor.getLong(cursor.getColumnIndexOrThrow("avg_playtimeinterval"));
                    cursor.moveToNext();
                }
                DebugLog.logDebugPair(tag, String.format("calculateAvgPlayTimeInterval max_lastplaytime:%s, min_lastplaytime:%s, " +
                        "all_playtimeinterval:%s, count:%s avg_playtimeinterval:%s", max_lastplaytime, min_lastplaytime,
                        all_playtimeinterval, count, avg_playtimeinterval));
            } catch (Exception e) {
                if (AppState.debugBuild) {
                    throw new RuntimeException(e);
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logThrowableError(e);
                    }

                }

                if (AppState.debugBuild) {
                    throw new RuntimeException(e);
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logThrowableError(e);
                    }

                }

                if (SystemUtils.isGrayChannel()) {
                    ErrorReporter.report(e, "calculateAvgPlayTimeInterval");
                }
                // -1 marks a read failure, matching the value returned when there was no cursor.
                return -1;
            } finally {
                cursor.close();
            }

            return avg_playtimeinterval;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
    }

    /**
     * 判断是否在不清理的扩展名列表中
     *
     * @param filePath 文件路径
     * @return true 在不清理的扩展名列表中
     */
    public static boolean hasExcludedSuffix(String filePath) {
        // Null or empty paths never match, so they count as not excluded.
        if (!TextUtils.isEmpty(filePath)) {
            // isCleanable checks exclusion first, so a path matching both suffix lists is kept.
            for (int i = 0; i < excludeSuffixes.length; i++) {
                if (filePath.endsWith(excludeSuffixes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前文件是否可以被清理
     *
     * @param filePath 文件路径
     * @return true 可以清理
     */
    public static boolean isCleanable(String filePath) {
        // 不在排除列表中，且扩展名在清理列表中或由外部判断可清理
        return !hasExcludedSuffix(filePath) && ((hasIncludedSuffix(filePath) || (KGLogger.getInstance().isCacheFile(filePath))));
    }

    /**
     * 判断是否在需要清理的扩展名列表中
     *
     * @param filePath 文件路径
     * @return true 在清理的扩展名列表中
     */
    public static boolean hasIncludedSuffix(String filePath) {
        // Null or empty paths return false, so isCleanable accepts them only if
        // KGLogger.isCacheFile does.
        if (!TextUtils.isEmpty(filePath)) {
            // endsWith compares the raw path text, so the match is case-sensitive and must cover
            // the whole suffix.
            for (int i = 0; i < includeSuffixes.length; i++) {
                if (filePath.endsWith(includeSuffixes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取缓存信息（CacheCleanEntry）
     *
     * @param pathList 文件路径列表
     * @return <path, CacheCleanEntry>
     */
    public static HashMap<String, CacheCleanEntry> queryEntitiesByPaths(List<String> pathList) {
        // pathList must be non-empty: with no paths the builder stays empty, and deleteCharAt(-1)
        // throws before the try block is reached.
        StringBuilder stringBuilder = new StringBuilder();
        int queryCount = pathList.size();
        HashMap<String, CacheCleanEntry> entityMap = new HashMap<String, CacheCleanEntry>();
        // Builds a quoted, comma-separated IN list, e.g. a.mp3 and it's.mp3 become
        // 'a.mp3','it''s.mp3', and the trailing comma is then deleted.
        for (int i = 0; i < queryCount; i++) {
            stringBuilder.append("'");
            stringBuilder.append(escapeQuotes(pathList.get(i)));
            stringBuilder.append("'");
            stringBuilder.append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // Left joins keep files that have no recentplay or playcount rows. Grouping by filepath
        // collapses their joined rows to one per path, with the latest lastplaytime and the summed
        // playcount. Paths absent from the file table return no row and so are missing from the
        // map.
        String sql = String.format("select file.filepath,file.fileid,file.musicname,file.fileuserkey,file.lastmotifytime," +
                        "file.mix_id,file.filehash,max(lastplaytime) as lastplaytime ,sum(playcount) as playcount from file " +
                        "left join recentplay on file.fileid = recentplay.fileid left join playcount on file.fileid = playcount.fileid" +
                        " where file.filepath in (%s) group by file.filepath",
                stringBuilder);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(tag, "queryEntityByPathList sql:" + sql);
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(RecentPlayTable.globalRecentPlayUri, null, sql, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CacheCleanEntry fileEntity = new CacheCleanEntry();
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
                    String musicName = cursor.getString(cursor.getColumnIndexOrThrow("musicname"));
                    long fileId = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
                    String fileUseKey = cursor.getString(cursor.getColumnIndexOrThrow("fileuserkey"));
                    long modifyTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastmotifytime"));
                    long mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
                    String fileHash = cursor.getString(cursor.getColumnIndexOrThrow("filehash"));

                    int playColumnIndex = cursor.getColumnIndexOrThrow("playcount");
                    // sum() over no joined rows is NULL and is read here as 0; likewise a NULL
                    // max(lastplaytime) becomes -1.
                    long playCount = cursor.isNull(playColumnIndex) ? 0 : cursor.getLong(playColumnIndex);
                    int scanTimeIndex = cursor.getColumnIndexOrThrow("lastplaytime");
                    long lastPlayTime = cursor.isNull(scanTimeIndex) ? -1 : cursor.getLong(scanTimeIndex);

                    fileEntity.setPath(filePath);
                    fileEntity.setMusicName(musicName);
                    fileEntity.setFileId(fileId);
                    fileEntity.setFileUseKey(fileUseKey);
                    fileEntity.setModifyTime(modifyTime);
                    fileEntity.setMixId(mixId);
                    // The long sum is narrowed to int, so a total above Integer.MAX_VALUE would
                    // wrap.
                    fileEntity.setPlayCount((int) playCount);
                    fileEntity.setLastPlayTime(lastPlayTime);
                    // Relies on setLastPlayTime having run just before, since getLastPlayTime is
                    // read back here; a -1 time yields now + 1.
                    fileEntity.setPlayTimeInterval(System.currentTimeMillis() - fileEntity.getLastPlayTime());
                    fileEntity.setFileHash(fileHash);
                    // Keyed by the path as stored in the database, so repeated paths in pathList
                    // produce a single entry.
                    entityMap.put(filePath, fileEntity);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On failure, the map built so far is still returned. In release builds the error is
            // logged when report logging is on; otherwise it is reported with the SQL truncated to
            // 500 characters.
            if (AppState.debugBuild) {
                throw new RuntimeException(e);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logThrowableError(e);
                } else {
                    ErrorReporter.report(e, "sql:"
                            + truncateSql(sql));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair(tag, "queryEntityByPathList input size:" + pathList.size() + " after size:" + entityMap.size());
        return entityMap;
    }

    /**
     * 转义单引号，避免路径中的引号破坏 SQL 语句
     */
    private static String escapeQuotes(String value) {
        // Doubling a quote is how SQL escapes it inside a string literal, e.g. it's becomes it''s;
        // a null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    private static String truncateSql(String sql) {
        // Statements under 500 characters are returned as is; longer ones are cut to their first
        // 500 characters so the error report stays bounded.
        if (sql == null || sql.length() < 500) {
            return sql;
        } else {
            try {
                return sql.substring(0, 500);
            } catch (Throwable e) {
                DebugLog.logThrowableError(e);
                return sql;
            }
        }
    }
}
