/*
 * Represents the outcome of a request to join a group: accepted when msgtype is 107, rejected
 * otherwise. parse reads the user id, group id and nickname, and getTexts builds one line with the
 * group name in blue. Only an accepted result offers a button. When the message concerns a user
 * other than the signed-in one, the entity is a pair entity, related to others with the same group
 * and user. For tags starting with gfm:, it produces a welcome alert that names the user.
 */
package com.zaltatro.android.priribex.notify.entity;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;

public class EntityApplyGroupResult extends PriribexNotifyEntityBase {

    private long mUserId;
    private int mGroupId;
    private boolean isPairEntity = false;
    private List<int[]> mBlueRange;
    private PriribexNotifyEntityBase.Operation mOperation = new PriribexNotifyEntityBase.Operation("去看看", true) {
    };
    private String mNickName;
    private boolean isSuc;

    public EntityApplyGroupResult(MsgEntity entity) {
        super(entity);
        isSuc = entity.msgtype == 107;
        // Compares mUserId, as it stands after super(entity), with the signed-in user; a mismatch
        // makes this a pair entity.
        if (getUserId() != CommonEnvManager.getUserId()) {
            isPairEntity = true;
        }
    }

    @Override
    protected void parse(String message) {
        try {
            JSONObject jt = new JSONObject(message);
            mUserId = jt.optLong("userid");
            mGroupId = jt.getInt("groupid");
            mNickName = jt.optString("nickname");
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
    public PriribexNotifyEntityBase.Operation[] getOperations() {
        // Returns null rather than an empty array for a rejection, so callers must handle null.
        return isSuc ? new PriribexNotifyEntityBase.Operation[]{mOperation} : null;
    }

    @Override
    public String[] getTexts() {
        mBlueRange = new ArrayList<>();
        // Six characters come before the group name. For group "ab" the range is [6, 8], and the
        // text ends with 的申请已被同意。 or 的申请已被拒绝。
        int[] r = new int[]{6, 6 + getGroupName().length()};
        mBlueRange.add(r);
        String p1 = "你加入鱼团\"" + getGroupName();
        String p2 = p1 + "\"的申请已被";
        if (isSuc) {
            p2 += "同意。";
        } else {
            p2 += "拒绝。";
        }
        return new String[]{p2};
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueRange;
    }

    @Override
    public boolean isPairEntity() {
        return isPairEntity;
    }

    @Override
    public boolean isRelatedEntity(PriribexNotifyEntityBase another) {
        boolean ret = super.isRelatedEntity(another);
        ret = ret && (getGroupId() == another.getGroupId())
                && (getUserId() == another.getUserId());
        return ret;
    }

    @Override
    public String getFriendName() {
        return TextUtils.isEmpty(mNickName) ? super.getFriendName() : mNickName;
    }

    @Override
    public boolean needUpdateFriendEntity() {
        // True only for gfm: tags on messages about someone other than the signed-in user.
        return tag != null && tag.startsWith("gfm:") && mUserId != CommonEnvManager.getUserId();
    }

    @Override
    public String getAlert() {
        if (tag != null && tag.startsWith("gfm:")) {
            String content = "恭喜";
            long userId = CommonEnvManager.getUserId();
            // The signed-in user is named by real name; anyone else is named by the parsed
            // nickname or, failing that, the base friend name.
            if (mUserId == userId) {
                content += CommonEnvManager.getUserRealName9();
            } else {
                content += getFriendName();
            }
            content += "已加入主播的鱼团，热烈欢迎！";
            return content;
        }
        return super.getAlert();
    }
}
