/*
 * Declares the contract for checking whether the user follows or is friends with another user by
 * numeric ID, setting that relation and reading it back as a UserInfo2.
 */
package com.zaltatro.android.friend.manager;

import com.zaltatro.common.userCenter.UserInfo2;

public interface IUserRelationManager {
    boolean isFollowing(long friendKugouId);

    /**
     * 是否好友
     */
    boolean isFriend(long friendKugouId);


    /**
     * 设置好友
     */
    void setRelation(long friendKGID, int relation);

    UserInfo2 getRelation(long friendKugouId);
}
