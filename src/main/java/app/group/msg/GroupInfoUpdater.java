/*
 * Reads a group avatar and name from the JSON body of type-121 group messages, copies them onto a
 * MsgButton, and writes that button back to the local group cache. updateGroupInfo changes only
 * groups that already have a cached entry.
 */
package app.group.msg;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.db.GroupInfoDao;
import app.msgcenter4.MsgButton;

/**
 * 群组信息本地缓存工具。
 */
public class GroupInfoUpdater {

    /** 把消息里的群头像 / 群名称写入 bt.url / bt.text。 */
    public static void applyGroupInfo(MsgEntity msg, MsgButton bt) {
        // Messages with no body, a non-positive group id, or any type other than 121 leave bt
        // untouched.
        if (msg == null || TextUtils.isEmpty(msg.message) || msg.groupId <= 0 || msg.msgtype != 121) {
            return;
        }
        try {
            JSONObject object = new JSONObject(msg.message);
            if (object.has("image")) {
                String image = object.optString("image", "");
                // An absent or empty value keeps the button's current url or text, so a message
                // with only a name changes only the text.
                if (!TextUtils.isEmpty(image)) {
                    bt.url = image;
                }
            }
            if (object.has("name")) {
                String title = object.optString("name", "");
                if (!TextUtils.isEmpty(title)) {
                    bt.text = title;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails while parsing, before any field is set, so it is reported and
            // bt stays unchanged.
            DebugLog.reportException(e);
        }
    }

    /** 用该 msg 里的群头像 / 名称更新本地缓存的群信息。 */
    public static void updateGroupInfo(MsgEntity msg) {
        if (msg == null || TextUtils.isEmpty(msg.message) || msg.groupId <= 0 || msg.msgtype != 121) {
            return;
        }
        MsgButton cached = GroupInfoDao.getGroupInfo(msg.groupId);
        if (cached != null) {
            applyGroupInfo(msg, cached);
            // The cached entry is written back even when the message supplied no usable fields.
            GroupInfoDao.insertGroup(cached);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("group_msg", "updateGroupInfo : " + cached.text + ", " + cached.url);
            }
        }
    }
}
