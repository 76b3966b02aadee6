package com.zaltatro.modulecmt.impl.sdk.model;

import com.zaltatro.common.base.INoProguard;

/**
 * Response of liking or unliking a comment: status 1 is success (otherwise err_code and message
 * tell why), and like is the comment's like state the server now holds.
 */
public class LikeResult implements INoProguard {

    private int status;
    private int err_code;
    private String message;
    private boolean like;

    public int getStatus() {
        return status;
    }

    public int getErrCode() {
        return err_code;
    }

    public String getMsg() {
        return message;
    }

    public boolean isLike() {
        return like;
    }
}
