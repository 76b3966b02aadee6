/*
 * Plays a list of lyric video segments through an editing play view and turns the same segments
 * into a saved share video. parseArgument must run first: it fills the inherited segment list, the
 * time window and the share generator from the config found by the constructor key. One listener
 * object handles surface, prepare and seek events. Once the surface is ready and the player is
 * prepared, it seeks to startTime, and seek completion starts playback with the remaining span up
 * to playDuration handed to scheduleRestart. Saving moves saveState through 1, 2 and 4 and stops
 * playback while it runs.
 */
package app.sollerix.preview;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.shortvideo.share.IShareBridge;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.ShareVideoCallback;
import com.zaltatro.welvanix.lyricvideoeffect.SyveNorPlayView;
import com.zaltatro.shortvideo.ccvideo.cc.listener.ShareVideoSaveCallback;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.videocache.HttpUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account3.SubscriptionUtils;
import app.context2.AppState;
import app.font.ShareContext;
import app.lyric.config.LyricLine;
import app.lyric.config.PlayStatistics;
import app.lyric.segment.SourceConfig;
import app.video.player.VideoPlayerListener;
import app.image5.ShareVideoGenerator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Most state used here, such as lyricSegments, editPlayView, isPrepared, ready, isDirty and
 * autoPlay, is inherited from LyricVideoPlayer and shared between the public methods and the
 * listener below.
 */
public class VideoMvPlayDelegate extends LyricVideoPlayer implements IShareVideo {


    /**
     * Pending loading timer. Null means none is pending, which lets seekToPosition avoid
     * restarting it on repeated seeks.
     */
    private Subscription loadingSubscription;

    // 与页面相关
    private AbsBaseActivity activity;
    private int mode;
    // playback only runs while this is 0
    private int currentType = 1;

    /**
     * The superclass gets the top fragment from TopFragmentProvider, not the activity. Listeners
     * are bound only when playView is a SyveNorPlayView; with any other view no player callbacks
     * arrive. The key is kept as lyricTitle for parseArgument's config lookup.
     */
    public VideoMvPlayDelegate(AbsBaseActivity activity, @IntRange(from = Integer.MIN_VALUE) int mode, String key, View playView) {
        super(TopFragmentProvider.get());
        this.activity = activity;
        this.mode = mode;
        this.lyricTitle = key;

        if (playView instanceof SyveNorPlayView) {
            editPlayView = (SyveNorPlayView) playView;
        }

        bindPlayerListeners();
    }

    /**
     * Bounds-checked lookup that returns null when there is no list or the index is out of range,
     * e.g. index 3 on a three-item list.
     */
    private LyricLine getSourceAt(@IntRange(from = 0L) int index) {
        if (lyricSegments != null && index >= 0 && index < lyricSegments.size()) {
            return lyricSegments.get(index);
        }

        return null;
    }

    /**
     * Builds the share bridge by reflection through its Activity constructor. A null activity or
     * any reflection failure yields null, which is then passed on to ShareVideoGenerator as it is.
     */
    private IShareBridge createShareBridge() {
        if (activity == null) {
            return null;
        }

        IShareBridge bridge = null;
        try {
            Class clazz = Class.forName("com.zaltatro.android.share.ccvideo.SVShareBridge");
            Constructor constructor = clazz.getConstructor(Activity.class);
            constructor.setAccessible(true);
            bridge = (IShareBridge) constructor.newInstance(activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return bridge;
    }

    /**
     * The same playerListener instance receives surface-texture, info, prepared and seek-complete
     * callbacks.
     */
    private void bindPlayerListeners() {
        if (editPlayView == null) {
            return;
        }

        editPlayView.registerSurfaceTextureListener(playerListener);
        editPlayView.setOnInfoListener(playerListener);
        editPlayView.setOnPreparedListener(playerListener);
        editPlayView.setOnSeekCompleteListener(playerListener);
    }

    /**
     * Set by onPause and cleared by onResume; while true, seekPlayback refuses to start.
     */
    private boolean paused2;

    @Override
    public void onPause() {
        // Cancels the restart timer so no scheduled restart runs while paused.
        stopLoopPlayTime();
        paused2 = true;
    }

    @Override
    public void onResume() {
        paused2 = false;
    }

    @Override
    public void onDestroy() {
        // With activity null, the save callbacks below return before posting to the UI thread.
        activity = null;

        isPrepared = false;
        started = false;
        retryCount = 0;

        // 停止分享视频
        if (saveState == 2) {
            stopSaveVideo();
        }

        if (effectListener != null) {
            effectListener.resetState();
            effectListener.deleteTempFiles();
        }

        if (lyricSegments != null) {
            lyricSegments = null;
        }

        // The view is stopped and then dropped, so later calls see null and return early.
        if (editPlayView != null) {
            editPlayView.stop();
            editPlayView = null;
        }
    }

    @Override
    public void parseArgument() {
        // A null config leaves every field unchanged and no generator is created.
        this.lyricConfig = ShareContext.getChannelHandler(lyricTitle);

        if (lyricConfig == null) {
            return;
        }

        this.lyricHolder = lyricConfig.lyric;
        this.backgroundAudioPath = lyricConfig.title;
        // lastPlayed and createTime become the start and end of the window that seekPlayback
        // compares the playback position against.
        this.startTime = lyricConfig.lastPlayed;
        this.playDuration = lyricConfig.createTime;
        this.ignoreAudio = lyricConfig.isLocal;

        this.lyricSegments = lyricConfig.lyricLines;
        this.lyricRowCount = lyricConfig.status;

        // The generator is created once; later parseArgument calls keep the first one.
        if (effectListener == null) {
            effectListener = new ShareVideoGenerator(createShareBridge(), backgroundAudioPath, lyricConfig, lyricTitle);
        }

        if (lyricConfig.sourceType == 1 || lyricConfig.sourceType == 2) {
            String author = lyricConfig.artist;
            // The duration is passed as its decimal string, e.g. 215 becomes "215".
            String lenght = "" + lyricConfig.duration;
            // Swaps the codes: sourceType 1 sends 2, and sourceType 2 sends 1.
            int type = lyricConfig.sourceType != 2 ? 2 : 1;
            effectListener.fetchAuthorInfo(author, lenght, type);

        }
    }

    @Override
    public void setCurrentType(@IntRange(from = 0L, to = 1L) int value) {
        this.currentType = value;
    }

    @Override
    public TextureView getPlayerView() {
        return editPlayView;
    }

    @Override
    public void initDataSource() {
        // The source list is rebuilt from the current segments on each call.
        setDataSource(buildSourceInfos());
    }

    public void pausePlay() {
        if (editPlayView != null) {
            FanxingLog.log("pausePlay");
            editPlayView.pause();
        }
        stopLoopPlayTime();
    }

    /**
     * Pausing first cancels the restart timer. Clearing isPrepared keeps seekPlayback idle until
     * onPrepared fires again.
     */
    public void stopPlay() {
        pausePlay();

        isPrepared = false;

        if (editPlayView != null) {
            FanxingLog.log("seekTo stopPlay");
            editPlayView.stop();
        }

        started = false;
        retryCount = 0;
    }

    public void seekToPosition(@IntRange(from = 0L) long position) {
        if (editPlayView != null) {
            FanxingLog.log("seekTo seekPosition = " + position);
            // Stays true while a seek is outstanding; onSeekComplete clears it.
            isActive = true;
            editPlayView.seekTo((int) position);
            // A 10000 ms loading timer is started only when none is pending.
            if (loadingSubscription == null) {
                showLoadingView(10000L);
            }

            // For VIP configs that auto play, the lyrics are refreshed right after issuing the
            // seek.
            if (lyricConfig != null && lyricConfig.isVip && autoPlay) {
                refreshLyric();
            }
        }
    }

    @Override
    public void resizeSurface(@IntRange(from = Integer.MIN_VALUE) int frameWidth, @IntRange(from = Integer.MIN_VALUE) int frameHeight) {
        if(editPlayView == null){
            return;
        }
        editPlayView.setSurfaceSize(frameWidth, frameHeight);
        // A frame is rendered explicitly only when the view is not playing.
        if (!editPlayView.isPlaying()) {
            editPlayView.renderOnFrame();
        }
    }

    @Override
    public void startLoopPlayTime() {
        // Passing true starts from the current position even if it lies outside the window.
        seekPlayback(true);
    }

    @Override
    public void stopLoopPlayTime() {
        SubscriptionUtils.unsubscribeArray(restartSubscription);
    }

    @Override
    public void stopPlayView() {
        // Setting isDirty makes every later seekPlayback call return early.
        isDirty = true;
        stopLoopPlayTime();
    }

    @Override
    public void seekPlayback(boolean fromSeek) {
        // Playback starts only when every gate passes: not dirty, not paused, type 0, surface
        // ready, prepared, and a view present.
        if (isDirty || paused2 || currentType != 0 || !ready || !isPrepared || editPlayView == null) {
            return;
        }

        long position = getPlaybackPosition();
        // && binds tighter than ||, so fromSeek alone is enough to start. With startTime 1000,
        // playDuration 5000 and position 2000, playback starts and 3000 is scheduled. At position
        // 6000 with fromSeek false, it seeks back to 1000.
        if (position >= startTime && position < playDuration || fromSeek) {
            FanxingLog.log("real startPlay curPos = " + position + " mStartPlayPosition = " + startTime + " mEndPlayPosition = " + playDuration + " fromSeek = " + fromSeek);
            editPlayView.start();
            scheduleRestart(playDuration - position);
            hideLoadingView();
        } else {
            FanxingLog.log("seek before start curPos = " + position + " mStartPlayPosition = " + startTime + " mEndPlayPosition = " + playDuration);
            // After this seek, onSeekComplete calls seekPlayback(true) when autoPlay is set, which
            // then starts playback.
            seekToPosition((int) startTime);
        }
    }

    @Override
    public void onLoadVideoError(@IntRange(from = Integer.MIN_VALUE) int what, @IntRange(from = Integer.MIN_VALUE) int i1) {
        // Only error codes 0 and -102 are retried. retryCount 0 through 3 passes the check, giving
        // up to four retries until stopPlay or onDestroy resets the counter.
        if (what == 0 || what == -102) {
            if (retryCount <= 3) {
                retryCount++;
                startPlayback();
            }
        }

        FanxingLog.log("onError what = " + what + " i1 = " + i1);
    }

    /**
     * One SourceConfig is produced per segment whose text is an HTTP source. Other lines are
     * skipped, so result indices need not match lyricSegments.
     */
    public List<SourceConfig> buildSourceInfos() {
        List<SourceConfig> result = new ArrayList<>();
        if (lyricSegments == null) {
            return result;
        }

        int size = lyricSegments.size();
        for (int i = 0; i < size; i++) {
            LyricLine line = lyricSegments.get(i);

            SourceConfig sourceConfig = new SourceConfig();
            SourceInfo sourceInfo = new SourceInfo();

            String srcUrl = line.getText();
            if (HttpUtils.isHTTPSource(srcUrl)) {
                // The player entry is initialised before the download proxy is asked for a cache
                // URL.
                SVPlayerEntry.init(AppState.getContext());
                String cacheUrl = MediaDownload.getProxy().getProxyUrl(srcUrl);
                // Falls back to the original URL when the proxy returns an empty one.
                String srcPath = TextUtils.isEmpty(cacheUrl) ? srcUrl : cacheUrl;
                sourceInfo.mSourcePath = srcPath;
                sourceInfo.meidaType = 0;
                sourceInfo.mStartTimeS = 0.0f;
                // The line time is divided by 1000, e.g. 4500 gives 4.5.
                sourceInfo.mDurationS = line.getTime() / 1000.0f;

                sourceConfig.sourceInfo = sourceInfo;
                // The line's translation and phonetic fields carry the cache path and MIME type.
                sourceConfig.cachePath = line.getTranslation();
                sourceConfig.fileName = srcUrl;
                sourceConfig.mimeType = line.getPhonetic();

                result.add(sourceConfig);
            }
        }

        return result;
    }

    public void saveVideo(ShareVideoCallback shareVideoCallback, boolean applyEffects) {
        // Calls made while a save is running are ignored.
        if (saveState == 2) {
            return;
        }
        // An empty segment list fails at once with code 404 and leaves the state idle.
        List<SourceInfo> sourceInfos = new ArrayList<>(buildSegments());
        if (ListUtil.isEmpty(sourceInfos)) {
            saveState = 1;
            if (shareVideoCallback != null) {
                shareVideoCallback.onFail(404, "保存失败");
            }
            return;
        }

        // The generator gets its window, header text and effects flag before the state flips to 2
        // and playback stops.
        effectListener.setStartTimeMs(getStartTime());
        effectListener.setEndTimeMs(getPlayDuration());
        effectListener.setHeaderText(fontPath);
        effectListener.setShowLogo(false);
        effectListener.setApplyEffects(applyEffects);
        saveState = 2;
        stopPlay();

        ShareVideoCallback callback = new ShareVideoCallback() {
            @Override public void onStart() {
                // The start time is kept so onSuccess can report how long the save took.
                saveStartTime = System.currentTimeMillis();

                PlayStatistics.reportSaveStart();
                PlayStatistics.reportSaveSource(playIndex, getSourceAt(lyricRowCount));
            }

            @Override public void onFail(int errCode, final String errMsg) {
                // A failure resets the state to 1 and cancels the generator before reporting.
                stopSaveVideo();

                PlayStatistics.reportSaveResult(false, errCode, lyricConfig);
                if (activity == null) {
                    return;
                }
                // Results reach the caller's callback on the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        PlayStatistics.reportShareStatus(lyricConfig, 9);

                        if (shareVideoCallback != null) {
                            shareVideoCallback.onFail(errCode, errMsg);
                        }
                    }
                });
            }

            @Override public void onSuccess(final String videoUri) {
                PlayStatistics.reportSaveResult(true, 0, lyricConfig);

                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // The save is marked done on the UI thread before the statistics calls.
                        saveState = 4;

                        PlayStatistics.reportShareStatus(lyricConfig, 8);
                        PlayStatistics.reportSaved(true);

                        // E.g. a start at 1000 and a finish at 4000 report 3000.
                        long duration = System.currentTimeMillis() - saveStartTime;
                        PlayStatistics.reportSaveCost(2, duration, playIndex, lyricRowCount, getSourceAt(lyricRowCount), lyricConfig);

                        if (shareVideoCallback != null) {
                            shareVideoCallback.onSuccess(videoUri);
                        }
                    }
                });
            }

            @Override public void onProgressUpdate(final int progress) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Progress arriving after a cancel or a finish is dropped because the
                        // state is no longer 2.
                        if (saveState != 2) {
                            return;
                        }

                        if (shareVideoCallback != null) {
                            shareVideoCallback.onProgressUpdate(progress);
                        }
                    }
                });
            }
        };

        // The callback above drives the saveState changes from here on.
        effectListener.shareSegmentsWithDownload(sourceInfos, callback);
    }

    /**
     * started and retryCount are reset together by stopPlay and onDestroy.
     */
    private boolean started = false;
    private int retryCount = 0;

    private VideoPlayerListener playerListener = new VideoPlayerListener() {
        @Override
        public void onPrepared(EditPlayer player) {
            // When not in type 0, isPrepared stays false, so seekPlayback will not start.
            if (currentType != 0) {
                return;
            }

            if (editPlayView != null) {
                editPlayView.setVolume(-5);
            }

            FanxingLog.log("onPrepared");

            isPrepared = true;
            // Setting autoPlay makes the following seek's completion start playback.
            autoPlay = true;

            seekToPosition((int) startTime);
            // refreshLyric runs 400 ms later on an IO thread; errors are ignored.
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
        public boolean onInfo(EditPlayer player, int i, int i1) {
            // Every info event is reported as unhandled.
            if (currentType != 0) {
                return false;
            }

            return false;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            FanxingLog.log("onSurfaceTextureDestroyed");
            // Losing the surface clears both flags, so playback stays idle until the surface
            // returns and the player is prepared again.
            ready = false;
            isPrepared = false;
            return super.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureAvailable(surface, width, height);

            FanxingLog.log("onSurfaceTextureAvailable mPlaySourceInfos is empty = " + ListUtil.isEmpty(sourceList));
            // ready is set before the type check, so surface readiness is tracked even while
            // playback is disabled.
            ready = true;

            if (currentType != 0) {
                return;
            }

            // Reapplies the inherited sourceList when the surface comes back.
            if (!ListUtil.isEmpty(sourceList)) {
                setDataSource(sourceList);
            }
        }

        @Override
        public void onSeekComplete(EditPlayer player) {
            super.onSeekComplete(player);
            if (currentType != 0) {
                return;
            }

            FanxingLog.log("onSeekComplete mSeekAutoPlay = " + autoPlay);
            isActive = false;

            // Only seeks made after onPrepared continue into playback.
            if (autoPlay) {
                seekPlayback(true);
            }
        }
    };

    private int playIndex;
    // 1: idle, 2: saving, 4: saved
    private int saveState = 1;
    /**
     * Start time of the current save in milliseconds.
     */
    private long saveStartTime;

    @Override
    public void stopSaveVideo() {
        saveState = 1;
        if (effectListener != null) {
            effectListener.cancelShare();
        }
    }

    @Override
    public void realSaveVideo(ShareVideoCallback callback) {
        // A ShareVideoSaveCallback supplies its watermark flag as applyEffects; any other callback
        // defaults to true.
        boolean applied = callback instanceof ShareVideoSaveCallback ? ((ShareVideoSaveCallback) callback).usedWaterMark() : true;
        saveVideo(callback, applied);
    }

    private void showLoadingView(@IntRange(from = 0L) long delay) {
        DebugLog.logDebugPair("VideoMvPlayDelegate", "startShowLoadingView:" + delay);

        // Any earlier timer is cancelled before a new one is scheduled.
        SubscriptionUtils.unsubscribeArray(loadingSubscription);

        loadingSubscription = Observable.just("")
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public void hideLoadingView() {
        DebugLog.logDebugPair("VideoMvPlayDelegate", "stopShowLoadingView");
        SubscriptionUtils.unsubscribeArray(loadingSubscription);
        // Null marks that no timer is pending, so the next seek starts a new one.
        loadingSubscription = null;
    }
}
