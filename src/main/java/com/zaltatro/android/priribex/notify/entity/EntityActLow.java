/*
 * Builds the notice for a group whose activity has dropped. parse takes the group id from the
 * message JSON, and getTexts composes a single line in which the quoted group name is marked blue
 * and the threshold phrase red. The span lists are rebuilt on every getTexts call, so
 * getBlueSpanRange and getRedSpanRange return null until getTexts has run once.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityActLow extends PriribexNotifyEntityBase {

    private Operation mJumpTalkOperation = new Operation("去看看", true) {
    };
    private int mGroupId;
    private List<int[]> mBlueRange;
    private List<int[]> mRedRange;

    public EntityActLow(MsgEntity entity) {
        super(entity);
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    protected void parse(String message) {
        try {
            JSONObject jt = new JSONObject(message);
            // On a JSON error the stack trace is printed and mGroupId keeps its previous value,
            // which is zero on a fresh object.
            mGroupId = jt.getInt("groupid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
    public Operation[] getOperations() {
        return new Operation[]{mJumpTalkOperation};
    }

    @Override
    public String[] getTexts() {
        mBlueRange = new ArrayList<>();
        mRedRange = new ArrayList<>();
        final int[] range1 = new int[2];
        final int[] range2 = new int[2];
        // Index 2 skips the leading character and the quote. For group "abc" the blue range is [2,
        // 5]; the text up to 活跃度 is 9 long, so the red range is [9, 12], covering 低于3. range1 is
        // added to the list before its end is set, which works because the list holds the array
        // itself.
        range1[0] = 2;
        String groupName = getGroupName();
        mBlueRange.add(range1);
        range1[1] = range1[0] + groupName.length();

        String text1 = "群\"" + groupName + "\"活跃度";
        range2[0] = text1.length();
        text1 += "低于3";
        range2[1] = text1.length();
        mRedRange.add(range2);
        text1 += "了，赶紧去看看吧！";
        return new String[]{text1};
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
        return false;
    }

    @Override
    public List<int[]> getRedSpanRange() {
        return mRedRange;
    }
}
