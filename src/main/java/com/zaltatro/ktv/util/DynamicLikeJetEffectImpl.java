/*
 * Groups a nested listener interface; neither of them declares any methods.
 */
package com.zaltatro.ktv.util;

public interface DynamicLikeJetEffectImpl {
    /**
     * 评论点赞的回调事件
     */
    interface OnLikeCLickListener {
    }
}
