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
import com.zaltatro.welvanix.sollerix.widget.ProgressBorderView;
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
import android.content.Intent;
import android.text.TextUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.shortvideo.share.event.SvSolleRixLinkEvent;
import app.filesystem.FrameLayoutUtils;
import media.SongSegment;
import app.playback.holder.PlaybackMusicHolder;
import segment.SegmentManager;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import app.filesystem.StatusBarUtils;
import app.font.ShareFilePaths;
import app.braleren.FastClickUtils;
import app.lyric.style.ImmLyricConfig;
import app.sharereport.ShareReport;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import android.view.MotionEvent;
import app.sharereport.LyricsVideoParams;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import java.util.concurrent.TimeUnit;
import rx.functions.Action1;
import normevo.ViewClickObservable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.welvanix.lyricvideoeffect.ILyricVideoView;
import com.zaltatro.welvanix.lyricvideoeffect.LyricVideoNewImpWrapper;
import com.zaltatro.welvanix.mvcontribut.MvContributeBridge;
import codec.MediaCodecSupport;
import app.context2.AppState;
import app.filter.VideoFilterHelper;
import android.util.TypedValue;
import androidx.core.content.ContextCompat;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import app.filesystem.LyricRankCache;
import app.filesystem.MediaUtils2;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.lyrics_video.recycler_view.HighlightItemAdapter;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.welvanix.api.materialselection.KGMaterialPicker;
import com.zaltatro.welvanix.materialselection.materialuibase.KGMaterialPickerActivity;
import usertask.UserTaskReporter;
import media.selection.MaterialDurationFilter;
import materialpicker.MediaType2;

import material.selection.hint.OverLimitToast;
import resids.ColorRes2;
import resids.StringRes2;
import android.util.Log;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.aik.ShareSwitchConfig;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.welvanix.lyricvideoeffect.ICompoundVideoListener;
import com.zaltatro.welvanix.lyricvideoeffect.ShareVideoCallback;
import ui.decor.ItemSpacingDecoration;
import app.filesystem.LyricConfigCache;
import android.animation.Animator;
import android.animation.ValueAnimator;
import app.filesystem.TrackStatReporter;
import app.ui.NoOpAnimatorListener;
import mvmodel.MvModelRepository;
import template.TemplateClip;
import com.zaltatro.framework.share.entity.ShareSong;
import calrovio.ShareChannelTracker;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.view.LayoutInflater;
import androidx.core.content.res.ResourcesCompat;
import app.share.apm.LyricPosterConfig2;
import app.user.CommonEnvManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.NonNull;
import app.font.ShareContext;
import app.lyric.config.SongInfo2;
import app.mv2.MvPlayerHolder;
import app.pageinfo.ActivityUtils;
import app.util.empty.ImmersiveWindowHelper;
import com.zaltatro.android.app.player.shortvideo.upload.SVPluginLoadListener;
import com.zaltatro.android.sv.SvBasePluginUtil;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import de.greenrobot.event.EventBus;
import java.io.File;
import net.jaltador.small.Plugin;
import org.jetbrains.annotations.NotNull;
import android.view.Window;
import android.view.WindowManager;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.ThreadUtils2;
import app.image.effect.BlurTransform;
import app.tag.plugin.TagPluginBridge;

/**
 * One activity that is the presenter's view (ILyricsAlbumView) and also the listener for its own
 * clicks, for lyric line choices (onLineChanged) and for wave range changes (onTimeChanged); the
 * presenter is asked to refresh templates, compose and share, while this class owns the player,
 * the selections and the state kept in mState.
 */
@PageInfoAnnotation(id = 739393873)
public class LyricsAlbumActivity extends AbsBaseActivity implements
        View.OnClickListener, KrcLyricsTimestampView.LineChangedListener, ILyricsAlbumView, AudioWaveView.Consumer {


    /**
     * Deferred download of the template video behind a model, scheduled 800 ms later by
     * initVideoSourceData when the model still needs downloading. It captures the model when it is
     * created, so a later change of selection does not change what it downloads, although the
     * downloading marker goes on whatever the adapter has selected when it runs.
     */
    private class AutoDownloadRunnable implements Runnable {

        private final VideoModel videoModel;

        public AutoDownloadRunnable(VideoModel videoModel) {
            super();
            this.videoModel = videoModel;
        }

        @Override
        public void run() {
            // Offline nothing is downloaded; the failure path runs only when the screen was opened
            // for a template or from the web (isAutoDownloadVideoModel), otherwise the run simply
            // ends.
            if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                if (LyricsAlbumActivity.isAutoDownloadVideoModel(LyricsAlbumActivity.this)) {
                    LyricsAlbumActivity.dispatchVideoModelDownloadFail(LyricsAlbumActivity.this);
                }
                return;
            }
            // Looks up an existing download job for the same model; null means none has been
            // queued.
            VideoModel videoModel = VideoModelDownloadHelper.getInstance()
                    .findJobModel(this.videoModel, null);
            // A download starts only when there is no job or the job's status is not 1, so a job
            // already in status 1 is not queued twice; the adapter marks its current selection as
            // downloading.
            if (videoModel == null || videoModel.getDownloadStatus() != 1) {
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

    public static final int LYRIC_AIK_VIDEO_DEFAULT_ID = -1;

    /**
     * getVideoModelId returns this value when no template model is selected, and startOutput
     * treats it as the case that also composes through the presenter and may wait for
     * uploadCoverResult.
     */
    public static final int LYRIC_VIDEO_DEFAULT_ID = -2;

    /**
     * onRefreshTemplate forces selection of templateId when it is positive or equal to this value.
     */
    public static final int LYRIC_VIDEO_MV_ID = -3;

    public static final int TYPE_WEB = 4;

    /**
     * Same value as the 600 ms duration startTransAnim gives its animator.
     */
    public static final int TIME_ANIM_FULL = 600;

    private final String save_text;

    /**
     * Tag put on the full-screen save button in findViews; saveBtnHandle compares the tag against
     * this same text to route that button through leaving preview first.
     */
    public static final String TAG_SAVE_BTN_FULL = "mSaveBtnBottomFull";

    public static final int LYRIC_VIDEO_ALBUM_ID = 0;

    public static final int AIK_DYNAMIC = 1;

    public static final int AIK_DYNAMIC_PICS = 2;

    /**
     * Values of loadMvModelStatus; only LOADED (2) lets initMvPlayDelegate prepare the MV
     * delegate's data and lets a model of view type 2 be selected directly in setupModelTab.
     */
    public static final int LOAD_MV_MODEL_STATUS_NOT_LOADED = 0;

    public static final int LOAD_MV_MODEL_STATUS_LOADING = 1;

    public static final int LOAD_MV_MODEL_STATUS_LOADED = 2;

    /**
     * Running index for picked materials; onPickMaterial pre-increments it, so the first item gets
     * 1 and numbering continues across later picks instead of restarting.
     */
    public int pickMaterialIndex = 0;
    /**
     * Photos and clips picked by the user; they feed playback and output only while
     * mSelectModelPosition is 0. Saved to and restored from the select_uri bundle entry.
     */
    private ArrayList<MaterialEditPlayerItem> materialEditPlayerItems;
    /**
     * Rebuilt by initVideoSourceData on each restart or save in template-video mode; it then holds
     * one item for the selected model, or stays empty when the selection index is negative.
     */
    private ArrayList<MaterialEditPlayerItem> videoSourceList;

    /**
     * Values of from: 2 and 3 are the two direct-share sources; either one makes changeState skip
     * the share panel and makes toShareHandler hand off to the presenter instead of sharing
     * through a channel.
     */
    public static final int FROM_LYRIC_VIDEO = 1;

    public static final int FROM_TIKTOK = 2;

    public static final int FROM_KWAI = 3;

    public static final int MUSIC_FULL_SCREEN = 4;

    /**
     * Values of mState read by changeState, doRestart, resumePlay, onBackPressed and the back
     * button: 0 edit preview, 1 encoding with progress, 2 share panel, 3 share upload in progress.
     */
    public static final int EDIT = 0;

    public static final int OUTPUT = 1;

    public static final int SHARE = 2;

    public static final int UPLOADING = 3;

    /**
     * Request codes; pickPhoto starts the material picker with 0. onActivityResult acts only on
     * code 300 with an OK result.
     */
    public static final int PHOTO_REQUEST_CODE = 0; // 照片

    public static final int PHOTO_CROP_REQUEST_CODE = 1; // 裁剪

    public static final int SONG_REQUEST_CODE = 2; // 歌曲

    public static final int PUBLISH_REQUEST_CODE = 3; // 发布

    /**
     * Length of the selectable audio window in ms. It is not final: fixSongRange lowers it to the
     * range length when a preview range is shorter, and since it is static the lowered value stays
     * for any later instance in the same process.
     */
    public static int MAX_AUDIO_DURATION = 30 * 1000;

    /**
     * Same 5000 ms floor that setMaxVideoDuration applies through a literal.
     */
    public static final int MIN_AUDIO_DURATION = 5000;

    /**
     * Same per-item bounds (1.5 s to 31 s) and total cap (600000 ms, 10 minutes) that pickPhoto
     * passes to MaterialDurationFilter as literals.
     */
    static final long MIN_SINGLE_DURATION = 1500L;

    static final long MAX_SINGLE_DURATION = 31000L;

    static final long MAX_TOTAL_DURATION = 600000L;

    /**
     * Same 8000 ms that initVideoSourceData uses as a model video's length when the model reports
     * none.
     */
    private static final int VIDEO_MODEL_DEFAULT_DURATIONS = 8000;

    /**
     * Lyric time base taken from the config's start time; getAudioStartTime() and
     * getAudioEndTime() subtract it from the raw window so the player receives times relative to
     * the lyric file, clamped at 0.
     */
    private long lyricOffset;

    /**
     * Set by a save success for template id -2 that arrives before uploadCoverResult; that success
     * then returns without finishing the save.
     */
    public static volatile boolean isWaitForCheck = false;

    /**
     * Result of a cover check: first tells whether it passed, second is an optional message. A
     * false first fails the save, finishSave shows second as the error text when it is non-empty,
     * and every failed save resets the field to null.
     */
    public static volatile Pair<Boolean, String> uploadCoverResult;

    private static final int DELAY_TIME_PROGRESS_BAR = 50;
    /**
     * Sentinel for mOnResumeTime meaning no resume time is pending; onPause reports a dwell time
     * only when the field differs from it.
     */
    private static long DEFAULT_VALUE = -1L;
    /**
     * Raw start of the chosen audio window in song ms, before lyricOffset is subtracted; written
     * by extractInfoFromConfig, checkSelectLyric and onTimeChanged.
     */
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
    /**
     * Inner size given to the player and overlay layers by resizeSurfaceContainer: the fitted 9:16
     * size minus an 8 dp inset when windowed, and without inset in full screen.
     */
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

    /**
     * Child 1 shows the synced text and child 0 the unsynced row, as switched by showSyncedText.
     */
    private ViewFlipper mZoneFlipper; // 上半
    /**
     * Children: 0 photo panel, 1 photo selection, 2 one recycler shared by font effect, filter and
     * photo style, 3 lyric list, 4 audio wave, 5 song choice.
     */
    private ViewFlipper mBottomFlipper; // 下半
    /**
     * Children: 0 edit tools, 1 output progress, 2 share panel, switched by changeState and
     * onTopRightBtnClicked; its visibility also marks full-screen preview (GONE).
     */
    private ViewFlipper mOuterFlipper; // 最外层

    private int mCropIndex;
    private int mMaxPhotoNum;
    /**
     * Current tab as mapped by getTabView: 0 photo, 1 music, 2 font effect, 3 filter, 4 photo
     * style, 5 song. mPrevTab starts at -1 so the first onTabSelected always counts as a change
     * and is reported.
     */
    private int mTab = 0;
    private int mPrevTab = -1;
    /**
     * Index into mPhotoEffects; doRestart reads it with get(), so it must stay within 0 to 4.
     */
    private int mPhotoEffectPosition; // 图文特效位置
    /**
     * Index into the font effect adapter built from mEffectList; doRestart forces it to 0, the
     * no-lyric item, whenever mPureMusic is set.
     */
    private int mEffectPosition;
    /**
     * Index passed to videoFilterHelp for the filter's name and value; saved and restored with the
     * instance state.
     */
    private int mFilterPosition; // 全局滤镜

    private VideoTextureView mVideoTextureView;

    /**
     * Lyric file path; parseKrcAndBeatsAsync picks the parser by its ending, krc or lrc, and any
     * other or empty path yields no lyrics.
     */
    private String mKrcFilePath;
    private String mBeatsFilePath;
    /**
     * Target file of the latest non-MV save; startOutput deletes any old file there before
     * creating a new path, and toShareHandler and resumePlay use it for sharing and replay.
     */
    private String mOutputPath;

    /**
     * Whether sharing also syncs to the music zone; findViews sets it from remote config, the zone
     * row click flips it, and toShareHandler passes it to shareMedia.
     */
    private boolean mSyncToMusicZone = true;
    /**
     * Stays true until the first onRefreshTemplate; doRestart does nothing before that, so no
     * playback is built from an unresolved template list.
     */
    private boolean isLoadingModel = true;

    private SpecialEffectAdapter mEffectAdapter;
    private AlbumSpecialEffectAdapter mPhotoEffectAdapter;
    private RecyclerView.Adapter mFilterAdapter;

    /**
     * True from the start of parseKrcAndBeatsAsync until its UI step runs; while true, a click on
     * the music tab is ignored.
     */
    private boolean mParsingKrc = false;

    /**
     * Set by onStop and cleared by onStart; isVisible() requires it to be false.
     */
    private boolean mStopped;

    /**
     * Whether background music was playing at creation; onCreate pauses it and onStop resumes it
     * only when the activity is finishing.
     */
    private boolean mStopMusicOnCreate;

    /**
     * Set when instance state is saved; onDestroy then skips clearing the pending music and
     * deleting the temporary video, and clears the flag afterwards.
     */
    private boolean isSaveInstanceState;

    /**
     * Created in onCreate before findViews, which already reads its share song.
     */
    private ILyricsAlbumPresenter mPresenter;

    /**
     * On a fresh start it supplies the first tab, the photo limit and the default font effect
     * index; on every start it decides whether the song and music tabs are shown.
     */
    private ILyricsAlbumStrategy mStrategy;

    // music zone
    private LyricData mLyricData;
    /**
     * Replaced by a new instance on every parse, on the worker thread; scrollToTimeOrLine and the
     * music tab use it to map times to lyric rows.
     */
    private LyricsProvider mLyricsProvider;
    private RecyclerView mBottomRecyclerView;
    private ImageView mMusicZoneIv;
    private TextView mMusicZoneTv;
    private AudioWaveView mWaveView;
    private TextView songTitleView;
    private TextView singerView;
    private StageProgressView mStageProgressView;
    /**
     * Beat data loaded from mBeatsFilePath during parsing; getHeavyBeats(count, start, end) gives
     * beat positions for that many images inside the audio window, for both photo playback and
     * output.
     */
    private final BeatMap beatsController = new BeatMap();
    private boolean mEditMusicLine;
    /**
     * Set by autoScrollInner just before it moves the lyric selection; checkSelectLyric consumes
     * it once so that a line chosen by the automatic scroll is accepted without a second range
     * check.
     */
    private boolean mIsAutoScrollThisTime;

    private ImageView musicVideoFullPlayIv;
    private ImageView musicVideoFullPlayIv2;
    private LyricAlbumTouchView musicVideoFullGestureView;
    /**
     * Outer frame sized to the full fitted 9:16 area; it also draws the save progress through
     * setProgress.
     */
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
    /**
     * Created lazily and rebuilt only by getDisplayUris(true); getDisplayUris(false) returns
     * whatever the last rebuild left in it.
     */
    private List<Uri> displayUris;//展示的uris
    /**
     * Singer image paths from the config's getLines(); passed to the video model adapter and, as
     * Uris, shown as the photos when no user material is active.
     */
    private List<String> mPelnoNoPaths;//歌手头像
    private List<Uri> mPelnoNoUris;//歌手头像
    private boolean isSelectingPhoto = false;

    /**
     * Last scheduled download runnable; replaced whenever initVideoSourceData meets a model that
     * still needs downloading.
     */
    private AutoDownloadRunnable mAutoDownloadRunnable;

    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    private VideoModelAdapter videoModelAdapter;

    /**
     * Selected entry of the video model adapter. 0 means the user's own materials; the recommend
     * index and the local-video (MV) index have their own modes; other positive positions are
     * template videos. Starts at 2 and is synced from the adapter in getDisplayUris(true) and
     * onRefreshTemplate.
     */
    private int mSelectModelPosition = 2;

    /**
     * Template id of the last share click, written by the share panel's click listener.
     */
    public static int saveVideoId;

    private LyricsVideoConfig mLyricsVideoConfig;

    private ShareSongRange mShareSongRange;

    /**
     * True when the config speed is 1; the window is then confined to the preview range in
     * mShareSongRange, and lyric choices outside it are moved back inside.
     */
    private boolean isVipSong = false;

    /**
     * Entry source from the launching intent's key_form extra; 2 and 3 select the direct-share
     * flow.
     */
    private int from = FROM_LYRIC_VIDEO;

    private int type = EDIT;

    private int fromDynamic = 0;

    /**
     * Template requested by the launcher; positive or -3 forces that template in
     * onRefreshTemplate, and positive also makes initTemplateCoverImg show its cached cover.
     */
    private int templateId = LYRIC_VIDEO_DEFAULT_ID;

    /**
     * Public media path of the last saved video; toShareHandler falls back to mOutputPath while it
     * is empty.
     */
    public String shareVideoOutputPath;

    /**
     * Player created reflectively in initPlayer; it stays null until the SV plugin is loaded, so
     * most callers check it first.
     */
    private ILyricVideoNewView editPlayerView;

    private IVideoFilterHelp videoFilterHelp;

    /**
     * Delegate that plays and saves the local MV clip; created only when the config has a
     * non-empty subtitle and the player already exists.
     */
    private IShareVideo videoMvPlayDelegate;

    private IBridgeSv bridgeSv;

    /**
     * True between onResume and onPause; isVisible() combines it with mStopped.
     */
    private boolean isVisible;

    /**
     * Wall-clock time at which the latest save started.
     */
    private long outputStartTime;

    private View waterLayout;
    private ImageView qrCodeIv;
    private View mvSongInfoLayout, mvInfo;
    private TextView mvSongNameTv, mvSingerTv;
    private View mvWaterLogo;
    private ImageView waterBg;

    private Drawable aikMarkDrawable;

    /**
     * Watermark switch from remote config, read once per instance. 1 shows the watermark layer and
     * the user id (the MV info block instead in MV mode); any other value hides the background, QR
     * code and MV info and makes the user id invisible.
     */
    int mWatermarkSwitch = ConfigManager2.getInstance().getInt(CommonConfigKeys.lyricAlbumShareWatermark, 1);

    /**
     * Font effects in adapter order. applyEffect reads each item's startTime as the lyric position
     * (0 left, 1 center, 2 right) and its columnSpan as the style index. The first entry is the
     * no-lyric item used for pure music. The handwriting entry exists only when its sequence
     * resources are present and the SDK is at least M; otherwise a resource download starts and
     * the list holds 7 entries, so every later entry sits one position earlier.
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
            // The only entry that carries a shader path, set through setTitle.
            add(new EffectItem("嘻哈", new AlphaEffect(), 4, 5).setEndTime(1).setTitle("shader/hiphop.frag").setStartTime(0).setDuration(2));
            add(new EffectItem("灵动", new WipeEffect(), 5, 6).setEndTime(1).setStartTime(0).setDuration(2));
            // Set through setStartTime(2), so applyEffect places these lyrics on the right at
            // position 0.9.
            add(new EffectItem("回忆", new OvershootSlideEffect(), 0, 1).setEndTime(1).setStartTime(2).setDuration(2));
            add(new EffectItem("文艺", new SpinEffect(), 2, 3).setEndTime(1).setStartTime(1).setDuration(2));
            add(new EffectItem("徘徊", new ZoomEffect(), 3, 4).setEndTime(1).setStartTime(0).setDuration(2));
        }
    };

    /**
     * Photo motion styles indexed by mPhotoEffectPosition; applyPhotoEffect passes the chosen
     * style's styleId to the player, in photo mode only.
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

    /**
     * Set when the screen opens for a template or from the web; while set, download and playback
     * failures go to dispatchVideoModelDownloadFail instead of a toast. hideLoadingView clears it.
     */
    private boolean isAutoDownloadVideoModel = false;

    /**
     * 第一张图片
     */
    private Uri mFirstBitmapUri;

    /**
     * Drawing-cache snapshot of the watermark layer taken at the start of output and passed to the
     * encoder; recycled in onDestroy.
     */
    private Bitmap waterBitmap = null;

    private int loadMvModelStatus = LOAD_MV_MODEL_STATUS_NOT_LOADED;

    /**
     * Fake progress ticker for the final output phase, created on first need in updateProgress and
     * reused for later saves.
     */
    private Runnable addFakeProgress;

    private TextView titleTv;
    private TextView kugouIdTv;
    private ProgressBar musicLyricProgressbar;

    private KG11MessageLoadingView loadingLayout;

    /**
     * Raw end of the audio window in song ms; starts at one window length and is recomputed by
     * extractInfoFromConfig.
     */
    private long audioEndTime = MAX_AUDIO_DURATION;

    /**
     * Target size before the latest resize; musicVideoFullClick divides the new width by the old
     * one to scale the overlay text.
     */
    int oldSurfaceTargetWidth, oldSurfaceTargetHeight;

    /**
     * Turns true at the first poll with a positive position, showing the progress bar and its icon
     * once.
     */
    private boolean initSomeIconVisibility;

    // Restarts playback after the consumer's time range has changed
    private Runnable mConsumerTimeChangedRestartRunnable = new Runnable() {
        @Override
        public void run() {
            // Restarts with background-play tracking, since restart() calls doRestart(true).
            LyricsAlbumActivity.this.restart();
            if (!LyricsAlbumActivity.this.isFromWeb()) {
                LyricsAlbumStatistics.onRestart();
            }
        }
    };

    /**
     * Polls the player every 50 ms to drive playProgressBar. It re-posts itself only on the
     * success path, so an exception hides the time view and ends polling until
     * startPlayTimeRunnable runs again.
     */
    private final Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (editPlayerView == null) {
                return;
            }
            try {
                int duration = editPlayerView.getDuration();
                int currentPosition = editPlayerView.getCurrentPosition();
                // In clip mode the bar covers only the song segment: for a segment of 20000 to
                // 50000 ms and a player position of 26000, max is 30000 and progress 6000.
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
                if (!initSomeIconVisibility && currentPosition > 0) {
                    initSomeIconVisibility = true;
                    ViewUtils.setVisible(playProgressBar, true);
                    ViewUtils.setVisible(progressIconView, true);
                }
                postDelayedSafely(this, 50);
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
                ViewUtils.setVisible(playTimeView, false);
            }
        }
    };

    /**
     * Rebuilding variant: always recomputes the list from the current selection.
     */
    private synchronized List<Uri> getDisplayUris() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97951025611789L);
            if (result.isSupported) {
                return (List<Uri>) result.result;
            }
        }
        return getDisplayUris(true);
    }

    /**
     * Shared list of images to show. With forceCreate false it returns the cached list, empty
     * before the first rebuild. With true it clears and refills the same list object, so earlier
     * returned references see the new contents.
     */
    private synchronized List<Uri> getDisplayUris(boolean forceCreate) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(forceCreate, this, 97955320579086L);
            if (result.isSupported) {
                return (List<Uri>) result.result;
            }
        }
        if (displayUris == null) {
            displayUris = new ArrayList<Uri>();
        }
        if (!forceCreate) {
            return displayUris;
        }
        displayUris.clear();
        // Every forced rebuild also refreshes mSelectModelPosition from the adapter, which later
        // checks such as isUseVideoModel and getVideoModelId read.
        if (videoModelAdapter != null) {
            mSelectModelPosition = videoModelAdapter.getSelectPosition();
        }

        // User materials count only at position 0, and only their image items are added; when
        // every picked item is a video the list ends up empty.
        if (materialEditPlayerItems != null && !materialEditPlayerItems.isEmpty() && mSelectModelPosition == 0) {
            for (MaterialEditPlayerItem materialEditPlayerItem : materialEditPlayerItems) {
                if (materialEditPlayerItem.isImage()) {
                    // Each path goes through EditItemPathResolver and Uri.parse, so every rebuild
                    // yields new Uri objects.
                    displayUris.add(Uri.parse(EditItemPathResolver.resolvePath(materialEditPlayerItem)));
                }
            }
        } else {
            // Outside material mode the singer images are shown, or the default player background
            // when there are none, so this branch never leaves the list empty.
            if (mPelnoNoUris != null && !mPelnoNoUris.isEmpty()) {
                displayUris.addAll(mPelnoNoUris);
            } else {
                displayUris.add(VideoFileUtils.getResourceUri(this, R.drawable.skin_player_bg));
            }
        }
        return displayUris;
    }

    /**
     * Windowed layout with the collapsed flag off.
     */
    private void resizeSurfaceContainer(ViewGroup container) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(container, this, 97581658418703L).isSupported) {
            return;
        }
        resizeSurfaceContainer(container, false, false);
    }

    /**
     * Rounds the view's outline to dp converted to pixels; clipping is enabled only for dp above
     * 0, so 0 removes the visible rounding.
     */
    private void setRoundCorner(View view, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int dp) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, dp, this, 97624608092681L).isSupported) {
            return;
        }
        view.setOutlineProvider(new RoundCornerOutline(SystemUtils.dipToPx(dp)));
        view.setClipToOutline(dp > 0);
    }

    /**
     * Forwards to the five-argument start with a trailing 0.
     */
    public static void start(Context targetContext, LyricsVideoConfig config, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int from, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(targetContext, config, from, type, null, 97968205481481L).isSupported) {
            return;
        }
        start(targetContext, config, from, type, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DouyinShareCallbackEvent event) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(event, this, 98088464567309L).isSupported;
        }
    }


    // ---- merged from LyricsAlbumActivity.2.java ----

    private void resizeSurfaceContainer(final ViewGroup container, final boolean fullScreen, final boolean collapsed) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy3Arg(container, Boolean.valueOf(fullScreen), Boolean.valueOf(collapsed), this, 97585953386504L).isSupported) {
                return;
            }
        }
        // Measuring runs in a task posted to the container so its width and height are laid out.
        // It fits a 9:16 surface, keeps the previous target size, shrinks the target by the inset,
        // gives the border frame the full fitted size and the lyric, watermark, cover and video
        // layers the target size, then hands the target to the player.
        container.post(new Runnable() {
            @Override
            public void run() {
                int frame_width = container.getWidth();
                int frame_height = container.getHeight();

                int mSurfaceWidth = 0;
                int mSurfaceHeight = 0;

                // fit a 9:16 surface into the container
                if (1.0f * frame_width / frame_height >= (9f / 16f)) {
                    // A container at least as wide as 9:16 keeps its height: for 1080 x 1500 px
                    // the ratio 0.72 is above 0.5625, so the surface is 843 x 1500.
                    mSurfaceWidth = (int) (9f / 16f * frame_height);
                    mSurfaceHeight = frame_height;
                } else {
                    // A narrower container keeps its width: for 1080 x 2400 px the ratio 0.45 is
                    // below 0.5625, so the height becomes 1080 / 0.5625 = 1920.
                    mSurfaceHeight = (int) (frame_width / (9f / 16f));
                    mSurfaceWidth = frame_width;
                }

                // Windowed mode leaves an 8 dp inset between the border frame and the content; at
                // 3x density that is 24 px, so 843 x 1500 gives a target of 819 x 1476.
                int space = fullScreen ? 0 : SystemUtils.dip2px(8.0f);

                // Full screen puts the progress bar flush with the edges; windowed lifts it 3 dp
                // and indents it 20 dp on each side.
                if (fullScreen) {
                    updateProgressBarMargin(0, 0, 0);
                } else {
                    updateProgressBarMargin(3, 20, 20);
                }
                // The previous target is kept for the text scaling in musicVideoFullClick.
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
                    // A paused player is asked to render a frame at the new size, since no
                    // playback would redraw it.
                    if (!editPlayerView.isPlaying()) {
                        editPlayerView.renderOnFrame();
                    }

                    // Shown only while the outer flipper is gone, that is, in full-screen preview.
                    ViewUtils.setVisible(mSaveBtnForFlow, mOuterFlipper.getVisibility() == View.GONE);
                    ViewUtils.setVisible(touchView, mOuterFlipper.getVisibility() == View.GONE);
                }
            }
        });
    }


    /**
     * Forwards with a dynamic flag of 0 to the six-argument start.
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

    /**
     * Default radius of 15 dp, the same radius toChangeRoundCorner restores when leaving full
     * screen.
     */
    private void setRoundCorner(View view) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(view, this, 97628903059978L).isSupported) {
                return;
            }
        }
        setRoundCorner(view, 15);
    }


    /**
     * Main launcher: stores the music for the new screen in PlaybackMusicHolder (the share song's
     * own track when it has one, else the currently playing track) and starts the activity with
     * config, share song, dynamic flag, source, type and template id. The extra keys are the same
     * texts as the BUNDLE_ and KEY_ constants that onCreate reads back. config must be non-null.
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
     * Shorter launcher: it starts the screen only when the config has a non-empty resource path
     * and otherwise shows a toast. It adds only config and share song, so onCreate falls back to
     * its defaults (source 1, type 0, template -2).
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

    // ---- merged from LyricsAlbumActivity.3.java ----

    private void applyEffect(EffectItem effectItem) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(effectItem, this, 97641787961869L).isSupported) {
            return;
        }

        // Needs both a player and an item. The item becomes the reported category and its style
        // index and display mode go to ImmLyricConfig; MV playback with a delegate only refreshes
        // the delegate's lyric, while other modes pass the style to the player with the lyric data
        // and the offset-adjusted window.
        if (editPlayerView != null && effectItem != null) {
            ShareReport.currentCategory = effectItem;
            // Any startTime other than 0, 1 or 2 is treated as center, position 0.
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
                // Style 6 also sets a random AI font inside a rectangle derived from the player
                // view's height: for a height of 1600 px the top edge is 1600 / 4 * 3 = 1200.
                if (effectItem.columnSpan == 6) {
                    editPlayerView.setAIFontConfig(ShareFilePaths.emptyPath,
                            AIFontUtils.getFontPathRandom(), 60,
                            new Rect(60, editPlayerView.getView().getHeight() / 4 * 3, 60, 100), null);
                }

                editPlayerView.setLyricEffect(effectItem.columnSpan, effectItem.startTime, position, mLyricData, getAudioStartTime(), getAudioEndTime()); // 设置特效
            }
        }
    }

    /**
     * Applies only when the player exists; the value also goes to ImmLyricConfig as scale and the
     * path as selected font path, which initMvPlayer resets to 0 and null.
     */
    private void applyFilter(String filterPath, float filterValue) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(filterPath, Float.valueOf(filterValue), this, 97637492994572L).isSupported) {
            return;
        }

        if (editPlayerView != null) {
            ImmLyricConfig.getInstance().setScale(filterValue);
            ImmLyricConfig.getInstance().setSelectedFontPath(filterPath);
            editPlayerView.setFilter(filterPath, filterValue);
        }
    }

    /**
     * Records the style for reporting even when it is not applied; the player receives it only in
     * photo mode, not for template video, user clips or MV, and a null style is recorded but never
     * applied.
     */
    private void applyPhotoEffect(@Nullable BaseLyricsStyle position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 97650377896463L).isSupported) {
            return;
        }

        ShareReport.currentHighlight = position;
        if (editPlayerView != null && position != null && !isUseVideoModel() && !isUseVideoMvModel()) {
            editPlayerView.setEffectParam(position.styleId);
        }
    }

    /**
     * Handles a lyric line chosen in the list. The window becomes MAX_AUDIO_DURATION long from the
     * line's start, may be moved or clipped, and is then stored before playback restarts.
     */
    private void checkSelectLyric(@IntRange(from = Integer.MIN_VALUE) long startTime,
                                  @IntRange(from = Integer.MIN_VALUE) long endTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Long.valueOf(startTime), Long.valueOf(endTime), this, 97933845742601L).isSupported) {
            return;
        }

        // For a line at 45000 ms and a 30000 ms window the end is 75000.
        long expandedEndTime = startTime + MAX_AUDIO_DURATION;

        // Snaps to the range start when within 600 ms, keeping the length: a range starting at
        // 60000 and a line at 60400 give a start of 60000 and an end of 90000.
        if (mShareSongRange != null && Math.abs(startTime - mShareSongRange.getStart()) < 600) {
            //接近区间起点时对齐到起点，保持时长不变
            expandedEndTime = expandedEndTime - startTime;
            expandedEndTime = expandedEndTime + mShareSongRange.getStart();
            startTime = mShareSongRange.getStart();     //修改时间
        }

        // Outside preview mode the end is cut at the range end: a 200000 ms song and a start of
        // 185000 give an end of 200000, a 15 s window.
        if (!isVipSong) {
            if (expandedEndTime > mShareSongRange.getEnd()) {
                expandedEndTime = mShareSongRange.getEnd();
            }
        }
        // In preview mode an automatic scroll's own line is accepted once; any other choice that
        // leaves the range is replaced by autoScrollByRange, which returns true and ends this call
        // without storing the window.
        if (isVipSong) {//vip歌曲，跳转歌曲起始点 或歌曲临时起始点
            if (mIsAutoScrollThisTime) {  // 如果此次选择是自动开始的, 则立即播放音乐
                mIsAutoScrollThisTime = false;
            } else if (autoScrollByRange(startTime, expandedEndTime)) {
                return;
            }
        }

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

        // Returns false when there is no range or both ends lie inside it. The end is checked
        // first, then the start; an end below the range moves the selection to the range start,
        // one above moves it so the window ends at the range end and highlights the row.
        if (mShareSongRange == null) {
            return false;
        }
        boolean isHighlight = false;
        long time = audioEndTime;
        int state = mShareSongRange.checkPosition(audioEndTime);//判断是否越界
        if (state != ShareSongRange.RANGE_INSIDE) {
            if (state == ShareSongRange.RANGE_BELOW) {//左边越界
                time = mShareSongRange.getStart(); //重置选择到开始的位置
            } else {
                // A range of 30000 to 60000, a 30000 ms window and a chosen end of 75000 give a
                // new start of 60000 - 30000 = 30000; a negative result is raised to 0.
                time = mShareSongRange.getEnd() - MAX_AUDIO_DURATION;
                isHighlight = true;//右越界
            }
            if (time < 0) {
                time = 0;
            }
            autoScrollInner(time, isHighlight);//播放新区间
            return true;
        } else {
            // Same correction when only the start lies outside; this branch has no clamp at 0.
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

    /**
     * Marks the coming selection as automatic and moves the lyric list to the new start, by exact
     * row when highlighting and by row with lead otherwise; preview-range songs also get a toast
     * unless FastClickUtils reports a call within the last 3000 ms.
     */
    private void autoScrollInner(@IntRange(from = 0) long startTime, boolean isHighlight) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Long.valueOf(startTime), Boolean.valueOf(isHighlight), this, 97942435677195L).isSupported) {
            return;
        }

        mIsAutoScrollThisTime = true;
        scrollToTimeOrLine(startTime, isHighlight);
        if (!FastClickUtils.isFastDoubleClickWithDelay(3000L) && isVipSong) {
            ToastUtil.showToast(this
                    , "仅支持在该歌曲的试听范围内选择");
        }
    }

    /**
     * Shows save progress on the border frame and as a percent label, so 45 shows 45%, and makes
     * the label visible.
     */
    private void borderViewProgressUpdate(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int progress) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(progress), this, 97869421232138L).isSupported) {
            return;
        }

        mBorderView.setProgress(progress);
        mProgressShowTv.setText(progress + "%");
        ViewUtils.setGone(mProgressShowTv, false);
    }

    /**
     * Returns to the edit state one second later through the bottom save button's handler when
     * that button exists, or at once when it does not.
     */
    private void changeEditState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97847946395149L).isSupported) {
            return;
        }

        if (mSaveBtnBottom != null) {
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

        // Applies only to user materials. Item lengths (the clip length when positive, else the
        // valid length) are summed in order and the check fails as soon as the sum reaches the
        // player's duration: with 30000 ms and items of 12000, 10000 and 9000 the sum hits 31000
        // on the third item, a toast shows and true is returned. An exactly equal total also
        // counts as too long.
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

    /**
     * Resets every tab to the unselected look, using the unsupported look for the font tab on pure
     * music, the music tab in MV mode, and the photo-style tab for template or clip video, MV, or
     * a display list of exactly one image. It reads the cached list, so it reflects the last
     * forced rebuild.
     */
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
        if (isUseVideoModel() || (getDisplayUris(false).size() == 1) || isUseVideoMvModel()) {
            onTabUnSupport(mWholeEffectTabView);
        } else {
            onTabUnselected(mWholeEffectTabView);
        }
    }

    /**
     * Sizes the placeholder to the status bar height; when that reads 0, the resource height is
     * used if it is above 77 px, and 18 dp otherwise.
     */
    private void dealWithNotch(View topView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(topView, this, 97611723190286L).isSupported) {
            return;
        }

        if (topView == null) return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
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

        // From Android 10 (Q) this returns true; below that the write-storage permission decides.
        // startOutput uses the answer to choose between inserting the video into public media and
        // only checking the local file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return KGPermission.hasPermissions(AppState.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void checkIfFirstPicChanged() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97671852733452L).isSupported) {
            return;
        }

        // Forced rebuild of the display list; called on resume and on each return to the edit
        // state.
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

        // Runs only when asked; it reports a direct-share trace with the template id and calls
        // toShareHandler with the channel tag matching source 2 or 3, and other sources do
        // nothing.
        if (!isDirectToShareTiktok) {
            return;
        }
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

        // Core of restart(): rebuilds playback from the current selections. It returns early while
        // templates are loading, without a share song, when not visible, in the share state, or
        // without a player.
        if (isLoadingModel) {
            return;
        }
        if (mPresenter == null || mPresenter.getShareSong() == null) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        // The share state plays the saved file instead, so the editor is left alone.
        if (mState == 2) {
            return;
        }
        if (editPlayerView == null) {
            return;
        }
        // 发送后台播放日志
        if (bgPlay) {
            // bgPlay reports the current play position before the source is replaced.
            trackBgPlay();
        }
        // During output or upload the player is hidden behind a cover showing the first cached
        // image.
        if (mState == 1 || mState == 3) {
            List<Uri> uriList = getDisplayUris(false);
            if (!uriList.isEmpty()) {
                com.bumptech.glide.Glide.with(this).load(uriList.get(0).getPath()).into(mCoverImageView);
            }
            mCoverImageView.setVisibility(View.VISIBLE);
            editPlayerView.getView().setVisibility(View.GONE);
        } else {
            // Tab looks are recomputed on every rebuild because clearTabsColor depends on the
            // current mode.
            changeTabStatusForEnable(mTab);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lyrics_album_share_video",
                        "audioStartTime:" + audioStartTime + ", audioEndTime: " + audioEndTime);
            }
            // A 30000 ms window gives the player a 30 s maximum; see setMaxVideoDuration for the
            // clamping.
            setMaxVideoDuration(audioEndTime - audioStartTime);

            editPlayerView.getView().setVisibility(View.VISIBLE);
            if (mPresenter.getShareSong() != null) {
                songTitleView.setText(mPresenter.getShareSong().songName);

                setSingerText();
                mvSingerTv.setText(mPresenter.getShareSong().singerName);
                mvSongNameTv.setText(mPresenter.getShareSong().songName);
            }
            // Watermark layout follows the remote switch, with the MV info block replacing the
            // watermark layer in MV mode.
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

            if (editPlayerView.isPlaying()) {
                stopPlayerView();
            }

            // Pure music has no lyrics to style, so the no-lyric effect at index 0 is forced.
            if (mPureMusic) {
                mEffectPosition = 0;
            }

            // The effect is read before the data source is set and applied after it, together with
            // filter and photo style.
            EffectItem effectItem = mEffectAdapter.getItem(mEffectPosition);
            if (isUseVideoModel() || isUseVideoMvModel()) {
                try {
                    if (isUseVideoMvModel()) {
                        loadVideoMv(false);
                    } else {
                        // False means a download was scheduled or the model is missing; doRestart
                        // stops here without effects or playback, and a later restart picks the
                        // model up.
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
                // Photo mode forces a rebuild of the display list so it matches the current
                // selection.
                List<Uri> uriList = getDisplayUris();
                int imgCount = uriList.size();
                // Beat positions for imgCount images inside the raw window, passed with the photos
                // to the player.
                int[] mid_beats = beatsController.getHeavyBeats(imgCount, audioStartTime, audioEndTime);
                imgPathsList.clear();
                for (Uri uri : uriList) {
                    imgPathsList.add(getUriPathString(uri));
                }
                //执行设置
                try {
                    // When the recommended model is selected, it is recorded for reporting.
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

            // Effect, filter and photo style are re-applied on every rebuild, after the new source
            // is in place.
            applyEffect(effectItem);
            if (videoFilterHelp != null) {
                Pair<String, Float> floatStringPair = videoFilterHelp.getFilterItem(mFilterPosition);
                if (floatStringPair != null) {
                    applyFilter(floatStringPair.first, floatStringPair.second);
                }
            }

            applyPhotoEffect(mPhotoEffects.get(mPhotoEffectPosition));


            // Starts playback and the 50 ms time polling without showing the time overlay.
            editPlayToPlayOrPause(true, false);

            // In MV mode the loading view is left as it is here.
            if (!isUseVideoMvModel()) {
                hideLoadingView();
            }
        }
    }

    // ---- merged from LyricsAlbumActivity.4.java ----

    private void extractInfoFromConfig() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97594543321098L).isSupported) {
            return;
        }
        // Derives the audio window and file paths from the config when it has a share song.
        // Preview songs (speed 1) end at min(start + window, config duration): timestamp 40000 and
        // duration 55000 give an end of 55000.
        if (mLyricsVideoConfig != null && mLyricsVideoConfig.getShareSong() != null) {
            audioStartTime = mLyricsVideoConfig.getTimestamp();
            if (DebugLog.isDebug) DebugLog.logDebugPair("yijunwu_share_video", "audioStartTime 1: " + audioStartTime);
            if (mLyricsVideoConfig.getSpeed() == 1) {
                audioEndTime = Math.min(audioStartTime + MAX_AUDIO_DURATION, mLyricsVideoConfig.getDuration());
                isVipSong = true;
            } else {
                if (mLyricsVideoConfig.getShareSong().duration <= 0) {
                    // A missing song duration is filled from the playback position, or start +
                    // window when that is not positive, before the end is taken as min(start +
                    // window, song duration).
                    mLyricsVideoConfig.getShareSong().duration = PlaybackServiceUtil.getPlayPosition2() <= 0 ? audioStartTime + MAX_AUDIO_DURATION : PlaybackServiceUtil.getPlayPosition2();
                }
                audioEndTime = Math.min(audioStartTime + MAX_AUDIO_DURATION, mLyricsVideoConfig.getShareSong().duration);
            }
            // getVideoPath() supplies the lyric file, getTitle() the beats file and getStartTime()
            // the lyric offset.
            mKrcFilePath = mLyricsVideoConfig.getVideoPath();
            audioFilePath = mLyricsVideoConfig.getAudioPath();
            mBeatsFilePath = mLyricsVideoConfig.getTitle();
            lyricOffset = mLyricsVideoConfig.getStartTime();
            // Runs last because it may rewrite the window length and audioEndTime from the values
            // set above.
            fixSongRange();
        }
    }

    /**
     * Static accessors and forwarders like this one give the nested and anonymous classes reach
     * into private state and methods.
     */
    static int getStateOf(LyricsAlbumActivity activity) {
        return activity.mState;
    }

    static LyricsVideoParams generateShareDataOf(LyricsAlbumActivity activity) {
        return activity.generateShareData();
    }

    /**
     * Binds every view and click path. It reads audioEndTime - audioStartTime and
     * mPresenter.getShareSong(), so it must run after setContentView, extractInfoFromConfig and
     * creation of the presenter.
     */
    private void findViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98041219926538L).isSupported) {
            return;
        }
        waterBg = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_water_bg);
        mvInfo = findViewById(com.zaltatro.android.R.ViewIdResources.kg_mv_info_layout);
        mvSingerTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_mv_artist_name);
        mvSongNameTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_mv_song_name);
        loadingLayout = (KG11MessageLoadingView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_loading_view);
        if (getResources() != null) {
            loadingLayout.setNoUseSkin(true, false);
        }
        mSbPlaceHolder = findViewById(com.zaltatro.android.R.ViewIdResources.status_place_holder);
        dealWithNotch(mSbPlaceHolder);
        mBackBtn = findViewById(com.zaltatro.android.R.ViewIdResources.back);
        mBackFullBtn = findViewById(com.zaltatro.android.R.ViewIdResources.back_full);
        photoNumTv = findViewById(com.zaltatro.android.R.ViewIdResources.photo_num_tv);

        mBackBtn.setOnClickListener(this);
        mBackFullBtn.setOnClickListener(this);

        mBlurImageView = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.blur_image_view);
        mCoverImageView = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.cover);

        mStageProgressView = (StageProgressView) findViewById(com.zaltatro.android.R.ViewIdResources.stage_progress);
        fullProgressView = findViewById(com.zaltatro.android.R.ViewIdResources.full_progress);
        // Consumes every touch while the upload progress overlay is up, so nothing underneath
        // reacts.
        fullProgressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mSurfaceContainer = (ViewGroup) findViewById(com.zaltatro.android.R.ViewIdResources.surface_container);
        mVideoTextureView = (VideoTextureView) findViewById(com.zaltatro.android.R.ViewIdResources.video_play_view);
        // Of the texture view's callbacks only completion acts, calling startPlayback to restart
        // editing and replay the saved video in the share state.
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

        mBottomFlipper = (ViewFlipper) findViewById(com.zaltatro.android.R.ViewIdResources.bottom_flipper);
        mOuterFlipper = (ViewFlipper) findViewById(com.zaltatro.android.R.ViewIdResources.out_flipper);

        mKrcView = (KrcLyricsTimestampViewForCDMode) findViewById(com.zaltatro.android.R.ViewIdResources.krc_view);
        mKrcView.setMinSelectLine(1);
        // The lyric list shows the window length in whole seconds: 30000 ms gives 30.
        mKrcView.setChooseDuration((int) ((audioEndTime - audioStartTime) / 1000));
        mKrcView.setType(2);

        mWaveView = (AudioWaveView) findViewById(com.zaltatro.android.R.ViewIdResources.audio_wave_view);
        // The wave view selects windows of the same length as the lyric path.
        mWaveView.chooseDuration = MAX_AUDIO_DURATION;

        mBorderView = (ProgressBorderView) findViewById(com.zaltatro.android.R.ViewIdResources.border_view);
        mProgressShowTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.progress_show_tv);

        musicLyricProgressbar = (ProgressBar) findViewById(com.zaltatro.android.R.ViewIdResources.music_lyric_progressbar);

        framePlayerLayout = (FrameLayout) findViewById(com.zaltatro.android.R.ViewIdResources.video_content);
        framePlayerLayout.setOnClickListener(this);

        musicVideoPlayInfoLayout = findViewById(com.zaltatro.android.R.ViewIdResources.music_video_play_info_layout);
        musicVideoPlayTimeTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.music_video_play_time_tv);
        musicVideoFullPlayIv = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.music_video_full_play_iv);
        musicVideoFullPlayIv2 = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.music_video_full_play_iv2);
        musicVideoFullPlayIv.setOnClickListener(this);
        musicVideoFullPlayIv2.setOnClickListener(this);

        mSongTabView = ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.pick_song));
        mSongTabView.setOnClickListener(this);
        mMusicTabView = ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.music));
        mMusicTabView.setOnClickListener(this);
        mFilterTabView = ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.filter));
        mFilterTabView.setOnClickListener(this);
        mEffectTabView = ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.effect));
        mEffectTabView.setOnClickListener(this);
        mWholeEffectTabView = ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.whole_effect));
        mWholeEffectTabView.setOnClickListener(this);
        mPhotoTabView = ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.pick_photo));
        mPhotoTabView.setOnClickListener(this);

        mMusicZoneWrapper = findViewById(com.zaltatro.android.R.ViewIdResources.sync_music_zone_wrapper);
        musicVideoFullGestureView = (LyricAlbumTouchView) findViewById(com.zaltatro.android.R.ViewIdResources.music_video_full_gesture_view);
        mMusicZoneWrapper.setOnClickListener(this);
        mZoneFlipper = (ViewFlipper) findViewById(com.zaltatro.android.R.ViewIdResources.zone_flipper);
        // Remote config for the music-zone row: 1 or 2 shows it (2 also defaults to syncing)
        // unless the screen comes from the web; any other value hides it and turns syncing off.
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
        // Full-screen gestures: a left swipe leaves full screen and a tap toggles playback.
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
        mMusicZoneIv = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.music_zone_checkbox);
        mMusicZoneTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.music_zone_tv);

        mDoneBtn = (KGCommonButton) findViewById(com.zaltatro.android.R.ViewIdResources.encode);
        titleTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.title_tv);
        
        mSaveBtnBottom = (KGCommonButton) findViewById(com.zaltatro.android.R.ViewIdResources.encode_bottom);
        mSaveBtnBottomFull = (KGCommonButton) findViewById(com.zaltatro.android.R.ViewIdResources.encode_bottom_save_full);

        // Both save buttons share saveBtnHandle; the full-screen one is told apart by its tag.
        saveBtnHandle(mSaveBtnBottom);
        mSaveBtnBottomFull.setTag("mSaveBtnBottomFull");
        saveBtnHandle(mSaveBtnBottomFull);

        // throttleFirst passes the first click in each 1000 ms window and drops the rest, so a
        // double tap cannot trigger two saves.
        ViewClickObservable.observeClicks(mDoneBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aVoid, this, 99218040983052L).isSupported) {
                            return;
                        }
                        invokeOnTopRightBtnClicked(LyricsAlbumActivity.this);
                    }
                });

        // The lyric confirm button acts as back, but both confirm buttons are hidden just below.
        ViewClickObservable.observeClicks(findViewById(com.zaltatro.android.R.ViewIdResources.krc_confirm))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aVoid, this, 97139276781064L).isSupported) {
                            return;
                        }
                        onBackPressed();
                    }
                });

        View krcConfirm = findViewById(com.zaltatro.android.R.ViewIdResources.krc_confirm);
        View waveConfirm = findViewById(com.zaltatro.android.R.ViewIdResources.wave_confirm);
        krcConfirm.setVisibility(View.GONE);
        waveConfirm.setVisibility(View.GONE);

        waterLayout = findViewById(com.zaltatro.android.R.ViewIdResources.kg_info_water);
        mvWaterLogo = findViewById(com.zaltatro.android.R.ViewIdResources.kg_mv_share_label);
        songTitleView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_song_title);
        mvSongInfoLayout = findViewById(com.zaltatro.android.R.ViewIdResources.kg_mv_song_info);
        singerView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_song_singer);
        kugouIdTv = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_user_id);
        qrCodeIv = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.qr_code_image);
        // Fills song and singer texts when the presenter already has a share song; doRestart
        // refills them on every rebuild.
        if (mPresenter.getShareSong() != null) {
            songTitleView.setText(mPresenter.getShareSong().songName);
            singerView.setText(mPresenter.getShareSong().singerName);
            setSingerText();
            mvSongNameTv.setText(mPresenter.getShareSong().songName);
        }

        // Starts with the title cleared and the save buttons left as they are.
        updateWaterMark();
        setTitleTvVisible(false);
    }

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
        // Preview songs get a range from the timestamp to the config duration, or one window past
        // the timestamp when the duration is not after it; a range shorter than the window shrinks
        // MAX_AUDIO_DURATION and moves the end.
        if (mLyricsVideoConfig.getSpeed() == 1) {
            long startTime = mLyricsVideoConfig.getTimestamp();
            long endTime = mLyricsVideoConfig.getDuration();
            if (endTime > startTime) {
                mShareSongRange = new ShareSongRange(startTime, endTime);
            } else {
                mShareSongRange = new ShareSongRange(startTime, startTime + MAX_AUDIO_DURATION);
            }
            // Timestamp 40000 and duration 55000 give a 15000 ms range, so the window becomes
            // 15000 and the end 40000 + 15000 = 55000.
            if (mShareSongRange.getLength() < MAX_AUDIO_DURATION) {
                MAX_AUDIO_DURATION = (int) mShareSongRange.getLength();
                audioEndTime = audioStartTime + MAX_AUDIO_DURATION;
            }
        } else {
            // Other songs get 0 to song duration when that is non-zero; otherwise the previous
            // range, possibly null, is kept.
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
     * Collects model name, font label, filter name and offset-adjusted window length for sharing;
     * model and font may be null, while both adapters and the filter helper must exist.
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

    /**
     * Window end relative to the lyric offset, never below 0: end 70000 and offset 5000 give
     * 65000, while an offset of 80000 gives 0.
     */
    private long getAudioEndTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97646082929166L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (audioEndTime - lyricOffset < 0) {
            return 0;
        }
        return audioEndTime - lyricOffset;
    }

    /**
     * Same rule for the start: start 45000 and offset 5000 give 40000.
     */
    private long getAudioStartTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97865126264841L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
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
        // Reports success only when the title is visible and holds the saved text that
        // setTitleTvVisible(true) sets; everything else counts as failure.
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
        // Any index outside 0 to 5 returns null, which onTabSelected ignores.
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

    // ---- merged from LyricsAlbumActivity.5.java ----

    @org.jetbrains.annotations.Nullable
    private String getUriPathString(Uri uri) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult $r2 = SwordProxy.proxy1Arg(uri, this, 97680442668046L);
            if ($r2.isSupported) {
                return (String) $r2.result;
            }
        }
        // Null gives an empty string. Otherwise the content resolver lookup is tried first and the
        // Uri's own path is used when that is empty, so the result can still be null.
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
        // Does nothing unless the loading view is showing; after 300 ms it clears the
        // auto-download flag, hides loading and cover, and reports a page view for the song.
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
        // Creates the MV delegate when it is missing, a subtitle exists and the player is ready;
        // its data is prepared only after the MV model status reached 2. The plugin listener calls
        // this after building the player, when initMvPlayer could not create the delegate.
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
        // Resets the shared lyric config to style 1, display mode 1, scale 0 and no font path
        // before any MV delegate exists.
        ImmLyricConfig.getInstance().setSelectedIndex(1);
        ImmLyricConfig.getInstance().setDisplayMode(1);
        ImmLyricConfig.getInstance().setScale(0f);
        ImmLyricConfig.getInstance().setSelectedFontPath(null);
        String subUrl = mLyricsVideoConfig.getSubtitle();
        if (TextUtils.isEmpty(subUrl)) {
            return;
        }
        // Without a player, as when the plugin is still loading, no delegate is created here.
        if (editPlayerView != null) {
            videoMvPlayDelegate = bridgeSv.createShareVideo(this, mLyricsVideoConfig.getPosition(), subUrl, editPlayerView.getView());
        }
    }

    private void initPlayer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97543003712526L).isSupported) {
            return;
        }
        try {
            // Bridge, filter helper and player are built by reflection; a bridge that failed to
            // initialise closes the screen.
            bridgeSv = (IBridgeSv) MvContributeBridge.class.getConstructor().newInstance();
            if (bridgeSv.isInitFailed()) {
                finishError(LyricsAlbumActivity.this, "加载异常，请稍后再试");
                return;
            }

            videoFilterHelp = (IVideoFilterHelp) VideoFilterHelper.class.getConstructor().newInstance();

            String baseDir = LyricVideoNewImpWrapper.LYRICS_VIDEO_DIR;

            editPlayerView = (ILyricVideoNewView) LyricVideoNewImpWrapper.class.getConstructor(Context.class)
                    .newInstance(this.getActivity());
            // Starts reading the real audio length on a worker thread before the listeners are
            // set.
            setInitMaxVideoDuration();
            // Hardware decoding for video is used when the codec support level is at least 1.
            if (SystemUtils.supportsMediaCodec()) {
                int sdkVer = MediaCodecSupport.getDecodeLevel(AppState.getContext());
                editPlayerView.setUseMediaCodecForVideo(sdkVer >= 1);
            }
            // On the first rendered frame loading and cover are hidden and saving is enabled.
            editPlayerView.setOnRenderStartListener(new ILyricVideoView.OnLVRenderStartListener() {
                @Override
                public void onRenderStart() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 100334732496904L).isSupported) {
                        return;
                    }
                    ViewUtils.setVisible(loadingLayout, false);
                    ViewUtils.setVisible(mCoverImageView, false);
                    if (getSaveBtnBottom(LyricsAlbumActivity.this) != null) {
                        getSaveBtnBottom(LyricsAlbumActivity.this).setEnabled(true);
                    }
                }
            });
            // Loops playback: on completion it reports the position (except in MV mode), seeks to
            // 0 and plays again.
            editPlayerView.setOnCompletionListener(new ILyricVideoView.OnLVCompletionListener() {
                @Override
                public void onCompletion() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98951753006606L).isSupported) {
                        return;
                    }
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logDebugPair("LyricsAlbumActivity", "onCompletion: ");
                    if (!isUseVideoMvModel()) {
                        invokeTrackBgPlay(LyricsAlbumActivity.this);
                    }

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
                    // When the selected or default entry is the local MV video and a delegate
                    // exists, the delegate handles the error; otherwise auto-download sessions go
                    // through dispatchVideoModelDownloadFail and others get a toast with both
                    // error codes.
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
            // Index 0 puts the player view first in the frame, so later children draw above it.
            framePlayerLayout.addView(editPlayerView.getView(), 0);
            setRoundCorner(editPlayerView.getView());
        } catch (Throwable e) {
            e.printStackTrace();
            // A thrown error closes the screen only when the player or filter helper is still
            // missing.
            if (editPlayerView == null || videoFilterHelp == null)
                finishError(mContext, "加载失败");
        }
    }

    private void initTemplateCoverImg() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97534413777932L).isSupported) {
            return;
        }
        // For a template id above 0 or a web source it marks the session as auto-download and
        // shows the template's cached cover if the file exists, so id 12 loads defaultVideoDir +
        // 12.jpg, with memory and disk caching off.
        if (templateId > 0 || isFromWeb()) {
            isAutoDownloadVideoModel = true;
            String dirPath = LyricsVideoFiles.defaultVideoDir + templateId + ".jpg";
            if (FileUtil.fileExists(dirPath)) {
                ViewUtils.setVisible(mCoverImageView, true);
                Glide.with(getActivity())
                        .load(dirPath)
                        .crossFade()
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
        // Prepares the one-item source for template video. It returns false without an adapter,
        // when the model still needs downloading (the download is scheduled 800 ms later) or when
        // the item is null; a negative selection leaves the list empty and returns true.
        videoSourceList.clear();
        if (mSelectModelPosition >= 0) {
            if (videoModelAdapter == null) {
                return false;
            }
            videoModel = (VideoModel) videoModelAdapter.getItem(mSelectModelPosition);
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
            // The item plays the model video from 0 with an 8000 ms default length, replaced by
            // the model's own duration when that is positive.
            MaterialEditPlayerItem item = new MaterialEditPlayerItem(videoModel.getVideoPath(), "video/mp4", 0L, 0, 0, 8000L);
            item.setValidDuration(videoModel.getDurationMs() <= 0 ? 8000L : videoModel.getDurationMs());
            videoSourceList.add(item);
        }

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
        // The full-screen save button is visible only in full-screen preview, so its visibility
        // serves as the mode flag.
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
        // Same API rule as canWritePublicVideo, checked against this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return KGPermission.hasPermissions(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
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
        // Template-video mode: a positive selection that is neither the recommended entry nor the
        // local MV entry. At position 0 it is also true when any picked material is a video, while
        // three images alone give false.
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
        // MV mode: a positive selection equal to the adapter's local-video index.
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

    // ---- merged from LyricsAlbumActivity.6.java ----

    private void musicVideoFullClick(boolean baseCal) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(baseCal, this, 97792111819784L).isSupported) {
            return;
        }
        // Toggles full-screen preview. Entering hides the edit panel, shows the full-screen back
        // button only while paused, removes rounding, adds a 10 dp top margin and resizes for full
        // screen; text scaling waits 50 ms for the new size.
        if (mOuterFlipper.getVisibility() == View.VISIBLE) {
            if (!isFromWeb()) {
                ShareReport.reportTemplateShow();
            }
            ViewUtils.setVisible(musicVideoFullPlayIv, false);
            ViewUtils.setVisible(mOuterFlipper, false);
            if (editPlayerView != null && !editPlayerView.isPlaying()) {
                ViewUtils.setVisible(mBackFullBtn, true);
            }
            ViewUtils.setVisible(mBackBtn, false);
            toChangeRoundCorner(0);
            resizeSurfaceContainerMarginTop(mSurfaceContainer, SystemUtils.dip2px(10.0F));//全屏模式顶部留边10dp
            resizeSurfaceContainer(mSurfaceContainer, true, true);

            postDelayRunnable(new Runnable() {
                @Override
                public void run() {

                    int mFramePlayerLayoutHeight = getFramePlayerLayout(LyricsAlbumActivity.this).getHeight();
                    int mSurfaceContainerHeight = getSurfaceContainer(LyricsAlbumActivity.this).getHeight();
                    int dp = SystemUtils.dip2px(75.0F);
                    // When the frame plus 75 dp reaches the container height, the second play icon
                    // is shown instead of the first.
                    boolean lowMinHeight = mFramePlayerLayoutHeight + dp >= mSurfaceContainerHeight;

                    if (DebugLog.isDebug)
                        DebugLog.logDebug("mFramePlayerLayoutHeight:"+mFramePlayerLayoutHeight+"  mSurfaceContainerHeight:"+mSurfaceContainerHeight+" dp75:"+dp+"  lowMinHeight:"+lowMinHeight);

                    getMusicVideoFullPlayIv(LyricsAlbumActivity.this).setImageResource(R.drawable.kg_music_lyric_small_play_icon);

                    ViewUtils.setVisible(getMusicVideoFullPlayIv(LyricsAlbumActivity.this), !lowMinHeight);
                    ViewUtils.setVisible(getMusicVideoFullPlayIv2(LyricsAlbumActivity.this), lowMinHeight);

                    float scaleWindowHeight = 1.28f;

                    float wHeight = getSurfaceTargetWidth(LyricsAlbumActivity.this) * 1f;
                    // Text scales with the surface: an old target width of 600 px and a new one of
                    // 900 give 1.5, so the title becomes 21 dip and the singer 15; a ratio of 1 or
                    // less uses 1.28.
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
            // Leaving full screen restores the fixed text sizes, the panel, 15 dp corners and the
            // windowed layout, with baseCal passed as the collapsed flag.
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

        // Both directions end by re-applying the current font effect when its index is valid,
        // except in MV mode.
        if (!isUseVideoMvModel()) {
            if (mEffectPosition >= 0 && mEffectPosition < mEffectAdapter.getItemCount()) {
                applyEffect(mEffectAdapter.getItem(mEffectPosition));
            }
        }
    }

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
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // True below Android 13 (TIRAMISU), where the save path still asks for the storage
        // permissions.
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

        // Appends picked items to the user materials, skipping nulls: images get a 1500 ms length
        // and videos their play duration, each starting at 0 with the next index as both end and
        // valid length.
        if (materialEditPlayerItems == null) {
            materialEditPlayerItems = new ArrayList<>();
        }

        if (list != null) {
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

        // Reports the tab's label; a tab without text is reported as null.
        CharSequence text = tabView.getText();
        String label = (text != null) ? text.toString() : null;
        ShareTrackHelper.reportBeatSyncTab(label);
    }

    private void onTabSelected(int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 97912370905612L).isSupported) {
            return;
        }

        // Highlights a tab (bold, white, tab icon) and reports it only when it differs from the
        // previous one; an index without a view is ignored.
        TextView tabView = getTabView(position);
        if (tabView == null) {
            return;
        }

        if (tabView.getPaint() != null) {
            tabView.getPaint().setFakeBoldText(true);
        }

        tabView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.zaltatro.android.R.drawable.kg_lyric_video_tab_icon);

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

        // Unsupported look: 20% white and no icon.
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

        // Unselected look: not bold, 40% white and no icon.
        tabView.setTextColor(ContextCompat.getColor(this, R.color.percent40white));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void onTopRightBtnClicked() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98075579665418L).isSupported) {
            return;
        }

        // In edit state it checks for a song and a player, reports, rejects material longer than
        // the music, logs a trace, enters state 1, rewinds and stops the player, shows the
        // progress child, resets progress to 0 and starts output. In share state it reports and
        // closes the screen; other states do nothing.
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

            if (checkVideoLength()) {
                return;
            }

            FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.LYRIC_VIDEO_SAVE);
            // These reads need a selected photo style and a valid font effect index.
            task.setSvar1(mPhotoEffectAdapter.getSelectedItem().getName());
            task.setSvar2(mEffectAdapter.getItem(mEffectPosition).getName());
            task.setIvar1("" + getVideoModelId());
            task.setAbsSvar3(ShareReport.editPageKey);
            task.setIvar3(ShareReport.getReportKey());
            task.setIvar2(isShareTikTokOrKWai() ? (isShareKWai() ? "快手" : "抖音") : "原音乐影集");
            task.setSvar4("" + mSelectModelPosition);
            if (!isFromWeb()) {
                EasyTraceReporter.reportDefault(task);
            }

            changeState(1);
            if (null != editPlayerView) {
                editPlayerView.seekTo(0);
                stopPlayerView();
            }
            mOuterFlipper.setDisplayedChild(1);
            // Cancels a fake progress ticker left from an earlier save before progress restarts at
            // 0.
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

        // Fallback after a failed template download: selects the recommended entry, or shows a
        // toast when there is none, fills a missing duration on a worker thread and restarts.
        mSelectModelPosition = videoModelAdapter.getRecommendIndex();
        if (mSelectModelPosition < 0) {
            ToastUtil.showToast(mContext, "加载失败，请稍后重试");
            return;
        }
        videoModelAdapter.setSelectedIndex(mSelectModelPosition);
        final VideoModel videoModel = videoModelAdapter.getItem(mSelectModelPosition);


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

        // Parsing runs on TaskExecutor with a fresh lyrics provider; the UI step clears the flag
        // and, only in edit state and when not finishing, configures the lyric list and runs
        // onComplete. A null onComplete is allowed, and in any other state onComplete is skipped.
        mParsingKrc = true;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                setLyricsProvider(LyricsAlbumActivity.this, new LyricsSyncTracker(LyricsAlbumActivity.this));

                if (!TextUtils.isEmpty(getKrcFilePath(LyricsAlbumActivity.this))) {
                    // Only paths ending in krc or lrc are parsed; any other ending leaves the
                    // provider without data, and the song is then treated as pure music.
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
                    // A song whose words are placeholder lyrics also counts as pure music.
                    setLyricData2(LyricsAlbumActivity.this, getLyricsProvider(LyricsAlbumActivity.this).getLyricData());
                    setPureMusic(LyricsAlbumActivity.this, LyricRankCache.isPlaceholderLyric(getLyricData(LyricsAlbumActivity.this).getWords()));
                } else {
                    setPureMusic(LyricsAlbumActivity.this, true);
                }


                //解析节拍
                getBeatsController(LyricsAlbumActivity.this).loadBeats(getBeatsFilePath(LyricsAlbumActivity.this));


                // Beats are loaded on the worker before this step, so any rebuild that follows it
                // has beat data.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setParsingKrc(LyricsAlbumActivity.this, false);
                        if (getState(LyricsAlbumActivity.this) != 0 || isFinishing()) {
                            return;
                        }

                        if (!isPureMusic(LyricsAlbumActivity.this)) {

                            getKrcView(LyricsAlbumActivity.this).setFrom(1);
                            // Preview songs replace the song length with the preview range length.
                            getKrcView(LyricsAlbumActivity.this).setSongDuration(getLyricsVideoConfig(LyricsAlbumActivity.this).getShareSong().duration);
                            if (isVipSong(LyricsAlbumActivity.this)) {
                                getKrcView(LyricsAlbumActivity.this).setSongDuration(getShareSongRange(LyricsAlbumActivity.this).getDuration());
                            }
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

    // ---- merged from LyricsAlbumActivity.7.java ----

    private void pickPhoto() {
        // Asks for read and write storage permission, then opens the material picker for images
        // and videos, limited to 1.5 s to 31 s per item and 10 minutes in total, with room for the
        // photo limit minus the items already picked: a limit of 9 with 4 picked allows 5.
        // Playback stops once the picker is launched, and a denial does nothing.
        if (!isFromWeb())
            EasyTraceReporter.reportSimple(FunctionPart1.LYRIC_ALBUM_PICK_PHOTO);

        KGPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new KGCommonRational.Builder(this).setTitleResId(StringRes2.permissionTitle).setContentResId(StringRes2.permissionContent).setLocationResId(StringRes2.permissionLocation).build())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 拒绝授权时不做处理
                    }
                }).onGranted(new GrantAction<List<String>>() {

            @Override
            public void onTokenAction(String token, List<String> data) {
                try {
                    String requestCode = KGMaterialPickerActivity.REQUEST_CODE;
                    KGMaterialPicker.from(LyricsAlbumActivity.this)
                            .choose(MediaType2.allTypes())
                            .addFilter(new MaterialDurationFilter(1500, 31000, TimeUnit.MINUTES.toMillis(10)))
                            .setMaxSelectCount(getMaxPhotoNum(LyricsAlbumActivity.this) - getMaterialEditPlayerItems(LyricsAlbumActivity.this).size())
                            .setSelectionMode(1)
                            .setOverLimitCallback(new OverLimitToast())
                            .setTitle("视频/图片")
                            .setBusinessType2("kg_lyric_video_new")
                            .setTargetActivity(KGMaterialPickerActivity.class)
                            .startForResult(0);
                } catch (ClassNotFoundException | IllegalArgumentException e) {
                    DebugLog.reportException(e);
                }

                if (getEditPlayerView(LyricsAlbumActivity.this) != null && !checkUseVideoMvModel(LyricsAlbumActivity.this)) {
                    invokeTrackBgPlay(LyricsAlbumActivity.this);
                }
                stopPlayerView();
            }
        }).start();
    }

    private FrameLayout removeBottomShareLayoutAllView() {
        // Clears the share panel container and returns it, possibly null, for changeState to
        // refill.
        FrameLayout bottomShareLayout = (FrameLayout) findViewById(com.zaltatro.android.R.ViewIdResources.kg_music_lyric_bottom_share_layout);
        if (bottomShareLayout != null) {
            bottomShareLayout.removeAllViews();
        }
        return bottomShareLayout;
    }

    private void resizeSurfaceContainerMarginTop(ViewGroup container, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int topMargin) {

        ViewUtils.setTopMargin(container, topMargin);
    }


    private void refreshMusicZoneCheckBox() {
        // Icon and text color follow mSyncToMusicZone.
        mMusicZoneIv.setImageResource(mSyncToMusicZone ? com.zaltatro.android.R.drawable.sync_to_mz
                : com.zaltatro.android.R.drawable.unsync_to_mz);
        mMusicZoneTv.setTextColor(ContextCompat.getColor(this, mSyncToMusicZone ? ColorRes2.syncedColor : ColorRes2.unsyncedColor));
    }

    private void releasePlayer() {
        // Removes the player view from the frame before releasing it; without a player nothing
        // happens.
        if (editPlayerView != null) {
            if (framePlayerLayout != null) {
                framePlayerLayout.removeView(editPlayerView.getView());
            }
            editPlayerView.release();
        }
    }


    private void saveBtnHandle(final KGCommonButton saveBtn) {
        // Direct-share sources change the button label. Clicks are throttled to one per second;
        // logged-out users go to login. The full-screen button leaves preview, drops the watermark
        // cache and saves 100 ms later; others ask for storage permission below Android 13, and
        // the save proceeds whether it is granted, denied or the rationale is cancelled.
        if (isShareTikTok()) {
            saveBtn.setText("保存并分享到抖音");
        } else if (isShareKWai()) {
            saveBtn.setText("保存并分享到快手");
        }
        ViewClickObservable.observeClicks(saveBtn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        if (!CommonEnvManager.isLoggedIn()) {
                            if (isFromWeb() && getPresenter(LyricsAlbumActivity.this) != null) {
                                ShareReport.reportShareSong(getPresenter(LyricsAlbumActivity.this).getShareSong(), "保存", "");
                            }
                            NavigationUtils.openLogin(LyricsAlbumActivity.this, "分享");
                            return;
                        } else {
                            ShareReport.editPageKey = "编辑页";

                            if (saveBtn.getTag() != null && saveBtn.getTag() instanceof String && TextUtils.equals("mSaveBtnBottomFull", (String) saveBtn.getTag())) {
                                ShareReport.editPageKey = "预览页";
                                setFullPreviewMode(LyricsAlbumActivity.this, false);
                                if (getWaterLayout(LyricsAlbumActivity.this) != null) {
                                    getWaterLayout(LyricsAlbumActivity.this).destroyDrawingCache();
                                }
                                delayPostRunnable(LyricsAlbumActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        invokeTopRightBtnClicked(LyricsAlbumActivity.this);
                                    }
                                }, 100);
                            } else if (checkNeedLegacyStoragePermission(LyricsAlbumActivity.this)) {
                                KGPermission.with(LyricsAlbumActivity.this)
                                        .runtime()
                                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                        .rationale(new KGCommonRational.Builder(LyricsAlbumActivity.this).setTitleResId(StringRes2.permissionTitle).setContentResId(StringRes2.permissionContent).setLocationResId(R.string.tt_message_for_dismissing_required_permission).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                            @Override
                                            public void callback() {
                                                invokePermissionCallback(LyricsAlbumActivity.this);
                                            }
                                        }).build())
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> data) {
                                                invokePermissionCallback(LyricsAlbumActivity.this);
                                            }
                                        }).onGranted(new GrantAction<List<String>>() {

                                    @Override
                                    public void onTokenAction(String token, List<String> data) {
                                        invokePermissionCallback(LyricsAlbumActivity.this);
                                    }
                                }).start();
                            } else {
                                invokePermissionCallback(LyricsAlbumActivity.this);
                            }
                        }

                        // Reached only for logged-in users, since the login branch returns first.
                        UserTaskReporter.reportTaskTrigger("c-share_music_photo");
                    }
                });

    }


    private void scrollToTimeOrLine(@IntRange(from = 0) long time, boolean isSelectLine) {
        // Highlight moves use the exact row at the time, other moves the row with lead, and the
        // list then selects that row.
        int index = isSelectLine ? mLyricsProvider.findRowIndexAt(time) : mLyricsProvider.findRowIndexWithLead(time);
        mKrcView.selectLine(index, true);
    }

    private void setupEffectAdapter() {
        mEffectAdapter = new com.zaltatro.android.app.lyrics_video.recycler_view.SpecialEffectAdapter();
        mEffectAdapter.setItems(mEffectList);
        mEffectAdapter.setSelectedPosition(mEffectPosition);
        // Selecting a font effect stores the index, applies the item, reports it and restarts
        // playback.
        mEffectAdapter.setOnSelectListener(new HighlightItemAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, HighlightItemAdapter.Highlight item) {
                setEffectPosition(LyricsAlbumActivity.this, position);
                if (item instanceof EffectItem) {

                    if (isFromWeb() && getPresenter(LyricsAlbumActivity.this) != null) {
                        ShareReport.reportShareSong(getPresenter(LyricsAlbumActivity.this).getShareSong(), "字体", item.getName());
                    }

                    invokeApplyEffect(LyricsAlbumActivity.this, (EffectItem) item);
                    ShareTrackHelper.reportBeatSyncSelect("字体", getEffectAdapter(LyricsAlbumActivity.this).getItem(position).label);
                    ShareReport.currentCategory = (EffectItem) item;
                }
                restart();
            }
        });
    }

    private void setupFilterAdapter() {
        // Returns early while the filter helper does not exist; the plugin listener in onCreate
        // calls this again after the player is built. A filter click stores the index, applies
        // name and value and restarts.
        if (videoFilterHelp == null)
            return;
        mFilterAdapter = videoFilterHelp.getFilterAdapter();
        videoFilterHelp.setupAdapter(mFilterPosition, this, new IVideoFilterHelp.VideoFilterListener() {
            @Override
            public void onClick(String name, float seekProgress, int position) {
                setFilterPosition(LyricsAlbumActivity.this, position);
                ShareTrackHelper.reportBeatSyncSelect("滤镜", getVideoFilterHelp(LyricsAlbumActivity.this).getFilterName(getFilterPosition(LyricsAlbumActivity.this)));
                invokeApplyFilter(LyricsAlbumActivity.this, name, seekProgress);
                restart();
            }

            @Override
            public void onClickBI(String name, int position) {
                if (isFromWeb() && getPresenter(LyricsAlbumActivity.this) != null) {
                    ShareReport.reportShareSong(getPresenter(LyricsAlbumActivity.this).getShareSong(), "滤镜", name);
                }

                ShareReport.pageKey = name;
            }
        });
    }

    private void setTitleTvVisible(boolean hasSaveSuc) {

        // Success with storage access shows the saved text and hides both save buttons; success
        // without it clears the title and still hides them; failure only clears the title.
        if (isHaveExternalStorage() && hasSaveSuc) {
            titleTv.setText("视频已保存到相册");
            ViewUtils.setGone(mSaveBtnBottomFull, mSaveBtnBottom);
        } else {
            titleTv.setText("");

            if (hasSaveSuc) {
                ViewUtils.setGone(mSaveBtnBottomFull, mSaveBtnBottom);
            }
        }

    }

    /**
     * 延迟执行runnable任务
     *
     * @param runnable    任务
     * @param delayMillis 延迟时间
     */
    private void postDelayRunnable(final Runnable runnable, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int delayMillis) {
        ThreadUtils2.postDelayed(runnable, delayMillis);
    }

    private void setSingerText() {
        // Web sources show the web singer name; a share song must exist.
        if (isFromWeb()) {
            singerView.setText(mPresenter.getShareSong().webSingerName);
        } else
            singerView.setText(mPresenter.getShareSong().singerName);
    }

    private void setInitMaxVideoDuration() {
        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("jdoe_share_video", "setInitMaxVideoDuration init mDuration:" + mLyricsVideoConfig.getShareSong().duration);

        // On a worker thread, reads the audio file's real length into the share song, applies it
        // as the player's maximum and recomputes the window through extractInfoFromConfig; these
        // fields are written from that worker thread.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                long duration = MediaUtils2.getAudioDurationMs(getAudioFilePath(LyricsAlbumActivity.this));
                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("jdoe_share_video", "setInitMaxVideoDuration duration:" + duration);

                getLyricsVideoConfig(LyricsAlbumActivity.this).getShareSong().duration = duration;
                applyMaxVideoDuration(LyricsAlbumActivity.this, duration);
                callExtractInfoFromConfig(LyricsAlbumActivity.this);
            }
        });
    }


    private void setMaxVideoDuration(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long duration) {

        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("jdoe_share_video", "duration:" + duration + ", setMaxVideoDuration: " + Math.max(5000, Math.min(MAX_AUDIO_DURATION, duration)));

        // Clamped to 5000 ms up to MAX_AUDIO_DURATION and converted to whole seconds: 3000 gives
        // 5, 45000 gives 30 with a 30000 ms window, 12500 gives 12.
        editPlayerView.setMaxVideoDuration(Math.max(5000, Math.min(MAX_AUDIO_DURATION, duration)) / 1000);

    }


    static ImageView getMusicVideoFullPlayIv(LyricsAlbumActivity instance) {
        return instance.musicVideoFullPlayIv;
    }


    static boolean checkNeedLegacyStoragePermission(LyricsAlbumActivity instance) {
        return instance.needLegacyStoragePermissionForSave();
    }



    static ImageView getMusicVideoFullPlayIv2(LyricsAlbumActivity instance) {
        return instance.musicVideoFullPlayIv2;
    }


    static void invokePermissionCallback(LyricsAlbumActivity instance) {
        instance.onPermissionCallback();
    }



    static TextView getMusicVideoPlayTimeTv(LyricsAlbumActivity instance) {
        return instance.musicVideoPlayTimeTv;
    }


    static void invokeTopRightBtnClicked(LyricsAlbumActivity instance) {
        instance.onTopRightBtnClicked();
    }

    // ---- merged from LyricsAlbumActivity.8.java ----


    private void setupModelTab() {
        RecyclerView rvVideoModelList = findViewById(com.zaltatro.android.R.ViewIdResources.demo_video_rv);
        rvVideoModelList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvVideoModelList.addItemDecoration(new ItemSpacingDecoration(SystemUtils.dipToPx(15), SystemUtils.dipToPx(8)));
        // Share mark level: 2 for a primary mark, 1 for a secondary one, 0 otherwise or when marks
        // are disabled; it is passed to LyricConfigCache.readCache before the adapter is created.
        int shareMark = 0;
        if (mLyricsVideoConfig.getShareSong() != null && ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
            if (mLyricsVideoConfig.getShareSong().hasPrimaryMark()) {
                shareMark = 2;
            } else if (mLyricsVideoConfig.getShareSong().hasSecondaryMark()) {
                shareMark = 1;
            }
        }
        LyricConfigCache.readCache(shareMark);
        videoModelAdapter = new VideoModelAdapter(this, mPelnoNoPaths, mLyricsVideoConfig);
        videoModelAdapter.setListener(new VideoModelAdapter.VideoModelListener() {
            @Override
            public void onItemClick(VideoModel videoModel, int position) {
                if (isFromWeb() && getPresenter() != null) {
                    ShareReport.reportShareSong(getPresenter().getShareSong(), "模板", videoModel.getName());
                }
                ShareTrackHelper.reportBeatSyncSelect("背景", videoModel.getName());
                // Clicking the already selected entry only reports.
                if (getSelectModelPosition() == position) {
                    return;
                }
                // A template video not yet on disk is downloaded instead of selected, and only
                // with network; the selection waits for onDownloadComplete.
                if (!FileUtil.exists(videoModel.getVideoPath()) && videoModel.getTemplate_id() > 0) {//没下载过
                    if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                        return;
                    }
                    VideoModel jobModel = VideoModelDownloadHelper.getInstance().findJobModel(videoModel, null);
                    // No new download when a job with status 1 already exists.
                    if (jobModel == null || jobModel.getDownloadStatus() != 1) {
                        videoModelAdapter.setDownloadingPosition(position);
                        VideoModelDownloadHelper.getInstance().download(videoModel, false);
                    }
                    FunctionTraceTask wid = new WidgetTraceTask(Function2Part1.LYRIC_VIDEO_TEMPLATE_DOWNLOAD);
                    wid.setIvar1("" + videoModel.getTemplate_id());
                    if (!isFromWeb()) {
                        EasyTraceReporter.reportDefault(wid);
                    }
                    return;
                } else if (videoModel.getViewType() == 2 && getLoadMvModelStatus() != 2) {  //没下载过的MV
                    videoModelAdapter.setDownloadingPosition(position);
                    callLoadVideoMv(false);
                    return;
                }
                // Read before the selection changes, so it tells whether the previous entry was
                // not MV; it becomes the bgPlay flag of doRestart.
                final boolean isResetSetVideoModel = !checkUseVideoMvModel();
                setSelectModelPosition(position);
                videoModelAdapter.setSelectedIndex(position);
                if (videoModel.getDurationMs() <= 0) {
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            videoModel.setDurationMs(MediaUtils2.getAudioDurationMs(videoModel.getVideoPath()));
                        }
                    });
                }
                callDoRestart(isResetSetVideoModel);
            }

            @Override
            public void onCropClick() {
                stopPlayerView();
            }

            @Override
            public void onDownloadComplete(int position) {
                // Only in edit state: selects the finished entry, restarts and enables saving.
                if (getState() != 0) {
                    return;
                }
                setSelectModelPosition(position);
                getVideoModelAdapter().selectIndex(position, isAutoDownloadVideoModel());
                restart();
                getSaveBtnBottom().setEnabled(true);
            }

            @Override
            public void onDownloadFail(int position) {
                if (!isAutoDownloadVideoModel()) {
                    return;
                }
                dispatchVideoModelDownloadFail();
            }
        });
        rvVideoModelList.setAdapter(videoModelAdapter);
    }

    private void setupPhotoEffectAdapter() {
        mPhotoEffectAdapter = new AlbumSpecialEffectAdapter();
        mPhotoEffectAdapter.setData(mPhotoEffects);
        mPhotoEffectAdapter.setSelectedPosition(mPhotoEffectPosition);
        // Selecting a photo style stores the index, applies it, reports and restarts.
        mPhotoEffectAdapter.setOnSelectListener(new HighlightItemAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, HighlightItemAdapter.Highlight highlight) {
                setPhotoEffectPosition(position);
                if (highlight instanceof BaseLyricsStyle) {
                    if (isFromWeb() && getPresenter() != null) {
                        ShareReport.reportShareSong(getPresenter().getShareSong(), "动效", highlight.getName());
                    }
                    invokeApplyPhotoEffect((BaseLyricsStyle) highlight);
                    ShareTrackHelper.reportBeatSyncSelect("动效", highlight.getName());
                }
                restart();
            }
        });
    }

    private void startOutput() {
        // Starts saving: snapshots the watermark layer, deletes the previous output, refreshes
        // templates and hides the synced text. MV mode saves through the delegate and renames its
        // file; other modes encode with the player on a worker thread and report through
        // compoundListener.
        shareVideoOutputPath = "";
        outputStartTime = System.currentTimeMillis();
        if (waterLayout != null) {
            waterLayout.destroyDrawingCache();
            // The drawing cache is rebuilt so the snapshot matches the watermark as laid out now.
            waterLayout.setDrawingCacheEnabled(true);
            waterLayout.buildDrawingCache();
            waterBitmap = waterLayout.getDrawingCache();
        }
        if (FileUtil.exists(mOutputPath)) {
            FileUtil.deleteFile(new PathFile(mOutputPath));
        }
        mPresenter.refreshTemplates();
        showSyncedText(false);
        if (isUseVideoMvModel()) {
            if (videoMvPlayDelegate != null) {
                videoMvPlayDelegate.realSaveVideo(new ShareVideoCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        invokeBorderViewProgressUpdate(progress);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // File move and media insert run off the main thread; finishSave posts its
                        // own work to the UI thread.
                        ThreadUtils2.runOnWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                String filePath = LyricsVideoFiles.createVideoFilePath();
                                int rename = FileUtil.renameFile(s, filePath);
                                // A rename result of 0 is treated as success.
                                if (rename == 0) {
                                    setOutputPath(filePath);
                                    if (invokeCanWritePublicVideo()) {
                                        finishSave(VideoFileUtils.insertVideoToCamera(getActivity(), s));
                                    } else {
                                        finishSave(FileUtil.isValidFile(s));
                                    }
                                } else {
                                    finishSave(false);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail(int code, String s) {
                        if (DebugLog.anyLogEnabled) {
                            Log.i("cwf_debug", "onFail  s: " + s);
                        }
                        finishSave(false);
                    }
                });
            }
        } else {
            mOutputPath = LyricsVideoFiles.createVideoFilePath();
            final ICompoundVideoListener compoundListener = new ICompoundVideoListener() {

                @Override
                public void onFail(String s) {
                    if (DebugLog.anyLogEnabled) {
                        Log.i("cwf_debug", "onFail  s: " + s);
                    }
                    finishSave(false);
                }

                @Override
                public void onSuccess() {
                    // For template id -2 the save also waits on the cover check: without a result
                    // it sets isWaitForCheck and stops here, and a failed check ends the save as
                    // failed.
                    if (getVideoModelId() == -2) {

                        if (uploadCoverResult == null) {
                            isWaitForCheck = true;
                            return;
                        } else if (!uploadCoverResult.first) {
                            finishSave(false);
                            return;
                        }
                    }
                    // Stops the fake ticker and shows 100% on the frame's thread.
                    getBorderView().removeCallbacks(getAddFakeProgress());
                    getBorderView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getBorderView() != null) {
                                invokeBorderViewProgressUpdate(100);
                            }
                        }
                    });

                    // With public write access the file is inserted into media under a
                    // time-stamped .mp4 name and success requires that path to exist; otherwise
                    // success is whether the local output is valid.
                    if (invokeCanWritePublicVideo()) {
                        String pubVideoPath = VideoFileUtils.insertVideoToMediaStore(AppState.getContext(), getOutputPath(), "kg_" + System.currentTimeMillis() + ".mp4");
                        if (!TextUtils.isEmpty(pubVideoPath) && FileUtil.exists(pubVideoPath)) {
                            shareVideoOutputPath = pubVideoPath;
                            finishSave(true);
                        } else {
                            finishSave(false);
                        }
                    } else {
                        finishSave(FileUtil.isValidFile(getOutputPath()));
                    }

                    getBorderView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (getBorderView() != null) {
                                callBorderViewHide();
                            }
                        }
                    });

                }

                @Override
                public void updateProgress(final int to, final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Phase 0 maps encoder progress into 0 to 90%: progress 50 shows 45%.
                            if (to == 0) {
                                invokeBorderViewProgressUpdate((int) (progress * 0.9));
                            } else if (to == 1) {
                                // Phase 1 at 98 or more pins the display at 98%. Below that a
                                // ticker adds 2% every 60 ms, starting 80 ms later, and stops
                                // before passing 98: from 96 it shows 98 and then stops.
                                if (progress >= 98) {
                                    getBorderView().removeCallbacks(getAddFakeProgress());
                                    invokeBorderViewProgressUpdate(98);
                                    return;
                                }
                                if (getAddFakeProgress() == null) {
                                    setAddFakeProgress(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getBorderView() != null) {
                                                int t = getBorderView().getProgress() + 2;
                                                if (t > 98) {
                                                    return;
                                                } else {
                                                    invokeBorderViewProgressUpdate(t);
                                                    getBorderView().postDelayed(getAddFakeProgress(), 60);
                                                }
                                            }
                                        }
                                    });
                                }

                                getBorderView().removeCallbacks(getAddFakeProgress());
                                getBorderView().postDelayed(getAddFakeProgress(), 80);
                            }
                        }
                    });
                }
            };
            // Photo and user-material mode: paths and beats are computed on the main thread,
            // encoding runs on a worker.
            if (!isUseVideoModel()) {
                List<Uri> displayUris = getDisplayUris();
                int size = displayUris.size();
                int[] heavyBeats = beatsController.getHeavyBeats(size, audioStartTime, audioEndTime);
                ArrayList<String> listPath = new ArrayList<>();
                for (Uri item : displayUris) {
                    listPath.add(getUriPathString(item));
                }
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getEditPlayerView() != null) {
                            getEditPlayerView().output(mContext,
                                    getAudioFilePath(), (int) readAudioStartTime(), getMaterialEditPlayerItems(), listPath, heavyBeats, getWaterBitmap(), LyricsVideoFiles.videoQuality.width, LyricsVideoFiles.videoQuality.height, getOutputPath(), compoundListener);
                        }
                    }
                });
                // Template id -2 also hands the first path to the presenter's compose with the
                // same listener.
                if (getVideoModelId() == -2) {
                    if (!CollectionUtils.isEmpty(listPath)) {
                        mPresenter.composeVideo(listPath.get(0), compoundListener);
                    }
                }
            } else {
                // Template video: the source list is rebuilt first, and a pending download or
                // missing model ends the save here.
                if (!initVideoSourceData()) {
                    DebugLog.logErrorPair("LyricsAlbumActivity", "videoModel info error");
                    return;
                }
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getEditPlayerView() != null) {
                            getEditPlayerView().output(mContext,
                                    getAudioFilePath(), (int) readAudioStartTime(), getVideoSourceList(), null, null, getWaterBitmap(), LyricsVideoFiles.videoQuality.width, LyricsVideoFiles.videoQuality.height, getOutputPath(), compoundListener);
                        }
                    }
                });
                if (getVideoModelId() == -2) {
                    if (!CollectionUtils.isEmpty(videoSourceList)) {
                        mPresenter.composeVideo(EditItemPathResolver.resolvePath(videoSourceList.get(0)), compoundListener);
                    }
                }
            }
        }

    }

    private void startPlayTimeRunnable() {
        // A pending run is dropped and the runnable is posted again after 50 ms.
        ThreadUtils2.postOnMainThread(playTimeRunnable);
        // Restarts polling 50 ms from now.
        postDelayRunnable(playTimeRunnable, 50);
    }

    // ---- merged from LyricsAlbumActivity.9.java ----

    //各视图的圆角统一在此设置
    private void toChangeRoundCorner(final @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int value) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 97633198027275L).isSupported) {
            return;
        }
        // Applies the radius to cover, texture view, watermark background and, when it exists, the
        // player view; 0 in full screen and 15 windowed.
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
        // Uses the public media path when there is one, else the local output.
        if (TextUtils.isEmpty(shareVideoOutputPath)) {
            shareVideoOutputPath = mOutputPath;
        }

        mPresenter.applyConfig(channelId, generateShareData());
        mPresenter.setVideoLocalPath(shareVideoOutputPath);

        //抖音、快手分享单独处理，不做分享上报
        if (isShareTikTokOrKWai()) {

            // Direct-share sources hand off to the presenter (source 2 togglePlayback, source 3
            // startCompose), return to edit after a second and skip the channel report.
            if (isShareTikTok()) {
                mPresenter.togglePlayback();
            } else if (isShareKWai()) {
                mPresenter.startCompose();
            }

            changeEditState();
            return;
        } else {

            // Other channels: when the presenter starts the share, the screen enters the upload
            // state, stops playback and runs the stage progress to 60 over 20 s behind a
            // touch-blocking overlay.
            if (mPresenter.shareMedia(mOutputPath, null, mSyncToMusicZone)) {
                changeState(3);
                stopPlayerView();

                mStageProgressView.reset();
                fullProgressView.setVisibility(View.VISIBLE);
                mStageProgressView.setProgressWithDuration(60, 20 * 1000);
            }
        }
        String mixId;
        // The song id, or 0 without a song.
        if (mPresenter != null && mPresenter.getShareSong() != null) {
            mixId = String.valueOf(mPresenter.getShareSong().getId());
        } else {
            mixId = "0";
        }
        // Channel tags map to report codes; moments and wxvideo share code 2, and unknown tags
        // report nothing.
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

    private void sureHideBorderView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97783521884686L).isSupported) {
            return;
        }
        // Hides the border progress now and again 120 ms later.
        mBorderViewHide();
        postDelayOnUI(new Runnable() {
            @Override
            public void run() {
                callBorderViewHide(LyricsAlbumActivity.this);
            }
        }, 120L);
    }

    private void stopOutput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97856536329743L).isSupported) {
            return;
        }
        // Stops encoding in the player and in the MV delegate, whichever exist.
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

        // Skipped when the player runs more than a second past the window: with a 30000 ms window,
        // durations above 31000 ms are not reported.
        if (editPlayerView.getDuration() > MAX_AUDIO_DURATION + 1000) {
            return;
        }
        ShareSong shareSong = mPresenter.getShareSong();
        if (shareSong == null) {
            return;
        }

        TrackStatReporter.reportTrack(editPlayerView.getCurrentPosition(), shareSong.getId());
    }

    private void startTransAnim() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97882306134029L).isSupported) {
            return;
        }
        // 600 ms shrink-and-grow transition into the share state.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean hasCrossedHalf = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("onAnimationUpdate value:" + value);
                }
                // changeState(2) runs once, on the first frame past the midpoint.
                if (value > 0.5 && !hasCrossedHalf) {
                    hasCrossedHalf = true;
                    changeState(2);
                }
                if (getSurfaceContainer(LyricsAlbumActivity.this) != null) {
                    // Below 0.6 the container shrinks as 1 - v (0.3 gives 0.7, 0.59 gives 0.41);
                    // from 0.6 on it uses v itself, so it jumps to 0.6 and grows back to 1.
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
        // Cancel is routed to onAnimationEnd, which restores alpha and scale to 1 and shows a
        // toast when storage permission is missing.
        animator.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationCancel(@Nullable Animator animation) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 96924528412686L).isSupported) {
                    return;
                }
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
            Date date = new Date();
            // mm:ss in GMT, so milliseconds are formatted as a duration without a zone shift:
            // 95000 gives 01:35. Hours are not shown, so an hour or more wraps.
            DateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            int duration = editPlayerView.getDuration();
            int currentPosition = editPlayerView.getCurrentPosition();
            // In MV mode times are relative to the template clip: clip 10000 to 40000 and position
            // 25000 give 00:15/00:30.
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
            // Any failure hides the time label.
            ViewUtils.setVisible(musicVideoPlayTimeTv, false);
        }
    }

    private void updateProgressBarMargin(int bottomDp, int leftDp, int rightDp) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(bottomDp, leftDp, rightDp, this, 98084169600012L).isSupported) {
            return;
        }
        // dp values are converted to pixels for the left, right and bottom margins.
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
        // A tap on the video pauses with the time info shown and the white bar style, or plays
        // with the faded style; outside web sources the switch is reported with the page name.
        String pageName = isFullVideoNow() ? "预览页" : "编辑页";
        if (editPlayerView != null && editPlayerView.isPlaying()) {
            if (!isFromWeb()) {
                ShareReport.reportTemplateSwitch(pageName, "暂停");
            }
            editPlayToPlayOrPause(false, true);
            updatePlayTime();
            musicLyricProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lyricalbum_seekbar_white_style));
        } else {
            if (!isFromWeb()) {
                ShareReport.reportTemplateSwitch(pageName, "播放");
            }
            editPlayToPlayOrPause(true, false);
            musicLyricProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.lyricalbum_seekbar_20alpha_style));
        }
    }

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

    // ---- merged from LyricsAlbumActivity.10.java ----

    @Override
    public void changeState(final int state) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 97826471558664L).isSupported) {
            return;
        }
        // The new state is stored before the early return, so for direct-share sources state 2 is
        // recorded but its share panel is never built.
        mState = state;
        //分享到抖音或快手时，不进入分享界面
        if (isShareTikTokOrKWai() && mState == 2) {
            return;
        }
        // The panel background is set lazily and removed in states 1 and 2.
        if (mOuterFlipper.getBackground() == null) {
            mOuterFlipper.setBackground(ResourcesCompat.
                    getDrawable(getResources(), com.zaltatro.android.R.drawable.lyric_share_bg_cornertop_30black, null));
        }
        ViewUtils.setVisibleOrGone(musicVideoPlayInfoLayout, false);
        switch (state) {
            // Back to edit: stop any output, clear the title, hide done and the share panel, let
            // the presenter show the preview, stop the texture view, show save, restart, refresh
            // the blur and resize windowed; play icon and bar return after 100 ms.
            case 0: //开始状态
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
                postDelayRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setVisibleOrGone(musicVideoFullPlayIv, true);
                        ViewUtils.setVisibleOrGone(musicLyricProgressbar, true);
                    }
                }, 100);
                break;
            // Output hides the play icons and bar while the progress frame shows.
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
            // Share panel: shows the texture view and done button, inflates the share row, hides
            // three channel entries and gives every entry a channel tag read by one shared click
            // listener.
            case 2: //分享界面
                mOuterFlipper.setBackground(null);
                mVideoTextureView.setVisibility(View.VISIBLE);
                ViewUtils.setVisibleOrGone(mDoneBtn, true);
                setTitleTvVisible(true);
                mDoneBtn.setText(R.string.str_done);
                ViewGroup videoContentLayout = removeBottomShareLayoutAllView();
                int layoutResId = com.zaltatro.android.R.layout.item_kg_music_lyric_bottom_share_two;
                View item = LayoutInflater.from(getActivity()).
                        inflate(layoutResId, videoContentLayout, false);
                if (videoContentLayout != null) {
                    videoContentLayout.addView(item);
                }
                View icon = item.findViewById(com.zaltatro.android.R.ViewIdResources.kg_video_hot_label);
                if (icon != null) {
                    icon.setVisibility(isFromWeb() ? View.INVISIBLE : View.VISIBLE);
                }
                //隐藏抖音、快手、微博的分享入口
                final View tiktokShareLayout = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_tiktok);
                PlayerUtils.setViewsShownOrHidden(false, new View[]{tiktokShareLayout,
                        item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_tiktok_gap)});
                final View kwaiShareLayout = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_kwai);
                PlayerUtils.setViewsShownOrHidden(false, new View[]{kwaiShareLayout,
                        item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_kwai_gap)});
                final View weiboShareLayout = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_weibo);
                PlayerUtils.setViewsShownOrHidden(false, new View[]{weiboShareLayout,
                        item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_weibo_gap)});

                mOuterFlipper.setDisplayedChild(2);

                final View qqShareBtn = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_qq);
                qqShareBtn.setTag("qq");
                final View wechatShareBtn = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_wechat);
                wechatShareBtn.setTag("wechat");
                final View wechatCircleShareBtn = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_moments);
                wechatCircleShareBtn.setTag("moments");
                final View wechatVideoShareBtn = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_wechat_video);
                wechatVideoShareBtn.setTag("wxvideo");
                final View xhsShareLayout = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_xhs);
                xhsShareLayout.setTag("xhs");
                // This entry and its spacer appear only when LyricPosterConfig2.isShareEnabled()
                // is true.
                xhsShareLayout.setVisibility(LyricPosterConfig2.isShareEnabled() ? View.VISIBLE : View.GONE);
                final View xhsSpace = item.findViewById(com.zaltatro.android.R.ViewIdResources.xhs_space);
                if (xhsSpace != null) {
                    xhsSpace.setVisibility(LyricPosterConfig2.isShareEnabled() ? View.VISIBLE : View.GONE);
                }
                final View qzoneShareBtn = item.findViewById(com.zaltatro.android.R.ViewIdResources.layout_share_qzone);
                qzoneShareBtn.setTag("qzone");
                tiktokShareLayout.setTag("tiktok");
                kwaiShareLayout.setTag("kwai");
                weiboShareLayout.setTag("weibo");

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the choice first, then requires network and login before
                        // sharing; the trace is sent even when those checks stop the share.
                        if (v.getTag() instanceof String) {
                            if (isFromWeb()) {
                                if (LyricsAlbumActivity.this.mPresenter != null) {
                                    ShareReport.reportShareTarget(mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime(), mSelectModelPosition, getSaveSvar3(), (String) v.getTag());
                                }
                            }

                            FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.bt);
                            task.setIvar2(ShareReport.getReportKey());
                            task.setSvar1(String.valueOf(v.getTag()));
                            saveVideoId = getVideoModelId();
                            task.setIvar1(saveVideoId + "");
                            if (!isFromWeb()) {
                                EasyTraceReporter.reportDefault(task);
                            }

                            if (!SystemUtils.checkNetworkState(LyricsAlbumActivity.this)) {
                                return;
                            }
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
            // Upload only stops the saved-video playback.
            case 3:
                mVideoTextureView.stopAndRewind();
                break;
        }
    }

    public void changeTab(final int tab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tab, this, 97899486003721L).isSupported) {
            return;
        }
        // Leaving tab 0 hides the photo count. Font effect, filter and photo style reuse one
        // recycler with different adapters.
        mTab = tab;
        if (mTab != 0) {
            photoNumTv.setVisibility(View.GONE);
        }
        clearTabsColor();
        switch (tab) {
            case 0: //图片
                photoNumTv.setVisibility(isSelectingPhoto ? View.VISIBLE : View.GONE);
                mBottomFlipper.setDisplayedChild(isSelectingPhoto ? 1 : 0);
                onTabSelected(tab);
                break;
            case 1: //歌词
                // Music shows child 3 (lyrics) unless pure music (child 4); the lyric list is
                // scrolled only for non-pure, non-preview songs, and the wave view is set up
                // otherwise.
                mBottomFlipper
                        .setDisplayedChild(!mPureMusic ? 3 : 4);
                onTabSelected(tab);
                if (!mPureMusic && !isVipSong) {
                    // The line listener is detached during the 50 ms wait and the scroll, so the
                    // scroll's own line change does not reach onLineChanged.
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
                    // Songs no longer than the window get a toast; preview songs use the preview
                    // range length, and a non-positive length falls back to 5000 ms.
                    long audioLength = mPresenter.getShareSong().duration;
                    if (audioLength <= MAX_AUDIO_DURATION) {
                        showToast("音乐较短，不支持裁剪");
                    }
                    if (isVipSong) {
                        audioLength = mLyricsVideoConfig.getDuration() - mLyricsVideoConfig.getTimestamp();
                    }
                    if (audioLength <= 0){
                        audioLength = 5 * 1000;
                    }
                    mWaveView.setAudioLength(audioLength);
                    // The wave consumer is detached the same way, so the scroll to the current
                    // start does not reach onTimeChanged.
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
                // The filter adapter is set up again while it is still empty.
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

    public void changeTabStatusForEnable(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int tab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tab, this, 97903780971018L).isSupported) {
            return;
        }
        // Recomputes all tab looks and highlights the tab without switching panels.
        clearTabsColor();
        onTabSelected(tab);
    }

    public void editPlayToPlayOrPause(boolean play, boolean showPlayInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(play, showPlayInfo, this, 97822176590863L).isSupported) {
            return;
        }
        if (editPlayerView == null) {
            return;
        }
        // Play starts the 50 ms polling, hides the full-screen back button and starts the MV
        // delegate's timer or the player. Pause stops polling, shows the back button in full
        // screen, stops the MV timer and pauses the player on the UI thread. showPlayInfo sets the
        // time overlay either way.
        if (play) {
            startPlayTimeRunnable();
            ViewUtils.setVisibleOrGone(mBackFullBtn, false);
            if (isUseVideoMvModel() && videoMvPlayDelegate != null) {
                videoMvPlayDelegate.startLoopPlayTime();
            } else {
                editPlayerView.start();
            }
        } else {
            stopPlayTimeRunnable();
            if (mOuterFlipper.getVisibility() == View.GONE) {
                ViewUtils.setVisibleOrGone(mBackFullBtn, true);
                mBackFullBtn.setVisibility(View.VISIBLE);
            }
            if (videoMvPlayDelegate != null) {
                videoMvPlayDelegate.stopLoopPlayTime();
            }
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
        // Ends a save on the UI thread: hides the save progress; failure shows the cover-check
        // message or a generic one, clears uploadCoverResult and returns to edit; success plays
        // the saved video once when visible and reports. Failure resets the progress view after
        // 500 ms.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSaveProgressView.removeCallbacks(mSaveProgressRunnable);
                hideSaveProgress();
                if (!success) {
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
        // Positive selections report their template id; position 0, negative positions or a
        // missing item give -2.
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

    // ---- merged from LyricsAlbumActivity.11.java ----

    @Override
    public String getVideoModelSortBi() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97654672864264L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Template id list from the adapter, or an empty string without one.
        if (this.videoModelAdapter != null) {
            return this.videoModelAdapter.buildTemplateIds();
        }
        return "";
    }

    @Override
    public void hideFullScreenProgress() {
        // When the proxy handles the call, the body is skipped. Otherwise the state change and
        // progress updates run inside a task posted to the main thread. Sharing to TikTok or KWai
        // returns to state 0, and every other source goes to state 2.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 98006860187658L).isSupported) {
            ThreadUtils2.runOnIoThread(new Runnable() { 
                @Override
                public void run() {
                    if (LyricsAlbumActivity.this.isShareTikTokOrKWai()) {
                        LyricsAlbumActivity.this.changeState(0);
                    } else {
                        LyricsAlbumActivity.this.changeState(2);
                    }
                    LyricsAlbumActivity.getStageProgressView(LyricsAlbumActivity.this).setProgress(100);
                    LyricsAlbumActivity.getStageProgressView(LyricsAlbumActivity.this).complete();
                    LyricsAlbumActivity.getFullProgressView(LyricsAlbumActivity.this).setVisibility(8);
                }
            });
        }
    }

    public boolean isFromAikDynamic() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98114234371595L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    public boolean isFromWeb() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98109939404298L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Without a SwordProxy result this returns false, so the web-only branches run only when
        // the proxy supplies true.
        return false;
    }

    public boolean isShareKWai() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97779226917389L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.from == 3;
    }

    public boolean isShareTikTok() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97774931950092L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.from == 2;
    }

    @Override 
    public boolean isShareTikTokOrKWai() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 97770636982795L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.from == 2 || this.from == 3;
    }

    @Override 
    public boolean isSyncToMusicZone() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98032629991944L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.mSyncToMusicZone;
    }

    public boolean isVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 98028335024143L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Visible means resumed and not stopped.
        return this.isVisible && !this.mStopped;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mPresenter instanceof LyricsAlbumPresenterImpl) {
            ((LyricsAlbumPresenterImpl) this.mPresenter).getShareCallbackDelegate().onActivityResult(requestCode, resultCode, data);
        }
        Log.d("LyricsAlbumActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Request 300 with RESULT_OK (-1) stores the new play positions on the channel handler for
        // the config's subtitle and flags them as changed; data must be non-null then.
        if (requestCode == 300 && resultCode == -1) {
            long start = data.getLongExtra("start_play_position", 0L);
            long end = data.getLongExtra("end_play_position", 0L);
            SongInfo2 songInfo = ShareContext.getChannelHandler(mLyricsVideoConfig.getSubtitle());
            if (songInfo != null) {
                songInfo.startPlayPosition = start;
                songInfo.endPlayPosition = end;
                songInfo.playPositionChanged = true;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NavigationBarCompat.setTranslucentNavigation(getWindow());
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97852241362446L).isSupported) {
            return;
        }
        // Back order: leave full screen first, then share state to edit, upload state back to
        // share (or edit for direct share), output to edit with progress hidden, and only from
        // edit close the screen.
        if (isFullVideoNow()) {
            if (!isFromWeb()) {
                ShareReport.reportTemplateClick("\u7cfb\u7edf\u8fd4\u56de\u6309\u94ae");
            }
            musicVideoFullClick(false);
        } else if (this.mState == 2) {
            changeState(0);
        } else if (this.mState == 3) {
            this.mPresenter.showPreview();
            hideFullScreenProgress();
            changeState(!isShareTikTokOrKWai() ? 2 : 0);
            restart();
        } else if (this.mState == 1) {
            changeState(0);
            sureHideBorderView();
            restart();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Back button: edit closes, share returns to edit, output cancels to edit and
            // restarts; the upload state does nothing.
            if (view.getId() == com.zaltatro.android.R.ViewIdResources.back) {
                if (this.mState == 0) {
                    if (isFromWeb() && this.mPresenter != null) {
                        ShareReport.reportShareSong(this.mPresenter.getShareSong(), "\u8fd4\u56de", "");
                    }
                    finish();
                } else if (this.mState == 2) {
                    if (isFromWeb() && this.mPresenter != null) {
                        ShareReport.reportShareTarget(this.mPresenter.getShareSong(), getAudioStartTime() + "|" + getAudioEndTime(), this.mSelectModelPosition, getSaveSvar3(), "\u8fd4\u56de");
                    }
                    changeState(0);
                } else if (this.mState == 1) {
                    changeState(0);
                    sureHideBorderView();
                    restart();
                }
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.back_full || view.getId() == com.zaltatro.android.R.ViewIdResources.music_video_full_play_iv || view.getId() == com.zaltatro.android.R.ViewIdResources.music_video_full_play_iv2) {
                // The full-screen back button and both play icons toggle full screen with baseCal
                // true.
                if (isFullVideoNow() && !isFromWeb()) {
                    if (view.getId() == com.zaltatro.android.R.ViewIdResources.back_full) {
                        ShareReport.reportTemplateClick("\u8fd4\u56de\u6309\u94ae");
                    } else {
                        ShareReport.reportTemplateClick("\u7f29\u653e\u6309\u94ae");
                    }
                }
                musicVideoFullClick(true);
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.video_content) {
                runOnUiThread(new Runnable() { 
                    @Override
                    public void run() {
                        LyricsAlbumActivity.invokeVideoContentClickHandle(LyricsAlbumActivity.this);
                    }
                });
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.pick_song) {
                changeTab(5);
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.music) {
                // Music is refused in MV mode and ignored while lyrics are still parsing.
                if (isUseVideoMvModel()) {
                    ToastUtil.showToast(this.mContext, "\u8be5\u89c6\u9891\u4e0d\u652f\u6301\u97f3\u4e50\u7f16\u8f91");
                } else if (!this.mParsingKrc) {
                    changeTab(1);
                }
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.pick_photo) {
                changeTab(0);
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.effect) {
                if (this.mPureMusic) {
                    ToastUtil.showToast(this, "\u65e0\u6b4c\u8bcd\u4e0d\u652f\u6301\u5b57\u4f53\u7f16\u8f91");
                } else {
                    changeTab(2);
                }
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.filter) {
                changeTab(3);
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.whole_effect) {
                // Photo styles need photo mode with more than one image; this check forces a
                // rebuild of the display list.
                if (isUseVideoModel()) {
                    ToastUtil.showToast(this.mContext, "\u8be5\u6a21\u7248\u4e0d\u652f\u6301\u52a8\u6548\u7f16\u8f91");
                } else if (getDisplayUris().size() == 1) {
                    ToastUtil.showToast(this.mContext, "\u5355\u5f20\u56fe\u7247\u4e0d\u652f\u6301\u52a8\u6548\u7f16\u8f91");
                } else if (isUseVideoMvModel()) {
                    ToastUtil.showToast(this.mContext, "\u8be5\u89c6\u9891\u4e0d\u652f\u6301\u52a8\u6548\u7f16\u8f91");
                } else {
                    changeTab(4);
                }
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.sync_music_zone_wrapper) {
                this.mSyncToMusicZone = !this.mSyncToMusicZone;
                refreshMusicZoneCheckBox();
            } else if (view.getId() == com.zaltatro.android.R.ViewIdResources.select_photo_back) {
                this.isSelectingPhoto = false;
                changeTab(0);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(newConfig, this, 97620313125384L).isSupported) {
            super.onConfigurationChanged(newConfig);
            // After a configuration change the container is resized once its new layout has run.
            if (this.mSurfaceContainer != null) {
                this.mSurfaceContainer.post(new Runnable() { 
                    @Override
                    public void run() {
                        LyricsAlbumActivity activity = LyricsAlbumActivity.this;
                        LyricsAlbumActivity.resizeSurfaceContainerOf(activity, LyricsAlbumActivity.getSurfaceContainer(activity));
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 97530118810635L).isSupported) {
            if (Build.VERSION.SDK_INT == 26) {
                setTheme(R.style.no_translucent);
            }
            super.onCreate(savedInstanceState);
            handleStatusBar();
            MediaBaseEntry.init(AppState.getContext());
            // Pauses background music and any MV player; onStop resumes the music only when
            // finishing.
            this.mStopMusicOnCreate = PlaybackServiceUtil.isPlayingNow();
            if (this.mStopMusicOnCreate) {
                PlaybackServiceUtil.pause(37);
            }
            if (MvPlayerHolder.isPlaying()) {
                MvPlayerHolder.pauseMvPlayer();
            }
            // mkdir creates only the last directory, so the parent must already exist.
            File baseFile = new File(LyricsVideoFiles.baseDir);
            if (!baseFile.exists()) {
                baseFile.mkdir();
            }
            // Restore path: positions, state, materials and launch values come from the bundle,
            // with template -2 and source 1 as defaults.
            if (savedInstanceState != null && savedInstanceState.getParcelable("lyrics_config") != null) {
                this.mLyricsVideoConfig = (LyricsVideoConfig) savedInstanceState.getParcelable("lyrics_config");
                this.mEffectPosition = savedInstanceState.getInt("lyrics_effect_position");
                this.mSelectModelPosition = savedInstanceState.getInt("video_model_position");
                this.mFilterPosition = savedInstanceState.getInt("filter_position");
                this.mPhotoEffectPosition = savedInstanceState.getInt("photo_effect_position");
                this.mState = savedInstanceState.getInt("state");
                this.materialEditPlayerItems = savedInstanceState.getParcelableArrayList("select_uri");
                this.from = savedInstanceState.getInt("key_form", 1);
                this.type = savedInstanceState.getInt("key_type", 0);
                this.fromDynamic = savedInstanceState.getInt("key_dynamic", 0);
                this.templateId = savedInstanceState.getInt("key_template_id", -2);
                this.mStrategy = new DefaultAlbumStrategy();
                this.mMaxPhotoNum = this.mStrategy.getMaxCount();
            } else if (getIntent() != null) {
                this.mLyricsVideoConfig = (LyricsVideoConfig) getIntent().getParcelableExtra("config");
                this.from = getIntent().getIntExtra("key_form", 1);
                this.type = getIntent().getIntExtra("key_type", 0);
                this.fromDynamic = getIntent().getIntExtra("key_dynamic", 0);
                this.templateId = getIntent().getIntExtra("key_template_id", -2);
                if (this.mLyricsVideoConfig == null) {
                    this.mLyricsVideoConfig = new LyricsVideoConfig();
                }
                this.mStrategy = new DefaultAlbumStrategy();
                this.mTab = this.mStrategy.getCount();
                this.mMaxPhotoNum = this.mStrategy.getMaxCount();
                this.mEffectPosition = this.mStrategy.getMinCount();
                ArrayList<MaterialEditPlayerItem> selected = getIntent().getParcelableArrayListExtra("select_uri");
                if (selected != null && !selected.isEmpty()) {
                    this.materialEditPlayerItems.addAll(selected);
                }
            }
            // Created before the config check; onDestroy, which also runs after the early finish
            // below, uses mPresenter.
            this.mPresenter = new LyricsAlbumPresenterImpl(this, false);
            this.mPresenter.bindLifecycle(getLifecycle());
            if (this.mLyricsVideoConfig == null) {
                finish();
                return;
            }
            // The audio window must exist before findViews reads it.
            extractInfoFromConfig();
            // mPelnoNoUris stays null when the config returns a null or empty list. Otherwise
            // it holds one parsed Uri per path, in the same order.
            this.mPelnoNoPaths = this.mLyricsVideoConfig.getLines();
            if (this.mPelnoNoPaths != null && !this.mPelnoNoPaths.isEmpty()) {
                this.mPelnoNoUris = new ArrayList<>();
                for (String path : this.mPelnoNoPaths) {
                    this.mPelnoNoUris.add(Uri.parse(path));
                }
            }
            this.mPresenter.onCreate(savedInstanceState);
            setContentView(com.zaltatro.android.R.layout.activity_player);
            findViews();
            // With the SV plugin loaded the player is built now; otherwise a progress dialog waits
            // for loading, and closing it without the plugin ends the screen with an error.
            if (SvBasePluginUtil.getInstance().isPluginLoaded()) {
                initPlayer();
            } else {
                ViewUtils.setVisibleOrGone(this.loadingLayout, false);
                showProgressDialog(false, ActivityUtils.getPageId(this), 4, new DialogInterface.OnDismissListener() { 
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(dialogInterface, this, 96963183118863L).isSupported) {
                            if (!SvBasePluginUtil.getInstance().isPluginLoaded()) {
                                LyricsAlbumActivity activity = LyricsAlbumActivity.this;
                                LyricsAlbumActivity.callFinishError(activity, activity, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            }
                        }
                    }
                });
                SVPluginLoadListener loadListener = new SVPluginLoadListener(1, Plugin.ANDROIDSVBASE) { 
                    @Override
                    public void onRegistered() {
                        // Once registered, on the UI thread: show loading, build the player and MV
                        // delegate, resize, and after 250 ms set up filters and restart.
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 101228085707784L).isSupported) {
                            super.onRegistered();
                            LyricsAlbumActivity.this.dismissProgressDialog();
                            LyricsAlbumActivity.this.runOnUiThread(new Runnable() { 
                                @Override
                                public void run() {
                                    ViewUtils.setVisibleOrGone(LyricsAlbumActivity.getLoadingLayout(LyricsAlbumActivity.this), true);
                                    LyricsAlbumActivity.runInitPlayer(LyricsAlbumActivity.this);
                                    LyricsAlbumActivity.runInitMvPlayDelegate(LyricsAlbumActivity.this);
                                    LyricsAlbumActivity activity = LyricsAlbumActivity.this;
                                    LyricsAlbumActivity.resizeSurfaceContainerOf(activity, LyricsAlbumActivity.getSurfaceContainer(activity));
                                    LyricsAlbumActivity.this.postDelayOnUI(new Runnable() { 
                                        @Override
                                        public void run() {
                                            LyricsAlbumActivity.runSetupFilterAdapter(LyricsAlbumActivity.this);
                                            LyricsAlbumActivity.this.restart();
                                        }
                                    }, 250L);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed2(String errorMessage) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(errorMessage, this, 101232380675081L).isSupported) {
                            LyricsAlbumActivity.this.dismissProgressDialog();
                            super.onFailed2(errorMessage);
                        }
                    }
                };
                SvBasePluginUtil.getInstance().loadPlugin3(loadListener);
            }
            // Without a player yet this only resets the lyric config.
            initMvPlayer();
            initTemplateCoverImg();
            if (this.mPresenter.getShareSong() != null) {
                this.mWaveView.setConsumer(this);
            }
            setRoundCorner(this.mCoverImageView);
            setRoundCorner(this.mVideoTextureView);
            setRoundCorner(this.waterBg);
            setupModelTab();
            this.mBottomRecyclerView = findViewById(com.zaltatro.android.R.ViewIdResources.bottom_rv);
            this.mBottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
            this.mBottomRecyclerView.addItemDecoration(new ItemSpacingDecoration(SystemUtils.dipToPx(15.0f), SystemUtils.dipToPx(8.0f)));
            setupPhotoEffectAdapter();
            setupEffectAdapter();
            setupFilterAdapter();
            // 0 is VISIBLE and 8 is GONE.
            this.mSongTabView.setVisibility(this.mStrategy.isSupported() ? 0 : 8);
            this.mMusicTabView.setVisibility(this.mStrategy.isSynced() ? 0 : 8);
            changeTab(this.mTab);
            resizeSurfaceContainer(this.mSurfaceContainer);
            parseKrcAndBeatsAsync(null);
            refreshMusicZoneCheckBox();
            // Counts openings in shared preferences and stops incrementing at 5.
            SharedPreferences pf = AppState.getContext().getSharedPreferences("lyrics_video", 0);
            int count = pf.getInt("new_lyrics_video_new_tag_count", 0);
            if (count < 5) {
                SharedPreferences.Editor editor = pf.edit();
                editor.putInt("new_lyrics_video_new_tag_count", count + 1);
                editor.apply();
            }
            ShareContext.setShareListenExpose(false);
            // Registers the @Subscribe handlers with EventBus; onDestroy unregisters them.
            EventBus.getDefault().register(this);
            this.isSaveInstanceState = false;
            if (isFromWeb() && this.mPresenter != null) {
                ShareReport.reportSongExposure(this.mPresenter.getShareSong());
            }
            ImmersiveWindowHelper.applyImmersive(getWindow());
            ImmersiveWindowHelper.setLightStatusBar(getWindow(), 2);
            ImmersiveWindowHelper.applyNavigationBarPadding(findViewById(com.zaltatro.android.R.ViewIdResources.out_flipper));
        }
    }

    // ---- merged from LyricsAlbumActivity.12.java ----

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97757752080904L).isSupported) {
            return;
        }

        // Marks the screen invisible and stopped, unregisters, and unless state was saved clears
        // the pending music and deletes the temporary video on a worker; then releases polling,
        // player, downloads, presenter, filters, watermark bitmap, texture view, MV delegate and
        // the plugin listener.
        super.onDestroy();
        isVisible = false;
        mStopped = true;
        EventBus.getDefault().unregister(this);

        if (!isSaveInstanceState) {
            PlaybackMusicHolder.getInstance().setPendingMusic(null);
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (FileUtil.isExist(getTempVideoPath(LyricsAlbumActivity.this))) {
                        FileUtil.deleteFile(new PathFile(getTempVideoPath(LyricsAlbumActivity.this)));
                    }
                }
            });
        }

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

        // The chosen line's start becomes the window start through checkSelectLyric.
        checkSelectLyric(audioStartTime, audioEndTime);

        // Reads the fields, not the parameters, so it shows the window after snapping or clipping:
        // 15000 ms gives 15.
        mKrcView.setChooseDuration((int) ((this.audioEndTime - this.audioStartTime) / 1000));

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 97616018157583L).isSupported) {
            return;
        }

        super.onNewIntent(intent);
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
        // Reports the play position before pausing, except in MV mode.
        if (editPlayerView != null && !isUseVideoMvModel()) {
            trackBgPlay();
        }
        isVisible = false;
        mPresenter.onPause();
        pausePlay();

        // Reports how long the page was resumed, then resets the marker so each resume is reported
        // once.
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
            mPresenter.cancelCompose();
        }
    }


    @Override
    public void onRefreshEffectGifs(LyricsVideoProtocol.SpecialEffectResult specialEffectResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(specialEffectResult, this, 97985385350669L).isSupported) {
            return;
        }

        // New effect previews refresh the list and re-apply the current effect.
        if (mEffectAdapter != null) {
            mEffectAdapter.setSpecialEffectResult(specialEffectResult);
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

        // The template list has arrived, so doRestart may run from here on.
        isLoadingModel = false;
        if (videoModelAdapter != null) {
            // A launcher template, positive or -3, overrides the presenter's choice.
            if (templateId > 0 || templateId == -3) {
                selectTemplateId = templateId;
            }
            // from the web page without a template: select the first model that has one
            if (isFromWeb() && selectTemplateId <= 0 && !CollectionUtils.isEmpty(videoModels)) {
                // The first model with a positive template id is selected.
                for (VideoModel temp : videoModels) {
                    if (temp != null && temp.getTemplate_id() > 0) {
                        selectTemplateId = temp.getTemplate_id();
                        break;
                    }
                }
            }

            videoModelAdapter.setModels(videoModels, selectTemplateId);
            // The adapter decides the final selection.
            mSelectModelPosition = videoModelAdapter.getSelectedPosition();
        }


        // MV loading is asked to use the network only when MV is not the current mode.
        loadVideoMv(!isUseVideoMvModel());

        restart();

        // A null list hides loading and shows a failure toast.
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
        // Marks the save so onDestroy keeps the temporary video and pending music.
        isSaveInstanceState = true;
        mPresenter.saveState(outState);
        if (mLyricsVideoConfig != null) {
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
        // Stopping always ends playback; encoding is stopped and background music resumed only
        // when finishing.
        mStopped = true;
        stopPlayerView();
        if (isFinishing()) {
            stopOutput();
        }

        if (isFinishing()) {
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

        // Raw song times from the wave view, before lyricOffset is subtracted.
        this.audioStartTime = startTime;
        this.audioEndTime = endTime;
        if (DebugLog.debugEnabled) {
            String text = "audioStartTime 2 : " + audioStartTime;
            DebugLog.logDebugPair("devuser_share_video", text);
        }
        // A pending run is dropped and the runnable is posted again after 100 ms.
        ThreadUtils2.postOnMainThread(mConsumerTimeChangedRestartRunnable);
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

        // Pauses every player: the editor, the texture view (stopped and rewound) and the MV
        // delegate.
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

        // Loads a blurred copy of the first image into the background and remembers that Uri; an
        // empty list changes nothing.
        if (uris.size() > 0) {
            String uriPathString = getUriPathString(uris.get(0));
            com.bumptech.glide.Glide.with(this).load(uriPathString).crossFade().transform(new BlurTransform(this, 20, 51)).into(mBlurImageView);
            mFirstBitmapUri = uris.get(0);
        }
    }

    public void restart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97684737635343L).isSupported) {
            return;
        }

        // Background-play tracking is on for every restart.
        doRestart(true);
    }

    public void resumePlay() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 97744867178509L).isSupported) {
            return;
        }

        // Edit rebuilds playback without tracking, output leaves the encoder alone, share replays
        // the saved file when it exists, and the MV delegate resumes in every state.
        switch (mState) {
            case 0:
                doRestart(false);
                break;
            case 1:
                break;
            case 2:   // replay the output video if it exists
                try {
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
        // Full-screen immersive layout with a transparent status bar, applied again on each
        // resume.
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

        ThreadUtils2.runOnIoThread(new Runnable() {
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

        // Child 1 shows the synced text and child 0 the unsynced row.
        mZoneFlipper.setDisplayedChild(synced ? 1 : 0);
    }

    @Override
    public void startPlayback() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98011155154955L).isSupported) {
            return;
        }

        // Restarts editing playback and, in share state with the saved file present and the screen
        // visible, plays that file.
        restart();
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
        // The MV delegate is stopped only in MV mode.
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

        // Replaces the config, recomputes window and paths, reparses lyrics and beats, and
        // restarts when parsing completes in edit state.
        mLyricsVideoConfig = lyricsVideoConfig;
        extractInfoFromConfig();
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
}
