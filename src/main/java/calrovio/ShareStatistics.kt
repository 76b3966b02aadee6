/*
 * Builds share-related trace events and hands them to EasyTraceReporter. Events that carry fields
 * are built as WidgetTraceTask instances, filled in an apply block and sent with reportDefault.
 * The entry click and entry exposure events carry no fields and go through reportSimple.
 */
package calrovio

import android.text.TextUtils
import app.stats.EasyTraceReporter
import app.ui.EasyTraceEvents
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask

object ShareStatistics {
    fun reportSongEvent(ft: String?, svar1: String?, hash: String?, mixsongid: String?) {
        val wt = WidgetTraceTask(EasyTraceKeys2.shareSongEvent).apply {
            setSh(hash)
            setFt(ft)
            // svar1 is set only when it is non-empty. The other fields are set as passed, even
            // when null.
            if (!TextUtils.isEmpty(svar1)){
                setSvar1(svar1)
            }
            setScidAlbumid(mixsongid)
        }
        EasyTraceReporter.reportDefault(wt);
    }

    fun reportEntryClick() {
        EasyTraceReporter.reportSimple(EasyTraceEvents.getWeChatClickEditC());
    }

    fun reportSvarPair(svar1: String, svar2: String) {
        val wt = WidgetTraceTask(EasyTraceEvents.getWeChatClickEditA()).apply {
            setSvar1(svar1)
            setSvar2(svar2)
        }
        EasyTraceReporter.reportDefault(wt)
    }

    /**
     * Uses the same two fields as reportSvarPair, but under the click-button event.
     */
    fun reportSvarPairAlt(svar1: String, svar2: String) {
        val wt = WidgetTraceTask(EasyTraceEvents.getWeChatClickButton()).apply {
            setSvar1(svar1)
            setSvar2(svar2)
        }
        EasyTraceReporter.reportDefault(wt)
    }

    fun reportSvar(svar1: String) {
        val wt = WidgetTraceTask(EasyTraceEvents.getWeChatClickEditB()).apply {
            setSvar1(svar1)
        }
        EasyTraceReporter.reportDefault(wt)
    }

    fun reportEntryExposure() {
        EasyTraceReporter.reportSimple(EasyTraceEvents.getWeChatExposeEdit())
    }
}
