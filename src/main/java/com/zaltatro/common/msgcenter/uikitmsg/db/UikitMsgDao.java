/*
 * Reads and writes the message table and the user-info table through the app's ContentResolver,
 * using the URIs from UikitMsgProvider. A message row is inserted once with all its columns, then
 * patched by msg_id when a send succeeds or fails. User rows are upserted by user_id and read back
 * by user_id and tag. Each method first offers its arguments to SwordProxy; when the switch object
 * exists and the proxy reports the call supported, the proxy's result is used and the body is
 * skipped.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.IoCloseUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

/**
 * 消息数据库操作,提供常用的消息表操作命令
 */
public class UikitMsgDao {

    /**
     * Copies each entity field into a column of a new message row stamped with the given tag; the
     * insert has no try, so a provider failure reaches the caller.
     */
    static void insertMsg(String tag, UikitMsgEntity msgEntity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msgEntity, null, 524948082928183L).isSupported) {
            return;
        }
        ContentValues cv = new ContentValues(16);
        cv.put("msg_tag", tag);
        cv.put("msg_id", msgEntity.getMsgid());
        cv.put("addtime", msgEntity.getAddtime());
        cv.put("group_uid", msgEntity.getGroupuid());
        cv.put("his_uid", msgEntity.getHisuid());
        cv.put("my_uid", msgEntity.getMyuid());
        cv.put("owner", msgEntity.getOwner());
        cv.put("message", msgEntity.getMessage());
        cv.put("type", msgEntity.getMsgtype());
        cv.put("state_read", msgEntity.getReadState());
        cv.put("state_send", msgEntity.getSendState());
        cv.put("state_delete", msgEntity.isDelete());
        getResolver().insert(UikitMsgProvider.URICONTENT_MSG, cv);
    }

    /**
     * Deletes the rows whose msg_id equals the given string, so the argument is a message id
     * rather than a SQL clause; failures are printed and swallowed.
     */
    public static void deleteMsg(String selection) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(selection, null, 525055457112624L).isSupported) {
            return;
        }
        try {
            getResolver().delete(UikitMsgProvider.URICONTENT_MSG,
                    "msg_id=?", new String[]{selection});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by user_id: a query that yields exactly one row leads to an update matched on
     * user_id, while zero rows, or more than one, lead to an insert.
     */
    public static void saveUserInfo(String msgTag, long userId, UserEntity userEntity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(msgTag, userId, userEntity, null, 524991032602161L).isSupported) {
            return;
        }
        Cursor c = null;
        try {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("msg_tag", msgTag);
            cv.put("user_name", userEntity.nickName);
            cv.put("user_avatar", userEntity.avatarUrl);
            cv.put("user_sex", userEntity.gender);
            // getExtra supplies an empty Extra when none is set, so an entity built without one is
            // stored with extra {"age":0}.
            cv.put("user_extra", userEntity.getExtra().toJson());
            c = getResolver().query(UikitMsgProvider.URICONTENT_USERINFO,
                    null,
                    "user_id=?",
                    new String[]{String.valueOf(userId)}, null);
            if (c != null && c.moveToFirst() && c.getCount() == 1) {
                getResolver().update(UikitMsgProvider.URICONTENT_USERINFO, cv,
                        "user_id=?", new String[]{String.valueOf(userId)});
            } else {
                getResolver().insert(UikitMsgProvider.URICONTENT_USERINFO, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(c);
        }
    }

    /**
     * Looks up by both user_id and tag and builds the entity from the first row. It returns null
     * when the cursor is null or empty, or when any step throws. The result carries name, avatar
     * and sex, and its Extra is left unset.
     */
    @Nullable
    public static UserEntity getUserInfo(String msgTag, long userId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(msgTag, userId, null, 525046867177526L);
            if (result.isSupported) {
                return (UserEntity) result.result;
            }
        }
        Cursor c = null;
        try {
            c = getResolver().query(UikitMsgProvider.URICONTENT_USERINFO,
                    null,
                    "user_id=? AND msg_tag=?",
                    new String[]{String.valueOf(userId), msgTag},
                    null);
            if (c != null && c.moveToFirst() && !c.isAfterLast()) {
                // getColumnIndexOrThrow throws when a column is absent, and the catch below turns
                // that into a null result.
                String avatar = c.getString(c.getColumnIndexOrThrow("user_avatar"));
                int sex = c.getInt(c.getColumnIndexOrThrow("user_sex"));
                String name = c.getString(c.getColumnIndexOrThrow("user_name"));
                c.getInt(c.getColumnIndexOrThrow("user_age"));
                return new UserEntity(userId, name, avatar, sex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return null;
    }

    private static ContentResolver getResolver() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 524943787960886L);
            if (result.isSupported) {
                return (ContentResolver) result.result;
            }
        }
        return AppState.getContext().getContentResolver();
    }

    static void updateMsgSent(long localMsgId, long globalMsgId, long sendTime, String sendMsg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(localMsgId, globalMsgId, sendTime, sendMsg, null, 525021097373744L).isSupported) {
            return;
        }
        updateMsgState(localMsgId, globalMsgId, sendTime, sendMsg, 1);
    }

    /**
     * Builds a partial update: only positive ids and times and non-empty text are written, while
     * state_send is set on every call. Example: local id 5, global id 9001, time 0 and text ""
     * give {msg_id=9001, state_send=1}, applied to the row whose msg_id is 5.
     */
    static void updateMsgState(long localMsgId, long globalMsgId, long sendTime, String sendMsg, int sendState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(localMsgId, globalMsgId, sendTime, sendMsg, sendState, null, 525025392341041L).isSupported) {
            return;
        }
        ContentValues cv = new ContentValues(1);
        // Rewriting msg_id re-keys the row, so later updates must pass the new id to reach it.
        if (globalMsgId > 0) {
            cv.put("msg_id", globalMsgId);
        }
        if (!TextUtils.isEmpty(sendMsg)) {
            cv.put("message", sendMsg);
        }
        if (sendTime > 0) {
            cv.put("addtime", sendTime);
        }
        cv.put("state_send", sendState);
        getResolver().update(UikitMsgProvider.URICONTENT_MSG,
                cv,
                "msg_id=?",
                new String[]{String.valueOf(localMsgId)});
    }

    /**
     * The same partial update as updateMsgState, but with state 3, and the text goes to
     * err_message so the stored message column is kept.
     */
    static void updateMsgError(long localMsgId, long globalMsgId, long sendTime, String sendMsg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(localMsgId, globalMsgId, sendTime, sendMsg, null, 525029687308338L).isSupported) {
            return;
        }
        ContentValues cv = new ContentValues(1);
        if (globalMsgId > 0) {
            cv.put("msg_id", globalMsgId);
        }
        if (!TextUtils.isEmpty(sendMsg)) {
            cv.put("err_message", sendMsg);
        }
        if (sendTime > 0) {
            cv.put("addtime", sendTime);
        }
        cv.put("state_send", 3);
        getResolver().update(UikitMsgProvider.URICONTENT_MSG,
                cv,
                "msg_id=?",
                new String[]{String.valueOf(localMsgId)});
    }
}
