/*
 * Reads and writes download-task rows of the file_downloading table through the app's
 * ContentResolver, turning them into KGFileDownloadInfo objects and back. Writes and keyed lookups
 * go to CONTENT_URI_WITH_CLASS with fileid as the key. Joined and raw-SQL queries go to
 * PROFILE_CONTENT_URI. Every query passes its cursor to readList, which builds the objects and
 * closes the cursor. Whether the optional cachekey column exists is probed once and cached, and
 * both reads and writes check that flag. Every method first consults SwordProxy when
 * SwordSwitches.switches5 is non-null, and returns the proxy's result instead of running its own
 * body when isSupported is set.
 */
package app.download.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.database.util.TableUtils;
import app.degrade.PlayConfigUtil;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.FileDownloadingTable;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabaseCorruptException;

public class DownloadInfoDao
{
    private static final String[] columns = {
            "fileid",
            "downloadsize",
            "downloadurl",
            "temppath",
            "addtime"
    };

    /**
     * Inserts one row per element in a single bulkInsert call and returns the count the resolver
     * reports. A null or empty array returns 0 without touching the resolver. Exceptions from the
     * resolver are not caught here, so they reach the caller.
     */
    public static int bulkInsert5(KGFileDownloadInfo[] kgFileDownloadInfos)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(kgFileDownloadInfos,null,507836934501935L);
            if (proxyResult.isSupported){
                return (int) proxyResult.result;
            }
        }
        if (kgFileDownloadInfos == null || kgFileDownloadInfos.length == 0)
            return 0;
        ContentValues[] valueArray = new ContentValues[kgFileDownloadInfos.length];
        for (int i = 0; i < kgFileDownloadInfos.length; i++)
        {
            valueArray[i] = new ContentValues();
            valueArray[i].put("fileid", kgFileDownloadInfos[i].getFileId());
            valueArray[i].put("downloadsize", kgFileDownloadInfos[i].getDownloadSize());
            valueArray[i].put("downloadurl", kgFileDownloadInfos[i].getDownloadUrl());
            // temppath is taken from getAvailablePath rather than a raw temp path, matching what
            // updateBatch writes.
            valueArray[i].put("temppath", kgFileDownloadInfos[i].getAvailablePath());
            valueArray[i].put("filehash", kgFileDownloadInfos[i].getFileHash());
            valueArray[i].put("musichash", kgFileDownloadInfos[i].getMusicHash());
            valueArray[i].put("filekey", kgFileDownloadInfos[i].getFileKey());
        }
        return AppState.getContext().getContentResolver().bulkInsert(FileDownloadingTable.CONTENT_URI_WITH_CLASS, valueArray);
    }

    /**
     * Tri-state cache for hasCacheKeyColumn: null means not yet probed, and after the first call
     * it holds the probe's answer for the life of the process.
     */
    private static Boolean cacheKeySupported = null;

    /**
     * Reports whether file_downloading has a cachekey column by asking TableUtils.hasColumn on the
     * readable database once, then answering from cacheKeySupported. Any failure during the probe
     * caches false, so later calls never retry and the cachekey column is then neither read nor
     * written.
     */
    public static boolean hasCacheKeyColumn()
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null,507858409338924L);
            if (proxyResult.isSupported){
                return (boolean) proxyResult.result;
            }
        }
        if (cacheKeySupported == null)
        {
            try
            {
                boolean flag = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "file_downloading", "cachekey");
                cacheKeySupported = flag;
            } catch (Throwable e)
            {
                if (DebugLog.debugEnabled)
                    e.printStackTrace();
                cacheKeySupported = false;
            }
        }
        return cacheKeySupported;
    }

    /**
     * Deletes every row whose fileid is in ids and returns the deleted-row count. A null or empty
     * array returns -1, which lets callers tell "nothing asked" from "nothing matched" (0).
     */
    public static int deleteByIdsCount(long[] ids)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(ids,null,507854114371627L);
            if (proxyResult.isSupported){
                return (int) proxyResult.result;
            }
        }
        if (ids == null || ids.length == 0)
            return -1;
        StringBuffer strb = new StringBuffer();
        // Builds a literal IN clause, for example ids {5, 9} gives "fileid in (5,9,", and the step
        // below trims the last comma before the closing parenthesis.
        strb.append("fileid").append(" in (");
        for (int i = 0; i < ids.length; i++)
        {
            strb.append(ids[i]);
            strb.append(",");
        }
        strb.deleteCharAt(strb.length() - 1);
        strb.append(")");
        return AppState.getContext().getContentResolver().delete(FileDownloadingTable.CONTENT_URI_WITH_CLASS, strb.toString(), null);
    }

    /**
     * Deletes the rows for one fileid, binding the id as a selection argument. Any exception is
     * swallowed and reported only when debug logging is on, so callers get no signal of failure.
     */
    public static void deleteById(long id)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(id,null,507841229469736L);
            if (proxyResult.isSupported){
                return;
            }
        }
        try
        {
            AppState.getContext().getContentResolver().delete(FileDownloadingTable.CONTENT_URI_WITH_CLASS, "fileid"
                    + " =?", new String[]{String.valueOf(id)});
        } catch (Throwable e)
        {
            if (DebugLog.debugEnabled)
                DebugLog.reportException(e);
        }
    }

    /**
     * Same IN-clause delete as deleteByIdsCount but without a result or an input check, and
     * resolver exceptions propagate to the caller.
     */
    public static void deleteByIds(long[] ids)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(ids,null,507845524437033L);
            if (proxyResult.isSupported){
                return ;
            }
        }
        StringBuilder strb = new StringBuilder();
        strb.append("fileid").append(" in (");
        for (long id : ids)
        {
            strb.append(id);
            strb.append(",");
        }
        strb.deleteCharAt(strb.length() - 1);
        strb.append(")");
        AppState.getContext().getContentResolver().delete(FileDownloadingTable.CONTENT_URI_WITH_CLASS, strb.toString(), null);
    }

    /**
     * Returns the download tasks joined with file_holder whose holdertype equals type, newest
     * first by _id. The whole SELECT statement is handed over as the selection string with type
     * bound as its only argument. A failed query leaves the cursor null, so readList then yields
     * an empty list.
     */
    public static List<KGFileDownloadInfo> queryByHolderType(int type)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(type,null,507909948947496L);
            if (proxyResult.isSupported){
                return (List<KGFileDownloadInfo>) proxyResult.result;
            }
        }
        Cursor cursor = null;
        try
        {
            cursor = AppState.getContext().getContentResolver().
                    query(FileDownloadingTable.PROFILE_CONTENT_URI, null,
                            "SELECT * FROM file_downloading LEFT JOIN file_holder ON file_downloading.fileid = file_holder.fileid WHERE holdertype=? ORDER BY _id DESC",
                            new String[]{"" + type}, null);
        } catch (Exception ex)
        {
        }
        return readList(cursor);
    }

    /**
     * 查询某一时刻正在下载的相应holder磁盘任务
     */
    public static List<KGFileDownloadInfo> queryByHolder(FileHolder holder)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(holder,null,507922833849387L);
            if (proxyResult.isSupported){
                return (List<KGFileDownloadInfo>) proxyResult.result;
            }
        }
        if (holder == null)
            return null;
        Cursor cursor = null;
        try
        {
            cursor = AppState.getContext().getContentResolver().query(FileDownloadingTable.PROFILE_CONTENT_URI, null,
                    "SELECT * FROM file_downloading LEFT JOIN file_holder ON file_downloading.fileid = file_holder.fileid WHERE holdertype=? AND holdername=? ORDER BY _id DESC",
                    new String[]{String.valueOf(holder.getStatus()), holder.getPath()}, null);
        } catch (Exception ex)
        {
        }
        return readList(cursor);
    }

    /**
     * Turns every row of cursor into a KGFileDownloadInfo and always closes the cursor, so callers
     * must not use it afterwards. A null cursor gives an empty list, never null. Each column is
     * looked up by name, so the query must supply all of them. If one is missing,
     * getColumnIndexOrThrow throws, the error is reported, and only the rows read before it are
     * returned.
     */
    public static List<KGFileDownloadInfo> readList(Cursor cursor)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(cursor,null,507871294240815L);
            if (proxyResult.isSupported){
                return (List<KGFileDownloadInfo>) proxyResult.result;
            }
        }
        List<KGFileDownloadInfo> list = new ArrayList<>();
        try
        {
            if (cursor != null)
            {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    KGFileDownloadInfo task = new KGFileDownloadInfo();
                    task.setFileId(cursor.getLong(cursor.getColumnIndexOrThrow("fileid")));
                    task.setDownloadSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloadsize")));
                    task.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                    task.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("downloadstate")));
                    task.setTempPath(cursor.getString(cursor.getColumnIndexOrThrow("temppath")));
                    task.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("filehash")));
                    task.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("musichash")));
                    // cachekey is read only when the column exists; otherwise
                    // getColumnIndexOrThrow would throw and end the loop. The flag is cached, so
                    // asking per row costs one database probe in total.
                    if (hasCacheKeyColumn())
                    {
                        task.setResourceKey(cursor.getString(cursor.getColumnIndexOrThrow("cachekey")));
                    }
                    task.setFileKey(cursor.getString(cursor.getColumnIndexOrThrow("filekey")));
                    task.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("filesize")));
                    task.setAddTime(cursor.getLong(cursor.getColumnIndexOrThrow("addtime")));
                    list.add(task);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e)
        {
            DebugLog.reportException(e);
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Exception e)
                {
                    DebugLog.reportException(e);
                }
            }
        }
        return list;
    }

    /**
     * 查询等待中、temppath含force且路径重复的任务
     */
    public static List<KGFileDownloadInfo> queryDuplicateForceTasks()
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null,507944308686376L);
            if (proxyResult.isSupported){
                return (List<KGFileDownloadInfo>) proxyResult.result;
            }
        }
        Cursor cursor = null;
        if (DebugLog.debugEnabled)
        {
            String sql = "SELECT * FROM file_downloading WHERE downloadstate = '0' and temppath like '%force%' and  temppath IN (SELECT temppath FROM file_downloading GROUP BY temppath HAVING COUNT(temppath) > 1)";
            DebugLog.logDebugPair("clearRepeatPath", "sql: " + sql);
        }
        try
        {
            cursor = AppState.getContext().getContentResolver().query(FileDownloadingTable.PROFILE_CONTENT_URI, null,
                    "SELECT * FROM file_downloading WHERE downloadstate = '0' and temppath like '%force%' and  temppath IN (SELECT temppath FROM file_downloading GROUP BY temppath HAVING COUNT(temppath) > 1)",
                    null, null);
        } catch (Exception ex)
        {
        }
        return readList(cursor);
    }

    /**
     * Returns the first row for fileid ordered by _id, so with duplicates the earliest-inserted
     * row wins. Null means the query failed or no row matched. A corrupt-database exception is
     * always reported, while other failures are logged only in debug builds.
     */
    public static KGFileDownloadInfo queryById(long id)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(id,null,507862704306221L);
            if (proxyResult.isSupported){
                return (KGFileDownloadInfo) proxyResult.result;
            }
        }
        Cursor cursor = null;
        try
        {
            cursor = AppState.getContext().getContentResolver().query(FileDownloadingTable.CONTENT_URI_WITH_CLASS, null, "fileid" + " =?",
                    new String[]{"" + id}, "_id");
        } catch (final SQLiteDatabaseCorruptException e)
        {
            DebugLog.reportException(e);
        } catch (final Exception e)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.logError(Log.getStackTraceString(e));
            }
        }
        if (cursor == null)
        {
            return null;
        }
        List<KGFileDownloadInfo> list = readList(cursor);
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * Looks up all tasks whose fileid is in ids, ordered by _id, using the same literal IN clause
     * as deleteByIdsCount. Returns null for a null or empty list or a failed query, and otherwise
     * a possibly empty list.
     */
    public static List<KGFileDownloadInfo> queryByIds(List<Long> ids)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(ids,null,507866999273518L);
            if (proxyResult.isSupported){
                return (List<KGFileDownloadInfo>) proxyResult.result;
            }
        }
        if (ids != null && ids.size() > 0)
        {
            StringBuffer strb = new StringBuffer();
            strb.append("fileid").append(" in (");
            for (int i = 0; i < ids.size(); i++)
            {
                strb.append(ids.get(i));
                strb.append(",");
            }
            strb.deleteCharAt(strb.length() - 1);
            strb.append(")");
            Cursor cursor = null;
            try
            {
                cursor = AppState.getContext().getContentResolver().query(FileDownloadingTable.CONTENT_URI_WITH_CLASS, null,
                        strb.toString(), null, "_id");
            } catch (final SQLiteDatabaseCorruptException e)
            {
                DebugLog.reportException(e);
            } catch (final Exception e)
            {
                if (DebugLog.debugEnabled)
                {
                    DebugLog.logError(Log.getStackTraceString(e));
                }
            }
            return cursor == null ? null : readList(cursor);
        }
        return null;
    }

    /**
     * Inserts one row and returns its row id, parsed from the URI the provider returns. It returns
     * -1 when that URI is null or when any exception occurs. Each exception type is reported only
     * when debug logging is on.
     */
    public static long insertRecord(final long fileId, final long downloadSize, final String downloadUrl, final String tempPath,
                                    final String fileHash, final long fileSize, final String musicHash, final String fileKey)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{fileId,downloadSize,downloadUrl,tempPath,fileHash,fileSize,musicHash,fileKey},null,507828344567341L);
            if (proxyResult.isSupported){
                return (long) proxyResult.result;
            }
        }
        ContentValues values = new ContentValues();
        values.put("fileid", fileId);
        values.put("downloadsize", downloadSize);
        values.put("downloadurl", downloadUrl);
        values.put("temppath", tempPath);
        values.put("filehash", fileHash);
        values.put("musichash", musicHash);
        values.put("filekey", fileKey);
        try
        {
            final Uri uri = AppState.getContext().getContentResolver().insert(FileDownloadingTable.CONTENT_URI_WITH_CLASS, values);
            return uri != null ? ContentUris.parseId(uri) : -1;
        } catch (final IllegalArgumentException e)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.reportException(e);
            }
        } catch (final IllegalStateException e)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.reportException(e);
            }
        } catch (final SQLException e)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.reportException(e);
            }
        } catch (final Exception e)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.reportException(e);
            }
        }
        return -1;
    }

    /**
     * Returns the first task whose joined file row has the given qualitytype and matches the
     * mix-id/hash condition built by KGSystemUtil.checkMixIdHash. It returns null if nothing
     * matches or the query fails. The query has no ORDER BY, so which of several matches comes
     * first is not fixed.
     */
    public static KGFileDownloadInfo queryByMixIdHash(long mixId, String musicHash, int qualityType)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(mixId,musicHash,qualityType,null,507927128816684L);
            if (proxyResult.isSupported){
                return (KGFileDownloadInfo) proxyResult.result;
            }
        }
        // The condition string is appended after " and ", so it must be a bare SQL predicate;
        // qualitytype is the only bound argument.
        String selection = " and " + KGSystemUtil.checkMixIdHash("file.mix_id", mixId, "file.musichash", musicHash);
        // Only file_downloading columns are listed, so names that the file table also has, such as
        // fileid and musichash, resolve to a single column in readList.
        String selectCols = "file_downloading.fileid,file_downloading.downloadsize,file_downloading.downloadurl,file_downloading.downloadstate,file_downloading.temppath,file_downloading.filehash,file_downloading.musichash,file_downloading.filekey,file_downloading.filesize,file_downloading.addtime";
        // Adds cachekey exactly when readList will ask for it, keeping projection and reader in
        // step.
        if (hasCacheKeyColumn())
        {
            selectCols += ",file_downloading.cachekey";
        }
        String sql = "SELECT " + selectCols + " FROM file_downloading LEFT JOIN file ON file_downloading.fileid = file.fileid WHERE file.qualitytype = ?" + selection;

        Cursor cursor = null;
        try
        {
            cursor = AppState.getContext().getContentResolver().query(FileDownloadingTable.PROFILE_CONTENT_URI, null, sql, new String[]{"" + qualityType}, null);
        } catch (Exception ex)
        {
        }
        List<KGFileDownloadInfo> list = readList(cursor);
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * Updates only the fields that carry a value: non-empty strings and sizes above zero. Hash and
     * key are lowercased before they are stored. For example, updateInfo(7, null, "ABC", "", 0,
     * 100) writes only filehash "abc" and downloadsize 100. If no field qualifies, it does not
     * call the resolver and returns 0. Otherwise it returns the updated-row count, or 0 on
     * failure.
     */
    public static int updateInfo(final long fileId, final String downloadUrl, final String fileHash, final String fileKey,
                                 final long fileSize, final long downloadSize)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy6Arg(fileId,downloadUrl,fileHash,fileKey,fileSize,downloadSize,null,507879884175913L);
            if (proxyResult.isSupported){
                return (int) proxyResult.result;
            }
        }
        int result = 0;
        final ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(downloadUrl))
        {
            values.put("downloadurl", downloadUrl);
        }
        if (!TextUtils.isEmpty(fileHash))
        {
            values.put("filehash", fileHash.toLowerCase());
        }
        if (!TextUtils.isEmpty(fileKey))
        {
            values.put("filekey", fileKey.toLowerCase());
        }
        if (fileSize > 0L)
        {
            values.put("filesize", fileSize);
        }
        if (downloadSize > 0)
        {
            values.put("downloadsize", downloadSize);
        }
        if (values.size() > 0)
        {
            try
            {
                result = AppState.getContext().getContentResolver().update(FileDownloadingTable.CONTENT_URI_WITH_CLASS, values,
                        "fileid" + " =?", new String[]{"" + fileId});
            } catch (Exception e)
            {
                DebugLog.reportException(e);
            }
        }
        return result;
    }

    /**
     * Passes a null cacheKey, so the cachekey column is left unchanged.
     */
    public static void updateState(long fileId, int state, String partPath)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(fileId,state,partPath,null,507892769077804L);
            if (proxyResult.isSupported){
                return ;
            }
        }
        updateDownloadState(fileId, state, partPath, null);
    }

    /**
     * Writes state, temp path and cache key for fileid, skipping each one that is marked as
     * unchanged. After a write that touched at least one row, it notifies observers of
     * entityUri/fileId/2; for example fileId 42 notifies entityUri/42/2.
     */
    public static void updateDownloadState(long fileId, int state, String partPath, String cacheKey)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(fileId,state,partPath,cacheKey,null,507897064045101L);
            if (proxyResult.isSupported){
                return ;
            }
        }
        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("UrlRequestor", "updateDownloadState fileId：" + fileId + ", state：" + state);
        // The check for an invalid id or path applies only while PlayConfigUtil allows
        // "updateDownState". When that switch is off, a call with an empty path still goes ahead
        // and updates only the other fields.
        if (PlayConfigUtil.instance.isSafeAllowed("updateDownState") && (fileId <= 0 || TextUtils.isEmpty(partPath)))
        {
            //fileId或路径无效时不更新
            if (DebugLog.debugEnabled)
                DebugLog.logErrorPair("UrlRequestor", "updateDownloadState return fileId=" + fileId + ",filepath=" + partPath);
            return;
        }

        final ContentValues values = new ContentValues();
        if (state != -1)
        {
            /*
             * 设置Downloadstate=-1，标识不修改状态
             */
            values.put("downloadstate", state);
        }
        if (!TextUtils.isEmpty(partPath))
        {
            values.put("temppath", partPath);
        }
        // A null cacheKey leaves the column as it is, while an empty string is written and clears
        // it. It is also skipped when the column does not exist.
        if (cacheKey != null && hasCacheKeyColumn())
        {
            values.put("cachekey", cacheKey);
        }
        if (values.size() > 0)
        {
            try
            {
                int updateCount = AppState.getContext().getContentResolver().update(FileDownloadingTable.CONTENT_URI_WITH_CLASS, values,
                        "fileid" + " =?", new String[]{"" + fileId});
                if (updateCount > 0)
                {
                    Uri uri = ContentUris.withAppendedId(FileContract.entityUri, fileId);
                    AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri,
                            2L), null);
                }
            } catch (Exception e)
            {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Updates state, temp path, download size and file size for every entry in one applyBatch
     * call. Each row is selected by the map key, not by the task object's own id. A null or empty
     * map does nothing. Any exception ends the method and is reported, and no further
     * notifications are sent.
     */
    public static void updateBatch(Map<Long, KGFileDownloadInfo> taskMap)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(taskMap,null,507901359012398L);
            if (proxyResult.isSupported){
                return ;
            }
        }
        if (taskMap == null || taskMap.isEmpty())
            return;
        try
        {
            ArrayList<android.content.ContentProviderOperation> operations = new ArrayList<>();
            for (Map.Entry<Long, KGFileDownloadInfo> entry : taskMap.entrySet())
            {
                KGFileDownloadInfo task = entry.getValue();
                ContentValues values = new ContentValues();
                values.put("downloadstate", task.getDownloadState());
                values.put("temppath", task.getAvailablePath());
                values.put("downloadsize", task.getDownloadSize());
                values.put("filesize", task.getFileSize());
                // A task set back to state 0 also has its cache key cleared to "", but only when
                // the column exists.
                if (task.getDownloadState() == 0 && hasCacheKeyColumn())
                {
                    values.put("cachekey", "");
                }
                String id = String.valueOf(entry.getKey());
                operations.add(ContentProviderOperation.newUpdate(FileDownloadingTable.CONTENT_URI_WITH_CLASS).withValues(values).withSelection("fileid" + "=" + id, null).build());
            }

            ContentProviderResult[] result = AppState.getContext().getContentResolver().applyBatch(FileDownloadingTable.CONTENT_URI_WITH_CLASS.getAuthority(), operations);
            if (result != null)
            {
                // Only results that carry a non-null uri lead to a change notification, on that
                // uri with 2 appended.
                for (ContentProviderResult re : result)
                {
                    if (re.uri != null)
                    {
                        AppState.getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(re.uri,
                                2L), null);
                    }
                }
            }
        } catch (Exception e)
        {
            DebugLog.reportException(e);
        }
    }

    /**
     * Writes both sizes for fileid whatever their values, zero included, unlike updateInfo, which
     * skips sizes that are not positive. Failures are reported but nothing is returned.
     */
    public static void updateSizes(long fileId, long loadSize, long fileSize)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(fileId,loadSize,fileSize,null,507935718751278L);
            if (proxyResult.isSupported){
                return ;
            }
        }
        ContentValues values = new ContentValues();
        values.put("downloadsize", loadSize);
        values.put("filesize", fileSize);
        try
        {
            AppState.getContext().getContentResolver().update(FileDownloadingTable.CONTENT_URI_WITH_CLASS, values, "fileid"
                    + " =?", new String[]{"" + fileId});
        } catch (Exception e)
        {
            DebugLog.reportException(e);
        }
    }

    /**
     * Overwrites state, temp path and loaded size all at once, with no filtering, so a null
     * temppath is stored as is. Returns the updated-row count, or 0 on failure.
     */
    public static int updateTaskState(long fileId, int state, String temppath, int loadedSize)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(fileId,state,temppath,loadedSize,null,507888474110507L);
            if (proxyResult.isSupported){
                return (int) proxyResult.result;
            }
        }
        int result = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put("downloadstate", state);
            values.put("temppath", temppath);
            values.put("downloadsize", loadedSize);
            result = AppState.getContext().getContentResolver().update(FileDownloadingTable.CONTENT_URI_WITH_CLASS, values, "fileid"
                    + " =?", new String[]{"" + fileId});
        } catch (Exception e)
        {
            DebugLog.reportException(e);
        }
        return result;
    }

    /**
     * Replaces only temppath for fileid and returns the updated-row count, or 0 on failure. The
     * IntRange annotation is a lint hint and does not check the value at run time.
     */
    public static int updateTempPath(@IntRange(from = 0L) long fileId, String tempPath)
    {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult =com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(fileId,tempPath,null,507884179143210L);
            if (proxyResult.isSupported){
                return (int) proxyResult.result;
            }
        }
        int cnt = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put("temppath", tempPath);
            cnt = AppState.getContext().getContentResolver().update(FileDownloadingTable.CONTENT_URI_WITH_CLASS,
                    values, "fileid"
                            + " =?", new String[]{"" + fileId});
        } catch (Exception e)
        {
            DebugLog.reportException(e);
        }
        return cnt;
    }
}
