/*
 * Turns a tapped banner into navigation: dispatchBanner reads the banner's numeric type and, for
 * each handled type, opens a web page, a fragment, a game, another app, a mini program or a login
 * check. Most fragment openings go through startFragment, which waits for the module's target
 * manager on the main thread and sends load errors to DexLoadErrorAction, so the jump happens
 * after dispatchBanner has returned. Types 22 and 24 leave the switch and share a closing step
 * that parses the banner data as an id. The instance keeps the last full-screen web dialog and a
 * config value read once at construction, and handleBanner is the entry that passes false for
 * isDirectOpenNewFragment.
 */
package app.ktv.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.friend.guide.LordeRelHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.AppJumpHelper;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.KtvAppJumpHelper;
import com.zaltatro.ktv.android.main.help.BirthdayCardCache;
import com.zaltatro.ktv.android.main.help.MiniConfigPreference;
import com.zaltatro.ktv.android.protocol.song.SpecifyProtocol;
import com.zaltatro.ktv.android.record.helper.KtvAdFastRecordAudioUtil$FastRecordAd;
import com.zaltatro.ktv.delegate.ClassName;
import com.zaltatro.ktv.delegate.IKtvAppGuideDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import app.context2.AppState;
import game.GameActivityLauncher;
import app.config8.AppPaths;
import app.config8.ConfigReader;
import ktv.host.DexLoadErrorAction;
import ktv.host.JumpToKuGouHelperLoader;
import ktv.host.KtvModule;
import app.filecache.CommentListError;
import app.util8.H5PageLauncher;
import app.util8.KtvConfigVariants;
import app.util8.StringUtils2;
import login.LoginGuard;
import plugin2.DexLoadManager;
import app.realtime.ConfigManager2;
import analytics.EventReporter;
import webcontainer.WebContainerSwitch;
import app.share.wechat2.WeChatShareHelper;

public class BannerJumpHandler {
    /**
     * Most recent full-screen web view dialog, kept so that showing the next one can dismiss it
     * first.
     */
    private Dialog dialog;
    /**
     * Host fragment passed to the full-screen web view dialog and used in type 28 to reach the
     * main fragment container.
     */
    private DelegateFragment fragment;
    private Context context;
    /**
     * Selects the web container index in type 1: 18 gives 3, 20 gives 6 and anything else gives 5,
     * so the starting value 0 leads to 5.
     */
    private int pageType= 0;
    /**
     * Read once at construction from the downloadGuideEnable config key, with 0 when unset; the
     * value 100 makes type 25 skip the install check.
     */
    private int userEntranceMode;

    /**
     * The context is used for protocol requests, login checks, toasts, events and app launches,
     * and launchGame also casts it to AbsFrameworkActivity.
     */
    public BannerJumpHandler(Context context) {
        this.context = context;
        initConfig();
    }

    /**
     * Fetches a song by scid asynchronously and, on success, opens SongDetailFragment with the
     * song parcel, its scid and the given portal; ids of 0 or below are dropped before any request
     * is made.
     */
    private void showSongDetail(int scid, String portal) {
        if (scid <= 0) {
            return;
        }
        SpecifyProtocol specifyProtocol = new SpecifyProtocol(this.context);
        specifyProtocol.requestSpecify(scid, new SpecifyProtocol.Callback() {
            @Override
            public void onFailure(int code, String message, CommentListError error) {
                // A failed request only logs, so the user gets no navigation and no message.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logError(message + code);
                }
            }

            @Override
            public void onSuccess(RespSongSpecify response) {
                // A null response or a null song means no page opens.
                if (response != null && response.getSong() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SONG_FLAG", response.getSong());
                    // The scid in the bundle comes from the response, not from the argument.
                    bundle.putInt("scid", response.getSong().getScid());
                    bundle.putString("portal", portal);
                    startFragment("SongDetailFragment", bundle);
                }
            }
        });
    }

    /**
     * Serializes the game parameters to JSON and hands them to the game launcher; any failure,
     * including a JSON error or a ClassCastException when the context is not an
     * AbsFrameworkActivity, is reported instead of being thrown.
     */
    private void launchGame(String url, int pageId, String title, int gameType) {
        try {
            String json = buildGameJson(url, pageId, title, gameType);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("enterGameActivity", "game json:" + json);
            }
            if (!TextUtils.isEmpty(json)) {
                GameActivityLauncher.start((AbsFrameworkActivity) this.context, json, false, 0);
            }
        } catch (Exception exception) {
            DebugLog.reportException(exception);
        }
    }

    private void initConfig() {
        this.userEntranceMode = ConfigManager2.getInstance().getInt(KtvConfigKeys.downloadGuideEnable, 0);
    }

    /**
     * Returns true only when the url's webview query parameter parses to 1, as in a url ending in
     * ?webview=1; then a full-screen dialog is scheduled on the main thread and the caller stops.
     * An absent or non-numeric value parses to -1, and an exception is caught, so both return
     * false and the url opens as a normal page.
     */
    private boolean tryOpenFullScreenWebView(String url) {
        try {
            String webview = Uri.parse(url).getQueryParameter("webview");
            boolean z = StringUtils2.parseIntOrDefault(webview, -1) == 1;

            if (z) {
                KtvModule.observeManagerOnMain("KtvHandleBannerJumpDelegate#checkShowFullScreenWebViewDialog").subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        // Dismissing the previous dialog first leaves only the newest tracked
                        // dialog showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = manager.getRecommendHelper().showFullScreenWebViewDialog(fragment);
                    }
                }, new DexLoadErrorAction());
                // True is returned once the subscription is made, before the dialog actually
                // appears.
                return true;
            }
        } catch (Exception e) {
            // an unparsable url is opened as a normal web page
        }
        return false;
    }

    /**
     * Requests the target manager immediately rather than on the main thread; it clears AppPaths
     * before the null check, then calls showGuide(13) followed at once by dismissGuide. Errors are
     * only logged.
     */
    private void showAppGuide() {
        KtvModule.observeManagerImmediate("KtvHandleBannerJumpDelegate").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager frameworkTargetManager) {
                AppPaths.clear();
                if (frameworkTargetManager != null) {
                    IKtvAppGuideDelegate appGuideDelegate = frameworkTargetManager.getAppGuideDelegate();
                    appGuideDelegate.showGuide(13);
                    appGuideDelegate.dismissGuide();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DebugLog.logThrowable(throwable);
            }
        });
    }

    /**
     * Opens MyPropertyFragment at the given tab with the portal; a user without a valid id is sent
     * to the login check with no follow-up action, so the page does not open in that call. A
     * failure while starting the fragment notifies DexLoadManager of a load failure.
     */
    public void openPropertyPage(String portal, int selectIndex) {
        if (!GlobalUser.hasValidUserId()) {
            LoginGuard.checkAndRun(this.context, "KtvHandleBannerJumpDelegate.gotoRecharge", null);
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("tab_index", selectIndex);
            bundle.putString("EXTRA_PORTAL", portal);
            startFragment("MyPropertyFragment", bundle);
        } catch (Exception exception) {
            DexLoadManager.getInstance(this.context).notifyLoadFailure();
        }
    }

    /**
     * Empty urls are ignored; otherwise the VIP jump targets VIPInfoFragment with the url as its
     * source and a fixed title, and any exception is reported.
     */
    private void openVipPage(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String recommendUserId = VIPInfoFragment.RECOMMEND_USER_ID;
            VipJumpUtils.createEntity().setIntent(new Intent(this.context, VIPInfoFragment.class)).setSource(url).setJumpTitle("会员特权").jump(this.context);
        } catch (Exception exception) {
            DebugLog.reportException(exception);
        }
    }

    /**
     * Empty urls do nothing, and urls that ask for the full-screen web view are handled by
     * tryOpenFullScreenWebView and go no further.
     */
    private void openWebPage(String url, boolean isFromSearch) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (tryOpenFullScreenWebView(url)) {
            return;
        }
        // The bundle carries the url and sets the three web fragment cache and wait flags to
        // false.
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
        bundle.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        H5PageLauncher.openWebPageWithBundle(url, bundle, isFromSearch);
    }

    /**
     * Launches a mini program by id and path; an empty id does nothing, and when the messaging app
     * is not installed a toast is shown instead.
     */
    private void shareToWeChat(Context context, String programId, String programPath) {
        if (TextUtils.isEmpty(programId)) {
            return;
        }
        WeChatShareHelper shareHelper = new WeChatShareHelper();
        if (!shareHelper.isWxInstalled()) {
            ToastUtil.show(context, context.getResources().getString(R.string.share_lyric_no_weixin));
            return;
        }
        shareHelper.launchMiniProgram(programId, programPath);
    }

    /**
     * Opens a fragment by class name once the target manager is available on the main thread; the
     * bundle may be null, as several banner types pass. The call returns before the fragment
     * starts, and module load errors go to DexLoadErrorAction.
     */
    private void startFragment(@ClassName String className, Bundle bundle) {
        KtvModule.observeManagerOnMain("KtvMainFragment#startFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                manager.getRecommendHelper().startFragment(className, bundle);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Opens MatchMainFragment with its swipe tab set to index 0.
     */
    private void openMatchFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("ktvSwipeTabCurrentIndex", 0);
        startFragment("MatchMainFragment", bundle);
    }

    /**
     * Works like startFragment but passes an explicit context to the recommend helper; the match
     * ranking page uses it.
     */
    private void startFragmentWithContext(Context context, @ClassName String className, Bundle bundle) {
        KtvModule.observeManagerOnMain("KtvMainFragment#startFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager manager) {
                manager.getRecommendHelper().startFragment(context, className, bundle);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Produces a four-key JSON object; for a type 7 banner it holds game_type 9, game_page_id 0,
     * an empty title and the banner data as game_url.
     */
    private String buildGameJson(String url, int pageId, String title, int gameType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("game_type", gameType);
        jsonObject.put("game_page_id", pageId);
        jsonObject.put("game_title", title);
        jsonObject.put("game_url", url);
        return jsonObject.toString();
    }

    public void handleBanner(KtvMainBanner banner, boolean isFromSearch) {
        dispatchBanner(banner, isFromSearch, false);
    }

    /**
     * Routes a banner by getType(); most branches return from inside the switch, and the listed
     * no-op types and any unlisted type return without effect. Type 22, once its checks pass, and
     * type 24 break out to the shared id jump after the switch. isDirectOpenNewFragment is
     * forwarded to web page openings and to the web container event.
     */
    public void dispatchBanner(KtvMainBanner banner, boolean isFromSearch, boolean isDirectOpenNewFragment) {
        if (banner == null) {
            return;
        }
        int bannerType = banner.getType();
        switch (bannerType) {
            case 1:
                String goUrl = banner.getGoUrl();
                // With the web container switch on, the url is posted as an event instead of being
                // opened here.
                if (WebContainerSwitch.getInstance().isEnabled()) {
                    int type = 6;
                    if (this.pageType == 18) {
                        type = 3;
                    } else if (this.pageType != 20) {
                        type = 5;
                    }
                    FragmentStartHelper.postObleRexShowWebViewEventWithIndex(goUrl, type, type, isDirectOpenNewFragment);
                    return;
                }
                openWebPage(goUrl, isDirectOpenNewFragment);
                return;
            case 2:
                try {
                    // A non-numeric theme type throws NumberFormatException, which is logged only
                    // when logging is enabled.
                    int themeId = Integer.parseInt(banner.getThemeType());
                    Bundle themeBundle = new Bundle();
                    themeBundle.putInt("themeId", themeId);
                    startFragment("ThemeSongFragment", themeBundle);
                    return;
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logError(e.getMessage());
                        return;
                    }
                    return;
                }
            case 3:
                try {
                    // Module ids map to pages: ids 1 and 2 both open the property page with portal
                    // 5 at tab 1, and ids without a branch, such as 12, 13 or anything above 14,
                    // do nothing.
                    int moduleId = Integer.parseInt(banner.getModuleId());
                    if (moduleId == 1) {
                        openPropertyPage("5", 1);
                        return;
                    } else if (moduleId == 2) {
                        openPropertyPage("5", 1);
                        return;
                    } else if (moduleId == 3) {
                        openWebPage(ConfigReader.getConfigOrDefault(KtvConfigKeys.ksongGameListUrl), isDirectOpenNewFragment);
                        return;
                    } else if (moduleId == 4) {
                        startFragment("InviteSongMainFragment", null);
                        return;
                    } else if (moduleId == 5) {
                        openMatchFragment();
                        return;
                    } else if (moduleId == 6) {
                        Bundle rankBundle = new Bundle();
                        // Builds last month's yyyyMM key: setting the day of month (field 5) to 1
                        // and adding -1 to field 7 steps back one day to the last day of the
                        // previous month, so in January the key becomes December of the previous
                        // year.
                        SimpleDateFormat formater = new SimpleDateFormat("yyyyMM");
                        Calendar cal = Calendar.getInstance();
                        cal.set(5, 1);
                        cal.add(7, -1);
                        String lastMonth = formater.format(cal.getTime());
                        rankBundle.putString("yearMonth", lastMonth);
                        startFragmentWithContext(context, "MatchRankingFragment", rankBundle);
                        return;
                    } else if (moduleId == 7) {
                        startFragment("JudgesMainFragment", null);
                        return;
                    } else if (moduleId == 8) {
                        startFragment("MatchAuditionFragment", null);
                        return;
                    } else if (moduleId == 9) {
                        startFragment("LiveRoomHotFragment", null);
                        return;
                    } else if (moduleId == 10 || moduleId == 11) {
                        // On the system variant, id 10 opens the ktv app directly, while id 11
                        // prefers the installed app, then the banner's goUrl, then openKtvApp; on
                        // other variants both ids call openKtvApp.
                        if (KtvConfigVariants.isSystemVariant() && moduleId == 10) {
                            FragmentStartHelper.openKtvApp(this.context);
                            return;
                        } else if (KtvConfigVariants.isSystemVariant() && moduleId == 11) {
                            if (KtvAppJumpHelper.getInstance().isInstalled(this.context)) {
                                KtvAppJumpHelper.getInstance().jump(this.context);
                                return;
                            } else if (!StringUtils2.isBlankOrNull(banner.getGoUrl())) {
                                openWebPage(banner.getGoUrl(), isDirectOpenNewFragment);
                                return;
                            } else {
                                FragmentStartHelper.openKtvApp(this.context);
                                return;
                            }
                        } else {
                            FragmentStartHelper.openKtvApp(this.context);
                            return;
                        }
                    } else if (moduleId == 14) {
                        // The ext JSON is parsed with Gson into a fast record ad parcel and passed
                        // to SongMainFragment with source 6; blank ext opens nothing.
                        String ext = banner.getExtJson();
                        if (StringUtils2.isBlankOrNull(ext)) {
                            return;
                        }
                        KtvAdFastRecordAudioUtil$FastRecordAd fastRecordAd = new Gson().fromJson(ext, KtvAdFastRecordAudioUtil$FastRecordAd.class);
                        Bundle songMainBundle = new Bundle();
                        songMainBundle.putString("arg_ktv_song_main_source", "6");
                        songMainBundle.putParcelable("arg_ktv_song_main_source_extra_parcel", fastRecordAd);
                        songMainBundle.putInt("DownloadOptionType", 6);
                        FragmentStartHelper.startFragmentWithDefaults("SongMainFragment", songMainBundle);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // Any parse or start failure in this case logs the stack trace, and only when
                    // logging is enabled.
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("KtvHandleBannerJumpDelegate", Arrays.toString(e.getStackTrace()));
                        return;
                    }
                    return;
                }
            case 4:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                try {
                    Bundle opusBundle = new Bundle();
                    // Data must be a numeric opus id; Long.valueOf throws on anything else, and
                    // the exception is reported.
                    opusBundle.putLong("PLAY_OPUS_ID_KEY", Long.valueOf(banner.getData()).longValue());
                    startFragment("PlayOpusFragment", opusBundle);
                    return;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return;
                }
            case 5:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                try {
                    // Data is parsed as a long id for startKgFragment, and a parse failure is
                    // reported.
                    FragmentStartHelper.startKgFragment(Long.parseLong(banner.getData()));
                    return;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return;
                }
            case 6:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                try {
                    // The parsed id must also be positive, because showSongDetail ignores values
                    // of 0 or below.
                    showSongDetail(Integer.parseInt(banner.getData()), "0");
                    return;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return;
                }
            case 7:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                // Data is the game url; page id 0, an empty title and game type 9 are fixed.
                launchGame(banner.getData(), 0, "", 9);
                return;
            case 8:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                // Data is opened as it is in an external browser.
                SystemUtils.openBrowser(this.context, banner.getData());
                return;
            // These types and any unlisted type do nothing.
            case 9:
            case 11:
            case 19:
            case 20:
            case 21:
            case 26:
            case 27:
            default:
                return;
            case 10:
                // Type 10 opens goUrl directly and skips the web container check that type 1
                // makes.
                openWebPage(banner.getGoUrl(), isDirectOpenNewFragment);
                return;
            case 12:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                KtvModule.observeManagerOnMain("Ktvmainfragment:bannerTYPE_LIVE_ROOM").subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        // The room id is parsed inside the callback, and non-numeric data becomes
                        // 0 instead of throwing.
                        long roomId = StringUtils2.parseLongOrDefault(banner.getData(), 0L);
                        manager.getRecommendHelper().enterLiveRoom(context, roomId);
                    }
                }, new DexLoadErrorAction());
                return;
            case 13:
                openVipPage(banner.getGoUrl());
                return;
            case 14:
                EventReporter.onEvent(this.context, "ktv_click_video_tap_teach", "1");
                FragmentStartHelper.startFragmentWithDefaults("VideoTeachMainFragment", null);
                return;
            case 15:
                String data = banner.getData();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                String programId = "";
                String programPath = "";
                try {
                    // Data is JSON with miniProgramId and miniProgramPath; a parse failure is
                    // reported and leaves the id empty, so nothing launches.
                    JSONObject jsonObject = new JSONObject(data);
                    programId = jsonObject.optString("miniProgramId");
                    programPath = jsonObject.optString("miniProgramPath");
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                if (!TextUtils.isEmpty(programId)) {
                    shareToWeChat(this.context, programId, programPath);
                    return;
                }
                return;
            case 16:
                // Requires a valid user id, or else the login check runs with no follow-up. The
                // helper loader is called twice, once to test for null and once to jump with the
                // current top fragment and mode 3.
                if (!GlobalUser.hasValidUserId()) {
                    LoginGuard.checkAndRun(this.context, "KtvHandleBannerJumpDelegate.KtvMainBanner.BannerType.TYPE_FRIEND_MATCH", null);
                    return;
                } else if (JumpToKuGouHelperLoader.loadHelper() != null) {
                    JumpToKuGouHelperLoader.loadHelper().jumpTo(TopFragmentProvider.getCurrentFragment(), 3);
                    return;
                } else {
                    return;
                }
            case 17:
                // The click event and TaskCenterFragment are handed to the login check as a
                // Runnable rather than run directly.
                LoginGuard.checkAndRun(this.context, "KtvHandleBannerJumpDelegate.handleBannerJump", new Runnable() {
                    @Override
                    public void run() {
                        EventReporter.onEvent(context, "ktv_mission_center_show", "6");
                        FragmentStartHelper.startFragmentWithDefaults("TaskCenterFragment", null);
                    }
                });
                return;
            case 18:
                if (TextUtils.isEmpty(banner.getData())) {
                    return;
                }
                String banPkgNme = null;
                try {
                    // Data is JSON whose pkg field names the target app; missing or invalid JSON
                    // leaves it empty, and then nothing happens.
                    JSONObject jsonObject = new JSONObject(banner.getData());
                    banPkgNme = jsonObject.optString("pkg");
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                if (!TextUtils.isEmpty(banPkgNme)) {
                    // One package gets its own path: a confirm dialog when the
                    // ktvSilenceJumpDialogShow config is above 0 (default 1), with wording that
                    // depends on whether that package is installed and a confirm action that runs
                    // showAppGuide; with the config at 0 the guide runs directly.
                    if ("com.tencent.karaoke".equals(banPkgNme)) {
                        boolean isOpenGuide = ConfigManager2.getInstance().getInt(CommonConfigKeys.ktvSilenceJumpDialogShow, 1) > 0;
                        String desc = "即将前往“全民K歌”下载页";

                        if (AppInfoHelper.isPackageInstalled(AppState.getContext(), "com.tencent.karaoke")) {
                            desc = "“EchoTune”想要打开“全民K歌”";
                        }
                        if (isOpenGuide) {
                            LordeRelHelper.Companion.showConfirmDialog(() -> {
                                showAppGuide();
                            }, desc, null, ConfigManager2.getInstance().getString(CommonConfigKeys.ktvSilenceDialogDescQm), false, "", true, false, "10");
                            return;
                        }
                        showAppGuide();
                        return;
                    }
                    // Other packages need a current top fragment with an activity: if the package
                    // is not installed the app market opens for it, otherwise its launch intent is
                    // started from that activity.
                    if (TopFragmentProvider.getCurrentFragment() != null && TopFragmentProvider.getCurrentFragment().getActivity() != null) {
                        if (!AppInfoHelper.isPackageInstalled(AppState.getContext(), banPkgNme)) {
                            SystemUtils.openAppMarket(AppState.getContext(), banPkgNme);
                            return;
                        }
                        FragmentActivity activity = TopFragmentProvider.getCurrentFragment().getActivity();
                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(banPkgNme);
                        activity.startActivity(launchIntent);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                // Without network the banner is dropped, and without a valid user id the login
                // check runs. Otherwise the click is reported, and when both the helper and a
                // cached birthday card exist the card is set as the jump callback before the
                // shared id jump.
                if (!SystemUtils.checkNetworkState(this.context)) {
                    return;
                } else if (!GlobalUser.hasValidUserId()) {
                    LoginGuard.checkAndRun(this.context, "KtvHandleBannerJumpDelegate#handlerBannerJump", null);
                    return;
                } else {
                    EventReporter.onEvent(this.context, "ktv_birthday_wishes_banner_click");
                    if (JumpToKuGouHelperLoader.loadHelper() != null && BirthdayCardCache.getCachedCard() != null) {
                        JumpToKuGouHelperLoader.loadHelper().setJumpCallback(BirthdayCardCache.getCachedCard());
                    }
                    // continues with the id jump shared with case 24
                    break;
                }
            case 23:
                // Data is the classify tag id; data that fails to parse becomes 0 and, like
                // negative values, opens nothing.
                int classifyId = StringUtils2.parseIntOrLogged(banner.getData(), 0);
                if (classifyId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tagId", classifyId);
                    startFragment("ClassifySongFragment", bundle);
                    return;
                }
                return;
            case 24:
                // Type 24 goes straight to the shared id jump after the switch.
                break;
            case 25:
                Context appContext = AppState.getContext();
                // The click is reported first, on every path of this case.
                EventReporter.onEvent(appContext, "ktv_user_entrance_click", String.valueOf(2), String.valueOf(0));
                // Mode 100 from config skips the install check and goes to the market or report
                // path with code 1006.
                if (this.userEntranceMode == 100) {
                    KtvAppJumpHelper.getInstance().openMarketOrReport(this.context, 1006);
                    return;
                }
                AppJumpHelper helper = KtvAppJumpHelper.getInstance();
                // Otherwise the install state of the ktv app package decides between the market
                // and launching the app, and both paths use the application context.
                boolean isInstall = AppInfoHelper.isPackageInstalled(appContext, "com.zaltatro.android.ktvapp");
                if (!isInstall) {
                    helper.openMarketOrReport(appContext, 1006);
                    return;
                } else {
                    helper.launch(appContext);
                    return;
                }
            case 28:
                // Records the song room tab choice, hides container item 8 and brings
                // MainFragmentContainer to the top as a single-top fragment.
                MiniConfigPreference.getInstance().setSongRoomTabSelectType("aik");
                this.fragment.getMainFragmentContainer().setItemVisible(8, Boolean.FALSE);
                TopFragmentProvider.openFragmentSingleTop(MainFragmentContainer.class, null);
                return;
        }
        // Shared tail for types 22 and 24: it checks network again, then parses data as an id; 0,
        // which includes unparsable data, does nothing, and any other value opens the fragment
        // with source 104.
        if (!SystemUtils.checkNetworkState(this.context)) {
            return;
        }
        int id = StringUtils2.parseIntOrLogged(banner.getData(), 0);
        if (id != 0) {
            FragmentStartHelper.startObleRexFragment(null, id, "104");
        }
    }
}
