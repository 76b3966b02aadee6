/*
 * Holds the shared video-ringtone constants: item kinds, entry-source labels, tab labels,
 * preview-page ids and preview class names. It also provides static helpers that map select types
 * to these values and store or read the entry scene in a Bundle. Each helper first checks
 * SwordSwitches.switches2; when it is non-null, the arguments and a fixed id go to SwordProxy, and
 * if the switcher reports isSupported its result replaces the body. Otherwise the body runs. The
 * scene is kept in a Bundle under one literal key, which addRingtoneFromSource writes and
 * getRingtoneFromSource reads.
 */
package com.zaltatro.shortvideo.videoringtone

import android.os.Bundle
import androidx.annotation.IntRange
import com.zaltatro.common.module.ringtone.model.RingVideoHistory
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import qi.VideoCodecUtils

/**
 * 视频铃声通用常量类
 */
object SvCommVRingToneConstant {

    /**
     * The ITEM_* kinds 1 to 5 are what getMultiPageMainTabValue and getRingtoneSettingType return,
     * and getVideoRingtoneTypeName switches on them.
     */
    const val ITEM_PHONE_RING = 1

    const val ITEM_CHARGE = 2

    const val ITEM_RING = 3

    const val ITEM_LIVE_PAPER = 4

    const val ITEM_VIDEO_RING = 5

    /**
     * The SOURCE_* values are the label text itself, so editing one changes the string handed on
     * wherever that source is used.
     */
    const val SOURCE_CHARGE_SIDE_MENU = "充电壁纸"

    const val SOURCE_PLAYER_MORE_MENU_CHARGE_WALLPAPER = "播放页更多充电壁纸"

    const val SOURCE_SINGER_DETAIL_CHARGE_WALLPAPER_TAB = "歌手页"

    const val SOURCE_LOCK_SCREEN_WALLPAPER_RECOMMEND_PAGE = "锁屏壁纸推荐页"

    /**单曲页*/
    const val SOURCE_SONG_MORE_MENU = "单曲更多"

    /**播放页*/
    const val SOURCE_PLAYER_BOTTOM_LEFT = "播放页左下角按钮"

    /**搜索页-铃声*/
    const val SOURCE_SEARCH_RINTONE_MV = "搜索铃声卡片"

    const val SOURCE_SEARCH_RINTONE_MORE_MENU = "搜索铃声更多"

    /**铃声H5*/
    const val SOURCE_RING_H5 = "铃声H5"

    const val SOURCE_PLAYER_MORE_MENU = "播放页更多"

    const val SOURCE_MV = "视频"

    const val SOURCE_PLAYER_XZ = "歌手写真"

    /**播放页-写真*/
    const val SOURCE_PLAYER_XZ_PREVIEW = "播放页写真封面预览"

    const val SOURCE_PLAYER_MORE_RING_MENU = "播放页更多铃声按钮"

    /**播放页搜索*/
    const val SOURCE_PLAYER_SEARCH = "播放页搜索"

    /**视频铃声赠送弹窗*/
    const val SOURCE_VIDEO_RING_DIVERSION_DIALOG = "视频铃声赠送弹窗"

    /**铃声音频聚合页*/
    const val SOURCE_RING_AUDIOS_PREVIEW_PAGE = "音频铃声聚合页"

    /**播放页AI图*/
    const val SOURCE_PLAY_BG_MODE_AI = "播放页AI图"

    /**播放页写真*/
    const val SOURCE_PLAY_BG_MODE_XZ = "播放页写真"

    /**播放页长按AI图*/
    const val SOURCE_PLAY_LONG_PRESS_AI = "长按后AI图"

    /** H5 1305命令号 */
    const val SOURCE_H5_KG_MOBILE_CALL_1305 = "H5页1305命令号"

    /** 装扮中心 */
    const val SOURCE_H5_FO_SKIN_CENTER = "装扮中心"

    /** 影集 */
    const val SOURCE_LYRIC_VIDEO = "影集"

    /** 资产 */
    const val SOURCE_ASSET = "资产"

    /** 搜索视频铃声-视频tab */
    const val SOURCE_RING_SEARCH_VIDEO = "搜索视频铃声-视频tab"

    /** 添加视频 */
    const val SOURCE_ADD_VIDEO_RING = "添加视频"

    /** 铃声壁纸空态推荐 */
    const val SOURCE_MINE_RING_REC = "铃声壁纸空态推荐"

    /** 竖屏MV */
    const val SOURCE_SV_CC = "竖屏MV"

    /**未知来源*/
    const val SOURCE_DEF = "未知来源"

    /**
     * Source retention only, so this tag is checked by tooling and leaves nothing in the compiled
     * code.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class RingtoneSource

    /**
     * Class names are held as plain strings, so a rename or move of the target class is not caught
     * by the compiler.
     */
    const val KEY_RING_TONE_SVVIDEORINGPREVIEWFRAGMENT_CLASS =
        "com.zaltatro.ringtone.shortvideo.torberio.SvTorbeRioPreviewFragment"

    const val KEY_RING_TONE_VIDEOPREVIEWACTIVITY_CLASS =
        "com.zaltatro.ringtone.activity.VideoPreviewActivity"

    /** 聚合页 */
    const val KEY_RING_TONE_SV_VIDEO_RING_AUDIOS_PREVIEW_FRAGMENT_CLASS =
        "com.zaltatro.ringtone.shortvideo.torberio.SvTorbeRioAudiosPreviewFragment"

    /** 音频铃声 */
    const val KEY_RING_TONE_PREVIEW_LIST_FRAGMENT_CLASS =
        "com.zaltatro.ringtone.shortvideo.preview.RingPreviewListFragment"

    /**
     * These keys differ from the literal "KEY_FROM_SOURCE_RINGTONE" key that the scene helpers
     * below read and write.
     */
    const val KEY_RINGTONE_SOURCE = "key_ringtone_source"
    const val KEY_SOURCE_PAY_ID = "source_pay_id"

    /**
     * 获取场景
     */
    @JvmStatic
    fun getRingtoneFromSource(bundle: Bundle?): Int {
        // When the switcher reports isSupported, its result is returned as is and the body is
        // skipped; otherwise the two-argument overload runs.
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy1Arg(bundle, null, 163251707817489L)
            if (switcher.isSupported) return switcher.result as Int
        }
        // -1 is the default, so a null bundle or a bundle without the scene reads as -1.
        return getRingtoneFromSource(bundle, -1)
    }

    @JvmStatic
    fun getRingtoneFromSource(
        bundle: Bundle?,
        @RingtoneSceneFromSource defFromSource: Int
    ): Int {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy2Arg(bundle, defFromSource, null, 163256002784786L)
            if (switcher.isSupported) return switcher.result as Int
        }
        // A null bundle and a missing key both yield defFromSource.
        return if (bundle != null) bundle.getInt(
            "KEY_FROM_SOURCE_RINGTONE",
            defFromSource
        ) else defFromSource
    }

    /**
     * 写入场景
     */
    @JvmStatic
    fun addRingtoneFromSource(bundle: Bundle?, @RingtoneSceneFromSource fromSource: Int) {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy2Arg(bundle, fromSource, null, 163247412850192L)
            if (switcher.isSupported) return
        }
        // Only positive scenes are stored. For example, add(b, 0) leaves b unchanged, so a later
        // read still gives the default, or any scene written earlier.
        if (fromSource > 0 && bundle != null) {
            bundle.putInt("KEY_FROM_SOURCE_RINGTONE", fromSource)
        }
    }

    /**
     * 通用数据
     */
    const val TAB_PHONE = 0

    /**
     * TAB_* are index values 0 to 3, separate from the ITEM_* kinds.
     */
    const val TAB_CHARGE = 1

    const val TAB_LOCK = 2

    const val TAB_ALARM = 3

    /**
     * Display labels for tabs; they are not keys used by the mapping helpers.
     */
    const val TAB_RINGTONE_STR = "来电铃声"

    const val TAB_VIDEO_STR = "来电视频"

    const val TAB_ALARM_STR = "闹钟"

    const val TAB_NOTIFY_STR = "通知"

    const val TAB_CHARGE_DESKTOP_PET = "充电桌宠"

    const val TAB_CHARGE_VIDEO_STR = "充电动效"

    const val TAB_CHARGE_AUDIO_STR = "充电音"

    const val TAB_WALLPAPER_LOCK_STR = "锁屏壁纸"

    const val TAB_WALLPAPER_DESK_STR = "桌面壁纸"

    const val TAB_MESSAGE_STR = "短信"

    const val TAB_WECHAT_VOICE_STR = "微信来电"

    /**
     * Labels for the mine tab; MINE_TAB_ALARM_STR holds the same text as TAB_ALARM_STR.
     */
    const val MINE_TAB_CLOSE_CHARGE_STR = "关闭充电动效"
    const val MINE_TAB_LOCK_STR = "动态壁纸"
    const val MINE_TAB_CLOSE_WALLPAPER_STR = "关闭壁纸"
    const val MINE_TAB_CHARGE_STR = "充电"
    const val MINE_TAB_PHONE_STR = "来电"
    const val MINE_TAB_CLOSE_CALL_STR = "关闭来电视频"
    const val MINE_TAB_ALARM_STR = "闹钟"

    /** 视频铃声预览页为 SvTorbeRioPreviewFragment */
    const val SV_VIDEO_RING_PREVIEW_FRAGMENT = 2

    /** 视频铃声预览页为 VideoPreviewActivity */
    const val VIDEO_PREVIEW_ACTIVITY = 1

    /** 视频铃声聚合页为 SvTorbeRioAudiosPreviewFragment */
    const val SV_VIDEO_RING_AUDIOS_PREVIEW_FRAGMENT = 3


    /**
     * 视频铃声类型名称
     */
    @JvmStatic
    fun getVideoRingtoneTypeName(
        @IntRange(from = 0) type: Int
    ): String? {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy1Arg(type, null, 163281772589072L)
            if (switcher.isSupported) return switcher.result as String?
        }
        // Type 1 maps to the call-video label and type 4 to the live-wallpaper label. Every other
        // value, including 0, 2, 3 and 5, falls to the charge-animation label, so this body never
        // returns null.
        return when (type) {
            ITEM_PHONE_RING -> "来电视频"
            ITEM_LIVE_PAPER -> "动态壁纸"
            else -> "充电动效"
        }
    }

    /**
     * 设置类型对应的名称
     */
    @JvmStatic
    fun getSetTypeStr(ringVideo: RingVideoHistory?): String {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy1Arg(ringVideo, null, 163243117882391L)
            if (switcher.isSupported) return switcher.result as String
        }
        // A null history or a null setType becomes the empty string and falls to else, which
        // returns an empty string. An unknown setType does the same.
        return when (ringVideo?.setType ?: "") {
            "call" -> "来电视频"
            "charge" -> "充电动效"
            "wallpaper_lock" -> "锁屏壁纸"
            "wallpaper_desk" -> "桌面壁纸"
            "wechat_skin" -> "微信来电"
            else -> ""
        }
    }

    /**
     * 设置类型转历史记录类型
     */
    @JvmStatic
    fun transformSetTypeToHistoryType(
        @IntRange(from = 0, to = 9) type: Int
    ): String? {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy1Arg(type, null, 163273182653974L)
            if (switcher.isSupported) return switcher.result as String?
        }
        // Produces the same setType strings that getSetTypeStr matches. Types 1 and 4 both give
        // "charge", 0 and 5 both give "call", and 6, 7, 8 or anything outside the list give "".
        return when (type) {
            0 -> "call"
            1 -> "charge"
            3 -> "wallpaper_desk"
            4 -> "charge"
            2 -> "wallpaper_lock"
            5 -> "call"
            9 -> "wechat_skin"
            else -> ""
        }
    }

    @JvmStatic
    fun getMultiPageMainTabValue(@IntRange(from = 0) selectType: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy1Arg(selectType, null, 163264592719380L)
            if (switcher.isSupported) return switcher.result as Int
        }
        // For example, select type 5 gives ITEM_RING (3) and 8 gives ITEM_LIVE_PAPER (4). Type 3
        // is not listed and gives 0, which is why getRingtoneSettingType handles it separately.
        return when (selectType) {
            1, 0, 9 -> ITEM_PHONE_RING
            2 -> ITEM_CHARGE
            4, 5, 6 -> ITEM_RING
            7, 8 -> ITEM_LIVE_PAPER
            else -> 0
        }
    }

    /**
     * 是否需要分享
     */
    @JvmStatic
    fun isSupportShowShare(@IntRange(from = 0) selectType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy1Arg(selectType, null, 163277477621271L)
            if (switcher.isSupported) return switcher.result as Boolean
        }
        // Share is shown only for select types 0, 2, 7, 8 and 9.
        return selectType == 7 || selectType == 8 || selectType == 2 || selectType == 0 || selectType == 9
    }

    @JvmStatic
    fun getPreviewPageByConfig(@IntRange(from = -2147483648L) type: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy1Arg(type, null, 163286067556369L)
            if (switcher.isSupported) return switcher.result as Int
        }
        // Type 5 always uses VIDEO_PREVIEW_ACTIVITY (1). Otherwise, when the short-video preview
        // is enabled, type 3 gives the audios fragment (3) and any other type gives the preview
        // fragment (2). When it is disabled, the result is 1.
        if (type != 5 && VideoCodecUtils.isSvPreviewPageEnabled()) {
            return if (type == 3) SV_VIDEO_RING_AUDIOS_PREVIEW_FRAGMENT else SV_VIDEO_RING_PREVIEW_FRAGMENT
        }
        return VIDEO_PREVIEW_ACTIVITY
    }

    /**
     * 获取设置类型
     */
    @JvmStatic
    fun getRingtoneSettingType(@IntRange(from = 0) selectType: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val switcher = SwordProxy.proxy1Arg(selectType, null, 163268887686677L)
            if (switcher.isSupported) return switcher.result as Int
        }
        // Select type 3 maps to ITEM_CHARGE (2) here, although getMultiPageMainTabValue returns 0
        // for it; all other types share that method's mapping.
        return if (selectType == 3) {
            ITEM_CHARGE
        } else getMultiPageMainTabValue(selectType)
    }

    /**
     * 日志打印统一
     */
    @JvmStatic
    fun logRingtoneScene(bundle: Bundle?) {
        if (SwordSwitches.switches2 != null) {
            val switcher =
                SwordProxy.proxy1Arg(bundle, null, 163260297752083L)
            if (switcher.isSupported) return
        }
        // The bundle is read only when logging is enabled. The Int scene is formatted through %s,
        // so an absent scene logs as -1.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(
                "RingtoneScene",
                "ringtoneScene=%s",
                getRingtoneFromSource(bundle)
            )
        }
    }
}
