/*
 * Persists download fee context into the download_fee preference file: a filtered copy of a
 * bundle, a click source, a music-store flag and an initiator. The bundle and the initiator are
 * stored as Gson JSON strings, while the other two use typed put calls. Each method returns
 * without writing when switches2 is set and the proxy reports support. The object is a
 * process-wide singleton over CachedSharedPreferences, so all callers share the same keys and each
 * save replaces the earlier value.
 */
package app.belrivik

import android.annotation.SuppressLint
import android.os.Bundle
import com.google.gson.Gson
import com.zaltatro.android.download.stat.DownloadTraceModel
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.preferences.CachedSharedPreferences
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object DownloadFeePrefs: CachedSharedPreferences("download_fee") {

    private val gson = Gson()

    @JvmStatic
    fun saveBundle(bundle: Bundle?) {
        // isSupported is false when switches2 is null; otherwise it takes whatever the proxy
        // reports, and true skips the save.
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy1Arg(bundle, null, 172756470584854L)
            swordProxy.isSupported
        }
        if (isSupported) return
        // A null bundle leaves the previously stored JSON untouched.
        if (bundle == null) return
        val map = HashMap<String, Any>()
        for (key in bundle.keySet()) {
            // download_songs is left out and null values are skipped, so neither appears in the
            // JSON.
            if (key == "download_songs") continue
            val data = bundle[key] ?: continue
            // A DownloadTraceModel is not serialized whole. Only its count is kept, under the
            // renamed key download_trace_model_source.
            if (key == "download_trace_model" && data is DownloadTraceModel) {
                map["download_trace_model_source"] = data.count
            } else {
                map[key] = data
            }
        }
        // If toJson throws, nothing is written and the error is only logged.
        try {
            val json = gson.toJson(map)
            putString("key_bundle", json)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
    }

    @JvmStatic
    fun saveClickSource(clickSource: Int) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy1Arg(clickSource, null, 172782240389140L)
            swordProxy.isSupported
        }
        if (isSupported) return
        putInt("key_click_source", clickSource)
    }

    @JvmStatic
    fun saveFromMusicStore(isFromMusicStore: Boolean) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy1Arg(isFromMusicStore, null, 172765060519952L)
            swordProxy.isSupported
        }
        if (isSupported) return
        putBoolean("key_from_music_store", isFromMusicStore)
    }

    @JvmStatic
    fun saveInitiator(initiator: Initiator) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy1Arg(initiator, null, 172773650454546L)
            swordProxy.isSupported
        }
        if (isSupported) return
        // As with the bundle, a Gson failure is only logged, and nothing new is written to
        // key_initiator.
        try {
            val json = gson.toJson(initiator)
            putString("key_initiator", json)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
    }
}
