/*
 * Static helpers over the rows behind CacheExpirationContract.CONTENT_URI, reached through the
 * ContentResolver of the Context held by AppState. insertSongId records an id with the current
 * time, updateStatusBatch flags ids by setting update_status to 1, queryAll and queryExpired turn
 * rows back into AlbumAudioKey objects with only the id set here, and deleteByIds removes them.
 * Every method first consults SwordProxy and, when it reports the call as supported, returns its
 * result and skips the database. deleteByIds and insertSongId drop exceptions silently, while the
 * two queries report them through DebugLog and return what they had read.
 */
package app.cache4;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol.AlbumAudioKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.fee.cache.FeeCacheExpirationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvleLioCacheDao {
    public static void deleteByIds(List<AlbumAudioKey> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 361773686059047L).isSupported) {
            return;
        }
        // Null or empty input stops here; with no keys the deleteCharAt below would remove the
        // opening parenthesis instead of a comma and leave a malformed clause.
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            // One IN clause covers the whole list: keys 5 and 9 build mix_song_id in ('5','9',
            // which becomes mix_song_id in ('5','9') once closed.
            StringBuilder selection = new StringBuilder().append("mix_song_id").append(" in (");
            for (AlbumAudioKey albumAudioKey : list) {
                selection.append("'").append(albumAudioKey.getAlbumAudioId()).append("',");
            }
            // Drop the trailing comma before closing the list
            selection.deleteCharAt(selection.length() - 1).append(")");
            // No selection arguments are passed, so the ids travel only inside the selection text;
            // an exception is dropped and the caller cannot tell whether rows went.
            AppState.getContext().getContentResolver().delete(CacheExpirationContract.CONTENT_URI, selection.toString(), null);
        } catch (Exception e) {
        }
    }

    /**
     * Builds an update setting update_status to 1 for the row whose mix_song_id equals the key's
     * id, so id 42 gives the selection mix_song_id=42; a null key yields null, which
     * updateStatusBatch skips.
     */
    private static ContentProviderOperation buildUpdateOperation(AlbumAudioKey albumAudioKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(albumAudioKey, null, 361765096124453L);
            if (result.isSupported) {
                return (ContentProviderOperation) result.result;
            }
        }
        if (albumAudioKey != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("update_status", (Integer) 1);
            return ContentProviderOperation.newUpdate(CacheExpirationContract.CONTENT_URI).withSelection("mix_song_id=" + albumAudioKey.getAlbumAudioId(), null).withValues(contentValues).build();
        }
        return null;
    }

    /**
     * Adds one row with the id and the current time in milliseconds as create_time, leaving
     * update_status unset. An id of 0 counts as absent and writes nothing, and any Throwable from
     * the insert is dropped.
     */
    public static void insertSongId(long evleLioId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(evleLioId, null, 361777981026848L).isSupported) {
            return;
        }
        if (evleLioId == 0) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("mix_song_id", Long.valueOf(evleLioId));
            contentValues.put("create_time", Long.valueOf(System.currentTimeMillis()));
            AppState.getContext().getContentResolver().insert(CacheExpirationContract.CONTENT_URI, contentValues);
        } catch (Throwable e) {
        }
    }

    public static ArrayList<AlbumAudioKey> queryAll() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361786570961442L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<AlbumAudioKey> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The inner finally closes the cursor even when reading fails; the outer catch then
            // reports the error, so rows gathered before it are still returned.
            try {
                cursor = AppState.getContext().getContentResolver().query(CacheExpirationContract.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    // On an empty cursor isAfterLast is already true after moveToFirst, so the
                    // loop body never runs and the list stays empty.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AlbumAudioKey albumAudioKey = new AlbumAudioKey();
                        albumAudioKey.setAlbumAudioId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_song_id")));
                        arrayList.add(albumAudioKey);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return arrayList;
    }

    /**
     * With a threshold of 1000 from getLastExpirationTime, a row created at 900 with status 0 and
     * a row created at 1500 with status 1 are both returned, while one created at 1500 with status
     * 0 is not.
     */
    public static ArrayList<AlbumAudioKey> queryExpired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361782275994145L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<AlbumAudioKey> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // Rows flagged for update or created before the expiration threshold
                cursor = AppState.getContext().getContentResolver().query(CacheExpirationContract.CONTENT_URI, null, "update_status=1 or create_time < " + FeeCacheExpirationUtils.getLastExpirationTime(), null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        AlbumAudioKey albumAudioKey = new AlbumAudioKey();
                        albumAudioKey.setAlbumAudioId(cursor.getLong(cursor.getColumnIndexOrThrow("mix_song_id")));
                        arrayList.add(albumAudioKey);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return arrayList;
    }

    /**
     * All operations go out in one DBBatchUtil.applyBatch2 call; null keys produce no operation,
     * so a list holding only nulls passes an empty batch.
     */
    public static void updateStatusBatch(List<AlbumAudioKey> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 361769391091750L).isSupported) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        Iterator<AlbumAudioKey> it = list.iterator();
        while (it.hasNext()) {
            ContentProviderOperation operation = buildUpdateOperation(it.next());
            if (operation != null) {
                arrayList.add(operation);
            }
        }
        DBBatchUtil.applyBatch2(AppState.getContext(), arrayList);
    }
}
