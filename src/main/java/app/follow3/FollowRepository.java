/*
 * Keeps the user_status_info table in step with lists of follow records through the app's
 * ContentResolver, and every call addresses statusInfoEntityUri. updateAll is the write path: it
 * gathers the user ids in the list, deletes the existing rows for those users, bulk-inserts the
 * new records, then posts a FollowUpdatedEvent on the default EventBus. count and deleteAll handle
 * diagnostics and full clearing. Resolver exceptions are caught and give a 0 result instead of
 * propagating.
 */
package app.follow3;

import app.artist.CollectionUtils;
import app.context2.AppState;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowRepository {
    private static int deleteByUserIds(List<Long> userIds) {
        // The IN clause is built by string concatenation with no selection arguments, and the
        // separator comes from StringUtils2.join; returns the deleted row count, or 0 on any
        // exception.
        String where = "user_id in ( " + StringUtils2.join(userIds) + " )";
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            return contentResolver.delete(FollowContract.statusInfoEntityUri, where, null);
        } catch (Exception e) {
            DebugLog.logException("yijunwu_follow", e);
        }
        return 0;
    }

    public static int deleteAll() {
        if (DebugLog.debugEnabled) {
            // count() runs an extra query only when debug logging is on, to log the totals before
            // and after the delete.
            DebugLog.logDebugPair("yijunwu_follow", "前总数+" + count());
        }
        int ret = 0;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            // A null selection deletes every row under the URI; ret stays 0 if the call throws.
            ret = contentResolver.delete(FollowContract.statusInfoEntityUri, null, null);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("yijunwu_follow", "后总数+" + count());
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("yijunwu_follow", e);
            }
        }
        return ret;
    }

    public static long count() {
        long cnt = 0;
        Cursor cursor = null;
        try {
            // The projection holds an aggregate aliased as count, which depends on the provider
            // placing projection text into the SELECT; the single result row is read by that
            // alias, and the cursor is closed in finally even after a failure.
            String[] projection = {"count (*) as count "};
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            cursor = contentResolver.query(FollowContract.statusInfoEntityUri, projection, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                cnt = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            DebugLog.logException("yijunwu_follow", e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return cnt;
    }

    /**
     * Maps each record to one ContentValues by column name, in list order; returns the provider's
     * insert count, or 0 if anything throws, including a null list.
     */
    private static long insertAll(List<FollowRecord> list) {
        try {
            int len = list.size();
            ContentValues[] cvArr = new ContentValues[len];
            for (int i = 0; i < len; i++) {
                FollowRecord rec = list.get(i);
                cvArr[i] = new ContentValues();
                cvArr[i].put("user_id", rec.userId);
                cvArr[i].put("singer_id", rec.singerId);
                cvArr[i].put("iden_type", rec.identType);
            }
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            return contentResolver.bulkInsert(FollowContract.statusInfoEntityUri, cvArr);
        } catch (Exception e) {
            DebugLog.logException("yijunwu_follow", e);
        }
        return 0;
    }

    /**
     * Synchronized so that two replacements in this process cannot interleave their delete and
     * insert steps; lists that CollectionUtils.isNotEmpty rejects return before any database work
     * or event.
     */
    public static synchronized void updateAll(List<FollowRecord> list) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("yijunwu_follow",
                    "updateAll size: " + list.size());
        }
        List<Long> userIds = new ArrayList<>();
        for (FollowRecord rec : list) {
            userIds.add(rec.userId);
        }
        // Deleting by user id before inserting makes the list a full replacement of each listed
        // user's rows. The event is posted even if either step failed, because both helpers
        // swallow their errors.
        deleteByUserIds(userIds);
        insertAll(list);
        EventBus.getDefault().post(new FollowUpdatedEvent());
    }

    /**
     * One row to write; the fields map to user_id, singer_id and iden_type.
     */
    public static class FollowRecord {
        public long userId;
        public long singerId;
        public int identType;
    }

    public static class FollowUpdatedEvent {
    }
}
