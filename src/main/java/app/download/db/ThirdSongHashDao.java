/*
 * Keeps a table that pairs an old hash with a new hash and an is_third flag, reached through a
 * content-provider URI. Single lookups by either hash query the table and hand the cursor to
 * readString or readIsThird, which read the first row and close the cursor; missing rows come back
 * as null or -1. addHashPair uses getIsThird as an existence check and skips the insert when a row
 * for the old hash is found, and queryNewHashes resolves many old hashes in one IN query. Each
 * method except the constructor first defers to SwordProxy when it reports the call as supported.
 */
package app.download.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.filemanager.ThirdSongsContract;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdSongHashDao {
    /**
     * Number of queryNewHashes queries currently in flight, used only in debug log lines; it is
     * incremented before the query and decremented after it returns.
     */
    private static volatile int queryCount = 0;

    /**
     * Deletes every row with this old hash and returns how many were removed; resolver exceptions
     * are not caught here.
     */
    public static int deleteByOldHash(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 507725265350701L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return AppState.getContext().getContentResolver().delete(ThirdSongsContract.thirdSongsEntityUri, "old_hash =?", new String[]{str});
    }

    /**
     * Returns the named column of the first row, or null for a null or empty cursor, and closes
     * the cursor on each path. If reading throws, the cursor is closed and an Exception is
     * reported and turned into null.
     */
    private static String readString(Cursor cursor, String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(cursor, str, null, 507738150253096L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String string = cursor.getString(cursor.getColumnIndexOrThrow(str));
                    cursor.close();
                    return string;
                }
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            try {
                cursor.close();
                throw th;
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }
    }

    /**
     * Looks up the new hash recorded for an old hash; the result is null when no row matches or
     * the query fails.
     */
    public static String findNewHash(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 507716675416107L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(ThirdSongsContract.thirdSongsEntityUri, null, "old_hash =?", new String[]{str}, null);
            return readString(cursor, "new_hash");
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Reverse lookup from new hash to old hash; a failed query passes a null cursor, which
     * readString turns into null.
     */
    public static String findOldHash(String str) {
        byte[] bArr = SwordSwitches.switches5;
        Cursor cursor = null;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 507712380448810L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            cursor = AppState.getContext().getContentResolver().query(ThirdSongsContract.thirdSongsEntityUri, null, "new_hash =?", new String[]{str}, null);
        } catch (Exception e) {
        }
        return readString(cursor, "old_hash");
    }

    /**
     * Returns is_third from the first row, or -1 for a null or empty cursor or a read failure; the
     * cursor is closed in each case.
     */
    private static int readIsThird(Cursor cursor) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(cursor, null, 507733855285295L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        try {
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            }
            cursor.moveToFirst();
            int i = cursor.getInt(cursor.getColumnIndexOrThrow("is_third"));
            cursor.close();
            return i;
        } catch (Throwable th) {
            try {
                cursor.close();
                throw th;
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Returns -1 when no row exists for this old hash or the lookup failed; otherwise it returns
     * the stored flag, which addHashPair sets to 1 or 0.
     */
    public static int getIsThird(String str) {
        byte[] bArr = SwordSwitches.switches5;
        Cursor cursor = null;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 507729560317998L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        try {
            cursor = AppState.getContext().getContentResolver().query(ThirdSongsContract.thirdSongsEntityUri, null, "old_hash =?", new String[]{str}, null);
            return readIsThird(cursor);
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            DebugLog.reportException(e);
            return -1;
        }
    }

    /**
     * Inserts the pair only when getIsThird finds no row for the old hash, so a repeat call
     * returns -1 and leaves the stored pair unchanged. Otherwise it returns the new row id, or -1
     * if the provider returns no URI.
     */
    public static long addHashPair(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(str, str2, null, 507708085481513L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        if (getIsThird(str) != -1) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("old_hash", str);
        contentValues.put("new_hash", str2);
        // An empty or null new hash marks the row with is_third 1; any other value stores 0.
        contentValues.put("is_third", Integer.valueOf(TextUtils.isEmpty(str2) ? 1 : 0));
        Uri insert = AppState.getContext().getContentResolver().insert(ThirdSongsContract.thirdSongsEntityUri, contentValues);
        if (insert != null) {
            return ContentUris.parseId(insert);
        }
        return -1;
    }

    /**
     * Maps each requested old hash to its stored new hash; old hashes without a row are absent,
     * and a row with a null new hash maps to null. A null or empty list, or one holding only empty
     * strings, gives an empty map.
     */
    public static HashMap<String, String> queryNewHashes(ArrayList<String> arrayList) {
        byte[] bArr = SwordSwitches.switches5;
        Cursor cursor = null;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(arrayList, null, 507720970383404L);
            if (proxy.isSupported) {
                return (HashMap) proxy.result;
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (arrayList != null) {
            if (arrayList.size() == 0) {
                return hashMap;
            }
            StringBuilder sb = new StringBuilder();
            for (String next : arrayList) {
                if (!TextUtils.isEmpty(next)) {
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    // Values are quoted and escaped so they can sit inside the IN clause; ["a",
                    // "", "b"] becomes "old_hash IN ( 'a', 'b' ) ".
                    sb.append(DatabaseUtils.sqlEscapeString(next));
                }
            }
            String sb2 = sb.toString();
            if (TextUtils.isEmpty(sb2)) {
                return hashMap;
            }
            String str = "old_hash IN ( " + sb2 + " ) ";
            try {
                queryCount++;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("wwhLog", "begin query tihrd song dao size :" + arrayList.size() + "query Count :" + queryCount);
                }
                long currentTimeMillis = System.currentTimeMillis();
                Cursor query = AppState.getContext().getContentResolver().query(ThirdSongsContract.thirdSongsEntityUri, null, str, null, null);
                cursor = query;
                queryCount--;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("wwhLog", "query third song done ,coast time :" + (System.currentTimeMillis() - currentTimeMillis) + "query Count :" + queryCount);
                }
                cursor.moveToFirst();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String string = cursor.getString(cursor.getColumnIndexOrThrow("old_hash"));
                    String string2 = cursor.getString(cursor.getColumnIndexOrThrow("new_hash"));
                    // Keeps only rows whose old hash was asked for.
                    if (arrayList.contains(string)) {
                        hashMap.put(string, string2);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Throwable th) {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return hashMap;
                } catch (OutOfMemoryError e) {
                    DebugLog.reportException(e);
                    return hashMap;
                }
            }
        }
        return hashMap;
    }

    public ThirdSongHashDao() {
    }
}
