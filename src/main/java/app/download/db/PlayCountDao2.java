/*
 * Reads and updates per-file play counts stored behind a content-provider URI, with one row per
 * file id and a playcount column. Single lookups go through getPlayCount and readPlayCount, which
 * report a missing row as -1; callers turn that into zero, an insert or a skip. Writes flow from
 * recordPlay into updatePlayCount, which chooses between insertPlayCount and setPlayCount and uses
 * the static lastFileId to skip one repeat. Each method first offers the call to SwordProxy when
 * the switch array is non-null, and returns the proxy's result if it reports the call as
 * supported.
 */
package app.download.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.context2.AppState;
import app.config3.CloudHistorySync;
import app.welmetra.WelmeTraDao;
import com.zaltatro.common.filemanager.FileUris;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.MixPlayCount;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayCountDao2 {
    private static final String[] columns = new String[]{"fileid", "playcount"};
    /**
     * Id of the file whose row updatePlayCount last inserted, or -1 once a later update has
     * consumed it; starts at 0 and is shared by all callers.
     */
    private static long lastFileId;

    /**
     * Returns the stored count for one file, or -1 when no row matches or the query fails; a
     * failed query leaves the cursor null, which readPlayCount turns into -1.
     */
    public static int getPlayCount(long fileid) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fileid, null, 507742445220393L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(FileUris.playCountUri, null, "fileid =?", new String[]{fileid+""}, null);
        } catch (Exception e) {
        }
        return readPlayCount(cursor);
    }

    /**
     * Fills each entry's counts in place by querying all of its file ids in one IN query per
     * batch; ids with no row are left untouched, and a batch whose query fails is skipped.
     */
    public static void fillPlayCounts(ArrayList<MixPlayCount> list) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(list, null, 507751035154987L).isSupported) {
            return;
        }
        int length = list.size();
        int i = 0;
        // File ids are looked up in batches of 80.
        while (true) {
            int i2 = i;
            if (i2 < length) {
                // The batch size counts list entries, not ids, since one entry can hold several
                // file ids; 200 entries give sublists [0,80), [80,160) and [160,200).
                List<MixPlayCount> subList = list.subList(i2, Math.min(80 + i2, length));
                if (!subList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("fileid");
                    sb.append(" in (");
                    // Maps each file id to the entry that owns it so result rows can be routed
                    // back; if two entries share an id, the later entry wins.
                    HashMap hashMap = new HashMap();
                    for (int i3 = 0; i3 < subList.size(); i3++) {
                        for (Long l : subList.get(i3).getFileIds()) {
                            hashMap.put(l, subList.get(i3));
                            sb.append(l);
                            sb.append(",");
                        }
                    }
                    // Drops the trailing comma, so ids 3 and 7 give "fileid in (3,7)".
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(")");
                    long currentTimeMillis = System.currentTimeMillis();
                    Cursor cursor = null;
                    try {
                        cursor = AppState.getContext().getContentResolver().query(FileUris.playCountUri, null, sb.toString(), null, null);
                    } catch (Exception e) {
                    }
                    DebugLog.logErrorPair("wwhLogLocal", "getPlayCountByIds------ coast time :" + (System.currentTimeMillis() - currentTimeMillis) + "------------------ count :" + subList.size());
                    if (cursor != null) {
                        try {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int i5 = cursor.getInt(cursor.getColumnIndexOrThrow("playcount"));
                                    int i6 = cursor.getInt(cursor.getColumnIndexOrThrow("fileid"));
                                    // The id read as an int is boxed back to a Long so it matches
                                    // the map's keys.
                                    MixPlayCount mixPlayCount = (MixPlayCount) hashMap.get(Long.valueOf(i6));
                                    if (mixPlayCount != null) {
                                        mixPlayCount.putPlayCount((long) i6, (long) i5);
                                    }
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception e2) {
                        } catch (Throwable th) {
                            cursor.close();
                            throw th;
                        }
                    }
                    // Closes the cursor after the row loop whether or not it completed, since read
                    // errors are swallowed above.
                    if (cursor != null) {
                        cursor.close();
                    }
                    i = i2 + 80;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Reads playcount from the first row; a null, empty or failing cursor gives -1, and the
     * finally block closes the cursor on every path.
     */
    private static int readPlayCount(Cursor cursor) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(cursor, null, 507768215024175L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = -1;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    i = cursor.getInt(cursor.getColumnIndexOrThrow("playcount"));
                }
            }
            return i;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Same lookup as getPlayCount, but a missing row is reported as 0.
     */
    public static int getPlayCountOrZero(long j) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(j, null, 507776804959273L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int playCount = getPlayCount(j);
        return playCount == -1 ? 0 : playCount;
    }

    /**
     * Counts one play of file j locally; only when cloud history sync is on, z is true and j2 is
     * positive does it also pass j2 to WelmeTraDao.incrementPlayCount.
     */
    public static void recordPlay(long j, long j2, boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(j, j2, z, null, 507781099926570L).isSupported) {
            return;
        }
        updatePlayCount(j, 1, z);
        if (CloudHistorySync.isCloudSyncEnabled() && z && j2 > 0) {
            WelmeTraDao.incrementPlayCount(j2);
        }
    }

    /**
     * Returns true only when a row was inserted or updated. With no row, it inserts a count of 1
     * regardless of i and remembers j in lastFileId. With a row, it adds i when z is false and j
     * is not lastFileId, or whenever sampling is enabled; otherwise it returns false and clears
     * lastFileId if it held j. Example with z false: the first call for file 5 inserts 1, the
     * second is skipped and clears lastFileId, and the third sets 1 + i.
     */
    public static boolean updatePlayCount(long j, int i, boolean z) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(j, i, z, null, 507772509991976L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        int playCount = getPlayCount(j);
        DebugLog.logErrorPair("wwhLog2", "add playCount fileid:" + j + "---- playcount :" + playCount + "\n" + lastFileId + "----" + z);
        boolean z2 = false;
        if (playCount == -1) {
            lastFileId = j;
            if (insertPlayCount(j, 1) != -1) {
                z2 = true;
            }
            return z2;
        }
        // && binds before ||, so sample mode forces the update even when z is true or j was just
        // inserted.
        if (!z && lastFileId != j || KGPlayerManager.isSampleEnabled()) {
            lastFileId = -1;
            if (setPlayCount(j, playCount + i) != 0) {
                z2 = true;
            }
            return z2;
        }
        if (lastFileId == j) {
            lastFileId = -1;
        }
        return false;
    }

    /**
     * Returns the new row id parsed from the URI the provider hands back, or -1 when it returns
     * null or throws.
     */
    private static long insertPlayCount(long j, int i) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(j, i, null, 507755330122284L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("fileid", Long.valueOf(j));
        contentValues.put("playcount", Integer.valueOf(i));
        try {
            Uri insert = AppState.getContext().getContentResolver().insert(FileUris.playCountUri, contentValues);
            if (insert != null) {
                return ContentUris.parseId(insert);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }

    /**
     * Moves file j's count to file j2. When j2 already has a row, j's count overwrites it and j's
     * row stays; if j has no row, nothing changes.
     */
    public static void transferPlayCount(long j, long j2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || !SwordProxy.proxy2Arg(j, j2, null, 507763920056878L).isSupported) {
            if (getPlayCount(j2) != -1) {
                int playCount = getPlayCount(j);
                if (playCount != -1) {
                    setPlayCount(j2, playCount);
                    return;
                }
                return;
            }
            // With no row for j2, j's row is rewritten to carry j2 as its file id, so the count
            // follows without a second insert; if j has no row either, the update touches nothing.
            ContentValues contentValues = new ContentValues();
            contentValues.put("fileid", Long.valueOf(j2));
            try {
                AppState.getContext().getContentResolver().update(FileUris.playCountUri, contentValues, "fileid = ?", new String[]{String.valueOf(j)});
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Returns the number of rows updated, or 0 when the update throws.
     */
    private static int setPlayCount(long j, int i) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(j, i, null, 507759625089581L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("playcount", Integer.valueOf(i));
        try {
            return AppState.getContext().getContentResolver().update(FileUris.playCountUri, contentValues, "fileid =?", new String[]{j+""});
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sums playcount over all rows whose file id is in the list; a null or empty list or a failed
     * query gives 0, and an id repeated in the list still matches its row only once.
     */
    public static int getTotalPlayCount(List<Long> list) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(list, null, 507746740187690L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int i = 0;
        if (list == null || list.size() <= 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("fileid");
        sb.append(" in (");
        for (Long longValue : list) {
            sb.append(longValue.longValue());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        DebugLog.logDebugPair("jamy_cloud", " fileIds: " + sb.toString());
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(FileUris.playCountUri, null, sb.toString(), null, null);
        } catch (Exception e) {
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        i += cursor.getInt(cursor.getColumnIndexOrThrow("playcount"));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e2) {
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return i;
    }
}
