/*
 * Records karaoke audio into temporary segment files, then either renames a single segment to the
 * requested output path or leaves several for mergeRecordSegments to combine with an accompaniment
 * source. Recording starts in startRecord or startFileRecord. These prepare a segment under the
 * shared lock and record into it; stop or stopAtPosition commits it to the segment list. Merging
 * or clearTempFiles later empties that list. Base-class state callbacks pass through an adapter
 * that logs them and forwards them to the optional listeners set by the setters. Effect methods
 * depend on onRecorderInit having created the effect processor. Play-control membership is
 * registered when recording starts and removed by stopRtmpRecord.
 */
package app.audio3;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.config8.AppPaths;
import app.effect.RecordEffectProcessor;

import com.zaltatro.common.player.kgplayer.KGRecorder;
import com.zaltatro.common.player.kugouplayer.FileSegment;
import com.zaltatro.common.player.kugouplayer.MediaMerge;
import com.zaltatro.common.player.manager.BaseRecorderManager;
import com.zaltatro.common.player.manager.IRecordStateListener;
import com.zaltatro.common.player.manager.MediaMergeHelper;
import com.zaltatro.common.player.manager.RecordStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.framework.service.IPlayControlProtocolListener;
import com.zaltatro.ktv.framework.service.OnMergeSegmentListener;
import com.zaltatro.ktv.framework.service.OnPlayerCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerErrorListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;

import java.io.File;
import java.util.ArrayList;

public class KtvRecorderManager extends BaseRecorderManager {
    /**
     * Output format last stored by prepareRecord or prepareAccompanyRecord, written under the lock
     * together with the path fields.
     */
    private int format = 0;
    private OnPlayerCompletionListener completionListener;
    private OnPlayerErrorListener errorListener;
    private OnPlayerInfoListener infoListener;
    private OnPlayerPreparedListener preparedListener;
    private OnPlayerStartRecordListener startRecordListener;
    /**
     * Registered with the base class in the constructor; each callback runs the base behaviour
     * first, logs, then forwards to the matching listener only when one is set, so a missing
     * listener simply drops the event.
     */
    private IRecordStateListener recordStateListener = new RecordStateListenerAdapter() {
        @Override
        public void onStopped() throws RemoteException {
            super.onStopped();
            KtvLogUtil.debug("KtvRecorderManager", "onStartRecord");

            // The stopped state is forwarded to the start-record listener's onStartRecord.
            if (KtvRecorderManager.this.startRecordListener != null) {
                KtvRecorderManager.this.startRecordListener.onStartRecord();
            }
        }

        @Override
        public void onCompletion() throws RemoteException {
            super.onCompletion();
            KtvLogUtil.debug("KtvRecorderManager", "onCompletion");

            if (KtvRecorderManager.this.completionListener != null) {
                KtvRecorderManager.this.completionListener.onCompletion();
            }
        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            super.onError(what, extra);
            KtvLogUtil.debug("KtvRecorderManager", "onError what:" + what + " extra:" + extra);

            if (KtvRecorderManager.this.errorListener != null) {
                KtvRecorderManager.this.errorListener.onError(what, extra);
            }
        }

        @Override
        public void onInfo(int what, int extra) throws RemoteException {
            super.onInfo(what, extra);
            KtvLogUtil.debug("KtvRecorderManager", "onInfo what:" + what + " extra:" + extra);

            if (KtvRecorderManager.this.infoListener != null) {
                // A NullPointerException thrown by the listener is printed and swallowed so it
                // does not escape back into the recorder callback; any other exception still
                // propagates.
                try {
                    KtvRecorderManager.this.infoListener.onInfo(what, extra);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onPause() throws RemoteException {
            super.onPause();
            KtvLogUtil.debug("KtvRecorderManager", "onPause");
        }

        @Override
        public void onPrepared() throws RemoteException {
            super.onPrepared();
            KtvLogUtil.debug("KtvRecorderManager", "onPrepared");

            if (KtvRecorderManager.this.preparedListener != null) {
                KtvRecorderManager.this.preparedListener.onPrepared();
            }
        }
    };

    private boolean rtmpActive;

    /**
     * Registering here means every state change reported by the base recorder reaches the adapter
     * above.
     */
    protected KtvRecorderManager() {
        super.addStateListener(this.recordStateListener);
    }

    /**
     * Created only in onRecorderInit once a recorder exists; until then the three effect methods
     * do nothing, and applyEffectMode and applyEffectLevel still return 0.
     */
    private RecordEffectProcessor effectProcessor;
    public int applyEffectMode(int i) {
        if (effectProcessor != null) {
            effectProcessor.setEffectMode(i);
        }
        return 0;
    }

    private String outputPath = null;
    //伴奏路径
    private String accompanyPath = null;
    //录音文件路径（临时路径）
    private String currentSegmentPath = null;
    //录音输出文件夹
    private String recordDir = null;
    private String pendingPath = null;

    //状态：初始化
    private int recordState = 1;

    //当前录制的文件片段
    private FileSegment currentSegment = null;
    //所有录制文件片段
    private ArrayList<FileSegment> segments = new ArrayList<FileSegment>();

    /**
     * Guards segments, currentSegment and the path fields, so commit, clear and merge each see a
     * consistent segment list.
     */
    protected final Object lock = new Object();
    private volatile boolean recording = false;
    private int segmentCount = 0;

    /**
     * Acts only when ensureRecorder reports a recorder; the value goes to the recorder's ear-back
     * effect type.
     */
    public void setRecorderVolume(int i) {
        if (ensureRecorder())
            recorder.setEarbackEffectType(i);
    }

    private boolean rtmpStopping;

    @Override
    public void askStop() {
        Log.d("KtvRecorderManager", "askStop " + PlayControlHelper.getState());
        Log.d("KtvRecorderManager", "askStop " + this.isRecording());
        // Parsed as (state is neither 4 nor 3) or not recording, so the stop is skipped only while
        // recording in play-control state 3 or 4; when rtmpActive is set, the RTMP stop replaces
        // the base stop.
        if (PlayControlHelper.getState() != 4 && PlayControlHelper.getState() != 3 || !this.isRecording()) {
            if (this.rtmpActive) {
                this.stopRtmpRecord();
            } else {
                super.askStop();
            }
        }
        // The play-control listener hears about askStop whether or not the stop above ran; a
        // RemoteException is reported, not thrown.
        try {
            if (this.playControlListener != null) {
                this.playControlListener.askStop();
            }
        } catch (RemoteException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Resets the state to its initial value, then under the lock deletes each existing
     * non-accompaniment segment file unless its path ends with the preserved suffix. The list is
     * emptied in every case, so accompaniment segments and preserved files stay on disk but are
     * forgotten.
     */
    public void clearTempFiles() {
        this.recordState = 1;

        synchronized (lock) {
            for (FileSegment segment : segments) {
                if (segment != null && !segment.accompany) {
                    File file = new File(segment.path);
                    if (file.exists() && !file.getAbsolutePath().endsWith(AppPaths.PRESERVED_FILE_SUFFIX)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoAndFile("KtvRecorderManager", "cleanTempFile:" + segment.path);
                        }
                        file.delete();
                    }
                }
            }

            segments.clear();
        }
    }

    protected String newTempPath() {
        throw null;
    }

    public void prepareRecord(String accompanyPath, String outputPath, int format) {
        synchronized (lock) {
            this.accompanyPath = accompanyPath;
            this.pendingPath = null;
            this.outputPath = outputPath;
            this.format = format;
            // 47 is the character code of '/', so the directory is everything before the last
            // slash: "/a/b/out.m4a" gives "/a/b". A null or empty path yields "", but a non-empty
            // path without a slash makes substring throw.
            this.recordDir = !TextUtils.isEmpty(outputPath) ? outputPath.substring(0, outputPath.lastIndexOf(47)) : "";
            // Recording goes to this temporary segment path; stop later renames it to outputPath
            // when it is the only segment.
            this.currentSegment = new FileSegment(this.newTempPath());
            this.currentSegmentPath = this.currentSegment.path;
        }
    }

    /**
     * Like prepareRecord, but marks the segment as accompaniment with the given start and end
     * times. It does not guard outputPath, so the path must be non-empty and contain a slash.
     */
    public void prepareAccompanyRecord(String accompanyPath, String outputPath, int format, long startms, long endms) {
        synchronized (lock) {
            this.accompanyPath = accompanyPath;
            this.pendingPath = null;
            this.outputPath = outputPath;
            this.format = format;
            this.recordDir = outputPath.substring(0, outputPath.lastIndexOf(47));
            this.currentSegment = new FileSegment(this.newTempPath(), true, startms, 0L, endms);
            this.currentSegmentPath = this.currentSegment.path;
        }
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Takes over every committed segment and merges them into targetPath, with sourcePath placed
     * first. Progress and the result arrive through outcome; with no committed segments nothing is
     * merged and outcome is never called.
     */
    public void mergeRecordSegments(final String targetPath, String sourcePath, long snapshotPosition,
                                    long drift, final OnMergeSegmentListener outcome) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KtvRecorderManager", "mergeMultiRecordFiles");
        }

        ArrayList<FileSegment> temp = new ArrayList<>();
        // Copying and clearing under the lock hands the segments to this merge alone, so a later
        // stop or clear cannot touch them.
        synchronized (lock) {
            temp.addAll(segments);
            segments.clear();
        }

        for (FileSegment segment : temp) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("KtvRecorderManager", "fileSegment:path=" + segment.path + ";startms=" + segment.startms + ";endms=" + segment.endms
                        + ";accompany=" + segment.accompany);
            }
        }

        if (temp.size() != 0) {
            // The source goes in at index 0 as an accompaniment segment starting at
            // snapshotPosition, with drift as the fourth argument and 0 as the end. currentSegment
            // is then nulled, so any segment that stop had not committed is discarded.
            currentSegment = new FileSegment(sourcePath, true, snapshotPosition, drift, 0L);
            temp.add(0, currentSegment);
            currentSegment = null;
            MediaMergeHelper.mergeSegmentFile2(targetPath, temp, new MediaMerge.MergeSegmentListener() {
                @Override
                public void onCompletion(MediaMerge player, int result) {
                    try {
                        if (outcome != null) {
                            // A result of 0 counts as success; any other value is passed to
                            // onError unchanged.
                            if (result == 0) {
                                outcome.onCompletion(result);
                            } else {
                                outcome.onError(result);
                            }
                        }
                    } catch (RemoteException e) {
                        DebugLog.reportException(e);
                    }

                }

                @Override
                public void onUpdate(MediaMerge player, int percentage) {
                    try {
                        if (outcome != null) {
                            outcome.onUpdate(percentage);
                        }
                    } catch (RemoteException e) {
                        DebugLog.reportException(e);
                    }
                }

                @Override
                public void onVoiceEbur128Lufs(MediaMerge player, float lufs) {
                    try {
                        if (outcome != null) {
                            // The loudness value from the merge is reported through onProgress,
                            // not onUpdate.
                            outcome.onProgress(lufs);
                        }
                    } catch (RemoteException e) {
                        DebugLog.reportException(e);
                    }
                }
            });
        }
    }

    /**
     * Only stops a running merge; the recorder itself is left to the base class.
     */
    public void releaseRecorder() {
        MediaMergeHelper.stopMerge();
    }

    public void resetPlayControl() {
        // Paired with removeMember in stopRtmpRecord; both start methods call this before
        // recording begins.
        PlayControlHelper.registerMember(this.recorderMark);
    }

    @Override
    public void setOutputFormat(int format) {
        super.setOutputFormat(format);
    }

    public void setPlayControlListener(IPlayControlProtocolListener playControlListener) {
        this.playControlListener = playControlListener;
    }

    @Override
    public void setSourceUrl(String sourceUrl) {
        super.setSourceUrl(sourceUrl);
    }

    @Override
    public void startRecord(String accompanyPath, long accompanyStartMs, long accompanyEndMs, String outputPath, int format, long startRecordMs, String extra) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KtvRecorderManager", "startRecord > accompanyPath = " + accompanyPath + ", accompanyStartMs = " + accompanyStartMs + ", accompanyEndMs = " + accompanyEndMs + ", format = " + format + ", startRecordMs = " + startRecordMs);
        }

        // The accompaniment file must exist on disk; otherwise an error event (1, 0) is raised and
        // the recorder is stopped without preparing a segment.
        if (!TextUtils.isEmpty(accompanyPath) && (new File(accompanyPath)).exists()) {
            this.resetPlayControl();
            this.recordState = 1;
            // startRecordMs becomes the segment's end time. The base recorder gets
            // currentSegmentPath instead of outputPath, so audio lands in the temporary segment
            // until stop renames it or a merge combines it. Two channels are forced whatever the
            // format.
            this.prepareAccompanyRecord(accompanyPath, outputPath, format, accompanyStartMs, startRecordMs);
            super.setChannelCount(2);
            super.startRecord(accompanyPath, accompanyStartMs, accompanyEndMs, this.currentSegmentPath, format, startRecordMs, extra);
        } else {
            this.onErrorEvent(1, 0);
            this.stop();
        }
    }

    @Override
    public void startFileRecord(String recordFile, int format) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KtvRecorderManager", "startRecord > recordFile = " + recordFile + ", format = " + format);
        }
        this.recordState = 1;
        // A null accompaniment path is used; an empty recordFile is accepted here and only yields
        // an empty recordDir.
        this.prepareRecord(null, recordFile, format);
        this.resetPlayControl();
        super.setChannelCount(2);
        super.startFileRecord(this.currentSegmentPath, format);
    }

    @Override
    public void stop() {
        // The base stop ends recording before the current segment is committed, and only then is
        // the segment count checked.
        super.stop();
        this.commitCurrentSegment();
        // With the skip value as output path, the segments stay in the list for a later merge or
        // clear.
        if (AppPaths.SKIP_RENAME_OUTPUT_PATH.equals(this.outputPath)) {
            return;
        } else {
            // Exactly one segment is renamed to the output path. With two or more, for example
            // after stopAtPosition followed by a second recording, nothing is renamed and
            // mergeRecordSegments must combine them. After the rename the old file is gone, so
            // clearTempFiles only empties the list and resets the state.
            if (this.segments.size() == 1) {
                (new File(this.segments.get(0).path)).renameTo(new File(this.outputPath));
                this.clearTempFiles();
            }

        }
    }

    /**
     * Moves the in-progress segment into the list once; a second call finds currentSegment null
     * and does nothing.
     */
    private void commitCurrentSegment() {
        synchronized (lock) {
            if (currentSegment != null) {
                segments.add(currentSegment);
                currentSegment = null;
            }
        }
    }

    /**
     * Unlike stop, this does not commit the current segment and never renames; committed segment
     * files are deleted by clearTempFiles.
     */
    public void stopAndClear() {
        super.stop();
        this.clearTempFiles();
    }

    @Override
    public void stopAtPosition(long endms) {
        super.stopAtPosition(endms);
        // currentSegment must have been set by a prepare call, otherwise this throws
        // NullPointerException; the end time is stored before the segment is committed.
        this.currentSegment.endms = endms;
        this.commitCurrentSegment();
    }

    public int applyEffectLevel(int i) {
        if (effectProcessor != null) {
            effectProcessor.setEffectLevel(i);
            // The level is both set and synced on the processor.
            effectProcessor.syncEffectLevel(i);
        }
        return 0;
    }

    private IPlayControlProtocolListener playControlListener;

    public void applyEffectParams(int mode, int value, boolean enabled) {
        if (effectProcessor != null) {
            effectProcessor.setEffectParams(mode, value, enabled);
        }
    }

    @Override
    public int getIdentity() {
        return 4;
    }

    /**
     * Acts only when ensureRecorder reports a recorder; the value goes to setOEMEarBack.
     */
    public void setRecorderGain(int i) {
        if (ensureRecorder()) {
            recorder.setOEMEarBack(i);
        }
    }

    // once the recorder exists, enable its effect chain and wrap it in an effect processor
    @Override
    protected void onRecorderInit() {
        super.onRecorderInit();
        KGRecorder kgRecorder = recorder;
        // If the base init leaves no recorder, effectProcessor stays null and the effect methods
        // remain no-ops.
        if (kgRecorder != null) {
            kgRecorder.initEffect();
            effectProcessor = new RecordEffectProcessor(recorder);
        }
    }

    public void setCompletionListener(OnPlayerCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    protected void onPlaybackComplete() {
        super.onPlaybackComplete();
    }

    public void setErrorListener(OnPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setInfoListener(OnPlayerInfoListener listener) {
        this.infoListener = listener;
    }

    public void setPreparedListener(OnPlayerPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setStartRecordListener(OnPlayerStartRecordListener listener) {
        this.startRecordListener = listener;
    }

    public void stopRtmpRecord() {
        KtvLogUtil.debug("KtvRecorderManager", "stopRTMPRecord");
        // Nothing in this class resets rtmpStopping, so after the first call any later call
        // returns at once.
        if (this.rtmpStopping) {
            return;
        }

        this.rtmpActive = false;
        this.rtmpStopping = true;

        try {
            // Blocks the calling thread for 100 ms before the base stop; an interrupt is reported
            // and the stop still goes ahead.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            DebugLog.reportException(e);
        }

        super.stop();

        // Undoes the registration made by resetPlayControl.
        PlayControlHelper.removeMember(this.recorderMark);
    }

}
