/*
 * Turns recommendation queue changes and song-list events into single text lines. Each line goes
 * to FeedbackLogger.logRecommendation, so every entry is written under the "guess_you_like" type.
 * The three song methods share one layout: each song appears as its name, a dash, its mix id, then
 * a "|" separator, with a fixed label in front of the list.
 */
package app.playback.log

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.QueueInfo
import com.zaltatro.common.utils.DebugLog
import app.crash.ThrowableStackAdapter

object SongLogger {
    fun logQueueChange(queueInfo: QueueInfo?) {
        if (queueInfo == null) {
            FeedbackLogger.logRecommendation("队列信息改变:null")
        } else {
            // A non-null queue is logged through its string form.
            FeedbackLogger.logRecommendation("队列信息改变:$queueInfo")
        }
        // When report logging is on, a signature built from a newly created exception is also
        // logged. The exception captures the current call stack of whoever changed the queue.
        if (DebugLog.getReportLogEnabled()) {
            FeedbackLogger.logRecommendation(ThrowableStackAdapter.buildSignature(RuntimeException("")))
        }
    }

    fun logSongsReturned(song: List<KGSong>) {
        val sb = StringBuilder()
        // Two songs, "A" with mix id 1 and "B" with mix id 2, give "A-1|B-2|". An empty list
        // leaves only the label.
        for (fmSong in song) {
            sb.append(fmSong.getSongName())
            sb.append("-")
            sb.append(fmSong.getMixId())
            sb.append("|")
        }
        FeedbackLogger.logRecommendation("歌曲返回:$sb")
    }

    fun logFilteredSongs(song: List<KGSong>, reason: String) {
        val sb = StringBuilder()
        for (fmSong in song) {
            sb.append(fmSong.getSongName())
            sb.append("-")
            sb.append(fmSong.getMixId())
            sb.append("|")
        }
        // The filter reason sits inside the full-width parentheses of the label, before the song
        // list.
        FeedbackLogger.logRecommendation("歌曲过滤-原因（$reason）:$sb")
    }

    fun logSongsPlayed(song: List<KGSong>) {
        val sb = StringBuilder()
        for (fmSong in song) {
            sb.append(fmSong.getSongName())
            sb.append("-")
            sb.append(fmSong.getMixId())
            sb.append("|")
        }
        FeedbackLogger.logRecommendation("歌曲播放:$sb")
    }
}
