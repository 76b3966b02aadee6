/*
 * Routes navigation requests to pages, tabs, web views, login, sharing and playback. Requests
 * arrive as URLs that start with a fixed scheme prefix and carry a JSON command, as JSON command
 * strings, or as direct calls. Links enter through openFromApp and openCylevelLink, which send
 * them either to openCylevelCommand (when the cached remote switch in cylevelSwitch is on) or to
 * dispatchCommand; openByJsonString and openByCmd also end in dispatchCommand. Each command holds
 * a numeric "cmd" and an inner "jsonStr" object, and the cmd picks a branch. Every method first
 * passes its arguments and a fixed id to SwordProxy, and when the result is supported it returns
 * that result instead of running its own body.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.inspire.BountyTabConfigParser;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.cache.CacheManager;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.music.favorite.MusicFavHelper;
import service.ServiceLocator;
import app.miniapp.H5PackageResolver;
import app.placeholder3.ScanResult2;
import app.core2.JumpLauncher;
import app.core2.PageNavigator;
import app.logging.Logger2;
import miniprogram.MiniProgramLauncher;
import app.elder.ElderModeUtils;
import app.elder.SpecialChannelChecker;
import permission.PermissionRes;
import app.ringtone.RingtoneSetHelper;
import songextra.SongExtraParser;
import app.context2.AppState;
import toast.ToastHelper;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.common.utils.UrlParamUtils;
import app.cylevel.video.ShareSource;
import app.cylevel.video.VideoByMvIdsRequest;
import app.cylevel.video.ContinuationStrategy;
import app.cylevel.video.VideoPageBiContext;
import app.cylevel.video.VideoSecondaryPageVideoRef;

import com.zaltatro.android.aik.rank.AikRankNavigator;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.dialog.UserIdDifferentDialog;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGEvleNiaFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.CmdUrlFilter;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump.CommonPageJumpBridgeHandler;
import com.zaltatro.android.app.globalbusiness.MediaReceiver;
import com.zaltatro.android.app.player.utils.PlayerUtils2;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.player.utils.StartupPlayGate;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.evvivo.net.EvvivoWebFragment;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.msgcenter.MessageCenterFragmentA;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.share.dynamic.SolraFenActivity;
import com.zaltatro.android.skin.SkinManageActivity;
import com.zaltatro.android.useraccount.ModifyUserInfoActivity;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.android.useraccount.WalletWithdrawGuideFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.runtime.PermissionRequest;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.LoginRegLauncher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.VipJumpLauncher;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.Info;
import com.zaltatro.framework.share.entity.PlaylistItem;
import com.zaltatro.framework.share.entity.PlaylistMutilGcidShareEntity;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.protocol.MusicListTrackLinkFetcherHelp;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.topic.VmTopicFragment;
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature;
import com.norratra.cylevel.voicemsg.VmVoiceMsgEditFragment;
import com.lordaren.tuned.entry.tab.MessageTabFragment;
import com.lordaren.tuned.entry.tab.MineTabFragment;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NavigationUtils {
    /**
     * Holds the cached result of isCylevelEnabled. It stays null until the first call and is then
     * set once from the config value. Nothing in this class resets it, and it is static, so a
     * config change made after that first read is not seen while the process lives.
     */
    private static Boolean cylevelSwitch;

    /**
     * Entry point for links raised inside the app. It tags the source as "app" and forwards to
     * openCylevelLink. dispatchCommand passes that source on unchanged, for example to
     * MineTabFragment for cmd 1120001. The return value is true when a command was recognised and
     * handled.
     */
    public static boolean openFromApp(int requestCode, MediaActivity activity, String url, boolean reportCmd, Bundle bundle) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(requestCode, activity, url, reportCmd, bundle, null, 102864468271629L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return openCylevelLink(requestCode, activity, url, reportCmd, bundle, "app");
    }

    /**
     * Handles a scheme-prefixed link in one of two ways. When isCylevelEnabled reports true, the
     * whole link goes to openCylevelCommand, which has its own cmd table and reports jumps.
     * Otherwise this method checks the prefix, parses the outer JSON and calls dispatchCommand. It
     * returns false for an empty URL, a foreign prefix, the bare prefix, a missing cmd or any
     * exception thrown while parsing.
     */
    public static boolean openCylevelLink(int requestCode, MediaActivity activity, String url, boolean reportCmd, Bundle bundle, String from) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(requestCode, activity, url, reportCmd, bundle, from, null, 102868763238926L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The switch is read before any URL check, so even an empty or foreign URL goes to
        // openCylevelCommand when the switch is on; that method then repeats the same checks
        // itself.
        if (isCylevelEnabled()) {
            return openCylevelCommand(requestCode, activity, url, reportCmd, bundle);
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Both branches reject the same URLs: any URL that does not start with the prefix, and the
        // prefix with nothing after it. For example, the bare prefix returns false, and text with
        // the prefix in the middle returns false because contains holds but startsWith does not.
        if (url.contains("cylevel://start.weixin")) {
            if (!url.startsWith("cylevel://start.weixin") || url.equals("cylevel://start.weixin")) {
                return false;
            }
        } else if (!url.startsWith("cylevel://start.weixin") || url.equals("cylevel://start.weixin")) {
            return false;
        }
        Initiator.fromId(2097152L).withArg(findActiveFragment(activity).getPagePath());
        // A value of 2 is Configuration.ORIENTATION_LANDSCAPE. The orientation-change broadcast is
        // sent only in landscape, and it goes out before the command text is parsed.
        if (activity.getResources().getConfiguration().orientation == 2) {
            BroadcastUtils.sendBroadcast(new Intent("kg_html5_orientation_change"));
        }
        // skip the scheme prefix and the separator that follows it
        String command = url.substring(23);
        if (DebugLog.isDebug) {
            DebugLog.debug("html5", url + "  " + command);
        }
        try {
            // The prefix is 22 characters long, so substring(23) also drops one separator
            // character. For the prefix followed by "/" and {"cmd":303,"jsonStr":"{...}"}, the
            // text parsed here is the JSON object alone.
            JSONObject commandJson = new JSONObject(command);
            // optString returns "" for a missing key, so a command without cmd returns false
            // before getInt could throw. A non-numeric cmd such as "abc" passes this test, getInt
            // then throws, and the outer catch returns false.
            if (TextUtils.isEmpty(commandJson.optString("cmd"))) {
                return false;
            }
            int cmd = commandJson.getInt("cmd");
            String pageStr = "";
            // Android's JSONObject.getString coerces non-string values. An inner object given
            // directly, rather than as a quoted string, therefore arrives as its JSON text. If the
            // read fails, pageStr stays "", which dispatchCommand parses as "{}".
            if (!TextUtils.isEmpty(commandJson.optString("jsonStr"))) {
                try {
                    pageStr = commandJson.getString("jsonStr");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The funnel source id is global state in CommonEnvManager. It is written on every
            // parsed command and cleared to "" when the command has none, so an id from an earlier
            // link does not carry over to this one.
            String funnelSourceId = commandJson.optString("funnel_source_id");
            if (!TextUtils.isEmpty(funnelSourceId)) {
                CommonEnvManager.setFunnelSourceId(funnelSourceId);
            } else {
                CommonEnvManager.setFunnelSourceId("");
            }
            // dispatchCommand receives a new Bundle built from the caller's bundle, or an empty
            // one when the caller passed null, so keys added during dispatch land in that new
            // Bundle.
            return dispatchCommand(activity, cmd, pageStr, bundle == null ? new Bundle() : new Bundle(bundle), from, reportCmd);
        } catch (Exception e) {
            return false;
        }
    }

    public static void handleFragmentArgs(DelegateFragment fragment, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, bundle, null, 102744209185801L).isSupported) {
            return;
        }
    }

    /**
     * Called by openCylevelCommand once a command counts as handled. A trace event is sent only
     * when hrefFrom is not blank, with the cmd as the first variable and hrefFrom as the second.
     * For example, cmd 303 with hreffrom "share" sends svar1 "303" and svar2 "share"; an empty or
     * whitespace-only hrefFrom sends nothing.
     */
    private static void reportJump(int cmd, String hrefFrom) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(cmd, hrefFrom, null, 102958957553675L).isSupported) {
            return;
        }
        if (!StringUtils2.isBlank(hrefFrom)) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.OPEN_URL_HALF_PAGE).setSvar1(String.valueOf(cmd)).setSvar2(hrefFrom));
        }
    }

    /**
     * Used by cmd 304 with tab 101. The delegate comes from the top fragment, falling back to the
     * main view-pager delegate. The method returns quietly when no delegate or no main container
     * is found. An open player is closed before tab 5 is selected, and the container is then
     * shown.
     */
    public static void jumpToMainTab() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 102885943108618L).isSupported) {
            return;
        }
        AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
        ViewPagerFrameworkDelegate delegate = currentFragment.getDelegate();
        if (delegate == null) {
            delegate = currentFragment.checkAndGetMainViewPagerFrameworkDelegate();
        }
        if (delegate == null) {
            return;
        }
        MainFragmentContainer container = delegate.getMainContainer();
        if (container == null) {
            return;
        }
        if (delegate.isPlayerFragmentActive()) {
            delegate.closePlayer();
        }
        container.switchTab(5);
        delegate.showFragment(container, false);
    }

    /**
     * Closes the player through the activity's main framework delegate. openCylevelCommand calls
     * it before queueing a song for cmd 301, and both dispatchers call it in the follow-listen
     * branch when the link's valid flag is not 1.
     */
    private static void collapsePlayer(MediaActivity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, null, 102842993435144L).isSupported) {
            return;
        }
        activity.mainUnit().getUiFrameworkController().getDelegate().closePlayer();
    }

    /**
     * Shows the dialog only when the passed id and the logged-in id are both non-zero and differ.
     * For example, 100 against a logged-in 200 shows the dialog after 2000 ms, while 0, or a
     * session whose user id is 0, shows nothing. Cmd 303 calls this for openTypes 1 and 3 with the
     * link's "userid".
     */
    public static void showUserIdDifferentDialog(AbsBaseActivity activity, long userId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, userId, null, 102911712912904L).isSupported) {
            return;
        }
        if (userId != 0L && CommonEnvManager.getUserId() != 0L && userId != CommonEnvManager.getUserId()) {
            // In RxJava 1, delay emits on the computation scheduler. observeOn moves the callback
            // back to the Android main thread, where the dialog is created and askShow is called.
            // A failure in the chain is only printed.
            Observable.just(userId).delay(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long id) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(id, this, 64729453082126L).isSupported) {
                        return;
                    }
                    UserIdDifferentDialog userIdDifferentDialog = new UserIdDifferentDialog(activity, id);
                    userIdDifferentDialog.setDialogInfoBean(new DialogInfoBean("D-910").setDialogType(1));
                    userIdDifferentDialog.askShow();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Opens the user center with no tab and no sub-tab by passing nulls to openUserCenter, which
     * in turn adds an empty Bundle before calling openUserCenterWithArgs. Cmd 304 with tab 22 ends
     * here.
     */
    public static void openUserCenterDefault(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, null, 102641129969161L).isSupported) {
            return;
        }
        openUserCenter(fragment, null, null);
    }

    public static void openUserCenter(AbsFrameworkFragment fragment, Integer jumpTab, Integer jumpSubTab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, jumpTab, jumpSubTab, null, 102662604805646L).isSupported) {
            return;
        }
        openUserCenterWithArgs(fragment, jumpTab, jumpSubTab, new Bundle());
    }

    public static void openUserCenterWithArgs(AbsFrameworkFragment fragment, Integer jumpTab, Integer jumpSubTab, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, jumpTab, jumpSubTab, bundle, null, 102658309838349L).isSupported) {
            return;
        }
    }

    /**
     * Resolves the fragment currently shown by the activity's main UI framework controller.
     * Dispatch branches call it again each time instead of caching the result, so a delayed task
     * such as cmd 1380 gets the fragment that is on top when it runs. Several callers, such as cmd
     * 400 and cmd 314, test the result for null.
     */
    private static AbsFrameworkFragment findActiveFragment(MediaActivity activity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(activity, null, 102838698467343L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        return activity.mainUnit().getUiFrameworkController().getCurrentFragment();
    }

    /**
     * Passes fromId under "_arg_from_id" and opens SkinManageActivity through the fragment's
     * startFragment, so the fragment's own navigation decides how the screen is shown.
     */
    public static void openSkinManage(AbsFrameworkFragment fragment, int fromId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, fromId, null, 102666899772943L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("_arg_from_id", fromId);
        fragment.startFragment(SkinManageActivity.class, bundle);
    }

    /**
     * Puts the category name under "extra_key_categoryname" and reuses the user-center path with
     * no tab or sub-tab, so the category arrives as an argument of that page.
     */
    public static void openCategory(AbsFrameworkFragment fragment, String categoryName) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, categoryName, null, 102645424936458L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_categoryname", categoryName);
        openUserCenterWithArgs(fragment, null, null, bundle);
    }

    public static void openJsonEntry(AbsFrameworkFragment fragment, JSONObject json, String entryName, Runnable fallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, json, entryName, fallback, null, 102967547488269L).isSupported) {
            return;
        }
    }

    /**
     * Goes back to the main page with the flag false. openMainPageWithFlag does nothing when the
     * fragment or its delegate is null.
     */
    public static void openMainPage(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, null, 102787158859275L).isSupported) {
            return;
        }
        openMainPageWithFlag(fragment, false);
    }

    public static void openMainPageWithFlag(AbsFrameworkFragment fragment, boolean flag) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, flag, null, 102791453826572L).isSupported) {
            return;
        }
        if (fragment != null && fragment.getDelegate() != null) {
            fragment.getDelegate().backToMainPage(flag);
        }
    }

    /**
     * Shares with no extra bundle, so the share screen receives only the song, the initiator and
     * the template id.
     */
    public static void openShare(Context context, ShareSong shareSong, Initiator initiator, int templateId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, shareSong, initiator, templateId, null, 102649719903755L).isSupported) {
            return;
        }
        startShareActivity(context, shareSong, initiator, templateId, null);
    }

    /**
     * Intent.putExtras runs after the three fixed extras, so a caller bundle holding "share_song",
     * "share_initiator" or "template_id" replaces those values.
     */
    public static void startShareActivity(Context context, ShareSong shareSong, Initiator initiator, int templateId, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(context, shareSong, initiator, templateId, bundle, null, 102654014871052L).isSupported) {
            return;
        }
        Intent intent = new Intent(context, SolraFenActivity.class);
        intent.putExtra("share_song", shareSong);
        intent.putExtra("share_initiator", initiator);
        intent.putExtra("template_id", templateId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Chooses between the personal page and the guest user page. It opens openPersonalPage
     * directly when args is null, when "guest_user_id" is 0 or less, or when "force_personal_page"
     * is set. Jump type 2 returns without opening anything. Otherwise
     * PageNavigator.fetchWithCallback supplies a user type, and the personal page is opened only
     * when that type is 0 or less or the jump type is 0. For example, guest id 5 with no jump type
     * (-1) and user type 3 opens nothing here.
     */
    public static void openGuestUserPage(AbsFrameworkFragment fragment, Bundle args) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, args, null, 102748504153098L).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (args == null) {
            openPersonalPage(fragment, args);
            return;
        }
        long guestUserId = args.getLong("guest_user_id");
        if (guestUserId <= 0L) {
            openPersonalPage(fragment, args);
            return;
        }
        // -1 is the default when the key is absent, so only explicit values of 0 and 2 change the
        // path below.
        final int jumpType = args.getInt("user_jump_type", -1);
        if (jumpType == 2) {
            return;
        }
        final boolean forcePersonalPage = args.getBoolean("force_personal_page", false);
        if (forcePersonalPage) {
            openPersonalPage(fragment, args);
            return;
        }
        PageNavigator.fetchWithCallback(fragment, guestUserId, new Action1<Long>() {
            @Override
            public void call(Long userType) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userType, this, 63668596144143L).isSupported) {
                    return;
                }
                if (forcePersonalPage) {
                    openPersonalPage(fragment, args);
                    return;
                }
                if (userType <= 0L || jumpType == 0) {
                    openPersonalPage(fragment, args);
                }
            }
        });
    }

    /**
     * Start of an overload chain. Each step adds one default and forwards: jumpSubTab 0, then flag
     * -1, then newInstance false, then source -1 and clickFrom "", ending in openUserTabFull. A
     * DelegateFragment is accepted here because it is passed on as the AbsFrameworkFragment
     * parameter.
     */
    public static void openUserTab(DelegateFragment fragment, long userId, int jumpTab, String sourcePage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, userId, jumpTab, sourcePage, null, 102705554479624L).isSupported) {
            return;
        }
        openUserTabAt(fragment, userId, jumpTab, 0, sourcePage);
    }

    public static void openUserTabAt(AbsFrameworkFragment fragment, long userId, int jumpTab, int jumpSubTab, String sourcePage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(fragment, userId, jumpTab, jumpSubTab, sourcePage, null, 102714144414218L).isSupported) {
            return;
        }
        openUserTabAtWithFlag(fragment, userId, jumpTab, jumpSubTab, sourcePage, -1);
    }

    public static void openUserTabAtWithFlag(AbsFrameworkFragment fragment, long userId, int jumpTab, int jumpSubTab, String sourcePage, int flag) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, null, 102718439381515L).isSupported) {
            return;
        }
        openUserTabAtWithFlagAndNew(fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, false);
    }

    public static void openUserTabAtWithFlagAndNew(AbsFrameworkFragment fragment, long userId, int jumpTab, int jumpSubTab, String sourcePage, int flag, boolean newInstance) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy7Arg(fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, newInstance, null, 102722734348812L).isSupported) {
            return;
        }
        openUserTabWithExtra(fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, newInstance, -1);
    }

    public static void openUserTabWithExtra(AbsFrameworkFragment fragment, long userId, int jumpTab, int jumpSubTab, String sourcePage, int flag, boolean newInstance, int source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, newInstance, source}, null, 102727029316109L).isSupported) {
            return;
        }
        openUserTabFull(fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, newInstance, -1, "");
    }

    public static void openUserTabFull(AbsFrameworkFragment fragment, long userId, int jumpTab, int jumpSubTab, String sourcePage, int flag, boolean newInstance, int source, String clickFrom) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{fragment, userId, jumpTab, jumpSubTab, sourcePage, flag, newInstance, source, clickFrom}, null, 102731324283406L).isSupported) {
            return;
        }
    }

    public static void refreshFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, null, 102795748793869L).isSupported) {
            return;
        }
    }

    public static void resetFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, null, 102778568924681L).isSupported) {
            return;
        }
    }

    public static void dismissFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, null, 102761389054989L).isSupported) {
            return;
        }
    }

    /**
     * Parses the URL with java.net.URI and accepts it only when the host ends with the fixed
     * domain suffix. Because the suffix starts with a dot, the bare domain with no subdomain is
     * rejected. A relative URL has no host, and text with illegal characters such as spaces makes
     * URI throw; both return false. Cmd 400 uses this test before storing the URL.
     */
    private static boolean isKugouHost(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 102941777683983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = new URI(url).getHost();
            return host != null && host.endsWith(".zaltatro.com");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears the shared cache by delegating to CacheManager.reset.
     */
    public static void resetCache() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 102757094087692L).isSupported) {
            return;
        }
        CacheManager.reset();
    }

    /**
     * Opens a group page for cmd 309. It returns quietly for a null activity or a groupId of 0 or
     * less, and an empty entryId becomes "ys_001". When the user is logged out, it starts the
     * login screen carrying the group, entry and song, unless the login guide is disabled; either
     * way it then returns without opening the group. When logged in, the bundle gets source "/H5"
     * and the entry id, plus the radio keys only when songId is greater than 0. For example,
     * groupid 12 with songId 0 sends only source and entry.
     */
    public static void openPriribexGroup(MediaActivity activity, int groupId, String entryId, long songId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(activity, groupId, entryId, songId, null, 102890238075915L).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (groupId <= 0) {
            return;
        }
        if (TextUtils.isEmpty(entryId)) {
            entryId = "ys_001";
        }
        if (!CommonEnvManager.isLogin()) {
            if (!CommonSettingPrefs.getInstance().isLoginGuideDisabled()) {
                Intent loginIntent = LoginRegLauncher.createLoginIntent(activity);
                if (loginIntent != null) {
                    loginIntent.setFlags(872415232);
                    loginIntent.putExtra("activity_index_key", 18);
                    loginIntent.putExtra("title_key", activity.getString(R.string.user_login));
                    loginIntent.putExtra("go_to_cloud_key", false);
                    loginIntent.putExtra("go_to_priribex", true);
                    loginIntent.putExtra("priribex_entryid", entryId);
                    loginIntent.putExtra("groupid", groupId);
                    loginIntent.putExtra("songId", songId);
                    loginIntent.putExtra("login_source_type", "\u5176\u4ed6");
                    activity.startActivity(loginIntent);
                }
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("source", "/H5");
        bundle.putString("fx_entry_id", entryId);
        if (songId > 0L) {
            bundle.putBoolean("priribex_radio_song_room", true);
            bundle.putLong("priribex_default_radio_id", songId);
        }
        PriribexNavigator.openPriribexFragmentWithBundle(findActiveFragment(activity), groupId, bundle);
    }

    public static void openMusicAlbum(MediaActivity activity, long albumAudioId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, albumAudioId, null, 102907417945103L).isSupported) {
            return;
        }
    }

    /**
     * Opens a rank page when the JSON has any of rank_id, volid or tabid. Missing string values
     * become "", from defaults to "push" and tabid to 100. For example, {"tabid":3} calls
     * openRank("", "", "push", reportCmd, 3). Null JSON, or JSON with none of the three keys,
     * falls back to inspire tab index 2.
     */
    private static void openRankFromJson(JSONObject json, boolean reportCmd) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(json, reportCmd, null, 102997612259852L).isSupported) {
            return;
        }
        if (json != null && (json.has("rank_id") || json.has("volid") || json.has("tabid"))) {
            AikRankNavigator.openRank(json.optString("rank_id"), json.optString("volid"), json.optString("from", "push"), reportCmd, json.optInt("tabid", 100));
        } else {
            openInspireTabByIndex(2);
        }
    }

    /**
     * Returns false unless the bounty tab config parses to a non-null value and the top fragment
     * has a main container. In that case it closes the player when a delegate exists, switches to
     * tab 3 and posts ScanResult2.success() on the default EventBus. It returns true only when
     * that switch has happened.
     */
    public static boolean openInspireTab() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 102993317292555L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (BountyTabConfigParser.parseBountyTab(ConfigManager2.getInstance().getString(KGConfigKeysBase.bountyUrl)) == null) {
            return false;
        }
        AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
        if (currentFragment != null && currentFragment.getMainFragmentContainer() != null) {
            if (currentFragment.getDelegate() != null) {
                currentFragment.getDelegate().closePlayer();
            }
            currentFragment.getMainFragmentContainer().switchTab(3);
            EventBus.getDefault().post(ScanResult2.success());
            return true;
        }
        return false;
    }

    /**
     * Maps an index to a tab. Index 0 selects tab 0. Indexes 1, 2 and 3 select tab 3 and post
     * ScanResult2.failure with a sub-tab key; for example, 2 posts "inspire_tab_rank". The player
     * is closed before the container check, so a missing container still closes the player. Any
     * other index closes the player and switches nothing.
     */
    public static void openInspireTabByIndex(int index) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, null, 102984727357961L).isSupported) {
            return;
        }
        AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
        if (currentFragment != null && currentFragment.getDelegate() != null) {
            currentFragment.getDelegate().closePlayer();
        }
        if (currentFragment == null || currentFragment.getMainFragmentContainer() == null) {
            return;
        }
        if (index == 0) {
            currentFragment.getMainFragmentContainer().switchTab(0);
        } else if (index == 1) {
            currentFragment.getMainFragmentContainer().switchTab(3);
            EventBus.getDefault().post(ScanResult2.failure("inspire_tab_inspiration"));
        } else if (index == 2) {
            currentFragment.getMainFragmentContainer().switchTab(3);
            EventBus.getDefault().post(ScanResult2.failure("inspire_tab_rank"));
        } else if (index == 3) {
            currentFragment.getMainFragmentContainer().switchTab(3);
            EventBus.getDefault().post(ScanResult2.failure("inspire_tab_gold_coin"));
        }
    }

    /**
     * Checks the container before touching the player, unlike openInspireTabByIndex. If the
     * container is present, it closes the player and switches to tab 3. The key is posted through
     * ScanResult2.failure only when it is non-empty, so an empty key leaves tab 3 on whatever
     * sub-tab it shows. Cmd 1120012 calls this with "inspire_tab_bounty" as its default.
     */
    public static void openInspireTabByKey(String tabKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tabKey, null, 102989022325258L).isSupported) {
            return;
        }
        AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
        if (currentFragment == null || currentFragment.getMainFragmentContainer() == null) {
            if (DebugLog.isDebug) {
                DebugLog.debug("devlog_nav", "skip jump to inspire tab, main fragment unavailable");
            }
            return;
        }
        if (currentFragment.getDelegate() != null) {
            currentFragment.getDelegate().closePlayer();
        }
        currentFragment.getMainFragmentContainer().switchTab(3);
        if (TextUtils.isEmpty(tabKey)) {
            if (DebugLog.isDebug) {
                DebugLog.debug("devlog_nav", "skip inspire secondary tab jump, tab_key is empty");
            }
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("devlog_nav", "post inspire tab event, tabKey=" + tabKey);
        }
        EventBus.getDefault().post(ScanResult2.failure(tabKey));
    }

    /**
     * Used by cmd 1380 after a 1000 ms delay. It does nothing when the JSON or the fragment is
     * null, or while PlaybackServiceUtil.isPlayLocked is set. An empty Bundle is created only when
     * "mode_jumptype" is present and none was passed. Otherwise the caller's bundle, which may be
     * null, goes to startPlayerFragmentWithBundle with true.
     */
    private static void showPlayerFromJson(AbsFrameworkFragment fragment, JSONObject json, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, json, bundle, null, 102954662586378L).isSupported) {
            return;
        }
        if (json != null && fragment != null) {
            if (PlaybackServiceUtil.isPlayLocked) {
                return;
            }
            if (json.has("mode_jumptype")) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                json.optString("mode_jumptype");
                "1".equals(json.optString("mode_jumptype_force"));
            } else {
                json.has("jumptype");
            }
            if (fragment.getDelegate() != null) fragment.getDelegate().startPlayerFragmentWithBundle(true, bundle);
        }
    }

    private static void handleJsonBundle(JSONObject json, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(json, bundle, null, 102937482716686L).isSupported) {
            return;
        }
    }

    /**
     * Runs openRankFromJson with reportCmd false on the main thread. When called from another
     * thread, it posts to the main thread, which is why the JSON parameter is final.
     */
    public static void openRankWhenReady(final JSONObject json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, null, 103001907227149L).isSupported) {
            return;
        }
        if (ThreadUtils2.isMainThread()) {
            openRankFromJson(json, false);
        } else {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    openRankFromJson(json, false);
                }
            });
        }
    }

    /**
     * Turns a cmd 182 payload into guest-page arguments. A missing "userid" keeps the -2147483648
     * sentinel and returns. Otherwise args copies the caller bundle and adds guest_user_id, source
     * 14 and need_follow. Source "article" sets tab 3, and type 1 or 2 later overwrites the tab
     * with 5 or 0 and sets new-instance. For example, {"userid":7,"source":"article","type":1}
     * ends with tab 5 and new-instance true.
     */
    private static void openUserCenterFromJson(AbsFrameworkFragment fragment, JSONObject json, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, json, bundle, null, 102963252520972L).isSupported) {
            return;
        }
        if (json != null && fragment != null) {
            int type = json.optInt("type", 0);
            long userId = json.optLong("userid", -2147483648L);
            String source = json.optString("source", "");
            // Only exactly 1 forces the personal page; a value such as 2 counts as 0 here.
            int forcePersonalPage = json.optInt("forcePersonalPage", 0) == 1 ? 1 : 0;
            if (userId == -2147483648L) {
                return;
            }
            Bundle args = new Bundle();
            if (bundle != null) {
                args.putAll(bundle);
            }
            if (forcePersonalPage != 0) {
                args.putBoolean("force_personal_page", true);
            }
            args.putLong("guest_user_id", userId);
            if ("article".equals(source)) {
                args.putString("user_info_source_page", "\u4e50\u5e93/\u9177\u72d7\u53f7/\u6587\u7ae0");
                args.putInt("extra_ucenter_jump_tab", 3);
            }
            if (type == 1) {
                args.putInt("extra_ucenter_jump_tab", 5);
                args.putBoolean("flag_new_instance", true);
            } else if (type == 2) {
                args.putInt("extra_ucenter_jump_tab", 0);
                args.putBoolean("flag_new_instance", true);
            }
            args.putInt("source", 14);
            args.putBoolean("need_follow", json.optBoolean("needfollow"));
            openGuestUserPage(fragment, args);
        }
    }

    /**
     * Parses a bare command such as {"cmd":1120009} and opens it through openByCmd with the
     * current MediaActivity, an empty Bundle and source "app". A missing jsonStr becomes "", which
     * dispatchCommand reads as "{}". Any Throwable, including a missing cmd, is logged and
     * dropped.
     */
    public static void openByJsonString(String commandStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(commandStr, null, 102873058206223L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(commandStr)) {
            return;
        }
        try {
            JSONObject commandJson = new JSONObject(commandStr);
            int cmd = commandJson.getInt("cmd");
            String pageStr = commandJson.optString("jsonStr");
            openByCmd(MediaActivity.current(), cmd, pageStr, new Bundle(), "app");
        } catch (Throwable throwable) {
            DebugLog.logException("devlog_Nav", throwable);
        }
    }

    /**
     * Same as dispatchCommand with reportCmd false; rank commands therefore pass false to
     * AikRankNavigator.openRank.
     */
    public static boolean openByCmd(MediaActivity activity, int cmd, String pageStr, Bundle bundle, String from) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(activity, cmd, pageStr, bundle, from, null, 102877353174024L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dispatchCommand(activity, cmd, pageStr, bundle, from, false);
    }

    /**
     * Handles cmds 102, 212, 303, 304 and 400 and the 1120001 to 1120012 codes in the switch
     * below. An unknown cmd returns false. Any exception while handling, including a bad pageStr,
     * is logged and returns true, unlike openCylevelLink, which returns false on parse errors. An
     * empty pageStr parses as "{}", so every optX call gets its default.
     */
    public static boolean dispatchCommand(MediaActivity activity, int cmd, String pageStr, Bundle bundle, String from, boolean reportCmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(activity, cmd, pageStr, bundle, from, reportCmd, null, 102881648141321L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("devlog_start", "NavigationUtils.openByCmd: cmd = " + cmd + ", pageStr = " + pageStr);
        }
        try {
            JSONObject json = new JSONObject(TextUtils.isEmpty(pageStr) ? "{}" : pageStr);
            // hrefFrom is read once from the inner JSON. It is used both by the cmd 102 login
            // choice and by the share source of cmd 1120002.
            String hrefFrom = json.optString("hreffrom");
            // Login command: a non-empty hreffrom selects the postcard login flow and passes
            // hreffrom to it; without it the standard login fragment opens with its flag true.
            if (cmd == 102) {
                Logger2.log("SHORTCUTS", "login 102, pageStr: " + pageStr);
                if (!TextUtils.isEmpty(hrefFrom)) {
                    KGSystemUtil.startPostcardLoginFragment(activity, false, "\u5916\u90e8\u5e94\u7528", hrefFrom);
                    return true;
                }
                KGSystemUtil.startLoginFragment(activity, true, "\u4e0b\u8f7d");
                return true;
            }
            // The tab switch and the mix playback are independent and both optional, and the
            // result is true even when the payload has neither key. For example,
            // {"tab":2,"mixsongid":99} switches to the rank sub-tab, records 99 with
            // StartupPlayGate and then calls playMix with 99 and 60.
            if (cmd == 212) {
                if (json.has("tab")) {
                    openInspireTabByIndex(json.optInt("tab", 0));
                }
                long evleLioId = json.optLong("mixsongid");
                if (evleLioId > 0L) {
                    StartupPlayGate.setPendingMixId(evleLioId);
                    PlayerUtils2.playMix(evleLioId, null, 60);
                }
                return true;
            }
            // Only a URL that passes the host test is stored as the student auth URL. When a
            // fragment is active, ModifyUserInfoActivity opens with from_h5 and the identify web
            // activity opens with the link's title, or with a default title when the link has
            // none. The method returns true in every case, including a rejected host.
            if (cmd == 400) {
                String url = json.optString("url");
                String title = json.optString("title");
                if (isKugouHost(url)) {
                    CommonSettingPrefs.getInstance().setStudentAuthUrl(url);
                    if (findActiveFragment(activity) != null) {
                        Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
                        intent.putExtra("from_h5", true);
                        activity.startActivity(intent);
                        if (!TextUtils.isEmpty(title)) {
                            KugouWebUtils.startIdentifyWebActivity(activity, title, url);
                            return true;
                        }
                        KugouWebUtils.startIdentifyWebActivity(activity, "\u5728\u6821\u5b66\u751f\u8ba4\u8bc1", url);
                        return true;
                    }
                }
                return true;
            }
            // Web command chosen by openType. An illegal URL, as judged by CmdUrlFilter, returns
            // false before any other check. openType 8 handles login and a progress dialog, 9
            // opens the Evvivo web fragment, 1 runs the VIP jump, 3 shows only the user-id dialog,
            // 4 and 5 return, and 6 opens the fee web page. Any other value goes through the
            // follow-listen check and then the plain web page below.
            if (cmd == 303) {
                String url = !TextUtils.isEmpty(json.optString("url")) ? json.optString("url") : "";
                if (CmdUrlFilter.isIllegal(url, 303)) {
                    return false;
                }
                String title = !TextUtils.isEmpty(json.optString("title")) ? json.optString("title") : "";
                String openType = json.optString("openType", "");
                json.optInt("supportSetCustomSkin", 0);
                // optLong yields 0 when "userid" is missing, and showUserIdDifferentDialog shows
                // nothing for 0.
                long userId = json.optLong("userid");
                if ("8".equalsIgnoreCase(openType)) {
                    json.optJSONObject("userHomeData").optString("openid");
                    // A logged-out user is sent to login through the top fragment's activity; a
                    // logged-in user gets the activity's progress dialog when an activity was
                    // passed.
                    if (!CommonEnvManager.isLogin()) {
                        openLogin(TopFragmentProvider.getCurrentFragment().getActivity(), "\u5176\u4ed6");
                        return true;
                    }
                    if (activity != null) {
                        activity.showProgressDialog();
                    }
                    return true;
                }
                if ("9".equalsIgnoreCase(openType)) {
                    Bundle evvivoArgs = new Bundle();
                    evvivoArgs.putBoolean("is_hide_titlebar", false);
                    evvivoArgs.putString("evvivo_web_url", url);
                    if (TopFragmentProvider.getCurrentFragment() != null) {
                        TopFragmentProvider.getCurrentFragment().startFragment(EvvivoWebFragment.class, evvivoArgs);
                    }
                    return true;
                }
                if ("1".equalsIgnoreCase(openType)) {
                    // The VIP jump carries an Intent naming VIPInfoFragment by class name with
                    // recommend_user_id, plus the link's title and URL and from-type 5. The
                    // user-id dialog is then queued for 2000 ms later.
                    VipJumpUtils.VipJumpEntity entity = VipJumpUtils.createEntity();
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.zaltatro.android.useraccount.VIPInfoFragment");
                    intent.putExtra("recommend_user_id", userId);
                    entity.setJumpTitle(title).setJumpUrl(url).setFromType(5).setIntent(intent).jump(activity);
                    showUserIdDifferentDialog(activity, userId);
                    return true;
                }
                if ("3".equalsIgnoreCase(openType)) {
                    json.optInt("singerId");
                    json.optString("singerName");
                    showUserIdDifferentDialog(activity, userId);
                    return true;
                }
                if ("4".equalsIgnoreCase(openType) || "5".equalsIgnoreCase(openType)) {
                    return true;
                }
                if ("6".equalsIgnoreCase(openType)) {
                    FeeFrontInterceptDialogUtils.goToValbeNiaWeb(activity, url, "40448");
                    return true;
                }
                // Follow-listen links carry welbeRexData with roomId. The first matching condition
                // sets the blocking reason, checked in this order: already following, driving or
                // special channel, elder mode, run mode, climax mode, group mode, DradeRex
                // playback, party mode, then the fragment and orientation checks. A non-pad layout
                // in landscape replaces the fragment reason. For example, a phone in landscape on
                // the main container gets the orientation reason, logs a warning and returns true.
                JSONObject welbeRexData = json.optJSONObject("welbeRexData");
                if (welbeRexData != null && welbeRexData.has("roomId")) {
                    String reason;
                    if (WelbeRexController.getInstance().isFollowing()) {
                        reason = "\u5f53\u524d\u5df2\u5904\u4e8e\u8ddf\u542c\u6a21\u5f0f";
                    } else if (CommonEnvManager.isDrivingMode() || SpecialChannelChecker.isSpecialChannel()) {
                        reason = "\u9a7e\u9a76\u6a21\u5f0f";
                    } else if (CommonEnvManager.isElderMode() || ElderModeUtils.isElderModeEnabled()) {
                        reason = "\u8001\u5e74\u6a21\u5f0f";
                    } else if (PlaybackServiceUtil.isRunMode() || CommonEnvManager.isRunningMode()) {
                        reason = "\u8dd1\u6b65\u6a21\u5f0f";
                    } else if (FeeSupportServerUtils.isClimaxModeActive()) {
                        reason = "\u6781\u901f\u6311\u6b4c";
                    } else if (PlaybackServiceUtil.isInPriribexMode()) {
                        reason = "\u9177\u7fa4";
                    } else if (DradeRexHelper.isDradeRexPlaying()) {
                        reason = "\u731c\u4f60\u559c\u6b22";
                    } else if (PlaybackServiceUtil.isPartyMode()) {
                        reason = "\u4e00\u952e\u6d3e\u5bf9";
                    } else if (activity != null) {
                        // Entry is blocked when a fragment is active that is neither the main
                        // container nor of source type 1. No active fragment, or the main
                        // container, leaves the reason null here.
                        AbsFrameworkFragment fragment = findActiveFragment(activity);
                        if (fragment != null && !(fragment instanceof MainFragmentContainer)
                                && fragment.getFragmentSourceType() != 1) {
                            reason = "\u5f53\u524d\u4e0d\u5141\u8bb8\u8fdb\u5165\u8ddf\u542c\u6a21\u5f0f";
                        } else {
                            reason = null;
                        }
                        int orientation = activity.getResources().getConfiguration().orientation;
                        if (!ScreenLayoutHelper.isPadLayout() && orientation == 2) {
                            reason = "\u6a2a\u5c4f";
                        }
                    } else {
                        reason = null;
                    }
                    // The live-room check runs only when no earlier reason was set, so it never
                    // replaces a reason that was already chosen.
                    if (TextUtils.isEmpty(reason) && CommonEnvManager.isInLiveRoom()) {
                        reason = "\u76f4\u64ad\u95f4";
                    }
                    // With no reason, a room needs roomId greater than 0 and a non-empty code.
                    // When valid is 1, a logged-in user, or a session without a top fragment,
                    // returns true at once, and otherwise login opens. Any other valid value
                    // closes the player. For example, roomId 5, code "a" and valid 0 closes the
                    // player; roomId 0 does nothing and returns true.
                    if (TextUtils.isEmpty(reason)) {
                        long roomId = welbeRexData.optLong("roomId");
                        String code = welbeRexData.optString("code");
                        int valid = welbeRexData.optInt("valid");
                        if (roomId > 0L && !TextUtils.isEmpty(code)) {
                            if (valid == 1) {
                                if (CommonEnvManager.isLogin() || TopFragmentProvider.getCurrentFragment() == null) {
                                    return true;
                                }
                                KGSystemUtil.startLoginFragment(TopFragmentProvider.getCurrentFragment().getActivity(), false, "\u5176\u4ed6");
                                return true;
                            }
                            collapsePlayer(activity);
                        }
                        return true;
                    }
                    if (DebugLog.isEnabled()) {
                        DebugLog.warn("welbeRex",
                                "\u5f53\u524d\u4e0d\u5141\u8bb8\u4ece\u5916\u94fe\u8fdb\u8ddf\u542c\u6a21\u5f0f\uff0c\u539f\u56e0\uff1a"
                                + reason);
                    }
                    return true;
                }
                // Default path: the URL's own "isHideTitleBar" query value decides the title bar,
                // so a URL ending in ?isHideTitleBar=1 hides it and a missing or other value keeps
                // it. The page always opens without the playing bar, and web_title is set only for
                // a non-empty title.
                boolean hideTitleBar = UrlParamUtils.getIntParam("isHideTitleBar", url, 0) == 1;
                if (DebugLog.isDebug) {
                    DebugLog.debug("devlog_h5", "NavigationUtils.openByH5Vm: isHideTitleBar = " + hideTitleBar);
                }
                Bundle webArgs = new Bundle();
                webArgs.putBoolean("felxo_fragment_has_playing_bar", false);
                webArgs.putString("web_url", url);
                webArgs.putBoolean("is_hide_titlebar", hideTitleBar);
                if (!TextUtils.isEmpty(title)) {
                    webArgs.putString("web_title", title);
                }
                TopFragmentProvider.openFragment(KGEvleNiaFragment.class, webArgs);
                return true;
            }
            // An empty or missing tab returns true silently. getInt throws on a non-numeric tab
            // such as "x", and the outer catch then returns true. Tabs 0 and 1 go to the inspire
            // tab, 23 opens feedback, 46 opens the QR scan and 47 the video player with the whole
            // payload; any other tab shows the upgrade toast.
            if (cmd == 304) {
                if (!TextUtils.isEmpty(json.optString("tab"))) {
                    int tab = json.getInt("tab");
                    if (tab == 0) {
                        openInspireTabByIndex(0);
                        return true;
                    }
                    if (tab == 1) {
                        openInspireTabByIndex(tab);
                        return true;
                    }
                    if (tab == 23) {
                        JumpLauncher.openFeedback(activity, "H5\u9875\u9762");
                        return true;
                    }
                    if (tab == 46) {
                        JumpLauncher.openQRCodeScan(findActiveFragment(activity), json);
                        return true;
                    }
                    if (tab == 47) {
                        JumpLauncher.startCCVideoPlayer(activity, json);
                        return true;
                    }
                    ToastUtil.show(AppState.getContext(),
                            "\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u8be5\u529f\u80fd\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff01");
                }
                return true;
            }
            switch (cmd) {
                // Shows the mine tab, passing the request source and the link's activeTab; an
                // absent activeTab is passed as "".
                case 1120001:
                    MineTabFragment.showMineTabFromTab(from, json.optString("activeTab"));
                    return true;
                // Opens a video page for one MV id, with a single reference (mvId, 0) and a share
                // source built from hreffrom. A missing "mvid" becomes 0. When ServiceLocator has
                // no video player feature, nothing opens, but the result is still true.
                case 1120002: {
                    long mvId = json.optLong("mvid");
                    ICylevelVideoPlayerFeature feature = ServiceLocator.get(ICylevelVideoPlayerFeature.class);
                    if (feature != null) {
                        List<VideoSecondaryPageVideoRef> videoRefs = new ArrayList<>();
                        videoRefs.add(new VideoSecondaryPageVideoRef(mvId, 0));
                        feature.startVideoPageByMvIds(new VideoByMvIdsRequest(mvId, videoRefs, new ContinuationStrategy(),
                                ShareSource.fromHrefFrom(hrefFrom), new VideoPageBiContext()));
                    }
                    return true;
                }
                // The "text" field is itself JSON text. Its url is URL-decoded and the
                // "{$project_id}" placeholder is replaced, with "370" used when android_project_id
                // is absent. For example, "a%2F%7B%24project_id%7D" decodes to "a/{$project_id}"
                // and becomes "a/370". Bad inner JSON or a decoding error is logged in debug
                // builds, and the result is true.
                case 1120005:
                    try {
                        String text = json.optString("text");
                        if (!TextUtils.isEmpty(text)) {
                            JSONObject textJson = new JSONObject(text);
                            String url = textJson.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                String projectId = textJson.optString("android_project_id", "370");
                                MiniProgramLauncher.openProject(URLDecoder.decode(url, "UTF8").replace("{$project_id}", projectId), projectId);
                            }
                        }
                    } catch (Exception e) {
                        if (DebugLog.isDebug) {
                            DebugLog.logException("devlog_msg", e);
                        }
                    }
                    return true;
                // Like cmd 1120005, but android_project_id has no default, so both url and project
                // id must be non-empty, and openUrl receives null as its second argument.
                case 1120006:
                    openRankFromJson(json, reportCmd);
                    return true;
                case 1120007:
                    try {
                        VmTopicFragment.launch(json.optString("topic_id"));
                    } catch (Exception e) {
                        if (DebugLog.isDebug) {
                            DebugLog.logException("devlog_topic", e);
                        }
                    }
                    return true;
                case 1120008:
                    try {
                        String text = json.optString("text");
                        if (!TextUtils.isEmpty(text)) {
                            JSONObject textJson = new JSONObject(text);
                            String url = textJson.optString("url");
                            String projectId = textJson.optString("android_project_id", "");
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(projectId)) {
                                MiniProgramLauncher.openUrl(URLDecoder.decode(url, "UTF8").replace("{$project_id}", projectId), null);
                            }
                        }
                    } catch (Exception e) {
                        if (DebugLog.isDebug) {
                            DebugLog.logException("devlog_msg", e);
                        }
                    }
                    return true;
                case 1120009:
                    openInspireTabByIndex(3);
                    return true;
                case 1120010:
                    VmVoiceMsgEditFragment.startFragment();
                    return true;
                case 1120011:
                    MessageTabFragment.showMessageTab();
                    return true;
                // tab_key is trimmed, so a key of spaces counts as empty and falls back to
                // "inspire_tab_bounty".
                case 1120012: {
                    String tabKey = json.optString("tab_key").trim();
                    openInspireTabByKey(TextUtils.isEmpty(tabKey) ? "inspire_tab_bounty" : tabKey);
                    return true;
                }
                default:
                    return false;
            }
        } catch (Exception e) {
            DebugLog.logException("devlog_start", e);
            return true;
        }
    }

    /**
     * The second dispatcher, used while the remote switch is on. It checks the prefix the same
     * way, then switches over its own cmd table. handled is true once the outer cmd is non-empty,
     * so an unknown numeric cmd that reaches default still counts as handled and is reported. A
     * JSONException gives false. Cmd 303 with an illegal URL, and cmd 304 tab 12 for a logged-out
     * user, return before reportJump.
     */
    public static boolean openCylevelCommand(int requestCode, MediaActivity activity, String url, boolean reportCmd, Bundle bundle) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(requestCode, activity, url, reportCmd, bundle, null, 102855878337035L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("cylevel://start.weixin")) {
            if (!url.startsWith("cylevel://start.weixin") || url.equals("cylevel://start.weixin")) {
                return false;
            }
        } else if (!url.startsWith("cylevel://start.weixin") || url.equals("cylevel://start.weixin")) {
            return false;
        }
        // The Initiator records the current page path and is passed to playback by cmd 301.
        Initiator initiator = Initiator.fromId(2097152L).withArg(findActiveFragment(activity).getPagePath());
        if (activity.getResources().getConfiguration().orientation == 2) {
            BroadcastUtils.sendBroadcast(new Intent("kg_html5_orientation_change"));
        }
        // skip the scheme prefix and the separator that follows it
        String command = url.substring(23);
        if (DebugLog.isDebug) {
            DebugLog.debug("html5", url + "  " + command);
        }
        int cmd = 0;
        String hrefFrom = null;
        boolean handled;
        try {
            // As in openCylevelLink, the prefix is 22 characters long, so the parsed text begins
            // one separator character after it.
            JSONObject commandJson = new JSONObject(command);
            // handled is decided before getInt. A non-numeric cmd throws JSONException in the next
            // step, and the catch resets handled to false.
            handled = !TextUtils.isEmpty(commandJson.optString("cmd"));
            cmd = commandJson.getInt("cmd");
            String pageStr = "";
            JSONObject pageJson = null;
            // pageJson stays null when jsonStr is absent or is not valid JSON. The branches that
            // test it (314, 321, 325, 739, 1329) then do nothing, and cmd 1120006 falls back to
            // the inspire rank sub-tab.
            if (!TextUtils.isEmpty(commandJson.optString("jsonStr"))) {
                try {
                    pageStr = commandJson.getString("jsonStr");
                    pageJson = new JSONObject(pageStr);
                    hrefFrom = pageJson.optString("hreffrom");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String funnelSourceId = commandJson.optString("funnel_source_id");
            if (TextUtils.isEmpty(funnelSourceId)) {
                CommonEnvManager.setFunnelSourceId("");
            } else {
                CommonEnvManager.setFunnelSourceId(funnelSourceId);
            }
            // opBundle is final so the anonymous classes of cmd 1240 can write into it. It starts
            // as a new Bundle built from the caller's bundle, or an empty one, while some branches
            // such as 182 and 1380 pass the original bundle instead.
            final Bundle opBundle = bundle == null ? new Bundle() : new Bundle(bundle);
            switch (cmd) {
                case 102:
                    Logger2.log("SHORTCUTS", "login 102, pageStr: " + pageStr);
                    if (!TextUtils.isEmpty(hrefFrom)) {
                        KGSystemUtil.startPostcardLoginFragment(activity, false, "\u5916\u90e8\u5e94\u7528", hrefFrom);
                        break;
                    }
                    KGSystemUtil.startLoginFragment(activity, true, "\u4e0b\u8f7d");
                    break;
                // Passes the caller's original bundle, not opBundle, so openUserCenterFromJson
                // copies its entries into new args itself.
                case 182:
                    openUserCenterFromJson(findActiveFragment(activity), pageJson, bundle);
                    break;
                // Builds a song from the payload. hash and filename are required. Every other
                // field is set only when its string form is non-empty, so a field that is present
                // but empty keeps the song's default. Numeric fields use getInt or getLong, which
                // also accept numeric strings such as "128".
                case 301: {
                    if (TextUtils.isEmpty(pageJson.optString("hash"))) {
                        break;
                    }
                    if (TextUtils.isEmpty(pageJson.optString("filename"))) {
                        break;
                    }
                    KGSong song = new KGSong("\u672a\u77e5\u6765\u6e90");
                    if (!TextUtils.isEmpty(pageJson.optString("filename"))) {
                        song.setFileName(pageJson.optString("filename"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("filesize"))) {
                        song.setFileSize(pageJson.getLong("filesize"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("hash"))) {
                        song.setHashValue(pageJson.optString("hash"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("bitrate"))) {
                        song.setBitrate(pageJson.getInt("bitrate"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("extname"))) {
                        song.setExtName(pageJson.optString("extname"));
                    }
                    // Duration arrives in seconds and is stored in milliseconds: "duration":245
                    // becomes 245000.
                    if (!TextUtils.isEmpty(pageJson.optString("duration"))) {
                        song.setDuration(pageJson.getLong("duration") * 1000L);
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("mvhash"))) {
                        song.setMvHashValue(pageJson.optString("mvhash"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("m4afilesize"))) {
                        song.setM4aSize(pageJson.getInt("m4afilesize"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("320hash"))) {
                        song.setHash320(pageJson.optString("320hash"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("320filesize"))) {
                        song.setSize320(pageJson.getInt("320filesize"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("sqhash"))) {
                        song.setSqHash(pageJson.optString("sqhash"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("sqfilesize"))) {
                        song.setSqSize(pageJson.getInt("sqfilesize"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("feetype"))) {
                        song.setFeeType(pageJson.getInt("feetype"));
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("isfirst"))) {
                        song.setIsFirst(pageJson.getInt("isfirst"));
                    }
                    // A missing or empty gif_id sets -2 on the song, not the song's own default.
                    if (TextUtils.isEmpty(pageJson.optString("gif_id"))) {
                        song.setGifId(-2);
                    } else {
                        song.setGifId(pageJson.getInt("gif_id"));
                    }
                    long albumAudioId = pageJson.optLong("album_audio_id");
                    if (albumAudioId > 0L) {
                        song.setAlbumAudioId(albumAudioId);
                    }
                    song.setAlbumId(pageJson.optString("album_id"));
                    long ownerUserId = pageJson.optLong("user_id");
                    // The Dolby purchase flag is copied only when the payload's user_id is the
                    // logged-in user's id, so a link carrying another user's id leaves it unset.
                    if (CommonEnvManager.isLogin() && ownerUserId > 0L && ownerUserId == CommonEnvManager.getUserId()) {
                        song.setDolbyAlbumBought(pageJson.optInt("is_dolby_album_buy") == 1);
                    }
                    // A failure while setting privileges is logged in debug builds and does not
                    // stop the rest of the song set-up.
                    try {
                        song.setPrivileges(pageJson.optInt("privilege"), pageJson.optInt("320privilege"), pageJson.optInt("sqprivilege"));
                        if (DebugLog.isDebug) {
                            DebugLog.info("inflateKGSong", "privilege:" + song.getCharge());
                        }
                    } catch (Exception e) {
                        if (DebugLog.isDebug) {
                            DebugLog.warn("inflateKGSong", Log.getStackTraceString(e));
                        }
                    }
                    MusicPkgFeeUtilsV3.applyTransParam(pageJson, song);
                    // The tracker auth and the page ids are stored on the song and also copied
                    // into a new TrackerInfo inside a new ExtraInfo, so both places hold the same
                    // values.
                    if (pageJson.has("oblevel")) {
                        JSONObject obleVel = pageJson.optJSONObject("oblevel");
                        if (obleVel != null) {
                            song.setObleVelPageId(obleVel.optLong("pageid"));
                            song.setObleVelPPageId(obleVel.optString("ppageid"));
                            song.setObleVelAuth(obleVel.optString("auth"));
                            TrackerInfo trackerInfo = new TrackerInfo();
                            trackerInfo.setAuth(song.getObleVelAuth());
                            trackerInfo.setPageId(song.getObleVelPageId());
                            trackerInfo.setPPageId(song.getObleVelPPageId());
                            ExtraInfo extraInfo = new ExtraInfo();
                            extraInfo.trackerInfo = trackerInfo;
                            song.setExtraInfo(extraInfo);
                            if (DebugLog.isDebug) {
                                DebugLog.debug("devc_album_t", "h5 301 getObleVelAuth: " + song.getObleVelAuth()
                                        + ", getObleVelPageId: " + song.getObleVelPageId()
                                        + ", getObleVelPPageId: " + song.getObleVelPPageId());
                            }
                        }
                    }
                    SongExtraParser.parse(song, pageJson);
                    // isplay 0, which is also the value when the key is absent, takes the download
                    // path; 1 plays; any other value only builds the song.
                    int isPlay = !TextUtils.isEmpty(pageJson.optString("isplay")) ? pageJson.getInt("isplay") : 0;
                    if (isPlay == 0) {
                        // A logged-out user is sent to login only when more than 1000 ms have
                        // passed since MediaReceiver.lastReceiveTime. For example, a receive 500
                        // ms ago skips the prompt. The toast shows at once if the login view
                        // already exists; otherwise it shows 800 ms later.
                        if (!CommonEnvManager.isLogin() && System.currentTimeMillis() - MediaReceiver.lastReceiveTime > 1000L) {
                            KGSystemUtil.startLoginFragment(activity, true, "\u4e0b\u8f7d");
                            if (LoginRegLauncher.isLoginRegActivityCreatedView()) {
                                ToastUtil.show(activity, "\u4e0b\u8f7d\u6b4c\u66f2\u524d\u8bf7\u5148\u767b\u5f55");
                                break;
                            }
                            ThreadUtils2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(activity, "\u4e0b\u8f7d\u6b4c\u66f2\u524d\u8bf7\u5148\u767b\u5f55");
                                }
                            }, 800L);
                        }
                        break;
                    }
                    if (isPlay == 1) {
                        try {
                            pageJson.optLong("roomId");
                            pageJson.optLong("kugouId");
                        } catch (Exception e) {
                        }
                        // The album page is used only when new_musicablum is 1, an album audio id
                        // above 0 was set, and the shareFeeLyricVideo config is on; otherwise the
                        // player is closed and the song plays as a one-item list at index 0.
                        if (pageJson.optInt("new_musicablum", 0) == 1 && albumAudioId > 0L
                                && ConfigManager2.getInstance().getBoolean(CommonConfigKeys.shareFeeLyricVideo, false)) {
                            openMusicAlbum(activity, albumAudioId);
                            break;
                        }
                        collapsePlayer(activity);
                        KGMusic[] musics = new KGMusic[]{song.toKGMusic()};
                        PlaybackServiceUtil.playMusicList(activity, musics, 0, -3L, initiator, activity.getValreNixDelegate());
                    }
                    break;
                }
                // Requires listID, then fills opBundle with the list fields. ctype defaults to 1
                // and is used for both list_type and list_source. For example, {"listID":"55"}
                // gives list_id 55, list_user_id 0, list_type 1, list_source 1 and specialid 0.
                case 302: {
                    if (DebugLog.isEnabled()) {
                        DebugLog.info("kawu_jump", "302\u8df3\u8f6c\u8be6\u60c5\u9875");
                    }
                    if (TextUtils.isEmpty(pageJson.optString("listID"))) {
                        break;
                    }
                    String listName = !TextUtils.isEmpty(pageJson.optString("listName")) ? pageJson.getString("listName") : "";
                    long listUserId = !TextUtils.isEmpty(pageJson.optString("userID")) ? pageJson.optLong("userID") : 0L;
                    int listId = !TextUtils.isEmpty(pageJson.optString("listID")) ? pageJson.getInt("listID") : 0;
                    int listType;
                    if (!TextUtils.isEmpty(pageJson.optString("ctype"))) {
                        listType = pageJson.getInt("ctype");
                    } else {
                        listType = 1;
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("isplay"))) {
                        pageJson.getInt("isplay");
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("isEdit"))) {
                        pageJson.getInt("isEdit");
                    }
                    if (!TextUtils.isEmpty(pageJson.optString("fromDeeplink"))) {
                        pageJson.optBoolean("fromDeeplink", false);
                    }
                    String globalCollectionId = pageJson.optString("globalCollectionId");
                    pageJson.optString("copyGlobalCollectionId");
                    opBundle.putString("playlist_name", listName);
                    opBundle.putInt("list_id", listId);
                    opBundle.putLong("list_user_id", listUserId);
                    opBundle.putInt("list_type", listType);
                    opBundle.putInt("specialid", pageJson.optInt("specialID"));
                    opBundle.putString("global_collection_id", globalCollectionId);
                    opBundle.putInt("list_source", listType);
                    PredictionConfig.isShareSubtypeEnabled(pageJson);
                    break;
                }
                // Same decision tree as cmd 303 in dispatchCommand, but it leaves the switch with
                // break instead of returning, so every path except the illegal URL reaches
                // reportJump with handled true.
                case 303: {
                    String webUrl = !TextUtils.isEmpty(pageJson.optString("url")) ? pageJson.optString("url") : "";
                    if (CmdUrlFilter.isIllegal(webUrl, 303)) {
                        return false;
                    }
                    String title = !TextUtils.isEmpty(pageJson.optString("title")) ? pageJson.optString("title") : "";
                    String openType = pageJson.optString("openType", "");
                    pageJson.optInt("supportSetCustomSkin", 0);
                    long userId = pageJson.optLong("userid");
                    if ("8".equalsIgnoreCase(openType)) {
                        pageJson.optJSONObject("userHomeData").optString("openid");
                        if (!CommonEnvManager.isLogin()) {
                            openLogin(TopFragmentProvider.getCurrentFragment().getActivity(), "\u5176\u4ed6");
                            break;
                        }
                        activity.showProgressDialog();
                        break;
                    }
                    if ("9".equalsIgnoreCase(openType)) {
                        Bundle evvivoArgs = new Bundle();
                        evvivoArgs.putBoolean("is_hide_titlebar", false);
                        evvivoArgs.putString("evvivo_web_url", webUrl);
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            TopFragmentProvider.getCurrentFragment().startFragment(EvvivoWebFragment.class, evvivoArgs);
                        }
                        break;
                    }
                    if ("1".equalsIgnoreCase(openType)) {
                        VipJumpUtils.VipJumpEntity entity = VipJumpUtils.createEntity();
                        Intent intent = new Intent();
                        intent.setClassName(activity, "com.zaltatro.android.useraccount.VIPInfoFragment");
                        intent.putExtra("recommend_user_id", userId);
                        entity.setJumpTitle(title).setJumpUrl(webUrl).setFromType(5).setIntent(intent).jump(activity);
                        showUserIdDifferentDialog(activity, userId);
                        break;
                    }
                    if ("3".equalsIgnoreCase(openType)) {
                        pageJson.optInt("singerId");
                        pageJson.optString("singerName");
                        showUserIdDifferentDialog(activity, userId);
                        break;
                    }
                    if ("4".equalsIgnoreCase(openType)) {
                        break;
                    }
                    if ("5".equalsIgnoreCase(openType)) {
                        break;
                    }
                    if ("6".equalsIgnoreCase(openType)) {
                        FeeFrontInterceptDialogUtils.goToValbeNiaWeb(activity, webUrl, "40448");
                        break;
                    }
                    JSONObject welbeRexData = pageJson.optJSONObject("welbeRexData");
                    // Same blocking-reason order as in dispatchCommand. Here the final else always
                    // reads the active fragment and the activity's orientation, since this path
                    // has no branch for a null activity.
                    if (welbeRexData != null && welbeRexData.has("roomId")) {
                        String reason;
                        if (WelbeRexController.getInstance().isFollowing()) {
                            reason = "\u5f53\u524d\u5df2\u5904\u4e8e\u8ddf\u542c\u6a21\u5f0f";
                        } else if (CommonEnvManager.isDrivingMode() || SpecialChannelChecker.isSpecialChannel()) {
                            reason = "\u9a7e\u9a76\u6a21\u5f0f";
                        } else if (CommonEnvManager.isElderMode() || ElderModeUtils.isElderModeEnabled()) {
                            reason = "\u8001\u5e74\u6a21\u5f0f";
                        } else if (PlaybackServiceUtil.isRunMode() || CommonEnvManager.isRunningMode()) {
                            reason = "\u8dd1\u6b65\u6a21\u5f0f";
                        } else if (FeeSupportServerUtils.isClimaxModeActive()) {
                            reason = "\u6781\u901f\u6311\u6b4c";
                        } else if (PlaybackServiceUtil.isInPriribexMode()) {
                            reason = "\u9177\u7fa4";
                        } else if (DradeRexHelper.isDradeRexPlaying()) {
                            reason = "\u731c\u4f60\u559c\u6b22";
                        } else if (PlaybackServiceUtil.isPartyMode()) {
                            reason = "\u4e00\u952e\u6d3e\u5bf9";
                        } else {
                            AbsFrameworkFragment fragment = findActiveFragment(activity);
                            if (fragment != null && !(fragment instanceof MainFragmentContainer)
                                    && fragment.getFragmentSourceType() != 1) {
                                reason = "\u5f53\u524d\u4e0d\u5141\u8bb8\u8fdb\u5165\u8ddf\u542c\u6a21\u5f0f";
                            } else {
                                reason = null;
                            }
                            int orientation = activity.getResources().getConfiguration().orientation;
                            if (!ScreenLayoutHelper.isPadLayout() && orientation == 2) {
                                reason = "\u6a2a\u5c4f";
                            }
                        }
                        if (TextUtils.isEmpty(reason) && CommonEnvManager.isInLiveRoom()) {
                            reason = "\u76f4\u64ad\u95f4";
                        }
                        if (TextUtils.isEmpty(reason)) {
                            long roomId = welbeRexData.optLong("roomId");
                            String code = welbeRexData.optString("code");
                            int valid = welbeRexData.optInt("valid");
                            if (roomId > 0L && !TextUtils.isEmpty(code)) {
                                if (valid == 1) {
                                    if (CommonEnvManager.isLogin()) {
                                        break;
                                    }
                                    if (TopFragmentProvider.getCurrentFragment() != null) {
                                        KGSystemUtil.startLoginFragment(TopFragmentProvider.getCurrentFragment().getActivity(), false,
                                                "\u5176\u4ed6");
                                    }
                                    break;
                                }
                                collapsePlayer(activity);
                            }
                            break;
                        }
                        if (DebugLog.isEnabled()) {
                            DebugLog.warn("welbeRex",
                                    "\u5f53\u524d\u4e0d\u5141\u8bb8\u4ece\u5916\u94fe\u8fdb\u8ddf\u542c\u6a21\u5f0f\uff0c\u539f\u56e0\uff1a"
                                    + reason);
                        }
                        break;
                    }
                    // The default web path reads isHideTitleBar from the URL's query, as in
                    // dispatchCommand, and opens KGEvleNiaFragment without the playing bar.
                    boolean hideTitleBar = UrlParamUtils.getIntParam("isHideTitleBar", webUrl, 0) == 1;
                    if (DebugLog.isDebug) {
                        DebugLog.debug("devlog_h5", "NavigationUtils.openByH5: isHideTitleBar = " + hideTitleBar);
                    }
                    Bundle webArgs = new Bundle();
                    webArgs.putBoolean("felxo_fragment_has_playing_bar", false);
                    webArgs.putString("web_url", webUrl);
                    webArgs.putBoolean("is_hide_titlebar", hideTitleBar);
                    if (!TextUtils.isEmpty(title)) {
                        webArgs.putString("web_title", title);
                    }
                    TopFragmentProvider.openFragment(KGEvleNiaFragment.class, webArgs);
                    break;
                }
                // optInt turns a non-numeric tab such as "x" into 0, which opens inspire tab 0;
                // dispatchCommand's getInt would throw instead. An empty tab leaves silently. A
                // tab with no matching branch falls through to the upgrade toast at the end.
                case 304: {
                    if (TextUtils.isEmpty(pageJson.optString("tab"))) {
                        break;
                    }
                    int tab = pageJson.optInt("tab", 0);
                    if (tab == 0) {
                        openInspireTabByIndex(0);
                        break;
                    }
                    if (tab == 1) {
                        openInspireTabByIndex(tab);
                        break;
                    }
                    // For a logged-out user, the login intent carries go_to_vip and every opBundle
                    // entry, a login-for-VIP trace is sent, and the method returns early without
                    // reportJump; a logged-in user goes to openVipEntry.
                    if (tab == 12) {
                        if (!CommonEnvManager.isLogin()) {
                            Intent loginIntent = KGSystemUtil.createLoginIntent(activity, "cmd304");
                            opBundle.putBoolean("go_to_vip", true);
                            loginIntent.putExtras(opBundle);
                            activity.startActivity(loginIntent);
                            BackgroundServiceUtil.trace(new WidgetTraceTask(activity, EasyTraceEvent.LOGIN_FOR_VIP));
                            return handled;
                        }
                        openVipEntry(activity);
                        break;
                    }
                    if (tab == 15 || tab == 16) {
                        break;
                    }
                    if (tab == 17) {
                        activity.startActivity(new Intent(activity, ScanTypeFragment.class));
                        break;
                    }
                    if (tab == 18 || tab == 19 || tab == 20) {
                        break;
                    }
                    if (tab == 21) {
                        JumpLauncher.openFeeDialog(activity);
                        break;
                    }
                    if (tab == 22) {
                        openUserCenterDefault(findActiveFragment(activity));
                        break;
                    }
                    if (tab == 23) {
                        JumpLauncher.openFeedback(activity, "H5\u9875\u9762");
                        break;
                    }
                    if (tab == 24 || tab == 26) {
                        break;
                    }
                    if (tab == 27) {
                        VipJumpLauncher.showVipDialogByMotion(activity, 1, 0);
                        break;
                    }
                    if (tab == 30 || tab == 31 || tab == 32 || tab == 33 || tab == 34) {
                        break;
                    }
                    // Shows a toast for the first player type that matches; only the first check
                    // ends the branch early, and the second shows its toast and then leaves the
                    // same way.
                    if (tab == 35) {
                        if (PlaybackServiceUtil.isWeiyinPlay()) {
                            ToastUtil.show(activity, "\u672a\u97f3Play\u6682\u4e0d\u652f\u6301\u9a7e\u9a76\u6a21\u5f0f\uff01");
                            break;
                        }
                        if (PlaybackServiceUtil.isIotPlayer()) {
                            ToastUtil.show(activity, activity.getString(R.string.not_support_use_iot_player));
                        }
                        break;
                    }
                    if (tab == 36 || tab == 37) {
                        break;
                    }
                    if (tab == 38) {
                        reportEntryClick(findActiveFragment(activity), findActiveFragment(activity).getPagePath(), "\u529f\u80fd\u5165\u53e3");
                        break;
                    }
                    if (tab == 40 || tab == 42) {
                        break;
                    }
                    if (tab == 43) {
                        openMessageCenter(null);
                        break;
                    }
                    if (tab == 44 || tab == 45) {
                        break;
                    }
                    if (tab == 46) {
                        JumpLauncher.openQRCodeScan(findActiveFragment(activity), pageJson);
                        break;
                    }
                    if (tab == 47) {
                        JumpLauncher.startCCVideoPlayer(activity, pageJson);
                        break;
                    }
                    if (tab == 48) {
                        String roomJson = pageJson.optString("json");
                        if (TextUtils.isEmpty(roomJson)) {
                            break;
                        }
                        try {
                            new JSONObject(roomJson).optString("roomid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    if (tab == 49 || tab == 50 || tab == 51) {
                        break;
                    }
                    if (tab == 52 || tab == 59) {
                        ToastUtil.show(AppState.getContext(), "\u5f53\u524d\u7cfb\u7edf\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
                        break;
                    }
                    if (tab == 54) {
                        JumpLauncher.openSearchEntry(activity, "H5\u5206\u4eab/\u641c\u7d22\u8fdb\u5165");
                        break;
                    }
                    if (tab == 53) {
                        if (!CommonEnvManager.isLogin()) {
                            openLogin(activity, "\u5176\u4ed6");
                        }
                        break;
                    }
                    if (tab == 97) {
                        break;
                    }
                    // Passes the nested "json" object, which is null when absent or not an object,
                    // to the ringtone helper together with the top fragment.
                    if (tab == 100) {
                        RingtoneSetHelper.setRingFromMix(TopFragmentProvider.getCurrentFragment(), pageJson.optJSONObject("json"));
                        break;
                    }
                    if (tab == 101) {
                        jumpToMainTab();
                        break;
                    }
                    if (tab == 102) {
                        break;
                    }
                    ToastUtil.show(AppState.getContext(),
                            "\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u8be5\u529f\u80fd\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff01");
                    break;
                }
                // groupid defaults to 0, and openPriribexGroup returns at once for 0 or less, so a
                // payload without a group opens nothing.
                case 309: {
                    int groupId = pageJson.optInt("groupid", 0);
                    pageJson.optString("aid");
                    openPriribexGroup(activity, groupId, pageJson.optString("entryid"), pageJson.optLong("songId", 0L));
                    break;
                }
                case 310:
                    VipJumpLauncher.showVipDialogWithVipType(activity, 1, 0, 1000, pageJson.optInt("status"));
                    break;
                // Type 1 and type 2 each show a fixed toast on the activity, type 3 runs the VIP
                // jump to VIPInfoFragment with from-type 1, and any other type does nothing.
                case 313: {
                    int type = pageJson.optInt("type");
                    if (type == 1) {
                        activity.showToast("\u94b1\u5305\u9875\u6539");
                    } else if (type == 2) {
                        activity.showToast("\u6682\u65e0\u6d3b\u4f53\u8ba4\u8bc1");
                    } else if (type == 3) {
                        VipJumpUtils.createEntity().setIntent(new Intent(activity, VIPInfoFragment.class)).setFromType(1).jump(activity);
                    }
                    break;
                }
                case 314:
                    if (pageJson != null) {
                        if (findActiveFragment(activity) == null) {
                            break;
                        }
                        pageJson.optLong("userid");
                        pageJson.optInt("listid");
                        pageJson.optLong("c_userid");
                        pageJson.optInt("c_listid");
                        pageJson.optString("name");
                        pageJson.optString("pic");
                        pageJson.optString("globalCollectionId");
                        new Bundle();
                    }
                    break;
                case 319:
                    handleJsonBundle(pageJson, opBundle);
                    break;
                // Network is checked first, and with no network only the toast shows. With network
                // and a payload, storage read and write permissions are requested with a rationale
                // dialog. Denial shows a toast. When granted, the activity class named by its
                // string is loaded by reflection and started with the payload's tplid as
                // template_id.
                case 321:
                    if (!SystemUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showRes(activity, R.string.no_network);
                        break;
                    }
                    if (pageJson != null) {
                        PermissionRequest request = KGPermission.with(activity).runtime()
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE")
                                .rationale(new KGCommonRational.Builder(activity).setTitleResId(PermissionRes.permission_request_head)
                                        .setContentResId(PermissionRes.permission_request_storage_message)
                                        .setLocationResId(PermissionRes.permission_request_storage_detail).build())
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        if (SwordSwitches.switches1 != null
                                                && SwordProxy.proxy1Arg(permissions, this, 96851513967629L).isSupported) {
                                            return;
                                        }
                                        ToastHelper.show(activity, PermissionRes.permission_denied_storage, 1);
                                    }
                                });
                        final JSONObject templateJson = pageJson;
                        request.onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy1Arg(permissions, this, 96778499522572L).isSupported) {
                                    return;
                                }
                                int templateId = templateJson.optInt("tplid");
                                Intent intent;
                                try {
                                    intent = new Intent(activity, Class.forName("com.zaltatro.android.veldario.VeldaRioActivity"));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    intent = null;
                                }
                                intent.putExtra("template_id", templateId);
                                activity.startActivity(intent);
                            }
                        }).start();
                    }
                    break;
                // Both codes read mixsongid as an int and pass it to openMusicAlbum as its long
                // parameter.
                case 325:
                case 784:
                    if (pageJson != null) {
                        openMusicAlbum(activity, pageJson.optInt("mixsongid"));
                    }
                    break;
                // entryName comes from the caller's bundle copy, not from the link, and a default
                // label is used when it is absent.
                case 399: {
                    String entryName = opBundle.getString("entryName");
                    String entry = TextUtils.isEmpty(entryName) ? "\u7ad9\u5916H5" : entryName;
                    openJsonEntry(findActiveFragment(activity), pageJson, entry, null);
                    break;
                }
                // Same as cmd 400 in dispatchCommand: only a URL with the checked host suffix is
                // stored, and the pages open only when a fragment is active.
                case 400: {
                    String webUrl = pageJson.optString("url");
                    String title = pageJson.optString("title");
                    if (isKugouHost(webUrl)) {
                        CommonSettingPrefs.getInstance().setStudentAuthUrl(webUrl);
                        if (findActiveFragment(activity) != null) {
                            Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
                            intent.putExtra("from_h5", true);
                            activity.startActivity(intent);
                            if (!TextUtils.isEmpty(title)) {
                                KugouWebUtils.startIdentifyWebActivity(activity, title, webUrl);
                                break;
                            }
                            KugouWebUtils.startIdentifyWebActivity(activity, "\u5728\u6821\u5b66\u751f\u8ba4\u8bc1", webUrl);
                        }
                    }
                    break;
                }
                case 739:
                    if (pageJson != null) {
                        pageJson.optInt("singerId");
                        pageJson.optString("singerName");
                        pageJson.optString("url");
                    }
                    break;
                // Requires gcid, records an APM event and fetches playlist info for gcid and
                // copyGcid. handled is returned before the callback runs, so the callback cannot
                // change the result. pageJson sits in a one-element array so the callback can read
                // it.
                case 1240: {
                    final String gcid = pageJson.optString("gcid", "");
                    final String copyGcid = pageJson.optString("copyGcid", "");
                    final int isEdit = pageJson.optInt("isEdit", 0);
                    if (DebugLog.isDebug) {
                        DebugLog.debug("devb_debug_0723", "gcid :" + gcid);
                    }
                    if (TextUtils.isEmpty(gcid)) {
                        break;
                    }
                    final JSONObject[] sourceJson = {pageJson};
                    AutoApmStatsPrimary.getInstance().recordEvent("110443");
                    MusicListTrackLinkFetcherHelp.fetchGlobalCollectIdInfo(gcid, copyGcid,
                            new MusicListTrackLinkFetcherHelp.GlobalCollectIdInfoCallBack() {
                        @Override
                        public void onGlobalCollectIdLoaded(PlaylistMutilGcidShareEntity entity) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy1Arg(entity, this, 102486511143949L).isSupported) {
                                return;
                            }
                            try {
                                PlaylistItem item = null;
                                PlaylistItem copyItem = null;
                                // Every candidate is compared against both ids; if an id appears
                                // more than once, the last matching candidate wins. When no item
                                // matches gcid, the callback returns without filling the bundle.
                                for (PlaylistItem candidate : entity.getList()) {
                                    if (candidate.getId().equals(copyGcid)) {
                                        copyItem = candidate;
                                    }
                                    if (candidate.getId().equals(gcid)) {
                                        item = candidate;
                                    }
                                }
                                if (item == null) {
                                    return;
                                }
                                // Throwables raised while filling the bundle are logged and do not
                                // reach the fetch helper.
                                fillPlaylistBundle(activity, sourceJson[0], opBundle, item, copyItem, isEdit);
                            } catch (Throwable throwable) {
                                DebugLog.logException(throwable);
                                if (DebugLog.isDebug) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                    break;
                }
                case 1284:
                    Logger2.log("SHORTCUTS", "dailyRec 1284, pageStr: " + pageStr);
                    break;
                // Both 1304 and 1367 hand the raw inner text to WebCommandDispatcher; only 1304
                // first requires a top fragment.
                case 1304:
                    if (TopFragmentProvider.getCurrentFragment() == null) {
                        break;
                    }
                    WebCommandDispatcher.handleStubCommand(pageStr);
                    break;
                case 1329:
                    if (pageJson != null) {
                        pageJson.optString("source", "");
                    }
                    break;
                case 1367:
                    WebCommandDispatcher.handleStubCommand(pageStr);
                    break;
                // The fragment is looked up when the delayed task runs, 1000 ms later, not when
                // the command arrives, and the caller's original bundle is used.
                case 1380: {
                    final JSONObject playerJson = pageJson;
                    ThreadUtils2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPlayerFromJson(findActiveFragment(activity), playerJson, bundle);
                        }
                    }, 1000L);
                    break;
                }
                case 1396:
                    CommonPageJumpBridgeHandler.h5OpenUploadSong(findActiveFragment(activity), pageStr);
                    break;
                // Reads jsonStr from the outer command as an object. optJSONObject returns null
                // for a string value, so a jsonStr sent as quoted text leaves here. An evleLioId
                // that is missing or does not parse gives 0 and leaves too. A DelegateFragment
                // handles the favorite itself; otherwise the fragment's activity does, if it is an
                // AbsBaseActivity.
                case 1443:
                    try {
                        JSONObject favoriteJson = commandJson.optJSONObject("jsonStr");
                        if (favoriteJson == null) {
                            break;
                        }
                        String evleLioIdStr = favoriteJson.optString("evleLioId");
                        String source = favoriteJson.optString("source");
                        long evleLioId = StringUtils2.parseLong(evleLioIdStr, 0L);
                        if (evleLioId == 0L) {
                            break;
                        }
                        AbsFrameworkFragment fragment = findActiveFragment(activity);
                        if (fragment instanceof DelegateFragment) {
                            MusicFavHelper.handleAction(null, (DelegateFragment) fragment, evleLioId, source);
                            break;
                        }
                        if (fragment.getActivity() instanceof AbsBaseActivity) {
                            MusicFavHelper.handleAction((AbsBaseActivity) fragment.getActivity(), null, evleLioId, source);
                        }
                    } catch (Exception e) {
                        DebugLog.printException(e);
                    }
                    break;
                case 1583:
                    if (DebugLog.isEnabled()) {
                        DebugLog.info("kawu_jump", "1583\u7aef\u5916\u8df3\u8f6c\u8be6\u60c5\u9875");
                    }
                    break;
                // Unlike dispatchCommand, this passes pageJson, which may be null; in that case
                // openRankFromJson opens the inspire rank sub-tab.
                case 1120006:
                    openRankFromJson(pageJson, reportCmd);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            if (DebugLog.isDebug) {
                DebugLog.warn("h5", e.toString());
            }
            handled = false;
        }
        // A handled command is reported through reportJump, which sends nothing when hreffrom was
        // blank or jsonStr could not be parsed.
        if (handled) {
            reportJump(cmd, hrefFrom);
        }
        if (DebugLog.isDebug) {
            DebugLog.debug("h5", "" + handled);
        }
        return handled;
    }

    /**
     * Opens login with its flag false; dispatchCommand's cmd 102 uses true for its plain login
     * instead.
     */
    public static void openLogin(Context context, String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, source, null, 102679784675338L).isSupported) {
            return;
        }
        KGSystemUtil.startLoginFragment(context, false, source);
    }

    /**
     * Delegates to PageNavigator.startLogin with the given page name.
     */
    public static void openPageByName(DelegateFragment fragment, String pageName) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, pageName, null, 102675489708041L).isSupported) {
            return;
        }
        PageNavigator.startLogin(fragment, pageName);
    }

    /**
     * Does nothing when no top fragment exists; the bundle may be null, as cmd 304 tab 43 passes.
     */
    public static void openMessageCenter(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, null, 102812928663561L).isSupported) {
            return;
        }
        AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.startFragment(MessageCenterFragmentA.class, bundle);
        }
    }

    public static void reportEntryClick(AbsFrameworkFragment fragment, @NonNull String pagePath, String item) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, pagePath, item, null, 102808633696264L).isSupported) {
            return;
        }
    }

    private static void openPersonalPage(AbsFrameworkFragment fragment, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, bundle, null, 102752799120395L).isSupported) {
            return;
        }
    }

    /**
     * Opens the withdraw guide through the fragment's own startFragment with the caller's bundle.
     */
    public static void openWalletWithdrawGuide(DelegateFragment fragment, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, bundle, null, 102834403500046L).isSupported) {
            return;
        }
        fragment.startFragment(WalletWithdrawGuideFragment.class, bundle);
    }

    /**
     * Returns whatever H5PackageResolver.resolve gives for the URL.
     */
    public static String normalizeUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 102980432390664L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return H5PackageResolver.resolve(url);
    }

    public static void openFelxoWebActivity(Context context, String title, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, title, url, null, 102928892782092L).isSupported) {
            return;
        }
        startFelxoWebActivity(context, title, url, null);
    }

    /**
     * A null context opens nothing. Otherwise the caller's bundle, or a new one when it is null,
     * gets web_url, web_title and the wait flag false, so those keys in a caller bundle are
     * replaced. The bundle goes into an explicit Intent for KGFlexoWebActivity.
     */
    public static void startFelxoWebActivity(Context context, String title, String url, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, title, url, bundle, null, 102933187749389L).isSupported) {
            return;
        }
        if (context != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("web_url", url);
            bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
            bundle.putString("web_title", title);
            Intent intent = new Intent();
            intent.setClass(context, KGFlexoWebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void openVipEntry(AbsBaseActivity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, null, 102971842455566L).isSupported) {
            return;
        }
    }

    /**
     * Opens the web fragment with no extra arguments, so the page gets only its title and URL.
     */
    public static void openFelxoWebFragment(AbsFrameworkFragment fragment, String title, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, title, url, null, 102916007880201L).isSupported) {
            return;
        }
        startFelxoWebFragment(fragment, title, url, null);
    }

    /**
     * Fills the playlist arguments once the cmd 1240 fetch finds the item. It returns early when
     * the item, the activity or the active fragment is missing. listName defaults to "", isplay to
     * 2 and userid to 0. The fetched info replaces list id and special id, and the user id when
     * the creator id is above 0. List type and source are always 1.
     */
    private static void fillPlaylistBundle(MediaActivity activity, JSONObject json, Bundle bundle, PlaylistItem item, PlaylistItem copyItem, int isEdit) throws JSONException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(activity, json, bundle, item, copyItem, isEdit, null, 102898828010509L).isSupported) {
            return;
        }
        if (item == null || activity == null || findActiveFragment(activity) == null) {
            return;
        }
        Info info = item.getInfo();
        String globalCollectionId = item.getGlobal_collection_id();
        String listName = TextUtils.isEmpty(json.optString("listName")) ? "" : json.optString("listName", "");
        int isPlay = TextUtils.isEmpty(json.optString("isplay")) ? 2 : json.optInt("isplay", 2);
        long listUserId = TextUtils.isEmpty(json.optString("userid")) ? 0L : json.optLong("userid");
        bundle.putString("playlist_name", listName);
        if (info != null) {
            bundle.putInt("list_id", info.getListid());
            bundle.putInt("specialid", info.getSpecialid());
            long createUserId = info.getList_create_userid();
            if (createUserId > 0L) {
                listUserId = createUserId;
            }
        }
        bundle.putLong("list_user_id", listUserId);
        bundle.putInt("list_type", 1);
        bundle.putString("global_collection_id", globalCollectionId);
        bundle.putInt("list_source", 1);
        // isplay 3 sets auto-play and falls through to the page arguments of 2; 2 sets the page
        // arguments only; any other value, such as 0 or 1, keeps just the list keys. For example,
        // a missing isplay defaults to 2.
        switch (isPlay) {
            case 3:
                bundle.putBoolean("isauto_play", true);
                // auto play also needs the page arguments below
            case 2:
                bundle.putBoolean("from_html5", false);
                bundle.putInt("activity_index_key", 19);
                bundle.putString("title_key", listName);
                bundle.putInt("source_type", 3);
                bundle.putString("key_special_from", "\u7aef\u5916\u62c9\u8d77");
                return;
            default:
                return;
        }
    }

    /**
     * A null bundle is replaced by a new one; otherwise the caller's bundle receives web_title and
     * web_url, replacing any values it held, before KGFelxoWebFragment starts.
     */
    public static void startFelxoWebFragment(AbsFrameworkFragment fragment, String title, String url, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, title, url, bundle, null, 102920302847498L).isSupported) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        fragment.startFragment(KGFelxoWebFragment.class, bundle);
    }

    /**
     * Same as startFelxoWebFragment, except the playing-bar flag is also written as false into the
     * bundle.
     */
    public static void startFelxoWebFragmentWithoutPlayingBar(AbsFrameworkFragment fragment, String title, String url, Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, title, url, bundle, null, 102924597814795L).isSupported) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        fragment.startFragment(KGFelxoWebFragment.class, bundle);
    }

    /**
     * Reads the integer config value once, defaulting to 0, and treats only 1 as enabled. For
     * example, 2 or an absent key gives false. The result is stored in cylevelSwitch and reused on
     * later calls.
     */
    private static boolean isCylevelEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 102860173304332L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (cylevelSwitch == null) {
            cylevelSwitch = ConfigManager2.getInstance().getInt(new ConfigKey("realtime.listen.switch.cylevel.kg_open_enable"), 0) == 1;
        }
        return cylevelSwitch;
    }
}
