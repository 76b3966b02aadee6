/*
 * Keeps a table of shared-file records behind a content provider, reached mainly through
 * ShareLibraryContract.sharelibraryUri, and offers lookups, upserts, deletes and batch counter
 * updates on it through one lazily built instance. Queries pass their cursor to readRecords, which
 * turns each row into a ShareFileInfo via readRecord. The hashattr column holds a JSON object of
 * string values (hashType, visitTime, visitTime6): insertFile seeds it, mergeHashAttr edits it,
 * updateHashAttr writes it back and HashAttributes parses it. Several columns come in a plain form
 * and a 6-suffixed form, chosen by a pullSix flag. Exceptions from provider calls are logged and
 * reported as -1, 0 or null.
 */
package com.zaltatro.common.p2psharelibrary;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.SQLException;

/**
 * 分享的文件
 */
public class ShareLibraryDao {
    /**
     * Holds the single instance. It is volatile so that the double-checked locking in getInstance
     * hands other threads a fully constructed object.
     */
    private static volatile ShareLibraryDao instance;

    private ShareLibraryDao() {
    }

    public static ShareLibraryDao getInstance() {
        // When the switch table is set and the proxy call reports support, the proxy's result is
        // returned and the body below is skipped. Each method in this file other than the
        // constructors opens with the same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 404169308869670L);
            if (swordProxyResult.isSupported) {
                return (ShareLibraryDao) swordProxyResult.result;
            }
        }
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (ShareLibraryDao.class) {
                if (instance == null) {
                    instance = new ShareLibraryDao();
                }
            }
        }
        return instance;
    }

    /**
     * 获取更新时间早于指定时间且修改时间不为 0 的文件
     *
     * @param visitTime 更新时间上限
     * @param pullSix   为 true 时使用带 6 后缀的列
     */
    public List<ShareFileInfo> getFilesUpdatedBefore(@IntRange(from = 0) long visitTime, boolean pullSix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(new Long(visitTime), Boolean.valueOf(pullSix), (Object) this, 404225143445539L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Example: visitTime 1000 with pullSix true gives the selection "updatetime6 < ? and
        // lastmodified <> 0" with the argument "1000". A failed query leaves cursor null, so
        // readRecords returns null rather than an empty list.
        Cursor cursor = null;
        String str = updateTimeColumn(pullSix) + " < ? and lastmodified <> 0";
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, null, str, new String[]{String.valueOf(visitTime)}, null);
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        return readRecords(cursor);
    }

    public List<ShareFileInfo> getAllFiles() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 404229438412836L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Only rows with a positive fileid are listed. The result is null when the query throws or
        // yields no cursor.
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, null, "fileid > 0", null, null);
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        return readRecords(cursor);
    }

    public List<ShareFileInfo> getFilesByParentPath(String str, long j2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(str, new Long(j2), (Object) this, 404186488739362L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // The lastmodified bound is inclusive. For example, ("/a", 500) matches a row in "/a"
        // modified at 500 but not one modified at 501.
        Cursor cursor = null;
        String[] strArr = {str, String.valueOf(j2)};
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, null, "parentpath=? and lastmodified<=?", strArr, null);
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        return readRecords(cursor);
    }

    public ShareFileInfo getFileByPath(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(filePath, this, 404233733380133L);
            if (swordProxyResult.isSupported) {
                return (ShareFileInfo) swordProxyResult.result;
            }
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, null, "filepath=?", new String[]{filePath}, null);
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        // Only the first matching row is returned. The result is null when the query fails, the
        // cursor is null or nothing matches, so callers must handle null.
        List<ShareFileInfo> readRecords = readRecords(cursor);
        if (readRecords == null || readRecords.isEmpty()) {
            return null;
        }
        return readRecords.get(0);
    }

    public List<ShareFileInfo> getFilesByHash(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 404207963575847L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Several rows may share a hash, so every match is returned. The result is null if the
        // query fails.
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, null, "filehash=?", new String[]{str}, null);
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        return readRecords(cursor);
    }

    public String getHashAttr(long j2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(new Long(j2), this, 404289567956002L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Returns the raw hashattr text of the first row with this fileid. It is null when there
        // is no such row, the column is null or the query throws, and updateHashAttr treats that
        // null as a reason to write nothing. closeCursor runs after the try, so the cursor is
        // closed on every path.
        Cursor cursor = null;
        String str = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, new String[]{"hashattr"}, "fileid=?", new String[]{String.valueOf(j2)}, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex("hashattr"));
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        IoCloseUtils.closeCursor(cursor);
        return str;
    }

    /**
     * Fills map with fileid → latest visit time for the given ids and returns map.size(), which
     * also counts entries that were already in the map. A null or empty array returns 0 and leaves
     * map untouched. A thrown exception returns -1.
     */
    public int loadVisitTimes(long[] jArr, Map<Long, Long> map) {
        int size;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(jArr, map, (Object) this, 404302452857893L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (jArr == null || jArr.length == 0) {
            return 0;
        }
        String[] strArr = {"fileid", "hashattr"};
        StringBuilder sb = new StringBuilder();
        sb.append("fileid");
        sb.append(" IN (");
        // One placeholder is built per id so the ids travel as arguments. For {5, 7} the selection
        // is "fileid IN (?, ?)" with the arguments "5" and "7".
        String[] strArr2 = new String[jArr.length];
        for (int i2 = 0; i2 < jArr.length; i2++) {
            if (i2 == 0) {
                sb.append("?");
            } else {
                sb.append(", ?");
            }
            strArr2[i2] = String.valueOf(jArr[i2]);
        }
        sb.append(")");
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, strArr, sb.toString(), strArr2, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long j2 = cursor.getLong(cursor.getColumnIndexOrThrow("fileid"));
                    String string = cursor.getString(cursor.getColumnIndexOrThrow("hashattr"));
                    HashAttributes hashAttributes = new HashAttributes(string);
                    // Takes the larger of the two stored visit times.
                    // {"visitTime":"100","visitTime6":"250"} gives 250, and a row holding only
                    // visitTime6 "40" gives 40. A missing or non-numeric key reads as -1, so a row
                    // with neither key gives -1 and the check below skips it.
                    long max = Math.max(hashAttributes.getLong("visitTime"), hashAttributes.getLong("visitTime6"));
                    if (j2 > 0 && max >= 0) {
                        map.put(j2, max);
                    }
                }
            }
            size = map.size();
        } catch (Exception unused) {
            size = -1;
        } catch (Throwable th) {
            IoCloseUtils.closeCursor(cursor);
            throw th;
        }
        IoCloseUtils.closeCursor(cursor);
        return size;
    }

    /**
     * 存储文件信息
     */
    public long saveFile(long j2, String str, String str2, long j3, String str3, long j4, int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy7Arg(new Long(j2), str, str2, new Long(j3), str3, new Long(j4), new Integer(flag), (Object) this, 404276683053607L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        // This is an upsert keyed on the file id, and a non-positive id returns -1. If no filepath
        // is found for the id (no row, or an empty path), the call goes to insertFile, with the
        // arguments reordered to (path, parent, size, id, hash, modified, flag), and the new row
        // id is returned. Otherwise the existing row is updated.
        if (j2 <= 0) {
            DebugLog.BUG("ShareLibraryDao", " fileid canot less than 0");
            return -1;
        } else if (TextUtils.isEmpty(getFilePathByFileId(j2))) {
            DebugLog.BUG("ShareLibraryDao", "fileid=" + j2 + ", update or insert, result=insert");
            return insertFile(str, str2, j3, j2, str3, j4, flag);
        } else {
            // The update branch rewrites path, parent, size, hash and lastmodified. It leaves
            // fileid and hashattr as they are. It returns the resolver's result, or -1 if the call
            // throws.
            ContentValues contentValues = new ContentValues();
            contentValues.put("filepath", str);
            contentValues.put("parentpath", str2);
            contentValues.put("filesize", Long.valueOf(j3));
            contentValues.put("filehash", str3);
            contentValues.put("lastmodified", Long.valueOf(j4));
            int update = -1;
            try {
                update = AppState.getContext().getContentResolver().update(ShareLibraryContract.sharelibraryUri, contentValues, "fileid=?", new String[]{String.valueOf(j2)});
                // If the provider reports -1, the update is tried once more with filepath removed.
                // The other columns are then written and the stored path stays as it was.
                if (update == -1) {
                    contentValues.remove("filepath");
                    update = AppState.getContext().getContentResolver().update(ShareLibraryContract.sharelibraryUri, contentValues, "fileid=?", new String[]{String.valueOf(j2)});
                }
            } catch (Exception e2) {
                DebugLog.logException(e2);
            }
            return update;
        }
    }

    /**
     * 插入文件信息
     */
    public long insertFile(String str, String str2, long j2, long j3, String str3, long j4, int flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy7Arg(str, str2, new Long(j2), new Long(j3), str3, new Long(j4), new Integer(flag), this, 404255208217122L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        // Returns the id parsed from the URI the provider hands back, or -1. fileid is written
        // only when j3 is positive; otherwise the value is left to the provider. hashattr starts
        // as a JSON object holding only hashType, so flag 2 gives {"hashType":"2"}.
        ContentValues values = new ContentValues();
        values.put("filepath", str);
        values.put("parentpath", str2);
        values.put("filesize", Long.valueOf(j2));
        if (j3 > 0) {
            values.put("fileid", Long.valueOf(j3));
        }
        values.put("filehash", str3);
        values.put("lastmodified", Long.valueOf(j4));
        values.put("hashattr", mergeHashAttr("", "hashType", String.valueOf(flag)));
        long parseId;
        Uri uri2;
        try {
            ContentResolver contentResolver2 = AppState.getContext().getContentResolver();
            uri2 = ShareLibraryContract.sharelibraryUri;
            Uri insert = contentResolver2.insert(uri2, values);
            // A null URI counts as failure and falls through to the retry below. An exception on
            // this first insert returns -1 at once, with no retry.
            parseId = insert != null ? ContentUris.parseId(insert) : -1;
            if (parseId != -1) {
                return parseId;
            }
        } catch (Exception e3) {
            DebugLog.logException(e3);
            return -1;
        }
        // 插入失败时先删除同路径的记录再重试
        try {
            // Only one retry is made, and a null URI from it gives -1. Reaching this point means
            // parseId is -1, so the catch below also returns -1.
            deleteByFilePaths(Collections.singletonList(str));
            Uri insert = AppState.getContext().getContentResolver().insert(uri2, values);
            if (insert != null) {
                return ContentUris.parseId(insert);
            }
            return -1;
        } catch (Exception e2) {
            DebugLog.logException(e2);
            return parseId;
        }
    }

    public long deleteByParentPath(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 404268093119013L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        // An empty or null parent path returns -1 without touching the table, and so does a thrown
        // exception. Otherwise the result is the number of rows deleted.
        DebugLog.BUG("ShareLibraryDao", " deleteWithParentPath parentPath=" + str);
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        try {
            return AppState.getContext().getContentResolver().delete(ShareLibraryContract.sharelibraryUri, "parentpath = ?", new String[]{str});
        } catch (Exception e2) {
            DebugLog.logException(e2);
            return -1;
        }
    }

    public long deleteByFilePaths(List<String> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(list, this, 404263798151716L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        // A null or empty list returns -1. Only the first element is checked for emptiness, and an
        // empty first element also returns -1. For example, ["a","b"] gives "filepath in (?, ?)"
        // with the arguments "a" and "b", and the result is the provider's delete count.
        if (list == null || list.size() == 0) {
            return -1;
        }
        String str = null;
        String[] strArr = new String[list.size()];
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (i2 == 0) {
                if (TextUtils.isEmpty(list.get(0))) {
                    return -1;
                }
                str = "filepath in (?";
                strArr[i2] = list.get(i2);
            } else {
                str = str + ", ?";
                strArr[i2] = list.get(i2);
            }
        }
        String str2 = str + ")";
        try {
            return AppState.getContext().getContentResolver().delete(ShareLibraryContract.sharelibraryUri, str2, strArr);
        } catch (Exception e2) {
            DebugLog.logException(e2);
            return -1;
        }
    }

    public int updateFileByPath(String str, String str2, long j2, String str3, long j3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy5Arg(str, str2, new Long(j2), str3, new Long(j3), this, 404280978021408L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Rows are matched by exact filepath (str), and fileid and hashattr stay untouched. The
        // result is the number of rows updated, or -1 if the resolver throws.
        ContentValues contentValues = new ContentValues();
        contentValues.put("parentpath", str2);
        contentValues.put("filesize", Long.valueOf(j2));
        contentValues.put("filehash", str3);
        contentValues.put("lastmodified", Long.valueOf(j3));
        try {
            return AppState.getContext().getContentResolver().update(ShareLibraryContract.sharelibraryUri, contentValues, "filepath=?", new String[]{str});
        } catch (Exception e2) {
            DebugLog.logException(e2);
            return -1;
        }
    }

    /**
     * 按类型更新访问时间
     *
     * @param fileId    id
     * @param visitTime 访问时间
     * @param pullSix   为 true 时写入 visitTime6，否则写入 visitTime
     */
    public int updateVisitTime(@IntRange(from = 0) long fileId, @IntRange(from = 0) long visitTime, boolean pullSix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(new Long(fileId), new Long(visitTime), Boolean.valueOf(pullSix), (Object) this, 404298157890596L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // The visit time is stored as a string inside hashattr, not in a column of its own. For
        // example, (3, 900, false) merges {"visitTime":"900"} into row 3's JSON.
        return updateHashAttr(fileId, pullSix ? "visitTime6" : "visitTime", String.valueOf(visitTime));
    }

    public int updateHashAttr(long fileId, String attr, String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(new Long(fileId), attr, value, (Object) this, 404293862923299L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // This is a read-modify-write of one key: the method fetches the current JSON, merges the
        // key in and writes the whole text back for that fileid. A null hashattr (no row, a null
        // column or a failed read) returns -1 and writes nothing. Otherwise the result is the
        // update row count, or -1 on an exception.
        String hashAttr = getHashAttr(fileId);
        if (hashAttr == null) {
            return -1;
        }
        String mergeHashAttr = mergeHashAttr(hashAttr, attr, value);
        ContentValues contentValues = new ContentValues();
        contentValues.put("hashattr", mergeHashAttr);
        try {
            return AppState.getContext().getContentResolver().update(ShareLibraryContract.sharelibraryUri, contentValues, "fileid=?", new String[]{String.valueOf(fileId)});
        } catch (Exception e2) {
            DebugLog.logException(e2);
            return -1;
        }
    }

    private String mergeHashAttr(String str, String str2, String str3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(str, str2, str3, (Object) this, 404173603836967L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Returns str with key str2 set to str3 as a JSON string value. An empty key or a null
        // value returns str unchanged, and an empty str starts a fresh object. For example,
        // ({"hashType":"1"}, "visitTime", "50") gives {"hashType":"1","visitTime":"50"}. If str is
        // not valid JSON the result is "", so a caller that stores it replaces the old attributes
        // with an empty string.
        try {
            if (!StringUtils2.isEmpty(str2) && str3 != null) {
                JSONObject jSONObject = StringUtils2.isEmpty(str) ? new JSONObject() : new JSONObject(str);
                jSONObject.put(str2, str3);
                str = jSONObject.toString();
            }
        } catch (JSONException e2) {
            DebugLog.logException(e2);
            str = "";
        }
        return str;
    }

    private ShareFileInfo readRecord(Cursor cursor) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(cursor, this, 404190783706659L);
            if (swordProxyResult.isSupported) {
                return (ShareFileInfo) swordProxyResult.result;
            }
        }
        // Maps the current row by column name: _id → fileId, fileid → downloadedSize, parentpath →
        // url, count → state, updatetime → createTime, updatestate → retryCount. The cursor must
        // already be on a valid row.
        ShareFileInfo fileInfo = new ShareFileInfo();
        fileInfo.fileId = cursor.getLong(cursor.getColumnIndex("_id"));
        fileInfo.filePath = cursor.getString(cursor.getColumnIndex("filepath"));
        fileInfo.totalSize = cursor.getLong(cursor.getColumnIndex("filesize"));
        fileInfo.downloadedSize = cursor.getLong(cursor.getColumnIndex("fileid"));
        fileInfo.hash = cursor.getString(cursor.getColumnIndex("filehash"));
        fileInfo.url = cursor.getString(cursor.getColumnIndex("parentpath"));
        fileInfo.lastModified = cursor.getLong(cursor.getColumnIndex("lastmodified"));
        fileInfo.state = cursor.getInt(cursor.getColumnIndex("count"));
        fileInfo.createTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
        fileInfo.retryCount = cursor.getInt(cursor.getColumnIndex("updatestate"));
        // getColumnIndex gives -1 when a column is absent, so the 6-suffixed columns are read only
        // when count6 exists; otherwise this method leaves priority, offset and type unset.
        // Whenever count6 is present, updatetime6 and updatestate6 are read as well.
        int columnIndex = cursor.getColumnIndex("count6");
        if (columnIndex >= 0) {
            fileInfo.priority = cursor.getInt(columnIndex);
            fileInfo.offset = cursor.getLong(cursor.getColumnIndex("updatetime6"));
            fileInfo.type = cursor.getInt(cursor.getColumnIndex("updatestate6"));
        }
        fileInfo.extra = cursor.getString(cursor.getColumnIndex("hashattr"));
        // hashType, visitTime and visitTime6 come from the JSON in hashattr. A missing, empty or
        // unparsable value becomes -1; when hashattr itself is empty or invalid, all three become
        // -1.
        HashAttributes hashAttributes = new HashAttributes(fileInfo.extra);
        fileInfo.flag = hashAttributes.getInt("hashType");
        fileInfo.updateTime = hashAttributes.getLong("visitTime");
        fileInfo.length = hashAttributes.getLong("visitTime6");
        return fileInfo;
    }

    private List<ShareFileInfo> readRecords(Cursor cursor) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(cursor, this, 404195078673956L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // A null cursor gives null, not an empty list. An exception while reading is logged and
        // the rows read before it are still returned. The finally block closes the cursor, and
        // errors from closing are ignored.
        ArrayList arrayList = null;
        if (cursor != null) {
            try {
                ArrayList arrayList2 = new ArrayList();
                arrayList = arrayList2;
                while (cursor.moveToNext()) {
                    arrayList2.add(readRecord(cursor));
                }
            } catch (Exception e2) {
                DebugLog.logException(e2);
            } finally {
                try {
                    cursor.close();
                } catch (Exception e3) {
                }
            }
        }
        return arrayList;
    }

    public String getFilePathByFileId(long j2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(new Long(j2), this, 404242323314727L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Returns the filepath of the first row with the given fileid, or null when there is none
        // or the query throws. saveFile treats a null or empty result as the signal to insert
        // instead of update.
        Cursor cursor = null;
        String str = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, new String[]{"filepath"}, "fileid=?", new String[]{String.valueOf(j2)}, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex("filepath"));
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        IoCloseUtils.closeCursor(cursor);
        return str;
    }

    public HashMap<Long, String> getPathsByFileIds(Long[] lArr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(lArr, this, 404246618282528L);
            if (swordProxyResult.isSupported) {
                return (HashMap) swordProxyResult.result;
            }
        }
        // The ids are written straight into the IN list, so no selection arguments are passed: {4,
        // 9} gives "fileid IN (4, 9)". A null or empty array, a failed query and a query with no
        // matches all return null rather than an empty map.
        if (lArr == null || lArr.length == 0) {
            return null;
        }
        String[] strArr = {"fileid", "filepath"};
        StringBuilder sb = new StringBuilder();
        sb.append("fileid");
        sb.append(" IN (");
        for (int i2 = 0; i2 < lArr.length; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            sb.append(lArr[i2]);
        }
        sb.append(")");
        HashMap<Long, String> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, strArr, sb.toString(), null, null);
            while (cursor != null && cursor.moveToNext()) {
                hashMap.put(cursor.getLong(cursor.getColumnIndex("fileid")), cursor.getString(cursor.getColumnIndex("filepath")));
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        IoCloseUtils.closeCursor(cursor);
        if (hashMap.isEmpty()) {
            return null;
        }
        return hashMap;
    }

    public int count2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 404177898804768L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // The count is read from column 0 of the first row. It is 0 when the cursor is null or
        // empty, or when the query throws.
        int i2 = 0;
        Cursor cursor = null;
        try {
            // 通过 profile uri 以 selection 传入完整的计数 SQL
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.profileSharelibraryUri, (String[]) null, "select count(*) FileCount from sharelibrary", (String[]) null, (String) null);
            if (cursor != null && cursor.moveToNext()) {
                i2 = cursor.getInt(0);
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        IoCloseUtils.closeCursor(cursor);
        return i2;
    }

    public HashMap<Long, String> findPathsByDir(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 404250913249825L);
            if (swordProxyResult.isSupported) {
                return (HashMap) swordProxyResult.result;
            }
        }
        // Collects fileid → filepath for every row whose path contains FileUtil.getRootDirPath().
        // The pattern comes out as "%%<root>%%", which matches the same rows as "%<root>%". The
        // result is null when nothing matches or the query fails.
        String[] strArr = {"fileid", "filepath"};
        StringBuilder sb = new StringBuilder();
        sb.append("filepath");
        sb.append(" like '%");
        sb.append("%");
        sb.append(FileUtil.getRootDirPath());
        sb.append("%%'");
        HashMap<Long, String> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ShareLibraryContract.sharelibraryUri, strArr, sb.toString(), null, null);
            while (cursor != null && cursor.moveToNext()) {
                hashMap.put(cursor.getLong(cursor.getColumnIndex("fileid")), cursor.getString(cursor.getColumnIndex("filepath")));
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
        IoCloseUtils.closeCursor(cursor);
        if (hashMap.isEmpty()) {
            return null;
        }
        return hashMap;
    }


    private String updateTimeColumn(boolean pullSix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(pullSix), this, 404216553510945L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // This helper and the two below pick between column pairs by pullSix: true selects
        // updatetime6, count6 and updatestate6, and false the unsuffixed names.
        // getFilesUpdatedBefore and updateBatch rely on them.
        return pullSix ? "updatetime6" : "updatetime";
    }

    private String countColumn(boolean pullSix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(pullSix), this, 404212258543648L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return pullSix ? "count6" : "count";
    }

    private String updateStateColumn(boolean pullSix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(pullSix), this, 404220848478242L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return pullSix ? "updatestate6" : "updatestate";
    }

    public int updateBatch(String[] hashList, @IntRange(from = 0) int[] adderList, @IntRange(from = 0) long updateTime, boolean pullSix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(hashList, adderList, new Long(updateTime), Boolean.valueOf(pullSix), (Object) this, 404285272988705L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Builds one update per hash, matched on filehash, and applies them as a single batch
        // under CommonProfile.authority. The count column is set to adderList[i] (not added to
        // it), the update-time column to updateTime and the state column to true. adderList needs
        // at least hashList.length entries, or the loop throws before anything is applied. For
        // example, hashes {"h1","h2"} with adders {3,1} and pullSix false set count to 3 and 1 on
        // the rows with those hashes.
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < hashList.length; i2++) {
            arrayList.add(ContentProviderOperation.newUpdate(ShareLibraryContract.sharelibraryUri).withValue(countColumn(pullSix), Integer.valueOf(adderList[i2])).withValue(updateTimeColumn(pullSix), Long.valueOf(updateTime)).withValue(updateStateColumn(pullSix), true).withSelection("filehash=?", new String[]{hashList[i2]}).build());
        }
        try {
            ContentProviderResult[] applyBatch = AppState.getContext().getContentResolver().applyBatch(CommonProfile.authority, arrayList);
            // applyBatch returns one result per operation, so success gives the number of
            // operations, not the number of rows matched. An SQLException gives -1. Any other
            // exception, like an empty result, ends in 0.
            if (applyBatch == null) {
                return 0;
            }
            return applyBatch.length;
        } catch (SQLException e2) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(e2);
            }
            return -1;
        } catch (RemoteException e3) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(e3);
            }
        } catch (OperationApplicationException e4) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(e4);
            }
        } catch (Exception e5) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(e5);
            }
        }
        return 0;
    }

    private static class HashAttributes {
        /**
         * Stays null when the constructor's text is empty or not valid JSON. Every lookup then
         * yields "" or -1.
         */
        private JSONObject json;

        public HashAttributes(String str) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    this.json = new JSONObject(str);
                }
            } catch (JSONException e2) {
                DebugLog.logException(e2);
            }
        }

        public String getString(String str) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 404130654163493L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            // Uses optString, so a missing key gives "" and a non-string value comes back as its
            // text form.
            if (!TextUtils.isEmpty(str) && this.json != null) {
                return this.json.optString(str);
            }
            return "";
        }

        public int getInt(String str) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 404134949130790L);
                if (swordProxyResult.isSupported) {
                    return ((Integer) swordProxyResult.result).intValue();
                }
            }
            // A missing, empty or non-numeric value returns -1, after the parse error is logged.
            // So -1 cannot be told apart from a stored "-1".
            try {
                String string = getString(str);
                if (!TextUtils.isEmpty(string)) {
                    return Integer.parseInt(string);
                }
            } catch (Exception e2) {
                DebugLog.logException(e2);
            }
            return -1;
        }

        public long getLong(String str) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, this, 404139244098087L);
                if (swordProxyResult.isSupported) {
                    return ((Long) swordProxyResult.result).longValue();
                }
            }
            // Follows the same rules as getInt but parses a long. The visit times are read this
            // way, and an absent time gives -1.
            try {
                String string = getString(str);
                if (!TextUtils.isEmpty(string)) {
                    return Long.parseLong(string);
                }
            } catch (Exception e2) {
                DebugLog.logException(e2);
            }
            return -1;
        }
    }

}
