/*
 * Called when the topic detail page exits. If any playlist entry carries the topic-page source
 * label used in TopicProtocol, it makes two PlaybackServiceUtil.getStateValue calls bounded by the
 * two queue indexes and switches ColdStartChecker to default. Otherwise it only logs.
 */
package app.topic

import app.playmode.ColdStartChecker
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlaybackServiceUtil

object TopicQueueTrimmer {
    private fun trimTopicQueue() {
        trimNormalQueue()
        trimCalledSongs()
    }
    private fun trimNormalQueue() {
        val i = PlaybackServiceUtil.getQueueIndex()
        // Runs only past the first position. For example, index 3 calls getStateValue(0, 2).
        if (i > 0) PlaybackServiceUtil.getStateValue(0, i - 1)
    }
    private fun trimCalledSongs() {
        val i2 = PlaybackServiceUtil.getQueueIndex2()
        // The threshold here is 1, not 0, so an index of 1 makes no call. An index of 4 calls
        // getStateValue(1, 3).
        if (i2 > 1) PlaybackServiceUtil.getStateValue(1, i2 - 1)
    }
    fun onTopicDetailExit() {
        val playlist = PlaybackServiceUtil.getPlaylist()
        // Null playlist entries count as non-topic songs. A null playlist means nothing is done.
        val hasTopicSong = playlist?.any { it?.getSource() == "话题页" } == true
        if (hasTopicSong) {
            trimTopicQueue()
            ColdStartChecker.switchToDefault()
            DebugLog.logInfoWithStack("lsl_topic", "onTopicDetailExit trimmed + switchToDefault")
        } else {
            DebugLog.logInfoWithStack("lsl_topic", "onTopicDetailExit skip: no topic song in queue")
        }
    }
}
