package com.zaltatro.cmt.api.sub

import android.os.Parcelable

/**
 * Extends Parcelable, so every implementation must write its state to a Parcel, for example inside
 * a Bundle.
 */
interface IEventAction : Parcelable {

    /**
     * 评论点赞发生变化
     * @param cmtId 评论id
     * @param hasLike true已点赞 false未点赞
     */
    fun onCmtLikeChanged(cmtId: String, hasLike: Boolean, reply: Boolean)

    /**
     * 评论内用户相关事件
     * @param cmtId 评论id
     * @param userId 用户id
     * @param userName 用户名
     */
    fun onCmtUserAction(cmtId: String, userId: String, userName: String, isStarCmt: Boolean)

    /**
     * 评论回复点击事件
     * @param cmtId 评论id
     */
    fun onCmtReplyClick(cmtId: String, reply: Boolean)

    /**
     * 评论内用户点击事件
     * @param userId 用户id
     */
    fun onUserClick(userId: String)

    /**
     * 评论大分页关闭事件
     */
    fun onCmtDismiss()
}
