package com.zaltatro.android.app.lyrics_video;

import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.core.content.ContextCompat;
import com.zaltatro.android.app.lyrics_video.recycler_view.AlbumSpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.LyricAlbumTouchView;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import app.sharereport.ShareReport;
import app.stats.EasyTraceReporter;
import app.filesystem.LyricRankCache;
import app.filesystem.MediaUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;

/**
 * 歌词视频
 */
@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener
        , ILyricsAlbumView, AudioWaveView.Consumer {

    /**
     * 最大音乐长度 单位：毫秒
     */
    public static int MAX_AUDIO_DURATION = 30 * 1000;

    private ViewGroup mSurfaceContainer;//包裹视频视图的父容器
    private KGCommonButton mSaveBtnBottomFull;
    private View mBackBtn;
    private View mBackFullBtn;
    private TextView mWholeEffectTabView;

    // 特效选择
    private ViewFlipper mOuterFlipper;
    private int mEffectPosition;
    private SpecialEffectAdapter mEffectAdapter;
    private AlbumSpecialEffectAdapter mPhotoEffectAdapter;
    private ILyricsAlbumPresenter mPresenter;

    /**
     * -1 means no tab has been selected yet.
     */
    private int mPrevTab = -1;

    private boolean mParsingKrc;

    private ILyricVideoNewView editPlayerView;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;
    public int pickMaterialIndex = 0;
    private ProgressBar musicLyricProgressbar;
    private ProgressBorderView mBorderView;
    private Runnable addFakeProgress;

    private ImageView musicVideoFullPlayIv;
    private ImageView musicVideoFullPlayIv2;

    private LyricAlbumTouchView musicVideoFullGestureView;
    private View mvSongInfoLayout;

    private View mvWaterLogo;

    int oldSurfaceTargetWidth;

    /**
     * 当前生命周期的状态
     * 0 输入文本数据
     * 1 生成MV的阶段
     * 2 生成完成
     */
    private int mState = 0;

    private TextView singerView;



    private TextView songTitleView;

    private VideoModelAdapter videoModelAdapter;

    private int mSelectModelPosition = 2; //选择视频模板的位置

    private void musicVideoFullClick(boolean baseCal) {
        // When the proxy switch is set and reports the call as handled, the rest of this method is
        // skipped. The same guard opens the other methods here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(baseCal, this, 97792111819784L).isSupported) {
            return;
        }
        // A visible flipper means the normal layout, so this branch enters full screen and the
        // else branch leaves it.
        if (mOuterFlipper.getVisibility() == View.VISIBLE) {
            if (!isFromWeb()) {
                ShareReport.reportTemplateShow();
            }
            ViewUtils.setVisible(musicVideoFullPlayIv, false);
            ViewUtils.setVisible(mOuterFlipper, false);
            // The full-screen back button appears only when a player exists and is paused.
            if (editPlayerView != null && !editPlayerView.isPlaying()) {
                ViewUtils.setVisible(mBackFullBtn, true);
            }
            ViewUtils.setVisible(mBackBtn, false);
            // Full screen uses square corners and a 10dp top margin; the normal layout restores 15
            // and 0.
            toChangeRoundCorner(0);
            resizeSurfaceContainerMarginTop(mSurfaceContainer, SystemUtils.dip2px(10.0F));//全屏模式顶部留边10dp
            resizeSurfaceContainer(mSurfaceContainer, true, true);

            // Runs 50ms later so the heights and width read below come after the resize calls
            // above have been applied.
            postDelayRunnable(new Runnable() {
                @Override
                public void run() {

                    int mFramePlayerLayoutHeight = getFramePlayerLayout(LyricsAlbumActivity.this).getHeight();
                    int mSurfaceContainerHeight = getSurfaceContainer(LyricsAlbumActivity.this).getHeight();
                    int dp = SystemUtils.dip2px(75.0F);
                    // True when the frame layout plus 75dp does not fit in the surface container.
                    // For example, with a 900px frame, 75dp = 225px at 3x density and an 1100px
                    // container: 1125 >= 1100, so the second play icon is shown instead of the
                    // first.
                    boolean lowMinHeight = mFramePlayerLayoutHeight + dp >= mSurfaceContainerHeight;

                    if (DebugLog.isDebug)
                        DebugLog.logDebug("mFramePlayerLayoutHeight:"+mFramePlayerLayoutHeight+"  mSurfaceContainerHeight:"+mSurfaceContainerHeight+" dp75:"+dp+"  lowMinHeight:"+lowMinHeight);

                    getMusicVideoFullPlayIv(LyricsAlbumActivity.this).setImageResource(R.drawable.kg_music_lyric_small_play_icon);

                    ViewUtils.setVisible(getMusicVideoFullPlayIv(LyricsAlbumActivity.this), !lowMinHeight);
                    ViewUtils.setVisible(getMusicVideoFullPlayIv2(LyricsAlbumActivity.this), lowMinHeight);

                    float scaleWindowHeight = 1.28f;

                    float wHeight = getSurfaceTargetWidth(LyricsAlbumActivity.this) * 1f;
                    // Text and margins scale by the new target width over oldSurfaceTargetWidth.
                    // For example, 1080 / 720 = 1.5 gives a 21dp title and a 15dp singer. A ratio
                    // of 1 or less is replaced by 1.28, so full-screen sizes come out larger than
                    // the normal ones (the 14dp title becomes 17.92dp).
                    float scale = wHeight / oldSurfaceTargetWidth;
                    if (scale <= 1) {
                        scale = scaleWindowHeight;
                    }

                    getSongTitleView(LyricsAlbumActivity.this).setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 14);
                    getSingerView(LyricsAlbumActivity.this).setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 10);
                    ViewUtils.setMarginTop(getSingerView(LyricsAlbumActivity.this), SystemUtils.dip2px(scale * 6));
                    ViewUtils.setMarginTop(getMvSongInfoLayout(LyricsAlbumActivity.this), SystemUtils.dip2px(scale * 30));
                    ViewUtils.setMarginEnd(getMvWaterLogo(LyricsAlbumActivity.this), SystemUtils.dip2px(scale * 20));

                }
            }, 50);
        } else {
            // Leaving full screen restores the base sizes that the full-screen branch multiplies
            // by scale: 14dp, 10dp, 6dp, 30dp and 20dp.
            songTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            singerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            ViewUtils.setMarginTop(singerView, SystemUtils.dip2px(6.0F));
            ViewUtils.setMarginTop(mvSongInfoLayout, SystemUtils.dip2px(30.0F));
            ViewUtils.setMarginEnd(mvWaterLogo, SystemUtils.dip2px(20.0F));

            musicVideoFullPlayIv.setImageResource(R.drawable.kg_music_lyric_full_play_icon);

            ViewUtils.setVisible(mSaveBtnBottomFull, false);
            ViewUtils.setVisible(mOuterFlipper, true);
            ViewUtils.setVisible(mBackBtn, true);
            ViewUtils.setVisible(mBackFullBtn, false);
            toChangeRoundCorner(15);
            ViewUtils.setVisible(musicVideoFullPlayIv, true);
            ViewUtils.setVisible(musicVideoFullPlayIv2, false);

            resizeSurfaceContainerMarginTop(mSurfaceContainer, 0);
            resizeSurfaceContainer(mSurfaceContainer, false, baseCal);
        }

        // Re-applies the current effect after the resize, only when mEffectPosition is a valid
        // adapter index.
        if (!isUseVideoMvModel()) {
            if (mEffectPosition >= 0 && mEffectPosition < mEffectAdapter.getItemCount()) {
                applyEffect(mEffectAdapter.getItem(mEffectPosition));
            }
        }
    }

    /**
     * Static accessors give package code access to the private state of a given activity.
     */
    static ArrayList getMaterialEditPlayerItems(LyricsAlbumActivity activity) {
        return activity.materialEditPlayerItems;
    }

    static void callLoadVideoMv(LyricsAlbumActivity activity, boolean z1) {
        activity.loadVideoMv(z1);
    }

    //判断当前系统版本是否需要读取SD卡权限
    private boolean needLegacyStoragePermissionForSave() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 98054104828429L);
            // When the proxy handles the call, its result decides instead of the SDK check.
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Below API 33 (Android 13), saving still needs the legacy storage permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    static ProgressBar getMusicLyricProgressbar(LyricsAlbumActivity activity) {
        return activity.musicLyricProgressbar;
    }

    static void callBorderViewHide(LyricsAlbumActivity activity) {
        activity.mBorderViewHide();
    }

    private void onPermissionCallback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98071284698121L).isSupported) {
            return;
        }
        onTopRightBtnClicked();
    }

    private void onPickMaterial(ArrayList<MaterialItem> list) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(list, this, 97890896068623L).isSupported) {
            return;
        }

        // Picks are appended, so repeated calls accumulate items rather than replace them.
        if (materialEditPlayerItems == null) {
            materialEditPlayerItems = new ArrayList<>();
        }

        if (list != null) {
            // A null list or null entries add nothing.
            for (int i = 0; i < list.size(); i++) {
                MaterialItem materialItem = list.get(i);
                if (materialItem == null) {
                    continue;
                }

                MaterialEditPlayerItem materialEditPlayerItem = new MaterialEditPlayerItem(materialItem.getPath(), materialItem.getMimeType(), materialItem.getSize(), materialItem.getWidth(), materialItem.getHeight(), materialItem.getPlayDuration());

                materialEditPlayerItem.setStartTime(0L);

                materialEditPlayerItem.isImageType = materialItem.isImage();
                long endTime;
                if (materialItem.isImage()) {
                    //图片默认1.5秒
                    endTime = 1500L;
                } else {
                    endTime = materialItem.getPlayDuration();
                }
                materialEditPlayerItem.setEndTime(endTime);
                // Pre-increment: the first item picked gets index 1, and numbering continues
                // across calls since the counter is never reset here.
                materialEditPlayerItem.setIndex(++pickMaterialIndex);
                //有效时长
                materialEditPlayerItem.setValidDuration(endTime);
                materialEditPlayerItems.add(materialEditPlayerItem);

            }
        }
    }

    private void onTabChange(TextView tabView) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tabView, this, 97925255807503L).isSupported) {
            return;
        }

        CharSequence text = tabView.getText();
        // A null tab text is reported as a null label.
        String label = (text != null) ? text.toString() : null;
        ShareTrackHelper.reportBeatSyncTab(label);
    }

    private void onTabSelected(int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 97912370905612L).isSupported) {
            return;
        }

        TextView tabView = getTabView(position);
        if (tabView == null) {
            return;
        }

        if (tabView.getPaint() != null) {
            tabView.getPaint().setFakeBoldText(true);
        }

        tabView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.zaltatro.android.R.drawable.kg_lyric_video_tab_icon);

        // Styling is reapplied every time, but the tab report fires only on an actual change.
        // mPrevTab starts at -1, so the first selection always reports.
        boolean changed = mPrevTab != position;
        mPrevTab = position;

        if (changed) {
            onTabChange(tabView);
        }
    }

    private void onTabUnSupport(TextView tabView) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tabView, this, 97916665872909L).isSupported) {
            return;
        }

        if (mWholeEffectTabView.getPaint() != null) {
            tabView.getPaint().setFakeBoldText(false);
        }

        tabView.setTextColor(ContextCompat.getColor(this, R.color.percent20white));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void onTabUnselected(TextView tabView) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tabView, this, 97920960840206L).isSupported) {
            return;
        }

        if (tabView.getPaint() != null) {
            tabView.getPaint().setFakeBoldText(false);
        }

        tabView.setTextColor(ContextCompat.getColor(this, R.color.percent40white));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void onTopRightBtnClicked() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98075579665418L).isSupported) {
            return;
        }

        // Only states 0 and 2 act here. State 0 starts saving and moves to state 1, state 2 closes
        // the page, and taps in state 1 are ignored.
        if (mState == 0) {
            if (mPresenter.getShareSong() == null || null == editPlayerView) {
                return;
            }

            if (!isUseVideoMvModel()) {
                trackBgPlay();
            }
            if (isFromWeb()) {
                ShareReport.reportShareSong(mPresenter.getShareSong(), "保存", "");
            }

            // The reports above are already sent when checkVideoLength() stops the save here.
            if (checkVideoLength()) {
                return;
            }

            FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.LYRIC_VIDEO_SAVE);
            task.setSvar1(mPhotoEffectAdapter.getSelectedItem().getName());
            task.setSvar2(mEffectAdapter.getItem(mEffectPosition).getName());
            task.setIvar1("" + getVideoModelId());
            task.setAbsSvar3(ShareReport.editPageKey);
            task.setIvar3(ShareReport.getReportKey());
            task.setIvar2(isShareTikTokOrKWai() ? (isShareKWai() ? "快手" : "抖音") : "原音乐影集");
            task.setSvar4("" + mSelectModelPosition);
            // The save report is sent only outside the web entry; the web entry has its own report
            // above.
            if (!isFromWeb()) {
                EasyTraceReporter.reportDefault(task);
            }

            // Order matters. The state moves to 1 first, then the player is rewound and stopped
            // and flipper child 1 is shown. The pending fake-progress runnable is removed before
            // progress resets to 0, so it cannot move the border after the reset.
            changeState(1);
            if (null != editPlayerView) {
                editPlayerView.seekTo(0);
                stopPlayerView();
            }
            mOuterFlipper.setDisplayedChild(1);
            mBorderView.removeCallbacks(addFakeProgress);
            borderViewProgressUpdate(0);

            startOutput();
        } else if (mState == 2) {
            if (isFromWeb()) {
                if (mPresenter != null) {
                    ShareReport.reportShareTarget(mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime()
                            , mSelectModelPosition, getSaveSvar3(), "完成");
                }
            }

            finish();
        }
    }

    private void onVideoModelDownloadFailHandle() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97667557766155L).isSupported) {
            return;
        }

        // Falls back to the recommended template. A negative index means none is available, so
        // only a toast is shown and nothing restarts.
        mSelectModelPosition = videoModelAdapter.getRecommendIndex();
        if (mSelectModelPosition < 0) {
            ToastUtil.showToast(mContext, "加载失败，请稍后重试");
            return;
        }
        videoModelAdapter.setSelectedIndex(mSelectModelPosition);
        final VideoModel videoModel = videoModelAdapter.getItem(mSelectModelPosition);


        // A missing duration is read from the file on a worker thread; restart() below does not
        // wait for it.
        if (videoModel.getDurationMs() <= 0) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    videoModel.setDurationMs(MediaUtils2.getAudioDurationMs(videoModel.getVideoPath()));
                }
            });
        }

        restart();
    }

    static LyricAlbumTouchView getMusicVideoFullGestureView(LyricsAlbumActivity activity) {
        return activity.musicVideoFullGestureView;
    }

    static void callMusicVideoFullClick(LyricsAlbumActivity activity, boolean z1) {
        activity.musicVideoFullClick(z1);
    }

    /**
     * 解析krc文件
     */
    private void parseKrcAndBeatsAsync(final Runnable onComplete) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onComplete, this, 97590248353801L).isSupported) {
            return;
        }

        // Set on the calling thread before the task starts, and cleared only on the UI thread once
        // parsing ends.
        mParsingKrc = true;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A new tracker is made on each call, so data from an earlier parse is not reused.
                setLyricsProvider(LyricsAlbumActivity.this, new LyricsSyncTracker(LyricsAlbumActivity.this));

                if (!TextUtils.isEmpty(getKrcFilePath(LyricsAlbumActivity.this))) {
                    // The suffix picks the loader and is case sensitive. A path ending in neither
                    // "krc" nor "lrc" loads nothing into the new tracker.
                    if (getKrcFilePath(LyricsAlbumActivity.this).endsWith("krc")) {
                        //krc文件
                        getLyricsProvider(LyricsAlbumActivity.this).loadLyric(getKrcFilePath(LyricsAlbumActivity.this));
                    } else if (getKrcFilePath(LyricsAlbumActivity.this).endsWith("lrc")) {
                        //lrc文件
                        getLyricsProvider(LyricsAlbumActivity.this).loadLyricAlt(getKrcFilePath(LyricsAlbumActivity.this));
                    }
                }


                //解析歌词
                if (!TextUtils.isEmpty(getKrcFilePath(LyricsAlbumActivity.this)) && getLyricsProvider(LyricsAlbumActivity.this).getLyricData() != null) {
                    setLyricData2(LyricsAlbumActivity.this, getLyricsProvider(LyricsAlbumActivity.this).getLyricData());
                    // Even with lyric data, placeholder words mark the song as pure music, which
                    // skips lyric binding below.
                    setPureMusic(LyricsAlbumActivity.this, LyricRankCache.isPlaceholderLyric(getLyricData(LyricsAlbumActivity.this).getWords()));
                } else {
                    setPureMusic(LyricsAlbumActivity.this, true);
                }


                //解析节拍
                getBeatsController(LyricsAlbumActivity.this).loadBeats(getBeatsFilePath(LyricsAlbumActivity.this));


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the state check, so the flag is reset even when the
                        // result is dropped.
                        setParsingKrc(LyricsAlbumActivity.this, false);
                        // Lyrics are bound and onComplete runs only if the page is still in state
                        // 0 and not finishing. A save started during parsing drops the result.
                        if (getState(LyricsAlbumActivity.this) != 0 || isFinishing()) {
                            return;
                        }

                        if (!isPureMusic(LyricsAlbumActivity.this)) {

                            getKrcView(LyricsAlbumActivity.this).setFrom(1);
                            getKrcView(LyricsAlbumActivity.this).setSongDuration(getLyricsVideoConfig(LyricsAlbumActivity.this).getShareSong().duration);
                            // For VIP songs the range duration replaces the full song duration set
                            // just above.
                            if (isVipSong(LyricsAlbumActivity.this)) {
                                getKrcView(LyricsAlbumActivity.this).setSongDuration(getShareSongRange(LyricsAlbumActivity.this).getDuration());
                            }
                            // The lyric window is capped at MAX_AUDIO_DURATION, 30000 ms.
                            getKrcView(LyricsAlbumActivity.this).setDuration(MAX_AUDIO_DURATION);
                            getKrcView(LyricsAlbumActivity.this).setLyricData(getLyricData(LyricsAlbumActivity.this));
                            getKrcView(LyricsAlbumActivity.this).setLineChangedListener(LyricsAlbumActivity.this);
                        }

                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                });
            }
        });
    }

}
