package com.zaltatro.android.app.lyrics_video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.IntRange;
import beats.BeatMap;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampViewForCDMode;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.shortvideo.share.event.SvSolleRixLinkEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import java.util.ArrayList;
import app.filesystem.FrameLayoutUtils;
import media.SongSegment;
import app.playback.holder.PlaybackMusicHolder;
import segment.SegmentManager;

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {
    private String mOutputPath;
    private boolean mPureMusic;
    private LyricsVideoConfig mLyricsVideoConfig;
    private KrcLyricsTimestampViewForCDMode mKrcView;
    private ILyricsAlbumPresenter mPresenter;
    private LyricsSyncTracker mLyricsProvider;
    private ProgressBorderView mBorderView;
    private String mBeatsFilePath;
    private String mKrcFilePath;
    private KGCommonButton mSaveBtnBottom;
    private ImageView mCoverImageView;
    private LyricData mLyricData;
    private boolean mParsingKrc;
    private final BeatMap beatsController = new BeatMap();
    private ViewFlipper mOuterFlipper;
    private ImageView waterBg;
    private int mFilterPosition;
    private int mEffectPosition;
    private FrameLayout framePlayerLayout;
    private int mSelectModelPosition = 2;
    private int mMaxPhotoNum;
    private int mPhotoEffectPosition;
    private SpecialEffectAdapter mEffectAdapter;
    private VideoModelAdapter videoModelAdapter;
    private IShareVideo videoMvPlayDelegate;
    private ILyricVideoNewView editPlayerView;
    private int loadMvModelStatus = 0;
    private KG11MessageLoadingView loadingLayout;
    private View fullProgressView;
    private ArrayList<MaterialEditPlayerItem> videoSourceList;
    private boolean isAutoDownloadVideoModel = false;
    private Runnable addFakeProgress;
    private boolean isVipSong = false;
    private int mSurfaceTargetWidth;
    private int mSurfaceTargetHeight;
    int oldSurfaceTargetWidth;
    int oldSurfaceTargetHeight;
    private Bitmap waterBitmap = null;
    private View waterLayout;
    private int from = 1;
    private boolean initSomeIconVisibility = false;

    /**
     * Sizes the preview layers to the largest 9:16 rectangle that fits the container, inset by 8
     * dp unless full screen. If the proxy reports the call as supported, nothing else runs; the
     * same guard opens every method below.
     */
    private void resizeSurfaceContainer(final ViewGroup container, final boolean fullScreen, final boolean collapsed) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy3Arg(container, Boolean.valueOf(fullScreen), Boolean.valueOf(collapsed), this, 97585953386504L).isSupported) {
                return;
            }
        }
        // Posted so the container has been laid out; read earlier, its width and height can still
        // be 0.
        container.post(new Runnable() {
            @Override
            public void run() {
                int frame_width = container.getWidth();
                int frame_height = container.getHeight();

                int mSurfaceWidth = 0;
                int mSurfaceHeight = 0;

                // fit a 9:16 surface into the container
                if (1.0f * frame_width / frame_height >= (9f / 16f)) {
                    mSurfaceWidth = (int) (9f / 16f * frame_height);
                    mSurfaceHeight = frame_height;
                } else {
                    mSurfaceHeight = (int) (frame_width / (9f / 16f));
                    mSurfaceWidth = frame_width;
                }

                // The border view keeps the full 9:16 size while the other layers shrink by this
                // inset, so the gap around them shows the border.
                int space = fullScreen ? 0 : SystemUtils.dip2px(8.0f);

                if (fullScreen) {
                    updateProgressBarMargin(0, 0, 0);
                } else {
                    updateProgressBarMargin(3, 20, 20);
                }
                // Keep the previous target size before overwriting it, so the old and new sizes
                // can both be read after a resize.
                oldSurfaceTargetWidth = mSurfaceTargetWidth;
                oldSurfaceTargetHeight = mSurfaceTargetHeight;
                mSurfaceTargetWidth = mSurfaceWidth - space;
                mSurfaceTargetHeight = mSurfaceHeight - space;
                FrameLayoutUtils.setCenteredSize(mBorderView, mSurfaceWidth, mSurfaceHeight);
                FrameLayoutUtils.setCenteredSize(waterLayout, mSurfaceTargetWidth, mSurfaceTargetHeight);
                FrameLayoutUtils.setCenteredSize(waterBg, mSurfaceTargetWidth, mSurfaceTargetHeight);
                FrameLayoutUtils.setCenteredSize(lyricsLayerView, mSurfaceTargetWidth, mSurfaceTargetHeight);
                FrameLayoutUtils.setCenteredSize(mCoverImageView, mSurfaceTargetWidth, mSurfaceTargetHeight);
                FrameLayoutUtils.setCenteredSize(mVideoTextureView, mSurfaceTargetWidth, mSurfaceTargetHeight);
                if (editPlayerView != null) {
                    editPlayerView.setSurfaceSize(mSurfaceTargetWidth, mSurfaceTargetHeight);

                    FrameLayoutUtils.centerView(editPlayerView.getView());
                    // A paused player does not redraw by itself, so render one frame at the new
                    // surface size.
                    if (!editPlayerView.isPlaying()) {
                        editPlayerView.renderOnFrame();
                    }

                    // These controls show only while the outer flipper is gone.
                    ViewUtils.setVisible(mSaveBtnForFlow, mOuterFlipper.getVisibility() == View.GONE);
                    ViewUtils.setVisible(touchView, mOuterFlipper.getVisibility() == View.GONE);
                }
            }
        });
    }


    /**
     * Same as the six-argument start with dynamic set to 0.
     */
    public static void start(Context context, LyricsVideoConfig config,
                             @IntRange(from = -2147483648L, to = 2147483647L) int form,
                             @IntRange(from = -2147483648L, to = 2147483647L) int templateId,
                             @IntRange(from = -2147483648L, to = 2147483647L) int type) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy5Arg(context, config, Integer.valueOf(form), Integer.valueOf(templateId), Integer.valueOf(type), null, 97972500448778L).isSupported) {
                return;
            }
        }
        start(context, config, form, templateId, type, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SvSolleRixLinkEvent event) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(event, this, 98092759534606L).isSupported) {
                return;
            }
        }
    }

    private void setRoundCorner(View view) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(view, this, 97628903059978L).isSupported) {
                return;
            }
        }
        // Default corner radius is 15.
        setRoundCorner(view, 15);
    }


    /**
     * config must not be null; it is dereferenced before any check. The shared song's music is
     * used when present, otherwise the currently playing music, and it is passed to the holder
     * before the activity starts.
     */
    public static void start(Context context, LyricsVideoConfig config,
                             @IntRange(from = -2147483648L, to = 2147483647L) int form,
                             @IntRange(from = -2147483648L, to = 2147483647L) int templateId, @IntRange(from = -2147483648L, to = 2147483647L) int type
            , int dynamic) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy6Arg(context, config, Integer.valueOf(form), Integer.valueOf(templateId), Integer.valueOf(type), Integer.valueOf(dynamic), null, 97976795416075L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("cwf_debug", "templateId :" + templateId);
        }
        KGTalleRel music = config.getShareSong() != null && config.getShareSong().getTalleRel() != null ? config.getShareSong().getTalleRel() :
                PlaybackMusicHolder.getInstance().getCurrentMusic();
        PlaybackMusicHolder.getInstance().setPendingMusic(music);
        if (music != null)PlaybackMusicHolder.getInstance().setPositionMs(music.getMixId());
        Intent intent = new Intent(context, LyricsAlbumActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("share_song", config.getShareSong());
        intent.putExtra("key_dynamic", dynamic);
        intent.putExtra("key_form", form);
        intent.putExtra("key_type", type);
        intent.putExtra("key_template_id", templateId);
        context.startActivity(intent);
    }

    /**
     * Launches only when config is non-null and has a resource path; otherwise it shows a toast
     * and starts nothing. Unlike the other overload, no form, type, template id or dynamic extras
     * are sent.
     */
    public static void start(Context context, LyricsVideoConfig config) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy2Arg(context, config, null, 97981090383372L).isSupported) {
                return;
            }
        }
        Intent intent = new Intent(context, LyricsAlbumActivity.class);
        if (config != null && !TextUtils.isEmpty(config.getResourcePath())) {
            KGTalleRel music = config.getShareSong() != null && config.getShareSong().getTalleRel() != null ? config.getShareSong().getTalleRel() :
                    PlaybackMusicHolder.getInstance().getCurrentMusic();
            PlaybackMusicHolder.getInstance().setPendingMusic(music);
            if (music != null)PlaybackMusicHolder.getInstance().setPositionMs(music.getMixId());
            intent.putExtra("config", config);
            intent.putExtra("share_song", config.getShareSong());
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, "资源加载失败，请检查存储权限");
        }
    }

    private final String save_text = "视频已保存到相册";

    private boolean mEditMusicLine = false;
    private boolean mIsAutoScrollThisTime = false;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems = new ArrayList<>();

    // refreshes the play progress every 50 ms while the player is present
    private final Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the player is gone the loop stops, because this return skips the reschedule.
            if (editPlayerView == null) {
                return;
            }
            try {
                int duration = editPlayerView.getDuration();
                int currentPosition = editPlayerView.getCurrentPosition();
                // In clip mode the bar tracks the segment rather than the whole track. Example:
                // segment 10000 to 40000 ms at position 25000 gives max 30000 and progress 15000.
                if (isClipMode()) {
                    SongSegment segment = SegmentManager.getSegment(mLyricsVideoConfig.getSegmentKey());
                    if (segment != null) {
                        long endMs = segment.endMs;
                        long startMs = segment.startMs;
                        duration = (int) (endMs - startMs);
                        currentPosition = (int) (currentPosition - startMs);
                    }
                }
                playProgressBar.setMax(duration);
                playProgressBar.setProgress(currentPosition);
                // Shown only once, after playback has actually moved past 0, and not hidden again
                // by this runnable.
                if (!initSomeIconVisibility && currentPosition > 0) {
                    initSomeIconVisibility = true;
                    ViewUtils.setVisible(playProgressBar, true);
                    ViewUtils.setVisible(progressIconView, true);
                }
                // Reschedules itself every 50 ms; it is not rescheduled after an exception.
                postDelayedSafely(this, 50);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
                // Any failure hides the time view and ends the update loop.
                ViewUtils.setVisible(playTimeView, false);
            }
        }
    };
}
