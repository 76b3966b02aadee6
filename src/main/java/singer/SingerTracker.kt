/*
 * Sends singer-page analytics events to BiReporter under the SINGER module. Every event carries
 * page_sn singer_page and the singer id. Each report runs inside runCatching, so an exception
 * while building or sending an event is swallowed and never reaches the caller.
 */
package singer

import app.cylevel.BiReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent

/** 上报器。 */
object SingerTracker {
    fun trackPageView(singerId: String, name: String) {
        runCatching {
            BiReporter.report(
                BiReporter.BiModule2.SINGER,
                StarlinkEvent.create("page_view")
                    .putField("page_sn", "singer_page")
                    .putField("singer_id", singerId)
                    .putField("content_name", name)
            )
        }
    }

    fun trackElementClick(elementId: String, singerId: String, mixId: Long? = null) {
        runCatching {
            val event = StarlinkEvent.create("element_click")
                .putField("page_sn", "singer_page")
                .putField("element_id", elementId)
                .putField("singer_id", singerId)
            // Any non-null mixId is attached, including zero or negative values, unlike the
            // positive-only check in trackFollow.
            mixId?.let { event.putField("mixsongid", it.toString()) }
            // Only the play button's click gets the extra fixed name label.
            if (elementId == "btn_singer_play") {
                event.putField("name", "播放")
            }
            BiReporter.report(BiReporter.BiModule2.SINGER, event)
        }
    }

    fun trackFollow(singerId: String, creatorId: Long, followed: Boolean, evleLioId: Long?) {
        // The followed flag picks the event name: true sends follow and false sends unfollow.
        val event = if (followed) "follow" else "unfollow"
        runCatching {
            // evleLioId is attached as mixsongid only when it is non-null and positive, so 0 or
            // null leaves the field out.
            BiReporter.report(
                BiReporter.BiModule2.SINGER,
                StarlinkEvent.create(event)
                    .putField("page_sn", "singer_page")
                    .putField("singer_id", singerId)
                    .putField("creator_id", creatorId.toString())
                    .also { evleLioId?.takeIf { id -> id > 0L }?.let { id -> it.putField("mixsongid", id.toString()) } }
            )
        }
    }
}
