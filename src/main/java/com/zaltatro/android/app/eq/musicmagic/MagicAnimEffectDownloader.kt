/*
 * Singleton that reports whether a magic key's resources are already cached, by building a
 * SpeedResourceHelper for the key and asking hasCachedFiles. It also keeps the list of known
 * effect keys, and string-keyed maps to Subscriptions and to lists of DownloadCallbacks.
 */
package com.zaltatro.android.app.eq.musicmagic

import com.zaltatro.android.app.player.utils.PlayerResDownloadHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import app.viper.SpeedResourceHelper

import rx.Subscription

object MagicAnimEffectDownloader {
    private var params: MutableMap<String, Any> = LinkedHashMap()

    /**
     * The list includes "voice" and "accompaniment", the two keys returned by
     * TelreNorExtra.getVoiceOrAccompanimentMagicKey.
     */
    private var effectKeys: MutableList<String> = mutableListOf("club_style", "ancient", "piano", "surnay", "flute", "accompaniment", "voice", "speed_stretch")

    private var subscriptionsByKey: MutableMap<String, Subscription> = LinkedHashMap()

    /**
     * A list per key lets several callbacks wait on the same key.
     */
    private var callbacksByKey: MutableMap<String, MutableList<DownloadCallback>> = LinkedHashMap()

    /**
     * A new SpeedResourceHelper is built on every call, so the answer is never remembered here.
     */
    fun isDownloaded(magicKey: String?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(magicKey, this, 142541375207443L)
            if (result.isSupported) return result.result as Boolean
        }
        // A null key is reported as not downloaded without creating a SpeedResourceHelper.
        return magicKey != null && SpeedResourceHelper(magicKey).hasCachedFiles()
    }

    /**
     * Overrides nothing, so every Callback member keeps its default body.
     */
    private val downloadHelperCallback = object : PlayerResDownloadHelper.Callback {}

    interface DownloadCallback
}
