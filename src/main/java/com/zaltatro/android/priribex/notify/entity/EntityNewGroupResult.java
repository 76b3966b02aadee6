/*
 * Interprets the outcome of a group application: parse pulls the group id, the state and the
 * display text, and the state drives everything else. State 1 marks failure: it swaps the alert
 * for a fixed live-stream-application-rejected message and shows the group image. State 2 is what
 * isProgressUpdate reports. Every other state keeps the base alert and shows no image.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityNewGroupResult extends PriribexNotifyEntityBase {
    private String mContent;
    private int mState;
    private int mGroupId;
    private String mShowContent;

    private static final int STATE_SUC = 2;
    private static final int STATE_FAIL = 1;

    public EntityNewGroupResult(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            final JSONObject json = new JSONObject(content);
            mContent = json.optString("content");
            mGroupId = json.optInt("groupid");
            // A missing "state" reads as 0, which is neither failure nor progress, so such a
            // message gets the base alert and no image.
            mState = json.optInt("state");
            mShowContent = json.optString("content_v2");
            // content_v2 is the displayed text and goes through replacePriribexName before display.
            mShowContent = PriribexUtilsCommon.replacePriribexName(mShowContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isFail() {
        return mState == STATE_FAIL;
    }

    public boolean isProgressUpdate() {
        return mState == STATE_SUC;
    }

    @Override
    public boolean isPairEntity() {
        return false;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public String getAlert() {
        // The literal 1 equals STATE_FAIL, so this branch and isFail always agree.
        if (mState == 1) {
            return "直播申请审核不通过";
        }
        return super.getAlert();
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public String getImageUrl() {
        if (mState == STATE_FAIL) {
            return getGroupImg();
        }
        return null;
    }

    @Override
    public Operation[] getOperations() {
        return null;
    }

    @Override
    public String[] getTexts() {
        return new String[]{mShowContent};
    }
}
