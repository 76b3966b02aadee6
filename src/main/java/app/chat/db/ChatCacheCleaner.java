package app.chat.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.MessageDatabaseHelper;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.user.CommonEnvManager;

/**
 * Reads, writes and clears the chat message cache (msg, msg_extra and msg_con) of the message
 * database (kugoumessage.db). All SQL takes its values as bound arguments.
 */
public class ChatCacheCleaner {

    private static final String T_MSG = "msg";
    private static final String T_MSG_EXTRA = "msg_extra";
    private static final String T_MSG_CON = "msg_con";

    public static SQLiteHelperBase getHelper() {
        return MessageDatabaseHelper.getInstance(AppState.getContext());
    }

    /**
     * Empties the three message tables for every account. Errors propagate, so the caller can
     * count a failed attempt and retry later.
     */
    public static void clean() {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(T_MSG, null, null);
            db.delete(T_MSG_EXTRA, null, null);
            db.delete(T_MSG_CON, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the cached messages of the current account (uid 0 when logged out). */
    public static int clearMessages() {
        try {
            return getHelper().getWritableDatabase().delete(T_MSG, "myuid=?",
                    new String[]{String.valueOf(CommonEnvManager.getUserId())});
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /** Deletes the per-session read state (msg_extra) of the current account. */
    public static int clearSessions() {
        try {
            return getHelper().getWritableDatabase().delete(T_MSG_EXTRA, "myuid=?",
                    new String[]{String.valueOf(CommonEnvManager.getUserId())});
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    /** The largest stored msgid of the tag for the account, or 0 when there is none. */
    public static long getMaxMsgId(String tag, long myuid) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().rawQuery("SELECT MAX(msgid) FROM msg WHERE tag=? AND myuid=?",
                    new String[]{tag, String.valueOf(myuid)});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    /** The row _id of the message, or -1 when it is not stored (or the lookup fails). */
    public static long getMsgRecordId(String tag, long myuid, long msgid) {
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().query(T_MSG, new String[]{"_id"}, "tag=? AND myuid=? AND msgid=?",
                    new String[]{tag, String.valueOf(myuid), String.valueOf(msgid)}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1L;
    }

    /** Inserts or replaces the message under its (msgid, myuid, tag). Returns the row id, -1 on failure. */
    public static long saveMsg(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return -1L;
        }
        try {
            return getHelper().getWritableDatabase().insertWithOnConflict(T_MSG, null, toContentValues(msgEntity),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return -1L;
        }
    }

    /**
     * Stores the offline messages of one tag under userId in one transaction; messages already
     * stored are kept as they are. Returns true when at least one new message was stored.
     */
    public static boolean saveOfflineMsgs(String tag, long userId, List<MsgEntity> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        boolean saved = false;
        SQLiteDatabase db = null;
        try {
            db = getHelper().getWritableDatabase();
            db.beginTransaction();
            for (MsgEntity msgEntity : list) {
                if (msgEntity == null) {
                    continue;
                }
                ContentValues values = toContentValues(msgEntity);
                values.put("tag", tag);
                values.put("myuid", userId);
                if (db.insertWithOnConflict(T_MSG, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    saved = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.reportException(e);
            saved = false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return saved;
    }

    /**
     * Messages of the tag for the account, at most limit rows (none when limit is 0 or less).
     * A positive msgid bounds the result: at or below it when beforeMsgId, else at or above it.
     * desc orders by msgid from newest; skipDeleted leaves out rows marked isdelete.
     */
    public static List<MsgEntity> queryMsgs(String tag, long myuid, long msgid, int limit, boolean beforeMsgId,
                                            boolean desc, boolean skipDeleted) {
        List<MsgEntity> result = new ArrayList<>();
        if (limit <= 0) {
            return result;
        }
        StringBuilder selection = new StringBuilder("tag=? AND myuid=?");
        List<String> args = new ArrayList<>();
        args.add(tag);
        args.add(String.valueOf(myuid));
        if (msgid > 0) {
            selection.append(beforeMsgId ? " AND msgid<=?" : " AND msgid>=?");
            args.add(String.valueOf(msgid));
        }
        if (skipDeleted) {
            selection.append(" AND isdelete=0");
        }
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().query(T_MSG, null, selection.toString(),
                    args.toArray(new String[0]), null, null, desc ? "msgid DESC" : "msgid ASC", String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Rewrites the stored message text. Returns the number of rows changed. */
    public static int updateMessage(long myuid, String tag, long msgid, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        return updateRow(myuid, tag, msgid, values);
    }

    /** Rewrites the stored message text after its extra action was handled, and marks it done. */
    public static int updateMessageExtra(long myuid, String tag, long msgid, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("isMsgDone", 1);
        return updateRow(myuid, tag, msgid, values);
    }

    private static int updateRow(long myuid, String tag, long msgid, ContentValues values) {
        try {
            return getHelper().getWritableDatabase().update(T_MSG, values, "myuid=? AND tag=? AND msgid=?",
                    new String[]{String.valueOf(myuid), tag, String.valueOf(msgid)});
        } catch (Exception e) {
            DebugLog.reportException(e);
            return 0;
        }
    }

    private static ContentValues toContentValues(MsgEntity msgEntity) {
        ContentValues values = new ContentValues();
        values.put("uid", msgEntity.uid);
        values.put("tag", msgEntity.tag);
        values.put("msgid", msgEntity.msgid);
        values.put("message", msgEntity.message == null ? "" : msgEntity.message);
        values.put("addtime", msgEntity.addtime);
        values.put("myuid", msgEntity.myuid);
        values.put("islast", msgEntity.isLast ? 1 : 0);
        values.put("type", msgEntity.type);
        values.put("sendstate", msgEntity.sendState);
        values.put("isdelete", msgEntity.isDelete ? 1 : 0);
        values.put("isMsgDone", msgEntity.isMsgDone ? 1 : 0);
        values.put("showType", msgEntity.showType);
        values.put("msgtype", msgEntity.msgtype);
        return values;
    }

    private static MsgEntity fromCursor(Cursor cursor) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
        msgEntity.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
        msgEntity.msgid = cursor.getLong(cursor.getColumnIndexOrThrow("msgid"));
        msgEntity.message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        msgEntity.addtime = cursor.getLong(cursor.getColumnIndexOrThrow("addtime"));
        msgEntity.myuid = cursor.getLong(cursor.getColumnIndexOrThrow("myuid"));
        msgEntity.isLast = cursor.getInt(cursor.getColumnIndexOrThrow("islast")) != 0;
        msgEntity.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        msgEntity.sendState = cursor.getInt(cursor.getColumnIndexOrThrow("sendstate"));
        msgEntity.isDelete = cursor.getInt(cursor.getColumnIndexOrThrow("isdelete")) != 0;
        msgEntity.isMsgDone = cursor.getInt(cursor.getColumnIndexOrThrow("isMsgDone")) != 0;
        msgEntity.showType = cursor.getInt(cursor.getColumnIndexOrThrow("showType"));
        msgEntity.msgtype = cursor.getInt(cursor.getColumnIndexOrThrow("msgtype"));
        return msgEntity;
    }
}
