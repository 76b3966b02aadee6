package com.zaltatro.android.app.lyrics_video;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.helper.VideoModelDownloadHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.android.sv.open.IBridgeSv;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.zaltatro.welvanix.lyricvideoeffect.LyricVideoNewImpWrapper;
import com.zaltatro.welvanix.mvcontribut.MvContributeBridge;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import codec.MediaCodecSupport;
import app.context2.AppState;
import app.filesystem.VideoFileUtils;
import app.filter.VideoFilterHelper;
import app.lyric.style.ImmLyricConfig;
import app.sharereport.ShareReport;
import java.util.ArrayList;

/**
 * Screen for building a lyric video: the editor view plays the selected video model with lyrics,
 * and this class listens for clicks, lyric line changes and audio wave data.
 */
@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {
    private FrameLayout framePlayerLayout;
    private VideoTextureView mVideoTextureView;
    private KG11MessageLoadingView loadingLayout;
    private ImageView mCoverImageView;

    private VideoModelAdapter videoModelAdapter;
    /**
     * Adapter position of the selected model. 0 means the user's own materials in
     * materialEditPlayerItems; a negative value makes initVideoSourceData add no source.
     */
    private int mSelectModelPosition = 2;
    private AutoDownloadRunnable mAutoDownloadRunnable;
    private ILyricVideoNewView editPlayerView;
    private IShareVideo videoMvPlayDelegate;
    private AudioWaveView mWaveView;
    private IVideoFilterHelp videoFilterHelp;
    private LyricsVideoConfig mLyricsVideoConfig;
    private boolean isAutoDownloadVideoModel = false;

    private KGCommonButton mSaveBtnBottomFull;

    private TextView mProgressShowTv;
    private ProgressBorderView mBorderView;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;
    //传入歌词视频id
    private int templateId = -2;

    private int mSurfaceTargetWidth;
    private int mSurfaceTargetHeight;
    private IBridgeSv bridgeSv;
    private ArrayList<MaterialEditPlayerItem> videoSourceList;
    /**
     * 0未加载
     * 2加载完成
     */
    private int loadMvModelStatus = 0;


    /**
     * Starts a model download after a delay. Offline, failure is reported only for template
     * entries, and other entries return silently.
     */
    private class AutoDownloadRunnable implements Runnable {
        private final VideoModel videoModel;

        public AutoDownloadRunnable(VideoModel videoModel) {
            this.videoModel = videoModel;
        }

        @Override
        public void run() {
            if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                if (isAutoDownloadVideoModel(LyricsAlbumActivity.this)) {//从模板进来，需要直接提示失败
                    dispatchVideoModelDownloadFail(LyricsAlbumActivity.this);
                }
                return;
            }
            VideoModel jobModel = VideoModelDownloadHelper.getInstance().findJobModel(videoModel, null);
            // A job that already has status 1 is left alone, so only a missing job or one in
            // another state starts a download.
            if (jobModel == null || jobModel.getDownloadStatus() != 1) {
                getVideoModelAdapter(LyricsAlbumActivity.this).setDownloadingPosition(getSelectModelPosition(LyricsAlbumActivity.this));
                VideoModelDownloadHelper.getInstance().downloadOrNotifyFailure(videoModel, true);
            }
        }
    }

    @org.jetbrains.annotations.Nullable
    private String getUriPathString(Uri uri) {
        // When the switch object exists and the proxy reports the call as supported, its result
        // replaces the method body. Every method here opens with this check.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r2 = SwordProxy.proxy1Arg(uri, this, 97680442668046L);
            if ($r2.isSupported) {
                return (String) $r2.result;
            }
        }
        // A null uri gives an empty string, not null. If the resolver lookup is empty, the uri's
        // own path is used.
        if (uri == null) {
            return "";
        }
        String retPath = VideoFileUtils.getPathFromUri(getContentResolver(), uri);
        if (TextUtils.isEmpty(retPath)) {
            retPath = uri.getPath();
        }
        return retPath;
    }

    private void handleStatusBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97607428222989L).isSupported) {
            return;
        }
        PlayerUtils.setFullscreen(getActivity());
    }

    private void hideLoadingView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97714802406926L).isSupported) {
            return;
        }
        // Nothing is scheduled unless loading is showing. After 300 ms the auto-download flag is
        // cleared and the page view is reported once.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        postDelayRunnable(new Runnable() {
            @Override
            public void run() {
                isAutoDownloadVideoModel = false;
                ViewUtils.setVisible(loadingLayout, false);
                ViewUtils.setVisible(mCoverImageView, false);
                if (mLyricsVideoConfig != null) {
                    ShareTrackHelper.reportPageViewForSong("卡点视频", mLyricsVideoConfig.getShareSong());
                }
            }
        }, 300);
    }

    private void initMvPlayDelegate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97706212472332L).isSupported) {
            return;
        }
        // The delegate is created only with a non-empty subtitle and an existing editor view. Its
        // data source is built only after the MV model reaches status 2.
        if (videoMvPlayDelegate == null && !TextUtils.isEmpty(mLyricsVideoConfig.getSubtitle()) && editPlayerView != null) {
            videoMvPlayDelegate = bridgeSv.createShareVideo(this, mLyricsVideoConfig.getPosition(), mLyricsVideoConfig.getSubtitle(), editPlayerView.getView());
        }
        if (loadMvModelStatus == 2) {
            if (videoMvPlayDelegate != null) {
                videoMvPlayDelegate.setCurrentType(0);
                videoMvPlayDelegate.parseArgument();
                videoMvPlayDelegate.initDataSource();
            }
        }
    }

    private void initMvPlayer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97560183582218L).isSupported) {
            return;
        }
        // The lyric style is reset before the subtitle check, so the reset applies even when no
        // delegate is created.
        ImmLyricConfig.getInstance().setSelectedIndex(1);
        ImmLyricConfig.getInstance().setDisplayMode(1);
        ImmLyricConfig.getInstance().setScale(0f);
        ImmLyricConfig.getInstance().setSelectedFontPath(null);
        String subUrl = mLyricsVideoConfig.getSubtitle();
        if (TextUtils.isEmpty(subUrl)) {
            return;
        }
        if (editPlayerView != null) {
            videoMvPlayDelegate = bridgeSv.createShareVideo(this, mLyricsVideoConfig.getPosition(), subUrl, editPlayerView.getView());
        }
    }

    private void initPlayer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97543003712526L).isSupported) {
            return;
        }
        try {
            // The bridge is built first. If it reports an init failure, the activity finishes
            // before the filter helper or editor view exists.
            bridgeSv = (IBridgeSv) MvContributeBridge.class.getConstructor().newInstance();
            if (bridgeSv.isInitFailed()) {
                finishError(LyricsAlbumActivity.this, "加载异常，请稍后再试");
                return;
            }

            videoFilterHelp = (IVideoFilterHelp) VideoFilterHelper.class.getConstructor().newInstance();

            String baseDir = LyricVideoNewImpWrapper.LYRICS_VIDEO_DIR;

            editPlayerView = (ILyricVideoNewView) LyricVideoNewImpWrapper.class.getConstructor(Context.class)
                    .newInstance(this.getActivity());
            setInitMaxVideoDuration();
            // Hardware decoding for video is turned on only when the decode level is at least 1.
            if (SystemUtils.supportsMediaCodec()) {
                int sdkVer = MediaCodecSupport.getDecodeLevel(AppState.getContext());
                editPlayerView.setUseMediaCodecForVideo(sdkVer >= 1);
            }
            editPlayerView.setOnRenderStartListener(new ILyricVideoView.OnLVRenderStartListener() {
                @Override
                public void onRenderStart() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 100334732496904L).isSupported) {
                        return;
                    }
                    ViewUtils.setVisible(loadingLayout, false);
                    ViewUtils.setVisible(mCoverImageView, false);
                    // Saving becomes possible only once the first frame has rendered.
                    if (getSaveBtnBottom(LyricsAlbumActivity.this) != null) {
                        getSaveBtnBottom(LyricsAlbumActivity.this).setEnabled(true);
                    }
                }
            });
            editPlayerView.setOnCompletionListener(new ILyricVideoView.OnLVCompletionListener() {
                @Override
                public void onCompletion() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98951753006606L).isSupported) {
                        return;
                    }
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("LyricsAlbumActivity", "onCompletion: ");
                    // Background track playback is triggered only when the MV model is not in use.
                    if (!isUseVideoMvModel()) {
                        invokeTrackBgPlay(LyricsAlbumActivity.this);
                    }

                    // Playback loops by seeking to 0 and starting again.
                    getEditPlayerView(LyricsAlbumActivity.this).seekTo(0);
                    editPlayToPlayOrPause(true, false);
                }
            });
            editPlayerView.setOnErrorListener(new ILyricVideoView.OnLVErrorListener() {
                @Override
                public boolean onError(int i, int i1) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult $r4 = SwordProxy.proxy2Arg(i, Integer.valueOf(i1), this, 100175818704395L);
                        if ($r4.isSupported) {
                            return ((Boolean) $r4.result).booleanValue();
                        }
                    }

                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("LyricsAlbumActivity", "onError: " + i + " : " + i1);
                    // An error on the local video index, whether selected or default, goes to the
                    // MV delegate when it exists, with no toast.
                    if (getVideoModelAdapter(LyricsAlbumActivity.this).getSelectedPosition() == getVideoModelAdapter(LyricsAlbumActivity.this).getLocalVideoIndex()
                            || getVideoModelAdapter(LyricsAlbumActivity.this).getDefaultPosition() == getVideoModelAdapter(LyricsAlbumActivity.this).getLocalVideoIndex()) {
                        if (getVideoMvPlayDelegate(LyricsAlbumActivity.this) != null) {
                            getVideoMvPlayDelegate(LyricsAlbumActivity.this).onLoadVideoError(i, i1);
                            return false;
                        }
                    }
                    //如果是从模板进来则不需要提示
                    if (isAutoDownloadVideoModel(LyricsAlbumActivity.this)) {
                        dispatchVideoModelDownloadFail(LyricsAlbumActivity.this);
                    } else {
                        ToastUtil.show(mContext, "播放失败" + i + ":" + i1);
                    }
                    return false;
                }
            });
            // Index 0 puts the player view beneath the other children of the frame.
            framePlayerLayout.addView(editPlayerView.getView(), 0);
            setRoundCorner(editPlayerView.getView());
        } catch (Throwable e) {
            e.printStackTrace();
            if (editPlayerView == null || videoFilterHelp == null)
                finishError(mContext, "加载失败");
        }
    }

    private void initTemplateCoverImg() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97534413777932L).isSupported) {
            return;
        }
        // A cover is looked up as defaultVideoDir + templateId + ".jpg", for example id 12 gives
        // "12.jpg". Both caches are skipped so a rewritten file shows up.
        if (templateId > 0 || isFromWeb()) {
            isAutoDownloadVideoModel = true;
            String dirPath = LyricsVideoFiles.defaultVideoDir + templateId + ".jpg";
            if (FileUtil.fileExists(dirPath)) {
                ViewUtils.setVisible(mCoverImageView, true);
                Glide.with(getActivity())
                        .load(dirPath)
                        .K()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mCoverImageView);
            }
        }
    }

    private boolean initVideoSourceData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r3 = SwordProxy.proxy0Arg(this, 97710507439629L);
            if ($r3.isSupported) {
                return ((Boolean) $r3.result).booleanValue();
            }
        }
        VideoModel videoModel = null;
        if (null == videoSourceList) {
            videoSourceList = new ArrayList<MaterialEditPlayerItem>();
        }
        // The list is cleared on every call. With a negative position it stays empty and the
        // method still returns true.
        videoSourceList.clear();
        if (mSelectModelPosition >= 0) {
            if (videoModelAdapter == null) {
                return false;
            }
            videoModel = (VideoModel) videoModelAdapter.getItem(mSelectModelPosition);
            // A model that needs downloading is checked before the null check. A new runnable is
            // scheduled after 800 ms and false is returned until the file is ready.
            if (videoModel != null && videoModel.isNeedDownload()) {
                //如果需要下载, 等待下载之后再合成
                if (mAutoDownloadRunnable != null) {
                    ThreadUtils2.postOnMainThread(mAutoDownloadRunnable);
                }
                mAutoDownloadRunnable = new AutoDownloadRunnable(videoModel);
                postDelayRunnable(mAutoDownloadRunnable, 800);
                return false;
            }
            if (videoModel == null) {
                DebugLog.logErrorPair("LyricsAlbumActivity", "videoModel info error");
                return false;
            }
            // A model duration of 0 or less falls back to 8000 ms.
            MaterialEditPlayerItem item = new MaterialEditPlayerItem(videoModel.getVideoPath(), "video/mp4", 0L, 0, 0, 8000L);
            item.setValidDuration(videoModel.getDurationMs() <= 0 ? 8000L : videoModel.getDurationMs());
            videoSourceList.add(item);
        }

        // This is set even when null, that is when no model position is selected.
        ShareReport.videoModel = videoModel;
        return true;
    }

    private boolean isFullVideoNow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r2 = SwordProxy.proxy0Arg(this, 97886601101326L);
            if ($r2.isSupported) {
                return ((Boolean) $r2.result).booleanValue();
            }
        }
        if (mSaveBtnBottomFull == null)
            return false;
        // Full-screen mode is judged only by whether the full-screen save button is visible.
        return mSaveBtnBottomFull.getVisibility() == View.VISIBLE;
    }

    private boolean isHaveExternalStorage()   //检测权限
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r3 = SwordProxy.proxy0Arg(this, 98049809861132L);
            if ($r3.isSupported) {
                return ((Boolean) $r3.result).booleanValue();
            }
        }
        // From Android Q onward this returns true without checking the write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return KGPermission.uCantAskMePermissionState(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * 使用了歌词视频
     */
    private synchronized boolean isUseVideoModel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r3 = SwordProxy.proxy0Arg(this, 97959615546383L);
            if ($r3.isSupported) {
                return ((Boolean) $r3.result).booleanValue();
            }
        }
        // A positive position counts unless it is the recommend or local video index. Position 0
        // counts only if at least one material is a video.
        if (mSelectModelPosition > 0 && videoModelAdapter != null && videoModelAdapter.getRecommendIndex() != mSelectModelPosition && videoModelAdapter.getLocalVideoIndex() != mSelectModelPosition) {
            return true;
        } else if (mSelectModelPosition == 0 && !CollectionUtils.isEmpty(materialEditPlayerItems)) {
            for (MaterialEditPlayerItem materialEditPlayerItem : materialEditPlayerItems) {
                if (materialEditPlayerItem.isVideo())
                    return true;
            }
        }
        return false;
    }

    /**
     * 使用了MV歌词
     */
    private synchronized boolean isUseVideoMvModel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r2 = SwordProxy.proxy0Arg(this, 97963910514184L);
            if ($r2.isSupported) {
                return ((Boolean) $r2.result).booleanValue();
            }
        }
        // Only the local video index counts as the MV model, and position 0 never does.
        if (mSelectModelPosition > 0 && videoModelAdapter != null && videoModelAdapter.getLocalVideoIndex() == mSelectModelPosition) {
            return true;
        }
        return false;
    }


    private void loadVideoMv(boolean loadFromNet) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(Boolean.valueOf(loadFromNet), this, 97701917505035L);
        }
    }

    private void mBorderViewHide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97873716199435L).isSupported) {
            return;
        }
        if (mBorderView != null) {
            mBorderView.hide();
        }
        ViewUtils.setVisible(mProgressShowTv, false);
    }
}
