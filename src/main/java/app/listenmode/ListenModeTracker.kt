/*
 * Builds analytics events for the listen-mode layer and popup, and sends each one through
 * StarlinkReporter. Popup events carry ext_info, a JSON string from buildExtInfo. Close events
 * take the mode name from the current playback wrapper instead of an argument.
 */
package app.listenmode

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import org.json.JSONObject

/**
 * 听歌模式上报跟踪器，事件通过 StarlinkReporter 上报。
 */
object ListenModeTracker {

    fun reportPageView() {
        StarlinkReporter.report(StarlinkEvent.create("page_view").putField("page_sn", "listen_mode_layer"))
    }

    /**
     * Names are joined with commas, so ["A","B"] yields the ext_info {"listen_mode":"A,B"}.
     */
    fun reportPopupView(modeNames: List<String>) {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_view")
                .putField("popup_id", "listen_mode_popup")
                .putField("ext_info", buildExtInfo(modeNames.joinToString(",")))
        )
    }

    fun reportPopupClick(modeName: String?) {
        // A null name is sent as an empty string in both name and ext_info.
        val safeModeName = modeName ?: ""
        StarlinkReporter.report(
            StarlinkEvent.create("popup_click")
                .putField("popup_id", "listen_mode_popup")
                .putField("name", safeModeName)
                .putField("ext_info", buildExtInfo(safeModeName))
        )
    }

    fun reportModeItemClick(modeName: String?) {
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", "listen_mode_layer")
                .putField("element_id", "mode_item")
                .putField("name", modeName ?: "")
        )
    }

    /**
     * Reported as a popup_click with the name 关闭, which is the only thing that sets it apart from
     * a mode click.
     */
    fun reportPopupClose() {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_click")
                .putField("popup_id", "listen_mode_popup")
                .putField("name", "关闭")
                .putField("ext_info", buildExtInfo(currentModeName()))
        )
    }

    fun buildExtInfo(listenModeName: String?): String {
        return JSONObject()
            .put("listen_mode", listenModeName ?: "")
            .toString()
    }

    /**
     * A null at any step along wrapper, songListenMode or modeName yields an empty string.
     */
    private fun currentModeName(): String {
        val wrapper = PlaybackServiceUtil.getCurrentWrapper()
        val model = wrapper?.songListenMode
        val modeName = model?.modeName
        return modeName ?: ""
    }
}
