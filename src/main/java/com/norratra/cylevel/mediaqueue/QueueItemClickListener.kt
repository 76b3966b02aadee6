/*
 * Switches playback to a tapped queue entry when it is a song item of type 1 and its position is
 * below getQueueIndex2().
 */
package com.norratra.cylevel.mediaqueue

import app.queue.QueueSongItem
import com.zaltatro.framework.service.util.PlaybackServiceUtil

class QueueItemClickListener : QueueAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, data: QueueSongItem?) {
        if (data != null && data.type == 1 && position in 0..<PlaybackServiceUtil.getQueueIndex2()) {
            PlaybackServiceUtil.setRemoteIndex(position)
        }
    }

}
