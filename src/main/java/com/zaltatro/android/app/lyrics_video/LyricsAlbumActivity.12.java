package com.zaltatro.android.app.lyrics_video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.annotation.Nullable;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.recycler_view.AlbumSpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampViewForCDMode;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.helper.VideoModelDownloadHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.sv.SvBasePluginUtil;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MainThreadPoster;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.sharereport.ShareReport;
import app.playback.holder.PlaybackMusicHolder;
import app.image.effect.BlurTransform;
import app.pageinfo.ActivityUtils;
import app.tag.plugin.TagPluginBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Page id used by the page-info framework to identify this screen.
 */
@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {

    /**
     * Sentinel for mOnResumeTime meaning no resume has been recorded since the last pause.
     */
    private static long DEFAULT_VALUE = -1;


    private LyricsVideoConfig mLyricsVideoConfig;

    private boolean mStopMusicOnCreate;


    private ViewFlipper mZoneFlipper;
    private KrcLyricsTimestampViewForCDMode mKrcView;

    private ImageView mBlurImageView;

    private Uri mFirstBitmapUri;


    private long audioStartTime;

    private long audioEndTime = LyricsAlbumActivity.MAX_AUDIO_DURATION;
    private VideoTextureView mVideoTextureView;
    private String mOutputPath;
    /**
     * Playback state read by resumePlay: 0 restarts the preview, 1 leaves playback alone, 2
     * replays the file at mOutputPath.
     */
    private int mState = 0;

    private VideoModelAdapter videoModelAdapter;

    /**
     * Replaced by the adapter's selected position once templates arrive in onRefreshTemplate.
     */
    private int mSelectModelPosition = 2;
    private boolean isLoadingModel = true;

    private boolean isVisible;

    private Runnable mConsumerTimeChangedRestartRunnable = new Runnable() {
        @Override
        public void run() {
            restart();
            if (!isFromWeb()) {
                ShareReport.reportTemplateSave();
            }
        }
    };
    private boolean mStopped;

    /**
     * Set in onResume and reset in onPause, so each resume-to-pause span is reported only once.
     */
    private long mOnResumeTime = DEFAULT_VALUE;

    private Bitmap waterBitmap = null;


    /**
     * Only values above 0, or -3, override the template selected by the server; the default -2
     * never does.
     */
    private int templateId = -2;


    /**
     * Set in onSaveInstanceState and read in onDestroy, so that state survives the recreation that
     * follows a save.
     */
    private boolean isSaveInstanceState;

    @Override
    public void onDestroy() {
        // When the proxy reports the call as supported, the method returns before any of its own
        // work; the same guard opens the other methods.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97757752080904L).isSupported) {
            return;
        }

        super.onDestroy();
        isVisible = false;
        mStopped = true;
        EventBus.getDefault().unregister(this);

        // After a state save, the pending music and the temp video are kept for the recreated
        // instance; otherwise both are discarded, with the file deleted on a worker thread.
        if (!isSaveInstanceState) {
            PlaybackMusicHolder.getInstance().setPendingMusic(null);
            MainThreadPoster.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (FileUtil.isExist(getTempVideoPath(LyricsAlbumActivity.this))) {
                        FileUtil.deleteFile(new PathFile(getTempVideoPath(LyricsAlbumActivity.this)));
                    }
                }
            });
        }

        // Cleared so the flag applies only to the destroy that directly follows a save.
        isSaveInstanceState = false;

        ShareReport.resetState();

        stopPlayTimeRunnable();
        releasePlayer();
        VideoModelDownloadHelper.getInstance().release();

        if (mBorderView != null) {
            mBorderView.removeCallbacks(addFakeProgress);
        }

        mPresenter.onDestroy();

        if (videoFilterHelp != null) {
            videoFilterHelp.release();
        }

        // Recycled once and then nulled, so this field never again points at a recycled bitmap.
        if (waterBitmap != null) {
            waterBitmap.recycle();
            waterBitmap = null;
        }


        mVideoTextureView.setListener(null);
        mVideoTextureView.stopAndRewind();
        mVideoTextureView.quit3();
        if (videoMvPlayDelegate != null) {
            videoMvPlayDelegate.onDestroy();
        }


        SvBasePluginUtil.getInstance().setPluginLoadCompleteListener3(null);

    }

    @Override
    public void onLineChanged(int lineIndex, long audioStartTime, long audioEndTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(lineIndex, audioStartTime, audioEndTime, this, 97929550775304L).isSupported) {
            return;
        }
        if (isFromWeb()) {
            if (mPresenter != null) {
                ShareReport.reportShareSong(mPresenter.getShareSong(), "音乐", "");
            }
        }

        if (!isFromWeb()) {
            ShareReport.reportTemplateSave();
        }

        // The parameters shadow the fields; the duration below reads the fields, which
        // checkSelectLyric may have changed. For example, 30000 to 45999 ms gives 15 seconds,
        // because integer division truncates.
        checkSelectLyric(audioStartTime, audioEndTime);

        mKrcView.setChooseDuration((int) ((this.audioEndTime - this.audioStartTime) / 1000));

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 97616018157583L).isSupported) {
            return;
        }

        super.onNewIntent(intent);
        // The share callback is handled only when the presenter is LyricsAlbumPresenterImpl; other
        // presenters ignore the intent.
        if (mPresenter instanceof LyricsAlbumPresenterImpl) {
            ((LyricsAlbumPresenterImpl) mPresenter).getShareCallbackDelegate().handleIntent(intent);
        }
    }


    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97749162145806L).isSupported) {
            return;
        }

        super.onPause();
        // Background playback is tracked only for the edit player, not when the video MV model is
        // in use.
        if (editPlayerView != null && !isUseVideoMvModel()) {
            trackBgPlay();
        }
        isVisible = false;
        mPresenter.onPause();
        pausePlay();

        // Worked example: resumed at 1000 ms and paused at 6000 ms reports 5000 ms of play time,
        // starting at 1000.
        if (mOnResumeTime != DEFAULT_VALUE) {
            long playTime = System.currentTimeMillis() - mOnResumeTime;
            TagPluginBridge.recordEvent(this, ActivityUtils.getPageKey(this), mOnResumeTime, playTime);
            mOnResumeTime = DEFAULT_VALUE;
        }

    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 97603133255692L).isSupported) {
            return;
        }

        super.onPostCreate(savedInstanceState);
        if (mPresenter != null) {
            // Any compose still pending in the presenter is cancelled once creation has finished.
            mPresenter.cancelCompose();
        }
    }


    @Override
    public void onRefreshEffectGifs(LyricsVideoProtocol.SpecialEffectResult specialEffectResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(specialEffectResult, this, 97985385350669L).isSupported) {
            return;
        }

        if (mEffectAdapter != null) {
            mEffectAdapter.setSpecialEffectResult(specialEffectResult);
            // The current effect position is re-applied so that the selected effect uses the
            // refreshed result.
            applyEffect(mEffectAdapter.getItem(mEffectPosition));
        }
    }

    public void onRefreshFilterPics(LyricsVideoProtocol.FilterResult filterResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(filterResult, this, 97993975285263L).isSupported) {
            return;
        }
    }


    @Override
    public void onRefreshPhotoEffectGifs(LyricsVideoProtocol.SpecialEffectResult specialEffectResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(specialEffectResult, this, 97989680317966L).isSupported) {
            return;
        }

        if (mPhotoEffectAdapter != null) {
            mPhotoEffectAdapter.setSpecialEffectResult(specialEffectResult);
        }
    }

    @Override
    public void onRefreshTemplate(List<VideoModel> videoModels, int selectTemplateId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(videoModels, selectTemplateId, this, 97998270253064L).isSupported) {
            return;
        }

        isLoadingModel = false;
        if (videoModelAdapter != null) {
            // A template id kept by this screen takes precedence over selectTemplateId from the
            // caller.
            if (templateId > 0 || templateId == -3) {
                selectTemplateId = templateId;
            }
            // from the web page without a template: select the first model that has one
            if (isFromWeb() && selectTemplateId <= 0 && !CollectionUtils.isEmpty(videoModels)) {
                for (VideoModel temp : videoModels) {
                    if (temp != null && temp.getTemplate_id() > 0) {
                        selectTemplateId = temp.getTemplate_id();
                        break;
                    }
                }
            }

            // A null list is passed to the adapter as well; the failure toast below runs only
            // after restart.
            videoModelAdapter.setModels(videoModels, selectTemplateId);
            mSelectModelPosition = videoModelAdapter.getSelectedPosition();
        }


        // restart runs even when loading failed, so the preview restarts with whatever models the
        // adapter holds.
        loadVideoMv(!isUseVideoMvModel());

        restart();

        if (videoModels == null) {
            hideLoadingView();
            ToastUtil.show(mContext, "模板加载失败");
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 97740572211212L).isSupported) {
            return;
        }

        super.onRestoreInstanceState(savedInstanceState);
        mPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        mPresenter.onResume();
        // Clears the translucent flags that onWindowFocusChanged may add again when the navigation
        // bar is translucent.
        setStatusBarForFullPage();
        checkIfFirstPicChanged();
        mOnResumeTime = System.currentTimeMillis();
        resumePlay();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 97736277243915L).isSupported) {
            return;
        }

        super.onSaveInstanceState(outState);
        // Tells onDestroy to keep the pending music and the temp video.
        isSaveInstanceState = true;
        mPresenter.saveState(outState);
        if (mLyricsVideoConfig != null) {
            // The share song is stored beside the config under its own key.
            outState.putParcelable("lyrics_config", mLyricsVideoConfig);
            outState.putParcelable("share_song", mLyricsVideoConfig.getShareSong());
        }
        // save selected state for view
        outState.putInt("lyrics_effect_position", mEffectPosition);
        outState.putInt("filter_position", mFilterPosition);
        outState.putInt("video_model_position", mSelectModelPosition);
        outState.putInt("photo_effect_position", mPhotoEffectPosition);

        outState.putInt("state", mState);

        outState.putInt("key_template_id", templateId);
        // These string keys are the only link to whatever reads this bundle back; renaming one
        // loses that value.
        outState.putParcelableArrayList("select_uri", materialEditPlayerItems);
    }


    @Override
    public void onStart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97723392342024L).isSupported) {
            return;
        }

        super.onStart();
        mStopped = false;
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97727687309321L).isSupported) {
            return;
        }

        super.onStop();
        mStopped = true;
        stopPlayerView();
        // The output is stopped and the music resumed only when the activity is finishing, not on
        // a plain stop.
        if (isFinishing()) {
            stopOutput();
        }

        if (isFinishing()) {
            // Resumes the playback that was stopped when the screen was created.
            if (mStopMusicOnCreate) {
                PlaybackServiceUtil.resumePlayback();
            }
        }
    }

    @Override
    public void onTimeChanged(long startTime, long endTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(startTime, endTime, this, 98015450122252L).isSupported) {
            return;
        }

        // These fields drive the chosen duration in onLineChanged and the next restart.
        this.audioStartTime = startTime;
        this.audioEndTime = endTime;
        if (DebugLog.debugEnabled) {
            String text = "audioStartTime 2 : " + audioStartTime;
            DebugLog.logDebugPair("devuser_share_video", text);
        }
        // The same runnable is posted twice: once now and once after 100 ms.
        MainThreadPoster.postOnMainThread(mConsumerTimeChangedRestartRunnable);
        postDelayRunnable(mConsumerTimeChangedRestartRunnable, 100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hasFocus, this, 97525823843338L).isSupported) {
            return;
        }

        super.onWindowFocusChanged(hasFocus);
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void pausePlay() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97753457113103L).isSupported) {
            return;
        }

        if (editPlayerView != null) {
            editPlayerView.pause();
        }
        mVideoTextureView.stopAndRewind();
        if (videoMvPlayDelegate != null) {
            videoMvPlayDelegate.onPause();
        }
    }

    public void refreshBlurBg(List<Uri> uris) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(uris, this, 97676147700749L).isSupported) {
            return;
        }

        // An empty list leaves both the blurred background and mFirstBitmapUri unchanged. A null
        // list throws.
        if (uris.size() > 0) {
            String uriPathString = getUriPathString(uris.get(0));
            com.bumptech.glide.i_2.z(this).r(uriPathString).K().b0(new BlurTransform(this, 20, 51)).r(mBlurImageView);
            mFirstBitmapUri = uris.get(0);
        }
    }

    public void restart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97684737635343L).isSupported) {
            return;
        }

        doRestart(true);
    }

    public void resumePlay() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97744867178509L).isSupported) {
            return;
        }

        switch (mState) {
            case 0:
                doRestart(false);
                break;
            case 1:
                break;
            case 2:   // replay the output video if it exists
                try {
                    // In state 2, playback runs only if the output file still exists; any failure
                    // is reported rather than thrown.
                    if (mOutputPath != null && new File(mOutputPath).exists()) {
                        mVideoTextureView.play();
                    }
                } catch (Throwable e) {
                    DebugLog.reportException(e);
                }

                break;
        }

        if (videoMvPlayDelegate != null) {
            videoMvPlayDelegate.onResume();
        }

    }


    public void setRecommendIndex(int currentIndex) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentIndex, this, 97800701754378L).isSupported) {
            return;
        }
    }

    public void setRecommendSongs(List<ShareSong> recommendSongs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(recommendSongs, this, 97796406787081L).isSupported) {
            return;
        }
    }

    public void setStatusBarForFullPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98019745089549L).isSupported) {
            return;
        }

        Window window = getWindow();
        // The translucent flags are cleared first so that the layout goes fullscreen and
        // immersive-sticky behind a status bar with color 0.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.setStatusBarColor(0);
    }


    @Override
    public void showFullScreenProgress(final int progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(progress, this, 98002565220361L).isSupported) {
            return;
        }

        MainThreadPoster.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                getStageProgressView(LyricsAlbumActivity.this).setProgress(progress);
            }
        });

    }

    public void showNewTag() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98024040056846L).isSupported) {
            return;
        }
    }

    @Override
    public void showSyncedText(boolean synced) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(synced, this, 98036924959241L).isSupported) {
            return;
        }

        mZoneFlipper.setDisplayedChild(synced ? 1 : 0);
    }

    @Override
    public void startPlayback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98011155154955L).isSupported) {
            return;
        }

        restart();
        // restart always runs. The output file is also played when the state is 2, the file exists
        // and the page is visible.
        if (mVideoTextureView != null && mState == 2 && FileUtil.isExist(mOutputPath) && isVisible()) {
            mVideoTextureView.setDataSource(mOutputPath);
            mVideoTextureView.play();
        }
    }

    public void stopPlayerView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97663262798858L).isSupported) {
            return;
        }

        if (editPlayerView != null) {
            editPlayerView.stop();
        }
        if (isUseVideoMvModel()) {
            if (videoMvPlayDelegate != null) {
                videoMvPlayDelegate.stopPlayView();
            }
        }
    }

    public void updateLyricsVideoConfig(LyricsVideoConfig lyricsVideoConfig) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lyricsVideoConfig, this, 97804996721675L).isSupported) {
            return;
        }

        mLyricsVideoConfig = lyricsVideoConfig;
        extractInfoFromConfig();
        // restart waits until the lyrics and beats for the new config have been parsed.
        parseKrcAndBeatsAsync(new Runnable() {
            @Override
            public void run() {
                restart();
            }
        });
    }

    public void updatePrepareProgress(ShareSong currentSong, float progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(currentSong, progress, this, 97809291688972L).isSupported) {
            return;
        }
    }


    private SpecialEffectAdapter mEffectAdapter;

    private int mEffectPosition;

    private AlbumSpecialEffectAdapter mPhotoEffectAdapter;


    private ILyricVideoNewView editPlayerView;
    private IShareVideo videoMvPlayDelegate;


    private ILyricsAlbumPresenter mPresenter;
    private ProgressBorderView mBorderView;

    private Runnable addFakeProgress;

    private int mFilterPosition;
    private int mPhotoEffectPosition;
    private IVideoFilterHelp videoFilterHelp;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;

    /**
     * Downloads a video model when the network is available, unless a job for it is already
     * running.
     */
    private class AutoDownloadRunnable implements Runnable {
        private final VideoModel videoModel;

        public AutoDownloadRunnable(VideoModel videoModel) {
            this.videoModel = videoModel;
        }

        @Override
        public void run() {
            // Without a network, no download starts; the tip is shown only when
            // shouldShowNoNetworkTip allows it.
            if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                if (shouldShowNoNetworkTip(LyricsAlbumActivity.this)) {
                    showNoNetworkTip(LyricsAlbumActivity.this);
                }
                return;
            }
            VideoModel job = VideoModelDownloadHelper.getInstance().findJobModel(videoModel, null);

            // start the download unless a job for this model already has status 1
            if (job == null || job.getDownloadStatus() != 1) {
                getVideoModelAdapter(LyricsAlbumActivity.this).refreshItem(getSelectModelPosition(LyricsAlbumActivity.this));
                VideoModelDownloadHelper.getInstance().downloadOrNotifyFailure(videoModel, true);
            }
        }
    }

}
