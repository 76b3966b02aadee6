/*
 * Runs the lyric poster screen. It reads song, lyric and source extras from the launching Intent,
 * builds the bottom panel and a SharePosterFragment, and loads poster data through
 * LyricsViewModel; each Result2 state toggles the loading bar, and Success refreshes both the
 * panel and the fragment. User actions arrive as click handlers and as EventBus events (font
 * changes, poster selection, bottom panel commands, share completion), all handled on the main
 * thread between registration in onCreate and unregistration in onDestroy. Sharing goes through
 * sureToShare, which checks for an SVIP-only font or poster and either hands off to the fragment
 * or shows a membership dialog; a local purchase broadcast makes onResume retry that same share. A
 * custom picture goes from the picker (request 1) to the crop screen (request 2), is saved as a
 * JPEG, uploaded and checked by the server, and then applied to the fragment.
 */
package com.zaltatro.android.syvavo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.SwipeDelegateBase;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.syvavo.entity.CheckImg;
import com.zaltatro.android.syvavo.entity.LyricPosterConfig;
import com.zaltatro.android.syvavo.entity.VipLyricPosterResult;
import com.zaltatro.android.syvavo.protocol.VipLyricPosterProtocol;
import com.zaltatro.android.syvavo.widget.BasePosterView;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadImageChatMsgProtocol;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.fanxing.shortvideo.player.event.ShareSongCompleteEvent;
import com.zaltatro.framework.aik.ShareSwitchConfig;
import com.zaltatro.framework.database.FontDao;
import com.zaltatro.framework.share.delegateImpl.CalroVioDialogDelegate;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.user.CommonEnvManager;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.model10.FontChangeEvent;
import app.download5.FontDownloadManager;
import app.funnel.FunnelDetail;
import app.result.Initial;
import app.result.Result2;
import app.result.Success;
import app.lyrics.LyricsViewModel;
import lyricdialog.LyricDrawDialog;
import app.syvavo.view.CalroVioTracker;
import app.syvavo.view.SyvaVoGuide;
import calrovio.ShareChannelTracker;
import calrovio.ShareConfig;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import resids.ColorRes2;
import resids.StringRes2;
import app.audio.settings.AudioSettings;
import statistics2.ShareStatsTask;
import app.msgcenter4.SocialState;
import app.stats.EasyTraceReporter;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as ISongPosterProvider, handing out the loaded poster list through getSongPoster;
 * the swipe tab callbacks it must implement are left empty.
 */
public class SyvaVoActivity extends DelegateActivity implements SwipeDelegateBase.OnSwipeTabSelectedListener, ISongPosterProvider {
    /**
     * Intent extra keys read in onCreate; LYRICS is read again from fragmentArguments in
     * initArguments as the literal "lyrics", so the two spellings must stay equal.
     */
    public static final String LYRICS = "lyrics";
    public static final String SINGER_NAME = "SingerName";
    public static final String SINGER_PICTURE = "SingerPicture";
    public static final String HASH_VALUE = "HashValue";
    public static final String DURATION = "duration";
    public static final String MIX_ID = "albumAudioId";
    public static final String KRC_ID = "KRC_ID";
    public static final String ARTIST_ID = "artist_id";
    public static final String FILE_NAME = "Filename";
    public static final String SONG_NAME = "SongName";
    public static final String AUTHOR_INFO = "author_info";
    public static final String SHARE_LRC = "sharelrc";
    public static final String PIC_NAME = "mPicName";
    public static final String FONT_NAME = "mFontName";
    public static final String FROM_SOURCE = "source";
    public static final String TARGET = "target_poster_template_id";
    public static final String AI_PIC_URLS = "AI_PIC_URLS";
    public static final String AI_PIC_PATH = "AI_PIC_PATH";
    public static final String AI_SONG_TYPE = "prireTroType";
    public static final int PORTRAIT_TAB = 0;
    public static final String SHARE_SHORT_PATH = "SHARE_SHORT_PATH";// 分享短链key值
    /**
     * Working folders under the app data directory: the crop screen writes into cropAvatarDir and
     * saveBitmapToFile writes into photoAvatarDir; both are emptied by deleteFolderImages in
     * onDestroy, and the crop folder also right after a custom image passes the check.
     */
    private static final String cropAvatarDir = GlobalEnv.APP_DATA_DIR + "/.cropAvatar/",
            photoAvatarDir = GlobalEnv.APP_DATA_DIR + "/.photoAvatar/";
    private String fileName, hashValue,
            albumAudioId, globalCollectionId, songName, krcId, singerName,
            singerPicture;
    private int prireTroType;
    private String posterId;// 当前选中的海报id
    private View editModelView;
    private View editModelLayout;
    /**
     * Display names passed with every share to SharePosterFragment.sharePoster; picName follows
     * the selected poster title and fontName follows FontChangeEvent or the stored font, falling
     * back to the default label in resetFontStyle. checkType and msgChannelId are overwritten on
     * each checkCustomImg call.
     */
    private String picName = "默认写真", fontName = "默认字体", checkType, msgChannelId;
    private Typeface typeface = null;
    private ImageView xhsShareView, entranceIcon;
    private Intent launchIntent;
    private Bundle fragmentArguments;
    private Bundle savedState;
    private SyvaVoGuide lyricPresenter;
    private String[] lyrics; // 歌词
    /**
     * A fontVipFlag of 1 marks an SVIP font in sureToShare; fontSize goes to the VIP dialog unless
     * only the poster is SVIP.
     */
    private int fontSize, fontVipFlag;
    /**
     * Last requested share channel, kept so onResume can repeat the same share after a VIP
     * purchase.
     */
    private int shareType = 0;
    private String posterPermission = "0";// 当前选中的海报是不是vip专属海报  "0":非vip专属海报，"1":vip专属海报
    public ImageView background;
    private LyricsViewModel posterViewModel;
    private String source;
    private SyvaVoBottomView bottomView;
    /**
     * Null until initArguments runs; showEditPanel, sureToShare and the font helpers return early
     * while it is null.
     */
    private SharePosterFragment posterFragment;
    private String qrShortPath;// 二维码短链接
    /**
     * Poster id of the configured activity paper, set in onCreate from ShareConfig; when the
     * bottom panel's module id equals it, a finished share can earn a draw chance and the QR code
     * points at the direct URL.
     */
    private String moduleIdDefault = "";
    private ArrayList<String> aiPicUrls;
    /**
     * Raised by the purchase broadcast and consumed once in onResume.
     */
    private boolean buyVipSuccess = false;
    private LyricDrawDialog lyricDialog;
    private boolean loginPending;//判断投稿后是否因未登录调用了登录
    private long duration;

    /**
     * Listens on the local broadcast bus for two actions: a VIP purchase only raises a flag for
     * onResume, while a login replays ShareFinishedEvent only if a share was waiting for that
     * login.
     */
    private BroadcastReceiver buyVipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zaltatro.android.action.buy_vip_success".equals(intent.getAction())) {
                buyVipSuccess = true;
            } else if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                if (loginPending) {
                    onEventMainThread(new CalroVioDialogDelegate.ShareFinishedEvent());
                    loginPending = false;
                }
            }
        }
    };

    /**
     * Shared click handler for the edit, back, share and entrance views, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.ViewIdResources.kg_edit_model) {
                showEditPanel();

            } else if (i == R.ViewIdResources.btn_back) {
                finish();

            } else if (i == R.ViewIdResources.btn_share) {
                // Disables the share button for 1000 ms so rapid taps don't start several shares.
                SystemUtils.disableViewTemporarily(findViewById(R.ViewIdResources.btn_share), 1000);
                sureToShare(shareType);

            } else if (i == R.ViewIdResources.kg_entrance_icon) {
                // The trace is reported before the URL check, so a click is logged even when no
                // direct URL is configured and nothing opens.
                FunctionTraceTask task = new WidgetTraceTask(Function2Part1.POSTER_ENTRANCE_CLICK);
                task.setSh(hashValue);
                task.setIvar1(bottomView == null ? "" : bottomView.getCurBgId());
                task.setIvar3(bottomView == null ? "" : bottomView.getModuleId());
                EasyTraceReporter.report(task);

                String directUrl = ShareConfig.INSTANCE.getDirectUrl();
                if (TextUtils.isEmpty(directUrl)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), KGFlexoWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", directUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                if (lyricPresenter != null) {
                    lyricPresenter.hideTip();
                }
            }
        }
    };

    // 美化弹窗返回来的美化结果
    public void onEventMainThread(FontChangeEvent event) {
        if (event == null) return;
        if (isFinishing() || isDestroyed()) return;
        // Type 1 resets to the default font and type 2 loads the font file; any other type changes
        // nothing but still refreshes the panel font. If createFromFile throws, the font is reset
        // and the lyrics are redrawn, but updatePosterStyle is not called for the failed font.
        switch (event.getType()) {
            case 1:
                // The typeface is cleared first so getTypeface returns null while the posters
                // redraw; -1 is passed as the font id for the reset.
                typeface = null;
                resetFontStyle();
                updateLyricFontStyle();
                updatePosterStyle(-1);
                break;
            case 2:
                try {
                    typeface = Typeface.createFromFile(event.getFontPath());
                    fontName = event.getFontName();
                    fontSize = event.getFontSize();
                    fontVipFlag = event.getVipFlag();
                    updateLyricFontStyle();
                    updatePosterStyle(event.getFontId());
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.reportException(e);
                    typeface = null;
                    ToastUtil.show(getApplicationContext(), "字体加载失败，请尝试其他字体");
                    resetFontStyle();
                    updateLyricFontStyle();
                }
                break;
        }
        // Runs after every branch, including unknown types and the failed-load path.
        bottomView.refreshFont();
    }

    public void onEventMainThread(ShareSongCompleteEvent event) {
        if (event == null) return;
        if (isFinishing() || isDestroyed()) return;
        if (event.getShareType() == ShareSongCompleteEvent.SHARE_TYPE_WECHAT && event.isSuccess()) {//微信分享成功才会投稿
            onEventMainThread(new CalroVioDialogDelegate.ShareFinishedEvent());
        }

    }

    public void onEventMainThread(CalroVioDialogDelegate.ShareFinishedEvent event) {
        if (event == null) return;
        if (isFinishing() || isDestroyed()) return;
        // A draw chance is requested only when the current module is the activity paper and the
        // config is active and has data; in every other case the event does nothing.
        if (bottomView != null && moduleIdDefault.equals(bottomView.getModuleId())) {

            ShareConfig shareConfig = ShareConfig.INSTANCE;
            LyricPosterConfig config = shareConfig.getConfig();
            if (config != null && shareConfig.isActivityActive(config)
                    && config.getData() != null) {
                // Without login, the pending share is remembered and login opens; buyVipReceiver
                // replays this event after the login broadcast, and that second pass goes on to
                // the request.
                if (!CommonEnvManager.isLoggedIn()) {
                    loginPending = true;
                    KGSystemUtil.startLoginFragment(this, false, "分享");
                    return;
                }
                loginPending = false;
                // Requests a draw chance on an IO thread and handles the reply on the main thread;
                // errors are only printed.
                new VipLyricPosterProtocol("").addChance2(config.getData().getDrawId(), config.getData().getDrawActName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<VipLyricPosterResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(VipLyricPosterResult vipLyricPosterResult) {
                                if (vipLyricPosterResult != null) {
                                    // Status 1 shows the draw dialog. It is built once with the
                                    // config's direct URL and reused, its trace info is refreshed
                                    // each time, and askShowWillBeBlock is skipped while it is
                                    // already showing.
                                    if (vipLyricPosterResult.getStatus() == 1) {
                                        if (lyricDialog == null) {
                                            lyricDialog = new LyricDrawDialog(getActivity(), config.getData().getDirectUrl());
                                            lyricDialog.mDialogInfoBean = new DialogInfoBean("D-1077").setDialogType(1);
                                        }
                                        lyricDialog.setTraceInfo(hashValue,bottomView==null?"":bottomView.getCurBgId(),bottomView==null?"":bottomView.getModuleId());
                                        if (!lyricDialog.isShowing()) {
                                            lyricDialog.askShowWillBeBlock();
                                        }
                                    }
                                }
                            }
                        });

            }
        }

    }

    /**
     * Handles poster list events: a default tap applies the poster's bitmap, a header tap starts a
     * custom picture, and a selection updates ids and VIP permission.
     */
    public void onEventMainThread(SyvaVoPosterRecyclerView.PosterViewEvent event) {
        if (event == null) return;
        if (isFinishing() || isDestroyed()) return;
        short what = event.getWhat();
        // For TYPE_DEFAULT, argument 1 is a PosterItem; posterId becomes "0" when the item has no
        // poster, and the item's bitmap, if any, goes to the fragment.
        if (what == SyvaVoPosterRecyclerView.PosterViewEvent.TYPE_DEFAULT) {
            SharePosterAdapter.PosterItem posterBean = (SharePosterAdapter.PosterItem) event.getArgument(1);
            if (posterBean != null) {
                posterId = posterBean.poster != null ? posterBean.poster.getPoster_id() : "0";
                if (posterFragment != null && posterBean.bitmap != null) {
                    posterFragment.applyAlbumBitmap(posterBean.bitmap);
                }
                CalroVioTracker.INSTANCE.trackPosterClick(krcId, hashValue, albumAudioId, posterId,
                        bottomView != null ? bottomView.getModuleId() : "-7");
            }
        } else if (what == SyvaVoPosterRecyclerView.PosterViewEvent.TYPE_HEADER_CLICK) {
            // A header click starts the custom picture flow: network check, storage permission,
            // picker (request 1), then crop (request 2).
            takePicFromLibrary();
        } else if (what == SyvaVoPosterRecyclerView.PosterViewEvent.TYPE_SELECTED) {
            SharePosterAdapter.PosterItem posterBean = (SharePosterAdapter.PosterItem) event.getArgument(1);
            if (posterBean != null) {
                // An item without a poster is recorded as "-7" for both the background and the
                // module id, the same value the tracker gets when no panel exists.
                String selectedId = "-7";
                if (posterBean.poster != null) {
                    selectedId = posterBean.poster.getPoster_id();
                }
                if (bottomView != null) {
                    bottomView.setBgId(selectedId);
                    bottomView.setModuleId(selectedId);
                }
                picName = posterBean.title;
                // The permission is reset to non-VIP and is raised only from the panel's current
                // poster when the chosen item is not TYPE_DEFAULT; sureToShare reads this value,
                // so "1" here sends non-SVIP users to the membership dialog.
                posterPermission = "0";
                if (SharePosterAdapter.PosterItem.TYPE_DEFAULT != posterBean.type && posterBean.poster != null && bottomView != null) {
                    SharePosterAdapter.PosterItem curPosterBean = bottomView.getCurPosterBean();
                    if (curPosterBean != null && curPosterBean.poster != null) {
                        posterPermission = curPosterBean.poster.getPermission();
                        bottomView.setBgId(curPosterBean.poster.getPoster_id());
                    }
                }
                if (posterFragment != null) {
                    posterFragment.selectPosterById(selectedId);
                }
            }
        }
    }

    public void onEventMainThread(SyvaVoBottomView.BottomViewEvent event) {
        if (event == null) return;
        if (isFinishing() || isDestroyed()) return;
        short what = event.getWhat();
        // Command codes: 0 shares with an Integer channel, 1 reports a share click, 2 closes
        // without animation, 3 shows the edit entry, 4 opens the edit panel, 5 closes, and 6
        // shares the poster layout as a weibo card. Code 7, posted by savePic, has no branch here.
        if (what == 0) {
            Object argument = event.getArgument(0);
            if (argument instanceof Integer) {
                sureToShare((Integer) argument);
            }
        } else if (what == 1) {
            // Argument 0 is the channel name and argument 1 the channel number; missing or wrongly
            // typed values fall back to "" and 0.
            String channelName = event.getArgument(0) instanceof String ? (String) event.getArgument(0) : "";
            int channel = 0;
            Object channelArgument = event.getArgument(1);
            if (channelArgument instanceof Integer) {
                channel = (Integer) channelArgument;
            }
            String channelLabel = channelName == null ? "" : channelName;
            CalroVioTracker.INSTANCE.trackShareClick(krcId, hashValue, albumAudioId, bottomView.getCurBgId(),
                    "" + bottomView.getCurFontId(), channelLabel,
                    bottomView.isTextMode() ? "纯文字信笺" : "歌词海报", bottomView.getModuleId());
            FunnelDetail detail = new FunnelDetail();
            detail.setSubtitle(hashValue);
            detail.setKind(8);
            // albumAudioId is parsed to a long, with 0 as the fallback given to parseLong.
            detail.setTimestamp(StringUtils2.parseLong(albumAudioId, 0L));
            detail.setLevel(channel);
            detail.setTitle(fileName);
            detail.setLabel("歌词海报");
            if (!isDestroyed() && !isFinishing()) {
                StatisticsDispatcher.dispatch(new ShareStatsTask(this, detail));
            }
            // 海报类型："2" 未选海报，"1" posterId 为 "-1"，"3" 其他海报
            String posterType = !TextUtils.isEmpty(posterId) && !"-2".equals(posterId)
                    ? ("-1".equals(posterId) ? "1" : "3") : "2";
            // The font flag is "1" when no font id above zero is selected, else "2". For example,
            // posterId "-1" gives posterType "1", "-2" or empty gives "2", and "123" gives "3".
            ShareChannelTracker.reportLyricPosterNextStepShare(channel, bottomView.getModuleId(), albumAudioId, posterType,
                    bottomView.getCurFontId() <= 0 ? "1" : "2");
        } else if (what == 2) {
            finishWithoutAnimation();
        } else if (what == 3) {
            ViewUtils.setVisible(editModelView, editModelLayout);
        } else if (what == 4) {
            showEditPanel();
        } else if (what == 5) {
            finish();
        } else if (what == 6) {
            // Hides the change-picture button inside the layout before it is captured as a card;
            // nothing here makes it visible again.
            if (posterFragment != null && posterFragment.shareDelegate != null) {
                View posterView = posterFragment.getShareLayout();
                if (posterView != null) {
                    ViewUtils.setInvisible(posterView.findViewById(R.ViewIdResources.kg_change_pic));
                    posterFragment.shareDelegate.shareCard(mContext, posterFragment.getShareLayout(), null, true,
                            GlobalEnv.SHARE_PIC_DIR, null, "weibo");
                }
            }
        }
    }

    /**
     * Wires the views and seeds the bottom panel with ids, singer picture and AI picture URLs, so
     * it must run after onCreate has read those extras.
     */
    private void initViews() {
        editModelView = findViewById(R.ViewIdResources.kg_edit_model);
        editModelLayout = findViewById(R.ViewIdResources.kg_edit_model_layout);
        entranceIcon = findViewById(R.ViewIdResources.kg_entrance_icon);
        ShareConfig shareConfig = ShareConfig.INSTANCE;
        // The entrance icon shows only when a direct URL is configured; Glide loads its image with
        // source disk caching.
        if (TextUtils.isEmpty(shareConfig.getDirectUrl())) {
            entranceIcon.setVisibility(View.GONE);
        } else {
            entranceIcon.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(shareConfig.getShareIcon(false))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(entranceIcon);
        }
        entranceIcon.setOnClickListener(clickListener);

        background = findViewById(R.ViewIdResources.share_lyric_layout);
        // Darkens the background image with a half-transparent black colour filter.
        background.setColorFilter(Color.parseColor("#80000000"));
        SystemUtils.applyStatusBarOffset(findViewById(R.ViewIdResources.adjustStatusBar), getActivity(), true);
        bottomView = findViewById(R.ViewIdResources.ll_bottom_singer_and_font);
        ImageButton mImageButtonBackward = findViewById(R.ViewIdResources.btn_back);
        mImageButtonBackward.setOnClickListener(clickListener);
        mImageButtonBackward.setContentDescription("返回");
        findViewById(R.ViewIdResources.btn_share).setOnClickListener(clickListener);
        bottomView.setSourceIds(albumAudioId, krcId, hashValue);
        bottomView.setSingerData(singerPicture);
        bottomView.setAIPicUrls(aiPicUrls);
        bottomView.refreshPosters();

        // Launches from a comment get the option view; savePic then sends the result back instead
        // of sharing it.
        if (isFromComment()) {
            bottomView.initOptionView();
        }
        editModelView.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.zaltatro.common.R.anim.comm_activity_open_swipe, com.zaltatro.common.R.anim.comm_activity_exit_swipe);
        // Registering first makes the onEventMainThread handlers live before any view exists;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);// 注册
        savedState = savedInstanceState;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("SyvaVoActivity", "onCreate-->savedInstanceState=," + savedState);
        }
        //初始化参数
        Intent intent = getIntent();
        // The extras are read without a null check, so the launching Intent must carry a bundle.
        Bundle bundle = intent.getExtras();
        fileName = bundle.getString(FILE_NAME);
        hashValue = bundle.getString(HASH_VALUE);
        // A non-empty short path becomes the QR code link, unless getQRShortPath swaps in the
        // activity paper's direct URL.
        String shareShortPath = bundle.getString(SHARE_SHORT_PATH, "");
        if (!TextUtils.isEmpty(shareShortPath)) {
            setQRShortPath(shareShortPath);
        }
        albumAudioId = bundle.getString(MIX_ID);
        globalCollectionId = bundle.getString("globalCollectionId");
        duration = bundle.getLong(DURATION, 0);
        singerName = bundle.getString(SINGER_NAME);
        lyrics = bundle.getStringArray(LYRICS);
        songName = bundle.getString(SONG_NAME);
        krcId = bundle.getString(KRC_ID);
        singerPicture = bundle.getString(SINGER_PICTURE);
        source = bundle.getString(FROM_SOURCE);
        // prireTroType is read only while the share mark switch is on. Otherwise it stays 0 for
        // loadLyrics.
        if (ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
            prireTroType = bundle.getInt(AI_SONG_TYPE, 0);
        }
        // The AI picture list stays null when the key is absent.
        if (bundle.containsKey(AI_PIC_URLS)) {
            aiPicUrls = bundle.getStringArrayList(AI_PIC_URLS);
        }
        ShareConfig shareConfig = ShareConfig.INSTANCE;
        // getActivityPaperId(true) gives the default module id that the share, QR and draw logic
        // compare against; getActivityPaperId(false) below decides whether to preselect it.
        moduleIdDefault = String.valueOf(shareConfig.getActivityPaperId(true));
        //初始化布局
        setContentView(R.layout.share_lyric_activity);

        //初始化事件处理器
        lyricPresenter = new SyvaVoGuide(this);
        //初始化字体
        restoreFontFromDb();
        //初始化控件
        initViews();
        enableTitleDelegate();
        // initArguments creates or recovers posterFragment, so the font is restored and the views
        // are wired before it, and the loading observer that calls posterFragment.initPosters is
        // attached only afterwards.
        initDelegates();
        initArguments();
        registerBuyReceiver();
        EasyTraceReporter.report(new WidgetTraceTask(EasyTraceKeys.NP).setSh(hashValue));
        // While the activity paper is live, posters are refreshed again and, for a non-zero paper
        // id, preselected in the bottom panel.
        if (shareConfig.isActivityActiveNow() && bottomView != null) {
            bottomView.refreshPosters();
            if (shareConfig.getActivityPaperId(false) != 0) {
                bottomView.setBgId(moduleIdDefault);
                bottomView.setModuleId(moduleIdDefault);
            }
        }
        lyricPresenter.showTipIfNeeded();
        //初始化数据
        posterViewModel = new ViewModelProvider(this).get(LyricsViewModel.class);
        // Each Result2 emission toggles the loading bar; Success also refreshes the panel's models
        // and the fragment's posters.
        posterViewModel.getLyricsLiveData().observe(this, new Observer<Result2>() {
            @Override
            public void onChanged(Result2 result2) {
                updateLoadState(result2);
            }
        });
        posterViewModel.loadLyrics(this, prireTroType);
        // With a translucent navigation bar, the bottom panel is padded by the bar height so its
        // controls stay uncovered.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            ViewUtils.setPaddingBottom(findViewById(R.ViewIdResources.ll_bottom_singer_and_font),
                    NavigationBarCompat.getNavigationBarHeight());
        }

    }

    /**
     * Switches the panel to page 1 and passes whether the fragment's selected poster is ready; a
     * back press in onKeyDown returns to page 0.
     */
    private void showEditPanel() {
        if (posterFragment == null) {
            return;
        }
        ViewUtils.setInvisible(editModelView, editModelLayout);
        bottomView.setViewFlipperPage(1, posterFragment.isSelectedPosterReady());
        bottomView.notifyPosterChanged();
        CalroVioTracker.INSTANCE.trackEditClick(krcId, hashValue, albumAudioId);
    }

    public String getCurPostId() {
        return posterId;
    }

    public void setCurPostId(String curPostId) {
        this.posterId = curPostId;
    }

    /**
     * The configured direct URL wins over the stored short path while the activity paper is the
     * current module; otherwise the path from the extras or from setQRShortPath is returned, and
     * it may be null.
     */
    public String getQRShortPath() {
        ShareConfig shareConfig = ShareConfig.INSTANCE;
        String directUrl = shareConfig.getDirectUrl();
        if (!TextUtils.isEmpty(directUrl) && bottomView != null && moduleIdDefault.equals(bottomView.getModuleId())) {
            return directUrl;
        }
        return qrShortPath;
    }

    public void setQRShortPath(String shortPath) {
        qrShortPath = shortPath;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Looked up on first use and then cached.
     */
    public ImageView getXHSShareView() {
        if (xhsShareView == null) {
            xhsShareView = findViewById(R.ViewIdResources.share_xhs_lyric_layout);
        }
        return xhsShareView;
    }

    /**
     * Applies the same drawable to the main background image and to the XHS share view.
     */
    public void setbackground(Drawable drawable) {
        if (background != null) {
            background.setImageDrawable(drawable);
        }

        if (getXHSShareView() != null) {
            getXHSShareView().setBackground(drawable);
        }
    }

    public void setBottomViewBackground(int color) {
        bottomView.setBackgroundColor(color);
    }

    public void setTitlebackground(int topColor) {
        findViewById(R.ViewIdResources.adjustStatusBar).setBackgroundColor(topColor);
    }

    /**
     * A fresh start creates and adds the fragment with the launch extras and the QR URL. After
     * recreation the tagged instance is reused, and if the fragment manager no longer has it, the
     * method calls itself with null to create a new one.
     */
    private void initPosterFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            posterFragment = new SharePosterFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.ViewIdResources.fragment_container, posterFragment, "SharePosterFragment")
                    .commit();

            Bundle bundle = getIntent() != null ? getIntent().getExtras() : new Bundle();
            posterFragment.setArguments(bundle);
            posterFragment.setUserVisibleHint(true);
            posterFragment.setQrcodeUrl(getQRShortPath());
        } else {
            posterFragment = (SharePosterFragment) getSupportFragmentManager().findFragmentByTag("SharePosterFragment");
            if (posterFragment == null) {
                initPosterFragment(null);
            } else {
                posterFragment.setUserVisibleHint(true);
                posterFragment.setQrcodeUrl(getQRShortPath());
            }
        }


    }

    /**
     * Applies the same swipe transition on close as on open, after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        // 关闭后，设置此Activity关闭的动画
        this.overridePendingTransition(com.zaltatro.common.R.anim.comm_activity_open_swipe, com.zaltatro.common.R.anim.comm_activity_exit_swipe);
    }

    /**
     * Removes each .jpg in the folder from the MediaStore external images table by file path, then
     * deletes the folder; if the folder is missing, listFiles returns null and the method stops
     * without deleting anything.
     */
    private void deleteFolderImages(String path) {
        File folder = new File(path);
        File[] images = folder.listFiles();
        if (images == null) {
            return;
        }
        for (File image : images) {
            if (image.getName().endsWith(".jpg")) {
                try {
                    ContentResolver cr = AppState.getContext().getContentResolver();

                    String where = MediaStore.Images.Media.DATA + "=?";

                    cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{image.getPath()});
                } catch (IllegalArgumentException e) {
                    DebugLog.reportException(e);
                }
            }
        }
        FileUtil.deletePath(path);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageSelectedAfterAnimation(int position) {
    }

    /**
     * The crop is square, with its height set to the screen width: on a 1080-pixel-wide screen it
     * asks for 1080x1080 output with a circle overlay, at quality 100, into cropAvatarDir.
     */
    private Intent createCropIntent() {
        Intent intent = new Intent(this, CropImage.class);
        int[] size = SystemUtils.getScreenSize2(AppState.getContext());
        int width = size[0];
        int height = width;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("SyvaVoActivity", "createCropIntent-->width," + width + "\theight=" + height);
        }
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputFolder", cropAvatarDir);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("circleCrop", true);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("fixHighlightView", true);
        intent.putExtra("quality", 100);
        return intent;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a file named customsingerphoto plus the current
     * millis plus .jpg. A null bitmap returns null, and the path is still returned after an
     * IOException.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        String name = "customsingerphoto" + System.currentTimeMillis() + ".jpg";
        File bitmapFile = new File(photoAvatarDir, name);
        FileOutputStream outputStream = null;
        try {
            if (bitmapFile.exists())
                FileUtil.deleteFile(bitmapFile);
            // mkdir creates only the last folder, so the app data directory must already exist.
            if (!FileUtil.exists(photoAvatarDir))
                new File(photoAvatarDir).mkdir();
            bitmapFile.createNewFile();
            outputStream = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (IOException e) {
            DebugLog.reportException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return bitmapFile.getAbsolutePath();
    }

    /**
     * The action "inline-data" means the extra "data" holds a file path to decode; any other
     * action is parsed as a content URI and read through MediaStore, with load errors logged and
     * null returned.
     */
    private Bitmap decodeBitmapFromIntent(Intent data) {
        Bitmap photo = null;
        String action = data.getAction();
        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
            String path = data.getStringExtra("data");
            if (!TextUtils.isEmpty(path)) {
                photo = BitmapUtil.decodeFile(path);
            }
        } else {
            Uri originalUri = Uri.parse(action);
            try {
                photo = MediaStore.Images.Media.getBitmap(AppState.getContext().getContentResolver(), originalUri);
            } catch (FileNotFoundException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug(e.getMessage());
                }
            } catch (IOException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug(e.getMessage());
                }
            }
        }
        return photo;
    }

    /**
     * From the comment source, the saved path goes back through a code 7 BottomViewEvent and the
     * screen closes; otherwise the bottom panel shares it.
     */
    public void savePic(String path) {
        if (isFromComment()) {
            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 7, path));
            finish();
        } else if (bottomView != null) {
            bottomView.sharePoster(path);
        }
    }

    /**
     * Any non-Initial result hides the loader, failures included; only Success fills the panels.
     */
    private void updateLoadState(Result2 result2) {
        View successLayout = findViewById(R.ViewIdResources.fl_sucs);
        View loadingBar = findViewById(R.ViewIdResources.loading_bar);
        if (result2 instanceof Initial) {
            loadingBar.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        } else {
            loadingBar.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            if (result2 instanceof Success) {
                bottomView.refreshModels();
                posterFragment.initPosters();
            }
        }
    }

    /**
     * Registered on the local broadcast bus in onCreate and unregistered in onDestroy.
     */
    private void registerBuyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.buy_vip_success");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(buyVipReceiver, intentFilter);
    }

    /**
     * Non-SVIP users who picked an SVIP font or an SVIP poster (posterPermission "1") get the
     * confirmation dialog instead of a share. For example, an SVIP font alone gives the font
     * message with fontSize and an empty label, while an SVIP poster alone is shared directly when
     * the fragment's selected poster is not ready.
     */
    public void sureToShare(int shareType) {
        if (isFinishing() || isDestroyed()) return;
        if (posterFragment == null) return;
        // Stored before the VIP check so onResume can replay this channel after a purchase.
        this.shareType = shareType;
        boolean usedVipFont = false;
        boolean usedVipAg = false;
        if (fontVipFlag == 1) {
            usedVipFont = true;
        }
        if (TextUtils.equals("1", posterPermission)) {
            usedVipAg = true;
        }

        if ((usedVipFont || usedVipAg) && !CommonEnvManager.isUnicomSvipRole()) {
            String content = "";
            String label = "";
            int val = fontSize;
            if (usedVipFont && usedVipAg) {
                content = "歌词海报使用了SVIP图片和SVIP字体, 开通会员后可分享";
                label = "2113";
            } else if (usedVipFont) {
                content = "歌词海报使用了SVIP字体, 开通会员后可分享";
                label = "";
            } else {
                if (posterFragment != null && !posterFragment.isSelectedPosterReady()) {//纯文字信笺直接放行
                    posterFragment.sharePoster(shareType, fontName, picName);
                    return;
                }
                content = "歌词海报使用了SVIP图片, 开通会员后可分享";
                val = 2113;
            }
            showShareConfirmDialog(content, val, label);
        } else {
            posterFragment.sharePoster(shareType, fontName, picName);
        }
    }

    /**
     * Builds the preview bitmap on a computation thread and shows the VIP dialog on the main
     * thread; a null preview shows no dialog.
     */
    private void showShareConfirmDialog(String content, int fontSize, String musicName) {
        Observable.just(1)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Integer, Bitmap>() {
                    @Override
                    public Bitmap call(Integer integer) {
                        return posterFragment.getSharePreviewBitmap();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        boolean needMask = false;
                        // setHeight changes the bitmap's height in place. For example, at density
                        // 3 the limit is 984 pixels, so a 1200-pixel preview is cut to 984 and the
                        // dialog shows its mask.
                        if (bitmap.getHeight() > SystemUtils.dipToPx(328.0F)) {
                            bitmap.setHeight(SystemUtils.dipToPx(328.0F));
                            needMask = true;
                        }
                        SyvaVoVipDialog dialog = new SyvaVoVipDialog(SyvaVoActivity.this, bitmap, fontSize, musicName);
                        dialog.mDialogInfoBean = new DialogInfoBean("D-1076").setDialogType(1);
                        if (needMask) {
                            dialog.showMask();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            dialog.setTipText(content);
                        }
                        dialog.showWithInfo(hashValue, albumAudioId, globalCollectionId);
                    }
                });
    }

    private boolean isFromComment() {
        return TextUtils.equals(source, "FROM_SOURCE_COMMENT");
    }

    /**
     * Font defaults shared by the reset, failed-load and no-stored-font paths; the typeface is
     * left to the callers.
     */
    private void resetFontStyle() {
        fontName = "默认字体";
        fontSize = 0;
        fontVipFlag = 0;
    }

    /**
     * Restores the last chosen font from FontDao. A missing record, format type -1 or a font that
     * is not downloaded records -1 through setPlayCount145 and resets; otherwise the downloaded
     * file becomes the typeface, and the name, size and VIP flag come from the stored fields.
     */
    private void restoreFontFromDb() {
        AudioSettings audioSettings = FontDao.getFont();
        if (audioSettings == null || audioSettings.getFormatType() == -1) {
            CommonEnvManager.setPlayCount145(-1);
            resetFontStyle();
            return;
        }
        if (FontDownloadManager.isFontDownloaded(audioSettings.getFormatType())) {
            CommonEnvManager.setPlayCount145(audioSettings.getFormatType());
            String path = FontDownloadManager.getLocalFontPath(FontDownloadManager.buildLyricFontId(audioSettings.getFormatType()));
            try {
                typeface = Typeface.createFromFile(path);
                fontName = audioSettings.getDeviceLabel();
                fontSize = audioSettings.getVolume();
                fontVipFlag = audioSettings.getSampleRate();
            } catch (Exception e) {
                DebugLog.reportException(e);
                resetFontStyle();
            }
        } else {
            CommonEnvManager.setPlayCount145(-1);
            resetFontStyle();
        }
    }

    /**
     * After recreation the arguments come from the bundle saved under "mArguments" in
     * onSaveInstanceState; the lyrics are then re-read from them, replacing the value set in
     * onCreate.
     */
    private void initArguments() {
        if (savedState == null) {
            launchIntent = getIntent();
            fragmentArguments = launchIntent.getExtras();
        } else {
            fragmentArguments = savedState.getBundle("mArguments");
        }
        initPosterFragment(savedState);
        if (fragmentArguments != null) {
            lyrics = fragmentArguments.getStringArray("lyrics");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logErrorPair("SyvaVoActivity", "-->,onSaveInstanceState");
        }
        try {
            // Wrapped in try so a failure while saving is reported instead of thrown.
            outState.putBundle("mArguments", fragmentArguments);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Recolours the swipe tab items only when a tab view exists.
        if (getSwipeDelegate() != null && getSwipeDelegate().getTabView() != null) {
            getSwipeDelegate().getTabView().setTabItemColor(DeviceInfoUtils.createColorStateList(
                    getResources().getColor(com.zaltatro.common.R.color.white_50alpha),
                    getResources().getColor(ColorRes2.tabSelectedColor)));
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the setup: event bus, bottom panel, temporary image folders and broadcast
        // receiver. The new-model tag is moved from 0 to 1, and any other value is left as it is.
        typeface = null;
        EventBus.getDefault().unregister(this);
        bottomView.release();
        deleteFolderImages(cropAvatarDir);
        deleteFolderImages(photoAvatarDir);
        BroadcastUtils.unregisterReceiver(buyVipReceiver);
        super.onDestroy();
        if (SyvaVoUtils.getNewModelTag() == 0) {
            SyvaVoUtils.setNewModelTag(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key-down of a back press acts: on a non-zero panel page it
                // returns to page 0, otherwise it closes; key repeats fall through to the default
                // handling.
                if (event.getRepeatCount() == 0) {
                    if (bottomView != null && bottomView.getViewFlipperIndex() != 0) {
                        bottomView.setViewFlipperPage(0, false);
                    } else {
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before sharing, so each purchase triggers one retry.
        if (buyVipSuccess) {
            buyVipSuccess = false;
            sureToShare(shareType);
        }
    }

    /**
     * Granted storage permission goes straight to the picker; a denial does nothing.
     */
    private void onPermissionGranted(String action, List permissionList) {
        takePicFromLibraryWithoutCheck();
    }

    private static void onPermissionDenied(List permissionList) {
    }

    /**
     * Without network nothing happens, because the chosen image is uploaded and checked later.
     */
    public void takePicFromLibrary() {
        if (!SystemUtils.checkNetworkState(getActivity())) {
            return;
        }
        KGPermission.with(this).runtime().permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                .rationale(new KGCommonRational.Builder(this).setTitleResId(StringRes2.storagePermissionTitle)
                        .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .setBusinessCodeAndCallback(true, "7a081eae-cf83-11eb-bd3c-5c80b6429856", null).build())
                .onGranted((action, permissionList) -> onPermissionGranted(action, permissionList))
                .onDenied(permissionList -> onPermissionDenied(permissionList))
                .start();
    }

    public void takePicFromLibraryWithoutCheck() {
        // Single image pick, whose result arrives as request code 1 in onActivityResult.
        PickerFactory.forActivity(this).createFromItems(ChooserItem.ofImage()).withSingleChoice().start(1);
    }

    /**
     * Request 1 opens the crop screen for the picked URI after 200 ms. Request 2 decodes the crop
     * result, saves it, uploads it and has it checked off the main thread, then applies it or
     * shows the reason as a toast.
     */
    public void handleActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data == null) {
                    return;
                }
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = createCropIntent();
                        intent.setData(data.getData());
                        startActivityForResult(intent, 2);
                    }
                }, 200);

            } else if (requestCode == 2) {
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
                // The chain starts with a null bitmap; if the crop result has no action,
                // saveBitmapToFile gets null and checkCustomImg receives a null path.
                Observable.<Bitmap>just(null)
                        .map(new Func1<Bitmap, Pair<Boolean, String>>() {
                            @Override
                            public Pair<Boolean, String> call(Bitmap bitmap) {
                                if (!TextUtils.isEmpty(data.getAction())) {
                                    bitmap = decodeBitmapFromIntent(data);
                                }
                                String path = saveBitmapToFile(bitmap);
                                return checkCustomImg(path);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<Boolean, String>>() {
                            @Override
                            public void call(Pair<Boolean, String> result) {
                                dismissProgressDialog();
                                if (result == null) {
                                    return;
                                }
                                if (result.first) {
                                    if (posterFragment != null) {
                                        // Decodes within 250 dp square bounds, for example 750x750
                                        // pixels at density 3, before handing the bitmap to the
                                        // fragment.
                                        int len = SystemUtils.dipToPxWith(
                                                AppState.getContext(),
                                                250.f);
                                        Bitmap bitmap = PlayerUtils.decodeBitmapFile(result.second, new int[]{len, len}, false);
                                        posterFragment.applyAlbumBitmap(bitmap);
                                    }
                                    // The panel keeps the saved file path; only the crop folder is
                                    // cleared now, and the photo folder waits until onDestroy.
                                    bottomView.setCustomPicPath(result.second);
                                    deleteFolderImages(cropAvatarDir);
                                } else {
                                    if (!TextUtils.isEmpty(result.second)) {
                                        ToastUtil.show(mContext, result.second);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissProgressDialog();
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                handleActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled crop with click_type 0 reopens the picker; any other cancellation ends
            // the flow.
            if (requestCode == 2 && data != null) {
                if (data.getIntExtra("click_type", 0) == 0) {
                    takePicFromLibrary();
                }
            }
        }
    }

    /**
     * Tracks and applies a model choice: the view's background id becomes both the background and
     * the module id, and its share readiness picks poster mode or text mode.
     */
    public void selectBottomView(int arg0, BasePosterView view) {
        CalroVioTracker.INSTANCE.trackModelSelect(krcId, hashValue, albumAudioId,
                view.isShareReady() ? "海报形式" : "纯文字信笺", bottomView != null ? bottomView.getModuleId() : "");

        if (bottomView != null) {
            bottomView.setBgId(view.getBgId());
            bottomView.setModuleId(view.getBgId());
            bottomView.selectModel(arg0, view.isShareReady());
        }
    }

    /**
     * Makes blocking network calls, so it must run off the main thread, as handleActivityResult
     * does. Three steps must each succeed: upload auth with status 1 and an authorization, upload
     * with status 1 and a URL, and an image check with status 1 and image_ok 1. A failure returns
     * FALSE with the server tip or a generic message; success returns TRUE with the local path,
     * not the uploaded URL.
     */
    public Pair<Boolean, String> checkCustomImg(String croppedImagePath) {
        UploadAuthProtocol protocol = new UploadAuthProtocol();
        msgChannelId = "YOUR_MSG_CHANNEL_ID";
        checkType = "lyricVolatile";
        UploadAuthProtocol.UploadAuthResult result = protocol.requestUploadAuthDetailed(checkType,
                "", "POST", 3, 1, msgChannelId);
        if (result == null || result.status != 1 || TextUtils.isEmpty(result.authorization)) {
            return new Pair(Boolean.FALSE, getString(com.zaltatro.common.R.string.kg_lyric_post_choose_fail));
        }
        UploadImageChatMsgProtocol uploadImageChatMsgProtocol = new UploadImageChatMsgProtocol(
                60000, 30000);
        uploadImageChatMsgProtocol.setSignRequest(true);

        SocialState uploadResult = uploadImageChatMsgProtocol.uploadFilePath(croppedImagePath,
                checkType, result.authorization);
        if (uploadResult.getStatus() != 1 || uploadResult.getDetail() == null ||
                TextUtils.isEmpty(uploadResult.getDetail().getUrl())) {
            return new Pair(Boolean.FALSE, getString(com.zaltatro.common.R.string.kg_lyric_post_choose_fail));
        }

        CheckImg checkResult = VipLyricPosterProtocol.checkPosterImage(uploadResult.getDetail().getUrl(), checkType, null);
        if (checkResult == null || checkResult.status != 1 || checkResult.data == null || checkResult.data.image_ok != 1) {
            return new Pair(Boolean.FALSE, (checkResult != null && checkResult.data != null && !TextUtils.isEmpty(checkResult.data.image_tips))
                    ? checkResult.data.image_tips : getString(com.zaltatro.common.R.string.kg_lyric_post_choose_fail));
        }
        return new Pair(Boolean.TRUE, croppedImagePath);
    }

    private void updatePosterStyle(int fontId) {
        if (posterFragment == null) return;
        posterFragment.setPosterStyle(fontId);
    }

    /**
     * Redraws every poster after a font change; like updatePosterStyle, it does nothing before the
     * fragment exists.
     */
    public void updateLyricFontStyle() {
        if (posterFragment == null) return;
        posterFragment.refreshPosters();
    }

    @Override
    public List<LyricsVideoProtocol.SongPosterInfo> getSongPoster() {
        // Returns a new empty list before the view model exists or while the latest result is not
        // Success.
        if (posterViewModel == null) {
            return new ArrayList<LyricsVideoProtocol.SongPosterInfo>();
        }
        Result2 result2 = (Result2) posterViewModel.getLyricsLiveData().getValue();
        if (result2 instanceof Success) {
            return (List<LyricsVideoProtocol.SongPosterInfo>) ((Success) result2).getData();
        }
        return new ArrayList<LyricsVideoProtocol.SongPosterInfo>();
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

}
