package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.opus.CommentData;

import java.util.List;

/**
 * The latest comments of one opus, matched onto feed events by opus id.
 */
public class EventCommentInfo {
    private long opusId;
    private List<CommentData> commentList;

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }
}
