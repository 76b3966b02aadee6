package com.zaltatro.android.app.lyrics_video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.lyrics.effect.EffectItem;
import app.realtime.ConfigManager2;
import app.sharereport.LyricsVideoParams;
import app.sharereport.ShareReport;
import com.zaltatro.android.R;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampViewForCDMode;
import com.zaltatro.android.app.lyrics_video.view.LyricAlbumTouchView;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.app.lyrics_video.view.StageProgressView;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSongRange;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import normevo.ViewClickObservable;

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {

    //view
    private ImageView mBlurImageView;
    private ImageView mCoverImageView;

    private StageProgressView mStageProgressView;
    private ViewGroup mSurfaceContainer;
    private VideoTextureView mVideoTextureView;

    private ViewFlipper mBottomFlipper;
    private ViewFlipper mOuterFlipper;
    private ViewFlipper mZoneFlipper;

    private AudioWaveView mWaveView;

    private ProgressBorderView mBorderView;
    private TextView mProgressShowTv;

    private KrcLyricsTimestampViewForCDMode mKrcView;

    private KGCommonButton mDoneBtn;
    private TextView titleTv;

    private KGCommonButton mSaveBtnBottom;
    private KGCommonButton mSaveBtnBottomFull;


    private View mSbPlaceHolder;
    private View mBackBtn;
    private View photoNumTv;
    private View mBackFullBtn;
    private View fullProgressView;

    private View mMusicZoneWrapper;

    private LyricAlbumTouchView musicVideoFullGestureView;

    private ImageView mMusicZoneIv;
    private TextView mMusicZoneTv;

    //tab
    private TextView mSongTabView;
    private TextView mMusicTabView;
    private TextView mFilterTabView;
    private TextView mEffectTabView;
    private TextView mWholeEffectTabView;
    private TextView mPhotoTabView;

    private FrameLayout framePlayerLayout;

    private long audioStartTime;
    /**
     * Reads MAX_AUDIO_DURATION when the instance is built, so it picks up any value an earlier
     * fixSongRange left behind.
     */
    private long audioEndTime = MAX_AUDIO_DURATION;
    private long lyricOffset;

    private View musicVideoPlayInfoLayout;
    private TextView musicVideoPlayTimeTv;
    private ImageView musicVideoFullPlayIv;
    private ImageView musicVideoFullPlayIv2;
    private ProgressBar musicLyricProgressbar;

    //user layout
    private View waterLayout;
    private View mvWaterLogo;

    private TextView songTitleView;
    private TextView singerView;
    private TextView kugouIdTv;

    private ImageView qrCodeIv;
    private View mvInfo;
    private View mvSongInfoLayout;
    private TextView mvSongNameTv;
    private TextView mvSingerTv;
    private ImageView waterBg;
    private KG11MessageLoadingView loadingLayout;


    private String mKrcFilePath;
    private String audioFilePath;
    private String mBeatsFilePath;

    private ILyricsAlbumPresenter mPresenter;
    private LyricsVideoConfig mLyricsVideoConfig;
    private boolean isVipSong = false;
    private ShareSongRange mShareSongRange;
    private int mState = 0;
    private VideoModelAdapter videoModelAdapter;
    private SpecialEffectAdapter mEffectAdapter;
    /**
     * Being static, a value lowered by fixSongRange stays in force for every later instance of
     * this activity and for any other reader until something resets it.
     */
    public static int MAX_AUDIO_DURATION = 30 * 1000;
    private IVideoFilterHelp videoFilterHelp;
    private int mFilterPosition;
    private boolean mSyncToMusicZone = true;

    private void extractInfoFromConfig() {
        // When the switch is set and the proxy reports support, the proxy handles this call and
        // the body below is skipped. Every method here opens with the same check.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97594543321098L).isSupported) {
            return;
        }
        // Both the config and its share song must be present. Otherwise every time and path field
        // keeps its default.
        if (mLyricsVideoConfig != null && mLyricsVideoConfig.getShareSong() != null) {
            audioStartTime = mLyricsVideoConfig.getTimestamp();
            if (DebugLog.isDebug) DebugLog.logDebugPair("yijunwu_share_video", "audioStartTime 1: " + audioStartTime);
            // Speed 1 takes the end bound from the config duration and marks the song as VIP.
            // Example: timestamp 100000 and duration 115000 give end = min(130000, 115000) =
            // 115000.
            if (mLyricsVideoConfig.getSpeed() == 1) {
                audioEndTime = Math.min(audioStartTime + MAX_AUDIO_DURATION, mLyricsVideoConfig.getDuration());
                isVipSong = true;
            } else {
                // A missing share-song duration is filled in first so the min below has a bound.
                // The play position is used if positive, otherwise start + MAX_AUDIO_DURATION.
                if (mLyricsVideoConfig.getShareSong().duration <= 0) {
                    mLyricsVideoConfig.getShareSong().duration = PlaybackServiceUtil.getPlayPosition2() <= 0 ? audioStartTime + MAX_AUDIO_DURATION : PlaybackServiceUtil.getPlayPosition2();
                }
                // Example: start 40000 and duration 200000 give end 70000, a 30 s window.
                audioEndTime = Math.min(audioStartTime + MAX_AUDIO_DURATION, mLyricsVideoConfig.getShareSong().duration);
            }
            mKrcFilePath = mLyricsVideoConfig.getVideoPath();
            audioFilePath = mLyricsVideoConfig.getAudioPath();
            mBeatsFilePath = mLyricsVideoConfig.getTitle();
            lyricOffset = mLyricsVideoConfig.getStartTime();
            // Must run after audioStartTime and audioEndTime are set, because it may move
            // audioEndTime.
            fixSongRange();
        }
    }

    /**
     * Static accessors give code in this package access to private state of a given instance.
     */
    static int getStateOf(LyricsAlbumActivity activity) {
        return activity.mState;
    }

    static LyricsVideoParams generateShareDataOf(LyricsAlbumActivity activity) {
        return activity.generateShareData();
    }

    private void findViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98041219926538L).isSupported) {
            return;
        }
        waterBg = (ImageView) findViewById(R.id.kg_water_bg);
        mvInfo = findViewById(R.id.kg_mv_info_layout);
        mvSingerTv = (TextView) findViewById(R.id.kg_mv_artist_name);
        mvSongNameTv = (TextView) findViewById(R.id.kg_mv_song_name);
        loadingLayout = (KG11MessageLoadingView) findViewById(R.id.kg_loading_view);
        if (getResources() != null) {
            loadingLayout.setNoUseSkin(true, false);
        }
        mSbPlaceHolder = findViewById(R.id.status_place_holder);
        dealWithNotch(mSbPlaceHolder);
        mBackBtn = findViewById(R.id.back);
        mBackFullBtn = findViewById(R.id.back_full);
        photoNumTv = findViewById(R.id.photo_num_tv);

        mBackBtn.setOnClickListener(this);
        mBackFullBtn.setOnClickListener(this);

        mBlurImageView = (ImageView) findViewById(R.id.blur_image_view);
        mCoverImageView = (ImageView) findViewById(R.id.cover);

        mStageProgressView = (StageProgressView) findViewById(R.id.stage_progress);
        fullProgressView = findViewById(R.id.full_progress);
        fullProgressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mSurfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        mVideoTextureView = (VideoTextureView) findViewById(R.id.video_play_view);
        mVideoTextureView.setListener(new VideoTextureView.MediaPlayerListener() {

            @Override
            public void onSurfaceAvailable() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98878738561549L).isSupported) {
                    return;
                }
            }

            @Override
            public void onCompletion2() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98883033528846L).isSupported) {
                    return;
                }
                // Starting playback again on completion makes the video loop.
                startPlayback();
            }

            @Override
            public void onPrepared2() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98865853659658L).isSupported) {
                    return;
                }
            }

            @Override
            public void onVideoError(int what, int extra) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(what, extra, this, 98874443594252L).isSupported) {
                    return;
                }
            }
        });

        mBottomFlipper = (ViewFlipper) findViewById(R.id.bottom_flipper);
        mOuterFlipper = (ViewFlipper) findViewById(R.id.out_flipper);

        mKrcView = (KrcLyricsTimestampViewForCDMode) findViewById(R.id.krc_view);
        mKrcView.setMinSelectLine(1);
        // Seconds, truncated: a window of 15500 ms gives 15. Needs extractInfoFromConfig to have
        // run first.
        mKrcView.setChooseDuration((int) ((audioEndTime - audioStartTime) / 1000));
        mKrcView.setType(2);

        mWaveView = (AudioWaveView) findViewById(R.id.audio_wave_view);
        mWaveView.chooseDuration = MAX_AUDIO_DURATION;

        mBorderView = (ProgressBorderView) findViewById(R.id.border_view);
        mProgressShowTv = (TextView) findViewById(R.id.progress_show_tv);

        musicLyricProgressbar = (ProgressBar) findViewById(R.id.music_lyric_progressbar);

        framePlayerLayout = (FrameLayout) findViewById(R.id.video_content);
        framePlayerLayout.setOnClickListener(this);

        musicVideoPlayInfoLayout = findViewById(R.id.music_video_play_info_layout);
        musicVideoPlayTimeTv = (TextView) findViewById(R.id.music_video_play_time_tv);
        musicVideoFullPlayIv = (ImageView) findViewById(R.id.music_video_full_play_iv);
        musicVideoFullPlayIv2 = (ImageView) findViewById(R.id.music_video_full_play_iv2);
        musicVideoFullPlayIv.setOnClickListener(this);
        musicVideoFullPlayIv2.setOnClickListener(this);

        mSongTabView = ((TextView) findViewById(R.id.pick_song));
        mSongTabView.setOnClickListener(this);
        mMusicTabView = ((TextView) findViewById(R.id.music));
        mMusicTabView.setOnClickListener(this);
        mFilterTabView = ((TextView) findViewById(R.id.filter));
        mFilterTabView.setOnClickListener(this);
        mEffectTabView = ((TextView) findViewById(R.id.effect));
        mEffectTabView.setOnClickListener(this);
        mWholeEffectTabView = ((TextView) findViewById(R.id.whole_effect));
        mWholeEffectTabView.setOnClickListener(this);
        mPhotoTabView = ((TextView) findViewById(R.id.pick_photo));
        mPhotoTabView.setOnClickListener(this);

        mMusicZoneWrapper = findViewById(R.id.sync_music_zone_wrapper);
        musicVideoFullGestureView = (LyricAlbumTouchView) findViewById(R.id.music_video_full_gesture_view);
        mMusicZoneWrapper.setOnClickListener(this);
        mZoneFlipper = (ViewFlipper) findViewById(R.id.zone_flipper);
        // 1 or 2 shows the music-zone toggle, and 2 also turns syncing on by default. Any other
        // value hides it and turns syncing off. Web entry always hides it and turns syncing off.
        int lyricAlbumShareZoneConfigValue = ConfigManager2.getInstance().getInt(CommonConfigKeys.lyricAlbumShareZone, 0);
        if (lyricAlbumShareZoneConfigValue == 1 || lyricAlbumShareZoneConfigValue == 2) {
            if (isFromWeb()) {
                mZoneFlipper.setVisibility(View.INVISIBLE);
                mSyncToMusicZone = false;
            } else {
                mZoneFlipper.setVisibility(View.VISIBLE);
                mSyncToMusicZone = lyricAlbumShareZoneConfigValue == 2;
            }
        } else {
            mZoneFlipper.setVisibility(View.INVISIBLE);
            mSyncToMusicZone = false;
        }
        musicVideoFullGestureView.setViewOnTouchListener(new LyricAlbumTouchView.ViewOnTouchListener() {
            @Override
            public void onSwipeLeft() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101305395120138L).isSupported) {
                    return;
                }
                if (!isFromWeb()) {
                    ShareReport.reportTemplateClick("左滑退出");
                }
                callMusicVideoFullClick(LyricsAlbumActivity.this, false);
            }

            @Override
            public void onClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101301100152841L).isSupported) {
                    return;
                }
                invokeVideoContentClickHandle(LyricsAlbumActivity.this);
            }
        });
        mMusicZoneIv = (ImageView) findViewById(R.id.music_zone_checkbox);
        mMusicZoneTv = (TextView) findViewById(R.id.music_zone_tv);

        mDoneBtn = (KGCommonButton) findViewById(R.id.encode);
        titleTv = (TextView) findViewById(R.id.title_tv);
        
        mSaveBtnBottom = (KGCommonButton) findViewById(R.id.encode_bottom);
        mSaveBtnBottomFull = (KGCommonButton) findViewById(R.id.encode_bottom_save_full);

        saveBtnHandle(mSaveBtnBottom);
        // The tag is set before saveBtnHandle so it is already present when that call runs.
        mSaveBtnBottomFull.setTag("mSaveBtnBottomFull");
        saveBtnHandle(mSaveBtnBottomFull);

        // Done-button clicks go through L0 with a 1000 ms window before reaching the handler.
        ViewClickObservable.observeClicks(mDoneBtn)
                .L0(1000, TimeUnit.MILLISECONDS)
                .y0(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aVoid, this, 99218040983052L).isSupported) {
                            return;
                        }
                        invokeOnTopRightBtnClicked(LyricsAlbumActivity.this);
                    }
                });

        ViewClickObservable.observeClicks(findViewById(R.id.krc_confirm))
                .L0(1000, TimeUnit.MILLISECONDS)
                .y0(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aVoid, this, 97139276781064L).isSupported) {
                            return;
                        }
                        onBackPressed();
                    }
                });

        View krcConfirm = findViewById(R.id.krc_confirm);
        View waveConfirm = findViewById(R.id.wave_confirm);
        // The krc_confirm click handler is attached above and stays attached while the view is
        // hidden.
        krcConfirm.setVisibility(View.GONE);
        waveConfirm.setVisibility(View.GONE);

        waterLayout = findViewById(R.id.kg_info_water);
        mvWaterLogo = findViewById(R.id.kg_mv_share_label);
        songTitleView = (TextView) findViewById(R.id.kg_song_title);
        mvSongInfoLayout = findViewById(R.id.kg_mv_song_info);
        singerView = (TextView) findViewById(R.id.kg_song_singer);
        kugouIdTv = (TextView) findViewById(R.id.kg_user_id);
        qrCodeIv = (ImageView) findViewById(R.id.qr_code_image);
        // Needs mPresenter to be set before findViews runs. Without a share song, the title and
        // singer views keep their layout text.
        if (mPresenter.getShareSong() != null) {
            songTitleView.setText(mPresenter.getShareSong().songName);
            singerView.setText(mPresenter.getShareSong().singerName);
            setSingerText();
            mvSongNameTv.setText(mPresenter.getShareSong().songName);
        }

        updateWaterMark();
        setTitleTvVisible(false);
    }

    /**
     * The toast is shown before finish so the message appears as the activity closes.
     */
    private void finishError(Context context, String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, str, this, 97555888614921L).isSupported) {
            return;
        }
        ToastUtil.showToast(context, str);
        finish();
    }

    private void fixSongRange() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97598838288395L).isSupported) {
            return;
        }
        // Only speed 1 can shrink MAX_AUDIO_DURATION. If the duration does not pass the timestamp,
        // the range defaults to 30 s from the timestamp.
        if (mLyricsVideoConfig.getSpeed() == 1) {
            long startTime = mLyricsVideoConfig.getTimestamp();
            long endTime = mLyricsVideoConfig.getDuration();
            if (endTime > startTime) {
                mShareSongRange = new ShareSongRange(startTime, endTime);
            } else {
                mShareSongRange = new ShareSongRange(startTime, startTime + MAX_AUDIO_DURATION);
            }
            // Example: range 100000..115000 has length 15000 < 30000. MAX_AUDIO_DURATION becomes
            // 15000 and audioEndTime becomes 115000.
            if (mShareSongRange.getLength() < MAX_AUDIO_DURATION) {
                MAX_AUDIO_DURATION = (int) mShareSongRange.getLength();
                audioEndTime = audioStartTime + MAX_AUDIO_DURATION;
            }
        } else {
            // A zero duration leaves mShareSongRange as it was, which may be null.
            if (mLyricsVideoConfig.getShareSong().duration != 0) {
                mShareSongRange = new ShareSongRange(0, mLyricsVideoConfig.getShareSong().duration);
            }
        }
    }

    static ViewGroup getSurfaceContainer(LyricsAlbumActivity activity) {
        return activity.mSurfaceContainer;
    }

    static long getAudioEndTimeOf(LyricsAlbumActivity activity) {
        return activity.getAudioEndTime();
    }

    /**
     * Requires both adapters and videoFilterHelp to be set. A missing selection gives a null model
     * name or effect label.
     */
    private LyricsVideoParams generateShareData() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97830766525961L);
            if (result.isSupported) {
                return (LyricsVideoParams) result.result;
            }
        }
        VideoModel selectedModel = videoModelAdapter.getSelectedModel();
        EffectItem selectedItem = mEffectAdapter.getSelectedItem();
        return new LyricsVideoParams(
                selectedModel != null ? selectedModel.getName() : null,
                selectedItem != null ? selectedItem.label : null,
                videoFilterHelp.getFilterName(mFilterPosition),
                getAudioEndTime() - getAudioStartTime()
        );
    }

    private long getAudioEndTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97646082929166L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Converts the end to a time relative to lyricOffset and never returns a negative value.
        // Example: end 70000 with offset 20000 gives 50000, and with offset 90000 gives 0.
        if (audioEndTime - lyricOffset < 0) {
            return 0;
        }
        return audioEndTime - lyricOffset;
    }

    private long getAudioStartTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97865126264841L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // Same clamping as the end time. Example: start 40000 with offset 60000 gives 0 rather
        // than -20000.
        if (audioStartTime - lyricOffset < 0) {
            return 0;
        }
        return audioStartTime - lyricOffset;
    }

    private String getSaveSvar3() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 98062694763023L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reports success only when the title is visible and its text is exactly the
        // saved-to-album message. A hidden title or any other text reports failure.
        if (titleTv != null && titleTv.getVisibility() == View.VISIBLE) {
            if ("视频已保存到相册".equals(titleTv.getText())) {
                return "成功";
            }
        }
        return "失败";
    }

    private TextView getTabView(int currentTab) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentTab, this, 97895191036424L);
            if (result.isSupported) {
                return (TextView) result.result;
            }
        }
        // Maps a tab index to its view: 0 photo, 1 music, 2 effect, 3 filter, 4 whole effect, 5
        // song. Any other index gives null, so callers must handle null.
        switch (currentTab) {
            case 0:
                return mPhotoTabView;
            case 1:
                return mMusicTabView;
            case 2:
                return mEffectTabView;
            case 3:
                return mFilterTabView;
            case 4:
                return mWholeEffectTabView;
            case 5:
                return mSongTabView;
            default:
                return null;
        }
    }
}
