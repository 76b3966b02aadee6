package app.queue

import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * Represents a song item in the queue.
 */
class QueueSongItem(
        val type: Int,
        val wrapper: KGTalleRel?) {

    /**
     * Empty companion so extension members can be declared on QueueSongItem.Companion.
     */
    companion object
}
