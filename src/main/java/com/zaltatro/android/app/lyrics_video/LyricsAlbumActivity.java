package com.zaltatro.android.app.lyrics_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;
import beats.BeatMap;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.recycler_view.AlbumSpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter;
import com.zaltatro.android.app.lyrics_video.recycler_view.VideoModelAdapter;
import com.zaltatro.android.app.lyrics_video.utils.AIFontUtils;
import com.zaltatro.android.app.lyrics_video.view.AudioWaveView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampView;
import com.zaltatro.android.app.lyrics_video.view.KrcLyricsTimestampViewForCDMode;
import com.zaltatro.android.app.lyrics_video.view.LyricAlbumTouchView;
import com.zaltatro.android.app.lyrics_video.view.ProgressBorderView;
import com.zaltatro.android.app.lyrics_video.view.StageProgressView;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.norrovel.helper.VideoModelDownloadHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.share.DouyinShareCallbackEvent;
import com.zaltatro.android.sv.open.IBridgeSv;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.share.entity.ShareSongRange;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoNewView;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import app.filesystem.EditItemPathResolver;
import app.filesystem.VideoFileUtils;
import java.util.ArrayList;
import java.util.List;
import app.lyrics.effect.AlphaEffect;
import app.lyrics.effect.EffectItem;
import app.lyrics.effect.NoopEffect;
import app.lyrics.effect.OvershootSlideEffect;
import app.lyrics.effect.SlideEffect;
import app.lyrics.effect.SpinEffect;
import app.lyrics.effect.WipeEffect;
import app.lyrics.effect.ZoomEffect;
import app.realtime.ConfigManager2;
import roundcorner.RoundCornerOutline;
import statistics.LyricsAlbumStatistics;

@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements
        View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {


    private class AutoDownloadRunnable implements Runnable {

        private final VideoModel videoModel;

        public AutoDownloadRunnable(VideoModel videoModel) {
            super();
            this.videoModel = videoModel;
        }

        @Override
        public void run() {
            // Without a network, failure is reported only for an automatic download. Otherwise the
            // runnable just returns.
            if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                if (LyricsAlbumActivity.isAutoDownloadVideoModel(LyricsAlbumActivity.this)) {
                    LyricsAlbumActivity.dispatchVideoModelDownloadFail(LyricsAlbumActivity.this);
                }
                return;
            }
            VideoModel videoModel = VideoModelDownloadHelper.getInstance()
                    .findJobModel(this.videoModel, null);
            // Any result other than an existing job with status 1 starts the download. An existing
            // job with status 1 is left as is.
            if (videoModel == null || videoModel.getDownloadStatus() != 1) {
                // The adapter is told which position is downloading before the download call,
                // using the selection at the time this runs.
                LyricsAlbumActivity.getVideoModelAdapter(LyricsAlbumActivity.this)
                        .setDownloadingPosition(LyricsAlbumActivity.getSelectModelPosition(LyricsAlbumActivity.this));
                VideoModelDownloadHelper.getInstance()
                        .downloadOrNotifyFailure(this.videoModel, true);
            }
        }
    }

    public static final String TAG = "LyricsAlbumActivity";

    public static final String BUNDLE_CONFIG = "config";

    public static final String BUNDLE_SHARE_SONG = "share_song";

    public static final String KEY_DYNAMIC = "key_dynamic";

    public static final String KEY_TYPE = "key_type";

    public static final String KEY_FROM = "key_form";

    public static final String KEY_TEMPLATE_ID = "key_template_id";

    public static final String BUNDLE_KEY_SHARE_SONGS = "share_songs";

    public static final String BUNDLE_KEY_SELECT_URI = "select_uri";

    public static final String BUNDLE_KEY_STATE = "state";

    public static final String BUNDLE_KEY_VIDEO_MODEL_POSITION = "video_model_position";

    public static final String BUNDLE_KEY_LYRICS_CONFIG = "lyrics_config";

    public static final String BUNDLE_KEY_LYRICS_EFFECT_POSITION = "lyrics_effect_position";

    public static final String BUNDLE_KEY_FILTER_POSITION = "filter_position";

    public static final String BUNDLE_KEY_PHOTO_EFFECT_POSITION = "photo_effect_position";

    /**
     * Built-in template ids are negative, so they cannot collide with LYRIC_VIDEO_ALBUM_ID (0) or
     * the AIK_DYNAMIC values.
     */
    public static final int LYRIC_AIK_VIDEO_DEFAULT_ID = -1;

    public static final int LYRIC_VIDEO_DEFAULT_ID = -2;

    public static final int LYRIC_VIDEO_MV_ID = -3;

    public static final int TYPE_WEB = 4;

    public static final int TIME_ANIM_FULL = 600;

    private final String save_text;

    public static final String TAG_SAVE_BTN_FULL = "mSaveBtnBottomFull";

    public static final int LYRIC_VIDEO_ALBUM_ID = 0;

    public static final int AIK_DYNAMIC = 1;

    public static final int AIK_DYNAMIC_PICS = 2;

    /**
     * Loading status moves from 0 to 1 to 2.
     */
    public static final int LOAD_MV_MODEL_STATUS_NOT_LOADED = 0;

    public static final int LOAD_MV_MODEL_STATUS_LOADING = 1;

    public static final int LOAD_MV_MODEL_STATUS_LOADED = 2;

    public int pickMaterialIndex = 0;
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;
    private ArrayList<MaterialEditPlayerItem> videoSourceList;

    public static final int FROM_LYRIC_VIDEO = 1;

    public static final int FROM_TIKTOK = 2;

    public static final int FROM_KWAI = 3;

    public static final int MUSIC_FULL_SCREEN = 4;

    /**
     * These values are used by both mState and type, so they must stay distinct from one another.
     */
    public static final int EDIT = 0;

    public static final int OUTPUT = 1;

    public static final int SHARE = 2;

    public static final int UPLOADING = 3;

    /**
     * Request codes must stay distinct so results can be told apart.
     */
    public static final int PHOTO_REQUEST_CODE = 0; // 照片

    public static final int PHOTO_CROP_REQUEST_CODE = 1; // 裁剪

    public static final int SONG_REQUEST_CODE = 2; // 歌曲

    public static final int PUBLISH_REQUEST_CODE = 3; // 发布

    /**
     * This is not final. audioEndTime copies it when an instance is constructed, so a change
     * affects only activities created afterwards. The value is 30 * 1000 = 30000 ms.
     */
    public static int MAX_AUDIO_DURATION = 30 * 1000;

    public static final int MIN_AUDIO_DURATION = 5000;

    /**
     * All durations are in milliseconds: 1.5 s, 31 s, and 600000 ms = 10 min.
     */
    static final long MIN_SINGLE_DURATION = 1500L;

    static final long MAX_SINGLE_DURATION = 31000L;

    static final long MAX_TOTAL_DURATION = 600000L;

    private static final int VIDEO_MODEL_DEFAULT_DURATIONS = 8000;

    private long lyricOffset;

    /**
     * Static and volatile, so the value is shared by all instances and visible across threads. A
     * new activity does not reset it.
     */
    public static volatile boolean isWaitForCheck = false;

    public static volatile Pair<Boolean, String> uploadCoverResult;

    private static final int DELAY_TIME_PROGRESS_BAR = 50;
    /**
     * -1 marks "not set" for mOnResumeTime.
     */
    private static long DEFAULT_VALUE = -1L;
    private long audioStartTime;

    private View mSbPlaceHolder;
    private View mBackBtn;
    private KGCommonButton mSaveBtnBottom;
    private KGCommonButton mDoneBtn;
    private FrameLayout framePlayerLayout;
    private ImageView mBlurImageView;
    private ImageView mCoverImageView;
    private View photoNumTv;
    private TextView mProgressShowTv;

    private ViewGroup mSurfaceContainer;
    private int mSurfaceTargetWidth;
    private int mSurfaceTargetHeight;

    // view
    private View fullProgressView;
    private View mBackFullBtn;
    private KGCommonButton mSaveBtnBottomFull;

    // title/whole/music
    private TextView mSongTabView;
    private TextView mPhotoTabView;
    private TextView mEffectTabView;
    private TextView mFilterTabView;
    private TextView mWholeEffectTabView;
    private TextView mMusicTabView;

    private ViewFlipper mZoneFlipper; // 上半
    private ViewFlipper mBottomFlipper; // 下半
    private ViewFlipper mOuterFlipper; // 最外层

    private int mCropIndex;
    private int mMaxPhotoNum;
    private int mTab = 0;
    private int mPrevTab = -1;
    private int mPhotoEffectPosition; // 图文特效位置
    private int mEffectPosition;
    private int mFilterPosition; // 全局滤镜

    private VideoTextureView mVideoTextureView;

    private String mKrcFilePath;
    private String mBeatsFilePath;
    private String mOutputPath;

    private boolean mSyncToMusicZone = true;
    private boolean isLoadingModel = true;

    private SpecialEffectAdapter mEffectAdapter;
    private AlbumSpecialEffectAdapter mPhotoEffectAdapter;
    private RecyclerView.Adapter mFilterAdapter;

    private boolean mParsingKrc = false;

    private boolean mStopped;

    private boolean mStopMusicOnCreate;

    private boolean isSaveInstanceState;

    private ILyricsAlbumPresenter mPresenter;

    private ILyricsAlbumStrategy mStrategy;

    // music zone
    private LyricData mLyricData;
    private LyricsProvider mLyricsProvider;
    private RecyclerView mBottomRecyclerView;
    private ImageView mMusicZoneIv;
    private TextView mMusicZoneTv;
    private AudioWaveView mWaveView;
    private TextView songTitleView;
    private TextView singerView;
    private StageProgressView mStageProgressView;
    private final BeatMap beatsController = new BeatMap();
    private boolean mEditMusicLine;
    private boolean mIsAutoScrollThisTime;

    private ImageView musicVideoFullPlayIv;
    private ImageView musicVideoFullPlayIv2;
    private LyricAlbumTouchView musicVideoFullGestureView;
    private ProgressBorderView mBorderView;
    private TextView musicVideoPlayTimeTv;
    private View musicVideoPlayInfoLayout;

    // lyrics timestamp
    private KrcLyricsTimestampViewForCDMode mKrcView;

    private int mState = EDIT;

    // audio
    private String audioFilePath;
    private boolean mPureMusic;//是否是纯音乐
    private View mMusicZoneWrapper;

    // photo
    private final List<String> imgPathsList = new ArrayList<String>();
    private List<Uri> displayUris;//展示的uris
    private List<String> mPelnoNoPaths;//歌手头像
    private List<Uri> mPelnoNoUris;//歌手头像
    private boolean isSelectingPhoto = false;

    private AutoDownloadRunnable mAutoDownloadRunnable;

    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    private VideoModelAdapter videoModelAdapter;

    /**
     * Read by getDisplayUris(boolean) only after it is refreshed from videoModelAdapter when one
     * exists.
     */
    private int mSelectModelPosition = 2;

    public static int saveVideoId;

    private LyricsVideoConfig mLyricsVideoConfig;

    private ShareSongRange mShareSongRange;

    private boolean isVipSong = false;

    private int from = FROM_LYRIC_VIDEO;

    private int type = EDIT;

    private int fromDynamic = 0;

    private int templateId = LYRIC_VIDEO_DEFAULT_ID;

    public String shareVideoOutputPath;

    private ILyricVideoNewView editPlayerView;

    private IVideoFilterHelp videoFilterHelp;

    private IShareVideo videoMvPlayDelegate;

    private IBridgeSv bridgeSv;

    private boolean isVisible;

    private long outputStartTime;

    private View waterLayout;
    private ImageView qrCodeIv;
    private View mvSongInfoLayout, mvInfo;
    private TextView mvSongNameTv, mvSingerTv;
    private View mvWaterLogo;
    private ImageView waterBg;

    private Drawable aikMarkDrawable;

    /**
     * Read once per instance at construction, with 1 when the key is absent. Later config changes
     * are not seen by an existing activity.
     */
    int mWatermarkSwitch = ConfigManager2.getInstance().getInt(CommonConfigKeys.lyricAlbumShareWatermark, 1);

    /**
     * The "无歌词" entry is always first and highlighted. The "手写" entry is added only when the
     * sequence resource exists and the SDK is at least M (23). Otherwise a download of that
     * resource is started each time an activity is constructed. Indices into this list therefore
     * shift by one depending on that check.
     */
    private final ArrayList<EffectItem> mEffectList = new ArrayList<EffectItem>(7) {
        {
            add(new EffectItem("无歌词", new NoopEffect(), -2, 7).setHighlighted(true));
            if (AIFontUtils.sourceSeqResFileExist() && SystemUtils.getSdkVersion() >= Build.VERSION_CODES.M) {
                add(new EffectItem("手写", new SlideEffect(), 6, 8).setEndTime(0).setStartTime(1).setDuration(2));
            } else {
                AIFontUtils.downloadSeqResAIPic();
            }
            add(new EffectItem("城市", new SlideEffect(), 1, 2).setEndTime(0).setStartTime(1).setDuration(2));
            add(new EffectItem("嘻哈", new AlphaEffect(), 4, 5).setEndTime(1).setTitle("shader/hiphop.frag").setStartTime(0).setDuration(2));
            add(new EffectItem("灵动", new WipeEffect(), 5, 6).setEndTime(1).setStartTime(0).setDuration(2));
            add(new EffectItem("回忆", new OvershootSlideEffect(), 0, 1).setEndTime(1).setStartTime(2).setDuration(2));
            add(new EffectItem("文艺", new SpinEffect(), 2, 3).setEndTime(1).setStartTime(1).setDuration(2));
            add(new EffectItem("徘徊", new ZoomEffect(), 3, 4).setEndTime(1).setStartTime(0).setDuration(2));
        }
    };

    /**
     * Order is fixed, so a position into this list keeps meaning the same style.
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

    private long mOnResumeTime = DEFAULT_VALUE;

    private boolean isAutoDownloadVideoModel = false;

    /**
     * 第一张图片
     */
    private Uri mFirstBitmapUri;

    private Bitmap waterBitmap = null;

    private int loadMvModelStatus = LOAD_MV_MODEL_STATUS_NOT_LOADED;

    private Runnable addFakeProgress;

    private TextView titleTv;
    private TextView kugouIdTv;
    private ProgressBar musicLyricProgressbar;

    private KG11MessageLoadingView loadingLayout;

    /**
     * The value is copied at construction from MAX_AUDIO_DURATION, 30000 ms unless that was
     * changed.
     */
    private long audioEndTime = MAX_AUDIO_DURATION;

    int oldSurfaceTargetWidth, oldSurfaceTargetHeight;

    private boolean initSomeIconVisibility;

    // Restarts playback after the consumer's time range has changed
    private Runnable mConsumerTimeChangedRestartRunnable = new Runnable() {
        @Override
        public void run() {
            // Playback restarts first. The restart statistic is recorded only when not opened from
            // web.
            LyricsAlbumActivity.this.restart();
            if (!LyricsAlbumActivity.this.isFromWeb()) {
                LyricsAlbumStatistics.onRestart();
            }
        }
    };

    private final Runnable playTimeRunnable;

    private synchronized List<Uri> getDisplayUris() {
        if (SwordSwitches.switches1 != null) {
            // When the proxy reports the call as handled, its result is returned and the body
            // below is skipped. The same pattern guards the other methods.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97951025611789L);
            if (result.isSupported) {
                return (List<Uri>) result.result;
            }
        }
        return getDisplayUris(true);
    }

    private synchronized List<Uri> getDisplayUris(boolean forceCreate) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(forceCreate, this, 97955320579086L);
            if (result.isSupported) {
                return (List<Uri>) result.result;
            }
        }
        // One list is reused for the life of the activity and is never replaced. With forceCreate
        // it is cleared and refilled, so any caller still holding an earlier result sees the new
        // contents.
        if (displayUris == null) {
            displayUris = new ArrayList<Uri>();
        }
        if (!forceCreate) {
            return displayUris;
        }
        displayUris.clear();
        if (videoModelAdapter != null) {
            // The adapter's selection overwrites the stored position before the branch below reads
            // it. The default of 2 only applies while there is no adapter.
            mSelectModelPosition = videoModelAdapter.getSelectPosition();
        }

        // Material items are used only when position 0 is selected and the list is non-empty. Only
        // image items are added, so if every item is a video the result is empty.
        if (materialEditPlayerItems != null && !materialEditPlayerItems.isEmpty() && mSelectModelPosition == 0) {
            for (MaterialEditPlayerItem materialEditPlayerItem : materialEditPlayerItems) {
                if (materialEditPlayerItem.isImage()) {
                    displayUris.add(Uri.parse(EditItemPathResolver.resolvePath(materialEditPlayerItem)));
                }
            }
        } else {
            if (mPelnoNoUris != null && !mPelnoNoUris.isEmpty()) {
                displayUris.addAll(mPelnoNoUris);
            } else {
                // Fallback so that this branch always returns at least one uri.
                displayUris.add(VideoFileUtils.getResourceUri(this, R.drawable.skin_player_bg));
            }
        }
        return displayUris;
    }

    private void resizeSurfaceContainer(ViewGroup container) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(container, this, 97581658418703L).isSupported) {
            return;
        }
        resizeSurfaceContainer(container, false, false);
    }

    private void setRoundCorner(View view, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int dp) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, dp, this, 97624608092681L).isSupported) {
            return;
        }
        view.setOutlineProvider(new RoundCornerOutline(SystemUtils.dipToPx(dp)));
        // The outline is set for any value, but clipping is turned on only for a positive radius.
        // With 0 or a negative value, corners stay square.
        view.setClipToOutline(dp > 0);
    }

    public static void start(Context targetContext, LyricsVideoConfig config, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int from, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(targetContext, config, from, type, null, 97968205481481L).isSupported) {
            return;
        }
        // The five-argument overload is called with 0 as the last argument.
        start(targetContext, config, from, type, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DouyinShareCallbackEvent event) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(event, this, 98088464567309L).isSupported;
        }
    }

}
