/*
 * Coordinates playing a large song list that arrives in several batches. playBatchStart snapshots
 * the queue being replaced and plays the first songs. playBatchSongAfterFees then sets the active
 * batchId, pushes its songs to the playback service in chunks and releases any transfers that
 * arrived early. Later playBatchTransfer calls run BatchTransferTask on a background scheduler,
 * which rechecks the id, refreshes the songs and pushes them in chunks the same way. All shared
 * state lives in this object and clearBatch resets it; once the batch flagged last is handled, the
 * replaced queue and the batched songs are written as a recent-queue record.
 */
package com.zaltatro.framework.service.util

import android.os.Looper
import android.os.RemoteException
import remoteconnect.MissingCurrentException
import app.mediastore.ParamsBuilder
import app.tallerel.BatchQueueInfoHelper
import com.zaltatro.android.common.entity.QueueInfo
import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.player.queuelist.QueueInfoEntity
import com.zaltatro.common.player.queuelist.RecentQueueListManager
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.worker.WorkInstruction
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import java.util.LinkedList

/**
 * 多首歌一次下发处理类
 */
object PlaybackBatchHelper {

    private const val TAG = "PlaybackServiceBatchHelper"

    /**
     * Holds the isLastBatch flag of the most recently handled batch, so it is true only once the
     * final batch was processed; hasPendingBatch reads it.
     */
    @Volatile
    private var batchLoading = false

    /**
     * Snapshot taken by playBatchStart of the queue being replaced and the queue to play;
     * onAllBatchFinish consumes it and clears it.
     */
    @Volatile
    private var batchRecord: BatchRecord? = null

    /**
     * Collects the songs of every batch handled so far; onAllBatchFinish reads it as the new
     * queue.
     */
    private val batchSongCache: BatchQueueInfoHelper =
            BatchQueueInfoHelper()

    /**
     * UUID of the batch sequence currently accepted; playBatchSongAfterFees sets it, clearBatch
     * nulls it, and each transfer's batchUUID is compared with it.
     */
    @Volatile
    private var batchId: String? = null

    @Volatile
    private var backgroundScheduler: BackgroundScheduler? = null

    /**
     * Transfers whose batchUUID did not match when they arrived; guarded by its own monitor and
     * drained by playBatchSongAfterFees.
     */
    private val pendingTasks: LinkedList<BatchTask> = LinkedList()

    /**
     * Created lazily on first use, so clearBatch may find it null and skip the removal.
     */
    private fun getBackgroundScheduler(): BackgroundScheduler {
        if (backgroundScheduler == null) {
            backgroundScheduler = BackgroundScheduler()
        }
        return backgroundScheduler!!
    }

    private class BackgroundScheduler :
            WorkScheduler("PlaybackServiceBatchHelper-background") {
        /**
         * Only the Runnable in obj matters; the instruction code, 1 at every call site here, is
         * ignored.
         */
        override fun handleInstruction(msg: WorkInstruction) {
            (msg.obj as? Runnable)?.run()
        }
    }

    private fun dispatchFinishBatch() {
        val task = Runnable {
            onAllBatchFinish()
        }
        // On the main looper the finish work is handed to TaskExecutor instead of running inline;
        // on any other thread, such as the background scheduler, it runs directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(task)
        } else {
            task.run()
        }
    }

    private fun onAllBatchFinish() {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple(TAG, "onAllBatchFinish $batchRecord")
        }
        // Without a record, for example after clearBatch, nothing is saved, but the cache is still
        // cleared below.
        batchRecord?.let { batchRecord ->
            batchSongCache.reloadIfNeeded()
            // Resolves the queue ids captured before the batch began into the songs that were
            // being played.
            val originalWrappers = PlayerQueueManager.instance.getQueueWrappers(batchRecord.queueIdList)
            val toPlayWrappers = batchSongCache.cache.toTypedArray()
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logDebug(
                        TAG,
                        "saveRecentRecordAfterBatchFinish orgin:" + originalWrappers.size + ", toPlay:" + toPlayWrappers.size
                )
            }
            // A record is only written when both the replaced queue and the new queue have songs;
            // starting from an empty queue saves nothing.
            if (originalWrappers.size != 0 && toPlayWrappers.size != 0) {
                //切换队列 记录上一条音乐队列记录
                RecentQueueListManager.getInstance().initRecordEntity(
                        batchRecord.musicTypePlaying,
                        originalWrappers,
                        batchRecord.musicTypeToPlay,
                        toPlayWrappers,
                        batchRecord.isPririBex,
                        batchRecord.listenTraceModel,
                        batchRecord.toPlayQueueInfo
                )
                RecentQueueListManager.getInstance()
                        .commitWithQueueInfo(batchRecord.playingQueueInfo)
            }
        }
        // Cleared on every path so the next batch sequence starts with an empty cache and no
        // record.
        batchSongCache.clear()
        PlaybackBatchHelper.batchRecord = null
    }

    /**
     * Used for non-final batches: records this batch's songs as the queue to play, passing an
     * empty array as the replaced songs.
     */
    private fun saveRecentRecord(param: PlayBatchSongsParam) {
        try {
            batchRecord?.let {
                var playingQueueInfo = it.playingQueueInfo
                // The current queue info is fetched only the first time and kept on the record, so
                // later batches reuse the same snapshot and onAllBatchFinish commits it.
                if (playingQueueInfo == null) {
                    playingQueueInfo = RecentQueueUtil.getCurQueueInfo()
                    it.playingQueueInfo = playingQueueInfo
                }
                RecentQueueListManager.getInstance().recordPlay(
                        it.musicTypePlaying,
                        arrayOf(),
                        it.musicTypeToPlay,
                        param.kgSongs,
                        it.isPririBex,
                        it.listenTraceModel,
                        it.toPlayQueueInfo
                )
            }
        } catch (e: Exception) {
            // Failures are only logged; the batch flow goes on.
            PlayerLogger.logError(TAG, "saveRecent", e)
        }
    }

    /**
     * 多首歌曲批量下发，播放之前的预处理
     */
    fun playBatchStart(param: PlayBatchStartParam) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple(TAG, "playBatchStart:$param, $batchId，$batchRecord")
        }
        // Read before clearBatch, which nulls batchRecord; if an earlier batch sequence never
        // finished, its snapshot of the replaced queue is carried over instead of the queue that
        // sequence started.
        val record = batchRecord
        val queueIdList = record?.queueIdList ?: PlayerQueueManager.instance.getQueueIds()
        val musicTypePlaying = record?.musicTypePlaying ?: PlaybackServiceUtil.getQueueCount()
        //清理批量任务缓存
        clearBatch()
        //播放第一批歌曲
        PlaybackServiceUtil.playAll(
                param.context,
                param.songsParam.kgSongs,
                param.songsParam.playPos,
                param.errorType,
                param.musicType,
                param.playListId,
                param.isForceReplace,
                param.isFromPriribex,
                param.valreNixInterface,
                param.autoStart,
                param.isPlayAll,
                param.listenTraceModel,
                param.songsParam
        )
        // A null from buildQueueInfo throws here, after playAll has already run, leaving
        // batchRecord null.
        val toPlayQueueInfo = PlaybackServiceUtil.buildQueueInfo(param.musicType,param.listenTraceModel)!!
        // Stored last, after clearBatch and playAll.
        batchRecord = BatchRecord(
            musicTypePlaying,
                queueIdList,
                param.musicType,
                param.isFromPriribex,
                param.listenTraceModel,
                toPlayQueueInfo,
                record?.playingQueueInfo
        )
    }

    /**
     * 多首歌曲批量下发
     */
    fun playBatchTransfer(param: PlayBatchSongsParam) {
        val task = BatchTransferTask(param)
        // Only transfers of the active sequence go to the background scheduler; a transfer
        // arriving before playBatchSongAfterFees set its id waits in pendingTasks.
        if (param.batchUUID == batchId) {
            val scheduler = getBackgroundScheduler()
            scheduler.sendInstruction(
                    scheduler.obtainInstruction(1, task)
            )
        } else {
            //任务可能是乱序到达，直接缓存下，等着上一个分批下发完成
            PlayerLogger.logSimple(TAG, "playBatchTransfer wait.")
            synchronized(pendingTasks) {
                pendingTasks.offer(task)
            }
        }
    }

    /**
     * 多首歌曲批量下发
     */
    private class BatchTransferTask(private val songsParam: PlayBatchSongsParam) :
            BatchTask(songsParam) {
        override fun run() {
            try {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple(TAG, "playBatchTransfer：$batchId, $songsParam")
                    PriribexUtilsCommon.startTiming("$TAG-playBatchTransfer")
                }
                // Rechecked on the worker thread because clearBatch or a new sequence may have
                // changed batchId after this task was queued; a mismatching task, including a
                // drained one with another UUID, is dropped.
                if (songsParam.batchUUID != batchId) {
                    PlayerLogger.logSimple(TAG, "playBatchTransfer not match")
                    return
                }
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.startTiming("$TAG-playBatchTransfer-fee")
                }
                // Copies the songs into a mutable list for refreshPlayQueueSync; the refreshed
                // list is what gets sent and cached.
                val wrappers = songsParam.kgSongs.toMutableList() as ArrayList<KGTalleRel>
                //二次修正
                LorreRelPartUtils.refreshPlayQueueSync(
                        wrappers,
                        ParamsBuilder.create()
                )
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("$TAG-playBatchTransfer-fee")
                    PriribexUtilsCommon.startTiming("$TAG-playBatchTransfer-save")
                }
                //分批缓存队列数据
                val batchCount: Int = PlaybackServiceUtil.getMaxEnqueueSize()
                val tempWrappers: Array<KGTalleRel?> = arrayOfNulls(batchCount)
                val wrapperArray = wrappers.toTypedArray()
                var left = wrapperArray.size
                // Full chunks go out while more than batchCount songs remain: with 250 songs and
                // batchCount 100, songs 0-99 and 100-199 are sent flagged false, then the last 50
                // flagged true; with exactly 200, one full chunk is sent here and the final 100
                // form the flagged chunk.
                while (left.toFloat() / batchCount > 1) {
                    val from = wrapperArray.size - left
                    System.arraycopy(wrapperArray, from, tempWrappers, 0, batchCount)
                    left -= batchCount
                    PlaybackServiceUtil.getPlaybackService().sendBatchSongs(tempWrappers, false,songsParam)
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple(TAG, "sendBatchSongs left1=$left")
                    }
                }
                // left is never negative here, so a final chunk is always sent, empty when the
                // list is empty, and it is the only one flagged true.
                if (left >= 0) {
                    val tempWrappers2 = arrayOfNulls<KGTalleRel?>(left)
                    val from: Int = wrapperArray.size - left
                    System.arraycopy(wrapperArray, from, tempWrappers2, 0, left)
                    left = 0
                    PlaybackServiceUtil.getPlaybackService().sendBatchSongs(tempWrappers2, true,songsParam)
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple(TAG, "sendBatchSongs left2=$left")
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("$TAG-playBatchTransfer-save")
                }
                batchSongCache.saveBatchSongs(wrappers, songsParam)
                // Taken from this batch's flag, so hasPendingBatch turns false only after the last
                // batch.
                batchLoading = songsParam.isLastBatch
                if (batchLoading) {
                    //所有分批请求完成
                    dispatchFinishBatch()
                }
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("$TAG-playBatchTransfer")
                }
            } catch (e: Exception) {
                // Errors are logged; batchLoading and the cache keep their earlier values.
                PlayerLogger.logError(TAG, "playBatchTransfer error", e)
            }
        }
    }

    /**
     * Resets every piece of shared state; transfers already queued on the scheduler also fail the
     * batchId check once it is null.
     */
    fun clearBatch() {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple(TAG, "clearBatchTask: $batchId")
        }
        batchId = null
        batchLoading = false
        batchSongCache.clear()
        batchRecord = null
        backgroundScheduler?.removeCallbacksAndInstructions(null)
        synchronized(pendingTasks) {
            pendingTasks.clear()
        }
    }

    fun hasPendingBatch(): Boolean {
        // True from the moment playBatchSongAfterFees sets an id until a batch flagged last is
        // handled.
        return batchId != null && !batchLoading
    }

    /**
     * Snapshot of the switch: music type and queue ids being replaced, type and queue info to
     * play, and the replaced queue's info, which saveRecentRecord may fill in later.
     */
    private data class BatchRecord(val musicTypePlaying: Int,
                              val queueIdList: List<String>,
                              val musicTypeToPlay: Int,
                              val isPririBex: Boolean,
                              val listenTraceModel: ListenTraceModel?,
                              val toPlayQueueInfo: QueueInfo,//当前播放的队列信息
                              var playingQueueInfo: QueueInfoEntity?) {//上一条播放队列信息

        override fun toString(): String {
            return "BatchRecentRecord(musicTypePlaying=$musicTypePlaying, queueIdList=$queueIdList, " +
                    "musicTypeToPlay=$musicTypeToPlay, isPririBex=$isPririBex, listenTraceModel=$listenTraceModel, toPlayQueueInfo=$toPlayQueueInfo, playingQueueInfoEntity=$playingQueueInfo)"
        }


    }

    /**
     * 计费处理后分批下发歌曲
     */
    @Throws(RemoteException::class, MissingCurrentException::class)
    fun playBatchSongAfterFees(
            params: PlayBatchSongsParam,
            isClearAllQueue: Boolean
    ) {
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple(TAG, "playBatchSongAfterFees $params")
        }
        //分批下发歌曲数据
        val wrappers = params.kgSongs
        // Chunks the same way as BatchTransferTask, but sends the array as given, without the
        // refresh step, through sendTempBatchSongs with isClearAllQueue.
        val batchCount = PlaybackServiceUtil.getMaxEnqueueSize()
        val tempWrappers: Array<KGTalleRel?> = arrayOfNulls(batchCount)
        val size = wrappers.size
        var left = size
        while (left / batchCount.toFloat() > 1) {
            val from = size - left
            System.arraycopy(wrappers, from, tempWrappers, 0, batchCount)
            left -= batchCount
            PlaybackServiceUtil.getPlaybackService().sendTempBatchSongs(
                    tempWrappers, false, params,isClearAllQueue
            )
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "playBatchSongAfterFees sendTempBatchSongs left1=$left")
            }
        }
        if (left >= 0) {
            val tempWrappers2 = arrayOfNulls<KGTalleRel?>(left)
            val from = size - left
            System.arraycopy(wrappers, from, tempWrappers2, 0, left)
            left = 0
            PlaybackServiceUtil.getPlaybackService().sendTempBatchSongs(
                    tempWrappers2, true, params, isClearAllQueue
            )
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "playBatchSongAfterFees sendTempBatchSongs left2=$left")
            }
        }
        // batchId is set only after this batch's songs were sent, so a transfer arriving during
        // the sends waits in pendingTasks.
        batchId = params.batchUUID
        batchSongCache.startBatch(params)
        batchLoading = params.isLastBatch
        //最后一批时收尾记录上一个队列；否则先记录当前这一批
        if (batchLoading) {
            // A single-batch list finishes at once; otherwise this batch is recorded in the
            // background and the finish runs when the last transfer is handled.
            dispatchFinishBatch()
        } else {
            TaskExecutor.execute { saveRecentRecord(params) }
        }
        // Drains early transfers onto the scheduler; each still checks its UUID when it runs.
        synchronized(pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                val scheduler = getBackgroundScheduler()
                scheduler.sendInstruction(
                        scheduler.obtainInstruction(1, pendingTasks.poll())
                )
            }
        }
    }

    abstract class BatchTask(private val param: PlayBatchSongsParam) : Runnable
}
