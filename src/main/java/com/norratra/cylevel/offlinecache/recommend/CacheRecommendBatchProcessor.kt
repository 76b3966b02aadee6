package com.norratra.cylevel.offlinecache.recommend

import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/**
 * 缓存推荐批次处理器：在单线程上推进存储的批次（一次只处理一个），处理刷新与模式切换。
 * currentSeq 在每次更换当前批次时递增，旧批次的监听据此判断自己已过期。
 */
internal object CacheRecommendBatchProcessor {

    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "cache-recommend-batch").apply { isDaemon = true }
    }

    private val seq = AtomicLong(0)

    private val activationGeneration = AtomicLong(System.currentTimeMillis())

    @Volatile
    var currentSeq: Long = 0
        private set

    @Volatile
    var currentBatchId: String? = null
        private set

    fun getExecutor(): Executor = executor

    fun setCurrentBatch(batch: RecommendBatch?) {
        currentSeq = seq.incrementAndGet()
        currentBatchId = batch?.batchId
        if (batch == null) {
            CacheRecommendDownloadManager.setBatchListener(null)
        }
    }

    fun resumeBatch(batch: RecommendBatch) {
        setCurrentBatch(batch)
        CacheRecommendDownloadManager.setBatchListener(BatchSaveListener(currentSeq, batch))
    }

    fun finishBatch() {
        setCurrentBatch(null)
        scheduleProcessing()
    }

    /** 没有批次在处理时，接着处理当前激活模式下第一个未完成的批次。 */
    fun scheduleProcessing() {
        executor.execute {
            if (currentBatchId != null) return@execute
            val modeKey = BatchValidator.getActiveMode()?.getModeKey() ?: return@execute
            BatchValidator.getBatches()
                .firstOrNull { it.mode.getModeKey() == modeKey && !it.allSongsCompleted() }
                ?.let(::resumeBatch)
        }
    }

    /**
     * 刷新：补完中断的模式切换，继续未完成的批次；该模式下没有未完成批次且已缓存的歌都被消费完时报告
     * REQUEST。最后总是报告 null 表示结束。
     */
    fun runBatch(mode: CacheRecommendPersistedMode, consumedCount: Int, onStep: (BatchStep?) -> Unit) {
        executor.execute {
            try {
                finishPendingTransition()
                if (BatchValidator.getActiveMode() == null) {
                    BatchValidator.setActiveMode(mode)
                }
                val modeKey = mode.getModeKey()
                val batches = BatchValidator.getBatches().filter { it.mode.getModeKey() == modeKey }
                val pending = batches.firstOrNull { !it.allSongsCompleted() }
                if (pending != null) {
                    if (currentBatchId == null) resumeBatch(pending)
                } else {
                    val cached = batches.sumOf { batch -> batch.songs.count { it.state == SongState.COMPLETED } }
                    if (cached - consumedCount <= 0) onStep(BatchStep.REQUEST)
                }
            } finally {
                onStep(null)
            }
        }
    }

    /**
     * 模式切换：记下事务，激活目标模式，移除其它模式的批次，再清掉事务。各步都成功才报告 true。
     */
    fun runModeSwitchBatch(mode: CacheRecommendPersistedMode, onResult: (Boolean) -> Unit) {
        executor.execute {
            var success = false
            try {
                val target = mode.normalized()
                val targetKey = target.getModeKey()
                val transition = CacheRecommendModeTransition(
                    transitionId = UUID.randomUUID().toString(),
                    activationGeneration = activationGeneration.incrementAndGet(),
                    targetMode = target,
                    cleanupModes = BatchValidator.getBatches()
                        .map { it.mode }
                        .filter { it.getModeKey() != targetKey },
                    phase = TransitionPhase.CLEANUP,
                )
                success = BatchValidator.setPendingTransition(transition) &&
                    BatchValidator.setActiveMode(target) &&
                    cleanupOtherModes(targetKey) &&
                    BatchValidator.clearPendingTransition(transition.transitionId)
            } finally {
                onResult(success)
            }
        }
    }

    private fun finishPendingTransition() {
        val pending = BatchValidator.getPendingTransition()
        val transition = (pending as? Result2.Success)?.value ?: return
        if (cleanupOtherModes(transition.targetMode.getModeKey())) {
            BatchValidator.clearPendingTransition(transition.transitionId)
        }
    }

    private fun cleanupOtherModes(modeKey: String): Boolean {
        // getBatchesByMode removes and returns the batches of every other mode; null = save failed.
        val removed = BatchValidator.getBatchesByMode(modeKey) ?: return false
        if (removed.any { it.batchId == currentBatchId }) {
            setCurrentBatch(null)
        }
        return true
    }
}
