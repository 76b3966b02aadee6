package com.zaltatro.ktv.android.common.entity;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/**
 * Guidance (follow/history room) entries of the live/ktv follow panel; PriribexKtvFollowEntity's
 * lists hold GuidanceInfo items read from the server JSON.
 */
public class PriribexKtvGuidanceEntity implements INotObfuscateEntity {

    /** One room entry: its id and kind, its title (shown as the cover text) and its host's name and avatar. */
    public static class GuidanceInfo implements INotObfuscateEntity {
        public long roomId;
        public int type;
        public String roomTitle;
        public String userNickname;
        public String userImg;
    }
}
