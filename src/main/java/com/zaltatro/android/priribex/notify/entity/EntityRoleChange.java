/*
 * Notifies a user that they were made, or stopped being, a group administrator. parse reads the
 * group id, target user id and action, and canShow keeps the entry only when the target is the
 * current user. getTexts builds the sentence and records where the group name sits for coloring,
 * so getBlueSpanRange returns null until getTexts has run.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRoleChange extends PriribexNotifyEntityBase {
    private int mGroupId;
    private int mAction;
    private List<int[]> mBlueRange;
    private long mUserId;

    private static final int ACTION_DEMOTE = 0;
    private static final int ACTION_PROMOTE = 1;

    public EntityRoleChange(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            final JSONObject json = new JSONObject(content);
            mGroupId = json.getInt("groupid");
            // optLong gives 0 when "userid" is absent, so canShow then holds only if the base
            // class's current-user id is also 0.
            mUserId = json.optLong("userid");
            mAction = json.getInt("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPairEntity() {
        return false;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public Operation[] getOperations() {
        return null;
    }

    @Override
    public String[] getTexts() {
        mBlueRange = new ArrayList<>();
        final String groupName = getGroupName();
        String ret = "";
        // The promotion sentence puts the name after a seven-character prefix and the removal
        // sentence after a four-character one, hence offsets 7 and 4. Any other action gives an
        // empty text and no range.
        if (mAction == ACTION_PROMOTE) {
            mBlueRange.add(new int[]{7, 7 + groupName.length()});
            ret = "你已被设为群\"" + groupName + "\"的管理员。";
        } else if (mAction == ACTION_DEMOTE) {
            mBlueRange.add(new int[]{4, 4 + groupName.length()});
            ret = "你在群\"" + groupName + "\"的管理员身份已经被取消。";
        }

        return new String[]{ret};
    }

    @Override
    public boolean canShow() {
        return mUserId == myuid;
    }

    public int getAction() {
        return mAction;
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueRange;
    }
}
