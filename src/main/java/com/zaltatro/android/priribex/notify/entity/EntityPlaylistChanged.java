package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityPlaylistChanged extends PriribexNotifyEntityBase {
    private int mGroupId;
    private int mReason;
    private List<int[]> mBlueRange;

    private static final int REASON_PLAYLIST_CONFUSED = 1;
    private static final int REASON_ALL_COPYRIGHT = 2;
    private static final int REASON_SPECIFIC_UNHEALTHY = 3;

    public EntityPlaylistChanged(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {
        try {
            final JSONObject json = new JSONObject(content);
            mGroupId = json.getInt("groupid");
            mReason = json.getInt("reason");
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
        // Reason 1 and unknown reasons leave an empty string and no range; canShow keeps them off
        // screen.
        if (mReason == REASON_ALL_COPYRIGHT) {
            // 22 is the number of characters before the name in the sentence below, counting the
            // fixed prefix and the opening quote. The range therefore covers exactly the name; a
            // four-character name gives {22, 26}.
            mBlueRange.add(new int[]{22, 22 + groupName.length()});
            ret = "很抱歉，依据版权公司要求，我们下线了你的群\"" + groupName + "\"内的部分歌曲，支持正版，人人有责！";
        } else if (mReason == REASON_SPECIFIC_UNHEALTHY) {
            // This sentence's prefix before the name is 20 characters long, so the range starts at
            // 20.
            mBlueRange.add(new int[]{20, 20 + groupName.length()});
            ret = "很抱歉，依据相关法律法规，我们下线了群\"" + groupName + "\"中可能存在涉嫌违规的歌曲，良好的社区环境需要大家共同维护！";
        }

        return new String[]{ret,};
    }

    @Override
    public boolean canShow() {
        return mReason == REASON_ALL_COPYRIGHT || mReason == REASON_SPECIFIC_UNHEALTHY;
    }

    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueRange;
    }
}
