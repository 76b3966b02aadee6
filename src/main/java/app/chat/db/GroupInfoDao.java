package app.chat.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.msgcenter4.MsgButton;

/**
 * Local cache of group chats' name and avatar, keyed by group id. getGroupInfo gives the cached
 * group as a button (text = name, url = avatar) that remembers its id, so that insertGroup can
 * write it back after the caller changed it; a group never cached gives null.
 */
public class GroupInfoDao {

    private static final String PREFS_NAME = "group_info_cache";

    /** A cached group as a message button: text is the group name, url the avatar. */
    public static class GroupButton extends MsgButton {
        public final int groupId;

        public GroupButton(int groupId) {
            this.groupId = groupId;
        }
    }

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static MsgButton getGroupInfo(int groupId) {
        String json = prefs().getString(String.valueOf(groupId), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            GroupButton button = new GroupButton(groupId);
            button.text = object.optString("name", null);
            button.url = object.optString("image", null);
            return button;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores a group read with getGroupInfo (or made as a GroupButton); other buttons carry no group id and are not stored. */
    public static boolean insertGroup(MsgButton group) {
        if (!(group instanceof GroupButton)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("name", group.text);
            object.put("image", group.url);
            prefs().edit().putString(String.valueOf(((GroupButton) group).groupId), object.toString()).apply();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
