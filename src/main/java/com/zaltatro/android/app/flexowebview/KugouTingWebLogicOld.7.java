package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import app.alarm.store.AdConfig;
import app.artist.CollectionUtils;
import app.context2.AppState;
import app.device.CustomHeaderParser;
import app.device.MobileCallAuth;
import app.feedback.FeedbackUtil;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.priribex.PriribexLauncher;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.EvleNiaVerifyLoginAccFactory;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SecureSignShareUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;
import holder.Label;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * Older web logic that turns JSON commands from a web page into fragment, account, feedback and
 * status actions, and builds the JSON strings sent back.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic
        implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {


    protected boolean backEnabled2 = false;
    int pageFlag;
    private static final String logTag;
    /**
     * -1 until an index is assigned.
     */
    public int currentIndex = -1;
    public boolean enabled = false;
    public DelegateFragment fragment;
    private Context context;
    private boolean isPaused;

    private int errorCount;

    private boolean backEnabled;
    private IKGFlexoWebEvent webEvent;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private BroadcastReceiver receiver;
    private IEvleNiaVerifyLoginAccUtil verifyLoginUtil;
    private boolean fromSearchBanner = false;
    boolean closed = false;
    private IEvleNiaBindAccUtil bindAccUtil;
    public final WebBridgeManager bridgeManager;

    /**
     * These static accessors forward to the instance methods of the given object. old must not be
     * null.
     */
    static void accessCallJsWithStatus(KugouTingWebLogicOld old, String type, int status, String data) {
        old.callJsWithStatus(type, status, data);
    }

    static void accessHandleWebCommand(KugouTingWebLogicOld old, String data) {
        old.handleWebCommand(data);
    }

    static void accessHandleUserAction(KugouTingWebLogicOld old, long userId, String data) {
        old.handleUserAction(userId, data);
    }

    static void accessHandleWebMessage(KugouTingWebLogicOld old, String data) {
        old.handleWebMessage(data);
    }

    static void accessReportRecordState(KugouTingWebLogicOld old, boolean status, String data, boolean error, String message) {
        old.reportRecordState(status, data, error, message);
    }

    static String getLogTag() {
        return logTag;
    }

    private void jumpToPriribex(String data) {
        // When the switches are set and the proxy reports the call as supported, the rest of the
        // body is skipped. The same guard opens every method here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70016557902349L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // When this check fails, the no_network toast is shown and data is never parsed.
        if (!SystemUtils.isLegacySpecialDevice(fragment.getActivity())) {
            fragment.showToast(com.zaltatro.common.R.string.no_network);
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            // Only types 1, 2 and 3 act. A missing type reads as 0 and does nothing. Each branch
            // first shows a dialog and stops when AdConfig.isAdFreeUser() is false.
            int type = object.optInt("type");
            if (type == 1) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showDefaultDialog(fragment.getActivity());
                    return;
                }

                PriribexLauncher.openPriribexFromSource(buildCustomIdentifier());

            } else if (type == 2) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showContinueBrowseDialog(fragment.getActivity(), 3);
                    return;
                }

                int id = object.optInt("id");
                // A missing or non-positive id opens nothing.
                if (id > 0) {
                    int action = object.optInt("action");
                    int fxAdId = object.optInt("adid");
                    // entry_id falls back to "ys_001" when the key is absent.
                    String entryId = object.optString("entry_id", "ys_001");// 默认值

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(logTag, "jumpToPriribexFragment old -- adid:" + fxAdId + " entryId:" + entryId);
                        DebugLog.logDefault("jumpToPriribexFragment");
                    }

                    String source = fromSearchBanner ? "/未音搜索" : buildCustomIdentifier(); //明确来源
                    Bundle arguments = new Bundle();
                    arguments.putString("source", source);

                    boolean isChat = action == 2;// 是否是聊天跳转

                    // enter_room_action is set only for action 1 or 2. Other actions leave it out
                    // of the bundle.
                    if (action == 1 || isChat) {
                        arguments.putInt("enter_room_action", action);
                    }

                    // 聊天跳转传递H5的url
                    if (isChat) {
                        arguments.putString("chat_link_url", object.optString("url"));
                    }

                    // A missing adid is passed as 0, widened to long.
                    arguments.putLong("priribex_splash_enter_fx_ad_id", fxAdId);
                    arguments.putInt("from_where", 102);
                    arguments.putString("fx_entry_id", entryId);

                    PriribexLauncher.openPriribexFragmentWithBundle(fragment, id, arguments);
                }
            } else if (type == 3) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showDefaultDialog(fragment.getActivity());
                    return;
                }

                PriribexLauncher.openPriribexTab(1, buildCustomIdentifier());
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void hideCommentScoreView(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70355860323852L).isSupported) {
            return;
        }
        // Empty data is ignored. Only type "registerNotification" hides the view.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                String type = object.optString("type");
                if (TextUtils.equals(type, "registerNotification")) {
                    if (webCallback instanceof IKugouTingWebCallback) {
                        final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
                        // The view callback goes through runOnUITread, not the calling thread, and
                        // fires only when webCallback is an IKugouTingWebCallback.
                        fragment.runOnUITread(new Runnable() {
                            @Override
                            public void run() {
                                tingCallback.onShowCommentScoreView(false, data);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private void showCommentScoreView(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70351565356555L).isSupported) {
            return;
        }

        if (webCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowCommentScoreView(true, data);
                }
            });
        }
    }

    private void showQaInput(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69531226590732L).isSupported) {
            return;
        }
        if (webCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowQAInput(data);
                }
            });
        }
    }

    /**
     * Does nothing unless the switches are set, and any proxy result is discarded.
     */
    private void noopCheck() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70304320715784L);
        }
    }

    private void noopCall() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70390220062732L);
        }
    }

    private void verifyAccount(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69698730317835L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            int status = object.optInt("type");
            String name = object.optString("userid", "");
            String accessCode = object.optString("phone", "");
            int isclose = object.optInt("isClose");

            // The util is built and stored before userid is checked. A null from the factory stops
            // here with no toast.
            verifyLoginUtil = EvleNiaVerifyLoginAccFactory.createEvleNiaVerifyLoginAccUtil(fragment, webCallback, backEnabled, new KGEvleNiaListener() {

                @Override
                public void onEvleNiaEvent() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69329363124749L).isSupported) {
                        return;
                    }
                    accessOnEvleNiaEvent(KugouTingWebLogicOld.this);
                }
            }, isclose);
            if (verifyLoginUtil == null) {
                return;
            }

            // An empty userid stops every type. Type 1 also needs a non-empty phone, and types
            // other than 1, 2 and 3 are ignored.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(AppState.getContext(), "参数异常");
                return;
            }

            switch (status) {
                case 1:
                    if (!TextUtils.isEmpty(accessCode)) {
                        verifyLoginUtil.onVerifyCredentials(accessCode, name);
                    } else {
                        ToastUtil.showToast(AppState.getContext(), "参数异常");
                    }
                    break;
                case 2:
                    verifyLoginUtil.onVerifyCode(name);
                    break;
                case 3:
                    verifyLoginUtil.onVerifyError(name);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void uploadFeedbackLog(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70815421831183L).isSupported) {
            return;
        }

        int fid = 0;
        int type = 0;
        // subtype defaults to -1, as opposed to 0 for fid and type, both when the key is missing
        // and when parsing fails.
        int subtype = -1;
        String token = null;
        try {
            JSONObject object = new JSONObject(data);
            token = object.optString("auth_token");
            fid = object.optInt("fid", 0);
            type = object.optInt("type", 0);
            subtype = object.optInt("subtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing failed, token stays null and fid 0, and the authorization check decides with
        // those values. Only an authorized call starts the upload.
        if (MobileCallAuth.isAuthorized(getCurrentPageUrl(), token)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadFeedbackLog-Auth succ, fid: " + fid);
            }
            final int finalFid = fid;
            final int finalType = type;
            final int finalSubtype = subtype;
            // The upload runs on TaskExecutor, not on the calling thread. The values are copied to
            // finals so the Runnable can capture them.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FeedbackUtil.updateFeedbackData(
                            String.valueOf(finalFid), finalType, finalSubtype);
                }
            });
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadAppLog-Auth fail");
            }
        }

    }

    private void uploadAppLog(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70819716798984L).isSupported) {
            return;
        }

        int fid = 0;
        String token = null;
        try {
            JSONObject object = new JSONObject(data);
            token = object.optString("auth_token");
            fid = object.optInt("fid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (MobileCallAuth.isAuthorized(getCurrentPageUrl(), token)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadAppLog-Auth succ, fid: " + fid);
            }
            final int finalFid = fid;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FeedbackUtil.uploadAttachment(
                            String.valueOf(finalFid), true, 7);
                }
            });
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadAppLog-Auth fail");
            }
        }

    }

    private void uploadStatus(String status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(status, this, 70587788561418L).isSupported) {
            return;
        }
        // The status is pasted into the JavaScript source unquoted, so callers must pass a valid
        // JS literal such as the JSON text from buildStatus.
        webCallback.loadUrl("javascript:KgWebMobileCall.uploadStatus(" + status + ")");
    }

    /**
     * data is passed only to the proxy. Without the switches, the call does nothing.
     */
    private void ignoreCall(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 69853349142543L);
        }
    }

    /**
     * Stores status as a JSON string, so "1" becomes {"status":"1"}, not a number.
     */
    private String buildStatus(String status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 70738112418829L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "getStatus: status=" + status);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return obj.toString();
    }

    /**
     * true becomes {"status":1} and false becomes {"status":0}.
     */
    private String buildBoolStatus(boolean status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 69681550448143L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Built by concatenation: 3 gives {"status":3} with a numeric value.
     */
    private String buildStatus(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 71025875232264L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "{\"status\":" + status + "}";
    }

    /**
     * The argument is not read: past the proxy this always returns {"status":"1"}.
     */
    private String buildSuccessStatus(String status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 69870529012235L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private String colorToRgba(SkinColorKey colorKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(colorKey, this, 70098162282504L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int color = SkinManager.getInstance().getColor(colorKey);
        int a = Color.alpha(color);
        // Alpha is written as the 0–255 channel value, not a 0–1 fraction. Opaque red gives
        // "rgba(255,0,0,255)".
        String result = "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + a + ")";
        return result;
    }

    /**
     * Heights are reported both in px and as converted dp values, and "dp" holds the display
     * density. Any exception, including a null context, makes the result "".
     */
    private String buildStatusBarInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70360155291149L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("status", 1);
            int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
            int titleBarHeight = context.getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.common_title_bar_height);
            json.put("statusBarHeight", statusBarHeight);
            json.put("titleBarHeight", titleBarHeight);
            json.put("dpStatusBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), statusBarHeight));
            json.put("dpTitleBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), titleBarHeight));
            float density = AppState.getContext().getResources().getDisplayMetrics().density;
            json.put("dp", density);
            result = json.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Signs groupid, callback, format, memberid and _t, and returns them with the sign, plus
     * version 2 and status/error fields. It returns "" if data is not valid JSON.
     */
    private String buildSignedResponse(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 70145406923275L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj;
        String result = "";
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("wu", "return json:" + data);
            }
            obj = new JSONObject(data);
            String groupId = obj.optString("groupid");
            String callback = obj.optString("callback");
            String format = obj.optString("format");
            String memberId = obj.optString("memberid");

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // groupid and memberid are signed and returned only when non-empty, while callback and
            // format are always included, even as "". The signed set and the returned fields must
            // stay in step.
            if (!TextUtils.isEmpty(groupId)) {
                params.put("groupid", groupId);
            }
            params.put("callback", callback);
            params.put("format", format);
            if (!TextUtils.isEmpty(memberId)) {
                params.put("memberid", memberId);
            }
            // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000". The same string is
            // signed and returned, so both sides see one value.
            String _t = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
            params.put("_t", _t);
            String sign = SecureSignShareUtils.sign("SIGN_KEY_PLACEHOLDER", params, null);
            JSONObject signJson = new JSONObject();
            signJson.put("sign", sign);
            signJson.put("_t", _t);
            if (!TextUtils.isEmpty(groupId)) {
                signJson.put("groupid", groupId);
            }
            signJson.put("callback", callback);
            signJson.put("format", format);
            if (!TextUtils.isEmpty(memberId)) {
                signJson.put("memberid", memberId);
            }
            signJson.put("version", 2);
            // An empty sign gives status 0 with error "sign is null"; otherwise status is 1 and
            // error is "".
            signJson.put("status", !TextUtils.isEmpty(sign) ? 1 : 0);
            signJson.put("error", TextUtils.isEmpty(sign) ? "sign is null" : "");
            result = signJson.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("wu", "return str:" + result);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;

    }

    private void showCommentView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70347270389258L).isSupported) {
            return;
        }

        if (webCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowCommentView();
                }
            });
        }
    }

    private void finishActivity() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70385925095435L).isSupported) {
            return;
        }
        KGFrameworkFragment current = fragment;
        // The activity is finished only while the fragment is alive.
        if (current != null && current.isAlive()) {
            fragment.getActivity().finish();
        }
    }

    private void finishLastFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70214126401035L).isSupported) {
            return;
        }
        // Acts on the last entry in FlexoWebRecorder's list, and only when the list is non-empty.
        List<WeakReference<AbsBaseFlexoWebFragment>> fragments = FlexoWebRecorder.getInstance().getFragments();
        if (CollectionUtils.isNotEmpty(fragments)) {
            fragments.get(fragments.size() - 1).get().finishWithoutAnimation();
        }
    }

    private void handleClosePage(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70394515030029L).isSupported) {
            return;
        }
        // A parse failure leaves type at 0, which falls through to finishActivity() below, so
        // malformed data closes the whole activity rather than doing nothing.
        int type = 0;
        int openType = 0;
        boolean shouldFinish = false;
        int errorType = 0;
        try {
            JSONObject object = new JSONObject(data);
            type = object.optInt("type");
            errorType = object.optInt("isError", 0);
            shouldFinish = object.optBoolean("isStack");
            openType = object.optInt("openType");
        } catch (JSONException e) {
        }

        // isStack wins over every type value: when true, the page finishes with animation and type
        // is never looked at.
        if (shouldFinish) {
            fragment.finishWithAnimation();
            return;
        }

        // Type 1 finishes only this fragment, 2 and 5 go to noopCall(), 7 keeps the page open, and
        // any other value (0 included) finishes the hosting activity.
        if (type == 1) {
            fragment.finishWithoutAnimation();
        } else if (type == 2) {
            noopCall();
        } else if (type == 5) {
            noopCall();
        } else if (type == 7) {
            // 类型7不关闭页面
        } else {
            finishActivity();
        }
    }

    private void postWebEvent(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69501161819149L).isSupported) {
            return;
        }
        // The raw data string is wrapped in a Label and posted on the default EventBus.
        EventBus.getDefault().post(new Label(data));
    }

    private void followUser(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70909911113229L).isSupported) {
            return;
        }
        // When this check fails the call returns silently, unlike jumpToPriribex, which shows a
        // toast.
        if (!SystemUtils.isLegacySpecialDevice(fragment.getApplicationContext())) {
            return;
        }

        // A logged-out user is sent to login before data is parsed, so the request is dropped, not
        // resumed afterwards.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(fragment.getContext(), fragment.getSourcePath(), "关注", new Bundle[0]);
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            // getInt throws when "type" is missing, so the exception is reported and no follow or
            // unfollow happens. Only types 1 and 0 act.
            int type = object.getInt("type");
            long focusuid = object.optLong("focusuid");
            int source = object.optInt("source", 0);
            int sourceFollow = object.optInt("source_follow", -1);
            // A non-negative source_follow overrides source. With source 3 and source_follow 5 the
            // result is 5, and without source_follow (-1) it stays 3.
            source = sourceFollow >= 0 ? sourceFollow : source;
            Map<String, String> params = CustomHeaderParser.parseCustomHeaders(data);
            if (type == 1) {// 关注
                followUser(focusuid, source, params);

            } else if (type == 0) {// 取消关注
                cancelFollow(focusuid, source, params);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Past the proxy, both arguments are ignored and the fixed {"status": 1} is returned.
     */
    public static String buildOkResponse(AbsFrameworkFragment fragment, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fragment, data, null, 69969313261578L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "{\"status\": 1}";
    }

    private void logBvValues(int[] currentBVValue) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentBVValue, this, 70690867778058L).isSupported) {
            return;
        }
        // Every value is followed by a comma, so {1,2} logs "1,2,".
        int count = currentBVValue.length;
        String str = "";
        for (int i = 0; i < count; i++) {
            str += currentBVValue[i] + ",";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zkzhou", "currentBVValue值:" + str);
        }
    }

}
