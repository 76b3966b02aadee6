/*
 * Produces the warning or closure notice for a group found to break rules. parse reads the group
 * id and content, and getTexts picks one of two sentences by message type. It also records the
 * group name's character range for coloring, so getBlueSpanRange returns null until getTexts has
 * run.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityReportNotify extends PriribexNotifyEntityBase {
    private int mGroupId;
    private String mContent;
    private List<int[]> mBlueRange;

    public EntityReportNotify(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            final JSONObject json = new JSONObject(content);
            mGroupId = json.getInt("groupid");
            mContent = json.getString("content");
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
        String ret;
        // The message type comes from the base class; 119 selects the closure sentence, and any
        // other type selects the warning.
        if (isShutDown()) {
            // In both sentences the name follows a two-character prefix (the word for group plus
            // an opening quote), so both use offset 2, e.g. {2, 7} for a five-character name.
            mBlueRange.add(new int[]{2, 2 + groupName.length()});
            ret = "群\"" + groupName + "\"经核查发现有严重违规信息，已被系统关闭。";
        } else {
            mBlueRange.add(new int[]{2, 2 + groupName.length()});
            ret = "群\"" + groupName + "\"经核查发现有违规信息，请群管人员做好审查工作，特此警告！";
        }
        return new String[]{ret};
    }

    private boolean isShutDown() {
        return this.msgtype == 119;
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueRange;
    }
}
