/*
 * Drives the song share panel: a horizontal row of share channels plus a strip of richer share
 * modes (lyric video preview, lyric poster, music card, status card, group photo), with each tap
 * routed to a channel or a mode flow. The constructor reads configuration and resets session
 * state. createPhoneView and createSharePanelView inflate and size the views, init binds the
 * poster and lyric video previews and attaches the strip to the dialog, and onStart starts the
 * looping preview video. Network work runs on RxJava io schedulers and returns to the main thread
 * for view updates, while the lyric video resource zip is downloaded and unpacked at once or,
 * while the panel is open, on dismiss. Channel order follows a configured order string and the
 * last channel used, and exposure and click statistics are sent along the way.
 */
package com.zaltatro.android.share.countersign.delegate;

import account.UserHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appcontext.AppContext;

import broadcast.BroadcastHelper;

import collection.ArrayUtils;

import colorutil.ColorUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.app.FragmentContainerActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.lyrics_video.LyricVideoChecker;
import com.zaltatro.android.app.lyrics_video.LyricVideoParams;
import com.zaltatro.android.app.lyrics_video.LyricVideoPaths;
import com.zaltatro.android.app.lyrics_video.SongElementLoader;
import com.zaltatro.android.app.lyrics_video.player.VideoTextureView;
import com.zaltatro.android.app.lyrics_video.utils.AIFontUtils;
import com.zaltatro.android.app.lyrics_video.view.AmazingTextView;
import com.zaltatro.android.app.lyrics_video.view.RoundCornerLayout;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.domain.func.utils.AIPicResourceHttpHelper;
import com.zaltatro.android.app.player.shortvideo.upload.SVPluginLoadListener;
import com.zaltatro.android.app.player.utils.PadUtils;
import com.zaltatro.android.app.player.utils.ViewAlphaUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.EvbeVikUtils;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.increase.base.SimpleAdapterDataObserver;
import com.zaltatro.android.lyric.LyricPrefs;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;
import com.zaltatro.android.musiccard.ShareMusicCardActivity;
import com.zaltatro.android.musiccard.entity.ShareMusicCardEntity;
import com.zaltatro.android.musiccard.widgets.ShareMusicCardView;
import com.zaltatro.android.share.ShareModeTrace;
import com.zaltatro.android.share.ShareWxStatusFragment;
import com.zaltatro.android.share.cdmode.widget.ShareCdModeView;
import com.zaltatro.android.share.countersign.entity.ShareBottomTitleEntity;
import com.zaltatro.android.share.countersign.utils.SolraFenItemUtil;
import com.zaltatro.android.share.countersign.utils.ShareCounterManager;
import com.zaltatro.android.share.countersign.utils.ShareItemWrapperUtils;
import com.zaltatro.android.share.countersign.utils.ShareOrderConfig;
import com.zaltatro.android.share.countersign.utils.ShareRedSongConfigUtil;
import com.zaltatro.android.share.countersign.utils.ShareStatHelper;
import com.zaltatro.android.share.countersign.view.LyricPosterDynView;
import com.zaltatro.android.share.countersign.view.RendaLorShareView;
import com.zaltatro.android.share.ixneza.fragment.IxneZaMainFragment;
import com.zaltatro.android.share.ixneza.manager.IxneZaManager;
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa;
import com.zaltatro.android.share.ixneza.view.CSSongIxneZaOperationCard;
import com.zaltatro.android.sv.SVPluginManager;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.android.sv.open.IBridgeAIFont;
import com.zaltatro.android.taskupload.TaskUploadEntity;
import com.zaltatro.android.taskupload.TaskUploadManager;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.base.NavigationHelper;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.dialog8.playlist.SharePanelDialog;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FuncTraceTask;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.AppInstallUtils;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.ConfigSwitch;
import com.zaltatro.common.utils.CoverSizeUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.UiThreadUtils;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.crash.util.ZipHelper;
import com.zaltatro.fanxing.pro.base.JsonUtils;
import com.zaltatro.fanxing.shortvideo.player.event.ShareSongCompleteEvent;
import com.zaltatro.fanxing.shortvideo.player.event.WXShareCompleteEvent;
import com.zaltatro.framework.database.ShareRecordDao;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.valrenix.FeeUtils;
import com.zaltatro.framework.valrenix.server.FeeServerHelper;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.delegateImpl.ShareTimeRecorder;
import com.zaltatro.framework.share.entity.ShareMelistoneData;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.share.protocol.SongWeiXinLinkFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.ShareListenTraceIds;
import com.zaltatro.framework.statistics.easytrace.task.ShareTraceTask;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.welvanix.sollerix.BridgeAIFontImpl;
import com.zaltatro.shortvideo.rx.manager.SubscriptionManager;
import com.norratra.cylevel.coin.entity.CoinTaskInfoEntity;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import app.realtime.ConfigManager2;

import copyright.CopyrightUtils;

import de.greenrobot.event.EventBus;

import download.DownloadManager;

import app.download6.DownloadState;

import solrafen.SolraFenInfo;

import fee.FeeCheckUtils;
import fee.FeeCountHelper;
import fee.FeeModeHelper;
import fee.FeeTokenHelper;

import highlight.HighlightHelper;

import java.io.File;
import java.io.FileFilter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lyricvideo.LyricVideoTemplate;

import memcache.MemCache;

import missioncache.MissionCache;

import missionnav.MissionTrace;

import missionrequest.MissionRequest;

import missionresult.MissionResult;

import missiontrace.MissionReporter;

import net.jaltador.small.Plugin;

import numberparse.NumberUtils;

import onlinemode.OnlineModeHelper;

import palette.ColorPicker;

import panelstyle.PanelStyleHelper;

import playback.PlayingSongHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

import rxsubscriber.SimpleSubscriber;

import rxutil.RxUtils;

import sharebody.ShareStatBody;

import sharedialog.SongShareDialog;

import shareevent.CloseShareDialogEvent;
import shareevent.DynamicShareRefreshEvent;

import sharehelper.ShareIdHolder;
import sharehelper.ShareStyleConfig;
import sharehelper.ShareTipHelper;
import sharehelper.ShareUrlHelper;

import sharelisten.ShareListenPaths;
import sharelisten.ShareListenSession;

import sharetask.ShareStatTask;

import shareui.NewTagHelper;
import shareui.ShareClickStat;
import shareui.ShareModeStat;
import shareui.XhsInterceptor;

import shareutil.CoverPathHelper;
import shareutil.ShareBlockChecker;

import singerimage.SingerImageHelper;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

import textanim.TitleTextAnimator;

import theme.ThemeHelper;

import trace.TraceSender;

import xhs.XhsShareModel;

/**
 * Serves as the single click listener for the strip entries, which onClick tells apart by view id.
 * The onEventMainThread methods are EventBus handlers delivered on the main thread once onCreate
 * registers the instance; they stop after onDestroy unregisters it.
 */
public class CSSongWithOperationDelegate extends BaseCSShareDelegate implements
              View.OnClickListener {
  /**
   * Marks the share mission as done when a share-complete event arrives; a null event is ignored.
   */
  public void onEventMainThread(WXShareCompleteEvent shareCompleteEvent) {
    if (shareCompleteEvent != null) {
      ShareUtils.signShareMission();
    }
  }

  /**
   * Lets other screens close this panel by posting an event; does nothing before createDialog has
   * set mDialog.
   */
  public void onEventMainThread(CloseShareDialogEvent event) {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  /**
   * Re-applies the info last delivered to the init callback, so the status-card item's show type
   * and showLyricInTitle are recomputed; a still-null shareDynamicInfo is treated as status off
   * and maps to show type 0.
   */
  public void onEventMainThread(DynamicShareRefreshEvent refreshEvent) {
    if (refreshEvent != null) {
      onSolraFenInfo(shareDynamicInfo);
    }
  }

  protected ShareStatHelper shareStatHelper;
  protected boolean posterShared;
  /**
   * Created in initLyricVideoViews; loads lyrics and cover for the poster, and applyPosterView
   * reads its lyric back, so poster template updates wait until it has one.
   */
  protected LyricPosterDelegate lyricPosterDelegate;
  /**
   * Carries the lyric and duration set in onLyricLoaded into SongElementLoader.load; kept across
   * loads so a later lyric video start reuses them.
   */
  private final LyricVideoParams songElementParams = new LyricVideoParams();
  /**
   * Set when a resource zip finishes while the panel is open; onDismiss then unpacks
   * downloadedZipPath on a background thread.
   */
  private boolean pendingUnzip = false;
  /**
   * Id of the preview picked by loadDefaultLyricVideo from the preview file names; -2 means none
   * was picked. It is sent with the lyric video click trace.
   */
  private int defaultLyricVideoIndex = -2;
  /**
   * Polled by shareKWai and shareTikTok on their calling thread; set true before the lyric video
   * check is posted and cleared by the lyric video paths when they stop, which ends the wait
   * early.
   */
  private boolean shareWaiting = false;
  /**
   * Result of checkRendaLorSupport; false dims the status card entry, disables the matching
   * adapter item and makes shareRendaLor refuse with a toast.
   */
  private boolean rendaLorSupported = true;
  private String downloadedZipPath;
  /**
   * Read from ShareStyleConfig in the constructor; selects the fixed 91x122 dp entry size, the
   * container ids of the new-badge icons and the negative button style, and rules out the top
   * layout.
   */
  public boolean newLayoutEnabled = false;
  /**
   * Attached to the QQ entries by shareQQFriend and shareQQZone for songs that are not long audio.
   * Success signs the share mission; inside a share-listen session success also posts
   * ShareSongCompleteEvent, and each outcome sends a trace with the session source, cancel and
   * failure differing only in their reason text.
   */
  private final QQResponseCallback qqCallback = new QQResponseCallback() {
    @Override
    public void onSuccess() {
      if (DebugLog.isDebug()) {
        DebugLog.debug("share_log", "QQResponseCallback: 分享成功");
      }
      ShareUtils.signShareMission();
      if(ShareListenSession.isShareListen()){
        EventBus.getDefault().post(new ShareSongCompleteEvent());
        String source = (String) ShareListenSession.get("key_share_listen_source");
        TraceSender.send(new ShareTraceTask(
                ShareListenTraceIds.SHARE_SUCCESS
        ).setSvar2(source).setAbsSvar3(ShareListenSession.getSourceDesc()));
      }
    }

    @Override
    public void onCancel() {
      if(ShareListenSession.isShareListen()){
        String source = (String) ShareListenSession.get("key_share_listen_source");
        TraceSender.send(new ShareTraceTask(
                ShareListenTraceIds.SHARE_FAILED
        ).setSvar2(source).setAbsSvar3("分享取消").setSvar4(ShareListenSession.getSourceDesc()));
      }
    }

    @Override
    public void onFail() {
      if (ShareListenSession.isShareListen()) {
        String source = (String) ShareListenSession.get("key_share_listen_source");
        TraceSender.send(new ShareTraceTask(
                ShareListenTraceIds.SHARE_FAILED
        ).setSvar2(source).setAbsSvar3("分享失败").setSvar4(ShareListenSession.getSourceDesc()));
      }
    }

  };

  /**
   * Text-animation fallback for the song title, shown when the GL title from initAIFontView cannot
   * be used; released in onDestroy.
   */
  private AmazingTextView amazingTextView;

  private final String newFlagKey = "sp_cc_new_flag";
  /**
   * Registered for the login and logout actions in onCreate and unregistered in onDestroy, so the
   * registration lives exactly as long as the delegate.
   */
  private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
  };
  /**
   * Horizontal manager of the channel list, created in createSharePanelView; reportExposedItems
   * reads visible positions from it.
   */
  private LinearLayoutManager layoutManager;
  /**
   * Current mission banner request; requestMissionBanner unsubscribes it before starting another
   * and onDestroy ends it.
   */
  private Subscription missionSubscription;

  private ViewGroup shareItemWrapper;
  /**
   * Guards addPanelToDialog so the strip is added to panelView once; onConfigurationChanged resets
   * it before rebuilding the dialog.
   */
  protected boolean dividerAdded;
  /**
   * Pixel size of one strip entry computed in bindPanelViews, where the worked numbers are shown.
   */
  private int posterHeight;
  private int posterWidth;
  private ViewFlipper viewFlipper;

  private TextureView glRenderView;
  private ViewGroup glRenderContainer;
  private VideoTextureView videoView;
  private View musicCardIconContainer;
  /**
   * Set in onDestroy; showLyricVideo and onLyricVideoLoaded check it so no loader starts after
   * teardown.
   */
  private boolean destroyed;
  private RoundCornerLayout videoContainer;
  private ImageView videoCover;
  private IBridgeAIFont aiFontBridge;

  /**
   * Last info from the solraFenItemUtil init callback, replayed by the DynamicShareRefreshEvent
   * handler.
   */
  private SolraFenInfo shareDynamicInfo;

  private CSSongIxneZaOperationCard ixneZaCard;
  private boolean resumed;
  /**
   * Last cover bitmap received by onCoverLoaded.
   */
  private Bitmap blurBitmap;
  private KG11MessageLoadingView loadingView;
  /**
   * Listener for the lyric video resource download; replaced on each requestLyricVideoResource
   * call and removed in onDestroy.
   */
  private IDownloadListener.Stub downloadListener;
  /**
   * Shared by config request errors and download failures; each bumps it and retries while it is
   * below 2, so at most two retries happen in total for this delegate.
   */
  private int downloadRetryCount;
  /**
   * Poster template from the resource config; handleCommonResult sets it, and onLoadFinish passes
   * its template id on to the poster editor.
   */
  private LyricsVideoProtocol.SongPoster songPoster;
  /**
   * Panel mode from config, default 1; with the old layout, 1 selects the top layout.
   */
  private int newShareMode;
  private ShareMelistoneData.DataBean melistoneBean;
  private ShareMelistoneDataDelegate melistoneDelegate;
  private LinearLayout shareItemLayout;
  private SongElementLoader songElementLoader;
  private Subscription posterSubscription;
  private TextView lyricPosterTextView;
  /**
   * Accumulates the item names already reported by reportExposedItems so repeated scroll-idle
   * callbacks do not send the same visible run again.
   */
  private StringBuilder exposedItemIds = new StringBuilder();
  /**
   * Set in onStart; loadDefaultLyricVideo returns early until then, because the unzip callback can
   * call it sooner.
   */
  private boolean started;
  private View lyricsVideoIconContainer;
  private View noDataIcon;
  /**
   * Set when sortShareItems moves the last-used channel to the front; refreshShareItems then tells
   * the adapter to highlight its first item.
   */
  private boolean shareOrderChanged;
  /**
   * Extra id copied from the song's talleRel in showShareDialogAction when positive and passed to
   * the group photo and music card screens; stays 0 otherwise.
   */
  private long songExtraId;
  private final SolraFenItemUtil solraFenItemUtil;
  private View lyricsPosterIconContainer;
  private View lyricVideoLayout;

  /**
   * Filters a mission fetch result down to a task worth showing. A missing result, data, task or
   * state, or a non-positive award or max count, gives null; otherwise the entity is cached under
   * task 4009 before progress is checked. A finished task is reported and also gives null.
   * Example: max 3 and done 3 reports done with 3 and shows no banner; done 1 returns the entity
   * for the banner.
   */
  private CoinTaskInfoEntity checkMissionTask(MissionResult<CoinTaskInfoEntity> result) {
    if (result == null || result.getData() == null) {
      return null;
    }
    CoinTaskInfoEntity coinTaskInfoEntity = result.getData();
    MusicalNoteTaskProfile.DataBean.TaskBean taskBean = coinTaskInfoEntity.getTask();
    MusicalNoteTaskProfile.DataBean.StateBean stateBean = coinTaskInfoEntity.getState();

    if (taskBean == null
            || stateBean == null
            || taskBean.getAward_coins() <= 0
            || taskBean.getMax_done_count() <= 0) {
      return null;
    }
    MissionCache.cacheTask(4009, coinTaskInfoEntity);

    if (stateBean.getDone_count() >= taskBean.getMax_done_count()) {
      // 上报任务打点
      MissionReporter.INSTANCE.reportDone(4009, taskBean.getMax_done_count());
      return null;
    }
    return coinTaskInfoEntity;
  }

  /**
   * Opens the group photo screen through showShareDialogAction, which first fetches the cover and
   * share link; the second Runnable re-enters this method when an offline-mode dialog option is
   * picked, retrying the whole flow.
   */
  private void showIxneZa() {
    showShareDialogAction("音乐合照","歌曲不支持该分享方式","music_groupphoto", new Runnable() {
      @Override
      public void run() {
        List<IxneZa> photos = IxneZaManager.INSTANCE.getPhotos();
        // Only a non-null empty photo list counts as a network failure; a null list goes on to the
        // launch checks.
        if (photos != null && photos.size()==0) {
          ToastUtils.showRes(getContext(), R.string.kg_share_music_group_photo_net_err_retry);
        } else {
          // All five values are required; if any is null nothing opens and no message appears.
          // shareImagePath here holds the link fetched by fetchWeiXinLink.
          if (shareImagePath != null && shareSong.songName != null && shareSong.singerName != null && coverImagePath != null && shareSong.hash != null) {
            // Records first use so setupIxneZaEntry hides the new badge on later panels; the badge
            // on this panel is hidden right below.
            AppContext.get().getSharedPreferences("lyrics_video", 0).edit().putInt("SP_SHARE_MUSIC_MUSIC_GROUP_PHOTO_KEY", 1).apply();
            if (newLayoutEnabled){
              operationView.findViewById(R.ViewIdResources.tv_music_group_photo_contianer).setVisibility(View.GONE);
            }else {
              operationView.findViewById(R.ViewIdResources.rstv_music_group_photo_new).setVisibility(View.GONE);
            }
            // The fragment gets the link, names, cover path, ids and songExtraId through the
            // container activity's fragment_args extra.
            Bundle photoBundle = IxneZaMainFragment.Companion.createArgs(shareImagePath, shareSong.songName, shareSong.singerName, coverImagePath, shareSong.mixId, shareSong.hash, shareSong.albumId, songExtraId);
            Intent intent = new Intent(getContext(), FragmentContainerActivity.class);
            intent.putExtra("fragment_class", IxneZaMainFragment.class.getName());
            intent.putExtra("fragment_args", photoBundle);
            getContext().startActivity(intent);
          }
        }
      }
    }, new Runnable() {
              @Override
              public void run() {
                showIxneZa();
              }
            }, 6);
  }

  private void initPanel(View rootView){

  }

  private void onLayoutChanged() {
  }

  private boolean isLocalSong() {
    return this.shareSong != null && this.shareSong.isLocal;
  }

  /**
   * Modes 2 and 3 come from shareTikTok and shareKWai; only other modes, in practice mode 1 from
   * the strip tap, flip the preview ViewFlipper.
   */
  private boolean isSupportedPosterMode(int mode) {
    return mode != 2 && mode != 3;
  }

  /**
   * Order matters: super stores shareSong, which isSpecialSong inside resolveShareHash and
   * checkRendaLorSupport read. The share-listen session is reset so flags from an earlier panel do
   * not reach this one's callbacks, and shareHash becomes the player's hash when the shared song
   * is the one playing.
   */
  public CSSongWithOperationDelegate(
          ShareSong shareSong,
          HashMap<String, Object> paramsMap,
          Object extra
  ) {
    super(shareSong, paramsMap, extra);
    ShareCounterManager.getInstance().init();
    blurBitmap = null;
    newLayoutEnabled = ShareStyleConfig.getInstance().isNewLayout();
    setPrimaryFlag(false);
    setSecondaryFlag(false);
    solraFenItemUtil = new SolraFenItemUtil();
    solraFenItemUtil.setShareSong(shareSong);
    shareStatHelper = new ShareStatHelper();
    banDefaultToast = true;
    ShareListenSession.setShareListen(false);
    ShareListenSession.put("key_is_long_audio", EvbeVikUtils.isEvbeVik(shareSong.audioType));
    ShareListenSession.put("key_is_mission_expose", false);
    ShareListenSession.put("key_current_share_kgmusic_wrapper", shareSong.getWrapper());
    shareSong.shareHash = resolveShareHash(shareSong);
    checkRendaLorSupport();
    ShareTimeRecorder.startTime = System.currentTimeMillis();
    AIPicResourceHttpHelper.requestResources();
    initAiFontResources();
    // Read last, defaulting to 1; isTopLayout combines it with newLayoutEnabled.
    newShareMode = ConfigManager2.getInstance().getInt(KGConfigKeys.SHARE_PANEL_MODE, 1);
  }

  /**
   * Group photo entry switch from realtime config; the default 1 means shown.
   */
  public static boolean isIxneZaEnabled() {
    return ConfigManager2.getInstance().getInt(new ConfigKey("listen.switchparam.show_music_group_photo"), 1) == 1;
  }

  /**
   * The new layout never uses the top layout; the old one uses it when the configured mode is 1.
   * This picks the inflated layouts, where addPanelToDialog inserts the strip, and the poster
   * aspect ratio.
   */
  private boolean isTopLayout(){
    if (newLayoutEnabled) {
      return false;
    }
    return newShareMode == 1;
  }

  /**
   * Reads ShareSource from the params map; a missing map or a non-Integer value gives -1. Sent as
   * svar1 with exposure traces.
   */
  private int getShareSource() {
    if (mParamsMap != null && mParamsMap.get("ShareSource") instanceof Integer) {
      return (int) mParamsMap.get("ShareSource");
    }
    return -1;
  }

  /**
   * Lists names of files containing .jpg in the directory with that suffix removed, e.g. 12.jpg
   * gives 12. A missing directory, a null listing or no matches give an empty list;
   * loadDefaultLyricVideo parses the names as integers.
   */
  private List<String> getDirImageNames(String resFile) {
    if (!FileUtil.isDirExist(resFile)) {
      return new ArrayList<>();
    }
    File file = new File(resFile);
    File[] listFiles = file.listFiles(new FileFilter() {
      @Override
      public boolean accept(File file) {
        if (DebugLog.DEBUG) {
          DebugLog.debug("lyric_video_debug","getDirFileFileNameList file :" + file.getAbsolutePath());
        }
        return file != null && file.isFile() && file.getName().contains(".jpg");
      }
    });
    if (listFiles == null || listFiles.length == 0) {
      return new ArrayList<>();
    }
    List<String> result = new ArrayList<>();
    for (File ff : listFiles) {
      String idFileName = ff.getName().replace(".jpg", "");
      if (DebugLog.DEBUG) {
        DebugLog.debug("lyric_video_debug","idFileName :" + idFileName);
      }
      result.add(idFileName);
    }
    return result;
  }

  /**
   * hintType from the params map, -1 when absent; any positive value schedules scrollToHintItem,
   * and values 2 to 5 name the entry it scrolls to and flashes.
   */
  private int getHintType() {
    if (mParamsMap != null && mParamsMap.get("hintType") instanceof Integer) {
      return (int) mParamsMap.get("hintType");
    }
    return -1;
  }


  /**
   * Uses the player's hash when the shared song is the current track, matched by mix id or hash;
   * special songs, or nothing playing, keep the song's own hash.
   */
  private String resolveShareHash(ShareSong shareSong) {
    KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
    if (wrapper == null || isSpecialSong()) {
      return shareSong.hash;
    }
    if (shareSong.mixId == wrapper.getMixId() || wrapper.isSameHash(shareSong.hash)) {
      return PlayingSongHelper.getPlayingHash();
    }
    return shareSong.hash;
  }

  private String shareImagePath;
  /**
   * Emits the share link for a channel tag on an io thread. A link already cached in
   * shareImagePath is returned without a request; otherwise the fetched shareId is saved and the
   * link is cached and emitted only when status is 0 and it is non-empty, else an empty string is
   * emitted. A null shareSong emits an empty string at once.
   */
  private Observable<String> fetchWeiXinLink(final String channel) {
    if (shareSong == null) {
      return Observable.just("");
    }
    return Observable.just("")
            .subscribeOn(Schedulers.io())
            .map(new Func1<String, String>() {
              @Override
              public String call(String s) {
                if (!TextUtils.isEmpty(shareImagePath)) {
                  return shareImagePath;
                }
                Map<String, String> params = new HashMap<>();
                params.put("chl2", channel);
                params.put("bussiness", "song");
                String url = ShareUrlHelper.getSongUrl(shareSong);
                SongWeiXinLinkFetcher fetcher = new SongWeiXinLinkFetcher();
                int outRatio = shareSong.outRatio;
                WeiXinLinkFetcher.Result result = fetcher.fetch(url, outRatio);
                ShareIdHolder.save(result.shareId);                         // save shareId
                if (result.status == 0 && !TextUtils.isEmpty(result.link)) {
                  shareImagePath = result.link;
                  return result.link;
                }
                return "";
              }
            });
  }


  /**
   * 获取任务bean内容
   */
  private void requestMissionBanner() {
    // Replaces any earlier request. The fetch runs only when a task 4009 is already cached;
    // otherwise null flows to checkMissionTask, which drops it, so no banner appears. Errors are
    // only printed in debug builds.
    RxUtils.unsubscribe(missionSubscription);
    missionSubscription = Observable.just(UserHelper.getUserId())
            .subscribeOn(Schedulers.io())
            .map(new Func1<Long, MissionResult<CoinTaskInfoEntity>>() {
              @Override
              public MissionResult<CoinTaskInfoEntity> call(Long myKugouId) {
                boolean hasTask = MissionCache.hasTask(4009);
                if (DebugLog.DEBUG) {
                  DebugLog.debug("mission_task", "CSSongWithOperationDelegate.requestShareMissionBannerInfo hasTask = " + hasTask);
                }
                return !hasTask ? null : MissionRequest.fetch(myKugouId);
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<MissionResult<CoinTaskInfoEntity>>() {
              @Override
              public void call(MissionResult<CoinTaskInfoEntity> result) {
                CoinTaskInfoEntity coinTaskInfoEntity = checkMissionTask(result);
                if (coinTaskInfoEntity == null) {
                  return;
                }
                showMissionBannerView(coinTaskInfoEntity);
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable t) {
                if (DebugLog.DEBUG) {
                  DebugLog.printStack(t);
                }
              }
            });
  }

  /**
   * 上报分享事件
   */
  private void reportShareEvent(ShareSong song) {
    // Sends a share statistic for the song with channel 18, used by the image share path;
    // statExtra is added only when the song flags it.
    ShareStatBody body = new ShareStatBody();
    body.setHash(song.hash);
    body.setType(song.getShareType());
    body.setChannel(18);
    body.setAlbumAudioId(song.getAlbumAudioId());
    body.setFileName(song.displayName);
    if (song.hasStatExtra) {
      body.setExtra(song.statExtra);
    }
    StatisticsDispatcher.dispatchAsync(new ShareStatTask(mActivity, body));
  }

  /**
   * Rounds a strip entry according to its concrete type: RoundCornerLayout and RendaLorShareView
   * take a pixel radius of dip2px(4), the other known views 4f through their own setters, and null
   * or any other type is left unchanged.
   */
  private void applyCorner(View corner) {
    if (corner == null) {
      return;
    }
    int cornerSize = SystemUtils.dip2px(4);
    if (corner instanceof RoundCornerLayout) {
      ((RoundCornerLayout) corner).setRadius(cornerSize);
    } else if (corner instanceof LyricPosterDynView) {
      ((LyricPosterDynView) corner).setCorner(4f);
    } else if (corner instanceof ShareMusicCardView) {
      ((ShareMusicCardView) corner).setViewCorner(4f);
    } else if (corner instanceof ShareCdModeView) {
      ((ShareCdModeView) corner).setViewCorner(4f);
    } else if (corner instanceof CSSongIxneZaOperationCard) {
      ((CSSongIxneZaOperationCard) corner).setCorner(4f);
    } else if (corner instanceof RendaLorShareView) {
      ((RendaLorShareView) corner).setViewCorner(cornerSize);
    }
  }

  /**
   * Finds the strip entries in operationView, styles their titles, sizes them and sets visibility.
   * Needs operationView and panelStyleHelper from createPhoneView. Special songs keep only the
   * lyric video entry and return before the music card data, the margin pass, the group photo
   * wiring and the exposure report.
   */
  private void bindPanelViews() {
    if (operationView == null) {
      return;
    }
    lyricVideoLayout = operationView.findViewById(R.ViewIdResources.lyric_video_layout);
    View videoContainerView = operationView.findViewById(R.ViewIdResources.video_container);
    applyCorner(videoContainerView);
    View lyricPoster = operationView.findViewById(R.ViewIdResources.lyric_poster_layout);
    LyricPosterDynView lyricPosterView = operationView.findViewById(R.ViewIdResources.lyric_poster_dyn_view);
    applyCorner(lyricPosterView);
    View wxStatemShare = operationView.findViewById(R.ViewIdResources.wx_state_layout);
    View wxStatemShareView = operationView.findViewById(R.ViewIdResources.wx_state_view);
    applyCorner(wxStatemShareView);

    this.shareItemWrapper = operationView.findViewById(R.ViewIdResources.share_item_wrapper);
    lyricPosterTextView = operationView.findViewById(R.ViewIdResources.lyric_poster_txt_view);
    if (panelStyleHelper != null) {
      panelStyleHelper.addTextView((TextView) operationView.findViewById(R.ViewIdResources.music_card_txt_view));
      panelStyleHelper.addTextView(lyricPosterTextView);
      panelStyleHelper.addTextView((TextView) operationView.findViewById(R.ViewIdResources.wx_state_txt_view));
      panelStyleHelper.addTextView((TextView) operationView.findViewById(R.ViewIdResources.tv_music_group_photo));
      panelStyleHelper.apply();
    }
    // Reads the share title from panelView, so panelView must already exist.
    applyShareTitles();

    View musicCard = operationView.findViewById(R.ViewIdResources.music_card_layout);
    ShareMusicCardView musicCardView = operationView.findViewById(R.ViewIdResources.music_card_view);
    applyCorner(musicCardView);


    musicCard.setOnClickListener(this);
    // Music card visibility follows a config switch, visible by default.
    musicCard.setVisibility(
            ConfigManager2.getInstance().getBoolean(CommonConfigKeys.MUSIC_CARD_SWITCH, true)
                    ? View.VISIBLE
                    : View.GONE
    );
    ixneZaCard = operationView.findViewById(R.ViewIdResources.music_group_photo_card);
    applyCorner(ixneZaCard);
    View llIxneZa = operationView.findViewById(R.ViewIdResources.ll_music_group_photo);
    if (!isIxneZaEnabled()) {
      llIxneZa.setVisibility(View.GONE);
    }


    // Width is screen width minus 15 dp and two 10 dp gaps, divided by 2.25 for the top layout or
    // 2.8 otherwise. Example at 1080 px and density 3, bottom layout: (1080 - 45 - 60) / 2.8 = 348
    // px wide and 348 * 150 / 110 = 474 px high; the top layout gives 433 px by 433 * 197 / 147 =
    // 580 px.
    float radio = isTopLayout() ? 2.25f : 2.8f;
    posterWidth = (int) ((SystemUtils.getScreenWidth(AppContext.get()) - SystemUtils.dip2px(15) - SystemUtils.dip2px(10) * 2) / radio);
    if (PadUtils.isPad()) {//平板模式下 不根据屏幕宽度动态适配 写死大小
      posterWidth = SystemUtils.dip2px(isTopLayout() ? 150f : 120f);
    }
    posterHeight = (int)  (isTopLayout() ? posterWidth * 197f/147f : posterWidth * 150 / 110f);

    // With the new layout every entry uses a fixed 91x122 dp box, while the poster scale below
    // still comes from the computed posterWidth.
    int mPosterWidth = newLayoutEnabled ? SystemUtils.dip2px(91) : posterWidth;
    int mPosterHeight = newLayoutEnabled ? SystemUtils.dip2px(122) : posterHeight;
    ViewUtils.setSize(videoContainerView, mPosterWidth, mPosterHeight);
    ViewUtils.setSize(lyricPosterView, mPosterWidth, mPosterHeight);
    // The poster template is laid out for a 147 dp wide frame, so it is scaled by posterWidth over
    // 147 dp; 348 px over 441 px is about 0.79.
    float scale = (float) posterWidth / SystemUtils.dip2px(147f);
    lyricPosterView.setPeanutScale(scale);
    ViewUtils.setSize(lyricVideoLayout, mPosterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (isSpecialSong()) {
      ViewUtils.hideViews(
              musicCard,
              wxStatemShare,
              lyricPoster,
              llIxneZa
      );
      ViewUtils.setMargins(lyricVideoLayout, 15, 0, 0, 0);
      return;
    }
    ViewUtils.setSize(musicCardView, mPosterWidth, mPosterHeight);
    ViewUtils.setSize(lyricPosterView, mPosterWidth, mPosterHeight);
    ViewUtils.setSize(wxStatemShareView, mPosterWidth, mPosterHeight);
    ViewUtils.setSize(musicCard, mPosterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    ViewUtils.setSize(lyricPoster, mPosterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    ViewUtils.setSize(wxStatemShare, mPosterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    ViewUtils.setSize(ixneZaCard, mPosterWidth, mPosterHeight);
    ViewUtils.setSize(llIxneZa, mPosterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    // An unsupported status card stays visible but dimmed, and tapping it shows the unsupported
    // toast from shareRendaLor.
    if (rendaLorSupported) {
      ViewAlphaUtils.normal(wxStatemShare);
    } else {
      ViewAlphaUtils.dim(wxStatemShare);
    }
    // 音乐海报
    ShareMusicCardEntity bean = new ShareMusicCardEntity();
    bean.setType(0);
    bean.setSingerName(shareSong.singerName);
    bean.setSongName(shareSong.songName);
    musicCardView.setShareMusicCardEntity(bean);
    // The 500 ms delay lets the strip lay out first, so entry positions are known when scrolling.
    if (getHintType() > 0) {
      UiThreadUtils.postDelayed(() -> scrollToCurrentMode(), 500L);
    }


    // 最左边和最右侧两个item边距需要加大，剩余item边距均等
    List<View> visibleChild = new ArrayList<>();
    // Only visible children count. With three visible entries the margins are left 15, left 10,
    // and left 10 with right 15; a single entry gets 15 on both sides.
    ViewGroup viewGroup = (ViewGroup) shareItemWrapper;
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View childAt = viewGroup.getChildAt(i);
      if (childAt.getVisibility() == View.VISIBLE) {
        visibleChild.add(childAt);
      }
    } for (int i = 0; i < visibleChild.size(); i++) {
      ViewUtils.setMargins(visibleChild.get(i), i == 0 ? 15 : 10, 0, i == visibleChild.size() - 1 ? 15 : 0, 0);
    }

    if (isIxneZaEnabled()){
      setupIxneZaEntry();
    }

    // Strip exposure is reported once every entry is configured.
    ShareClickStat.reportExpose(shareSong, shareItemWrapper);
  }

  /**
   * Sets titles from a JSON config; a null parse result leaves every title as inflated. Within a
   * parsed config each empty field falls back to a built-in text, and for long audio the share
   * title is overwritten whatever the config says.
   */
  private void applyShareTitles() {
    ShareBottomTitleEntity titleEntity = JsonUtils.fromJson(
            ConfigManager2.getInstance().getString(KGConfigKeys.SHARE_BOTTOM_TITLE),
            ShareBottomTitleEntity.class
    );
    if (titleEntity == null || operationView == null) {
      return;
    }
    TextView topTitleView = operationView.findViewById(R.ViewIdResources.kg_tip_title);
    TextView shareTitle = panelView.findViewById(com.zaltatro.common.R.id.share_title);
    TextView musicCardTitle = operationView.findViewById(R.ViewIdResources.music_card_txt_view);
    TextView rendaLorTitle = operationView.findViewById(R.ViewIdResources.wx_state_txt_view);
    TextView ixneZaView = operationView.findViewById(R.ViewIdResources.tv_music_group_photo);
    if (ixneZaView!= null) {
      ixneZaView.setText(TextUtils.isEmpty(titleEntity.ixneZaTitle) ? "音乐合照" : titleEntity.ixneZaTitle);
    }
    if (topTitleView != null) {
      if(ShareStyleConfig.getInstance().isNewLayout()){
        topTitleView.setTypeface(null, Typeface.BOLD);
      }
      topTitleView.setText(TextUtils.isEmpty(titleEntity.topTitle) ? "不一样的分享方式" : titleEntity.topTitle);
    }
    if (shareTitle != null) {
      shareTitle.setText(TextUtils.isEmpty(titleEntity.shareTitle) ? "分享歌曲至" : titleEntity.shareTitle);
      if(shareSong!=null && EvbeVikUtils.isEvbeVik(shareSong.audioType)){
        shareTitle.setText("分享到");
      }
    }
    if (musicCardTitle != null) {
      musicCardTitle.setText(TextUtils.isEmpty(titleEntity.musicCardTitle) ? "歌曲海报" : titleEntity.musicCardTitle);
    }
    if (rendaLorTitle != null) {
      rendaLorTitle.setText(TextUtils.isEmpty(titleEntity.rendaLorTitle) ? "微信状态卡片" : titleEntity.rendaLorTitle);
    }
    if (lyricPosterTextView != null) {
      lyricPosterTextView.setText(TextUtils.isEmpty(titleEntity.lyricPosterTitle) ? "歌词海报" : titleEntity.lyricPosterTitle);
    }
  }

  /**
   * Binds the lyric video, poster, status card and music card previews and starts loading lyrics
   * and cover. Needs operationView; it runs from init, so a configuration change repeats it on
   * freshly inflated views.
   */
  private void initLyricVideoViews() {
    viewFlipper = operationView.findViewById(R.ViewIdResources.v_flipper);
    loadingView = operationView.findViewById(R.ViewIdResources.sv_single_song_loading);
    if (getResources() != null && loadingView != null) {
      loadingView.setNoUseSkin(true,false);
    }
    LyricPosterDynView lyricPosterDynView = operationView.findViewById(R.ViewIdResources.lyric_poster_dyn_view);
    // Built-in poster template for a 147x197 frame, shown until applyPosterView installs a
    // different server template.
    String posterScript = "{\"widget\":\"frame\",\"width\":\"147\",\"height\":\"197\",\"children\":[{\"widget\":\"img\",\"id\":\"iv_card_bg\",\"marginStart\":0,\"marginTop\":0,\"width\":\"147\",\"height\":\"197\",\"url\":\"https://static.example/poster_bg.png\"},{\"id\":\"songName\",\"widget\":\"text\",\"size\":11,\"color\":{\"rgb\":\"#000000\"},\"marginStart\":12,\"marginTop\":23,\"width\":90,\"height\":16},{\"id\":\"singerName\",\"widget\":\"text\",\"size\":8,\"color\":{\"rgb\":\"#000000\",\"alpha\":0.6},\"marginStart\":12,\"marginTop\":42,\"width\":50,\"height\":10},{\"id\":\"cover\",\"widget\":\"img\",\"marginStart\":64,\"marginTop\":43,\"width\":69,\"height\":69,\"cornerRadius\":3},{\"id\":\"lyric_first\",\"widget\":\"text\",\"size\":8,\"color\":{\"rgb\":\"#000000\"},\"marginStart\":12,\"marginTop\":143,\"width\":126,\"height\":15},{\"id\":\"lyric_second\",\"widget\":\"text\",\"size\":8,\"color\":{\"rgb\":\"#000000\"},\"marginStart\":12,\"marginTop\":158,\"width\":126,\"height\":15}]}";
    lyricPosterDynView.setTemplate(posterScript);
    RendaLorShareView rendaLorShareView = operationView.findViewById(R.ViewIdResources.wx_state_view);
    View lyricVideoLayout = operationView.findViewById(R.ViewIdResources.lyric_video_layout);
    ShareMusicCardView shareMusicCardView = operationView.findViewById(R.ViewIdResources.music_card_view);
    videoContainer = operationView.findViewById(R.ViewIdResources.video_container);
    noDataIcon = operationView.findViewById(R.ViewIdResources.kg_no_data_icon);
    videoCover = operationView.findViewById(R.ViewIdResources.video_cover);
    amazingTextView = operationView.findViewById(R.ViewIdResources.amazing_text_view);
    glRenderContainer = operationView.findViewById(R.ViewIdResources.layout_gl_composition_render_view);
    // The new layout wraps each new badge in a container, so hiding goes through the container id.
    lyricsVideoIconContainer = newLayoutEnabled ? operationView.findViewById(R.ViewIdResources.lyrics_video_new_iv_contianer) : operationView.findViewById(R.ViewIdResources.lyrics_video_new_iv);
    lyricsPosterIconContainer = newLayoutEnabled ? operationView.findViewById(R.ViewIdResources.lyrics_poster_new_iv_contianer) : operationView.findViewById(R.ViewIdResources.lyrics_poster_new_iv);
    musicCardIconContainer = newLayoutEnabled ? operationView.findViewById(R.ViewIdResources.music_card_new_iv_contianer) : operationView.findViewById(R.ViewIdResources.music_card_new_iv);
    startSongTitleAnimation();
    View posterLayout = operationView.findViewById(R.ViewIdResources.lyric_poster_layout);
    lyricPosterDynView.setSongInfo(shareSong.songName, shareSong.singerName);
    // Each subject emits once and completes; bindPosterImage combines them, so applyPosterView
    // runs once both lyric and cover have arrived, and ReplaySubject keeps values emitted before a
    // subscriber exists.
    final ReplaySubject<LyricData> lyricSubject = ReplaySubject.create();
    final ReplaySubject<Bitmap> bitmapSubject = ReplaySubject.create();
    bindPosterImage(lyricSubject, bitmapSubject);
    lyricPosterDelegate = new LyricPosterDelegate(
        mActivity, shareSong, new LyricPosterDelegate.CallBack() {
      @Override
      public void onLyricLoaded(LyricData lyrics, long duration) {
        lyricSubject.onNext(lyrics);
        lyricSubject.onCompleted();
        // A poster needs at least two lines; with fewer, or no extracted lines, the line count is
        // set and the entry title is greyed out, though the entry stays tappable.
        if (LyricPosterDelegate.getLineCount(lyrics) > 1) {
          String[] strings = lyricPosterDelegate.getLyricLines();
          if (ArrayUtils.isNotEmpty(strings)) {
            lyricPosterDynView.setLyrics(strings);
          } else {
            lyricPosterDynView.setLyricLineCount(0);
            lyricPosterTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
          }
        } else {
          lyricPosterDynView.setLyricLineCount(LyricPosterDelegate.getLineCount(lyrics));
          lyricPosterTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
        }
        // Offline mode stops here, before the plugin load and addPanelToDialog.
        if(!OnlineModeHelper.isOnline()){
          SystemUtils.showOfflineDialog(getContext());
          return;
        }
        posterShared = true;
        // A null lyric becomes an empty LyricData so the lyric video loader always gets a lyric
        // object.
        if (songElementParams != null) {
          songElementParams.setLyric(lyrics == null ? new LyricData() : lyrics);
          songElementParams.setDuration(duration);
        }
        // Once the plugin's native libraries load, the GL title is tried again, since
        // startSongTitleAnimation may have fallen back to the text animation before the plugin was
        // ready.
        SVPluginManager.getInstance().load(new SVPluginLoadListener(1, Plugin.ANDROIDSVBASE) {
          @Override
          public void onSoLoadComplete() {
            super.onSoLoadComplete();
            if (DebugLog.DEBUG) {
              DebugLog.debug(CSSongWithOperationDelegate.class.getSimpleName(), "SVPluginUtil-->onSoLoadComplete: ");
            }
            initAIFontView();
          }

          @Override
          public void onPluginComplete() {
            super.onPluginComplete();
            if (DebugLog.DEBUG) {
              DebugLog.debug(CSSongWithOperationDelegate.class.getSimpleName(), "SVPluginUtil-->onPluginComplete: ");
            }
          }

          @Override
          public void onFailed(String message) {
            super.onFailed(message);
            if (DebugLog.DEBUG) {
              DebugLog.error(CSSongWithOperationDelegate.class.getSimpleName(), "SVPluginUtil-->onFailed: msg=" + message);
            }
          }
        });
        // After init this returns at once, because dividerAdded is already set.
        addPanelToDialog();
      }

      @Override
      public void onCoverLoaded(Bitmap bitmap) {
        rendaLorShareView.setCover(bitmap);
        lyricPosterDynView.setCover(bitmap);
        shareMusicCardView.setCover(bitmap);
        bitmapSubject.onNext(bitmap);
        bitmapSubject.onCompleted();
        blurBitmap = bitmap;
      }

      @Override
      public void onBlurCoverLoaded(Bitmap arg) {
        rendaLorShareView.setBlurringBg(arg);
      }

      @Override
      public void onLoadStart() {
        if (mActivity != null) {
          mActivity.showProgressDialog(false);
        }
      }

      @Override
      public void onLoadFinish(int result, boolean hasResult, String path) {
        if (mActivity != null) {
          mActivity.dismissProgressDialog();
        }
        if (result == 0) {
          if (hasResult) {
            ShareListenSession.setLastShareSong(shareSong);
            int clickedRowIndex = lyricPosterDelegate != null ? lyricPosterDelegate.getClickedRowIndex() : -1;
            Bundle extras = new Bundle();
            // ClickedRowIndex is sent only for a real tapped row, index 0 or more.
            if (clickedRowIndex > -1) {
              extras.putInt("ClickedRowIndex", clickedRowIndex);
              extras.putBoolean("clickedIndexNeedAdd", true);
            }
            if (songPoster != null) {
              extras.putInt("target_poster_template_id", songPoster.template_id);
            }
            lyricPosterDelegate.startEdit(path, extras);
            if (mDialog != null && mDialog.isShowing()) {
              mDialog.dismiss();
            }
            finishOnUiThread();
          } else {
            ToastUtils.show(mActivity, "歌曲不支持该分享方式");
          }
        }
      }
    });
    posterLayout.setOnClickListener(this);
    if (lyricVideoLayout != null) {
      lyricVideoLayout.setOnClickListener(this);
    }
    rendaLorShareView.setOnClickListener(this);
    // Loading starts after all listeners are set, so no callback arrives before its target exists.
    lyricPosterDelegate.load();
  }

  /**
   * Hides the group photo new badge once the stored flag is non-zero, which showIxneZa sets on
   * first use, and wires the entry to onClick.
   */
  private void setupIxneZaEntry(){
    if (AppContext.get().getSharedPreferences("lyrics_video", 0).getInt("SP_SHARE_MUSIC_MUSIC_GROUP_PHOTO_KEY", 0) != 0) {
      if (newLayoutEnabled) {
        operationView.findViewById(R.ViewIdResources.tv_music_group_photo_contianer).setVisibility(View.GONE);
      }else {
        operationView.findViewById(R.ViewIdResources.rstv_music_group_photo_new).setVisibility(View.GONE);
      }
    }
    operationView.findViewById(R.ViewIdResources.ll_music_group_photo).setOnClickListener(this);
  }

  /**
   * Prepares the share item wrapper and creates the melistone delegate once; its callback keeps a
   * non-null bean only while shareSong is set, then calls onLayoutChanged.
   */
  private void setupShareItemWrapper() {
    shareItemLayout = operationView.findViewById(R.ViewIdResources.share_item_wrapper);
    ShareItemWrapperUtils.setup(shareItemLayout);
    if(melistoneDelegate == null){
      melistoneDelegate = new ShareMelistoneDataDelegate(shareSong);
    }
    melistoneDelegate.setCallBack(new ShareMelistoneDataDelegate.ShareMelistoneCallBack() {
      @Override
      public void onDataLoaded(ShareMelistoneData.DataBean bean) {
        if(bean!=null){
          if(shareSong!=null){
            melistoneBean = bean;
            onLayoutChanged();
          }
        }
      }
    });
  }

  /**
   * Applies a show type to the first channel item of type 1 and refreshes the list. For songs that
   * are neither special nor local, showType 2 also turns on showLyricInTitle and other values turn
   * it off; special and local songs keep their flag.
   */
  public void onWeiXinStateChanged(int showType) {
    if (mRecyclerAdapter != null && ArrayUtils.hasItems(mRecyclerAdapter.items)) {
      for (ShareItem item : mRecyclerAdapter.items) {
        if (item.getType() == 1) {
          item.setShowType(showType);
          break;
        }
      }
      mRecyclerAdapter.notifyDataSetChanged();
    }
    if (shareSong != null && !isSpecialSong() && !isLocalSong()) {
      shareSong.showLyricInTitle = showType == 2;
    }
  }

  /**
   * Status 1 maps a stored mode of 0 to show type 2 and any other mode to 1; null info or another
   * status gives 0.
   */
  public void onSolraFenInfo(SolraFenInfo info) {
    if (info != null && info.status == 1) {
      onWeiXinStateChanged(SettingPrefs.getInstance().getSolraFenMode() == 0 ? 2 : 1);
      return;
    }
    onWeiXinStateChanged(0);
  }

  /**
   * Needs a share link first; without one it returns false. With a link it renders the card image
   * and shares it with a fixed title and the song and singer names; an image failure shows a toast
   * but still returns true. decodeCoverBitmap blocks on a Glide download, so callers should not be
   * on the main thread.
   */
  private boolean shareXhsWithImage() {
    if (xhsModel == null) {
      xhsModel = new XhsShareModel();
    }
    WeiXinLinkFetcher.Result result = fetchShareLink("xiaohongshu");
    if (result != null && result.status == 0 && !TextUtils.isEmpty(result.link)) {
      String imagePath = null;
      List<String> imgList = new ArrayList<>();
      // Any exception while rendering leaves imagePath null, which is handled as a failure below.
      try {
        imagePath = createXhsImage();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!TextUtils.isEmpty(imagePath)) {
        imgList.add(imagePath);
        String content = shareSong.songName + " - " + shareSong.singerName + "#ExampleMusic";
        reportShareEvent(shareSong);
        // Success and error both close the panel through finishOnUiThread.
        xhsModel.share(mActivity, "今日歌曲推荐", content, imgList, new XhsShareCallback() {
          @Override
          public void onSuccess(String msg) {
            ToastUtils.show(mActivity, "分享成功");
            finishOnUiThread();
          }

          @Override
          public void onError(String errCode, int status, String msg, Throwable throwable) {
            xhsModel.handleShareError(status, msg);
            finishOnUiThread();
          }
        });
      } else {
        ToastUtils.show(mActivity, "分享失败");
      }
      return true;
    }
    return false;
  }

  /**
   * Attaches operationView to panelView once: at index 0 above the channel list for the top
   * layout, at the end otherwise, after thinning the dialog's bottom divider to 0.5 dp. Called
   * from init and again from onLyricLoaded; the flag makes later calls return at once.
   */
  private void addPanelToDialog() {
    if (dividerAdded) {
      return;
    }
    dividerAdded = true;
    if (mDialog != null) {
      View divider = mDialog.findViewById(R.ViewIdResources.kg_dialog_bottom_divider_bold);
      if (divider != null) {
        ViewUtils.setSize(divider, ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(0.5f));
      }
    }
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (isTopLayout()) {
      ((ViewGroup) panelView).addView(operationView, 0, params);
    } else {
      ((ViewGroup) panelView).addView(operationView, params);
    }
  }

  @Override
  protected SharePanelDialog createDialog() {
    mDialog = super.createDialog();
    mDialog.findViewById(R.ViewIdResources.common_share_bottom_tv_title).setVisibility(View.GONE);
    mDialog.findViewById(R.ViewIdResources.titleAreaDivider).setVisibility(View.GONE);
    if (panelStyleHelper != null) {
      panelStyleHelper.setNegativeButton(mDialog.getNegativeBtn());
      boolean isDarkMode = PanelStyleHelper.isDarkStyle();
      if (mDialog instanceof SongShareDialog) {
        ((SongShareDialog) mDialog).setDarkStyle(isDarkMode);
      }
      if (newLayoutEnabled) {
        mDialog.getNegativeBtn().setBackground(null);
      } else if (!isDarkMode) {
        mDialog.resetNegativeBtnStyle();
        mDialog.setNegativeBtnDivider(true);
      }
    }
    mDialog.setTopCorner(SystemUtils.dip2px(8));
    return mDialog;
  }

  @Override
  protected View createPhoneView() {
    panelView = createSharePanelView();
    mRecyclerAdapter.setNewStyle(true);
    mRecyclerAdapter.setTextColor(ColorUtils.withAlpha(Color.BLACK, 0.8F));
    registerSortObserver();
    mRecyclerAdapter.setRendaLorDisabled(!rendaLorSupported);
    mRecyclerAdapter.setPaddingStart(0);
    mRecyclerAdapter.setPaddingEnd(0);
    refreshShareItems();
    if (isTopLayout()) {
      operationView = LayoutInflater.from(mActivity).inflate(R.layout.comm_share_single_song_top_layout, null);
    } else {
      operationView = LayoutInflater.from(mActivity).inflate(R.layout.comm_share_single_song_bottom_layout, null);
    }
    setupShareItemWrapper();
    panelStyleHelper = new PanelStyleHelper(panelView, operationView);
    panelStyleHelper.setTopLayout(isTopLayout());
    initPanel(panelView);
    bindPanelViews();
    return panelView;
  }

  /**
   * Sends a click stat for the given share type with an empty description.
   */
  private void startShareAction(String content){
    reportShareStats(content,"");
  }

  @Override
  protected View createSharePanelView() {
    super.createSharePanelView();
    final View ret = LayoutInflater.from(mActivity).inflate(isTopLayout() ? com.zaltatro.common.R.layout.comm_share_single_song_layout_top : com.zaltatro.common.R.layout.comm_share_single_song_layout, null);
    RecyclerView recyclerView = ret.findViewById(R.ViewIdResources.share_grid_id);
    layoutManager = (LinearLayoutManager) getLayoutManager(recyclerView);
    if (recyclerView != null) {

      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(mRecyclerAdapter);
    }

    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        reportExposedItems();
        // Removing itself keeps later layout passes from reporting again; the scroll-idle callback
        // covers items that become visible later.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          reportExposedItems();
        }
      }
    });
    return ret;
  }

  @Override
  protected View createTitleView() {
    View title = super.createTitleView();
    title.setBackgroundColor(Color.TRANSPARENT);
    showMissionBanner();
    return title;
  }

  @Override
  protected RecyclerView.LayoutManager getLayoutManager(RecyclerView recyclerView) {
    LinearLayoutManager ret = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
    if (recyclerView != null) {
      recyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
      recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
          super.getItemOffsets(outRect, view, parent, state);
          // Only the first item gets 6 dp on the left and only the last 10 dp on the right; with a
          // single item position 0 wins, so its right inset is 0.
          int pos = parent.getChildAdapterPosition(view);
          int lastIndex = parent.getAdapter().getItemCount() - 1;
          if (pos == 0) {
            outRect.left = SystemUtils.dp2px(getContext(), 6);
            outRect.right = 0;
          } else if (pos == lastIndex) {
            outRect.left = 0;
            outRect.right = SystemUtils.dp2px(getContext(), 10);
          } else {
            outRect.left = 0;
            outRect.right = 0;
          }
        }
      });
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
      layoutParams.leftMargin = SystemUtils.dp2px(recyclerView.getContext(), 0);
      layoutParams.bottomMargin = SystemUtils.dp2px(recyclerView.getContext(), 0);
      recyclerView.setMinimumHeight(SystemUtils.dp2px(recyclerView.getContext(), 85));
      recyclerView.setLayoutParams(layoutParams);
    }
    return ret;
  }

  @Override
  protected List<ShareItem> getShareItemList() {
    List<ShareItem> ret = super.getShareItemList();
    if (ret != null && ret.size() > 2) {
      if (!isSpecialSong()) {
        if (isTikTokShareEnabled()) {
          ret.add(2, new ShareItem(ThemeHelper.isDefaultTheme() ? com.zaltatro.common.R.drawable.ic_sharepopup_tiktok : com.zaltatro.common.R.drawable.ic_sharepopup_tiktokblack, "抖音", 15));
        }
        if (ShareUtils.isRendaLorSwitchOpen()) {
          ret.add(2, new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_wechatstatus, "微信状态", 20));
        }
      }
    }

    if (ret != null) {
      isSpecialSong();
      ret.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_copylink, "复制链接", 12));
      ret.add(new ShareItem(com.zaltatro.common.R.drawable.ic_sharepopup_platform, "其他平台", 6));
      sortShareItems(ret);
    }
    return ret;
  }

  @Override
  protected void init() {
    super.init();
    solraFenItemUtil.init(mActivity, null, new SolraFenItemUtil.OnInitCallBack() {
      @Override
      public void onInit(SolraFenInfo info) {
        shareDynamicInfo = info;
        onSolraFenInfo(info);
      }
    });
    initLyricVideoViews();
    addPanelToDialog();
  }

  @Override
  protected boolean isUseNewWxStyle() {
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 300 &&
          data != null &&
          data.getBooleanExtra("close_parent", false)) {
        finishOnUiThread();
      }
    }
  }

  @Override
  public void onClick(View v) {
    recordShareClick();
    int id = v.getId();
    if (id == R.ViewIdResources.lyric_poster_layout) {
      ShareModeTrace.report("歌词海报", shareSong);
      ShareClickStat.report("", "", String.valueOf(shareSong.getAlbumAudioId()), "8");
      openLyricPoster();
      isMissionBannerDisabled();
    } else if (id == R.ViewIdResources.lyric_video_layout) {
      ShareModeTrace.report("卡点视频", shareSong);
      ShareClickStat.report("", "", String.valueOf(shareSong.getAlbumAudioId()), "2");

      BaseTraceTask easyTaskPlay = new ShareTraceTask(
              FunctionPart1.LYRIC_VIDEO_CLICK
      );
      easyTaskPlay.setIvar1(defaultLyricVideoIndex + "");
      TraceSender.send(easyTaskPlay);
      reportShareStats("音乐影集","分享面板-音乐影集");
      checkLyricVideoAndStart(1);
    } else if (id == R.ViewIdResources.music_card_layout) {
      ShareModeTrace.report("音乐海报", shareSong);
      openMusicCard();
    } else if (id == R.ViewIdResources.ll_music_group_photo) {
      ShareModeTrace.report("音乐合照", shareSong);
      showIxneZa();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mActivity == null) {
      return;
    }
    int ori = mActivity.getResources().getConfiguration().orientation;
    if (ori == Configuration.ORIENTATION_PORTRAIT || ori == Configuration.ORIENTATION_LANDSCAPE) {
      if (mDialog != null && mDialog.isShowing()) {
        //横竖屏切换，移除监听
        mDialog.setOnDismissListener(null);
        mDialog.dismiss();
      }
      // Reset so addPanelToDialog attaches the newly inflated strip to the new panel.
      dividerAdded = false;
      mDialog = createDialog();
      init();
      if (mDialog != null) {
        mDialog.show();
      }
      this.onStart();
      this.onResume();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }
    ShareUtils.setSongShareDialogOpen(true);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.zaltatro.android.user_login_success");
    intentFilter.addAction("com.zaltatro.android.user_logout");
    BroadcastHelper.register(loginReceiver, intentFilter);
    requestLyricVideoResource(1);
    posterShared = false;
    destroyed = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
    if (downloadListener != null) {
      DownloadManager.removeListener(LyricsVideoProtocol.FILE_HOLDER.getId(), downloadListener);
      downloadListener = null;
    }
    if(EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().unregister(this);
    }
    if (solraFenItemUtil != null) {
      solraFenItemUtil.release();
    }
    if (lyricPosterDelegate != null) {
      lyricPosterDelegate.release();
    }
    if (amazingTextView != null) {
      amazingTextView.release();
    }
    if (posterSubscription != null) {
      posterSubscription.unsubscribe();
    }
    RxUtils.unsubscribe(missionSubscription);
    SubscriptionManager.getInstance().release();
    BroadcastHelper.unregisterReceiver(loginReceiver);
    SVPluginUtil.getInstance().setListener(null);
    ixneZaCard.release();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    PlayerCachePool.setShareShowing(false);
    if (videoView != null) {
      videoView.destroy();
      videoContainer.removeView(videoView);
      videoView = null;
    }
    if (pendingUnzip && !TextUtils.isEmpty(downloadedZipPath)) {
      BackgroundExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          try {
            if (DebugLog.isDebug()) {
              DebugLog.debug("share_log", " unzip when dismiss ");
            }
            String unzippedPath = LyricVideoPaths.DEFAULT_RES_PATH;
            FileUtil.deleteDir(unzippedPath, 4);
            FileUtil.createDir(unzippedPath);
            boolean unZipSuccess = ZipHelper.unzip(new File(downloadedZipPath), unzippedPath);
            if (unZipSuccess) {
              CommonSettingPrefs.getInstance().setLyricVideoResUrl(LyricsVideoProtocol.sDefaultResDownloadUrl);
              if (DebugLog.isDebug()) {
                DebugLog.debug("share_log", " unzip suc ");
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
    ShareUtils.setSongShareDialogOpen(false);
    super.onDismiss(dialog);
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
    if (songElementLoader != null) {
      songElementLoader.cancel();
    }
    if (videoView != null) {
      videoView.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
    if (videoView != null) {
      videoView.start();
    }
  }

  @Override
  public boolean onShareItemClick(ShareItem shareItem) {
    if (ShareBlockChecker.isBlocked(getContext(), shareSong)) {
      return true;
    }
    LyricPrefs.getInstance().putInt("KEY_SHARE_SONG_LAST_TYPE" + UserHelper.getUserId(), shareItem.getType());
    LyricPrefs.getInstance().putLong("KEY_SHARE_SONG_LAST_TIME" + UserHelper.getUserId(), System.currentTimeMillis());
    shareSong.setShareAction(1);
    recordShareClick();
    notifyTaskUpload();
    if (shareItem.getType() == 0) {
      shareSong.showLyricInTitle = false;
      return super.onShareItemClick(shareItem);
    }

    if (shareItem.getType() == 8) {
      mShareKFMultiMode = true;
    }
    boolean ret = super.onShareItemClick(shareItem);
    if (shareItem.getType() == 21) {
      return false;
    }
    return ret;
  }

  @Override
  protected void onShareSinaCallBack(Intent intent, Object extra) {
  }


  /**
   * Writes the song name, hash and mix id to the share record store; skipped without a song.
   */
  private void recordShareClick() {
    if (shareSong == null) {
      return;
    }
    ShareRecordDao.record(shareSong.displayName, shareSong.hash, shareSong.mixId);
  }

  @Override
  public void onStart() {
    super.onStart();
    started = true;
    loadDefaultLyricVideo();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean useCustomPanel() {
    return true;
  }

  @Override
  public boolean shareDynamic(ShareItem shareItem) {
    WeiXinLinkFetcher.Result result = fetchShareLink("weibo");
    if (result != null && result.status == 0 && !TextUtils.isEmpty(result.link)) {
      ShareStatBody body = new ShareStatBody();
      body.setHash(shareSong.hash);
      body.setAlbumAudioId(shareSong.getAlbumAudioId());
      body.setType(1);
      body.setChannel(12);
      body.setFileName(shareSong.displayName);
      ShareStatTask e = new ShareStatTask(getActivity(), body);
      StatisticsDispatcher.dispatchAsync(e);
    }
    return super.shareDynamic(shareItem);
  }

  @Override
  public boolean shareKWai(ShareItem shareItem) {
    Object o=MemCache.get("mem_cache_stat_fo");
    String mem_cache_stat_fo="";
    if(o instanceof String){
      mem_cache_stat_fo=(String)o;
    }
    BaseTraceTask easyTask = new ShareTraceTask(
            AppContext.get(), FunctionPart1.SHARE_CHANNEL_CLICK, "快手"
    ).setSource(mem_cache_stat_fo);
    easyTask.setScidAlbumid(shareSong.getAlbumAudioId() + "");
    easyTask.setIvar1(PlayerCachePool.isFromCache() ? "1" : "0");
    easyTask.setSvar2(PlayerCachePool.getCacheSource());
    easyTask.setIvar3(shareSong.listenSource);
    easyTask.setSh(shareSong.hash);
    TraceSender.send(easyTask);
    try {
      shareWaiting = true;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          checkLyricVideoAndStart(3);
        }
      });
      // 等待主线程的卡点视频检查结束，最多等待约10秒
      int waited = 0;
      for (; ; ) {
        Thread.sleep(100);
        if (!shareWaiting) {
          break;
        }
        waited += 100;
        if (waited > 10000) {
          break;
        }
      }

    } catch (Throwable e) {

    }
    return super.shareKWai(shareItem);
  }

  @Override
  public boolean shareOther(ShareItem shareItem) {
    if(!EvbeVikUtils.isEvbeVik(shareSong.audioType)){
      ShareUtils.signShareMission();
    }
    boolean ret = super.shareOther(shareItem);
    return ret;
  }

  @Override
  public boolean shareQQFriend(ShareItem shareItem) {
    if(!EvbeVikUtils.isEvbeVik(shareSong.audioType)) {
      getQQEntry().setResponseCallback(qqCallback);
    }
    return super.shareQQFriend(shareItem);
  }

  @Override
  public boolean shareQQZone(ShareItem shareItem) {
    if(!EvbeVikUtils.isEvbeVik(shareSong.audioType)) {
      getQQZoneEntry().setResponseCallback(qqCallback);
    }
    return super.shareQQZone(shareItem);
  }

  @Override
  public boolean shareTikTok(ShareItem shareItem) {
    Object o=MemCache.get("mem_cache_stat_fo");
    String mem_cache_stat_fo="";
    if(o instanceof String){
      mem_cache_stat_fo=(String)o;
    }
    BaseTraceTask easyTask = new ShareTraceTask(
            AppContext.get(), FunctionPart1.SHARE_CHANNEL_CLICK, "抖音"
    ).setSource(mem_cache_stat_fo);
    easyTask.setScidAlbumid(shareSong.getAlbumAudioId() + "");
    easyTask.setIvar1(PlayerCachePool.isFromCache() ? "1" : "0");
    easyTask.setSvar2(PlayerCachePool.getCacheSource());
    easyTask.setSh(shareSong.hash);
    easyTask.setIvar3(shareSong.listenSource);
    TraceSender.send(easyTask);
    try {
      shareWaiting = true;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          checkLyricVideoAndStart(2);
        }
      });
      // 等待主线程的卡点视频检查结束，最多等待约10秒
      int waited = 0;
      for (; ; ) {
        Thread.sleep(100);
        if (!shareWaiting) {
          break;
        }
        waited += 100;
        if (waited > 10000) {
          break;
        }
      }

    } catch (Throwable e) {

    }
    return super.shareTikTok(shareItem);
  }

  @Override
  protected boolean shareWeixin(ShareItem shareItem, boolean sendBySelf) {
    if (getWeiXinEntry().isWxInstalled() && getWeiXinEntry().isWxApiSupported()) {
      if(!EvbeVikUtils.isEvbeVik(shareSong.audioType)) {
        ShareUtils.signShareMission();
      }
    }
    return super.shareWeixin(shareItem, sendBySelf);
  }

  @Override
  public boolean shareRendaLor(ShareItem shareItem) {
    ShareModeStat.INSTANCE.reportRendaLor("1", rendaLorSupported ? "0" : "1");
    if (!getWeiXinEntry().isWxInstalled()) {
      ShareTipHelper.showNotInstalled(ShareTipScene.current());
    }
    if (!rendaLorSupported) {
      ToastUtils.show(getActivity(), getActivity().getString(R.string.kg_share_wx_state_unsupport_tip));
      return false;
    }
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mActivity.showProgressDialog(381736261, 43);
      }
    });
    if (ShareBlockChecker.isBlocked(getContext(), shareSong)) {
      dismissProgress();
      return false;
    }
    if (ShareUtils.checkNotSupportWxShare(getActivity(), shareSong, getWeiXinEntry().getWxApi())) {
      dismissProgress();
      return false;
    }
    if (ShareRedSongConfigUtil.isRedSong(4, shareSong)) {
      dismissProgress();
      return false;
    }
    if (ShareUtils.checkStartRendaLorFragment(getActivity(), shareSong, getWeiXinEntry().getWxApi())) {
      finishOnUiThread();
      NavigationHelper.startFragment(ShareWxStatusFragment.class, null);
      return true;
    } else {
      dismissProgress();
      return false;
    }
  }

  @Override
  public boolean shareXHS(ShareItem shareItem) {
    if (!CommonUtil.isNetworkConnected(AppContext.get())) {
      return true;
    }
    if(!OnlineModeHelper.isOnline()){
      return true;
    }
    if (!AppInstallUtils.isInstalled(getContext(), "com.xingin.xhs")) {
      ShareTipHelper.showNotInstalled(ShareTipScene.current());
    }
    if (isXhsRestricted()) {
      return false;
    } else {
      return shareXhsWithImage();
    }
  }

  @Override
  protected void showTitle() {
    super.showTitle();
    if (mDialog != null && mDialog.isShowing()) {
      ViewGroup.MarginLayoutParams aft = (ViewGroup.MarginLayoutParams) adFrameLayout.getLayoutParams();
      aft.topMargin = SystemUtils.dip2px(10);
      aft.bottomMargin = SystemUtils.dip2px(10);
      adFrameLayout.setLayoutParams(aft);
      View titleAreaDivider = mDialog.findViewById(R.ViewIdResources.titleAreaDivider);
      titleAreaDivider.setVisibility(View.VISIBLE);
      titleAreaDivider.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
      ViewGroup.LayoutParams layoutParams = titleAreaDivider.getLayoutParams();
      layoutParams.height = SystemUtils.dip2px(0.5f);
      titleAreaDivider.setLayoutParams(layoutParams);
    }
  }

  /**
   * Renders a 1080x1440 card for the image share and saves it as a JPEG at quality 100 in the
   * cache directory, returning the path, or null without a song or when saving fails. The layout
   * is measured and laid out at exactly that size so it can be drawn into an off-screen bitmap.
   */
  public String createXhsImage() {
    if (shareSong == null) {
      return null;
    }
    View cardView = LayoutInflater.from(mActivity).inflate(R.layout.item_share_music_card_xhs, null);
    ImageView bgView = cardView.findViewById(R.ViewIdResources.iv_bg);
    ImageView phonographView = cardView.findViewById(R.ViewIdResources.iv_phonograph);
    ImageView albumView = cardView.findViewById(R.ViewIdResources.iv_album);
    cardView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
    cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
    String coverPath = shareSong.coverUrl;
    if (!TextUtils.isEmpty(coverPath)) {
      // coverUrl is first tried as a local file; when that decode fails it goes through
      // decodeCoverBitmap, which downloads via Glide.
      Bitmap cover = BitmapFactory.decodeFile(coverPath);
      if (cover == null) {
        cover = decodeCoverBitmap(coverPath);
      }
      if (cover != null) {
        // 背景使用封面主色到白色的渐变
        GradientDrawable background = new GradientDrawable();
        background.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Gradient runs top to bottom from the cover's main color to white; without a cover the
        // background stays as inflated.
        background.setColors(new int[]{ColorPicker.getMainColor(cover), Color.WHITE});
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgView.setBackground(background);
        albumView.setImageBitmap(cover);
      }
    }
    // The phonograph image comes from a config URL with a built-in default.
    Bitmap phonograph = decodeCoverBitmap(Utils.getConfigString(CommonConfigKeys.XHS_PHONOGRAPH_URL,
            "https://static.example/phonograph.webp"));
    if (phonograph != null) {
      phonographView.setImageBitmap(phonograph);
    }
    Bitmap output = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888);
    output.setDensity(mActivity.getResources().getDisplayMetrics().densityDpi);
    Canvas canvas = new Canvas(output);
    canvas.drawColor(Color.TRANSPARENT);
    cardView.draw(canvas);
    TextPaint paint = new TextPaint();
    paint.setAntiAlias(true);
    paint.setColor(Color.BLACK);
    paint.setTextSize(SystemUtils.dip2px(19.0F));
    paint.setFakeBoldText(true);
    int padding = SystemUtils.dip2px(40.0F);
    float maxWidth = cardView.getMeasuredWidth() - padding;
    String songName = TextUtils.ellipsize(shareSong.songName, paint, maxWidth, TextUtils.TruncateAt.END).toString();
    float songNameWidth = paint.measureText(songName);
    float songNameY = padding + paint.getTextSize();
    canvas.drawText(songName, (cardView.getMeasuredWidth() - songNameWidth) / 2.0F, songNameY, paint);
    paint.setTextSize(SystemUtils.dip2px(14.0F));
    paint.setFakeBoldText(false);
    String singerName = TextUtils.ellipsize(shareSong.singerName, paint, cardView.getMeasuredWidth() - padding,
            TextUtils.TruncateAt.END).toString();
    float singerNameWidth = paint.measureText(singerName);
    canvas.drawText(singerName, (cardView.getMeasuredWidth() - singerNameWidth) / 2.0F,
            songNameY + SystemUtils.dip2px(25.0F), paint);
    String imagePath = GlobalEnv.getCacheDir() + "/sharemusiccardimage.jpg";
    boolean saved = ImageUtil.saveBitmap(output, imagePath, Bitmap.CompressFormat.JPEG, 100);
    // The bitmap is recycled right after saving, so it must not be used afterwards.
    output.recycle();
    return saved ? imagePath : null;
  }

  private boolean isTikTokShareEnabled() {
    return false;
  }

  private boolean isMissionBannerDisabled() {
    return false;
  }
  private void scrollToCurrentMode() {
    scrollToHintItem();
  }
  /**
   * Posts the dismissal to the UI thread so callers on any thread can use it.
   */
  private void dismissProgress() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mActivity != null) {
          mActivity.dismissProgressDialog();
        }
      }
    });
  }

  /**
   * Maps hint 2 to lyric video, 3 to music card, 4 to lyric poster and 5 to group photo; other
   * values and hidden entries do nothing. Scroll x is the entry's left minus 9 dp and a third of
   * its width, e.g. left 600, width 300 and padding 27 give 473; the entry flashes 200 ms later.
   */
  private void scrollToHintItem() {
    int hintType = getHintType();
    HorizontalScrollView scrollView = operationView.findViewById(R.ViewIdResources.share_mode_scroll_view);
    int scrollPadding = SystemUtils.dip2px(9);
    View view = null;
    switch (hintType) {
      case 2:
        view = operationView.findViewById(R.ViewIdResources.lyric_video_layout);
        if (view.getVisibility() == View.GONE) {
          return;
        }
        break;
      case 3:
        view = operationView.findViewById(R.ViewIdResources.music_card_layout);
        if (view.getVisibility() == View.GONE) {
          return;
        }
        break;
      case 4:
        view = operationView.findViewById(R.ViewIdResources.lyric_poster_layout);
        if (view.getVisibility() == View.GONE) {
          return;
        }
        break;
      case 5:
        view = operationView.findViewById(R.ViewIdResources.ll_music_group_photo);
        if (view.getVisibility() == View.GONE) {
          return;
        }
        break;
    }
    if (view == null || view.getVisibility() != View.VISIBLE) {
      return;
    }
    scrollView.smoothScrollTo(view.getLeft() - scrollPadding - view.getWidth() / 3, 0);
    final View finalV = view;
    finalV.postDelayed(new Runnable() {
      @Override
      public void run() {
        HighlightHelper.flash(finalV, SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.1f), "");
      }
    }, 200L);
  }

  private void checkRendaLorSupport() {
    // 根据版权状态判断是否支持微信状态分享
    int outStatus = shareSong.privilege;
    // A negative privilege is clamped to 0 before the support check.
    if (outStatus < 0) {
      outStatus = 0;
    }
    rendaLorSupported = ShareUtils.checkCanShareState(shareSong.getWrapper(), outStatus);
  }

  /**
   * Picks a random preview id from the preview directory, shows its jpg as the cover and plays its
   * mp4, or the default video, looping under the cover. Called from onStart and after a resource
   * unzip.
   */
  private void loadDefaultLyricVideo() {
    if (!started) {
      return;
    }
    try {
      List<String> dirFileNameList = getDirImageNames(LyricVideoPaths.PREVIEW_DIR);
      int dirFileNameListSize = dirFileNameList.size();
      SecureRandom random = new SecureRandom();
      if (dirFileNameListSize > 0) {
        // nextInt(size) + 1 gives 1..size, and size maps to index 0, so each file stays equally
        // likely. Example: size 3 gives 1, 2, 3 and indices 1, 2, 0.
        int resultBound = random.nextInt(dirFileNameListSize) + 1;
        if (DebugLog.DEBUG) {
          DebugLog.debug("lyric_video_debug","resultBound :" +  resultBound + "  dirFileNameListSize:" +  dirFileNameListSize);
        }
        int indexInList = resultBound;
        if (indexInList < 0 || indexInList >= dirFileNameList.size()) {
          indexInList = 0;
        }
        String idFileName = dirFileNameList.get(indexInList);
        // A non-numeric name throws, and the catch below resets the id to -2.
        defaultLyricVideoIndex = Integer.parseInt(idFileName);
        if (DebugLog.DEBUG) {
          DebugLog.debug("lyric_video_debug","idFileName :" +  idFileName + "  defaultLyricVideoIndex:" +  defaultLyricVideoIndex);
        }
      }
    } catch (Throwable t) {
      DebugLog.reportException(t);
      if (DebugLog.DEBUG) {
        t.printStackTrace();
      }
      defaultLyricVideoIndex = -2;
    }

    // With no pick the path uses -2; when no such file exists the cover is left as is and the
    // video falls back to DEFAULT_VIDEO_PATH.
    String resPath = LyricVideoPaths.PREVIEW_DIR
            + defaultLyricVideoIndex + ".jpg";
    if (FileUtil.isFileExist(resPath)) {
      // Memory and disk caching are off, so a preview rewritten at the same path after an unzip is
      // read again.
      Glide.with(getActivity())
              .load(resPath)
              .crossFade()
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .into(videoCover);
    }
    if (DebugLog.DEBUG) {
      DebugLog.debug("lyric_video_debug","defaultLyricVideoIndex :" +  defaultLyricVideoIndex + "  exist:" + FileUtil.isFileExist(resPath));
    }

    resPath = LyricVideoPaths.PREVIEW_DIR
            + defaultLyricVideoIndex + ".mp4";
    if (!FileUtil.isFileExist(resPath)) {
      resPath = LyricVideoPaths.DEFAULT_VIDEO_PATH;
    }

    if (new File(resPath).exists()) {
      // A previous player is stopped and released before a new one is created.
      if (videoView != null) {
        videoView.stop();
        videoView.release();
      }
      videoView = new VideoTextureView(getContext());
      // Index 0 puts the video under the cover and no-data icon, which stay until the first frame
      // renders.
      videoContainer.addView(videoView, 0);
      videoView.setDataSource(resPath);
      videoView.setOnRenderStartRunnable(new Runnable() {
        @Override
        public void run() {
          videoCover.setVisibility(View.GONE);
          noDataIcon.setVisibility(View.GONE);
        }
      });
      videoView.setListener(new VideoTextureView.MediaPlayerListener() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onVideoError(int what, int extra) {
          if (DebugLog.isDebug()) {
            DebugLog.debug("share_log", " what " + what + " extra " + extra);
          }
        }
      });
      videoView.setScaleType(0);
      videoView.setLooping(true);
      videoView.start();
    }
  }

  /**
   * Starts lyric video only when the config switch is "1"; otherwise clears shareWaiting so a
   * polling share call moves on, and shows a toast.
   */
  private void checkLyricVideoAndStart(final int mode) {
    if ("1".equals(ConfigManager2.getInstance().getString(CommonConfigKeys.LYRIC_VIDEO_SWITCH))) {
      showLyricVideo(mode);
    } else {
      shareWaiting = false;
      ToastUtils.show(getContext(), "当前歌曲暂不支持该功能");
    }
  }

  /**
   * Requests the banner unless the container or activity is missing or the song's source type is
   * "20".
   */
  private void showMissionBanner() {
    if (missionLayoutContainer == null || mActivity == null) {
      return;
    }
    if (TextUtils.equals(shareSong.sourceType, "20")) {
      return;
    }
    requestMissionBanner();
  }


  /**
   * Shared gate for the group photo and music card entries. After click stats it stops without
   * network, and in offline mode shows a dialog whose option callback runs failAction to retry. It
   * then shows progress, loads cover and share link together on io, settles coverImagePath, runs
   * the block and red-song checks, where true aborts silently, and on the main thread runs
   * shareAction when a link exists.
   */
  private void showShareDialogAction(String shareType, final String coverFailTip, final String shareTag,final Runnable shareAction , final Runnable failAction, @IntRange(from = 1) final int shareType2) {
      startShareAction(shareType);
      // Stat code 6 for the group photo and 7 for any other type.
      ShareClickStat.report("", "", String.valueOf(shareSong.getAlbumAudioId()), "音乐合照".equals(shareType) ? "6" : "7");
      if(!CommonUtil.isNetworkConnected(AppContext.get())){
        ToastUtils.showRes(mActivity, com.zaltatro.common.R.string.no_network);
        return;
      }
      if(!UserHelper.isNetworkModeOnline()){
        SystemUtils.showOfflineSettingDialog(mActivity, new DialogOfflineSetting.ButtonClickListener() {
          @Override
          public void onCancelClick() {
          }

          @Override
          public void onOKClick() {
          }

          @Override
          public void onOptionClick(int state) {
            failAction.run();
          }
        });
        return;
      }

      if (shareSong == null) {
        return;
      }
      if (mActivity != null) {
        mActivity.showProgressDialog(false);
      }
        // The zip waits for both sources; the link itself is read later from shareImagePath, so
        // only the cover value is passed on.
        Observable.zip(
                getMusicCoverSource(),
                fetchWeiXinLink(shareTag),
                new Func2<String, String, String>() {
                  @Override
                  public String call(String musicCoverSource, String musicQrCodeLink) {
                    return musicCoverSource;
                  }
                }
        ).map(new Func1<String, String>() {
          @Override
          public String call(String dummy) {
            // A song matching the current track by hash or display hash takes the player's avatar
            // path first.
            if (TextUtils.equals(PlaybackServiceUtil.getCurrentHash(), shareSong.hash) || TextUtils.equals(PlaybackServiceUtil.getCurrentDisplayHash(), shareSong.shareHash)) {
              coverImagePath = LyrAvatarOperatorClient.getAvatarPath();
            }
            if (TextUtils.isEmpty(coverImagePath)) {
              coverImagePath = CoverPathHelper.getCoverPath(shareSong.displayName, NumberUtils.parseInt(shareSong.singerId, -1), CoverSizeUtils.getSizeType(), "720");
            }
            // When the cover file is missing for an online song, the singer image is used; for
            // singers joined by 、 only the first one's png is used, e.g. A、B gives
            // SINGER_IMAGE_DIR + A.png.
            if(!FileUtil.isFileExist(coverImagePath)&&!shareSong.isLocal){
              coverImagePath=SingerImageHelper.getSingerImagePath(shareSong);
              int countIndex=shareSong.singerName.indexOf("、");
              if(countIndex!=-1){
                String singerName=shareSong.singerName.substring(0,countIndex);
                coverImagePath= GlobalEnv.SINGER_IMAGE_DIR +singerName+".png";
              }
            }
            return coverImagePath;
          }
        }).map(new Func1<String, Boolean>() {
          @Override
          public Boolean call(String url) {
            if (ShareBlockChecker.isBlocked(getContext(), shareSong)) {
              return true;
            }
            if (ShareRedSongConfigUtil.isRedSong(shareType2, shareSong)) {
              return true;
            }
            KGTalleRel player = shareSong.talleRel;
            // A positive extra id is kept for the launched screens; both branches return false,
            // meaning go ahead.
            if (player != null && player.getExtraId() > 0) {
              songExtraId = shareSong.talleRel.getExtraId();
              return false;
            }
            return false;
          }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Action1<Boolean>() {
              @Override
              public void call(Boolean audioRoomShareCheckResult) {
                if (mActivity != null) {
                  mActivity.dismissProgressDialog();
                }
                if (audioRoomShareCheckResult) {
                  return;
                }
                // Without a link the screen cannot be built, so coverFailTip is shown.
                if (TextUtils.isEmpty(shareImagePath)) {
                  ToastUtils.show(mActivity, coverFailTip);
                  return;
                }
                if (TextUtils.isEmpty(coverImagePath)) {
                  // Falls back to an android.resource URI of the bundled player background so the
                  // launched screen gets a cover.
                  coverImagePath = Uri.parse("android.resource://" +
                          getActivity().getResources().getResourcePackageName(com.zaltatro.common.R.drawable.skin_player_bg) +
                          "/" +
                          getActivity().getResources().getResourceTypeName(com.zaltatro.common.R.drawable.skin_player_bg) +
                          "/" +
                          getActivity().getResources().getResourceEntryName(com.zaltatro.common.R.drawable.skin_player_bg)
                  ).toString();
                }
                shareAction.run();
                if (mDialog != null && mDialog.isShowing()) {
                  mDialog.dismiss();
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {

              }
            });
  }

  /**
   * Sends a click stat with the share code, description, hash and album audio id.
   */
  private void reportShareStats(String shareCode, String eventDesp) {
    ShareModeStat.INSTANCE.reportClick(shareCode, eventDesp, shareSong.hash, String.valueOf(shareSong.getAlbumAudioId()));
  }

  /**
   * Rejects special songs, and local songs when a config switch disables them. Otherwise shows the
   * loading page, requests a template on io and, on the main thread, either starts the loader or
   * clears shareWaiting and restores the flipper. A -2 result, produced here for red songs, skips
   * the toast.
   */
  private void startLyricVideoPreview(final int mode) {
    if (isSpecialSong() || (isLocalSong() && ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.switchparam.aik_lyrics_video_disable"), false))) {
      ToastUtils.show(getActivity(), "当前作品暂不支持此功能，敬请期待～");
      return;
    }

    setViewFlipperState(mode, true);

    Observable.just(shareSong)
            .map(new Func1<ShareSong, Pair<Integer, LyricVideoTemplate>>() {
              @Override
              public Pair<Integer, LyricVideoTemplate> call(ShareSong shareSong) {
                if (ShareRedSongConfigUtil.isRedSong(1, CSSongWithOperationDelegate.this.shareSong)) {
                  return new Pair<>(-2, null);
                }
                return LyricVideoChecker.requestTemplate(shareSong.hash, shareSong.mixId);
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber<Pair<Integer, LyricVideoTemplate>>() {
              @Override
              public void onNext(Pair<Integer, LyricVideoTemplate> pair) {
                if (pair == null || pair.first < 0) {
                  shareWaiting = false;
                  if (pair == null || pair.first != -2) {
                    ToastUtils.show(getActivity(), "歌曲不支持该分享方式");
                  }
                  setViewFlipperState(mode, false);
                  return;
                }
                onLyricVideoLoaded(pair, mode);
              }
            });
  }

  /**
   * Child 2 shows while loading and child 0 afterwards, only for modes other than 2 and 3.
   */
  private void setViewFlipperState(final int mode, boolean state) {
    if (viewFlipper != null && isSupportedPosterMode(mode)) {
      viewFlipper.setDisplayedChild(state ? 2 : 0);
    }
  }



  /**
   * Cancels any running loader before starting one with the fetched template; songElementParams
   * supplies the lyric and duration from onLyricLoaded, and LyricVideoLoadCallback receives the
   * mode and template pair.
   */
  private void onLyricVideoLoaded(Pair<Integer, LyricVideoTemplate> pair, int mode) {
    if (destroyed) {
      shareWaiting = false;
      return;
    }
    if (songElementLoader != null) {
      songElementLoader.cancel();
    }
    songElementLoader = new SongElementLoader(
            getActivity(), shareSong, null, pair.second,
            new LyricVideoLoadCallback(this, mode, pair));

    songElementLoader.load(true, songElementParams);
  }

  /**
   * Fetches the lyric video config on io, applies the poster template, and downloads the default
   * resource zip when its URL differs from the one recorded after the last successful unzip. Any
   * earlier download listener is removed first so only one stays attached.
   */
  private void requestLyricVideoResource(final int mode) {
    if (downloadListener != null) {
      DownloadManager.removeListener(LyricsVideoProtocol.FILE_HOLDER.getId(), downloadListener);
    }
    Subscription subscription = LyricsVideoProtocol.requestConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new SimpleSubscriber<LyricsVideoProtocol.CommonResult>() {
              @Override
              public void onNext(LyricsVideoProtocol.CommonResult response) {
                if (response == null || response.data == null) {
                  return;
                }
                handleCommonResult(response);
                ShareUtils.setRequestLyricVideoSuccess(true);
                LyricsVideoProtocol.sDefaultResDownloadUrl = response.data.resource_default_v2;
                if (DebugLog.DEBUG) {
                  DebugLog.info("lyric_video_debug", " sDefaultResDownloadUrl: " + LyricsVideoProtocol.sDefaultResDownloadUrl);
                }
                // The recorded URL is set only after a successful unzip, so a changed or
                // never-unpacked resource triggers a download.
                if (!LyricsVideoProtocol.sDefaultResDownloadUrl.equals(CommonSettingPrefs.getInstance().getLyricVideoResUrl())) {
                  KGFile kgFile = new KGFile();
                  kgFile.setUrl(response.data.resource_default_v2);
                  kgFile.setFileKey(response.data.resource_default_v2);
                  kgFile.setSavePath(LyricVideoPaths.DOWNLOAD_DIR);

                  downloadListener = new IDownloadListener.Stub() {
                    @Override
                    public void onProgressChanged(long result, KGDownloadingInfo info2) throws RemoteException {

                    }

                    @Override
                    public void onStateChanged(long result, KGDownloadingInfo info, int arg) throws RemoteException {
                      if (info == null) {
                        return;
                      }
                      if (DebugLog.DEBUG) {
                        DebugLog.debug("share_log", " download state change " + info.getState() + "  " +
                                info.getUrl() + "   " +
                                arg);
                      }
                      if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED &&
                              info.getUrl().equals(response.data.resource_default_v2)) {
                        // Deferral also needs a recorded URL, so the first resource is unpacked at
                        // once, while later replacements wait so the resource directory is not
                        // deleted and rewritten while the panel is open.
                        if (ShareUtils.isSongShareDialogOpen()
                                && !TextUtils.isEmpty(CommonSettingPrefs.getInstance().getLyricVideoResUrl())) {
                          // 分享面板仍在展示时，等面板关闭后再解压
                          pendingUnzip = true;
                          downloadedZipPath = info.getTempPath();
                        } else {
                          BackgroundExecutor.getInstance().execute(
                                  new Runnable() {
                                    @Override
                                    public void run() {
                                      try {
                                        String unzippedPath = LyricVideoPaths.DEFAULT_RES_PATH;
                                        // The target directory is cleared and recreated before
                                        // unpacking so no files from an older resource remain.
                                        FileUtil.deleteDir(unzippedPath, 4);
                                        FileUtil.createDir(unzippedPath);
                                        boolean unZipSuccess = ZipHelper.unzip(new File(info.getTempPath()), unzippedPath);
                                        if (DebugLog.DEBUG) {
                                          DebugLog.debug("lyric_video_debug", "009  unZipSuccess:" + unZipSuccess + "  info.getTempPath：" + info.getTempPath() + " DEFAULT_RES_PATH" + unzippedPath);
                                        }
                                        if (unZipSuccess) {
                                          CommonSettingPrefs.getInstance().setLyricVideoResUrl(LyricsVideoProtocol.sDefaultResDownloadUrl);
                                        }
                                        // Reloads the preview on the UI thread; the started check
                                        // inside keeps it from running before onStart.
                                        UiThreadUtils.post(new Runnable() {

                                          @Override
                                          public void run() {
                                            loadDefaultLyricVideo();
                                          }
                                        });
                                      } catch (Exception e) {
                                        e.printStackTrace();
                                      }
                                    }
                                  }
                          );
                        }
                      } else if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                        // A failed download retries the whole config request while the shared
                        // counter is below 2.
                        if (downloadRetryCount < 2) {
                          downloadRetryCount++;
                          requestLyricVideoResource(1);
                        }
                      }
                    }
                  };
                  DownloadManager.addListener(LyricsVideoProtocol.FILE_HOLDER.getId(), downloadListener, false);
                  KGDownloadJob job = DownloadManager.download(kgFile, LyricsVideoProtocol.FILE_HOLDER, true, false);
                  // Job status 0 is taken as already downloaded; while the panel is open the
                  // existing file is marked for unpacking on dismiss, and when it is closed
                  // nothing is unpacked here.
                  if (job != null && job.getJobStatus() == 0) {
                    if (DebugLog.isDebug()) {
                      DebugLog.debug("share_log", " download already success without unzip ");
                    }
                    KGFile hasDownLoadFile = DownloadManager.getFile(LyricsVideoProtocol.sDefaultResDownloadUrl);
                    if (hasDownLoadFile != null
                            && ShareUtils.isSongShareDialogOpen()) {
                      String path = hasDownLoadFile.getFilePath();
                      if (!TextUtils.isEmpty(path)) {
                        pendingUnzip = true;
                        downloadedZipPath = path;
                      }
                    }
                  }
                }
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                if (DebugLog.DEBUG) {
                  DebugLog.debug("lyric_video_debug", " onError  retryDownloadCount:" + downloadRetryCount);
                  e.printStackTrace();
                }
                // Config request errors draw on the same retry counter as download failures.
                if (downloadRetryCount < 2) {
                  downloadRetryCount++;
                  requestLyricVideoResource(1);
                }
              }
            });
    // Tracked by the shared manager that onDestroy releases.
    SubscriptionManager.getInstance().add(subscription);
  }

  /**
   * Starts the download of the AI font resources that initAIFontView later checks with
   * sourceSeqResFileExist.
   */
  private void initAiFontResources() {
    AIFontUtils.downloadSeqResAIPic();
  }
  /**
   * Moves to the UI thread and ignores the result once the activity is finishing. A poster
   * template is stored and applied, which only takes effect once the poster delegate has a lyric.
   */
  private void handleCommonResult(final LyricsVideoProtocol.CommonResult response) {
    UiThreadUtils.post(new Runnable() {

      @Override
      public void run() {
        if(mActivity == null || mActivity.isFinishing() || response == null || response.data == null){
          return;
        }
        LyricsVideoProtocol.SongPoster poster = response.data.song_poster;
        if (poster != null) {
          songPoster = poster;
          applyPosterView(songPoster, lyricPosterDelegate);
        }

      }
    });
  }

  /**
   * combineLatest emits once both lyric and cover have emitted; the values are not used, since
   * applyPosterView reads the delegate's lyric and songPoster. The subscription is kept so
   * onDestroy can end it.
   */
  private void bindPosterImage(final Observable<LyricData> posterObservable, final Observable<Bitmap> bitmapObservable) {
    posterSubscription = Observable.combineLatest(
            posterObservable,
            bitmapObservable,
            new Func2<LyricData, Bitmap, Pair<LyricData, Bitmap>>() {
              @Override
              public Pair<LyricData, Bitmap> call(LyricData a, Bitmap b) {
                return Pair.create(a, b);
              }
            }
    ).subscribe(new SimpleSubscriber<Pair<LyricData, Bitmap>>() {
      @Override
      public void onNext(Pair<LyricData, Bitmap> lyricBitmap) {
        applyPosterView(songPoster, lyricPosterDelegate);
      }
    });
  }

  /**
   * Reports stats, marks the new badge as seen and hides it, and traces the tap, then opens the
   * poster picker at row 0 when networked and online.
   */
  private void openLyricPoster() {
    reportShareStats("歌词海报","分享面板-歌词海报");
    NewTagHelper.INSTANCE.markShown("CSSongWithOperationDelegate", lyricsPosterIconContainer);
    lyricsPosterIconContainer.setVisibility(View.GONE);
    if (shareSong != null) {
      BackgroundServiceUtil.trace(new FuncTraceTask(
              AppContext.get(),
              FunctionPart1.LYRIC_POSTER_CLICK
      ).putExtra(
              "scid_albumid",
              String.valueOf(shareSong.getAlbumAudioId())
      ).setSh(shareSong.hash).setSvar1("分享面板"));
    }
    if(!SystemUtils.isNetworkAvailable(getContext())){
      ToastUtils.showRes(getContext(), com.zaltatro.common.R.string.no_network);
      return;
    }
    if(!OnlineModeHelper.isOnline()){
      SystemUtils.showOfflineDialog(getContext());
      return;
    }
    if (lyricPosterDelegate != null) {
      lyricPosterDelegate.show(0, shareSong);
    }
  }

  /**
   * Music card flow through showShareDialogAction with red-song type 2; the retry Runnable
   * re-enters this method. The badge is hidden here only once the stored count is at least 1.
   */
  private void openMusicCard() {
    showShareDialogAction("歌曲海报", "歌曲不支持该分享方式","music_card", new Runnable() {
              @Override
              public void run() {
                int musicCardCount = AppContext.get().getSharedPreferences("lyrics_video", 0).getInt("music_card_new_tag_count", 0);
                if (musicCardCount >= 1) {
                  musicCardIconContainer.setVisibility(View.GONE);
                }
                ShareMusicCardActivity.start(mActivity, shareImagePath, shareSong.songName, shareSong.singerName, shareSong, coverImagePath, shareSong.hash, shareSong.mixId, shareSong.albumId, songExtraId);
              }
    }, new Runnable() {
              @Override
              public void run() {
                openMusicCard();
              }
            }, 2);
  }

  /**
   * Replaces the container's content with a banner 57 dp high, with a 20 dp top and 13 dp side
   * margins; skipped when the activity is finishing.
   */
  private void showMissionBannerView(CoinTaskInfoEntity coinTaskInfoEntity) {
    if (missionLayoutContainer == null || mActivity == null || mActivity.isFinishing()) {
      return;
    }
    if (coinTaskInfoEntity == null) {
      return;
    }
    missionLayoutContainer.removeAllViews();
    View banner = LayoutInflater.from(mActivity).inflate(R.layout.layout_cs_share_song_mission_banner, missionLayoutContainer, false);
    bindMissionBanner(banner, coinTaskInfoEntity);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            SystemUtils.dip2px(57)
    );
    params.topMargin = SystemUtils.dip2px(20);
    params.leftMargin = SystemUtils.dip2px(13);
    params.rightMargin = SystemUtils.dip2px(13);
    missionLayoutContainer.addView(banner, params);
  }

  /**
   * Downloads the image through Glide at original size and decodes the cached file; blocks until
   * done, and any failure gives null.
   */
  private Bitmap decodeCoverBitmap(String path) {
    try {
      File file = Glide.with(mActivity)
              .load(path)
              .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
              .get();
      return file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Installs younger than 20 days and playing video are not restricted; otherwise the interceptor
   * decides.
   */
  private boolean isXhsRestricted() {
    if (SystemUtils.getInstallDays() < 20) {
      return false;
    }
    if (PlaybackServiceUtil.isPlayingVideo()) {
      return false;
    }
    XhsInterceptor interceptManager = XhsInterceptor.INSTANCE;
    return interceptManager.shouldIntercept();
  }

  /**
   * Uses the music's own upload entity when present; otherwise builds one from mix id and singer
   * ids when the upload switch is on, widening the int ids to long one by one. Nothing is sent
   * without talleRel, with the manager disabled, or without an entity.
   */
  private void notifyTaskUpload() {
    if (shareSong.talleRel == null) return;
    if (!TaskUploadManager.getInstance().isEnabled()) {
      return;
    }
    TaskUploadEntity entity = null;
    if (shareSong.talleRel.getKgMusic() != null && shareSong.talleRel.getKgMusic().getTaskUpload() != null) {
      entity = shareSong.talleRel.getKgMusic().getTaskUpload();
    } else {
      if (ConfigSwitch.isOn(KGConfigKeysBase.TASK_UPLOAD_SWITCH)) {
        entity = new TaskUploadEntity();
        entity.setMixId(shareSong.talleRel.getMixId());
        int[] singChorusers = shareSong.talleRel.getSingerIds();
        if (singChorusers != null) {
          long[] lSingChorusers = new long[singChorusers.length];
          for (int i = 0; i < singChorusers.length; i++) {
            lSingChorusers[i] = singChorusers[i];
          }
          entity.setSingerIds(lSingChorusers);
        }
      }
    }
    if (entity == null) return;
    TaskUploadManager.getInstance().upload(entity);
    if (DebugLog.DEBUG) {
      DebugLog.debug("task_medal", "notifyTaskUpload: ");
    }
  }

  private boolean isSpecialSong() {
    return this.shareSong != null && this.shareSong.isSpecial();
  }

  /**
   * Reports the names of visible channel items once per distinct run. It stops when the record
   * already has as many comma-separated parts as the adapter has items, or when the current run,
   * e.g. A,B,C, is already contained in the record; otherwise the run is appended and sent with
   * the share source. Positions without a view are skipped.
   */
  private void reportExposedItems() {
    int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
    if (firstVisiblePos != -1 && lastVisiblePos != -1) {
      StringBuilder sb = new StringBuilder();
      // 曝光事件去重
      if (exposedItemIds.toString().split(",").length == mRecyclerAdapter.getItemCount()) {
        return;
      }
      for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
        View itemView = layoutManager.findViewByPosition(i);
        if (itemView == null) {
          continue;
        }
        sb.append(mRecyclerAdapter.getItems().get(i).getName());
        if (i < lastVisiblePos) {
          sb.append(",");
        }
      }
      if (exposedItemIds.toString().contains(sb.toString())) {
        return;
      }
      exposedItemIds.append(sb);
      BaseTraceTask easyTask = new ShareTraceTask(
              FunctionPart1.SHARE_ITEM_EXPOSE
      );
      easyTask.setSvar1(getShareSource() + "");
      easyTask.setSvar2(sb.toString());
      TraceSender.send(easyTask);
    }
  }

  /**
   * Tells the adapter whether to highlight its first item.
   */
  private void refreshShareItems() {
    if (mRecyclerAdapter != null) {
      mRecyclerAdapter.setFirstHighlight(shareOrderChanged);
    }
  }

  // 按配置的顺序重排分享渠道
  private void registerSortObserver() {
    // The config key depends on the new-order flag; an empty order string means no observer is
    // registered.
    final String order = ConfigManager2.getInstance().getString(
            ShareOrderConfig.INSTANCE.useNewOrder() ? CommonConfigKeys.SHARE_ORDER_NEW : CommonConfigKeys.SHARE_ORDER);
    if (TextUtils.isEmpty(order)) {
      return;
    }
    // Sorting happens in onChanged. The sorting flag stops the notifyDataSetChanged below from
    // sorting again from inside itself, and sortCount caps the sorts at three per observer.
    mRecyclerAdapter.registerAdapterDataObserver(new SimpleAdapterDataObserver() {
      private boolean sorting = false;
      private int sortCount = 0;

      private void sortByConfig() {
        if (!TextUtils.isEmpty(order) && mRecyclerAdapter != null && !sorting) {
          int count = sortCount;
          if (count <= 2) {
            sortCount = count + 1;
            List<ShareItem> items = mRecyclerAdapter.getItems();
            if (items != null && items.size() > 1) {
              try {
                // Each #-separated type takes the first matching item, e.g. 1#3 yields the first
                // type-1 item then the first type-3 item; unmatched items follow in their old
                // order, and the last-used rule may then move one item to the front.
                String[] types = order.split("#");
                List<ShareItem> sorted = new ArrayList<>();
                for (String type : types) {
                  Iterator<ShareItem> iterator = items.iterator();
                  while (iterator.hasNext()) {
                    ShareItem item = iterator.next();
                    if (item != null && TextUtils.equals(String.valueOf(item.getType()), type)) {
                      sorted.add(item);
                      iterator.remove();
                      break;
                    }
                  }
                }
                if (sorted.size() > 0) {
                  sorted.addAll(items);
                  sortShareItems(sorted);
                  mRecyclerAdapter.getItems().clear();
                  mRecyclerAdapter.getItems().addAll(sorted);
                  sorting = true;
                  mRecyclerAdapter.notifyDataSetChanged();
                  sorting = false;
                }
              } catch (Throwable t) {
                DebugLog.reportException(t);
                t.printStackTrace();
              }
            }
          }
        }
      }

      @Override
      public void onChanged() {
        super.onChanged();
        sortByConfig();
      }
    });
  }

  // 将近期使用过的分享方式移到第一位
  private void sortShareItems(List<ShareItem> items) {
    // Under the week rule a channel used within 604800000 ms (7 days) moves to index 0; otherwise
    // a config flag must be on and the window is 172800000 ms (2 days). Only the first item of the
    // stored type moves, and the loop returns right after changing the list.
    if (ShareOrderConfig.INSTANCE.isWeekRule()) {
      long lastTime = LyricPrefs.getInstance().getLong("KEY_SHARE_SONG_LAST_TIME" + UserHelper.getUserId(), 0L);
      if (System.currentTimeMillis() - lastTime <= 604800000L) {
        int lastType = LyricPrefs.getInstance().getInt("KEY_SHARE_SONG_LAST_TYPE" + UserHelper.getUserId(), -1);
        for (ShareItem item : items) {
          if (lastType == item.getType()) {
            items.remove(item);
            items.add(0, item);
            shareOrderChanged = true;
            refreshShareItems();
            return;
          }
        }
      }
      return;
    }
    if (!ConfigManager2.getInstance().getBoolean(KGConfigKeys.SHARE_LAST_TYPE_FIRST, false)) {
      return;
    }
    long lastTime = LyricPrefs.getInstance().getLong("KEY_SHARE_SONG_LAST_TIME" + UserHelper.getUserId(), 0L);
    if (System.currentTimeMillis() - lastTime <= 172800000L) {
      int lastType = LyricPrefs.getInstance().getInt("KEY_SHARE_SONG_LAST_TYPE" + UserHelper.getUserId(), -1);
      for (ShareItem item : items) {
        if (lastType == item.getType()) {
          items.remove(item);
          items.add(0, item);
          shareOrderChanged = true;
          refreshShareItems();
          return;
        }
      }
    }
  }

  /**
   * Installs a server poster template only when template, delegate and lyric all exist and the
   * script differs from the current one, then refills song info, lyrics and album image the same
   * way onLyricLoaded does.
   */
  private void applyPosterView(LyricsVideoProtocol.SongPoster songPoster,
                               LyricPosterDelegate lyricPosterDelegate) {
    if(songPoster!=null && lyricPosterDelegate != null && lyricPosterDelegate.getLyric() != null) {
      String posterScript = songPoster.json_str;
      if (TextUtils.isEmpty(posterScript)) {
        return;
      }
      LyricPosterDynView posterView = operationView.findViewById(R.ViewIdResources.lyric_poster_dyn_view);
      String curScript = posterView.getCur();
      if (posterScript.equals(curScript)) {
        return;
      }
      posterView.setTemplate(posterScript);
      posterView.setSongInfo(shareSong.songName, shareSong.singerName);
      LyricData lyrics = lyricPosterDelegate.getLyric();
      String[] strArr = lyricPosterDelegate.getLyricLines();
      if (LyricPosterDelegate.getLineCount(lyrics) > 1) {
        if (ArrayUtils.isNotEmpty(strArr)) {
          posterView.setLyrics(strArr);
        } else {
          posterView.setLyricLineCount(0);
        }
      } else {
        posterView.setLyricLineCount(LyricPosterDelegate.getLineCount(lyrics));
      }
      posterView.setupAlbumImage(shareSong.coverUrl);
    }
  }



  /**
   * Shows the maximum reward as award times max count, e.g. 10 coins and 3 times give 30, and
   * fills the intro template's award, done count and max count placeholders. Both the more text
   * and the arrow open the task center and close the panel.
   */
  private void bindMissionBanner(View bannerView,CoinTaskInfoEntity coinTaskInfoEntity) {
    if (bannerView == null || coinTaskInfoEntity == null || coinTaskInfoEntity.getTask() == null || coinTaskInfoEntity.getState() == null) {
      return;
    }
    MusicalNoteTaskProfile.DataBean.TaskBean taskBean = coinTaskInfoEntity.getTask();
    MusicalNoteTaskProfile.DataBean.StateBean stateBean = coinTaskInfoEntity.getState();

    int awardCoins = taskBean.getAward_coins();
    int maxDoneCount = taskBean.getMax_done_count();

    TextView earnSongMissionReward = bannerView.findViewById(R.ViewIdResources.tv_share_song_mission_reward);
    TextView earnSongMissionDesc = bannerView.findViewById(R.ViewIdResources.tv_share_song_mission_desc);

    earnSongMissionReward.setText("最高" + awardCoins * maxDoneCount);
    earnSongMissionDesc.setText(
            taskBean.getIntro_template()
                    .replace("{{award_coins}}", String.valueOf(awardCoins))
                    .replace("{{done_count}}", String.valueOf(stateBean.getDone_count()))
                    .replace("{{max_done_count}}", String.valueOf(maxDoneCount))
    );

    View missionMoreView = bannerView.findViewById(R.ViewIdResources.tv_share_song_mission_more);
    View missionArrowView = bannerView.findViewById(R.ViewIdResources.iv_share_song_mission_arrow);

    View.OnClickListener missionMoreClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavigationUtils.openTaskCenter(3);
        MissionTrace.reportMoreClick(shareSong);
        finishOnUiThread();
      }
    };

    missionMoreView.setOnClickListener(missionMoreClickListener);
    missionArrowView.setOnClickListener(missionMoreClickListener);
  }

  /**
   * Cover path shared by getMusicCoverSource, showShareDialogAction and the launched screens; once
   * set it is reused.
   */
  private String coverImagePath;
  /**
   * Emits a cover on io: a cached coverImagePath first, then the song's coverUrl, then the
   * player's avatar path when the shared song is the current track by hash or album audio id. It
   * may emit null when none applies.
   */
  private Observable<String> getMusicCoverSource() {
    if (shareSong == null) {
      return Observable.just("");
    }
    return Observable.just("")
            .subscribeOn(Schedulers.io())
            .map(new Func1<String, String>() {
              @Override
              public String call(String s) {
                if (!TextUtils.isEmpty(coverImagePath)) {
                  return coverImagePath;
                }
                if (!TextUtils.isEmpty(shareSong.coverUrl)) {
                  coverImagePath = shareSong.coverUrl;
                  return coverImagePath;
                }
                String internalCoverUrl = LyrAvatarOperatorClient.getAvatarPath();
                // 分享的是当前播放歌曲时使用播放器的图片
                if (internalCoverUrl != null) {
                  if (TextUtils.equals(PlaybackServiceUtil.getCurrentHash(), shareSong.hash)
                          || PlaybackServiceUtil.getCurrentAlbumAudioId() == shareSong.getAlbumAudioId()) {
                    coverImagePath = internalCoverUrl;
                  }
                }
                return coverImagePath;
              }
            });
  }

  /**
   * Clears shareWaiting and stops when destroyed or when LyricVideoChecker refuses; otherwise
   * refreshes the resource config and starts the preview.
   */
  private void showLyricVideo(final int mode){
    if (destroyed) {
      shareWaiting = false;
      return;
    }
    if (!LyricVideoChecker.canStart(getActivity())) {
      shareWaiting = false;
      return;
    }
    requestLyricVideoResource(mode);

    startLyricVideoPreview(mode);
  }

  /**
   * Prefers the GL title when the plugin is loaded and initAIFontView succeeds; otherwise shows
   * the text view with a title animation that restarts at each end, so it loops.
   */
  private void startSongTitleAnimation() {
    if (SVPluginManager.getInstance().isLoaded()
            && initAIFontView()) {
      return;
    }
    amazingTextView.setVisibility(View.VISIBLE);
    glRenderContainer.setVisibility(View.GONE);
    final String title = shareSong.songName;
    amazingTextView.setText(title);
    amazingTextView.setAnimator(
            new TitleTextAnimator());
    amazingTextView.setEndRunnable(new Runnable() {

      @Override
      public void run() {
        amazingTextView.setText(title);
        amazingTextView.startAnimation();
      }
    });
  }

  public static boolean isShareAllowed(boolean actionHasChoosed, ShareSong shareSong) {
    if(shareSong==null||!actionHasChoosed){
      return false;
    }
    if(shareSong.isSpecial()){
      return false;
    }
    if(FeeServerHelper.isAuditMode()){
      return false;
    }
    if (EvbeVikUtils.isEvbeVik(shareSong.audioType)){
      return false;
    }
    if (FeeUtils.isNoCopyright(shareSong.privilege)) {
      return false;
    }
    if(WelbeRexComUtils.isFollowListening()){
      return false;
    }

    if(shareSong.talleRel==null){
      return false;
    }
    KGTalleRel thePlaying = PlaybackServiceUtil.getCurrentWrapper();
    if (thePlaying != null) {
      if(shareSong.mixId ==thePlaying.getMixId()&&shareSong.mixId !=0){
        shareSong.talleRel.setFeeValue(thePlaying.getFeeValue());
      }
    }
    KGMusic kgMusic = shareSong.talleRel.getMusic();
    if (kgMusic != null) {
      if(!MusicPkgFeeUtilsV3.canShare(kgMusic.getMusicTransParamEnenty())){
        return false;
      }
      if(kgMusic.getMusicTransParamEnenty() != null && kgMusic.getMusicTransParamEnenty().getShareStatus() == 0){
        return false;
      }
    }
    if(CopyrightUtils.isForbidden(shareSong.talleRel.getFeeParam())){
      return false;
    }
    if (kgMusic != null && FeeCheckUtils.isBlocked(kgMusic.getMusicTransParamEnenty(), kgMusic.getMixId())) {
      return false;
    }
    // In fee mode 3 with a token, any positive recorded count for this song blocks sharing.
    if (FeeModeHelper.getMode() == 3 && !TextUtils.isEmpty(FeeTokenHelper.getToken())) {
      if (FeeCountHelper.getCount(FeeCountHelper.getKey(shareSong.talleRel)) > 0) {
        return false;
      }
    }
    if (FeeCheckUtils.isRestricted(shareSong.talleRel)) {
      return false;
    }
    if(FeeServerHelper.isBlocked(shareSong.talleRel.getFeeParam())){
      return false;
    }
    return true;
  }

  /**
   * Creates the GL title once; returns false when it already exists, the resources are missing,
   * the SDK is below 23 or anything throws, and callers then use the text animation.
   */
  private boolean initAIFontView() {
    if (glRenderView != null) {
      return false;
    }
    if (!AIFontUtils.sourceSeqResFileExist()
            || SystemUtils.getSdkInt() < 23) {
      return false;
    }

    try {
      aiFontBridge = (IBridgeAIFont) BridgeAIFontImpl.class.getConstructor().newInstance();
      glRenderView = aiFontBridge.initGLCompositionRenderView(getContext());
      amazingTextView.setVisibility(View.GONE);
      glRenderContainer.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      glRenderView.setLayoutParams(layoutParams);
      glRenderContainer.addView(glRenderView);
      aiFontBridge.setTemplatePath(ShareListenPaths.AI_FONT_TEMPLATE_PATH);

      String fontPathRandom = AIFontUtils.getFontPathRandom();
      boolean hasLoadFont = LyricPrefs.getInstance().getBoolean("KEY_SHARE_LYRIC_VIDEO_HAS_LOAD", false);
      String aiFontPath = "";
      // 首次展示不使用随机字体
      if (hasLoadFont) {
        // Later displays use the random font when its file exists, else an empty path.
        aiFontPath = TextUtils.isEmpty(fontPathRandom) || !FileUtil.isFileExist(fontPathRandom) ? "" : fontPathRandom;
      } else {
        LyricPrefs.getInstance().putBoolean("KEY_SHARE_LYRIC_VIDEO_HAS_LOAD", true);
      }

      aiFontBridge.setAIFontPath(aiFontPath);
      aiFontBridge.setAIFontSize(110);
      aiFontBridge.setDuration(5000L);
      aiFontBridge.setTitle(shareSong.songName);
      // Width is screen width minus 2 x 15 dp and 2 x 9 dp, over 2.7, with a 150:110 height. At
      // 1080 px and density 3: (1080 - 90 - 54) / 2.7 = 346 px wide, 471 px high, and the content
      // inset starts at half height, 235 px.
      int posterW = (int) ((SystemUtils.getScreenWidth(AppContext.get()) - SystemUtils.dip2px(15) * 2 - SystemUtils.dip2px(9) * 2) / 2.7f);
      int posterH = (int) (posterW * 150 / 110f);
      aiFontBridge.setViewSize(posterW, posterH);
      aiFontBridge.setAIContentInset(new Rect(0, posterH / 2, 0, 0));
      aiFontBridge.start();
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    }
  }
}
