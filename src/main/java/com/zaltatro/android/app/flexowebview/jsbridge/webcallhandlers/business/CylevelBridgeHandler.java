/*
 * Serves commands that web pages send through the JS bridge: each annotated method parses a JSON
 * parameter string and starts native work such as playback, navigation, dialogs and notices,
 * event-bus posts, playlist edits or reporting, then returns a string result. Most results are
 * empty strings, while query commands return JSON built from local caches and databases. Much of
 * the work is moved off the calling thread, onto ThreadUtils2.runOnIoThread, TaskExecutor.post, Rx
 * schedulers or Glide callbacks, and some results return to the page by loading a
 * "javascript:name(...)" URL on the web callback. The field createPlaylistDialogRef links the
 * create-playlist dialog to its finish callback and to onDestroy, and noticeCallback holds the
 * callback of the latest notice list. The trace helpers read a page or search key from the
 * parameters first, then from the current URL's query, then from the origin URL's query.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.clipboardcmd.VmClipBoardCmdManager;
import com.zaltatro.android.app.dialog.base.ActionStartEndAdapter;
import com.zaltatro.android.app.flexowebview.KGEvleNiaFragment;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.player.utils.PlayerRouter;
import com.zaltatro.android.app.player.utils.ProgressDialogHelper;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.protocol.LikeSongManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.common.entity.SongListenMode;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.evvivo.event.PlaylistChangeRefreshEvent;
import com.zaltatro.android.evvivo.net.EvvivoWebDialogFragment;
import com.zaltatro.android.share.releasesong.ShareCertificateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.notice.CommNoticeHelper;
import com.zaltatro.common.notice.CommNoticeManager;
import com.zaltatro.common.notice.OnCloseListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.AccountBindHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.database.RecentPlaylistUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavTraceModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.cloudtool.CylevelCollectTrace;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.ilike.api.ILikeFeature;
import com.zaltatro.ilike.api.sub.ICreatePlaylistDialog;
import com.zaltatro.ilike.api.sub.OnNewCreateListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.CommentNavUtils;
import com.norratra.cylevel.massif.api.ICylevelMassifFeature;
import com.norratra.cylevel.player.api.IPlayerFeature;
import com.norratra.cylevel.player.feeds.PagePlayHelper;
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature;
import com.norratra.cylevel.voicemsg.VmVoiceMsgEditFragment;
import com.lordaren.tuned.entry.tab.InspireTabFragment;
import com.lordaren.tuned.entry.tab.MineTabFragment;
import com.lordaren.tuned.manager.GeneratedSongManager;

import app.context2.AppState;
import notice.MessageDialog;
import app.user.CommonEnvManager;
import app.evvivo.launcher.EvvivoPageLauncher;
import app.evvivo.launcher.UserSettingsLoader;
import app.media.ImageFileChecker;
import app.mix.event.SongLikedEvent;
import app.evlelio.capsule.RecommendCapsuleCache;
import app.evlelio.capsule.RemixSongManager;
import pritavik.MvVisibleEvent;
import app.payload.FollowPayload;
import app.payload.MessageEventInfo;
import app.realtime.ConfigManager2;
import search.SearchParams;
import service.ServiceLocator;
import track.FileNameInfo;
import vemusevent.FollowActionEvent;
import vemusevent.CylevelEventRegistry;
import app.cylevel.video.ShareSource;
import app.cylevel.video.VideoByMvIdsRequest;
import app.cylevel.video.VideoPageBiContext;
import app.cylevel.video.ContinuationStrategy;
import app.cylevel.video.VideoSecondaryPageVideoRef;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@WebBridgeSupport
public class CylevelBridgeHandler extends JsBridgeHandler {
    /**
     * Together with PAGE_SINGER, this is one of the only two page names for which
     * isCylevelSearchCollectPage returns true, so only songs added from these pages get a collect
     * trace.
     */
    private static final String PAGE_SEARCH_RESULT = "search_result";
    private static final String PAGE_SINGER = "singer_page";
    /**
     * Set on each call to openCreatePlayListDialog, replacing any earlier dialog. The
     * created-playlist callback reads it to dismiss the dialog when creation finishes, and
     * onDestroy reads it to dismiss a dialog still on screen.
     */
    private ICreatePlaylistDialog createPlaylistDialogRef;

    /**
     * All arguments go unchanged to JsBridgeHandler, which owns mDelegateFragment, mWebCallback,
     * mContext and the URLs used below.
     */
    public CylevelBridgeHandler(int handlerId, String currentUrl, IKugouBaseWebCallback jsCaller,
                              DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig config) {
        super(handlerId, currentUrl, jsCaller, delegateFragment, config);
    }

    /**
     * Plays a list of mix ids, a single local song, or an audition stream, or only opens the
     * player page; every path returns an empty string, and failures show only as a toast or a log.
     */
    @WebCallCmd(cmdCode = 1110006)
    public String playMusicWithOnlyMixIds(String params) {
        try {
            // A malformed parameter string throws JSONException here and ends in the outer catch,
            // which calls ProgressDialogHelper.show() as the other exit paths do.
            final JSONObject jsonObject = new JSONObject(params);

            String source = jsonObject.optString("source");
            String module = jsonObject.optString("module");
            String modeName = jsonObject.optString("modeName");
            boolean isFirstListen = jsonObject.optBoolean("isFirstListen");
            // The module "locallist" marks playback of a song stored on the device, which is the
            // one case allowed to go on without a network.
            boolean isPlayLocalMusic = "locallist".equals(module);

            // Offline and not local: show the retry toast and stop before any player or dialog
            // work.
            if (!SystemUtils.isNetworkAvailable() && !isPlayLocalMusic) {
                ToastUtil.showText(AppState.getContext().getString(com.zaltatro.common.R.string.tt_network_error_and_retry));
                return "";
            }

            // A missing or empty "info" array means the page has no ids to play; with openPlayPage
            // 1 the call only opens the player page and never starts playback.
            JSONArray array = jsonObject.optJSONArray("info");
            if (mDelegateFragment != null && (array == null || array.length() == 0)) {
                int openPlayPage = jsonObject.optInt("openPlayPage");
                final int type = jsonObject.optInt("type");
                // Even here an audition stream in songInfo takes priority:
                // checkForAuditionPlayerPage opens the audition player and returns true, which
                // ends the call.
                if (openPlayPage == 1) {
                    if (checkForAuditionPlayerPage(params)) {
                        return "";
                    }
                    // Type 1 opens the player with the isFirstListen flag in a Bundle, type 2
                    // opens it with no arguments, and any other type does nothing, yet the call
                    // still returns.
                    mDelegateFragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1) {
                                Bundle argument = new Bundle();
                                argument.putBoolean("isFirstListen", isFirstListen);
                                PlayerRouter.openPlayerWithArgs(argument);
                            } else if (type == 2) {
                                PlayerRouter.openPlayerPage();
                            }
                        }
                    });
                    return "";
                }
            }
            // Reached when "info" has ids, when openPlayPage is not 1, or when mDelegateFragment
            // is null. checkForAuditionPlayerPage parses params a second time and treats a first
            // id of 0 as an audition request.
            if (checkForAuditionPlayerPage(params)) {
                return "";
            }
            // From here on, the success, error and exception paths all end by calling
            // ProgressDialogHelper.show().
            ProgressDialogHelper.showWithConfigDelay();

            // The map step runs on the io scheduler, because it reads the local database and
            // starts playback there, and the result is delivered on the main thread, where the
            // player page may be opened.
            Observable.just(jsonObject)
                    .observeOn(Schedulers.io())
                    .map(new Func1<JSONObject, Boolean>() {
                        @Override
                        public Boolean call(JSONObject jsonObject) {
                            // The array is captured from the outer method; optLong gives 0 for an
                            // entry that is not a number, so ["12","x"] becomes the ids 12 and 0.
                            int length = (array == null) ? 0 : array.length();
                            List<Long> mixIds = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                mixIds.add(array.optLong(i));
                            }
                            int playindex = jsonObject.optInt("playindex");
                            int workType = jsonObject.optInt("workType");
                            // This local module, which defaults to "", hides the outer variable of
                            // the same name; both read the same key.
                            String module = jsonObject.optString("module", "");
                            // Source and ffrom are joined through SearchParams into one string
                            // that travels with playback as the MAIN_BIINFO extra.
                            SearchParams searchParams = new SearchParams("");
                            searchParams.putParam("source", source);
                            searchParams.putParam("ffrom", jsonObject.optString("ffrom"));
                            Map<String, String> extras = new HashMap<>();
                            extras.put("MAIN_BIINFO", searchParams.toJoinedString());
                            int sceneType;

                            // Scene 59 covers the modules work, issued, liked and playlist, and
                            // every other module, including an empty one, gets 60; e.g. "liked"
                            // gives 59 and "locallist" gives 60.
                            if ("work".equals(module) || "issued".equals(module) || "liked".equals(module) || "playlist".equals(module)) {
                                sceneType = 59;
                            } else {
                                sceneType = 60;
                            }

                            // The local-file path needs the "locallist" module, exactly one id and
                            // a valid LocalMusic row; in every other case, including a missing
                            // row, the mix-id path below runs.
                            if (isPlayLocalMusic && mixIds.size() == 1) {
                                LocalMusic localMusic = LocalMusicDao.getMusicByMixId(mixIds.get(0));
                                if (localMusic != null && localMusic.isValid()) {
                                    KGMusic.prepareCylevelUser(localMusic);
                                    List<KGSong> songList = new ArrayList<>();
                                    KGSong song = localMusic.buildKgSong();
                                    if (song != null) {
                                        song.setLocalFile(true);
                                        // Local playback gets a listen mode built from the fixed
                                        // id "-1" and the page's modeName.
                                        song.setListenMode(SongListenMode.createMode("-1", modeName, null));
                                        MusicTransParamEnenty paramEnenty = song.getMusicTransParamEnenty();
                                        // Makes sure a trans parameter object exists, then fills
                                        // an empty trans id from the song's source trans id so the
                                        // local entry carries one.
                                        if (paramEnenty == null) {
                                            paramEnenty = new MusicTransParamEnenty();
                                            song.setMusicTransParamEnenty(paramEnenty);
                                        }
                                        if (TextUtils.isEmpty(paramEnenty.getTransId())) {
                                            paramEnenty.setTransId(song.getSourceTransId());
                                        }
                                    }
                                    songList.add(song);
                                    // The one-song list starts at index 0; playindex and the scene
                                    // type are not used on this path.
                                    final boolean result = PlayerUtils2.playSongs(songList, 0, extras, true);
                                    return result;
                                }
                            }

                            // Plays the mix ids starting at playindex with the work type, extras,
                            // scene type and mode name; the boolean result goes to the subscriber.
                            final boolean result =
                                    PlayerUtils2.playMixSongsAtIndex(mixIds, playindex, workType, extras, sceneType, modeName);
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // When the proxy switch table is set and the proxy reports the call as
                            // supported, the callback returns without doing its own work; the same
                            // guard opens the callbacks and private helpers below.
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(aBoolean, this, 75428216776201L).isSupported) {
                                return;
                            }
                            if (aBoolean) {
                                // openPlayPage is read again from the captured JSON, so on success
                                // with value 1 the player page opens after playback has started.
                                int openPlayPage = jsonObject.optInt("openPlayPage");
                                if (openPlayPage == 1) {
                                    PlayerRouter.openPlayerPage();
                                }
                            }
                            ProgressDialogHelper.show();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors from the map step arrive here on the main thread and only
                            // print the stack trace before the same ProgressDialogHelper call.
                            throwable.printStackTrace();
                            ProgressDialogHelper.show();
                        }
                    });
        } catch (Exception e) {
            ProgressDialogHelper.show();
        }
        return "";
    }

    /**
     * Hands the raw parameter string to MineTabFragment.showMineTab from a runnable given to
     * ThreadUtils2.runOnIoThread, and returns before it runs.
     */
    @WebCallCmd(cmdCode = 1110014)
    public String openMineTab(final String params) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                MineTabFragment.showMineTab(params);
            }
        });
        return "";
    }

    /**
     * Returns the cached user config with "status": 1 added, e.g. {"a":2} becomes
     * {"a":2,"status":1}; an empty cache or unparsable text leaves {"status": 0}.
     */
    @WebCallCmd(cmdCode = 1110012)
    public String getSettingInfo(String params) {
        String result = "{\"status\": 0}";
        try {
            String settings = UserSettingsLoader.getCachedUserConfig();
            if (!TextUtils.isEmpty(settings)) {
                JSONObject jsonObject = new JSONObject(settings);
                jsonObject.put("status", 1);
                result = jsonObject.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Applies a state change reported by the page: some types update user data and post typed
     * events, follow types post on two buses, processGlobalEvent updates playback info, and a
     * GlobalEvent is posted last for every type.
     */
    @WebCallCmd(cmdCode = 1110007)
    public String callRefreshing(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            String value = jsonObject.optString("value");
            // The avatar, name, pay-status and delete branches all need a non-empty value; follow
            // and unfollow below do not.
            if (!TextUtils.isEmpty(value)) {
                // An avatar URL is stored and announced only when ImageFileChecker accepts it as
                // an image file.
                if ("userAvatar".equals(type) && ImageFileChecker.isImageFile(value)) {
                    CommonEnvManager.setPreUserHeadUrl(value);
                    CommonSettingPrefs.getInstance().setUserAvatarUrl(value);
                    EventBus.getDefault().post(MessageEventInfo.ofPhoto(value));
                } else if ("userName".equals(type)) {
                    CommonEnvManager.setUserName(value);
                    CommonEnvManager.setNickname(value);
                    EventBus.getDefault().post(MessageEventInfo.ofNickName(value));
                } else if ("payStatus".equals(type)) {
                    // A pay status is posted as a typed message with the fixed type 4 and the raw
                    // value.
                    EventBus.getDefault().post(MessageEventInfo.ofType(4, value));
                } else if ("delete".equals(type)) {
                    String ugcId = jsonObject.optString("ugcid");
                    EventBus.getDefault().post(MessageEventInfo.ofUgc(ugcId, value));
                }
            }
            // Follow posts with action 0 and unfollow with action 1, each carrying the raw params
            // and the two user ids, on EventBus and on CylevelEventRegistry.
            if ("follow".equals(type)) {
                EventBus.getDefault().post(new FollowPayload(0, params, jsonObject.optString("kugouId"), jsonObject.optString("followKugouId")));
                CylevelEventRegistry.post(new FollowActionEvent(0, jsonObject.optString("kugouId"), jsonObject.optString("followKugouId"), params));
            } else if ("unfollow".equals(type)) {
                EventBus.getDefault().post(new FollowPayload(1, params, jsonObject.optString("kugouId"), jsonObject.optString("followKugouId")));
                CylevelEventRegistry.post(new FollowActionEvent(1, jsonObject.optString("kugouId"), jsonObject.optString("followKugouId"), params));
            }

            // Runs for every type; userName and userAvatar reach here too, and here the avatar
            // goes to playback info without the image-file check above.
            processGlobalEvent(type, value, jsonObject);

            // Posted for every type, including types nothing above handles, so any subscriber can
            // read the raw payload.
            EventBus.getDefault().post(new GlobalEvent(type, value, params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens a dialog for the page's "url" with fixed source arguments; a parse error is ignored
     * and the result is always empty.
     */
    @WebCallCmd(cmdCode = 1110031)
    public String askShowEvvivoDialog(String params) {
        try {
            String url = new JSONObject(params).optString("url");
            EvvivoPageLauncher.showEvvivoDialog(url, "V-6001", "命令", false, null);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shows a two-button message dialog over the current top fragment; each button, and closing
     * the dialog, runs a JavaScript function named by the page, if it gave one.
     */
    @WebCallCmd(cmdCode = 1110010)
    public String callCommonMessageDialog(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String title = jsonObject.optString("title");

            // An empty "desc" falls back to the key "decs", so either spelling from the page fills
            // the message.
            String desc = jsonObject.optString("desc");
            if (TextUtils.isEmpty(desc)) {
                desc = jsonObject.optString("decs");
            }

            final String contentText = desc;
            final boolean center = jsonObject.optBoolean("center");
            final String okText = jsonObject.optString("okText");
            final String cancelText = jsonObject.optString("cancelText");
            final String okCallbackName = jsonObject.optString("okCallbackName");
            final String cancelCallbackName = jsonObject.optString("cancelCallbackName");
            final String closeCallbackName = jsonObject.optString("closeCallbackName");

            // The dialog is built inside the runnable given to ThreadUtils2.runOnIoThread, using
            // the top fragment found at run time rather than mDelegateFragment; with no fragment
            // or context nothing is shown.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = TopFragmentProvider.getCurrentFragment();
                    if (fragment == null) {
                        return;
                    }
                    Context context = fragment.getContext();
                    if (context == null) {
                        return;
                    }

                    MessageDialog messageDialog = new MessageDialog(context)
                            .setTitleText(title)
                            .setMessageCentered(center)
                            .setMessageText(contentText)
                            .setPositiveButtonText(okText, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The callback name goes straight into a "javascript:" URL as
                                    // a call with no arguments, e.g. "onOk" runs onOk().
                                    if (mWebCallback != null && !TextUtils.isEmpty(okCallbackName)) {
                                        mWebCallback.loadUrl("javascript:" + okCallbackName + "()");
                                    }
                                }
                            })
                            .setNegativeButtonText(cancelText, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mWebCallback != null && !TextUtils.isEmpty(cancelCallbackName)) {
                                        mWebCallback.loadUrl("javascript:" + cancelCallbackName + "()");
                                    }
                                }
                            });
                    messageDialog.setOnCloseListener(new OnCloseListener() {
                        @Override
                        public void onClose() {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75423921808904L).isSupported) {
                                return;
                            }
                            if (mWebCallback != null && !TextUtils.isEmpty(closeCallbackName)) {
                                mWebCallback.loadUrl("javascript:" + closeCallbackName + "()");
                            }
                        }
                    });

                    messageDialog.show();
                }
            });

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shows a notice list; its click action opens a URL, the mine tab or a page callback, and both
     * its display and its click are reported when the page sent a "report" object.
     */
    @WebCallCmd(cmdCode = 1110013)
    public String callCommonToast(String params) {
        try {
            final JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            String noticeList = jsonObject.optString("noticeList");
            int type = jsonObject.optInt("type");
            int noticeType = 0;
            // Types 1 to 3 keep their number as the notice type and all others map to 0; e.g. type
            // 5 shows notice type 0 but still opens the mine tab on click.
            switch (type) {
                case 1: {
                    noticeType = 1;
                }
                break;
                case 2: {
                    noticeType = 2;
                }
                break;
                case 3: {
                    noticeType = 3;
                }
                break;
                default: {
                    break;
                }
            }
            final String url = jsonObject.optString("url");
            final String btnCallbackName = jsonObject.optString("btnCallbackName");
            String icon = jsonObject.optString("icon");
            // Each call replaces the field with a new callback, so the handler holds only the
            // callback of the latest notice list.
            noticeCallback = new CommNoticeManager.Callback() {
                // Read once when the callback is created; without a "report" object, reportEvent
                // does nothing.
                JSONObject report = jsonObject.optJSONObject("report");

                private void reportEvent(String eventName) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(eventName, this, 75432511743498L).isSupported) {
                        return;
                    }
                    if (report == null) {
                        return;
                    }

                    // The report keys map as int1 to tab_id, str3 to ugcid and int2 to
                    // source_make_type, with fixed page and element ids.
                    int tabId = report.optInt("int1", 0);
                    String ugcId = report.optString("str3");
                    int sourceMakeType = report.optInt("int2", 0);
                    StarlinkReporter.report(StarlinkEvent.create(eventName)
                            .put("page_sn", "creation")
                            .put("element_id", "icon_notification_create")
                            .put("tab_id", String.valueOf(tabId))
                            .put("ugcid", ugcId)
                            .put("source_make_type", String.valueOf(sourceMakeType)));
                }

                @Override
                public void onShown() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75436806710795L).isSupported) {
                        return;
                    }
                    reportEvent("element_exposure");
                }

                @Override
                public void onClick(View view) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 75441101678092L).isSupported) {
                        return;
                    }
                    // A non-empty url takes priority and opens a web fragment; otherwise type 5
                    // opens the mine tab, type 7 opens it from "app", and any other type calls the
                    // page's button callback.
                    if (!TextUtils.isEmpty(url)) {
                        Bundle arguments = new Bundle();
                        arguments.putString("web_url", url);
                        TopFragmentProvider.openFragment(KGEvleNiaFragment.class, arguments);
                    } else {
                        if (type == 5) {
                            MineTabFragment.showMineTab(null);
                        } else if (type == 7) {
                            MineTabFragment.showMineTabFrom("app");
                        } else if (!TextUtils.isEmpty(btnCallbackName) && mWebCallback != null) {
                            mWebCallback.loadUrl("javascript:" + btnCallbackName + "()");
                        }
                    }
                    // Every click dismisses all notices and then reports the click, whichever
                    // branch ran.
                    CommNoticeManager.INSTANCE.dismissAll();
                    reportEvent("element_click");
                }
            };
            // The context comes from mDelegateFragment; if that field is null the call throws and
            // ends in the catch, with no notice shown.
            CommNoticeHelper.showNoticeList(
                    mDelegateFragment.getContext(),
                    noticeType,
                    icon,
                    title,
                    noticeList,
                    noticeCallback
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the certificate page for the given url and song id; an empty parameter string or a
     * logged-out user stops the call first, the latter with a login toast.
     */
    @WebCallCmd(cmdCode = 1110015)
    public String openShareCertificate(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        if (!CommonEnvManager.isLoggedIn()) {
            ToastUtil.show(AppState.getContext(), com.zaltatro.common.R.string.tt_please_login);
            return "";
        }

        try {
            JSONObject p = new JSONObject(params);
            String url = p.optString("url");
            String songid = p.optString("songid");
            // The current page is asked to finish with a delay before the certificate page opens,
            // so the new page replaces it.
            if (mDelegateFragment != null) {
                mDelegateFragment.finishSelfDelay(mDelegateFragment);
            }
            ShareCertificateFragment.openCertificatePage(url, songid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends a reporting event named by "eventID", or by "eventId" when that is empty, with pageId
     * as page_sn and each entry of customParams added as an extra field.
     */
    @WebCallCmd(cmdCode = 1110011)
    public String doBIReporting(String params) {
        try {
            JSONObject p = new JSONObject(params);
            String eventID = p.optString("eventID");
            if (TextUtils.isEmpty(eventID)) {
                eventID = p.optString("eventId");
            }
            String pageId = p.optString("pageId");
            StarlinkEvent event = StarlinkEvent.create(eventID).put("page_sn", pageId);
            JSONObject customParams = p.optJSONObject("customParams");
            if (customParams != null) {
                Iterator<String> keys = customParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Entries with an empty key or value are skipped, and optString turns numbers
                    // into text; e.g. {"a":1,"b":""} adds only a="1".
                    if (!TextUtils.isEmpty(key)) {
                        String value = customParams.optString(key);
                        if (!TextUtils.isEmpty(value)) {
                            event.put(key, value);
                        }
                    }
                }
            }
            StarlinkReporter.report(event);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns {"status":1}, with "list" filled from the generated-song ids only when type is
     * "red"; any exception leaves {"status": 0}.
     */
    @WebCallCmd(cmdCode = 1110016)
    public String getNewGeneratedSongs(String params) {
        String result = "{\"status\": 0}";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");

            JSONObject data = new JSONObject();
            data.put("status", 1);
            if (TextUtils.equals("red", type)) {
                data.put("list", GeneratedSongManager.INSTANCE.getSongIdsArray());
            }
            result = data.toString();
        } catch (Exception e) {

        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_web", "CylevelBridgeHandler.getNewGeneratedSongs: " + result);
        }
        return result;
    }

    /**
     * Hides the soft keyboard for the delegate's activity; with no fragment or activity it does
     * nothing.
     */
    @WebCallCmd(cmdCode = 1110017)
    public String hideSoftInput(String params) {
        if (mDelegateFragment != null && mDelegateFragment.getActivity() != null) {
            DeviceInfoUtils.hideSoftInput(mDelegateFragment.getActivity());
        }
        return "";
    }

    /**
     * Opens the inspire tab by key inside a runnable given to ThreadUtils2.runOnIoThread; a blank
     * or missing tab_key falls back to "inspire_tab_bounty".
     */
    @WebCallCmd(cmdCode = 1110051)
    public String jumpToInspireTab(final String params) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject p = new JSONObject(params);
                    String tabKey = p.optString("tab_key").trim();
                    NavigationUtils.openInspireTabByKey(TextUtils.isEmpty(tabKey) ? "inspire_tab_bounty" : tabKey);
                } catch (JSONException e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logException(CylevelBridgeHandler.class.getSimpleName(), e);
                    }
                }
            }
        });
        return "";
    }

    /**
     * Calls refresh() on a new ILike pager api when the feature is registered, and returns an
     * empty string either way.
     */
    @WebCallCmd(cmdCode = 1110039)
    public String openCachedList(String params) {
        ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
        if (mLikeFeature != null) {
            mLikeFeature.createILikePagerApi().refresh();
        }
        return "";
    }

    /**
     * Calls release() on a new ILike pager api when the feature is registered; params is not read.
     */
    @WebCallCmd(cmdCode = 1110034)
    public String openLikedList(String params) {
        ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
        if (mLikeFeature != null) {
            mLikeFeature.createILikePagerApi().release();
        }
        return "";
    }

    /**
     * The response starts as code 0 and "success" and keeps them even when parsing params fails
     * afterwards.
     */
    @WebCallCmd(cmdCode = 1110033)
    public String openRecentPlayList(String params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", "success");
            int type = new JSONObject(params).optInt("type");
            // Type 1 calls onDestroy() on a new ILike pager api and adds nothing more; any other
            // type, including a missing one, adds total and cover.
            if (type == 1) {
                ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
                if (mLikeFeature != null) {
                    mLikeFeature.createILikePagerApi().onDestroy();
                }
            } else {
                // total is the count of recent playlists from CloudPlaylistUtil with the argument
                // 1500, and cover is the image URL of the first history entry, or "" when the
                // history is null or empty.
                jsonObject.put("total", CloudPlaylistUtil.countRecentPlaylists(1500));
                List<KGMusicForUI> list = CloudPlaylistUtil.getHistoryListKGMusic("", 1, false);
                jsonObject.put("cover", list != null && list.size() > 0 ? list.get(0).getImgUrl() : "");
            }
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("lsl_song", e);
            }
        }
        return jsonObject.toString();
    }

    /**
     * Dispatches a playlist operation by opType and always answers code 0 with "success", also for
     * unknown types or a missing playlist.
     */
    @WebCallCmd(cmdCode = 1110021)
    public String openSongPlayList(String params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", "success");
            JSONObject p = new JSONObject(params);
            int opType = p.optInt("opType");
            String name = p.optString("name");
            Playlist playlist = null;
            // Only operations 2 to 4 look up a playlist, by name with the argument 2; when nothing
            // matches they do nothing.
            if (opType == 2 || opType == 3 || opType == 4) {
                playlist = KGPlayListDao.getPlaylistByName(name, 2);
            }
            switch (opType) {
                case 0: {
                    final ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
                    if (mLikeFeature != null) {
                        mLikeFeature.createILikePagerApi().showList(name);
                    }
                    break;
                }
                // Opens the create-playlist dialog; name is not used for this operation.
                case 1: {
                   openCreatePlayListDialog();
                    break;
                }
                case 2: {
                    if (playlist != null) {
                        editPlayList(playlist);
                    }
                    break;
                }
                case 3: {
                    if (playlist != null) {
                        deletePlayList(playlist);
                    }
                    break;
                }
                case 4: {
                    if (playlist != null) {
                        delPlayListSong(playlist, p);
                    }
                    break;
                }
                // Attaches the delegate fragment, with the given name, to a new ILike pager api.
                case 5: {
                    final ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
                    if (mLikeFeature != null) {
                        mLikeFeature.createILikePagerApi().attachFragment(mDelegateFragment, name);
                    }
                    break;
                }
                default: {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logWarning("CylevelBridgeHandler", "openSongPlayList: unknown opType=" + opType);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Type 1 only calls onResume() on a new ILike pager api and returns {}; otherwise it returns
     * the user's active playlists, or just their count when amountOnly is 1.
     */
    @WebCallCmd(cmdCode = 1110020)
    public String getSongPlayList(String params) {
        JSONObject response = new JSONObject();
        try {
            JSONObject p = new JSONObject(params);
            int type = p.optInt("type");
            if (type == 1) {
                ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
                if (mLikeFeature != null) {
                    mLikeFeature.createILikePagerApi().onResume();
                }
                return response.toString();
            }
            int amountOnly = p.optInt("amountOnly");
            if (amountOnly == 1) {
                response.put("total", KGPlayListDao.getActiveUserPlaylists().size());
                return response.toString();
            } else {
                // The database result is copied into a new list before its entries are given new
                // icon paths below.
                ArrayList<Playlist> playlists = new ArrayList<>(KGPlayListDao.getActiveUserPlaylists());
                JSONArray list = new JSONArray();
                Map<Integer, String> covers = new HashMap<>();
                Map<Integer, Integer> songCounts = new HashMap<>();
                if (playlists != null && !playlists.isEmpty()) {
                    // Builds a comma-joined id string for the cover query; e.g. list ids 3 and 7
                    // give "3,7" after the trailing comma is removed.
                    StringBuilder listIds = new StringBuilder();
                    for (Playlist playlist : playlists) {
                        listIds.append(playlist.getListId());
                        listIds.append(",");
                    }
                    listIds.deleteCharAt(listIds.length() - 1);
                    // Covers and song counts are each fetched in one query for all playlists, and
                    // both maps are keyed by list id.
                    covers = PlaylistSongDao.getCoverMap(listIds.toString());
                    List<Integer> listIdList = new ArrayList<>(playlists.size());
                    for (Playlist playlist : playlists) {
                        listIdList.add(playlist.getListId());
                    }
                    songCounts = PlaylistSongDao.getPlaylistMusicCounts(listIdList);
                }
                if (playlists != null && !playlists.isEmpty()) {
                    // Despite the set's name, playlists are de-duplicated by position: the first
                    // playlist at a position is listed and later ones are skipped, so total can be
                    // smaller than the number of active playlists.
                    Set<Integer> existListNames = new HashSet<>();
                    for (Playlist playlist : playlists) {
                        if (!existListNames.add(playlist.getPosition())) {
                            continue;
                        }
                        int listId = playlist.getListId();
                        // A cover found in the song table overrides the list icon path before
                        // getPicUrl(150) builds the cover field.
                        String cv = covers.get(listId);
                        if (cv != null) {
                            playlist.setListIconPath(cv);
                        }
                        Integer count = songCounts.get(listId);
                        // A playlist with no row in the count map reports 0 songs.
                        int songCount = count == null ? 0 : count;
                        JSONObject item = new JSONObject();
                        item.put("type", playlist.getOwnerType());
                        // The "listid" field sent to the page holds the position, not the database
                        // list id used for the lookups above.
                        item.put("listid", playlist.getPosition());
                        item.put("globalID", playlist.getTag());
                        item.put("name", playlist.getPlaylistName());
                        item.put("cover", playlist.getPicUrl(150));
                        item.put("songCount", songCount);
                        list.put(item);
                    }
                }
                response.put("list", list);
                response.put("total", list.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.toString();
    }

    /**
     * Opens comments for the mix id with the scene value 60; when the top fragment is a web
     * dialog, it is finished first so the comments are not covered by it.
     */
    @WebCallCmd(cmdCode = 1110022)
    public String startCommentPopupInPlayerPage(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        try {
            long evlelioId = new JSONObject(params).optLong("mixsongid");
            AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
            if (fragment instanceof EvvivoWebDialogFragment) {
                fragment.finishSelfDelay(fragment);
            }
            CommentNavUtils.openCommentForMix(evlelioId, 60);
        } catch (Exception e) {
            DebugLog.logException("lsl_web", e);
        }
        return "";
    }

    /**
     * Opens the video page at mvid, with the videos the page already loaded and a user-video-list
     * continuation built from the cursor and venusId.
     */
    @WebCallCmd(cmdCode = 1110025)
    public String startVideoSingle(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        try {
            JSONObject body = new JSONObject(params);
            long mvid = body.optLong("mvid");
            // parseFetchedVideos drops entries without a positive mvid and repeated ids, so the
            // player receives a list without duplicates.
            List<VideoSecondaryPageVideoRef> fetchedList = parseFetchedVideos(body.optJSONArray("fetchedList"));
            String cursor = body.optString("cursor", "");
            String venusId = body.optString("venusId", "");
            // ffrom falls back to "hreffrom" and then to ""; the value only feeds the BI context
            // built below.
            String ffrom = body.optString("ffrom", body.optString("hreffrom", ""));
            String source = body.optString("source", "");

            ICylevelVideoPlayerFeature videoPlayerFeature = ServiceLocator.get(ICylevelVideoPlayerFeature.class);
            if (videoPlayerFeature != null) {
                // Nothing opens when the video player feature is not registered; the last argument
                // is the end-of-list text from resources.
                videoPlayerFeature.startVideoPageByMvIds(new VideoByMvIdsRequest(
                        mvid,
                        fetchedList,
                        new ContinuationStrategy(ContinuationStrategy.Type.USER_VIDEO_LIST, cursor, venusId),
                        ShareSource.LEGACY_WEB_SINGLE,
                        createVideoBiContext(ffrom, source, venusId),
                        AppState.getContext().getString(com.zaltatro.android.R.string.cylevel_video_player_h5_last_video)));
            }
        } catch (Exception e) {
            DebugLog.logException("lsl_web", e);
        }
        return "";
    }

    /**
     * Keeps the first entry of each positive mvid in page order; e.g. mvids 5, 5, 0 and 9 give 5
     * and 9, and each status comes from optInt, so a missing status is 0.
     */
    private List<VideoSecondaryPageVideoRef> parseFetchedVideos(JSONArray video) {
        List<VideoSecondaryPageVideoRef> videos = new ArrayList<>();
        if (video == null) {
            return videos;
        }
        for (int i = 0; i < video.length(); i++) {
            JSONObject item = video.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long mvid = item.optLong("mvid");
            if (mvid <= 0 || containsFetchedVideo(videos, mvid)) {
                continue;
            }
            videos.add(new VideoSecondaryPageVideoRef(mvid, item.optInt("status")));
        }
        return videos;
    }

    /**
     * Linear scan of the list built so far; parseFetchedVideos calls it once per entry.
     */
    private boolean containsFetchedVideo(List<VideoSecondaryPageVideoRef> videos, long mvid) {
        for (VideoSecondaryPageVideoRef video : videos) {
            if (video.getMvId() == mvid) {
                return true;
            }
        }
        return false;
    }

    private VideoPageBiContext createVideoBiContext(String ffrom, String source, String venusId) {
        // A page parsed from ffrom is used as is and venusId is then ignored; when both are empty
        // the page stays empty.
        String page = VideoPageBiContext.parseFrom(ffrom).getFfrom();
        // Without a page from ffrom, tell the own profile apart from another user's profile
        if (TextUtils.isEmpty(page) && !TextUtils.isEmpty(venusId)) {
            if (TextUtils.equals(venusId, CommonEnvManager.getCylevelId())) {
                page = "profile";
            } else {
                page = "user_profile";
            }
        }
        return new VideoPageBiContext(page, source);
    }

    /**
     * Returns true only after it has opened the audition player; every other outcome, including a
     * parse error, returns false so the caller goes on with normal playback.
     */
    private boolean checkForAuditionPlayerPage(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray array = jsonObject.optJSONArray("info");
            // optLong(0) gives 0 both for a first id of 0 and for an empty array, so an empty
            // "info" array also qualifies, while a missing one does not.
            if (array == null || array.optLong(0) != 0) {
                return false;
            }
            JSONObject songInfo = jsonObject.optJSONObject("songInfo");
            if (songInfo == null) {
                return false;
            }
            String ugcId = songInfo.optString("ugc_id");
            String userId = songInfo.optString("user_id");
            String url = songInfo.optString("streaming_url");
            // The stream URL is URL-decoded as UTF-8 only while the config switch reads 0, which
            // is also its default.
            if (!TextUtils.isEmpty(url) && ConfigManager2.getInstance().getInt(URL_DECODE_SWITCH_CONFIG, 0) == 0) {
                url = URLDecoder.decode(url, "UTF8");
            }
            String name = songInfo.optString("name");
            int workType = songInfo.optInt("work_type");
            String coverUrl = songInfo.optString("cover_url");
            long evleLioId = songInfo.optLong("mixsongid");
            String topic = songInfo.optString("topic");
            int supportMv = songInfo.optInt("support_mv");
            // With no streaming_url the method falls through to return false without touching
            // playback.
            if (!TextUtils.isEmpty(url)) {
                // The current playback is paused before the audition player is looked up, so it
                // stays paused even when the player feature is missing and false is returned.
                if (PlaybackServiceUtil.isPlaying()) {
                    PlaybackServiceUtil.pause();
                }
                IPlayerFeature playerFeature = ServiceLocator.get(IPlayerFeature.class);
                if (playerFeature == null) {
                    return false;
                }
                playerFeature.openAuditionPlayer(ugcId, url, name, workType, coverUrl, evleLioId, topic, userId, supportMv);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a collect trace for a song added from the page, only when the resolved page is
     * search_result or singer_page; for any other page, or any Throwable, it returns null.
     */
    private CylevelCollectTrace createAddPlaylistTraceSafely(JSONObject params, KGMusic music) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(params, music, this, 75265008016395L);
            if (swordProxyResult.isSupported) {
                return (CylevelCollectTrace) swordProxyResult.result;
            }
        }
        CylevelCollectTrace collectTrace = null;
        try {
            String ffrom = resolveTracePage(params);
            if (!isCylevelSearchCollectPage(ffrom)) {
                return collectTrace;
            }
            // The trace uses the resolved page, an empty second field, the search_id found by
            // resolveTraceParameter and the music built by addSongToPlaylist.
            collectTrace = CylevelCollectTrace.createFromMusic(
                    ffrom,
                    "",
                    resolveTraceParameter(params, "search_id"),
                    music,
                    true
            );
        } catch (Throwable throwable) {
        }
        return collectTrace;
    }

    /**
     * Builds the cloud music model for addSongToPlaylist, with fixed flags and the label
     * "1110050", which matches that command's code; a null trace is passed on as it is.
     */
    private static CloudMusicModel createCloudMusicModelWithTrace(CylevelCollectTrace collectTrace) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(collectTrace, null, 75269302983692L);
            if (swordProxyResult.isSupported) {
                return (CloudMusicModel) swordProxyResult.result;
            }
        }
        CloudMusicModel cloudMusicModel = new CloudMusicModel(true, true, null, "1110050", false);
        // A Throwable from setting the trace is swallowed, so the model is still returned without
        // a trace.
        try {
            cloudMusicModel.setCollectTrace(collectTrace);
        } catch (Throwable throwable) {
        }
        return cloudMusicModel;
    }

    /**
     * The page comes from "ffrom" when any source has it, else from "page_sn"; each key is
     * searched in params, then the current URL, then the origin URL.
     */
    private String resolveTracePage(JSONObject params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 75273597950989L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String ffrom = resolveTraceParameter(params, "ffrom");
        if (!TextUtils.isEmpty(ffrom)) {
            return ffrom;
        }
        return resolveTraceParameter(params, "page_sn");
    }

    /**
     * Returns the first non-empty value for key from the trimmed params field, the current URL's
     * query, or the origin URL's query, else ""; e.g. params without search_id and a current URL
     * ending in ?search_id=42 give "42".
     */
    private String resolveTraceParameter(JSONObject params, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(params, key, this, 75282187885583L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String value = params.optString(key).trim();
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        value = getUrlQueryParameter(getCurrentUrl(), key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getUrlQueryParameter(mOriginUrl, key);
    }

    /**
     * Returns the trimmed query value, or "" for an empty URL, a missing key, or a URL that cannot
     * be read; Uri.getQueryParameter throws for non-hierarchical URIs, and that case also lands in
     * the catch.
     */
    private static String getUrlQueryParameter(String url, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(url, key, (Object) null, 75286482853384L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? "" : value.trim();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Case-sensitive exact match against the two page constants; null gives false.
     */
    private static boolean isCylevelSearchCollectPage(String page) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(page, null, 75277892918286L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PAGE_SEARCH_RESULT.equals(page) || PAGE_SINGER.equals(page);
    }

    /**
     * Read with the default 0 by checkForAuditionPlayerPage, where 0 turns URL decoding of the
     * streaming URL on.
     */
    private static ConfigKey URL_DECODE_SWITCH_CONFIG = new ConfigKey("realtime.listen.switch.cylevel.url_decode");

    /**
     * Opens the third-party account bind page with an empty Bundle, printing any exception; params
     * is not read.
     */
    @WebCallCmd(cmdCode = 1110035)
    public String openAccountBind(String params) {
        try {
            Bundle bundle = new Bundle();
            AccountBindHelper.INSTANCE.startThirdAccountBindFragment(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Binds the channel named by the page when mContext exists and the channel is non-empty; the
     * same getResult(1, 0, "") JSON is returned whether or not binding ran or parsing failed.
     */
    @WebCallCmd(cmdCode = 1110030)
    public String onAccountBind(String params) {
        try {
            JSONObject p = new JSONObject(params);
            String channel = p.optString("channel");
            if (mContext != null) {
                if (StringUtils2.isNotEmpty(channel)) {
                    AccountBindHelper.INSTANCE.accountBindForWeb(mContext, channel);
                }
            }
        } catch (Exception e) {
            DebugLog.logException("lsl_web", e);
        }
        return getResult(1, 0, "").toString();
    }

    /**
     * Opens the same bind page as openAccountBind, without catching exceptions.
     */
    @WebCallCmd(cmdCode = 1110029)
    public String openThirdAccountBind(String params) {
        Bundle bundle = new Bundle();
        AccountBindHelper.INSTANCE.startThirdAccountBindFragment(bundle);
        return "";
    }

    /**
     * Opens the inspire tab at index 3 inside a runnable given to ThreadUtils2.runOnIoThread.
     */
    @WebCallCmd(cmdCode = 1110036)
    public String openCoinTab(String params) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                NavigationUtils.openInspireTabByIndex(3);
            }
        });
        return "";
    }

    @WebCallCmd(cmdCode = 1110037)
    public String openRank(String paramsStr) {
        // An empty parameter string becomes "{}", so the rank navigation always receives a JSON
        // object; invalid JSON is only logged.
        if (TextUtils.isEmpty(paramsStr)) {
            paramsStr = "{}";
        }
        try {
            NavigationUtils.openRankWhenReady(new JSONObject(paramsStr));
        } catch (Exception e) {
            DebugLog.logException("lsl_web", e);
        }
        return "";
    }

    /**
     * Passes the page data to PagePlayHelper with playMusicWithOnlyMixIds as the play function;
     * the response is code 0 and "success" unless receivePageData throws, in which case it stays
     * {}.
     */
    @WebCallCmd(cmdCode = 1110040)
    public String playMusicListWithLoader(String params) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_web", "playMusicListWithLoader");
        }
        JSONObject response = new JSONObject();
        try {
            PagePlayHelper.receivePageData(mDelegateFragment, params, this::playMusicWithOnlyMixIds);
            response.put("code", 0);
            response.put("message", "success");
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logThrowable(e);
            }
        }
        return response.toString();
    }

    /**
     * Opens the voice-message edit page; params is not read.
     */
    @WebCallCmd(cmdCode = 1110044)
    public String startVmVoiceMsgEditFragment(String params) {
        VmVoiceMsgEditFragment.startFragment();
        return "";
    }

    /**
     * Looks up the favourite status of the page's album_audio_id values; without a "data" array it
     * returns {"result":{},"code":0}.
     */
    @WebCallCmd(cmdCode = 1110048)
    public String getFavStatusBatch(String params) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", new JSONObject());
            result.put("code", 0);
            JSONArray array = new JSONObject(params).optJSONArray("data");
            if (array == null) {
                return result.toString();
            }
            List<Long> processList = new ArrayList<>();
            Set<Long> existIds = new HashSet<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                long albumAudioId = item.optLong("album_audio_id");
                // Ids of 0 or less and repeats are skipped, so [12, 12, 0] queries only 12.
                if (albumAudioId <= 0 || !existIds.add(albumAudioId)) {
                    continue;
                }
                processList.add(albumAudioId);
            }
            Map<String, Integer> map = MyFavUtils.getFavStatusMap(processList);
            // On success the response is the status map itself, without the code and result
            // wrapper used for the empty case.
            result = new JSONObject(map);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(CylevelBridgeHandler.class.getSimpleName(), e);
            }
        }
        return result.toString();
    }

    /**
     * Loads an image and sends its main colour to the page's callback; the callback name comes
     * from "AndroidCallback", else from "callback".
     */
    @WebCallCmd(cmdCode = 1110042)
    public String getImgMainColor(String params) {
        String callbackName = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            String image = jsonObject.optString("image");
            callbackName = jsonObject.optString("AndroidCallback");
            if (TextUtils.isEmpty(callbackName)) {
                callbackName = jsonObject.optString("callback");
            }

            // Without a callback there is no way to answer later, so the error JSON is returned
            // directly as the call's result.
            if (TextUtils.isEmpty(callbackName)) {
                return buildImgMainColorErrorResult("callback is empty");
            }

            // An empty image gets its error through the callback and the call itself returns "".
            if (TextUtils.isEmpty(image)) {
                callbackImgMainColor(callbackName, buildImgMainColorErrorResult("image is empty"));
                return "";
            }

            final String finalCallback = callbackName;
            final String finalImage = image;
            // Glide loads the image as a bitmap from a runnable given to
            // ThreadUtils2.runOnIoThread; the colour or an error reaches the page only through
            // callbackImgMainColor.
            ThreadUtils2.runOnIoThread(() -> {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(finalImage, finalCallback, this, 75307957689869L).isSupported) {
                    return;
                }
                try {
                    Glide.with(AppState.getContext())
                            .load(finalImage)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(resource, glideAnimation, this, 75312252657166L).isSupported) {
                                        return;
                                    }
                                    // A failure in ImageUtil.getMainColor is reported and sent as
                                    // an error, so the page gets exactly one callback for each
                                    // loaded bitmap.
                                    int mainColor = 0;
                                    try {
                                        mainColor = ImageUtil.getMainColor(resource);
                                    } catch (Exception e) {
                                        DebugLog.reportException(e);
                                        callbackImgMainColor(finalCallback, buildImgMainColorErrorResult("get image main color failed"));
                                        return;
                                    }
                                    callbackImgMainColor(finalCallback, buildImgMainColorSuccessResult(mainColor));
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(e, errorDrawable, this, 75316547624463L).isSupported) {
                                        return;
                                    }
                                    if (e != null) {
                                        DebugLog.reportException(e);
                                    }
                                    // The load exception's message is used when there is one;
                                    // otherwise the fixed text "image load failed".
                                    String failMessage = e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "image load failed";
                                    callbackImgMainColor(finalCallback, buildImgMainColorErrorResult(failMessage));
                                }
                            });
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    callbackImgMainColor(finalCallback, buildImgMainColorErrorResult("image load failed"));
                }
            });
        } catch (Exception e) {
            // A parse failure reports "invalid params" through the callback when a name was
            // already read; the JSON is returned only when there is no name, so the page gets the
            // error exactly once.
            DebugLog.reportException(e);
            String errorResult = buildImgMainColorErrorResult("invalid params");
            callbackImgMainColor(callbackName, errorResult);
            return TextUtils.isEmpty(callbackName) ? errorResult : "";
        }
        return "";
    }

    /**
     * "get" returns the cached recommend content for a mix id, "set" publishes a capsule from an
     * object, and any other type answers code -1; JSON errors also answer -1 with their message.
     */
    @WebCallCmd(cmdCode = 1110045)
    public String operateRecommendCapsule(String params) {
        JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.optString("type");
            if ("get".equals(type)) {
                // For "get", value is a number holding the mix id; a missing one gives 0, and
                // missing content comes back as "".
                long evleLioId = jsonObject.optLong("value", 0);
                String content = RecommendCapsuleCache.INSTANCE.getSelfRecommendContent(evleLioId);
                result.put("code", 0);
                result.put("message", "success");
                JSONObject data = new JSONObject();
                data.put("content", content != null ? content : "");
                result.put("result", data);
            } else if ("set".equals(type)) {
                // For "set", value is read as text and parsed again, so the page may send the
                // object itself or the object as a string.
                String valueStr = jsonObject.optString("value");
                JSONObject value = new JSONObject(valueStr);
                long evleLioId = value.optLong("mixsongid", 0);
                // has_recommend defaults to 1, and content becomes null only when the key is
                // explicitly null; a missing key gives "".
                int hasRecommend = value.optInt("has_recommend", 1);
                String contentVal = value.isNull("content") ? null : value.optString("content", "");
                String recommendUserName = value.optString("recommend_user_name", "");
                // The user id field falls back to "" when its key is absent.
                String kugouId = value.has("kugou_id") ? value.optString("kugou_id", "") : "";
                List<String> avatarList = new ArrayList<>();
                JSONArray avatarsArr = value.optJSONArray("recommend_user_avatars");
                // The avatar list comes from the array, with "" for each entry that cannot be
                // read; without the array, the single-avatar key gives a one-element list.
                if (avatarsArr != null) {
                    for (int i = 0; i < avatarsArr.length(); i++) {
                        avatarList.add(avatarsArr.optString(i, ""));
                    }
                } else {
                    avatarList.add(value.optString("recommend_user_avatar", ""));
                }
                RecommendCapsuleCache.INSTANCE.publishCapsule(evleLioId, contentVal, hasRecommend, recommendUserName, kugouId, avatarList);
                result.put("code", 0);
                result.put("message", "success");
            } else {
                result.put("code", -1);
                result.put("message", "unknown type: " + type);
            }
        } catch (JSONException e) {
            try {
                result.put("code", -1);
                result.put("message", e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        return result.toString();
    }

    /**
     * Opens a singer page after checking that all four fields are non-empty once trimmed and that
     * the numeric id parses to a positive long.
     */
    @WebCallCmd(cmdCode = 1110049)
    public String openSingerDetail(String params) {
        try {
            JSONObject p = new JSONObject(params);
            String cylevelId = p.optString("cylevel_id").trim();
            String kugouId = p.optString("kugou_id").trim();
            String singerName = p.optString("singer_name").trim();
            String avatarUrl = p.optString("avatar_url").trim();
            if (TextUtils.isEmpty(cylevelId) || TextUtils.isEmpty(kugouId)
                    || TextUtils.isEmpty(singerName) || TextUtils.isEmpty(avatarUrl)) {
                logInvalidOpenSingerParams("required parameter is empty");
                return "";
            }

            // A non-numeric id throws NumberFormatException here, which the outer catch only logs.
            long singerId = Long.parseLong(kugouId);
            if (singerId <= 0) {
                logInvalidOpenSingerParams("invalid kugou_id");
                return "";
            }

            // The fragment and activity are checked again when the posted task runs, because the
            // page may have closed in the meantime; then the massif pager opens the singer page
            // with fixed zero and empty arguments.
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (mDelegateFragment == null || !mDelegateFragment.isAdded()
                            || mDelegateFragment.getActivity() == null || mDelegateFragment.getActivity().isFinishing()) {
                        logInvalidOpenSingerParams("page context is unavailable");
                        return;
                    }
                    try {
                        ICylevelMassifFeature feature = ServiceLocator.get(ICylevelMassifFeature.class);
                        if (feature == null) {
                            logInvalidOpenSingerParams("massif feature is unavailable");
                            return;
                        }
                        feature.createPagerApi()
                                .openSingerPage(null, cylevelId, singerName, avatarUrl, 0, singerId, 0, "");
                    } catch (Exception e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logException(CylevelBridgeHandler.class.getSimpleName(), e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(CylevelBridgeHandler.class.getSimpleName(), e);
            }
        }
        return "";
    }

    /**
     * Turns top-tab interaction on or off for the inspire tab; status must be the number 0 or 1,
     * e.g. 1 or 1.0 pass while the string "1" or the number 2 are ignored.
     */
    @WebCallCmd(cmdCode = 1110052)
    public String setTopTabsInteractionEnabled(String params) {
        try {
            JSONObject p = new JSONObject(params);
            Object statusValue = p.opt("status");
            if (!(statusValue instanceof Number)) {
                return "";
            }

            double status = ((Number) statusValue).doubleValue();
            if (status != 0 && status != 1) {
                return "";
            }

            boolean enabled = status == 1;
            // The fragment is captured when the call is made; the runnable then checks it is
            // added, has a view and a live activity before touching the tab.
            final DelegateFragment fragment = mDelegateFragment;
            ThreadUtils2.runOnIoThread(() -> {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, enabled, null, 75303662722572L).isSupported) {
                    return;
                }
                if (fragment == null || !fragment.isAdded() || fragment.getView() == null
                        || fragment.getActivity() == null || fragment.getActivity().isFinishing()
                        || fragment.getActivity().isDestroyed()) {
                    return;
                }
                MainFragmentContainer mainFragmentContainer = fragment.getMainFragmentContainer();
                // The tab is found by the key "inspire" in the main container and must be an added
                // InspireTabFragment with a view.
                Fragment inspireFragment = mainFragmentContainer == null
                        ? null : mainFragmentContainer.findTabFragment("inspire");
                if (!(inspireFragment instanceof InspireTabFragment) || !inspireFragment.isAdded()
                        || inspireFragment.getView() == null) {
                    return;
                }
                ((InspireTabFragment) inspireFragment).setRankWebEnabled(enabled, fragment);
            });
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(CylevelBridgeHandler.class.getSimpleName(), e);
            }
        }
        return "";
    }

    /**
     * Requires login, sending the user to the login page otherwise, and an Activity context; the
     * dialog is created and shown from a task posted to TaskExecutor.
     */
    private void openCreatePlayListDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75140453962766L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(mContext, false, "内嵌页");
            return;
        }
        if (mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    final ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
                    if (mLikeFeature == null) {
                        return;
                    }
                    // The reference is stored before show() so the created-playlist callback and
                    // onDestroy can later dismiss this dialog.
                    createPlaylistDialogRef = mLikeFeature.createCreatePlaylistDialog(activity, "", new OnNewCreateListener() {
                        @Override
                        public void onNewPlaylistNamed(String playlistName) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(playlistName, this, 75037374746126L).isSupported) {
                                return;
                            }

                        }

                        @Override
                        public void onNewPlaylistCreated(String name, boolean isPublic) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(name, Boolean.valueOf(isPublic), this, 75033079778829L).isSupported) {
                                return;
                            }
                            // A new, empty playlist is created with the chosen name and
                            // visibility; the model carries the fixed labels passed here.
                            CloudMusicModel cloudMusicModel = new CloudMusicModel(true, true, null, "新建歌单", false);
                            cloudMusicModel.setPathKey("创建");
                            CloudPlaylistManager.getInstance().createNewPlaylist(activity, Initiator.fromEvent(mDelegateFragment.getPageKey()), new ArrayList<>(), "", new ActionStartEndAdapter() {
                                @Override
                                public void onFinish() {
                                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75015899909641L).isSupported) {
                                        return;
                                    }
                                    // Dismisses whichever dialog the field holds when creation
                                    // finishes, which is the latest one opened.
                                    if (createPlaylistDialogRef != null) {
                                        createPlaylistDialogRef.dismiss();
                                    }
                                }
                            }, cloudMusicModel, name, isPublic);
                        }
                    }, true);
                    if (createPlaylistDialogRef != null) {
                        createPlaylistDialogRef.show();
                    }
                }
            });
        }
    }

    /**
     * Removes one song, found by list id and the page's mixsongid, from the playlist; an id of 0
     * or less does nothing.
     */
    private void delPlayListSong(@NonNull Playlist playlist, @NonNull JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(playlist, jsonObject, this, 75123274093578L).isSupported) {
            return;
        }
        // The batch flag true makes the trace model label the item as a single song.
        CloudFavTraceModel traceModel = getCloudFavTraceModel(playlist, true);
        traceModel.setTitle("删除歌单歌曲");
        List<KGPlaylistMusic> selects = new ArrayList<>();
        long mixId = jsonObject.optLong("mixsongid");
        if (mixId > 0) {
            KGPlaylistMusic playlistMusic = PlaylistSongDao.getPlaylistMusicByMixId(playlist.getListId(), mixId);
            selects.add(playlistMusic);
            // Trace details are attached before the removal call so removeFromPlaylist receives
            // the full trace model.
            attachRemovePlaylistTraceSafely(traceModel, playlist, jsonObject, playlistMusic);
            if (!selects.isEmpty()) {
                CloudFavManager.getInstance().removeFromPlaylist(mContext, Initiator.fromEvent(mDelegateFragment.getPageKey()), selects, playlist.getListId(), true, traceModel);
            }
        }
    }

    /**
     * Adds the global id, the sort index as playlist id and, when the song was found, a batch
     * collect trace; any Throwable is swallowed so the removal in the caller still runs.
     */
    private void attachRemovePlaylistTraceSafely(
            CloudFavTraceModel traceModel,
            @NonNull Playlist playlist,
            @NonNull JSONObject params,
            KGPlaylistMusic playlistMusic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(traceModel, playlist, params, playlistMusic, this, 75260713049098L).isSupported) {
            return;
        }
        try {
            traceModel.setGlobalId(playlist.getTag());
            traceModel.setPlaylistId(String.valueOf(playlist.getSortIndex()));
            if (playlistMusic != null) {
                String ffrom = resolveTracePage(params);
                traceModel.setCollectTrace(CylevelCollectTrace.createBatchTrace(ffrom, "", resolveTraceParameter(params, "search_id"), playlistMusic.getKGMusic(), playlist, false));
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The login and Activity checks run inside the task posted to TaskExecutor, just before the
     * ILike feature shows its edit dialog.
     */
    private void editPlayList(Playlist playlist) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(playlist, this, 75136158995469L).isSupported) {
            return;
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonEnvManager.isLoggedIn()) {
                    KGSystemUtil.startLoginFragment(mContext, false, "内嵌页");
                    return;
                }
                if (mContext instanceof Activity) {
                    final Activity activity = (Activity) mContext;
                    ILikeFeature mLikeFeature = ServiceLocator.get(ILikeFeature.class);
                    if (mLikeFeature != null) {
                        mLikeFeature.showEditPlaylistDialog(activity, playlist);
                    }
                }
            }
        });
    }

    /**
     * Requires login, then deletes the playlist through CloudPlaylistUtil, removes it from the
     * recent playlists, and posts PlaylistChangeRefreshEvent so lists reload.
     */
    private void deletePlayList(Playlist playlist) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(playlist, this, 75127569060875L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(mContext, false, "内嵌页");
            return;
        }
        CloudFavTraceModel traceModel = getCloudFavTraceModel(playlist, false);
        traceModel.setTitle("删除歌单");
        traceModel.setGlobalId(playlist.getTag());
        traceModel.setPlaylistId(String.valueOf(playlist.getSortIndex()));
        CloudPlaylistUtil.getInstance().deletePlaylist(mContext, Initiator.fromEvent(mDelegateFragment.getPageKey()), playlist.getListId(), traceModel);
        RecentPlaylistUtils.deletePlaylist(playlist);
        EventBus.getDefault().post(new PlaylistChangeRefreshEvent());
    }

    /**
     * Debug-only log line recording why addSongToPlaylist returned without adding.
     */
    private void logInvalidAddToPlaylistParams(String reason) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(reason, this, 75290777820681L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(CylevelBridgeHandler.class.getSimpleName(),
                    "addSongToPlaylist ignored: " + reason);
        }
    }

    /**
     * Debug-only log line recording why openSingerDetail returned without opening a page.
     */
    private void logInvalidOpenSingerParams(String reason) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(reason, this, 75247828146703L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(CylevelBridgeHandler.class.getSimpleName(),
                    "openSingerDetail ignored: " + reason);
        }
    }

    /**
     * Builds the trace model with the playlist name, a path made of a fixed prefix plus the name,
     * an item label picked by batchDel, the ALl select mode and the playlist's total count.
     */
    private static @NonNull CloudFavTraceModel getCloudFavTraceModel(@NonNull Playlist playlist, boolean batchDel) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(playlist, Boolean.valueOf(batchDel), (Object) null, 75131864028172L);
            if (swordProxyResult.isSupported) {
                return (CloudFavTraceModel) swordProxyResult.result;
            }
        }
        return CloudFavTraceModel.create(playlist.getPlaylistName(),
                "/我的tab/自建歌单/"+playlist.getPlaylistName(),
                batchDel ? "单曲" : "歌单",
                MusicActionTask.SelectMode.ALl,
                playlist.getTotalCount(),
                "歌曲菜单");
    }

    /**
     * The result is inserted as a raw JSON argument, e.g. cb({"code":-1,"message":"image is
     * empty","result":{}}); with no web callback or no name nothing happens.
     */
    private void callbackImgMainColor(String callbackName, String result) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(callbackName, result, this, 75234943244812L).isSupported) {
            return;
        }
        if (mWebCallback != null && !TextUtils.isEmpty(callbackName)) {
            mWebCallback.loadUrl("javascript:" + callbackName + "(" + result + ")");
        }
    }

    private String buildImgMainColorSuccessResult(int color) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(color, this, 75222058342921L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The mask drops the alpha byte, and %06X pads to six upper-case hex digits; e.g.
        // 0xFF0000FF gives "#0000FF".
        String colorStr = String.format(Locale.US, "#%06X", color & 0x00FFFFFF);
        return buildImgMainColorResult(0, "success", colorStr);
    }

    private String buildImgMainColorErrorResult(String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(message, this, 75226353310218L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Error results pass a null colour, so their "result" object stays empty.
        return buildImgMainColorResult(-1, message, null);
    }

    /**
     * Builds {"code":..,"message":..,"result":{..}} and adds "color" to result only when it is
     * non-empty.
     */
    private String buildImgMainColorResult(int code, String message, String color) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(code, message, color, this, 75230648277515L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        JSONObject response = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            response.put("code", code);
            response.put("message", message);
            if (!TextUtils.isEmpty(color)) {
                result.put("color", color);
            }
            response.put("result", result);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return response.toString();
    }

    /**
     * Replaced on each callCommonToast call; the handler keeps only the latest callback.
     */
    private CommNoticeManager.Callback noticeCallback = null;

    /**
     * Adds one song described by the page to a playlist chosen by the user; bad ids, a closed page
     * or a logged-out user stop it before the playlist manager is called.
     */
    @WebCallCmd(cmdCode = 1110050)
    public String addSongToPlaylist(final String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String coverUrl = jsonObject.optString("cover").trim();
            String avatarUrl = jsonObject.optString("singerImgUrl").trim();
            String avatarId = jsonObject.optString("singerId").trim();
            String hash = jsonObject.optString("hash").trim();
            String mixId = jsonObject.optString("album_audio_id").trim();
            String songTitle = jsonObject.optString("filename").trim();
            long singerId = CmtUtils.parseLong(avatarId);
            long audioId = CmtUtils.parseLong(mixId);

            // The singer id is later narrowed to int for SingerInfo, so values above
            // Integer.MAX_VALUE are rejected; e.g. 3000000000 stops here, as does an
            // album_audio_id of 0 or less.
            if (singerId > Integer.MAX_VALUE || audioId <= 0) {
                logInvalidAddToPlaylistParams("invalid singerId or album_audio_id");
                return "";
            }
            // The file name is normalized and split into display and full names before being set
            // on the music.
            FileNameInfo fileNameInfo = SongTitleParser.parseTitle(StringUtils2.normalizeFileName(songTitle));

            // The music is tagged "H5" and carries the page's hash, mix id and cover, with the
            // fixed hash type 300 and song source 16.
            KGMusic music = new KGMusic("H5");
            music.setDisplayName(fileNameInfo.getDisplayName());
            music.setFullName(fileNameInfo.getFullName());
            music.setHashValue(hash);
            music.setHashType(300);
            music.setMixId(audioId);
            music.setImgUrl(coverUrl);
            music.setArtistID(singerId);
            music.setSingerIds(String.valueOf(singerId));
            music.setSongSource(16);

            SingerInfo[] singerInfos = new SingerInfo[1];
            SingerInfo singerInfo = new SingerInfo();
            singerInfo.setSingerId((int)singerId);
            // The singer name is taken from the music built above, and the page's avatar URL is
            // attached to the one singer entry.
            singerInfo.setSingerName(music.getArtistName());
            singerInfo.setAvatar(avatarUrl);
            singerInfos[0] = singerInfo;
            music.setSingerInfos(singerInfos);

            final List<KGMusic> musicList = new ArrayList<>();
            musicList.add(music);
            // The trace is built on the calling thread, before posting, from the params and the
            // current URLs.
            final CylevelCollectTrace collectTrace = createAddPlaylistTraceSafely(jsonObject, music);
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked when the task runs, because the page may have closed;
                    // mPublicHelper is needed to create the initiator.
                    if (mDelegateFragment == null || !mDelegateFragment.isAdded()
                            || mDelegateFragment.getActivity() == null
                            || mDelegateFragment.getActivity().isFinishing() || mPublicHelper == null) {
                        logInvalidAddToPlaylistParams("page context is unavailable");
                        return;
                    }
                    if (!CommonEnvManager.isLoggedIn()) {
                        KGSystemUtil.startLoginFragment(mContext, false, "内嵌页");
                        return;
                    }
                    // The activity is cast to AbsBaseActivity, and -1L is passed as the list id
                    // with a no-op adapter and the traced model.
                    CloudPlaylistManager.getInstance().addToPlaylist((com.zaltatro.android.common.activity.AbsBaseActivity) mDelegateFragment.getActivity(),
                            mPublicHelper.createInitiator(null), musicList, -1L, new ActionStartEndAdapter(),
                            createCloudMusicModelWithTrace(collectTrace));
                }
            });
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException(CylevelBridgeHandler.class.getSimpleName(), e);
            }
        }
        return "";
    }

    /**
     * Posted by callRefreshing for every refresh command, carrying the type, the value and the raw
     * parameter string; fields are set only in the constructor.
     */
    public static class GlobalEvent {
        private String type;
        private String value;
        private String rawData;

        public GlobalEvent(String type, String value, String rawData) {
            this.type = type;
            this.value = value;
            this.rawData = rawData;
        }

        public String getRawData() {
            return rawData;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Posted on the EventBus when the web reports a new state for a user's work: state (e.g.
     * "public") and the work's mix id as a decimal string.
     */
    public static class WorkStateEvent {
        private final String state;
        private final String mixId;

        public WorkStateEvent(String state, String mixId) {
            this.state = state;
            this.mixId = mixId;
        }

        public String getState() {
            return state;
        }

        public String getMixId() {
            return mixId;
        }
    }

    /**
     * The parent's cleanup runs first, then a create-playlist dialog that is still open is
     * dismissed.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75299367755275L).isSupported) {
            return;
        }
        super.onDestroy();
        if (createPlaylistDialogRef != null) {
            createPlaylistDialogRef.dismiss();
        }
    }

    /**
     * Second dispatch for callRefreshing: updates playback info, clipboard checks, like counts,
     * generated-song marks and MV visibility by type; unknown types do nothing.
     */
    private void processGlobalEvent(String type, String value, JSONObject jsonObject) throws JSONException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(type, value, jsonObject, this, 75058849583115L).isSupported) {
            return;
        }
        if (type == null) {
            return;
        }

        switch (type) {
            case "userName":
                updateCurrentUserName(value);
                break;
            case "userAvatar":
                updateCurrentUserAvatar(value);
                break;
            case "workName":
                updateCurrentSongName(jsonObject);
                break;
            case "workCover":
                updateCurrentSongCover(jsonObject);
                break;
            case "linkDetected":
                VmClipBoardCmdManager.checkClipboardCmd(mContext, null);
                break;
            // like and unlike need a non-empty value; like increments the count and posts
            // SongLikedEvent with 1, unlike decrements and posts it with 0.
            case "like":
                if (!TextUtils.isEmpty(value)) {
                    LikeSongManager.getInstance().incrementLike(value);
                    EventBus.getDefault().post(new SongLikedEvent(value, 1));
                }
                break;

            case "unlike":
                if (!TextUtils.isEmpty(value)) {
                    LikeSongManager.getInstance().decrementLike(value);
                    EventBus.getDefault().post(new SongLikedEvent(value, 0));
                }
                break;
            case "songRed":
                // The whole JSON object goes to GeneratedSongManager to remove the song.
                GeneratedSongManager.INSTANCE.removeEvleLioId(jsonObject);
                break;
            case "mvPublic":
                notifyMvVisibleChanged(jsonObject, value, true);
                break;
            case "mvPrivate":
                notifyMvVisibleChanged(jsonObject, value, false);
                break;
            default:
                break;
        }
    }

    /**
     * The id comes from the "mvid" key, else from value; when both are empty no event is
     * dispatched.
     */
    private void notifyMvVisibleChanged(JSONObject jsonObject, String value, boolean isPublic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(jsonObject, value, Boolean.valueOf(isPublic), this, 75063144550412L).isSupported) {
            return;
        }
        String mvId = jsonObject != null ? jsonObject.optString("mvid") : "";
        if (TextUtils.isEmpty(mvId)) {
            mvId = value;
        }
        if (TextUtils.isEmpty(mvId)) {
            return;
        }
        MvVisibleEvent.dispatch(isPublic ? MvVisibleEvent.MvVisibleEventBus.createShownEvent(mvId) : MvVisibleEvent.MvVisibleEventBus.createHiddenEvent(mvId));
    }

    /**
     * Passes the mixsongid and the "value" text as the song name, with null for the cover, user
     * name and avatar slots.
     */
    private void updateCurrentSongName(JSONObject jsonObject) throws JSONException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonObject, this, 75067439517709L).isSupported) {
            return;
        }
        if (jsonObject != null) {
            long mixId = jsonObject.optLong("mixsongid");
            String songName = jsonObject.optString("value");
            RemixSongManager.updatePlaybackInfo(mixId, null, songName, null, null);
        }
    }

    /**
     * Updates the cover in playback info, then clears the play-page background cache for that mix
     * so it is rebuilt.
     */
    private void updateCurrentSongCover(JSONObject jsonObject) throws JSONException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonObject, this, 75071734485006L).isSupported) {
            return;
        }
        if (jsonObject != null) {
            long mixId = jsonObject.optLong("mixsongid");
            String coverUrl = jsonObject.optString("value");
            RemixSongManager.updatePlaybackInfo(mixId, coverUrl, null, null, null);
            IPlayerFeature playerFeature = ServiceLocator.get(IPlayerFeature.class);
            if (playerFeature != null) {
                playerFeature.clearPlayPageBackgroundCache(mixId);
            }
        }
    }

    /**
     * A non-empty name goes into the fourth slot of updatePlaybackInfo with null for the others.
     */
    private void updateCurrentUserName(String value) throws JSONException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 75076029452303L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            RemixSongManager.updatePlaybackInfo(null, null, null, value, null);
        }
    }

    /**
     * A non-empty avatar URL goes into the fifth slot with null for the others; unlike
     * callRefreshing's first branch, no image-file check is made.
     */
    private void updateCurrentUserAvatar(String value) throws JSONException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 75080324420104L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            RemixSongManager.updatePlaybackInfo(null, null, null, null, value);
        }
    }
}
