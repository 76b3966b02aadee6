/*
 * Stores and reads links between a file id and a holder, where a holder is a holder type plus a
 * holder name, through the application context's content resolver. Inserts build ContentValues
 * with fileid, holdername and holdertype, and deletes pass selections on those same columns.
 * Simple reads query the holder table directly. Reads keyed by mix id, music hash or quality send
 * a raw SQL string that left-joins file_holder to file, through a separate profile URI. Each
 * method first defers to SwordProxy when SwordSwitches.switches5 is set, returning the proxy's
 * result if it reports support.
 */
package app.download.db;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.filemanager.FileHolderTable;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sqlite.database.SQLException;

import app.context2.AppState;
import app.download6.MusicQuery;

/**
 * All members are static and there is no instance state, so calls only share whatever the content
 * provider holds.
 */
public class FileHolderDao {

    // 投影列：文件ID，类型，持有路径
    private static final String[] HOLDER_PROJECTION = new String[] {
            "fileid", "holdertype", "holdername"
    };

    public static long insertHolder(long fileId, String holderPath, int holderType) {
        // When the switch is non-null and the proxy result is supported, its boxed value is
        // returned and no database work happens; every method below opens with the same check.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(new Long(fileId), holderPath, new Integer(holderType), null, 508592848757295L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // One row links one file id to one holder; the same three columns are the keys used by
        // every query and delete here.
        ContentValues cv = new ContentValues();
        cv.put("fileid", fileId);
        cv.put("holdername", holderPath);
        cv.put("holdertype", holderType);

        Uri insertUri = null;
        // SQLException and IllegalArgumentException from the insert are reported and swallowed,
        // leaving insertUri null so the method returns -1.
        try {
            insertUri = AppState.getContext().getContentResolver().insert(
                    FileHolderTable.CONTENT_URI_WITH_CLASS, cv);
        } catch (SQLException | IllegalArgumentException e) {
            DebugLog.reportException(e);
        }

        if(insertUri!=null){
            // parseId reads the numeric last path segment of the returned URI, which is the new
            // row id.
            return ContentUris.parseId(insertUri);
        }else{
            return -1;
        }
    }

    /**
     * Builds one ContentValues per id, all sharing the same path and type, and returns the count
     * bulkInsert reports. Unlike the array variant below, exceptions from bulkInsert are not
     * caught here.
     */
    public static int bulkInsertHolders(Collection<Long> fileIds, String holderPath, int holderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fileIds, holderPath, new Integer(holderType), null, 508601438692393L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Null or empty input returns 0 without touching the resolver.
        if (fileIds == null || fileIds.size() == 0) {
            return 0;
        }
        // Collection has no index, so a separate counter fills the array in the collection's
        // iteration order.
        int index = 0;
        ContentValues[] cvs = new ContentValues[fileIds.size()];
        for (Long id : fileIds) {
            cvs[index] = new ContentValues();
            cvs[index].put("fileid", id);
            cvs[index].put("holdername", holderPath);
            cvs[index].put("holdertype", holderType);
            index++;
        }
        return AppState.getContext().getContentResolver().bulkInsert(FileHolderTable.CONTENT_URI_WITH_CLASS, cvs);
    }

    /**
     * Array counterpart of bulkInsertHolders: null or empty input gives 0, and an
     * IllegalArgumentException from bulkInsert is reported and also yields 0.
     */
    public static int bulkInsertHoldersArray(long[] fileIds, String holderPath, int holderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fileIds, holderPath, new Integer(holderType), null, 508597143725096L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (fileIds == null || fileIds.length == 0) {
            return 0;
        }
        ContentValues[] cvs = new ContentValues[fileIds.length];
        for (int i = 0; i < fileIds.length; i++) {
            cvs[i] = new ContentValues();
            cvs[i].put("fileid", fileIds[i]);
            cvs[i].put("holdername", holderPath);
            cvs[i].put("holdertype", holderType);
        }

        try {
            return AppState.getContext().getContentResolver().bulkInsert(FileHolderTable.CONTENT_URI_WITH_CLASS, cvs);
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
        }
        return 0;
    }

    /**
     * 根据fileId查询holder
     *
     * @param fileId
     */
    public static List<FileHolder> getHoldersByFileId(long fileId) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(new Long(fileId), null, 508670158170153L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }

        // A failing query is swallowed, so c stays null and readHolders returns an empty list
        // rather than null. Rows are sorted by holdertype.
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    FileHolderTable.CONTENT_URI_WITH_CLASS, null, "fileid =?",
                    new String[] {"" + fileId}, "holdertype");
        } catch (Exception e) {
        }
        return readHolders(c);
    }

    /**
     * Both values travel as string selection arguments; for example, fileId 42 and type 3 give
     * {"42", "3"}. Results are sorted by fileid.
     */
    public static List<FileHolder> getHoldersByFileIdAndType(long fileId,
            int holderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(new Long(fileId), new Integer(holderType), null, 508674453137450L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(
                    FileHolderTable.CONTENT_URI_WITH_CLASS,
                    null,
                    "fileid =? AND holdertype =?",
                    new String[] {
                            "" + fileId, "" + holderType
                    }, "fileid");

        } catch (Exception e) {
        }

        return readHolders(c);
    }



    /**
     * Finds every row with the same holder type and name as the given holder, that is, every file
     * held by that holder. The type is read from getStatus(), the field cursorToHolders fills from
     * holdertype.
     */
    public static List<FileHolder> getHoldersOfHolder(FileHolder holder) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, null, 508657273267758L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }

        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(FileHolderTable.CONTENT_URI_WITH_CLASS, null,
                    "holdertype =?  AND holdername=?",
                    new String[] {String.valueOf(holder.getStatus()), holder.getPath()},
                    "fileid");

        } catch (Exception e) {
        }
        return readHolders(c);
    }

    /**
     * Returns all rows of one holder type across all files, sorted by fileid, or an empty list if
     * the query fails.
     */
    public static List<FileHolder> getHoldersByType(int holderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(new Integer(holderType), null, 508661568235055L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        Cursor c = null;
        try {
            c = AppState.getContext().getContentResolver().query(FileHolderTable.CONTENT_URI_WITH_CLASS,null,"holdertype =?",
                    new String[] {String.valueOf(holderType)}, "fileid");

        } catch (Exception e) {
        }
        return readHolders(c);
    }

    /**
     * Holder-table reads pass false, so rows are never checked against files on disk.
     */
    private static List<FileHolder> readHolders(Cursor c) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(c, null, 508704517909033L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        return cursorToHolders(c, false);
    }

    /**
     * Maps each cursor row to a FileHolder and always closes the cursor. With
     * needFilterFileNoExist true, it skips rows whose filepath FileUtil.isNotExist reports as
     * missing. The filter needs a filepath column in the cursor; if it is absent,
     * getColumnIndexOrThrow throws and the rows read so far are returned.
     */
    private static List<FileHolder> cursorToHolders(Cursor c, boolean needFilterFileNoExist) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(c, new Boolean(needFilterFileNoExist), null, 508708812876330L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        // The result is never null: a null cursor gives an empty list.
        List<FileHolder> holders = new ArrayList<FileHolder>();
        try {
            if (c != null) {
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    if(!needFilterFileNoExist ||
                            !FileUtil.isNotExist(c.getString(c.getColumnIndexOrThrow("filepath")))){
                        FileHolder holder = new FileHolder();
                        holder.setFileId(c.getLong(c.getColumnIndexOrThrow("fileid")));
                        // The holder type is stored in FileHolder's status field, which is why the
                        // delete and query helpers read it back through getStatus().
                        holder.setStatus(c.getInt(c.getColumnIndexOrThrow("holdertype")));
                        holder.setPath(c.getString(c.getColumnIndexOrThrow("holdername")));
                        holders.add(holder);
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // 读取失败时返回已读到的记录
        } finally{
            // The cursor is closed here, so callers must not use it again after handing it over.
            IoCloseUtils.closeCursor(c);
        }
        return holders;
    }



    /**
     * Returns null, not an empty list, for null or empty input. The ids are inlined rather than
     * bound: each id is appended followed by a comma, then the trailing comma is dropped. For
     * example, [5, 9] gives "fileid in (5,9)", and selection args are null. Results are sorted by
     * holdertype.
     */
    public static List<FileHolder> getHoldersByFileIds(List<Long> fileIds) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileIds, null, 508665863202856L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }

        if (fileIds == null || fileIds.size() <= 0) {
            return null;
        }
        Cursor c = null;
        StringBuffer where = new StringBuffer();
        where.append("fileid");
        where.append(" in (");
        for (int i = 0; i < fileIds.size(); i++) {
            where.append(fileIds.get(i));
            where.append(",");
        }
        where.deleteCharAt(where.length() - 1);
        where.append(")");
        try {
            c = AppState.getContext().getContentResolver().query(
                    FileHolderTable.CONTENT_URI_WITH_CLASS,null, where.toString(),
                    null, "holdertype");

        } catch (Exception e) {
        }
        return readHolders(c);
    }

    /**
     * Queues one delete per file id, each limited to the given holder type, and applies them
     * together through DBBatchUtil.applyBatch2. Null or empty input does nothing.
     */
    public static void batchDeleteByFileIds(long[] fileIds,int holderType){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileIds, new Integer(holderType), null, 508631503463976L);
            if (result.isSupported) {
                return;
            }
        }
        if (fileIds != null && fileIds.length > 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation operation;
            for (long fileId:fileIds) {
                operation = ContentProviderOperation.newDelete(FileHolderTable.CONTENT_URI_WITH_CLASS)
                        .withSelection("fileid =? AND holdertype =?",
                                new String[] {String.valueOf(fileId), String.valueOf(holderType)})
                        .build();
                operations.add(operation);
            }
            DBBatchUtil.applyBatch2(AppState.getContext(), operations);
        }
    }

    /**
     * Deletes rows of every holder type for the listed ids and returns the deleted count. It
     * returns -1 for null or empty input, so callers can tell that apart from 0 rows deleted. The
     * in-list is built the same way as in getHoldersByFileIds.
     */
    public static int deleteByFileIds(long[] fileIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileIds, null, 508614323594284L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (fileIds == null || fileIds.length == 0) {
            return -1;
        }
        StringBuffer where = new StringBuffer();
        where.append("fileid");
        where.append(" in (");
        for (int i = 0; i < fileIds.length; i++) {
            where.append(fileIds[i]);
            where.append(",");

        }
        where.deleteCharAt(where.length() - 1);
        where.append(")");
        return AppState.getContext().getContentResolver().delete(FileHolderTable.CONTENT_URI_WITH_CLASS,
                where.toString(), null);
    }

     /**
      * Removes every holder row for the file, whatever its type.
      */
     public static void deleteByFileId(long fileId) {
         if (SwordSwitches.switches5 != null) {
             SwordProxyResult result = SwordProxy.proxy1Arg(new Long(fileId), null, 508610028626987L);
             if (result.isSupported) {
                 return;
             }
         }
         // Both exception types are caught. They are reported only while DebugLog.anyLogEnabled and
         // are otherwise dropped.
         try {
                AppState.getContext().getContentResolver().delete(FileHolderTable.CONTENT_URI_WITH_CLASS,
                        "fileid =?" ,
                        new String[] {"" + fileId});
         } catch (SQLException e) {
             if (DebugLog.anyLogEnabled) {
                 DebugLog.reportException(e);
             }
         } catch (IllegalArgumentException ex) {
             if (DebugLog.anyLogEnabled) {
                 DebugLog.reportException(ex);
             }

         }
     }

    /**
     * Any exception from the delete is reported and not rethrown, so callers get no signal of
     * failure.
     */
    public static void deleteByFileIdAndType(long fileId, int holderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(new Long(fileId), new Integer(holderType), null, 508627208496175L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            AppState.getContext().getContentResolver().delete(
                    FileHolderTable.CONTENT_URI_WITH_CLASS,
                    "fileid =? AND holdertype =?",
                    new String[] {"" + fileId, "" + holderType});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * No try block here, so exceptions from the resolver reach the caller.
     */
    public static void deleteByHolderType(int holderType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(new Integer(holderType), null, 508622913528878L);
            if (result.isSupported) {
                return;
            }
        }
        AppState.getContext().getContentResolver().delete(
                FileHolderTable.CONTENT_URI_WITH_CLASS,
                "holdertype =?",
                new String[] {
                        "" + holderType
                });
    }

    /**
     * Deletes every row whose type (from getStatus()) and name match the holder, across all file
     * ids.
     */
    public static void deleteByHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, null, 508618618561581L);
            if (result.isSupported) {
                return;
            }
        }
        AppState.getContext().getContentResolver()
                .delete(
                        FileHolderTable.CONTENT_URI_WITH_CLASS,
                        "holdertype =? AND holdername=?",
                        new String[] {
                                "" + holder.getStatus(), holder.getPath()
                        });
    }

    /**
     * Returns true only if at least one row matched the id, type and name together.
     */
    public static boolean deleteHolder(long fileId,FileHolder holder){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(new Long(fileId), holder, null, 508717402810924L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        int delCount = AppState.getContext().getContentResolver()
                .delete(FileHolderTable.CONTENT_URI_WITH_CLASS,
                "fileid=? AND holdertype=? AND holdername=?", new String[]{
                        "" + fileId, "" + holder.getStatus(), holder.getPath()
                });
        return delCount > 0;
    }
    /**
     * 删除某持有类型不包含fileid的数据
     *
     * @param why
     * @param fileid
     */
    public static void deleteHoldersExcept(int why, long fileid) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(new Integer(why), new Long(fileid), null, 508635798431273L);
            if (result.isSupported) {
                return;
            }
        }
        // A fileid of -1 means there is no row to keep, so all rows of that type go through
        // deleteByHolderType. Otherwise, for example, why 2 and fileid 7 delete every type-2 row
        // except those of file 7.
        if (fileid == -1) {
            deleteByHolderType(why);
            return;
        }
        AppState.getContext().getContentResolver().delete(
                FileHolderTable.CONTENT_URI_WITH_CLASS,
                "holdertype =? AND fileid!=?",
                new String[] {
                        "" + why, "" + fileid
                });
    }


    /**
     * 根据歌曲的mixId或hash获取对应的文件持有记录
     *
     * @param items
     */
    public static List<FileHolder> getHoldersByItems(List<MusicQuery> items, boolean needFilterFileNoExist) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(items, new Boolean(needFilterFileNoExist), null, 508691633006638L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        // Empty or null input returns null rather than an empty list.
        if (ListUtil.isEmpty(items)) {
            return null;
        }
        List<FileHolder> resultHolders = new ArrayList<>();
        List<Long> queryMixIdList = new ArrayList<>();
        List<String> queryHashList = new ArrayList<>();
        // Items whose mix id KGSystemUtil.mixIdEnable accepts are looked up by mix id, and all
        // others by hash. Each item therefore goes into exactly one of the two queries.
        for (MusicQuery item : items) {
            if (KGSystemUtil.mixIdEnable(item.getMixId())) {
                queryMixIdList.add(item.getMixId());
            } else {
                queryHashList.add(item.getHash());
            }
        }
        // Mix-id results are added first and hash results after them; a null or empty sub-result
        // adds nothing.
        if (!ListUtil.isEmpty(queryMixIdList)) {
            List<FileHolder> mixIdHolders = FileHolderDao.getHoldersByMixIds(queryMixIdList,needFilterFileNoExist);
            if (ListUtil.isNotEmpty(mixIdHolders)) {
                resultHolders.addAll(mixIdHolders);
            }
        }
        if (!ListUtil.isEmpty(queryHashList)) {
            List<FileHolder> hashHolders = FileHolderDao.getHoldersByMusicHashes(queryHashList,needFilterFileNoExist);
            if (ListUtil.isNotEmpty(hashHolders)) {
                resultHolders.addAll(hashHolders);
            }
        }
        return resultHolders;
    }


    /**
     * 根据mixId获取对应的文件持有记录
     *
     * @param mixIds
     */
    public static List<FileHolder> getHoldersByMixIds(List<Long> mixIds,boolean needFileFileNoExist) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixIds, new Boolean(needFileFileNoExist), null, 508695927973935L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        // Returns null for empty input, matching getHoldersByItems, which checks for that before
        // adding.
        if (ListUtil.isEmpty(mixIds)) {
            return null;
        }

        Cursor cursor = null;
        // Mix ids are inlined as numbers. A comma follows every element except the one at the last
        // index, and null elements add nothing.
        StringBuilder where = new StringBuilder();
        where.append("file.mix_id");
        where.append(" in (");
        for (int i = 0; i < mixIds.size(); i++) {
            Long mixId = mixIds.get(i);
            if (mixId == null) {
                continue;
            }
            where.append(mixId);
            if (i != mixIds.size() - 1) {
                where.append(",");
            }
        }
        where.append(")");
        // The whole statement is passed in the selection position of query against
        // PROFILE_CONTENT_URI, with null projection, args and sort order. SELECT * returns the
        // columns of both joined tables to cursorToHolders.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("file_holder")
                .append(" LEFT JOIN ").append("file")
                .append(" ON ").append("file_holder").append(".").append("fileid")
                .append("=").append("file").append(".").append("fileid")
                .append(" WHERE ");
        sql.append(where);
        // The generated SQL is logged only while report logging is enabled.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("QUAN_LOG", "getFileHolderByFileMusicandQualityMixIdList sql:" + sql);
        }
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(FileHolderTable.PROFILE_CONTENT_URI, null, sql.toString(), null, null);
        } catch (Exception e) {
        }

        return cursorToHolders(cursor, needFileFileNoExist);
    }

    public static List<FileHolder> getHoldersByMusicHashes(List<String> queryHashList,boolean needFileFileNoExist) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(queryHashList, new Boolean(needFileFileNoExist), null, 508700222941736L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }

        if (ListUtil.isEmpty(queryHashList)) {
            return null;
        }
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("file.musichash");
        where.append(" in (");
        for (int i = 0; i < queryHashList.size(); i++) {
            String hash = queryHashList.get(i);
            if (hash == null) {
                continue;
            }
            where.append(DatabaseUtils.sqlEscapeString(hash));
            if (i != queryHashList.size() - 1) {
                where.append(",");
            }
        }
        where.append(")");
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("file_holder")
                .append(" LEFT JOIN ").append("file")
                .append(" ON ").append("file_holder").append(".").append("fileid")
                .append("=").append("file").append(".").append("fileid")
                .append(" WHERE ");
        sql.append(where);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("QUAN_LOG", "getFileHolderByFileMusicandQualityHashList sql:" + sql);
        }
        try {
            cursor = AppState.getContext().getContentResolver()
                    .query(FileHolderTable.PROFILE_CONTENT_URI, null, sql.toString(), null, null);
        } catch (Exception e) {
        }
        return cursorToHolders(cursor, needFileFileNoExist);
    }

    /**
     * Asks queryHolders for all qualities, so the 0 passed as quality is never used, and no
     * disk-existence filtering is applied.
     */
    public static List<FileHolder> getHoldersByMixIdOrHash(long mixId, String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(new Long(mixId), hash, null, 508678748104747L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        return queryHolders(mixId, hash, 0, false, true);
    }

    /**
     * 根据mixId或musicHash及音质查询对应的文件持有记录
     */
    public static List<FileHolder> getHoldersByQuality(long mixId, String musicHash, int quality) {
        // Same lookup as getHoldersByMixIdOrHash, but limited to rows whose file.qualitytype
        // equals quality.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(new Long(mixId), musicHash, new Integer(quality), null, 508683043072044L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }
        return queryHolders(mixId, musicHash, quality, false, false);
    }

    public static List<FileHolder> queryHolders(long mixId, String musicHash, int quality, boolean needFileFileNoExist, boolean queryAllQuality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(new Long(mixId), musicHash, new Integer(quality), new Boolean(needFileFileNoExist), new Boolean(queryAllQuality), null, 508687338039341L);
            if (result.isSupported) {
                return (List<FileHolder>) result.result;
            }
        }

        Cursor cursor = null;
        // Returns null when there is neither a positive mix id nor a non-empty hash to match.
        if (mixId <= 0 && TextUtils.isEmpty(musicHash)) {
            return null;
        }
        // The mix-id or hash condition comes from KGSystemUtil.checkMixIdHash and is appended
        // unchanged after WHERE.
        String mixHashWhere = KGSystemUtil.checkMixIdHash("file.mix_id", mixId, "file.musichash", musicHash);
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append("file_holder")
                .append(" LEFT JOIN ").append("file")
                .append(" ON ").append("file_holder").append(".").append("fileid")
                .append("=").append("file").append(".").append("fileid")
                .append(" WHERE ").append(mixHashWhere);
        // With queryAllQuality false, the quality number is appended literally; for example,
        // quality 2 adds " and file.qualitytype=2".
        if (!queryAllQuality) {
            sql.append(" and ").append("file").append(".").append("qualitytype").append("=")
                    .append(quality);
        }
        try {
            cursor = AppState.getContext().getContentResolver().query(FileHolderTable.PROFILE_CONTENT_URI, null, sql.toString(), null, null);
        } catch (Exception e) {
        }
        return cursorToHolders(cursor, needFileFileNoExist);
    }

}
