/*
 * Exposes account commands to JavaScript running in an embedded web page. Each method tagged with
 * a command code takes the page's JSON argument as a string and returns a string, often empty; its
 * real work happens through broadcasts, EventBus posts, activity launches or dialogs. Quick phone
 * login takes two calls: queryQuickLogin creates the quick-click manager and listens for carrier
 * pre-authorisation, and quickLoginAuth later reuses that same manager. The listener reports
 * results to the page asynchronously by loading a javascript: URL, and two flags shared between
 * its callbacks decide whether a late carrier result counts as a timeout. sendUserInfoToWeb builds
 * the user-info JSON from login state and preference stores, and both the instance command and a
 * static entry point use it.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account;

import app.stats.EasyTraceReporter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userCenter.protocol.UserGradeProtocol;
import com.zaltatro.common.useraccount.IMobileQuickClickManager;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.LoginNavigator;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.ManageAccountLauncher;
import com.zaltatro.common.useraccount.QuickClickManagerFactory;
import com.zaltatro.common.useraccount.AccountBindHelper;
import com.zaltatro.common.useraccount.LoginBottomDialogHelper;
import com.zaltatro.common.useraccount.RebindVerifyDataHelper;
import com.zaltatro.common.useraccount.SwitchUserDialogHelper;
import com.zaltatro.common.useraccount.AccessTokenManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import carrier.proxy.SimUtils;

import account.OperatorInfo2;
import account.RebindThirdVerifyData;

import carrier.FeedBackLoginInfo;

import app.alarm.store.AdConfig;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.download.event.WebEventAdapter;
import app.model12.ThirdAuthInfo;
import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import app.realtime.ConfigManager2;
import app.settings3.UserSettings;
import app.singer2.VipPayHelper;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.user2.UserLabelManager;
import userinfo.CancellationAccountEvent;
import app.userinfo.KugouIdHolder;
import app.telrimex.UserBindMobileChangeManager;
import chat.span.OrderResultDispatcher;
import app.download4.DebugLogger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关的 Flexo WebView 调用
 **/
@WebBridgeSupport
public class AccountBridgeHandler extends JsBridgeHandler {
    /**
     * Set only by queryQuickLogin and replaced on every call; while it is null, quickLoginAuth
     * does nothing.
     */
    private IMobileQuickClickManager mMobileQuickClickManager;

    /**
     * Becomes true when a carrier result arrives before the finish callback. Only the result
     * callback assigns it, so once true it stays true for this handler, and later errors are no
     * longer traced and finish no longer marks a timeout.
     */
    private boolean isAdapterOperator = false;
    /**
     * Set by onQuickLoginFinish when no carrier result had arrived yet. Any result that comes
     * after that is sent to the page with an empty phone and traced as a client-side timeout.
     */
    private boolean isTimeOut = false;
    /**
     * Operator type taken from the last carrier result that arrived in time.
     */
    private int mOperatorType;

    /**
     * Field initializers run after the superclass constructor returns, so this adapter receives
     * whatever mContext the superclass assigned. It is used to report the page title when login or
     * registration is triggered from the page.
     */
    private IKGFlexoWebEvent mIKGFlexoWebEvent = new WebEventAdapter(mContext);

    /**
     * Passes every argument straight to JsBridgeHandler; the only state this class adds at
     * construction comes from its field initializers.
     */
    public AccountBridgeHandler(int handlerCode, String originUrl, IKugouBaseWebCallback webCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig configs) {
        super(handlerCode, originUrl, webCallback, delegateFragment, configs);
    }

    /**
     * The argument is ignored. The carrier outcome reaches the page later through
     * commGetPhoneNumberCallback, which is why the immediate return is empty.
     */
    @WebCallCmd(cmdCode = 831)
    public String queryQuickLogin(String json) {
        queryQuickLogin();
        return "";
    }

    /**
     * Second step of quick login. It only has an effect if queryQuickLogin already ran on this
     * same handler and the factory returned a manager.
     */
    @WebCallCmd(cmdCode = 832)
    public String quickLoginAuth(String json) {
        quickLoginAuth();
        return "";
    }

    /**
     * 注册
     **/
    @WebCallCmd(cmdCode = 103)
    public String popRegFragment(String json) {
        // The JSON argument is ignored; all branching happens in the no-argument overload.
        popRegFragment();
        return "";
    }

    /**
     * 调用登录
     **/
    @WebCallCmd(cmdCode = 102)
    public String callLogin(String json) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PanBC", "内嵌页点击登录");
        }
        // The title event is reported only when both the fragment and its title delegate exist.
        if (mDelegateFragment != null && mDelegateFragment.getTitleDelegate() != null) {
            mIKGFlexoWebEvent.reportEvent1(mDelegateFragment.getTitleDelegate().getTitleText());
        }

        // A non-empty payload chooses between a bottom dialog and the full login page. An empty
        // payload opens the login page with fixed extras.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing popupType defaults to 1, and only the value 2 chooses the bottom
                // dialog. For example, {"popupType":2,"topicName":"x"} shows the dialog with topic
                // "x" and opens no login activity.
                int popupType = jsonObject.optInt("popupType", 1);
                if (popupType == 2) {
                    // "loginFo" takes priority over "topicName"; when both are absent the dialog
                    // gets an empty topic.
                    String topicName = jsonObject.optString("loginFo","");
                    if (TextUtils.isEmpty(topicName)){
                        topicName = jsonObject.optString("topicName","");
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String topic = topicName;
                    // The dialog request is queued on the IO thread and the method returns ""
                    // right away, without waiting for it.
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginBottomDialogHelper.showUserLoginBottomDialogForWeb(mDelegateFragment, topic);
                        }
                    });
                    return "";
                }
                // optString returns "" when the key is missing, so the "weixin" comparison below
                // is simply false in that case.
                String loginType = jsonObject.optString("loginType");
                Bundle bundle = new Bundle();
                bundle.putString("login_source_type", "内嵌页");
                bundle.putInt("activity_index_key", 18);
                bundle.putString("title_key", mContext.getString(R.string.user_login));
                bundle.putBoolean("from_flexoweb_key", true);
                if (mDelegateFragment != null && mDelegateFragment.getTitleDelegate() != null) {
                    bundle.putString("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitleText());
                }
                // Only the exact value "weixin" adds the quick-login type; any other loginType
                // opens the plain login page.
                if ("weixin".equals(loginType)) {
                    bundle.putString("quick_login_from_web_type", "weixin");
                }
                LoginNavigator.startLoginRegActivity(mContext, bundle, "内嵌页");
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("login_source_type", "内嵌页");
            // Only this empty-payload path sets extra_return to false; the JSON path leaves it
            // unset.
            bundle.putBoolean("extra_return", false);
            bundle.putInt("activity_index_key", 18);
            bundle.putString("title_key", mContext.getString(R.string.user_login));
            bundle.putBoolean("from_flexoweb_key", true);

            bundle.putString("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitleText());
            LoginNavigator.startLoginRegActivity(mContext, bundle, "内嵌页");
        }
        return "";
    }

    /**
     * 获取用户信息
     **/
    @WebCallCmd(cmdCode = 101)
    public String getUserInfo(String json) {
        // The argument is ignored. The current SIM operator type becomes the "service" field, and
        // the page's origin URL feeds the token that sendUserInfoToWeb derives.
        return sendUserInfoToWeb(SimUtils.getOperatorType(), mOriginUrl);
    }

    /**
     * 人脸认证状态
     **/
    @WebCallCmd(cmdCode = 786)
    public String faceAuth(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "auth" key broadcasts status 0. A JSON parse failure sends no broadcast at
            // all.
            int auth = jsonObject.optInt("auth", 0);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.h5face.status").putExtra("KS_STATUS", auth));
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * 实名认证
     **/
    @WebCallCmd(cmdCode = 773)
    public String realNameVerify(String json) {
        // If the payload is an object containing paramJsonStr, that inner string replaces the
        // payload as the token. Otherwise the raw text is broadcast unchanged. For example,
        // {"paramJsonStr":"abc"} broadcasts "abc", while {"a":1} broadcasts the whole string.
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.has("paramJsonStr")) {
                json = jsonObject.get("paramJsonStr").getAsString();
            }
        }
        BroadcastUtils.sendBroadcast(new KGIntent("real_name_verify_success").putExtra("key_real_name_verity_token", json));
        return "";
    }

    /**
     * 重绑token验证信息
     *
     * @param json {}
     * @return {"status":1, "old_userid":"", "verify_data":{
     * "openid":"QQ或微信Code",
     * "access_token":"登录凭证",
     * "partnerid":"第三方来源",
     * "third_appid":"第三方appid"   }
     * }
     **/
    @WebCallCmd(cmdCode = 1278)
    public String getRebindThirdVerifyData(String json) {
        // Returns JSON only when the stored rebind data exists and its partner id is 92 or 93. A
        // null result, any other id, or an exception all produce "".
        JSONObject jsonObject = new JSONObject();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "1278 : start");
        }
        try {
            RebindThirdVerifyData rebindVerifyDataHelper = RebindVerifyDataHelper.getRebindThirdVerifyData();
            if (rebindVerifyDataHelper != null && (rebindVerifyDataHelper.getPartnerId() == 92 || rebindVerifyDataHelper.getPartnerId() == 93)) {
                jsonObject.put("status", 1);
                // old_userid is left out of the response when it is null, so the page must treat
                // that key as optional.
                if (rebindVerifyDataHelper.getOldUserId() != null) {
                    jsonObject.put("old_userid", rebindVerifyDataHelper.getOldUserId());
                }

                JSONObject dataObject = new JSONObject();
                dataObject.put("openid", rebindVerifyDataHelper.getOpenid());
                dataObject.put("access_token", rebindVerifyDataHelper.getAccessToken());
                dataObject.put("partnerid", rebindVerifyDataHelper.getPartnerId());

                // third_appid is added only for partner id 93; for 92, verify_data carries just
                // openid, access_token and partnerid.
                if (rebindVerifyDataHelper.getPartnerId() == 93) {
                    dataObject.put("third_appid", "YOUR_THIRD_APP_ID");
                }

                jsonObject.put("verify_data", dataObject);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, "1278 : partnerid=" + rebindVerifyDataHelper.getPartnerId());
                }

                return jsonObject.toString();
            }
        } catch (Exception ex) {
            DebugLog.logThrowableError(ex);
        }
        return "";
    }

    /**
     * h5跳转到切换用户页
     *
     * @param json {"type":1}//跳转的类型； 1-回到主页
     * @return ""
     */
    @WebCallCmd(cmdCode = 1293)
    public String showSwitchUser(String json) {

        // type stays 0 when the payload is empty, lacks "type", or fails to parse, so those cases
        // all take the plain dialog branch.
        final int type;
        int tmp = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                tmp = jsonObject.optInt("type");
            } catch (Exception ex) {
                DebugLog.logErrorWithTrace(TAG, ex);
            }
        }
        // A final copy so the lambda can capture the parsed value.
        type = tmp;

        // All dialog and navigation work runs on the IO thread, and the page receives "" before
        // any of it happens.
        ThreadUtils2.runOnIoThread(() -> {
            // type为1时先回到主页的会员中心标签，再弹出切换用户
            if (type == 1) {
                AbsFrameworkFragment fragment = mDelegateFragment;
                // When MediaActivity is already on top, the handler's own fragment is kept.
                // Otherwise MediaActivity is started and the dialog targets whatever fragment is
                // current after that call.
                if (ActivityHolder.getInstance().getTopActivity() instanceof MediaActivity) {

                } else {
                    MediaActivity.startUp(mDelegateFragment.getActivity());
                    fragment = TopFragmentProvider.getCurrentFragment();
                }
                // Without a target fragment, no dialog is shown at all.
                if (fragment == null) {
                    return;
                }
                MainFragmentContainer mainFragmentContainer = fragment.getMainFragmentContainer();
                AbsFrameworkFragment vipFragment = null;
                if (mainFragmentContainer != null) {
                    ViewPagerFrameworkDelegate delegate = fragment.getDelegate();
                    if (delegate != null) {
                        // If the side menu is showing, the right menu is re-enabled before the tab
                        // switch.
                        if (delegate.isSideMenuShowing()) {
                            delegate.setRightMenuEnabled(true);
                        }
                        mainFragmentContainer.switchTab(5);
                        delegate.showFragment(mainFragmentContainer, false);
                        // The dialog is anchored to the fragment of the newly selected tab, so it
                        // appears over that tab rather than over the web page.
                        vipFragment = mainFragmentContainer.getCurrentTabFragment();
                    }
                }

                // Falls back to the outer fragment when there is no container, no delegate, or no
                // current tab fragment. The three trace codes differ so that each path can be told
                // apart.
                if (vipFragment != null) {
                    SwitchUserDialogHelper.showSwitchUserDialog(vipFragment, "会员中心", "D-1033");
                } else {
                    SwitchUserDialogHelper.showSwitchUserDialog(fragment, "会员中心", "D-1034");
                }
            } else {
                SwitchUserDialogHelper.showSwitchUserDialog(mDelegateFragment, "会员中心", "D-1035");
            }
        });
        return "";
    }

    @Override
    public void onDestroy() {
        // The superclass cleanup runs first, then this handler's own flag is cleared.
        super.onDestroy();

        if (hasOpenKS) {
            hasOpenKS = false;
        }
    }

    private boolean hasOpenKS = false;

    /**
     * h5跳转账号资产迁移页
     *
     * @param json {}
     * @return {"status":1, "err_code":0, "err_msg":""} //status 0-失败，1-成功
     */
    @WebCallCmd(cmdCode = 1343)
    public String startManageAccountActivity(String json) {
        // Returns status 1 even when the activity is already showing and is therefore not launched
        // again.
        JSONObject tmpJsonObject = new JSONObject();
        try {
            if (!ManageAccountLauncher.isManageAccountActivityShowing()) {
                ManageAccountLauncher.startManageAccountActivity(mContext, "账号资产迁移", false);
            }
            tmpJsonObject.put("status", 1);
            tmpJsonObject.put("err_code", 0);
            tmpJsonObject.put("err_msg", "");
        } catch (Exception exception) {
            // Any exception while launching turns the reply into {"status":0,"err_code":-1} with a
            // retry message. If even that put fails, the reply is whatever fields were already
            // set.
            DebugLog.logThrowableError(exception);
            try {
                tmpJsonObject.put("status", 0);
                tmpJsonObject.put("err_code", -1);
                tmpJsonObject.put("err_msg", "打开页面错误，请重试");
            } catch (JSONException jsonException) {
                DebugLog.logThrowableError(jsonException);
            }
        }

        return tmpJsonObject.toString();
    }

    /**
     * 读取或设置新装扮开关
     */
    @WebCallCmd(cmdCode = 1366)
    public String switchNewDress(String json) {
        // "get" reads the current user's flag into data.state as 1 or 0. "set" stores true only
        // when state equals 1. Any other type still reports success but carries only data.status.
        // For example, {"type":"set","state":1} returns data {"status":1} plus status 1 and
        // err_code 0.
        JSONObject tmpJsonObject = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            JSONObject dataObject = new JSONObject();
            if ("get".equals(type)) {
                dataObject.put("state", UserSettings.isNewDressForUser(CommonEnvManager.getUserId()) ? 1 : 0);
            } else if ("set".equals(type)) {
                int state = jsonObject.optInt("state");
                UserSettings.setNewDressKey(CommonEnvManager.getUserId(), state == 1);
            }
            dataObject.put("status", 1);
            tmpJsonObject.put("data", dataObject);
            tmpJsonObject.put("status", 1);
            tmpJsonObject.put("err_code", 0);
            tmpJsonObject.put("err_msg", "");
        } catch (Exception exception) {
            // A parse error, including a null or empty payload, yields status 0 and err_code -1
            // with an empty message.
            DebugLog.logThrowableError(exception);
            try {
                tmpJsonObject.put("status", 0);
                tmpJsonObject.put("err_code", -1);
                tmpJsonObject.put("err_msg", "");
            } catch (JSONException jsonException) {
                DebugLog.logThrowableError(jsonException);
            }
        }

        return tmpJsonObject.toString();
    }

    /**
     * 注销账号结果通知
     */
    @WebCallCmd(cmdCode = 827)
    public String sentCancellationAccount(String json) {

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_log", "827 called:" + json);
        }
        // An empty payload skips everything, so neither the broadcast nor the event is sent.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys default to kugouid 0, status 0 and fr "", and the broadcast goes
                // out with those defaults.
                long kugouId = jsonObject.optLong("kugouid", 0L);
                int status = jsonObject.optInt("status", 0);
                String fr = jsonObject.optString("fr");
                KGIntent kgIntent = new KGIntent("com.zaltatro.android.cancellation_account");
                kgIntent.putExtra("kugouid", kugouId);
                kgIntent.putExtra("status", status);
                kgIntent.putExtra("fr", fr);
                BroadcastUtils.sendBroadcast(kgIntent);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("log.test.hc827", "json:" + json);
                }
                // The URL step has its own try, so a failure here is reported after the broadcast
                // has already been sent.
                try {
                    String curUrl = getCurrentUrl();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("log.test.hc827", "curUrl:" + curUrl);
                    }
                    // The cancellation event is posted only when the current page URL is
                    // non-empty, because the event carries that URL along with fr.
                    if (!TextUtils.isEmpty(curUrl)) {
                        EventBus.getDefault().post(new CancellationAccountEvent(fr, curUrl));
                    }
                } catch (Exception ex) {
                    DebugLog.reportException(ex);
                }
            } catch (Exception exception) {
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1344)
    public String relogin(String json) {
        // Always returns "{}" and has no other effect.
        return new JSONObject().toString();
    }

    /**
     * 找回账号成功
     */
    @WebCallCmd(cmdCode = 1244)
    public String recoverAccountSuccess(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when "kugouid" is missing, so no event is posted in that case and
            // the raw payload is logged with the error.
            String kugouId = jsonObject.getString("kugouid");
            EventBus.getDefault().post(new KugouIdHolder(kugouId));
        } catch (Exception e) {
            DebugLog.logErrorFormatted(TAG, e, "recoverAccountSuccess exec error, json: " + json);
        }
        return "";
    }

    /**
     * 举报用户时获取数据
     */
    @WebCallCmd(cmdCode = 1076)
    public String reportH5(String json) {

        // Returns the stored value as-is, or "" when none is stored. It is not wrapped in JSON.
        String ugcContent = GlobalVariableAccess.getInstance().getStringOrDefault(10124, "");

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AccountBridgeHandler", String.format("举报用户，获取数据 ugcContent:%s", ugcContent));
        }

        return ugcContent;
    }

    /**
     * 获取用户token
     */
    @WebCallCmd(cmdCode = 807)
    public String getUserToken(String json) {
        // org.json's put with a null value removes the key, so when no token is available the page
        // receives "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }

    /**
     * 更新实名认证结果
     */
    @WebCallCmd(cmdCode = 1069)
    public String updateRealAuthResult(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // getInt throws when "status" is missing or not numeric, which skips both the fixed-id
            // push and the dispatch.
            int status = object.getInt("status");
            boolean isSucc = status == 1;
            if (isSucc) {
                MusicalNoteMonitorUtils.pushFixedId(26);
            }
            //将响应的请求结果分发给相应的handler
            OrderResultDispatcher.dispatchResult(isSucc, object.optJSONObject("verifyData"));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfoStatic(String origUrl) {
        // Gives the same result as command 101 but needs no handler instance; the caller supplies
        // the origin URL.
        return sendUserInfoToWeb(SimUtils.getOperatorType(), origUrl);
    }

    /**
     * 注册
     **/
    public void popRegFragment() {
        // The checks run in order. If the first fails, a no-network toast is shown; if the second
        // fails, a default dialog is shown. Registration opens only when both pass.
        if (!SystemUtils.isLegacySpecialDevice(mContext)) {
            mDelegateFragment.showToast(R.string.no_network);
        } else if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(mContext);
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PanBC", "内嵌页点击注册");
            }
            mIKGFlexoWebEvent.reportEvent2(mDelegateFragment.getTitleDelegate().getTitleText());

            Bundle bundle = new Bundle();
            bundle.putInt("activity_index_key", 18);
            bundle.putBoolean("from_flexoweb_key", true);
            bundle.putString("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitleText());
            // This title comes from the app module's R class, while the login title uses
            // com.zaltatro.common.R.
            bundle.putString("title_key", mContext.getString(com.zaltatro.android.R.string.user_register));
            LoginNavigator.startCloudRegister(mContext, bundle);
        }
    }


    private void queryQuickLogin() {
        // A new manager replaces any earlier one on each call. If the factory returns null, no
        // listener is set and the page never gets a phone-number callback.
        mMobileQuickClickManager = QuickClickManagerFactory.createQuickClickManager(mDelegateFragment, "其他");
        if (mMobileQuickClickManager != null) {
            mMobileQuickClickManager.setQuickLoginListener(new IMobileQuickLoginListener() {

                @Override
                public void onQuickLoginSuccess(String phoneNumber, LoginExtraEntity.TeleSecurityParam teleSecurityParam, String extendMobile, int operatorType, String securityPhone) {

                }

                @Override
                public void onQuickLoginError(int operatorType) {
                    // A pre-auth failure is traced only while no result has arrived in time, and
                    // only for a nonzero operator type. The page gets an empty-phone callback in
                    // every case.
                    if (!isAdapterOperator) {
                        if (operatorType != 0){
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.QUICK_LOGIN_PRE_AUTH)
                                    .setSvar1(String.valueOf(operatorType)).setSvar2("预授权失败"));
                        }
                    }
                    getPhoneNumberCallback("", AccountBindHelper.convertOperatorType(operatorType));

                }

                @Override
                public void onQuickLoginFinish() {
                    // 运营商结果尚未返回时视为超时
                    if (!isAdapterOperator) {
                        isTimeOut = true;
                    }
                }

                @Override
                public void onQuickLoginResult(OperatorInfo2 operatorInfo) {
                    // Timeout case. The finish callback fired first, so the page gets an empty
                    // phone and the trace records the operator label from getOperatorsType, for
                    // example type 2 gives its fixed label.
                    if (isTimeOut) {
                        getPhoneNumberCallback("", AccountBindHelper.convertOperatorType(operatorInfo.getOperatorType()));

                        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.QUICK_LOGIN_PRE_AUTH)
                                .setSvar1(getOperatorsType(operatorInfo.getOperatorType())).setSvar2("客户端手动超时"));

                    } else {
                        // On-time case. The flag blocks later error traces and the timeout
                        // marking, and the operator name is sent in the "phone" field.
                        isAdapterOperator = true;
                        mOperatorType = operatorInfo.getOperatorType();
                        getPhoneNumberCallback(operatorInfo.getOperatorName(), AccountBindHelper.convertOperatorType(operatorInfo.getOperatorType()));
                    }
                }
            });
        }
    }

    private void quickLoginAuth() {
        if (mMobileQuickClickManager != null) {
            // The web callback is passed so the manager can report to the page. This is a no-op if
            // queryQuickLogin never produced a manager.
            mMobileQuickClickManager.onQuickClick(mWebCallback);
        }
    }

    private String getOperatorsType(int operatorType) {
        // Types 1, 2 and 3 map to three fixed labels. Any other value, 0 included, keeps the
        // default unknown label.
        String operatorName = "未知";
        switch (operatorType) {
            case 1:
                operatorName = "移动";
                break;
            case 2:
                operatorName = "联通";
                break;
            case 3:
                operatorName = "电信";
                break;
        }
        return operatorName;
    }


    private static int getLoginType() {
        // The two platform strings map to 2 and 3, and either phone-password string maps to 1.
        // Anything else, including null, maps to 4; the literal-first equals calls cannot throw on
        // null.
        String type = DefaultPrefs.getInstance().getPreviousLoginType();
        int loginType;

        if ("PLATFORM_QQ".equals(type)) {
            loginType = 2;
        } else if ("PLATFORM_WECHAT".equals(type)) {
            loginType = 3;
        } else if ("PHONE_PWD2".equals(type) || "PHONE_PWD".equals(type)) {
            loginType = 1;
        } else loginType = 4;

        return loginType;
    }


    private void getPhoneNumberCallback(String remoteResponse, int operator_type) {
        // JSONObject.toString escapes the values, so the injected argument is a valid JS object
        // literal. For example, ("", 1) loads
        // javascript:KgWebMobileCall.commGetPhoneNumberCallback({"phone":"","comm_oper":1}).
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", remoteResponse);
            jsonObject.put("comm_oper", operator_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebCallback.loadUrl("javascript:KgWebMobileCall.commGetPhoneNumberCallback(" + jsonObject.toString() + ")");
    }

    public static String sendUserInfoToWeb(int unicomType, String orig_url) {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logStart("sendUserInfoToWeb");
        }
        FeedBackLoginInfo feedBackLoginInfo = new FeedBackLoginInfo();
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
        // Login is inferred from a nonzero authInfo.timestamp, and that same value is sent as
        // kugouID.
        boolean userLogined = authInfo.timestamp != 0;
        if (userLogined) {
            feedBackLoginInfo.setStatus(1);
            feedBackLoginInfo.setAccountId(authInfo.timestamp);
            feedBackLoginInfo.setVenusId(CommonEnvManager.getCachedVipTime());
            feedBackLoginInfo.setUserName(CommonEnvManager.getUserNickname());
            feedBackLoginInfo.setNickName(CommonEnvManager.getUserRealName9());
            // When the environment has no user name or nickname, the copies saved in settings
            // prefs are used instead.
            if (TextUtils.isEmpty(feedBackLoginInfo.getUserName())) {
                String swLicense = CommonSettingPrefs.getInstance().getSavedUserName();
                feedBackLoginInfo.setUserName(swLicense);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("sendUserInfoToWeb", "feedBackLoginInfo.setUserName:%s", swLicense);
                }
            }
            if (TextUtils.isEmpty(feedBackLoginInfo.getNickName())) {
                String swOrText = CommonSettingPrefs.getInstance().getSavedNickName();
                feedBackLoginInfo.setNickName(swOrText);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("sendUserInfoToWeb", "feedBackLoginInfo.setNickName:%s", swOrText);
                }
            }
            // The token is derived from the calling page's URL together with authInfo.title.
            feedBackLoginInfo.setKey(BaseWebLogic.buildWebKey(orig_url, authInfo.title));
            feedBackLoginInfo.setMail(CommonEnvManager.getUserRemarkPhone11());
            feedBackLoginInfo.setPhone(CommonEnvManager.getUserCode12());
            feedBackLoginInfo.setPhoto(UserDataUtils.loadUserDataFromSettings().getPhotoUrl());
            int vip = CommonEnvManager.isSvipUserAnyTier() ? 1 : 0;
            feedBackLoginInfo.setVip(vip);
            feedBackLoginInfo.setWechat(UserDataUtils.loadUserDataFromSettings().getWechat());
            feedBackLoginInfo.setUserLabel(UserLabelManager.getInstance().getUserLabel());
            // Backslashes are stripped from the stored VIP JSON so it can be parsed later into the
            // dataVip field; for example, an escaped quote \" becomes ".
            feedBackLoginInfo.setDataVip(CommonSettingPrefs.getInstance().getString("vip_info_json", "").replace("\\", ""));
        } else {
            // Logged out: every user field becomes 0 or "", but the device-level fields below are
            // still filled.
            feedBackLoginInfo.setStatus(0);
            feedBackLoginInfo.setAccountId(0L);
            feedBackLoginInfo.setVenusId("");
            feedBackLoginInfo.setUserName("");
            feedBackLoginInfo.setNickName("");
            feedBackLoginInfo.setKey("");
            feedBackLoginInfo.setMail("");
            feedBackLoginInfo.setPhone("");
            feedBackLoginInfo.setPhoto("");
            feedBackLoginInfo.setVip(0);
            feedBackLoginInfo.setDataVip("");
            feedBackLoginInfo.setWechat("");
            feedBackLoginInfo.setUserLabel("");
        }
        // service is always the caller's operator type, whether or not a user is logged in.
        feedBackLoginInfo.setService(unicomType);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", feedBackLoginInfo.getStatus());
            jSONObject.put("kugouID", feedBackLoginInfo.getAccountId());
            jSONObject.put("venusId", feedBackLoginInfo.getVenusId());
            jSONObject.put("nickName", feedBackLoginInfo.getNickName());
            jSONObject.put("userName", feedBackLoginInfo.getUserName());
            jSONObject.put("token", feedBackLoginInfo.getKey());
            jSONObject.put("photo", feedBackLoginInfo.getPhoto());
            jSONObject.put("mail", feedBackLoginInfo.getMail());
            jSONObject.put("isVIP", feedBackLoginInfo.getVip());
            jSONObject.put("vipType", CommonEnvManager.getUnicomCardType());
            jSONObject.put("phone", feedBackLoginInfo.getPhone());
            jSONObject.put("wechat", feedBackLoginInfo.getWechat());
            jSONObject.put("service", feedBackLoginInfo.getService());
            jSONObject.put("userLabel", feedBackLoginInfo.getUserLabel());
            jSONObject.put("appid", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));
            jSONObject.put("uniqid", CommonSettingPrefs.getInstance().getUniqId());
            jSONObject.put("loginType", getLoginType());
            jSONObject.put("isBindWeixin", UserBindMobileChangeManager.isBindMobileGuideOn());
            jSONObject.put("isBindPhone", UserBindMobileChangeManager.isBindMobile());
            jSONObject.put("isBindQQ", UserBindMobileChangeManager.isExchangeSwitchOn());
            // The three extra ids are added only when this preference switch is on.
            if (DefaultPrefs.getInstance().isSplashSwitcherOn()) {
                jSONObject.put("wx_openid", AccessTokenManager.getOpenId());
                jSONObject.put("qq_openid", AccessTokenManager.getAccessToken(AppState.getContext()));
                jSONObject.put("gdt_media_specified_id", CommonSettingPrefs.getInstance().getGdtMediaSpecifiedId());
            }
            jSONObject.put("servertime",SystemUtils.getServerTime());
            String overseas = CommonEnvManager.getDownloadToken();
            // overseas is added only when the stored text parses as JSON. A parse failure is
            // logged and the field is left out, while building continues.
            if (!TextUtils.isEmpty(overseas)) {
                try {
                    jSONObject.put("overseas", new JSONObject(overseas));
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("valrenix", "web_get_userinfo overseas:" + overseas + ",e:" + Log.getStackTraceString(e));
                    }
                }
            }

            try {
                // When logged out, dataVip is "", so this constructor throws and both dataVip and
                // gradeData are left out, since they share this try.
                jSONObject.put("dataVip", new JSONObject(feedBackLoginInfo.getDataVip()));

                String gradeJson = DefaultPrefs.getInstance().getUserGradeData(CommonEnvManager.getUserId());
                if (!StringUtils2.isEmpty(gradeJson)) {
                    JSONObject gradeJsonObject = UserGradeProtocol.GradeInfo.fromCommaString(gradeJson);
                    jSONObject.put("gradeData", gradeJsonObject);
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("valrenix", "web_get_userinfo vipData:" + feedBackLoginInfo.getDataVip() + ",originVipData:" + CommonSettingPrefs.getInstance().getString("vip_info_json", "") + ",e:" + Log.getStackTraceString(e));
                }
            }

            // A code of 0 falls back to the stored status. Codes 1 to 4 count as a package:
            // package is 1, musicType is set, and downloads prefers the live count over the stored
            // count. For example, live code 0 with stored code 3 gives package 1 and musicType 3.
            int vipClientId = VipPayHelper.getVipTypeCode();
            if (vipClientId == 0) {
                vipClientId = VipPayHelper.getStoredVipStatus();
            }
            if (vipClientId > 0 && vipClientId < 5) {
                jSONObject.put("downloads", CommonEnvManager.getMusicPackCount() > 0 ? CommonEnvManager.getMusicPackCount() : CommonSettingPrefs.getInstance().getMusicPackDownloads());
                jSONObject.put("package", 1);
                jSONObject.put("musicType", vipClientId);
            } else {
                jSONObject.put("downloads", CommonEnvManager.getMusicPackCount());
                jSONObject.put("package", 0);
            }
            jSONObject.put("user_type", CommonEnvManager.getVipUserType());
            jSONObject.put("download_coupon_batch_number", MusicPkgFeeUtilsV3.getCouponBatchNumber());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugFormat("valrenix", "loginInfoSee: %s", UserDataUtils.loadUserDataFromSettings());
                DebugLog.logDebugFormat("valrenix", "feedBackLoginInfo: %s", feedBackLoginInfo);
                // The log copy drops token and qq_openid before printing; the returned JSON still
                // contains them.
                JSONObject logObject = new JSONObject(jSONObject.toString());
                logObject.remove("token");
                logObject.remove("qq_openid");
                DebugLog.logDebugPair("valrenix", "web_get_userinfo: " + logObject.toString());
            }
        } catch (JSONException e2) {
            DebugLog.reportException(e2);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logEnd("sendUserInfoToWeb");
        }
        return jSONObject.toString();
    }
}
