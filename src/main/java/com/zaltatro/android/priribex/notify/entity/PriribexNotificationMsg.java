/*
 * Maps a custom message to a fixed label chosen by its "type" field, and uses that label both as
 * the alert and as the single text line. The entry has no user, group, image or operations.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

public class PriribexNotificationMsg extends PriribexNotifyEntityBase {
    private String alert;

    public PriribexNotificationMsg(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            JSONObject j = new JSONObject(content);
            int mCustomType = j.optInt("type");
            // Type 2 and type 1 get their bracketed result labels (charm-play result, red-envelope
            // result). Any other value, including a missing type read as 0, gets the upgrade
            // prompt.
            if (mCustomType == 2) {
                alert = "[魅力玩法结果]";
            } else if (mCustomType == 1) {
                alert = "[红包结果]";
            } else {
                alert = "当前版本暂不支持此消息，请升级后查看。";
            }
        } catch (Throwable e) {
            DebugLog.printIfEnabled(e);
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
        return 0;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public Operation[] getOperations() {
        return new Operation[0];
    }

    @Override
    public String[] getTexts() {
        return new String[]{alert};
    }

    @Override
    public String getAlert() {
        return alert;
    }
}
