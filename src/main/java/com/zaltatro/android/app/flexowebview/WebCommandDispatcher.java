/*
 * Turns JSON commands sent by web pages into app actions. These actions open web, VIP and
 * user-center pages, control or query playback, and return status as JSON strings. Each static
 * method first asks SwordProxy whether it takes the call; when switches1 is non-null and the
 * result isSupported, that result is returned (or the method just ends), and otherwise the local
 * code runs. dispatchWebCommand maps a numeric type to one of the page openers, and
 * dispatchDelayedWebCommand can close the current page first and run that dispatch 50 ms later.
 * openVipUrl and openNewVipPage share the static lastOpenTime, so a call to either one blocks both
 * for 1.2 seconds.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.IMediaActivity;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.skin.SkinMainWebH5Fragment;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import carrier.TokenHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import app.device.TitleBarArgs;

import app.singer2.JsonParamsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.playback3.CountHolder;
import app.belrivik.EmptyHolder;
import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.radio.playback.PlaybackFacade;
import app.download4.DebugLogger;
import fees.h5dialog.FlexoWebDialogJumper;

/**
 * Has only static methods plus nested callback types, and the single piece of shared state is
 * lastOpenTime.
 */
public class WebCommandDispatcher {
    // shared by the VIP page openers to ignore repeated taps
    private static long lastOpenTime;

    /**
     * Progress and title refreshes a command may ask of its page; each does nothing unless the page
     * overrides it.
     */
    public interface ShowProgressCallback{
        default void showUnfixProgress(boolean isShow) {
        }

        default void showProgress(double progress) {
        }

        default void refreshTitle() {
        }
    }

    /**
     * Holds its callback only through a WeakReference, so keeping this wrapper does not stop the
     * wrapped callback from being garbage collected.
     */
    public static class WeakProgressCallback implements ShowProgressCallback {
        private WeakReference<ShowProgressCallback>callbackRef;
        public WeakProgressCallback(ShowProgressCallback callback) {
            this.callbackRef=new WeakReference<>(callback);
        }
    }
    public static void openVipUrl(Context context, String json) {
        // The local body runs only when SwordProxy is off (switches1 null) or reports the call as
        // unsupported; the same guard opens every method below.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, json, null, 68371585403406L).isSupported) {
            long now = SystemClock.elapsedRealtime();
            // Math.abs also rejects a clock difference below zero. Example: lastOpenTime 10000 and
            // now 10800 give diff 800, which is under 1200, so the call returns without opening
            // anything; at now 11300 the diff is 1300 and the call proceeds.
            long diff = now - lastOpenTime;
            // ignore calls within 1.2 seconds of the previous one
            if (Math.abs(diff) < 1200) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("xtc_vip", "openUrlByVipInner 1.2秒内重复点击 intervalTime = " + diff);
                    return;
                }
                return;
            }
            // The timestamp is taken before the JSON is parsed, so an empty or malformed json
            // still blocks the next call for 1.2 seconds.
            lastOpenTime = SystemClock.elapsedRealtime();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when "url" is missing; the exception is caught below and
                    // reported, so nothing opens.
                    String url = jsonObject.getString("url");
                    String jumpTitle = jsonObject.optString("title");
                    if (!TextUtils.isEmpty(url)) {
                        String funnelTraceId = jsonObject.optString("funnelTraceId");
                        // The intent targets VIPInfoFragment and picks up title bar extras from
                        // the same JSON; VipJumpUtils then performs the navigation with fromType
                        // 4, the parsed jump source, and funnelTraceId as its tag.
                        Intent intent = new Intent(context, VIPInfoFragment.class);
                        TitleBarArgs.putTitleBarExtras(intent, jsonObject);
                        VipJumpUtils.createEntity().setIntent(intent).setFromType(4).setJumpUrl(url).setJumpSource(JsonParamsHelper.parseJumpSource(jsonObject)).setJumpTitle(jumpTitle).setTag(funnelTraceId).jump(context);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * Returns "" for every command except type 2, which returns {"status":"play"} or
     * {"status":"pause"}; the other handled types only act on the player.
     */
    public static String handlePlaybackCommand(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(json, null, 68496139457035L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        // A null or empty json, a missing "type" key, or an unknown type all end with "".
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            if (jSONObject.has("type")) {
                int type = jSONObject.getInt("type");
                // Type 1 pauses with reason 62 while something is playing; otherwise it calls
                // stopPlayback4.
                if (type == 1) {
                    if (PlaybackServiceUtil.isPlayingNow()) {
                        PlaybackServiceUtil.pause(62);
                    } else {
                        PlaybackServiceUtil.stopPlayback4();
                    }
                    return "";
                } else if (type == 2) {
                    // TokenHolder only carries the status word from the branch below into the
                    // reply.
                    TokenHolder tokenHolder = new TokenHolder();
                    JSONObject jSONObject2 = new JSONObject();
                    if (PlaybackServiceUtil.isPlayingNow()) {
                        tokenHolder.setToken("play");
                    } else {
                        tokenHolder.setToken("pause");
                    }
                    jSONObject2.put("status", tokenHolder.getToken());
                    return jSONObject2.toString();
                } else if (type == 3) {
                    // Type 3 acts only in manual mode, and the first matching check wins. Example:
                    // shuffle off, isPlaying16 false and FM mode on lead to pause(62), and the
                    // prepared-player check is never reached.
                    if (PlaybackServiceUtil.isManualMode()) {
                        if (PlaybackFacade.isShuffleOn() || PlaybackFacade.isPlaying16()) {
                            PlaybackFacade.stopPlayback7();
                        } else if (PlaybackServiceUtil.isFmMode() || PlaybackServiceUtil.isPlayingNow()) {
                            PlaybackServiceUtil.pause(62);
                        } else if (PlaybackServiceUtil.isPlayerPrepared()) {
                            PlaybackServiceUtil.stopPlayback3();
                        } else {
                            // When none of the player checks match, a CountHolder(2) event is
                            // posted on the default EventBus for its subscribers.
                            EventBus.getDefault().post(new CountHolder(2));
                        }
                    }
                    return "";
                } else if (type == 4) {
                    // Type 4 stops playback only in manual mode, and returns "" in every case.
                    if (PlaybackServiceUtil.isManualMode()) {
                        PlaybackServiceUtil.stopPlayback4();
                    }
                    return "";
                }
            }
        } catch (Exception e) {
            // Parse errors and any player exception are reported, and the method falls through to
            // return "".
            DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * Handles type 1 (open from sourcePath) and type 2 (open item "id" after login); both need
     * AdConfig.isAdFreeUser, and a dialog is shown instead when that is false.
     */
    public static void handlePriribexCommand(final AbsBaseActivity activity, String json, final String sourcePath) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(activity, json, sourcePath, null, 68491844489738L).isSupported) {
            if (!TextUtils.isEmpty(json)) {
                // When SystemUtils.isLegacySpecialDevice reports false, the no_network toast is
                // shown and the JSON is never parsed.
                if (!SystemUtils.isLegacySpecialDevice(activity)) {
                    ToastUtil.show(AppState.getContext(), R.string.no_network);
                    return;
                }
                try {
                    JSONObject jSONObject = new JSONObject(json);
                    int type = jSONObject.optInt("type");
                    if (type == 1) {
                        if (AdConfig.isAdFreeUser()) {
                            // An IMediaActivity is left open; any other activity is finished
                            // before the navigator opens the target.
                            if (!(activity instanceof IMediaActivity)) {
                                activity.finish();
                            }
                            PriribexNavigator.openPriribexFromSource(sourcePath);
                            return;
                        }
                        SystemUtils.showDefaultDialog(activity);
                        return;
                    } else if (type == 2) {
                        if (AdConfig.isAdFreeUser()) {
                            final int id = jSONObject.optInt("id");
                            // An id that is missing or not above zero makes the command do
                            // nothing, with no dialog.
                            if (id > 0) {
                                // Navigation waits for the login callback; activity, id and
                                // sourcePath are captured as finals for that later call, with
                                // "ys_001" as the fixed extra argument.
                                new LoginDelegate().requestLogin(activity, new LoginDelegate.LoginCallBackListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        // The callback body is itself routed through SwordProxy,
                                        // keyed on the listener instance.
                                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 68530499195915L).isSupported) {
                                            PriribexNavigator.startPriribexSimple(activity, id, sourcePath, "ys_001");
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        SystemUtils.showContinueBrowseDialog(activity, 3);
                        return;
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                    return;
                }
            }
        }
    }

    public static void handleContextCommand(Context context, String simpleJSON) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, simpleJSON, null, 68388765273098L).isSupported) {
            return;
        }
    }

    public static void startValreNixFlow(AbsBaseActivity activity, String jsonStr, Initiator source, String curSourcePath, ValreNixInterface rbtInterface, IKugouBaseWebCallback iKugouBaseSvarWebCallback) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy6Arg(activity, jsonStr, source, curSourcePath, rbtInterface, iKugouBaseSvarWebCallback, null, 68487549522441L).isSupported) {
            // All arguments are passed unchanged to a new FlexoWebUtils, whose playNetMusic does
            // the work.
            new FlexoWebUtils().playNetMusic(activity, jsonStr, source, curSourcePath, rbtInterface, iKugouBaseSvarWebCallback);
        }
    }

    /**
     * Opens the "url" from the JSON in a FlexoWebDialogJumper on the fragment's activity. A null
     * fragment or an empty url does nothing, and parse errors are logged only when debug logging
     * is on.
     */
    public static void openWebFragment(AbsFrameworkFragment fragment, String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(fragment, json, null, 68513319326223L).isSupported) {
            if (fragment != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String url = jsonObject.optString("url");
                    String types = jsonObject.optString("extra_apm_type");
                    if (!TextUtils.isEmpty(url)) {
                        Bundle extras = new Bundle();
                        extras.putString("web_url", url);
                        // The APM type is copied only when present, so an absent key leaves it out
                        // of the bundle rather than storing "".
                        if (!TextUtils.isEmpty(types)) {
                            extras.putString("extra_apm_type", types);
                        }
                        // The has() check means isShowLoading is stored only when the page sent
                        // it, so the dialog's own default applies otherwise.
                        if (jsonObject.has("isShowLoading")) {
                            extras.putBoolean("isShowLoading", jsonObject.optBoolean("isShowLoading"));
                        }
                        new FlexoWebDialogJumper(fragment.getActivity(), extras, null).showDefault();
                    }
                } catch (Exception e) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logException("lsl_h5", e);
                    }
                }
            }
        }
    }

    public static void handleFragmentCommand(DelegateFragment currentFragment, Activity activity, String actionInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(currentFragment, activity, actionInfo, null, 68414535077384L).isSupported) {
            return;
        }
    }

    public static void handleFragmentAction(DelegateFragment fragment, Activity activity, String execute) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, activity, execute, null, 68410240109583L).isSupported) {
            return;
        }
    }

    public static void handleFragmentQuery(DelegateFragment fragment, Activity activity, String execute) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, activity, execute, null, 68405945142286L).isSupported) {
            return;
        }
    }

    public static String queryPlayerState(Activity fragment, boolean noWay, String info) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy3Arg(fragment, noWay, info, null, 68448894816264L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        return null;
    }

    /**
     * Builds a status object for the current track. Example: queue index 3 with only the
     * mastertape quality available gives
     * {"status":1,"songNum":3,"actSong":0,"actSongMastertape":1,"actSongViperClear":0,"actSongViperHiFi":0}.
     */
    public static String getPlaybackStatus(Activity fn, boolean noWay, String info) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy3Arg(fn, noWay, info, null, 68436009913869L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        try {
            int songNum = 0;
            int actSong = 0;
            int actSongMastertape = 0;
            int actSongViperClear = 0;
            int actSongViperHiFi = 0;
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            if (wrapper != null) {
                // With no current wrapper, songNum and all four flags stay 0, and status is still
                // 1.
                songNum = PlaybackServiceUtil.getQueueIndex2();
                // Each flag becomes 1 only when the wrapper has music and that music reports the
                // matching AudioQuality; a null music leaves all flags at 0.
                if (!(wrapper.getMusic() == null || !wrapper.getMusic().isQualityExist(AudioQuality.QUALITY_VIPER))) {
                    actSong = 1;
                }
                if (!(wrapper.getMusic() == null || !wrapper.getMusic().isQualityExist(AudioQuality.QUALITY_VIPER_MASTERTAPE))) {
                    actSongMastertape = 1;
                }
                if (!(wrapper.getMusic() == null || !wrapper.getMusic().isQualityExist(AudioQuality.QUALITY_VIPER_CLEAR))) {
                    actSongViperClear = 1;
                }
                if (!(wrapper.getMusic() == null || !wrapper.getMusic().isQualityExist(AudioQuality.QUALITY_VIPER_HIFI))) {
                    actSongViperHiFi = 1;
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("songNum", songNum);
            jsonObject.put("actSong", actSong);
            jsonObject.put("actSongMastertape", actSongMastertape);
            jsonObject.put("actSongViperClear", actSongViperClear);
            jsonObject.put("actSongViperHiFi", actSongViperHiFi);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Without a proxy result the reply is always {"status":1,"init":1}; the arguments are not
     * read.
     */
    public static String getInitStatus(Activity fragment, boolean noWay, String info) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy3Arg(fragment, noWay, info, null, 68431714946572L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("init", 1);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getLocalInfo(Activity fn, boolean noWay, String info) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy3Arg(fn, noWay, info, null, 68440304881166L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        return null;
    }

    public static void handleStubCommand(String clazz) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(clazz, null, 68444599848463L).isSupported) {
            return;
        }
    }

    /**
     * Passes the given JSON into the page by loading a javascript: URL that calls
     * KgWebMobileCall.sameSourceSongListMagicCallback, then returns {"status":1}. A null json
     * skips the page call and returns {"status":0}.
     */
    public static String notifySameSourceSongList(JSONObject json, IKugouBaseWebCallback iKugouBaseWebCallback) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy2Arg(json, iKugouBaseWebCallback, null, 68466074685452L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        if (json != null) {
            iKugouBaseWebCallback.loadUrl("javascript:KgWebMobileCall.sameSourceSongListMagicCallback(" + json.toString() + ")");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", json != null ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    public static JSONObject queryJsonInfo(Activity fn, boolean noWay, String info) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy3Arg(fn, noWay, info, null, 68461779718155L);
            if (_rst.isSupported) {
                return (JSONObject) _rst.result;
            }
        }
        return null;
    }

    /**
     * Maps status 1 to {"status":1} and any other value, such as 0 or 5, to {"status":0}; a
     * JSONException leaves the result as "".
     */
    public static String buildStatusJson(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy1Arg(status, null, 68500434424332L);
            if (_rst.isSupported) {
                return (String) _rst.result;
            }
        }
        String result = "";
        JSONObject json = new JSONObject();
        try {
            switch (status) {
                case 0:
                    json.put("status", 0);
                    break;
                case 1:
                    json.put("status", 1);
                    break;
                default:
                    json.put("status", 0);
                    break;
            }
            result = json.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    public static void handleActivityCommand(Activity fragment, DelegateFragment delegateFragment, boolean receiver, String context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(fragment, delegateFragment, receiver, context, null, 68478959587343L).isSupported) {
            return;
        }
    }

    public static void handleActivityAction(Activity filter, boolean broadcast, String values) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(filter, broadcast, values, null, 68427419979275L).isSupported) {
            return;
        }
    }

    /**
     * Closes a page that is not a MediaActivity by posting two events instead of finishing it
     * directly; a null or MediaActivity argument does nothing.
     */
    public static void closeNonMediaActivity(Activity fragment, ShowProgressCallback callback) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(fragment, callback, null, 68474664620046L).isSupported) {
            if (fragment != null && !(fragment instanceof MediaActivity)) {
                // The VipPageCloseEvent carries code 3 and the activity's hashCode, the same
                // hash-based tagging openNewVipPage uses for its close event.
                EventBus.getDefault().post(new VipPageCloseEvent(3, fragment.hashCode()));
                EventBus.getDefault().post(new EmptyHolder());
            }
        }
    }

    /**
     * Opens the VIP page for an H5 request through FeeFrontInterceptDialogUtils, filling a
     * FeeFrontInterceptDialogEntity from the JSON and the fragment's source path.
     */
    private static void openValbeNiaFragment(AbsFrameworkFragment fragment, String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(fragment, json, null, 68521909261321L).isSupported) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int enterSource = jsonObject.optInt("enter_source", 0);
                String url = jsonObject.optString("url");
                // Both fields are required. Example: enter_source absent (0) or url "" only logs
                // the two values and returns.
                if (enterSource <= 0 || TextUtils.isEmpty(url)) {
                    DebugLog.logInfoWithStack("WebCommandDispatcherLog", "openValbeNiaWebFragment fail enterSource:" + enterSource + ",url:" + url);
                    return;
                }
                FeeFrontInterceptDialogEntity entity = new FeeFrontInterceptDialogEntity();
                String traceId = jsonObject.optString("funnelTraceId");
                entity.setEntranceSource(enterSource);
                entity.setSourcePath(fragment.getSourcePath());
                entity.setFromH5(true);
                // The entity is marked as coming from H5 and always gets this fixed APM type,
                // along with the funnel trace id from the JSON.
                entity.setApmType("111871");
                entity.setFunnelTraceId(traceId);
                // Only when goToVipPageByUrl returns true and the caller is a KGFelxoWebFragment
                // is that fragment told not to pause its WebView.
                if (FeeFrontInterceptDialogUtils.goToVipPageByUrl(fragment.getContext(), url, entity) && (fragment instanceof KGFelxoWebFragment)) {
                    ((KGFelxoWebFragment) fragment).setDisablePauseWebview(true);
                }
            } catch (Throwable e) {
                // Throwable is caught, so errors as well as exceptions are logged with their stack
                // and not rethrown.
                DebugLog.logInfoWithStack("WebCommandDispatcherLog", "openValbeNiaWebFragment e:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns true only when tab 22 or 33 was handled; empty data, a null fragment, a finishing
     * activity, bad JSON, a non-numeric tab or any other tab value give false.
     */
    public static boolean handleTabCommand(DelegateFragment currentFragment2, String data, ShowProgressCallback callback) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _rst = SwordProxy.proxy3Arg(currentFragment2, data, callback, null, 68397355207692L);
            if (_rst.isSupported) {
                return ((Boolean) _rst.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(data) && currentFragment2 != null && !currentFragment2.getActivity().isFinishing()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String params = jsonObject.getString("tab");
                String categoryName = jsonObject.optString("categoryName");
                // "tab" is read as a string and parsed, so both "22" and 22 work; a value like
                // "abc" throws NumberFormatException, which is swallowed.
                int tab = Integer.parseInt(params);
                if (tab == 22) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_key_categoryname", categoryName);
                    // Tab 22 opens the user center with categoryName in the bundle (empty when
                    // absent) and -1 as its numeric argument.
                    NavigationUtils.openUserCenterWithArgs(currentFragment2, null, -1, bundle);
                    return true;
                } else if (tab == 33) {
                    // Tab 33 closes the fragment's activity through closeNonMediaActivity, so a
                    // MediaActivity stays open.
                    closeNonMediaActivity(currentFragment2.getActivity(), callback);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Routes by type: 13 to openFlexoWebPage, 14 to openVipWebPage with autoClose, 16 to
     * openNewVipPage with a needCheck entity, 17 to openValbeNiaFragment, and 18 to
     * openWebFragment. Any other type does nothing.
     */
    public static void dispatchWebCommand(AbsFrameworkFragment fragment, String json, int type) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(fragment, json, type, null, 68509024358926L).isSupported) {
            if (type == 13) {
                // For type 13 a fragment with a delegate is swapped for TopFragmentProvider's
                // current fragment, so the page opens from the top of the stack.
                openFlexoWebPage(fragment.getDelegate() != null ? TopFragmentProvider.getCurrentFragment() : fragment, json);
            } else if (type == 14) {
                openVipWebPage(fragment.getContext(), json, true);
            } else if (type == 17) {
                openValbeNiaFragment(fragment, json);
            } else if (type == 16) {
                // The fresh entity only sets needCheck, so openNewVipPage copies that flag and
                // none of the long-audio fields.
                openNewVipPage(fragment.getContext(), json, true, new VipJumpUtils.VipJumpEntity().setNeedCheck(true));
            } else if (type == 18) {
                openWebFragment(fragment, json);
            }
        }
    }

    /**
     * closeDestTarget 0 dispatches at once; 2 closes the current fragment or activity and then
     * dispatches; 1 finishes recent web pages and then dispatches. Any other value does nothing.
     */
    public static void dispatchDelayedWebCommand(final AbsFrameworkFragment fragment, final String json, final int type, int closeDestTarget) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(fragment, json, type, closeDestTarget, null, 68504729391629L).isSupported) {
            if (closeDestTarget == 0) {
                dispatchWebCommand(fragment, json, type);
            } else if (closeDestTarget == 2) {
                // With a delegate only the fragment is finished; otherwise the hosting activity is
                // handled.
                if (fragment.getDelegate() != null) {
                    fragment.finish(true);
                } else {
                    Activity fragmentActivity = fragment.getActivity();
                    // An activity that implements FlexoWebRecorder.CmdCallback runs execute()
                    // before it is finished.
                    if (fragmentActivity instanceof FlexoWebRecorder.CmdCallback) {
                        ((FlexoWebRecorder.CmdCallback) fragmentActivity).execute();
                    }
                    if (!(fragmentActivity == null || fragmentActivity.isFinishing())) {
                        fragmentActivity.finish();
                    }
                }
                // The dispatch is posted 50 ms later, so it runs after the close calls above have
                // been issued, using the same fragment, json and type.
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebCommandDispatcher.dispatchWebCommand(fragment, json, type);
                    }
                }, 50);
            } else if (closeDestTarget == 1) {
                // FlexoWebRecorder.finishRecent is called with 1000 before the same 50 ms delayed
                // dispatch.
                FlexoWebRecorder.getInstance().finishRecent(1000);
                ThreadUtils2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebCommandDispatcher.dispatchWebCommand(fragment, json, type);
                    }
                }, 50);
            }
        }
    }

    /**
     * Turns the JSON into a Bundle of web-page extras and opens one of three fragment classes, or
     * a KGFlexoWebNoLaunchModeActivity when the fragment has no delegate and isForce is off.
     */
    public static void openFlexoWebPage(AbsFrameworkFragment fragment, String content) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(fragment, content, null, 68362995468812L).isSupported) {
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // "url" is required: when it is missing, getString throws and the exception is
                    // reported, so nothing opens.
                    String url = jsonObject.getString("url");
                    String webTitle = jsonObject.optString("title");
                    String resumeIdentifier = jsonObject.optString("fo");
                    // Flags sent as ints count as true only for 1; hasHead defaults to shown, and
                    // skinChange and shownav default to true.
                    boolean supportSkin = jsonObject.optInt("supportSetCustomSkin", 0) == 1;
                    int hasBar = jsonObject.optInt("hasBar");
                    int hasMenu = jsonObject.optInt("hasMenu");
                    boolean isForce = jsonObject.optInt("isForce", 0) == 1;
                    boolean skinChange = jsonObject.optBoolean("skinChange", true);
                    boolean isFullScreen = jsonObject.optInt("isFullScreen", 0) == 1;
                    boolean hashead = jsonObject.optInt("hasHead", 1) == 1;
                    // -100 means the flag was not given
                    int value = jsonObject.optInt("isHideTitleBar", -100);
                    // The -100 default gives three states. Absent leaves null and no extra is
                    // stored; 1 stores true; any other value, such as 0, stores false.
                    Boolean isHideTitleBar = null;
                    if (value != -100) {
                        isHideTitleBar = Boolean.valueOf(value == 1);
                    }
                    int isHideMusicBarInt = jsonObject.optInt("isHideAppPlayBar", -100);
                    Boolean isHideMusicBar = null;
                    if (isHideMusicBarInt != -100) {
                        isHideMusicBar = Boolean.valueOf(isHideMusicBarInt == 1);
                    }
                    boolean isHideFakeNavigationBar = jsonObject.optInt("isHideFakeNavigationBar", 0) == 1;
                    boolean fromsearchbanner = jsonObject.optBoolean("fromsearchbanner");
                    if (!TextUtils.isEmpty(url)) {
                        String funnelTraceId = jsonObject.optString("funnelTraceId");
                        boolean isShowNavigationBar = jsonObject.optBoolean("shownav", true);
                        Bundle extras = new Bundle();
                        extras.putString("web_url", url);
                        // isClose values above 0 other than 4 set the two-fragment flag. Example:
                        // 2 sets it, while 0 or 4 do not; 4 instead selects replaceFragment
                        // further down.
                        int closeDestTarget = jsonObject.optInt("isClose");
                        if (!(closeDestTarget <= 0 || closeDestTarget == 4)) {
                            extras.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
                        }
                        if (isHideMusicBar != null) {
                            extras.putBoolean("felxo_fragment_has_playing_bar", isHideMusicBar.booleanValue());
                        }
                        if (isHideTitleBar != null) {
                            extras.putBoolean("is_hide_titlebar", isHideTitleBar.booleanValue());
                        }
                        if (isHideFakeNavigationBar) {
                            extras.putBoolean("EXTRA_FAKE_NAVIGATION_BAR", false);
                        }
                        // Every page opened here is flagged as a new instance, and carries its
                        // full-page, head and skin-change settings.
                        extras.putBoolean("flag_new_instance", true);
                        extras.putBoolean("extra_full_page", isFullScreen);
                        extras.putBoolean("extra_hashead", hashead);
                        extras.putBoolean("skin_change", skinChange);
                        // A resume identifier from "fo" is stored together with a flag that keeps
                        // the title from being appended to it.
                        if (!TextUtils.isEmpty(resumeIdentifier)) {
                            extras.putString("key_resume_page_custom_identifier", resumeIdentifier);
                            extras.putBoolean("key_resume_page_identifier_append_title", false);
                        }
                        if (!TextUtils.isEmpty(webTitle)) {
                            extras.putString("web_title", webTitle);
                        }
                        extras.putBoolean("felxo_fragment_has_playing_bar", hasBar == 1);
                        if (!TextUtils.isEmpty(funnelTraceId)) {
                            extras.putString("EXTRA_VIP_FUNNEL_TRACE_ID", funnelTraceId);
                        }
                        JsonParamsHelper.putJumpExtras(jsonObject, extras);
                        TitleBarArgs.putTitleBarArgs(extras, jsonObject);
                        // For these three songsets URLs nothing is opened, even though the extras
                        // were built.
                        if (!"http://songsets.mobile.example/front/list.html".equals(url) && !"http://songsets.mobile.example/front/info.html".equals(url) && !url.startsWith("http://songsets.mobile.example/front/card.html")) {
                            extras.putBoolean("felxo_fragment_has_title_menu", hasMenu == 1);
                            // The fragment path is taken when the caller has a delegate or isForce
                            // is 1; otherwise an activity is started.
                            if (fragment.getDelegate() != null || isForce) {
                                extras.putBoolean("extra_from_search_banner", fromsearchbanner);
                                Class targetFragment = null;
                                // shownav false always picks VmTransparentWebFragment; with
                                // shownav true, supportSetCustomSkin 1 picks SkinMainWebH5Fragment
                                // and anything else picks KGFelxoWebFragment.
                                if (isShowNavigationBar) {
                                    if (supportSkin) {
                                        targetFragment = SkinMainWebH5Fragment.class;
                                    } else {
                                        targetFragment = KGFelxoWebFragment.class;
                                    }
                                } else {
                                    targetFragment = VmTransparentWebFragment.class;
                                }
                                if (fragment.getDelegate() != null) {
                                    // isClose 4 replaces the caller's fragment instead of stacking
                                    // the new one on top.
                                    if (closeDestTarget == 4) {
                                        fragment.replaceFragment(targetFragment, extras);
                                    } else {
                                        fragment.startFragment(targetFragment, extras);
                                    }
                                } else {
                                    AbsFrameworkFragment fragmentToOperate = null;
                                    // Without a delegate the navigation runs through
                                    // TopFragmentProvider, and it passes the current top fragment
                                    // only when the two-fragment flag was set.
                                    if (extras.containsKey("viewpager_framework_delegate_open_two_fragment") && extras.getBoolean("viewpager_framework_delegate_open_two_fragment")) {
                                        fragmentToOperate = TopFragmentProvider.getCurrentFragment();
                                    }
                                    TopFragmentProvider.navigateToFragment(fragmentToOperate, targetFragment, extras, true, false, false);
                                }
                            } else {
                                Activity topActivity = fragment.getActivity();
                                // Nothing starts when the top activity is finishing. A null
                                // activity still proceeds, with the intent started from the
                                // fragment instead.
                                if (topActivity == null || !topActivity.isFinishing()) {
                                    Intent intent = new Intent(topActivity, KGFlexoWebNoLaunchModeActivity.class);
                                    intent.putExtras(extras);
                                    if (topActivity == null || topActivity.isFinishing()) {
                                        fragment.startActivity(intent);
                                    } else {
                                        topActivity.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * Opens a VIP page without auto-close, going through openVipWebPage and then openNewVipPage
     * with no extra entity.
     */
    public static void openVipPage(Context context, String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, json, null, 68375880370703L).isSupported) {
            openVipWebPage(context, json, false);
        }
    }

    public static void openVipWebPage(Context cxt, String json, boolean autoClose) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(cxt, json, autoClose, null, 68380175338504L).isSupported) {
            // A null entity means no long-audio fields and no needCheck are copied in
            // openNewVipPage.
            openNewVipPage(cxt, json, autoClose, null);
        }
    }

    /**
     * Parses the VIP-page JSON into a VipJumpEntity and jumps through it. Debouncing is shared
     * with openVipUrl through lastOpenTime, using the same 1.2 second window.
     */
    public static void openNewVipPage(Context cxt, String json, boolean autoClose, VipJumpUtils.VipJumpEntity evbeVikEntity) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(cxt, json, autoClose, evbeVikEntity, null, 68384470305801L).isSupported) {
            long now = SystemClock.elapsedRealtime();
            long diff = now - lastOpenTime;
            // ignore calls within 1.2 seconds of the previous one
            if (Math.abs(diff) < 1200) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("xtc_vip", "openUrlByNewVipInner 1.2秒内重复点击 intervalTime = " + diff);
                    return;
                }
                return;
            }
            // The timestamp is set before the json is checked, so an empty json still blocks the
            // next call for 1.2 seconds.
            lastOpenTime = SystemClock.elapsedRealtime();
            if (TextUtils.isEmpty(json)) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("xtc_vip", "openUrlByNewVipInner json 为空");
                    return;
                }
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "url" key throws and is reported below, while an empty one returns
                // early with a log.
                String url = jsonObject.getString("url");
                if (TextUtils.isEmpty(url)) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("xtc_vip", "openUrlByNewVipInner url 为空");
                    }
                    return;
                }
                Intent intent = new Intent(cxt, VIPInfoFragment.class);
                String title = jsonObject.optString("title");
                String traceId = jsonObject.optString("funnelTraceId");
                int popType = jsonObject.optInt("innerPage");
                boolean isFullScreen = jsonObject.optInt("isFullScreen", 0) == 1;
                int closeDestTarget = jsonObject.optInt("isClose", 0);
                // With browser 14 any positive isClose becomes the two-fragment intent extra, and
                // closeDestTarget is reset to 0, so no close event is attached.
                if (jsonObject.optInt("browser") == 14) {
                    if (closeDestTarget > 0) {
                        intent.putExtra("viewpager_framework_delegate_open_two_fragment", true);
                    }
                    closeDestTarget = 0;
                }
                // The loading indicator is on unless isLoading is sent as something other than 1.
                boolean showLoading = jsonObject.optInt("isLoading", 1) == 1;
                Integer backColor = null;
                if (jsonObject.has("color")) {
                    // RGB hex color with the opacity percentage as alpha
                    backColor = Integer.valueOf(Integer.valueOf(jsonObject.optString("color"), 16).intValue() & 16777215);
                    backColor = Integer.valueOf(((int) (((float) jsonObject.optInt("opacity", 100)) * 255.0f / 100.0f)) << 24 | backColor.intValue());
                }
                TitleBarArgs.putTitleBarExtras(intent, jsonObject);
                String apmKey = null;
                // Only the apmKey "bradaVexVip" maps to an APM type; any other value leaves it
                // null.
                if (jsonObject.has("apmKey") && TextUtils.equals(jsonObject.getString("apmKey"), "bradaVexVip")) {
                    apmKey = "111464";
                }
                // Both default to false; isHideAppPlayBar is handed to setShowDialog and
                // isHideTitleBar to setNeedCloseOnBack.
                boolean isHideTitleBar = jsonObject.optInt("isHideTitleBar", 0) == 1;
                boolean isHideAppPlayBar = jsonObject.optInt("isHideAppPlayBar", 0) == 1;
                // A VipPageCloseEvent is attached only when closeDestTarget is above 0, tagged
                // with that value and the context's hashCode.
                VipJumpUtils.VipJumpEntity jumpEntity = VipJumpUtils.createEntity().setIntent(intent).setTitleBackgroundColor(backColor).setFullScreen(isFullScreen).setShowLoading(showLoading).setVipPageCloseEvent(closeDestTarget > 0 ? new VipPageCloseEvent(closeDestTarget, cxt.hashCode()) : null).setFromType(4).setJumpUrl(url).setJumpTitle(title).setJumpSource(JsonParamsHelper.parseJumpSource(jsonObject)).setAutoClose(autoClose).setUpdateVipInfo(jsonObject.optBoolean("is_update_vip_info", true)).setApmType(apmKey).setShowDialog(isHideAppPlayBar).setNeedCloseOnBack(isHideTitleBar).setTag(traceId).setPopType(popType);
                // Long-audio fields are copied only when the entity reports isEvbeVik. needCheck
                // is copied independently of that.
                if (evbeVikEntity != null && evbeVikEntity.isEvbeVik()) {
                    jumpEntity.setFunnelSourceId(evbeVikEntity.getFunnelSourceId()).setPayExtra(evbeVikEntity.getPayExtra()).setRequestTime(evbeVikEntity.getRequestTime()).setSongName(evbeVikEntity.getSongName()).setFunnelHash(evbeVikEntity.getFunnelHash());
                }
                // needCheck is copied from the caller's entity, as with type 16 in
                // dispatchWebCommand.
                if (evbeVikEntity != null && evbeVikEntity.isNeedCheck()) {
                    jumpEntity.setNeedCheck(true);
                }
                // Any exception thrown up to and during the jump is reported, and the closing log
                // line still runs afterwards.
                jumpEntity.jump(cxt);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("xtc_vip", "openUrlByNewVipInner 准备启动activity");
                }
                if (DebugLog.debugEnabled) {
                    DebugLogger.markTime("xtc_count_time");
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("xtc_vip", "openUrlByNewVipInner end");
            }
        }
    }

    /**
     * Opens the "url" with a plain ACTION_VIEW intent, leaving the choice of handler to the
     * system.
     */
    public static void openExternalUrl(Context context, String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, json, null, 68367290436109L).isSupported) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    String url = new JSONObject(json).getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        // Any failure here, including a missing url key or no activity able to
                        // handle the URL, is swallowed without logging.
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opens the "url" in a new KGFlexoWebActivity with jump extras, title bar arguments, a
     * keyboard flag and from_type "from_h5".
     */
    public static void openFlexoWebActivity(Context context, String info) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(context, info, null, 68393060240395L).isSupported) {
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String url = jsonObject.getString("url");
                    String webTitle = jsonObject.optString("title", "");
                    String slide = jsonObject.optString("isSlide", "");
                    if (!TextUtils.isEmpty(url)) {
                        String funnelTraceId = jsonObject.optString("funnelTraceId");
                        Intent intent = new Intent(context, KGFlexoWebActivity.class);
                        Bundle extras = new Bundle();
                        JsonParamsHelper.putJumpExtras(jsonObject, extras);
                        if (!TextUtils.isEmpty(webTitle)) {
                            extras.putString("web_title", webTitle);
                        }
                        boolean canSlide = true;
                        // Only isSlide "1" turns swipe-to-close off; any other value, or none,
                        // leaves canSwipe true.
                        if ("1".equals(slide)) {
                            canSlide = false;
                        }
                        TitleBarArgs.putTitleBarArgs(extras, jsonObject);
                        extras.putString("web_url", url);
                        extras.putBoolean("canSwipe", canSlide);
                        // Title bar arguments go in before web_url and the fixed flags, and the
                        // funnel trace id is added only when non-empty.
                        extras.putBoolean("extra_need_keyboard", true);
                        extras.putString("from_type", "from_h5");
                        if (!TextUtils.isEmpty(funnelTraceId)) {
                            extras.putString("EXTRA_VIP_FUNNEL_TRACE_ID", funnelTraceId);
                        }
                        intent.putExtras(extras);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
