package com.zaltatro.android.app.lyrics_video;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import context.AppContextHolder;
import app.filesystem.StatusBarUtils;
import app.font.ShareFilePaths;
import app.braleren.FastClickUtils;
import app.lyric.style.ImmLyricConfig;
import app.lyrics.effect.EffectItem;
import app.realtime.ConfigManager2;
import app.sharereport.ShareReport;
import app.stats.EasyTraceReporter;
import beats.BeatMap;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.utils.AIFontUtils;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.app.lyrics_video.view.StageProgressView;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.share.entity.ShareSongRange;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词集锦
 */

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity
        implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener,
        ILyricsAlbumView, AudioWaveView.Consumer {

    /**
     * Milliseconds. This is public and not final, so other code may change the window length.
     */
    public static int MAX_AUDIO_DURATION = 30_000;
    private int mTab = 0;

    private final BeatMap beatsController = new BeatMap();

    private String audioFilePath;

    private long audioStartTime;
    /**
     * The initial window is 0..30000 ms.
     */
    private long audioEndTime = MAX_AUDIO_DURATION;

    private LyricData mLyricData;
    private ShareSongRange mShareSongRange;

    private int mState = 0;

    private boolean mEditMusicLine;
    private boolean mIsAutoScrollThisTime;
    private boolean mPureMusic;
    private boolean isVipSong = false;
    int mWatermarkSwitch = ConfigManager2.getInstance().getInt(CommonConfigKeys.lyricAlbumShareWatermark, 1);

    private boolean isVisible;
    private IVideoFilterHelp videoFilterHelp;      // 滤镜提供者
    private int mFilterPosition, mEffectPosition, mPhotoEffectPosition;
    private ILyricVideoNewView editPlayerView;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;             // 当前编辑的视频素材信息

    private List<Uri> displayUris;             //当前的图片uri
    private Uri mFirstBitmapUri;
    private ArrayList<MaterialEditPlayerItem> videoSourceList;
    private final List<String> imgPathsList = new ArrayList<>();

    private ILyricsAlbumPresenter mPresenter;

    private int mSelectModelPosition = 2;

    private boolean isLoadingModel = true;

    ///////////////////////////////////////////////////////////////////////////
    // 控件对象
    ///////////////////////////////////////////////////////////////////////////

    private VideoModelAdapter videoModelAdapter;

    private ImageView mCoverImageView;
    private TextView songTitleView, kugouIdTv;

    private TextView mProgressShowTv;

    private TextView mSongTabView;
    private TextView mEffectTabView;
    private TextView mPhotoTabView;
    private TextView mFilterTabView;
    private TextView mWholeEffectTabView;
    private TextView mMusicTabView;

    private SpecialEffectAdapter mEffectAdapter;

    private StageProgressView mStageProgressView;
    private ProgressBorderView mBorderView;
    private KGCommonButton mSaveBtnBottom;
    private KGCommonButton mSaveBtnBottomFull;

    private ImageView waterBg;//水印背景框

    private ImageView qrCodeIv;//二维码

    private TextView mvSingerTv, mvSongNameTv; //MV相关，歌手名和歌名

    private View waterLayout, mvInfo;
    private int from = 1;

    /**
     * 照片特效的数据源
     */
    private final ArrayList<BaseLyricsStyle> mPhotoEffects = new ArrayList<BaseLyricsStyle>(5) {
        {
            add(new RandomStyle());
            add(new FlashStyle());
            add(new RotationStyle());
            add(new SlideLyricsEffect());
            add(new SimpleStyle());
        }
    };
    private IShareVideo videoMvPlayDelegate;

    private void applyEffect(EffectItem effectItem) {
        // Whenever the proxy reports the call as supported, the rest of the method is skipped; the
        // same guard opens every method here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(effectItem, this, 97641787961869L).isSupported) {
            return;
        }

        if (editPlayerView != null && effectItem != null) {
            // The report is recorded before the player is checked for the MV path.
            ShareReport.currentCategory = effectItem;
            // startTime is used here as the display mode, not a time: 0, 1 and 2 map to horizontal
            // positions -0.9, 0 and 0.9. Any other value is centred.
            int type = effectItem.startTime; // 0左边，1中间，2右边
            float position;
            switch (type) {
                case 0:
                    position = -0.9f;
                    break;
                case 1:
                    position = 0;
                    break;
                case 2:
                    position = 0.9f;
                    break;
                default:
                    position = 0;
                    break;
            }
            ImmLyricConfig.getInstance().setSelectedIndex(effectItem.columnSpan);
            ImmLyricConfig.getInstance().setDisplayMode(effectItem.startTime);
            if (isUseVideoMvModel() && videoMvPlayDelegate != null) {
                videoMvPlayDelegate.refreshLyric();
            } else {
                // columnSpan 6 needs the AI font set before the effect. The top edge is
                // integer-divided first, so a height of 1601 gives 1601 / 4 * 3 = 1200.
                if (effectItem.columnSpan == 6) {
                    editPlayerView.setAIFontConfig(ShareFilePaths.emptyPath,
                            AIFontUtils.getFontPathRandom(), 60,
                            new Rect(60, editPlayerView.getView().getHeight() / 4 * 3, 60, 100), null);
                }

                editPlayerView.setLyricEffect(effectItem.columnSpan, effectItem.startTime, position, mLyricData, getAudioStartTime(), getAudioEndTime()); // 设置特效
            }
        }
    }

    private void applyFilter(String filterPath, float filterValue) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(filterPath, Float.valueOf(filterValue), this, 97637492994572L).isSupported) {
            return;
        }

        if (editPlayerView != null) {
            // The filter value and path are stored in the lyric config as scale and selected font
            // path before reaching the player.
            ImmLyricConfig.getInstance().setScale(filterValue);
            ImmLyricConfig.getInstance().setSelectedFontPath(filterPath);
            editPlayerView.setFilter(filterPath, filterValue);
        }
    }

    private void applyPhotoEffect(@Nullable BaseLyricsStyle position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 97650377896463L).isSupported) {
            return;
        }

        // This is recorded even when the style is null or the current model is video-based and
        // nothing is applied.
        ShareReport.currentHighlight = position;
        if (editPlayerView != null && position != null && !isUseVideoModel() && !isUseVideoMvModel()) {
            editPlayerView.setEffectParam(position.styleId);
        }
    }

    private void checkSelectLyric(@IntRange(from = Integer.MIN_VALUE) long startTime,
                                  @IntRange(from = Integer.MIN_VALUE) long endTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Long.valueOf(startTime), Long.valueOf(endTime), this, 97933845742601L).isSupported) {
            return;
        }

        // The window is always MAX_AUDIO_DURATION long before clamping: start 5000 gives end
        // 35000.
        long expandedEndTime = startTime + MAX_AUDIO_DURATION;

        // When the chosen start is within 600 ms of the share range start, it snaps to that start
        // and the 30 s length is kept. For example, start 10400 with range start 10000 gives
        // 10000..40000 instead of 10400..40400.
        if (mShareSongRange != null && Math.abs(startTime - mShareSongRange.getStart()) < 600) {
            //接近区间起点时对齐到起点，保持时长不变
            expandedEndTime = expandedEndTime - startTime;
            expandedEndTime = expandedEndTime + mShareSongRange.getStart();
            startTime = mShareSongRange.getStart();     //修改时间
        }

        // Non-VIP songs keep the start but cut the end at the share range end, so the window can
        // be shorter than 30 s.
        if (!isVipSong) {
            if (expandedEndTime > mShareSongRange.getEnd()) {
                expandedEndTime = mShareSongRange.getEnd();
            }
        }
        // For VIP songs, a selection produced by autoScrollInner consumes the flag and plays at
        // once. Any other selection that falls outside the share range is re-aimed by
        // autoScrollByRange, and this call returns without changing the window.
        if (isVipSong) {//vip歌曲，跳转歌曲起始点 或歌曲临时起始点
            if (mIsAutoScrollThisTime) {  // 如果此次选择是自动开始的, 则立即播放音乐
                mIsAutoScrollThisTime = false;
            } else if (autoScrollByRange(startTime, expandedEndTime)) {
                return;
            }
        }

        // The selection is stored before restart() so the player uses the new window.
        mEditMusicLine = true;
        audioStartTime = startTime;
        audioEndTime = expandedEndTime;

        //播放跳转位置，从选择的时间开始播放
        restart();
    }

    /**
     * 自动更改播放区间
     */
    private boolean autoScrollByRange(@IntRange(from = 0) long audioStartTime, @IntRange(from = 0) long audioEndTime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(audioStartTime), Long.valueOf(audioEndTime), this, 97938140709898L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (mShareSongRange == null) {
            return false;
        }
        boolean isHighlight = false;
        long time = audioEndTime;
        // The end is checked first. Past the end, the window is moved so it ends at the range end,
        // clamped at 0. For example, a range end of 20000 gives 20000 - 30000 = -10000, so
        // playback starts at 0.
        int state = mShareSongRange.checkPosition(audioEndTime);//判断是否越界
        if (state != ShareSongRange.RANGE_INSIDE) {
            if (state == ShareSongRange.RANGE_BELOW) {//左边越界
                time = mShareSongRange.getStart(); //重置选择到开始的位置
            } else {
                time = mShareSongRange.getEnd() - MAX_AUDIO_DURATION;
                isHighlight = true;//右越界
            }
            if (time < 0) {
                time = 0;
            }
            autoScrollInner(time, isHighlight);//播放新区间
            return true;
        } else {
            // The start is checked only when the end is inside the range, and this branch does not
            // clamp the result at 0.
            state = mShareSongRange.checkPosition(audioStartTime);//判断是否越界
            if (state != ShareSongRange.RANGE_INSIDE) {
                if (state == ShareSongRange.RANGE_BELOW) {
                    time = mShareSongRange.getStart(); //重置选择到开始的位置
                } else {
                    time = mShareSongRange.getEnd() - MAX_AUDIO_DURATION;
                    isHighlight = true;
                }
                autoScrollInner(time, isHighlight);//播放新区间
                return true;
            }

        }
        return false;
    }

    private void autoScrollInner(@IntRange(from = 0) long startTime, boolean isHighlight) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Long.valueOf(startTime), Boolean.valueOf(isHighlight), this, 97942435677195L).isSupported) {
            return;
        }

        // Set before scrolling so the next VIP selection in checkSelectLyric skips the range check
        // once and plays directly.
        mIsAutoScrollThisTime = true;
        scrollToTimeOrLine(startTime, isHighlight);
        // The toast appears only for VIP songs, and FastClickUtils suppresses repeats within 3000
        // ms.
        if (!FastClickUtils.isFastDoubleClickWithDelay(3000L) && isVipSong) {
            ToastUtil.showToast(this
                    , "仅支持在该歌曲的试听范围内选择");
        }
    }

    private void borderViewProgressUpdate(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(progress), this, 97869421232138L).isSupported) {
            return;
        }

        mBorderView.setProgress(progress);
        // The text is the raw progress with a percent sign: 42 shows "42%".
        mProgressShowTv.setText(progress + "%");
        ViewUtils.setGone(mProgressShowTv, false);
    }

    private void changeEditState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97847946395149L).isSupported) {
            return;
        }

        if (mSaveBtnBottom != null) {
            // The return to state 0 is delayed by 1 s through the save button; without that button
            // it happens immediately.
            mSaveBtnBottom.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeState(0);
                }
            }, 1_000);
        } else {
            changeState(0);
        }
    }

    /**
     * 检测视频是否已经超过时间
     */
    private boolean checkVideoLength() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 98079874632715L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only model position 0 is checked. Each item counts its clip duration when positive,
        // otherwise its full valid duration. The check fails as soon as the running total reaches
        // the player duration: 12000 + 18000 against 30000 already blocks.
        if (mSelectModelPosition == 0 && materialEditPlayerItems != null) {
            long tempDuration = 0;
            for (MaterialEditPlayerItem materialEditPlayerItem : materialEditPlayerItems) {
                if (materialEditPlayerItem.getClipValidDuration() > 0) {
                    tempDuration += materialEditPlayerItem.getClipValidDuration();
                } else {
                    tempDuration += materialEditPlayerItem.getValidDuration();
                }
                if (tempDuration >= editPlayerView.getDuration()) {
                    ToastUtil.showFailToast(mContext, "请减少/编辑素材，视频不能超过音乐时长");
                    return true;
                }
            }
        }
        return false;
    }

    private void clearTabsColor() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97908075938315L).isSupported) {
            return;
        }

        onTabUnselected(mSongTabView);
        onTabUnselected(mPhotoTabView);
        onTabUnselected(mFilterTabView);
        if (mPureMusic) {
            onTabUnSupport(mEffectTabView);
        } else {
            onTabUnselected(mEffectTabView);
        }
        if (isUseVideoMvModel()) {
            onTabUnSupport(mMusicTabView);
        } else {
            onTabUnselected(mMusicTabView);
        }
        // Whole effects are unsupported for video models, the MV model, or a single image.
        if (isUseVideoModel() || (getDisplayUris(false).size() == 1) || isUseVideoMvModel()) {
            onTabUnSupport(mWholeEffectTabView);
        } else {
            onTabUnselected(mWholeEffectTabView);
        }
    }

    private void dealWithNotch(View topView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(topView, this, 97611723190286L).isSupported) {
            return;
        }

        if (topView == null) return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        // A zero status bar height falls back to the resource value only when it exceeds 77 px;
        // otherwise 18 dp is used.
        if (layoutParams.height == 0) {
            int i = StatusBarUtils.getStatusBarHeightFromResources();
            if (i > 77)
            {
                layoutParams.height = i;
            } else {
                layoutParams.height = SystemUtils.dipToPx(18.0f);
            }
        }
        topView.setLayoutParams(layoutParams);
    }

    private boolean canWritePublicVideo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 98058399795726L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // From Android Q on, no storage permission check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return KGPermission.uCantAskMePermissionState(AppContextHolder.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void checkIfFirstPicChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97671852733452L).isSupported) {
            return;
        }

        List<Uri> uriList = getDisplayUris();
        //更新背景模糊图
        if (uriList.size() > 0 && mFirstBitmapUri != uriList.get(0)) {
            refreshBlurBg(uriList);
        }
    }

    private void directToShareTiktok(boolean isDirectToShareTiktok) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isDirectToShareTiktok, this, 97766342015498L).isSupported) {
            return;
        }

        if (!isDirectToShareTiktok) {
            return;
        }
        // TikTok is checked first, so it wins when both targets are set.
        if (isShareTikTok()) {
            FunctionTraceTask functionTraceTask = new WidgetTraceTask(FunctionPart1.LYRICS_VIDEO_DIRECT_SHARE);
            functionTraceTask.setSvar1("tiktok");
            functionTraceTask.setIvar1(getVideoModelId() + "");
            EasyTraceReporter.reportDefault(functionTraceTask);
            toShareHandler("tiktok");
        } else if (isShareKWai()) {
            FunctionTraceTask functionTraceTask = new WidgetTraceTask(FunctionPart1.LYRICS_VIDEO_DIRECT_SHARE);
            functionTraceTask.setSvar1("kwai");
            functionTraceTask.setIvar1(getVideoModelId() + "");
            EasyTraceReporter.reportDefault(functionTraceTask);
            toShareHandler("kwai");
        }
    }

    private void doRestart(boolean bgPlay) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Boolean.valueOf(bgPlay), this, 97689032603144L).isSupported) {
            return;
        }

        // Each guard exits silently. A restart is skipped while a model loads, without a share
        // song, while hidden, in state 2, or without a player view.
        if (isLoadingModel) {
            return;
        }
        if (mPresenter == null || mPresenter.getShareSong() == null) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (mState == 2) {
            return;
        }
        if (editPlayerView == null) {
            return;
        }
        // 发送后台播放日志
        if (bgPlay) {
            trackBgPlay();
        }
        // States 1 and 3 show a static cover of the first image instead of the player.
        if (mState == 1 || mState == 3) {
            List<Uri> uriList = getDisplayUris(false);
            if (!uriList.isEmpty()) {
                com.bumptech.glide.Glide.with(this).load(uriList.get(0).getPath()).into(mCoverImageView);
            }
            mCoverImageView.setVisibility(View.VISIBLE);
            editPlayerView.getView().setVisibility(View.GONE);
        } else {
            changeTabStatusForEnable(mTab);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lyrics_album_share_video",
                        "audioStartTime:" + audioStartTime + ", audioEndTime: " + audioEndTime);
            }
            // The player length equals the audio window: 10000..40000 gives 30000.
            setMaxVideoDuration(audioEndTime - audioStartTime);

            editPlayerView.getView().setVisibility(View.VISIBLE);
            if (mPresenter.getShareSong() != null) {
                songTitleView.setText(mPresenter.getShareSong().songName);

                setSingerText();
                mvSingerTv.setText(mPresenter.getShareSong().singerName);
                mvSongNameTv.setText(mPresenter.getShareSong().songName);
            }
            // The watermark switch comes from config and defaults to 1. The MV model shows its own
            // singer and song info instead of the watermark frame.
            if (mWatermarkSwitch == 1) {
                updateWaterMark();
                kugouIdTv.setVisibility(View.VISIBLE);
                if (isUseVideoMvModel()) {
                    ViewUtils.hideViews(waterBg, waterLayout);
                    ViewUtils.showViews(mvInfo);
                } else {
                    ViewUtils.showViews(waterBg, waterLayout);
                    ViewUtils.hideViews(mvInfo);
                }

            } else {
                ViewUtils.hideViews(waterBg, qrCodeIv, mvInfo);
                ViewUtils.showViews(waterLayout);
                kugouIdTv.setVisibility(View.INVISIBLE);
            }

            // Playback is stopped before a new data source is set.
            if (editPlayerView.isPlaying()) {
                stopPlayerView();
            }

            // Pure music always uses effect 0, matching the effect tab being unsupported.
            if (mPureMusic) {
                mEffectPosition = 0;
            }

            // The effect is read before the data source is set but applied after it.
            EffectItem effectItem = mEffectAdapter.getItem(mEffectPosition);
            if (isUseVideoModel() || isUseVideoMvModel()) {
                try {
                    if (isUseVideoMvModel()) {
                        loadVideoMv(false);
                    } else {
                        // If the video sources fail to initialise, the whole restart is abandoned:
                        // no effect, filter or playback.
                        if (!initVideoSourceData()) {
                            return;
                        }
                        if (videoMvPlayDelegate != null) {
                            videoMvPlayDelegate.setCurrentType(1);
                        }
                        editPlayerView.getView().setVisibility(View.VISIBLE);
                        editPlayerView.setVideoDataSource(videoSourceList, audioFilePath, getAudioStartTime());
                    }
                } catch (IllegalArgumentException | NullPointerException exception) {
                    DebugLog.reportException(exception);
                }

            } else {
                List<Uri> uriList = getDisplayUris();
                int imgCount = uriList.size();
                // One heavy beat is requested per image within the current audio window.
                int[] mid_beats = beatsController.getHeavyBeats(imgCount, audioStartTime, audioEndTime);
                // The list is reused, so it is cleared to avoid carrying over paths from an
                // earlier restart.
                imgPathsList.clear();
                for (Uri uri : uriList) {
                    imgPathsList.add(getUriPathString(uri));
                }
                //执行设置
                try {
                    if (videoModelAdapter != null && videoModelAdapter.getRecommendIndex() == mSelectModelPosition) {
                        ShareReport.videoModel = videoModelAdapter.getRecommendModel();
                    }
                    if (videoMvPlayDelegate != null) {
                        videoMvPlayDelegate.setCurrentType(1);
                    }
                    editPlayerView.setPhotoDataSource(imgPathsList, audioFilePath, mLyricData, getAudioStartTime(), getAudioEndTime(), mid_beats);
                } catch (IllegalArgumentException | NullPointerException exception) {
                    DebugLog.reportException(exception);
                }
            }

            // Effect, filter and photo effect are applied in this order after the data source, and
            // playback starts last.
            applyEffect(effectItem);
            if (videoFilterHelp != null) {
                Pair<String, Float> floatStringPair = videoFilterHelp.getFilterItem(mFilterPosition);
                if (floatStringPair != null) {
                    applyFilter(floatStringPair.first, floatStringPair.second);
                }
            }

            applyPhotoEffect(mPhotoEffects.get(mPhotoEffectPosition));


            editPlayToPlayOrPause(true, false);

            // The MV model leaves the loading view showing.
            if (!isUseVideoMvModel()) {
                hideLoadingView();
            }
        }
    }


}
