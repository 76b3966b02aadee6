/*
 * Handles numbered commands sent by the embedded web page. Each public method marked @WebCallCmd
 * takes the page's argument string, usually JSON, acts on the host through the inherited
 * mWebCallback, mDelegateFragment and mContext, and returns a String reply that is often empty or
 * a small status object. Every method declared here except the constructor first offers its call
 * to SwordProxy and, when the proxy reports isSupported, returns the proxy's result instead of
 * running its own body. Some commands answer later by loading a "javascript:KgWebMobileCall..."
 * URL into the web callback, as the camera permission and clipboard reads do. Others only post
 * EventBus events or write preferences for other screens to react to, and the mClipDialogShowing
 * flag stops clipboard reads from overlapping.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.FlagHolder;
import com.zaltatro.android.app.flexowebview.FlexoWebRecorder;
import com.zaltatro.android.app.flexowebview.IKugouTingWebCallback;
import com.zaltatro.android.app.flexowebview.IndexScalePair;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogicOld;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.utils.ClipboardUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.msgcenter.MessageCenterFragmentA;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.MvPageNavigator;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.userCenter.UserRecordInfo;
import com.zaltatro.common.useraccount.LoginNavigator;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.fanxing.event.FxBindMobileSuccessEvent;
import com.zaltatro.framework.valrenix.limited.LimitedMusicCache;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.userinfo.NameplateEvent;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.account3.BelriVikStateUtils;
import app.device.WebBridgeHelper;
import app.singer2.WebRequestParams;
import account.SvipExtInfo;
import loadinfo.LoadInfoReporter;
import loadinfo.LoadInfoSampler;
import resids.StringRes2;
import events.CloseStudentAuthEvent;
import events.TitleVisibilityEvent;
import events.VerifyResultEvent;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each command method declares its code in cmdCode and has the same shape: a String argument from
 * the page and a String reply, so new commands follow that signature.
 */
@WebBridgeSupport
public class ClientOprBridgeHandler extends JsBridgeHandler {

    /**
     * All state used by the handlers, including mWebCallback, mDelegateFragment, mContext,
     * mExtraObjects, mOriginUrl and TAG, is inherited from JsBridgeHandler and set by this call.
     */
    public ClientOprBridgeHandler(int commandId, String originUrl,
                                  IKugouBaseWebCallback mWebCallback,
                                  DelegateFragment delegate,
                                  WebBridgeManager.HandlerConfig configObjects) {
        super(commandId, originUrl, mWebCallback, delegate, configObjects);
    }

    /**
     * Builds the reply {"status":1} for true or {"status":0} for false; copyString uses it for its
     * success and failure replies.
     */
    private String callback(boolean success) {
        // SwordProxy pattern used throughout: when switches1 is non-null, the arguments and this
        // are passed to the proxy, and a supported result replaces the whole method body. The long
        // number is passed through unchanged.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(success, this, 72490459101709L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject object = new JSONObject();
        try {
            // put with a fixed key and an int value does not fail for a non-null key, so the catch
            // only prints a stack trace and the reply still gets serialized.
            object.put("status", success ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @WebCallCmd(cmdCode = 261)
    public String closeTopFrame(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72292890603023L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only a web callback of this interface type can take the action; any other callback makes
        // the command do nothing and still reply with an empty string.
        if (mWebCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback callback = (IKugouTingWebCallback) mWebCallback;
            // The callback call is posted through the fragment to the UI thread, so it does not
            // run on whatever thread delivered the command.
            mDelegateFragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    callback.onShowCommentView();
                }
            });
        }
        return "";
    }

    @WebCallCmd(cmdCode = 264)
    public String clearTopActivity(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72297185570824L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The argument is ignored; the command always starts MediaActivity from the fragment's
        // current activity.
        MediaActivity.startUp(mDelegateFragment.getActivity());
        return "";
    }

    @WebCallCmd(cmdCode = 270)
    public String autoKeyboard(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72301480538121L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Malformed JSON throws here, is logged, and leaves the keyboard setting unchanged.
            JSONObject object = new JSONObject(args);
            // optInt gives 0 when "type" is missing, so only 1 turns auto keyboard on: {"type":1}
            // passes true, while {"type":2} or {} passes false.
            final int type = object.optInt("type");
            if (mWebCallback instanceof IKugouTingWebCallback) {
                final IKugouTingWebCallback callback = (IKugouTingWebCallback) mWebCallback;
                mDelegateFragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onChangeAutoKeyboard(1 == type);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.logError(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 276)
    public String notifyCloseEvent(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72310070472715L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        //1:不关闭
        boolean notClose = false;
        // A parse failure is printed and notClose stays false, so a bad argument lets the page
        // close normally.
        try {
            JSONObject object = new JSONObject(args);
            // Missing "isNotClose" counts as 0, and only the value 1 marks the close as ignored:
            // {"isNotClose":1} sets true, {"isNotClose":2} sets false.
            int isClose = object.optInt("isNotClose", 0);
            notClose = (1 == isClose);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only fragments implementing IIgnoreCloseEvent receive the flag; for others the value is
        // dropped, but the reply below is sent either way.
        if (mDelegateFragment instanceof IIgnoreCloseEvent) {
            ((IIgnoreCloseEvent) mDelegateFragment).setIgnoreClose(notClose);
        }
        // The reply is always {"status":"1"} with the status as a string, unlike the int status
        // built by callback, and it does not reflect whether the flag was applied.
        JSONObject object = new JSONObject();
        try {
            object.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @WebCallCmd(cmdCode = 288)
    public String noticeUpdateInfo(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72327250341903L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The argument is not read; the page always gets {"status":"1"} back and nothing else
        // happens.
        JSONObject object = new JSONObject();
        try {
            object.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @WebCallCmd(cmdCode = 289)
    public String onFollowingRelationshipChanged(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72331545309704L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A parse failure is swallowed without logging or posting anything.
        try {
            JSONObject json = new JSONObject(args);
            // A missing user_id reads as 0, and events are still posted for that id.
            final long user_id = json.optLong("user_id");
            final boolean followed = json.optBoolean("followed");
            final boolean isFriend = json.optBoolean("is_friend");
            // is_friend is checked before followed, so {"followed":true,"is_friend":true} takes
            // the friend branch with UserRecordInfo(0, id, 3) and IdCountRecord(id, 1, 3). The
            // branches then post values 1/1 for followed only and 0 with count 2/0 for neither.
            if (isFriend) {
                EventBus.getDefault().post(new UserRecordInfo(0, user_id, 3));
                EventBus.getDefault().post(new IdCountRecord(user_id, 1,3));
            } else if (followed) {
                EventBus.getDefault().post(new UserRecordInfo(0, user_id, 1));
                EventBus.getDefault().post(new IdCountRecord(user_id, 1,1));
            } else {
                EventBus.getDefault().post(new UserRecordInfo(0, user_id, 0));
                EventBus.getDefault().post(new IdCountRecord(user_id, 2,0));
            }
        } catch (JSONException e) {
        }
        return "";
    }

    @WebCallCmd(cmdCode = 298)
    public String closeStudentAuthEntrance(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72335840277001L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The entrance is switched off for the current user id before the event is posted, so a
        // subscriber that reads the preference when the event arrives already sees it disabled.
        // The argument is not read.
        CommonSettingPrefs.getInstance().setStudentAuthEntranceEnabled(CommonEnvManager.getUserId(), false);
        EventBus.getDefault().post(new CloseStudentAuthEvent());
        return "";
    }

    @WebCallCmd(cmdCode = 1110005)
    public String openFeedBack(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72477574199818L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The bundle carries the keys read by KGFelxoWebFragment: title, URL, menu, title menu and
        // playing-bar flags, back navigation and source labels.
        Bundle bundle = new Bundle();
        bundle.putString("web_title", AppState.getContext().getString(R.string.st_help_feedback_title));
        // The URL carries the app version code from SystemUtils and the source label URL-encoded
        // as UTF-8, the same label that is stored as source_path below.
        final String url = "https://h5.example/apps/newAppFeedback/FeedbackHome/build/index.html?plat=0&version=" + SystemUtils.getVersionCode(
                AppState.getContext())
                + "&fo=" + UrlUtils.encodeUrlWithCharset("帮助与反馈", "utf-8");
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        bundle.putString("source_path", "帮助与反馈");
        bundle.putBoolean("felxo_fragment_has_menu",false);
        bundle.putBoolean("can_back_web",false);
        bundle.putString("from", "设置");
        // TopFragmentProvider opens the web fragment on top of the current stack; the page's
        // argument is never read.
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
        return "";
    }

    @WebCallCmd(cmdCode = 1110002)
    public String openSettings(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72473279232521L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Bundle bundle = new Bundle();
        // The settings page is opened by its name string through MvPageNavigator with the player
        // bar hidden; the argument is ignored.
        bundle.putBoolean("hidePlayerBar", true);
        MvPageNavigator.openJalderelPage("TmeSettingPage", bundle);
        return "";
    }

    @WebCallCmd(cmdCode = 1110001)
    public String openMessageCenter(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72468984265224L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A logged-out user is sent to the login guide on the navigator's current activity
        // instead, and the message center is not opened after login by this code.
        if (CommonEnvManager.isLoggedIn()) {
            TopFragmentProvider.openFragment(MessageCenterFragmentA.class, new Bundle());
        } else {
            SystemUtils.startLoginGuide(MvPageNavigator.INSTANCE.getCurrentActivity());
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1317)
    public String openVideoRingtone(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72456099362829L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1305)
    public String openRingMaterialPage(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72464689297423L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 821)
    public String requestCameraPermission(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72378789950475L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The command replies at once with an empty string; the real answer comes later as a
        // KgWebMobileCall.haveSysAccess call. Granting gives status 1, and both a denial and
        // cancelling the rationale dialog go through onCameraPermissDenied and give status 0.
        KGPermission.with(mContext).runtime().permission("android.permission.CAMERA").rationale(
                new KGCommonRational.Builder(mDelegateFragment.getActivity()).setTitleResId(StringRes2.cameraPermissionTitle).setContentResId(StringRes2.cameraPermissionContent).setLocationResId(
                        R.string.tt_message_for_dismissing_required_permission).setCancelRequestListener(
                        new KGCommonRational.OnPermissionListener() {

                            @Override
                            public void callback() {
                                // Inside this anonymous listener this is the listener object, so
                                // that listener, not the handler, is what the proxy receives.
                                if (SwordSwitches.switches1 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72670847730703L);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                onCameraPermissDenied();
                            }
                        }
                ).build()
        ).onDenied((data) -> {
            // In the lambdas this still refers to the handler, because lambdas do not rebind this;
            // the proxy gets the denied data and the handler.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 72524818840589L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            onCameraPermissDenied();
        }).onGranted((callback, data) -> {
            // The granted lambda receives a callback and data, and both are handed to the proxy;
            // neither is used in the normal path.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(callback, data, this, 72520523873292L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            cameraPermissionCallBack(1);
        }).start();
        return "";
    }

    /**
     * Reports a permission result to the page by loading
     * javascript:KgWebMobileCall.haveSysAccess({"status":n}); callers pass 1 for granted and 0 for
     * denied.
     */
    private void cameraPermissionCallBack(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 72494754069006L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is placed directly inside the JavaScript call, so the page receives it as
        // an object literal and not as a string.
        mWebCallback.loadUrl("javascript:KgWebMobileCall.haveSysAccess(" + jSONObject.toString() + ")");
    }

    /**
     * Handles every denial path: it shows the explanation dialog when it can and then always
     * reports status 0 to the page.
     */
    private void onCameraPermissDenied() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72383084917772L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // The checks run in order so getContext() is never dereferenced when the fragment is
            // null, and the dialog is skipped when the host is already finishing.
            if (mDelegateFragment != null && mDelegateFragment.getContext() != null && !mDelegateFragment.getContext().isFinishing()) {
                PermissionHandler.showCameraPermissionDialog(mContext, mContext.getString(R.string.permission_denied_camera_realface));
            }
        } catch (Exception e2) {
            DebugLog.logThrowable(e2);
        }
        // This runs after the try block in every case, so the page learns of the denial even when
        // no dialog was shown.
        cameraPermissionCallBack(0);
    }

    @WebCallCmd(cmdCode = 248)
    public String reloadWebView(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72288595635726L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject object = new JSONObject(args);
            // A missing reloadIndex refreshes index 0; what an index selects is decided by
            // FlexoWebRecorder.
            int reloadIndex = object.optInt("reloadIndex", 0);
            FlexoWebRecorder.getInstance().refreshFragmentAt(reloadIndex);
        } catch (JSONException e) {
            DebugLog.logError(e);
        }
        return "";
    }

    /**
     * Reads "type" from the argument and falls back to 1 both when the key is missing and when
     * parsing fails for any Exception, including null input. For example, {"type":2} gives 2,
     * while {} or "abc" gives 1.
     */
    private int getTypeFromJson(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72486164134412L);
            if (proxyResult.isSupported) {
                // The proxy result is unboxed from Integer here, so a proxy that reports support
                // must supply a non-null Integer.
                return (Integer) proxyResult.result;
            }
        }
        try {
            JSONObject object = new JSONObject(args);
            return object.optInt("type", 1);
        } catch (Exception e) {
            return 1;
        }
    }

    @WebCallCmd(cmdCode = 1576)
    public String getAuthCode(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72460394330126L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The request is handled before replying, and the reply is {"status":1} whatever the
        // handling did or whether the argument parsed.
        handlerGetAuthCode(json);
        final JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("status", 1);
        } catch (JSONException e) {
        }
        return callbackJson.toString();
    }

    private void handlerGetAuthCode(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72503344004104L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Missing silentAuth counts as 0, so only 1 takes the silent path. Logged-in users go
        // either to the silent request or to the screen with a UI; logged-out users go to the
        // login step, which also receives the silent flag. A parse failure is swallowed and
        // nothing happens.
        try {
            final JSONObject getCodeJson = new JSONObject(args);
            final int silentAuth = getCodeJson.optInt("silentAuth");
            final boolean needSilentAuth = (1 == silentAuth);
            if (CommonEnvManager.isLoggedIn()) {
                if (needSilentAuth) { //不需要展示界面，请求授权
                    startGetAuthRequest(getCodeJson);
                } else {          //要展示界面
                    openGetAuthActivity(getCodeJson);
                }
            } else {
                openGetAuthLogin(needSilentAuth, getCodeJson);
            }
        } catch (JSONException e) {
        }
    }

    private void openGetAuthActivity(JSONObject getCodeJson) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(getCodeJson, this, 72511933938698L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    private void openGetAuthLogin(boolean needSilentAuth, JSONObject getCodeJson) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(needSilentAuth, getCodeJson, this, 72507638971401L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Starts the login fragment from the handler's context with a fixed source label; neither
        // the silent flag nor the request JSON is read here.
        KGSystemUtil.startLoginFragment(getContext(), true, "其他");
    }

    private void startGetAuthRequest(JSONObject getCodeJson) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(getCodeJson, this, 72516228905995L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    @WebCallCmd(cmdCode = 787)
    public String h5SendEventBus(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72361610080783L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 794)
    public String onCommonVerify(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72365905048584L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The raw argument is stored on the web fragment before any checks, so an empty or
        // malformed value is stored too.
        if (mDelegateFragment instanceof KGFelxoWebFragment) {
            ((KGFelxoWebFragment) KGFelxoWebFragment.class.cast(mDelegateFragment)).setCommonVerifyJson(args);
        }
        // An empty argument stops here: nothing is posted and the page is not closed.
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                // Missing keys read as 0 or the empty string, and those values still go into the
                // VerifyResultEvent.
                int status = jsonObject.optInt("status");
                int vtype = jsonObject.optInt("vType");
                int errorCode = jsonObject.optInt("error_code");
                String errorMsg = jsonObject.optString("error_msg");
                int close_webview = jsonObject.optInt("close_webview", 0);
                // The event is posted before any closing, so subscribers get the result even when
                // the web page is then removed.
                EventBus.getDefault()
                        .post(new VerifyResultEvent().setStatus(status).setVType(vtype)
                                .setErrorCode(errorCode)
                                .setErrorMsg(errorMsg));
                // Only close_webview 1 closes; the default is 0. When the fragment has no delegate
                // it is not in a managed stack, so the whole hosting activity is finished as well.
                if (close_webview == 1) {
                    mDelegateFragment.finish();
                    if (mDelegateFragment.getDelegate() == null) {
                        mDelegateFragment.getActivity().finish();
                    }
                    // The error message is shown as a toast on the current MediaActivity only when
                    // one exists and is not finishing, because the web fragment itself may already
                    // be gone.
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = MediaActivity.current();
                            if (activity != null && !activity.isFinishing()) {
                                ToastUtil.showToast(MediaActivity.current(), errorMsg);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72481869167115L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // No cleanup of its own; the superclass handles teardown.
        super.onDestroy();
    }

    @WebCallCmd(cmdCode = 196)
    public String refreshAblum(String args) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(args, this, 72280005701132L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // getLong throws when albumId is missing or not numeric; the wide Throwable catch logs
            // that and any failure from the cache refresh.
            JSONObject jSONObject = new JSONObject(args);
            long id = jSONObject.getLong("albumId");
            // Only positive ids are refreshed: {"albumId":123} refreshes the list [123], while 0
            // or a negative id does nothing.
            if (id > 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, "refreshAlbum id: " + id);
                }
                ArrayList<Long> idList = new ArrayList<>();
                idList.add(id);
                LimitedMusicCache.getInstance().refreshAlbums(idList);
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "refreshAblum error: " + e);
            }
        }
        return "";
    }

    /**
     * @cmd 710       savePreReturnPage
     */
    @WebCallCmd(cmdCode = 710)
    public String savePreReturnPage(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72340135244298L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Stays null unless the page asks for type 3, so for other types the web logic is handed
        // no saved back handler.
        TitleDelegate.OnBackClickCallback backClickCallback = null;
        try {
            JSONObject object = new JSONObject(str);
            // isSave defaults to 1, so a link is pushed onto the URL stack unless the page sends
            // isSave other than 1; an empty linkUrl is never pushed.
            int isSave = object.optInt("isSave", 1);
            String linkUrl = object.optString("linkUrl");
            String title = object.optString("title");
            int state = object.optInt("type", 0);

            if (1 == isSave && !StringUtils2.isEmpty(linkUrl)) {
                KugouTingWebLogicOld.getUrlStack().push(linkUrl);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("dev log 分类加入网址：" + linkUrl);
                }
            }
            // An empty title leaves the current title as it is.
            if (!TextUtils.isEmpty(title)) {
                mDelegateFragment.getTitleDelegate().setTitle(title);
            }
            // The same handler object from mExtraObjects is reused on every call, so its message,
            // callback name and state persist from one call to the next.
            KugouTingWebLogicOld.BackClickHandler callback = mExtraObjects.webLogic;
            // Type 2 stores a message on the handler, and a missing msg stores the empty string.
            if (2 == state) {
                String message = object.optString("msg");
                callback.setMessage(message);
            }
            // Type 3 stores the page's callback name and captures the title delegate's current
            // back callback. The capture must happen before the set at the end of the try block,
            // which replaces that callback with the handler.
            if (3 == state) {
                String cbName = object.optString("cb");
                callback.setCallbackName(cbName);
                backClickCallback = mDelegateFragment.getTitleDelegate().getBackClickCallback();
            }
            // The captured previous callback, or null, is passed to the other logic object so it
            // can be reached after the title's callback is replaced.
            mExtraObjects.callWebLogic.setBackClickCallback(backClickCallback);
            callback.setState(state);
            // The handler is installed as the back callback after its state is set, so the first
            // back press already sees the new state.
            mDelegateFragment.getTitleDelegate().setBackClickCallback(callback);
        } catch (JSONException e) {
            //如果js输入错误，则采用最简逻辑
            if (null != mExtraObjects && null != mExtraObjects.webLogic) {
                // With malformed JSON the handler is forced to state 1 and installed, but only
                // when both mExtraObjects and its webLogic exist.
                KugouTingWebLogicOld.BackClickHandler callback = mExtraObjects.webLogic;
                callback.setState(1);
                mDelegateFragment.getTitleDelegate().setBackClickCallback(mExtraObjects.webLogic);
            }
        }
        return "";
    }

    /**
     * @cmd 711 swipeBackForH5
     */
    @WebCallCmd(cmdCode = 711)
    public String swipeBackForH5(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72344430211595L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject object = new JSONObject(str);
            // Missing hasBanner reads as 0 and missing canSwipe as false.
            int hasBanner = object.optInt("hasBanner");
            double height = object.optDouble("height", 0);
            boolean canSwipe = object.optBoolean("canSwipe");
            // The index is 0 when swiping is off, 1 when swiping is on and hasBanner is 1, and 2
            // when swiping is on without a banner. For example, {"canSwipe":true,"hasBanner":0}
            // gives index 2.
            int index = canSwipe ? 1 : 0;
            if (1 == index && hasBanner != 1) {
                index = 2;
            }
            IndexScalePair indexScalePair = new IndexScalePair(index, height);
            // Posted sticky, so a subscriber that registers later still receives the latest index
            // and height.
            EventBus.getDefault().postSticky(indexScalePair);
        } catch (JSONException e) {
            DebugLog.logError(e);
        }
        return "";
    }

    /**
     * @cmd 733 disabledSlideExit
     */
    @WebCallCmd(cmdCode = 733)
    public String disabledSlideExit(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72353020146189L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject object = new JSONObject(str);
            // Missing canSwipe counts as false, and the FlagHolder is posted sticky so a later
            // subscriber still sees the last value.
            boolean canSwipe = object.optBoolean("canSwipe");
            EventBus.getDefault().postSticky(new FlagHolder(canSwipe));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @cmd 778       setLayerType
     */
    @WebCallCmd(cmdCode = 778)
    public String setLayerType(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72357315113486L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Unparseable or missing type becomes 1 through getTypeFromJson before it reaches the web
        // callback.
        int type = getTypeFromJson(str);
        mWebCallback.setLayerType(type);
        return "";
    }

    /**
     * 读取剪切板或复制文本到剪切板
     */
    @WebCallCmd(cmdCode = 1131)
    public String openSignNewsSwitch(String str) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72374494983178L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns an empty string at once without any JavaScript callback when the fragment or its
        // context is missing, or while an earlier clipboard read is still pending.
        if (mDelegateFragment == null || mDelegateFragment.getContext() == null || mClipDialogShowing) {
            return "";
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "json:  " + str);
            }
            JSONObject jsonObject = new JSONObject(str);
            // Missing type reads as 0, so any value other than 1 takes the read path, not only 0.
            int type = jsonObject.optInt("type", 0);
            //type=0 拉取剪切板  type=1 执行复制文本
            if (1 == type) {
                // The copy path is synchronous and sends no callback to the page; a missing str
                // copies the empty string.
                String text = jsonObject.optString("str", "");
                Context context = mDelegateFragment.getContext();
                ClipboardUtils.copyText(context, text);
                return "";
            }
            // Reading is asynchronous: the flag is raised, and the outcome comes back through
            // KgWebMobileCall.getClipBoardValueCallback rather than in this method's empty reply.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is raised before the request so a second read command arriving
                    // meanwhile is turned away by the guard above.
                    mClipDialogShowing = true;
                    ClipboardUtils.requestClipText(mDelegateFragment.getContext(), new ClipboardUtils.ClipBoardRequestCallBack() {
                        @Override
                        public void onSuccess(@NotNull String s) {
                            if (SwordSwitches.switches1 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 72662257796109L);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            // The flag is cleared before the page is told, in both outcomes, so
                            // the page can ask again as soon as it gets an answer.
                            mClipDialogShowing = false;
                            if (mWebCallback != null) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("status", 1);
                                    // Success sends {"status":1,"value":text}.
                                    object.put("value", s);
                                    mWebCallback.loadUrl("javascript:KgWebMobileCall.getClipBoardValueCallback(" + object.toString() + ")");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (SwordSwitches.switches1 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72666552763406L);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            mClipDialogShowing = false;
                            if (mWebCallback != null) {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("status", 0);
                                    // Failure sends status 0 with a fixed err_code and no value.
                                    object.put("err_code", 20006);
                                    mWebCallback.loadUrl("javascript:KgWebMobileCall.getClipBoardValueCallback(" + object.toString() + ")");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions here, such as malformed JSON, are printed only when logging is on, and
            // the page gets no callback.
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return "";
    }

    //是否展示剪切板弹窗的标识
    private boolean mClipDialogShowing = false;

    /**
     * @cmd 811       copyString
     */
    @WebCallCmd(cmdCode = 811)
    public String copyString(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72370200015881L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing value copies the empty string.
            String value = jsonObject.optString("value");
            // A null fragment context throws here and is caught below, which gives the failure
            // reply.
            ClipboardManager cm = (ClipboardManager) mDelegateFragment.getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // The clip gets a null label and the text as plain text; only this path replies
                // {"status":1}.
                cm.setPrimaryClip(ClipData.newPlainText(null, value));
                return callback(true);
            }
        } catch (Exception e) {
            DebugLog.logError(e);
        }
        // Reached when the clipboard service is null or anything threw, and replies {"status":0}.
        return callback(false);
    }

    /**
     * CMD:860       decodeCmd
     */
    @WebCallCmd(cmdCode = 860)
    public String decodeCmd(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72417444656652L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The reply to the page is whatever the helper returns for the argument string, passed
        // back without change.
        String result = WebBridgeHelper.base64DecodeJsonData(str);
        return result;
    }

    /**
     * 不管有没有结果，都调用这个方法用于接口调用统计
     *
     * @param str
     */
    public void h5RedLoadEnd(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72499049036303L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // 1:请求成功
            int status = jsonObject.optInt("status");
            // When params is missing, loadType, isTimeOut and totalTime all stay 0; inside params,
            // missing isTimeOut and totalTime also default to 0.
            JSONObject params = jsonObject.optJSONObject("params");
            int type = 0;
            int isTimeOut = 0;
            int page_load_total_cost_time = 0;
            if (null != params) {
                type = params.optInt("loadType");
                isTimeOut = params.optInt("isTimeOut", 0);
                page_load_total_cost_time = params.optInt("totalTime", 0);
            }
            // Success is status 1 and a timeout is isTimeOut 1. Fragment and URL details come from
            // the fragment and mOriginUrl, and the remaining arguments are fixed false, 0 and
            // empty values.
            LoadInfoReporter.getInstance().reportLoadSuccess(1 == status,
                    WebRequestParams.getFragmentInfo(mDelegateFragment),
                    WebRequestParams.getUrlInfo(mDelegateFragment, mOriginUrl),
                    type, (1 == isTimeOut), page_load_total_cost_time,
                    false, 0, 0, 0,
                    "", 0, "", "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * CMD:828       notifyReBindPhone
     */
    @WebCallCmd(cmdCode = 828)
    public String notifyReBindPhone(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72387379885069L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            //1: 成功
            int status = jsonObject.optInt("status");
            String new_phone = jsonObject.optString("new_phone");
            // Only status 1 triggers anything; any other status, or a missing one read as 0,
            // returns an empty string with no side effects.
            if (status == 1) {
                // An empty new_phone is treated as an unbind and shows the unbind success screen;
                // a non-empty number skips it.
                if (TextUtils.isEmpty(new_phone)) {
                    LoginNavigator.startUnbindMobileSucceed(mDelegateFragment.getActivity());
                }
                // For both the unbind and rebind cases the uploaded identity mark is reset to -1
                // for the current user before the events go out.
                SettingPrefs.getInstance().setUserIdentityUploaded(CommonEnvManager.getUserId(), -1L);
                // The event carries code 103 and the new number, which may be empty, so
                // subscribers can tell an unbind from a rebind.
                UpdateCompleteEvent event = new UpdateCompleteEvent(103);
                event.extra = new_phone;
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new FxBindMobileSuccessEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 234)
    public String updateArticle(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72284300668429L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    /**
     * 土豪信息变动
     */
    @WebCallCmd(cmdCode = 908)
    public String tuHaoInfoChange(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72438919493641L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    /**
     * 显示安全键盘
     */
    @WebCallCmd(cmdCode = 933)
    public String showSecurityKeyboard(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72447509428235L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing str passes the empty string to the keyboard callback, and the call runs on
            // the UI thread only for the matching callback type.
            final String word = jsonObject.optString("str");
            if (mWebCallback instanceof IKugouTingWebCallback) {
                final IKugouTingWebCallback callback = (IKugouTingWebCallback) mWebCallback;
                mDelegateFragment.runOnUITread(new Runnable() {
                    public void run() {
                        callback.onShowSecurityKeyboard(word);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        return "";
    }

    /**
     * 话题创建H5调用我们
     */
    @WebCallCmd(cmdCode = 861)
    public String topicCreate(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72421739623949L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    /**
     * 话题清退H5调用我们(topicDelete)
     */
    @WebCallCmd(cmdCode = 862)
    public String topicDelete(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72426034591246L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    /**
     * 申请主持回调(topicHostApply)
     */
    @WebCallCmd(cmdCode = 864)
    public String topicHostApply(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72430329558543L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1379)
    public String updateUserMedal(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72318660407309L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 277)
    public String updateUserMediaInfo(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72314365440012L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 274)
    public String sendSetPendantSuccess(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72305775505418L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1288)
    public String sendSetNameplateSuccess(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72451804395532L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The raw argument is logged before the checks, so empty or rejected calls are still
        // visible in debug logs.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "sendSetNameplateSuccess: " + json);
        }
        // Empty input or a logged-out user returns at once, so no nameplate data is saved for a
        // guest.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing fields become 0 or the empty string and overwrite the stored values for
            // those fields.
            int nameplateId = jsonObject.optInt("nameplate_id");
            String nameplateUrl = jsonObject.optString("nameplate_url");
            String nameplateDynamicUrl = jsonObject.optString("nameplate_dynamic");
            int nameplateType = jsonObject.optInt("nameplate_type");
            String nameplateUrlV1 = jsonObject.optString("nameplate_url_v1");
            String nameplateDynamicUrlV1 = jsonObject.optString("nameplate_dynamic_v1");
            String lovers_pic = jsonObject.optString("lovers_pic");
            SvipExtInfo svipExtInfo = new SvipExtInfo();
            svipExtInfo.setNameplate_id(nameplateId);
            svipExtInfo.setNameplate_url(nameplateUrl);
            svipExtInfo.setNameplate_dynamic(nameplateDynamicUrl);
            svipExtInfo.setNameplate_type(nameplateType);
            svipExtInfo.setNameplate_url_v1(nameplateUrlV1);
            svipExtInfo.setNameplate_dynamic_v1(nameplateDynamicUrlV1);
            svipExtInfo.setLovers_pic(lovers_pic);
            // The info is saved before the event is posted, so a subscriber that reads the stored
            // info on delivery already gets the new nameplate.
            BelriVikStateUtils.saveSvipExtInfo(svipExtInfo);

            // The event carries the current user id and the raw JSON string, not the parsed
            // object.
            NameplateEvent event = new NameplateEvent(CommonEnvManager.getUserId(), json);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            // Any failure, including bad JSON, is printed and an empty string is returned with
            // nothing saved.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 显示或隐藏标题
     *
     * @param json
     * @return
     */
    @WebCallCmd(cmdCode = 278)
    public String showOrHideWebPageTitle(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72322955374606L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing status reads as 0 and is still posted.
            int status = jsonObject.optInt("status");
            // The fragment's hashCode goes into the event so a subscriber can tell which web
            // fragment the visibility change is meant for.
            TitleVisibilityEvent visibilityEvent = new TitleVisibilityEvent(status,
                    mDelegateFragment.hashCode());
            EventBus.getDefault().post(visibilityEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 857)
    public String childMainPageLoaded(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72413149689355L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 845)
    public String exitChildMode(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72404559754761L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 722)
    public String updateCommentCopyRight(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72348725178892L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 838)
    public String uploadH5RedLoad(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72395969819663L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // Type 2 marks the end of a load and goes to h5RedLoadEnd, which reads status and
            // params from the same JSON. Any other type, including a missing one read as 0, passes
            // the raw string to onLoadFinishCallback. For example, {"type":2,"status":1} is
            // reported as a successful load.
            int type = jsonObject.optInt("type");
            if (type == 2) {
                h5RedLoadEnd(json);
            } else {
                mWebCallback.onLoadFinishCallback(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @WebCallCmd(cmdCode = 865)
    public String onTabSwitchCallback(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72434624526344L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing pageSource is passed on as 0.
            int pageSource = jsonObject.optInt("pageSource");
            mWebCallback.onTabSwitchCallback(pageSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 927)
    public String isPickedByTypeOrNormal(String str) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72443214460938L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The reply is the string form of the sampler's result for a null argument; the page's
        // argument is not read.
        return "" + LoadInfoSampler.getInstance(mContext).isSampled(null);
    }

    @WebCallCmd(cmdCode = 844)
    public String childModeSwitchDialog(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72400264787464L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 834)
    public String clickProgramEvent(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 72391674852366L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 847)
    public String noticeWebView(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72408854722058L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    private long lastClickTime;

}
