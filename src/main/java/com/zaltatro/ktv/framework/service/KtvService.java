/*
 * Runs an Android service, both started and bound, whose Binder gives other processes a large KTV
 * playback and recording interface. Nearly every remote call, and also onCreate, onStartCommand
 * and onBind, first goes through initDelegates. initDelegates subscribes to the KTV module's
 * manager; when the manager arrives it prepares directories, stores the listen cache path on a
 * worker thread and broadcasts success. A few calls read or write the shared PlayOpusListManager,
 * PlaybackOptions, media probing or the play-control owner state; the rest return fixed defaults
 * or nothing. Start commands are forwarded as headset-control broadcasts, and EventBus delivers
 * two event types to main-thread handlers between onCreate and onDestroy.
 */
package com.zaltatro.ktv.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import app.context2.AppState;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.zaltatro.ktv.framework.common.entity.RecordParam;

import app.config8.AppPaths;

import de.greenrobot.event.EventBus;

import app.keyevent.BroadcastDispatcher;

import app.download.manager.FileManagerFacade;

import ktvevents.BatchPhase;
import ktvevents.CollectSpecialPlayUris;

import app.download6.FileHolderType;

import java.util.List;

import mediabutton.MediaButtonIntentHandler;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import ktv.host.PlayOpusListManager;

import messaging.MessageCenter;

import ktv.notification.KtvNotificationManager;
import ktv.notification.NotificationCreator;

import app.util8.AudioRecordListenerHolder;

import rx.functions.Action1;

import settings.PlaybackOptions;

import app.storage2.CachePaths;
import app.storage2.SdcardUtils;

/**
 * Lifecycle entry points and binder calls all funnel into initDelegates. Teardown goes through
 * stopDelegates and EventBus unregistration, and the owner-change callback is the one registration
 * that binder calls both add and remove.
 */
public class KtvService extends Service {

    /**
     * Holds the binder made by the latest onBind, replacing any earlier one. It stays null until a
     * client binds, and the BatchPhase handler calls through it.
     */
    private KtvServiceBinder binder;
    /**
     * Non-null exactly while a callback is registered with PlayControlHelper.
     * registerOwnerChangedListener sets it and releaseOwnerCallback clears it, and both are
     * reached from binder calls.
     */
    private IPlayerOwnerCallback ownerCallback = null;

    // Most remote calls only make sure the KTV delegates are initialised.
    private class KtvServiceBinder extends IKtvService.Stub {

        /**
         * Ignores id and name. Nothing about the volume source is stored, so repeated calls differ
         * only in how many initialisation passes they trigger.
         */
        @Override
        public void setVolumeSource(int id, String name) throws RemoteException {
            initDelegates();
        }

        /**
         * None of the five recording arguments is kept. This is one of the binder methods declared
         * without throws RemoteException, which AIDL overrides are allowed to omit.
         */
        @Override
        public void setRecordSource(int id, int engineType, long latencyMs, int outputType, String filePath) {
            initDelegates();
        }

        @Override
        public void setSubtitlePath(int trackIndex, String path) throws RemoteException {
            // The track index and path are concatenated into a debug log line, which is the only
            // place they are used.
            KtvLogUtil.debug("KtvService", "setPlaySource" + trackIndex + " path:" + path);
            initDelegates();
        }

        /**
         * Answers 0 for any id and offset, so a caller cannot tell an empty source from one that
         * was never set.
         */
        @Override
        public int getFrameCount(int id, int offset) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setSeekTarget(long position) {
            initDelegates();
        }

        /**
         * The range annotations are lint hints for callers only. No index or scale is checked or
         * rejected at runtime here.
         */
        @Override
        public void setVolumeScale(@IntRange(from = 0L) int index, @FloatRange(from = -3.4028234663852886E38) float scale)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOffsetMode(boolean enabled, long startMs) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setReverbMode(int id, int mode) {
            initDelegates();
        }

        /**
         * Hands the list straight to the process-wide PlayOpusListManager without initDelegates.
         * getOpusList and getCurrentOpus read the same store back.
         */
        @Override
        public void setOpusList(List<KtvGenericOpus> opusList) {
            PlayOpusListManager.getInstance().setOpusList(opusList);
        }

        @Override
        public void setSeekPosition(int trackIndex, long positionMs) throws RemoteException {
            KtvLogUtil.debug("KtvService", "stopRecordWithEndMs");
            initDelegates();
        }

        /**
         * Every track and path lookup reports index 0.
         */
        @Override
        public int getPathIndex(int trackIndex, String path) {
            initDelegates();
            return 0;
        }

        /**
         * Always reports not ready, whatever the id, so a caller polling this for readiness never
         * sees true.
         */
        @Override
        public boolean isTrackReady(int id) throws RemoteException {
            initDelegates();
            return false;
        }

        @Override
        public void pauseTrack(int index) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setPlayMode(int trackIndex, int mode) throws RemoteException {
            KtvLogUtil.debug("KtvService", "setRecordVolume:" + trackIndex + "volume:" + mode);
            initDelegates();
        }

        /**
         * The extras Bundle is not read, and every mode yields 0.
         */
        @Override
        public int invokeOption(int mode, Bundle extras) {
            initDelegates();
            return 0;
        }

        /**
         * The merge listener is never invoked here, so a caller waiting for its completion
         * receives no callback from this call.
         */
        @Override
        public void mixTracks(String path1, String path2, String outputPath, int mode, OnMergeSegmentListener mergeListener)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public void setSpeakerOutput(int mode, int type) throws RemoteException {
            initDelegates();
        }

        @Override
        public void equalizeBands(int[] bands, int id) throws RemoteException {
            // The bands array and id are unused. Initialisation comes first, and then the info
            // line is logged only when any logging is enabled.
            initDelegates();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("KtvService initPitchLine");
            }
        }

        @Override
        public void setOnStartRecordListener(int id, OnPlayerStartRecordListener listener) throws RemoteException {
            initDelegates();
        }

        /**
         * Returns whatever the manager currently holds. Across processes the client receives a
         * copy marshalled by Binder, not the service's list object.
         */
        @Override
        public List<KtvGenericOpus> getOpusList() {
            return PlayOpusListManager.getInstance().getOpusList();
        }

        /**
         * Returns null rather than an empty array, unlike getRecordedBuffer, so callers must check
         * for null before reading a length.
         */
        @Override
        public byte[] readAudioBytes(String path, long offsetMs, long count) {
            initDelegates();
            return null;
        }

        @Override
        public void setPlaylist(List<String> paths) {
            initDelegates();
        }

        /**
         * None of the eleven parameters is read, including the effect array and the listener.
         */
        @Override
        public void renderSegments(int format, String inputPath, String outputPath, String title, String artist,
                String album, String extraPath, float[] effectParams, long durationMs, int outputMode,
                OnMergeSegmentListener mergeListener) throws RemoteException {
            initDelegates();
        }

        /**
         * Logs id and trackIndex, and the gain goes unused. As with the other annotated methods,
         * the ranges are lint-only.
         */
        @Override
        public void setTrackGain(@IntRange(from = -2147483648L) int id, @IntRange(from = -2147483648L) int trackIndex,
                @FloatRange(from = 1.401298464324817e-45) float gain) throws RemoteException {
            KtvLogUtil.debug("KtvService", "setRecordVolume:" + id + "volume:" + trackIndex);
            initDelegates();
        }

        @Override
        public void dropSegment(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setSeekMode(int trackIndex, int mode) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setTrackName(int id, String name) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setBandGain(@IntRange(from = -2147483648L) int id, @IntRange(from = -2147483648L) int band,
                @FloatRange(from = 1.401298464324817e-45) float gain) throws RemoteException {
            initDelegates();
        }

        @Override
        public void clearTrack(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnBufferingEndListener(int id, OnBufferingEndListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void encodeSegments(String inputPath, String outputPath, int bitrate, int sampleRate, int channels,
                int quality, int encoder, OnMergeSegmentListener mergeListener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setSampleMode(int id, int mode) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setChannelFlags(int id, boolean enableRight, boolean enableLeft) {
            initDelegates();
        }

        @Override
        public void applyEffect(int id, String path, int intensity, int outputType, boolean enabled)
                throws RemoteException {
            initDelegates();
        }

        /**
         * Reads the current opus from the same PlayOpusListManager that setOpusList and
         * clearSegments write.
         */
        @Override
        public KtvGenericOpus getCurrentOpus() {
            return PlayOpusListManager.getInstance().getCurrentOpus();
        }

        @Override
        public void resumeRecording(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setBufferSize(int trackIndex, long endMs) throws RemoteException {
            KtvLogUtil.debug("KtvService", "pausePartRecord endMs " + endMs);
            initDelegates();
        }

        /**
         * The ByteData payload is not unpacked or stored.
         */
        @Override
        public void processData(ByteData byteData) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setChannelMode(int id, int mode) throws RemoteException {
            initDelegates();
        }

        @Override
        public void cancelRecording(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setGainLevel(int id, int dbGain) throws RemoteException {
            initDelegates();
        }

        @Override
        public void resetOutput(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void updateRecordParam(int id, RecordParam recordParam) throws RemoteException {
            // The stack-trace log runs before initialisation and only when any logging is on.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KtvService", "resumePartRecordWithRecordParam");
            }
            initDelegates();
        }

        @Override
        public void convertAudio(int id, String path, String accompanyPath, int mode) throws RemoteException {
            KtvLogUtil.debug("KtvService", "startRecordWithAcc");
            initDelegates();
        }

        @Override
        public boolean isMuted(int id) throws RemoteException {
            initDelegates();
            return false;
        }

        @Override
        public void setOnCompletionListener(int id, OnPlayerCompletionListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void skipTrack(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public int getTrackStatus(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public int getBufferState() throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setLatency(int id, int latency) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnMergeCompletionListener(int channelIndex, OnMergeCompletionListener listener)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public int getVolume(int trackIndex) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setOnPlayerInfo2Listener(int id, OnPlayerInfo2Listener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void pauseRecording(int id) {
            initDelegates();
        }

        @Override
        public double getPitch(int id) throws RemoteException {
            initDelegates();
            return 0.0;
        }

        @Override
        public byte[] encryptPayload(byte[] payload, byte[] key) {
            initDelegates();
            return null;
        }

        @Override
        public void exportClip(int sessionId, String sourcePath, String outputPath, int sampleRate, long startMs,
                long startRecordMs, String format) throws RemoteException {
            KtvLogUtil.debug("KtvService", "startRecordWithAccStartMs startMs " + startMs + " startRecordMs:" + startRecordMs);
            initDelegates();
        }

        /**
         * Returns -1, while the other int state getters here return 0. Code that treats 0 as the
         * idle answer therefore gets a different result from this one.
         */
        @Override
        public int getPlayState() throws RemoteException {
            initDelegates();
            return -1;
        }

        @Override
        public void setMicEnabled(int micId, boolean enabled) throws RemoteException {
            initDelegates();
        }

        /**
         * Unlike the per-id listener setters, this one passes the listener on: after
         * initialisation it goes to the process-wide AudioRecordListenerHolder.
         */
        @Override
        public void setOnAudioRecordListener(OnAudioRecordListener listener) throws RemoteException {
            initDelegates();
            AudioRecordListenerHolder.getInstance().setListener(listener);
        }

        /**
         * Writes straight to PlaybackOptions with no initialisation pass. The option string is
         * passed through as given, without checks here.
         */
        @Override
        public void setConfig(String option, boolean enabled) throws RemoteException {
            PlaybackOptions.set(option, enabled);
        }

        @Override
        public int getChannelCount(int frameCount, int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void startRecordingSegment(int trackIndex, String path, long seekPosition, long outputTo,
                long outputOffset, boolean needRecord) throws RemoteException {
            // Start, seek and output positions are all ignored, and needRecord does not change
            // what runs.
            initDelegates();
        }

        @Override
        public void setMonitorEnabled(boolean realPause, boolean preview) throws RemoteException {
            // Only realPause reaches the log; preview is unused.
            KtvLogUtil.debug("KtvService", "setRealPause realPause " + realPause);
            initDelegates();
        }

        @Override
        public long getPlayPosition() throws RemoteException {
            initDelegates();
            return 0L;
        }

        /**
         * No initialisation pass runs before reading the index.
         */
        @Override
        public int getRecordStatus() {
            // Returns the opus list's current index, the one clearSegments sets. It is separate
            // from the selected index set by clearQueue.
            return PlayOpusListManager.getInstance().getCurrentIndex();
        }

        @Override
        public void prepareFile(String path, String originalName, boolean needEncrypt) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setStartTime(int id, long startMs) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnErrorListener(int id, OnPlayerErrorListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void recordEvent(long position, int id, String eventType, String eventData) {
            initDelegates();
        }

        @Override
        public void mergeRange(int trackIndex, String path, String endPath, long startMs, long endMs,
                OnMergeSegmentListener mergeListener) throws RemoteException {
            initDelegates();
        }

        @Override
        public boolean isRecording(int id) throws RemoteException {
            initDelegates();
            return false;
        }

        @Override
        public void startTrack(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public float getEchoLevel(int id) throws RemoteException {
            initDelegates();
            return 0.0F;
        }

        @Override
        public int getBitrate(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setDebugMode(boolean enabled) throws RemoteException {
            initDelegates();
        }

        /**
         * Sets PlayOpusListManager's current index, which getRecordStatus reports back. The index
         * is passed on unchecked, so any bounds handling is left to the manager.
         */
        @Override
        public void clearSegments(int index) {
            PlayOpusListManager.getInstance().setCurrentIndex(index);
        }

        @Override
        public void setFadeTime(int id, int fadeInMs) throws RemoteException {
            initDelegates();
        }

        @Override
        public void stopPlaying(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void pauseMixing(int id) throws RemoteException {
            KtvLogUtil.debug("KtvService", "stopPlay");
            initDelegates();
        }

        /**
         * Removes the owner-change callback and does not run initDelegates. It is the only binder
         * path to releaseOwnerCallback.
         */
        @Override
        public void flushBuffers() throws RemoteException {
            releaseOwnerCallback();
        }

        @Override
        public void setStoragePath(String path) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setRecordPath(String path) throws RemoteException {
            initDelegates();
        }

        @Override
        public int getSampleRate(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            initDelegates();
            return false;
        }

        @Override
        public void setLyricsPath(int id, String path) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setLooping(int which, boolean looping) throws RemoteException {
            KtvLogUtil.debug("KtvService", "startPlay:" + which);
            initDelegates();
        }

        /**
         * The callback is not kept, so it never receives voice-play events from this service.
         */
        @Override
        public void registerVoiceCallback(IKtvVoicePlayCallback cb) throws RemoteException {
            initDelegates();
        }

        @Override
        public long getTrackLength(int id) throws RemoteException {
            initDelegates();
            return 0L;
        }

        @Override
        public int getPitchScore(int startMs, int endMs, int weight, int minScore, int maxScore) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public int getVoiceScore(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setPlayControlListener(int id, IPlayControlProtocolListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void cutSegment(int trackIndex, String path, String accompanyPath, int mode, long startMs,
                long startRecordMs) throws RemoteException {
            // Logs the start and record offsets; the paths, mode and track index go unused.
            KtvLogUtil.debug("KtvService", "resumePartRecordWithAcc startMs " + startMs + " startRecordMs:" + startRecordMs);
            initDelegates();
        }

        @Override
        public void releaseAll() throws RemoteException {
            initDelegates();
        }

        @Override
        public void closeSession(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setVolumeLevel(int id, int level) throws RemoteException {
            initDelegates();
        }

        @Override
        public void mergeAudioSegments(int trackIndex, String path1, String path2, String outputPath, long startMs,
                long endMs, OnMergeSegmentListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public int getVoiceLevel(int index) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setCachePath(String path) {
            initDelegates();
        }

        @Override
        public void stopTrack(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setAudioSource(int id, String path, int type) throws RemoteException {
            initDelegates();
        }

        @Override
        public void resumeTrack(int index) throws RemoteException {
            initDelegates();
        }

        @Override
        public long getMediaDuration() {
            initDelegates();
            return 0L;
        }

        @Override
        public void setEchoDelay(int id, int delayMs) {
            initDelegates();
        }

        @Override
        public int getOutputState() {
            initDelegates();
            return 0;
        }

        /**
         * Answers with KtvModule.isLoaded() and does not trigger initialisation itself.
         */
        @Override
        public boolean isSeeking() throws RemoteException {
            return KtvModule.isLoaded();
        }

        @Override
        public void resumeStartRecord(int id) {
            initDelegates();
        }

        @Override
        public KtvFileMediaProbeEntity probeFileInfo(String path) throws RemoteException {
            // Delegates to MediaProbe.checkAudioFile without initialisation. The returned entity
            // is marshalled back to the caller.
            return MediaProbe.checkAudioFile(path);
        }

        @Override
        public void setPlaybackEnabled(int id, boolean enabled) {
            initDelegates();
        }

        @Override
        public void setStereoMode(boolean enable) throws RemoteException {
            initDelegates();
        }

        @Override
        public float getPlaybackRate(int id) throws RemoteException {
            initDelegates();
            return 0.0F;
        }

        @Override
        public void seekWithAccuracy(int which, long positionMs, boolean flush) throws RemoteException {
            KtvLogUtil.debug("KtvService", "skipPrelude");
            initDelegates();
        }

        @Override
        public void setCrossfade(int id, int volume) {
            initDelegates();
        }

        @Override
        public void setTempo(int id, float speed) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setLoopMode(int id, int repeatCount, boolean forever) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setFrameRange(int type, int[] ranges, int value) {
            initDelegates();
        }

        @Override
        public void setSegmentRange(int id, int value, int fadeInMs, int type, int repeat) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setReverbLevel(int id, float level) throws RemoteException {
            initDelegates();
        }

        @Override
        public void stopSession(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setTitle(int id, String title) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setPanning(int id, float panning, float rate) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setRepeatCount(int id, int repeatCount) throws RemoteException {
            initDelegates();
        }

        @Override
        public int getDelayLevel(int id, int frame) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void removeTrack(int index) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setEffectParams(int id, int type, int value) throws RemoteException {
            initDelegates();
        }

        @Override
        public void stopEffect(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public void saveClipSession(String sessionId, String outputPath, String title, String metadata, String format,
                long createTime, long fileSize, int sampleRate) throws RemoteException {
            initDelegates();
        }

        @Override
        public void mergeFiles(String path1, String path2, OnMergeSegmentListener listener) {
            initDelegates();
        }

        @Override
        public void setSourceUrl(String primaryUrl, String fallbackUrl) throws RemoteException {
            initDelegates();
        }

        @Override
        public int getSegmentCount(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        /**
         * This is the only binder method here that neither runs initDelegates nor touches shared
         * state: it just logs both arguments.
         */
        @Override
        public void setMuteTrack(int which, boolean slowAnswer) throws RemoteException {
            KtvLogUtil.debug("KtvService", " stopPlay which=" + which + ", slowAnswer=" + slowAnswer);
        }

        @Override
        public void setAudioChannel(int id, int index) throws RemoteException {
            initDelegates();
        }

        @Override
        public void seekTo(int which, int position) throws RemoteException {
            KtvLogUtil.debug("KtvService", "seekTo");
            initDelegates();
        }

        @Override
        public void setMixParams(int id, int start, int interval, boolean loop) throws RemoteException {
            initDelegates();
        }

        /**
         * Returns PlayControlHelper's state, which is the same value the owner-change callback
         * passes to listeners as currentOwner.
         */
        @Override
        public int getLatency() throws RemoteException {
            return PlayControlHelper.getState();
        }

        @Override
        public void setBufferMode(int id, int mode) throws RemoteException {
            initDelegates();
        }

        @Override
        public float getMasterVolume() throws RemoteException {
            initDelegates();
            return 0.0F;
        }

        @Override
        public void setPitchCurve(int id, double[] pitches, boolean enable, boolean mute) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnPlayerInfoListener(int id, OnPlayerInfoListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setPitchShift(int id, double level) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOutputSource(int trackIndex, String label) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOutputPath(int id, String path) throws RemoteException {
            initDelegates();
        }

        @Override
        public void resetTrack(int index) throws RemoteException {
            initDelegates();
        }

        @Override
        public void stopAllTracks(int id) throws RemoteException {
            initDelegates();
        }

        @Override
        public int getSyncOffset(int segmentIndex, int size, int startIndex, int endIndex, int volume)
                throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public int getBufferLevel(int id, int volume) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public int getAudioFormat(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public int getSessionState() throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setTrackSource(int id, String path, long position) throws RemoteException {
            KtvLogUtil.debug("KtvService", "setPlaySourceWithPosition:" + path + "position:" + position);
            initDelegates();
        }

        @Override
        public void setVideoPath(int id, String path) throws RemoteException {
            initDelegates();
        }

        @Override
        public void trimAudio(int trackIndex, String path, long startMs, long endMs) throws RemoteException {
            initDelegates();
        }

        @Override
        public KtvFileMediaProbeEntity probeMediaFile(String path) throws RemoteException {
            // Uses MediaProbe.isKtvOpusFile, a different probe from probeFileInfo, although both
            // return the same entity type.
            return MediaProbe.isKtvOpusFile(path);
        }

        @Override
        public void saveProject(String path1, String path2, String name) {
            initDelegates();
        }

        @Override
        public void setRecordParam(int which, RecordParam recordParam) throws RemoteException {
            KtvLogUtil.debug("KtvService", "startRecordWithChorus:" + which);
            initDelegates();
        }

        /**
         * trimSegment and trimClip take identical parameters and behave the same way here: each
         * only initialises, and the OnTrimListener is never called.
         */
        @Override
        public void trimSegment(int trackIndex, String path1, String path2, String path3, String path4, String path5,
                String path6, String path7, String path8, int sampleRate, OnTrimListener listener)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public void trimClip(int trackIndex, String path1, String path2, String path3, String path4, String path5,
                String path6, String path7, String path8, int sampleRate, OnTrimListener listener)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOverlayEnabled(int id, boolean enabled) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setFrameMap(int key, int[] frameMap) throws RemoteException {
            initDelegates();
        }

        @Override
        public void stopRecordingTrack(int id) throws RemoteException {
            KtvLogUtil.debug("KtvService", "stopRecord");
            initDelegates();
        }

        @Override
        public void stopRecorder(int id) {
            initDelegates();
        }

        @Override
        public void resetAll() {
            initDelegates();
        }

        @Override
        public int getRecordScore(int startMs, int endMs, int durationMs, int maxScore) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public boolean isReady() {
            initDelegates();
            return false;
        }

        @Override
        public void setAutoGain(int id, boolean enable) throws RemoteException {
            initDelegates();
        }

        @Override
        public void cancelTrack(int id) throws RemoteException {
            initDelegates();
        }

        /**
         * The stack-trace log, built from path and position, runs only when logging is enabled;
         * the RecordParam goes unused.
         */
        @Override
        public void startRecording(int which, String path, long position, RecordParam recordParam)
                throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KtvService", "setChorusPlaySourceWithPosition:" + path + "position:" + position);
            }
            initDelegates();
        }

        @Override
        public void setSourcePath(String path) {
            initDelegates();
        }

        @Override
        public byte[] getRecordedBuffer() {
            initDelegates();
            // Returns an empty array, never null, so callers can read its length directly.
            // Contrast readAudioBytes and encryptPayload, which return null.
            return new byte[0];
        }

        @Override
        public void setOnPreparedListener(int id, OnPlayerPreparedListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setPlaybackPosition(long position, int id, int start, boolean enabled) {
            initDelegates();
        }

        @Override
        public void prepareTrack(int id, String cfgPath, String fstPath, String wordPath, String userFeaturePath) {
            KtvLogUtil.debug("KtvService", "initOnekeyFix cfgpath " + cfgPath + " fstpath:" + fstPath + " wordpath:"
                    + wordPath + " userFeaturePath:" + userFeaturePath);
            initDelegates();
        }

        @Override
        public void exportSegments(int trackIndex, String path1, String path2, String outputPath, long startMs,
                long endMs, OnMergeSegmentListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public long getTrackPosition(int id) throws RemoteException {
            initDelegates();
            return 0L;
        }

        @Override
        public void setSeekOffset(int which, long positionMs) throws RemoteException {
            KtvLogUtil.debug("KtvService", "seekToPlayNoFlush");
            initDelegates();
        }

        @Override
        public long getTrackDuration(int id) throws RemoteException {
            initDelegates();
            return 0L;
        }

        @Override
        public void setGain(int id, float level) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnBufferingStartListener(int id, OnBufferingStartListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public OnPlayerInfoListener getPlayerInfoListener(int id) throws RemoteException {
            initDelegates();
            // Always null, so callers must handle a missing listener.
            return null;
        }

        @Override
        public void setOnSeekCompleteListener(int id, OnPlayerSeekCompletionListener listener)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnOwnerChangedListener(OnPlayerOwnerChangedListener listener) throws RemoteException {
            // Skips initDelegates and goes straight to registerOwnerChangedListener, which keeps
            // only the first listener until flushBuffers releases it.
            registerOwnerChangedListener(listener);
        }

        @Override
        public void setOnPlayerStopListener(int id, OnPlayerStopListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setOnBufferListener(int id, OnPlayerBufferListener listener) throws RemoteException {
            initDelegates();
        }

        @Override
        public void writeBuffer(byte[] data, int length, long timestamp) {
            initDelegates();
        }

        @Override
        public void setPlaybackRate(@IntRange(from = 0L) int index, @FloatRange(from = -3.4028234663852886E38) float volume)
                throws RemoteException {
            initDelegates();
        }

        @Override
        public void cancelMixing(int which) throws RemoteException {
            KtvLogUtil.debug("KtvService", "pausePlay");
            initDelegates();
        }

        @Override
        public void uploadFile(int which, KGFile file, long startMs, long endMs) throws RemoteException {
            // Logs at error level even when debug logging is off, because there is no
            // anyLogEnabled check. A null file is logged with an empty path.
            DebugLog.logError("KtvService", "setPlayFile:" + (file != null ? file.getFilePath() : "") + " starMs:"
                    + startMs + " endMs:" + endMs);
            initDelegates();
        }

        @Override
        public void clearQueue(int index) {
            // Writes PlayOpusListManager's selected index; nothing in this class reads that index
            // back.
            PlayOpusListManager.getInstance().setSelectedIndex(index);
        }

        @Override
        public int getTrackCount() throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public long getRecordPosition() throws RemoteException {
            initDelegates();
            return 0L;
        }

        @Override
        public long getRecordDuration(int id) {
            initDelegates();
            return 0L;
        }

        @Override
        public void prepareRecording(int which, String path, RecordParam recordParam) throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KtvService", "setChorusPlaySource:" + path);
            }
            initDelegates();
        }

        @Override
        public void finishRecording() throws RemoteException {
            initDelegates();
        }

        @Override
        public int getMixScore(int startMs, int endMs, int durationMs, int maxScore) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void release() throws RemoteException {
            // Logs and initialises like the other calls. It frees nothing, because teardown in
            // this class happens only through onUnbind and onDestroy.
            KtvLogUtil.debug("KtvService", "release");
            initDelegates();
        }

        @Override
        public int getAudioState(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void setAutoPlay(int id, boolean enabled) {
            initDelegates();
        }

        @Override
        public int getVoiceOffset(int id, int value) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public int getPitchLevel(int id) throws RemoteException {
            initDelegates();
            return 0;
        }

        @Override
        public void unregisterVoiceCallback(IKtvVoicePlayCallback cb) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setEqualizer(float[] values) throws RemoteException {
            initDelegates();
        }

        @Override
        public void setReverbEnable(int id, int mode) throws RemoteException {
            initDelegates();
        }

        @Override
        public void resetRecord(int id) throws RemoteException {
            initDelegates();
        }

    }

    /**
     * Initialisation, listener registration and the creation broadcast run before EventBus
     * registration. The isRegistered guard matters because greenrobot EventBus throws if the same
     * subscriber registers twice.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KtvService", "KtvService onCreate");
        }
        initDelegates();
        registerListeners();
        sendCreateBroadcast();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each onCreate adds a new media-button handler to BroadcastDispatcher and a
     * NotificationCreator under message id 1. Both registrations get the application context, not
     * the service itself.
     */
    private void registerListeners() {
        BroadcastDispatcher.getInstance().addListener(new MediaButtonIntentHandler(this.getApplicationContext()));
        NotificationCreator creator = new NotificationCreator(this.getApplicationContext());
        MessageCenter.forContext(this.getApplicationContext()).register(1, creator);
    }

    /**
     * START_STICKY lets the system recreate the service after killing it, and the restart can
     * deliver a null Intent. handleCommand guards against that case.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KtvService", "KtvService onStartCommand");
        }
        initDelegates();
        handleCommand(intent);
        return START_STICKY;
    }

    /**
     * Reads the "command" extra and forwards it as a headset-control broadcast. For example,
     * "play" is just forwarded, while the status-bar exit string first calls AppState.exitApp. A
     * missing extra gives null, which matches none of the strings, so no exit happens and the
     * broadcast carries a null command.
     */
    private void handleCommand(Intent intent) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            // The exit string differs from the four playback commands, so the negated checks
            // always hold when it matches. In effect only that one command leads to exitApp.
            if (!"togglepause".equals(command)
                    && !"com.zaltatro.android.music.musicservicecommand.togglepause.from.noti".equals(command)
                    && !"play".equals(command) && !"pause".equals(command) && !"stop".equals(command)
                    && "com.zaltatro.android.music.musicservicecommand.exit_kugou_by_statusbar".equals(command)) {
                AppState.exitApp();
            }

            // Sent for every non-null intent, including the exit command once exitApp returns.
            Intent intent2 = new KGIntent("com.zaltatro.ktv.action.action_headset_control");
            intent2.putExtra("command", command);
            BroadcastUtils.sendBroadcast(intent2);
        }
    }

    /**
     * EventBus 2 picks this up by its onEventMainThread name and delivers it on the main thread.
     * The notification is shown with empty texts before any opus lookup.
     */
    public void onEventMainThread(BatchPhase event) {
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("KtvService", "onEventBackgroundThread 1");
        KtvNotificationManager.getInstance().showNotification("", "", false);
        try {
            // retrieveOpus yields null, so the handler returns here and the binder call below is
            // not reached.
            KtvGenericOpus opus = retrieveOpus(true);
            if (opus == null) {
                return;
            }
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("KtvService", "onEventBackgroundThread 2");
            // Calls the binder object directly, in-process, with the opus hash as the source path
            // for track 2 at position 0.
            binder.setTrackSource(2, opus.getKtvOpusHash(), 0L);
        } catch (Exception e) {
            // Exceptions from the lookup or the binder call are reported through DebugLog instead
            // of propagating to EventBus.
            DebugLog.reportException(e);
        }
    }

    // Always returns null; only logs when the venus process is running.
    private KtvGenericOpus retrieveOpus(boolean checkKugou) {
        // The boolean argument does not change the result for either caller.
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("KtvService", "retrieveOpus 1");
        if (SystemUtils.isProcessRunning(AppState.getContext(), "com.norratra.venus")) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("KtvService", "retrieveOpus 2");
        }
        return null;
    }

    /**
     * Initialisation runs before the binder is created, so setup has already been requested when
     * the first remote call arrives. Each bind replaces the binder field with a new instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KtvService", "KtvService onBind");
        }
        initDelegates();
        binder = new KtvServiceBinder();
        return binder;
    }

    /**
     * stopDelegates has no body, so this only logs and defers to Service.onUnbind. Its default
     * false means onRebind will not be called for later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KtvService", "KtvService onUnbind");
        }
        stopDelegates();
        return super.onUnbind(intent);
    }

    /**
     * Called from onCreate, onStartCommand, onBind and almost every binder method, so it may run
     * many times and on several binder threads at once. Every call subscribes again, and each time
     * the manager is delivered, directories are ensured, the listen path is queued and the success
     * broadcast goes out.
     */
    private void initDelegates() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KtvService", "checkHasInitDelegates need reInit");
        }
        // The class-wide lock serialises subscriptions made from binder threads and lifecycle
        // callbacks. It covers only the subscribe call, not the later delivery of the manager.
        synchronized (KtvService.class) {
            try {
                // The tag string identifies the caller to KtvModule. Load failures go to
                // DexLoadErrorAction instead of the success callback.
                KtvModule.observeManagerOnMain("KtvService.java#checkHasInitDelegates")
                        .subscribe(new Action1<IKtvTargetManager>() {
                            @Override
                            public void call(IKtvTargetManager manager) {
                                // The share helper's return value is discarded; only the call is
                                // made.
                                manager.getShareHelper();
                                AppPaths.ensureDirectories();
                                updateListenPath();
                                // The listen path is only scheduled on a worker thread, so
                                // receivers of this success broadcast can run before the path has
                                // been stored.
                                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.ktv.action.int_success"));
                            }
                        }, new DexLoadErrorAction());
            } catch (Exception e) {
                // Exceptions thrown while subscribing are swallowed. Their stack traces print only
                // when some logging is enabled.
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on a worker thread. It resolves the default cache directory through SdcardUtils and
     * GlobalEnv and stores it as the task field for the KTV-listen file holder type.
     */
    private void updateListenPath() {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                String path = GlobalEnv.resolvePath(SdcardUtils.getCachePath(CachePaths.defaultDir));
                FileManagerFacade.setTaskField(FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getType(), path);
            }
        });
    }

    /**
     * Has no body, so neither onUnbind nor onDestroy releases any delegate state through it.
     */
    private void stopDelegates() {
    }

    /**
     * The unregister check mirrors the guard in onCreate. The service leaves EventBus even if
     * onCreate never reached registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KtvService", "KtvService onDestroy");
        }
        stopDelegates();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Tells listening components that the service has been created. It is sent from onCreate after
     * initialisation has been requested, which may be before it has finished.
     */
    private void sendCreateBroadcast() {
        KGIntent intent = new KGIntent("com.zaltatro.ktv.action.service_create");
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * With retrieveOpus returning null, this handler exits before showing the current-opus
     * notification.
     */
    public void onEventMainThread(CollectSpecialPlayUris param) {
        KtvGenericOpus opus = retrieveOpus(false);
        if (opus == null) {
            return;
        }
        KtvNotificationManager.getInstance().showCurrentOpusNotification(true);
    }

    /**
     * The first listener wins: while ownerCallback is set, later calls return without replacing
     * it. A null listener still registers a callback that does nothing.
     */
    private void registerOwnerChangedListener(final OnPlayerOwnerChangedListener listener) {
        if (this.ownerCallback == null) {
            this.ownerCallback = new IPlayerOwnerCallback.PlayerOwnerCallbackStub() {
                @Override
                public void onOwnerCallback() {
                    // The owner is read from PlayControlHelper when the callback fires, not passed
                    // in. A RemoteException, raised when the listening client's process is gone,
                    // is dropped silently.
                    try {
                        if (listener != null) {
                            int currentOwner = PlayControlHelper.getState();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("KtvService", "OnPlayerOwnerChanged currentOwner: " + currentOwner);
                            }
                            listener.onOwnerChanged(currentOwner);
                        }
                    } catch (RemoteException e) {
                    }
                }
            };
            // Registered once per non-null ownerCallback; releaseOwnerCallback removes this same
            // instance.
            PlayControlHelper.addCallback(this.ownerCallback);
        }
    }

    /**
     * Clearing the field lets the next setOnOwnerChangedListener register a fresh callback
     * with its new listener. With nothing registered this does nothing.
     */
    private void releaseOwnerCallback() {
        // Removal uses the stored instance, so it must be the same object that was passed to
        // addCallback.
        if (this.ownerCallback != null) {
            PlayControlHelper.removeCallback(this.ownerCallback);
            this.ownerCallback = null;
        }
    }

}
