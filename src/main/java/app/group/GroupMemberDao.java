/*
 * Looks up a group member's nickname through the content provider, matching on both member id and
 * group id.
 */
package app.group;

import android.database.Cursor;

import app.chat.db.PriribexMemberContract;

import app.context2.AppState;

/**
 * des : 查询群成员昵称
 */
public class GroupMemberDao {
    /**
     * 根据群id查询成员昵称
     */
    public static String queryMemberNickname(long userId, int groupId) {
        Cursor cursor = null;
        String[] projection = new String[]{"groupid", "memberid", "name",
                "nickname", "imgurl",
                "role", "status"};
        String selection = "memberid=? and groupid=?";
        String[] selectionArgs = new String[]{String.valueOf(userId), String.valueOf(groupId)};

        String nickname = null;
        try {
            cursor = AppState.getContext().getContentResolver().query(PriribexMemberContract.priribexMemberContentUri, projection,
                    selection, selectionArgs, null);
            // Only the first row is read, and its groupid is compared again with the argument. A
            // missing row, a mismatch or any exception leaves the result null.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("groupid"));
                if (id == groupId) {
                    nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return nickname;
    }
}
