package com.zaltatro.android.app.lyrics_video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import app.context2.AppState;
import app.filesystem.TrackStatReporter;
import app.sharereport.ShareReport;
import app.ui.NoOpAnimatorListener;
import mvmodel.MvModelRepository;
import template.TemplateClip;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.StageProgressView;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import calrovio.ShareChannelTracker;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Lyrics album screen: it edits and previews a lyrics video, then saves it or shares it to a
 * chosen channel. It also listens for view clicks, lyric line changes and audio wave events.
 */
@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener,
        KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {

    /**
     * Audio length limit in milliseconds: 30 * 1000 = 30000 ms. trackBgPlay adds a 1000 ms margin
     * to it.
     */
    public static int MAX_AUDIO_DURATION = 30 * 1000;

    private boolean mSyncToMusicZone = true;
    private int from = 1;
    private ImageView mCoverImageView;
    private TextView singerView;
    private TextView songTitleView;

    private StageProgressView mStageProgressView;
    private long outputStartTime;
    private long audioStartTime;
    private String audioFilePath;
    private String mOutputPath;
    public String shareVideoOutputPath;
    private ProgressBar musicLyricProgressbar;
    private ImageView waterBg;

    private TextView musicVideoPlayTimeTv;

    private LyricsVideoConfig mLyricsVideoConfig;
    private ILyricsAlbumPresenter mPresenter;

    private IVideoFilterHelp videoFilterHelp;
    private ILyricVideoNewView editPlayerView;

    private View mvInfo;
    private View mvWaterLogo;
    private View mvSongInfoLayout;

    private IShareVideo videoMvPlayDelegate;

    private VideoTextureView mVideoTextureView;

    private View fullProgressView;
    private Runnable addFakeProgress;

    private final Runnable playTimeRunnable;

    //各视图的圆角统一在此设置
    private void toChangeRoundCorner(final @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value) {
        // When the proxy reports the call as supported, the local body is skipped. Every method
        // below opens with the same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 97633198027275L).isSupported) {
            return;
        }
        setRoundCorner(mCoverImageView, value);
        setRoundCorner(mVideoTextureView, value);
        setRoundCorner(waterBg, value);
        if (editPlayerView != null) {
            setRoundCorner(editPlayerView.getView(), value);
        }
    }

    /****************分享流程*************************/
    private void toShareHandler(String channelId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(channelId, this, 97843651427852L).isSupported) {
            return;
        }
        // A null or empty share path falls back to the saved output path, so the presenter always
        // gets a path.
        if (TextUtils.isEmpty(shareVideoOutputPath)) {
            shareVideoOutputPath = mOutputPath;
        }

        // The presenter gets the channel config and the local video path before either share
        // branch runs.
        mPresenter.applyConfig(channelId, generateShareData());
        mPresenter.setVideoLocalPath(shareVideoOutputPath);

        //抖音、快手分享单独处理，不做分享上报
        if (isShareTikTokOrKWai()) {

            if (isShareTikTok()) {
                mPresenter.togglePlayback();
            } else if (isShareKWai()) {
                mPresenter.startCompose();
            }

            changeEditState();
            return;
        } else {

            // The player stops and progress is shown only when shareMedia returns true. The report
            // below runs either way.
            if (mPresenter.shareMedia(mOutputPath, null, mSyncToMusicZone)) {
                changeState(3);
                stopPlayerView();

                mStageProgressView.reset();
                fullProgressView.setVisibility(View.VISIBLE);
                mStageProgressView.setProgressWithDuration(60, 20 * 1000);
            }
        }
        // If there is no presenter or share song, "0" is reported as the id.
        String mixId;
        if (mPresenter != null && mPresenter.getShareSong() != null) {
            mixId = String.valueOf(mPresenter.getShareSong().getId());
        } else {
            mixId = "0";
        }
        // Unknown channel ids report nothing. "moments" and "wxvideo" send the same first code. A
        // null channelId would throw here.
        switch (channelId) {
            case "wechat":
                ShareChannelTracker.reportShareFinish("3", "2", mixId);
                break;
            case "moments":
                ShareChannelTracker.reportShareFinish("2", "2", mixId);
                break;
            case "qq":
                ShareChannelTracker.reportShareFinish("8", "2", mixId);
                break;
            case "weibo":
                ShareChannelTracker.reportShareFinish("7", "2", mixId);
                break;
            case "qzone":
                ShareChannelTracker.reportShareFinish("9", "2", mixId);
                break;
            case "tiktok":
                ShareChannelTracker.reportShareFinish("4", "2", mixId);
                break;
            case "kwai":
                ShareChannelTracker.reportShareFinish("5", "2", mixId);
                break;
            case "wxvideo":
                ShareChannelTracker.reportShareFinish("2", "2", mixId);
                break;
            case "xhs":
                ShareChannelTracker.reportShareFinish("6", "2", mixId);
                break;
            default:
                break;
        }
    }

    private void stopPlayTimeRunnable() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98101349469704L).isSupported) {
            return;
        }
        ThreadUtils2.postOnMainThread(playTimeRunnable);
    }

    /**
     * Hides the border now and again 120 ms later, so a border shown again within that window also
     * ends up hidden.
     */
    private void sureHideBorderView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97783521884686L).isSupported) {
            return;
        }
        mBorderViewHide();
        postDelayOnUI(new Runnable() {
            @Override
            public void run() {
                callBorderViewHide(LyricsAlbumActivity.this);
            }
        }, 120L);
    }

    /**
     * Each output is stopped on its own, so a missing player view does not keep the save delegate
     * from stopping.
     */
    private void stopOutput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97856536329743L).isSupported) {
            return;
        }
        if (editPlayerView != null) {
            editPlayerView.stopChargeOutput();
        }
        if (videoMvPlayDelegate != null) {
            videoMvPlayDelegate.stopSaveVideo();
        }
    }

    /**
     * 时长未超出音频上限时，上报当前播放位置
     */
    private void trackBgPlay() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97538708745229L).isSupported) {
            return;
        }
        if (editPlayerView == null) {
            return;
        }

        // Tracking runs only for clips up to 30000 + 1000 = 31000 ms. A 30 s clip that reports
        // slightly over the limit still counts, and longer ones are skipped.
        if (editPlayerView.getDuration() > MAX_AUDIO_DURATION + 1000) {
            return;
        }
        ShareSong shareSong = mPresenter.getShareSong();
        if (shareSong == null) {
            return;
        }

        TrackStatReporter.reportTrack(editPlayerView.getCurrentPosition(), shareSong.songId);
    }

    private void startTransAnim() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97882306134029L).isSupported) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Kept per listener, so changeState(2) fires only once per animation run.
            boolean hasCrossedHalf = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("onAnimationUpdate value:" + value);
                }
                // The state switches halfway through, while the container is at its smallest.
                if (value > 0.5 && !hasCrossedHalf) {
                    hasCrossedHalf = true;
                    changeState(2);
                }
                if (getSurfaceContainer(LyricsAlbumActivity.this) != null) {
                    // Below 0.6, alpha and scale shrink as 1 - value (0.3 gives 0.7, 0.59 gives
                    // 0.41). From 0.6 they follow the value itself and rise to 1.
                    if (value < 0.6) {
                        getSurfaceContainer(LyricsAlbumActivity.this).setAlpha(1 - value);
                        getSurfaceContainer(LyricsAlbumActivity.this).setScaleX(1 - value);
                        getSurfaceContainer(LyricsAlbumActivity.this).setScaleY(1 - value);
                    } else {
                        getSurfaceContainer(LyricsAlbumActivity.this).setAlpha(value);
                        getSurfaceContainer(LyricsAlbumActivity.this).setScaleX(value);
                        getSurfaceContainer(LyricsAlbumActivity.this).setScaleY(value);
                    }
                }
            }
        });
        animator.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationCancel(@Nullable Animator animation) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 96924528412686L).isSupported) {
                    return;
                }
                // A cancel is treated as an end. The container gets back full alpha and scale, and
                // the storage toast can still show.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(@Nullable Animator animation) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 96920233445389L).isSupported) {
                    return;
                }
                if (getSurfaceContainer(LyricsAlbumActivity.this) != null) {
                    getSurfaceContainer(LyricsAlbumActivity.this).setAlpha(1);
                    getSurfaceContainer(LyricsAlbumActivity.this).setScaleX(1);
                    getSurfaceContainer(LyricsAlbumActivity.this).setScaleY(1);
                }
                // The animation still finishes without external storage. The toast only tells the
                // user the video was not saved locally.
                if (!checkHaveExternalStorage(LyricsAlbumActivity.this)) {
                    ToastUtil.showToast(AppState.getContext(), "存储权限未开启，视频未保存至本地");
                }
            }

            @Override
            public void onAnimationStart(@Nullable Animator animation) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(animation, this, 96915938478092L);
                }
            }
        });
        // 600 ms in total, so the state change lands at about 300 ms.
        animator.setDuration(600L);
        animator.start();
    }

    //MV模板模式下，时长和进度按模板片段换算
    private void updatePlayTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98105644437001L).isSupported) {
            return;
        }
        if (editPlayerView == null) {
            return;
        }
        try {
            // GMT keeps the local zone offset out of millisecond durations. mm:ss wraps every
            // hour, so 3725000 ms shows "02:05".
            Date date = new Date();
            DateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            int duration = editPlayerView.getDuration();
            int currentPosition = editPlayerView.getCurrentPosition();
            // In template mode, both values are taken relative to the clip: 12000 ms with a clip
            // from 10000 to 40000 shows 00:02/00:30.
            if (isUseVideoMvModel()) {
                TemplateClip clip = MvModelRepository.findClip(mLyricsVideoConfig.getModelKey());
                if (clip != null) {
                    long endTime = clip.endTime;
                    long startTime = clip.startTime;
                    duration = (int) (endTime - startTime);
                    currentPosition = (int) (currentPosition - startTime);
                }
            }
            date.setTime(duration);
            String durationText = format.format(date);
            date.setTime(currentPosition);
            String positionText = format.format(date);
            musicVideoPlayTimeTv.setText(positionText + "/" + durationText);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            ViewUtils.setVisible(musicVideoPlayTimeTv, false);
        }
    }

    private void updateProgressBarMargin(int bottomDp, int leftDp, int rightDp) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(bottomDp, leftDp, rightDp, this, 98084169600012L).isSupported) {
            return;
        }
        // Margins are given in dp and converted to px. The top margin is always 0.
        ViewUtils.setMargins(musicLyricProgressbar, SystemUtils.dip2px(leftDp), 0, SystemUtils.dip2px(rightDp), SystemUtils.dip2px(bottomDp));
    }

    private void updateWaterMark() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 97697622537738L);
        }
    }

    private void videoContentClickHandle() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97787816851983L).isSupported) {
            return;
        }
        // The page name in the report depends on whether the full video is showing.
        String pageName = isFullVideoNow() ? "预览页" : "编辑页";
        if (editPlayerView != null && editPlayerView.isPlaying()) {
            // Web entries do not send the play/pause report. The toggle itself still runs.
            if (!isFromWeb()) {
                ShareReport.reportTemplateSwitch(pageName, "暂停");
            }
            // After a pause the time is refreshed, so the label shows the exact paused position.
            editPlayToPlayOrPause(false, true);
            updatePlayTime();
            // Paused and playing states each use their own progress bar drawable.
            musicLyricProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lyricalbum_seekbar_white_style));
        } else {
            if (!isFromWeb()) {
                ShareReport.reportTemplateSwitch(pageName, "播放");
            }
            editPlayToPlayOrPause(true, false);
            musicLyricProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lyricalbum_seekbar_20alpha_style));
        }
    }

    /**
     * Static accessors that let code outside this class read private fields and call private
     * methods of a given activity.
     */
    static View getMvInfo(LyricsAlbumActivity activity) {
        return activity.mvInfo;
    }

    static void callVideoModelDownloadFailHandle(LyricsAlbumActivity activity) {
        activity.onVideoModelDownloadFailHandle();
    }

    static View getMvSongInfoLayout(LyricsAlbumActivity activity) {
        return activity.mvSongInfoLayout;
    }

    static void callPostDelayRunnable(LyricsAlbumActivity activity, Runnable runnable, int delay) {
        activity.postDelayRunnable(runnable, delay);
    }

    static View getMvWaterLogo(LyricsAlbumActivity activity) {
        return activity.mvWaterLogo;
    }

    static void callResizeSurfaceContainer(LyricsAlbumActivity activity, ViewGroup group) {
        activity.resizeSurfaceContainer(group);
    }

    static long getOutputStartTime(LyricsAlbumActivity activity) {
        return activity.outputStartTime;
    }

    static void callSetMaxVideoDuration(LyricsAlbumActivity activity, long addTime) {
        activity.setMaxVideoDuration(addTime);
    }

    static Runnable getAddFakeProgress(LyricsAlbumActivity activity) {
        return activity.addFakeProgress;
    }

    static TextView getSingerView(LyricsAlbumActivity activity) {
        return activity.singerView;
    }

    static void callSetupFilterAdapter(LyricsAlbumActivity activity) {
        activity.setupFilterAdapter();
    }

    static String getAudioFilePath(LyricsAlbumActivity activity) {
        return activity.audioFilePath;
    }

    static TextView getSongTitleView(LyricsAlbumActivity activity) {
        return activity.songTitleView;
    }

    static void callStartTransAnim(LyricsAlbumActivity activity) {
        activity.startTransAnim();
    }

    static long getAudioStartTime(LyricsAlbumActivity activity) {
        return activity.audioStartTime;
    }

    static IVideoFilterHelp getVideoFilterHelp(LyricsAlbumActivity activity) {
        return activity.videoFilterHelp;
    }

    static void callSureHideBorderView(LyricsAlbumActivity activity) {
        activity.sureHideBorderView();
    }

}
