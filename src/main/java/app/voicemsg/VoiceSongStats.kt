/*
 * Reports the voice song page's statistics through StarlinkReporter: a page view, element clicks
 * and a share-popup channel click, each tagged with PAGE_SN as page_sn.
 */
package app.voicemsg

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

/** 声音单曲页（voice_song_page）埋点上报 */
object VoiceSongStats {
    /**
     * Every event built here carries this value, so changing it moves all of them to another page.
     */
    private const val PAGE_SN = "voice_song_page"

    @JvmStatic
    fun reportPageView() {
        StarlinkReporter.report(StarlinkEvent.create("page_view").putField("page_sn", PAGE_SN))
    }

    /** 试听语音条点击 */
    @JvmStatic
    fun reportVoiceBarClick() {
        reportClick("voice_bar")
    }

    /** 生成语音 / 发送语音按钮点击，series 为模板 id，tmbId 为音色 id */
    @JvmStatic
    fun reportVoiceSongClick(buttonName: String, series: String, tmbId: String) {
        // Unlike reportClick, this adds name, series and tmb_id, always under element id
        // voice_song_button.
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", PAGE_SN)
                .putField("element_id", "voice_song_button")
                .putField("name", buttonName)
                .putField("series", series)
                .putField("tmb_id", tmbId)
        )
    }

    @JvmStatic
    fun reportShareClick() {
        reportClick("share")
    }

    @JvmStatic
    fun reportTutorialClick() {
        reportClick("tutorial")
    }

    /** 分享面板渠道点击 */
    @JvmStatic
    fun reportChannelClick(type: String?) {
        // A popup_click under popup id share; a null type is put into name as given.
        StarlinkReporter.report(
            StarlinkEvent.create("popup_click")
                .putField("page_sn", PAGE_SN)
                .putField("popup_id", "share")
                .putField("name", type)
        )
    }

    /**
     * Used by the voice bar, share and tutorial clicks: page_sn plus the element id, e.g. "share".
     */
    private fun reportClick(elementId: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", PAGE_SN)
                .putField("element_id", elementId)
        )
    }
}
