/*
 * Resamples PCM audio from several mixer tracks into one shared target format and buffers it per
 * track, then feeds it from a background thread to a pluggable consumer. Producer threads call
 * write, which either copies matching-format bytes straight into the track's ring buffer or
 * converts them with a native resampler first. A single high-priority reader thread polls every
 * track's ring buffer, previews data, hands it to the consumer and commits only what was accepted.
 * Track lifecycle (create, remove, clear, reset) is signalled through volatile flags on per-track
 * records, which the reader thread acts on during its next pass. When SwordSwitches.switches5 is
 * non-null and the proxy reports isSupported, each method returns the proxy result instead of
 * running its body.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.resampler;

import static android.media.AudioTrack.WRITE_BLOCKING;
import static android.media.AudioTrack.WRITE_NON_BLOCKING;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack.TrackInfo;
import com.zaltatro.common.player.kugouplayer.mixlayer.buffer.CircularBuffer;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 重采样处理器，负责管理环形缓冲区和重采样
 */
public class ResampleProcessor {

    private static final String TAG = "ResampleProcessor";
    /**
     * Fallback ring-buffer capacity in bytes, used when the size computed from the source format
     * comes out zero or negative.
     */
    private static final int CIRCULAR_BUFFER_SIZE = 307200;          // 环形缓冲区默认大小
    /**
     * Capacity of the single direct buffer the reader thread reuses for every track, so one
     * preview moves at most 32768 bytes per track per pass.
     */
    private static final int SHARED_READ_BUFFER_SIZE = 32768;        // 共享读取缓冲区大小
    /**
     * Capacity of each track's resampler output scratch buffer; write also caps the output it
     * produces per call to this many bytes.
     */
    private static final int OUTPUT_BUFFER_SIZE = 61440;             // 输出缓冲区大小

    /**
     * Fraction of one second of source audio used to size a ring buffer; if one second of source
     * is 176400 bytes, (int)(176400 * 0.8) = 141120 source bytes are budgeted.
     */
    private static final float BUFFER_RATIO = 0.8F;
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    private volatile static ResampleProcessor sInstance;

    // 核心组件
    private final ConcurrentHashMap<MixAudioTrack, TrackData> trackDataMap = new ConcurrentHashMap<>();

    // 共享读取缓冲区
    private ByteBuffer sharedReadBuffer;

    // 线程
    private Thread readThread;
    /**
     * Loop condition of readLoop and the guard that start and stop check before acting.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    // 重采样后数据去处
    private final AtomicReference<IResampledConsumer> resampledConsumer = new AtomicReference<>();
    // 性能统计
    private final AtomicLong totalInputBytes = new AtomicLong(0);
    private final AtomicLong totalOutputBytes = new AtomicLong(0);
    /**
     * Summed milliseconds spent in convert and the number of successful conversions, giving the
     * average in getPerformanceStats.
     */
    private final AtomicLong totalResampleTime = new AtomicLong(0);
    private final AtomicInteger resampleCount = new AtomicInteger(0);


    /**
     * Builds a field-by-field copy so a stored TrackInfo is not affected by later changes to the
     * caller's object; null in gives null out.
     */
    private static TrackInfo copyTrackInfo(TrackInfo trackInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(trackInfo, null, 446998721847850L);
            if (proxy1Arg.isSupported) {
                return (TrackInfo) proxy1Arg.result;
            }
        }
        if (trackInfo == null) return null;

        TrackInfo copy = new TrackInfo();
        copy.sampleRateInHz = trackInfo.sampleRateInHz;
        copy.channelConfig = trackInfo.channelConfig;
        copy.audioFormat = trackInfo.audioFormat;
        copy.streamType = trackInfo.streamType;
        copy.bufferSizeInBytes = trackInfo.bufferSizeInBytes;
        copy.mode = trackInfo.mode;
        return copy;
    }

    /**
     * The unlocked check skips the lock once running; the second check under the lock on this
     * keeps two callers from starting two threads, and stop synchronizes on the same monitor.
     */
    private void ensureReadThreadStarted() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446960067141673L).isSupported) {
            return;
        }
        if (!isRunning.get()) {
            synchronized (this) {
                // 双重检查锁定
                if (!isRunning.get()) {
                    startReadThread();
                }
            }
        }
    }

    /**
     * 当线程无法及时停止时的回退资源清理
     */
    private void fallbackReleaseResources() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446977247010861L).isSupported) {
            return;
        }
        // Tracks are only flagged, not released, because the reader thread that failed to stop may
        // still be using their buffers and resampler; the map and shared buffer references are
        // then dropped.
        for (TrackData trackData : trackDataMap.values()) {
            // 标记需要清理，但不等待
            trackData.isActive = false;
        }
        trackDataMap.clear();
        sharedReadBuffer = null;
        DebugLog.logWarning(TAG, "Resources cleared without full release due to thread timeout");
    }

    /**
     * Lazily creates the singleton with double-checked locking; after release sets sInstance to
     * null, the next call builds and registers a fresh instance.
     */
    public static ResampleProcessor getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 446938592304684L);
            if (proxy0Arg.isSupported) {
                return (ResampleProcessor) proxy0Arg.result;
            }
        }
        if (sInstance == null) {
            synchronized (ResampleProcessor.class) {
                if (sInstance == null) {
                    sInstance = new ResampleProcessor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Subscribes to track events: a flush requests a buffer clear through the isClear flag, and a
     * play cancels a clear request the reader thread has not applied yet.
     */
    private ResampleProcessor() {
        CallTrackManager.getInstance().addTrackCallBack(new CallTrackManager.ITrackCallBack() {
            @Override
            public void onFlush(MixAudioTrack mixAudioTrack) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixAudioTrack, this, 446921412435496L).isSupported) {
                    return;
                }
                ResampleProcessor.this.clear(mixAudioTrack, "onFlush");
            }

            @Override
            public void onStop(MixAudioTrack mixAudioTrack) {
                if (SwordSwitches.switches5 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(mixAudioTrack, this, 446930002370090L).isSupported;
                }
            }

            @Override
            public void onPause(MixAudioTrack mixAudioTrack) {
                if (SwordSwitches.switches5 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(mixAudioTrack, this, 446925707402793L).isSupported;
                }
            }

            @Override
            public void onPlay(MixAudioTrack mixAudioTrack) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixAudioTrack, this, 446934297337387L).isSupported) {
                    return;
                }
                // If play arrives after flush but before the reader's next pass, the pending clear
                // is cancelled and the buffered audio is kept.
                ResampleProcessor.this.resetClearFlag(mixAudioTrack);
            }
        });
    }

    /**
     * 读取循环
     */
    private void readLoop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446968657076267L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "Read loop started");

        // At most eight active tracks are gathered per pass, in map iteration order; further
        // active tracks wait for a later pass in which they fall within the first eight.
        final int EXPECTED_TRACK_COUNT = 8;
        final TrackData[] activeTracksCache = new TrackData[EXPECTED_TRACK_COUNT];
        final List<TrackData> inactiveTrackCache = new ArrayList<>();
        final List<MixAudioTrack> removedTracks = new ArrayList<>();
        while (isRunning.get()) {
            // 获取当前活跃的Track列表
            List<TrackData> currentTracks = new ArrayList<>(trackDataMap.values());
            inactiveTrackCache.clear();
            // 过滤出真正活跃的Track
            int activeCount = 0;
            for (TrackData track : currentTracks) {
                if (track.isActive) {
                    // The clear requested by clear or onFlush is carried out here on the reader
                    // thread, and the track is skipped for this pass.
                    if (track.isClear) {
                        track.buffer.clear();
                        track.isClear = false;
                    } else {
                        if (activeCount < EXPECTED_TRACK_COUNT) {
                            activeTracksCache[activeCount++] = track;
                        }
                    }
                } else {
                    inactiveTrackCache.add(track);
                }
            }
            removedTracks.clear();
            // Inactive tracks are released first and then removed from the map in a separate loop,
            // after the snapshot has been fully scanned.
            for (TrackData trackData : inactiveTrackCache) {
                trackData.release();
                removedTracks.add(trackData.mixAudioTrack);
                if (DebugLog.getReportLogEnabled()) {
                    MixLayerLogger.d(TAG, "Released inactive track resources: " + trackData.mixAudioTrack);
                }
            }

            for (MixAudioTrack track : removedTracks) {
                trackDataMap.remove(track);
            }

            // With nothing active the loop sleeps 10 ms; an interrupt from stop ends the loop.
            if (activeCount == 0) {
                // 没有活跃Track，让出CPU
                try {
                    //noinspection BusyWait
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }

            // 获取当前的消费者
            IResampledConsumer currentConsumer = resampledConsumer.get();
            // 处理每个Track
            boolean hasProcessedData = false;
            for (int i = 0; i < activeCount; i++) {
                TrackData trackData = activeTracksCache[i];
                // Rechecked because onMixTrackRemove may have cleared isActive since the snapshot
                // was taken.
                if (!trackData.isActive) continue;

                // 预读数据，写入成功后再提交
                sharedReadBuffer.clear();
                // previewRead copies without consuming; only the byte count later passed to
                // commitRead is removed. Example: 4096 bytes previewed, consumer accepts 1024,
                // commit 1024, and 3072 stay buffered for the next pass.
                int bytesRead = trackData.buffer.previewRead(sharedReadBuffer);

                if (bytesRead > 0) {
                    hasProcessedData = true;
                    sharedReadBuffer.flip();

                    int withWriteSuccessData = 0;
                    // 非阻塞写入AudioTrack
                    if (currentConsumer != null && CallTrackManager.getInstance().isPlaying()) {
                        withWriteSuccessData = currentConsumer.write(trackData.mixAudioTrack, sharedReadBuffer, sharedReadBuffer.remaining(), WRITE_NON_BLOCKING, "");
                    }

                    // 处理写入结果
                    if (withWriteSuccessData > 0) {
                        // 成功写入，提交这次读取
                        trackData.buffer.commitRead(withWriteSuccessData);

                    } else if (withWriteSuccessData < 0) {
                        // 发生错误，不提交这次读取
                        DebugLog.logErrorPair(TAG, "Write to AudioTrack failed: " + withWriteSuccessData);
                    }
                } else {
                    //缓存区空了，需要喂数据
                    if (trackData.buffer.size() == 0
                            && trackData.lastTargetInfo != null
                    ) {
                        // Underruns are counted only for tracks whose lastTargetInfo is set, which
                        // write does only on the resampling path, so same-format tracks never add
                        // to this count.
                        trackData.underrunCount++;
                        long currentTime = SystemClock.elapsedRealtime();
                        // The warning is rate-limited to at most one per second per track, while
                        // the counter still grows on every empty pass.
                        if (currentTime - trackData.lastUnderrunTime > 1000) {
                            trackData.lastUnderrunTime = currentTime;
                            DebugLog.logWarning(TAG, "Buffer underrun for track: " + trackData.mixAudioTrack.getLogTrackInfo()
                                    + " underCount:" + trackData.underrunCount);
                        }
                    }
                }
            }

            // 如果没有处理任何数据，适当休眠
            if (!hasProcessedData) {
                // Sleeps 100 ms when no track had data and 50 ms otherwise; an interrupt in either
                // sleep ends the loop.
                try {
                    //noinspection BusyWait
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                try {
                    //noinspection BusyWait
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        // On exit only tracks already marked inactive are released here; active ones are left for
        // stop to release.
        for (TrackData trackData : trackDataMap.values()) {
            if (!trackData.isActive) {
                trackData.release();
            }
        }
        DebugLog.logDebugPair(TAG, "Read loop stopped");
    }

    /**
     * 启动读取线程
     */
    private void startReadThread() {
        // Reached from ensureReadThreadStarted while holding the lock on this.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446964362108970L).isSupported) {
            return;
        }
        if (isRunning.get()) return;

        // 创建共享读取缓冲区
        sharedReadBuffer = ByteBuffer.allocateDirect(SHARED_READ_BUFFER_SIZE);
        sharedReadBuffer.order(ByteOrder.nativeOrder());

        isRunning.set(true);

        readThread = new Thread(this::readLoop, "ResampleProcessor-Reader");
        // Highest thread priority for the loop that feeds the consumer, whose pauses between
        // passes are 10 to 100 ms.
        readThread.setPriority(Thread.MAX_PRIORITY);
        readThread.start();
        DebugLog.logDebugPair(TAG, "Read thread started");
    }

    /**
     * Returns at once without waiting for the reader; a null or unknown track is ignored, and the
     * actual buffer clear happens on the reader's next pass unless resetClearFlag runs first.
     */
    public void clear(MixAudioTrack track, String from) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(track, from, this, 446985836945455L).isSupported) {
            return;
        }
        if (track == null) return;
        // 快速清理，不等待读取线程
        TrackData trackData = trackDataMap.get(track);
        if (trackData != null) {
            trackData.isClear = true;
            MixLayerLogger.d(TAG, "Cleared buffer for track: " + track.getLogTrackInfo() + " from:" + from);
        }
    }

    /**
     * 获取指定类型轨道（主唱或非主唱）的缓冲占用率
     */
    public float fetchBufferRate(boolean isMainPlayer) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Boolean.valueOf(isMainPlayer), this, 447011606749741L);
            if (proxy1Arg.isSupported) {
                return ((Float) proxy1Arg.result).floatValue();
            }
        }
        // Returns size over capacity for the last entry, in iteration order, whose
        // isMainTrackPlayer equals the argument, or 0 if none match; 61440 buffered in a
        // 245760-byte buffer gives 0.25.
        float bufferRate = 0;
        for (Map.Entry<MixAudioTrack, TrackData> entry : trackDataMap.entrySet()) {

            if (isMainPlayer == entry.getKey().isMainTrackPlayer) {
                TrackData trackData = entry.getValue();
                bufferRate = (float) trackData.buffer.size() / trackData.buffer.capacity();
                DebugLog.logInfoWithStack(TAG, "fetchBufferRate:" + entry.getKey().getLogTrackInfo() + " bufferRate:" + bufferRate);
            }
        }
        return bufferRate;
    }

    public String getDebugInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 447003016815147L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Each track is appended inside its own try block so one failing entry is logged and the
        // rest of the report is still built.
        StringBuilder sb = new StringBuilder();
        sb.append("ResampleProcessor: running=").append(isRunning.get());
        sb.append(", tracks=").append(trackDataMap.size());

        for (Map.Entry<MixAudioTrack, TrackData> entry : trackDataMap.entrySet()) {
            try {
                TrackData trackData = entry.getValue();
                sb.append("\n  Track ").append(entry.getKey().getLogTrackInfo());
                sb.append("\n ").append(": active=").append(trackData.isActive);
                sb.append(" trackData.outputBuffer:").append(trackData.outputBuffer.remaining());
                sb.append(" bufferAvailable:").append(trackData.buffer.available());
                sb.append(", buffered=").append(trackData.buffer.size()).append("/").append(trackData.buffer.capacity());
                sb.append(", underruns=").append(trackData.underrunCount);
            } catch (Throwable throwable) {
                MixLayerLogger.e(TAG, Log.getStackTraceString(throwable));
            }
        }

        return sb.toString();
    }


    public PerformanceStats getPerformanceStats() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 447015901717038L);
            if (proxy0Arg.isSupported) {
                return (PerformanceStats) proxy0Arg.result;
            }
        }
        // The average is total resample time over conversion count, so 120 ms over 40 conversions
        // gives 3.0, and no conversions gives 0 instead of dividing by zero.
        PerformanceStats stats = new PerformanceStats();
        stats.totalInputBytes = totalInputBytes.get();
        stats.totalOutputBytes = totalOutputBytes.get();
        stats.resampleCount = resampleCount.get();
        stats.averageResampleTimeMs = resampleCount.get() > 0
                ? (float) totalResampleTime.get() / resampleCount.get()
                : 0;

        // One TrackStats snapshot per map entry, read without locking while writers may still be
        // updating the counters.
        for (Map.Entry<MixAudioTrack, TrackData> entry : trackDataMap.entrySet()) {
            TrackData trackData = entry.getValue();
            TrackStats trackStats = new TrackStats();
            trackStats.track = entry.getKey();
            trackStats.inputBytes = trackData.inputBytesProcessed;
            trackStats.outputBytes = trackData.outputBytesProduced;
            trackStats.bufferUsage = (float) trackData.buffer.size() / trackData.buffer.capacity();
            trackStats.underrunCount = trackData.underrunCount;

            stats.trackStats.add(trackStats);
        }

        return stats;
    }

    /**
     * 主唱是否有数据
     */
    public boolean mainTrackWillWrite() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 447007311782444L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // The first main-track entry found decides the answer: true while that track is not
        // complete or its ring buffer still holds data; with no main track the result is false.
        for (Map.Entry<MixAudioTrack, TrackData> entry : trackDataMap.entrySet()) {
            MixAudioTrack track = entry.getKey();
            if (track.isMainTrackPlayer) {
                TrackData trackData = entry.getValue();
                float bufferUsage = (float) trackData.buffer.size() / trackData.buffer.capacity();
                return !track.isComplete() || bufferUsage > 0;
            }
        }
        return false;
    }

    public void onMixTrackCreate(MixAudioTrack mixAudioTrack) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixAudioTrack, this, 446942887271981L).isSupported) {
            return;
        }
        // A null track or one without TrackInfo is rejected because TrackData copies and sizes
        // from that info.
        if (mixAudioTrack == null || mixAudioTrack.getTrackInfo() == null) {
            DebugLog.logErrorPair(TAG, "onMixTrackCreate: invalid parameters");
            return;
        }

        TrackInfo targetInfo = CallTrackManager.getInstance().targetTrackInfo;
        // The ring buffer is sized for the target format current at creation; write resizes it
        // later if the target changes.
        TrackData trackData = new TrackData(mixAudioTrack, mixAudioTrack.getTrackInfo(), targetInfo);
        // put replaces any record already held for the same track, and the old one is released so
        // its native resampler is freed.
        TrackData oldData = trackDataMap.put(mixAudioTrack, trackData);

        // 如果之前有旧数据，需要清理
        if (oldData != null) {
            oldData.release();
            DebugLog.logWarning(TAG, "Replaced existing track data for " + mixAudioTrack.getLogTrackInfo());
        }

        // The reader thread starts lazily on the first track created.
        ensureReadThreadStarted();

        MixLayerLogger.d(TAG, "Track created: " + mixAudioTrack.getLogTrackInfo() + ", total tracks: " + trackDataMap.size());
    }

    /**
     * Only marks the track inactive; the reader thread releases its resources and removes it from
     * the map on the next pass.
     */
    public void onMixTrackRemove(MixAudioTrack mixAudioTrack) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mixAudioTrack, this, 446947182239278L).isSupported) {
            return;
        }
        if (mixAudioTrack == null) return;
        // 标记为不活跃，读取线程会清理
        TrackData trackData = trackDataMap.get(mixAudioTrack);
        if (trackData != null) {
            trackData.isActive = false;
            MixLayerLogger.d(TAG, "Track marked for removal: " + mixAudioTrack +
                    ", remaining tracks: " + trackDataMap.size());
        }
    }

    /**
     * Clearing lastTargetInfo makes the next resampling write reconfigure the resampler and resize
     * the buffer, and suspends underrun counting until then.
     */
    public void onTargetTrackInfoChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446994426880553L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "Target format changed notification received: "
                + CallTrackManager.getInstance().targetTrackInfo);
        // 所有Track需要重新配置
        for (TrackData trackData : trackDataMap.values()) {
            trackData.lastTargetInfo = null;
        }
    }

    /**
     * Stops the thread and releases tracks, then drops the singleton so getInstance builds a new
     * one.
     */
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446981541978158L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "release: thread=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId());
        stop();
        sInstance = null;
    }

    /**
     * Cancels a clear requested through clear or onFlush that the reader thread has not yet
     * applied; null or unknown tracks are ignored.
     */
    public void resetClearFlag(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(track, this, 446990131913256L).isSupported) {
            return;
        }
        if (track == null) return;
        TrackData trackData = trackDataMap.get(track);
        if (trackData != null) {
            trackData.isClear = false;
            MixLayerLogger.d(TAG, "Rest clear flat: " + track.getLogTrackInfo());
        }
    }

    /**
     * 设置重采样数据消费者
     */
    public void setConsumer(IResampledConsumer consumer) {
        // Setting the same consumer again does nothing; the compare-and-set only takes effect if
        // no other thread replaced the consumer between the read and the swap.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(consumer, this, 446951477206575L).isSupported) {
            return;
        }
        IResampledConsumer oldConsumer = resampledConsumer.get();
        if (oldConsumer != consumer) {
            resampledConsumer.compareAndSet(oldConsumer, consumer);
        }
    }

    /**
     * Synchronized with thread start; clearing isRunning and interrupting wakes the loop from its
     * sleep, and join waits up to 3 seconds.
     */
    public synchronized void stop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 446972952043564L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "stop: thread=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId());
        if (!isRunning.get()) return;

        isRunning.set(false);

        if (readThread != null) {
            readThread.interrupt();
            try {
                readThread.join(3000);
                // If the thread is still alive, only the flag-based cleanup runs and readThread
                // stays set, since the thread may still be touching track buffers.
                if (readThread.isAlive()) {
                    DebugLog.logErrorPair(TAG, "Read thread failed to stop within timeout, attempting fallback cleanup");
                    fallbackReleaseResources();
                    return;
                }
            } catch (InterruptedException e) {
                DebugLog.logErrorPair(TAG, "Interrupted while waiting for read thread");
                // Restores the caller's interrupt status and returns without releasing tracks.
                Thread.currentThread().interrupt();
                return;
            }
            readThread = null;
            sharedReadBuffer = null;
        }

        // The thread has ended here, so every track, active or not, is released and the map
        // emptied.
        for (TrackData trackData : trackDataMap.values()) {
            trackData.release();
        }
        trackDataMap.clear();
        DebugLog.logDebugPair(TAG, "ResampleProcessor stopped");
    }

    /**
     * Counts buffer-full rejections in write so the warning is logged on the first one and then on
     * every fifth.
     */
    int Buffer_full_log_count = 0;

    /**
     * 写入数据
     */
    public int write(MixAudioTrack track, @NonNull ByteBuffer byteBuffer, int sizeInBytes, int writeFlag, String cacheSize) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(track, byteBuffer, Integer.valueOf(sizeInBytes), Integer.valueOf(writeFlag), cacheSize, this, 446955772174376L);
            if (proxy5Arg.isSupported) {
                return ((Integer) proxy5Arg.result).intValue();
            }
        }
        // Start time for the slow-write log, covering the whole call including buffer writes.
        long startTs = SystemClock.elapsedRealtime();
        TrackInfo targetInfo = CallTrackManager.getInstance().targetTrackInfo;
        // Without a target format nothing is buffered and 0 bytes are reported consumed.
        if (targetInfo == null) {
            DebugLog.logWarning(TAG, "No target format available");
            return 0;
        }

        TrackData trackData = trackDataMap.get(track);
        // Writes for unknown or removed tracks report 0 bytes consumed.
        if (trackData == null || !trackData.isActive) {
            MixLayerLogger.w(TAG, "Track not found or inactive: " + track.getLogTrackInfo());
            return 0;
        }

        // 如果格式相同，直接写入缓冲区
        if (targetInfo.equals(track.getTrackInfo())) {
            // When the source already matches the target, bytes go straight into the ring buffer
            // and the byte count from the buffer is returned; lastTargetInfo is never set on this
            // path.
            try {
                return writeFlag == WRITE_BLOCKING ?
                        trackData.buffer.writeBlocking(byteBuffer) :
                        trackData.buffer.write(byteBuffer);
            } catch (InterruptedException e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logThrowableError(e);
                }
                return 0;
            }
        }

        // 检查是否需要重新配置
        boolean needsReconfigure = !targetInfo.equals(trackData.lastTargetInfo);


        // Reconfiguration runs on the first resampling write and after onTargetTrackInfoChanged or
        // any change of target format.
        if (needsReconfigure) {
            if (DebugLog.getReportLogEnabled()) {
                if (trackData.lastTargetInfo == null) {
                    MixLayerLogger.d(TAG, "首次写入 " + track.getLogTrackInfo() + " targetInfo " + targetInfo + "\n trackData.lastTargetInfo " + trackData.lastTargetInfo + CallTrackManager.getInstance().getDebugInfo());
                } else {
                    MixLayerLogger.d(TAG, "格式变化 \n" + track.getLogTrackInfo() + " targetInfo " + targetInfo + "\n trackData.lastTargetInfo " + trackData.lastTargetInfo + " \n " + CallTrackManager.getInstance().getDebugInfo());
                }
            }
            trackData.resampler.reconfigure(track.getTrackInfo(), targetInfo);
            // A copy is stored so the equality check above compares against the format actually
            // configured.
            trackData.lastTargetInfo = copyTrackInfo(targetInfo);

            // ⚠️ 关键：缓冲区大小基于源数据
            // 计算缓冲区大小：基于实际源数据的1秒大小，考虑0.8的缓冲比例
            int oneSecondSourceBytes = ResampleUtils.calculateOneSecondBufferSizes(trackData.sourceInfo);
            // Sizing mirrors the TrackData constructor: 0.8 s of source audio, converted to the
            // output samples it can yield, then to target bytes.
            int bufferAssignSourceBytes = (int) (oneSecondSourceBytes * BUFFER_RATIO);

            // 基于源数据计算可以生成的输出字节数
            int maxSamplesPerChannel = ResampleUtils.calculateMaxPossibleOutputSamples(
                    bufferAssignSourceBytes, trackData.sourceInfo, targetInfo);

            int calculatedBufferSize = ResampleUtils.calculateBytesFromSamples(maxSamplesPerChannel, targetInfo);

            // 设置合理的缓冲区范围
            if (calculatedBufferSize <= 0) calculatedBufferSize = CIRCULAR_BUFFER_SIZE;
            // 重新创建缓冲区
            if (calculatedBufferSize != trackData.buffer.capacity()) {
                // Replacing the buffer discards anything still queued in the old one; the field is
                // volatile so the reader thread sees the new buffer.
                MixLayerLogger.d(TAG, "Resizing buffer for " + track.getLogTrackInfo()
                        + " from " + trackData.buffer.capacity()
                        + " to " + calculatedBufferSize
                        + " (based on 1s source data)");
                trackData.buffer = new CircularBuffer(calculatedBufferSize);
            }
            MixLayerLogger.d(TAG, "Target format changed for track " + track.getLogTrackInfo() + ", new format: " + targetInfo + " \n " + getDebugInfo());
        }
        // 检查缓冲区空间，避免 buffer full
        int availableSpaceBytes = trackData.buffer.available();
        // A full buffer returns 0 before any conversion, so the caller keeps its data and can
        // retry.
        if (availableSpaceBytes <= 0) {
            // 缓冲区已满，返回 0（不进行任何处理）；日志限频输出
            Buffer_full_log_count++;
            if (Buffer_full_log_count == 1 || Buffer_full_log_count % 5 == 0) {
                MixLayerLogger.w(TAG, "Buffer full for track: " + track.getLogTrackInfo() + " Buffer_full_log_count:" + Buffer_full_log_count);
            }
            return 0;
        }

        // 基于可用空间计算能处理的最大源字节数
        int maxSourceBytesFromAvailable = ResampleUtils.calculateRequiredInputBytesFromOutputBytes(
                Math.min(availableSpaceBytes, OUTPUT_BUFFER_SIZE),
                trackData.sourceInfo,
                targetInfo);

        // The output budget is min(available, 61440) bytes, e.g. 100000 free gives 61440 and 8000
        // free gives 8000, turned into the source bytes that produce it.
        if (maxSourceBytesFromAvailable <= 0) return 0;

        // 计算实际要处理的源字节数（考虑输入数据量），按帧对齐
        int bytesToProcess = Math.min(byteBuffer.remaining(), maxSourceBytesFromAvailable);
        // The count is frame-aligned so the resampler never receives a partial frame; if alignment
        // leaves nothing, 0 is returned.
        bytesToProcess = ResampleUtils.calculateMaxReadableBytes(bytesToProcess,
                trackData.sourceInfo);
        if (bytesToProcess <= 0) return 0;

        int alignedInputBytes = bytesToProcess;

        // 计算预期输出样本数
        int expectedSamples = ResampleUtils.calculateMaxPossibleOutputSamples(
                alignedInputBytes, trackData.sourceInfo, targetInfo);

        // 执行重采样
        int outputBytes = 0;
        try {
            // The slice starts at the caller's position and its limit bounds the resampler input,
            // so the caller's position moves only after a successful buffer write.
            int startPos = byteBuffer.position();
            ByteBuffer inputSlice = byteBuffer.slice();
            inputSlice.limit(alignedInputBytes);
            long resampleStartTs = SystemClock.elapsedRealtime();
            // The scratch buffer is reset each call since it is reused for every write on this
            // track.
            trackData.outputBuffer.clear();
            int outputSamples = trackData.resampler.convert(
                    trackData.sourceInfo,
                    targetInfo,
                    inputSlice,
                    trackData.outputBuffer,
                    expectedSamples
            );
            long resampleEnd = SystemClock.elapsedRealtime();
            if (outputSamples > 0) {
                // Converts the returned sample count back to target-format bytes, which become the
                // limit of the scratch buffer below.
                outputBytes = ResampleUtils.calculateBytesFromSamples(outputSamples, targetInfo);

                // 更新统计
                totalResampleTime.addAndGet(resampleEnd - resampleStartTs);
                resampleCount.incrementAndGet();

                trackData.outputBuffer.limit(outputBytes);
                try {

                    // 写入环形缓冲区
                    if (writeFlag == WRITE_BLOCKING) {
                        // outputBytes is replaced by the count the ring buffer actually accepted;
                        // an interrupt during a blocking write returns 0.
                        outputBytes = trackData.buffer.writeBlocking(trackData.outputBuffer);
                    } else {
                        outputBytes = trackData.buffer.write(trackData.outputBuffer);
                    }
                } catch (InterruptedException e) {
                    MixLayerLogger.e(TAG, "Interrupted while writing to buffer,trackLog: " + track.getLogTrackInfo());
                    return 0;
                }

                // 验证写入成功
                if (outputBytes <= 0) {
                    // A rejected write returns 0 without advancing the caller's position, so the
                    // same input can be sent again.
                    MixLayerLogger.w(TAG, "Failed to write to buffer, written: " + outputBytes + " track: " + track.getLogTrackInfo());
                    return 0;
                }

                // 更新统计信息
                trackData.inputBytesProcessed += alignedInputBytes;
                // Statistics and the caller's position are updated only after the ring buffer took
                // the output, advancing by the aligned source bytes consumed.
                trackData.outputBytesProduced += outputBytes;
                totalInputBytes.addAndGet(alignedInputBytes);
                totalOutputBytes.addAndGet(outputBytes);

                // ✅ 更新 ByteBuffer 的 position，表示数据已被消费
                // 注意：我们只更新原始 byteBuffer 的 position 到 alignedInputBytes
                // 对于 sizeInBytes > alignedInputBytes 的部分，由调用者负责
                byteBuffer.position(startPos + alignedInputBytes);
                // 性能日志
                if (DebugLog.getReportLogEnabled()) {
                    long totalTime = SystemClock.elapsedRealtime() - startTs;
                    // With report logging on, any call that took over 10 ms is logged with its
                    // total and conversion times.
                    if (totalTime > 10) {
                        String slowLog = String.format("Slow resample: track=%s, total=%dms, resample=%dms, input=%d, output=%d",
                                track.getLogTrackInfo(),
                                totalTime,
                                resampleEnd - resampleStartTs,
                                alignedInputBytes,
                                outputBytes);
                        MixLayerLogger.e(TAG, slowLog);
                    }
                }
            } else {
                // A conversion producing no samples returns 0 and leaves the caller's position
                // unchanged.
                MixLayerLogger.e(TAG, "Resample failed for track: " + track.getLogTrackInfo());
                return 0;
            }

            // 返回实际消耗的原始字节数
            return alignedInputBytes;
        } catch (Exception e) {
            // Any exception during conversion is logged and reported as 0 bytes consumed.
            MixLayerLogger.e(TAG, "Exception during resampling");
            return 0;
        }
    }

    /**
     * 轨道数据
     */
    private static class TrackData {
        final MixAudioTrack mixAudioTrack;
        /**
         * Copied at construction and used for buffer sizing and conversion input format.
         */
        final MixAudioTrack.TrackInfo sourceInfo;   //const
        final NativeResampler resampler;            //const
        final ByteBuffer outputBuffer;              //const

        /**
         * Volatile because write replaces it on reconfiguration while the reader thread previews
         * and commits from it.
         */
        volatile CircularBuffer buffer;             //mutable

        /**
         * Null means the resampler has not been configured for the current target; set only by
         * write's resampling path.
         */
        volatile TrackInfo lastTargetInfo;          //mutable
        /**
         * Cleared by onMixTrackRemove, fallback cleanup or release; the reader thread releases and
         * removes inactive records.
         */
        volatile boolean isActive = true;           //mutable
        /**
         * Request flag: set by clear and release, acted on and reset by the reader thread, or
         * reset early by resetClearFlag.
         */
        volatile boolean isClear = false;           //mutable

        /**
         * Byte totals are updated by write, while the underrun fields are updated only by the
         * reader thread.
         */
        long inputBytesProcessed = 0;
        long outputBytesProduced = 0;
        int underrunCount = 0;
        long lastUnderrunTime = 0;

        /**
         * Sizes the buffer from 0.8 s of source audio converted to the sink format, falling back
         * to 307200 bytes when that yields zero or less.
         */
        TrackData(MixAudioTrack mixAudioTrack, MixAudioTrack.TrackInfo sourceInfo, MixAudioTrack.TrackInfo sinkInfo) {
            this.mixAudioTrack = mixAudioTrack;
            this.sourceInfo = copyTrackInfo(sourceInfo);
            this.resampler = new NativeResampler();
            // 计算缓冲区大小：基于实际源数据的1秒大小，考虑0.8缓冲比例
            int oneSecondSourceBytes = ResampleUtils.calculateOneSecondBufferSizes(sourceInfo);
            int bufferAssignSourceBytes = (int) (oneSecondSourceBytes * BUFFER_RATIO);

            // 基于源数据计算可以生成的输出字节数
            int maxSamplesPerChannel = ResampleUtils.calculateMaxPossibleOutputSamples(
                    bufferAssignSourceBytes, sourceInfo, sinkInfo);

            int bufferSize = ResampleUtils.calculateBytesFromSamples(maxSamplesPerChannel, sinkInfo);

            // 设置合理的缓冲区范围
            if (bufferSize <= 0) bufferSize = CIRCULAR_BUFFER_SIZE;

            this.buffer = new CircularBuffer(bufferSize);
            this.outputBuffer = ByteBuffer.allocateDirect(OUTPUT_BUFFER_SIZE);
            this.outputBuffer.order(ByteOrder.nativeOrder());
            MixLayerLogger.d(TAG, "TrackData_created for " + mixAudioTrack.getTrackSongName()
                    + ", sourceInfo: " + sourceInfo
                    + " targetInfo: " + sinkInfo
                    + " bufferSize:" + bufferSize
                    + " (0.8s of source data)");
        }

        /**
         * Same field copy as the outer helper; calls inside TrackData resolve to this nested one.
         */
        private static TrackInfo copyTrackInfo(TrackInfo trackInfo) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(trackInfo, null, 447024491652136L);
                if (proxy1Arg.isSupported) {
                    return (TrackInfo) proxy1Arg.result;
                }
            }
            if (trackInfo == null) return null;

            TrackInfo copy = new TrackInfo();
            copy.sampleRateInHz = trackInfo.sampleRateInHz;
            copy.channelConfig = trackInfo.channelConfig;
            copy.audioFormat = trackInfo.audioFormat;
            copy.streamType = trackInfo.streamType;
            copy.bufferSizeInBytes = trackInfo.bufferSizeInBytes;
            copy.mode = trackInfo.mode;
            return copy;
        }

        /**
         * Marks the record inactive and cleared, frees the native resampler and empties the
         * buffer; called by the reader thread, stop and record replacement.
         */
        void release() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447020196684335L).isSupported) {
                return;
            }
            isActive = false;
            isClear = true;
            resampler.release();
            buffer.clear();
            DebugLog.logDebugPair(TAG, "TrackData released for " + mixAudioTrack);
        }
    }

    /**
     * 性能统计信息
     */
    public static class PerformanceStats {
        /**
         * Filled by getPerformanceStats from the processor-wide counters, which only the
         * resampling path of write updates.
         */
        public long totalInputBytes;
        public long totalOutputBytes;
        public int resampleCount;
        public float averageResampleTimeMs;
        /**
         * One entry per track present when the snapshot was taken.
         */
        public List<TrackStats> trackStats = new ArrayList<>();
    }

    public static class TrackStats {
        public MixAudioTrack track;
        public long inputBytes;
        public long outputBytes;
        /**
         * Fraction of ring-buffer capacity in use, from 0 for empty to 1 for full.
         */
        public float bufferUsage;
        public int underrunCount;
    }
}
