/*
 * Turns a modification-result notification into display data. parse reads the group id, the state
 * and the content_v2 text from JSON. getTexts shows that text, and getImageUrl shows the group
 * image for any state other than approval.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityModifyNotifyNew extends PriribexNotifyEntityBase {
    private String mContent;
    private int mState;
    private String mShowContent;
    private int mGroupId;

    private static final int STATE_APPROVE = 0;
    private static final int STATE_IMPROPER = 1;
    private static final int STATE_BAN = 2;

    public EntityModifyNotifyNew(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            final JSONObject json = new JSONObject(content);
            // optInt falls back to 0 and optString to an empty string. A payload without "state"
            // is therefore treated as approved, and one without "content_v2" shows an empty line.
            mGroupId = json.optInt("groupid");
            mContent = json.optString("content");
            mState = json.optInt("state");
            mShowContent = json.optString("content_v2");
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
        return 0;
    }

    @Override
    public int getGroupId() {
        return mGroupId;
    }

    @Override
    public String getImageUrl() {
        // Only state 0 hides the image; states 1, 2 and any unknown value return the group image.
        if (mState == STATE_APPROVE) {
            return null;
        }
        return getGroupImg();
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
