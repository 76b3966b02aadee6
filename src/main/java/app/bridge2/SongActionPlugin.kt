/*
 * Handles bridge calls that add or remove a song from favorites, open a song's more menu, or look
 * up favorite status for many songs at once. handleMethod parses the params as JSON inside a block
 * handed to ThreadUtils2.runOnIoThread. It sends the batch query to getFavStatusBatch and every
 * other method to handleSongAction. handleSongAction validates the mixId and the foreground page,
 * loads the song through SongBridge.submit, and then hands off to continueSongAction, which checks
 * the page again before acting. Every result or error goes back through the callback, never
 * through the return value.
 */
package app.bridge2

import app.resources6.PluginContext
import app.user.CommonEnvManager
import com.zaltatro.android.common.activity.AbsBaseFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.MyFavUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import java.lang.ref.WeakReference
import org.json.JSONObject
import albedor.PageKey
import service.ServiceLocator

/**
 * Song action bridge: favorite add/remove, the song more menu and batch favorite status.
 *
 * Work runs through [SongBridge.runOnIo]; results and errors are replied through [SongBridge.reply].
 */
class SongActionPlugin : JalderelPlugin {

    /**
     * Always returns null at once. Parsing and dispatch are posted to the main thread, and every
     * outcome, success or error, reaches the caller only through callback.
     */
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?,
    ): Any? {
        // Parsing and dispatch both run in this posted block, so a JSON parse failure or a
        // validation throw from the helpers becomes an error reply from the catch below.
        ThreadUtils2.runOnIoThread {
            try {
                // Null params become an empty object, so a batch call without params fails with
                // "Invalid mixIds" rather than with a parse error.
                val json = JSONObject(params ?: "{}")
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "invoke method=$method")
                }
                when (method) {
                    "getMusicLibFavStatusBatch" -> getFavStatusBatch(json, callback)
                    else -> handleSongAction(context, method, json, callback)
                }
            } catch (e: Exception) {
                // A generic message is used when the exception carries none.
                SongBridge.reply(callback, e.message ?: "Invalid parameters")
            }
        }
        return null
    }

    private fun handleSongAction(
        context: PluginContext,
        method: String,
        json: JSONObject,
        callback: ((Any?) -> Unit)?,
    ) {
        // Produces the validated song id paired with a weak reference to the foreground fragment,
        // and any other method name is rejected before anything loads.
        val sourceContext = when (method) {
            "addToMyFav", "removeFromMyFav", "openSongMore" -> {
                val mixIdStr = json.optString("mixId").trim()
                val parsedId = mixIdStr.toLongOrNull()
                // The id is trimmed and must be positive, so " 42 " gives 42, while "0", "-3",
                // "abc" or a missing key throw.
                val songId = parsedId?.takeIf { it > 0L }
                    ?: throw IllegalStateException("Invalid mixId")
                val foregroundFragment = TopFragmentProvider.getCurrentFragment() as? AbsBaseFragment
                    ?: throw IllegalStateException("Page unavailable")
                // The reference comparison requires the top fragment to belong to the activity
                // that issued the call.
                if (foregroundFragment.activity !== context.findActivity()) {
                    throw IllegalArgumentException("Page unavailable")
                }
                // Opening the menu works without login, but favorite actions open the login page
                // and reply with an error before the song is loaded.
                if (method != "openSongMore" && !CommonEnvManager.isLoggedIn()) {
                    KGSystemUtil.startLoginFragment(foregroundFragment.context, "", "")
                    SongBridge.reply(callback, "Login required")
                    return
                }
                // Holding the fragment weakly means the background load does not keep a closed
                // page alive.
                songId to WeakReference(foregroundFragment)
            }

            else -> throw IllegalArgumentException("Unknown song action")
        }
        val (songId, fragmentRef) = sourceContext
        SongBridge.submit(
            callback = callback,
            work = { loadSongInfo(songId) },
            complete = { (musicInfo, remoteVtoken) ->
                continueSongAction(fragmentRef, method, songId, json, callback, musicInfo, remoteVtoken)
            },
        )
    }

    private fun continueSongAction(
        fragmentRef: WeakReference<AbsBaseFragment>,
        method: String,
        songId: Long,
        json: JSONObject,
        callback: ((Any?) -> Unit)?,
        musicInfo: KGMusic,
        remoteVtoken: String?,
    ) {
        // The page may have gone away during the load, so a cleared reference, a detached
        // fragment, a missing view or a different top fragment each stop the action.
        val fragment = fragmentRef.get()
            ?: throw IllegalStateException("Page unavailable")
        if (!fragment.isAdded || fragment.view == null ||
            TopFragmentProvider.getCurrentFragment() !== fragment) {
            throw IllegalStateException("Page unavailable")
        }
        if (method == "openSongMore") {
            // A blank or missing page value falls back to "recommend".
            val pageKey = json.optString("page").trim().ifEmpty { "recommend" }
            openSongMenu(songId, musicInfo, remoteVtoken, pageKey)
            SongBridge.reply(callback)
            return
        }

        // Login is checked again because it may have changed while the song was loading.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(fragment.context, "", "")
            SongBridge.reply(callback, "Login required")
            return
        }

        // The page key and delegate are read here, so the submitted work never touches the
        // fragment itself.
        val pageKey = fragment.pageKey
        val valreNix = fragment.context?.valreNixDelegate
        SongBridge.submit(
            callback = callback,
            work = { addOrRemoveFavorite(method, songId, pageKey, musicInfo, valreNix) },
            complete = { SongBridge.reply(callback) },
        )
    }

    private fun getFavStatusBatch(json: JSONObject, callback: ((Any?) -> Unit)?) {
        val mixIds = json.optJSONArray("mixIds")
            ?: throw IllegalStateException("Invalid mixIds")
        // Bad entries are dropped instead of failing the call, so ["5", " 5", "x", "0", "7"]
        // yields [5, 7] after distinct.
        val songIds = buildList {
            for (i in 0 until mixIds.length()) {
                mixIds.optString(i).trim().toLongOrNull()?.takeIf { it > 0L }?.let(::add)
            }
        }.distinct()
        // The call fails only when no entry survives the filtering.
        if (songIds.isEmpty()) {
            throw IllegalArgumentException("Invalid mixIds")
        }
        SongBridge.submit(
            callback = callback,
            work = { MyFavUtils.getFavStatusMap(songIds) },
            complete = { result ->
                SongBridge.reply(callback, null, mapOf("favStatus" to result))
            },
        )
    }

    private fun openSongMenu(songId: Long, musicInfo: KGMusic, remoteVtoken: String?, pageKey: String) {
        // A null or blank track name aborts the menu before any parameters are built.
        val songName = musicInfo.trackName?.trim()?.takeIf { it.isNotEmpty() }
            ?: throw IllegalStateException("Song name unavailable")
        KGMusic.prepareCylevelUser(musicInfo)

        // "pre_load" and "useCache" are fixed, and only the optional keys below vary per song.
        val params = mutableMapOf(
            "uitype" to "song",
            "page" to pageKey,
            "songid" to songId.toString(),
            "hash" to musicInfo.hashValue,
            "songName" to songName,
            "aiBizType" to (musicInfo.aiBizType.takeIf { it in 0 until 4 } ?: 0).toString(),
            "pre_load" to "1",
            "useCache" to "0",
        )
        // The optional keys are added only when present, and only when non-blank or positive for
        // the id.
        musicInfo.artistName?.trim()?.takeIf { it.isNotEmpty() }?.let { params["singerName"] = it }
        musicInfo.getCylevelUser()?.kugouId?.takeIf { it > 0L }?.let { params["kugouId"] = it.toString() }
        remoteVtoken?.trim()?.takeIf { it.isNotEmpty() }?.let { params["ugc_id"] = it }

        // A missing feature or a null pager both surface as "Song menu unavailable".
        val api = ServiceLocator.get(ICylevelMassifFeature::class.java)?.createPagerApi()
            ?: throw IllegalStateException("Song menu unavailable")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "openSongMore mixId=$songId, page=$pageKey")
        }
        api.openWithParams(params)
    }

    companion object {
        private const val TAG = "lsl_song_bridge"

        /**
         * Resolves the song payload and its ugc id.
         */
        private fun loadSongInfo(songId: Long): Pair<KGMusic, String?> =
            SongBridge.resolveRemote(songId)

        /**
         * Only addToMyFav and removeFromMyFav reach this function, so every method other than
         * addToMyFav is treated as a removal.
         */
        private fun addOrRemoveFavorite(
            method: String,
            songId: Long,
            pageKey: PageKey,
            musicInfo: KGMusic,
            valreNix: ValreNixInterface?,
        ) {
            // This login check runs inside the submitted work and turns a logout during the wait
            // into an error reply instead of a favorite change.
            if (!CommonEnvManager.isLoggedIn()) {
                throw IllegalStateException("Login required")
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "favorite method=$method, mixId=$songId, forceShowToast=true")
            }
            // 1 adds to favorites, 2 removes.
            val happyMethod = if (method == "addToMyFav") {
                1
            } else {
                2
            }
            MyFavUtils.getInstance().addOrRemove(
                happyMethod,
                pageKey,
                musicInfo,
                MyFavUtils.getFavSource(),
                "cylevel_jalderel_song_action",
                valreNix,
                true,
                false,
                true,
                "其他",
            )
        }
    }
}
