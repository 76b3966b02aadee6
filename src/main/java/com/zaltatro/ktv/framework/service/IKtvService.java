/*
 * Declares a large binder contract whose methods mostly take an int first argument named as a
 * track id, plus a Stub that receives those calls in the serving process. A caller's proxy writes
 * the interface token and the arguments into a Parcel under a transaction code. Binder hands that
 * Parcel to Stub.onTransact, which checks the token, reads the arguments back in parameter order
 * and calls the abstract method a subclass implements. It then writes an exception header and any
 * result into the reply. The descriptor string and the argument order for each code form the wire
 * format that both sides must share exactly.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.zaltatro.ktv.framework.common.entity.RecordParam;

import java.util.List;

/**
 * Every method throws RemoteException so that a proxy can report a failed or dead transaction
 * through the same signature. The nested Stub supplies only asBinder and onTransact and leaves
 * every declared method abstract for a serving subclass. Each method is reached from one numbered
 * case in Stub.onTransact, and that case fixes the order in which its arguments travel.
 */
public interface IKtvService extends IInterface {
    /**
     * Reached through transaction 3. The track id is read as an int first, then the listener
     * arrives as a strong binder and is wrapped by OnPlayerErrorListener.Stub.asInterface before
     * this method sees it. The reply carries only the exception header.
     */
    void setOnErrorListener(int trackId, OnPlayerErrorListener listener) throws RemoteException;

    /**
     * Reached through transaction 114. The key string is read first, then an int whose non-zero
     * value becomes true. For example, a wire value of 2 arrives here as enabled == true.
     */
    void setConfig(String key, boolean enabled) throws RemoteException;

    int getAudioState(int trackId) throws RemoteException;

    void stopRecorder(int trackId) throws RemoteException;

    /**
     * Reached through transaction 98: an int, a string, three longs, then an int flag for append.
     * The three longs bind to startMs, endMs and offsetMs purely by position. A proxy that writes
     * them in another order lands each value in the wrong parameter without any parsing error.
     */
    void startRecordingSegment(int trackId, String path, long startMs, long endMs, long offsetMs, boolean append) throws RemoteException;

    void setOnPreparedListener(int trackId, OnPlayerPreparedListener listener) throws RemoteException;

    /**
     * Reached through transaction 111. The pitch array is read with createDoubleArray, which
     * consumes a length prefix and then that many doubles, and two int flags follow it. The flags
     * must therefore come after the whole array on the wire.
     */
    void setPitchCurve(int trackId, double[] pitches, boolean show, boolean flip) throws RemoteException;

    /**
     * Reached through transaction 96: an int, three strings, two longs, then a listener binder.
     * mergeAudioSegments uses the identical layout under transaction 97, so only the transaction
     * code decides which of the two methods runs.
     */
    void exportSegments(int trackId, String sourceA, String sourceB, String outputPath, long startMs, long endMs, OnMergeSegmentListener listener) throws RemoteException;

    void setSourcePath(String path) throws RemoteException;

    void setRecordPath(String path) throws RemoteException;

    void cancelTrack(int trackId) throws RemoteException;

    /**
     * Reached through transaction 166, which reads no arguments. The returned array is written
     * with writeByteArray after the exception header, so the caller reads the status first and the
     * bytes second.
     */
    byte[] getRecordedBuffer() throws RemoteException;

    /**
     * Reached through transaction 183. Unlike most methods here, the first wire value is a long
     * (offsetMs), followed by two ints and an int flag for loop. A proxy that starts with an int
     * would shift every later read.
     */
    void setPlaybackPosition(long offsetMs, int startIndex, int index, boolean loop) throws RemoteException;

    void setReverbMode(int trackId, int mode) throws RemoteException;

    void resetTrack(int trackId) throws RemoteException;

    /**
     * Reached through transaction 75 as five consecutive ints in parameter order. The int result
     * is written after the exception header.
     */
    int getPitchScore(int trackId, int begin, int end, int start, int duration) throws RemoteException;

    void prepareTrack(int trackId, String path, String title, String author, String mask) throws RemoteException;

    void setPlayControlListener(int trackId, IPlayControlProtocolListener listener) throws RemoteException;

    void setReverbLevel(int trackId, float level) throws RemoteException;

    /**
     * Shares its exact wire layout with exportSegments (transaction 96) but is dispatched from
     * transaction 97. Changing either signature means keeping the proxy and the case for that code
     * in step.
     */
    void mergeAudioSegments(int trackId, String sourceA, String sourceB, String outputPath, long startMs, long endMs, OnMergeSegmentListener listener) throws RemoteException;

    /**
     * Reached through transaction 158: five strings, two longs, then an int count, all read in
     * parameter order. The reply holds only the exception header.
     */
    void saveClipSession(String path, String title, String name, String artist, String album, long startMs, long endMs, int count) throws RemoteException;

    long getTrackPosition(int trackId) throws RemoteException;

    void stopRecordingTrack(int trackId) throws RemoteException;

    void trimAudio(int trackId, String path, long startMs, long endMs) throws RemoteException;

    /**
     * Reached through transaction 173. The list is written with writeTypedList, which writes each
     * KtvGenericOpus through its own writeToParcel; the matching reader on the other side is
     * createTypedArrayList with KtvGenericOpus.CREATOR.
     */
    List<KtvGenericOpus> getOpusList() throws RemoteException;

    boolean isRecording(int trackId) throws RemoteException;

    /**
     * Reached through transaction 103. The int array is read with createIntArray, which carries
     * its own length prefix, and count is a separate int read after it. The dispatcher does not
     * relate the two values.
     */
    void equalizeBands(int[] bands, int count) throws RemoteException;

    long getRecordDuration(int trackId) throws RemoteException;

    void setAutoPlay(int trackId, boolean enabled) throws RemoteException;

    void applyEffect(int index, String effectId, int intensity, int durationMs, boolean loop) throws RemoteException;

    void setChannelMode(int trackId, int mode) throws RemoteException;

    void setSeekPosition(int trackId, long positionMs) throws RemoteException;

    /**
     * Reached through transaction 156: an int, eight strings, an int of flags and an
     * OnTrimListener binder. trimClip uses the same sequence of types under transaction 157, so
     * the code alone separates the two calls.
     */
    void trimSegment(int trackId, String sourcePath, String inputPath, String outputPath, String maskPath, String scorePath, String metaPath, String tempPath, String backupPath, int flags, OnTrimListener listener) throws RemoteException;

    void setVolumeScale(int trackId, float scale) throws RemoteException;

    void setMuteTrack(int trackId, boolean mute) throws RemoteException;

    int getLatency() throws RemoteException;

    void clearSegments(int trackId) throws RemoteException;

    void skipTrack(int trackId) throws RemoteException;

    void mixTracks(String segmentA, String segmentB, String outputPath, int pan, OnMergeSegmentListener listener) throws RemoteException;

    void setEffectParams(int trackId, int effectType, int value) throws RemoteException;

    /**
     * Reached through transaction 171. Two byte arrays are read with createByteArray in order,
     * input first and key second, and the returned array is written with writeByteArray after the
     * exception header.
     */
    byte[] encryptPayload(byte[] input, byte[] key) throws RemoteException;

    void setCrossfade(int trackId, int durationMs) throws RemoteException;

    void setVolumeLevel(int trackId, int level) throws RemoteException;

    long getTrackDuration(int trackId) throws RemoteException;

    void setGain(int trackId, float gain) throws RemoteException;

    /**
     * Reached through transaction 115 with one string. The reply holds the exception header, then
     * an int presence flag: 1 followed by the entity's own parcel form, or 0 alone when this
     * method returns null. probeMediaFile answers transaction 116 in exactly the same shape.
     */
    KtvFileMediaProbeEntity probeFileInfo(String path) throws RemoteException;

    void setOffsetMode(boolean enabled, long offsetMs) throws RemoteException;

    void setOutputPath(int trackId, String path) throws RemoteException;

    void setOnBufferingEndListener(int trackId, OnBufferingEndListener listener) throws RemoteException;

    void setSeekOffset(int trackId, long offsetMs) throws RemoteException;

    void setOnBufferingStartListener(int trackId, OnBufferingStartListener listener) throws RemoteException;

    void setSampleMode(int trackId, int mode) throws RemoteException;

    void pauseMixing(int trackId) throws RemoteException;

    void setTitle(int trackId, String title) throws RemoteException;

    void cutSegment(int trackId, String sourceUri, String outputPath, int flags, long startMs, long endMs) throws RemoteException;

    int getTrackStatus(int trackId) throws RemoteException;

    void setAudioSource(int trackId, String uri, int flags) throws RemoteException;

    float getPlaybackRate(int trackId) throws RemoteException;

    void seekWithAccuracy(int trackId, long positionMs, boolean exact) throws RemoteException;

    void setMonitorEnabled(boolean enabled, boolean input) throws RemoteException;

    /**
     * Reached through transaction 181. After the option int, an int presence flag decides the
     * Bundle: 0 passes null and reads nothing further, while any other value rebuilds the Bundle
     * with Bundle.CREATOR. The int result follows the exception header.
     */
    int invokeOption(int option, Bundle bundle) throws RemoteException;

    /**
     * Reached through transaction 163: an int, six strings, a float array, a long, an int and a
     * listener binder. The float array is length-prefixed by createFloatArray, so the long and int
     * that follow are read only after all its elements.
     */
    void renderSegments(int trackId, String segmentA, String outputPath, String uriPath, String maskPath, String scorePath, String metaPath, float[] effectParams, long duration, int trackStatus, OnMergeSegmentListener listener) throws RemoteException;

    void stopAllTracks(int trackId) throws RemoteException;

    /**
     * Reached through transaction 172. The list is rebuilt with createTypedArrayList using
     * KtvGenericOpus.CREATOR, so the proxy must write it in typed-list form, matching what
     * getOpusList returns under transaction 173.
     */
    void setOpusList(List<KtvGenericOpus> opusList) throws RemoteException;

    void setOnSeekCompleteListener(int trackId, OnPlayerSeekCompletionListener listener) throws RemoteException;

    void setPitchShift(int trackId, double factor) throws RemoteException;

    /**
     * Reached through transaction 100. Unlike the per-track listener setters, no track id is read
     * here: the parcel holds only the interface token and one strong binder.
     */
    void setOnOwnerChangedListener(OnPlayerOwnerChangedListener listener) throws RemoteException;

    int getPlayState() throws RemoteException;

    void setGainLevel(int trackId, int level) throws RemoteException;

    /**
     * Reached through transaction 133, the one in-out parameter in this contract. The ByteData is
     * read behind a presence flag, passed here, then written back into the reply after this method
     * returns. Changes this method makes to the object therefore travel back to the caller.
     */
    void processData(ByteData data) throws RemoteException;

    void setOnPlayerStopListener(int trackId, OnPlayerStopListener listener) throws RemoteException;

    int getVoiceOffset(int trackId, int mode) throws RemoteException;

    void setAudioChannel(int trackId, int channel) throws RemoteException;

    int getAudioFormat(int trackId) throws RemoteException;

    void dropSegment(int trackId) throws RemoteException;

    void setVolumeSource(int trackId, String uri) throws RemoteException;

    void closeSession(int trackId) throws RemoteException;

    int getBufferLevel(int trackId, int mode) throws RemoteException;

    void setTrackSource(int trackId, String path, long offsetMs) throws RemoteException;

    int getSyncOffset(int trackId, int begin, int duration, int frameIndex, int sampleRate) throws RemoteException;

    void setMicEnabled(int trackId, boolean enabled) throws RemoteException;

    /**
     * Reached through transaction 192 with no arguments. The boolean goes back as the int 1 or 0
     * after the exception header, the same encoding this switch uses for every boolean result.
     */
    boolean isPlaying() throws RemoteException;

    void clearTrack(int trackId) throws RemoteException;

    void finishRecording() throws RemoteException;

    void setOnBufferListener(int trackId, OnPlayerBufferListener listener) throws RemoteException;

    int getBufferState() throws RemoteException;

    void stopPlaying(int trackId) throws RemoteException;

    void resumeRecording(int trackId) throws RemoteException;

    void resetOutput(int trackId) throws RemoteException;

    void setOnStartRecordListener(int trackId, OnPlayerStartRecordListener listener) throws RemoteException;

    void setTempo(int trackId, float tempo) throws RemoteException;

    void prepareFile(String path, String name, boolean isHttp) throws RemoteException;

    /**
     * Reached through transaction 43. After the track id, an int presence flag decides whether a
     * RecordParam is rebuilt with its CREATOR or null is passed. prepareRecording (28),
     * startRecording (31) and setRecordParam (49) carry their RecordParam the same way.
     */
    void updateRecordParam(int trackId, RecordParam recordParam) throws RemoteException;

    void resetAll() throws RemoteException;

    int getPitchLevel(int trackId) throws RemoteException;

    void setFadeTime(int trackId, int durationMs) throws RemoteException;

    void cancelRecording(int trackId) throws RemoteException;

    void setTrackGain(int trackId, int index, float gain) throws RemoteException;

    long getPlayPosition() throws RemoteException;

    void pauseTrack(int trackId) throws RemoteException;

    void recordEvent(long duration, int eventType, String uri, String url) throws RemoteException;

    void setPlayMode(int trackId, int mode) throws RemoteException;

    int getVoiceScore(int trackId) throws RemoteException;

    int getSampleRate(int trackId) throws RemoteException;

    int getFrameCount(int trackId, int mode) throws RemoteException;

    void setPanning(int trackId, float left, float right) throws RemoteException;

    void setSeekMode(int trackId, int mode) throws RemoteException;

    void setBufferMode(int trackId, int mode) throws RemoteException;

    void setCachePath(String path) throws RemoteException;

    void setReverbEnable(int trackId, int value) throws RemoteException;

    void setLatency(int trackId, int latencyMs) throws RemoteException;

    void flushBuffers() throws RemoteException;

    /**
     * Reached through transaction 195: a length-prefixed byte array, then an int frame count, then
     * a long. The dispatcher checks none of these values against the others.
     */
    void writeBuffer(byte[] buffer, int frameCount, long lastDelay) throws RemoteException;

    float getEchoLevel(int trackId) throws RemoteException;

    void setPlaybackRate(int trackId, float rate) throws RemoteException;

    void startTrack(int trackId) throws RemoteException;

    long getMediaDuration() throws RemoteException;

    boolean isTrackReady(int trackId) throws RemoteException;

    void setFrameMap(int trackId, int[] frames) throws RemoteException;

    void mergeFiles(String outputPath, String tempPath, OnMergeSegmentListener listener) throws RemoteException;

    void setBandGain(int trackId, int band, float gain) throws RemoteException;

    void resumeTrack(int trackId) throws RemoteException;

    void setOutputSource(int trackId, String source) throws RemoteException;

    int getVolume(int trackId) throws RemoteException;

    void setChannelFlags(int trackId, boolean input, boolean output) throws RemoteException;

    /**
     * Reached through transaction 30, whose case does not write the exception header into the
     * reply. The KGFile is read between the int and the two longs, behind its own presence flag,
     * so the wire order is opusId, flag, optional file fields, startMs, endMs.
     */
    void uploadFile(int opusId, KGFile file, long startMs, long endMs) throws RemoteException;

    void cancelMixing(int trackId) throws RemoteException;

    void unregisterVoiceCallback(IKtvVoicePlayCallback callback) throws RemoteException;

    void setTrackName(int trackId, String name) throws RemoteException;

    void setSubtitlePath(int trackId, String path) throws RemoteException;

    void stopSession(int trackId) throws RemoteException;

    void stopTrack(int trackId) throws RemoteException;

    void setLyricsPath(int trackId, String path) throws RemoteException;

    void resumeStartRecord(int trackId) throws RemoteException;

    void setMixParams(int trackId, int score, int gamma, boolean enabled) throws RemoteException;

    int getSessionState() throws RemoteException;

    void stopEffect(int trackId) throws RemoteException;

    int getTrackCount() throws RemoteException;

    long getRecordPosition() throws RemoteException;

    void setOnAudioRecordListener(OnAudioRecordListener listener) throws RemoteException;

    void setStereoMode(boolean enabled) throws RemoteException;

    void setSeekTarget(long target) throws RemoteException;

    void pauseRecording(int trackId) throws RemoteException;

    void mergeRange(int trackId, String sourceA, String sourceB, long startMs, long endMs, OnMergeSegmentListener listener) throws RemoteException;

    boolean isMuted(int trackId) throws RemoteException;

    void setStartTime(int trackId, long timeMs) throws RemoteException;

    int getRecordScore(int trackId, int begin, int end, int page) throws RemoteException;

    void setDebugMode(boolean enabled) throws RemoteException;

    int getBitrate(int trackId) throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * Reached through transaction 116, which has the same single-string request and the same
     * presence-flagged reply as probeFileInfo under transaction 115.
     */
    KtvFileMediaProbeEntity probeMediaFile(String path) throws RemoteException;

    void setRecordSource(int trackId, int mode, long recordCommit, int recordType, String temp) throws RemoteException;

    void setOnCompletionListener(int trackId, OnPlayerCompletionListener listener) throws RemoteException;

    void setEchoDelay(int trackId, int delayMs) throws RemoteException;

    /**
     * Reached through transaction 167. The returned listener is written with writeStrongBinder as
     * its asBinder(), or as a null binder when this method returns null, so the caller receives a
     * binder reference rather than a copied object.
     */
    OnPlayerInfoListener getPlayerInfoListener(int trackId) throws RemoteException;

    /**
     * Reached through transaction 157: an int, eight strings, an int of flags and an
     * OnTrimListener binder. This is the same sequence as trimSegment under transaction 156, so
     * the two are told apart only by their code.
     */
    void trimClip(int trackId, String path, String name, String title, String author, String artist, String primaryArtist, String subtitle, String lyrics, int flags, OnTrimListener listener) throws RemoteException;

    void setFrameRange(int trackId, int[] rangeIds, int count) throws RemoteException;

    int getDelayLevel(int trackId, int mode) throws RemoteException;

    long getTrackLength(int trackId) throws RemoteException;

    /**
     * Reached through transaction 31. The int, string and long come first, and only then the
     * RecordParam presence flag, because Java evaluates call arguments left to right and the flag
     * read sits inside the last argument.
     */
    void startRecording(int trackId, String path, long startMs, RecordParam recordParam) throws RemoteException;

    void prepareRecording(int trackId, String output, RecordParam recordParam) throws RemoteException;

    void setSegmentRange(int trackId, int displayStart, int displayEnd, int scrollStart, int scrollEnd) throws RemoteException;

    void releaseAll() throws RemoteException;

    /**
     * Reached through transaction 146 as two ints and an int flag. The first int is passed as
     * index, not as a track id, even though it occupies the same leading position most methods use
     * for the track id.
     */
    void setLoopMode(int index, int mode, boolean loop) throws RemoteException;

    void setOverlayEnabled(int trackId, boolean enabled) throws RemoteException;

    float getMasterVolume() throws RemoteException;

    void convertAudio(int trackId, String sourcePath, String outputPath, int flags) throws RemoteException;

    int getMixScore(int trackId, int begin, int end, int page) throws RemoteException;

    void setOnPlayerInfoListener(int trackId, OnPlayerInfoListener listener) throws RemoteException;

    void saveProject(String id, String projectPath, String maskPath) throws RemoteException;

    void release() throws RemoteException;

    int getVoiceLevel(int trackId) throws RemoteException;

    double getPitch(int trackId) throws RemoteException;

    /**
     * Reached through transaction 24 with two ints, so positionMs here is 32-bit. setSeekPosition
     * (152) and seekWithAccuracy (52) carry the position as a long instead.
     */
    void seekTo(int trackId, int positionMs) throws RemoteException;

    void setSourceUrl(String path, String url) throws RemoteException;

    void setLooping(int trackId, boolean loop) throws RemoteException;

    boolean isSeeking() throws RemoteException;

    int getChannelCount(int trackId, int mode) throws RemoteException;

    int getSegmentCount(int trackId) throws RemoteException;

    void setSpeakerOutput(int trackId, int route) throws RemoteException;

    void setRecordParam(int trackId, RecordParam recordParam) throws RemoteException;

    void setVideoPath(int trackId, String path) throws RemoteException;

    KtvGenericOpus getCurrentOpus() throws RemoteException;

    byte[] readAudioBytes(String path, long offset, long length) throws RemoteException;

    /**
     * Reached through transaction 159: two strings, five ints in parameter order, then a listener
     * binder. The five ints bind to index, flags, segmentCount, trimMask and displayStart solely
     * by position.
     */
    void encodeSegments(String outputPath, String tempPath, int index, int flags, int segmentCount, int trimMask, int displayStart, OnMergeSegmentListener listener) throws RemoteException;

    void registerVoiceCallback(IKtvVoicePlayCallback callback) throws RemoteException;

    void setBufferSize(int trackId, long size) throws RemoteException;

    void setOnMergeCompletionListener(int trackId, OnMergeCompletionListener listener) throws RemoteException;

    /**
     * Reached through transaction 162 with a single float array read by createFloatArray. No track
     * id or separate count travels with it.
     */
    void setEqualizer(float[] bands) throws RemoteException;

    void setPlaybackEnabled(int trackId, boolean enabled) throws RemoteException;

    void exportClip(int trackId, String sourcePath, String outputPath, int formatType, long startMs, long endMs, String extra) throws RemoteException;

    void removeTrack(int trackId) throws RemoteException;

    int getPathIndex(int index, String path) throws RemoteException;

    void setOnPlayerInfo2Listener(int trackId, OnPlayerInfo2Listener listener) throws RemoteException;

    void setRepeatCount(int trackId, int count) throws RemoteException;

    int getOutputState() throws RemoteException;

    void setAutoGain(int trackId, boolean enabled) throws RemoteException;

    /**
     * Reached through transaction 185. The list is rebuilt with createStringArrayList, so the
     * proxy must write it as a string list.
     */
    void setPlaylist(List<String> paths) throws RemoteException;

    void resetRecord(int trackId) throws RemoteException;

    void clearQueue(int trackId) throws RemoteException;

    void setStoragePath(String path) throws RemoteException;

    int getRecordStatus() throws RemoteException;

    /**
     * The serving side extends Binder and implements this interface. A concrete service subclasses
     * it, fills in the abstract methods, and returns the instance as its binder so that incoming
     * transactions arrive at onTransact.
     */
    public static abstract class Stub extends Binder implements IKtvService {
        /**
         * attachInterface records this object under the descriptor. Binder.queryLocalInterface
         * with the same descriptor then returns this object directly, which lets callers in the
         * same process skip parceling. The string must match the one onTransact checks.
         */
        public Stub() {
            attachInterface(this, "com.zaltatro.ktv.framework.service.IKtvService");
        }

        /**
         * The stub is itself the binder object, so asBinder hands out this rather than a separate
         * wrapper.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        // Dispatches incoming binder calls by transaction code.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered before the switch and without enforceInterface,
            // because its purpose is to ask which descriptor this binder serves. The reply string
            // must equal the token each case enforces.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.zaltatro.ktv.framework.service.IKtvService");
                return true;
            }
            // Cases run from transaction 1 to 202. A case returns true once it has consumed the
            // request and filled the reply, which tells Binder the code was handled.
            switch (code) {
                case 1:
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException if it differs from the descriptor. Each case calls it
                    // before reading any argument because the token precedes them in the parcel.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Java evaluates call arguments left to right, so readInt takes the track id
                    // before readStrongBinder takes the listener. A proxy writing these in the
                    // opposite order would break this call.
                    setOnCompletionListener(data.readInt(), OnPlayerCompletionListener.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException puts the success header into the reply. It is reached only
                    // after the implementation returns, and any result value is written after it
                    // so that the caller can read the status first.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnSeekCompleteListener(data.readInt(), OnPlayerSeekCompletionListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnErrorListener(data.readInt(), OnPlayerErrorListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnPlayerInfoListener(data.readInt(), OnPlayerInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnPlayerInfo2Listener(data.readInt(), OnPlayerInfo2Listener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnPreparedListener(data.readInt(), OnPlayerPreparedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnStartRecordListener(data.readInt(), OnPlayerStartRecordListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnBufferListener(data.readInt(), OnPlayerBufferListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnMergeCompletionListener(data.readInt(), OnMergeCompletionListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnPlayerStopListener(data.readInt(), OnPlayerStopListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnBufferingStartListener(data.readInt(), OnBufferingStartListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnBufferingEndListener(data.readInt(), OnBufferingEndListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 13: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The result is captured before the header is written so that the reply order
                    // stays header first, then the long. Swapping these two writes would make the
                    // caller misread the reply.
                    long position = getTrackPosition(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(position);
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long duration = getTrackDuration(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(duration);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int sampleRate = getSampleRate(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(sampleRate);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean recording = isRecording(data.readInt());
                    reply.writeNoException();
                    // Parcel carries this boolean as an int: 1 for true and 0 for false. That
                    // mirrors the readInt() != 0 decoding used for boolean arguments throughout
                    // this switch.
                    reply.writeInt(recording ? 1 : 0);
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int format = getAudioFormat(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(format);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int bitrate = getBitrate(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(bitrate);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int score = getVoiceScore(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(score);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int level = getVoiceLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(level);
                    return true;
                }
                case 21:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    startTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    release();
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopPlaying(data.readInt());
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Both arguments are ints, so the seek target travels as 32 bits. The track id
                    // is read first and the position second.
                    seekTo(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 25:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setVolumeLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Five ints are read in one left-to-right sweep. They map to trackId,
                    // displayStart, displayEnd, scrollStart and scrollEnd only by their order on
                    // the wire.
                    setSegmentRange(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setTitle(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The presence flag for RecordParam is read after the string, inside the third
                    // argument. A flag of 0 passes null and reads nothing more; any other value
                    // makes RecordParam.CREATOR consume the following fields.
                    prepareRecording(data.readInt(), data.readString(),
                            data.readInt() != 0 ? RecordParam.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 29:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setTrackSource(data.readInt(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 30:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // No exception status is written back for this call.
                    uploadFile(data.readInt(), data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                            data.readLong(), data.readLong());
                    return true;
                case 31:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    startRecording(data.readInt(), data.readString(), data.readLong(),
                            data.readInt() != 0 ? RecordParam.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 32:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOutputPath(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 33:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setVolumeScale(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 34:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setEchoDelay(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 35:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setBufferMode(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 36:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setTrackGain(data.readInt(), data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 37:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setBandGain(data.readInt(), data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 38:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setGain(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 39:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setReverbLevel(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 40:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setTempo(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 41:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setPlaybackRate(data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 42:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Any non-zero int enables the flag. For example, a wire value of -1 also
                    // arrives as true.
                    setAutoPlay(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 43:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    updateRecordParam(data.readInt(),
                            data.readInt() != 0 ? RecordParam.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 44:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setAudioSource(data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 45:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    convertAudio(data.readInt(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 46:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    exportClip(data.readInt(), data.readString(), data.readString(), data.readInt(),
                            data.readLong(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case 47:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    prepareTrack(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readString());
                    reply.writeNoException();
                    return true;
                case 48:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    cutSegment(data.readInt(), data.readString(), data.readString(), data.readInt(),
                            data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 49:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setRecordParam(data.readInt(),
                            data.readInt() != 0 ? RecordParam.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 50:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSeekOffset(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 51:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Two flags are read in order: the first becomes enabled and the second
                    // becomes input. Each is true for any non-zero int.
                    setMonitorEnabled(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 52:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    seekWithAccuracy(data.readInt(), data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 53:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 54:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    pauseMixing(data.readInt());
                    reply.writeNoException();
                    return true;
                case 55:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setBufferSize(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 56:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    skipTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 57:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    cancelRecording(data.readInt());
                    reply.writeNoException();
                    return true;
                case 58:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopRecordingTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 59:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resetTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 60:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setStartTime(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 61: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int status = getTrackStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case 62:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    cancelTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 63:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resetRecord(data.readInt());
                    reply.writeNoException();
                    return true;
                case 64: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    float rate = getPlaybackRate(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(rate);
                    return true;
                }
                case 65: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    float echo = getEchoLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(echo);
                    return true;
                }
                case 66:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setPanning(data.readInt(), data.readFloat(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 67: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    double pitch = getPitch(data.readInt());
                    reply.writeNoException();
                    reply.writeDouble(pitch);
                    return true;
                }
                case 68:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setPitchShift(data.readInt(), data.readDouble());
                    reply.writeNoException();
                    return true;
                case 69:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    pauseRecording(data.readInt());
                    reply.writeNoException();
                    return true;
                case 70:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setRepeatCount(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 71: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int frameCount = getFrameCount(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(frameCount);
                    return true;
                }
                case 72: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int delayLevel = getDelayLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(delayLevel);
                    return true;
                }
                case 73: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int bufferLevel = getBufferLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(bufferLevel);
                    return true;
                }
                case 74: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Five ints are read left to right into trackId, begin, duration, frameIndex
                    // and sampleRate. The int result then follows the exception header.
                    int syncOffset = getSyncOffset(data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt());
                    reply.writeNoException();
                    reply.writeInt(syncOffset);
                    return true;
                }
                case 75: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int pitchScore = getPitchScore(data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt());
                    reply.writeNoException();
                    reply.writeInt(pitchScore);
                    return true;
                }
                case 76: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int pitchLevel = getPitchLevel(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(pitchLevel);
                    return true;
                }
                case 77: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int audioState = getAudioState(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(audioState);
                    return true;
                }
                case 78: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int channelCount = getChannelCount(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(channelCount);
                    return true;
                }
                case 79: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int mixScore = getMixScore(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(mixScore);
                    return true;
                }
                case 80: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int recordScore = getRecordScore(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(recordScore);
                    return true;
                }
                case 81: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int voiceOffset = getVoiceOffset(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(voiceOffset);
                    return true;
                }
                case 82:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setPlayControlListener(data.readInt(), IPlayControlProtocolListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 83:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    closeSession(data.readInt());
                    reply.writeNoException();
                    return true;
                case 84:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopAllTracks(data.readInt());
                    reply.writeNoException();
                    return true;
                case 85: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int latency = getLatency();
                    reply.writeNoException();
                    reply.writeInt(latency);
                    return true;
                }
                case 86: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int segmentCount = getSegmentCount(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(segmentCount);
                    return true;
                }
                case 87:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setAudioChannel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 88:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSampleMode(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 89: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int volume = getVolume(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(volume);
                    return true;
                }
                case 90:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setAutoGain(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 91: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean muted = isMuted(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(muted ? 1 : 0);
                    return true;
                }
                case 92:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setGainLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 93:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setEffectParams(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 94:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setCrossfade(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 95:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Two strings and two longs follow the track id, then the
                    // OnMergeSegmentListener binder is read last. The reply carries only the
                    // exception header, so any outcome must reach the caller by another path, such
                    // as that listener.
                    mergeRange(data.readInt(), data.readString(), data.readString(), data.readLong(),
                            data.readLong(), OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 96:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    exportSegments(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readLong(), data.readLong(),
                            OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 97:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    mergeAudioSegments(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readLong(), data.readLong(),
                            OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 98:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    startRecordingSegment(data.readInt(), data.readString(), data.readLong(), data.readLong(),
                            data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 99:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    clearSegments(data.readInt());
                    reply.writeNoException();
                    return true;
                case 100:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Only a binder is read here; this setter takes no track id, unlike the
                    // per-track listener setters in codes 1 to 12.
                    setOnOwnerChangedListener(OnPlayerOwnerChangedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 101:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    flushBuffers();
                    reply.writeNoException();
                    return true;
                case 102: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int outputState = getOutputState();
                    reply.writeNoException();
                    reply.writeInt(outputState);
                    return true;
                }
                case 103:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // createIntArray reads a length prefix and that many ints before the separate
                    // count int is read. The proxy must write the array before the count.
                    equalizeBands(data.createIntArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 104: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int trackCount = getTrackCount();
                    reply.writeNoException();
                    reply.writeInt(trackCount);
                    return true;
                }
                case 105: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int bufferState = getBufferState();
                    reply.writeNoException();
                    reply.writeInt(bufferState);
                    return true;
                }
                case 106:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setDebugMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 107:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setPlaybackEnabled(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 108: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    float masterVolume = getMasterVolume();
                    reply.writeNoException();
                    reply.writeFloat(masterVolume);
                    return true;
                }
                case 109:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The frame array is length-prefixed, and nothing follows it for this code.
                    setFrameMap(data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                case 110:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setMixParams(data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 111:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The double array comes fully before the two flags, since createDoubleArray
                    // consumes its length prefix and all of its elements first.
                    setPitchCurve(data.readInt(), data.createDoubleArray(), data.readInt() != 0,
                            data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 112:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    finishRecording();
                    reply.writeNoException();
                    return true;
                case 113: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean seeking = isSeeking();
                    reply.writeNoException();
                    reply.writeInt(seeking ? 1 : 0);
                    return true;
                }
                case 114:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setConfig(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 115: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // probeFileInfo may return null, which is why the reply below carries a
                    // presence flag ahead of the entity.
                    KtvFileMediaProbeEntity entity = probeFileInfo(data.readString());
                    reply.writeNoException();
                    // A 1 is written before the entity's fields and a lone 0 when it is null. The
                    // caller must read this int before deciding whether to rebuild the entity.
                    if (entity != null) {
                        reply.writeInt(1);
                        entity.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 116: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    KtvFileMediaProbeEntity entity = probeMediaFile(data.readString());
                    reply.writeNoException();
                    if (entity != null) {
                        reply.writeInt(1);
                        entity.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 117:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setMicEnabled(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 118: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int playState = getPlayState();
                    reply.writeNoException();
                    reply.writeInt(playState);
                    return true;
                }
                case 119:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    applyEffect(data.readInt(), data.readString(), data.readInt(), data.readInt(),
                            data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 120:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopRecorder(data.readInt());
                    reply.writeNoException();
                    return true;
                case 121: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long recordDuration = getRecordDuration(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(recordDuration);
                    return true;
                }
                case 122:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setVideoPath(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 123:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setLyricsPath(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 124:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    pauseTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 125:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    trimAudio(data.readInt(), data.readString(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 126:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSubtitlePath(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 127:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setReverbMode(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 128:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setChannelMode(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 129:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setMuteTrack(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 130: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean ready = isTrackReady(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                }
                case 131:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resetAll();
                    reply.writeNoException();
                    return true;
                case 132:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    releaseAll();
                    reply.writeNoException();
                    return true;
                case 133: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // ByteData starts as null and is rebuilt only when the presence flag is
                    // non-zero. With a 0 flag, processData receives null and no further bytes are
                    // read.
                    ByteData byteData = null;
                    if (data.readInt() != 0) {
                        byteData = ByteData.CREATOR.createFromParcel(data);
                    }
                    processData(byteData);
                    reply.writeNoException();
                    // The same object passed to processData is written back here, so any fields
                    // the implementation changed are what the caller receives. A null input
                    // produces a reply flag of 0.
                    if (byteData != null) {
                        reply.writeInt(1);
                        byteData.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 134:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setFadeTime(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 135:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOutputSource(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 136:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setVolumeSource(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 137:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setTrackName(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 138: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int sessionState = getSessionState();
                    reply.writeNoException();
                    reply.writeInt(sessionState);
                    return true;
                }
                case 139:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setReverbEnable(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 140:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setLooping(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 141:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setChannelFlags(data.readInt(), data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 142:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOverlayEnabled(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 143:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setStoragePath(data.readString());
                    reply.writeNoException();
                    return true;
                case 144:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    dropSegment(data.readInt());
                    reply.writeNoException();
                    return true;
                case 145: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long trackLength = getTrackLength(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(trackLength);
                    return true;
                }
                case 146:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The first int is passed as index rather than as a track id. The second int
                    // is the mode and the third is a non-zero-means-true flag for loop.
                    setLoopMode(data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 147:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setLatency(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 148:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setPlayMode(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 149:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSpeakerOutput(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 150:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSourcePath(data.readString());
                    reply.writeNoException();
                    return true;
                case 151:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSeekTarget(data.readLong());
                    reply.writeNoException();
                    return true;
                case 152:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSeekPosition(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 153:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Three strings are read in order into id, projectPath and maskPath; this code
                    // carries no track id.
                    saveProject(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 154:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setFrameRange(data.readInt(), data.createIntArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 155: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The path string comes first, then two longs for offset and length. The
                    // returned array follows the exception header via writeByteArray.
                    byte[] bytes = readAudioBytes(data.readString(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeByteArray(bytes);
                    return true;
                }
                case 156:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Eight strings follow the track id, then a flags int and the trim listener
                    // binder. This layout is repeated under code 157 for trimClip.
                    trimSegment(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readInt(), OnTrimListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 157:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    trimClip(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readInt(), OnTrimListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 158:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Five strings are followed by two longs and an int count, with no listener.
                    // The reply carries only the exception header.
                    saveClipSession(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readLong(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 159:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Two strings, then five ints in parameter order, then the merge listener
                    // binder. Reordering any of the ints on either side would silently change
                    // which parameter receives which value.
                    encodeSegments(data.readString(), data.readString(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(),
                            OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 160:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Three strings and an int pan are read before the listener binder. No track
                    // id leads this call.
                    mixTracks(data.readString(), data.readString(), data.readString(), data.readInt(),
                            OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 161:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOffsetMode(data.readInt() != 0, data.readLong());
                    reply.writeNoException();
                    return true;
                case 162:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setEqualizer(data.createFloatArray());
                    reply.writeNoException();
                    return true;
                case 163:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Six strings follow the track id, then a length-prefixed float array, a long
                    // duration, an int and finally the listener binder. Every value before the
                    // binder must be present for the binder read to line up.
                    renderSegments(data.readInt(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readString(),
                            data.createFloatArray(), data.readLong(), data.readInt(),
                            OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 164:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    removeTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 165:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    mergeFiles(data.readString(), data.readString(),
                            OnMergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 166: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    byte[] bytes = getRecordedBuffer();
                    reply.writeNoException();
                    reply.writeByteArray(bytes);
                    return true;
                }
                case 167: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The listener is fetched per track id and may be null, which the write below
                    // handles.
                    OnPlayerInfoListener listener = getPlayerInfoListener(data.readInt());
                    reply.writeNoException();
                    // writeStrongBinder sends the listener's binder itself, or a null binder when
                    // there is no listener, so the caller can call back into whichever object owns
                    // it.
                    reply.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    return true;
                }
                case 168:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resumeTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 169:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    clearTrack(data.readInt());
                    reply.writeNoException();
                    return true;
                case 170: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean ready = isReady();
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                }
                case 171: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Both arrays are read with createByteArray in order, input first and key
                    // second, and the result goes back with writeByteArray after the header.
                    byte[] bytes = encryptPayload(data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(bytes);
                    return true;
                }
                case 172:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // createTypedArrayList rebuilds each element with KtvGenericOpus.CREATOR,
                    // matching the writeTypedList form used by transaction 173.
                    setOpusList(data.createTypedArrayList(KtvGenericOpus.CREATOR));
                    reply.writeNoException();
                    return true;
                case 173: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<KtvGenericOpus> opusList = getOpusList();
                    reply.writeNoException();
                    // writeTypedList writes the list for the caller to read back as a typed list
                    // of KtvGenericOpus, after the exception header.
                    reply.writeTypedList(opusList);
                    return true;
                }
                case 174:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopEffect(data.readInt());
                    reply.writeNoException();
                    return true;
                case 175: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int recordStatus = getRecordStatus();
                    reply.writeNoException();
                    reply.writeInt(recordStatus);
                    return true;
                }
                case 176:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resetOutput(data.readInt());
                    reply.writeNoException();
                    return true;
                case 177: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // getCurrentOpus may return null, so the reply uses the same 1-or-0 presence
                    // flag as the probe results before any opus fields.
                    KtvGenericOpus opus = getCurrentOpus();
                    reply.writeNoException();
                    if (opus != null) {
                        reply.writeInt(1);
                        opus.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 178:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The callback arrives as a strong binder and is wrapped by
                    // IKtvVoicePlayCallback.Stub.asInterface. unregisterVoiceCallback under
                    // transaction 179 receives its argument the same way.
                    registerVoiceCallback(IKtvVoicePlayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 179:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    unregisterVoiceCallback(IKtvVoicePlayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 180:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The order is int, int, long, int, string, so the long recordCommit sits
                    // between two ints. A proxy that groups the ints together would misalign every
                    // read after it.
                    setRecordSource(data.readInt(), data.readInt(), data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 181: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The option int is read before the Bundle presence flag. A flag of 0 passes
                    // null; otherwise Bundle.CREATOR rebuilds the bundle from the remaining bytes.
                    int result = invokeOption(data.readInt(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 182: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int pathIndex = getPathIndex(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(pathIndex);
                    return true;
                }
                case 183:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // This is one of the few codes whose first wire value is a long: offsetMs,
                    // then two ints, then a loop flag where non-zero means true.
                    setPlaybackPosition(data.readLong(), data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 184:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The long duration leads, followed by an int and two strings. The reply holds
                    // only the exception header.
                    recordEvent(data.readLong(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 185:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // The playlist is rebuilt with createStringArrayList, so the proxy must write
                    // a string list for it.
                    setPlaylist(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                case 186:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    clearQueue(data.readInt());
                    reply.writeNoException();
                    return true;
                case 187: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long duration = getMediaDuration();
                    reply.writeNoException();
                    reply.writeLong(duration);
                    return true;
                }
                case 188:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Two strings are read before an int flag, and that flag becomes isHttp for
                    // any non-zero value.
                    prepareFile(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 189:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    stopSession(data.readInt());
                    reply.writeNoException();
                    return true;
                case 190: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long playPosition = getPlayPosition();
                    reply.writeNoException();
                    reply.writeLong(playPosition);
                    return true;
                }
                case 191:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setStereoMode(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 192: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                }
                case 193:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSourceUrl(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 194: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long recordPosition = getRecordPosition();
                    reply.writeNoException();
                    reply.writeLong(recordPosition);
                    return true;
                }
                case 195:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // A length-prefixed byte array, an int frame count and a long are read in that
                    // order. The dispatcher does not check the frame count against the array
                    // length.
                    writeBuffer(data.createByteArray(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 196:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setSeekMode(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 197:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resumeStartRecord(data.readInt());
                    reply.writeNoException();
                    return true;
                case 198:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setCachePath(data.readString());
                    reply.writeNoException();
                    return true;
                case 199:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setOnAudioRecordListener(OnAudioRecordListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 200:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    setRecordPath(data.readString());
                    reply.writeNoException();
                    return true;
                case 201:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    cancelMixing(data.readInt());
                    reply.writeNoException();
                    return true;
                case 202:
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    resumeRecording(data.readInt());
                    reply.writeNoException();
                    return true;
                // Codes outside 1 to 202 fall through to Binder's own onTransact, which handles
                // the standard system transactions and reports other codes as not handled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
