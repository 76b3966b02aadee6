/*
 * Builds Starlink analytics events for the share panel and the beat-sync video panel. Each public
 * method creates a StarlinkEvent by name, fills its fields and hands it to
 * StarlinkReporter.report. Song share click and success events put the same id in mixsongid and
 * content_id. They also pack template, font, filter and duration into a JSON string under
 * ext_info. reportShareClickWithSource first lets voice-song custom content go to VoiceSongStats,
 * then fills fields by the runtime type of shareData.
 */
package com.zaltatro.android.share

import app.sharereport.LyricsVideoParams
import app.voicemsg.VoiceSongStats
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.common.share.model.ShareCustomContent
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.share.entity.ShareMiniProgram
import com.zaltatro.framework.share.entity.ShareSong
import org.json.JSONObject
import search.SearchParams

/**
 * 组件: 分享
 */
object ShareTrackHelper {

    private fun getPageSn(shareSong: ShareSong?): String {
        // playPage must be exactly true; a null song or a null or false flag gives
        // "edit_middle_creation".
        return if (shareSong?.playPage == true) "play" else "edit_middle_creation"
    }

    /**
     * 声音单曲分享渠道事件上报。
     *
     * 仅当 shareData 为 summary == "voice_song_page" 的 ShareCustomContent 时才走此分支。
     *
     * @return true 表示已被本分支处理；false 表示不在范围内
     */
    @JvmStatic
    private fun handleVoiceSongShare(type: String?, shareData: Any?): Boolean {
        // A null value or any type other than ShareCustomContent returns false, and the caller
        // goes on to the Starlink event.
        val cc = shareData as? ShareCustomContent ?: return false
        if (cc.summary != "voice_song_page") return false

        // Returning true makes the caller skip the Starlink event, so a voice-song share is
        // reported only here.
        VoiceSongStats.reportChannelClick(type)
        return true
    }

    /**
     * 分享面板上分享类型点击
     */
    @Suppress("SpellCheckingInspection")
    @JvmStatic
    fun reportShareTypeClick(way: String?, shareSong: ShareSong?) {
        val event = StarlinkEvent.create("element_click")
        event.putField("popup_id", "share")
        event.putField("element_id", "share_diff_type")
        event.putField("name", way)
        event.putField("page_sn", getPageSn(shareSong))

        StarlinkReporter.report(event)
    }

    /** 节奏面板 - 节拍选择事件：上报 tab 名和选项名 */
    @JvmStatic
    fun reportBeatSyncSelect(tabName: String?, optionName: String?) {
        val event = StarlinkEvent.create("element_click")
        event.putField("page_sn", "share_diff_type")
        event.putField("element_id", "beat_sync_select")
        // Null tab or option names are sent as empty strings rather than left out.
        event.putField("tab_id", tabName ?: "")
        event.putField("name", optionName ?: "")
        StarlinkReporter.report(event)
    }

    /** 节奏面板 - 节拍 tab 切换事件：上报当前选中的节拍标签名 */
    @JvmStatic
    fun reportBeatSyncTab(tabName: String?) {
        val event = StarlinkEvent.create("element_click")
        event.putField("page_sn", "share_diff_type")
        event.putField("element_id", "beat_sync_tab")
        event.putField("tab_id", tabName ?: "")
        StarlinkReporter.report(event)
    }

    /** 节奏面板 - 制作按钮：上报最终选定的模板、字体、滤镜、时长 */
    @JvmStatic
    fun reportBeatSyncMake(data: LyricsVideoParams) {
        val event = StarlinkEvent.create("element_click")
        event.putField("page_sn", "share_diff_type")
        event.putField("element_id", "beat_sync_make")
        val ext = JSONObject().apply {
            // A null template becomes "推荐", a null filter becomes "默认" and a null font becomes
            // empty. For example, a template of null and a font of "A" gives final_template "推荐"
            // and final_font "A".
            put("final_template", data.template ?: "推荐")
            put("final_font", data.font ?: "")
            put("final_filter", data.filter ?: "默认")
            put("duration", data.duration)
        }
        event.putField("ext_info", ext.toString())
        StarlinkReporter.report(event)
    }

    /**
     * Song类型的分享数据
     */
    @JvmStatic
    fun reportShareClick(type: String?, shareData: ShareSong?,data: LyricsVideoParams?) {
        // A null shareData gives null content_id and content_name.
        val content_id = shareData?.mixId?.toString()
        val content_name = shareData?.trackName

        val ext = JSONObject().apply {
            put("final_template", data?.template ?: "推荐")
            put("final_font", data?.font ?: "")
            put("final_filter", data?.filter ?: "默认")
            // When data is null, put with a null value removes the key, so ext_info then has no
            // duration entry.
            put("duration", data?.duration)
        }
        val event  = StarlinkEvent.create("share_click")
        event.putField("type" ,type)
        event.putField("content_type" ,"song")
        event.putField("mixsongid",content_id)
        // The same id goes into both mixsongid and content_id.
        event.putField("content_id", content_id)
        event.putField("content_name", content_name)
        event.putField("ext_info",ext.toString())
        StarlinkReporter.report(event)
    }

    /**
     * 分享成功
     * Song类型的分享数据
     */
    @JvmStatic
    fun reportShareSuccess(type: String?, shareData: ShareSong?,data: LyricsVideoParams?) {
        val content_id = shareData?.mixId?.toString()
        val content_name = shareData?.trackName

        val ext = JSONObject().apply {
            // Same ext_info as the click event, plus a fixed share_diff_type entry.
            put("share_diff_type","卡点视频")
            put("final_template", data?.template ?: "推荐")
            put("final_font", data?.font ?: "")
            put("final_filter", data?.filter ?: "默认")
            put("duration", data?.duration)
        }
        val event  = StarlinkEvent.create("share_success")
        event.putField("type" ,type)
        event.putField("content_type" ,"song")
        event.putField("mixsongid",content_id)
        event.putField("content_id", content_id)
        event.putField("content_name", content_name)
        event.putField("ext_info",ext.toString())
        StarlinkReporter.report(event)
    }

    /** 分享点击带展示来源统计版本，[shareData] 可能为 [ShareSong] 或 [ShareMiniProgram] */
    @JvmStatic
    fun reportShareClickWithSource(type: String?, shareData: Any?) {
        // A voice-song share ends here, and no share_click event is sent.
        if (handleVoiceSongShare(type, shareData)) return

        var content_id  : String? = null
        var content_name: String? = null
        var source       : String? = null
        var ffrom        : String? = null
        var ext_info     : JSONObject? = null
        var wrapper      : KGTalleRel? = null

        when (shareData) {
            is ShareSong -> {
                content_id     = shareData.mixId.toString()
                content_name   = shareData.trackName
                wrapper        = shareData.talleRel
                // parseWithFallback returns a pair: the first value goes to ffrom and the second
                // to source.
                val sourceBi= SearchParams.parseWithFallback(wrapper?.musicBiData, shareData.source)
                ffrom = sourceBi.first
                source = sourceBi.second
                // ext_info is only built when the song carries a talleRel.
                ext_info = if (wrapper != null) {
                    JSONObject(PlayerUtils2.buildExtInfoJson(wrapper))
                } else null
            }

            is ShareMiniProgram -> {
                // For mini programs, the link URL serves as the content id and the description as
                // the name. ffrom, source and wrapper stay null, so no singer id or ex4 is added.
                content_id     = shareData.linkUrl
                content_name   = shareData.miniDesc
                // ext_info is only set when appId is not null.
                shareData.appId?.let { appId ->
                    ext_info = JSONObject().apply {
                        put("share_diff_type", appId)
                    }
                }
            }
        }

        val event : StarlinkEvent = StarlinkEvent.create("share_click")
        event.putField("type"        , type)
        // content_type is "song" for every branch. Any other shareData type sends this event with
        // all content fields null.
        event.putField("content_type", "song")
        event.putField("mixsongid"   , content_id)
        event.putField("content_id"  , content_id)
        event.putField("content_name", content_name)
        event.putField("ffrom"       ,ffrom)
        event.putField("source"      ,source)

        ext_info?.let {
            event.putField("ext_info", it.toString())
        }
        wrapper?.let {
            PlayerUtils2.fillSingerId(event, it)
            // ex4 is only added when algPath is neither null nor empty.
            it.algPath?.takeIf{ it.isNotEmpty() }
                ?.let {
                    event.putField("ex4", it)
                }
        }

        StarlinkReporter.report(event)
    }

    /**
     * 分享面板 出现
     */
    @JvmStatic
    fun reportSharePopupView(shareSong: ShareSong?) {
        val event = StarlinkEvent.create("popup_view")
        event.putField("popup_id", "share")
        event.putField("page_sn", getPageSn(shareSong))

        StarlinkReporter.report(event)
    }

    /** 分享面板页面转化，自动抽取 trackName 和 mixId */
    @JvmStatic
    fun reportPageViewForSong(way: String, song: ShareSong?) {
        if (song == null) return
        // The string template turns a null trackName into the text "null".
        reportPageView(way, "${song.trackName}", song.mixId)
    }

    /** 分享面板页面转化，无需 ShareSong 的轻量版本 */
    @JvmStatic
    fun reportPageView(way: String, songName: String?, evleLioId: Long) {
        val event = StarlinkEvent.create("page_view")
        event.putField("page_sn", "share_diff_type")
        event.putField("name", way)
        // The song name is stored under mixsongid, with an empty string for null. The numeric id
        // goes under sn as a string.
        event.putField("mixsongid", songName ?: "")
        event.putField("sn", evleLioId.toString())

        StarlinkReporter.report(event)
    }
}
