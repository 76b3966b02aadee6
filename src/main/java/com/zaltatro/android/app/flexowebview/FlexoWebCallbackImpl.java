/*
 * Connects a web page hosted in a DelegateFragment to native app features. Queries from the page
 * get JSON text answers covering app and feature flags, network type, page status and the overseas
 * token. Commands from the page become native page opens, tab switches and permission flows. Most
 * player and URL requests are passed to WebCommandDispatcher along with the fragment's activity or
 * context, while openInnerTab parses a JSON command and branches on its numeric "tab" value.
 * View-related callbacks do nothing, and getWebView returns null.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.app.player.utils.DiyModeChecker;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.android.skin.SkinColorActivity;
import com.zaltatro.android.skin.SkinLocalSolidColorFragment;
import com.zaltatro.android.skin.SkinSearchActivity;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.useraccount.IdentityAuthFragment;
import com.zaltatro.android.useraccount.vippage.VipUrlUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.useraccount.PhoneBindHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.valrenix.VipJumpLauncher;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.shortvideo.SvFragmentContainerActivity;

import app.account3.BelriVikStateUtils;
import app.context2.AppState;
import app.core2.JumpLauncher;
import app.core2.PageNavigator;
import app.core3.EventsUtil;
import app.braleren.ObleVelUtils;
import app.belrivik.LocalBelriVikUtils;
import app.music.favorite.MusicFavHelper;
import app.singer2.VipH5Helper;
import app.skin.SkinThemeManager;
import app.skin.StoragePermissionHelper;
import app.user.CommonEnvManager;
import bievent.BiPageSn;
import carrier.ProxyInfo2;
import de.greenrobot.event.EventBus;
import patch.AppInfoProvider;
import com.zaltatro.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no WebView of its own; almost every method reaches the app through the single fragment
 * passed to the constructor.
 */
public class FlexoWebCallbackImpl implements IKugouBaseWebCallback {

    /**
     * Stored without a null check. Most methods dereference it directly, so it must be non-null
     * for them. Only openInnerTab cases 63 to 67 and checkStoragePermission test it first.
     */
    private DelegateFragment fragment;

    public FlexoWebCallbackImpl(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public DelegateFragment getDelegateFragment() {
        return fragment;
    }

    /**
     * Left empty because this callback owns no WebView; a URL handed here is dropped.
     */
    @Override
    public void loadUrl(String str) {

    }

    // No page listener stands behind this callback, so a command handed up answers "" (as
    // WebCallbackDelegate does without a listener).
    @Override
    public String superCalled(int code) {
        return "";
    }

    /**
     * The parameter is ignored, so this overload answers the same empty string as the one without
     * it.
     */
    @Override
    public String superCalled(int code, String param) {
        return "";
    }

    /**
     * Forwards the page's raw argument string together with the fragment's activity and a fixed
     * false flag. The dispatcher's string becomes the answer unchanged, and the same pattern
     * repeats in the next four query methods.
     */
    @Override
    public String getBluetoothAndSoundEffectInfo(String args) {
        return WebCommandDispatcher.queryPlayerState(fragment.getActivity(), false, args);
    }

    @Override
    public String getPlaylistViperAtmosStatus(String json) {
        return WebCommandDispatcher.getPlaybackStatus(fragment.getActivity(), false, json);
    }

    @Override
    public String gotoViperAtomsDialog(String json) {
        return WebCommandDispatcher.getLocalInfo(fragment.getActivity(), false, json);
    }

    @Override
    public JSONObject handleAiRankSurnayOpenState(String json) {
        return  WebCommandDispatcher.queryJsonInfo(fragment.getActivity(), false, json);
    }

    @Override
    public String getViperAtmosPlugInitStatus(String json) {
      return   WebCommandDispatcher.getInitStatus(fragment.getActivity(), false, json);
    }

    /**
     * Uses only the state value, not the fragment, so it answers even after the fragment has lost
     * its activity.
     */
    @Override
    public String inOrQuitTheWebView(int state) {
        return WebCommandDispatcher.buildStatusJson(state);
    }

    /**
     * Callers get null and must not rely on a WebView from this callback; getCurrentUrl below
     * answers null for the same reason.
     */
    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public void isShowPlayerBar(String str) {

    }

    @Override
    public String getCurrentUrl() {
        return null;
    }

    @Override
    public void reFresh() {

    }

    @Override
    public void onTabSwitchCallback(int tabIndex) {

    }

    @Override
    public void onLoadFinishCallback(String url) {

    }

    /**
     * Always returns false because there is no history to go back through here.
     */
    @Override
    public boolean webViewGoback() {
        return false;
    }

    /**
     * Uses the fragment passed as an argument rather than the stored field, and passes null as the
     * dispatcher's second argument; the two methods below follow the same pattern.
     */
    @Override
    public void categoryJumpSingerPage(final DelegateFragment delegateFragment, final String url) {
        WebCommandDispatcher.handleFragmentCommand(delegateFragment, null, url);
    }

    @Override
    public void categoryJumpSingleAlbumlistPage(final DelegateFragment delegateFragment, final String url) {
        WebCommandDispatcher.handleFragmentAction(delegateFragment, null, url);
    }

    @Override
    public void categoryJumpSinglePlaylistPage(final DelegateFragment delegateFragment, final String url) {
        WebCommandDispatcher.handleFragmentQuery(delegateFragment, null, url);
    }

    /**
     * Empty body, so openInnerTab tab 97 currently has no effect.
     */
    private void warmUp() {

    }

    @Override
    public String getAccelerometerInfo() {
        return null;
    }

    @Override
    public String getGyroscopInfo() {
        return null;
    }

    /**
     * The device description JSON comes entirely from VipH5Helper, built from the fragment's
     * context.
     */
    @Override
    public String getSystemInfo() {
        return VipH5Helper.buildDeviceInfoJson(fragment.getContext());
    }

    /**
     * Wraps the download token under the "overseas" key. The token must itself be JSON object
     * text, because it is parsed, not stored as a string.
     */
    @Override
    public String getOverseas() {
        JSONObject jsonObject = new JSONObject();
        try {
            String token = CommonEnvManager.getDownloadToken();
            jsonObject.put("overseas", new JSONObject(token));
        } catch (JSONException e) {
            // When the token is not valid object text the error is reported and the answer is an
            // empty object, "{}", rather than an error.
            DebugLog.reportException(e);
        }
        return jsonObject.toString();
    }

    /**
     * Passes the page's album info string through unparsed; the dispatcher is responsible for
     * reading it.
     */
    @Override
    public void startMusicBuyWebActivity(String albuminfo) {
        WebCommandDispatcher.handleContextCommand(fragment.getActivity(), albuminfo);
    }

    /**
     * Runs on the main thread. If the fragment has no delegate, it falls back to the main
     * view-pager delegate. It returns silently when neither that nor its main container exists.
     */
    public void switchToHomeTab() {
        // The work is wrapped in a Runnable handed to ThreadUtils2.runOnIoThread, so the switch
        // happens after this method returns, not inline.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // The fragment's own delegate takes priority; the main view-pager delegate is
                // looked up only when that is missing.
                ViewPagerFrameworkDelegate delegate = fragment.getDelegate();
                if (delegate == null) {
                    delegate =  fragment.checkAndGetMainViewPagerFrameworkDelegate();
                }

                if (delegate == null)
                    return;

                MainFragmentContainer container = delegate.getMainContainer();
                if (container == null)
                    return;

                // When the side menu is showing, the right menu is re-enabled before the container
                // is shown.
                if (delegate.isSideMenuShowing())
                    delegate.setRightMenuEnabled(true);

                // The tab index is set as pending before showFragment, so the container picks it
                // up when it is shown; index 1 is used here.
                container.setPendingTabIndex(1);
                delegate.showFragment(container, false);
            }
        });
    }


    /**
     * Same lookup and switch sequence as switchToHomeTab, but it targets pending tab 5 and also
     * sets a pending refresh.
     */
    public void switchToTabWithRefresh() {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // The BiPageSn event is posted before the delegate lookup, so it is sent even when
                // no delegate or container is found and the switch is abandoned.
                EventBus.getDefault().post(new BiPageSn());
                ViewPagerFrameworkDelegate delegate = fragment.getDelegate();
                if (delegate == null) {
                    delegate =  fragment.checkAndGetMainViewPagerFrameworkDelegate();
                }

                if (delegate == null)
                    return;

                MainFragmentContainer container = delegate.getMainContainer();
                if (container == null)
                    return;

                if (delegate.isSideMenuShowing())
                    delegate.setRightMenuEnabled(true);

                container.setPendingTabIndex(5);
                container.setPendingRefresh(true);
                delegate.showFragment(container, false);
            }
        });
    }

    /**
     * Hands this callback to the dispatcher along with the listener, so the flow started there has
     * access to this object.
     */
    @Override
    public void playNetMusicUtil(AbsBaseActivity context, String songId, Initiator initiator, String playPageSource, final ValreNixInterface valreNixHandlerListener) {
        WebCommandDispatcher.startValreNixFlow(context, songId, initiator, playPageSource, valreNixHandlerListener, this);
    }

    /**
     * Of the URL openers, only this one passes the fragment itself. The other openers below pass
     * only the fragment's context or activity.
     */
    @Override
    public void openUrlByInner(String url) {
        WebCommandDispatcher.openFlexoWebPage(fragment, url);
    }

    @Override
    public void openUrlByNewVipInner(String url) {
        WebCommandDispatcher.openVipPage(fragment.getContext(), url);
    }

    @Override
    public void openUrlByVipInner(String url) {
        WebCommandDispatcher.openVipUrl(fragment.getContext(), url);
    }

    @Override
    public void openUrlByOuter(String url) {
        WebCommandDispatcher.openExternalUrl(fragment.getContext(), url);
    }

    @Override
    public void openUrlByOuterFramework(String url) {
        WebCommandDispatcher.openFlexoWebActivity(fragment.getContext(), url);

    }

    /**
     * Like the query methods, this passes the activity with a fixed false flag. jump2EqActivity
     * also passes the fragment.
     */
    @Override
    public void jumpAlbumStore(String url) {
        WebCommandDispatcher.handleActivityAction(fragment.getActivity(), false, url);
    }

    @Override
    public void jump2EqActivity(String json) {
        WebCommandDispatcher.handleActivityCommand(fragment.getActivity(), fragment, false, json);
    }

    /**
     * Expects JSON such as {"tab":"25","params":{"sub_tab":2}}. That example reaches case 25 and
     * calls openRingtone(fragment, 2).
     */
    @Override
    public void openInnerTab(String json) {
        // Null or empty input returns before any parsing.
        if (TextUtils.isEmpty(json))
            return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // "tab" is required. A missing key throws JSONException, and a non-numeric value makes
            // parseInt throw NumberFormatException. Both are caught at the bottom and reported, so
            // nothing opens.
            String tag = jsonObject.getString("tab");


            // Defaults to true when absent, and is read only by case 37.
            boolean flag = jsonObject.optBoolean("isBackReload", true);//是否刷新当前界面
            // Null when "params" is absent or is not a JSON object; each case that uses it must
            // handle null.
            JSONObject params = jsonObject.optJSONObject("params");
            switch (Integer.parseInt(tag)) {
                case 17:
                    fragment.startActivity(new Intent(fragment.getContext(), ScanTypeFragment.class));
                    break;
                case 21:
                    JumpLauncher.openFeedback(fragment.getContext(), "H5页面");
                    break;
                case 22:
                    NavigationUtils.openCategory(fragment, jsonObject.optString("categoryName"));
                    break;
                case 23:
                    // Feedback with parameters opens only when params is present; otherwise case
                    // 23 does nothing.
                    if (params != null && !TextUtils.isEmpty(params.toString())) {
                        JumpLauncher.openFeedbackWithParams(fragment.getContext(), "H5页面", params.toString());
                    }
                    break;
                case 25:
                    // Without params, or without "sub_tab", the ringtone page gets -1.
                    int from = -1;
                    if (params != null) {
                        from = params.optInt("sub_tab", -1);
                    }
                    JumpLauncher.openRingtone(fragment,from);
                    break;
                case 27:
                    // Only "openVipCenter" equal to 1 opens the typed VIP page. Missing params or
                    // any other value, for example {"tab":"27"}, falls back to openVipDefault.
                    if (params != null && params.optInt("openVipCenter", 0) == 1) {
                        PageNavigator.openVipWithTypes(fragment.getContext(), 0, 4);
                    } else {
                        PageNavigator.openVipDefault(fragment.getContext());
                    }
                    break;
                case 28:
                    NavigationUtils.dismissFragment(fragment);
                    break;
                case 29:
                    JumpLauncher.warmUpVipPage(fragment.getContext());
                    break;
                case 30:
                    VipJumpLauncher.showVipUpgrade(fragment.getActivity(), 1, 2);
                    break;
                case 32:
                    NavigationUtils.openUserCenter(fragment, null, -1);
                    break;
                case 33:
                    // An anonymous callback with no overridden methods is wrapped in
                    // WeakProgressCallback and handed to the dispatcher.
                    WebCommandDispatcher.ShowProgressCallback progressCallback = new WebCommandDispatcher.ShowProgressCallback() {};
                    WebCommandDispatcher.closeNonMediaActivity(fragment.getActivity(), new WebCommandDispatcher.WeakProgressCallback(progressCallback));
                    break;
                case 35:
                    PhoneBindHelper.startSetOrBindPhone(fragment.getContext(), true, "is_from_supercall");
                    break;
                case 37:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_key_load_auth_info", false);
                    bundle.putBoolean("extra_key_finish_send_event", flag);
                    TopFragmentProvider.openFragment(IdentityAuthFragment.class, bundle);
                    break;
                case 55:
                    NavigationUtils.openMainPage(fragment);
                    break;
                case 56:
                    // Opens the player page only for a logged-in user; otherwise the command is
                    // silently ignored.
                    if (CommonEnvManager.isLoggedIn()) {
                        PlayerJumpHelper.jumpToPlayerFragment(fragment, fragment.getSourcePath());
                    }
                    break;
                case 57:
                    NavigationUtils.refreshFragment(fragment);
                    break;
                case 58:
                    MusicFavHelper.handleFragmentJson(fragment, params);
                    break;
                case 59:
                    MusicFavHelper.handleJsonObject(fragment, params);
                    break;
                case 63:
                    if (fragment != null) {
                        JumpLauncher.checkFeedbackSupport(fragment.getContext(), "端内H5");
                    }
                    break;
                case 64:
                    if (fragment != null) {
                        // The source id comes from the fragment's "_arg_from_id" argument,
                        // defaulting to -1 when there are no arguments or no such key; cases 65
                        // and 66 read it the same way.
                        int fromId = fragment.getArguments() != null ? fragment.getArguments().getInt("_arg_from_id", -1) : -1;
                        NavigationUtils.openSkinManage(fragment, fromId);
                    }
                    break;
                case 65:
                    if (fragment != null) {
                        int fromId = fragment.getArguments() != null ? fragment.getArguments().getInt("_arg_from_id", -1) : -1;
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("_arg_from_id", fromId);
                        // Forwards the source id to the skin search page in a fresh bundle under
                        // the same key.
                        fragment.startFragment(SkinSearchActivity.class, bundle1);
                    }
                    break;
                case 66:
                    if (fragment != null) {
                        int fromId = fragment.getArguments() != null ? fragment.getArguments().getInt("_arg_from_id", -1) : -1;
                        // The skin colour page opens only after the storage permission flow grants
                        // access.
                        checkStoragePermission(fromId);
                    }
                    break;
                case 67:
                    if (fragment != null) {
                        // Opens SvFragmentContainerActivity and names the page to host by class
                        // name under "SV_EXTRA_CLASS", the same pattern used by
                        // openSkinColorContainer.
                        Intent intent = new Intent(fragment.getContext(), SvFragmentContainerActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("SV_EXTRA_CLASS", SkinLocalSolidColorFragment.class.getName());
                        bundle1.putBoolean("SV_EXTRA_FROM_ACTIVITY", true);
                        intent.putExtras(bundle1);
                        fragment.getContext().startActivity(intent);
                    }
                    break;
                case 78:
                    // Started from a main-thread post, not inline on the calling thread.
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            SettingMsgFragment.startNotifyEnableActivity(fragment.getContext());
                        }
                    });
                    break;
                case 79:
                    // Both tab helpers return at once and finish their work later through
                    // ThreadUtils2.
                    switchToHomeTab();
                    break;
                case 80:
                    switchToTabWithRefresh();
                    break;
                case 84:
                    EventBus.getDefault().post(new EventsUtil());
                    break;
                case 97:
                    warmUp();
                    break;
                // Unknown tab numbers are ignored without reporting anything.
                default:
                    break;
            }
        } catch (Exception e) {
            // Every failure inside the switch, including parse errors and runtime exceptions from
            // the opened pages, ends here and is only reported.
            DebugLog.reportException(e);
        }
    }

    /**
     * Echoes the given number back, so a status of 3 returns {"status":3}.
     */
    @Override
    public String getPageStatus(final int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return jsonObject.toString();
    }

    /**
     * Reports the mapped network code as a string, for example {"status":"1"} when the system type
     * code is 2.
     */
    @Override
    public String getNetStatusByWeb() {
        JSONObject jsonObject = new JSONObject();
        String s;
        try {
            jsonObject.put("status", getNetworkStatus());
            s = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
            // A JSON failure yields an empty string instead of an object.
            s = "";
        }
        return s;

    }

    /**
     * Builds the app description the page reads: version data at the top level and feature flags
     * under "function_module".
     */
    @Override
    public String getKugouInfo() {
        final ProxyInfo2 info = new ProxyInfo2();
        // The top-level "status" is read back from info after setCode(1), and "version" from the
        // version code stored as its name.
        info.setCode(1);
        info.setName(String.valueOf(SystemUtils.getVersionCode(fragment.getContext())));
        info.setTag(AppState.getPackageName());
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", info.getCode());
            jsonObject.put("version", info.getName());
            // versionName and channel are added only when the fragment has a context; the version
            // code above is read without that check.
            if (fragment.getContext() != null) {
                jsonObject.put("versionName", SystemUtils.getVersionName(fragment.getContext()));
                jsonObject.put("channel", SystemUtils.getChannel(fragment.getContext()));
            }
            jsonObject.put("p_version", AppInfoProvider.getPatchVersion());
            jsonObject.put("platform", "android");
            // Boolean switches are written as 1 or 0 here and in the feature flags below, rather
            // than as JSON booleans.
            jsonObject.put("musicPkgFeeV2Toggle", LocalBelriVikUtils.isFeeSwitchOn() ? 1 : 0);
            jsonObject.put("fo", fragment.getSourcePath());
            JSONObject function_module = new JSONObject();
            function_module.put("is_support_hide_titlebar", 1);
            function_module.put("is_support_lbook_vip", 1);
            function_module.put("set_pic_version", 1);
            function_module.put("is_overseas", 2);
            function_module.put("support_gift", 1);
            function_module.put("supportFreemodeLoginDialog", 1);
            function_module.put("support_autoFreemode", ObleVelUtils.isFreeModeAutoStartEnabled() ? 1 : 0);
            function_module.put("supportMusicNoteOpen", 1);//1表示支持音符
            function_module.put("is_unionpay", 1);//支持银联支付
            function_module.put("is_openTask", TaskSysManager.getInstance().isEnabled() ? 1 : 0);
            function_module.put("fun_version", 2);
            function_module.put("open_growth_icon_v2", (BelriVikStateUtils.isGrowthIconV2Enabled()) ? 1 : 0);
            function_module.put("task_ver", TaskSysManager.getInstance().getTaskType());
            function_module.put("commissionmake", 1);//支持佣金功能
            function_module.put("search_immerse_banner", 1);//1 沉浸式搜索头图
            // VipH5Helper receives both the outer object and the feature-flag object, so it can
            // add entries to either before the remaining flags are written.
            VipH5Helper.putFeatureFlags(jsonObject, function_module, fragment);
            // JSONObject.put replaces an existing key, so writing "commissionmake" again leaves a
            // single entry with value 1.
            function_module.put("commissionmake", 1);//支持佣金功能
            function_module.put("search_recommend_video_array", 1);//支持搜索返回视频列表
            function_module.put("preload_search_result", 1);//支持搜索词预拉取
            function_module.put("search_h5_api_version", 1);//搜索页js通信
            function_module.put("reading_sqaure", 1);
            function_module.put("enable_close_swiper", 1);
            function_module.put("support_freemode_config", 1);

            function_module.put("support_musicnote_adVideoTask", 1);//1 支持音符激励视频
            function_module.put("support_diy_player",  (DiyModeChecker.isDiyModeSupported()? 1: 0));
            function_module.put("supportFM999",  1);

            function_module.put("support_ssr",  VipUrlUtils.getVipEnabledFlag());
            function_module.put("support_ssr_vip_center",  VipUrlUtils.getSsrEnabledFlag());
            function_module.put("supportShareXhsOrder",  1);//1 支持分享小红书界面
            function_module.put("isSupportAIKMusicLibary",  1);

            // "useNativeLoading" is reported only when the hosting fragment is an
            // AbsBaseFlexoWebFragment; otherwise the key is absent.
            if (fragment instanceof AbsBaseFlexoWebFragment) {
                AbsBaseFlexoWebFragment fragment1 = (AbsBaseFlexoWebFragment) fragment;
                function_module.put("useNativeLoading", 1) ;
                // The debug line is written only when report logging is enabled.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("H5LoadingMgr", "【修正】" + 122 + "命令号获取" + "useNativeLoading:" + 1);
                }
            }
            jsonObject.put("function_module", function_module);

            // The feature flags are serialized only after being attached as "function_module" on
            // the line above.
            s = jsonObject.toString();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            // Any exception while building yields an empty string, not a partial object.
            s = "";
        }
        return s;
    }

    // Maps the system network type to the status code reported to the web page.
    private String getNetworkStatus() {
        // Maps system type codes to the page's codes: 0 becomes "4", 2 becomes "1", 3 stays "3", 4
        // becomes "2". Any other code, such as 1, gives "0".
        int networkStatus = SystemUtils.getNetworkTypeCode(fragment.getContext());
        String status = "0";
        switch (networkStatus) {
            case 0:
                status = "4";
                break;
            case 2:
                status = "1";
                break;
            case 3:
                status = "3";
                break;
            case 4:
                status = "2";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * The display callbacks from here through setPlayerBarLocation are left empty, so these
     * requests from the page have no effect.
     */
    @Override
    public void startFullScreenMode() {

    }

    @Override
    public void closeFullScreenMode() {

    }

    @Override
    public void changeTitleBarHide(boolean isHide, boolean notify) {

    }

    @Override
    public void changeStatusBarMode(boolean fullScreen) {

    }

    @Override
    public void changeTitleBackgroundColor(int color) {

    }

    @Override
    public void changeTitleFontColor(int color) {

    }

    @Override
    public void changeBackIconColor(int color) {

    }

    @Override
    public void setLayerType(int layerType) {

    }

    @Override
    public void setPlayerBarLocation(@IntRange(from = -2147483648L) int index, boolean state,
            @IntRange(from = -2147483648L) int autoPaddingHeight) {

    }

    /**
     * The offline-package answers differ: the origin URL is an empty string, while the redirect
     * URL and pid are null.
     */
    @Override
    public String getOriginUrlForOfflinePkgMode() {
        return "";
    }

    @Override
    public String getRedirectUrlForOfflinePkgMode() {
        return null;
    }

    @Override
    public String getPidForOfflinePkgMode() {
        return null;
    }

    /**
     * A null fragment leads to a null activity being passed to the permission request.
     */
    private void checkStoragePermission(int fromId) {
        AbsBaseFragment baseFragment = fragment;
        FragmentActivity activity;
        if (baseFragment != null) {
            activity = baseFragment.getActivity();
        } else
            activity = null;
        // The request runs asynchronously, and exactly one of the three listener methods reports
        // its outcome.
        StoragePermissionHelper.requestStoragePermission(activity, true, "856366e6-c82d-11eb-8ba0-000ec657bcd1", new IStoragePermissionListener() {
            @Override
            public void onGranted() {
                // The saved custom theme is passed on only when it exists and is an online type;
                // otherwise the colour page opens with a null theme.
                ThemeItem chosenTheme = SkinThemeManager.loadUsingCustomTheme();
                if (chosenTheme != null && chosenTheme.isOnlineType()) {
                    openSkinColorContainer(chosenTheme, fragment, fromId);
                } else {
                    openSkinColorContainer(null, fragment, fromId);
                }
            }

            @Override
            public void onDenied() {
                // When the user has chosen to always deny, a dialog with the skin-specific
                // explanation is shown; an ordinary denial gets the same toast as a cancel.
                if (KGPermission.hasAlwaysDeniedPermission(activity, TakingUserImageUtil.storagePermissions)) {
                    PermissionHandler.showCameraPermissionDialog(activity, activity.getResources().getString(R.string.permission_storage_deny_description_skin));
                } else {
                    ToastUtil.show(activity, activity.getResources().getString(R.string.kg_request_sd_fail_notice));
                }
            }

            @Override
            public void onCanceled() {
                // A cancelled request shows the same failure notice as an ordinary denial.
                ToastUtil.show(activity, activity.getResources().getString(R.string.kg_request_sd_fail_notice));
            }

        });
    }

    /**
     * The fragment parameter shadows the field; the onGranted caller passes the field, so both
     * refer to the same object.
     */
    private void openSkinColorContainer(ThemeItem chosenTheme, DelegateFragment fragment, int fromId) {
        AbsFrameworkActivity fragmentActivity = fragment.getContext();
        Intent intent = new Intent(fragmentActivity, SvFragmentContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SV_EXTRA_CLASS", SkinColorActivity.class.getName());
        // The theme may be null here, and the opened page receives it as is under "theme_bean".
        bundle.putSerializable("theme_bean", chosenTheme);
        bundle.putBoolean("is_from_entry", true);
        bundle.putInt("_arg_from_id", fromId);
        intent.putExtras(bundle);
        fragmentActivity.startActivity(intent);
    }

}
