package com.zaltatro.dto.sing.opus;

import java.util.List;

/**
 * One page of an opus's comments: the comments, the opus's comment total and the praise mode the
 * comment list shows.
 */
public class SGetOpusCommentList {
    private int count;
    private int commentPraiseStatus;
    private List<CommentData> commentList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCommentPraiseStatus() {
        return commentPraiseStatus;
    }

    public void setCommentPraiseStatus(int commentPraiseStatus) {
        this.commentPraiseStatus = commentPraiseStatus;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }
}
