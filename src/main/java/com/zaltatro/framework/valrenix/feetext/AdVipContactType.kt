/*
 * Defines the integer codes for the scenes that can trigger the VIP contact popup, from the home
 * and mine pages to play bars, VIP song taps and seeks, quality switching and ad failures. The
 * annotation has SOURCE retention, so it is not kept in compiled classes and callers pass and
 * store the values as plain Int.
 */
package com.zaltatro.framework.valrenix.feetext

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @brief :VIP联系方式弹窗触发场景
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AdVipContactType {
    /**
     * Codes are not contiguous: 17, 20 to 24 and 27 to 32 are unused, so no code should treat the
     * range as dense or derive a code by counting.
     */
    companion object {
        const val UNKNOWN: Int = 0       //未知
        const val HOME_NO_ACTIVE_PLATE: Int = 1       //首页未开通板块
        const val HOME_ACTIVE_PLATE: Int = 2       //首页已开通板块
        const val MINE_NO_ACTIVE_PLATE: Int = 3       //我的页面未开通板块
        const val MINE_ACTIVE_PLATE: Int = 4       //我的页面已开通未过期板块
        const val PLAY_BAR: Int = 5       //选区播放时播放条
        const val PLAY_PAGE_BAR: Int = 6       //播放中的播放页右下角
        const val SONG_LIST_BAR: Int = 7       //歌单中的播放条
        const val PLAY_QUEUE_BAR: Int = 8       //播放队列中的右下角
        const val SONG_DETAIL_MORE_BAR: Int = 9       //播放时歌曲详情页更多面板
        const val PLAY_PAGE_MORE_BAR: Int = 10       //播放页更多菜单中播放条
        const val MINE_NAVIGATION_BAR: Int = 11      //我的页面导航栏
        const val CLICK_PLAY_VIP_SONG: Int = 12      //点击聆听VIP歌曲或者播放VIP歌曲
        const val PLAY_VIP_SONG_FROM_DRAG: Int = 13      //拖动SeekBar聆听VIP歌曲
        const val PLAYER_PAGE_AD_LOAD_FAIL: Int = 14      //播放页广告加载失败后展示引导
        const val QUALITY_SWITCH: Int = 15      //选择不同音质加载的icon（切换音质弹窗）
        const val PLAYER_SHOW_AD: Int = 16      //播放页播放广告（顶部和底部）
        const val CLICK_PLAY_VIP_SONG_AUTO: Int = 18      //点击聆听VIP歌曲自动埋点
        const val OPEN_PLAY_PAGE_AUTO: Int = 19      //打开播放页自动请求自动判断展示VIP按钮图标（播放页顶部猜你想听悬浮窗）
        const val PLAY_BANNER_AD: Int = 25      //播放页banner位聆听广告（刷视频反馈按钮）
        const val MINE_PAGE_AUTO_JUMP_AD_VIDEO: Int = 26      //我的页面自动跳转广告视频
        const val CLICK_LIMITED_SONG_AD_VIDEO: Int = 33      //点击付费歌曲位（看视频弹窗）
    }
}
