package com.zaltatro.svplayer.media.player;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.svapm.SVPlayerStatistics;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.DebugConfig;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.OnReleaseListener;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.SVCrashUtils;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.IEffectWrapper;
import com.zaltatro.svplayer.api.IKGAudioEffectProcessor;
import com.zaltatro.svplayer.api.IPlayerCallback;
import com.zaltatro.svplayer.api.ISwapDecoderListener;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.effect.shader.MatrixHolder;
import com.zaltatro.svplayer.media.extractor.ISVExtractor;
import com.zaltatro.svplayer.media.player.common.PtsConverter;
import com.zaltatro.svplayer.media.player.common.TransitionPts;
import com.zaltatro.svplayer.media.player.decoder.AudioDecoder;
import com.zaltatro.svplayer.media.player.decoder.DecoderChain;
import com.zaltatro.svplayer.media.player.decoder.FormatAwareDecoder;
import com.zaltatro.svplayer.media.player.decoder.FrameLoadListener;
import com.zaltatro.svplayer.media.player.decoder.PlayerLoader;
import com.zaltatro.svplayer.media.player.decoder.SizedVideoDecoder;
import com.zaltatro.svplayer.media.player.decoder.TextureVideoDecoder;
import com.zaltatro.svplayer.media.player.listener.FirstRenderListener;
import com.zaltatro.svplayer.media.player.listener.FrameDemuxStartListener;
import com.zaltatro.svplayer.media.player.listener.OnPlayerReadyListener;
import com.zaltatro.svplayer.media.player.listener.OnUnCompleteCacheEofListener;
import com.zaltatro.svplayer.media.player.listener.OnVideoSizeChangedListener;
import com.zaltatro.svplayer.media.player.listener.RenderErrorListener;
import com.zaltatro.svplayer.media.player.listener.RenderStartListener;
import com.zaltatro.svplayer.media.player.listener.RenderUpdateListener;
import com.zaltatro.svplayer.media.player.statistics.BufferingBlockStats;
import com.zaltatro.svplayer.media.utils.MineUtils;
import com.zaltatro.svplayer.videocache.DownLoadProgressListener;
import com.zaltatro.svplayer.videocache.IVideoSourceInfoListener;
import com.zaltatro.svplayer.videocache.ProxyCacheUtils;
import com.zaltatro.svplayer.videocache.Source;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Public methods and the overridden *Internal methods share the fields below with little locking:
 * only three fields are volatile, and renderLock guards only the creation of the renderer.
 */
public class KuPlayer implements PlayerControl, SourcePlayer {

    static final String TAG = "KuPlayerTag";

    /**
     * Default gap between loop passes, in milliseconds. loopDelayMs starts from this value, and
     * loopInternal subtracts the time already spent in a pass before it reposts the next pass.
     */
    private static final long DELAY_MS = 10;

    /**
     * Only printed by getCurrentPlayInfoString; it is set through setSVPlayerViedID.
     */
    private long svPlayerViewId = -1;           //对应到SVplayer的viewId,debug 用

    /**
     * The decoded frame waiting to be rendered. loopInternal renders it while it is non-null and
     * pulls a new frame only once it has been cleared. renderVideoFrame keeps it when the frame is
     * early and clears it when the frame is shown, dropped or at end of stream. Other paths hand
     * it back to the video decoder through recycleFrame or consumeFrame before they overwrite it.
     */
    private FrameInfo videoFrameInfo;
    /**
     * SourceInfo.index of the last source whose error was passed on. dealError ignores further
     * errors from the same index, and prepareSource resets this field to -1 when that source is
     * prepared again, so its next error gets through.
     */
    private int lastErrorIndex = -1;

    private IPlayerCallback playerCallback;
    private OnReleaseListener releaseListener;
    private FrameLoadListener loadCallback;

    /**
     * Several checks compare ordinals, and getCurState hands the ordinal to the download proxy, so
     * the order of these constants is part of the behaviour. Values below RELEASING count as
     * usable, and RELEASED and ERROR are the only values above it.
     */
    public enum State {
        IDLE,

        INITIALIZED,

        PREPARING,

        PREPARED,

        STOPPED,

        RELEASING,

        RELEASED,

        ERROR

    }
    /**
     * Starts from the clock, but the constructor replaces it with hashCode(). It is used for
     * logging and as the name given to GlRenderManager.
     */
    public long kuPlayerId = System.currentTimeMillis();

    /**
     * currentSourceInfo and currentPlayInfo describe the source now playing and are set or cleared
     * together. nextPlayInfo holds a loaded PlayInfo only while setNextSource is switching
     * decoders, and releaseInternal releases it if it is still set.
     */
    SourceInfo currentSourceInfo;
    PlayInfo currentPlayInfo;
    PlayInfo nextPlayInfo;
    private boolean preparing = true;

    private String debugTag = "";

    private MatrixHolder sphereMatrix = new MatrixHolder();

    private Surface surface = null;

    private PlaybackThread playbackThread = null;



    /**
     * PTS of the last shown or dropped frame, in microseconds on the source's own timeline, which
     * includes mStartTimeS. Long.MIN_VALUE means no frame yet. The position getters subtract
     * mStartTimeS from it, and isSegmentPlayEnd compares it with mStartTimeS + mDurationS.
     */
    private long currentVideoPresentationTimeUs = Long.MIN_VALUE;
    /**
     * When true, playInternal first seeks to zero and flushes the chain. prepare, prepareAsync and
     * seekInternal all set it false.
     */
    private boolean needInitialSeek;
    /**
     * While isSeeking is set, the position getters return seekTargetUs instead of a decoded
     * position, so callers see the requested target at once. seekToUs sets both fields, and
     * seekInternal clears isSeeking once no message 5 is queued.
     */
    private boolean isSeeking = false;
    private long seekTargetUs;
    /**
     * Never reset, so prepareReal posts handler message 11 only for the first frame this player
     * obtains.
     */
    private boolean firstFrameRendered;

    /**
     * Built on the main looper in the constructor, so it exists for the whole life of the player.
     * The listener setters store their listeners in it, and sendEvent posts through it.
     */
    private EventHandler playerHandler = null;
    /**
     * Created lazily in setNextSource when the incoming source has audio. It is then reused for
     * later sources and released only in releaseInternal.
     */
    private AudioDecoder audioRenderer = null;

    private boolean autoRenderEnabled = true;

    /**
     * Created in prepareInternal. It holds the active video and audio decoders, which
     * setNextSource, stopInternal and composeSeek add or remove per PlayInfo.
     */
    private DecoderChain decoderSet = null;

    private Context appContext;

    /**
     * Set by the first prepare failure so that only one crash report is sent. prepareSource and
     * prepareAsync clear it again.
     */
    private volatile boolean errorFlag = false;
    /**
     * waitLock pairs the wait in prepare with the notify at the end of prepareInternal. renderLock
     * is taken only around building renderSurface.
     */
    private Object waitLock = new Object();
    private Object lock = new Object();
    private Object renderLock = new Object();
    private GlRenderManager renderSurface = null;

    PlayerLoader sourceLoader;

    /**
     * Last layout values given to setSurface. They are kept so that prepareInternal and
     * prepareReal can build and size the renderer even when setSurface ran before the renderer
     * existed.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int surfaceRotation = 3;
    private float viewScaleX = 0.0f;
    private float viewScaleY = 0.0f;
    /**
     * When true, the next frame is shown even if it is early or late. Seeks and prepareReal set it
     * so the landing frame appears at once, and showing a frame clears it.
     */
    private boolean forceRender = true;


    private boolean paused = false;

    /**
     * Timing reference for video. renderVideoFrame asks it how long each frame should wait, and
     * loopInternal feeds it the audio position while audio plays.
     */
    private MediaClock mediaClock;
    /**
     * Float.MIN_VALUE means the volume was never set, so startAudio leaves the renderer's own
     * volume alone until setVolumeInternal has run.
     */
    private float audioVolume = Float.MIN_VALUE;
    private String sourceLabel = null;

    private boolean useMediaCodec = true;
    private FpsMeter frameRateTracker;

    private float playbackSpeed = 1.0f;

    /**
     * Counters that resetPlayStats zeroes: frames shown or dropped, frames held back as early, the
     * current run of consecutive drops (capped at 4 by renderVideoFrame), and total drops.
     * seekInternal and the debug log print them.
     */
    private int frameCount = 0;
    private int waitFrameCount = 0;
    private int dropConsecutiveCount = 0;
    private int dropFrameCount = 0;
    private boolean isSeekable = false;
    private long bufferThresholdMs = 800;


    private boolean wasReleased = false;
    /**
     * Base time for the debug loop log. It is reset at each segment end and after each debug log
     * line.
     */
    private long loopStartTime = SystemClock.elapsedRealtime();

    /**
     * Reused for the debug log line so a loop pass does not allocate a new builder.
     */
    StringBuilder logBuilder = new StringBuilder();
    /**
     * Buffering statistics. It receives buffering start and end events from playerEventListener
     * and is finished per source in setNextSource and releaseInternal.
     */
    private BufferingBlockStats resourceManager;
    /**
     * Blocks setNextSource from running again while it swaps decoders. It is set only once a next
     * PlayInfo has been found, and it is cleared before the method returns.
     */
    private boolean isSwapping = false;
    private long loopDelayMs = DELAY_MS;


    private FrameRateMonitor renderSync;    // 音视频同步帧率调节器
    private float frameRate = 0f;
    /**
     * Lifecycle state. setDataSource, prepare, prepareInternal, stop, releasePlayer and the
     * state-checking getters change it.
     */
    private State state;
    /**
     * Cached by updateHasAudio and read by hasAudio. It is volatile so that reads from other
     * threads see the latest value.
     */
    private volatile boolean audioEnabled = false;
    private volatile boolean loadCallbackDisabled = false;
    private boolean pendingAudioRestart = false;  // 变速时未在播放，start 时需重新 seek

    /**
     * Bit rates keyed by the hash part of a source URL. getBitRate fills it so the extractor is
     * asked at most once per successful read, and stop clears it.
     */
    private ConcurrentHashMap<String, Float> bitRateCache = new ConcurrentHashMap<>();

    /**
     * Entry point for events from the loader and decoders. A null SourceInfo is logged and
     * dropped. Event 5 goes through dealError, 11 and 12 update the buffering stats before
     * reaching the handler, 6 is ignored, and anything else is logged.
     */
    private PlayerCallback playerEventListener = new PlayerCallback() {
        @Override
        public void onEventCallback(int what, SourceInfo sourceInfo, int arg1, int arg2) {
            // When the proxy switch is set and the proxy reports the call as supported, the proxy
            // handles the call and this body is skipped. The same guard opens most methods in this
            // class.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(what, sourceInfo, arg1, arg2, this, 592409135252018L).isSupported) {
                return;
            }
            if (sourceInfo == null) {
                PlayerLog.e(TAG, "onEventCallback what:" + what + " sourceInfo：null arg1:" + arg1 + " arg2:" + arg2);
                return;
            }
            PlayerLog.i(TAG, "onEventCallback what:" + what + " arg1:" + arg1 + " arg2:" + arg2 + " sourceInfo：" + sourceInfo);
            switch (what) {
                case 5:
                    dealError(what, sourceInfo, arg1, arg2);
                    break;

                case 6:
                    break;

                case 11:
                    resourceManager.onBufferingStart(sourceInfo, arg1, arg2);
                    if (playerHandler != null) {
                        playerHandler.dispatchBufferingStart(sourceInfo, arg1, arg2);
                    }
                    break;

                case 12:
                    resourceManager.onBufferingEnd(sourceInfo, arg1);
                    if (playerHandler != null) {
                        playerHandler.dispatchBufferingEnd(sourceInfo, arg1);
                    }
                    break;

                default:
                    PlayerLog.e(TAG, "Unknown message arg1: " + arg1 + " arg2:" + arg2);
                    break;
            }
        }
    };

    DownLoadProgressListener cacheListener = null;
    @Override
    public void resetSourceInfo(int what, SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(what, sourceInfo, this, 591958163679281L).isSupported) {
        }
    }

    /**
     * Resizes only a renderer that already exists; unlike setSurface, the size is not stored for a
     * renderer created later.
     */
    @Override
    public void updateGLRenderParam(int surfaceWidth, int surfaceHeight) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(surfaceWidth, surfaceHeight, this, 592357595643446L).isSupported) {
            if (renderSurface != null) {
                renderSurface.setSurfaceSize(surfaceWidth, surfaceHeight);
            }
        }
    }

    @Override
    public void setOnRenderStartListener(RenderStartListener renderStartListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(renderStartListener, this, 592220156687926L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setRenderStartListener(renderStartListener);
            }
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(listener, this, 592215861720629L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setVideoSizeListener(listener);
            }
        }
    }

    @Override
    public void setClockPts(long clockPts) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(clockPts, this, 592263106361904L).isSupported) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(width, height, this, 592267401329201L).isSupported) {
        }
    }

    /**
     * Stores the volume so startAudio can apply it again when the renderer restarts, and applies
     * it at once if a renderer exists.
     */
    @Override
    public void setVolumeInternal(float volume) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(volume, this, 592258811394103L).isSupported) {
            this.audioVolume = volume;
            if (this.audioRenderer != null) {
                this.audioRenderer.setVolume(volume);
            }
        }
    }

    /**
     * Accepts speeds in (0, 3], so 0 or 3.5 is logged and dropped while 2.0 is sent on. A valid
     * speed is posted to the playback thread rather than applied here, so it takes effect in order
     * with the other playback messages.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(speed, this, 591992523418161L).isSupported) {
            if (this.state != State.RELEASING && this.state != State.RELEASED) {
                if (speed <= 0.0f || speed > 3.0f) {
                    PlayerLog.e(TAG, "speed must be (0.0f,3.0]");
                } else if (this.playbackThread != null) {
                    this.playbackThread.sendSpeedMessage(speed);
                }
            } else {
                PlayerLog.e(TAG, "setPlaybackSpeed: KuPlayer is release");
            }
        }
    }

    /**
     * Posted to the playback thread like the speed change; once the player is releasing it is only
     * logged.
     */
    @Override
    public void setVolume(float volume) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(volume, this, 592254516426806L).isSupported) {
            if (this.state != State.RELEASING && this.state != State.RELEASED) {
                if (this.playbackThread != null) {
                    this.playbackThread.sendVolumeMessage(volume);
                }
            } else {
                PlayerLog.e(TAG, "setVolume: KuPlayer is release");
            }
        }
    }

    @Override
    @Deprecated
    public void setDataSource(List<SourceInfo> sourceInfoList, long start) throws IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(sourceInfoList, start, this, 591983933483063L).isSupported) {
        }
    }

    /**
     * Only advances the state to INITIALIZED, which prepare and prepareAsync require. The source
     * is supplied through prepareSource and setNextSource.
     */
    @Override
    public void setDataSource(SourceInfo sourceInfo, long start) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(sourceInfo, start, this, 591988228450864L).isSupported) {
            this.state = State.INITIALIZED;
        }
    }

    /**
     * The surface and layout are stored before the renderer check, so a surface given before
     * prepareInternal is still used when the renderer is built there. Returns true only if an
     * existing renderer took the surface now.
     */
    @Override
    public boolean setSurface(Surface surface2, int surfaceWidth2, int surfaceHeight2, int rotation, float scaleX, float scaleY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy6Arg(surface2, surfaceWidth2, surfaceHeight2, rotation, scaleX, scaleY, this, 592018293221943L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        PlayerLog.i(TAG, "setSurface surface: " + " surfaceWidth: " + surfaceWidth2 + " surfaceHeight: " + surfaceHeight2);
        this.surface = surface2;
        this.surfaceWidth = surfaceWidth2;
        this.surfaceHeight = surfaceHeight2;
        this.surfaceRotation = rotation;
        this.viewScaleX = scaleX;
        this.viewScaleY = scaleY;
        if (this.renderSurface == null) {
            return false;
        }
        this.renderSurface.setSurface(surface2, surfaceWidth2, surfaceHeight2, rotation, scaleX, scaleY);
        return true;
    }

    @Override
    public void setIsUseMediacodec(boolean useMediaCodec2) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(useMediaCodec2, this, 592306056035378L).isSupported) {
            this.useMediaCodec = useMediaCodec2;
        }
    }

    /**
     * Most state changes go through here for the log, which prints ordinals; for example, PREPARED
     * to RELEASING logs "3 -> 5".
     */
    private void setState(State state2) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(state2, this, 591966753613875L).isSupported) {
            PlayerLog.i(TAG, "currentState " + this.state.ordinal() + " -> " + state2.ordinal() + " mKuPlayerID:" + this.kuPlayerId);
            this.state = state2;
        }
    }

    /**
     * Like the other listener setters here, this forwards to the handler. The handler is built in
     * the constructor, so the null check does not skip it in practice.
     */
    @Override
    public void setOnErrorListener(IVideoPlayer.OnErrorListener2 onErrorListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onErrorListener, this, 592233041590321L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setErrorListener(onErrorListener);
            }
        }
    }

    @Override
    public void setOnPreparedListener(IVideoPlayer.OnPreparedListener2 onPreparedListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onPreparedListener, this, 592194386884144L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setPreparedListener(onPreparedListener);
            }
        }
    }

    @Override
    public void setOnStoppedListener(IVideoPlayer.OnStoppedListener onStoppedListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onStoppedListener, this, 592293171132983L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setStoppedListener(onStoppedListener);
            }
        }
    }

    @Override
    public void setEventUnCompleteCacheEofListener(OnUnCompleteCacheEofListener onCompleteCacheEofListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onCompleteCacheEofListener, this, 592202976818738L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setUncompleteCacheEofListener(onCompleteCacheEofListener);
            }
        }
    }

    @Override
    public void setOnSeekCompleteListener(IVideoPlayer.OnSeekCompleteListener2 onSeekCompleteListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onSeekCompleteListener, this, 592211566753332L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setSeekCompleteListener(onSeekCompleteListener);
            }
        }
    }

    @Override
    public void setOnSeekListener(OnPlayerReadyListener onPlayerReadyListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onPlayerReadyListener, this, 592207271786035L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setPlayerReadyListener(onPlayerReadyListener);
            }
        }
    }

    @Override
    public void setOnInfoListener(IVideoPlayer.OnInfoListener2 onInfoListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onInfoListener, this, 592237336557618L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setInfoListener(onInfoListener);
            }
        }
    }

    @Override
    public void setOnCompletionListener(IVideoPlayer.OnCompletionListener2 onCompletionListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onCompletionListener, this, 592198681851441L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setCompletionListener(onCompletionListener);
            }
        }
    }

    @Override
    public void setOnFrameDemuxStartListener(FrameDemuxStartListener frameDemuxStartListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(frameDemuxStartListener, this, 592228746623024L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setFrameDemuxStartListener(frameDemuxStartListener);
            }
        }
    }

    @Override
    public void setOnBufferingUpdateListener(IVideoPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onBufferingUpdateListener, this, 592280286231092L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setBufferingListener(onBufferingUpdateListener);
            }
        }
    }

    @Override
    public void setOnRenderUpdateListener(RenderUpdateListener renderUpdateListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(renderUpdateListener, this, 592224451655223L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setRenderUpdateListener(renderUpdateListener);
            }
        }
    }

    /**
     * The single MatrixHolder is updated in place and passed to the renderer with the count. Calls
     * made before the renderer exists are ignored.
     */
    @Override
    public void setSphereViewAngle(float[] matrix, int count) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(matrix, count, this, 592031178124338L).isSupported) {
            if (this.renderSurface != null) {
                this.sphereMatrix.setMatrix(matrix);
                this.renderSurface.setEffectParam(this.sphereMatrix, count);
            }
        }
    }

    @Override
    public void releaseSurface() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592250221459509L).isSupported) {
            if (this.renderSurface != null) {
                this.renderSurface.releaseSurface();
            }
        }
    }

    @Override
    public void queueEvent(Runnable runnable) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(runnable, this, 592349005708852L).isSupported) {
        }
    }

    @Override
    public void setOnSwapDecoderListener(ISwapDecoderListener swapDecoderListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(swapDecoderListener, this, 592297466100784L).isSupported) {
            if (this.playerHandler != null) {
                this.playerHandler.setSwapDecoderListener(swapDecoderListener);
            }
        }
    }

    @Override
    public void setOnFirstFrameDemuxListener(IVideoPlayer.OnFirstFrameDemuxListener onFirstFrameDemuxListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onFirstFrameDemuxListener, this, 592288876165686L).isSupported) {
        }
    }

    @Override
    public void setOnFirstFrameRenderListener(IVideoPlayer.OnFirstFrameRenderListener onFirstFrameRenderListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onFirstFrameRenderListener, this, 592284581198389L).isSupported) {
        }
    }

    @Override
    public void setKGAudioEffectProcessor(IKGAudioEffectProcessor processor) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(processor, this, 592318940937269L).isSupported) {
        }
    }

    /**
     * Applies only to an existing audio renderer; the mute state is not stored for a renderer
     * created later.
     */
    @Override
    public void setAudioMute(boolean isMute) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(isMute, this, 592190091916343L).isSupported) {
            if (this.audioRenderer != null) {
                this.audioRenderer.setMute(isMute);
            }
        }
    }

    @Override
    public void setPlayerCallback(IPlayerCallback callback) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(callback, this, 592314645969972L).isSupported) {
            this.playerCallback = callback;
        }
    }

    /**
     * Hands the clock a pending time. While the clock reports pending, getCurrentPosition skips
     * the audio renderer and falls back to the video PTS.
     */
    @Override
    public void setExternalPts(long externalPts) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(externalPts, this, 592078422765109L).isSupported) {
            this.mediaClock.setPendingTime(externalPts);
        }
    }

    /**
     * For the playing source, queued loop passes (message 4, logged as PLAYBACK_LOOP) are
     * cancelled first so it renders no more frames. For any other source, the PlayInfo is looked
     * up in the loader. The teardown is then posted as a stop message, and both download-proxy
     * listeners for this path are cleared by registering null.
     */
    @Override
    public void stopSource(SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(sourceInfo, this, 592177207014452L).isSupported) {
            if (sourceInfo == null) {
                PlayerLog.e(TAG, "stop return,sourceInfo is null");
                return;
            }
            PlayerLog.e(TAG, "stop sourceInfo:" + sourceInfo);
            if (this.playbackThread != null) {
                PlayInfo playInfo;
                if (sourceInfo.equals(this.currentSourceInfo)) {
                    if (this.playbackThread != null) {
                        this.playbackThread.cancelMessages(4);
                    }
                    playInfo = this.currentPlayInfo;
                } else {
                    playInfo = this.sourceLoader != null ? this.sourceLoader.getPlayInfo(sourceInfo) : null;
                }
                if (this.playbackThread != null && !this.playbackThread.isInterrupted()) {
                    this.playbackThread.sendStopMessage(playInfo);
                }
                MediaDownload.getProxy().registerSourceInfoListener(null, sourceInfo.mSourcePath, sourceInfo.mSourceHash);
                MediaDownload.getProxy().registerPlayInfoListener(null, sourceInfo.mSourcePath, sourceInfo.mSourceHash);
            }
        }
    }

    /**
     * If this is the current PlayInfo, loop passes are cancelled and the current fields cleared,
     * so later loop passes return early. In every case its decoders are removed from the chain
     * before the PlayInfo is released, so the chain does not keep decoders of a released PlayInfo.
     */
    @Override
    public void stopInternal(PlayInfo playInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(playInfo, this, 592181501981749L).isSupported) {
            if (playInfo != null) {
                PlayerLog.e(TAG, "stopInternal:" + playInfo);
                if (playInfo.equals(this.currentPlayInfo)) {
                    if (this.playbackThread != null) {
                        if (PlayerLog.isDebug) {
                            PlayerLog.i("KuPlayerTagyyb_cache", "stopInternal: removeMessages PLAYBACK_LOOP" + (this.currentSourceInfo != null ? this.currentSourceInfo.mSourcePath : " playinfourl=" + playInfo.mSourcePath));
                        }
                        this.playbackThread.cancelMessages(4);
                        this.currentPlayInfo = null;
                    }
                    this.currentVideoPresentationTimeUs = 0;
                    this.currentSourceInfo = null;
                }
                if (this.decoderSet != null) {
                    this.decoderSet.removeDecoder(playInfo.mVideoDecoder);
                    this.decoderSet.removeDecoder(playInfo.mAudioDecoder);
                }

                playInfo.release();
            }
        }
    }

    /**
     * Seeks to the position in a TransitionPts. When its videoIndex differs from the current
     * PlayInfo, or there is none, the current and next PlayInfos have their decoders removed and
     * are released. When the index matches, the chain seeks to timeUs, and the frame it lands on
     * is tagged with the source index, given a unified PTS, marked to show and queued to the video
     * decoder.
     */
    private void composeSeek(TransitionPts transitionPts) throws IOException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(transitionPts, this, 592185796949046L).isSupported) {
            if (this.currentPlayInfo == null || transitionPts.videoIndex != this.currentPlayInfo.mSequenceIndex) {
                PlayerLog.e(TAG, "composeiteSeek: transitionPts.videoIndex " + transitionPts.videoIndex + getCurrentPlayInfoString());
                if (this.currentPlayInfo != null) {
                    int removeIndex = this.currentPlayInfo.mSequenceIndex;
                    this.decoderSet.removeDecoder(this.currentPlayInfo.mVideoDecoder);
                    this.decoderSet.removeDecoder(this.currentPlayInfo.mAudioDecoder);
                    this.currentPlayInfo.release();
                    PlayerLog.e(TAG, "composeiteSeek: mCurrentPlayInfo " + this.currentPlayInfo);
                    this.currentPlayInfo = null;
                }
                if (this.nextPlayInfo != null) {
                    this.decoderSet.removeDecoder(this.nextPlayInfo.mVideoDecoder);
                    this.decoderSet.removeDecoder(this.nextPlayInfo.mAudioDecoder);
                    this.nextPlayInfo.release();
                    this.nextPlayInfo = null;
                }
                if (this.currentPlayInfo != null) {
                    this.decoderSet.switchVideoDecoder(this.currentPlayInfo);
                    this.decoderSet.setTimeOffset(this.currentPlayInfo.mVideoMinPTS, this.currentPlayInfo.mAudioMinPTS);
                    FrameInfo frameInfo = this.decoderSet.seekTo(transitionPts.timeUs);
                    if (frameInfo != null) {
                        frameInfo.unityPtsUs = PtsConverter.toUnityPts(frameInfo.ptsUs, null, this.currentPlayInfo.mSequenceIndex);
                        frameInfo.needShowImage = true;
                        frameInfo.sourceIndex = this.currentPlayInfo.mSequenceIndex;
                        this.decoderSet.getVideoDecoder().queueFrame(frameInfo);
                        return;
                    }
                    return;
                }
                return;
            }
            PlayerLog.e(TAG, "composeiteSeek: transitionPts.videoIndex == mCurrentPlayInfo.mSequenceIndex" + getCurrentPlayInfoString());
            FrameInfo frameInfo2 = this.decoderSet.seekTo(transitionPts.timeUs);
            if (frameInfo2 != null) {
                frameInfo2.sourceIndex = this.currentPlayInfo.mSequenceIndex;
                frameInfo2.unityPtsUs = PtsConverter.toUnityPts(frameInfo2.ptsUs, null, frameInfo2.sourceIndex);
                frameInfo2.needShowImage = true;
                this.decoderSet.getVideoDecoder().queueFrame(frameInfo2);
            }
        }
    }

    /**
     * Sequence index of the current PlayInfo, or 0 when there is none. In RELEASED or ERROR it
     * moves to ERROR and throws.
     */
    @Override
    @Deprecated
    public int getCurrentVideoIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592082717732406L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (this.state.ordinal() <= State.RELEASING.ordinal()) {
            return this.currentPlayInfo == null ? 0 : this.currentPlayInfo.mSequenceIndex;
        }
        State state2 = this.state;
        setState(State.ERROR);
        throw new IllegalStateException("getCurrentPosition mCurrentState:" + state2);
    }

    @Override
    public void setPlayInfoNone(SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(sourceInfo, this, 592160027145264L).isSupported) {
        }
    }

    @Override
    public void setSpeedVolumeNone(int index) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(index, this, 592125667406384L).isSupported) {
        }
    }

    @Override
    public void destroy() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592134257340978L).isSupported) {
        }
    }

    /**
     * The milliseconds are widened to long before multiplying, so 3 000 000 ms becomes 3 000 000
     * 000 µs without int overflow.
     */
    @Override
    public void seekTo(int msec) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msec, this, 592039768058932L).isSupported) {
            seekToUs(((long) msec) * 1000);
        }
    }

    @Override
    @Deprecated
    public void setDataSource(DataSource dataSource) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(dataSource, this, 591979638515766L).isSupported) {
        }
    }

    /**
     * Unlike pause, this has no state check and leaves paused untouched. It zeroes the stats,
     * cancels loop passes and pauses the audio renderer directly on the caller's thread.
     */
    @Override
    public void pausePlayback() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592138552308275L).isSupported) {
            resetPlayStats();
            pauseInternal(false);
        }
    }

    /**
     * Only resumes the audio renderer; no loop pass is posted here.
     */
    @Override
    public void resume() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592142847275572L).isSupported) {
            if (this.audioRenderer != null && hasAudio()) {
                this.audioRenderer.resume();
            }
        }
    }

    @Override
    public void setOnReleaseListener(OnReleaseListener onReleaseListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(onReleaseListener, this, 592310351002675L).isSupported) {
            this.releaseListener = onReleaseListener;
        }
    }

    /**
     * Builds only the main-thread handler, the clock and the stats objects. The playback thread,
     * renderer, decoder chain and loader are created later by prepare or prepareAsync and by
     * prepareInternal. Only the application context is kept.
     */
    public KuPlayer(Context context) {
        this.kuPlayerId = (long) hashCode();
        this.wasReleased = false;
        this.playbackThread = null;
        this.playerHandler = new EventHandler(this, Looper.getMainLooper());
        this.mediaClock = new MediaClock();
        this.state = State.IDLE;
        this.appContext = context.getApplicationContext();
        this.frameRateTracker = new FpsMeter();
        this.renderSync = new FrameRateMonitor();
        this.resourceManager = new BufferingBlockStats();
        PlayerLog.i(TAG, "KuPlayer mKuPlayerID:" + this.kuPlayerId);
    }

    /**
     * Builds the renderer once per player with the surface known so far, then a fresh DecoderChain
     * and PlayerLoader, and runs prepareReal. On success it moves to PREPARED and posts 210 to the
     * handler. Every caught failure ends in releasePlayer; an IllegalStateException while the
     * current video is H.265 on MediaCodec raises event 5 with args 22/4 instead of a crash
     * report.
     */
    @Override
    public void prepareInternal() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592005408320052L).isSupported) {
            PlayerLog.i(TAG, "prepareInternal");
            if (this.state == State.ERROR) {
                PlayerLog.i(TAG, "prepareInternal ERROR");
            } else if (this.state != State.RELEASING) {
                try {
                    if (this.renderSurface == null) {
                        // Creation is done under renderLock; the listeners are attached
                        // afterwards.
                        synchronized (this.renderLock) {
                            this.renderSurface = new GlRenderManager(this.surface, this.kuPlayerId + "", TextUtils.isEmpty(this.debugTag));
                        }
                        this.renderSurface.setFirstRenderListener(new FirstRenderListener() {
                            @Override
                            public void onFirstRender() {
                                if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 591322508509749L).isSupported) {
                                    PlayerLog.i(KuPlayer.TAG, "OnFirstRenderListenr callback " + KuPlayer.this.getCurrentPlayInfoString());
                                    // Posts event 10 only while a source is current and the player
                                    // is not releasing. Removing queued 10s first leaves at most
                                    // one in the queue.
                                    if (KuPlayer.this.playerHandler != null && KuPlayer.this.currentPlayInfo != null && KuPlayer.this.state.ordinal() < State.RELEASING.ordinal()) {
                                        KuPlayer.this.playerHandler.removeMessages(10);
                                        KuPlayer.this.sendEvent(10, KuPlayer.this.currentSourceInfo, 1, 0);
                                    }
                                }
                            }
                        });
                        // The render-update hook is installed only if a listener was already
                        // registered on the handler, so a listener set after this point is not
                        // wired to the renderer.
                        if (this.playerHandler != null && this.playerHandler.getRenderUpdateListener() != null) {
                            this.renderSurface.setRenderUpdateListener(new RenderUpdateListener() {
                                @Override
                                public void OnRenderUpdate(IVideoPlayer ip, SourceInfo sourceInfo) {
                                    if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(ip, sourceInfo, this, 592404840284721L).isSupported) {
                                        if (KuPlayer.this.playerHandler != null && KuPlayer.this.currentPlayInfo != null) {
                                            KuPlayer.this.playerHandler.removeMessages(9);
                                            KuPlayer.this.sendEvent(9, KuPlayer.this.currentSourceInfo, 1, 0);
                                        }
                                    }
                                }
                            });
                        }
                        this.renderSurface.setErrorListener(new RenderErrorListener() {

                        });
                    }

                    decoderSet = new DecoderChain();
                    sourceLoader = new PlayerLoader(appContext, renderSurface, playerEventListener, cacheListener, new FrameLoadListener() {
                        @Override
                        public void onLoadSuccess(SourceInfo sourceInfo) {
                            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 592469264795184L).isSupported) {
                                return;
                            }
                            // Loader callbacks are forwarded only while a callback is registered;
                            // setLoadSourceInfoCallback(null) sets loadCallbackDisabled.
                            if (KuPlayer.this.loadCallback != null && !KuPlayer.this.loadCallbackDisabled) {
                                PlayerLog.i(TAG, "onLoadSuccess  " + sourceInfo);
                                KuPlayer.this.loadCallback.onLoadSuccess(sourceInfo);
                            }
                        }

                        @Override
                        public void onLoadFail(SourceInfo sourceInfo, boolean z, Exception exc) {
                            if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(sourceInfo, z, exc, this, 592477854729778L).isSupported) {
                                if (KuPlayer.this.loadCallback != null && !KuPlayer.this.loadCallbackDisabled) {
                                    // The registered callback gets null in place of the exception.
                                    // For a MediaCodec.CodecException with a non-null source and z
                                    // true, event 5 with args 22/3 is also raised through the
                                    // event listener.
                                    KuPlayer.this.loadCallback.onLoadFail(sourceInfo, z, null);
                                    if (exc instanceof MediaCodec.CodecException) {
                                        if (sourceInfo != null && z) {
                                            PlayerLog.i(TAG, " onLoadFail: h265不能直接切换为软解，需要根据PlayerErrorType.CREATE_HEVC_DECODER_ERROR 回调 换264的url isHevcMediaCodec: ture arg2=3");
                                            if (playerEventListener != null) {
                                                playerEventListener.onEventCallback(5, sourceInfo, 22, 3);
                                            }
                                        }
                                        PlayerLog.e(TAG, "KV-playInternal failed: something is in a wrong state," + exc.getMessage());
                                    }
                                    PlayerLog.i(TAG, "onLoadFail  " + sourceInfo);
                                }
                            }
                        }

                        @Override
                        public void onRelease(SourceInfo sourceInfo) {
                            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sourceInfo, this, 592473559762481L).isSupported) {
                                return;
                            }
                            if (KuPlayer.this.loadCallback != null && !KuPlayer.this.loadCallbackDisabled) {
                                PlayerLog.i(TAG, "onRelease  " + sourceInfo);
                                KuPlayer.this.loadCallback.onRelease(sourceInfo);
                            }
                        }
                    });
                    // prepareReal reads the chain and loader just built, and only after it returns
                    // is the state PREPARED, which start and pause require.
                    prepareReal();
                    setState(State.PREPARED);
                    playerHandler.sendEmptyMessage(210);
                } catch (IOException e) {
                    // hasError lets only the first failure send a crash report; the flag stays set
                    // until prepareSource or prepareAsync clears it.
                    if (!hasError()) {
                        this.errorFlag = true;
                        SVCrashUtils.getInstance().sendCrashToBugTree(e, "kprepareAsync#failed: cannot decode stream(s)");
                    }
                    PlayerLog.e(TAG, "prepareAsync() failed: cannot decode stream(s)," + e.getMessage());
                    releasePlayer();
                } catch (IllegalStateException e2) {
                    if (this.currentSourceInfo != null && this.useMediaCodec && this.currentPlayInfo != null && MineUtils.isH265(this.currentPlayInfo.mVideoFormat.getString("mime"))) {
                        PlayerLog.i(TAG, " prepareInternal: h265不能直接切换为软解，需要换url keyMime:" + this.currentPlayInfo.mVideoFormat.getString("mime"));
                        if (this.playerEventListener != null) {
                            this.playerEventListener.onEventCallback(5, this.currentSourceInfo, 22, 4);
                        }
                    } else if (!hasError()) {
                        this.errorFlag = true;
                        SVCrashUtils.getInstance().sendCrashToBugTree(e2, "kprepareAsync#failed: something is in a wrong state");
                    }
                    PlayerLog.e(TAG, "KV-prepareAsync() failed: something is in a wrong state," + e2.getMessage());
                    releasePlayer();
                } catch (IllegalArgumentException e3) {
                    if (!hasError()) {
                        this.errorFlag = true;
                        SVCrashUtils.getInstance().sendCrashToBugTree(e3, "kprepareAsync#failed: surface might be gone");
                    }
                    PlayerLog.e(TAG, "KV-prepareAsync() failed: surface might be gone," + e3.getMessage());
                    releasePlayer();
                } catch (Throwable e4) {
                    if (!hasError()) {
                        this.errorFlag = true;
                        SVCrashUtils.getInstance().sendCrashToBugTree(e4, "kprepareAsync#failed: all");
                    }
                    PlayerLog.e(TAG, "KV-prepareAsync() failed: all," + e4.getMessage());
                    releasePlayer();
                }
                // Runs after success or after any caught failure, so a caller blocked in prepare()
                // wakes in both cases.
                synchronized (this.waitLock) {
                    this.waitLock.notify();
                }
            }
        }
    }

    /**
     * Takes microseconds, since both seekTo variants pass msec * 1000. isSeeking and the target
     * are set before anything is posted, so the position getters report the target at once; the
     * handler then gets 220 and the playback thread gets the seek.
     */
    private void seekToUs(long msec) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msec, this, 592035473091635L).isSupported) {
            if (this.state.ordinal() < State.PREPARED.ordinal() && this.state.ordinal() >= State.RELEASING.ordinal()) {
                State state2 = this.state;
                setState(State.ERROR);
                throw new IllegalStateException("seekTo mCurrentState:" + state2);
            }
            this.isSeeking = true;
            PlayerLog.i(TAG, "seekTo " + msec + getCurrentPlayInfoString());
            if (this.playerHandler != null) {
                this.playerHandler.sendEmptyMessage(220);
            }
            this.seekTargetUs = msec;
            if (this.playbackThread != null) {
                this.playbackThread.sendSeekMessage(msec);
            }
        }
    }

    /**
     * Restarts playback from the chain's current PTS. Audio is started, and if it already has a
     * position the clock takes that; otherwise the clock rate is set from getCurrentPosition.
     * Queued loop passes are cancelled, and one pass runs inline, which then reposts itself.
     */
    @Override
    public void playInternal() throws IOException, InterruptedException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592099897602098L).isSupported) {
            PlayerLog.i(TAG, "playInternal" + getCurrentPlayInfoString());
            if (this.needInitialSeek) {
                if (this.currentPlayInfo != null) {
                    TransitionPts transitionPts = new TransitionPts();
                    transitionPts.videoIndex = 0;
                    transitionPts.audioPtsUs = -1;
                    transitionPts.timeUs = 0;
                    composeSeek(transitionPts);
                } else {
                    this.decoderSet.seekTo(0L);
                }
                this.decoderSet.flush();
                this.needInitialSeek = false;
            }
            long ptsUs = this.decoderSet.getCurrentPtsUs();
            // Long.MIN_VALUE means no frame yet; for a source without a transition duration it is
            // mapped to 0, so the clock starts at 0 rather than at Long.MIN_VALUE.
            if (this.currentSourceInfo != null && this.currentPlayInfo != null && this.currentSourceInfo.mTransitionDurationS <= 0.0f && ptsUs == Long.MIN_VALUE) {
                ptsUs = 0;
            }
            PlayerLog.i(TAG, "playInternal pts videoPts: startAt" + ptsUs + " mCurrentVideoPresentationTimeUs:" + this.currentVideoPresentationTimeUs + getCurrentPlayInfoString());
            this.mediaClock.setMediaTime(ptsUs);
            if (this.videoFrameInfo != null) {
                PlayerLog.i(TAG, " playInternal 1111: mVideoFrameInfo ptsUs:" + this.videoFrameInfo.ptsUs);
            }
            // The clock's rate is taken as the current speed here, so startAudio gives the
            // renderer the same speed.
            this.playbackSpeed = this.mediaClock.getRate();
            if (this.audioRenderer != null && hasAudio()) {
                if (this.playbackThread != null) {
                    // Any delayed message 7 posted by pauseInternal(true) is cancelled before
                    // audio starts again.
                    this.playbackThread.cancelMessages(7);
                }
                startAudio();
            }
            if (this.audioRenderer != null && hasAudio() && getInnerCurrentAudioPosition() > 0) {
                this.mediaClock.setMediaTime(getInnerCurrentAudioPosition());
            } else {
                this.mediaClock.setRate(this.playbackSpeed, getCurrentPosition());
            }
            if (this.playbackThread != null) {
                if (PlayerLog.isDebug) {
                    PlayerLog.i("KuPlayerTagyyb_cache", "playInternal: removeMessages PLAYBACK_LOOP mCurSourceInfo" + this.currentSourceInfo + " mCurrentPlayInfo=" + this.currentPlayInfo);
                }
                this.playbackThread.cancelMessages(4);
            }
            // The stats are zeroed before the first pass so the drop and frame counts describe
            // this run only.
            if (this.currentPlayInfo != null) {
                resetPlayStats();
                loopInternal();
            }
        }
    }

    /**
     * The SourceInfo travels as the message object, and the handler runs on the main looper, so
     * the event is handled on the main thread.
     */
    public void sendEvent(int what, SourceInfo sourceInfo, int arg1, int arg2) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(what, sourceInfo, arg1, arg2, this, 592117077471286L).isSupported) {
            this.playerHandler.sendMessage(this.playerHandler.obtainMessage(what, arg1, arg2, sourceInfo));
        }
    }

    /**
     * Passes on at most one error per source index in a row. Errors from indexes 2, 2, 3 send two
     * events, because the repeat from 2 is dropped. An arg1 of 5 becomes a crash report instead of
     * an event.
     */
    private void dealError(int what, SourceInfo sourceInfo, int arg1, int arg2) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(what, sourceInfo, arg1, arg2, this, 592301761068081L).isSupported) {
            PlayerLog.e(TAG, "dealError what：" + what + " arg1: " + arg1 + " arg2:" + arg2);
            if (sourceInfo != null) {
                int index = sourceInfo.index;
                if (index != this.lastErrorIndex) {
                    this.lastErrorIndex = index;
                    if (5 == arg1) {
                        SVCrashUtils.getInstance().sendCrashToBugTree(new IOException("ERROR_CREATE_FORMAT_CONTEXT"), "S-error create format context ");
                    } else {
                        sendEvent(5, sourceInfo, arg1, arg2);
                    }
                }
            }
        }
    }

    /**
     * seekPos is relative to the source start; the absolute target is mStartTimeS in µs plus
     * seekPos. A start of 2.5 s and a seekPos of 1 000 000 give 3 500 000. The pending frame is
     * recycled and audio paused before the seek. If a message 5 is still queued, the rest is
     * skipped and isSeeking stays set; otherwise the landing frame is queued or forced, the clock
     * realigned, 221 posted, and playback resumed unless paused.
     */
    @Override
    public void seekInternal(long seekPos) throws IOException, InterruptedException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(seekPos, this, 592121372438583L).isSupported) {
            return;
        }
        PlayerLog.i(TAG, "seekInternal:" + seekPos);
        if (this.playbackThread == null) {
            return;
        }
        PlayerLog.i(TAG, "seekInternal: mDropFrameCount:" + this.dropFrameCount + " mFrameCount:" + this.frameCount + " mWaitFrameCount:" + this.waitFrameCount + " mKuPlayerID:" + this.kuPlayerId);
        if (this.decoderSet != null) {
            // The chain is readied for the current PlayInfo before loop passes are cancelled and
            // frames are touched.
            this.decoderSet.prepareSeek(this.currentPlayInfo);
        }
        this.playbackThread.cancelMessages(4);
        if (PlayerLog.isDebug) {
            PlayerLog.i("KuPlayerTagyyb_cache", "seekInternal: removeMessages PLAYBACK_LOOP" + (this.currentSourceInfo != null ? this.currentSourceInfo.mSourcePath : ""));
        }
        this.needInitialSeek = false;
        if (this.videoFrameInfo != null && this.decoderSet.getVideoDecoder() != null) {
            this.decoderSet.getVideoDecoder().recycleFrame(this.videoFrameInfo);
            this.videoFrameInfo = null;
        }
        if (this.audioRenderer != null && hasAudio()) {
            this.audioRenderer.pause(true);
        }
        if (this.currentSourceInfo != null) {
            // Multiplying the float seconds by 1000 twice gives microseconds before the cast; for
            // example, 2.5f becomes 2 500 000.
            this.currentVideoPresentationTimeUs = (long) (this.currentSourceInfo.mStartTimeS * 1000.0f * 1000.0f) + seekPos;
            if (PlayerLog.isDebug) {
                PlayerLog.i("KuPlayerTagyyb_cache", "seekInternal: mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs);
            }
            this.videoFrameInfo = this.decoderSet.seekTo(this.currentVideoPresentationTimeUs);
            if (this.videoFrameInfo != null) {
                if (PlayerLog.isDebug) {
                    PlayerLog.i("KuPlayerTagyyb_cache", "seekInternal: mVideoFrameInfo:ptsUs:" + this.videoFrameInfo.ptsUs + " mCurrentVideoPresentationTimeUs=" + this.videoFrameInfo.ptsUs);
                }
                this.currentVideoPresentationTimeUs = this.videoFrameInfo.ptsUs;
                this.forceRender = true;
            }
        }
        if (this.playbackThread != null && !this.playbackThread.hasPendingMessage(5)) {
            this.isSeeking = false;
            if (this.decoderSet.getVideoDecoder() != null) {
                if (this.videoFrameInfo == null) {
                    this.videoFrameInfo = this.decoderSet.readFrame(true);
                }
                if (this.videoFrameInfo != null) {
                    // In PREPARED the landing frame is queued to the decoder and the pending slot
                    // cleared; in other states it stays pending with forceRender set, so the next
                    // render shows it.
                    if (this.state == State.PREPARED) {
                        this.currentVideoPresentationTimeUs = this.videoFrameInfo.ptsUs;
                        if (PlayerLog.isDebug) {
                            PlayerLog.i("KuPlayerTagyyb_cache", "seekInternal121: mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs);
                        }
                        this.decoderSet.getVideoDecoder().queueFrame(this.videoFrameInfo);
                        this.videoFrameInfo = null;
                    } else {
                        this.forceRender = true;
                    }
                }
            }
            if (!(this.currentSourceInfo == null || !this.currentSourceInfo.isPlayAudio() || this.currentPlayInfo == null || !this.currentPlayInfo.hasAudioTrack())) {
                // With speed s other than 1.0, the clock gets pts / s; for example, pts 3 000 000
                // at 1.5 gives 2 000 000. A negative pts then leaves the clock unchanged. At 1.0
                // the pts is used directly.
                long currentPlayPts = this.currentVideoPresentationTimeUs == Long.MIN_VALUE ? 0 : this.currentVideoPresentationTimeUs;
                if (this.playbackSpeed != 1.0f) {
                    if (currentPlayPts >= 0) {
                        this.mediaClock.setMediaTime((long) (((float) currentPlayPts) / this.playbackSpeed));
                        this.mediaClock.setRate(this.playbackSpeed, (long) (((float) currentPlayPts) / this.playbackSpeed));
                    }
                } else {
                    this.mediaClock.setMediaTime(currentPlayPts);
                    this.mediaClock.setRate(this.playbackSpeed, currentPlayPts);
                }
            }
            if (this.playerHandler != null) {
                this.playerHandler.sendEmptyMessage(221);
            }
            // playInternal also runs one loop pass inline, so a seek made while playing keeps
            // rendering without waiting for start.
            if (!paused) {
                playInternal();
            }
        }
    }

    @Override
    public void seekTo(int msec, int mode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(msec, mode, this, 592245926492212L).isSupported) {
            seekToUs(((long) msec) * 1000);
        }
    }

    @Override
    public void seekFlush() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592168617079858L).isSupported) {
            PlayerLog.i(TAG, "seekFlush");
            // Flushes the loader only while it still exists and the player is not releasing.
            if (this.state != State.RELEASING && this.state != State.RELEASED && this.sourceLoader != null) {
                this.sourceLoader.flush();
            }
        }
    }

    /**
     * Requires PREPARED; any other state moves to ERROR and throws. If the speed changed while the
     * player was not playing, the clock is realigned to the audio position and a seek to the
     * current video position is posted ahead of the start message.
     */
    @Override
    public void start() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592022588189744L).isSupported) {
            PlayerLog.i(TAG, "start" + getCurrentPlayInfoString());
            State state2 = this.state;
            if (state2 != State.PREPARED) {
                setState(State.ERROR);
                PlayerLog.i(TAG, "start, currentState= " + state2 + ", PREPARED State is needed, so throw a exception");
                throw new IllegalStateException("start mCurrentState:" + state2);
            }
            this.paused = false;
            if (this.playbackThread != null) {
                PlayerLog.i(TAG, "mPlaybackThread start" + getCurrentPlayInfoString());
                if (hasAudio() && this.audioRenderer != null && this.pendingAudioRestart) {
                    this.pendingAudioRestart = false;
                    this.mediaClock.setRate(this.playbackSpeed, getInnerCurrentAudioPosition());
                    this.playbackThread.sendSeekMessage(getInnerCurrentVideoPosition());
                }
                this.playbackThread.sendStartMessage();
            }
        }
    }

    /**
     * Clears all queued thread messages and pauses the chain. releasePlayer then moves through
     * RELEASING and RELEASED before the state is overwritten with STOPPED, which prepare and
     * prepareAsync accept. Handler message 223 carries the outgoing source, and the bit-rate cache
     * is emptied.
     */
    @Override
    public void stop() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592048357993526L).isSupported) {
            PlayerLog.i(TAG, "stop" + getCurrentPlayInfoString());
            if (this.playbackThread != null) {
                this.playbackThread.clearMessages();
            }
            if (this.decoderSet != null) {
                this.decoderSet.pause();
            }
            releasePlayer();
            setState(State.STOPPED);
            if (this.currentSourceInfo != null) {
                PlayerLog.i(TAG, "releaseInternal mCurSourceInfo" + this.currentSourceInfo);
                this.playerHandler.sendMessage(this.playerHandler.obtainMessage(223, this.currentSourceInfo));
            }
            if (this.bitRateCache != null) {
                this.bitRateCache.clear();
            }
        }
    }

    /**
     * One pass of the playback loop; it returns early with no PlayInfo or in RELEASING, RELEASED,
     * STOPPED or ERROR. It renders or holds the pending frame and pulls a new frame only when none
     * is pending. It then lets audio drive the clock, decodes more frames, and ends the segment
     * when isConnectPoint says so. Unless paused it reposts itself after loopDelayMs minus the
     * time spent: 10 − 4 gives 6 ms, and a pass of 10 ms or more gives 0.
     */
    @Override
    public void loopInternal() throws IOException, InterruptedException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592104192569395L).isSupported) {
            if (this.currentPlayInfo == null || this.state == State.RELEASING || this.state == State.RELEASED || this.state == State.STOPPED || this.state == State.ERROR) {
                PlayerLog.e(TAG, "loopInternal mCurrentState:" + this.state + getCurrentPlayInfoString());
                return;
            }
            // Despite its name, nowUs holds elapsedRealtime milliseconds, and all timings measured
            // in this pass are in milliseconds.
            long nowUs = SystemClock.elapsedRealtime();
            long oneFrameTime;
            long renderTime;
            if (videoFrameInfo != null) {
                long d1 = SystemClock.elapsedRealtime();
                renderVideoFrame(this.videoFrameInfo);
                renderTime = SystemClock.elapsedRealtime() - d1;
            } else {
                if (PlayerLog.isDebug) {
                    PlayerLog.i("KuPlayerTagyyb_cache", ": mVideoFrameInfo is null");
                }
                renderTime = 0L;
            }
            // A new frame is fetched only when the pending one was consumed. An early frame stays
            // pending, and the pass decodes audio instead.
            if (renderTime < 30000 && videoFrameInfo == null) {
                long d2 = SystemClock.elapsedRealtime();
                this.videoFrameInfo = this.decoderSet.getOneFrame(false);
                if (PlayerLog.isDebug && this.videoFrameInfo == null) {
                    PlayerLog.i("KuPlayerTagyyb_cache", " after decoder mVideoFrameInfo is null,  mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs);
                }
                if (this.videoFrameInfo != null) {
                    // The frame is tagged with the current sequence index. When updateVideoFps
                    // returns true, the dropper re-checks with the mean of the video and audio fps
                    // held by renderSync.
                    this.videoFrameInfo.sourceIndex = this.currentPlayInfo.mSequenceIndex;
                    float fps = getFrameRate();
                    if (this.renderSync.updateVideoFps(this.currentSourceInfo, this.playerHandler, fps, this.playbackSpeed)) {
                        AvPacketDropper.checkVideoFps(this.currentPlayInfo, fps, this.playbackSpeed, (this.renderSync.getVideoFps() + this.renderSync.getAudioFps()) / 2.0f);
                    }
                }
                oneFrameTime = SystemClock.elapsedRealtime() - d2;
            } else {
                // Audio is decoded only when the source plays audio and the chain has not reached
                // audio end of stream.
                if (this.currentSourceInfo.isPlayAudio() && !this.decoderSet.isAudioEos()) {
                    this.decoderSet.decodeAudio();
                }
                oneFrameTime = 0;
            }
            // The audio renderer's position is given to the clock through updateIfLater only while
            // audio is playing and has a real position, not NO_POSITION.
            if (this.audioRenderer != null && hasAudio() && this.audioRenderer.isPlaying()) {
                long audioPts = this.audioRenderer.getPositionUs();
                if (audioPts > AudioDecoder.NO_POSITION) {
                    this.mediaClock.updateIfLater(audioPts);
                }
            }
            long decodeFramesTime = 0;
            if (renderTime + oneFrameTime < 30000) {
                long d3 = SystemClock.elapsedRealtime();
                this.decoderSet.decodeFrames();
                decodeFramesTime = SystemClock.elapsedRealtime() - d3;
            }
            // At a segment end, event 3 is posted with the current source and no further pass is
            // scheduled, so the loop stays idle until something posts message 4 again.
            if (isConnectPoint()) {
                PlayerLog.i(TAG, "dealVideoConnectPoint   完成片段");
                this.playerHandler.sendMessage(this.playerHandler.obtainMessage(3, this.currentSourceInfo));
                this.loopStartTime = SystemClock.elapsedRealtime();
                resetPlayStats();
                return;
            }
            long delayTime = this.loopDelayMs;
            if (PlayerLog.isDebug) {
                PlayerLog.i("KuPlayerTagyyb_cache", "loopInternal: mPaused=" + this.paused);
            }
            // While paused, no further pass is posted.
            if (!paused) {
                delayTime -= SystemClock.elapsedRealtime() - nowUs;
                if (delayTime > 0) {
                    if (this.playbackThread != null) {
                        if (PlayerLog.isDebug) {
                            PlayerLog.i("KuPlayerTagyyb_cache", "loopInternal: sendMessage PLAYBACK_LOOP delay=" + delayTime);
                        }
                        this.playbackThread.postDelayedMessage(4, delayTime);
                    }
                } else if (this.playbackThread != null) {
                    if (PlayerLog.isDebug) {
                        PlayerLog.i("KuPlayerTagyyb_cache", "loopInternal: sendMessage PLAYBACK_LOOP");
                    }
                    this.playbackThread.postDelayedMessage(4, 0L);
                }
            }
            // The debug line reports wall time since the last log, the time spent in this pass and
            // each of its stages, plus the counters.
            if (DebugConfig.isEnabled()) {
                this.logBuilder.setLength(0);
                this.logBuilder.append("loopInternal ");
                this.logBuilder.append(" loopTime:");
                this.logBuilder.append(SystemClock.elapsedRealtime() - this.loopStartTime);
                this.logBuilder.append(" loopInnerTime:");
                this.logBuilder.append(SystemClock.elapsedRealtime() - nowUs);
                this.logBuilder.append(" getOneFrameTime:");
                this.logBuilder.append(oneFrameTime);
                this.logBuilder.append(" decodeFramesTime:");
                this.logBuilder.append(decodeFramesTime);
                this.logBuilder.append(" renderTime:");
                this.logBuilder.append(renderTime);
                this.logBuilder.append(" frameCount:");
                this.logBuilder.append(this.frameCount);
                this.logBuilder.append(" dropFrameCount:");
                this.logBuilder.append(this.dropFrameCount);
                this.logBuilder.append(" waitFrameCount:");
                this.logBuilder.append(this.waitFrameCount);
                this.logBuilder.append(" delayTime:");
                this.logBuilder.append(this.loopDelayMs);
                this.logBuilder.append(" delay:");
                this.logBuilder.append(delayTime);
                this.logBuilder.append(" mKuPlayerID:");
                this.logBuilder.append(this.kuPlayerId);
                PlayerLog.i(TAG, this.logBuilder.toString());
                this.loopStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void setSVPlayerViedID(long viewId) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(viewId, this, 591953868711984L).isSupported) {
            this.svPlayerViewId = viewId;
        }
    }

    @Override
    @Deprecated
    public void setDataSource(String serializerInfo, String nextSerializerInfo, boolean needBuildPlayInfo) throws IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(serializerInfo, nextSerializerInfo, needBuildPlayInfo, this, 591975343548469L).isSupported) {
        }
    }

    @Override
    public void setDataSource(String serializerInfo, boolean needBuildPlayInfo) throws IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(serializerInfo, needBuildPlayInfo, this, 591971048581172L).isSupported) {
        }
    }

    /**
     * Ignores null and the source already playing. Otherwise it cancels in-flight decoding, then
     * posts the source to the playback thread.
     */
    @Override
    public void setSource(SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(sourceInfo, this, 592164322112561L).isSupported) {
            if (SVPlayerEntry.isDebug() && sourceInfo != null) {
                Log.d("chh_p2p", "start() called with: sourceInfo = [" + sourceInfo.mSourcePath + "] index:" + sourceInfo.index);
            }
            PlayerLog.i(TAG, "start: SourceInfo:" + sourceInfo);
            if (sourceInfo == null) {
                PlayerLog.i(TAG, "start sourceInfo is null ");
            } else if (sourceInfo.equals(this.currentSourceInfo)) {
                PlayerLog.e(TAG, "start sourceInfo play the same sourceInfo return. sourceInfo:" + sourceInfo + " mCurSourceInfo:" + this.currentSourceInfo);
            } else {
                if (this.decoderSet != null) {
                    this.decoderSet.cancelDecode();
                }
                PlayerLog.i(TAG, "playInternal: mPlaybackThread:" + this.playbackThread);
                if (this.playbackThread != null) {
                    this.playbackThread.sendSetSourceMessage(sourceInfo);
                }
            }
        }
    }

    /**
     * Clears the error flag, and clears lastErrorIndex if this index failed last, so its next
     * error gets through. An empty path, a releasing player, a missing loader, or the source
     * already current (unless h265Csd0RePrepare asks again) stops here. Otherwise a listener is
     * registered with the download proxy so it can query position, buffering, bit rate and state
     * for this path, and the loader loads the source.
     */
    @Override
    public void prepareSource(SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(sourceInfo, this, 592155732177463L).isSupported) {
            if (SVPlayerEntry.isDebug() && sourceInfo != null) {
                Log.d("chh_p2p", "prepareAsync() called with: sourceInfo = [" + sourceInfo.mSourcePath + "] index:" + sourceInfo.index);
            }
            if (sourceInfo == null) {
                PlayerLog.e(TAG, "prepareAsync sourceInfo is null ");
                return;
            }
            this.errorFlag = false;
            if (this.lastErrorIndex == sourceInfo.index) {
                this.lastErrorIndex = -1;
            }
            sourceInfo.setModuleId(1);
            if (TextUtils.isEmpty(sourceInfo.mSourcePath)) {
                PlayerLog.e(TAG, "prepareAsync sourceInfo mSourcePath isEmpty ");
                return;
            }
            PlayerLog.i(TAG, "prepareAsync sourceInfo:" + sourceInfo);
            if (!(this.state == State.RELEASING || this.state == State.RELEASED)) {
                if (this.sourceLoader == null) {
                    PlayerLog.e(TAG, "prepareInternal mVideoLoad ==null: ");
                } else if (sourceInfo.equals(this.currentSourceInfo) && !sourceInfo.h265Csd0RePrepare) {
                    PlayerLog.e(TAG, "prepareInternal sourceInfo ==mCurSourceInfo:  " + sourceInfo + " " + this.currentSourceInfo);
                } else {
                    PlayerLog.i(TAG, "prepareInternal sourceInfo: " + sourceInfo);
                    long prepareCostTimer = System.currentTimeMillis();
                    MediaDownload.getProxy().registerSourceInfoListener(new IVideoSourceInfoListener() {
                        @Override
                        public long getCurPlayPositionUs(String url) {
                            if (SwordSwitches.switches6 != null) {
                                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(url, this, 591464242432566L);
                                if (proxyOneArg.isSupported) {
                                    return ((Long) proxyOneArg.result).longValue();
                                }
                            }
                            if (KuPlayer.this.currentSourceInfo != null && (TextUtils.equals(url, KuPlayer.this.currentSourceInfo.mSourcePath) || TextUtils.equals(ProxyCacheUtils.splitHashFromUrl(url), ProxyCacheUtils.splitHashFromUrl(KuPlayer.this.currentPlayInfo.mSourcePath)))) {
                                if (KuPlayer.this.state.ordinal() < State.RELEASING.ordinal()) {
                                    if (KuPlayer.this.audioRenderer != null && KuPlayer.this.hasAudio()) {
                                        if (PlayerLog.isDebug) {
                                            PlayerLog.i("KuPlayerTagyyb_cache", "getCurPlayPositionUs: hasAudio");
                                        }
                                        return KuPlayer.this.audioRenderer.getPositionUs();
                                    }
                                    if (KuPlayer.this.currentVideoPresentationTimeUs >= 0) {
                                        long curPlayPts = (long) (KuPlayer.this.currentVideoPresentationTimeUs - (sourceInfo.mStartTimeS * 1000.0f * 1000.0f));
                                        if (PlayerLog.isDebug) {
                                            PlayerLog.w("KuPlayerTagyyb_cache", ": mCurrentVideoPresentationTimeUs=" + KuPlayer.this.currentVideoPresentationTimeUs + " sourceInfo.mStartTimeS=" + sourceInfo.mStartTimeS + " isPlaying=" + KuPlayer.this.isPlaying() + " mPaused=" + KuPlayer.this.paused);
                                        }
                                        return curPlayPts > 0 ? curPlayPts : 0;
                                    }
                                }
                            } else if (PlayerLog.isDebug) {
                                PlayerLog.w("KuPlayerTagyyb_cache", "getCurPlayPositionUs: url=" + url + " mCurrentPlayInfo.mSourcePath=" + (KuPlayer.this.currentPlayInfo == null ? "" : KuPlayer.this.currentPlayInfo.mSourcePath));
                            }
                            return -1;
                        }

                        @Override
                        public boolean isBuffering(String url) {
                            if (SwordSwitches.switches6 != null) {
                                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(url, this, 591472832367664L);
                                if (proxyOneArg.isSupported) {
                                    return ((Boolean) proxyOneArg.result).booleanValue();
                                }
                            }
                            // Buffering is asked of the current video extractor only for a URL
                            // matching the current source; any other URL reports false.
                            if (KuPlayer.this.currentPlayInfo != null && KuPlayer.this.currentPlayInfo.mVideoExtractor != null && (TextUtils.equals(url, KuPlayer.this.currentSourceInfo.mSourcePath) || TextUtils.equals(ProxyCacheUtils.splitHashFromUrl(url), ProxyCacheUtils.splitHashFromUrl(KuPlayer.this.currentPlayInfo.mSourcePath)))) {
                                return KuPlayer.this.currentPlayInfo.mVideoExtractor.isBuffering();
                            }
                            return false;
                        }

                        @Override
                        public float getBitRate(String url) {
                            if (SwordSwitches.switches6 != null) {
                                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(url, this, 591459947465269L);
                                if (proxyOneArg.isSupported) {
                                    return ((Float) proxyOneArg.result).floatValue();
                                }
                            }
                            float bitRate = 0.0f;
                            String digest = ProxyCacheUtils.splitHashFromUrl(url);
                            if (KuPlayer.this.bitRateCache.containsKey(digest)) {
                                bitRate = ((Float) KuPlayer.this.bitRateCache.get(digest)).floatValue();
                            }
                            float bit = sourceInfo.bitRate;
                            if (bitRate <= 0.0f && bit > 0.0f && KuPlayer.this.currentPlayInfo != null && (TextUtils.equals(url, KuPlayer.this.currentPlayInfo.mSourcePath) || TextUtils.equals(digest, ProxyCacheUtils.splitHashFromUrl(KuPlayer.this.currentPlayInfo.mSourcePath)))) {
                                ISVExtractor extractor = KuPlayer.this.currentPlayInfo.mVideoExtractor;
                                if (extractor != null) {
                                    bitRate = extractor.getBitRate();
                                    KuPlayer.this.bitRateCache.put(digest, Float.valueOf(bitRate));
                                }
                            }
                            return !(bitRate <= 0.0f) ? bitRate : bit;
                        }

                        @Override
                        public int getCurState(Source source) {
                            if (SwordSwitches.switches6 != null) {
                                SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(source, this, 591468537399863L);
                                if (proxyOneArg.isSupported) {
                                    return ((Integer) proxyOneArg.result).intValue();
                                }
                            }
                            return KuPlayer.this.state.ordinal();
                        }
                    }, sourceInfo.mSourcePath, sourceInfo.mSourceHash);
                    PlayerLog.e(TAG, "prepareAsync prepare 00" + (System.currentTimeMillis() - prepareCostTimer));
                    if (this.sourceLoader != null) {
                        this.sourceLoader.load(sourceInfo);
                    }
                    PlayerLog.e(TAG, "prepareAsync prepare " + (System.currentTimeMillis() - prepareCostTimer));
                }
            }
        }
    }

    /**
     * Switches to a preloaded source; for the source already current it only resumes the chain.
     * Otherwise it reports fps and buffering for the outgoing source, returns the pending frame,
     * and drops the old decoders and PlayInfo. If the chain accepts the new PlayInfo's video
     * decoder, that PlayInfo becomes current and audio is wired through a FormatAwareDecoder on
     * the shared renderer. prepareReal runs, then a loop pass is posted at once and audio started.
     */
    @Override
    public void setNextSource(SourceInfo sourceInfo) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(sourceInfo, this, 592172912047155L).isSupported) {
            if (!this.isSwapping && sourceInfo != null) {
                if (sourceInfo.equals(this.currentSourceInfo)) {
                    PlayerLog.e(TAG, "playInternal play the same sourceInfo return. sourceInfo:" + sourceInfo + " mCurSourceInfo:" + this.currentSourceInfo);
                    if (this.decoderSet != null) {
                        this.decoderSet.resume();
                    }
                    return;
                }
                this.frameRateTracker.reportFps(this.currentSourceInfo, getFrameRate(), this.playbackSpeed);
                this.resourceManager.finish(this.currentSourceInfo);
                this.resourceManager.enable();
                resetPlayStats();
                if (this.videoFrameInfo != null && this.decoderSet.getVideoDecoder() != null) {
                    this.decoderSet.getVideoDecoder().consumeFrame(this.videoFrameInfo);
                    this.videoFrameInfo = null;
                }
                if (this.currentPlayInfo != null) {
                    this.playerHandler.sendMessage(this.playerHandler.obtainMessage(223, this.currentSourceInfo));
                    if (this.decoderSet.getVideoDecoder() != null) {
                        this.decoderSet.removeDecoder(this.currentPlayInfo.mVideoDecoder);
                    }
                    if (this.decoderSet.getAudioDecoder() != null) {
                        this.decoderSet.removeDecoder(this.currentPlayInfo.mAudioDecoder);
                    }
                    this.currentPlayInfo.release();
                    this.currentPlayInfo = null;
                    this.currentVideoPresentationTimeUs = 0;
                    this.currentSourceInfo = null;
                }
                if (this.decoderSet != null) {
                    this.decoderSet.resume();
                }

                // The loader must already hold a PlayInfo for this source, which prepareSource's
                // load provides; without one, only the outgoing source is torn down.
                nextPlayInfo = this.sourceLoader.getPlayInfo(sourceInfo);
                if (nextPlayInfo != null) {
                    isSwapping = true;
                    PlayerLog.i(TAG, "start sourceInfo:" + sourceInfo + " mNextPlayInfo:" + nextPlayInfo);
                    if (this.audioRenderer != null && this.audioRenderer.isPlaying()) {
                        this.audioRenderer.pause(true);
                    }
                    if (this.decoderSet.switchVideoDecoder(nextPlayInfo)) {
                        PlayerLog.i(TAG, "start  swapVideoDecoder success:  sourceInfo:" + sourceInfo + " mNextPlayInfo:" + nextPlayInfo);
                        currentPlayInfo = nextPlayInfo;
                        // The PlayInfo's first frame is moved rather than shared, so its field is
                        // cleared once the frame becomes the pending frame.
                        videoFrameInfo = currentPlayInfo.mFirstVideoFrameInfo;
                        currentPlayInfo.mFirstVideoFrameInfo = null;
                        currentVideoPresentationTimeUs = 0;
                        currentSourceInfo = sourceInfo;
                        // Must follow the assignments above, because hasAudio reads the flag this
                        // recomputes from the new source and PlayInfo.
                        updateHasAudio();
                        nextPlayInfo = null;
                        if (audioRenderer == null && hasAudio()) {
                            audioRenderer = new AudioDecoder();
                        }
                        if (audioRenderer != null && hasAudio()) {
                            try {
                                FormatAwareDecoder audioDecoder = new FormatAwareDecoder(currentPlayInfo.mAudioExtractor, currentPlayInfo.mAudioTrackIndex, audioRenderer, currentPlayInfo.useMediacodec, playerEventListener, currentSourceInfo);
                                currentPlayInfo.mAudioDecoder = audioDecoder;
                                decoderSet.addDecoder(audioDecoder);
                            } catch (Exception e) {
                                PlayerLog.e(TAG, "cannot create audio decoder: " + e.getMessage());
                                audioRenderer = null;
                            }
                        }
                        try {
                            prepareReal();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } catch (IllegalStateException e3) {
                            if (currentSourceInfo != null && useMediaCodec && currentPlayInfo != null && MineUtils.isH265(currentPlayInfo.mVideoFormat.getString("mime"))) {
                                PlayerLog.i(TAG, " prepareInternal: h265不能直接切换为软解，需要根据PlayerErrorType.CREATE_HEVC_DECODER_ERROR 回调 换264的url keyMime:" + currentPlayInfo.mVideoFormat.getString("mime"));
                                if (playerEventListener != null) {
                                    playerEventListener.onEventCallback(5, currentSourceInfo, 22, 5);
                                }
                            }
                            PlayerLog.e(TAG, "KV-playInternal failed: something is in a wrong state," + e3.getMessage());
                        }
                        // prepareReal has replaced the 0 set above with the pending frame's PTS,
                        // so the clock starts at that frame.
                        mediaClock.setMediaTime(currentVideoPresentationTimeUs);
                        if (videoFrameInfo != null) {
                            PlayerLog.i(TAG, " playInternal: mVideoFrameInfo ptsUs:" + videoFrameInfo.ptsUs);
                        }
                        if (!(this.currentPlayInfo == null || this.currentPlayInfo.mVideoExtractor == null)) {
                            PlayerLog.i(TAG, " playInternal: mBitRate:" + this.currentPlayInfo.mVideoExtractor.getBitRate());
                        }
                    }
                    if (this.renderSurface != null) {
                        this.renderSurface.setFirstRender(true);
                    }
                    if (this.playbackThread != null) {
                        this.playbackThread.cancelMessages(4);
                        if (PlayerLog.isDebug) {
                            PlayerLog.i("KuPlayerTagyyb_cache", "playInternal: " + (this.currentSourceInfo != null ? this.currentSourceInfo.mSourcePath : " sourceInfoUrl=" + sourceInfo.mSourcePath));
                        }
                        resetPlayStats();
                        this.playbackThread.postDelayedMessage(4, 0L);
                        startAudio();
                    }
                }
                isSwapping = false;
                return;
            }
            PlayerLog.e(TAG, "playInternal: mIsSwapingVideoDecoder:" + this.isSwapping + " sourceInfo:" + sourceInfo);
        }
    }

    /**
     * Requires PREPARED; any other state moves to ERROR and throws. paused is set right away, so
     * isPlaying reports false and loopInternal stops reposting before the thread handles the pause
     * message.
     */
    @Override
    public void pause() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592026883157041L).isSupported) {
            State state2 = this.state;
            if (state2 != State.PREPARED) {
                setState(State.ERROR);
                PlayerLog.i(TAG, "pause, currentState=" + this.state + ", PREPARED state is needed, so throw a exception!!");
                throw new IllegalStateException("pause mCurrentState:" + state2);
            }
            PlayerLog.i(TAG, "pause " + getCurrentPlayInfoString());
            this.paused = true;
            if (this.playbackThread != null) {
                this.playbackThread.sendPauseMessage();
            }
        }
    }

    /**
     * Synchronous start-up from INITIALIZED or STOPPED. The prepare message is posted while
     * holding waitLock, and prepareInternal needs the same lock to notify, so the notify cannot
     * come before the wait begins. The player starts paused. If a thread already exists, the state
     * is left at PREPARING.
     */
    @Override
    public void prepare() throws IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592009703287349L).isSupported) {
            if (this.state != State.INITIALIZED && this.state != State.STOPPED) {
                throw new IllegalStateException("prepare mCurrentState:" + this.state);
            }
            setState(State.PREPARING);
            if (this.playbackThread == null) {
                this.playbackThread = new PlaybackThread(this);
                this.needInitialSeek = false;
                this.paused = true;
                this.playbackThread.start();
                synchronized (this.waitLock) {
                    this.playbackThread.sendPrepareMessage();
                    try {
                        this.waitLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        PlayerLog.e(TAG, e.getMessage());
                        setState(State.ERROR);
                    }
                }
                return;
            }
            PlayerLog.i(TAG, "prepare mPlaybackThread has existed");
        }
    }

    /**
     * Same start-up as prepare without waiting; completion shows up as handler message 210 from
     * prepareInternal. The player starts paused, so start is still needed.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592013998254646L).isSupported) {
            if (this.state != State.INITIALIZED && this.state != State.STOPPED) {
                PlayerLog.i(TAG, "prepareAsync " + getCurrentPlayInfoString() + " " + this.debugTag);
                throw new IllegalStateException("prepareAsync mCurrentState:" + this.state + " mKuPlayerID:" + this.kuPlayerId + " " + this.debugTag);
            }
            PlayerLog.i(TAG, "prepareAsync " + getCurrentPlayInfoString());
            this.errorFlag = false;
            setState(State.PREPARING);
            if (this.playbackThread == null) {
                this.playbackThread = new PlaybackThread(this);
                this.needInitialSeek = false;
                this.paused = true;
                this.playbackThread.start();
                this.playbackThread.sendPrepareMessage();
            } else {
                PlayerLog.i(TAG, "prepareAsync mPlaybackThread has existed");
            }
        }
    }

    @Override
    public void setLoadSourceInfoCallback(FrameLoadListener frameLoadListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(frameLoadListener, this, 591962458646578L).isSupported) {
            // A null callback also sets loadCallbackDisabled, which stops the loader's callbacks
            // from being forwarded.
            this.loadCallbackDisabled = frameLoadListener == null;
            this.loadCallback = frameLoadListener;
        }
    }

    /**
     * Cancels scheduled loop passes. With force false, audio pauses now. With force true, audio
     * keeps playing and message 7 is posted after the buffered audio plus output latency in ms,
     * plus 1; 80 000 µs pending and 40 000 µs latency give 121 ms.
     */
    public void pauseInternal(boolean force) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(force, this, 592129962373681L).isSupported) {
            if (this.playbackThread == null) {
                return;
            }
            PlayerLog.i(TAG, "pauseInternal:" + getCurrentPlayInfoString());
            this.playbackThread.cancelMessages(4);
            if (PlayerLog.isDebug) {
                PlayerLog.i("KuPlayerTagyyb_cache", "pauseInternal: removeMessages PLAYBACK_LOOP");
            }
            if (this.audioRenderer != null && hasAudio()) {
                if (force) {
                    this.playbackThread.postDelayedMessage(7, (this.audioRenderer.getPendingDurationUs() + this.audioRenderer.getLatencyUs()) / 1000L + 1L);
                } else {
                    this.audioRenderer.pause(false);
                }
            }
        }
    }

    /**
     * Acts only when the player is not already releasing or released. It clears queued messages,
     * marks paused and asks the thread to quit. It then clears the context and event listener, so
     * this class's own null checks stop raising events, unregisters any cache listener and ends in
     * RELEASED.
     */
    public void releasePlayer() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592052652960823L).isSupported) {
            PlayerLog.i(TAG, "release " + getCurrentPlayInfoString());
            if (this.state != State.RELEASING && this.state != State.RELEASED) {
                setState(State.RELEASING);
                if (this.playbackThread != null) {
                    this.playbackThread.clearMessages();
                    if (!this.playbackThread.isAlive()) {
                        return;
                    }
                    this.paused = true;
                    this.playbackThread.requestQuit();
                }
                this.appContext = null;
                this.playerEventListener = null;
                if (this.cacheListener != null) {
                    MediaDownload.getProxy().unregisterCacheListener(this.cacheListener);
                    this.cacheListener = null;
                }
                setState(State.RELEASED);
                PlayerLog.i(TAG, "release end" + getCurrentPlayInfoString());
            }
        }
    }

    /**
     * Sizes the renderer, then obtains the first frame and takes its PTS as the position, or 0
     * without one. A rotation above 0 other than 180 swaps width and height, so 1920x1080 at 90
     * becomes 1080x1920; the size is posted as 222. It stops after sizing if the player is
     * releasing.
     */
    private void prepareReal() throws IOException, IllegalStateException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592001113352755L).isSupported) {
            PlayerLog.i(TAG, "prepareReal start" + getCurrentPlayInfoString());
            if (this.currentPlayInfo != null) {
                this.decoderSet.setTimeOffset(this.currentPlayInfo.mAudioMinPTS, this.currentPlayInfo.mVideoMinPTS);
            }
            if (this.decoderSet.getVideoDecoder() != null) {
                if (this.decoderSet.getVideoDecoder() instanceof SizedVideoDecoder) {
                    SizedVideoDecoder svd = (SizedVideoDecoder) this.decoderSet.getVideoDecoder();
                    int renderWidth = svd.getWidth();
                    int renderHeight = svd.getHeight();
                    int rotation = svd.getRotation();
                    if (rotation > 0 && rotation != 180) {
                        int tmp = renderWidth;
                        renderWidth = renderHeight;
                        renderHeight = tmp;
                    }
                    if (this.renderSurface != null) {
                        this.renderSurface.initFilter(renderWidth, renderHeight, this.surfaceWidth, this.surfaceHeight, this.surfaceRotation, this.viewScaleX, this.viewScaleY, this.currentSourceInfo.isSphereVideo, this.currentSourceInfo.alphaVideoType);
                        this.playerHandler.sendMessage(this.playerHandler.obtainMessage(222, renderWidth, renderHeight));
                    }
                }
            } else {
                PlayerLog.i(TAG, "prepareReal mDecoders.getVideoDecoder() ==null" + getCurrentPlayInfoString());
            }
            if (this.state == State.RELEASING) {
                return;
            }
            if (this.decoderSet.getVideoDecoder() != null) {
                // A positive mSeekPositionUs starts from that point with a seek; otherwise the
                // first frame is read from the start.
                if (this.currentPlayInfo != null && this.currentPlayInfo.mSeekPositionUs > 0) {
                    this.currentVideoPresentationTimeUs = this.currentPlayInfo.mSeekPositionUs;
                    if (PlayerLog.isDebug) {
                        PlayerLog.i("KuPlayerTagyyb_cache", "prepareReal seek:" + this.currentPlayInfo.mSeekPositionUs + "mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs);
                    }
                    if (this.videoFrameInfo == null) {
                        this.videoFrameInfo = this.decoderSet.seekTo(this.currentPlayInfo.mSeekPositionUs);
                    }
                } else {
                    if (this.videoFrameInfo == null) {
                        this.videoFrameInfo = this.decoderSet.readFrame(true);
                    }
                    // A black first frame from a texture decoder on a source already retried at
                    // least once marks the H.265 error, raises event 5 with args 23/0, and throws
                    // so that the caller's failure path releases the player.
                    if (this.decoderSet.getVideoDecoder() != null && this.decoderSet.getVideoDecoder() instanceof TextureVideoDecoder && ((TextureVideoDecoder) this.decoderSet.getVideoDecoder()).isBlackScreen()) {
                        if (this.playerEventListener != null && this.currentSourceInfo.h265Csd0Retry >= 1) {
                            this.currentSourceInfo.h265Csd0Error = true;
                            this.playerEventListener.onEventCallback(5, this.currentSourceInfo, 23, 0);
                            throw new IOException("detect h265 BlackScreen goto release");
                        }
                    }
                }
                if (this.videoFrameInfo != null && !this.firstFrameRendered) {
                    this.firstFrameRendered = true;
                    if (this.playerHandler != null) {
                        this.playerHandler.removeMessages(11);
                        this.playerHandler.sendEmptyMessage(11);
                    }
                }
                this.forceRender = true;
            } else if (this.videoFrameInfo == null) {
                this.videoFrameInfo = this.decoderSet.readFrame(false);
            }
            if (this.videoFrameInfo != null) {
                if (PlayerLog.isDebug) {
                    PlayerLog.i("KuPlayerTagyyb_cache", "prepareReal seek: mVideoFrameInfo:ptsUs:" + this.videoFrameInfo.ptsUs + " mCurrentVideoPresentationTimeUs=" + this.videoFrameInfo.ptsUs);
                }
                this.currentVideoPresentationTimeUs = this.videoFrameInfo.ptsUs;
            } else {
                this.currentVideoPresentationTimeUs = 0;
            }
            if (this.videoFrameInfo != null) {
                SVPlayerStatistics.p(1, getVideoWidth(), getVideoHeight(), this.surfaceWidth, this.surfaceHeight, this.surfaceRotation);
            }
            PlayerLog.i(TAG, "prepareReal success" + getCurrentPlayInfoString());
        }
    }

    /**
     * Absolute video PTS, including the source start, or the seek target while seeking. In
     * RELEASED or ERROR it moves to ERROR and returns 0 instead of throwing.
     */
    private long getInnerCurrentVideoPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592069832830515L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (this.state.ordinal() <= State.RELEASING.ordinal()) {
            return this.isSeeking ? this.seekTargetUs : this.currentVideoPresentationTimeUs;
        }
        State state2 = this.state;
        setState(State.ERROR);
        PlayerLog.e(TAG, "getInnerCurrentVideoPosition mCurrentState:" + state2);
        return 0;
    }

    /**
     * Delegates entirely to isSegmentPlayEnd.
     */
    private boolean isConnectPoint() throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592108487536692L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (isSegmentPlayEnd()) {
            return true;
        }
        return false;
    }

    /**
     * True once the last frame's PTS reaches start + duration in µs; a start of 2.0 s and a
     * duration of 3.0 s end at PTS 5 000 000. Before that, it is true only when the chain reports
     * all decoders finished. With no PlayInfo it returns false.
     */
    private boolean isSegmentPlayEnd() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592112782503989L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.currentPlayInfo == null) {
            return false;
        }
        if (this.currentSourceInfo == null || this.currentVideoPresentationTimeUs == Long.MIN_VALUE || ((float) this.currentVideoPresentationTimeUs) < (this.currentSourceInfo.mStartTimeS + this.currentSourceInfo.mDurationS) * 1000.0f * 1000.0f) {
            if (this.decoderSet.isAllFinished() && this.currentSourceInfo != null) {
                return true;
            }
            return false;
        }
        PlayerLog.e(TAG, "isSegmentPlayEnd " + getCurrentPlayInfoString());
        return true;
    }

    /**
     * Zeroes the frame counters and cached frame rate, and resets both fps trackers and the
     * dropper for the current PlayInfo, so each playback run or source is measured on its own.
     */
    private void resetPlayStats() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592327530871863L).isSupported) {
            this.frameCount = 0;
            this.dropConsecutiveCount = 0;
            this.waitFrameCount = 0;
            this.dropFrameCount = 0;
            this.frameRate = 0.0f;
            this.frameRateTracker.resetFps();
            this.renderSync.reset();
            AvPacketDropper.resetVideoDrop(this.currentPlayInfo);
        }
    }

    /**
     * Audio counts only when the source asks for it and the PlayInfo has an audio track. The flag
     * is cached, so it must be recomputed whenever the current source or PlayInfo changes.
     */
    private void updateHasAudio() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592340415774258L).isSupported) {
            if (this.currentSourceInfo == null || !this.currentSourceInfo.isPlayAudio() || this.currentPlayInfo == null || !this.currentPlayInfo.hasAudioTrack()) {
                this.audioEnabled = false;
            } else {
                this.audioEnabled = true;
            }
        }
    }

    /**
     * Starts only a renderer that is not already playing, then applies the stored volume (if one
     * was ever set) and the current speed.
     */
    private void startAudio() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592344710741555L).isSupported) {
            if (hasAudio() && this.audioRenderer != null && !this.audioRenderer.isPlaying()) {
                this.audioRenderer.start();
                if (this.audioVolume != Float.MIN_VALUE) {
                    this.audioRenderer.setVolume(this.audioVolume);
                }
                this.audioRenderer.setSpeed(this.playbackSpeed);
            }
        }
    }

    /**
     * Decides the fate of one frame from the clock's delay in µs. An end-of-stream frame is
     * recycled. A frame more than 30 ms early stays pending unless forced. Otherwise it is shown:
     * the position advances, forceRender clears and both fps trackers are updated. A delay of 40
     * 000 keeps the frame pending.
     */
    public void renderVideoFrame(FrameInfo videoFrameInfo2) throws InterruptedException {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(videoFrameInfo2, this, 592151437210166L).isSupported) {
            if (PlayerLog.isDebug) {
                PlayerLog.i("KuPlayerTagyyb_cache", "renderVideoFrame000: mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs);
            }
            if (videoFrameInfo2.endOfStream) {
                this.videoFrameInfo = null;
                this.decoderSet.getVideoDecoder().recycleFrame(videoFrameInfo2);
                return;
            }
            long waitingTime = this.mediaClock.calcDelayUs(videoFrameInfo2.ptsUs);
            if (waitingTime < -30000 || this.frameRateTracker.getFps() > 45.0f) {
                //跳帧逻辑：落后超过30ms或帧率超过45fps时丢帧，连续最多丢4帧
                if (this.dropConsecutiveCount < 4 && !this.forceRender) {
                    this.videoFrameInfo = null;
                    this.dropConsecutiveCount++;
                    this.dropFrameCount++;
                    this.frameCount++;
                    // A dropped frame still advances the position, so clock comparisons and
                    // segment-end checks move on past it.
                    this.currentVideoPresentationTimeUs = videoFrameInfo2.ptsUs;
                    this.decoderSet.getVideoDecoder().consumeFrame(videoFrameInfo2);
                    if (PlayerLog.isDebug) {
                        PlayerLog.e("KuPlayerTagyyb_cache", "renderVideoFrame: mDropFrameCount:" + this.dropFrameCount + " mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs + " mFrameCount:" + this.frameCount + " waitingTime:" + waitingTime + " pts:" + videoFrameInfo2.ptsUs);
                        return;
                    }
                    return;
                }
            }
            // Reaching here ends the drop run, so after 4 late frames in a row the fifth is shown.
            this.dropConsecutiveCount = 0;
            if (waitingTime > 30000 && !this.forceRender) {
                this.waitFrameCount++;
                if (DebugConfig.isEnabled() && this.waitFrameCount % 500 == 0) {
                    PlayerLog.i(TAG, "renderVideoFrame: mWaitFrameCount:" + this.waitFrameCount + " mFrameCount:" + this.frameCount + " waitingTime:" + waitingTime);
                    return;
                }
                return;
            }
            this.videoFrameInfo = null;
            this.currentVideoPresentationTimeUs = videoFrameInfo2.ptsUs;
            if (PlayerLog.isDebug) {
                PlayerLog.i("KuPlayerTagyyb_cache", "renderVideoFrame222: mCurrentVideoPresentationTimeUs=" + this.currentVideoPresentationTimeUs);
            }
            this.decoderSet.showFrame(videoFrameInfo2, null);
            this.dropConsecutiveCount = 0;
            this.frameCount++;
            this.forceRender = false;
            this.frameRateTracker.onFrame();
            this.renderSync.updateAudioFps(this.currentSourceInfo, this.playerHandler);
        }
    }

    /**
     * Converts the SourceInfo duration from seconds to µs; 12.5 s gives 12 500 000. Without a
     * current source it returns 0.
     */
    public long getDurationUs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592061242895921L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (this.state.ordinal() > State.PREPARING.ordinal() || this.state.ordinal() < State.RELEASING.ordinal()) {
            if (this.currentSourceInfo != null) {
                return (long) (this.currentSourceInfo.mDurationS * 1000.0f * 1000.0f);
            }
            return 0;
        }
        State state2 = this.state;
        setState(State.ERROR);
        throw new IllegalStateException("getDurationUs mCurrentState:" + state2);
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592056947928624L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Integer division truncates; 12 500 999 µs gives 12 500 ms.
        return getDurationUs() / 1000L;
    }

    @Override
    public String getComment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592275991263795L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (this.currentPlayInfo == null || this.currentPlayInfo.mVideoExtractor == null) {
            return null;
        }
        return this.currentPlayInfo.mVideoExtractor.getComment();
    }

    @Override
    public String getCurrentPlayInfoString() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592323235904566L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // The PlayInfo description is added only when debug config is on.
        if (DebugConfig.isEnabled()) {
            String str;
            if (this.currentPlayInfo != null) {
                str = "  mCurPlayInfo:" + this.currentPlayInfo;
            } else {
                str = " ";
            }
            return " mSVPlayerViewId:" + this.svPlayerViewId + "  mKuPlayerID" + this.kuPlayerId + str;
        }
        return " mSVPlayerViewId:" + this.svPlayerViewId + "  mKuPlayerID" + this.kuPlayerId;
    }

    /**
     * Position relative to the source start, in µs. While seeking it returns the target. When
     * audio plays and the clock has no pending external time, it returns the audio position scaled
     * by speed; 2 000 000 at 1.5 gives 3 000 000. Otherwise it returns video PTS minus the start,
     * clamped at 0. In RELEASED or ERROR it moves to ERROR and returns 0.
     */
    @Override
    public long getCurrentPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592074127797812L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (this.state.ordinal() > State.RELEASING.ordinal()) {
            State state2 = this.state;
            setState(State.ERROR);
            PlayerLog.e(TAG, "getCurrentPosition mCurrentState:" + state2);
            return 0;
        } else if (this.isSeeking) {
            return this.seekTargetUs;
        } else {
            if (this.audioRenderer != null && !this.mediaClock.isPending() && hasAudio() && this.audioRenderer.getPositionUs() != AudioDecoder.NO_POSITION) {
                return (long) (this.audioRenderer.getPositionUs() * this.playbackSpeed);
            }
            if (this.currentSourceInfo != null && this.currentVideoPresentationTimeUs >= 0) {
                long v = (long) (((float) this.currentVideoPresentationTimeUs) - (this.currentSourceInfo.mStartTimeS * 1000.0f * 1000.0f));
                return v > 0 ? v : 0;
            }
            return 0;
        }
    }

    /**
     * Raw audio renderer position, not scaled by speed and clamped at 0. It gives the seek target
     * while seeking and moves to ERROR, returning 0, in RELEASED or ERROR.
     */
    public long getInnerCurrentAudioPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592065537863218L);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (this.state.ordinal() > State.RELEASING.ordinal()) {
            State state2 = this.state;
            setState(State.ERROR);
            PlayerLog.e(TAG, "getInnerCurrentAudioPosition mCurrentState:" + state2);
            return 0;
        } else if (this.isSeeking) {
            return this.seekTargetUs;
        } else {
            long v = 0;
            if (this.audioRenderer != null && hasAudio() && this.audioRenderer.getPositionUs() != AudioDecoder.NO_POSITION) {
                v = this.audioRenderer.getPositionUs();
            }
            return v > 0 ? v : 0;
        }
    }

    /**
     * Caches the extractor's rate on first use; resetPlayStats zeroes the cache, so the next call
     * reads it again for the new PlayInfo.
     */
    @Override
    public float getFrameRate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592271696296498L);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        if (this.frameRate <= 0.0f && this.currentPlayInfo != null && this.currentPlayInfo.mVideoExtractor != null) {
            this.frameRate = this.currentPlayInfo.mVideoExtractor.getFrameRate();
        }
        return this.frameRate;
    }

    @Override
    public IEffectWrapper getIEffectWrapper() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592353300676149L);
            if (proxyOneArg.isSupported) {
                return (IEffectWrapper) proxyOneArg.result;
            }
        }
        return null;
    }

    @Override
    public int getPlayState() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592241631524915L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Read from the video MediaFormat's "height", or 0 without a PlayInfo or format. From
     * RELEASING on, it moves to ERROR and throws; getVideoWidth works the same way.
     */
    @Override
    public int getVideoHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592091307667504L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (this.state.ordinal() < State.RELEASING.ordinal()) {
            return this.currentPlayInfo == null ? 0 : this.currentPlayInfo.mVideoFormat != null ? this.currentPlayInfo.mVideoFormat.getInteger("height") : 0;
        } else {
            State state2 = this.state;
            setState(State.ERROR);
            throw new IllegalStateException("getVideoHeight mCurrentState:" + state2);
        }
    }

    /**
     * Normalises rotation-degrees into [0, 360): -90 becomes 270 and 450 becomes 90. A missing key
     * or a read failure gives 0.
     */
    @Override
    public int getVideoRotation() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592095602634801L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        int rotationDegrees = 0;
        try {
            if (!(this.currentPlayInfo == null || this.currentPlayInfo.mVideoFormat == null || !this.currentPlayInfo.mVideoFormat.containsKey("rotation-degrees"))) {
                rotationDegrees = this.currentPlayInfo.mVideoFormat.getInteger("rotation-degrees");
            }
        } catch (Exception e) {
            PlayerLog.e(TAG, "get rotation-degrees fail");
        }
        if (rotationDegrees < 0) {
            rotationDegrees += 360;
        }
        return rotationDegrees % 360;
    }

    @Override
    public int getVideoWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592087012699703L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (this.state.ordinal() < State.RELEASING.ordinal()) {
            return this.currentPlayInfo == null ? 0 : this.currentPlayInfo.mVideoFormat != null ? this.currentPlayInfo.mVideoFormat.getInteger("width") : 0;
        } else {
            State state2 = this.state;
            setState(State.ERROR);
            throw new IllegalStateException("getVideoWidth mCurrentState:" + state2);
        }
    }

    @Override
    public boolean hasAudio() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592336120806961L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.audioEnabled;
    }

    @Override
    public boolean hasError() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592331825839664L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.errorFlag;
    }

    /**
     * Applies a speed change on the thread. With audio, the renderer changes speed and the clock
     * is re-anchored at the raw audio position; without audio, the clock is re-anchored at
     * getCurrentPosition. The stats are zeroed afterwards.
     */
    @Override
    public void setPlaybackSpeedInternal(float speed) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(speed, this, 591996818385458L).isSupported) {
            this.playbackSpeed = speed;
            if (hasAudio() && this.audioRenderer != null) {
                this.audioRenderer.setSpeed(speed);
                this.mediaClock.setRate(speed, getInnerCurrentAudioPosition());
            } else {
                this.mediaClock.setRate(speed, getCurrentPosition());
            }
            PlayerLog.e(TAG, "setPlaybackSpeedInternal: mPlaybackSpeed:" + this.playbackSpeed);
            resetPlayStats();
            //有音频时按当前视频位置重新 seek，未播放则等 start 时再处理
            if (hasAudio() && this.audioRenderer != null) {
                if (isPlaying()) {
                    try {
                        seekInternal(getInnerCurrentVideoPosition());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    this.pendingAudioRestart = true;
                }
            }
        }
    }

    /**
     * True only with a playback thread and not paused; prepare starts paused, so this is false
     * until start. From RELEASING on, it moves to ERROR and throws.
     */
    public boolean isPlaying() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 592044063026229L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (this.state.ordinal() < State.RELEASING.ordinal()) {
            return (this.playbackThread == null || this.paused) ? false : true;
        } else {
            State state2 = this.state;
            setState(State.ERROR);
            PlayerLog.i(TAG, "MediaPlayer.isPlaying, currentState=" + this.state + " so throw a exception!!");
            throw new IllegalStateException("isPlaying mCurrent: " + state2);
        }
    }

    /**
     * Full teardown. It reports fps and buffering for the last source, clears messages, returns
     * the pending frame before releasing the chain, then releases the audio renderer, the
     * PlayInfos, the loader and finally the renderer, whose listeners are cleared. The release
     * listener runs before the thread is stopped and the callback cleared.
     */
    @Override
    public void releaseInternal() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 592147142242869L).isSupported) {
            PlayerLog.i(TAG, "releaseInternal begin" + getCurrentPlayInfoString());
            this.frameRateTracker.reportFps(this.currentSourceInfo, getFrameRate(), this.playbackSpeed);
            this.resourceManager.finish(this.currentSourceInfo);
            if (this.playbackThread != null) {
                this.playbackThread.clearMessages();
            }
            if (this.decoderSet != null && this.videoFrameInfo != null && this.decoderSet.getVideoDecoder() != null) {
                this.decoderSet.getVideoDecoder().consumeFrame(this.videoFrameInfo);
                this.videoFrameInfo = null;
            }
            if (this.decoderSet != null) {
                this.decoderSet.release();
            }
            if (this.audioRenderer != null) {
                this.audioRenderer.release();
            }
            if (this.currentPlayInfo != null) {
                // Posted before currentSourceInfo is cleared, so the message still carries the
                // outgoing source.
                this.playerHandler.sendMessage(this.playerHandler.obtainMessage(223, this.currentSourceInfo));
            }

            if (this.currentPlayInfo != null) {
                this.currentPlayInfo.release();
                this.currentPlayInfo = null;
            }

            if (this.nextPlayInfo != null) {
                this.nextPlayInfo.release();
                this.nextPlayInfo = null;
            }

            this.currentVideoPresentationTimeUs = 0;
            this.currentSourceInfo = null;
            if (this.sourceLoader != null) {
                this.sourceLoader.release();
                this.sourceLoader = null;
            }

            if (this.renderSurface != null) {
                this.renderSurface.release();
                this.renderSurface.setFirstRenderListener(null);
                this.renderSurface.setErrorListener(null);
                this.renderSurface = null;
            }
            this.surface = null;
            PlayerLog.i(TAG, "PlaybackThread destroyed mKuPlayerID:" + this.kuPlayerId);
            if (this.releaseListener != null) {
                this.releaseListener.onRelease();

            }
            if (this.playbackThread != null) {
                this.playbackThread.stopThread();
                this.playbackThread = null;
            }
            this.playerCallback = null;
        }
    }

}
