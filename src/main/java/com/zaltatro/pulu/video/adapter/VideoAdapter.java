/*
 * Drives a paged, full-screen video feed. The adapter holds the video list, tracks which holders
 * are bound and attached, and uses a focused position to decide which holders keep their players.
 * Each holder wraps one player view with its cover image and control overlays. A holder's playback
 * runs through bindVideo, an optional preload for neighbours of the focused item, a start through
 * startPlayback or startManually, and player callbacks that hop to the main thread to update
 * shared flags such as playRequested, startPending and firstFrameRendered. Display mode, speed,
 * volume and brightness live in stores owned by the adapter that each bound holder listens to, and
 * tokens and generation counters captured at request time let late async results be dropped.
 */
package com.zaltatro.pulu.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.common.widget.KGV20LoadingColorHelper;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.pulu.video.apm.VideoApmTracker;
import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.bean.MutableVideoPlaySource;
import com.zaltatro.pulu.video.core.extension.VideoFollowStatusStore;
import com.zaltatro.pulu.video.core.extension.VideoSupplementUiProvider;
import com.zaltatro.pulu.video.core.state.ListenableValue;
import com.zaltatro.pulu.video.fragment.IFitModeProvider;
import com.zaltatro.pulu.video.fullscreen.controller.VideoPinchGuideController;
import com.zaltatro.pulu.video.fullscreen.controller.VideoPlayerActionHandler;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.state.DisplayStateRegistry;
import com.zaltatro.pulu.video.fullscreen.state.FullscreenVideoState;
import com.zaltatro.pulu.video.fullscreen.state.VideoDisplayController;
import com.zaltatro.pulu.video.fullscreen.state.VideoDisplayModeStore;
import com.zaltatro.pulu.video.fullscreen.state.VideoPlayerDisplayContext;
import com.zaltatro.pulu.video.fullscreen.state.VideoShapeUtils;
import com.zaltatro.pulu.video.fullscreen.widget.VideoGestureDispatchLayout;
import com.zaltatro.pulu.video.fullscreen.widget.VideoProgressSeekBinder;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

import apmstate.PlaybackApmState;
import audioproc.AudioProcessorBinder;
import gesture.DoubleTapEvent;
import loudness.LoudnessNormalizer;
import model2.TypedEntry;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import video.fullscreen.controls.VideoControls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Adapter whose items are VideoViewHolders. It keeps two holder lists: bound holders, which can
 * still hold a player and are subject to focus-based release, and attached holders, which are on
 * screen and receive follow-store and supplement-provider changes.
 */
public class VideoAdapter extends KGRecyclerView.Adapter {

    /**
     * Callback for forEachVideo, called once for each list video whose id is in the requested set,
     * in list order.
     */
    public interface VideoItemVisitor {
        void visit(IVideo video);
    }

    /**
     * Host window insets. The top inset is subtracted from the recycler height in
     * getContainerHeight, and the bottom inset becomes the initial bottom margin of every control
     * layer.
     */
    public interface HostWindowInset {
        int getTopInset();

        int getBottomInset();
    }

    /**
     * One feed page. Player callbacks may arrive off the main thread, so they do bookkeeping in
     * place and post UI and flag changes through runOnMainThread, and many helpers re-post
     * themselves the same way. The pause, failure and request flags below are the state that
     * startPlayback, resume, pause and the callbacks read and write, so a change to one path
     * usually needs the matching reset in stopPlaybackInternal, stopPlaybackForPreload and
     * pausePlayback.
     */
    public static final class VideoViewHolder extends KGRecyclerView.ViewHolder<IVideo> {

        private static final String TAG = "PuluVideoFullscreen";
        /**
         * Interval of the progressUpdater loop, which re-posts itself only while the player plays
         * or a play-start event is still pending.
         */
        private static final long PROGRESS_UPDATE_DELAY = 300L;
        /**
         * Scale of the progress bar: progress values run from 0 to 1000, so a position of 15000 ms
         * in a 60000 ms video maps to 250.
         */
        private static final int PROGRESS_MAX = 1000;
        /**
         * Idle time in landscape fullscreen after which delayedExitTask switches to landscape
         * immersive, unless the countdown was cancelled or restarted by a touch.
         */
        private static final long LANDSCAPE_AUTO_EXIT_DELAY = 3000L;
        /**
         * Status labels passed to reportWatchDuration, one on completion and one on an error that
         * could not be recovered.
         */
        private static final String STAT_STATUS_SUCCESS = "完整播放";
        private static final String STAT_STATUS_FAILED = "播放错误";

        private int pendingRetryCount;
        /**
         * The three flags pausedByUser, playbackFailed and pausedBySystem decide, together with
         * attached and the display mode, whether updatePlayButton shows the cancel view, and they
         * make resume keep the player paused instead of restarting it.
         */
        private boolean pausedByUser;
        private boolean playbackFailed;
        private boolean pausedBySystem;
        /**
         * True from the first seek-progress event of a drag until finishSeek or resetSeekState;
         * while set, syncProgress stops overwriting the bar with the player position so the
         * dragged value stays visible.
         */
        private boolean seekDragging;
        private boolean wasPlayingBeforeSeek;
        /**
         * Set when a feed-mode drag has restyled the thumb; resetSeekState uses it to put the
         * normal thumb back only after such a drag.
         */
        private boolean feedSeekActive;
        /**
         * reloadRequested is true while a play-URL refetch is outstanding. switchCount limits
         * retryWithNewUrl to one refetch until a first frame, a bind of another video or a full
         * stop resets it.
         */
        private boolean reloadRequested;
        private int switchCount;
        /**
         * Unsubscribed and cleared on every stop and rebind, so a callback from an older request
         * cannot act on a newer binding.
         */
        private Subscription pendingSubscription;
        /**
         * Marks that a pinch changed the container scale, so restoreScale animates back even when
         * the scale reads exactly 1.
         */
        private boolean scaleApplied;
        /**
         * While true the player runs at 2x, and applyPlaybackSpeedState updates only the label
         * without pushing the stored speed to the player; stopLongPressSpeed puts the stored speed
         * back.
         */
        private boolean longPressSpeedActive;
        /**
         * The value 1 means locked (see isControlsLocked). A locked state blocks auto-hide
         * scheduling, and only cancelAutoHide(true) sets it back to 0.
         */
        private int controlsLockState;
        /**
         * Uptime in ms when the landscape auto-hide countdown started. The value 0 means no
         * countdown is running, which autoEnterImmersive treats as a request to start a fresh 3000
         * ms wait.
         */
        private long pressStartTime;
        /**
         * These two flags make registering and unregistering with the shared stores idempotent,
         * because bindVideo registers on every bind while onRecycled unregisters once.
         */
        private boolean displayListening;
        private boolean speedListening;
        /**
         * State of the current cover request. clearCover bumps coverToken, so a Glide result
         * captured with an older token fails isCoverRequestCurrent and is never shown.
         */
        private Target<Bitmap> coverTarget;
        private String coverUrl;
        private long coverToken;
        private IVideo video;
        /**
         * Incremented on every bind and on recycle. applyStagedApm compares it with the value
         * captured before a URL refetch to tell whether the holder still shows the same binding.
         */
        private long bindToken;
        /**
         * The URL last given to the player as its data source, or null after any stop. Comparing
         * it with the video's play URL decides whether setDataSource must be called again before
         * prepare.
         */
        private String loadedUrl;
        private int initialProgress;
        /**
         * Tells onPrepared whether to start playback (true) or to render one paused frame, as a
         * preload does (false).
         */
        private boolean playRequested;
        /**
         * Requests waiting for the surface. onSurfaceAvailable serves a preload request first, and
         * onSurfaceDestory drops both so that a stale request never fires on the next surface.
         */
        private boolean startPending;
        private boolean preloadRequested;
        /**
         * Set once the saved position has been applied, or once playback completed, so a later
         * onPrepared does not seek again.
         */
        private boolean progressRestored;
        /**
         * True from the first rendered frame until the next stop. It hides the cover, suppresses
         * failure reports in notifyPlaybackAction and gates the pinch guide and fullscreen
         * refresh.
         */
        private boolean firstFrameRendered;
        /**
         * Bumped on the main thread by nextPlaybackGeneration and read on the callback thread in
         * onFirstFrameRender, hence volatile. A value that differs from the one captured there
         * marks the frame as coming from an older data source.
         */
        private volatile long playbackGeneration;
        /**
         * True only when the latest first frame belongs to the current generation and video;
         * checkPlayStartedEvent requires it before it fires onPlayStarted.
         */
        private boolean firstFrameMatched;
        /**
         * Set when a start is requested, and cleared once onPlayStarted fires or the start can no
         * longer happen. While set, progressUpdater keeps polling even if the player is not yet
         * playing.
         */
        private boolean pendingPlaybackEvent;
        private boolean attached;
        private boolean surfaceAvailable;
        /**
         * Set by startManually. It enables the play-check retries in checkPlaying and blocks
         * preloading and the idle reset after an error.
         */
        private boolean manualStart;
        private final AudioProcessorBinder audioProcessor = new AudioProcessorBinder();
        private final LoudnessNormalizer loudness = new LoudnessNormalizer();
        /**
         * Accumulates watched time: it starts on first frame and buffering end, pauses on
         * buffering, pause, stop and error, and its total is reported through reportWatchDuration.
         */
        private final WatchDurationTimer watchTimer = new WatchDurationTimer();
        /**
         * Reacts to follow-store changes for the bound, attached holder only. A missing status
         * counts as 0, and only status 1 is reported to the host as followed.
         */
        private final ListenableValue.IValueListener<VideoFollowStatusStore.FollowState> followListener = new ListenableValue.IValueListener<VideoFollowStatusStore.FollowState>() {
            @Override
            public void onValueChanged(VideoFollowStatusStore.FollowState oldValue, VideoFollowStatusStore.FollowState newValue) {
                if (video == null) {
                    return;
                }
                if (!attached) {
                    return;
                }
                Integer status = followStatus.getFollowStatus(video);
                if (status == null) {
                    status = 0;
                }
                updateFollowStatusForVideo(video);
                if (adapter.actionListener != null) {
                    adapter.actionListener.onFollowStateChanged(video, status == 1);
                }
            }
        };
        /**
         * Reapplies volume, the slider and the speed to this holder whenever the shared display
         * snapshot changes; a null new value falls back to the current snapshot.
         */
        private final ListenableValue.IValueListener<VideoDisplayController.DisplaySnapshot> speedListener = new ListenableValue.IValueListener<VideoDisplayController.DisplaySnapshot>() {
            @Override
            public void onValueChanged(VideoDisplayController.DisplaySnapshot oldValue, VideoDisplayController.DisplaySnapshot newValue) {
                applyDisplaySnapshot(newValue == null ? adapter.getSpeedStore().getSnapshot() : newValue);
            }
        };
        /**
         * Polling loop started by startProgressUpdates. Each tick first tries to fire the pending
         * play-start event, then refreshes the bar, and re-posts itself after 300 ms only while
         * playing or still pending, so a paused player stops the loop on its own.
         */
        private final Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                checkPlayStartedEvent();
                syncProgress();
                if (playerView != null && (playerView.isPlaying() || pendingPlaybackEvent)) {
                    itemView.postDelayed(this, PROGRESS_UPDATE_DELAY);
                }
            }
        };
        /**
         * Runs 800 ms after schedulePlayCheck as the watchdog for manual starts (see
         * checkPlaying).
         */
        private final Runnable playCheckTask = new Runnable() {
            @Override
            public void run() {
                checkPlaying();
            }
        };
        /**
         * Fires when the landscape auto-hide countdown expires; autoEnterImmersive re-checks every
         * condition before acting.
         */
        private final Runnable delayedExitTask = new Runnable() {
            @Override
            public void run() {
                autoEnterImmersive();
            }
        };
        /**
         * Posted by resetSeekState to end a landscape seek preview on a later pass of the main
         * loop.
         */
        private final Runnable resetGestureTask = new Runnable() {
            @Override
            public void run() {
                endLandscapeSeek();
            }
        };
        /**
         * Posted by requestLayoutRefresh so the player layout is recomputed after the container
         * has been measured.
         */
        private final Runnable layoutRefreshTask = new Runnable() {
            @Override
            public void run() {
                refreshPlayerLayout();
            }
        };
        /**
         * Tracks the player surface. The callbacks may come off the main thread, so flag changes
         * and any deferred start are posted through runOnMainThread.
         */
        private final IPlayerView.ISurfaceUpdateListener surfaceListener = new IPlayerView.ISurfaceUpdateListener() {
            @Override
            public void onSurfaceAvailable() {
                if (DebugLog.getReportLogEnabled()) {
                    Log.e("VideoDebug", "onSurfaceAvailable " + video.getTitle());
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        surfaceAvailable = true;
                        // A pending preload is served first and returns, so a start requested
                        // together with it is not run in this pass.
                        if (preloadRequested) {
                            preloadRequested = false;
                            preloadPlayback();
                            return;
                        }
                        if (startPending) {
                            startPending = false;
                            startPlayback();
                        }
                    }
                });
            }

            @Override
            public void onSurfaceDestory() {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        surfaceAvailable = false;
                        preloadRequested = false;
                        startPending = false;
                    }
                });
            }

            @Override
            public void onSurfaceUpdate() {
            }
        };
        /**
         * Player callbacks. APM and watch-timer bookkeeping runs on the calling thread, while UI
         * work and flag changes are posted to the main thread.
         */
        private final IMediaPlayerListener playerListener = new IMediaPlayerListener() {
            @Override
            public void onBufferingEnd(IVideoPlayer player, int extra) {
                // Buffering ended: watch time resumes, the APM play timer is resynced, and an open
                // stall is reported as recovered with code 0.
                watchTimer.start();
                if (apmState.isPlaySessionActive()) {
                    apmState.syncPlayTimer();
                }
                reportStall(0, true);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onBufferingStart(IVideoPlayer player, int percent, int extra) {
                // A stall is opened only after startup and only if none is open yet. The spinner
                // is scheduled only for an attached or requested holder playing at exactly 1x
                // without long press, because at other speeds short buffering is expected.
                watchTimer.pause();
                if (apmState.isStarted() && !apmState.hasStall()) {
                    apmState.startStall(VideoApmTracker.getStartEvent(video), apmState.getBufferingBase());
                }
                if (apmState.isPlaySessionActive()) {
                    apmState.pausePlayTimer();
                    apmState.beginBuffering();
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        float speed = adapter.getSpeedStore().getSnapshot().getSpeed();
                        if ((attached || playRequested) && !longPressSpeedActive && speed == 1.0F) {
                            scheduleShowLoading();
                        }
                    }
                });
            }

            @Override
            public void onBufferingUpdate(IVideoPlayer player, int percent) {
            }

            @Override
            public void onCompletion(IVideoPlayer player) {
                // Completion reports a full watch and closes the APM session. The posted block
                // then resets the bar to 0 and either leaves the next item to the host, when
                // auto-continue is enabled and accepted for this video, or loops the same video
                // through replay.
                watchTimer.pause();
                reportWatchEvent(STAT_STATUS_SUCCESS, "");
                watchTimer.reset();
                reportPlaySession(0, true);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingPlaybackEvent = false;
                        stopLongPressSpeed();
                        stopProgressUpdates();
                        updateProgress(0, 0L, playerView.getPlayDurationMs());
                        // Marks the progress as restored so that looping does not seek back to a
                        // saved position.
                        progressRestored = true;
                        playbackFailed = false;
                        pausedBySystem = false;
                        hidePlayButton();
                        hideLoading();
                        if (adapter.actionListener != null && adapter.actionListener.isAutoContinueEnabled()
                                && adapter.actionListener.shouldAutoContinue(video)) {
                            return;
                        }
                        replay();
                    }
                });
            }

            // Recovery is tried in order. An unattached, preloaded holder is simply reset; a
            // retryable code refetches the play URL once; code 20 reloads with hardware decoding
            // off. Otherwise the failure is reported, long press ends, the player is reset with
            // its progress, and the holder shows the paused state with a toast.
            @Override
            public boolean onError(IVideoPlayer player, final int what, final int extra) {
                if (DebugLog.getReportLogEnabled()) {
                    Log.e("VideoDebug", "onError " + video.getTitle() + " " + what + " " + extra);
                }
                // Startup and stall reports are closed as failures on the callback thread, before
                // the posted recovery decides anything.
                reportStartup(what, false);
                reportStall(what, false);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isIdleAndPlayable()) {
                            playbackFailed = false;
                            resetForPreload(false);
                            return;
                        }
                        if (isRetryableError(what) && retryWithNewUrl(what)) {
                            return;
                        }
                        if (what == 20 && retryWithSoftwareDecoder()) {
                            return;
                        }
                        // Reached only when no recovery applies; from here the holder stays failed
                        // until a new start clears playbackFailed.
                        notifyPlaybackAction(false, what);
                        watchTimer.pause();
                        reportWatchEvent(STAT_STATUS_FAILED, what + ":" + extra);
                        watchTimer.reset();
                        reportPlaySession(what, false);
                        stopLongPressSpeed();
                        playbackFailed = true;
                        pausedByUser = false;
                        pausedBySystem = false;
                        resetForPreload(true);
                        updatePlayButton();
                        ToastUtil.showToast(itemView.getContext(), Strings.playbackError);
                    }
                });
                return false;
            }

            @Override
            public void onFirstFrameDemux(IVideoPlayer player) {
            }

            // The generation and video id are captured on the callback thread before posting, so
            // the posted block can tell whether the holder was reloaded or rebound in between.
            // Only a matching frame may fire onPlayStarted, but the cleanup, which includes the
            // cover, spinner, progress loop and layout refresh, always runs.
            @Override
            public void onFirstFrameRender(final IVideoPlayer player) {
                final long generation = playbackGeneration;
                final long renderedVideoId = video == null ? 0L : video.getId();
                if (DebugLog.getReportLogEnabled()) {
                    Log.e("VideoDebug", "onFirstFrameRender " + video.getTitle());
                }
                watchTimer.start();
                reportStartup(0, true);
                notifyPlaybackAction(true, 0);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelPlayCheck();
                        updateOriginSizeFromPlayer(player);
                        firstFrameRendered = true;
                        if (generation == playbackGeneration && video != null && video.getId() == renderedVideoId) {
                            firstFrameMatched = true;
                            checkPlayStartedEvent();
                        }
                        // A rendered frame counts as success, so the retry counters are reset and
                        // later errors may again refetch the URL once.
                        pendingRetryCount = 0;
                        switchCount = 0;
                        clearCover();
                        hideLoading();
                        syncProgress();
                        startProgressUpdates();
                        refreshFullscreenLayout();
                        maybeShowPinchGuide();
                        updatePlaybackControls();
                    }
                });
            }

            @Override
            public void onInfo(IVideoPlayer player, int what, int extra) {
            }

            // Prepared: the stored speed is applied and the saved progress restored first, so the
            // first frame appears at the right position and speed. After that the player either
            // starts, when a start was requested, or shows one paused frame for a preload.
            @Override
            public void onPrepared(final IVideoPlayer player) {
                if (DebugLog.getReportLogEnabled()) {
                    Log.e("VideoDebug", "onPrepared " + video.getTitle());
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        playbackFailed = false;
                        updateOriginSizeFromPlayer(player);
                        applyPlaybackSpeedState(adapter.getSpeedStore().getSnapshot());
                        restoreSavedProgress();
                        if (playRequested) {
                            pausedBySystem = false;
                            startPlayer();
                            hidePlayButton();
                            // Arms the watchdog in case startPlay does not actually begin
                            // playback.
                            schedulePlayCheck();
                            startProgressUpdates();
                        } else {
                            syncProgress();
                            hidePlayButton();
                            hideLoading();
                            playerView.forceRenderOneFrameWhenPause();
                        }
                    }
                });
            }

            // Closes the APM seek measurement and refreshes the bar to the position the seek
            // landed on.
            @Override
            public void onSeekComplete(IVideoPlayer player) {
                apmState.markSeekComplete();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        syncProgress();
                    }
                });
            }

            // Stopped: the progress loop and watchdog end, long press is undone, and the play
            // button reflects the current flags.
            @Override
            public void onStopped(IVideoPlayer player) {
                watchTimer.pause();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingPlaybackEvent = false;
                        stopProgressUpdates();
                        cancelPlayCheck();
                        stopLongPressSpeed();
                        updatePlayButton();
                    }
                });
            }
        };
        /**
         * Id of the video last bound, with -1 meaning none. bindVideo tears down the player only
         * when the id changes, so rebinding the same video keeps its playback running; covers also
         * compare against it.
         */
        private long lastVideoId = -1L;
        /**
         * Adapter position given at bind time; -1 blocks preloading in canPreload and is passed on
         * in double-tap events.
         */
        private int position = -1;
        /**
         * Last position seen by syncProgress; -1 after a stop.
         */
        private long lastPlayPosition = -1L;
        /**
         * APM measurements for the current binding: startup, stalls, seeks and the play session.
         * flushApm and reset close it on rebind, recycle and release.
         */
        private final PlaybackApmState apmState = new PlaybackApmState();
        private final FullscreenVideoState playerState = new FullscreenVideoState();
        /**
         * updateDisplayContext dispatches the current display mode to this registry together with
         * displayContext.
         */
        private final DisplayStateRegistry modeRouter = new DisplayStateRegistry();
        private final VideoPlayerDisplayContext displayContext = new DisplayContextAdapter(this);
        /**
         * Bridges mode changes from the adapter-wide store into this holder, so each bound holder
         * follows the same mode.
         */
        private final VideoDisplayModeStore.Listener modeListener = new VideoDisplayModeStore.Listener() {
            @Override
            public void onModeChanged(DisplayMode newMode, DisplayMode oldMode) {
                handleDisplayModeChange(newMode, oldMode);
            }
        };
        /**
         * Container scale at the start of a pinch. applyPinchScale multiplies the gesture factor
         * by it, so a base of 1.2 and a factor of 1.5 give 1.8.
         */
        private float baseScale = 1.0F;
        /**
         * Posted with a 400 ms delay by scheduleShowLoading so that short buffering does not flash
         * the spinner; it does nothing if frames are already playing.
         */
        private final Runnable showLoadingTask = new Runnable() {
            @Override
            public void run() {
                if (playerView != null && playerView.isPlaying() && firstFrameRendered) {
                    return;
                }
                controls.getTopUi().showLoadingView();
            }
        };
        private final VideoAdapter adapter;
        private final VideoDisplayModeStore displayModeStore;
        private final HostWindowInset windowInset;
        /**
         * Not final because rebindFollowStatus swaps it when the adapter's store changes; it never
         * holds null.
         */
        private VideoFollowStatusStore followStatus;
        private final IFitModeProvider fitModeProvider;
        private final VideoPlayerActionHandler actionHandler;
        private final VideoControls controls;
        private final FrameLayout container;
        private final SVPlayerView playerView;
        private final KGUIImageView coverImage;
        private final VideoViewHolderFullscreenEntry fullscreenEntry;
        private final VideoPinchGuideController pinchGuide;
        /**
         * Set only when the item view is a VideoGestureDispatchLayout. Without it,
         * requestDisallowIntercept walks the parent chain instead.
         */
        private VideoGestureDispatchLayout gestureLayout;

        /**
         * Wires the controls, the fullscreen entry and the pinch guide to bridge objects around
         * this holder, then attaches the surface and player listeners. Release is done explicitly
         * in stopPlaybackInternal.
         */
        public VideoViewHolder(View itemView, VideoAdapter owner, HostWindowInset hostWindowInset, VideoFollowStatusStore store,
                               IFitModeProvider provider) {
            super(itemView);
            this.adapter = owner;
            this.displayModeStore = owner.getDisplayModeStore();
            this.windowInset = hostWindowInset;
            // A null store is replaced by EMPTY so later listener calls never need null checks.
            this.followStatus = store == null ? VideoFollowStatusStore.EMPTY : store;
            this.fitModeProvider = provider;
            this.actionHandler = new VideoPlayerActionHandler(playerState, new ActionHostAdapter(this));
            this.controls = new VideoControls(itemView, 1000,
                    new PlayerUiActionBridge(this),
                    new ProgressSeekCallbackBridge(this),
                    owner.supplementUiProvider);
            updateInteractionEnabled();
            this.container = (FrameLayout) itemView.findViewById(Ids.container);
            this.playerView = (SVPlayerView) itemView.findViewById(Ids.playerView);
            this.coverImage = (KGUIImageView) itemView.findViewById(Ids.coverImage);
            this.fullscreenEntry = new VideoViewHolderFullscreenEntry(
                    itemView,
                    container,
                    controls,
                    playerState,
                    hostWindowInset,
                    new VideoViewHolderFullscreenEntry.HostDelegate(this));
            this.pinchGuide = new VideoPinchGuideController(itemView.getContext(), controls.getFeedOverlay(), new PinchGuideHostBridge(this));
            updateDisplayContext();
            if (itemView instanceof VideoGestureDispatchLayout) {
                this.gestureLayout = (VideoGestureDispatchLayout) itemView;
                this.gestureLayout.setGestureCallback(new VideoGestureCallbackBridge(this));
            }
            controls.setBottomMarginAll(hostWindowInset.getBottomInset());
            controls.getTopUi().setLoadingColors(0, new KG11CommLoadingView.FixedColorsGetter() {
                @Override
                public int[] getColors(boolean isLoading) {
                    return KGV20LoadingColorHelper.lightColors;
                }
            });
            controls.getLandscapeFullscreenUi().setDismissAction(new Runnable() {
                @Override
                public void run() {
                    updateLandscapeControls();
                }
            });
            // Puts the top UI above the bottom bar, with 60 dp of extra space.
            controls.getTopUi().updateBottomMargin(SongPage.getBottomBarHeight() + SystemUtils.dipToPx(60.0F));
            controls.getFeedOverlay().applyStatusBarPadding(itemView.getContext());
            playerView.setPlayerListener(playerListener);
            playerView.setSurfaceUpdateListener(surfaceListener);
            playerView.setBackgroundPlay(false);
            playerView.setClientManualRelease(true);
            PlayerLogBridge.INSTANCE.registerLogger();
        }

        /**
         * Despite the name, it puts the snapshot's volume percent on the landscape slider; a null
         * snapshot is ignored.
         */
        private void applyBrightness(VideoDisplayController.DisplaySnapshot snapshot) {
            if (snapshot == null) {
                return;
            }
            controls.getLandscapeFullscreenUi().setSliderValue(snapshot.getVolumePercent());
        }

        /**
         * Reports only an open stall, with its count and total duration, for both recovered
         * (success) and failed stalls.
         */
        private void reportStall(int code, boolean success) {
            if (!apmState.hasStall()) {
                return;
            }
            long stallDuration = apmState.getStallDurationMs();
            int stallCount = apmState.getStallCount();
            VideoApmTracker.reportBuffering(video, playerView, code, success, stallCount, stallDuration);
        }

        private void logPinchScale(String stage, float input, float target) {
            if (!DebugLog.getLogcatEnabled()) {
                return;
            }
            DebugLog.logDebugPair(TAG,
                    "pinch-scale " + stage + ", input=" + input + ", base=" + baseScale + ", target=" + target + ", view="
                            + container.getScaleX() + "," + container.getScaleY() + ", mode=" + getDisplayMode());
        }

        /**
         * Maps bar progress to milliseconds; for example 500 of 1000 in a 90000 ms video seeks to
         * 45000. It then clears the pause flags and resumes by play state: states 2, 4 and 5
         * restart the existing player, state 1 only waits with the spinner for onPrepared, and any
         * other state goes through startPlayback. With an unknown duration no seek happens but
         * resuming still does.
         */
        private void finishSeek(int progress) {
            if (adapter.actionListener != null && video != null) {
                adapter.actionListener.onSeekFinished(video);
            }
            long duration = playerView.getPlayDurationMs();
            if (duration > 0L) {
                long target = Math.max(0L, Math.min(clampProgress(progress) * duration / PROGRESS_MAX, duration));
                try {
                    // The APM seek is opened before seeking and cancelled if seekTo throws, so a
                    // failed seek leaves no open measurement behind.
                    apmState.markSeekStart();
                    playerView.seekTo((int) target);
                } catch (Throwable t) {
                    apmState.cancelSeek();
                    logError("finishSeek.seekTo", t);
                }
                updateProgress(clampProgress(progress), target, duration);
            }
            resetSeekState();
            pausedByUser = false;
            playbackFailed = false;
            pausedBySystem = false;
            int playState = playerView.getPlayState();
            if (playState != 2 && playState != 4 && playState != 5) {
                if (playState == 1) {
                    playRequested = true;
                    scheduleShowLoading();
                    hidePlayButton();
                } else if (!TextUtils.isEmpty(loadedUrl) || video != null) {
                    startPlayback();
                }
            } else {
                startPlayer();
                hidePlayButton();
                startProgressUpdates();
            }
        }

        private void logError(String where, Throwable t) {
            DebugLog.logThrowable("VideoAdapter#" + where, t);
        }

        /**
         * Re-posts itself when called off the main thread, and a null mode falls back to
         * FEED_NORMAL. The store then notifies every registered modeListener, which leads to
         * handleDisplayModeChange.
         */
        private void setDisplayModeInternal(final DisplayMode mode, final boolean force) {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setDisplayModeInternal(mode, force);
                    }
                });
                return;
            }
            DisplayMode safeMode = mode == null ? DisplayMode.FEED_NORMAL : mode;
            displayModeStore.setMode(safeMode, force);
        }

        /**
         * Ends the APM play session. The timer is synced first so the last interval counts; a
         * zero-length session is not reported but is still reset.
         */
        private void reportPlaySession(int code, boolean success) {
            if (!apmState.isPlaySessionActive()) {
                return;
            }
            apmState.syncPlayTimer();
            if (apmState.getPlayDurationMs() > 0L) {
                VideoApmTracker.reportEvent(VideoApmTracker.getEndEvent(video), video, playerView, code, success, apmState.getPlayDurationMs());
            }
            apmState.resetPlaySession();
        }

        private void markTouchTime() {
            pressStartTime = SystemClock.uptimeMillis();
        }

        /**
         * Moves followListener from the old store to the new one. When no video is bound it is not
         * added; bindVideo registers it on the next bind.
         */
        private void rebindFollowStatus(VideoFollowStatusStore store) {
            if (store == null) {
                store = VideoFollowStatusStore.EMPTY;
            }
            VideoFollowStatusStore oldStore = followStatus;
            if (oldStore == store) {
                return;
            }
            oldStore.getValue().removeListener(followListener);
            followStatus = store;
            if (video != null) {
                store.getValue().removeListener(followListener);
                followStatus.getValue().addListener(followListener);
                updateFollowStatusForVideo(video);
            }
        }

        /**
         * Scale type from the fit mode and both aspect ratios; any unknown size (0 before
         * measuring) falls back to CENTER_CROP.
         */
        private void updateCoverScaleType(int containerWidth, int containerHeight, int imageWidth, int imageHeight) {
            if (containerWidth > 0 && containerHeight > 0 && imageWidth > 0 && imageHeight > 0) {
                coverImage.setScaleType(computeScaleType(fitModeProvider.getFitMode(), containerWidth, containerHeight, imageWidth, imageHeight));
                return;
            }
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        private void markPinchGuideUsed() {
            pinchGuide.markGuideShown();
        }

        private void setKeepScreenOn(boolean keep) {
            View view = itemView;
            if (view != null) {
                view.setKeepScreenOn(keep);
            }
        }

        /**
         * Seeks to initialProgress percent of the duration; for example 40 with 120000 ms seeks to
         * 48000. Values of 0 or at least 100 are skipped. With an unknown duration it returns
         * without marking the progress restored, so a later prepare can try again.
         */
        private void restoreSavedProgress() {
            if (!progressRestored) {
                int progress = this.initialProgress;
                // initialProgress is a percentage of the media duration
                if (progress > 0 && progress < 100) {
                    long duration = playerView.getPlayDurationMs();
                    if (duration <= 0L) {
                        return;
                    }
                    int target = (int) (duration * (this.initialProgress / 100.0F));
                    if (target > 0) {
                        playerView.seekTo(target);
                    }
                    progressRestored = true;
                }
            }
        }

        /**
         * The guide appears only on an attached holder whose video has shown a frame.
         */
        private void maybeShowPinchGuide() {
            if (firstFrameRendered && attached) {
                pinchGuide.maybeShowGuide();
            }
        }

        /**
         * Swaps the supplement provider and re-sends the bound video so the new provider draws its
         * UI at once.
         */
        private void applySupplementUiProvider(VideoSupplementUiProvider provider) {
            controls.replaceSupplementProvider(provider);
            IVideo current = this.video;
            if (current != null) {
                Integer status = adapter.getFollowStatus(current);
                controls.onVideoChanged(itemView.getContext(), this.video, status, adapter.autoPlayEnabled);
            }
        }

        /**
         * Pushes volume, the slider and speed from a snapshot, falling back to the store's current
         * snapshot when null.
         */
        private void applyDisplaySnapshot(VideoDisplayController.DisplaySnapshot snapshot) {
            if (snapshot == null) {
                snapshot = adapter.getSpeedStore().getSnapshot();
            }
            applyVolumeState(snapshot);
            applyBrightness(snapshot);
            applyPlaybackSpeedState(snapshot);
        }

        /**
         * Formats as mm:ss with minutes not capped: 125400 ms gives 02:05, 3725000 ms gives 62:05,
         * and negatives give 00:00.
         */
        private String formatTime(long timeMs) {
            long totalSeconds = Math.max(timeMs, 0L) / 1000L;
            long minutes = totalSeconds / 60L;
            long seconds = totalSeconds % 60L;
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }

        /**
         * Reads as (!success && firstFrameRendered) || video == null. A failure after the first
         * frame is not reported, so the host sees one result per start.
         */
        private void notifyPlaybackAction(boolean success, int code) {
            if (!success && firstFrameRendered || video == null) {
                return;
            }
            OnVideoActionListener listener = adapter.actionListener;
            if (listener != null) {
                listener.onPlaybackChanged(video, success, code);
            }
        }

        /**
         * Attaches the audio processor to the player and applies the video's loudness values;
         * without a bound video the normalizer is cleared.
         */
        private void applyLoudness() {
            IVideo current = this.video;
            if (current == null) {
                loudness.clear();
                return;
            }
            loudness.apply(audioProcessor.attach(playerView), current.getHasLufs(), current.getMLufs(), current.getId());
        }

        /**
         * A null snapshot means 1x. During long press the player keeps 2x and only the label is
         * refreshed.
         */
        private void applyPlaybackSpeedState(VideoDisplayController.DisplaySnapshot snapshot) {
            float speed = snapshot == null ? 1.0F : snapshot.getSpeed();
            if (!longPressSpeedActive) {
                applyPlayerPlaybackSpeed(speed);
            }
            updateSpeedLabel();
        }

        /**
         * Fires onPlayStarted at most once per pending event, and only after a matched first frame
         * while actually playing. If the holder cannot play (detached, paused, failed, or play
         * state 0 or -1) the event is dropped. Otherwise it stays pending for the next
         * progressUpdater tick.
         */
        private void checkPlayStartedEvent() {
            if (!pendingPlaybackEvent) {
                return;
            }
            int playState = playerView.getPlayState();
            if (attached && video != null && !pausedByUser && !pausedBySystem && !playbackFailed && playState != 0 && playState != -1) {
                if (firstFrameMatched && playerView.isPlaying()) {
                    pendingPlaybackEvent = false;
                    OnVideoActionListener listener = adapter.actionListener;
                    if (listener != null) {
                        listener.onPlayStarted(video);
                    }
                }
                return;
            }
            pendingPlaybackEvent = false;
        }

        /**
         * Only an unattached neighbour of the focused item, with a play URL, a known position and
         * a network, may preload, and only when no start, preload, manual start or refetch is in
         * progress.
         */
        private boolean canPreload() {
            boolean adjacent = adapter.isAdjacentHolder(this);
            boolean result = false;
            if (adjacent && !attached) {
                IVideo current = this.video;
                if (current != null && !TextUtils.isEmpty(current.getPlayUrl())) {
                    if (position == -1) {
                        return false;
                    }
                    if (!NetworkUtils.isNetworkConnected(itemView.getContext())) {
                        return false;
                    }
                    if (!preloadRequested && !startPending && !playRequested && !manualStart && !reloadRequested) {
                        int playState = playerView.getPlayState();
                        // With the same URL already loaded, preloading is allowed only when the
                        // player is in state 0 or -1.
                        if (TextUtils.equals(loadedUrl, this.video.getPlayUrl())) {
                            return playState == 0 || playState == -1;
                        }
                        if (TextUtils.isEmpty(loadedUrl) && (playState == 0 || playState == -1)) {
                            result = true;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Error codes 1, 3 and 4 lead to a play-URL refetch in onError.
         */
        private boolean isRetryableError(int errorCode) {
            return errorCode == 1 || errorCode == 4 || errorCode == 3;
        }

        private void updateOriginSizeFromPlayer(IVideoPlayer player) {
            updateBoundVideoOriginSize(player, 0, 0, "playerMetadata");
        }

        /**
         * Sizes of 0 or less, as before layout, are ignored so the player keeps its last valid
         * dimensions.
         */
        private void setContainerDimen(int fitMode, int width, int height) {
            SVPlayerView view = playerView;
            if (view != null && width > 0 && height > 0) {
                view.setContainerDimen(fitMode, width, height);
            }
        }

        private void cancelPlayCheck() {
            itemView.removeCallbacks(playCheckTask);
        }

        private void applyPlayerPlaybackSpeed(float speed) {
            SVPlayerView view = playerView;
            if (view == null) {
                return;
            }
            try {
                view.setPlaybackSpeed(speed);
            } catch (Throwable t) {
                logError("applyPlayerPlaybackSpeed", t);
            }
        }

        /**
         * The cancel view shows only on an attached holder in FEED_NORMAL or PORTRAIT_IMMERSIVE
         * that is paused or failed. The portrait controls are refreshed in every case.
         */
        private void updatePlayButton() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayButton();
                    }
                });
                return;
            }
            boolean showInMode = getDisplayMode() == DisplayMode.FEED_NORMAL
                    || getDisplayMode() == DisplayMode.PORTRAIT_IMMERSIVE;
            if (attached && (pausedByUser || playbackFailed || pausedBySystem) && showInMode) {
                controls.getTopUi().showCancelView();
            } else {
                controls.getTopUi().hideCancelView();
            }
            updatePlaybackControls();
        }

        /**
         * Clamps to 0..1 before passing the value to the player, so 1.3 becomes 1 and -0.2 becomes
         * 0.
         */
        private void applyPlayerVolume(float volume) {
            SVPlayerView view = playerView;
            if (view == null) {
                return;
            }
            try {
                view.setVolume(Math.max(0.0F, Math.min(volume, 1.0F)));
            } catch (Throwable t) {
                logError("applyPlayerVolume", t);
            }
        }

        /**
         * The recycler's height minus the top inset, for example 2340 - 96 = 2244. It falls back
         * to the container's own measured height when there is no recycler or the result is not
         * positive.
         */
        private int getContainerHeight() {
            View view = adapter.recyclerView;
            int height;
            if (view == null) {
                height = 0;
            } else {
                height = view.getMeasuredHeight() - windowInset.getTopInset();
            }
            return height <= 0 ? container.getMeasuredHeight() : height;
        }

        private void showBitmapCover(Bitmap bitmap) {
            updateCoverScaleType(getContainerWidth(), getContainerHeight(), bitmap.getWidth(), bitmap.getHeight());
            coverImage.setImageBitmap(bitmap);
            coverImage.setVisibility(View.VISIBLE);
        }

        private void updateInteractionEnabled() {
            controls.setInteractionEnabled(isInteractionEnabled());
        }

        /**
         * The recycler's width, falling back to the container's measured width when there is no
         * recycler or it is not measured yet.
         */
        private int getContainerWidth() {
            View view = adapter.recyclerView;
            int width;
            if (view == null) {
                width = 0;
            } else {
                width = view.getMeasuredWidth();
            }
            return width <= 0 ? container.getMeasuredWidth() : width;
        }

        private void showDrawableCover(Drawable drawable, int width, int height) {
            updateCoverScaleType(width, height, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            coverImage.setImageDrawable(drawable);
            coverImage.setVisibility(View.VISIBLE);
        }

        /**
         * Takes the APM play source staged for this URL on the requesting video. It is applied to
         * that same object if it is still bound under the same bind token, and otherwise to the
         * video now bound. Failures are swallowed so APM bookkeeping cannot break playback.
         */
        private void applyStagedApm(IVideo source, long token, IVideo current, String url) {
            if (source instanceof MutableVideoPlaySource && current instanceof MutableVideoPlaySource) {
                try {
                    TypedEntry playSource = ((MutableVideoPlaySource) source).takeStagedApmPlaySource(url);
                    if (playSource == null) {
                        return;
                    }
                    (source == current && token == bindToken ? (MutableVideoPlaySource) source : (MutableVideoPlaySource) current)
                            .updateApmPlaySource(playSource);
                } catch (Throwable ignored) {
                }
            }
        }

        private long elapsedSinceTouch() {
            return SystemClock.uptimeMillis() - pressStartTime;
        }

        /**
         * Restarts the 400 ms delay each call, so repeated buffering starts show the spinner only
         * once it has been quiet for that long.
         */
        private void scheduleShowLoading() {
            ThreadUtils2.removeCallbacks(showLoadingTask);
            ThreadUtils2.postDelayed(showLoadingTask, 400L);
        }

        private void showSpeedHint() {
            controls.getTopUi().showToolbarForMode(getDisplayMode());
        }

        /**
         * Replays the current mode as both new and old, which syncs the UI on first bind without
         * firing the host's landscape or immersive enter callbacks or auto-hide, since those need
         * the old mode to differ.
         */
        private void registerDisplayModeListener() {
            if (displayListening) {
                return;
            }
            displayModeStore.addListener(modeListener);
            displayListening = true;
            handleDisplayModeChange(displayModeStore.getMode(), displayModeStore.getMode());
        }

        /**
         * In landscape modes the controls are hidden and the countdown stopped, so the long-press
         * hint is not covered; the lock state is kept.
         */
        private void hideLandscapeControlsForSpeed() {
            DisplayMode mode = getDisplayMode();
            if (mode != DisplayMode.LANDSCAPE_FULLSCREEN && mode != DisplayMode.LANDSCAPE_IMMERSIVE) {
                return;
            }
            hideAllControls();
            cancelAutoHide(false);
        }

        /**
         * Listens to the shared display snapshot and calls the store's releaseVolumeBinding with
         * this holder's context.
         */
        private void registerSpeedListener() {
            if (speedListening) {
                return;
            }
            adapter.getSpeedStore().getStateValue().addListener(speedListener);
            adapter.getSpeedStore().releaseVolumeBinding(itemView.getContext());
            speedListening = true;
        }

        /**
         * Needs an attached, bound holder that is playing or in play state 2, 3 or 4; otherwise
         * the overlay and hint are restored. It sets 2x on the player directly, leaving the stored
         * speed unchanged. A paused player is started with its pause flags cleared, and a throw
         * rolls the flag back and restores the overlay.
         */
        private void startLongPressSpeed() {
            if (!canStartLongPressSpeed()) {
                restoreOverlayAfterLongPress();
                hideSpeedHint();
                return;
            }
            if (longPressSpeedActive) {
                return;
            }
            try {
                hideLandscapeControlsForSpeed();
                longPressSpeedActive = true;
                hideOverlayForLongPress();
                notifySpeedAction();
                hideLoading();
                playerView.setPlaybackSpeed(2.0F);
                if (!playerView.isPlaying()) {
                    pausedByUser = false;
                    playbackFailed = false;
                    pausedBySystem = false;
                    manualStart = false;
                    playRequested = false;
                    startPending = false;
                    setKeepScreenOn(true);
                    startPlayer();
                    hidePlayButton();
                    schedulePlayCheck();
                    startProgressUpdates();
                    updatePlaybackControls();
                }
                showSpeedHint();
            } catch (Throwable t) {
                logError("startLongPressSpeed", t);
                longPressSpeedActive = false;
                restoreOverlayAfterLongPress();
            }
        }

        /**
         * Re-posts itself off the main thread. It sends the host's enter callbacks, starts
         * auto-hide on entering landscape fullscreen, ends seeks and the pinch guide outside the
         * feed, and hides the controls with the lock cleared outside landscape fullscreen.
         */
        private void handleDisplayModeChange(DisplayMode newMode, final DisplayMode oldMode) {
            if (!isMainThread()) {
                final DisplayMode requestedMode = newMode;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDisplayModeChange(requestedMode, oldMode);
                    }
                });
                return;
            }
            if (newMode == null) {
                newMode = DisplayMode.FEED_NORMAL;
            }
            notifyDisplayModeEnter(newMode, oldMode);
            if (newMode == DisplayMode.LANDSCAPE_FULLSCREEN && oldMode != DisplayMode.LANDSCAPE_FULLSCREEN) {
                scheduleAutoHide();
            }
            if (newMode != DisplayMode.FEED_NORMAL) {
                resetSeekState();
                hidePinchGuide();
            }
            if (newMode != DisplayMode.LANDSCAPE_FULLSCREEN) {
                cancelAutoHide(true);
                hideAllControls();
            }
            updatePlayButton();
            updateDisplayContext();
        }

        /**
         * If already playing, it only marks the start event pending. Without a surface, the start
         * is deferred through startPending. In state 1 it waits for onPrepared. In any state other
         * than 2 or 4, it sets the data source if the URL changed and prepares, and onPrepared
         * starts playback. In states 2 and 4 it starts the player at once with the stored speed.
         */
        private void startPlayback() {
            IVideo current = this.video;
            if (current != null && !TextUtils.isEmpty(current.getPlayUrl())) {
                Log.i("VideoAdapter",
                        "DRL startPlayback videoId=" + this.video.getId() + ", playState=" + playerView.getPlayState()
                                + ", hasProcessor=" + audioProcessor.hasProcessor());
                setKeepScreenOn(true);
                pausedByUser = false;
                playbackFailed = false;
                pausedBySystem = false;
                if (playerView.isPlaying()) {
                    pendingPlaybackEvent = true;
                    checkPlayStartedEvent();
                    hidePlayButton();
                    hideLoading();
                    startProgressUpdates();
                    return;
                }
                if (!ensureSurfaceReady()) {
                    startPending = true;
                    playRequested = true;
                    scheduleShowLoading();
                    hidePlayButton();
                    return;
                }
                int playState = playerView.getPlayState();
                if (playState == 1) {
                    playRequested = true;
                    scheduleShowLoading();
                    hidePlayButton();
                    return;
                }
                if (playState != 2 && playState != 4) {
                    // resetForPreload clears the old player and loadedUrl before the new source is
                    // set, so loadedUrl always names the source actually loaded.
                    if (!TextUtils.equals(loadedUrl, this.video.getPlayUrl())) {
                        resetForPreload(false);
                        loadedUrl = this.video.getPlayUrl();
                        playerView.setDataSource(itemView.getContext(), buildDataSource(this.video, true));
                    }
                    startPending = false;
                    playRequested = true;
                    scheduleShowLoading();
                    hidePlayButton();
                    playerView.prepareAsync();
                    beginStartupTracking();
                    return;
                }
                playRequested = false;
                startPending = false;
                applyPlaybackSpeedState(adapter.getSpeedStore().getSnapshot());
                startPlayer();
                hidePlayButton();
                schedulePlayCheck();
                startProgressUpdates();
            }
        }

        /**
         * Allowed once per binding (switchCount < 1), for a positive id with a network. It stops
         * the player, clears the source and bumps the generation so late callbacks from the old
         * source are ignored, then asks the host for a new URL with the captured video and bind
         * token. Without a listener it fails at once but still returns true, so onError does not
         * run its own failure path.
         */
        private boolean retryWithNewUrl(int errorCode) {
            IVideo current = this.video;
            if (current != null && current.getId() > 0L && !reloadRequested && switchCount < 1) {
                if (!NetworkUtils.isNetworkConnected(itemView.getContext())) {
                    return false;
                }
                reloadRequested = true;
                apmState.setRetryErrorCode(errorCode);
                apmState.setStartSucceeded(false);
                switchCount++;
                stopProgressUpdates();
                cancelPlayCheck();
                playRequested = false;
                startPending = false;
                scheduleShowLoading();
                hidePlayButton();
                final IVideo retryVideo = this.video;
                final long token = bindToken;
                unsubscribeQuietly(pendingSubscription);
                nextPlaybackGeneration();
                playerView.stopPlay();
                playerView.setDataSource(itemView.getContext(), null);
                if (adapter.actionListener == null) {
                    onPlayUrlFailed(retryVideo);
                    return true;
                }
                adapter.actionListener.fetchPlayUrl(retryVideo, new Action1<String>() {
                    @Override
                    public void call(String url) {
                        onPlayUrlUpdated(retryVideo, token, url);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        onPlayUrlFailed(retryVideo);
                    }
                });
                return true;
            }
            return false;
        }

        /**
         * Marks the load start for APM; the start event is chosen only once per session, when no
         * startup has begun or is pending.
         */
        private void beginStartupTracking() {
            if (video == null) {
                return;
            }
            if (!apmState.isStarted() && !apmState.isStartupPending()) {
                apmState.setPlaySource(VideoApmTracker.getStartEvent(video));
            }
            apmState.markLoadStart();
        }

        /**
         * The first call of a drag records whether the player was playing and pauses it; later
         * calls only move the preview.
         */
        private void beginProgressSeek(VideoProgressSeekBinder.ScreenMode screenMode, int progress) {
            prepareSeekMode(screenMode);
            if (!seekDragging) {
                seekDragging = true;
                wasPlayingBeforeSeek = playerView.isPlaying();
                stopProgressUpdates();
                if (wasPlayingBeforeSeek) {
                    try {
                        playerView.pausePlay();
                    } catch (Throwable t) {
                        logError("beginProgressSeek.pausePlay", t);
                    }
                }
            }
            updateSeekProgress(screenMode, progress);
        }

        /**
         * Marks the start event pending before calling startPlay, so the progressUpdater started
         * at the end can fire onPlayStarted once frames arrive.
         */
        private void startPlayer() {
            pendingPlaybackEvent = true;
            beginStartupTracking();
            playerView.startPlay();
            hideLoading();
            OnVideoActionListener listener = adapter.actionListener;
            if (listener != null) {
                IVideo current = this.video;
                if (current != null) {
                    listener.onVideoStarted(current);
                }
            }
            checkPlayStartedEvent();
            startProgressUpdates();
        }

        /**
         * Removes any queued tick first so that only one polling loop ever runs.
         */
        private void startProgressUpdates() {
            stopProgressUpdates();
            itemView.post(progressUpdater);
        }

        /**
         * Skipped without a first-frame image or once a frame has rendered. Position 0 may use a
         * placeholder drawable from the host; otherwise Glide loads the image at size 400, and the
         * result is shown only if token, video id and both URLs still match when it arrives.
         */
        private void loadCover(IVideo video, int index) {
            clearCover();
            final String firstFrame = video.getFirstFrameImg();
            if (!TextUtils.isEmpty(firstFrame) && !firstFrameRendered) {
                int width = getContainerWidth();
                int height = getContainerHeight();
                Drawable drawable;
                if (index == 0 && adapter.actionListener != null) {
                    drawable = adapter.actionListener.loadPlaceholder(video, index, width, height, fitModeProvider);
                } else {
                    drawable = null;
                }
                if (drawable != null) {
                    showDrawableCover(drawable, width, height);
                    return;
                }
                // Falls back to the original URL when no sized variant is produced.
                String url = StringUtils2.getSizedImageUrl(firstFrame, 400);
                if (TextUtils.isEmpty(url)) {
                    url = firstFrame;
                }
                final long videoId = video.getId();
                final long token = coverToken;
                coverUrl = url;
                final String requestUrl = url;
                coverTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        if (bitmap != null && isCoverRequestCurrent(token, videoId, firstFrame, requestUrl)) {
                            showBitmapCover(bitmap);
                        }
                    }
                };
                Glide.with(itemView.getContext()).load(url).asBitmap().into(coverTarget);
            }
        }

        /**
         * Only from FEED_NORMAL on an attached, bound holder; entering this way also marks the
         * pinch guide as used.
         */
        private void enterImmersiveFromFeed() {
            if (attached && video != null) {
                if (getDisplayMode() != DisplayMode.FEED_NORMAL) {
                    return;
                }
                hidePinchGuide();
                markPinchGuideUsed();
                actionHandler.enterImmersive();
            }
        }

        /**
         * Full stop: the player is released and the audio processor detached, unlike
         * resetForPreload, which only stops.
         */
        private void stopPlayback(boolean resetProgress) {
            stopPlaybackInternal(resetProgress, true);
        }

        private void resetForPreload(boolean resetProgress) {
            stopForPreload(resetProgress, resetProgress);
        }

        /**
         * The source carries the play URL, the video id as text, the hash and the decoder choice;
         * hardware decoding is false only in retryWithSoftwareDecoder.
         */
        private DataSource buildDataSource(IVideo video, boolean useHardware) {
            DataSource source = new DataSource();
            source.setPath(video.getPlayUrl());
            source.setVideoId(String.valueOf(video.getId()));
            source.setUseHardware(useHardware);
            source.setHash(video.getPlayHash());
            return source;
        }

        /**
         * Full teardown on the main thread. Callbacks, UI, subscriptions and flags are cleared and
         * the generation is bumped before the player is stopped, the audio processor detached and
         * the player released, so callbacks from the old source find no stale request. Each player
         * call is wrapped so one failure does not skip the rest.
         */
        private void stopPlaybackInternal(final boolean resetProgress, final boolean resetSpeed) {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlaybackInternal(resetProgress, resetSpeed);
                    }
                });
                return;
            }
            stopProgressUpdates();
            cancelPlayCheck();
            resetPlayerUi(resetSpeed);
            unsubscribeQuietly(pendingSubscription);
            pendingSubscription = null;
            resetSeekState();
            playRequested = false;
            startPending = false;
            preloadRequested = false;
            loadedUrl = null;
            progressRestored = false;
            firstFrameRendered = false;
            nextPlaybackGeneration();
            lastPlayPosition = -1L;
            manualStart = false;
            pendingRetryCount = 0;
            reloadRequested = false;
            switchCount = 0;
            pausedByUser = false;
            pausedBySystem = false;
            try {
                playerView.stopPlay();
            } catch (Throwable t) {
                logError("stopPlaybackInternal.stopPlayAndRelease", t);
            }
            audioProcessor.detach(playerView);
            loudness.clear();
            try {
                playerView.release();
                playerView.setDataSource(itemView.getContext(), null);
            } catch (Throwable t) {
                logError("stopPlaybackInternal.releasePlayer", t);
            }
            // With resetProgress the bar returns to the initial value and the spinner and cancel
            // view are refreshed.
            if (resetProgress) {
                updateProgress(clampProgress(initialProgress), 0L, 0L);
                hideLoading();
                updatePlayButton();
            }
        }

        private void stopForPreload(boolean resetProgress, boolean resetSpeed) {
            stopPlaybackForPreload(resetProgress, resetSpeed, true);
        }

        private void maybeShowPinchGuideStub() {
        }

        /**
         * Used by the adapter for holders away from focus. Open APM reports are closed as failures
         * with code -1 before the state is reset and the player released.
         */
        private void releasePlayer() {
            flushApm(-1, false);
            apmState.reset();
            stopPlaybackInternal(true, false);
        }

        /**
         * Same resets as stopPlaybackInternal, except that the player is only stopped, not
         * released, the audio processor stays attached, switchCount is kept, and the pinch guide
         * is hidden only on request.
         */
        private void stopPlaybackForPreload(final boolean resetProgress, final boolean resetSpeed, final boolean hideGuide) {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPlaybackForPreload(resetProgress, resetSpeed, hideGuide);
                    }
                });
                return;
            }
            stopProgressUpdates();
            cancelPlayCheck();
            resetPlayerUiInternal(resetSpeed, hideGuide);
            unsubscribeQuietly(pendingSubscription);
            pendingSubscription = null;
            resetSeekState();
            playRequested = false;
            startPending = false;
            preloadRequested = false;
            loadedUrl = null;
            progressRestored = false;
            firstFrameRendered = false;
            nextPlaybackGeneration();
            lastPlayPosition = -1L;
            manualStart = false;
            pendingRetryCount = 0;
            reloadRequested = false;
            pausedByUser = false;
            pausedBySystem = false;
            try {
                playerView.stopPlay();
            } catch (Throwable t) {
                logError("stopPlaybackForPreload.stopPlay", t);
            }
            if (resetProgress) {
                updateProgress(clampProgress(initialProgress), 0L, 0L);
                hideLoading();
                updatePlayButton();
            }
        }

        /**
         * Explicit raw sizes win over the player's values. The rotation is normalized so that -90
         * gives 270 and 450 gives 90, and at 90 or 270 the sides swap, so 1920x1080 becomes
         * 1080x1920. The result is stored on the video and both layouts are refreshed; unknown
         * sizes are only logged.
         */
        private void updateBoundVideoOriginSize(IVideoPlayer player, int rawWidth, int rawHeight, String source) {
            if (video == null) {
                return;
            }
            try {
                int width;
                if (rawWidth > 0) {
                    width = rawWidth;
                } else {
                    width = player == null ? playerView.getVideoWidth() : player.getVideoWidth();
                }
                int height;
                if (rawHeight > 0) {
                    height = rawHeight;
                } else {
                    height = player == null ? playerView.getVideoHeight() : player.getVideoHeight();
                }
                if (width <= 0 || height <= 0) {
                    logVideoSize(source, rawWidth, rawHeight, width, height, 0, false);
                    return;
                }
                int rotation = player == null ? playerView.getVideoRotation() : player.getVideoRotation();
                int normalizedRotation = (rotation % 360 + 360) % 360;
                int originHeight;
                int originWidth;
                if (normalizedRotation != 90 && normalizedRotation != 270) {
                    originWidth = width;
                    originHeight = height;
                } else {
                    originHeight = width;
                    originWidth = height;
                }
                video.updateOriginVideoSize(originWidth, originHeight);
                refreshFullscreenLayout();
                requestLayoutRefresh();
                logVideoSize(source, width, height, originWidth, originHeight, rotation, true);
            } catch (Throwable t) {
                logError("updateBoundVideoOriginSize", t);
            }
        }

        private void stopProgressUpdates() {
            itemView.removeCallbacks(progressUpdater);
        }

        /**
         * Calls the shared store's toggleMute with this holder's context.
         */
        private void syncVolume() {
            adapter.getSpeedStore().toggleMute(itemView.getContext());
        }

        /**
         * Player exceptions count as not playable.
         */
        private boolean canStartLongPressSpeed() {
            boolean active = this.attached;
            if (active && video != null) {
                SVPlayerView view = playerView;
                if (view != null) {
                    try {
                        int playState = view.getPlayState();
                        return playerView.isPlaying() || playState == 3 || playState == 2 || playState == 4;
                    } catch (Throwable t) {
                        logError("canStartLongPressSpeed", t);
                        return false;
                    }
                }
            }
            return false;
        }

        /**
         * Acts only when the failed video is still bound (same id). The retry's error code is
         * reported, with 0 mapped to -1, and the holder is stopped and marked failed; otherwise
         * only the staged APM source is dropped.
         */
        private void onPlayUrlFailed(IVideo failedVideo) {
            pendingSubscription = null;
            reloadRequested = false;
            IVideo current = this.video;
            if (current != null && current.getId() == failedVideo.getId()) {
                clearStagedApm(failedVideo);
                int errorCode = apmState.consumeRetryErrorCode();
                notifyPlaybackAction(false, errorCode == 0 ? -1 : errorCode);
                reportPlaySession(errorCode == 0 ? -1 : errorCode, false);
                playbackFailed = true;
                pausedByUser = false;
                pausedBySystem = false;
                stopPlayback(true);
                updatePlayButton();
                return;
            }
            clearStagedApm(failedVideo);
        }

        private void syncBrightness() {
            adapter.getSpeedStore().enableBrightnessControl(findActivity(itemView.getContext()));
        }

        /**
         * An empty URL counts as a failure. Otherwise the new URL is stored and loadedUrl cleared,
         * so startPlayback sets it as the data source; a result for a video no longer bound only
         * clears its staged APM.
         */
        private void onPlayUrlUpdated(IVideo source, long token, String url) {
            pendingSubscription = null;
            reloadRequested = false;
            IVideo current = this.video;
            if (current != null && current.getId() == source.getId()) {
                if (TextUtils.isEmpty(url)) {
                    onPlayUrlFailed(source);
                    return;
                }
                apmState.consumeRetryErrorCode();
                applyStagedApm(source, token, this.video, url);
                this.video.updatePlayUrl(url);
                loadedUrl = null;
                playbackFailed = false;
                pausedByUser = false;
                pausedBySystem = false;
                startPlayback();
                return;
            }
            clearStagedApm(source);
        }

        private void hidePlayButton() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hidePlayButton();
                    }
                });
                return;
            }
            controls.getTopUi().hideCancelView();
            updatePlaybackControls();
        }

        /**
         * The host hears about landscape only on the switch from a non-landscape mode, and about
         * immersive only on the switch from the feed to portrait immersive.
         */
        private void notifyDisplayModeEnter(DisplayMode newMode, DisplayMode oldMode) {
            if (attached && video != null) {
                if ((newMode == DisplayMode.LANDSCAPE_FULLSCREEN || newMode == DisplayMode.LANDSCAPE_IMMERSIVE)
                        && oldMode != DisplayMode.LANDSCAPE_FULLSCREEN
                        && oldMode != DisplayMode.LANDSCAPE_IMMERSIVE
                        && adapter.actionListener != null) {
                    adapter.actionListener.onEnterLandscape(video);
                }
                if (newMode == DisplayMode.PORTRAIT_IMMERSIVE
                        && oldMode == DisplayMode.FEED_NORMAL && adapter.actionListener != null) {
                    adapter.actionListener.onEnterImmersive(video);
                }
            }
        }

        private void hideOverlayForLongPress() {
            DisplayMode mode = getDisplayMode();
            if (mode != null && controls.isModeViewVisible(mode)) {
                controls.hideForMode(mode);
            }
        }

        /**
         * Sends the accumulated watch time with the video's media duration; nothing is sent
         * without a listener or a bound video.
         */
        private void reportWatchEvent(String event, String extra) {
            if (adapter.actionListener != null && video != null) {
                adapter.actionListener.reportWatchDuration(video, watchTimer.getDurationMs(), event, video.getMediaDuration(), extra);
            }
        }

        private void tryPreload() {
            if (!canPreload()) {
                return;
            }
            preloadPlayback();
        }

        /**
         * Cancels a queued end and restores the landscape bottom controls; outside the feed the
         * display context is re-dispatched so mode UI matches.
         */
        private void endLandscapeSeek() {
            itemView.removeCallbacks(resetGestureTask);
            controls.getLandscapeFullscreenUi().hideSeekPreview();
            controls.getLandscapeFullscreenUi().setBottomControlsVisible(true);
            if (getDisplayMode() != DisplayMode.FEED_NORMAL) {
                updateDisplayContext();
            }
        }

        private void notifySpeedAction() {
            if (adapter.actionListener != null) {
                adapter.actionListener.onSpeedAction(video);
            }
        }

        /**
         * Clamps to 0..1000, so -5 gives 0 and 1200 gives 1000.
         */
        private int clampProgress(int progress) {
            return Math.max(0, Math.min(progress, PROGRESS_MAX));
        }

        /**
         * The token is bumped before anything else so an in-flight Glide result is rejected, and
         * the target is then cleared to cancel the request.
         */
        private void clearCover() {
            coverToken += 1L;
            Target<Bitmap> target = coverTarget;
            coverTarget = null;
            coverUrl = null;
            coverImage.setImageDrawable(null);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverImage.setVisibility(View.GONE);
            if (target != null) {
                Glide.clear(target);
            }
        }

        private void bindExtraState() {
        }

        private void updateDisplayContext() {
            modeRouter.dispatchState(getDisplayMode(), displayContext);
        }

        private void clearStagedApm(IVideo source) {
            if (!(source instanceof MutableVideoPlaySource)) {
                return;
            }
            try {
                ((MutableVideoPlaySource) source).clearStagedApmPlaySource();
            } catch (Throwable ignored) {
            }
        }

        /**
         * Also cancels a pending delayed show, so the spinner cannot appear after this call.
         */
        private void hideLoading() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                return;
            }
            ThreadUtils2.removeCallbacks(showLoadingTask);
            controls.getTopUi().hideLoadingView();
        }

        /**
         * Starting a new generation also invalidates the matched first frame and any pending start
         * event.
         */
        private void nextPlaybackGeneration() {
            playbackGeneration += 1L;
            firstFrameMatched = false;
            pendingPlaybackEvent = false;
        }

        /**
         * Position and duration are clamped to zero or more, and 0 is used without a player view.
         */
        private DoubleTapEvent createTapEvent(float x, float y, float rawX, float rawY, long eventTime) {
            SVPlayerView view = playerView;
            long playPosition = view == null ? 0L : Math.max(0L, view.getPlayPositionMs());
            SVPlayerView durationView = playerView;
            long duration = durationView != null ? Math.max(0L, durationView.getPlayDurationMs()) : 0L;
            return new DoubleTapEvent(x, y, rawX, rawY, eventTime, playPosition, duration, position);
        }

        private void hideSpeedHint() {
            controls.getTopUi().hideToolbar();
        }

        private void resetPlaybackSpeed() {
            adapter.getSpeedStore().resetPlaybackSpeed();
        }

        void hidePinchGuide() {
            pinchGuide.stopGuide();
        }

        private void unregisterDisplayModeListener() {
            if (!displayListening) {
                return;
            }
            displayModeStore.removeListener(modeListener);
            displayListening = false;
        }

        private boolean isPanelShowing() {
            return controls.isSupplementShowing();
        }

        /**
         * With resetSpeed the shared speed returns to its default and portrait immersive falls
         * back to the feed; without it the stored speed is re-applied. Long press, auto-hide, the
         * lock, volume adjustment, controls, pinch scale and gesture state are reset in both
         * cases.
         */
        private void resetPlayerUiInternal(final boolean resetSpeed, final boolean hideGuide) {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        resetPlayerUiInternal(resetSpeed, hideGuide);
                    }
                });
                return;
            }
            stopLongPressSpeed();
            cancelAutoHide(true);
            finishVolumeAdjust();
            if (resetSpeed) {
                resetPlaybackSpeed();
            } else {
                applyPlaybackSpeedState(adapter.getSpeedStore().getSnapshot());
            }
            hideSpeedHint();
            if (hideGuide) {
                hidePinchGuide();
            }
            hideAllControls();
            restoreScale();
            VideoGestureDispatchLayout layout = gestureLayout;
            if (layout != null) {
                layout.resetAll();
            } else {
                requestDisallowIntercept(false);
            }
            if (resetSpeed) {
                if (getDisplayMode() == DisplayMode.PORTRAIT_IMMERSIVE) {
                    setDisplayModeInternal(DisplayMode.FEED_NORMAL, true);
                } else {
                    updateDisplayContext();
                }
            } else {
                updateDisplayContext();
            }
        }

        /**
         * Auto-hide runs only in landscape fullscreen when nothing holds the controls open: no
         * panel, preview, drag, long press or lock.
         */
        private void updateAutoHide() {
            if (!attached) {
                cancelAutoHide(false);
                return;
            }
            if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN && !isPanelShowing() && !isLandscapeProgressActive()
                    && !seekDragging && !longPressSpeedActive && !isControlsLocked()) {
                scheduleAutoHide();
            } else {
                cancelAutoHide(false);
            }
        }

        /**
         * Stops listening to the snapshot and calls the store's releaseVolumeController.
         */
        private void unregisterSpeedListener() {
            if (!speedListening) {
                return;
            }
            adapter.getSpeedStore().getStateValue().removeListener(speedListener);
            adapter.getSpeedStore().releaseVolumeController();
            speedListening = false;
        }

        /**
         * Walks the ContextWrapper chain until an Activity is found; null if none.
         */
        private Activity findActivity(Context context) {
            for (; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        /**
         * Rounds to the nearest pixel: with density 2.75, 6 dp gives 16.5 + 0.5 = 17.
         */
        private int dpToPx(Context context, int dp) {
            return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
        }

        /**
         * A result is current only if no clearCover ran since the request, the same video is bound
         * with the same image, the URL is the one requested, and no frame has rendered.
         */
        private boolean isCoverRequestCurrent(long token, long videoId, String imageUrl, String requestUrl) {
            if (token == coverToken && videoId == lastVideoId) {
                IVideo current = this.video;
                if (current != null && TextUtils.equals(imageUrl, current.getFirstFrameImg())
                        && TextUtils.equals(requestUrl, coverUrl) && !firstFrameRendered) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A landscape-fit video in a container wider than tall uses full width; every other case
         * uses the provider's mode.
         */
        private int getFitModeFor(IVideo video, int width, int height) {
            boolean wide = width > height;
            if (!VideoShapeUtils.shouldUseLandscapeFit(video)) {
                return fitModeProvider.getFitMode();
            }
            if (wide) {
                return FIT_MODE_FULL_WIDTH;
            }
            return fitModeProvider.getFitMode();
        }

        /**
         * Centers the pivot so pinch scaling and restoring grow from the middle.
         */
        private void resetContainerPivot() {
            View view = container;
            if (view == null) {
                return;
            }
            view.setPivotX(view.getWidth() / 2.0F);
            View pivotView = container;
            pivotView.setPivotY(pivotView.getHeight() / 2.0F);
        }

        /**
         * If the surface callback has not arrived but the texture exists on an attached view, it
         * passes the texture to the view itself. The deferred flags are cleared first so that, if
         * this triggers onSurfaceAvailable, no second start or preload runs. The result is
         * surfaceAvailable as it stands after the call.
         */
        private boolean ensureSurfaceReady() {
            if (surfaceAvailable) {
                return true;
            }
            if (isMainThread() && attached && playerView.isAttachedToWindow() && playerView.isAvailable()) {
                SurfaceTexture surfaceTexture = playerView.getSurfaceTexture();
                int width = playerView.getWidth();
                int height = playerView.getHeight();
                if (surfaceTexture != null && width > 0 && height > 0) {
                    startPending = false;
                    preloadRequested = false;
                    try {
                        playerView.onSurfaceTextureAvailable(surfaceTexture, width, height);
                    } catch (Throwable t) {
                        logError("ensureSurfaceReady", t);
                    }
                    return surfaceAvailable;
                }
            }
            return false;
        }

        private void restoreOverlayAfterLongPress() {
            DisplayMode mode = getDisplayMode();
            if (mode == null) {
                return;
            }
            controls.showForMode(mode);
        }

        /**
         * Skipped while dragging, so the preview value stays. A positive position cancels the
         * watchdog because playback has evidently begun. For example, 30000 of 120000 ms gives
         * 250.
         */
        private void syncProgress() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        syncProgress();
                    }
                });
                return;
            }
            if (seekDragging) {
                return;
            }
            long duration = playerView.getPlayDurationMs();
            long playPosition = playerView.getPlayPositionMs();
            if (duration > 0L && playPosition >= 0L) {
                if (playPosition <= 0L) {
                    long lastPosition = this.lastPlayPosition;
                    if (lastPosition >= 0L && playPosition > lastPosition) {
                        cancelPlayCheck();
                    }
                } else {
                    cancelPlayCheck();
                }
                this.lastPlayPosition = playPosition;
                updateProgress(clampProgress((int) (PROGRESS_MAX * playPosition / duration)), playPosition, duration);
            }
        }

        /**
         * Countdown logic: with no start time it begins a new 3000 ms wait; with less time elapsed
         * it re-posts for the rest, so 1200 ms elapsed waits 1800 more; otherwise it enters
         * immersive. If any hold condition applies, it stops without re-posting.
         */
        private void autoEnterImmersive() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        autoEnterImmersive();
                    }
                });
                return;
            }
            if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN && !isLandscapeProgressActive() && !seekDragging
                    && !longPressSpeedActive && !isControlsLocked() && !isPanelShowing() && attached) {
                if (pressStartTime <= 0L) {
                    markTouchTime();
                    itemView.postDelayed(delayedExitTask, LANDSCAPE_AUTO_EXIT_DELAY);
                    return;
                }
                long elapsed = elapsedSinceTouch();
                if (elapsed < LANDSCAPE_AUTO_EXIT_DELAY) {
                    long remaining = LANDSCAPE_AUTO_EXIT_DELAY - Math.max(0L, elapsed);
                    itemView.postDelayed(delayedExitTask, remaining);
                    return;
                }
                enterImmersive();
            }
        }

        boolean isLandscapeProgressActive() {
            return controls.getLandscapeFullscreenUi().isSeekPreviewShowing();
        }

        /**
         * For example 750 of a 200000 ms video gives 150000 ms, shown as 02:30. Landscape uses the
         * preview panel; other modes use the top message.
         */
        private void updateSeekProgress(VideoProgressSeekBinder.ScreenMode screenMode, int rawProgress) {
            long duration = playerView.getPlayDurationMs();
            int progress = clampProgress(rawProgress);
            long current = duration > 0L ? progress * duration / PROGRESS_MAX : 0L;
            updateProgress(progress, current, duration);
            if (screenMode == VideoProgressSeekBinder.ScreenMode.LANDSCAPE) {
                controls.getLandscapeFullscreenUi().updateSeekProgress(progress, formatTime(current), formatTime(duration));
                return;
            }
            updateSeekTimeText(current, duration);
        }

        /**
         * Landscape immersive switches back to fullscreen so the preview and bottom area become
         * visible while dragging.
         */
        private void beginLandscapeSeek() {
            seekDragging = true;
            itemView.removeCallbacks(resetGestureTask);
            stopLongPressSpeed();
            cancelAutoHide(false);
            hideAllControls();
            if (getDisplayMode() == DisplayMode.LANDSCAPE_IMMERSIVE) {
                setDisplayMode(DisplayMode.LANDSCAPE_FULLSCREEN);
            }
            controls.getLandscapeFullscreenUi().setBottomControlsVisible(false);
            controls.getLandscapeFullscreenUi().showSeekPreview();
            controls.getTopUi().hideMessage();
        }

        private boolean isControlsLocked() {
            return controlsLockState == 1;
        }

        private void updateProgress(int progress, long currentDurationMs, long totalDurationMs) {
            int safeProgress = clampProgress(progress);
            controls.updateProgressLabel(safeProgress, formatTime(currentDurationMs), formatTime(totalDurationMs));
        }

        /**
         * Thickens the portrait bar to 6 dp for the drag; resetSeekState sets it back to 2 dp.
         */
        private void beginImmersiveSeek() {
            stopLongPressSpeed();
            endLandscapeSeek();
            controls.getPortraitUi().setSeekBarHeight(dpToPx(itemView.getContext(), 6));
            controls.getTopUi().showMessage();
        }

        private boolean isMainThread() {
            return Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Top-message time for a bar value; for example 250 of 80000 ms gives 00:20 / 01:20.
         */
        void updateProgressFromPercent(int percent) {
            long total = playerView.getPlayDurationMs();
            updateSeekTimeText(total > 0L ? clampProgress(percent) * total / PROGRESS_MAX : 0L, total);
        }

        /**
         * The first call restyles the thumb and shows the message; repeat calls only update the
         * time.
         */
        private void beginFeedSeek() {
            stopLongPressSpeed();
            if (feedSeekActive) {
                updateProgressFromPercent(controls.getFeedOverlay().getProgress());
                return;
            }
            feedSeekActive = true;
            controls.getFeedOverlay().setProgressStyle(itemView.getContext().getResources().getDrawable(Drawables.seekThumbDragging),
                    dpToPx(itemView.getContext(), 6));
            updateProgressFromPercent(controls.getFeedOverlay().getProgress());
            controls.getTopUi().showMessage();
        }

        /**
         * Active means a source is loaded and the play state is 1 to 5; bindVideo resets the bar
         * only when this is false.
         */
        private boolean isPlayerActive() {
            int playState = playerView.getPlayState();
            if (!TextUtils.isEmpty(loadedUrl)) {
                if (playState == 1 || playState == 2 || playState == 3 || playState == 4 || playState == 5) {
                    return true;
                }
            }
            return false;
        }

        private void updateSeekTimeText(long currentDurationMs, long totalDurationMs) {
            controls.getTopUi().setMessage(formatTime(currentDurationMs) + " / " + formatTime(totalDurationMs));
        }

        private void prepareSeekMode(VideoProgressSeekBinder.ScreenMode screenMode) {
            if (screenMode == VideoProgressSeekBinder.ScreenMode.LANDSCAPE) {
                beginLandscapeSeek();
            } else if (screenMode == VideoProgressSeekBinder.ScreenMode.PORTRAIT_IMMERSIVE) {
                beginImmersiveSeek();
            } else {
                beginFeedSeek();
            }
        }

        /**
         * Reloads the same URL with hardware decoding off under a new generation and restarts
         * startup tracking; it never touches switchCount.
         */
        private boolean retryWithSoftwareDecoder() {
            IVideo current = this.video;
            if (current != null && current.getId() > 0L) {
                nextPlaybackGeneration();
                playerView.setDataSource(itemView.getContext(), buildDataSource(this.video, false));
                apmState.setStartSucceeded(false);
                beginStartupTracking();
                return true;
            }
            return false;
        }

        /**
         * A preloaded holder that is off screen and was not asked to play, for which an error can
         * simply reset the player.
         */
        private boolean isIdleAndPlayable() {
            return !attached && !playRequested && !manualStart && !TextUtils.isEmpty(loadedUrl);
        }

        /**
         * Runs inline on the main thread and otherwise posts to the item view, so the order of
         * posted steps is kept.
         */
        private void runOnMainThread(Runnable runnable) {
            if (isMainThread()) {
                runnable.run();
                return;
            }
            itemView.post(runnable);
        }

        /**
         * Clears drag state and undoes each mode's seek styling. A landscape preview is ended on a
         * later main-loop pass rather than at once.
         */
        private void resetSeekState() {
            boolean landscapeSeek = isLandscapeProgressActive() && getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN;
            seekDragging = false;
            wasPlayingBeforeSeek = false;
            if (landscapeSeek) {
                itemView.removeCallbacks(resetGestureTask);
                itemView.postDelayed(resetGestureTask, 0L);
            } else {
                endLandscapeSeek();
            }
            if (getDisplayMode() == DisplayMode.PORTRAIT_IMMERSIVE) {
                controls.getPortraitUi().setSeekBarHeight(dpToPx(itemView.getContext(), 2));
            }
            if (!feedSeekActive) {
                controls.getTopUi().hideMessage();
                if (getDisplayMode() != DisplayMode.FEED_NORMAL) {
                    updateDisplayContext();
                }
                return;
            }
            feedSeekActive = false;
            DisplayMode mode = getDisplayMode();
            if (mode == DisplayMode.FEED_NORMAL) {
                controls.getFeedOverlay().setProgressStyleFlag(itemView.getContext().getResources().getDrawable(Drawables.seekThumbNormal),
                        dpToPx(itemView.getContext(), 2), true);
            }
            controls.getTopUi().hideMessage();
            if (getDisplayMode() != DisplayMode.FEED_NORMAL) {
                updateDisplayContext();
            }
        }

        /**
         * Watchdog for manual starts before the first frame. In state 2 or 4 without playback it
         * starts the player again; in state 1 or 3 it checks again after 800 ms; in any other
         * state it stops checking.
         */
        private void checkPlaying() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPlaying();
                    }
                });
                return;
            }
            if (attached && video != null && !firstFrameRendered && manualStart) {
                int playState = playerView.getPlayState();
                if (!playerView.isPlaying() && (playState == 2 || playState == 4)) {
                    startPlayer();
                    hidePlayButton();
                    schedulePlayCheck();
                    return;
                }
                if (playState == 1 || playState == 3) {
                    schedulePlayCheck();
                }
            }
        }

        /**
         * Closes every open APM measurement with the same code and result and discards a stored
         * retry code; callers reset apmState afterwards.
         */
        private void flushApm(int code, boolean success) {
            reportStartup(code, success);
            reportStall(code, success);
            reportPlaySession(code, success);
            apmState.cancelSeek();
            apmState.consumeRetryErrorCode();
        }

        /**
         * Slider percent is level * 100 / max in integer math, so 7 of 15 gives 46; the player
         * gets the snapshot's volume as a fraction.
         */
        private void applyVolumeState(VideoDisplayController.DisplaySnapshot snapshot) {
            if (snapshot == null) {
                return;
            }
            controls.getLandscapeFullscreenUi().setSliderProgress(snapshot.isMuted(), snapshot.getVolumeLevel() * 100 / snapshot.getMaxVolume());
            applyPlayerVolume(snapshot.getVolume());
        }

        /**
         * Reports a pending startup with its cost; a success also marks the active session as
         * started.
         */
        private void reportStartup(int code, boolean success) {
            if (apmState.isStartupPending()) {
                long costMs = apmState.getStartupCostMs();
                VideoApmTracker.reportEvent(apmState.getStartupSource(), video, playerView, code, success, costMs);
            }
            if (success && apmState.isPlaySessionActive()) {
                apmState.setStartSucceeded(true);
            }
        }

        private void logVideoSize(String source, int rawWidth, int rawHeight, int originWidth, int originHeight, int rotation, boolean updated) {
            if (!Log.isLoggable(TAG, Log.DEBUG)) {
                return;
            }
            IVideo current = this.video;
            DebugLog.logDebugPair(TAG,
                    "size source=" + source + ", videoId=" + (current == null ? -1L : current.getId()) + ", raw=" + rawWidth + "x" + rawHeight
                            + ", rotation=" + rotation + ", origin=" + originWidth + "x" + originHeight + ", updated=" + updated + ", landscape="
                            + VideoShapeUtils.isLandscape(this.video));
        }

        private void schedulePlayCheck() {
            cancelPlayCheck();
            itemView.postDelayed(playCheckTask, 800L);
        }

        public void setAttached(boolean attached) {
            updateAttached(attached, true);
        }

        public void setDisplayMode(DisplayMode mode) {
            setDisplayModeInternal(mode, false);
        }

        public void updateAttached(boolean attached, boolean immediate) {
            if (!attached) {
                pendingPlaybackEvent = false;
            }
            this.attached = attached;
            if (!attached) {
                hidePlayButton();
            } else {
                requestLayoutRefresh();
                maybeShowPinchGuide();
            }
        }

        /**
         * Calls the shared store's increaseVolume with this holder's context;
         * resetPlayerUiInternal and notifyFeedFullscreenBack also reach it.
         */
        void finishVolumeAdjust() {
            adapter.getSpeedStore().increaseVolume(itemView.getContext());
        }

        /**
         * Posted to the container so the frame is drawn after pending layout.
         */
        public void forceRenderFrame() {
            View view = container;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        playerView.forceRenderOneFrameWhenPause();
                    }
                });
            }
        }

        VideoPlayerActionHandler getActionHandler() {
            return actionHandler;
        }

        /**
         * Applies base scale times factor, never below 0, and cancels any running restore
         * animation so it cannot override the gesture.
         */
        void applyPinchScale(float factor) {
            if (container == null) {
                return;
            }
            float scale = Math.max(0.0F, baseScale * factor);
            resetContainerPivot();
            container.animate().cancel();
            container.setScaleX(scale);
            container.setScaleY(scale);
            scaleApplied = true;
            logPinchScale("apply", factor, scale);
        }

        OnVideoActionListener getActionListener() {
            VideoAdapter owner = adapter;
            return owner == null ? null : owner.actionListener;
        }

        void refreshLayout() {
            refreshPlayerLayout();
        }

        IVideo getVideo() {
            return video;
        }

        /**
         * Order matters: the bind token is bumped and the cover cleared first so async results are
         * dropped. Brightness is restored in portrait modes, the result and APM are flushed as
         * failures with -1, and the follow listener removed. Then the player is released and the
         * shared listeners are removed.
         */
        public void onRecycled() {
            bindToken += 1L;
            View view = container;
            if (view != null) {
                view.removeCallbacks(layoutRefreshTask);
            }
            clearCover();
            if (getDisplayMode() == DisplayMode.FEED_NORMAL
                    || getDisplayMode() == DisplayMode.PORTRAIT_IMMERSIVE) {
                restoreBrightness();
            }
            cancelAutoHide(true);
            notifyPlaybackAction(false, -1);
            flushApm(-1, false);
            apmState.reset();
            attached = false;
            followStatus.getValue().removeListener(followListener);
            stopPlaybackInternal(true, false);
            unregisterSpeedListener();
            unregisterDisplayModeListener();
        }

        /**
         * Only in landscape fullscreen: it hands brightness control to the Activity and resets the
         * slider panel.
         */
        void showBrightness() {
            if (getDisplayMode() != DisplayMode.LANDSCAPE_FULLSCREEN) {
                return;
            }
            hideAllControls();
            syncBrightness();
            controls.getLandscapeFullscreenUi().resetSliderPanel();
            updateLandscapeControls();
        }

        public DisplayMode getDisplayMode() {
            return displayModeStore.getMode();
        }

        /**
         * Reports the interrupted watch and pauses, but keeps the player and source, so
         * reattaching can resume without a new prepare.
         */
        public void onDetached() {
            View view = container;
            if (view != null) {
                view.removeCallbacks(layoutRefreshTask);
            }
            if (DebugLog.getReportLogEnabled()) {
                Log.e("VideoDebug", "onDetachFromWindow " + video.getTitle());
            }
            notifyPlaybackAction(false, -1);
            reportInterrupted();
            attached = false;
            pause();
        }

        public void pause() {
            pausePlayback(false);
        }

        /**
         * In play state 4 only long press ends, and the flags and keep-screen-on stay as they
         * were. Otherwise it stops the loops and requests, pauses the player, marks the pause as
         * user-made or not, and releases keep-screen-on.
         */
        public void pausePlayback(boolean userPaused) {
            pendingPlaybackEvent = false;
            if (playerView.getPlayState() == 4) {
                stopLongPressSpeed();
                return;
            }
            stopProgressUpdates();
            cancelPlayCheck();
            stopLongPressSpeed();
            playRequested = false;
            startPending = false;
            manualStart = false;
            pendingRetryCount = 0;
            pausedByUser = userPaused;
            playbackFailed = false;
            pausedBySystem = false;
            if (playerView.isPlaying()) {
                playerView.pausePlay();
            }
            resetSeekState();
            hideLoading();
            updatePlayButton();
            setKeepScreenOn(false);
            watchTimer.pause();
        }

        void setPlaybackSpeed(float speed) {
            notifySpeedAction();
            adapter.getSpeedStore().setPlaybackSpeed(speed);
        }

        VideoViewHolderFullscreenEntry getFullscreenEntry() {
            return fullscreenEntry;
        }

        /**
         * pausedBySystem is set only when the user had not paused already, so a user pause keeps
         * priority in resume and in resumeFromSystemPause.
         */
        public void pauseBySystem() {
            pendingPlaybackEvent = false;
            stopProgressUpdates();
            cancelPlayCheck();
            stopLongPressSpeed();
            playRequested = false;
            startPending = false;
            manualStart = false;
            pendingRetryCount = 0;
            boolean userPaused = pausedByUser;
            playbackFailed = false;
            pausedBySystem = !userPaused;
            if (playerView.isPlaying()) {
                playerView.pausePlay();
            }
            resetSeekState();
            hideLoading();
            updatePlayButton();
            setKeepScreenOn(false);
            watchTimer.pause();
        }

        /**
         * Landscape immersive returns to fullscreen controls, landscape fullscreen re-enters it
         * with a new countdown, and in other modes an open side panel only re-dispatches the
         * display context.
         */
        void handleModeTap() {
            DisplayMode mode = getDisplayMode();
            if (mode == DisplayMode.LANDSCAPE_IMMERSIVE) {
                exitLandscapeImmersive();
                return;
            }
            if (mode == DisplayMode.LANDSCAPE_FULLSCREEN) {
                enterLandscapeFullscreen();
                return;
            }
            if (isSidePanelShowing()) {
                updateDisplayContext();
            }
        }

        /**
         * Prepares the player without starting it, only on an unattached holder. It returns early
         * if a preload is already queued or the same URL is already in state 1 or 2, and without a
         * surface it defers through preloadRequested. Since playRequested is false, onPrepared
         * shows one paused frame.
         */
        public void preloadPlayback() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        preloadPlayback();
                    }
                });
                return;
            }
            if (!attached) {
                IVideo current = this.video;
                if (current != null && !TextUtils.isEmpty(current.getPlayUrl())) {
                    if (DebugLog.getReportLogEnabled()) {
                        Log.e("VideoDebug", "preloadPlayback " + this.video.getTitle());
                    }
                    if (preloadRequested) {
                        return;
                    }
                    int playState = playerView.getPlayState();
                    if (TextUtils.equals(loadedUrl, this.video.getPlayUrl()) && (playState == 1 || playState == 2)) {
                        return;
                    }
                    if (!surfaceAvailable) {
                        preloadRequested = true;
                        return;
                    }
                    if (!TextUtils.equals(loadedUrl, this.video.getPlayUrl())) {
                        resetForPreload(false);
                        loadedUrl = this.video.getPlayUrl();
                        playerView.setDataSource(itemView.getContext(), buildDataSource(this.video, true));
                    }
                    startPending = false;
                    preloadRequested = false;
                    playRequested = false;
                    manualStart = false;
                    playbackFailed = false;
                    pausedByUser = false;
                    pausedBySystem = false;
                    hidePlayButton();
                    hideLoading();
                    playerView.prepareAsync();
                }
            }
        }

        VideoControls getControls() {
            return controls;
        }

        /**
         * Cancels any restore animation and records the current scale as the base of the new
         * gesture.
         */
        void beginPinchScale() {
            View view = container;
            if (view == null) {
                return;
            }
            view.animate().cancel();
            resetContainerPivot();
            baseScale = Math.max(0.0F, container.getScaleX());
            scaleApplied = false;
        }

        public SVPlayerView getPlayerView() {
            return playerView;
        }

        /**
         * Only in landscape fullscreen: it toggles mute and hides the slider panel.
         */
        void showVolume() {
            if (getDisplayMode() != DisplayMode.LANDSCAPE_FULLSCREEN) {
                return;
            }
            hideAllControls();
            syncVolume();
            controls.getLandscapeFullscreenUi().hideSliderPanel();
            updateLandscapeControls();
        }

        HostWindowInset getWindowInset() {
            return windowInset;
        }

        void restartAutoHide() {
            cancelAutoHide(true);
            if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN) {
                scheduleAutoHide();
            }
        }

        /**
         * Marks the start as manual, which arms the checkPlaying watchdog through startPlayback
         * and blocks preloading.
         */
        public void startManually() {
            IVideo current = this.video;
            if (current != null && !TextUtils.isEmpty(current.getPlayUrl())) {
                preloadRequested = false;
                pausedByUser = false;
                playbackFailed = false;
                pausedBySystem = false;
                manualStart = true;
                pendingRetryCount = 0;
                startPlayback();
            }
        }

        void enterLandscapeFullscreen() {
            setDisplayModeInternal(DisplayMode.LANDSCAPE_FULLSCREEN, true);
            scheduleAutoHide();
        }

        /**
         * Only in landscape fullscreen: it stops the countdown, and auto-hide stays off until
         * cancelAutoHide(true) unlocks.
         */
        void lockControls() {
            if (getDisplayMode() != DisplayMode.LANDSCAPE_FULLSCREEN) {
                return;
            }
            cancelAutoHide(true);
            controlsLockState = 1;
        }

        /**
         * Builds the event with current position and duration and hands it to the controls and the
         * action handler; it is ignored when detached or unbound.
         */
        void handleDoubleTap(float x, float y, float rawX, float rawY, long eventTime) {
            if (attached && video != null) {
                DoubleTapEvent event = createTapEvent(x, y, rawX, rawY, eventTime);
                controls.setListener(event);
                actionHandler.onActionWithParam(event);
            }
        }

        void onLongPress() {
            if (!attached) {
                return;
            }
            startLongPressSpeed();
        }

        /**
         * The view gets full-width fit in landscape modes and the provider's mode otherwise. The
         * container dimensions get the fit from getFitModeFor, and the fullscreen entry is
         * refreshed; errors are logged rather than thrown.
         */
        public void refreshPlayerLayout() {
            if (!isMainThread()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPlayerLayout();
                    }
                });
                return;
            }
            if (container != null && playerView != null) {
                DisplayMode mode = getDisplayMode();
                playerView.setFitMode(mode != DisplayMode.LANDSCAPE_FULLSCREEN
                        && mode != DisplayMode.LANDSCAPE_IMMERSIVE ? fitModeProvider.getFitMode() : FIT_MODE_FULL_WIDTH);
                int containerW = container.getWidth();
                int containerH = container.getHeight();
                try {
                    int fit = getFitModeFor(video, containerW, containerH);
                    Log.e("VideoDebug", "applyPlayerFitAndContainer " + fit + " " + containerW + " " + containerH);
                    setContainerDimen(fit, containerW, containerH);
                    container.requestLayout();
                    fullscreenEntry.refresh();
                    if (DebugLog.getLogcatEnabled()) {
                        DebugLog.logDebugPair(TAG,
                                "container mode=" + mode
                                        + ", fit=" + fit
                                        + ", position=" + getAdapterPosition()
                                        + ", size=" + containerW + "x" + containerH);
                    }
                } catch (Throwable t) {
                    logError("refreshPlayerContainerForDisplayMode", t);
                }
            }
        }

        void beginVolumeAdjust() {
            adapter.getSpeedStore().decreaseVolume(itemView.getContext());
        }

        /**
         * Feed pinches are handled first; in landscape fullscreen a pinch of at least 1.08 enters
         * immersive.
         */
        boolean handlePinchScale(float scale) {
            if (handleFeedPinch(scale)) {
                return true;
            }
            if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN && scale >= 1.08F) {
                enterImmersive();
                return true;
            }
            return false;
        }

        /**
         * Re-sends the video and its follow status to the controls after refreshing interaction
         * availability.
         */
        void updateFollowStatusForVideo(IVideo video) {
            if (video == null) {
                return;
            }
            updateInteractionEnabled();
            controls.onVideoChanged(itemView.getContext(), video, adapter.getFollowStatus(video), adapter.autoPlayEnabled);
        }

        /**
         * Registers the shared listeners, closes APM for a different previous object, and tears
         * the player down only when the id changes. It then resets seek and UI state, loads the
         * cover, and sends the video to the controls with its follow status and the current
         * snapshot. The follow listener is re-registered, and preloading is tried last, once all
         * state is in place.
         */
        public void bindVideo(IVideo video, int position) {
            registerSpeedListener();
            registerDisplayModeListener();
            bindToken += 1L;
            Context context = itemView.getContext();
            IVideo previous = this.video;
            // A first bind (previous null) is not a change, so nothing is flushed.
            boolean videoChanged = previous != null && previous != video;
            if (videoChanged) {
                flushApm(-1, false);
            }
            if (lastVideoId != video.getId()) {
                stopPlaybackInternal(true, false);
                lastVideoId = video.getId();
                pausedBySystem = false;
            }
            this.video = video;
            this.position = position;
            playerState.setVideo(video);
            reloadRequested = false;
            switchCount = 0;
            unsubscribeQuietly(pendingSubscription);
            pendingSubscription = null;
            initialProgress = 0;
            resetSeekState();
            resetPlayerUi(false);
            loadCover(video, position);
            // Position 0 is not announced here.
            if (position != 0 && adapter.actionListener != null) {
                adapter.actionListener.onVideoDisplayed(video);
            }
            // An idle player shows the initial progress; a player that is still active keeps its
            // bar.
            if (!isPlayerActive()) {
                updateProgress(clampProgress(initialProgress), 0L, 0L);
                hidePlayButton();
                hideLoading();
            }
            Integer status = adapter.getFollowStatus(video);
            playerState.setVideo(video);
            updateInteractionEnabled();
            controls.onVideoChanged(context, video, status, adapter.autoPlayEnabled);
            applyDisplaySnapshot(adapter.getSpeedStore().getSnapshot());
            applyLoudness();
            bindExtraState();
            if (videoChanged) {
                apmState.reset();
            }
            refreshPlayerLayout();
            // Removing before adding keeps a single registration across repeated binds.
            followStatus.getValue().removeListener(followListener);
            followStatus.getValue().addListener(followListener);
            watchTimer.reset();
            tryPreload();
        }

        /**
         * A normal tap in landscape fullscreen enters immersive, and in other modes goes to the
         * action handler. A forced tap, landscape immersive or an open side panel goes to
         * handleModeTap.
         */
        void handleTap(boolean forceModeTap) {
            if (!attached) {
                return;
            }
            if (!forceModeTap && getDisplayMode() != DisplayMode.LANDSCAPE_IMMERSIVE && !isSidePanelShowing()) {
                if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN) {
                    enterImmersive();
                    return;
                }
                actionHandler.handleSingleTap();
                return;
            }
            handleModeTap();
        }

        public void stop() {
            stopPlayback(true);
        }

        public void stopPreload() {
            resetForPreload(true);
        }

        /**
         * In the feed, any pinch other than exactly 1.0 enters immersive. In portrait immersive
         * only a pinch-in (below 1.0) exits, and a pinch-out is consumed without action; 1.0 is
         * not consumed.
         */
        boolean handleFeedPinch(float scale) {
            DisplayMode mode = getDisplayMode();
            if (mode != DisplayMode.FEED_NORMAL && mode != DisplayMode.PORTRAIT_IMMERSIVE) {
                return false;
            }
            if (scale < 1.0F) {
                if (mode == DisplayMode.FEED_NORMAL) {
                    enterImmersiveFromFeed();
                } else {
                    exitImmersive();
                }
                return true;
            }
            if (scale > 1.0F) {
                if (mode == DisplayMode.FEED_NORMAL) {
                    enterImmersiveFromFeed();
                }
                return true;
            }
            return false;
        }

        /**
         * The first event of a drag without onSeekStart still begins the seek, so the pause and
         * styling always happen once.
         */
        void onSeekProgress(VideoProgressSeekBinder.ScreenMode screenMode, int progress) {
            if (!canSeek()) {
                return;
            }
            int safeProgress = clampProgress(progress);
            if (!seekDragging) {
                beginProgressSeek(screenMode, safeProgress);
                return;
            }
            updateSeekProgress(screenMode, safeProgress);
        }

        /**
         * Stops parents from taking the touch stream for the whole drag; onSeekEnd releases it.
         */
        void onSeekStart(VideoProgressSeekBinder.ScreenMode screenMode, int progress) {
            if (!canSeek()) {
                return;
            }
            requestDisallowIntercept(true);
            beginProgressSeek(screenMode, clampProgress(progress));
        }

        /**
         * Reports only a non-zero watch time with a fixed status label, then resets the timer
         * either way.
         */
        public void reportInterrupted() {
            watchTimer.pause();
            if (watchTimer.getDurationMs() > 0L) {
                reportWatchEvent("被终止", "");
            }
            watchTimer.reset();
        }

        /**
         * Outside the feed, a bound video can always seek. In the feed it needs a URL, an attached
         * holder and a playing player or a play state of 1, 2, 4 or 5.
         */
        boolean canSeek() {
            IVideo current = this.video;
            if (current == null) {
                return false;
            }
            DisplayMode mode = getDisplayMode();
            if (mode != DisplayMode.FEED_NORMAL) {
                return true;
            }
            if (TextUtils.isEmpty(this.video.getPlayUrl())) {
                return false;
            }
            if (!attached && getDisplayMode() == DisplayMode.FEED_NORMAL) {
                return false;
            }
            int playState = playerView.getPlayState();
            return playerView.isPlaying() || playState == 1 || playState == 2 || playState == 4 || playState == 5
                    || getDisplayMode() != DisplayMode.FEED_NORMAL && playerView.getPlayDurationMs() > 0L;
        }

        /**
         * A drag ends through finishSeek; without a drag only the seek styling is reset.
         */
        void onSeekEnd(int progress) {
            if (seekDragging) {
                finishSeek(clampProgress(progress));
            } else {
                resetSeekState();
            }
            requestDisallowIntercept(false);
        }

        void exitImmersive() {
            actionHandler.exitImmersive();
        }

        void exitFullscreen() {
            actionHandler.exitFullscreen();
        }

        /**
         * A volume slider drag ended (committed or cancelled): the volume adjustment ends.
         */
        void notifyFeedFullscreenBack() {
            finishVolumeAdjust();
        }

        /**
         * Also clears pressStartTime so the next countdown starts fresh; resetLock additionally
         * unlocks the controls.
         */
        void cancelAutoHide(boolean resetLock) {
            itemView.removeCallbacks(delayedExitTask);
            pressStartTime = 0L;
            if (resetLock) {
                controlsLockState = 0;
            }
        }

        void enterFullscreen() {
            if (!canEnterFullscreen()) {
                return;
            }
            actionHandler.enterFullscreen();
        }

        /**
         * Hides everything first, then shows the controls only if they were hidden, so a tap flips
         * visibility.
         */
        void toggleLandscapeControls() {
            boolean showing = controls.getLandscapeFullscreenUi().isControlsShowing();
            hideAllControls();
            if (!showing) {
                controls.getLandscapeFullscreenUi().showControls();
            }
            updateLandscapeControls();
        }

        void cancelAutoHideAndHideControls() {
            cancelAutoHide(true);
            if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN) {
                hideAllControls();
            }
        }

        public boolean isFirstFrameRendered() {
            return firstFrameRendered;
        }

        void enterImmersive() {
            actionHandler.enterImmersive();
        }

        /**
         * Pausing this way counts as a user pause; playing clears all pause flags and any
         * manual-start state.
         */
        public void togglePlayPause() {
            IVideo current = this.video;
            if (current != null && !TextUtils.isEmpty(current.getPlayUrl())) {
                if (playerView.isPlaying()) {
                    manualStart = false;
                    pausePlayback(true);
                    return;
                }
                pausedByUser = false;
                playbackFailed = false;
                pausedBySystem = false;
                manualStart = false;
                startPlayback();
            }
        }

        /**
         * Restores the stored speed, the hint and the overlay, then re-evaluates auto-hide, which
         * long press had blocked.
         */
        void stopLongPressSpeed() {
            if (!longPressSpeedActive) {
                return;
            }
            longPressSpeedActive = false;
            applyPlayerPlaybackSpeed(adapter.getSpeedStore().getSnapshot().getSpeed());
            hideSpeedHint();
            restoreOverlayAfterLongPress();
            updateAutoHide();
        }

        void handleSingleTap() {
            actionHandler.handleSingleTap();
        }

        void handleBack() {
            actionHandler.handleBack();
        }

        /**
         * Prefers the gesture layout; otherwise it sets the flag on every ancestor.
         */
        void requestDisallowIntercept(boolean disallow) {
            VideoGestureDispatchLayout layout = gestureLayout;
            if (layout != null) {
                layout.requestDisallowIntercept(disallow);
                return;
            }
            for (ViewParent parent = itemView.getParent(); parent != null; parent = parent.getParent()) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }

        void hideLandscapeControls() {
            controls.getLandscapeFullscreenUi().hideControls();
            updateLandscapeControls();
        }

        /**
         * Restarts the 3000 ms countdown only when no hold condition applies.
         */
        void scheduleAutoHide() {
            cancelAutoHide(false);
            if (getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN && !isPanelShowing() && !isLandscapeProgressActive()
                    && !seekDragging && !longPressSpeedActive && !isControlsLocked()) {
                markTouchTime();
                itemView.postDelayed(delayedExitTask, LANDSCAPE_AUTO_EXIT_DELAY);
            }
        }

        void setBrightness(int level) {
            adapter.getSpeedStore().setBrightnessPercent(findActivity(itemView.getContext()), level);
        }

        void hideAllControls() {
            controls.hideAll();
            updateLandscapeControls();
        }

        boolean isAttached() {
            return attached;
        }

        void refreshFullscreenLayout() {
            if (firstFrameRendered) {
                fullscreenEntry.refresh();
            }
        }

        /**
         * Layout params are reset only when the margin changes, avoiding a needless relayout; the
         * controls always get the value.
         */
        void setBottomMargin(int bottomMargin) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                if (params.bottomMargin != bottomMargin) {
                    params.bottomMargin = bottomMargin;
                    container.setLayoutParams(layoutParams);
                }
            }
            controls.setBottomMarginAll(bottomMargin);
        }

        void applySelectedSpeed() {
            setPlaybackSpeed(adapter.getSpeedStore().getSnapshot().getSpeed());
        }

        public void resetPlayerUi(boolean resetSpeed) {
            resetPlayerUiInternal(resetSpeed, true);
        }

        void updateLandscapeControls() {
            boolean landscape = getDisplayMode() == DisplayMode.LANDSCAPE_FULLSCREEN;
            controls.setLandscapeMode(landscape);
            updateAutoHide();
        }

        public boolean isPaused() {
            return pausedByUser || pausedBySystem;
        }

        /**
         * A speed within 0.001 of 1 shows the normal-speed text; other speeds are formatted by the
         * display controller.
         */
        void updateSpeedLabel() {
            float speed = adapter.getSpeedStore().getSnapshot().getSpeed();
            controls.setLandscapeDim(speed);
            if (Math.abs(speed - 1.0F) < 0.001F) {
                controls.setSpeedText(itemView.getResources().getString(Strings.normalSpeed));
            } else {
                controls.setSpeedText(VideoDisplayController.formatSpeed(speed));
            }
        }

        /**
         * Portrait controls count as playing when the player plays or reports play state 3; player
         * errors leave them hidden.
         */
        void updatePlaybackControls() {
            SVPlayerView view = playerView;
            if (view == null) {
                return;
            }
            boolean playing = false;
            try {
                if (view.isPlaying() || playerView.getPlayState() == 3) {
                    playing = true;
                }
            } catch (Throwable t) {
                logError("updatePlaybackControlsFromPlayer", t);
            }
            controls.setPortraitVisible(playing);
        }

        /**
         * Without a listener, interaction is off but fullscreen is allowed (see
         * canEnterFullscreen).
         */
        boolean isInteractionEnabled() {
            OnVideoActionListener listener = getActionListener();
            return listener != null && listener.isInteractionEnabled();
        }

        boolean canEnterFullscreen() {
            OnVideoActionListener listener = getActionListener();
            return listener == null || listener.canEnterFullscreen();
        }

        /**
         * Seeks to 0 and starts again at the stored speed; a failing seek is logged and playback
         * still starts.
         */
        public void replay() {
            if (video == null) {
                return;
            }
            try {
                playerView.seekTo(0);
            } catch (Throwable t) {
                logError("completionSeekToStart", t);
            }
            applyPlaybackSpeedState(adapter.getSpeedStore().getSnapshot());
            startPlayer();
            startProgressUpdates();
        }

        boolean isSidePanelShowing() {
            return controls.getLandscapeFullscreenUi().isAnyPanelShowing();
        }

        /**
         * Skips when no pinch happened and the scale is already 1; otherwise it animates back to 1
         * over 120 ms from the center.
         */
        void restoreScale() {
            View view = container;
            if (view == null) {
                return;
            }
            if (!scaleApplied && view.getScaleX() == 1.0F && container.getScaleY() == 1.0F) {
                return;
            }
            resetContainerPivot();
            scaleApplied = false;
            baseScale = 1.0F;
            container.animate().cancel();
            logPinchScale("restore", container.getScaleX(), 1.0F);
            container.animate().scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
        }

        void restoreBrightness() {
            adapter.getSpeedStore().restoreBrightness(findActivity(itemView.getContext()));
        }

        /**
         * If playing, it only marks the start event pending. A user pause, system pause or failure
         * keeps the player paused. In state 1 it waits with the spinner, in states 0 and -1 it
         * starts fresh through startManually, and in states 2 and 4 it restarts the player at
         * once.
         */
        public void resume() {
            IVideo current = this.video;
            if (current != null && !TextUtils.isEmpty(current.getPlayUrl())) {
                setKeepScreenOn(true);
                int playState = playerView.getPlayState();
                if (playerView.isPlaying()) {
                    pendingPlaybackEvent = true;
                    checkPlayStartedEvent();
                    hidePlayButton();
                    hideLoading();
                    startProgressUpdates();
                    return;
                }
                if (pausedByUser) {
                    stopProgressUpdates();
                    hideLoading();
                    updatePlayButton();
                    return;
                }
                if (pausedBySystem) {
                    stopProgressUpdates();
                    hideLoading();
                    updatePlayButton();
                    return;
                }
                if (playbackFailed) {
                    stopProgressUpdates();
                    hideLoading();
                    updatePlayButton();
                    return;
                }
                if (playState != 2 && playState != 4) {
                    if (playState == 1) {
                        playRequested = true;
                        hidePlayButton();
                        scheduleShowLoading();
                    }
                    if (playState == 0 || playState == -1) {
                        startManually();
                    }
                    return;
                }
                pausedByUser = false;
                playbackFailed = false;
                pausedBySystem = false;
                manualStart = false;
                playRequested = false;
                startPending = false;
                hidePlayButton();
                hideLoading();
                startPlayer();
                startProgressUpdates();
            }
        }

        /**
         * Clears only a system pause; a user pause still keeps resume from playing.
         */
        public void resumeFromSystemPause() {
            if (!pausedByUser && pausedBySystem) {
                pausedBySystem = false;
            }
            resume();
        }

        boolean isPlaying() {
            SVPlayerView view = playerView;
            return view != null && view.isPlaying();
        }

        public void refreshFollowStatus(List<Long> videoIds) {
            IVideo current = this.video;
            if (current != null && videoIds != null && videoIds.contains(current.getId())) {
                updateFollowStatusForVideo(this.video);
            }
        }

        void exitLandscapeImmersive() {
            if (getDisplayMode() == DisplayMode.LANDSCAPE_IMMERSIVE) {
                exitImmersive();
            }
        }

        void setVolume(int level) {
            adapter.getSpeedStore().setVolumePercent(itemView.getContext(), level);
        }

        /**
         * The lock and countdown are always cleared, but controls are hidden only in landscape
         * fullscreen.
         */
        void hideLandscapeControlsNow() {
            cancelAutoHide(true);
            if (getDisplayMode() != DisplayMode.LANDSCAPE_FULLSCREEN) {
                return;
            }
            hideAllControls();
        }

        public boolean isPausedByUser() {
            return pausedByUser;
        }

        /**
         * Replaces any queued refresh so only one runs after the next layout pass.
         */
        public void requestLayoutRefresh() {
            View view = container;
            if (view == null) {
                return;
            }
            view.removeCallbacks(layoutRefreshTask);
            container.post(layoutRefreshTask);
            container.requestLayout();
        }
    }

    /**
     * Host hooks for playback results, mode changes, tracking and URL refetches; every hook except
     * onPlayStarted must be implemented.
     */
    public interface OnVideoActionListener {
        void onVideoBound(IVideo video, VideoViewHolder holder);

        void onPlayerReset();

        boolean canEnterFullscreen();

        void onVideoSelected(IVideo video, boolean selected);

        void onPlaybackChanged(IVideo video, boolean success, int errorCode);

        void onEnterImmersive(IVideo video);

        void onHolderAttached(IVideo video, VideoViewHolder holder);

        boolean isInteractionEnabled();

        void onEnterLandscape(IVideo video);

        void onVideoDetached(IVideo video, VideoViewHolder holder);

        void onFollowStateChanged(IVideo video, boolean followed);

        default void onPlayStarted(IVideo video) {
        }

        void onVideoStarted(IVideo video);

        void reportWatchDuration(IVideo video, long watchDurationMs, String event, long mediaDuration, String extra);

        Drawable loadPlaceholder(IVideo video, int position, int targetWidth, int targetHeight, IFitModeProvider fitModeProvider);

        void onVideoRecycled(IVideo video, VideoViewHolder holder);

        void onSeekFinished(IVideo video);

        void onVideoDisplayed(IVideo video);

        void onSpeedAction(IVideo video);

        void onDoubleTap(IVideo video, DoubleTapEvent event, Action1<Boolean> callback);

        boolean shouldAutoContinue(IVideo video);

        void onVideoUnbound(IVideo video, VideoViewHolder holder);

        void fetchPlayUrl(IVideo video, Action1<String> successCallback, Action0 errorCallback);

        void checkPermission(IVideo video, Action1<Boolean> callback);

        boolean isAutoContinueEnabled();
    }

    /**
     * Fit-mode values compared against fitModeProvider.getFitMode() in computeScaleType and
     * getFitModeFor; FULL_WIDTH is also passed to the player in landscape.
     */
    private static final int FIT_MODE_FULL_WIDTH = 1;
    private static final int FIT_MODE_STRETCH = 2;
    private static final int FIT_MODE_SMART = 3;
    private static final int FIT_MODE_VIDEO_RATIO_FILL = 4;

    private final HostWindowInset windowInset;
    /**
     * Holders on screen, which receive follow-store and supplement-provider changes.
     */
    private final List<VideoViewHolder> attachedHolders = new ArrayList<>();
    /**
     * Holders bound since their last recycle, which focus changes may release.
     */
    private final List<VideoViewHolder> boundHolders = new ArrayList<>();
    private OnVideoActionListener actionListener;
    /**
     * Focused adapter position, or -1 for none; with no focus every bound holder is released.
     */
    private int focusedPosition = -1;
    /**
     * Whether neighbours of the focused position keep their players and may preload.
     */
    private boolean adjacentEnabled;
    private final List<IVideo> videos = new ArrayList<>();
    private final VideoDisplayModeStore displayModeStore = new VideoDisplayModeStore();
    private final VideoDisplayController speedStore = new VideoDisplayController();
    private VideoSupplementUiProvider supplementUiProvider = VideoSupplementUiProvider.EMPTY;
    private VideoFollowStatusStore followStatusStore;
    private final IFitModeProvider fitModeProvider;
    private boolean autoPlayEnabled;

    public VideoAdapter(HostWindowInset windowInset,
                        VideoFollowStatusStore followStatusStore,
                        IFitModeProvider fitModeProvider) {
        this.windowInset = windowInset;
        this.followStatusStore = followStatusStore == null ? VideoFollowStatusStore.EMPTY : followStatusStore;
        this.fitModeProvider = fitModeProvider;
    }

    /**
     * STRETCH fills, FULL_WIDTH fits, and SMART fits only a video wider than the container. For a
     * 1080x1920 container (ratio 0.5625) in VIDEO_RATIO_FILL, a 1280x720 video leaves bars of 1920
     * - 607 = 1313, at least 480, so it fits; a 1080x1800 video leaves 120 and is cropped. Unknown
     * modes crop.
     */
    private static ImageView.ScaleType computeScaleType(int fitMode,
                                                        int containerWidth,
                                                        int containerHeight,
                                                        int videoWidth,
                                                        int videoHeight) {
        float containerRatio = containerWidth / (float) containerHeight;
        float videoRatio = videoWidth / (float) videoHeight;
        switch (fitMode) {
            case FIT_MODE_STRETCH:
                return ImageView.ScaleType.FIT_XY;
            case FIT_MODE_FULL_WIDTH:
                return ImageView.ScaleType.FIT_CENTER;
            case FIT_MODE_SMART:
                return videoRatio > containerRatio ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
            case FIT_MODE_VIDEO_RATIO_FILL:
                // crop when the letterbox bars would take less than a quarter of the container
                if (videoRatio > containerRatio) {
                    int heightPx = containerHeight - (int) (containerWidth / videoRatio);
                    if (heightPx < containerHeight / 4.0F) {
                        return ImageView.ScaleType.CENTER_CROP;
                    }
                    return ImageView.ScaleType.FIT_CENTER;
                } else {
                    int widthPx = containerWidth - (int) (containerHeight * videoRatio);
                    if (widthPx < containerWidth / 4.0F) {
                        return ImageView.ScaleType.CENTER_CROP;
                    }
                    return ImageView.ScaleType.FIT_CENTER;
                }
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }

    /**
     * Null and already-unsubscribed subscriptions are ignored.
     */
    private static void unsubscribeQuietly(Subscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return;
        }
        subscription.unsubscribe();
    }

    private VideoDisplayModeStore getDisplayModeStore() {
        return displayModeStore;
    }

    private Integer getFollowStatus(IVideo video) {
        return followStatusStore.getFollowStatus(video);
    }

    private VideoDisplayController getSpeedStore() {
        return speedStore;
    }

    /**
     * Replaces the whole list; null clears it.
     */
    public void setVideos(List<IVideo> data) {
        videos.clear();
        if (data != null) {
            videos.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Offsets the insert notification by the header count, so items land after any headers.
     */
    public void appendVideos(List<IVideo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int oldSize = videos.size();
        videos.addAll(data);
        KGRecyclerView recyclerView = this.recyclerView;
        int offset = recyclerView == null ? 0 : recyclerView.getHeaderCount();
        notifyItemRangeInserted(oldSize + offset, data.size());
    }

    /**
     * Shifts the focused position by the number of inserted items so focus stays on the same
     * video.
     */
    public void prependVideos(List<IVideo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        videos.addAll(0, data);
        if (focusedPosition != -1) {
            focusedPosition += data.size();
        }
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * Clears the cover of every bound holder and forgets them all, without stopping their players.
     */
    public void releaseBoundHolders() {
        for (VideoViewHolder holder : boundHolders) {
            holder.clearCover();
        }
        boundHolders.clear();
    }

    /**
     * Stores the new focus, then applies releaseIfUnfocused to a copy of the bound list.
     */
    public void setFocus(int position, boolean enablePreload) {
        focusedPosition = position;
        adjacentEnabled = enablePreload;
        for (VideoViewHolder holder : new ArrayList<>(boundHolders)) {
            releaseIfUnfocused(holder);
        }
    }

    /**
     * Lets the focused item's neighbours preload, and only when neighbour preloading is enabled
     * and a focus exists.
     */
    public void resumeAdjacentHolders() {
        if (!adjacentEnabled || focusedPosition == -1) {
            return;
        }
        for (VideoViewHolder holder : new ArrayList<>(boundHolders)) {
            if (isAdjacentHolder(holder)) {
                holder.tryPreload();
            }
        }
    }

    public DisplayMode getCurrentDisplayMode() {
        return displayModeStore.getMode();
    }

    public void setDisplayMode(DisplayMode mode, boolean forceUpdate) {
        displayModeStore.setMode(mode, forceUpdate);
    }

    /**
     * Does nothing when the speed is already within 0.001 of 1.
     */
    public void resetSpeed() {
        VideoDisplayController.DisplaySnapshot snapshot = speedStore.getSnapshot();
        if (Math.abs(snapshot.getSpeed() - 1.0F) < 0.001F) {
            return;
        }
        speedStore.resetPlaybackSpeed();
    }

    /**
     * Only attached holders are moved to the new store here; holders created later get it through
     * onCreateDataViewHolder.
     */
    public void setFollowStatusStore(VideoFollowStatusStore store) {
        VideoFollowStatusStore newStore = store == null ? VideoFollowStatusStore.EMPTY : store;
        if (followStatusStore == newStore) {
            return;
        }
        followStatusStore = newStore;
        for (VideoViewHolder holder : attachedHolders) {
            holder.rebindFollowStatus(newStore);
        }
    }

    /**
     * Rebinds every item so the controls pick up the new flag.
     */
    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setActionListener(OnVideoActionListener listener) {
        actionListener = listener;
    }

    /**
     * Null falls back to EMPTY, and attached holders redraw with the new provider at once.
     */
    public void setSupplementUiProvider(VideoSupplementUiProvider provider) {
        supplementUiProvider = provider == null ? VideoSupplementUiProvider.EMPTY : provider;
        for (VideoViewHolder holder : attachedHolders) {
            holder.applySupplementUiProvider(supplementUiProvider);
        }
    }

    public void updateVideoStates(List<Long> videoIds) {
        if (videoIds == null || videoIds.isEmpty()) {
            return;
        }
        for (VideoViewHolder holder : attachedHolders) {
            if (holder != null) {
                holder.refreshFollowStatus(videoIds);
            }
        }
    }

    /**
     * Visits list videos, not holders, and skips null entries.
     */
    public void forEachVideo(List<Long> videoIds, VideoItemVisitor visitor) {
        if (videoIds == null || videoIds.isEmpty() || visitor == null) {
            return;
        }
        for (IVideo video : videos) {
            if (video == null) {
                continue;
            }
            if (videoIds.contains(video.getId())) {
                visitor.visit(video);
            }
        }
    }

    /**
     * Skips null videos and ids of 0 or less.
     */
    public List<Long> getVideoIds() {
        if (videos.isEmpty()) {
            return Collections.emptyList();
        }
        List<Long> ids = new ArrayList<>(videos.size());
        for (IVideo video : videos) {
            if (video != null && video.getId() > 0L) {
                ids.add(video.getId());
            }
        }
        return ids;
    }

    public IVideo getVideo(int index) {
        if (index < 0 || index >= videos.size()) {
            return null;
        }
        return videos.get(index);
    }

    @Override
    public int getDataCount() {
        return videos.size();
    }

    /**
     * Refreshes the layout first so the player matches the attached size, then tracks the holder.
     */
    @Override
    public void onViewAttachedToWindow(KGRecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.refreshLayout();
            attachedHolders.add(videoHolder);
        }
    }

    /**
     * Binding may start a preload; releaseIfUnfocused then drops the player again for items away
     * from focus.
     */
    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        if (!boundHolders.contains(videoHolder)) {
            boundHolders.add(videoHolder);
        }
        videoHolder.bindVideo(videos.get(position), position);
        releaseIfUnfocused(videoHolder);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(Layouts.videoItem, parent, false);
        return new VideoViewHolder(itemView, this, windowInset, followStatusStore, fitModeProvider);
    }

    /**
     * The holder pauses and reports its interrupted watch before it stops being tracked as
     * attached.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull KGRecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.onDetached();
            attachedHolders.remove(videoHolder);
        }
    }

    /**
     * Tears the holder down fully before it leaves the bound list.
     */
    @Override
    public void onViewRecycled(KGRecyclerView.ViewHolder holder) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.onRecycled();
            boundHolders.remove(videoHolder);
        }
        super.onViewRecycled(holder);
    }

    /**
     * True only for positions exactly one away from focus, with neighbour mode on and both
     * positions known.
     */
    private boolean isAdjacentHolder(VideoViewHolder holder) {
        return adjacentEnabled
                && focusedPosition != -1
                && holder.getAdapterPosition() != -1
                && Math.abs(holder.getAdapterPosition() - focusedPosition) == 1;
    }

    /**
     * An unknown position (-1) is left alone, no focus releases everything, the focused holder is
     * kept, and neighbours are kept only with neighbour mode on. For example, with focus 5 and
     * neighbours on, positions 4 and 6 are kept and 3 is released.
     */
    private void releaseIfUnfocused(VideoViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }
        if (focusedPosition == -1) {
            holder.releasePlayer();
            return;
        }
        if (position != focusedPosition) {
            if (adjacentEnabled && Math.abs(position - focusedPosition) == 1) {
                return;
            }
            holder.releasePlayer();
        }
    }
}
