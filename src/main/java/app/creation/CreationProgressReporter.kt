/*
 * Builds one JSON string for each generation progress or hide case and sends it through sendEvent
 * as the ex5 field of a statistics event with a fixed element id. Every payload carries position
 * and ugc_id. The hide key, where present, tells the cases apart, and the failed and exit cases
 * also carry the last remaining seconds and percent.
 */
package app.creation

import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import org.json.JSONObject

object CreationProgressReporter {
    @JvmStatic
    fun reportGenerateProgress(
        position: Int,
        remainingSec: Long,
        progressPercent: Int,
        ugcId: String,
        progressStatus: Int,
        lastRemainingSec: Long,
        lastProgressPercent: Int,
    ) {
        // Each put returns the same JSONObject, so the chain fills one object, and toString turns
        // it into the compact string that is sent as ex5.
        val payload = JSONObject()
            .put("position", position)
            .put("hide", "completed")
            .put("remaining_sec", remainingSec)
            .put("progress_percent", progressPercent)
            .put("ugc_id", ugcId)
            .put("progress_status", progressStatus)
            .put("last_remaining_sec", lastRemainingSec)
            .put("last_progress_percent", lastProgressPercent)
            .toString()
        sendEvent(payload)
    }

    @JvmStatic
    fun reportHideCompleted(position: Int, ugcId: String) {
        // Carries only position and ugc_id, with no hide key.
        val payload = JSONObject()
            .put("position", position)
            .put("ugc_id", ugcId)
            .toString()
        sendEvent(payload)
    }
    
    @JvmStatic
    fun reportHideFailed(position: Int, ugcId: String, lastRemainingSec: Long, lastProgressPercent: Int) {
        val payload = JSONObject()
            .put("position", position)
            .put("hide", "failed")
            .put("ugc_id", ugcId)
            .put("last_remaining_sec", lastRemainingSec)
            .put("last_progress_percent", lastProgressPercent)
            .toString()
        sendEvent(payload)
    }
    
    @JvmStatic
    fun reportHideExit(position: Int, ugcId: String, lastRemainingSec: Long, lastProgressPercent: Int) {
        val payload = JSONObject()
            .put("position", position)
            .put("hide", "exit")
            .put("ugc_id", ugcId)
            .put("last_remaining_sec", lastRemainingSec)
            .put("last_progress_percent", lastProgressPercent)
            .toString()
        sendEvent(payload)
    }

    /**
     * Every report method ends here, so changing the event name or element id changes all of them
     * at once.
     */
    @JvmStatic
    fun sendEvent(ex5: String) {
        StarlinkReporter.report(
            StarlinkEvent.create("statistics")
                .putField("element_id", "song_generate_progress_display")
                .putField("ex5", ex5)
        )
    }
}
