/*
 * Bridges two player actions from a plugin channel into the app's playback code, picking the
 * handler by method name. addToPlayList reads one positive mixId and captures the current top
 * fragment. It then hands a remote song lookup to SongBridge.submit, and its completion,
 * insertPlay, re-checks that the same page is still showing before starting playback. Outcomes are
 * reported through SongBridge.reply. playMusic collects several mixIds and passes them to
 * PlayerUtils2.loadAndPlayMixes without any callback. Both actions use getModuleId to map a page
 * name to a module number.
 */
package app.bridge2

import android.util.Log
import app.resources6.PluginContext
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.activity.AbsBaseFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import json.JsonObject2
import org.json.JSONObject
import java.lang.ref.WeakReference

class PlayerPlugin : JalderelPlugin {

    companion object {
        /**
         * Only the first element of the returned pair, the song, is used by insertPlay.
         */
        private fun resolveSong(mixId: Long, moduleId: Int): Pair<KGMusic, String?> {
            return SongBridge.resolveRemote(mixId, moduleId)
        }

        /**
         * Runs as the completion of SongBridge.submit, so the page may have changed while the
         * lookup ran. A page that has since been released shows up here as a null from the weak
         * reference.
         */
        private fun insertPlay(
            page: WeakReference<AbsBaseFragment>,
            mixId: Long,
            callback: ((Any) -> Unit)?,
            loaded: Pair<KGMusic, String?>,
        ) {
            val song = loaded.first
            val fragment = page.get()
            // Playback needs the same fragment instance to still be attached, have a view and be
            // the top fragment. Otherwise this throws instead of playing.
            if (fragment == null || !fragment.isAdded || fragment.view == null
                || fragment !== TopFragmentProvider.getCurrentFragment()
            ) {
                throw IllegalStateException("Page unavailable")
            }
            val activity = fragment.context
                ?: throw IllegalStateException("Page unavailable")

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_song_bridge", "insertPlay mixId=$mixId")
            }
            PlaybackServiceUtil.playMusic(
                activity,
                song,
                false,
                Initiator.fromEvent(fragment.pageKey),
                activity.valreNixDelegate
            )
            // A null reply means success, while the failure path in addToPlayListTask replies with
            // a message string.
            SongBridge.reply(callback, null)
        }

        private fun addToPlayListTask(
            params: String?,
            plugin: PlayerPlugin,
            context: PluginContext,
            callback: ((Any) -> Unit)?,
        ) {
            try {
                // Null params parse as an empty object, which then fails the mixId check below.
                val value = JSONObject(params ?: "{}")
                // The id is read as a trimmed string, so " 42 " gives 42, while "0", "-5", "abc"
                // or a missing key all throw "Invalid mixId".
                val mixId = value.optString("mixId").trim().toLongOrNull()?.takeIf { it > 0L }
                    ?: throw IllegalStateException("Invalid mixId")
                val pageName = value.optString("pageName", "")
                val moduleId = plugin.getModuleId(pageName)
                // The page is captured before the asynchronous lookup so that insertPlay can check
                // that this exact page is still on top.
                val page = (TopFragmentProvider.getCurrentFragment() as? AbsBaseFragment)
                    ?: throw IllegalStateException("Page unavailable")
                // Rejects the call when the top fragment belongs to a different activity than the
                // caller's context.
                if (page.activity !== context.findActivity()) {
                    throw IllegalArgumentException("Page unavailable")
                }
                val pageRef = WeakReference(page)

                SongBridge.submit(
                    callback = callback,
                    work = { resolveSong(mixId, moduleId) },
                    complete = {
                        insertPlay(pageRef, mixId, callback, it)
                    }
                )
            } catch (e: Exception) {
                // Any exception raised during parsing, validation or submit is sent back as its
                // message, with a fixed fallback text when the message is null.
                SongBridge.reply(callback, e.message ?: "Song action failed")
            }
        }
    }

    private fun runAddToPlayList(
        context: PluginContext,
        params: String?,
        callback: ((Any) -> Unit)?
    ) {
        // Captured so that the companion code can reach the private getModuleId.
        val plugin = this
        // Validation and submit are posted to the main thread; the lookup itself then moves to a
        // worker thread.
        ThreadUtils2.runOnIoThread {
            addToPlayListTask(params, plugin, context, callback)
        }
    }

    private fun playMusic(params: String?){
        Log.d("PlayerPlugin", "playMusic: $params")
        // Returns silently on null params, a missing array or no usable id, since there is no
        // callback to report to.
        if (params == null) return
        val json = JsonObject2(params)
        val mixIdArray = json.optJSONArray("mixIds")
        val pageName = json.optStringOrDefault("pageName", "")
        json.optJSONObject("")
        if (mixIdArray == null) return
        val len = mixIdArray.length()
        val mixIdList = ArrayList<Long>()
        for (i in 0 until len) {
            // Entries that don't parse as a positive long are dropped, so ["12","x","-3","7"]
            // becomes [12, 7].
            val v = mixIdArray.optString(i)?.toLongOrNull() ?: 0L
            if (v > 0) {
                mixIdList.add(v)
            }
        }
        if (mixIdList.isEmpty()) return

        val playIndex = json.optInt("playIndex")
        var playerType = json.optIntOrDefault("playerType", -1)
        val biInfo = json.optJSONObject("biParams")
        val extParams = json.optJSONObject("extParams")
        val sceneId = extParams?.optString("sceneArgs")
        val sourceName = extParams?.optString("title")?.trim()?.takeIf { it.isNotEmpty() }
        // A playerType of 0 is sent as 2, and every other value passes through unchanged,
        // including the default of -1.
        val piType = if (playerType == 0) {
            2
        } else {
            playerType
        }
        val moduleId = getModuleId(pageName)
        PlayerUtils2.loadAndPlayMixes(
            mixIdList,
            playIndex,
            piType,
            sceneId ?: "",
            PlayerUtils2.parseBiInfo(biInfo.toString()),
            moduleId,
            sourceName,
            null,
                sourceName
        )
    }

    private fun getModuleId(pageName: String): Int  {
        // The match is exact and case-sensitive: "SearchPage" gives 56, the four Tuned pages give
        // 57, and any other name, including "", gives 60.
        return when(pageName) {
            "SearchPage" -> 56
            "TunedMusicLibraryPage" -> 57
            "TunedRecommendPage" -> 57
            "TunedHomePage" -> 57
            "TunedRankPage" -> 57
            else -> 60
        }
    }

    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        // Unknown method names are ignored, and the return value is null in every case.
        if (method == "addToPlayList") {
            runAddToPlayList(context, params, callback)
        } else if(method == "playMusic") {
            playMusic(params)
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
