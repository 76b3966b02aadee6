/*
 * Reads, writes and deletes GuestItem rows in the contact register-user table through the app's
 * ContentResolver, keyed by user_id. queryByUserId hands its cursor to readEntities, which copies
 * each row into a GuestItem and closes the cursor. bulkInsert flattens items into ContentValues
 * for one batched insert, and updateFollowStatus changes follow_status on matching rows. Failures
 * are sent to DebugLog and swallowed, so callers see an empty list or no change rather than an
 * exception.
 */
package app.contact;

import android.content.ContentValues;
import android.database.Cursor;

import app.context2.AppState;
import com.zaltatro.common.utils.BatchInsertUtils;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GuestListLoader {

    public static void deleteByUserId(long userId) {
        try {
            // The id is bound to the ? in "user_id=?" as a selection argument.
            String queryWhere = String.valueOf(userId);
            AppState.getContext().getContentResolver().delete(ContactRegisterUserContract.contentUriForTable, "user_id=?", new String[]{queryWhere});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static List<GuestItem> queryByUserId(long userId) {
        Cursor cursor = null;
        try {
            String queryWhere = String.valueOf(userId);
            cursor = AppState.getContext().getContentResolver().query(ContactRegisterUserContract.contentUriForTable, null, "user_id=?", new String[]{queryWhere}, null);
            // No close here: readEntities closes the cursor in its finally block.
            return readEntities(cursor);

        } catch (Exception e) {
            DebugLog.reportException(e);
            // On failure the caller gets an empty list, never null.
            return new ArrayList();
        }
    }

    @NotNull
    private static List<GuestItem> readEntities(Cursor cursor) {
        List<GuestItem> ls = new ArrayList<>();
        // A null or already closed cursor yields an empty list, and the close in the finally block
        // below is never reached.
        if (cursor == null || cursor.isClosed()) {
            return ls;
        }
        try {
            // On an empty cursor moveToFirst leaves it past the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GuestItem guestItem = new GuestItem();
                // An exception partway through is reported, and the rows added before it are still
                // returned.
                guestItem.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
                guestItem.setContactId(cursor.getString(cursor.getColumnIndex("contact_id")));
                guestItem.setContactName(cursor.getString(cursor.getColumnIndex("contact_name")));
                guestItem.setKgId(cursor.getLong(cursor.getColumnIndex("kg_id")));
                guestItem.setKgNickName(cursor.getString(cursor.getColumnIndex("kg_name")));
                guestItem.setKgAvatar(cursor.getString(cursor.getColumnIndex("kg_pic")));
                guestItem.setIsNew(cursor.getInt(cursor.getColumnIndex("is_new")));
                guestItem.setFollowStatus(cursor.getInt(cursor.getColumnIndex("follow_status")));
                ls.add(guestItem);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return ls;
    }

    public static int bulkInsert(List<GuestItem> ls) {
        if (ls == null || ls.size() == 0) {
            // Null or empty input returns -1 without calling the provider.
            return -1;
        }
        int size = ls.size();
        ContentValues[] contentValues = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            GuestItem guestItem = ls.get(i);
            contentValues[i] = new ContentValues();
            // Column names match the ones readEntities reads, so a row round-trips through insert
            // and query.
            contentValues[i].put("user_id", guestItem.getUserId());
            contentValues[i].put("contact_id", guestItem.getContactId());
            contentValues[i].put("contact_name", guestItem.getContactName());
            contentValues[i].put("kg_id", guestItem.getKgId());
            contentValues[i].put("kg_name", guestItem.getKgNickName());
            contentValues[i].put("kg_pic", guestItem.getKgAvatar());
            contentValues[i].put("is_new", guestItem.getIsNew());
            contentValues[i].put("follow_status", guestItem.getFollowStatus());
        }
        // The return value is whatever BatchInsertUtils reports for the batched insert.
        return BatchInsertUtils.bulkInsertBatched(AppState.getContext(), ContactRegisterUserContract.contentUriForTable, contentValues);
    }

    public static void updateFollowStatus(boolean followed, long fuid, long contactId) {
        try {
            // The contactId parameter is matched against user_id and fuid against kg_id. Both are
            // longs concatenated into the clause, so no selection arguments are passed.
            String queryWhere = "user_id = " + contactId + " and kg_id = " + fuid;
            ContentValues values = new ContentValues();
            // Stored as a Boolean value; readEntities later reads the column with getInt.
            values.put("follow_status", followed);
            AppState.getContext().getContentResolver().update(ContactRegisterUserContract.contentUriForTable, values, queryWhere, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
