/*
 * Keeps the song currently shown in the playing bar in memory and mirrors it to a key-value store
 * named "playbar", so it can be shown again after a restart. restoreFromPrefs loads the
 * JSON-serialized PlayingBarSongInfo and the color at most once per process. savePlayingSong
 * updates the fields and then either writes that JSON or removes it. The getters read the
 * in-memory fields directly, so values reflect the store only after a restore or a save. The
 * fields are plain vars with no locking.
 */
package app.playbar

import android.graphics.Bitmap
import android.text.TextUtils

import com.google.gson.Gson
import com.zaltatro.android.app.additionalui.playingbar.PlayingBarSongInfo
import com.zaltatro.common.preferences.KeyValueStore
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2

import prefs.PreferencesProvider

import java.lang.ref.SoftReference

object PlayingBarCache {

    private val TAG = "TingPrePlaybarManager"

    private val prefs by lazy { PreferencesProvider.get("playbar") }
    /**
     * The Gson instance is created on first use without synchronization.
     */
    private val gson by lazy(LazyThreadSafetyMode.NONE) { Gson() }

    /**
     * 当前正在播放的歌曲数据
     */
    private var mode = 0
    private var songName: String? = null
    private var singerName: String? = null
    private var coverUrl: String? = null
    private var mixId: Long? = null
    private var hash: String? = null

    private var color: Int = 0

    /**
     * A soft reference lets the collector reclaim the bitmap under memory pressure, and
     * getCachedCover then returns null.
     */
    private var cachedCover: SoftReference<Bitmap>? = null

    /**
     * The flag is set before reading, so a missing or unparsable entry is not read again on later
     * calls.
     */
    private var restored = false

    @JvmName("prefsStore")
    private fun getPrefs(): KeyValueStore {
        return prefs
    }

    private val isDebugLogEnabled: Boolean
        get() = DebugLog.anyLogEnabled

    @JvmName("gsonInstance")
    private fun getGson(): Gson {
        return gson
    }

    @JvmStatic
    fun getColor(): Int {
        return color
    }

    @JvmStatic
    fun setColor(color: Int) {
        this.color = color
        // The color is stored under its own key, separate from the song JSON.
        getPrefs().putInt("KEY_CUR_SONG_COLOR", color)
    }

    @JvmStatic
    fun getCachedCover(): Bitmap? {
        return cachedCover?.get()
    }

    @JvmStatic
    fun getCoverUrl(): String? {
        return coverUrl
    }

    @JvmStatic
    fun getHash(): String? {
        return hash
    }

    @JvmStatic
    fun getMixId(): Long? {
        return mixId
    }

    @JvmStatic
    fun getMode(): Int {
        return mode
    }

    @JvmStatic
    fun restoreFromPrefs() {
        if (restored) {
            return
        }
        restored = true
        // The empty default means nothing was saved, and in that case the color is not restored
        // either.
        val info = getPrefs().getString("KEY_CUR_SONG_INFO", "")
        if (TextUtils.isEmpty(info)) {
            return
        }
        try {
            val cur = getGson().fromJson(info, PlayingBarSongInfo::class.java)
            if (cur != null) {
                mode = cur.mode
                songName = cur.songName
                singerName = cur.singerName
                mixId = cur.mixId
                hash = cur.hash
                // A null or empty URL stays null. Otherwise it is passed through getSizedImageUrl
                // with 200, the same size savePlayingSong uses.
                coverUrl = if (cur.coverUrl.isNullOrEmpty()) null else StringUtils2.getSizedImageUrl(cur.coverUrl, 200)
            }
            color = getPrefs().getInt("KEY_CUR_SONG_COLOR", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun savePlayingSong(
        mode: Int,
        songName: String?,
        singerName: String?,
        coverUrl: String?,
        mixId: Long?,
        hash: String?
    ) {
        // Only mode, names and cover URL are compared, so a call that changes just mixId or hash
        // stores nothing.
        if (this.mode != mode ||
            this.songName != songName ||
            this.singerName != singerName ||
            this.coverUrl != coverUrl
        ) {
            this.mode = mode
            this.songName = songName
            this.singerName = singerName
            this.mixId = mixId
            this.hash = hash
            this.coverUrl = StringUtils2.getSizedImageUrl(coverUrl, 200)
            // Mode 0 removes the saved song, so a restore after that leaves the defaults in place.
            if (this.mode == 0) {
                getPrefs().remove("KEY_CUR_SONG_INFO")
            } else {
                val curInfo = PlayingBarSongInfo(this.mode, this.songName, this.singerName, this.coverUrl, this.mixId, this.hash)
                getPrefs().putString("KEY_CUR_SONG_INFO", getGson().toJson(curInfo))
                // The guard avoids serializing the object a second time when logging is off.
                if (isDebugLogEnabled) {
                    DebugLog.logDebugPair(TAG, "cache " + getGson().toJson(curInfo))
                }
            }
        }
    }

}
