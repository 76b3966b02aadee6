/*
 * Persists a per-lyric state string, keyed by the lyric's title, in a multi-process MMKV store,
 * and turns states into user-facing descriptions. saveLyricStates writes each LyricInfo2's
 * lyricType through setLyricState. getLyricState reads it back and gives an empty string when
 * nothing is stored or the store could not be opened. Description texts come from ConfigManager2
 * config when it is non-empty, and otherwise from string resources. Every method first offers the
 * call to SwordProxy and returns its result if handled.
 */
package app.util.empty

import android.text.TextUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.common.R
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.CollectionUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.lyric.protocol.LyricInfo2
import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object LyricStateStore {

    /**
     * Opened lazily by getStateStore and cached; it stays null while opening fails, so each later
     * access retries.
     */
    private var stateStore: MMKV? = null

    private fun getLyricHeader(): String? {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 192620694624791L)
                .takeIf { it.isSupported }
                ?.let { return it.result as String? }
        }
        // takeUnless maps both null and empty config to null, so callers can fall back with ?:.
        return ConfigManager2.getInstance()
            .getConfig(ConfigKey("listen.params.cylevel.lyric_header"))
            .takeUnless { TextUtils.isEmpty(it) }
    }

    private fun getStateStore(): MMKV? {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 192633579527186L)
                .takeIf { it.isSupported }
                ?.let { return it.result as MMKV? }
        }
        return stateStore ?: try {
            MMKV.mmkvWithID("MMKV_LYRIC_STATE_ID__", MMKV.MULTI_PROCESS_MODE)
                ?.also { stateStore = it }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getPrepageLyricHeader(): String? {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 192624989592592L)
                .takeIf { it.isSupported }
                ?.let { return it.result as String? }
        }
        return ConfigManager2.getInstance()
            .getConfig(ConfigKey("listen.params.cylevel.prepage_lyric_header"))
            .takeUnless { TextUtils.isEmpty(it) }
    }

    @JvmStatic
    fun saveLyricStates(list: List<LyricInfo2>) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(list, null, 192637874494483L)
                .takeIf { it.isSupported }
                ?.let { return }
        }
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach {
                // The title is the storage key, and entries with an empty title are skipped;
                // lyricType is stored in its toString() form.
                val lyricId = it.title
                if (!TextUtils.isEmpty(lyricId)) {
                    val state = it.lyricType
                    setLyricState(lyricId, state.toString())
                }
            }
        }
    }

    fun getStateDescription(krcState: Int): String {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(krcState, this, 192616399657494L)
                .takeIf { it.isSupported }
                ?.let { return it.result as String }
        }
        val context = AppState.getContext()
        // Only state 2 gets the lyric_header config text, or failing that the
        // available-in-90-seconds resource; every other value maps to the text-only resource.
        return when (krcState) {
            2 -> getLyricHeader() ?: context.getString(R.string.tt_lyric_auto_krc_available_in_90sec)
            else -> context.getString(R.string.tt_lyric_only_txt_supported)
        }
    }

    fun getLyricState(lyricId: String?): String {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(lyricId, this, 192646464429077L)
                .takeIf { it.isSupported }
                ?.let { return it.result as String }
        }
        // Debug builds read the store twice, once for the log and once for the result.
        if (DebugLog.isDebug) {
            val stored = getStateStore()?.getString(lyricId, "").orEmpty()
            DebugLog.logDebugPair("log.test.lyric_state", "get >> lyricId[$lyricId] -> state[$stored]")
        }
        // A missing key returns the "" default and an unopened store gives "" through orEmpty, so
        // callers never get null.
        return getStateStore()?.getString(lyricId, "").orEmpty()
    }

    fun getPrepageDescription(): String {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 192629284559889L)
                .takeIf { it.isSupported }
                ?.let { return it.result as String }
        }
        // No state is checked here: the result is the prepage header config, or else the same
        // resource as state 2.
        return getPrepageLyricHeader()
            ?: AppState.getContext().getString(R.string.tt_lyric_auto_krc_available_in_90sec)
    }

    fun setLyricState(lyricId: String?, state: String?) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy2Arg(lyricId, state, this, 192642169461780L)
                .takeIf { it.isSupported }
                ?.let { return }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("log.test.lyric_state", "set >> lyricId[$lyricId] -> state[$state]")
        }
        if (lyricId != null) {
            // state 为空或写入失败时写入空串
            if (state == null || getStateStore()?.putString(lyricId, state) == null) {
                getStateStore()?.putString(lyricId, "")
            }
        }
    }

}
