/*
 * Builds Starlink analytics events for the share flow. Each one is sent through a single sendEvent
 * path, which also logs the fields when debug logging is on. reportPopupView sends popup_view with
 * a play SN derived from the model and biPageSn. reportShareClick and reportShareSuccess both go
 * through reportEvent and differ only in the event id. Every call builds and sends one event at
 * once, and nothing is kept between calls.
 */
package app.video.share

import app.cylevel.video.BiPageSource
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.norratra.cylevel.video.player.CylevelVideoUiModel
import com.norratra.cylevel.video.player.VideoPlaySnResolver
import org.json.JSONObject

/**
 * 统一收敛分享相关埋点。
 *
 * @param biPageSn BI 页面来源，决定 popup_view.page_sn 的取值
 */
internal class ShareReporter(private val biPageSn: BiPageSource) {

    /**
     * 分享弹窗展示事件
     *
     * @param model 当前播放的视频模型
     */
    fun reportPopupView(model: CylevelVideoUiModel) {
        // page_sn is not biPageSn itself but the value VideoPlaySnResolver derives from it
        // together with the model.
        val playSn = VideoPlaySnResolver.resolvePlaySn(model, biPageSn)
        val event = StarlinkEvent.create("popup_view")
            .putField("popup_id", "share")
            .putField("page_sn", playSn)
        sendEvent(
            eventId = "popup_view",
            event = event,
            fields = "popup_id=share, page_sn=$playSn"
        )
    }

    /**
     * 分享渠道点击事件
     *
     * @param channel 点击的渠道
     * @param model 当前播放的视频模型，提供业务字段
     */
    fun reportShareClick(channel: ShareChannel, model: CylevelVideoUiModel) {
        reportEvent("share_click", channel, model)
    }

    /**
     * 分享成功事件
     *
     * 由分享回调结果为成功时触发。
     *
     * @param channel 点击的渠道
     * @param model 当前播放的视频模型，提供业务字段
     */
    fun reportShareSuccess(channel: ShareChannel, model: CylevelVideoUiModel) {
        reportEvent("share_success", channel, model)
    }

    private fun reportEvent(eventId: String, channel: ShareChannel, model: CylevelVideoUiModel) {
        val event = StarlinkEvent.create(eventId)
            .putField("type", channel.reportType)
            .putField("content_type", CONTENT_TYPE)
            .putField("content_id", model.videoId)
            .putField("content_name", model.title)

        // ex4 is added only when algPath has non-whitespace text. It then holds a JSON string such
        // as {"alg_path":"x"}, not a nested object.
        val algPath = model.algPath.takeIf { it.isNotBlank() }
        if (algPath != null) {
            val ex4 = JSONObject()
                .put("alg_path", algPath)
                .toString()
            event.putField("ex4", ex4)
        }

        // The log text prints algPath as is, even when it is blank and ex4 was left out.
        sendEvent(
            eventId = eventId,
            event = event,
            fields = "type=${channel.reportType}, content_type=$CONTENT_TYPE, " +
                "content_id=${model.videoId}, content_name=${model.title}, alg_path=${model.algPath}"
        )
    }

    private fun sendEvent(eventId: String, event: StarlinkEvent, fields: String) {
        // Only the log line depends on the debug flag; the event is reported in every case.
        val logEnabled = DebugLog.isDebug
        if (logEnabled) {
            DebugLog.d("CylevelVideoBI", "埋点上报：event_id=$eventId, $fields")
        }
        StarlinkReporter.report(event)
    }

    companion object {
        /**
         * Sent as content_type on click and success events only, not on popup_view.
         */
        private const val CONTENT_TYPE = "mv"
    }
}
