/*
 * Runs song-loading work off the main thread and reports the outcome to bridge callbacks. submit
 * runs work on a worker thread and posts complete to the main looper, turning an exception at any
 * stage into an error reply. reply builds the result map and delivers it on the main thread.
 * resolveRemote fetches and validates the play info for one song, and PlayerPlugin uses it as the
 * work step of submit.
 */
package app.bridge2

import android.os.Handler
import android.os.Looper
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2

internal object SongBridge {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The outer catch covers a failure to schedule the task, and the inner catches cover work and
     * complete, so each failure path ends in an error reply.
     */
    fun <T> submit(
        callback: ((Any) -> Unit)?,
        work: () -> T,
        complete: (T) -> Unit
    ) {
        try {
            ThreadUtils2.runOnWorkerThread {
                try {
                    val value = work()
                    mainHandler.post {
                        try {
                            complete(value)
                        } catch (e: Exception) {
                            reply(callback, e.message ?: "Song action failed")
                        }
                    }
                } catch (e: Exception) {
                    reply(callback, e.message ?: "Song action failed")
                }
            }
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_song_bridge", "submit task failed: ${e.message}")
            }
            reply(callback, e.message ?: "Song action failed")
        }
    }

    fun reply(
        callback: ((Any) -> Unit)?,
        error: String? = null,
        extra: Map<String, Any> = emptyMap()
    ) {
        // result is 0 on success and -1 on error, and error_msg is added only on error. extra is
        // merged last, so it can overwrite either key. A null callback still builds the map, but
        // the posted task then does nothing.
        val map = mutableMapOf<String, Any>("result" to if (error == null) 0 else -1)
        if (error != null) {
            map["error_msg"] = error
        }
        map.putAll(extra)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "dev_song_bridge",
                "reply result=${map["result"]}, error=$error"
            )
        }
        mainHandler.post { callback?.invoke(map) }
    }

    /**
     * A song counts as complete only if its mixId matches the request and both hashValue and
     * displayName are non-blank.
     */
    private fun KGMusic.isValid(expectedMixId: Long): Boolean {
        return mixId == expectedMixId &&
            !hashValue.isNullOrBlank() &&
            !displayName.isNullOrBlank()
    }

    fun resolveRemote(mixId: Long, moduleId: Int = 60): Pair<KGMusic, String?> {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_song_bridge", "resolve remote mixId=$mixId")
        }
        val loader = SongPlayInfoLoader()
        // The response map is keyed by the mixId as a string, so 42 is looked up as "42"; a null
        // map or a missing key throws.
        val detail = loader.requestPlayInfoMap(
            listOf(mixId),
            true,
            "Vemus未音",
            "100",
            moduleId
        )?.get(mixId.toString()) ?: throw IllegalStateException("Song detail unavailable")

        val song = detail.song ?: throw IllegalStateException("Song unavailable")
        detail.baseInfo?.let {
            loader.applyBaseInfo(song, it)
        }
        detail.vmSongInfo?.let {
            loader.applyCylevelSongInfo(song, it)
        }
        // If the conversion yields null or a song that fails isValid, this throws. Otherwise the
        // pair carries the ugcId from vmSongInfo, which may be null.
        return KGMusic.fromKgSong(song)
            ?.takeIf { it.isValid(mixId) }
            ?.let { it to detail.vmSongInfo?.ugcId }
            ?: throw IllegalStateException("Incomplete song detail")
    }
}
