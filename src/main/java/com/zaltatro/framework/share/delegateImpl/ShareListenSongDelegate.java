/*
 * Runs the share panel for one song: it builds the channel list, can show a promo panel (or a
 * login prompt) above the channels, and sends each channel click to the matching share entry while
 * reporting statistics. onCreate starts the singer-avatar load and fetches the panel text; the
 * fetch ends by posting defaultTrackerRunnable, which fills in default text if none arrived and
 * shows the panel 100 ms later. Each channel method reports the same six song fields in a
 * WeixinShareParams task, records into shareDataHolder, calls onBeforeShare, hands off to a share
 * entry and then to super. preShareClick runs before any channel and resets the stats entry that
 * those methods write into.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.stats.EasyTraceReporter;
import app.share.apm.ListenAbTest;
import app.share.apm.LyricPosterConfig2;
import app.share.apm.ShareApmReporter;
import app.share.wechat.WeiXinShareHelper;
import app.mediastore.FeeGoods;
import app.funnel.FunnelDetail;
import app.user.CommonEnvManager;
import app.font.ShareContext;
import app.countersign.CounterSignShareHelper;
import app.context2.AppState;
import app.evlelio.capsule.AlbumCoverShare;
import app.evlelio.capsule.ShareItemInjector;
import app.playlist.CountersignService;
import avatar.util.AuthorIdUpdater;
import avatar.util.AvatarPathHelper;
import calrovio.ShareChannelTracker;
import share.ui.TextColorHelper;
import skin.custom.SkinManager;
import statistics2.ShareStatsTask;
import skincolor.SkinColorKey;
import nightmode.NightModeUtils;
import share.WeixinShareParams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.utils.ClipboardUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.android.share.countersign.delegate.SingleSongShareDelegate;
import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.android.share.countersign.utils.ShareSongReporter;
import com.zaltatro.android.share.entity.ShareListenSongEntity;
import com.zaltatro.android.share.protocol.ShareListenProtocol;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.RolloutUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.common.utils.SingerImageLoader;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * T is used only for the casts inside shareLink; the base class and every other method treat
 * mShareData as a ShareSong.
 */
public class ShareListenSongDelegate<T extends ShareSong> extends BaseShareDelegate<ShareSong> {

    /**
     * Set to true when the promo panel starts a share, so that onShareItemClick does not report
     * SHARE_LISTEN_SHARE_CLICK a second time; the panel's own click handler reports that event
     * itself.
     */
    private boolean listenShareClicked;
    /**
     * Static, so it holds the start time of the most recent WeChat share across all instances; it
     * is written only when report logging is enabled.
     */
    public static long lastShareStartTime;
    protected TextColorHelper shareDialog;
    protected View listenTipsView, listenContainerView;
    /**
     * Created in the constructor and reset by preShareClick before each share; the channel methods
     * record into it, and fetchShareLink and shareSina pass its stats entry on to APM reporting or
     * to the Weibo entry.
     */
    protected ShareStatsTracker shareDataHolder;
    // 头像转图片是否完成
    private boolean avatarFileReady = false;
    private boolean shareItemPending = false;
    private ShareItem pendingShareItem;
    /**
     * Set to true just before the avatar load and cleared by onAvatarFileLoaded; preShareClick
     * reads it, and the image callback may clear it, so it is volatile.
     */
    private volatile boolean avatarLoading = false;
    /**
     * 如果需要赠听或者分享可以设置这个
     */
    private boolean showShareItems = true;
    /**
     * When false, getShareItemList removes the first item of type 6 from the list.
     */
    private boolean showListenItems = true;
    /**
     * Text for the promo panel; it stays null until the server reply or the default runnable sets
     * it, and onDestroy clears it.
     */
    private volatile ShareListenSongEntity.TrackerTxt trackerTxt;
    /**
     * Set by fetchTrackerTxt from shouldHideListenPanel and passed to the plain WeChat share in
     * shareWeixin.
     */
    private boolean listenPanelEnabled;
    /**
     * Created in onCreate from the current share data.
     */
    protected ShareSongReporter countersignHelper = null;

    public ShareListenSongDelegate(ShareSong shareSong) {
        // Delegates with no listen-play data.
        this(shareSong, null);
    }

    public ShareListenSongDelegate(ShareSong shareData, HashMap<String, Object> listenPlayData) {
        super(shareData, listenPlayData);
        // initShareDataHolder reads mShareData, so it must run after super has taken the share
        // data.
        initShareDataHolder();
    }

    private void resetShareState(boolean clear) {

    }

    /**
     * Reports panel exposure; trackListenEntry checks the login state itself and picks the
     * matching event.
     */
    private void showListenPanelBase() {
        trackListenEntry((ShareSong) mShareData, true);
    }

    /**
     * Shown in place of the promo panel when the user is not logged in. Tapping the prompt reports
     * the click, opens the login page and dismisses the share dialog. The close button stores
     * key_is_share_listen_panel_close, which makes shouldHideListenPanel return true for the rest
     * of the session, and then removes only this view.
     */
    private void showLoginPanel() {
        showListenPanelBase();
        final View loginView = LayoutInflater.from(getContext()).inflate(R.layout.comm_share_listen_login_layout, null, false);
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareChannelTracker.reportShareClick("4", "", String.valueOf(((ShareSong) mShareData).getId()), "");
                EasyTraceReporter.reportSimple(EasyTraceKeys.SHARE_LISTEN_LOGIN_CLICK);
                KGSystemUtil.startLoginFragment(AppState.getContext(), "from_share_panel", "分享", new Bundle[0]);
                mDialog.dismiss();
            }
        });
        loginView.findViewById(R.id.share_listen_login_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareChannelTracker.reportShareClick("5", "", String.valueOf(((ShareSong) mShareData).getId()), "");
                ShareContext.putExtra("key_is_share_listen_panel_close", Boolean.TRUE);
                missionLayoutContainer.removeView(loginView);
            }
        });
        View v = loginView.findViewById(R.id.kg_share_listen_login);
        // The divider line takes the skin LINE color only in day mode with a light skin; night
        // mode and dark skins keep the color from the layout.
        if (!NightModeUtils.isNightMode() && !NightModeUtils.isDarkSkin()) {
            v.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        }
        // Without a container the prompt is inflated but never attached.
        if (missionLayoutContainer != null) {
            missionLayoutContainer.addView(loginView);
        }
    }

    /**
     * Builds the promo panel. Its title has a left text, the song name and a right text, and the
     * song name is shrunk when it would overflow. A tap on the panel starts a WeChat share through
     * the adapter. The close button hides the panel for this session, and the question icon opens
     * a web page.
     */
    private void showListenPanel(final boolean fromCounterSign) {
        showListenPanelBase();
        // The alternate layout is used only for a SingleSongShareDelegate with the AB flag on;
        // every other case uses the standard layout.
        final View view = LayoutInflater.from(getContext()).inflate(this instanceof SingleSongShareDelegate
                        && ListenAbTest.getInstance().isNewMeListEnabled().booleanValue() ?
                        com.zaltatro.android.R.layout.comm_share_listen_melistone_layout : com.zaltatro.android.R.layout.comm_share_listen_layout,
                null, false);
        View questionIv = view.findViewById(com.zaltatro.android.R.ViewIdResources.share_listen_question);
        TextView songName = (TextView) view.findViewById(com.zaltatro.android.R.ViewIdResources.share_listen_song_name);
        TextView songNameLeft = (TextView) view.findViewById(com.zaltatro.android.R.ViewIdResources.share_listen_song_name_left);
        TextView songNameRight = (TextView) view.findViewById(com.zaltatro.android.R.ViewIdResources.share_listen_song_name_right);
        TextView tips = (TextView) view.findViewById(com.zaltatro.android.R.ViewIdResources.share_listen_tips);
        // Resource strings are the fallback halves of the title; server or default text in
        // trackerTxt overrides them below.
        CharSequence title1 = getResources().getText(R.string.kg_share_listen_song_left);
        CharSequence title2 = getResources().getText(R.string.kg_share_listen_song_right);
        songName.setVisibility(View.VISIBLE);
        if (trackerTxt != null) {
            if (!TextUtils.isEmpty(trackerTxt.sub_title)) {
                tips.setText(trackerTxt.sub_title);
            }
            if (!TextUtils.isEmpty(trackerTxt.title)) {
                // The title is split around the song-name placeholder. For example,
                // "A#song_name#B" gives ["A","B"], so A goes on the left, B on the right and the
                // song name in between. A title without the placeholder, or one ending with it,
                // gives a single element (String.split drops trailing empty strings), so the song
                // name is hidden. A title that is exactly the placeholder gives an empty array and
                // the resource halves stay in place.
                String[] title_array = trackerTxt.title.split("#song_name#");
                if (title_array.length >= 2) {
                    title1 = title_array[0];
                    title2 = title_array[1];
                } else {
                    if (title_array.length == 1) {
                        title1 = title_array[0];
                        songName.setVisibility(View.GONE);
                        title2 = "";
                    }
                }
            }
        }
        // A marquee needs single-line text that is selected or focused, so all of these are set to
        // make the tips scroll.
        tips.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tips.setSingleLine(true);
        tips.setSelected(true);
        tips.setFocusable(true);
        tips.setFocusableInTouchMode(true);

        songNameLeft.setText(title1);
        songNameRight.setText(title2);
        // The room left for the song name is the screen width minus 160 dp minus both measured
        // side texts. For example, on a 1080 px screen at density 3, 160 dp is 480 px; with sides
        // of 200 px and 150 px, 250 px remain, and a song name measuring 300 px is clamped to 250
        // px.
        int tipsWidth = (int) (DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dip2px(getContext(), 160.0F)
                - songNameLeft.getPaint().measureText(title1.toString()) - songNameRight.getPaint().measureText(title2.toString()));
        float textWidth = songName.getPaint().measureText(((ShareSong) mShareData).trackName);
        // 歌名超出剩余宽度时限制其宽度
        if (textWidth > tipsWidth) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) songName.getLayoutParams();
            params1.width = tipsWidth;
            songName.setLayoutParams(params1);
        }
        songName.setText(((ShareSong) mShareData).trackName);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an adapter there are no channel items to click, so the tap is ignored.
                if (null == mRecyclerAdapter) {
                    return;
                }
                final String musicId = String.valueOf(((ShareSong) mShareData).getId());
                ShareChannelTracker.reportShareClick("1", "", musicId, "");
                if (trackerTxt != null && !TextUtils.isEmpty(trackerTxt.share_text)) {
                    ShareContext.putExtra("Share_VIP_SOURCE", trackerTxt.share_text);
                }
                List<ShareItem> dataSet = mRecyclerAdapter.items;
                listenShareClicked = true;
                // The tap targets the index of the first item with type 0, and falls back to index
                // 1 when no such item exists. The expose flag and the video-share flag are set
                // before the click, so the share path started by onRecyclerItemClick sees them.
                if (dataSet != null && dataSet.size() > 0) {
                    ShareItem item = dataSet.get(1);
                    int wechatFriendIndex = 1;
                    for (ShareItem kgShareItem : dataSet) {
                        if (kgShareItem.getType() == 0) {
                            wechatFriendIndex = dataSet.indexOf(kgShareItem);
                            break;
                        }
                    }
                    ShareContext.setShareListenExpose(true);
                    ((ShareSong) mShareData).setVideoShare(true);
                    onRecyclerItemClick(wechatFriendIndex);
                    resetShareState(true);
                }
                // The click is reported with the stored panel source. A second activity event is
                // sent only when a String source is cached under mem_cache_stat_fo.
                String sr = (String) ShareContext.getExtra("key_share_listen_source");
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.SHARE_LISTEN_SHARE_CLICK).setSvar2(sr).setAbsSvar3("活动页分享按钮"));
                Object objFo = CounterSignShareHelper.getCachedValue("mem_cache_stat_fo");
                if (objFo != null && objFo instanceof String) {
                    // ftUrl is non-empty only for an aik song whose extraId is not null; in every
                    // other case it is "".
                    String ftUrl = ((ShareSong) mShareData).isAikSong() ? ((ShareSong) mShareData).extraId != null ? ((ShareSong) mShareData).extraId : "" : "";
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(),
                            FunctionPart1.ACTIVITY_SHARE_CLICK, "活动页分享按钮")
                            .setSource(objFo.toString())
                            .setScidAlbumid(String.valueOf(((ShareSong) mShareData).mixId))
                            .setSh(((ShareSong) mShareData).hashValue)
                            .setIvar3(ftUrl));
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("sharelog", "share objFo null");
                    }
                }
            }
        });
        // Like the login close button, this sets the session flag, so later dialogs in the same
        // session skip the panel.
        view.findViewById(com.zaltatro.android.R.ViewIdResources.share_listen_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareChannelTracker.reportShareClick("2", "", String.valueOf(((ShareSong) mShareData).getId()), "");
                ShareContext.putExtra("key_is_share_listen_panel_close", Boolean.TRUE);
                missionLayoutContainer.removeView(view);
            }
        });
        // Reports the help click, opens the activity page in the web fragment and closes the share
        // dialog.
        questionIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareChannelTracker.reportShareClick("3", "", String.valueOf(((ShareSong) mShareData).getId()), "");
                openActivityUrl("https://activity.musicapp.example/vo-activity/5d3281c0-1437-11eb-8efb-85b5d6018dff/index.html");
                mDialog.dismiss();
            }
        });
        if (missionLayoutContainer != null) {
            missionLayoutContainer.addView(view);
        }
    }

    /**
     * Opens the URL in the web fragment, with its title menu, menu and playing bar turned off.
     */
    private void openActivityUrl(String url) {
        Bundle bd = new Bundle();
        bd.putString("web_url", url);
        bd.putBoolean("felxo_fragment_has_title_menu", false);
        bd.putBoolean("felxo_fragment_has_menu", false);
        bd.putBoolean("felxo_fragment_has_playing_bar", false);
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bd);
    }

    /**
     * Reports panel exposure unless the PredictionConfig flag is on for the song's local path. A
     * logged-in user produces SHARE_LISTEN_SHOW with the stored source; otherwise it produces the
     * login-show event. A null song reports nothing.
     */
    public static void trackListenEntry(ShareSong shareSong, boolean isLogin) {
        if (shareSong == null) {
            return;
        }
        final boolean isLuckyPack = PredictionConfig.isFlagEnabled(shareSong.localPath);
        if (!isLuckyPack) {
            if (CommonEnvManager.isLoggedIn()) {
                String sr = (String) ShareContext.getExtra("key_share_listen_source");
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.SHARE_LISTEN_SHOW).setSvar2(sr));
            } else {
                EasyTraceReporter.reportSimple(EasyTraceKeys.SHARE_LISTEN_LOGIN_SHOW);
            }

        }

    }

    /**
     * Returns true (hide) on the first failing check, in this order: the song cannot be shared
     * with the panel, the global share-listen switch is off, or a close button already set the
     * session flag. It returns false only when all three pass.
     */
    public static boolean shouldHideListenPanel(boolean isListenPanelAllowed, ShareSong mShareData) {
        if (!SingleSongShareDelegate.canShareSong(isListenPanelAllowed, mShareData)) {
            return true;
        }
        boolean show = ShareUtils.checkShareListenSwitch();
        if (!show) {
            return true;
        }
        Boolean isClosed = (Boolean) ShareContext.getExtra("key_is_share_listen_panel_close");
        // 本次会话已经被关闭一次了
        if (isClosed != null && isClosed.booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * Only the inverse of shouldHideListenPanel.
     */
    public static boolean shouldShowListenPanel(Context context, boolean isListenPanelAllowed, ShareSong share) {
        return !shouldHideListenPanel(isListenPanelAllowed, share);
    }

    /**
     * multiCallBack and the web callback are read later by shareSina to decide whether to call
     * getSinaWeiboModel first.
     */
    public ShareListenSongDelegate(ShareSong shareSong, boolean multiCallBack, IKugouBaseWebCallback callback) {
        this(shareSong, null);
        this.kugouBaseWebCallback = callback;
        this.multiCallBack = multiCallBack;
    }

    /**
     * Always clears avatarLoading, even for an empty path, so preShareClick stops waiting. The
     * ready flag becomes true only when the path is non-empty and the file exists, and nothing
     * here sets it back to false.
     */
    private void onAvatarFileLoaded(String path) {
        avatarLoading = false;
        if (!TextUtils.isEmpty(path)) {
            if (!avatarFileReady && FileUtil.isExist(path)) {
                avatarFileReady = true;
            }
        }
    }

    /**
     * The local variable holds the result of shouldHideListenPanel, so true means the panel is
     * off: the flag is cleared and no panel is ever scheduled. Otherwise a logged-out user or
     * missing data skips the server and goes straight to the default runnable.
     */
    private void fetchTrackerTxt() {
        final boolean isLisenAllowed = shouldHideListenPanel(isListenPanelAllowed(), (ShareSong) mShareData);
        if (isLisenAllowed) {
            listenPanelEnabled = false;
            return;
        }
        listenPanelEnabled = true;
        // 获取数据，在服务器出错的情况下，本地默认的文案显示，
        if (mShareData == null || !CommonEnvManager.isLoggedIn()) {
            ThreadUtils2.post(defaultTrackerRunnable);
        } else {
            // The query runs on the io scheduler and its results arrive on the main thread.
            // onCompleted and onError both post the default runnable, so the panel is scheduled
            // once the stream ends; an empty or null reply leaves trackerTxt null and the defaults
            // apply.
            ShareListenProtocol.queryUserTracker(((ShareSong) mShareData).getId(), ((ShareSong) mShareData).hashValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<ShareListenSongEntity>() {

                        @Override
                        public void onNext(ShareListenSongEntity t) {
                            if (t != null && t.getData() != null) {
                                trackerTxt = t.getData().getText();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            ThreadUtils2.post(defaultTrackerRunnable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ThreadUtils2.post(defaultTrackerRunnable);
                        }
                    });
        }
    }

    /**
     * Field initializer, so the runnable exists before any constructor body runs. It fills in
     * default text only when no server text arrived; the default title holds the placeholder, so
     * showListenPanel splits it into two halves. It then schedules the panel.
     */
    private Runnable defaultTrackerRunnable = new Runnable() {
        @Override
        public void run() {
            if (trackerTxt == null) {
                trackerTxt = new ShareListenSongEntity.TrackerTxt();
                trackerTxt.title = "分享《#song_name#》到朋友圈";
                trackerTxt.sub_title = "和好友一起，免费听一次完整版";
                trackerTxt.share_text = "『好友送你VIP歌曲，免费听一次完整版』";
            }
            scheduleListenPanel();
        }
    };

    /**
     * The 100 ms delay runs the panel code after the current pass. The login state is checked when
     * the runnable runs, not when the text was fetched.
     */
    private void scheduleListenPanel() {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CommonEnvManager.isLoggedIn()) {
                    showLoginPanel();
                } else {
                    showListenPanel(false);
                }
            }
        }, 100L);
    }

    private void initShareDataHolder() {
        shareDataHolder = new ShareStatsTracker<ShareSong>((ShareSong) mShareData);
    }

    /**
     * Exclusive-space songs skip the avatar, so avatarLoading stays false and preShareClick does
     * not wait. loadAvatar may return a bitmap at once; both that return and the async callback
     * rebuild the file path from hash, fileName and mixId and call onAvatarFileLoaded, which gives
     * the same result if it runs twice.
     */
    private void loadPelnoNo() {
        if (((ShareSong) mShareData).isExclusiveSpace) {
            return;
        }
        avatarLoading = true;
        SingerImageLoader imageLoader = new SingerImageLoader(mActivity);
        Bitmap resultBitmap = imageLoader.loadAvatar(true, true, ((ShareSong) mShareData).hashValue,
                ((ShareSong) mShareData).fileName, ((ShareSong) mShareData).resolvedMixId, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "get avatar url:" + imageUrl);
                        }
                        // 以头像文件路径为准
                        String path = SingerImageLoader.getAvatarPath(
                                ((ShareSong) mShareData).hashValue,
                                ((ShareSong) mShareData).fileName,
                                ((ShareSong) mShareData).mixId);
                        onAvatarFileLoaded(path);
                    }
                }, 0, false, null, 480);
        if (resultBitmap != null) {
            String path = SingerImageLoader.getAvatarPath(
                    ((ShareSong) mShareData).hashValue,
                    ((ShareSong) mShareData).fileName,
                    ((ShareSong) mShareData).mixId);
            onAvatarFileLoaded(path);
        }
    }

    /**
     * Builds a funnel record with kind 1, the song id as timestamp and the given type as level.
     * The rank is set only for paid songs. The record is sent asynchronously; shareOther passes 7,
     * and shareLink builds the same record inline with level 10.
     */
    protected void trackShareEvent(int funnel_type) {
        FunnelDetail detail = new FunnelDetail();
        detail.setSubtitle(((ShareSong) mShareData).hashValue);
        detail.setKind(1);
        detail.setTimestamp(((ShareSong) mShareData).getId());
        detail.setLevel(funnel_type);
        detail.setTitle(((ShareSong) mShareData).fileName);
        if (((ShareSong) mShareData).needPay) {
            detail.setRank(((ShareSong) mShareData).mixVersion);
        }
        ShareStatsTask tempTask = new ShareStatsTask(mActivity, detail);
        StatisticsDispatcher.dispatchAsync(tempTask);
    }

    /**
     * 设置是否显示分享item
     */
    public void setShowShareItems(boolean show) {
        // Takes effect only if called before getShareItemList builds the list.
        showShareItems = show;
    }

    public void setShowListenItems(boolean show) {
        showListenItems = show;
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        // mShareListType is set before super builds the base list.
        mShareListType = 2;
        List<ShareItem> list = super.getShareItemList();
        if (showShareItems) {
            ShareItemInjector.addFriendShareItem(list, false);
        }
        if (!showListenItems) {
            // len is cached and a removal shifts later items left, so the loop must stop after the
            // first match; only one type-6 item is ever removed.
            for (int i = 0, len = list.size(); i < len; i++) {
                if (list.get(i).getType() == 6) {
                    list.remove(i);
                    break;
                }
            }
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the avatar load starts first so preShareClick can wait on it, then the
        // panel text is fetched, then the reporter is built from the share data.
        super.onCreate(savedInstanceState);
        loadPelnoNo();
        fetchTrackerTxt();
        countersignHelper = new ShareSongReporter((ShareSong) mShareData);
        // The reporter's share report is sent only when the data is null or its remark is empty.
        if (mShareData == null || TextUtils.isEmpty(((ShareSong) mShareData).remark)) {
            countersignHelper.reportShare();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the panel text so a new dialog starts without the old text.
        trackerTxt = null;
    }

    @Override
    protected boolean onShareItemClick(ShareItem shareItem) {
        // Reports the promo share click with the channel only when the panel was shown and this
        // click did not come from the panel. The channel click itself is always reported with its
        // type code and song id.
        if (!listenShareClicked && ShareContext.isShareListenExpose()) {
            FunctionTraceTask traceTask = new WidgetTraceTask(AppState.getContext(), EasyTraceKeys.SHARE_LISTEN_SHARE_CLICK);
            traceTask.setSvar2((String) ShareContext.getExtra("key_share_listen_source"));
            traceTask.setAbsSvar3(ShareContext.getChannelFromExtras());
            EasyTraceReporter.reportDefault(traceTask);
            listenShareClicked = false;
        }
        ShareChannelTracker.reportShareClick("", ShareChannelTracker.getShareTypeCode(shareItem.getType()), String.valueOf(((ShareSong) mShareData).getId()), "");
        return super.onShareItemClick(shareItem);
    }

    // 默认不带赠听面板，子类可覆盖
    public boolean isListenPanelAllowed() {
        // Subclasses return true to let shouldHideListenPanel consider showing the panel.
        return false;
    }

    @Override
    public boolean preShareClick(ShareItem shareItem) {
        // The stats entry is reset first, so the channel method that follows records into a fresh
        // entry.
        shareDataHolder.initStatsEntry();
        // While the avatar is still loading, the chosen item is stored and the calling thread is
        // blocked for up to one second to give the avatar file time to appear.
        if (avatarLoading) {
            shareItemPending = true;
            pendingShareItem = shareItem;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
        }
        // The sound-effect share is reported if any one of the three audio effects is on.
        if (DefaultPrefs.getInstance().isClearVoice()
                || DefaultPrefs.getInstance().isWyfEffectEnabled()
                || DefaultPrefs.getInstance().isDynamicBass()) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(mActivity, EasyTraceEvent.SOUND_EFFECT_SHARE_CLICK).setSource("分享弹窗-点击任一分享渠道"));
        }
        // An album id of "0" becomes "", which shareSina then turns into -1.
        if (TextUtils.isEmpty(((ShareSong) mShareData).albumId) || "0".equals(((ShareSong) mShareData).albumId)) {
            ((ShareSong) mShareData).albumId = "";
        }
        return false;
    }

    @Override
    public boolean shareKGFriend(ShareItem shareItem) {
        // Reports the in-app friend share with its channel label and then leaves the share to the
        // base class.
        WeixinShareParams shareParams = new WeixinShareParams(((ShareSong) mShareData).source, "音乐好友", 1, ((ShareSong) mShareData).trackName);
        shareParams.setHash(((ShareSong) mShareData).hashValue);
        shareParams.setCategory(((ShareSong) mShareData).category);
        shareParams.setSourceHash(((ShareSong) mShareData).sourceHash);
        shareParams.setShareSina(((ShareSong) mShareData).shareSina);
        shareParams.setMixId(((ShareSong) mShareData).resolvedMixId);
        shareParams.setPreview(((ShareSong) mShareData).isPreview);
        BackgroundServiceUtil.reportTask(new ShareTask(mActivity, shareParams));
        return super.shareKGFriend(shareItem);
    }

    @Override
    public boolean shareLink(ShareItem shareItem) {
        // Each channel builds the same six song fields; only the channel label changes.
        WeixinShareParams shareParams = new WeixinShareParams(((ShareSong) mShareData).source, "复制链接", 1, ((ShareSong) mShareData).trackName);
        shareParams.setHash(((ShareSong) mShareData).hashValue);
        shareParams.setSourceHash(((ShareSong) mShareData).sourceHash);
        shareParams.setCategory(((ShareSong) mShareData).category);
        shareParams.setShareSina(((ShareSong) mShareData).shareSina);
        shareParams.setMixId(((ShareSong) mShareData).resolvedMixId);
        shareParams.setPreview(((ShareSong) mShareData).isPreview);
        BackgroundServiceUtil.reportTask(new ShareTask(mActivity, shareParams));

        onBeforeShare();

        // The link is copied only when the fetch returns status 0 and a non-empty short path;
        // fetchShareLink has already shown a toast for the other outcomes. super.shareLink runs in
        // every case.
        WeiXinLinkFetcher.FetchResult fetchResult = fetchShareLink("link");
        if (fetchResult != null) {
            if (fetchResult.status == 0 && !TextUtils.isEmpty(fetchResult.shortPath)) {
                try {
                    String link_share_text;

                    // A not-cached song uses the server's text, short path and suffix unchanged.
                    // Otherwise a local template is used, with the artist included only when the
                    // name is non-empty and differs from the unknown-artist string.
                    if (((T) mShareData).isNotCached()) {
                        link_share_text = fetchResult.shareText + fetchResult.shortPath + fetchResult.shareSuffix;
                    }
                    else {
                        if (!TextUtils.isEmpty(((T) mShareData).artistName)
                                && !getResources().getString(R.string.unknown_artist_name).equals(((T) mShareData).artistName)) {
                            link_share_text = String.format("复制打开Vemus未音，听@%s创作的歌曲《%s》 %s , AI音乐创作就在（@Vemus未音）", ((T) mShareData).artistName, ((T) mShareData).trackName, fetchResult.shortPath);
                        } else {
                            link_share_text = String.format("复制打开Vemus未音，听歌曲《%s》 %s , AI音乐创作就在（@Vemus未音）", ((T) mShareData).trackName, fetchResult.shortPath);
                        }
                    }

                    ClipboardUtils.copyShareLink(link_share_text);
                    ToastUtil.showToast(AppState.getContext(), "复制链接成功");

                    // Same funnel record as trackShareEvent, at level 10.
                    FunnelDetail fd = new FunnelDetail();
                    fd.setSubtitle(((T) mShareData).hashValue);
                    fd.setKind(1);
                    fd.setTimestamp(((T) mShareData).getId());
                    fd.setLevel(10);
                    fd.setTitle(((T) mShareData).fileName);
                    if (((T) mShareData).needPay) {
                        fd.setRank(((T) mShareData).mixVersion);
                    }
                    ShareStatsTask tempTask = new ShareStatsTask(mActivity, fd);
                    StatisticsDispatcher.dispatchAsync(tempTask);
                } catch (SecurityException sex) {
                    if (DebugLog.getReportLogEnabled()) {
                        sex.printStackTrace();
                    }
                }
            }
        }
        return super.shareLink(shareItem);
    }


    @Override
    public boolean shareOther(ShareItem shareItem) {
        WeixinShareParams shareParams = new WeixinShareParams(((ShareSong) mShareData).source, "其他", 1, ((ShareSong) mShareData).trackName);
        shareParams.setHash(((ShareSong) mShareData).hashValue);
        shareParams.setCategory(((ShareSong) mShareData).category);
        shareParams.setSourceHash(((ShareSong) mShareData).sourceHash);
        shareParams.setShareSina(((ShareSong) mShareData).shareSina);
        shareParams.setMixId(((ShareSong) mShareData).resolvedMixId);
        shareParams.setPreview(((ShareSong) mShareData).isPreview);

        BackgroundServiceUtil.reportTask(new ShareTask(mActivity, shareParams));
        // The funnel record for this channel uses level 7.
        trackShareEvent(7);
        final ShareBack sb = shareItem.shareBack;

        onBeforeShare();
        try {
            // The share-back flag is true while the share runs and is reset to false if it throws.
            sb.flag = true;
            CounterSignShareHelper.shareSong(true, getContext(), mInitiator, new ShareSongInfo(
                    ((ShareSong) mShareData).hashValue,
                    ((ShareSong) mShareData).fileName,
                    (ShareSong) mShareData,
                    ((ShareSong) mShareData).mixId
            )
                    .setSource(((ShareSong) mShareData).shareSina)
                    .setMode(((ShareSong) mShareData).weiboCount)
                    .setRetryCount(((ShareSong) mShareData).wechatCount)
                    .setMaxCount(((ShareSong) mShareData).qqCount), mShareData, null
            );
        } catch (final Exception ex) {
            sb.flag = false;
            // Toasts are posted to the UI thread. A wrapped countersign error shows the network
            // message; any other exception shows its own message, or a not-available message when
            // it has none.
            if (ex instanceof CountersignService.WrappedCountersignException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastRes(getContext(), R.string.network_error);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(ex.getMessage())) {
                            ToastUtil.showToast(getContext(), ex.getMessage());
                        } else {
                            ToastUtil.showToastRes(getContext(), R.string.share_this_song_is_not_available_so_far);
                        }
                    }
                });
            }
        }
        return super.shareOther(shareItem);
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // The QQ entry is recorded in the stats before onBeforeShare and the share, so the entry's
        // state is captured first.
        shareDataHolder.recordQqShare(getQQEntry());
        onBeforeShare();
        getQQEntry().setFromDelegate(true).shareSongWithBack(shareItem.shareBack, (ShareSong) mShareData);
        resetShareState(false);
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        // Same order as the QQ friend share; the zone entry uses its song-list call.
        shareDataHolder.recordQzoneShare(getQQZoneEntry());
        onBeforeShare();
        getQQZoneEntry().setFromDelegate(true).shareSongList(shareItem.shareBack, (ShareSong) mShareData);
        resetShareState(false);
        return super.shareQQZone(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        // getSinaWeiboModel is called only when several callbacks are allowed and a web callback
        // was given.
        if (multiCallBack && kugouBaseWebCallback != null) {
            getSinaWeiboModel();
        }
        shareDataHolder.recordWeiboShare();
        WeixinShareParams shareParams =
                new WeixinShareParams(((ShareSong) mShareData).source, "新浪微博", 1, ((ShareSong) mShareData).trackName);
        shareParams.setHash(((ShareSong) mShareData).hashValue);
        shareParams.setSourceHash(((ShareSong) mShareData).sourceHash);
        shareParams.setCategory(((ShareSong) mShareData).category);
        shareParams.setShareSina(((ShareSong) mShareData).shareSina);
        shareParams.setMixId(((ShareSong) mShareData).resolvedMixId);
        shareParams.setPreview(((ShareSong) mShareData).isPreview);

        BackgroundServiceUtil.reportTask(new ShareTask(mActivity, shareParams));
        // A missing hash is looked up from the local file when an audioId is set; -1 means none.
        if (TextUtils.isEmpty(((ShareSong) mShareData).hashValue) && ((ShareSong) mShareData).audioId != -1L) {
            String tmpId = LocalFileHashUtil.getFileHash(mActivity.getApplicationContext(), ((ShareSong) mShareData).audioId);
            ((ShareSong) mShareData).hashValue = tmpId;
        }
        // An empty album id becomes -1 for the cover lookup, and preShareClick has already turned
        // "0" into "".
        int albumId = TextUtils.isEmpty(((ShareSong) mShareData).albumId) ? -1 : Integer.valueOf(((ShareSong) mShareData).albumId).intValue();
        String path = AlbumCoverShare.getCoverPath(((ShareSong) mShareData).fileName, albumId,
                ShareNetworkConfig.getNetworkType(), "720");
        // When the cover is missing and the song is not in the exclusive space, the singer avatar
        // is used. For several artists joined by "、", the first artist's png in the singer image
        // directory wins; for example, "A、B" gives SINGER_IMAGE_DIR + "A.png".
        if (!FileUtil.isExist(path) && !((ShareSong) mShareData).isExclusiveSpace) {
            // 没有封面时改用歌手头像
            path = AvatarPathHelper.getImagePathById(AuthorIdUpdater.resolveAuthorId(((ShareSong) mShareData).hashValue, ((ShareSong) mShareData).audioId, ((ShareSong) mShareData).fileName, ((ShareSong) mShareData).mixId));
            int posi_chinese = ((ShareSong) mShareData).artistName.indexOf("、");
            if (posi_chinese != -1) {
                path = GlobalEnv.SINGER_IMAGE_DIR + ((ShareSong) mShareData).artistName.substring(0, posi_chinese) + ".png";
            }
        }
        if (FileUtil.isExist(path)) {
            // canShareSina comes from the fee info: the trans-param entity when present, otherwise
            // the goods built from the song.
            if (((ShareSong) mShareData).getMusic() != null && ((ShareSong) mShareData).getMusic().getMusicTransParamEnenty() != null) {
                ((ShareSong) mShareData).canShareSina = MusicPkgFeeUtilsV3.isFeeBasic(((ShareSong) mShareData).getMusic().getMusicTransParamEnenty());
            } else {
                FeeGoods fee = ShareUtils.shareSongToMusicResourceGoods((ShareSong) mShareData);
                ((ShareSong) mShareData).canShareSina = MusicPkgFeeUtilsV3.isMusicPkgGoods(fee);
            }
            // The image is decoded, resized and saved as JPEG at quality 80 over a single shared
            // file that is deleted first. The path switches to that file only when the save
            // succeeds, and stays the original file if decoding fails.
            if (((ShareSong) mShareData).canShareSina) {
                Bitmap stimulatedBitmap = BitmapFactory.decodeFile(path);
                if (stimulatedBitmap != null) {
                    String tempPath = GlobalEnv.getShareImageDir() + "/shareimages.jpg";
                    FileUtil.createParentDir(tempPath);
                    if (FileUtil.isExist(tempPath)) {
                        FileUtil.deleteFile(new File(tempPath));
                    }
                    Bitmap fakeBitmap = WeiXinShareHelper.resizeBitmap(stimulatedBitmap, ((ShareSong) mShareData).canShareSina, 5);
                    if (ImageUtil.saveBitmap(fakeBitmap, tempPath,
                            Bitmap.CompressFormat.JPEG, 80)) {
                        path = tempPath;
                    }
                }
            } else {
                // Without fee approval, or without an image file, Weibo gets a null image path.
                path = null;
            }
        } else {
            path = null;
        }
        onBeforeShare();
        getSinaEntry().setFromDelegate(true).shareSong(shareItem.shareBack, mActivity, (ShareSong) mShareData, path, shareDataHolder.getStatsEntry());
        resetShareState(false);
        return super.shareSina(shareItem);
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean isGroup) {
        if (DebugLog.getReportLogEnabled()) {
            lastShareStartTime = System.currentTimeMillis();
        }

        // isGroup true maps to channel 0 with the WeChat-friend label; false maps to channel 1
        // with the moments label. So recordWeixinShare receives true for moments.
        int channelId = isGroup ? 0 : 1;
        String name = isGroup ? "微信好友" : "微信朋友圈";

        WeixinShareParams shareParams = new WeixinShareParams(((ShareSong) mShareData).source, name, 1, ((ShareSong) mShareData).trackName);
        shareParams.setHash(((ShareSong) mShareData).hashValue);
        shareParams.setSourceHash(((ShareSong) mShareData).sourceHash);
        shareParams.setCategory(((ShareSong) mShareData).category);
        shareParams.setShareSina(((ShareSong) mShareData).shareSina);
        shareParams.setMixId(((ShareSong) mShareData).resolvedMixId);
        shareParams.setPreview(((ShareSong) mShareData).isPreview);
        BackgroundServiceUtil.reportTask(new ShareTask(mActivity, shareParams));
        shareDataHolder.recordWeixinShare(channelId != 0, getWeiXinEntry());
        onBeforeShare();
        // An aik song shared to a friend, with its rollout key on, goes by link with the moments
        // flag false.
        if (isGroup && ((ShareSong) mShareData).isAikSong() && RolloutUtils.isEnabled(KGConfigKeysBase.aikShareMiniProgramSwitch)) {
            getWeiXinEntry().setFromDelegate(true).shareByLink(shareItem.shareBack, mActivity, false, (ShareSong) mShareData);
        } else {
            // When canShareQq is set, a link is fetched first and the share happens only on status
            // 0; on other results fetchShareLink has already shown a toast, so nothing is shared.
            if (((ShareSong) mShareData).canShareQq) {
                WeiXinLinkFetcher.FetchResult fetchResult = fetchWxLink();
                if (fetchResult != null && fetchResult.status == 0) {
                    getWeiXinEntry().setFromDelegate(true).shareByLink(shareItem.shareBack, mActivity, channelId != 0, (ShareSong) mShareData);
                }
            } else {
                // The plain WeChat share gets the channel and whether the promo panel was enabled.
                getWeiXinEntry().setFromDelegate(true).share(shareItem.shareBack, mActivity, channelId, (ShareSong) mShareData, listenPanelEnabled);
                resetShareState(true);
            }
        }
        return super.shareWeixin(shareItem, isGroup);
    }

    @Override
    public boolean shareRendaLor(ShareItem shareItem) {
        WeixinShareParams shareParams = new WeixinShareParams(((ShareSong) mShareData).source, "微信状态", 1, ((ShareSong) mShareData).trackName);
        shareParams.setHash(((ShareSong) mShareData).hashValue);
        shareParams.setSourceHash(((ShareSong) mShareData).sourceHash);
        shareParams.setCategory(((ShareSong) mShareData).category);
        shareParams.setShareSina(((ShareSong) mShareData).shareSina);
        shareParams.setMixId(((ShareSong) mShareData).resolvedMixId);
        shareParams.setPreview(((ShareSong) mShareData).isPreview);
        BackgroundServiceUtil.reportTask(new ShareTask(mActivity, shareParams));
        shareDataHolder.recordRendaLorShare();
        onBeforeShare();
        //微信状态分享
        getWeiXinEntry().setFromDelegate(true).share(shareItem.shareBack, mActivity, 4, (ShareSong) mShareData, false);
        resetShareState(false);
        return super.shareRendaLor(shareItem);
    }

    /**
     * Subclass hook that each channel calls after recording stats and before handing off to its
     * share entry.
     */
    protected void onBeforeShare() {
    }

    protected WeiXinLinkFetcher.FetchResult fetchWxLink() {
        return fetchShareLink("wechat");
    }

    /**
     * Fills in a missing hash from the local file, builds the share text, then asks the server for
     * a link. On return, status 1 or 3 reports "other" and shows a retry toast; status 2 or a null
     * result reports "songcan_not" and shows a cannot-share toast, with error code 31001 getting
     * the privilege message. Any other status returns without a toast. The result is returned in
     * every case and may be null.
     */
    protected WeiXinLinkFetcher.FetchResult fetchShareLink(String channel) {
        if (TextUtils.isEmpty(((ShareSong) mShareData).hashValue) && ((ShareSong) mShareData).audioId != -1L) {
            // 没有hash时按audioId从本地查询
            String tmpId = LocalFileHashUtil.getFileHash(mActivity.getApplicationContext(), ((ShareSong) mShareData).audioId);
            ((ShareSong) mShareData).hashValue = tmpId;
        }
        String fileName = UrlUtils.encodeUrl(((ShareSong) mShareData).fileName);
        String shareSongText = LyricPosterConfig2.buildShareText(fileName, ((ShareSong) mShareData).hashValue,
                ((ShareSong) mShareData).duration,
                channel,
                ((ShareSong) mShareData).albumId, (ShareSong) mShareData);
        StringBuilder builder = new StringBuilder();
        // Songs that are neither in the exclusive space nor not-cached use the built text; the
        // rest get a URL appended for the channel.
        if (!((ShareSong) mShareData).isExclusiveSpace && !((ShareSong) mShareData).isNotCached()) {
            builder.append(shareSongText);
        } else {
            LyricPosterConfig2.appendShareUrl(builder, (ShareSong) mShareData, channel);
        }
        ShareUtils.buildShareSongLink((ShareSong) mShareData, builder);
        WeiXinLinkFetcher.FetchResult fetchResult = new ShareSongLinkProtocol().fetchShareLink(
                LyricPosterConfig2.getShareSongText((ShareSong) mShareData),
                ((ShareSong) mShareData).resolvedMixId,
                ""
        );
        if (fetchResult != null) {
            // Status 0 and any status other than 1, 2 or 3 pass through silently; callers then
            // check for status 0 themselves.
            if (fetchResult.status != 2) {
                if (fetchResult.status != 1 && fetchResult.status != 3) {
                    return fetchResult;
                }
                ShareApmReporter.reportResult(shareDataHolder.getStatsEntry(), "other");
                ToastUtil.showToast(getContext(), "网络问题请稍后再试");
                return fetchResult;
            }
        }
        ShareApmReporter.reportResult(shareDataHolder.getStatsEntry(), "songcan_not");
        if (fetchResult != null && fetchResult.errCode == 31001) {
            ToastUtil.showToastRes(AppState.getContext(), R.string.share_song_cannot_share_by_privilege);
        } else {
            ToastUtil.showToastRes(AppState.getContext(), R.string.share_song_cannot_share);
        }
        return fetchResult;
    }
}
