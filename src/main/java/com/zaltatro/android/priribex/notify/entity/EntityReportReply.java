/*
 * Tells a user the outcome of a report they filed against a group. parse reads the group id and
 * state, and getTexts chooses among three sentences: report unfounded, admins warned, or group
 * closed. Each sentence places the group name after the same prefix and records its range for
 * coloring, so getBlueSpanRange returns null until getTexts has run.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReportReply extends PriribexNotifyEntityBase {
    private int mGroupId;
    private int mState;
    private List<int[]> mBlueRange;

    private static final int STATE_REPORT_FALSE = 0;
    private static final int STATE_REPORT_NEED_MODIFY = 1;
    private static final int STATE_REPORT_CLOSE = 2;

    public EntityReportReply(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            final JSONObject json = new JSONObject(content);
            // getInt throws on a missing key and the exception is caught. A missing "groupid" or
            // "state" therefore leaves mState at 0, and the message reads as an unfounded report.
            mGroupId = json.getInt("groupid");
            mState = json.getInt("state");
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
        // All three sentences start with the same six characters before the name (five words plus
        // the opening quote), so the range is {6, 6 + name length}. A state outside 0–2 yields an
        // empty text and no range.
        if (mState == STATE_REPORT_FALSE) {
            mBlueRange.add(new int[]{6, 6 + groupName.length()});
            ret = "你举报的群\"" + groupName + "\"经核查没有违规信息，请核实后再举报。";
        } else if (mState == STATE_REPORT_NEED_MODIFY) {
            mBlueRange.add(new int[]{6, 6 + groupName.length()});
            ret = "你举报的群\"" + groupName + "\"经核查确有违规信息，已对群管人员做出警告，感谢你的举报！";
        } else if (mState == STATE_REPORT_CLOSE) {
            mBlueRange.add(new int[]{6, 6 + groupName.length()});
            ret = "你举报的群\"" + groupName + "\"经核查确有违法违规，已被关闭，感谢你的举报！";
        }

        return new String[]{ret,};
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueRange;
    }
}
