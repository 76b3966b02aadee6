package com.zaltatro.android.app.common.comment;

/**
 * 评论 , 键盘 共用View
 */
public interface IBaseCommentKeyBoardContract {

    /**
     * This interface has no methods, so implementers take on no obligations.
     */
    interface View {

    }
}
