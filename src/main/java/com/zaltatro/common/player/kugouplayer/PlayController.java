package com.zaltatro.common.player.kugouplayer;

import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.extractor.SourceInfo;
import com.zaltatro.common.player.mv.IMVPlayView;
import com.zaltatro.framework.service.ipc.util.SeamlessConfig;

import java.util.List;
import java.util.Map;

/**
 * The core player: the Java side of the native kugouplayer library (loaded by LibraryManager,
 * which also calls native_init). Without the library there is no core player: create answers
 * null and the callers fall back to KGPlayerDefault.
 */
public class PlayController {

    /** Set when the core may start playing while it still prepares. */
    public static boolean isOpenStartOptimize = false;

    public interface OnPreparedListener {
        void onPrepared(PlayController mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayController mp);
    }

    public interface OnErrorListener {
        void onError(PlayController mp, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(PlayController mp, int what, int extra);

        default void onInfo(PlayController mp, int what, int extra, String infoText) {
        }

        default void onInfo(PlayController mp, int what, int extra, byte[] extraInfo) {
        }
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PlayController mp);
    }

    public interface OnFirstFrameRenderListener {
        void onRendered(PlayController mp);
    }

    public interface OnFrameRenderFinishListener {
        void onRenderFinish(PlayController mp);
    }

    public interface OnKGPlayerMessageListener {
        void onPlayerMessageReceived(PlayController mp, Message message);
    }

    /** The auto mix (DraneRa) settings of a playlist transition. */
    public static class DraneRaInfo {
        public int mode;
        public long curAdvanceCompleteMs;
        public int crossFadeMs;
        public int smartFadeMs;
        public int minTime;
        /** Limit of the muted lead-in skipped at the next song's start, ms (PreDecodePlayUtil sets 1 when the mix layer takes the fade). */
        public int skipMaxMuteStartTimsMs;

        public DraneRaInfo(SeamlessConfig.Config config, int mode) {
            this.mode = mode;
            if (config != null) {
                crossFadeMs = config.crossFadeMs;
                smartFadeMs = config.smartFadeMs;
                minTime = config.draneRaMinTime;
            }
        }
    }

    /** A reply of the core to setParam: the value bytes. */
    public static class Param {
        public byte[] v;

        public static Param fromBytes(byte[] bytes) {
            Param param = new Param();
            param.v = bytes;
            return param;
        }
    }

    /** Ints as bytes in the device's byte order, 4 bytes each (the form setParam takes). */
    public static byte[] intArrayToByteArray(int[] values) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(values.length * 4).order(java.nio.ByteOrder.nativeOrder());
        for (int v : values) {
            buffer.putInt(v);
        }
        return buffer.array();
    }

    /** A conversion job: source, destinations, mix mode and mute intervals. */
    public static class ConvertParam {
        public String path;
        public String dest;
        public String dest2;
        public int parm;
        public int mixMode;
        public List<?> intervalsExtend;
        public List<?> intervalsThird;

        public ConvertParam setPath(String path) {
            this.path = path;
            return this;
        }

        public ConvertParam setDest(String dest) {
            this.dest = dest;
            return this;
        }

        public ConvertParam setDest2(String dest2) {
            this.dest2 = dest2;
            return this;
        }

        public ConvertParam setParm(int parm) {
            this.parm = parm;
            return this;
        }

        public ConvertParam setMixMode(int mixMode) {
            this.mixMode = mixMode;
            return this;
        }

        public ConvertParam setIntervalsExtend(List<?> intervals) {
            this.intervalsExtend = intervals;
            return this;
        }

        public ConvertParam setIntervalsThird(List<?> intervals) {
            this.intervalsThird = intervals;
            return this;
        }
    }

    /**
     * One metadata entry of a stream (key and value as raw bytes), as the core reports them: per
     * entry the stream index, then the key and the value, each as a length and its bytes, ints in
     * the device's byte order.
     */
    public static class StreamMetaData {
        public int index;
        /** The media type of the stream the entry belongs to; -1 for a global entry. */
        public int mediaType;
        public byte[] key;
        public byte[] metaData;

        public static StreamMetaData[] formBytes(byte[] bytes) {
            java.util.List<StreamMetaData> list = new java.util.ArrayList<>();
            if (bytes == null) {
                return new StreamMetaData[0];
            }
            java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.nativeOrder());
            while (buffer.remaining() >= 4) {
                StreamMetaData data = new StreamMetaData();
                data.index = buffer.getInt();
                data.key = readBlock(buffer);
                data.metaData = readBlock(buffer);
                if (data.key == null || data.metaData == null) {
                    break;
                }
                list.add(data);
            }
            return list.toArray(new StreamMetaData[0]);
        }

        private static byte[] readBlock(java.nio.ByteBuffer buffer) {
            if (buffer.remaining() < 4) {
                return null;
            }
            int length = buffer.getInt();
            if (length < 0 || buffer.remaining() < length) {
                return null;
            }
            byte[] block = new byte[length];
            buffer.get(block);
            return block;
        }
    }

    /**
     * The loudness (RMS) detection settings the player gets from the quality config: on/off, the
     * block size in samples, the level in dB, the share of blocks and the fall in dB.
     */
    public static class RMSEnableStruct {
        public boolean open;
        public int blockSize;
        public float db;
        public float percent;
        public float fallDb;

        public RMSEnableStruct(boolean open, int blockSize, float db, float percent, float fallDb) {
            this.open = open;
            this.blockSize = blockSize;
            this.db = db;
            this.percent = percent;
            this.fallDb = fallDb;
        }

        /** The value bytes of setParam in the device's byte order (open as 1/0); null for none. */
        public static byte[] toBytes(RMSEnableStruct state) {
            if (state == null) {
                return null;
            }
            java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(20).order(java.nio.ByteOrder.nativeOrder());
            buffer.putInt(state.open ? 1 : 0).putInt(state.blockSize).putFloat(state.db)
                    .putFloat(state.percent).putFloat(state.fallDb);
            return buffer.array();
        }
    }

    /** The volume of one stream of a multi-stream source, by stream index. */
    public static class StreamVolume {
        public int index;
        public int volume;
    }

    /** The left/right balance of one stream of a multi-stream source, by stream index. */
    public static class StreamVolumeBalance {
        public int index;
        public int volumeLeft;
        public int volumeRight;
    }

    /** The format the core player is playing: sample rate, channel count and PCM format. */
    public static class PlayingAudioFormat {
        public int sampleRate;
        public int channels;
        public int pcmFormat;
    }

    /** The animalese voice effect settings. */
    public static class AnimaleseParam {
    }

    /** A source with its mix mode and mute intervals (chorus). */
    public static class PlayParam {
        public String path;
        public long startMs;
        public int mixMode;
        public List<?> intervalsExtend;
        public List<?> intervalsThird;

        public PlayParam setPath(String path) {
            this.path = path;
            return this;
        }

        public PlayParam setStartMs(long startMs) {
            this.startMs = startMs;
            return this;
        }

        public PlayParam setMixMode(int mixMode) {
            this.mixMode = mixMode;
            return this;
        }

        public PlayParam setIntervalsExtend(List<?> intervals) {
            this.intervalsExtend = intervals;
            return this;
        }

        public PlayParam setIntervalsThird(List<?> intervals) {
            this.intervalsThird = intervals;
            return this;
        }
    }

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnInfoListener preloadOnInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnFirstFrameRenderListener onFirstFrameRenderListener;
    private OnFrameRenderFinishListener onFrameRenderFinishListener;
    private OnKGPlayerMessageListener onKGPlayerMessageListener;
    private KGVisualizer.OnDataCaptureListener dataCaptureListener;

    private PlayController() {
        native_setup(Looper.myLooper(), false);
    }

    private PlayController(Looper looper, boolean useChildThread) {
        native_setup(looper, useChildThread);
    }

    public static PlayController create() {
        return create(null, false);
    }

    /** Null when the core library is not loaded. */
    public static PlayController create(Looper looper, boolean useChildThread) {
        if (!LibraryManager.loadLibrary()) {
            return null;
        }
        try {
            return new PlayController(looper, useChildThread);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static native void native_init();

    private native void native_setup(Looper looper, boolean useChildThread);

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setPreloadOnInfoListener(OnInfoListener listener) {
        preloadOnInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
        onFirstFrameRenderListener = listener;
    }

    public void setOnFrameRenderFinishListener(OnFrameRenderFinishListener listener) {
        onFrameRenderFinishListener = listener;
    }

    public void setOnKGPlayerMessageListener(OnKGPlayerMessageListener listener) {
        onKGPlayerMessageListener = listener;
    }

    public void setKGVisualizerListener(KGVisualizer.OnDataCaptureListener listener, boolean wave, boolean fft) {
        dataCaptureListener = listener;
        native_setVisualizer(listener != null && wave, listener != null && fft);
    }

    private native void native_setVisualizer(boolean wave, boolean fft);

    /**
     * Makes the player the receiving end of an AudioPipe (AudioRouter.attachReceiver); null
     * detaches it. The sending end is RecordController.setAudioSender, which hands its pipe to the
     * native side the same way.
     */
    public void setAudioReceiver(AudioPipe audioPipe) {
        _setAudioPipe(audioPipe);
    }

    public native void _setAudioPipe(Object audioPipe);

    public native boolean addEffect(AudioEffect effect);

    public native boolean addEffectWithIndex(AudioEffect effect, int partition);

    public native void autoSetEffectParamInBackground(boolean autoSet);

    public native void enableExtendAudioTrack(boolean extend);

    public native boolean isExtendAudioTrackEnabled();

    /** Hands the core the mask of sample rates the output cannot play (see NativeAudioTrack / UsbSoundCardController). */
    public native void setUnSupportedSampleRates(long mask);

    public native String getAudioEffectEnableInfos();

    public native int getAudioInfo(AudioInfo audioInfo);

    public native int getAudioSessionId();

    public native int getAudioTrackCount();

    public native AudioTypeInfo getAudioTypeInfo();

    public native long getAuioTrackObject();

    public native long getCallStartCostTimeMs();

    public native long getCurrentPosition();

    public native long getDuration();

    public native long getFileSize();

    public native int getLoopCount();

    public native int[] getPlaySpeed();

    public native int getRtmpAccompanyPts();

    public native int getStatus();

    public native int getStreamErrorCode();

    public native int getStreamStatus();

    public native int GetVideoHeight();

    public native int GetVideoWidth();

    public native double getVolumeRatio();

    public native DraneRaInfo getDraneRaMode();

    public native void setDraneRaMode(DraneRaInfo info);

    public native int getDraneRaCallMode();

    public native boolean isOpenSecondBuffer();

    public native void setOpenSecondBufferOptimize();

    public native void setSecondBufferOptimize(boolean enable);

    public native void SetVNSResample(boolean enable);

    public native void sendCommand(int command);

    public native void sendCoreMessage();

    public native void sendStatusMessage();

    public native void setAACCodeSwitch();

    public native void setAnimaleseEffect(AnimaleseParam param);

    public native void setArea(int left, int top, int right, int bottom);

    public native void setAutoPlay(boolean autoPlay);

    public native int setAutoTestWritePcmFile(boolean isEnable, long startOffset, long size, String path);

    public native void setCanUseSeekByte(boolean canUseSeekByte);

    public native void setCrossFadeTime(int crossFadeTime);

    public native void setDisplay(Object display);

    public native void setFadeIn(boolean fadeIn);

    public native void setFileId(String fileId);

    public native void setHardwareDecodeMode(boolean hardware);

    public native void setLoop(int loopCount);

    public native void setLooper(Looper looper);

    public native void setMVPlayView(IMVPlayView view);

    public native void setMVSourceFrom(int sourceFrom);

    public native void setMvFileIdAndBufferThreshold(String fileId, int bufferThreshold);

    public native byte[] setParam(byte[] data, byte[] key);

    public native void setPlayBizInfo(int playBizType, String playBizInfo);

    public native void setPlayFadeInTime(int time);

    public native void setPlayFadeOutTime(int time);

    public native void setPlaySpeed(int num, int den);

    public native void setProxyServer(String proxy, int port);

    public native void setQualityChangeAutoPlay(boolean autoPlay);

    public native void setRTMPTimeout(int timeout);

    public native void setStandby(boolean standby);

    public native void setSupportSwitchSurface(boolean enable);

    public native void setSurface(SurfaceHolder holder);

    public native void setSurfaceInvalid(boolean invalid);

    public native void setUnicomProxy(String proxy);

    public native void setUnicomProxy(Map<String, String> proxyMap);

    public native void setVideoSourceType(boolean isSourceLocalVideo);

    public native void setVoiceMoveStep(int step);

    public native void setVolume(float volume);

    public native void setVolume(int volumeLevel, int trackIndex);

    public native void setVolumeBalance(float leftRate, float rightRate);

    public native void setVolumeFloatDb(float db, int trackIndex);

    public native void setVolumeRate(float leftRate, float rightRate);

    public native void setVolumeRatio(double ratio);

    public native void startCheatCheck(String path);

    public native void resetEndMs(long endMs);

    /** Swaps the prepared source to the stream at newPtr in place of oldPtr; false when it can't. */
    public native boolean swapStream(long newPtr, long oldPtr);

    public native float getViper3DAngle();

    public native void setDataSource(String path);

    public native void setDataSource(String path, long startMs);

    public native void setDataSource(String path, long startMs, long endMs);

    public native void setDataSource(String path, AudioTypeInfo audioTypeInfo);

    public native void setDataSource(String path, AudioTypeInfo audioTypeInfo, long startMs, long endMs);

    public native void setDataSource(long streamPtr, long startMs);

    public native void setDataSource(long streamPtr, long startMs, long endMs);

    public native void setDataSource(long streamPtr, AudioTypeInfo audioTypeInfo, long startMs, long endMs);

    public native void setDataSource(IDataSource dataSource, long startMs, long endMs);

    public native void setDataSource(IDataSource dataSource, AudioTypeInfo audioTypeInfo, long startMs, long endMs);

    public native void setDataSource(KGDataSource[] dataSources, AudioTypeInfo audioTypeInfo, long startMs, long endMs);

    public native void setDataSource(PlayParam param);

    public native void setDataSource(SourceInfo sourceInfo);

    public native boolean seamlessPlayCheckSongStreamBase(PlayStream stream);

    public native void seamlessPlayAddProloadSongStreamBase(PlayStream stream);

    public native boolean seamlessPlayNextSongStreamBase(PlayStream stream);

    public native void seamlessPlayRemoveProloadSongStreamBase(PlayStream[] streams);

    public native void startConvert(String src, String dst);

    public native void startConvert(String src, String dst, int isFemale);

    public native void startConvert(ConvertParam param);

    public native void startConvertAnimalese(ConvertParam param);

    public native boolean addEffect(AudioEffect effect, int track);

    public native void removeAudioEffect();

    public native float getVolumnParameters();

    public native byte[] getAllAudioEffectParamStr();

    public native void setLyricTimes(int[] startTimes, int length);

    public native void prepareAsync();

    public native void start();

    public native void pause();

    public native void stop();

    public native void seekTo(long msec);

    public native void render();

    public native void release();

    /** Pre-cache info extras (onInfo what 28): a segment or the whole file is cached, the cache runs low, or enough is cached. */
    public static final int KPLAYER_PRECACHE_INFO_SEGMENT_COMPLETE = 1;
    public static final int KPLAYER_PRECACHE_INFO_FILE_COMPLETE = 2;
    public static final int KPLAYER_PRECACHE_INFO_CACHE_ALARM = 3;
    public static final int KPLAYER_PRECACHE_INFO_CACHE_ENOUGH = 4;

    private static java.nio.ByteBuffer infoBuffer(byte[] bytes, int size) {
        if (bytes == null || bytes.length < size) {
            return null;
        }
        return java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.nativeOrder());
    }

    /** The EBU R128 loudness of the song (a float in the device's byte order); null when the payload is short. */
    public static Float ebur128ResultFromBytes(byte[] bytes) {
        java.nio.ByteBuffer buffer = infoBuffer(bytes, 4);
        return buffer == null ? null : buffer.getFloat();
    }

    /** A long result of the loudness/VCC config (in the device's byte order); null when the payload is short. */
    public static Long eburLongResultFromBytes(byte[] bytes) {
        java.nio.ByteBuffer buffer = infoBuffer(bytes, 8);
        return buffer == null ? null : buffer.getLong();
    }

    /** The left/right loudness (RMS) result: mean absolute dB difference, per second, and the share of blocks each side is louder. */
    public static class RMSResult {
        public float meanAbsDbLeftSubRight;
        public float meanAbsDbLeftSubRightPerSecond;
        public float leftGTRightPercent;
        public float rightGTLeftPercent;

        @Override
        public String toString() {
            return "RMSResult{meanAbsDbLeftSubRight=" + meanAbsDbLeftSubRight + ", meanAbsDbLeftSubRightPerSecond="
                    + meanAbsDbLeftSubRightPerSecond + ", leftGTRightPercent=" + leftGTRightPercent
                    + ", rightGTLeftPercent=" + rightGTLeftPercent + "}";
        }
    }

    /** The fields of RMSResult in order, in the device's byte order; null when the payload is short. */
    public static RMSResult rMSResultFromBytes(byte[] bytes) {
        java.nio.ByteBuffer buffer = infoBuffer(bytes, 16);
        if (buffer == null) {
            return null;
        }
        RMSResult result = new RMSResult();
        result.meanAbsDbLeftSubRight = buffer.getFloat();
        result.meanAbsDbLeftSubRightPerSecond = buffer.getFloat();
        result.leftGTRightPercent = buffer.getFloat();
        result.rightGTLeftPercent = buffer.getFloat();
        return result;
    }

    /** The loudness fall result: how often and how far the level fell, the levels before the stop and the largest fall with its position. */
    public static class RMSFallResult {
        public int fallCount;
        public float averageFallPerSecond;
        public float averageFall;
        public float fallDbLeftBeforeStop;
        public float fallDbRightBeforeStop;
        public float fallDbMax;
        public long fallDbMaxPlayerPosition;

        @Override
        public String toString() {
            return "RMSFallResult{fallCount=" + fallCount + ", averageFallPerSecond=" + averageFallPerSecond
                    + ", averageFall=" + averageFall + ", fallDbLeftBeforeStop=" + fallDbLeftBeforeStop
                    + ", fallDbRightBeforeStop=" + fallDbRightBeforeStop + ", fallDbMax=" + fallDbMax
                    + ", fallDbMaxPlayerPosition=" + fallDbMaxPlayerPosition + "}";
        }
    }

    /** The fields of RMSFallResult in order, in the device's byte order; null when the payload is short. */
    public static RMSFallResult rMSFallResultFromBytes(byte[] bytes) {
        java.nio.ByteBuffer buffer = infoBuffer(bytes, 32);
        if (buffer == null) {
            return null;
        }
        RMSFallResult result = new RMSFallResult();
        result.fallCount = buffer.getInt();
        result.averageFallPerSecond = buffer.getFloat();
        result.averageFall = buffer.getFloat();
        result.fallDbLeftBeforeStop = buffer.getFloat();
        result.fallDbRightBeforeStop = buffer.getFloat();
        result.fallDbMax = buffer.getFloat();
        result.fallDbMaxPlayerPosition = buffer.getLong();
        return result;
    }

    /** Decode errors of the song (info 20000): their count and the position of the last, in ms. */
    public static class DecodeErrCountStruct {
        public int count;
        public long lastMs;

        public static DecodeErrCountStruct fromBytes(byte[] bytes) {
            java.nio.ByteBuffer buffer = infoBuffer(bytes, 12);
            if (buffer == null) {
                return null;
            }
            DecodeErrCountStruct data = new DecodeErrCountStruct();
            data.count = buffer.getInt();
            data.lastMs = buffer.getLong();
            return data;
        }
    }

    /** Where decoding ended (info 20001): the end pts and the duration, in ms. */
    public static class DecodeEofPtsStruct {
        public long eofPts;
        public long duration;

        public static DecodeEofPtsStruct fromBytes(byte[] bytes) {
            java.nio.ByteBuffer buffer = infoBuffer(bytes, 16);
            if (buffer == null) {
                return null;
            }
            DecodeEofPtsStruct data = new DecodeEofPtsStruct();
            data.eofPts = buffer.getLong();
            data.duration = buffer.getLong();
            return data;
        }
    }

    /** Where the extractor reached end of file (info 20002): the byte position and the file size. */
    public static class ExtractEofPosAndFileSizeStruct {
        public long eofPos;
        public long fileSize;

        public static ExtractEofPosAndFileSizeStruct fromBytes(byte[] bytes) {
            java.nio.ByteBuffer buffer = infoBuffer(bytes, 16);
            if (buffer == null) {
                return null;
            }
            ExtractEofPosAndFileSizeStruct data = new ExtractEofPosAndFileSizeStruct();
            data.eofPos = buffer.getLong();
            data.fileSize = buffer.getLong();
            return data;
        }
    }
}
