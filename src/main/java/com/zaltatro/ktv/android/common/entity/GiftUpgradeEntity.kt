/*
 * Carries fixed display settings for a gift upgrade effect in a room: prompt text, level, colours,
 * background image and how long the effect is shown.
 */
package com.zaltatro.ktv.android.common.entity

data class GiftUpgradeEntity(
    /**
     * 房间号
     */
    val roomId: Int,
    val sid: Int,
    /**
     * 礼物特效播出时 是否隐藏提示语
     */
    val hideContent: Boolean,
    /**
     * 升级提示文字
     */
    val upgradeContent: String?,
    /**
     * 升级等级
     */
    val upgradeLevel: String?,
    /**
     * 文字的背景
     */
    val mainContentBgImg: String?,
    /**
     * 主提示的文字颜色
     */
    val mainContentTextColor: String?,
    /**
     * 副提示的背景色
     */
    val subContentBgColor: String?,
    /**
     * 副提示的文字颜色
     */
    val subContentTextColor: String?,
    /**
     * 该特效显示的时长
     */
    val effectShowTime: Int
)
