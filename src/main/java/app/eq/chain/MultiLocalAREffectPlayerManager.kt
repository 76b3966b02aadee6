/*
 * Plays several local audio files at once, each in its own looping player with an AR effect that
 * places the file as one sound source at x, y on the current speaker layout. The public calls only
 * post numbered instructions to a background InstructionHandler thread, so creating, removing,
 * moving and pausing players all run there, one at a time. The players, speakerIds and positions
 * maps are keyed by file path and share that key's lifetime. The worker exists from the first
 * addAudioFile until the last player is removed, and setSpeakerLayout must be called before
 * players prepare, or no effect is set up.
 */
package app.eq.chain

import com.zaltatro.android.app.eq.SpeakerPosition
import com.zaltatro.common.player.kugouplayer.PlayController
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect
import com.zaltatro.common.player.manager.PlayStateListenerAdapter
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.worker.WorkInstruction
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler
import com.zaltatro.framework.service.player.common.LocalArEffectPlayerManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * 多个本地音乐 ar 音效播放器
 */

object MultiLocalAREffectPlayerManager {

    /**
     * Live players keyed by file path; an entry is added only after its player is built and
     * loading has started.
     */
    private val players = ConcurrentHashMap<String, LocalArEffectPlayerManager>()

    /**
     * Speaker ids that analyzeAudio returned for each path; setAudioPosition needs them to move
     * that path's source.
     */
    private val speakerIds = hashMapOf<String, IntArray>()

    /**
     * Last source coordinates sent for each path, used to skip moves smaller than 0.1 on both
     * axes.
     */
    private val positions = hashMapOf<String, Pair<Float, Float>>()

    /**
     * Maps x, y to speaker coordinates and supplies zAxis and rootSize; while it is null,
     * setupEffect and setAudioPosition return without doing anything.
     */
    private var speakerLayout: SpeakerPosition? = null

    /**
     * Set by init and cleared by destroy, so a later addAudioFile builds a fresh worker.
     */
    @Volatile
    private var initialized = false

    /**
     * Desired play state; new players read it both as their auto-play flag and again once they are
     * prepared.
     */
    @Volatile
    private var playing = false

    /**
     * Bound to one path and player so that preparation can set up that file's effect at the file's
     * own coordinates.
     */
    class PlayerStateListener(
        private val path: String,
        private val playerManager: LocalArEffectPlayerManager,
        private val audioFile: AudioFile,
    ) : PlayStateListenerAdapter() {

        override fun onPrepared() {
            super.onPrepared()
            setupEffect(path, playerManager, audioFile.x, audioFile.y)

            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "onPrepare isPlay=$playing, playerManager.isAutoPla=${playerManager.isAutoPlay}")
            // Starts a player that was not loaded with auto-play if playback was switched on while
            // it was loading.
            if (playing && !playerManager.isAutoPlay) {
                playerManager.play(false)
            }
        }

        override fun onPause() {
            super.onPause()
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "onPause path=$path, playerManager=$playerManager")
        }
    }

    /**
     * Runs on the worker; a path that already has a player is ignored, so adding the same file
     * twice creates only one player.
     */
    private fun createPlayer(audioFile: AudioFile) {
        val path = audioFile.path
        if (players.containsKey(path)) {
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "createPlayer fail path=$path, isExistMap=${players.containsKey(path)}")
            return
        }

        val playerManager = LocalArEffectPlayerManager("multi_local_player_${FileUtil.getFileNameWithoutExt(path)}")
        // Looping keeps each source playing until it is removed or paused.
        playerManager.setLoop(true)
        playerManager.setParam(
            PlayController.intArrayToByteArray(intArrayOf(5)),
            PlayController.intArrayToByteArray(intArrayOf(1, 0))
        )
        // 异步 load
        playerManager.loadUrl(path, playing, 0, 0, null)
        // The listener that sets up the effect once the file is prepared.
        playerManager.addPlayStateListener(PlayerStateListener(path, playerManager, audioFile))
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "createPlayer path=$path, playerManager=$playerManager, autoPlay=$playing")

        players[path] = playerManager
    }

    /**
     * Drops all three map entries for the path before stopping and releasing its player.
     */
    private fun removePlayer(path: String) {
        val playerManager = players[path] ?: return
        players.remove(path)
        speakerIds.remove(path)
        positions.remove(path)

        // Removing the last player tears down the worker, unless create instructions are still
        // queued.
        if (players.isEmpty()) {
            destroy()
        }

        playerManager.stop()
        playerManager.release()
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "removePlayer path=$path")
    }

    /**
     * Calls removePlayer for each entry; ConcurrentHashMap iteration tolerates those removals
     * mid-loop.
     */
    private fun innerRemoveAll() {
        for ((path, _) in players) {
            removePlayer(path)
        }
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "innerRemoveAll end")
    }

    /**
     * Reads every player from the map, so players created later take their state from the playing
     * flag instead.
     */
    private fun onPlayStateChange(isPlaying: Boolean) {
        for ((path, pm) in players) {
            if (pm == null) continue
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "onPlayStateChange: path=$path, isPlaying=$isPlaying")
            if (isPlaying) {
                pm.play(false)
            } else {
                pm.pause()
            }
        }
    }

    /**
     * Moves an existing player's source to the layout position of x, y by sending new coordinates
     * for every speaker id recorded for that path.
     */
    private fun setAudioPosition(path: String, x: Float, y: Float) {
        val playerManager = players[path] ?: return
        val speakerLayout = speakerLayout ?: return
        val speakerPosition = speakerLayout.getSpeakerPosition(x, y) ?: return

        val speakerIds = speakerIds[path] ?: return
        val pos = positions[path]
        // With a stored (1.0, 2.0), a new position of (1.05, 2.08) differs by less than 0.1 on
        // both axes and returns here, while (1.2, 2.0) is sent.
        if (pos != null) {// 坐标没变
            if (abs(speakerPosition[0] - pos.first) < 0.1f &&
                abs(speakerPosition[1] - pos.second) < 0.1f
            ) {
                if (DebugLog.isDebug) DebugLog.log("multi_local_player", "setAudioPosition: too small")
                return
            }
        }
        positions[path] = Pair(speakerPosition[0], speakerPosition[1])
        // Every speaker id gets the same x, y, z, so the whole source moves as a single point.
        val speakerLocations = Array(speakerIds.size) { ViperAREffect.SpeakerLocation() }
        for (i in speakerIds.indices) {
            speakerLocations[i].apply {
                id = speakerIds[i]
                this.x = speakerPosition[0]
                this.y = speakerPosition[1]
                z = this@MultiLocalAREffectPlayerManager.speakerLayout?.zAxis!!
            }
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "setAudioPosition path=$path, speakerId=${speakerIds[i]}, x=${speakerPosition[0]}, y=${speakerPosition[1]}")
        }

        val data = ViperAREffect.speakerLocationsSerialize(speakerLocations)
        playerManager.feedAudioData(data)
    }

    /**
     * 开启 AR 音效, 在 [x], [y] 对应的位置放置一个单声道声源
     */
    private fun setupEffect(
        path: String,
        playerManager: LocalArEffectPlayerManager?,
        x: Float, y: Float
    ) {
        // Returns early if the layout or player is missing or the layout gives no position for x,
        // y; the path then has no speaker ids, and later moves do nothing.
        val speakerLayout = speakerLayout ?: return
        val playerManagerNonNull = playerManager ?: return
        val speakerPosition = playerManagerNonNull.let { speakerLayout.getSpeakerPosition(x, y) } ?: return
        val speakerObject = ViperAREffect.SpeakerObject().apply {
            this.speakerType = 0
            this.speakerFreq = 59
            this.x = speakerPosition[0]
            this.y = speakerPosition[1]
            z = this@MultiLocalAREffectPlayerManager.speakerLayout?.zAxis!!
            this.volume = 1f
        }

        // The effect is switched on and sized to the layout's rootSize before the source object is
        // analysed.
        playerManagerNonNull.setEffectEnabled(true)
        playerManagerNonNull.setEffectParams(
            0.0f,
            0.0f,
            0.0f,
            this@MultiLocalAREffectPlayerManager.speakerLayout!!.rootSize
        )

        val data = ViperAREffect.speakerObjectsSerialize(arrayOf(speakerObject))
        // The ids returned here are the ones setAudioPosition later addresses.
        val speakerIds = playerManagerNonNull.analyzeAudio(data)
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "setupEffect: playerManagerMark=${playerManagerNonNull.playerTag}, speaker location=[${speakerObject.x}, ${speakerObject.y}], , speakerIdsLength=${speakerIds?.size ?: 0}")
        this@MultiLocalAREffectPlayerManager.speakerIds[path] = speakerIds
        positions[path] = Pair(speakerObject.x, speakerObject.y)

        val effectData = playerManagerNonNull.fetchEffectData()
        val speakerElems = ViperAREffect.bytesToSpeakElementList(effectData)!!
        if (speakerElems.isNotEmpty()) {
            val ids = IntArray(speakerElems.size)
            for (i in speakerElems.indices) {
                ids[i] = speakerElems[i].id
                val x1 = speakerElems[i].x
                val y1 = speakerElems[i].y
                if (DebugLog.isDebug) DebugLog.log("multi_local_player", "setupEfect after speakerid=${ids[i]}, position=[$x1, $y1]")
            }
        }
    }

    /**
     * Creates the worker only on the first call after start-up or after destroy; repeated calls do
     * nothing.
     */
    private fun init() {
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "init isInit=$initialized, player=$this")
        if (initialized) return
        initialized = true
        worker = InstructionThread("MultiLocalAREffectPlayerManager#background")
    }

    /**
     * Called from the worker when the map empties; pending create instructions keep the worker
     * alive so queued adds still run.
     */
    private fun destroy() {
        val isWorking = worker?.hasInstructions(WHAT_CREATE_PLAYER)
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "destroy isInit=$initialized, hasInstructions=$isWorking, player=$this")
        if (isWorking == true) return

        if (initialized) {
            initialized = false
            worker = null
        }
    }

    /**
     * The only call that starts the worker; player creation then happens asynchronously on it.
     */
    fun addAudioFile(audioFile: AudioFile?) {
        if (audioFile?.path == null) {
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "addAudioFile fail path=null")
            return
        }

        init()// 每次操作之前先检查一下, 可能重复初始化
        worker?.obtainInstruction(WHAT_CREATE_PLAYER, audioFile)?.let {
            worker?.sendInstruction(it)
        }
    }

    fun addAudioFiles(audioFiles: Array<AudioFile>) {
        for (audioFile in audioFiles) {
            addAudioFile(audioFile)
        }
    }

    /**
     * Only paths that already have a player are queued; if no worker exists, the call does
     * nothing.
     */
    fun removeAudioFile(path: String?) {
        if (path != null && players.containsKey(path)) {
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "removeAudioFile path=$path")
            worker?.obtainInstruction(WHAT_REMOVE_PLAYER, path)?.let {
                worker?.sendInstruction(it)
            }
        }
    }

    /**
     * Removal of every player is queued, and the worker is torn down after the last one.
     */
    fun removeAllFiles() {
        if (players.isEmpty()) return
        if (DebugLog.isDebug) DebugLog.log("multi_local_player", "removeAllFile")
        worker?.sendEmptyInstruction(WHAT_REMOVE_ALL)
    }

    /**
     * Pending moves are dropped first, so a burst of calls applies only the newest position; only
     * the position changes, the file and player stay the same.
     */
    fun replaceAudioFile(audioFile: AudioFile) {
        // 移除之前的所有, 只保留最新的
        worker?.removeInstructions(WHAT_REPLACE)

        worker?.obtainInstruction(WHAT_REPLACE, audioFile)?.let {
            worker?.sendInstruction(it)
        }
    }

    fun setSpeakerLayout(speakerPosition: SpeakerPosition?) {
        speakerLayout = speakerPosition
    }

    /**
     * The flag is set before the instruction is queued, and the handler reads the flag, not this
     * argument, so each queued change applies the latest state.
     */
    fun setPlaying(isPlay: Boolean) {
        playing = isPlay
        worker?.obtainInstruction(WHAT_PLAYING_CHANGED)?.let {
            worker?.sendInstruction(it)
        }
    }

    private class InstructionThread(name: String?) : InstructionHandler(name) {

        /**
         * Runs every instruction on this one thread in order; unknown codes are ignored.
         */
        override fun handleInstruction(inst: WorkInstruction?) {
            if (DebugLog.isDebug) DebugLog.log("multi_local_player", "handleInstruction: inst=${inst?.what}, thred=${Thread.currentThread()}")

            when (inst?.what) {
                WHAT_CREATE_PLAYER -> createPlayer(inst.obj as AudioFile)
                WHAT_REMOVE_PLAYER -> removePlayer(inst.obj as String)
                WHAT_REPLACE -> {
                    val audioFile = inst.obj as AudioFile
                    setAudioPosition(audioFile.path, audioFile.x, audioFile.y)
                }

                WHAT_REMOVE_ALL -> innerRemoveAll()
                WHAT_PLAYING_CHANGED -> onPlayStateChange(playing)
                else -> {}
            }
        }
    }

    /**
     * Codes for what, matching the handler's branches.
     */
    private const val WHAT_CREATE_PLAYER: Int = 1
    private const val WHAT_REMOVE_PLAYER: Int = 2
    private const val WHAT_REPLACE: Int = 3
    private const val WHAT_REMOVE_ALL: Int = 4
    private const val WHAT_PLAYING_CHANGED: Int = 5

    /**
     * Null before init and after destroy; every public call uses it through safe calls.
     */
    private var worker: InstructionThread? = null
}
