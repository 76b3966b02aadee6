/*
 * Plays a clipped range of an edited video in a SyveNorPlayView and keeps the segment editor, the
 * start and end labels, the cover image, the loading view and the controls in step with it. The
 * range runs from startTime to playDuration, which is compared as an end position. setPlayUrl
 * loads both values from a cloned SongInfo2 config, and the segment listener writes them back.
 * Playback follows a fixed chain: the surface becomes available, setDataSource is called,
 * onPrepared seeks to startTime, onSeekComplete calls seekPlayback(true), and seekPlayback starts
 * the view and schedules a restart for the time left in the range. The isActive flag is set by
 * seekTo and cleared on seek completion, so handle drags never issue a second seek while one is
 * still running.
 */
package app.sollerix.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.welvanix.sollerix.SolleRixVideoFragment;
import com.zaltatro.welvanix.sollerix.widget.ProgressBorderView;
import com.zaltatro.welvanix.sollerix.widget.SegmentEditView;
import com.zaltatro.welvanix.lyricvideoeffect.SyveNorPlayView;
import com.zaltatro.shortvideo.entity.CCCoverEntity;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricFilter;
import com.zaltatro.shortvideo.media.player.EditPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account3.SubscriptionUtils;
import app.context2.AppState;
import app.font.ShareContext;
import app.lyric.config.PlayStatistics;
import app.lyric.config.SongInfo2;
import app.lyric.segment.SourceConfig;
import app.mv2.MvPlayerHolder;
import app.sv.util.TimeFormatter;
import app.video.player.VideoPlayerListener;
import res.ResIds;
import app.image5.ShareVideoGenerator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Preview presenter for the sollerix page: drives editPlayView between startTime and playDuration,
 * keeps the segment editor and time labels in step, and swaps between cover, placeholder and
 * video.
 */
public class SollerixPreviewPresenter extends LyricVideoPlayer implements View.OnClickListener {
    /**
     * Set in attachView and used without null checks during the editing gestures; attachView must
     * run before them.
     */
    private SegmentEditView segmentView;
    private ProgressBorderView progressBorder;
    private View progressContainer;
    private TextView startTimeView;
    private TextView endTimeView;
    private View controlsView;
    private ImageView coverView;
    private ImageView placeholderView;
    private View loadingView;
    /**
     * Pending delayed display of the loading view; null when nothing is pending, so seekTo knows
     * whether to arm a new one.
     */
    private Subscription delayedLoadingSubscription;
    private SolleRixVideoFragment fragment3;
    private TextView lyricToggleView;
    /**
     * True once a bitmap has been put into coverView; updateCoverVisibility uses it to choose
     * between the cover and the placeholder.
     */
    private boolean coverLoaded;
    // 淡出动画
    private ValueAnimator fadeAnimator;

    /**
     * Marks that the current scroll gesture has already been reported, so onScrolled sends
     * statistic "2" once per gesture until onFlingFinished clears it.
     */
    private boolean seekAutoPlay = false;

    /**
     * Set only by showPauseHint; while it is set, tapping the play view resumes playback, and
     * stopPlayback clears it.
     */
    private boolean pausedByUser = false;

    /**
     * Counts automatic restarts after player errors; stopPlayback resets it to 0.
     */
    private int loopCount = 0;

    /**
     * Guards applyBackgroundAudio so the superclass work runs once; nothing in this class clears
     * it.
     */
    protected boolean started = false;

    /**
     * One listener is registered in attachView for surface, prepare, seek, error, completion and
     * info callbacks, and it drives the whole playback chain.
     */
    private VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureAvailable(surface, width, height);
            FanxingLog.log("onSurfaceTextureAvailable mPlaySourceInfos is empty = " + ListUtil.isEmpty(sourceList));
            // Marks the surface ready before any source is set; seekPlayback refuses to start
            // while ready is false.
            ready = true;
            // A source list assigned before the surface existed is applied here; if the list is
            // empty, nothing happens until a later setDataSource.
            if (!ListUtil.isEmpty(sourceList)) {
                setDataSource(sourceList);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            FanxingLog.log("onSurfaceTextureDestroyed");
            // Both flags are cleared so seekPlayback stops starting the player until a new surface
            // is prepared, and the cover or placeholder is shown over the empty view.
            ready = false;
            isPrepared = false;
            updateCoverVisibility();
            return super.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onPrepared(EditPlayer player) {
            FanxingLog.log("onPrepared");
            // Setting autoPlay makes the seek to startTime end in seekPlayback(true) once the seek
            // completes, so a freshly prepared source starts at the range start.
            isPrepared = true;
            autoPlay = true;
            seekTo((int) startTime);
            // The lyric is refreshed 400 ms after preparation on an io scheduler; errors are
            // swallowed and the subscription is not kept, so it cannot be cancelled.
            Observable.just("")
                    .delay(400L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            refreshLyric();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }

        @Override
        public boolean onError(EditPlayer player, int what, int extra) {
            // Only error codes 0 and -102 trigger a restart. Because the check is loopCount <= 3,
            // counts 0 through 3 pass, so four restarts happen before errors are only logged.
            if (what == 0 || what == -102) {
                if (loopCount <= 3) {
                    loopCount++;
                    //循环重启
                    startPlayback();
                }
            }
            FanxingLog.log("onError what = " + what + " i1 = " + extra);
            return super.onError(player, what, extra);
        }

        @Override
        public void onSeekComplete(EditPlayer player) {
            super.onSeekComplete(player);
            FanxingLog.log("onSeekComplete mSeekAutoPlay = " + autoPlay);
            // Clearing isActive lets handle and scroll moves issue their next seek.
            isActive = false;
            if (autoPlay) {
                // seekPlayback(true) skips the in-range check, so playback starts from wherever
                // the seek landed.
                seekPlayback(true);
            }
            // A completed seek removes the pending or shown loading view that seekTo armed.
            cancelLoadingDelay();
        }

        @Override
        public void onCompletion(EditPlayer player) {

        }

        @Override
        public boolean onInfo(EditPlayer player, int what, int extra) {
            return false;
        }
    };

    /**
     * Posted with a 200 ms delay after a drag is released while CommonUtil reports throttling; it
     * seeks back to the committed startTime instead of resetting the data source.
     */
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            seekTo(startTime);
        }
    };

    /**
     * The fragment must be a SolleRixVideoFragment, because the cast here fails for any other
     * AbsFrameworkFragment.
     */
    public SollerixPreviewPresenter(AbsFrameworkFragment aFragment, ShareVideoGenerator effectListener) {
        super(aFragment);
        this.fragment3 = (SolleRixVideoFragment) aFragment;
        this.effectListener = effectListener;
    }

    /**
     * Walks down editPlayView to its lyric filter and returns null if any link in that chain is
     * missing, so callers can skip lyric work before the view is set up.
     */
    private EditLyricFilter getEditLyricFilter() {

        if (editPlayView != null && editPlayView.getEditEffectWrapper() != null
                && editPlayView.getEditEffectWrapper().getEditLyricFilterInterface() != null) {
            return editPlayView.getEditEffectWrapper().getEditLyricFilterInterface();
        }

        return null;
    }

    /**
     * Fades the cover out only when it is visible and no fade is already running, so repeated
     * calls while playing do nothing.
     */
    public void hideCoverWithFade() {
        if (!(coverView != null && coverView.getVisibility() == View.VISIBLE)) {
            return;
        }

        if (fadeAnimator != null && fadeAnimator.isStarted()) {
            return;
        }

        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // The animator is built once and reused: 200 ms from alpha 1 to 0, with a 200 ms
                // start delay set before every start.
                if (fadeAnimator == null) {
                    fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200L);
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float alpha = (float) animation.getAnimatedValue();
                            coverView.setAlpha(alpha);
                        }
                    });
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // At the start of the fade the cover is forced visible at full alpha
                            // and the placeholder is hidden, so the fade always begins from the
                            // shown cover.
                            super.onAnimationStart(animation);
                            placeholderView.setVisibility(View.GONE);
                            coverView.setVisibility(View.VISIBLE);
                            coverView.setAlpha(1.0f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // After the fade both images are GONE, leaving the video view
                            // uncovered.
                            coverView.setVisibility(View.GONE);
                            placeholderView.setVisibility(View.GONE);
                        }
                    });
                }
                // Cancel is called before restart so a fade from an earlier call does not overlap
                // the new one.
                fadeAnimator.cancel();
                fadeAnimator.setStartDelay(200L);
                fadeAnimator.start();
            }
        });
    }


    public void hideControls() {
        if (controlsView == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                controlsView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the progress views without null checks, so it needs attachView to have run;
     * showProgress has the same requirement.
     */
    public void hideProgress() {
        progressBorder.setVisibility(View.INVISIBLE);
        progressContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only when PlaybackServiceUtil or MvPlayerHolder reports playback; otherwise it returns
     * and the pause flag stays unchanged.
     */
    public void showPauseHint() {
        if (!PlaybackServiceUtil.isPlayingNow() && !MvPlayerHolder.isPlaying()) {
            return;
        }
        pausePlay();
        // Marks the pause as the user's, so a tap on the play view in onClick resumes playback.
        pausedByUser = true;
        if (controlsView != null) {
            controlsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On selection, calls seekPlayback(false), which starts playback only if the position is
     * already inside the range and otherwise seeks to startTime. The cover is reloaded either way.
     */
    public void onPageSelected(boolean isSelected) {
        if (isSelected) {
            if (!isPlaying()) {
                seekPlayback(false);
            }
            loadCover();
        }
    }

    /**
     * Looks up the config for lyricTitle and copies its fields into the presenter state. If the
     * lookup returns null, the lyricConfig from an earlier call, if any, is used again.
     */
    public void setPlayUrl(String lyricTitle) {
        if (TextUtils.isEmpty(lyricTitle)) {
            return;
        }
        this.lyricTitle = lyricTitle;
        SongInfo2 songInfo = ShareContext.getChannelHandler(lyricTitle);
        if (songInfo != null) {
            // A clone is kept, so the edits the segment listener writes into lyricConfig do not
            // reach the shared SongInfo2.
            lyricConfig = songInfo.clone();
        }
        if (lyricConfig != null) {
            lyricHolder = lyricConfig.lyric;
            backgroundAudioPath = lyricConfig.title;
            // lastPlayed becomes the range start and createTime the range end; the segment
            // listener writes those same two fields back when a drag is committed.
            startTime = lyricConfig.lastPlayed;
            playDuration = lyricConfig.createTime;
            ignoreAudio = lyricConfig.isLocal;
            lyricSegments = lyricConfig.lyricLines;
            lyricRowCount = lyricConfig.status;
        }
    }

    /**
     * Besides pausing the view, this cancels restartSubscription so no scheduled restart fires
     * while paused.
     */
    public void pausePlay() {
        if (editPlayView != null) {
            FanxingLog.log("pausePlay");
            editPlayView.pause();
        }

        stopLoopPlayTime();
    }

    /**
     * Cancels any pending loopRunnable and does nothing else unless isReady() holds.
     */
    public void seekTo(long seekPosition) {
        TaskExecutor.cancelTask(loopRunnable);
        if (isReady()) {
            FanxingLog.log("seekTo seekPosition = " + seekPosition);
            // isActive stays true until onSeekComplete, which blocks further drag seeks in the
            // meantime.
            isActive = true;
            editPlayView.seekTo((int) seekPosition);
            // The loading view appears only if the seek is still unfinished after 10 s; an already
            // pending timer is left as it is.
            if (delayedLoadingSubscription == null) {
                showLoadingDelayed(10000L);
            }
            // isVip holds whether lyrics are shown (see setLyricShown), so lyrics are refreshed
            // only when visible and playback will resume.
            if (lyricConfig.isVip && autoPlay) {
                refreshLyric();
            }
        }
    }

    /**
     * A single source whose cover has an interval greater than 1 is split into equal thumbnail
     * segments; every other input goes to the segment view unchanged.
     */
    public void setSegments(List<SourceConfig> sources) {
        CCCoverEntity.DataBean cover = lyricConfig.cover;
        if (ListUtil.sizeOf(sources) == 1 && cover != null && cover.interval > 1) {
            SourceConfig item = sources.get(0);
            float totalDuration = item.sourceInfo.mDurationS;
            float progress = 0;
            List<SourceConfig> result = new ArrayList<>();
            float interval = cover.interval;
            int index = 0;
            List<String> covers = cover.covers;
            // Each segment starts where the last ended and lasts interval seconds. For example, a
            // duration of 10 with interval 3 gives starts 0, 3, 6 and 9: four segments, the last
            // running to 12.
            while (progress < totalDuration) {
                SourceConfig oneSource = new SourceConfig();
                oneSource.cachePath = item.cachePath;
                String coverStr = ListUtil.getListItem(covers, index);
                // Uses the cover entry at the same index as the segment's cachePath when that
                // entry is non-empty; otherwise the source's own cachePath is kept.
                if (!TextUtils.isEmpty(coverStr)) {
                    oneSource.cachePath = coverStr;
                }
                oneSource.fileName = item.fileName;
                SourceInfo sourceInfo = new SourceInfo();
                oneSource.sourceInfo = sourceInfo;
                sourceInfo.mStartTimeS = progress;
                sourceInfo.mDurationS = interval;
                result.add(oneSource);
                progress += interval;
                index++;
            }
            if (segmentView != null) {
                segmentView.setDataSource(result);
            }
            return;
        }

        if (segmentView != null) {
            segmentView.setDataSource(sources);
            // A single source is flagged as local only when a file exists at its fileName.
            if (ListUtil.sizeOf(sources) == 1) {
                if (new File(sources.get(0).fileName).exists()) {
                    segmentView.setLocalSingleSource(true);
                }
            }
        }
    }

    public void setSourceTag(String fontPath) {
        this.fontPath = fontPath;
    }

    /**
     * Posts the swap through ThreadUtils2.runOnIoThread; the cover and the placeholder are never
     * both visible, and the hidden one stays INVISIBLE rather than GONE.
     */
    public void updateCoverVisibility() {
        if (coverView != null) {
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    if (coverLoaded) {
                        coverView.setVisibility(View.VISIBLE);
                        placeholderView.setVisibility(View.INVISIBLE);
                    } else {
                        placeholderView.setVisibility(View.VISIBLE);
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }
    }

    public void showProgress() {
        progressBorder.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses, stops the view and clears isPrepared, then resets the user-pause flag and error
     * counter and hides the controls, leaving the cover or placeholder in view.
     */
    public void stopPlayback() {
        pausePlay();
        isPrepared = false;
        if (editPlayView != null) {
            FanxingLog.log("seekTo stopPlay");
            editPlayView.stop();
        }
        updateCoverVisibility();
        pausedByUser = false;
        loopCount = 0;
        hideControls();
    }

    /**
     * Unsubscribes the pending loading timer and hides the loading view if it had already
     * appeared.
     */
    public void cancelLoadingDelay() {
        SubscriptionUtils.unsubscribeArray(delayedLoadingSubscription);
        delayedLoadingSubscription = null;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the filter is missing or already in the requested state; otherwise it
     * updates the config, the filter, the effect listener, the fragment label and the lyric in
     * that order.
     */
    public void setLyricShown(boolean isShow) {
        EditLyricFilter lyricFilter = getEditLyricFilter();
        if (lyricFilter == null) {
            return;
        }
        if (lyricFilter.getLyricIsShow() == isShow) {
            return;
        }
        // isVip stores the lyric visibility, and seekTo reads it to decide whether to refresh the
        // lyric.
        lyricConfig.isVip = isShow;
        lyricFilter.setLyricIsShow(isShow);
        if (effectListener != null) {
            effectListener.setMagicTextEnabled(isShow);
        }
        if (fragment3 != null) {
            fragment3.setFontLabelVisible(isShow);
        }
        reloadLyric(isShow);
    }

    private void loadCover() {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                String content;
                // The row index is used only if it falls within lyricSegments. For example, index
                // 2 with three segments loads that row's text, while index 3 loads an empty
                // string.
                if (lyricRowCount >= 0 && lyricRowCount <= lyricSegments.size() - 1) {
                    content = lyricSegments.get(lyricRowCount).getText();
                } else {
                    content = "";
                }
                Glide.with(AppState.getContext())
                        .load(content)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A load result changes visibility only while the surface is not
                                // ready or the source is not prepared, so it does not cover a
                                // playing video.
                                if (!ready || !isPrepared) {
                                    updateCoverVisibility();
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (resource != null) {
                                    coverView.setImageBitmap(resource);
                                    // coverLoaded is set only for a non-null bitmap, so after a
                                    // failed load the placeholder stays in use.
                                    coverLoaded = true;
                                    if (!ready || !isPrepared) {
                                        updateCoverVisibility();
                                    }
                                }
                            }
                        });
            }
        });

    }

    /**
     * Keeps at most one pending timer by unsubscribing the previous one. The loading view is shown
     * on the main thread after the delay, and errors are ignored.
     */
    private void showLoadingDelayed(final long delayed) {
        SubscriptionUtils.unsubscribeArray(delayedLoadingSubscription);
        delayedLoadingSubscription = Observable.just("")
                .delay(delayed, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Formats both positions with TimeFormatter; a label that is not bound is skipped.
     */
    private void updateTimeText(@IntRange(from = Long.MIN_VALUE) long startTime,
            @IntRange(from = Long.MIN_VALUE) long endTime) {
        if (startTimeView != null) {
            startTimeView.setText(TimeFormatter.formatDuration(startTime));
        }
        if (endTimeView != null) {
            endTimeView.setText(TimeFormatter.formatDuration(endTime));
        }

    }

    private void stopLoopPlayTime() {
        SubscriptionUtils.unsubscribeArray(restartSubscription);
    }

    /**
     * Binds every view, registers playerListener for all player callbacks and sets up the segment
     * editor. lyricConfig must already be non-null, because its fields are read directly.
     */
    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        editPlayView = (SyveNorPlayView) rootView.findViewById(ResIds.editPlayView);
        editPlayView.registerSurfaceTextureListener(playerListener);
        editPlayView.setOnInfoListener(playerListener);
        editPlayView.setOnCompletionListener(playerListener);
        editPlayView.setOnPreparedListener(playerListener);
        editPlayView.setOnSeekCompleteListener(playerListener);
        editPlayView.setOnErrorListener(playerListener);
        editPlayView.setOnClickListener(this);

        progressBorder = rootView.findViewById(ResIds.progressBorder);
        progressContainer = rootView.findViewById(ResIds.progressLayout);
        controlsView = rootView.findViewById(ResIds.controlsLayout);
        coverView = rootView.findViewById(ResIds.coverImage);

        lyricToggleView = rootView.findViewById(ResIds.lyricButton);
        // The lyric button is clickable only when the lyrics have word timing; otherwise it is
        // hidden.
        if (hasWordLyrics()) {
            lyricToggleView.setOnClickListener(this);
        } else {
            lyricToggleView.setVisibility(View.GONE);
        }
        placeholderView = rootView.findViewById(ResIds.placeholderImage);
        segmentView = rootView.findViewById(ResIds.segmentEditView);
        // The editor is sized to the window width minus 46 dp.
        segmentView.setViewWidth(SystemUtils.getWindowWidth(AppState.getContext())
                - SystemUtils.dipToPx(46.0F));
        segmentView.setTimeline(startTime, playDuration, lyricConfig.updateTime, lyricConfig.playCount, lyricConfig.lastModified, lyricConfig.expireTime, lyricConfig.fileSize);
        segmentView.setPlayDelegate(this);
        segmentView.setIsListenPart(ignoreAudio);
        segmentView.setActionListener(new SegmentEditView.ActionListener() {
            // action 1 moves the start handle and action 2 the end handle. The labels preview the
            // moved time, but startTime and playDuration change only on release.
            @Override
            public void onHandleMoved(int action, long time) {
                FanxingLog.log("onSegmentClipMove actionType = " + action + " clipTime = " + time);
                // Clearing autoPlay keeps the preview seek from starting playback while the handle
                // is held.
                autoPlay = false;
                if (!isActive) {
                    seekTo(time);
                }
                long startTime;
                long endTime;
                // For example, with action 1, time 4000, startTime 2000 and playDuration 15000,
                // the labels show 4000 and 15000.
                startTime = action == 1 ? time : SollerixPreviewPresenter.this.startTime;
                endTime = action == 2 ? time : SollerixPreviewPresenter.this.playDuration;
                updateTimeText(startTime, endTime);
            }

            @Override
            public void onHandleReleased(long startTime, long endTime) {
                FanxingLog.log("segmentClipComplete startPlayTime = " + startTime + " endPlayTime = " + endTime);
                // Commits the new range to the presenter and to lyricConfig, and sets autoPlay so
                // the next completed seek starts playback.
                autoPlay = true;
                SollerixPreviewPresenter.this.startTime = startTime;
                SollerixPreviewPresenter.this.playDuration = endTime;
                lyricConfig.lastPlayed = startTime;
                lyricConfig.createTime = endTime;
                updateTimeText(startTime, endTime);
                // When throttled, only a seek to startTime is scheduled after 200 ms; otherwise
                // any pending seek is dropped and the source list is applied again.
                if (CommonUtil.isThrottled()) {
                    TaskExecutor.cancelTask(loopRunnable);
                    TaskExecutor.postTask(loopRunnable, 200);
                } else {
                    TaskExecutor.cancelTask(loopRunnable);
                    if (!ListUtil.isEmpty(sourceList)) {
                        setDataSource(sourceList);
                    }
                }
            }

            @Override
            public void onScrolled(long startTime, long endTime) {
                FanxingLog.log("onSegmentMove startPlayTime = " + startTime + " endPlayTime = " + endTime);
                // The first scroll of a gesture reports statistic "2", and later scrolls skip it
                // until onFlingFinished resets the flag.
                if (!seekAutoPlay) {
                    seekAutoPlay = true;
                    PlayStatistics.report(lyricConfig, "2");
                }
                autoPlay = false;
                SollerixPreviewPresenter.this.startTime = startTime;
                SollerixPreviewPresenter.this.playDuration = endTime;
                updateTimeText(startTime, endTime);
                if (!isActive) {
                    seekTo(startTime);
                }
            }

            @Override
            public void onFlingFinished(long l, long r) {
                FanxingLog.log("onSegmentMoveComplete startPlayTime = " + l + " endPlayTime = " + r);
                seekAutoPlay = false;
                autoPlay = true;
                startTime = l;
                playDuration = r;
                lyricConfig.lastPlayed = l;
                lyricConfig.createTime = r;
                updateTimeText(startTime, playDuration);
                if (CommonUtil.isThrottled()) {
                    TaskExecutor.cancelTask(loopRunnable);
                    TaskExecutor.postTask(loopRunnable, 200);
                } else {
                    if (!ListUtil.isEmpty(sourceList)) {
                        TaskExecutor.cancelTask(loopRunnable);
                        setDataSource(sourceList);
                    }
                }
            }

            @Override
            public void onDragStarted() {
                if (isPlaying()) {
                    pausePlay();
                }
            }
        });
        // A bitmap already held by ShareContext is used as the cover instead of loading one.
        if (ShareContext.getShareQrBitmap() != null) {
            coverView.setImageBitmap(ShareContext.getShareQrBitmap());
            coverLoaded = true;
        } else {
            loadCover();
        }
        loadingView = rootView.findViewById(ResIds.loadingLayout);
        // Arms the 10 s loading timer for the first preparation and seek; onSeekComplete cancels
        // it.
        showLoadingDelayed(10000L);
        startTimeView = rootView.findViewById(ResIds.startTimeText);
        endTimeView = rootView.findViewById(ResIds.endTimeText);
        updateTimeText(startTime, playDuration);
    }

    /**
     * Passes the value straight to the progress border if it is bound.
     */
    public void setAttachedDurationIndex(int attachedDurationIndex) {
        if (progressBorder != null) {
            progressBorder.setProgress(attachedDurationIndex);
        }
    }

    @Override
    public void applyBackgroundAudio() {
        if (started) return;
        started = true;
        super.applyBackgroundAudio();
    }

    @Override
    public void onClick(View view) {
        // The lyric button reports statistic "3" and opens the lyric dialog. Tapping the video
        // resumes it only after a user pause, through the in-range check in seekPlayback.
        if (view.getId() == ResIds.lyricButton) {
            PlayStatistics.report(lyricConfig, "3");
            fragment3.showLyricImmDialog();
        } else if (view.getId() == ResIds.editPlayView) {
            if (pausedByUser) {
                pausedByUser = false;
                seekPlayback(false);
            }
        }
    }

    /**
     * Stops playback, clears the segment bitmap cache, cancels the fade and drops effectValue and
     * calreDexObserver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (segmentView != null) {
            segmentView.clearBitmapCache();
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        effectValue = null;
        calreDexObserver = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlay();
    }

    /**
     * Resuming starts playback only if the position is inside the range; otherwise it seeks to
     * startTime and waits for the seek to complete.
     */
    @Override
    public void onResume() {
        super.onResume();
        seekPlayback(false);
    }

    /**
     * Starts playback only when none of isDirty, defaultQuality, a missing surface, an unprepared
     * source or a missing view blocks it.
     */
    @Override
    public void seekPlayback(boolean byDrag) {
        if (isDirty || defaultQuality || !ready || !isPrepared || editPlayView == null) {
            return;
        }
        long curPos = getPlaybackPosition();
        // The range is half-open, so a position equal to playDuration counts as outside. For
        // example, with startTime 5000 and playDuration 20000, position 3000 leads to a seek to
        // 5000, while 8000 starts playback.
        boolean seeking = curPos >= startTime && curPos < playDuration;
        if (seeking || byDrag) {
            FanxingLog.log("real startPlay curPos = " + curPos
                    + " mStartPlayPosition = " + startTime
                    + " mEndPlayPosition = " + playDuration + " fromSeek = " + byDrag);
            editPlayView.start();
            PlayControlHelper.releasePlayer();
            hideCoverWithFade();
            hideControls();
            if (segmentView != null) {
                segmentView.invalidate();
            }
            // The restart is scheduled for the time left in the range; for position 8000 and end
            // 20000 that is 12000 ms.
            scheduleRestart(playDuration - curPos);
            cancelLoadingDelay();
        } else {
            FanxingLog.log("seek before start curPos = " + curPos
                    + " mStartPlayPosition = " + startTime + " mEndPlayPosition = " + playDuration);
            // Seeking here, rather than starting, means playback begins only when onSeekComplete
            // calls back with autoPlay set.
            seekTo((int) startTime);
        }
    }
}
