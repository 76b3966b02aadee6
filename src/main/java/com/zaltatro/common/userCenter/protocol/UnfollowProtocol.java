package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.userCenter.FollowResult;

/**
 * Unfollows a user. The request itself stands in FollowProtocol, whose request goes to the
 * unfollow address (listenRelationUrlUnfollow) and clears the remark and relation afterwards.
 */
public class UnfollowProtocol {

    public FollowResult unfollowUser(int source, long userId) {
        return new FollowProtocol().followUser(source, userId);
    }
}
