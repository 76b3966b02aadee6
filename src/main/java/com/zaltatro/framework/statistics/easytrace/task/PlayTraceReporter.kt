/*
 * Turns player, queue, volume and crash events into FunctionTraceTask records and passes each one
 * to EasyTraceReporter.reportDefault, mostly under the PLAY_INFO, PLAY_RETRY, QUEUE_FILE and
 * SONG_CUT keys. Two pieces of state are shared between calls. lastRetryMixId links
 * reportRetryStart or reportNoHashMixId to a later reportRetrySuccess, so those calls must come in
 * that order for the same mixId. loudnessWindow collects per-song loudness for checkSongLoudness
 * until clearLoudnessMap empties it. Some reports are gated by PlayConfigUtil.isSafeAllowed or
 * SongCutConfig, and reportSongCut can delete the current media file before it reports.
 */
package com.zaltatro.framework.statistics.easytrace.task

import android.annotation.SuppressLint
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import app.context2.AppState
import app.degrade.PlayConfigUtil
import app.logging.Logger2
import app.stats.EasyTraceReporter
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.datacollect.AutoStartOriginTracer
import com.zaltatro.common.player.kugouplayer.PlayController
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.ipc.util.PlayerQualityConfig
import com.zaltatro.framework.service.ipc.util.SongCutConfig
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import debug.DebugConfig
import java.io.File
import kotlin.math.abs

@SuppressLint("NewApi")
object PlayTraceReporter {
    /**
     * Id of the song whose retry is pending. reportRetryStart and reportNoHashMixId set it, and
     * every reportRetrySuccess call resets it to 0. Because a success needs a positive id, 0 means
     * nothing is pending.
     */
    private var lastRetryMixId: Long = 0

    /**
     * Loudness results keyed by play data, used by checkSongLoudness. Putting a key equal to one
     * already held replaces its value instead of adding an entry. Positions used with keyAt,
     * valueAt and removeAt follow ArrayMap's own ordering by key hash code.
     */
    private val loudnessWindow = ArrayMap<KGTalleRel, Float>(6)


    /**
     * Sends the RMS-drop figures for the current song. Song identity goes in ivar1 to ivar3, the
     * caller's action label in ivar6, and the RMSFallResult fields fill the other ivar slots.
     */
    fun reportRmsFall(
        currentPlayData: KGTalleRel,
        rmsFallResult: PlayController.RMSFallResult,
        actionType: String,
    ) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.RMS_FALL)
                .setIvar1(currentPlayData.getMixId().toString() + "")
                .setIvar2(currentPlayData.getTracePrefix() + "-" + currentPlayData.getTraceKey())
                .setIvar3(currentPlayData.getDisplayName())
                .setIvar4(rmsFallResult.fallCount.toString())
                .setIvar5(rmsFallResult.averageFallPerSecond.toString())
                .setIvar6(actionType)
                .setIvar7(rmsFallResult.averageFall.toString())
                .setIvar8(rmsFallResult.fallDbLeftBeforeStop.toString())
                .setIvar9(rmsFallResult.fallDbRightBeforeStop.toString())
                .setIvar10(rmsFallResult.fallDbMax.toString())
                .setIvar11(rmsFallResult.fallDbMaxPlayerPosition.toString())
                .setFo(currentPlayData.getFo()))
    }

    /**
     * Sends the left/right channel balance figures from an RMSResult, using the same song identity
     * fields as reportRmsFall.
     */
    fun reportRmsResult(currentPlayData: KGTalleRel, rmsResult: PlayController.RMSResult) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.RMS_RESULT)
                .setIvar1(currentPlayData.getMixId().toString() + "")
                .setIvar2(currentPlayData.getTracePrefix() + "-" + currentPlayData.getTraceKey())
                .setIvar3(currentPlayData.getDisplayName())
                .setIvar4(rmsResult.meanAbsDbLeftSubRight.toString())
                .setIvar5(rmsResult.meanAbsDbLeftSubRightPerSecond.toString())
                .setIvar6(rmsResult.leftGTRightPercent.toString())
                .setIvar7(rmsResult.rightGTLeftPercent.toString())
                .setFo(currentPlayData.getFo()))
    }

    /**
     * Called only from checkSongLoudness. When the window is disabled, averageLoud is 0 and dataSb
     * is empty. Otherwise they carry the window average and the window values as text.
     */
    private fun reportSongLoudness(
        currentPlayData: KGTalleRel,
        ebur128Result: Float,
        averageLoud: Float,
        dataSb: String,
    ) {
        DebugLog.logDebugPair("KGPlayerManager", "traceSongLoudness ebur128Result:${ebur128Result} ")
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SONG_LOUDNESS)
                .setIvar1(currentPlayData.getMixId().toString() + "")
                .setIvar2(currentPlayData.getTracePrefix() + "-" + currentPlayData.getTraceKey())
                .setIvar3(currentPlayData.getDisplayName())
                .setIvar4(ebur128Result.toString())
                .setIvar5(averageLoud.toString())
                .setIvar6(dataSb)
                .setIvar7(currentPlayData.getLoudnessInfo().toString())
                .setFo(currentPlayData.getFo()))
    }

    /**
     * Returns the index of the value farthest from the mean, and ties keep the earliest index.
     * Example: for [-20, -21, -30] the mean is about -23.67 and the deviations are 3.67, 2.67 and
     * 6.33, so the result is 2. If every value is equal, no deviation exceeds 0 and the result is
     * 0.
     */
    private fun findMaxDeviationIndex(data: List<Float>): Int {
        val average = data.sum() / data.size
        var maxDeviation = 0f
        var maxIndex = 0

        data.forEachIndexed { i, value ->
            val deviation = abs(value - average)
            if (deviation > maxDeviation) {
                maxDeviation = deviation
                maxIndex = i
            }
        }

        return maxIndex
    }

    /**
     * 收集一个窗口的响度数据，剔除其中偏离平均值最大的一条；
     * 若其与平均值的差超过配置的阈值，则上报该条数据。
     */
    fun checkSongLoudness(currentPlayData: KGTalleRel, ebur128Result: Float) {
        val windowSize = PlayerQualityConfig.config.loudCount
        // A loudCount of zero or less turns the window off: every result is reported at once, with
        // no average and no data list.
        if (windowSize <= 0) {
            reportSongLoudness(currentPlayData, ebur128Result, 0f, "")
            return
        }
        // A song already in the window only has its value updated, so the map does not grow.
        loudnessWindow[currentPlayData] = ebur128Result
        if (loudnessWindow.size >= windowSize) {
            // datalist holds the values of the first windowSize entries in the map's iteration
            // order, so the division by windowSize below is exactly its mean.
            val datalist = loudnessWindow.toList().take(windowSize).map { it.second }
            val maxDeviationIndex = findMaxDeviationIndex(datalist)
            val averageData = (datalist.sum() / windowSize)
            val maxDeviationData = datalist[maxDeviationIndex]
            val interval = abs((datalist.sum() / windowSize) - datalist[maxDeviationIndex])
            // Checks that the position computed from maxDeviationIndex lies inside the map before
            // anything is read there.
            val canContinueDiscard =
                (loudnessWindow.size - windowSize + maxDeviationIndex) < loudnessWindow.size
            DebugLog.logDebugPair(
                "KGPlayerManager",
                "checkSongLoudness maxDeviationData:${maxDeviationData}, averageData:${averageData}, interval: $interval"
            )
            // Example: with windowSize 5 and values -14, -14, -14, -14, -24, the mean is -16 and
            // the outlier deviates by 8. With a loudInterval of 5 the -24 entry is reported
            // together with the mean -16.
            if (canContinueDiscard && (abs((datalist.sum() / windowSize) - datalist[maxDeviationIndex]) > PlayerQualityConfig.config
                    .loudInterval)
            ) {
                // Position size - windowSize + maxDeviationIndex. When the map holds exactly
                // windowSize entries, this is maxDeviationIndex itself, for example index 3 of 5.
                val recordTalleRel =
                    loudnessWindow.keyAt(loudnessWindow.size - windowSize + maxDeviationIndex)
                val recordData =
                    loudnessWindow.valueAt(loudnessWindow.size - windowSize + maxDeviationIndex)
                reportSongLoudness(recordTalleRel, recordData, averageData, datalist.toString())
            }
            // The outlier is removed whether or not it was reported. A full window of windowSize
            // entries therefore drops back to windowSize - 1, and the next new song triggers
            // another check.
            loudnessWindow.removeAt(loudnessWindow.size - windowSize + maxDeviationIndex)
        }

        // Size cap: once the map holds more than twice windowSize entries, the first windowSize
        // entries in iteration order are dropped. Example: windowSize 3 and size 7 leave 4
        // entries.
        if (loudnessWindow.size > windowSize * 2) {
            val iterator = loudnessWindow.entries.iterator()
            for (i in 0 until windowSize) {
                iterator.next()
                iterator.remove()
                DebugLog.logDebugPair("KGPlayerManager", "checkSongLoudness remove...")
            }
        }
    }

    /**
     * Empties the loudness window so that later checks start counting from zero entries.
     */
    fun clearLoudnessMap() {
        DebugLog.logDebugPair("KGPlayerManger", "clearLoudnessMap...")
        loudnessWindow.clear()
    }

    fun reportDecodeError(
        infoType: Int,
        data: ByteArray?,
        currentPlayData: KGTalleRel?,
        curPos: Long,
        coreDuration: Long,
    ) {
        // 解码异常信息上报，试听片段不上报
        if (currentPlayData != null && data != null) {
            // Nothing is reported while SongCutConfig is disabled. Null data or null play data
            // were already skipped by the enclosing check.
            if (!SongCutConfig.isEnabled) {
                return
            }
            if (currentPlayData.isListenPartPlayFlag()) {
                return
            }
            val config = SongCutConfig.config
            // infoType picks which struct parses the raw bytes. Any other value is ignored, and a
            // struct that fails to parse (null) is skipped too.
            when (infoType) {
                20000 -> {
                    val errorData = PlayController.DecodeErrCountStruct.fromBytes(data)
                    // Reports only when the decode error count reaches the configured errorCount.
                    if (errorData != null && errorData.count >= config.errorCount) {
                        EasyTraceReporter.reportDefault(
                            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DECODE_ERROR_COUNT)
                                .setIvar1(currentPlayData.getTraceKey().toString())
                                .setIvar2(errorData.count.toString())
                                .setIvar3(errorData.lastMs.toString())
                                .setIvar4(curPos.toString())
                                .setIvar5(coreDuration.toString())
                                .setIvar6(currentPlayData.getPlayInfo().toString())
                                .setScidAlbumid(currentPlayData.getMixId().toString())
                                .setSh(currentPlayData.getFileHash())
                                .setFo(currentPlayData.getFo())
                        )
                    }
                }

                20001 -> {
                    val eofPtsData = PlayController.DecodeEofPtsStruct.fromBytes(data)
                    // Reports when playback ended at or before eofPtsPercent percent of the
                    // duration. Example: duration 200000 with a percent of 90 gives a limit of
                    // 180000, so an eofPts of 150000 is reported.
                    if (eofPtsData != null && eofPtsData.eofPts <= (eofPtsData.duration * config.eofPtsPercent / 100)) {
                        EasyTraceReporter.reportDefault(
                            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SONG_CUT)
                                .setIvar1(currentPlayData.getTraceKey().toString())
                                .setIvar2(eofPtsData.eofPts.toString())
                                .setIvar3(eofPtsData.duration.toString())
                                .setIvar4(curPos.toString())
                                .setIvar5(coreDuration.toString())
                                .setIvar6(currentPlayData.getPlayInfo().toString())
                                .setIvar7(if (currentPlayData.isListenPartPlayFlag()) "1" else "0")
                                .setScidAlbumid(currentPlayData.getMixId().toString())
                                .setSh(currentPlayData.getFileHash())
                                .setFo(currentPlayData.getFo())
                        )
                    }
                }

                20002 -> {
                    val eofPosData = PlayController.ExtractEofPosAndFileSizeStruct.fromBytes(data)
                    // Applies the same eofPtsPercent limit to the extractor's end position
                    // measured against the file size, and adds cache info in ivar7.
                    if (eofPosData != null && eofPosData.eofPos <= (eofPosData.fileSize * config.eofPtsPercent / 100)) {
                        EasyTraceReporter.reportDefault(
                            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.EXTRACT_EOF_POS)
                                .setIvar1(currentPlayData.getTraceKey().toString())
                                .setIvar2(eofPosData.eofPos.toString())
                                .setIvar3(eofPosData.fileSize.toString())
                                .setIvar4(curPos.toString())
                                .setIvar5(coreDuration.toString())
                                .setIvar6(currentPlayData.getPlayInfo().toString())
                                .setIvar7(currentPlayData.getCacheInfo().toString())
                                .setScidAlbumid(currentPlayData.getMixId().toString())
                                .setSh(currentPlayData.getFileHash())
                                .setFo(currentPlayData.getFo())
                        )
                    }
                }
            }
        }
    }

    fun reportMuteVolume(currVolume: Int, maxVolume: Int, checkAvgDb: Double, miniDB: Double) {
        // ivar1 is the volume ratio as a float, for example 3 / 15 = 0.2. Because the division is
        // done in floating point, a maxVolume of 0 gives Infinity or NaN instead of throwing.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1("sysMuteVolume")
                .setSvar2(currVolume.toString() + "")
                .setAbsSvar3(maxVolume.toString() + "")
                .setIvar1((currVolume * 1f / maxVolume).toString() + "")
                .setIvar2(checkAvgDb.toString() + "")
                .setIvar3(miniDB.toString() + "")
                .setIvar4(Build.BRAND)
                .setIvar5(Build.MODEL)
        )
    }

    /** System music volume found at 0 or below while a song is prepared (the player's own check). */
    fun reportMuteVolume(currVolume: Int, currentPlayData: KGTalleRel) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1("sysMuteVolume")
                .setSvar2(currVolume.toString() + "")
                .setScidAlbumid(currentPlayData.getMixId().toString())
                .setSn(currentPlayData.getDisplayName())
                .setFo(currentPlayData.getFo())
        )
    }

    /** A named event on the player's play path (PLAY_INFO trace): the event in svar1, its values after it. */
    fun report(event: String, value1: String, value2: String, value3: String) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1(event)
                .setSvar2(value1)
                .setIvar1(value2)
                .setIvar2(value3)
        )
    }

    fun reportConnectInfo(connectInfo: String) {
        // The four DSD settings are read from DefaultPrefs when the report is built, and the
        // booleans are sent as "1" or "0".
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DSD_CONNECT)
                .setIvar1(DefaultPrefs.getInstance().getDsdOutputMode().toString() + "")
                .setIvar2(DefaultPrefs.getInstance().getDsdSampleRate().toString() + "")
                .setIvar3(if (DefaultPrefs.getInstance().isDsdOutputMaxVolume()) "1" else "0")
                .setIvar4(if (DefaultPrefs.getInstance().isDsdKeepAlive()) "1" else "0")
                .setIvar5(connectInfo)
        )
    }

    fun reportContent(content: String) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.CONTENT).setIvar1(content)
        )
    }

    fun reportVolumeGain(volumeGain: String, hash: String?) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.VOLUME_GAIN)
                .setSvar1(volumeGain)
                .setSvar2(hash)
        )
    }

    fun reportQueueError(
        functionName: String,
        fileSize: Int,
        targetQueueSize: Int,
        dbSize: Int,
    ) {
        // ivar1 is "fail" when fileSize is below targetQueueSize, for example 40 against 50, and
        // "ok" otherwise, including when they are equal.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1("QueueError")
                .setIvar1(if (fileSize < targetQueueSize) "fail" else "ok")
                .setIvar2(functionName)
                .setIvar3(fileSize.toString())
                .setIvar4(targetQueueSize.toString())
                .setIvar5("${dbSize}")
        )
    }

    fun reportQueueSize(size: Int, queueInfo: String) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.QUEUE_SIZE)
                .setSvar1("queueSize2")
                .setIvar1("$size")
                .setIvar2(queueInfo)
        )
    }


    /**
     * Returns 0 when no retry is pending or when a reportRetrySuccess call has cleared it.
     */
    fun getLastRetryMixId() = lastRetryMixId


    fun reportPause(pauseFrom: Int) {
        // The debug line is built only when some logging is enabled. The trace is sent either way,
        // with the foreground state in ivar2.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayTraceTask", "pauseFrom:$pauseFrom")
        }
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PAUSE)
                .setSvar1("pause")
                .setIvar1(pauseFrom.toString() + "")
                .setIvar2(if (KGSystemUtil.isAppOnForegroundDeFaultFalse()) "1" else "0")
        )
    }

    fun reportAutoStartOrigin(hasPlayed: Boolean) {
        // Reports only when the autoStartOrigin switch allows it. This task is built from a trace
        // code, not from a context and key.
        if (!PlayConfigUtil.isSafeAllowed("autoStartOrigin")) {
            return
        }
        val stringOrigin =
            AutoStartOriginTracer.getInstance().getOriginComponent()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AutoStartOrigin", " reportStartOriginForNotify=${stringOrigin}")
        }
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(EasyTraceCodes.AUTO_START_ORIGIN)
                .setSvar1(stringOrigin)
        )
    }

    fun reportQueueFileInfo(from: String, isSupportRun: Int) {
        // absSvar3 is the byte length of the MusicQueue file under the app data directory.
        // File.length returns 0 when that file does not exist.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.QUEUE_FILE)
                .setSvar1(from)
                .setIvar1(isSupportRun.toString())
                .setSvar2(PlaybackServiceUtil.getQueueSize().toString())
                .setAbsSvar3(
                    File(
                        AppState.getContext().applicationInfo.dataDir + "/files/MusicQueue"
                    ).length().toString()
                )
        )
    }

    fun reportSongCut(pts: Long, duration: Long, hint: String?) {
        val config = PlayConfigUtil
        // The notSongCut switch gates both the file deletion and the report.
        if (!config.isSafeAllowed("notSongCut")) {
            return
        }
        val mediaTag = KGPlayerManager.getInstance().getCurrentMediaTag()
        val currentPlayData = KGPlayerManager.getInstance().getCurrentMedia()
        var deleteResult = false
        // 播放位置明显短于总时长时删除对应的文件
        if (pts > 0 && duration > 0
            && currentPlayData != null && !currentPlayData.isListenPartPlayFlag()
            && (pts * 100) < duration * config.getPlayQueueRetain()
            && FileUtil.isFileExist(mediaTag)
        ) {
            deleteResult = FileUtil.deleteFile(File(mediaTag), 102)
            PlayerLogger.logPlayerEvent("jamesPxy", "abnormalSongSutInfo deleteFile $mediaTag  result:$deleteResult")
        }
        // The report is sent whether or not a file was deleted, and ivar6 records the deletion
        // result.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SONG_CUT)
                .setSvar1("songsCut")
                .setIvar1(pts.toString())
                .setIvar2(duration.toString())
                .setIvar3(hint)
                .setIvar4(KGPlayerManager.getInstance().getPlayerInfo())
                .setIvar5(mediaTag)
                .setIvar6(deleteResult.toString())
        )
    }

    fun reportRetrySuccess(
        mixId: Long,
        displayName: String?,
        fileHash: String?,
        fo: String,
        quality: Int,
    ) {
        // Only a success for the pending retry is reported. Example: reportRetryStart(42) followed
        // by reportRetrySuccess(42) reports. A second reportRetrySuccess(42) does not, because the
        // first call cleared the id.
        if (mixId > 0 && mixId == lastRetryMixId) {
            EasyTraceReporter.reportDefault(
                FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_RETRY)
                    .setSvar1("retrySuccess")
                    .setSvar2(quality.toString())
                    .setScidAlbumid(mixId.toString())
                    .setSn(displayName)
                    .setSh(fileHash)
                    .setFo(fo)
            )
        }
        lastRetryMixId = 0;
    }

    fun reportQueueException(isFromSave: Boolean, functionName: String, content: String) {
        // Limit for the reported content: 150 characters on gray channels, 80 otherwise. The
        // logger line above still receives the full text.
        val max = if (SystemUtils.isGrayChannel()) 150 else 80
        PlayerLogger.logPlayerEvent("musicQueue", "sendQueueException ${isFromSave}-${functionName}: ${content}")
        // Empty or short content passes through unchanged. A 200-character content on a non-gray
        // channel is cut to its first 80 characters.
        val innerContent = if (TextUtils.isEmpty(content) || content.length <= max) {
            content
        } else {
            content.substring(0, max)
        }
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1("QueueError")
                .setIvar1(if (isFromSave) "1" else "0")
                .setIvar2(functionName)
                .setIvar3(innerContent)
                .setIvar4(PlaybackServiceUtil.getQueueIndex().toString())
                .setIvar5(
                    PlaybackServiceUtil.getQueueSize().toString()
                )
                .setIvar6(
                    PlaybackServiceUtil.getQueueState().toString()
                )
        )
    }

    fun reportRetryStart(
        mixId: Long,
        displayName: String?,
        fileHash: String?,
        fo: String?,
        quality: Int,
        reduceResult: String?,
    ) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_RETRY)
                .setSvar1("retryStart")
                .setSvar2(quality.toString())
                .setSvar2(quality.toString())
                .setAbsSvar3(reduceResult)
                .setScidAlbumid(mixId.toString())
                .setSn(displayName)
                .setSh(fileHash)
                .setFo(fo)
        )
        // The id is stored after reporting so a later reportRetrySuccess can be matched against
        // it. An id of 0 or below is stored but can never match.
        lastRetryMixId = mixId
    }

    fun reportAutoPlay(
        interval: Long,
        isFromResumePlay: Boolean,
        name: String?,
        playFrom: Int,
        isAutoPlay: Boolean,
        newEhc: Int,
    ) {
        // A resumed play is always reported. Otherwise a non-auto play, or any play on a gray
        // channel, is reported only when interval is at most 6000 and newEhc is not 43. An auto
        // play on a non-gray channel is never reported.
        if (isFromResumePlay) {
            PlayerLogger.logSimple(
                "traceAutoPlay",
                "fromResumePlay interval:${interval}, from：${playFrom}"
            )
        } else if (!isAutoPlay || SystemUtils.isGrayChannel()) {
            // Example: isAutoPlay false, interval 5000 and newEhc 10 lead to a report. The same
            // call with an interval of 7000 returns without reporting.
            if (interval <= 6000L && (newEhc != 43)) {
                PlayerLogger.logSimple("traceAutoPlay", "NotResumePlay interval:${interval}, from：${playFrom}")
            } else {
                PlayerLogger.logSimple(
                    "traceAutoPlay",
                    "return interval:${interval}, from：${playFrom}, newEhc:$newEhc"
                )
                return
            }
        } else {
            return
        }
        // Because only resumed plays get here with isFromResumePlay true, ivar2 tells the two
        // reporting paths apart. svar1 is the wired headset state and absSvar3 the headset
        // auto-play setting.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.AUTO_PLAY)
                .setIvar1(interval.toString())
                .setIvar2(if (isFromResumePlay) "1" else "0")
                .setIvar3(name)
                .setIvar4(if (KGSystemUtil.isAppOnForegroundDeFaultFalse()) "1" else "0")
                .setIvar5(if (isAutoPlay) "1" else "0")
                .setIvar6(newEhc.toString())
                .setFo(playFrom.toString())
                .setSvar1(if (DeviceInfoUtils.isWiredHeadsetOn3(AppState.getContext())) "1" else "0")
                .setAbsSvar3(
                    if (DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed()) "1" else "0"
                )
        )

    }

    fun reportStartup(volumePercent: Int) {
        // Any exception while reading volume state or sending goes to DebugLog.reportException, so
        // startup continues.
        try {
            EasyTraceReporter.reportDefault(
                FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_VOLUME)
                    .setFt("启动")
                    .setAbsSvar5(volumePercent.toString() + "")
                    .setIvar2(KGPlayerManager.getInstance().getVolumeState().toString() + "")
                    .setSpt("" + SystemUtils.getSystemVolume(AppState.getContext()))
            );
        } catch (e: Exception) {
            DebugLog.reportException(e);
        }
    }

    fun reportMggFail(hint: String, mixId: String?, mggHash: String?, keyExist: Boolean) {
        PlayerLogger.logPlayerEvent("traceMggFail", "${hint}: ${mixId}, ${mggHash}, ${keyExist}")
        // The same values are logged first, and the event is then reported with keyExist sent as
        // "1" or "0".
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1("mggError")
                .setIvar1(hint)
                .setIvar2(mixId)
                .setIvar3(mggHash)
                .setIvar4(if (keyExist) "1" else "0")
        )
    }

    fun reportNoHashMixId(
        mixId: Long,
        displayName: String?,
        fileHash: String?,
        fo: String?,
        quality: Int,
        errorCode: Int,
    ) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_RETRY)
                .setSvar1("noHashMixId")
                .setSvar2(quality.toString())
                .setAbsSvar3(errorCode.toString())
                .setScidAlbumid(mixId.toString())
                .setSn(displayName)
                .setSh(fileHash)
                .setFo(fo)
        )
        // Stores the id just as reportRetryStart does, so a later reportRetrySuccess for this
        // mixId is reported.
        lastRetryMixId = mixId
    }


    fun reportQueueFileSize(from: String) {
        // Same as reportQueueFileInfo without the isSupportRun value.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.QUEUE_FILE)
                .setSvar1(from)
                .setSvar2(PlaybackServiceUtil.getQueueSize().toString())
                .setAbsSvar3(
                    File(
                        AppState.getContext().applicationInfo.dataDir + "/files/MusicQueue"
                    ).length().toString()
                )
        )
    }


    /** The third-party source of the song no longer holds it; the play error code goes in ivar3. */
    fun traceThirdNotExist(mixId: Long, hash: String?, songName: String?, singerName: String?, albumId: Long, errorCode: Int) {
        // Kotlin string templates print null as "null", so a mixId of 7 with no hash gives ivar1
        // "7-null".
        tracePlayInfo("thirdNotExist", "$mixId-$hash", "$songName-$singerName-$albumId", errorCode.toString())
    }

    /** Authorization failed and a lower quality was tried ("1") or none was left ("0"). */
    fun traceQualityDegrade(mixId: Long, hash: String?, songName: String?, singerName: String?, albumId: Long, triggered: String) {
        tracePlayInfo("qualityDegrade", "$mixId-$hash", "$songName-$singerName-$albumId", triggered)
    }

    fun tracePlayInfo(svar1: String, ivar1: String?, ivar2: String?, ivar3: String?) {
        PlayerLogger.logPlayerEvent("tracePlayInfo", "${svar1}: ${ivar1}, ${ivar2}, ${ivar3}")
        // The event name itself is used as the config switch, so thirdNotExist and qualityDegrade
        // can each be turned off on their own. The log line above is written even when reporting
        // is off.
        if (!PlayConfigUtil.isSafeAllowed(svar1)) {
            return
        }
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_INFO)
                .setSvar1(svar1)
                .setIvar1(ivar1)
                .setIvar2(ivar2)
                .setIvar3(ivar3)
        )
    }


    fun reportPlayStart(volumePercent: Int, currentPlayData: KGTalleRel) {
        // Captures the volume percent, the player's volume state, the system volume and the
        // current position. svar1 picks one of two labels from isAutoPlay.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_VOLUME)
                .setFt("开始播放")
                .setAbsSvar5(volumePercent.toString() + "")
                .setIvar2(KGPlayerManager.getInstance().getVolumeState().toString() + "")
                .setSpt("" + SystemUtils.getSystemVolume(AppState.getContext()))
                .setScidAlbumid(currentPlayData.getMixId().toString())
                .setSn(currentPlayData.getDisplayName())
                .setFo(currentPlayData.getFo())
                .setPt(KGPlayerManager.getInstance().getCurrentPosition().toString())
                .setSvar1(if (KGPlayerManager.getInstance().isAutoPlay()) "自动播放" else "手动播放")
        );
    }

    fun reportPlayEntry(isReplay: Boolean, newEhc: Int, playTime: Int) {
        // Maps the entry code to the label sent in fo. 136 and 124 give the same label, and any
        // code not listed gives an empty string. The inner when is reached only for codes other
        // than 136 and 120.
        val fo = when (newEhc) {
            136 -> {
                "通知栏"
            }

            120 -> {
                "播放页"
            }

            else -> {
                when (newEhc) {
                    124 -> {
                        "通知栏"
                    }

                    130 -> {
                        "锁屏页"
                    }

                    132 -> {
                        "线控"
                    }

                    else -> {
                        ""
                    }
                }
            }
        }
        // svar2 picks the replay label when isReplay is true and the previous-track label
        // otherwise.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_PREVIOUS)
                .setSvar1(playTime.toString())
                .setSvar2(if (isReplay) "重播" else "上一首")
                .setAbsSvar3(newEhc.toString())
                .setFo(fo)
        );
    }


    fun reportQueueFileList(from: String) {
        // Same queue figures as reportQueueFileSize, plus the byte length of a file under
        // recent_queue_list in svar4. As with MusicQueue, a missing file reports 0.
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.QUEUE_FILE)
                .setSvar1(from)
                .setSvar2(PlaybackServiceUtil.getQueueSize().toString())
                .setAbsSvar3(
                    File(
                        AppState.getContext().applicationInfo.dataDir + "/files/MusicQueue"
                    ).length().toString()
                )
                .setSvar4(
                    File(
                        AppState.getContext().applicationInfo.dataDir
                                + "/files/recent_queue_list/31969664"
                    ).length().toString()
                )
        )
    }

    /**
     * 上报 SCHEDULE_CRASH 消息中的崩溃信息。
     */
    private fun reportScheduleCrash(msg: Message) {
        // Logs the raw message before its text is extracted, so the original message is recorded
        // even if extraction fails.
        Logger2.error("reportRemoteServiceException", "CHQHook handleMessage SCHEDULE_CRASH start: $msg")
        // Android 12L 及以上，崩溃信息可能放在 SomeArgs 的 arg1 中
        var crashMessage = if (msg.obj is String) msg.obj as String else ""
        // The reflective lookup runs only when obj did not give a non-empty String and the SDK is
        // S_V2 or higher.
        if (TextUtils.isEmpty(crashMessage) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            try {
                // Any failure, such as a missing class, a hidden field, or an arg1 that is null or
                // not a String, lands in the catch below. crashMessage then stays empty.
                val someArgsClass = Class.forName("com.android.internal.os.SomeArgs")
                if (someArgsClass.isInstance(msg.obj)) {
                    val arg1Field = someArgsClass.getDeclaredField("arg1")
                    arg1Field.isAccessible = true
                    crashMessage = arg1Field.get(msg.obj) as String
                    Logger2.error(
                        "reportRemoteServiceException",
                        "CHQHook Extracted crash message: $crashMessage")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // svar2 carries the message's arg1 integer next to the extracted text.
        val crashTask = FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SCHEDULE_CRASH)
            .setSvar1(crashMessage)
            .setSvar2(msg.arg1.toString() + "")
        EasyTraceReporter.reportDefault(crashTask);
    }

    fun reportForegroundServiceError(msg: Message) {
        // The SCHEDULE_CRASH trace is sent first, every time, before the filters below.
        reportScheduleCrash(msg)
        val msgStr = msg.toString()
        // Only non-debug builds with a non-empty message text send the second trace. Messages
        // containing "Bad notification", matched case-sensitively, are dropped.
        if (!DebugConfig.isDebug() && !StringUtils2.isEmpty(msgStr)) {
            if (msgStr.contains("Bad notification", false)) {
                return
            }
            // ivar2 is the message text with the long startForegroundService sentence shortened to
            // "Fore:". ivar1 and ivar3 hold the foreground and playing states as "1" or "0".
            EasyTraceReporter.reportDefault(
                FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.FOREGROUND_SERVICE_ERROR)
                    .setIvar1(if (KGSystemUtil.isAppOnForegroundDeFaultFalse()) "1" else "0")
                    .setIvar2(
                        msgStr.replace(
                            "Context.startForegroundService() did not then call Service.startForeground()",
                            "Fore:",
                            false
                        )
                    )
                    .setIvar3(if (PlaybackServiceUtil.isPlayingNow()) "1" else "0")
            )
        }
    }
}
