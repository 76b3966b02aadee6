package com.zaltatro.android.app.userfeedback.history.bean;

/**
 * Gson body of the feedback reply request (NewFbReplyReqPkgApi.replyFeedback); a non-zero status means the
 * reply was taken.
 */
public class NewNetFbReplyItem {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
