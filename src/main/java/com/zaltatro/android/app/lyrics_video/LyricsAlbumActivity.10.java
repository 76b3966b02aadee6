package com.zaltatro.android.app.lyrics_video;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.annotation.IntRange;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.sharereport.ShareReport;
import app.share.apm.LyricPosterConfig2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.recycler_view.AlbumSpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampViewForCDMode;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener,
        KrcLyricsTimestampView.LineChangedListener,
        ILyricsAlbumView, AudioWaveView.Consumer {

    private ILyricsAlbumPresenter mPresenter;

    /**
     * Crop threshold in milliseconds (30000). Tracks at or below it get a no-crop toast on the
     * lyric tab.
     */
    public static int MAX_AUDIO_DURATION = 30 * 1000;

    private VideoTextureView mVideoTextureView;
    private ILyricVideoNewView editPlayerView;
    private View mBackFullBtn;
    private ViewGroup mSurfaceContainer;

    private ViewFlipper mOuterFlipper;
    private ImageView musicVideoFullPlayIv;
    private ImageView musicVideoFullPlayIv2;
    private ProgressBar musicLyricProgressbar;
    private View musicVideoPlayInfoLayout;

    private SpecialEffectAdapter mEffectAdapter;
    private RecyclerView.Adapter mFilterAdapter;
    private AlbumSpecialEffectAdapter mPhotoEffectAdapter;
    private VideoModelAdapter videoModelAdapter;
    private IShareVideo videoMvPlayDelegate;

    private KGCommonButton mSaveBtnBottom;
    private KGCommonButton mDoneBtn;

    private ViewFlipper mBottomFlipper;
    private RecyclerView mBottomRecyclerView;

    private KrcLyricsTimestampViewForCDMode mKrcView;
    private AudioWaveView mWaveView;

    private LyricsVideoConfig mLyricsVideoConfig;

    /**
     * Last template id chosen in a share click; static, so it outlives this activity.
     */
    public static int saveVideoId;


    private boolean isVisible;

    private View photoNumTv;
    private boolean isVipSong = false;

    private boolean mPureMusic;

    /**
     * 0 photos, 1 lyrics, 2 effects, 3 filters, 4 photo effects, 5 the sixth bottom page.
     */
    private int mTab = 0;

    /**
     * 0 start, 1 intermediate, 2 share screen, 3 rewound playback.
     */
    private int mState = 0;

    /**
     * Index into videoModelAdapter; values of 0 or below make getVideoModelId return -2.
     */
    private int mSelectModelPosition = 2;

    private boolean isSelectingPhoto = false;

    private int from = 1;

    /**
     * Volatile so a result written on another thread is seen by the UI-thread read in finishSave;
     * only the message in second is used here.
     */
    public static volatile Pair<Boolean, String> uploadCoverResult;

    @Override
    public void changeState(final int state) {
        // When the proxy switch table exists and reports the call as handled, the proxy has done
        // the work and the body below is skipped; every method here starts with the same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 97826471558664L).isSupported) {
            return;
        }
        // The state is recorded before the early return below, so state 2 is remembered even when
        // the share screen is not built.
        mState = state;
        //分享到抖音或快手时，不进入分享界面
        if (isShareTikTokOrKWai() && mState == 2) {
            return;
        }
        // Cases 1 and 2 clear this background; it is put back only when missing, so entering state
        // 0 again restores it without re-creating the drawable each time.
        if (mOuterFlipper.getBackground() == null) {
            mOuterFlipper.setBackground(ResourcesCompat.
                    getDrawable(getResources(), com.zaltatro.android.R.drawable.lyric_share_bg_cornertop_30black, null));
        }
        ViewUtils.setVisibleOrGone(musicVideoPlayInfoLayout, false);
        switch (state) {
            case 0: //开始状态
                // Output is stopped before the preview restarts, so the preview does not compete
                // with a running export.
                stopOutput();//先停止输出
                setTitleTvVisible(false);
                ViewUtils.setVisibleOrGone(mDoneBtn, false);
                removeBottomShareLayoutAllView();
                mPresenter.showPreview();//播放预览
                mVideoTextureView.stopAndRewind();
                mVideoTextureView.setVisibility(View.GONE);
                mSaveBtnBottom.setVisibility(View.VISIBLE);
                mOuterFlipper.setDisplayedChild(0);
                restart();
                checkIfFirstPicChanged();
                resizeSurfaceContainerMarginTop(mSurfaceContainer, 0);
                resizeSurfaceContainer(mSurfaceContainer);
                // The play icon and progress bar appear 100 ms later, after the preview has
                // restarted, rather than in the same frame.
                postDelayRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setVisibleOrGone(musicVideoFullPlayIv, true);
                        ViewUtils.setVisibleOrGone(musicLyricProgressbar, true);
                    }
                }, 100);
                break;
            case 1:
                ViewUtils.setVisibleOrGone(musicVideoFullPlayIv, false);
                ViewUtils.setVisibleOrGone(musicVideoFullPlayIv2, false);
                ViewUtils.setVisibleOrGone(musicLyricProgressbar, false);
                mOuterFlipper.setBackground(null);
                if (isFromWeb()) {
                    if (mPresenter != null) {
                        ShareReport.reportShareMode(mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime(), mSelectModelPosition);
                    }
                }
                break;
            case 2: //分享界面
                mOuterFlipper.setBackground(null);
                mVideoTextureView.setVisibility(View.VISIBLE);
                ViewUtils.setVisibleOrGone(mDoneBtn, true);
                setTitleTvVisible(true);
                mDoneBtn.setText(R.string.str_done);
                // The container is emptied first, so repeated entries into state 2 never stack
                // several share rows. The item is inflated without attaching and is added only
                // when a container exists; its views are still looked up below either way.
                ViewGroup videoContentLayout = removeBottomShareLayoutAllView();
                int layoutResId = com.zaltatro.android.R.layout.item_kg_music_lyric_bottom_share_two;
                View item = LayoutInflater.from(getActivity()).
                        inflate(layoutResId, videoContentLayout, false);
                if (videoContentLayout != null) {
                    videoContentLayout.addView(item);
                }
                View icon = item.findViewById(com.zaltatro.android.R.id.kg_video_hot_label);
                if (icon != null) {
                    icon.setVisibility(isFromWeb() ? View.INVISIBLE : View.VISIBLE);
                }
                //隐藏抖音、快手、微博的分享入口
                final View tiktokShareLayout = item.findViewById(com.zaltatro.android.R.id.layout_share_tiktok);
                // TikTok, Kwai and Weibo entries are hidden together with their gap views, but
                // they still get a tag and the click listener further down.
                PlayerUtils.setViewsShownOrHidden(false, new View[]{tiktokShareLayout,
                        item.findViewById(com.zaltatro.android.R.id.layout_share_tiktok_gap)});
                final View kwaiShareLayout = item.findViewById(com.zaltatro.android.R.id.layout_share_kwai);
                PlayerUtils.setViewsShownOrHidden(false, new View[]{kwaiShareLayout,
                        item.findViewById(com.zaltatro.android.R.id.layout_share_kwai_gap)});
                final View weiboShareLayout = item.findViewById(com.zaltatro.android.R.id.layout_share_weibo);
                PlayerUtils.setViewsShownOrHidden(false, new View[]{weiboShareLayout,
                        item.findViewById(com.zaltatro.android.R.id.layout_share_weibo_gap)});

                mOuterFlipper.setDisplayedChild(2);

                final View qqShareBtn = item.findViewById(com.zaltatro.android.R.id.layout_share_qq);
                // Each tag is the channel key passed to the share handler and reported in
                // tracking. These ids must exist in the layout, because setTag is called without a
                // null check. Only the xhs spacer may be missing.
                qqShareBtn.setTag("qq");
                final View wechatShareBtn = item.findViewById(com.zaltatro.android.R.id.layout_share_wechat);
                wechatShareBtn.setTag("wechat");
                final View wechatCircleShareBtn = item.findViewById(com.zaltatro.android.R.id.layout_share_moments);
                wechatCircleShareBtn.setTag("moments");
                final View wechatVideoShareBtn = item.findViewById(com.zaltatro.android.R.id.layout_share_wechat_video);
                wechatVideoShareBtn.setTag("wxvideo");
                final View xhsShareLayout = item.findViewById(com.zaltatro.android.R.id.layout_share_xhs);
                xhsShareLayout.setTag("xhs");
                xhsShareLayout.setVisibility(LyricPosterConfig2.isShareEnabled() ? View.VISIBLE : View.GONE);
                final View xhsSpace = item.findViewById(com.zaltatro.android.R.id.xhs_space);
                if (xhsSpace != null) {
                    xhsSpace.setVisibility(LyricPosterConfig2.isShareEnabled() ? View.VISIBLE : View.GONE);
                }
                final View qzoneShareBtn = item.findViewById(com.zaltatro.android.R.id.layout_share_qzone);
                qzoneShareBtn.setTag("qzone");
                tiktokShareLayout.setTag("tiktok");
                kwaiShareLayout.setTag("kwai");
                weiboShareLayout.setTag("weibo");

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on views without a String tag are ignored.
                        if (v.getTag() instanceof String) {
                            if (isFromWeb()) {
                                if (LyricsAlbumActivity.this.mPresenter != null) {
                                    ShareReport.reportShareTarget(mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime(), mSelectModelPosition, getSaveSvar3(), (String) v.getTag());
                                }
                            }

                            // Tracking is recorded before the network and login checks, so an
                            // aborted share still counts as a click. It is sent only when not
                            // opened from web; the web path reports through ShareReport above.
                            FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.bt);
                            task.setIvar2(ShareReport.getReportKey());
                            task.setSvar1(String.valueOf(v.getTag()));
                            // The static saveVideoId is overwritten on every share click with the
                            // template id currently selected.
                            saveVideoId = getVideoModelId();
                            task.setIvar1(saveVideoId + "");
                            if (!isFromWeb()) {
                                EasyTraceReporter.reportDefault(task);
                            }

                            // With no network, the click just ends here.
                            if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                                return;
                            }
                            // Sharing requires login; the share is not resumed after login and has
                            // to be tapped again.
                            if (!CommonEnvManager.isLoggedIn()) {
                                NavigationUtils.openLogin(LyricsAlbumActivity.this, "分享");
                                return;
                            }
                            invokeToShareHandler(String.valueOf(v.getTag()));

                        }
                    }
                };

                wechatShareBtn.setOnClickListener(listener);
                qqShareBtn.setOnClickListener(listener);
                wechatCircleShareBtn.setOnClickListener(listener);
                wechatVideoShareBtn.setOnClickListener(listener);

                weiboShareLayout.setOnClickListener(listener);
                xhsShareLayout.setOnClickListener(listener);
                qzoneShareBtn.setOnClickListener(listener);
                tiktokShareLayout.setOnClickListener(listener);
                kwaiShareLayout.setOnClickListener(listener);

                resizeSurfaceContainerMarginTop(mSurfaceContainer,0);
                resizeSurfaceContainer(mSurfaceContainer);

                if (isFromWeb()) {
                    ShareReport.reportShareResult(mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime(), mSelectModelPosition, getSaveSvar3());
                }

                break;
            case 3:
                mVideoTextureView.stopAndRewind();
                break;
        }
    }

    public void changeTab(final int tab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tab, this, 97899486003721L).isSupported) {
            return;
        }
        mTab = tab;
        // The photo counter is hidden on every tab except 0, and tab 0 shows it only while photos
        // are being picked.
        if (mTab != 0) {
            photoNumTv.setVisibility(View.GONE);
        }
        clearTabsColor();
        switch (tab) {
            case 0: //图片
                photoNumTv.setVisibility(isSelectingPhoto ? View.VISIBLE : View.GONE);
                // Bottom flipper children: 0 photo list, 1 photo picking, 2 shared recycler
                // (effects, filters, photo effects), 3 lyric lines, 4 audio wave, 5 tab 5.
                mBottomFlipper.setDisplayedChild(isSelectingPhoto ? 1 : 0);
                onTabSelected(tab);
                break;
            case 1: //歌词
                mBottomFlipper
                        .setDisplayedChild(!mPureMusic ? 3 : 4);
                onTabSelected(tab);
                if (!mPureMusic && !isVipSong) {
                    // The listener is detached during the programmatic scroll and reattached 50 ms
                    // later, so jumping to the start line is not reported back as a user line
                    // change.
                    mKrcView.setLineChangedListener(null);
                    mKrcView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mKrcView.scrollToLine(
                                    getLyricsProvider().findRowIndexWithLead(getAudioStartTime2()));
                            mKrcView.setLineChangedListener(LyricsAlbumActivity.this);
                        }
                    }, 50);
                } else {
                    // Short tracks (30000 ms or less) only get a toast; the wave is still shown.
                    long audioLength = mPresenter.getShareSong().duration;
                    if (audioLength <= MAX_AUDIO_DURATION) {
                        showToast("音乐较短，不支持裁剪");
                    }
                    // For VIP songs the croppable length is the config duration minus its
                    // timestamp, e.g. 60000 - 20000 = 40000 ms.
                    if (isVipSong) {
                        audioLength = mLyricsVideoConfig.getDuration() - mLyricsVideoConfig.getTimestamp();
                    }
                    // A zero or negative length falls back to 5000 ms so the wave view always has
                    // a positive span.
                    if (audioLength <= 0){
                        audioLength = 5 * 1000;
                    }
                    mWaveView.setAudioLength(audioLength);
                    // Same detach-and-reattach as the lyric view, so the initial scroll to the
                    // start time is not consumed as a user selection.
                    mWaveView.setConsumer(null);
                    mWaveView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWaveView
                                    .scrollToTime(getAudioStartTime2());
                            mWaveView.setConsumer(LyricsAlbumActivity.this);
                        }
                    }, 50);
                }
                break;
            case 2: //特效
                mBottomFlipper.setDisplayedChild(2);
                mBottomRecyclerView.setAdapter(mEffectAdapter);
                onTabSelected(tab);
                break;
            case 3: //滤镜
                mBottomFlipper.setDisplayedChild(2);
                onTabSelected(tab);
                mBottomRecyclerView.setAdapter(mFilterAdapter);
                // The filter list is filled lazily on first visit; the adapter is attached first,
                // so the recycler already holds the instance that gets filled.
                if (mFilterAdapter != null && mFilterAdapter.getItemCount() <= 0) {
                    setupFilterAdapter();
                }
                break;
            case 4: //图片特效
                mBottomFlipper.setDisplayedChild(2);
                mBottomRecyclerView.setAdapter(mPhotoEffectAdapter);
                onTabSelected(tab);
                break;
            case 5:
                mBottomFlipper.setDisplayedChild(5);
                onTabSelected(tab);
                break;
        }
    }

    /**
     * This only redraws tab highlights; mTab and the bottom flipper are left unchanged.
     */
    public void changeTabStatusForEnable(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int tab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tab, this, 97903780971018L).isSupported) {
            return;
        }
        clearTabsColor();
        onTabSelected(tab);
    }

    public void editPlayToPlayOrPause(boolean play, boolean showPlayInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(play, showPlayInfo, this, 97822176590863L).isSupported) {
            return;
        }
        // Without the edit player nothing happens, not even the play-info visibility change.
        if (editPlayerView == null) {
            return;
        }
        if (play) {
            startPlayTimeRunnable();
            ViewUtils.setVisibleOrGone(mBackFullBtn, false);
            // In video-MV mode, the delegate's loop timer drives playback instead of the edit
            // player.
            if (isUseVideoMvModel() && videoMvPlayDelegate != null) {
                videoMvPlayDelegate.startLoopPlayTime();
            } else {
                editPlayerView.start();
            }
        } else {
            stopPlayTimeRunnable();
            // The back-to-full button is only shown while the outer flipper is hidden.
            if (mOuterFlipper.getVisibility() == View.GONE) {
                ViewUtils.setVisibleOrGone(mBackFullBtn, true);
                mBackFullBtn.setVisibility(View.VISIBLE);
            }
            if (videoMvPlayDelegate != null) {
                videoMvPlayDelegate.stopLoopPlayTime();
            }
            // The pause goes through runOnUiThread so this method can be called from a worker
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editPlayerView.pause();
                }
            });
        }
        ViewUtils.setVisibleOrGone(musicVideoPlayInfoLayout, showPlayInfo);
    }

    public void finishSave(final boolean success) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(success, this, 97878011166732L).isSupported) {
            return;
        }
        // Save completion may arrive off the UI thread; all view work below is moved to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pending progress update is removed first so it cannot redraw the progress
                // after it is hidden.
                mSaveProgressView.removeCallbacks(mSaveProgressRunnable);
                hideSaveProgress();
                if (!success) {
                    // A non-empty message from the cover upload takes precedence over the generic
                    // failure text. It is cleared after use so a later failure does not show a
                    // stale message.
                    ToastUtil.show(LyricsAlbumActivity.this,
                            uploadCoverResult != null && !TextUtils.isEmpty(uploadCoverResult.second)
                                    ? uploadCoverResult.second : "视频保存失败");
                    uploadCoverResult = null;
                    changeState(0);
                } else {
                    onSaveSuccess();
                }
                if (success) {
                    //保存成功后播放一次已保存的视频
                    mVideoTextureView.setDataSource(mSavedVideoPath);
                    // The saved file plays exactly once, unlooped, and only if the page is
                    // visible.
                    mVideoTextureView.setLooping(false);
                    mVideoTextureView.setMaxPlayCount(1);
                    mVideoTextureView.setScaleType(0);
                    if (isVisible()) {
                        mVideoTextureView.play();
                    }
                }
                onSaveFinished(success);
                if (success) {
                    ShareTrackHelper.onVideoSaved(mShareReportInfo);
                    if (isFromWeb() && mPresenter != null) {
                        ShareReport.reportSaveTime(mPresenter.getShareSong(),
                                String.valueOf(System.currentTimeMillis() - mSaveStartTime),
                                mSelectModelPosition,
                                getAudioStartTime() + "|" + getAudioEndTime());
                    }
                    FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.at);
                    String modelId = "" + getVideoModelId();
                    task.setIvar2(ShareReport.getReportKey());
                    task.setIvar1(modelId);
                    if (!isFromWeb()) {
                        EasyTraceReporter.reportDefault(task);
                    }
                } else {
                    // The progress view is reset 500 ms after a failure, after the toast and the
                    // return to state 0.
                    mSaveProgressView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSaveProgressView();
                        }
                    }, 500L);
                    if (!isFromWeb()) {
                        EasyTraceReporter.reportEvent(FunctionPart1.dt);
                    }
                }
            }
        });
    }


    @Override
    public int getVideoModelId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 97813586656269L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Position 0 is never looked up. It returns -2, as does a position with no model.
        if (mSelectModelPosition > 0) {
            VideoModel model = videoModelAdapter.getItem(mSelectModelPosition);
            if (model != null) {
                return model.getTemplate_id();
            }
        }
        return -2;
    }

    @Override
    public LyricsVideoConfig getLyricVideoConfig() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 97817881623566L);
            if (proxy.isSupported) {
                return (LyricsVideoConfig) proxy.result;
            }
        }
        return mLyricsVideoConfig;
    }
}
