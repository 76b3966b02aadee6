/*
 * Reads and writes pre-download task rows through a content provider, using the ContentResolver
 * from AppState's context. toContentValues and fromCursor turn a PreDownloadInfo into a row and
 * back, so their column names must stay in step; leisureTime is stored as one comma-joined string.
 * Queries select rows by status, by mix id with quality, by file id or by hash. Updates change the
 * file id, the status, or only updateTime. Each public method catches its own exceptions, logs
 * them, and returns null, 0 or an empty list instead.
 */
package app.predownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.predownload.PreDownloadUtil;
import com.zaltatro.android.predownload.entity.PreDownloadInfo;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filemonitor.FileMonitorProvider;

import app.context2.AppState;

public class PreDownloadInfoDao {
    /**
     * The table URI is the authority plus "/pre_download_info", with the value of
     * FileMonitorProvider.getClassNameForLog() appended as a further path segment.
     */
    private static final Uri contentUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + File.separator + "pre_download_info"),
            FileMonitorProvider.getClassNameForLog());

    public PreDownloadInfoDao() {
    }

    /**
     * No id is put here, so the provider decides the row id on insert.
     */
    private static ContentValues toContentValues(PreDownloadInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("ext_hash", info.ext_hash);
        cv.put("ext_music_delete_hash", info.ext_delete_hash);
        cv.put("busType", info.busType);
        cv.put("fileType", info.fileType);
        cv.put("priority", info.priority);
        cv.put("mode", info.mode);

        // A zero addTime is replaced by the current time, and that time is written back into the
        // caller's info object as well as into the row.
        ErrorReporter.check(info.addTime != 0);
        if (info.addTime == 0)
            info.addTime = System.currentTimeMillis();

        cv.put("addTime", info.addTime);
        cv.put("updateTime", info.updateTime);

        // An array such as [2, 3, 5] is stored as "2,3,5", and a null or empty array is stored as
        // "".
        if (info.leisureTime != null && info.leisureTime.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < info.leisureTime.length; i++) {
                sb.append(info.leisureTime[i]);
                if (i < info.leisureTime.length - 1)
                    sb.append(",");
            }
            cv.put("leisureTime", sb.toString());
        } else {
            cv.put("leisureTime", "");
        }
        cv.put("ext_downloadUrl", info.ext_downloadUrl);
        cv.put("fileid", info.fileId);
        cv.put("ext_music_quality", info.ext_music_quality);
        cv.put("ext_music_mixId", info.ext_music_mixId);
        cv.put("status", info.status);
        return cv;
    }

    private static Context getContext() {
        return AppState.getContext();
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing from the cursor, and each query method
     * catches that and returns its empty result.
     */
    private static PreDownloadInfo fromCursor(Cursor c) {
        PreDownloadInfo info = new PreDownloadInfo();
        info.id = c.getInt(c.getColumnIndexOrThrow("id"));
        info.busType = c.getString(c.getColumnIndexOrThrow("busType"));
        info.fileType = c.getString(c.getColumnIndexOrThrow("fileType"));
        info.priority = c.getInt(c.getColumnIndexOrThrow("priority"));
        info.mode = c.getInt(c.getColumnIndexOrThrow("mode"));
        info.addTime = c.getLong(c.getColumnIndexOrThrow("addTime"));
        info.updateTime = c.getLong(c.getColumnIndexOrThrow("updateTime"));
        String leisureTimeStr = c.getString(c.getColumnIndexOrThrow("leisureTime"));
        // An empty or null leisureTime column leaves info.leisureTime unset. An entry that does
        // not parse becomes 0, so "2,x,5" reads back as [2, 0, 5].
        if (!TextUtils.isEmpty(leisureTimeStr)) {
            String[] list = leisureTimeStr.split(",");
            info.leisureTime = new int[list.length];
            for (int i = 0; i < list.length; i++) {
                try {
                    info.leisureTime[i] = Integer.parseInt(list[i]);
                } catch (NumberFormatException ex) {
                    info.leisureTime[i] = 0;
                }
            }
        }
        info.ext_downloadUrl = c.getString(c.getColumnIndexOrThrow("ext_downloadUrl"));
        info.fileId = c.getLong(c.getColumnIndexOrThrow("fileid"));
        info.ext_hash = c.getString(c.getColumnIndexOrThrow("ext_hash"));
        info.ext_delete_hash = c.getString(c.getColumnIndexOrThrow("ext_music_delete_hash"));
        info.ext_music_quality = c.getInt(c.getColumnIndexOrThrow("ext_music_quality"));
        info.ext_music_mixId = c.getLong(c.getColumnIndexOrThrow("ext_music_mixId"));
        info.status = c.getInt(c.getColumnIndexOrThrow("status"));
        return info;

    }

    /**
     * Rows need a non-empty ext_hash, which the other lookups and updates use as the key. Returns
     * the URI the provider gives for the new row, or null when the input is rejected or the insert
     * throws.
     */
    public static Uri insertPreDownloadInfo(PreDownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.ext_hash))
            return null;
        ContentValues cv = toContentValues(info);
        try {
            return getContext().getContentResolver().insert(contentUri, cv);
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "insertPreDownloadInfo error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns rows whose status is 0, 3 or 4, ordered by the oldest updateTime first, with ties
     * broken by addTime.
     */
    public static List<PreDownloadInfo> queryAllWaiting() {
        List<PreDownloadInfo> result = new ArrayList<>();
        Cursor c = null;
        String[] statusArgs = new String[]{"0", "3", "4"};
        try {
            c = getContext().getContentResolver().
                    query(contentUri, null, "status in (?,?,?)", statusArgs, "updateTime ASC, addTime ASC");
            if (c != null) {
                while (c.moveToNext()) {
                    PreDownloadInfo info = fromCursor(c);
                    result.add(info);
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "queryAllWaitingPreDownload error: " + e.getMessage());
        } finally {
            // The cursor is closed in finally so it is released even when fromCursor throws
            // partway through.
            if (c != null)
                c.close();
        }
        return result;
    }

    /**
     * A mixId of zero or less returns an empty list without querying. Only rows whose busType is
     * "music_change" match.
     */
    public static List<PreDownloadInfo> queryByMixIdAndQuality(long mixId, int quality) {
        List<PreDownloadInfo> result = new ArrayList<>();
        if (mixId <= 0) return result;
        Cursor c = null;
        String[] args = new String[]{String.valueOf(mixId), String.valueOf(quality), "music_change"};
        try {
            c = getContext().getContentResolver().
                    query(contentUri, null, "ext_music_mixId = ? AND ext_music_quality = ? AND busType= ?", args, null);
            while (c != null && c.moveToNext()) {
                PreDownloadInfo info = fromCursor(c);
                result.add(info);
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "queryPreDownloadInfoByHash error: " + e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return result;
    }

    /**
     * Only the first matching row is returned. The finally block still closes the cursor after the
     * return value has been copied out by fromCursor.
     */
    public static PreDownloadInfo queryByFileId(long fileId) {
        if (fileId <= 0) return null;
        Cursor c = null;
        String[] args = new String[]{String.valueOf(fileId)};
        try {
            c = getContext().getContentResolver().
                    query(contentUri, null, "fileid = ?", args, null);
            if (c != null && c.moveToFirst()) {
                PreDownloadInfo info = fromCursor(c);
                return info;
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "queryPreDownloadInfoByHash error: " + e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * Returns the first row with this ext_hash, or null for an empty hash, no match or an error.
     */
    public static PreDownloadInfo queryByHash(String hash) {
        if (TextUtils.isEmpty(hash)) return null;
        Cursor c = null;
        String[] args = new String[]{hash};
        try {
            c = getContext().getContentResolver().
                    query(contentUri, null, "ext_hash = ?", args, null);
            if (c != null && c.moveToFirst()) {
                PreDownloadInfo info = fromCursor(c);
                return info;
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "queryPreDownloadInfoByHash error: " + e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return null;
    }

    /**
     * preDownloadInfo must be non-null. The new fileid is written to every row that shares its
     * ext_hash, and the returned value is the provider's count of changed rows.
     */
    public static int updateFileId(PreDownloadInfo preDownloadInfo, long fileId) {
        if (preDownloadInfo.ext_hash == null || TextUtils.isEmpty(preDownloadInfo.ext_hash))
            return 0;
        ContentValues cv = new ContentValues();
        cv.put("fileid", fileId);
        String[] args = new String[]{preDownloadInfo.ext_hash};
        try {
            return getContext().getContentResolver().update(contentUri, cv, "ext_hash = ?", args);
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "updateState error: " + e.getMessage());
        }
        return 0;
    }

    /**
     * A row is matched only when hash, mix id and quality all agree, so rows with the same hash
     * but another quality keep their status. The new updateTime also moves the row within the
     * order used by queryAllWaiting.
     */
    public static int updateState(PreDownloadInfo preDownloadInfo, int status, long nowTime) {
        if (preDownloadInfo == null) return 0;
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        cv.put("updateTime", nowTime);
        String[] args = new String[]{preDownloadInfo.ext_hash, String.valueOf(preDownloadInfo.ext_music_mixId)
                , String.valueOf(preDownloadInfo.ext_music_quality)};
        PreDownloadUtil.logPreDown("[PreDownDao] updateState: " + preDownloadInfo.ext_hash + " status:" + status + " updateTime:" + nowTime);
        try {
            return getContext().getContentResolver().update(contentUri, cv, "ext_hash = ? AND ext_music_mixId = ?  AND ext_music_quality = ?", args);
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "updateState error: " + e.getMessage());
        }
        return 0;
    }


    /**
     * Changes only updateTime for all rows with this hash. Because queryAllWaiting sorts by
     * updateTime ascending, a later time moves those rows behind the other waiting ones.
     */
    public static int updateUpdateTime(String hash, long nowTime) {
        if (hash == null || TextUtils.isEmpty(hash))
            return 0;
        ContentValues cv = new ContentValues();
        cv.put("updateTime", nowTime);
        String[] args = new String[]{hash};
        try {
            return getContext().getContentResolver().update(contentUri, cv, "ext_hash = ?", args);
        } catch (Exception e) {
            DebugLog.logErrorPair("PreDownloadInfoDao", "updateState error: " + e.getMessage());
        }
        return 0;
    }
}
