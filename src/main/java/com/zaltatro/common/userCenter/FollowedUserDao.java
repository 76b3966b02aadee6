/*
 * Stores and queries, per user id, the followed user ids in the user_followed_list table. Reads go
 * through the content resolver at UserFollowedListContract.TYPED_CONTENT_URI.
 * replaceFollowedUserIds instead writes to the writable DatabaseHelperV7 database inside a
 * transaction and checks the result with queryFollowedUserIds on that same handle. Both paths use
 * filterValidIds to drop null and non-positive ids and remove repeats while keeping first-seen
 * order. Database failures are reported through DebugLog and become empty lists or false instead
 * of being thrown.
 */
package com.zaltatro.common.userCenter;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.context2.AppState;
import app.database.tables.UserFollowedListContract;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FollowedUserDao {

    /**
     * Keeps only non-null ids greater than zero. The LinkedHashSet drops repeats but keeps
     * first-seen order, so [5, null, -1, 3, 5] becomes [5, 3]. The list itself must not be null.
     */
    private static LinkedHashSet<Long> filterValidIds(List<Long> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, null, 482655540870696L);
            if (proxyResult.isSupported) {
                return (LinkedHashSet) proxyResult.result;
            }
        }
        LinkedHashSet<Long> linkedHashSet = new LinkedHashSet<>();
        for (Long l : list) {
            if (l != null && l.longValue() > 0) {
                linkedHashSet.add(l);
            }
        }
        return linkedHashSet;
    }

    public static ArrayList<Long> getFollowedUserIds(long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(userId), null, 482638361001004L);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<Long> arrayList = new ArrayList<>();
        // A non-positive user id returns an empty list without querying.
        if (userId <= 0) {
            return arrayList;
        }
        Cursor cursor = null;
        try {
            try {
                // Rows are ordered by _id so the result order is stable across calls. A null
                // cursor leaves the list empty.
                cursor = AppState.getContext().getContentResolver().query(UserFollowedListContract.TYPED_CONTENT_URI, new String[]{"followed_user_id"}, "user_id = ?", new String[]{String.valueOf(userId)}, "_id ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        arrayList.add(Long.valueOf(cursor.getLong(0)));
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                // Partial results are dropped on failure, so callers get either the full list or
                // an empty one.
                arrayList.clear();
            }
            return arrayList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static ArrayList<Long> getFollowedUserIdsIn(long userId, List<Long> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(userId), list, null, 482634066033707L);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<Long> arrayList = new ArrayList<>();
        // Returns only those ids from the list that the user follows. Nothing is queried for a
        // non-positive user, a null or empty list, or a list with no valid ids.
        if (userId > 0 && list != null && !list.isEmpty()) {
            ArrayList validIds = new ArrayList(filterValidIds(list));
            if (validIds.isEmpty()) {
                return arrayList;
            }
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            try {
                // Queried in batches of 500 ids
                for (int i = 0; i < validIds.size(); i += 500) {
                    // Each query carries at most 500 id placeholders plus one for user_id; for
                    // example, 1,203 ids run as batches of 500, 500 and 203. All batches add into
                    // one set, so the output follows the order in which rows come back, not the
                    // input order.
                    queryFollowedUserIdsBatch(userId, validIds.subList(i, Math.min(i + 500, validIds.size())), linkedHashSet);
                }
                return new ArrayList<>(linkedHashSet);
            } catch (Exception e) {
                DebugLog.reportException(e);
                // A failure in any batch also discards the results of earlier batches.
                return arrayList;
            }
        }
        return arrayList;
    }

    /**
     * Reads through the given database handle rather than the content resolver, so it sees rows
     * written in the still-open transaction.
     */
    private static LinkedHashSet<Long> queryFollowedUserIds(SQLiteDatabase database, long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(database, Long.valueOf(userId), null, 482651245902895L);
            if (proxyResult.isSupported) {
                return (LinkedHashSet) proxyResult.result;
            }
        }
        LinkedHashSet<Long> linkedHashSet = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = database.query("user_followed_list", new String[]{"followed_user_id"}, "user_id = ?", new String[]{String.valueOf(userId)}, null, null, "_id ASC");
            while (cursor.moveToNext()) {
                linkedHashSet.add(Long.valueOf(cursor.getLong(0)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return linkedHashSet;
    }

    private static void queryFollowedUserIdsBatch(long userId, List<Long> list, Set<Long> set) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(userId), list, set, null, 482646950935598L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        // Slot 0 holds userId for the first placeholder, and slots 1..n hold the ids that match
        // the n question marks built here. For 3 ids the clause becomes followed_user_id IN
        // (?,?,?) with 4 arguments.
        String[] selectionArgs = new String[list.size() + 1];
        selectionArgs[0] = String.valueOf(userId);
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
            selectionArgs[i + 1] = String.valueOf(list.get(i));
        }
        Cursor cursor = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(UserFollowedListContract.TYPED_CONTENT_URI, new String[]{"followed_user_id"}, "user_id = ? AND followed_user_id IN (" + ((Object) sb) + ")", selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Adds into the caller's set, so an id returned by more than one batch is kept
                    // once.
                    set.add(Long.valueOf(cursor.getLong(0)));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean replaceFollowedUserIds(long userId, List<Long> list) {
        boolean success = false;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(userId), list, null, 482642655968301L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null list fails, but an empty list is allowed and clears every stored row for the
        // user.
        if (userId <= 0 || list == null) {
            return false;
        }
        LinkedHashSet<Long> validIds = filterValidIds(list);
        SQLiteDatabaseInterface database = null;
        boolean inTransaction = false;
        try {
            try {
                database = DatabaseHelperV7.getInstance(AppState.getContext()).getWritableDatabase();
                if (database == null) {
                    return false;
                }
                // The delete and the inserts share one transaction, so a write that is not marked
                // successful is rolled back by endTransaction.
                database.beginTransaction();
                inTransaction = true;
                database.delete("user_followed_list", "user_id = ?", new String[]{String.valueOf(userId)});
                for (Long followedId : validIds) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", Long.valueOf(userId));
                    contentValues.put("followed_user_id", followedId);
                    // insertOrThrow turns a failed insert into an exception, which skips the
                    // commit step.
                    database.insertOrThrow("user_followed_list", null, contentValues);
                }
                // Commit only when the stored rows match the given ids
                if (validIds.equals(queryFollowedUserIds((SQLiteDatabase) database, userId))) {
                    database.setTransactionSuccessful();
                    success = true;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            // success stays false unless setTransactionSuccessful ran, so false also means the old
            // rows were kept.
            return success;
        } finally {
            // endTransaction runs only after beginTransaction succeeded. It commits when the
            // transaction is marked successful and rolls back otherwise.
            if (database != null && inTransaction) {
                database.endTransaction();
            }
        }
    }
}
