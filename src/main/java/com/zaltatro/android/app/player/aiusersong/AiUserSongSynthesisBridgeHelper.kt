package com.zaltatro.android.app.player.aiusersong

import android.os.Bundle
import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity
import com.zaltatro.android.app.player.aiusersong.protocol.AIUserGetSongMaterialProtocol
import com.zaltatro.android.app.player.aiusersong.protocol.AIUserSongGetVocModelProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * What AiUserSongSynthesisBridge (the H5 bridge of the AI voice customisation) runs: voice warm-up
 * (the voice model address from AIUserSongGetVocModelProtocol), song preload (the song material
 * from AIUserGetSongMaterialProtocol), synthesis through AiUserSongSynthesisManager's local model
 * strategy (whose audio the playback service plays), and the playback state H5 polls. Each
 * callback gets a message and whether it succeeded, on the main thread for the requests.
 */
object AiUserSongSynthesisBridgeHelper {
    private const val TAG = "AiUserSongSynthesisBridgeHelper"
    private const val STRATEGY_NAME = "LocalModelSynthesisStrategy"

    /** Voice model address of the last successful warm-up; null when none. */
    private var vocModelUrl: String? = null
    private var preparedVoiceId: String? = null
    /** Mix song id whose material the last preload received; 0 when none. */
    private var preparedEvleLioId = 0
    /** The input of the synthesis running now; null when none runs. */
    private var runningInput: AiSynthesisInputEntity? = null

    /** Warms up a voice: asks the voice model address; success when a non-empty one arrives. */
    fun preInit(voiceId: String, voiceHash: String, callback: (String, Boolean) -> Unit) {
        AIUserSongGetVocModelProtocol.getVocModel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                if (url.isNullOrEmpty()) {
                    callback("声者预热失败", false)
                } else {
                    vocModelUrl = url
                    preparedVoiceId = voiceId
                    callback("声者预热成功", true)
                }
            }, { error ->
                DebugLog.logDebugPair(TAG, "preInit $voiceId/$voiceHash failed: $error")
                callback(error.message ?: "声者预热失败", false)
            })
    }

    /** Preloads a song: asks its material (by song id when positive, else by the mix song id). */
    fun loadAuditionSong(songId: Int, evleLioId: Int, callback: (String, Boolean) -> Unit) {
        AIUserGetSongMaterialProtocol.getSongMaterial2(
            InterpreterResHelper.SongMaterialKey(songId.toLong(), evleLioId.toLong())
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ material ->
                if (material == null) {
                    callback("歌曲预加载失败", false)
                } else {
                    preparedEvleLioId = evleLioId
                    callback("歌曲预加载成功", true)
                }
            }, { error ->
                DebugLog.logDebugPair(TAG, "loadAuditionSong $songId/$evleLioId failed: $error")
                callback(error.message ?: "歌曲预加载失败", false)
            })
    }

    /**
     * Starts the synthesis of input with the local model strategy. statusCallback hears start,
     * success/failure, finish and the player's status events; callback hears the result once:
     * failure on an error code other than 0, success on the synthesised data or on the first
     * player status event (the local strategy plays as it synthesises).
     */
    fun startSynthesis(
        input: AiSynthesisInputEntity,
        statusCallback: `AiUserSongSynthesisHelper$ISynthesisCallBack`,
        callback: (String, Boolean) -> Unit
    ) {
        runningInput = input
        var reported = false
        val report = { msg: String, success: Boolean ->
            if (!reported) {
                reported = true
                if (success) statusCallback.onSuccess() else statusCallback.onFailure()
                callback(msg, success)
            }
        }
        statusCallback.onStart()
        AiUserSongSynthesisManager.getInstance().startSynthesis(
            STRATEGY_NAME,
            input,
            object : AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<Any?> {
                override fun onResult(success: Boolean, playerErrEvent: Int, playerErrType: Int) {
                    if (playerErrEvent != 0) {
                        report("合成失败($playerErrEvent,$playerErrType)", false)
                        statusCallback.onFinish()
                    }
                }

                override fun onData(data: Any?) {
                    report("合成成功", true)
                    statusCallback.onFinish()
                }

                override fun onPlayerStatusEvent(status: Int, info: Int, obj: Bundle) {
                    report("合成成功", true)
                    statusCallback.onPlayerStatusEvent(status, info, obj)
                }
            })
    }

    /** Stops the synthesis running now (the strategy gives the player back); preloads stay. */
    fun reset() {
        runningInput?.let { AiUserSongSynthesisManager.getInstance().stopSynthesis(it) }
        runningInput = null
    }

    /** Pauses the playback of the synthesised song. */
    fun pause() {
        PlaybackServiceUtil.pause()
    }

    /** Stops any synthesis and forgets the warmed-up voice and the preloaded song. */
    fun releaseStrategyState() {
        reset()
        vocModelUrl = null
        preparedVoiceId = null
        preparedEvleLioId = 0
    }

    /** Play position of the synthesised song in ms (H5's progress). */
    fun getLeadTimeMillis(): Long = PlaybackServiceUtil.getCurrentPosition()

    /** Length of the synthesised song in ms (H5's duration). */
    fun getTimeoutMillis(): Long = PlaybackServiceUtil.getDuration()

    /** Whether the synthesised song plays now: a synthesis runs and the player is playing. */
    fun isStrategyAvailable(): Boolean = runningInput != null && PlaybackServiceUtil.isPlayingNow()
}
