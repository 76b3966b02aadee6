/*
 * Builds the notice for three message kinds chosen by msgtype: activation (113), release (122) and
 * level-up (114). parse reads the group id, plus the level for a level-up or the user id and
 * nickname for an activation. The constructor then resolves a display nickname. getTexts builds
 * one line of text with blue ranges for the group name and, on activation, for the nickname.
 * Activation and release are pair entities, related to others in the same group; a level-up gets
 * its own alert when the tag starts with gfm:.
 */
package com.zaltatro.android.priribex.notify.entity;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.group.GroupMemberDao;

public class EntityActiveUpgrade extends PriribexNotifyEntityBase {
    private int mLevel;
    private int mGroupId;
    private long mUserId;
    private String mNickName;
    private List<int[]> mBlueSpanRange;
    /**
     * This field initializer runs once, after the base constructor returns, so the button label
     * follows msgtype at construction time.
     */
    private Operation mJumpTalkOperation = new Operation(isActive() || isRelease() ? "去聊天" : "去看看", true) {
    };

    public EntityActiveUpgrade(MsgEntity entity) {
        super(entity);
        initPriribexFriendName();
    }

    /**
     * Prefers the nickname stored for this user in this group, then the nickname from the message,
     * then getFriendName(). For message types other than activation, parse never sets mUserId, so
     * the lookup uses zero.
     */
    private void initPriribexFriendName() {
        String priribexNickName = GroupMemberDao.queryMemberNickname(mUserId, mGroupId);
        if (!TextUtils.isEmpty(priribexNickName)) {
            mNickName = priribexNickName;
        } else if (TextUtils.isEmpty(mNickName)) {
            mNickName = getFriendName();
        }
    }

    @Override
    public boolean canShowInPriribexNotify() {
        return true;
    }


    private boolean isActive() {
        return msgtype == 113;
    }

    private boolean isRelease() {
        return msgtype == 122;
    }

    private boolean isUpGrade() {
        return msgtype == 114;
    }


    @Override
    protected void parse(String message) {
        try {
            JSONObject jt = new JSONObject(message);
            mGroupId = jt.getInt("groupid");
            if (isUpGrade()) {
                mLevel = jt.getInt("level");
            } else if (isActive()) {
                mUserId = jt.optLong("userid");
                mNickName = jt.getString("nickname");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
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
    public Operation[] getOperations() {
        return new Operation[]{mJumpTalkOperation};
    }

    @Override
    public String[] getTexts() {
        final String groupName = getGroupName();
        final String upgradeString = "直播间\"" + groupName + "\"升级为lv" + mLevel + "啦，继续加油吧。";
        mBlueSpanRange = new ArrayList<>();
        String ret;
        if (isActive()) {
            // Packs two ranges into one four-element array: the group name after the six-character
            // prefix, then the nickname. With group "ab" and nickname "Tom", the text up to 已经被 is
            // 12 long, which gives [6, 8, 12, 15].
            int[] range = new int[4];
            range[0] = 6;
            String activeStr = "你的直播间\"" + groupName + "\"已经被";
            int startIndex = activeStr.length();
            ret = activeStr + mNickName + "激活了，快去找老朋友聊天吧！";
            range[1] = range[0] + groupName.length();
            range[2] = startIndex;
            range[3] = startIndex + mNickName.length();
            mBlueSpanRange.add(range);
        } else if (isRelease()) {
            ret = "你的直播间\"" + groupName + "\"已经从小黑屋中解放出来啦，快去找老朋友聊天吧！";
            mBlueSpanRange.add(new int[]{6, 6 + groupName.length()});
        } else {
            ret = upgradeString;
            // The level-up text puts four characters before the group name, so the blue range
            // starts at 4.
            mBlueSpanRange.add(new int[]{4, 4 + groupName.length()});
        }

        return new String[]{ret};
    }

    @Override
    public String getAlert() {
        // Only level-up messages whose tag starts with gfm: get the level alert; all others use
        // the base alert.
        if (tag != null && tag.startsWith("gfm:") && isUpGrade()) {
            return "该群已升级到LV" + mLevel + "。";
        }
        return super.getAlert();
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueSpanRange;
    }

    @Override
    public boolean isPairEntity() {
        return isActive() || isRelease();
    }

    @Override
    public boolean isRelatedEntity(PriribexNotifyEntityBase entity) {
        // Adds a same-group requirement on top of the base check, and applies only to activation
        // and release messages.
        return isPairEntity() && super.isRelatedEntity(entity) && getGroupId() == entity.getGroupId();
    }

}
