/*
 * Lists the scene codes for where a flexi card prompt is shown; like AdVipContactType, it is
 * SOURCE-retained and the values travel as plain Int.
 */
package com.zaltatro.framework.valrenix.flexicard

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 灵活拼手卡触达场景
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FlexiCardTouchType {
    companion object {
        const val TYPE_HOME_PAGE_NAMEPLATE = 1   //首页猜你想听悬浮窗
        const val TYPE_MY_PAGE_NAMEPLATE = 3   //我的页面猜你想听悬浮窗
        const val TYPE_PLAYING_BAR = 5   //正在播放心情bar位
        const val TYPE_PLAY_PAGE_BOTTOM_BAR = 6   //播放页底部bar位
        const val TYPE_SWITCH_QUALITY_DIALOG = 15   //切换音质弹窗
        const val TYPE_CLICK_PLAY_30_SONG_DIALOG = 12  //点击聆听VIP歌曲30s封面的弹窗
        const val TYPE_DRAG_SEEK_30_SONG_DIALOG = 13  //拖动进度条聆听VIP歌曲的弹窗
        /**
         * VipFlexiCardH5Utils sends codes 21 and 22 to dialog D-2602 and every other code to
         * D-2598; 22 also adds type=active to the H5 URL.
         */
        const val TYPE_START_ACTIVE_TIPS_DIALOG = 21  //前置唤醒拼手卡提示弹窗：D-2602
        const val TYPE_START_AUTO_ACTIVE_DIALOG = 22  //前置唤醒自动激活拼手卡引导弹窗：D-2602
        const val TYPE_SLIDE_BAR_CARD = 23  //侧边栏点击拼手卡，触发拼手卡引导弹窗：D-2598
        const val TYPE_PERSONAL_CENTER = 24  //个人中心，触发拼手卡引导弹窗：D-2598
    }
}
