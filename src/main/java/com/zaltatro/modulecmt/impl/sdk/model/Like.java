package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

/**
 * A comment's like state as the server sends it (field names as sent): how many likes it has and
 * whether the current user liked it.
 */
public class Like implements INoProguard {

    private int likenum;
    private boolean haslike;

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public boolean isHasLike() {
        return haslike;
    }

    public void setHaslike(boolean haslike) {
        this.haslike = haslike;
    }
}
