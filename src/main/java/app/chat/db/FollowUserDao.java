/*
 * Reads and writes the follow relations of one owner (myuid) through the content resolver at
 * FollowUserContract.followUri. An entity maps to a row with followId as myuid and userId as uid,
 * and reads turn cursor rows back into entities. syncFollowUsers combines the pieces: it reads the
 * stored rows, inserts only incoming users not yet stored, and can delete stored users that are
 * missing from the incoming list. Every method first offers its call to SwordProxy when
 * SwordSwitches.switches6 is non-null, and returns the proxy's result instead when it reports the
 * call as supported.
 */
package app.chat.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabaseCorruptException;

import app.context2.AppState;

public class FollowUserDao {

    /**
     * Returns null for a null entity, and callers drop null values instead of inserting them. _id
     * is not set, so the table's autoincrement fills it.
     */
    private static ContentValues toContentValues(FollowUsersEntity followUsersEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(followUsersEntity, null, 526794918893109L);
            if (swordProxyResult.isSupported) {
                return (ContentValues) swordProxyResult.result;
            }
        }
        if (followUsersEntity == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("myuid", Long.valueOf(followUsersEntity.getFollowId()));
        contentValues.put("uid", Long.valueOf(followUsersEntity.getUserId()));
        return contentValues;
    }

    /**
     * Wraps the single id in a list so that the IN-clause deletion serves both cases, and passes
     * its count through unchanged.
     */
    public static int deleteFollowUser(long userId, long myUid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(userId, myUid, null, 526786328958515L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        Long boxedUserId = Long.valueOf(userId);
        ArrayList<Long> userIds = new ArrayList<>();
        userIds.add(boxedUserId);
        return deleteFollowUsers(userIds, myUid);
    }

    public static int deleteFollowUsers(List<Long> list, long myUid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(list, myUid, null, 526790623925812L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // -1 marks a null or empty id list, so it can be told apart from a delete that matched
        // zero rows.
        if (list == null || list.size() == 0) {
            return -1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("myuid=" + myUid);
        sb.append(" AND ");
        sb.append("uid");
        sb.append(" IN (");
        // The ids are written into the selection text rather than bound as arguments: myUid 7 and
        // ids [3, 5] give "myuid=7 AND uid IN (3,5," and the trailing comma is then removed before
        // the closing parenthesis.
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }
        // drop the trailing comma
        sb.deleteCharAt(sb.length() - 1);
        StringBuilder where = sb.append(")");
        int deletedRows = 0;
        try {
            // A failed delete is reported and leaves deletedRows at 0, so a caller cannot tell a
            // failure from a delete that found no rows.
            deletedRows = AppState.getContext().getContentResolver().delete(FollowUserContract.followUri, where.toString(), null);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("jwh", "受影响的行" + deletedRows);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return deletedRows;
    }

    private static Cursor queryFollowCursor(long myUid, long userId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(myUid, userId, null, 526760559154229L);
            if (swordProxyResult.isSupported) {
                return (Cursor) swordProxyResult.result;
            }
        }
        String str;
        String[] selectionArgs;
        // A userId of zero or less selects all of the owner's follows, and a positive one narrows
        // the query to that single pair. Both values are bound as selection arguments.
        if (userId > 0) {
            selectionArgs = new String[]{String.valueOf(myUid), String.valueOf(userId)};
            str = "myuid=? AND uid=?";
        } else {
            selectionArgs = new String[]{String.valueOf(myUid)};
            str = "myuid=?";
        }
        try {
            // On an exception this returns null, which cursorToFollowUsers passes on as a null
            // list rather than an empty one.
            return AppState.getContext().getContentResolver().query(FollowUserContract.followUri, null, str, selectionArgs, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    public static List<FollowUsersEntity> getFollowUsers(long myUid, long userId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(myUid, userId, null, 526769149088823L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // The result is null when the query failed or gave no cursor, and otherwise a list that
        // may be empty.
        return cursorToFollowUsers(queryFollowCursor(myUid, userId));
    }

    private static List<FollowUsersEntity> cursorToFollowUsers(Cursor cursor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(cursor, null, 526777739023921L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        if (cursor == null) {
            return null;
        }
        ArrayList<FollowUsersEntity> users = new ArrayList<>();
        try {
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FollowUsersEntity followUsersEntity = new FollowUsersEntity();
                followUsersEntity.setFollowId(cursor.getLong(cursor.getColumnIndexOrThrow("myuid")));
                followUsersEntity.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("uid")));
                // The follow time is read from the autoincrement _id, so rows inserted later carry
                // larger values.
                followUsersEntity.setFollowTime(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                users.add(followUsersEntity);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Returns the bulk-insert count, or -1 for a null or empty list or a failed insert. With
     * singleUser set, only the first entity's userId is looked up, so the check for existing rows
     * covers only that user. removeMissing deletes stored users absent from the list, but only
     * when singleUser is false.
     */
    public static int syncFollowUsers(List<FollowUsersEntity> list, long myUid, boolean singleUser, boolean removeMissing) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(list, myUid, singleUser, removeMissing, null, 526782033991218L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (list == null || list.size() == 0) {
            return -1;
        }
        // A null first entity under singleUser falls back to 0, which queryFollowCursor treats as
        // all of the owner's rows.
        long queryUserId = (!singleUser || list.get(0) == null) ? 0 : list.get(0).getUserId();
        List<FollowUsersEntity> followUsers = getFollowUsers(myUid, queryUserId);
        // existingIds stays null when nothing is stored or the read failed, and every entity then
        // counts as new.
        HashSet<Long> existingIds = !CollectionUtil.isEmpty(followUsers) ? new HashSet<Long>() : null;
        if (existingIds != null) {
            for (FollowUsersEntity followUsersEntity : followUsers) {
                existingIds.add(followUsersEntity.getUserId());
            }
        }
        List<ContentValues> valuesList = new ArrayList<>();
        HashSet<Long> incomingIds = removeMissing ? new HashSet<Long>() : null;
        for (FollowUsersEntity entity : list) {
            if (!(incomingIds == null || entity == null)) {
                incomingIds.add(entity.getUserId());
            }
            // only rows not stored yet are inserted
            if (existingIds == null || entity == null || !existingIds.contains(entity.getUserId())) {
                // A null entity also reaches this point, but toContentValues returns null for it,
                // so nothing is added. With stored {3, 5} and incoming [5, 8], only 8 is queued.
                ContentValues values = toContentValues(entity);
                if (values != null) {
                    valuesList.add(values);
                }
            }
        }
        // stored follows missing from the new list are removed
        List<Long> staleIds = null;
        // With removeMissing set and singleUser false, stored {3, 5} and incoming [5, 8] give
        // staleIds [3]. 8 is inserted below and 5 is left as it is.
        if (removeMissing && !singleUser && incomingIds != null && existingIds != null) {
            staleIds = new ArrayList<>();
            for (Long uid : existingIds) {
                if (!incomingIds.contains(uid)) {
                    staleIds.add(uid);
                }
            }
        }
        if (staleIds != null) {
            // The deletion runs before the insert and its result is ignored. An empty staleIds
            // list makes deleteFollowUsers return -1 without touching the table.
            deleteFollowUsers(staleIds, myUid);
        }
        try {
            // An empty valuesList still reaches bulkInsert, which then inserts nothing. The
            // returned count does not include deleted rows.
            int bulkInsert = AppState.getContext().getContentResolver().bulkInsert(FollowUserContract.followUri, valuesList.toArray(new ContentValues[valuesList.size()]));
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("jwh", "insertFollowUser result:" + bulkInsert);
            }
            return bulkInsert;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return -1;
        }
    }

    public static boolean hasFollowUsers(long myUid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(myUid, null, 526764854121526L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // myUid is concatenated into the selection. The projection asks for a single count(*)
        // column, which is read back by index 0.
        String str = "myuid=" + myUid;
        try {
            Cursor cursor = AppState.getContext().getContentResolver().query(FollowUserContract.followUri, new String[]{"count(*) as count"}, str, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    int count = cursor.getInt(0);
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("jwh", "isHasFollowUser size:" + count);
                    }
                    return count > 0;
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("jwh", "isHasFollowUser error");
                    }
                    DebugLog.reportException(e);
                } finally {
                    cursor.close();
                }
            }
        } catch (SQLiteDatabaseCorruptException e) {
            DebugLog.reportException(e);
        }
        return false;
    }
}
