/*
 * Starts recommendation fetches for the player's current mode, on a refresh or on a mode change,
 * and drops any result that has gone stale. Both entry points turn a ModeSnapshot into a
 * normalized CacheRecommendPersistedMode, bump a shared generation counter and pass the work to
 * CacheRecommendBatchProcessor. Its callbacks, onBatchStep and onModeSwitchBatch, build a
 * RecommendRequest and run it on a daemon thread pool. The worker fetches from dataSource and
 * saves through RecommendSaver only if the generation and the active mode key still match the
 * captured ones. refresh is guarded by running, which only a null batch step clears; onModeChanged
 * is not guarded.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import app.user.CommonEnvManager
import com.zaltatro.common.utils.DebugLog

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object NPlayerPollManager {
    /**
     * What the player shows when a refresh or mode change begins. It is converted to a CacheRecommendPersistedMode
     * before use.
     */
    sealed class ModeSnapshot {
        /**
         * Carries no fields; toRecommendMode maps it to CacheRecommendPersistedMode.defaultMode().
         */
        object DefaultMode : ModeSnapshot()

        /**
         * Keeps the constructor values in private fields. Each public getter first asks SwordProxy
         * and falls back to the field only when the switch table is null or the proxy reports the
         * call as unsupported. equals, hashCode and toString read the fields directly, so they
         * never see proxied values.
         */
        class ListenMode(
            modeId: String,
            modeName: String,
            modeIconUrl: String?,
        ) : ModeSnapshot() {
            private val _modeId = modeId
            private val _modeName = modeName
            private val _modeIconUrl = modeIconUrl

            val modeId: String
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        // A supported proxy result replaces the stored id. The cast expects a
                        // String, so a result of any other type throws ClassCastException.
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 190726614019094L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String
                        }
                    }
                    return _modeId
                }

            val modeName: String
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 190730908986391L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String
                        }
                    }
                    return _modeName
                }

            val modeIconUrl: String?
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 190735203954192L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String?
                        }
                    }
                    return _modeIconUrl
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ListenMode) return false
                // Equal only when id, name and icon URL all match; two null icon URLs count as
                // equal.
                return _modeId == other._modeId &&
                    _modeName == other._modeName &&
                    _modeIconUrl == other._modeIconUrl
            }

            override fun hashCode(): Int {
                var result = _modeId.hashCode()
                result = result * 31 + _modeName.hashCode()
                // A null icon URL adds 0, so ListenMode("a", "b", null) hashes to ("a".hashCode()
                // * 31 + "b".hashCode()) * 31.
                result = result * 31 + (_modeIconUrl?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String =
                "ListenMode(modeId=$_modeId, modeName=$_modeName, modeIconUrl=$_modeIconUrl)"
        }

        /**
         * Same layout as ListenMode plus modelName, which also takes part in equals and hashCode.
         * Each equals checks its own type, so a ListenMode and a RecommendModel are never equal,
         * even with the same id, name and icon.
         */
        class RecommendModel(
            modeId: String,
            modeName: String,
            modeIconUrl: String?,
            modelName: String,
        ) : ModeSnapshot() {
            private val _modeId = modeId
            private val _modeName = modeName
            private val _modeIconUrl = modeIconUrl
            private val _modelName = modelName

            val modeId: String
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 191005786897431L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String
                        }
                    }
                    return _modeId
                }

            val modeName: String
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 191010081865232L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String
                        }
                    }
                    return _modeName
                }

            val modeIconUrl: String?
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 191014376832529L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String?
                        }
                    }
                    return _modeIconUrl
                }

            val modelName: String
                get() {
                    //$SwitchPatch
                    if (SwordSwitches.switches2 != null) {
                        val proxyResult =
                            SwordProxy.proxy0Arg(this, 191018671799826L) as SwordProxyResult
                        if (proxyResult.isSupported) {
                            return proxyResult.result as String
                        }
                    }
                    return _modelName
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RecommendModel) return false
                return _modeId == other._modeId &&
                    _modeName == other._modeName &&
                    _modeIconUrl == other._modeIconUrl &&
                    _modelName == other._modelName
            }

            override fun hashCode(): Int {
                var result = _modeId.hashCode()
                result = result * 31 + _modeName.hashCode()
                result = result * 31 + (_modeIconUrl?.hashCode() ?: 0)
                result = result * 31 + _modelName.hashCode()
                return result
            }

            override fun toString(): String =
                "RecommendModel(modeId=$_modeId, modeName=$_modeName, modeIconUrl=$_modeIconUrl, modelName=$_modelName)"
        }
    }

    /**
     * Passed into each RecommendRequest as its play mode: PLAY_MODE_CACHE only when the flag check
     * and player page visibility both hold, PLAY_MODE_PLAY otherwise.
     */
    private const val PLAY_MODE_CACHE = 1
    private const val PLAY_MODE_PLAY = 2

    /**
     * Set by refresh and cleared only by a null batch step in onBatchStep. While it is true, every
     * further refresh returns without doing anything.
     */
    private val running = AtomicBoolean(false)
    /**
     * Bumped by every refresh and mode change. Callbacks and workers compare it with the value
     * they captured and stop if it has moved. Example: a refresh captures 5, onModeChanged then
     * sets 6, so the refresh's REQUEST step sees 6 != 5 and sends nothing.
     */
    private val requestGeneration = AtomicLong(0)
    /**
     * Threads are created as needed and idle ones are reused; each is built by newRequestThread.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool(::newRequestThread)

    /**
     * Volatile, so a source assigned on one thread is seen by the worker threads that call fetch.
     */
    @Volatile
    private var dataSource: CacheRecommendDataSource = RemoteRecommendDataSource

    @JvmStatic
    fun refresh(
        modeSnapshot: ModeSnapshot,
        isPlayerPageVisible: Boolean,
        consumedRecommendCount: Int,
    ) {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            // When the switch table is present and the proxy reports the call as supported, the
            // method returns here. None of the logic below runs then, including the running and
            // generation updates.
            val proxyResult = SwordProxy.proxy3Arg(
                modeSnapshot, isPlayerPageVisible, consumedRecommendCount,
                null, 191048736571409L
            ) as SwordProxyResult
            if (proxyResult.isSupported) return
        }
        // Only the caller that flips false to true goes on; a refresh made while an earlier batch
        // is still open is ignored.
        if (!running.compareAndSet(false, true)) return
        // Incremented only after the running check, so a refresh that is turned away leaves
        // earlier work valid.
        val generation = requestGeneration.incrementAndGet()
        val mode = modeSnapshot.toRecommendMode()
        // A negative count is clamped, so -3 becomes 0.
        CacheRecommendBatchProcessor.runBatch(mode, consumedRecommendCount.coerceAtLeast(0)) { batchStep ->
            onBatchStep(generation, mode, isPlayerPageVisible, batchStep)
        }
    }

    /**
     * Does not check or set running, so it also goes ahead during a refresh batch. Its new
     * generation makes that batch's pending REQUEST step, and any fetch already in flight, stale.
     */
    @JvmStatic
    fun onModeChanged(
        modeSnapshot: ModeSnapshot,
        isPlayerPageVisible: Boolean,
    ) {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult = SwordProxy.proxy2Arg(
                modeSnapshot, isPlayerPageVisible, null,
                191053031538706L
            ) as SwordProxyResult
            if (proxyResult.isSupported) return
        }
        val generation = requestGeneration.incrementAndGet()
        val mode = modeSnapshot.toRecommendMode()
        // The callback gets whether the mode switch batch succeeded; only a success leads to a
        // request.
        CacheRecommendBatchProcessor.runModeSwitchBatch(mode) { success ->
            onModeSwitchBatch(generation, mode, isPlayerPageVisible, success)
        }
    }

    private fun onBatchStep(
        generation: Long,
        mode: CacheRecommendPersistedMode,
        isPlayerPageVisible: Boolean,
        batchStep: BatchStep?,
    ) {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult = SwordProxy.proxy4Arg(
                generation, mode, isPlayerPageVisible, batchStep,
                null, 191078801342992L
            ) as SwordProxyResult
            if (proxyResult.isSupported) return
        }
        // A null step ends the batch. running is cleared before the generation check, so even a
        // stale batch frees the guard for the next refresh.
        if (batchStep == null) {
            running.set(false)
            return
        }
        val expectedGeneration = requestGeneration.get()
        if (expectedGeneration != generation) return
        // Only the REQUEST step triggers a fetch, tagged COLD_LAUNCH; all other steps are ignored
        // here.
        if (batchStep == BatchStep.REQUEST) {
            requestRecommend(mode, isPlayerPageVisible, BatchTrigger.COLD_LAUNCH, generation)
        }
    }

    private fun onModeSwitchBatch(
        generation: Long,
        mode: CacheRecommendPersistedMode,
        isPlayerPageVisible: Boolean,
        success: Boolean,
    ) {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult = SwordProxy.proxy4Arg(
                generation, mode, isPlayerPageVisible, success,
                null, 191083096310289L
            ) as SwordProxyResult
            if (proxyResult.isSupported) return
        }
        // A failed switch sends nothing, and a success is dropped if another refresh or mode
        // change came after it.
        if (!success) return
        val expectedGeneration = requestGeneration.get()
        if (expectedGeneration != generation) return
        requestRecommend(mode, isPlayerPageVisible, BatchTrigger.MODE_SWITCH, generation)
    }

    private fun requestRecommend(
        mode: CacheRecommendPersistedMode,
        isPlayerPageVisible: Boolean,
        trigger: BatchTrigger,
        generation: Long,
    ) {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult = SwordProxy.proxy4Arg(
                mode, isPlayerPageVisible, trigger,
                generation, this, 191057326506003L
            ) as SwordProxyResult
            if (proxyResult.isSupported) return
        }
        val request = mode.createRequest(
            playMode = if (CommonEnvManager.isFlag40() && isPlayerPageVisible) {
                PLAY_MODE_CACHE
            } else {
                PLAY_MODE_PLAY
            },
        )
        // The fetch blocks, so it runs on the pool and not on the caller's thread. The generation
        // goes along for a second check after the response arrives.
        executor.execute {
            runRecommendRequest(request, generation, mode, trigger)
        }
    }

    private fun runRecommendRequest(
        request: RecommendRequest,
        generation: Long,
        mode: CacheRecommendPersistedMode,
        trigger: BatchTrigger,
    ) {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult = SwordProxy.proxy4Arg(
                request, generation, mode, trigger,
                null, 191087391277586L
            ) as SwordProxyResult
            if (proxyResult.isSupported) return
        }
        try {
            // dataSource is read here, on the worker, at fetch time.
            val response = dataSource.fetch(request)
            val expectedGeneration = requestGeneration.get()
            val expectedMode = BatchValidator.getActiveMode()?.getModeKey()
            // The response is thrown away unless the generation is unchanged and BatchValidator's
            // active mode has the same key as the requested mode. A null active mode gives a null
            // expected key.
            if (expectedGeneration != generation || expectedMode != mode.getModeKey()) {
                return
            }
            // The batch may be null; the debug line records that as batchSaved:false.
            val batch = RecommendSaver.createBatch(response, trigger, mode)
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(
                    "CacheRecommend",
                    "trigger:$trigger, " +
                        "mode:${mode.getModeKey()}, " +
                        "enabled:${response.enabled}, " +
                        "success:${response.successful}, " +
                        "sourceSize:${response.songInfos.size}, " +
                        "batchSaved:${batch != null}",
                )
            }
        } catch (e: Exception) {
            // Any Exception from fetching, checking or saving is reported and swallowed, so the
            // worker ends normally and running is left as it was.
            DebugLog.reportException(e)
        }
    }

    /**
     * Names each pool thread and marks it daemon, so pending requests do not keep the JVM alive.
     */
    private fun newRequestThread(runnable: Runnable): Thread {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult =
                SwordProxy.proxy1Arg(runnable, null, 191074506375191L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as Thread
            }
        }
        return Thread(runnable, "cache-recommend-request").apply {
            isDaemon = true
        }
    }

    private fun ModeSnapshot.toRecommendMode(): CacheRecommendPersistedMode {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(this, this@NPlayerPollManager, 191061621473300L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as CacheRecommendPersistedMode
            }
        }
        // ListenMode has no model, so its modelName is set to the empty string. Every branch, the
        // default one included, passes through normalized() before use.
        val mode = when (this) {
            ModeSnapshot.DefaultMode -> CacheRecommendPersistedMode.defaultMode()
            is ModeSnapshot.ListenMode -> CacheRecommendPersistedMode(
                type = ModeType.LISTEN_MODE,
                modeId = modeId,
                modeName = modeName,
                modeIconUrl = modeIconUrl,
                modelName = "",
            )

            is ModeSnapshot.RecommendModel -> CacheRecommendPersistedMode(
                type = ModeType.RECOMMEND_MODEL,
                modeId = modeId,
                modeName = modeName,
                modeIconUrl = modeIconUrl,
                modelName = modelName,
            )
        }
        return mode.normalized()
    }

    private fun CacheRecommendPersistedMode.createRequest(playMode: Int): RecommendRequest {
        //$SwitchPatch
        SwordSwitches.switches2?.let {
            val proxyResult = SwordProxy.proxy2Arg(this, playMode, this@NPlayerPollManager, 191065916440597L)
                    as SwordProxyResult
            if (proxyResult.isSupported) return proxyResult.result as RecommendRequest
        }
        // DEFAULT sends only the play mode, RECOMMEND_MODEL adds modelName and LISTEN_MODE adds
        // modeId. RemoteRecommendDataSource.fetch routes these kinds to its two endpoints.
        return when (type) {
            ModeType.DEFAULT -> RecommendRequest.PlayModeRequest(playMode)
            ModeType.RECOMMEND_MODEL -> RecommendRequest.ModelNameRequest(
                playMode,
                modelName,
            )

            ModeType.LISTEN_MODE -> RecommendRequest.ModeIdRequest(
                playMode,
                modeId,
            )
        }
    }
}
