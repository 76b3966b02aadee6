/*
 * Receives a payment request in its launch Intent, passes it to the WeChat open SDK and reports
 * the outcome through broadcasts and pay analytics events. onCreate reads the extras, registers
 * the SDK API and takes one of three paths: a pay-score permission request when a permissions
 * token is set, an OpenWebview request when an auto-pay URL is set, or a PayReq built from the
 * JSON string. The shared resultCode field, starting at 1, carries the outcome. Early failures set
 * a negative code and finish, leaving onDestroy to broadcast it, while onResp overwrites it from
 * the SDK response and broadcasts at once. The activity finishes on every path and on pause, so it
 * never stays in front.
 */
package com.zaltatro.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IntentExtras;
import com.zaltatro.framework.hack.pandoraex.NoASMReplace;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.wechat.WxLogRecorder;
import app.wechat.WeChatPayHelper;

import app.apm2.MonitorManager;

import app.realtime.ConfigManager2;

import java.util.Locale;

import app.playback2.PayBiReporter;

import app.broadcast.BroadcastUtils;

import app.trace2.VipSettings;

/**
 * Implements the SDK event handler so that handleIntent in onCreate and onNewIntent can deliver
 * responses to onReq and onResp.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String ACTION_WX_PAY_RESULT = "com.zaltatro.android.action.wxpay.result";
    public static final String ACTION_WX_PAY_SCORE_RESULT = "com.zaltatro.android.action.wxpay.score_result";
    public static final String ALLOW_RETRY_START = "allow_retry_start";
    public static final String KEY_PAY_APPLY_PERMISSIONS_TOKEN = "pay_apply_permissions_token";
    public static final String KEY_PAY_APP_TYPE = "pay_app_type";
    public static final String KEY_PAY_AUTO = "pay_auto";
    public static final String KEY_PAY_REQ_JSON_STR = "pay_req_json_str";
    public static final String PAY_APP_TYPE_FX = "fanxing";
    public static final String PAY_APP_TYPE_KG = "player2";
    public static final String PAY_APP_TYPE_KTV = "ktv";
    public static final String WX_PAY_APP_ID = "YOUR_WX_APP_ID";
    public static final int WX_PAY_CANCEL = -2;
    public static final int WX_PAY_NEED_UPGRADE = -5;
    public static final int WX_PAY_NOT_INSTALL = -4;
    public static final int WX_PAY_OPEN_FAIL = -3;
    public static final int WX_PAY_ORDER_ERROR = -6;
    public static final String WX_PAY_RESULT_BUSINESS_TYPE = "businessType";
    public static final String WX_PAY_RESULT_ERROR_CODE = "resultCode";
    public static final String WX_PAY_RESULT_ERROR_MSG = "errorMsg";
    public static final String WX_PAY_RESULT_ERROR_STR = "errorStr";
    public static final String WX_PAY_RESULT_PREPAY_ID = "prepayId";
    public static final int WX_PAY_RETRY_OPEN_FAIL = -7;
    public static final int WX_PAY_UNKNOW_ERROR = -1;
    /**
     * Created in onCreate. It is used for failure reports in sendResultBroadcast and, when retries
     * are allowed, is given the pay parameters.
     */
    private WxLogRecorder payHelper;
    private String payReqJsonStr;
    private String applyPermissionsToken;
    private String autoPay;
    private String appType;
    /**
     * Starts at 1, a value that neither counts as a failure in onDestroy nor matches any of the
     * negative constants above.
     */
    private int resultCode;
    private boolean allowRetryStart;
    private String prepayId;
    private IWXAPI wxApi;
    /**
     * Holds whether the last sendReq of the PayReq was accepted, after at most one retry.
     */
    private boolean sendSuccess;

    public WXPayEntryActivity() {
        this.payReqJsonStr = "";
        this.applyPermissionsToken = "";
        this.autoPay = "";
        this.appType = "";
        this.resultCode = 1;
        this.allowRetryStart = false;
        this.prepayId = "";
        this.sendSuccess = false;
        AutoStartOriginTracer.getInstance().onServiceStart(this.getClass().getName());
    }

    private void loadIntentParams() {
        // In most methods here, a non-null SwordSwitches.switches3 and a proxy result marked
        // isSupported make the method return before its body runs.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266820549200411L).isSupported) {
            return;
        }
        if (this.getIntent() == null) {
            return;
        }
        // Each field is overwritten from the extras, replacing the constructor defaults. A missing
        // retry flag reads as false.
        this.payReqJsonStr = IntentExtras.getStringExtra(this.getIntent(), "pay_req_json_str");
        this.appType = IntentExtras.getStringExtra(this.getIntent(), "pay_app_type");
        this.autoPay = IntentExtras.getStringExtra(this.getIntent(), "pay_auto");
        this.applyPermissionsToken = IntentExtras.getStringExtra(this.getIntent(), "pay_apply_permissions_token");
        this.allowRetryStart = IntentExtras.getBooleanExtra(this.getIntent(), "allow_retry_start", false);
    }

    /**
     * Brings the WeChat app to the front, but only on API level 29 or higher and only when the
     * remote config flag is on. Otherwise it does nothing.
     */
    private void launchWeixin() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266799074363422L).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29 && ConfigManager2.getInstance().getBoolean(CommonConfigKeys.wxAutoPayOpenMode)) {
            try {
                PayBiReporter.instance.buildEvent("openwx", "WXPayEntryActivity", "", "", "payByWeixin").report();
                // A failed lookup or launch is reported and swallowed, so the SDK request that
                // follows is still sent.
                this.startActivity(this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
            }
            catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Publishes resultCode and prepayId to listeners of the pay result action. Then it asks the
     * log recorder to report the failure codes selected below.
     */
    private void sendResultBroadcast() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266811959265817L).isSupported) {
            return;
        }
        Intent action = new KGIntent("com.zaltatro.android.action.wxpay.result");
        action.putExtra("resultCode", this.resultCode);
        action.putExtra("prepayId", this.prepayId);
        BroadcastUtils.sendBroadcast(action);
        WxLogRecorder payHelper = this.payHelper;
        // An order error counts as a failure only when a retry was allowed; cancel and success never do
        if (this.resultCode == -6) {
            if (this.allowRetryStart) {
                if (payHelper != null) {
                    payHelper.startReport(this.resultCode);
                }
            }
        }
        else if (this.resultCode != 0 && this.resultCode != -2 && payHelper != null) {
            payHelper.startReport(this.resultCode);
        }
    }

    /**
     * Unlike the pay result, this broadcast carries the permissions token along with the SDK's
     * error string, message and business type. Empty strings are passed when the request never
     * reached WeChat.
     */
    private void sendScoreResultBroadcast(final String errorStr, final String errorMsg, final String businessType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(errorStr, errorMsg, businessType, this, 266816254233114L).isSupported) {
            return;
        }
        final Intent action = new KGIntent("com.zaltatro.android.action.wxpay.score_result");
        action.putExtra("pay_apply_permissions_token", this.applyPermissionsToken);
        action.putExtra("resultCode", this.resultCode);
        action.putExtra("errorStr", errorStr);
        action.putExtra("errorMsg", errorMsg);
        action.putExtra("businessType", businessType);
        BroadcastUtils.sendBroadcast(action);
    }

    /**
     * Goes through the proxy guard like the other methods, whereas requestWxPayScore and the score
     * branch of onResp assign the field directly.
     */
    private void setResultCode(final int resultCode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(resultCode, this, 266837729069599L).isSupported) {
            return;
        }
        this.resultCode = resultCode;
    }

    /**
     * Returns true and finishes the activity whenever the token is non-empty, whether or not the
     * request was sent. This makes onCreate stop after the score path. An empty token returns
     * false without any side effect.
     */
    private boolean requestWxPayScore(final String s) {
        if (SwordSwitches.switches3 != null) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(s, this, 266794779396125L);
            if (proxyOneArg.isSupported) {
                return (Boolean)proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        boolean sendReq = false;
        // When the installed WeChat reports an API level below this threshold, the request is not
        // sent and the code becomes -5, the need-upgrade value.
        if (this.wxApi.getWXAppSupportAPI() >= 620889344) {
            this.launchWeixin();
            final WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            req.query = String.format(Locale.CHINA, "apply_permissions_token=%s", s);
            req.extInfo = "{\"miniProgramType\": 0}";
            sendReq = this.wxApi.sendReq(req);
            if (!sendReq) {
                this.resultCode = -3;
            }
        }
        else {
            this.resultCode = -5;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "wxPayScore result:" + sendReq);
        }
        // On success no broadcast is sent here. The score result arrives later through onResp, in
        // the type 26 branch.
        if (!sendReq) {
            this.sendScoreResultBroadcast("", "", "");
        }
        this.finish();
        return true;
    }

    /**
     * The order matters. The window theme and background are set before super.onCreate, the extras
     * are read before any path is chosen, and the SDK API is created before requestWxPayScore uses
     * it.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bundle, this, 266790484428828L).isSupported) {
            return;
        }
        MonitorManager.reportScenePage("wx_or_alipay_install", true, false);
        (this.payHelper = new WxLogRecorder()).startRecord();
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "WXPayEntryActivity.onCreate");
        }
        // Only API level 26 switches to the non-translucent style. Every other level keeps the
        // manifest theme.
        if (Build.VERSION.SDK_INT == 26) {
            this.setTheme(R.style.no_translucent);
        }
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().getDecorView().setBackgroundDrawable(null);
        super.onCreate(bundle);
        this.setContentView(R.layout.common_wx_pay_layout);
        this.loadIntentParams();
        if (this.payReqJsonStr != null) {
            PayBiReporter.instance.showEvent("WXPayEntryActivity", this.payReqJsonStr, "").report();
        }
        // The recorder receives the pay parameters only when the caller allowed a retry.
        if (this.allowRetryStart && this.payHelper != null) {
            this.payHelper.setPayInfo(this.payReqJsonStr, this.appType, this.autoPay, this.applyPermissionsToken);
        }
        (this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")).registerApp("YOUR_WX_APP_ID");
        // Lets the SDK deliver a response carried in the launch Intent to onResp before any new
        // request is sent.
        this.wxApi.handleIntent(this.getIntent(), this);
        if (this.requestWxPayScore(this.applyPermissionsToken)) {
            PayBiReporter.instance.failEvent("WXPAYSCORE", this.applyPermissionsToken + ":" + this.resultCode, "", "payByWeixin").report();
            return;
        }
        // An empty pay string ends as -6. Because -6 is below -2 and the token is empty here,
        // onDestroy broadcasts it.
        if (TextUtils.isEmpty(this.payReqJsonStr)) {
            PayBiReporter.instance.showEvent("Empty_PAYREQJSONSTR", this.applyPermissionsToken + ":" + this.resultCode, "").report();
            this.setResultCode(-6);
            this.finish();
            return;
        }
        // In auto-pay mode, the URL is opened inside WeChat and the activity finishes without
        // setting resultCode. It stays 1, so onDestroy sends no broadcast.
        if (!TextUtils.isEmpty(this.autoPay)) {
            this.launchWeixin();
            final OpenWebview.Req req = new OpenWebview.Req();
            req.url = this.autoPay;
            this.wxApi.sendReq(req);
            PayBiReporter.instance.buildEvent("sendReq", "AUTO_PAY_WX", this.autoPay, "", "payByWeixin").report();
            this.finish();
            return;
        }
        final PayReq c = WeChatPayHelper.buildPayReq(this.payReqJsonStr);
        this.prepayId = c.prepayId;
        // The version check runs only when WeChat is installed. If it is missing, the request is
        // still sent and the not-installed case below handles it.
        if (NoASMReplace.isAppInstalled(this, "com.tencent.mm")) {
            if (!WeChatPayHelper.isWeChatPaySupported(this)) {
                PayBiReporter.instance.failEvent("NOT_SUPPORT_WXPAYVERSON", this.applyPermissionsToken + ":" + this.resultCode + ":" + this.prepayId, "", "payByWeixin").report();
                this.setResultCode(-5);
                this.finish();
                return;
            }
        }
        // Sent before the install check, so the send attempt is logged even when WeChat is absent.
        this.sendSuccess = this.wxApi.sendReq(c);
        final PayBiReporter instance = PayBiReporter.instance;
        instance.buildEvent("sendReq", "WXPayEntryActivity", this.payReqJsonStr, "", "payByWeixin").appendParam("" + this.sendSuccess).appendParam(this.appType).report();
        // A missing WeChat overrides the send result. The time is stored in VipSettings, and the
        // code becomes -4 for onDestroy to broadcast.
        if (!NoASMReplace.isAppInstalled(this, "com.tencent.mm")) {
            VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
            instance.failEvent("NOT_INSTALL_WX", this.applyPermissionsToken + ":" + this.resultCode + ":" + this.prepayId, "", "payByWeixin").report();
            this.setResultCode(-4);
            this.finish();
            return;
        }
        // A rejected send is retried once when the Intent allowed it, leading to -7 if the retry
        // also fails. Without that permission it becomes -3. Both codes are later broadcast by
        // onDestroy.
        if (!this.sendSuccess) {
            if (IntentExtras.getBooleanExtra(this.getIntent(), "allow_retry_start", false)) {
                this.sendSuccess = this.wxApi.sendReq(c);
                instance.buildEvent("sendReq", "ALLOW_RETRY_START", this.payReqJsonStr, "", "payByWeixin").report();
                if (!this.sendSuccess) {
                    this.setResultCode(-7);
                }
            }
            else {
                this.setResultCode(-3);
            }
        }
        // The duration event is recorded only for an accepted send with a positive duration from
        // the reporter.
        if (this.sendSuccess) {
            final long durationSeconds = instance.getDurationSeconds();
            if (durationSeconds > 0L) {
                instance.buildEvent("wxPaySpan", "WXPayEntryActivity", this.payReqJsonStr, "", "payByWeixin").setDuration("" + durationSeconds).report();
            }
        }
        // The payment result is not awaited here. It comes back through onNewIntent and onResp on
        // a later launch.
        this.finish();
    }

    /**
     * Example: when WeChat is missing, onCreate sets -4 and finishes, so this method sees -4 below
     * -2 with an empty token and broadcasts it. Cancel (-2), success (0) and the initial 1 are not
     * broadcast here.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266807664298520L).isSupported) {
            return;
        }
        MonitorManager.reportScenePage("wx_or_alipay_install", false, false);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "WXPayEntryActivity.onDestroy");
        }
        // Codes from score requests are excluded because sendScoreResultBroadcast already delivers
        // them.
        if (this.resultCode < -2 && TextUtils.isEmpty(this.applyPermissionsToken)) {
            this.sendResultBroadcast();
        }
        // The null check covers a destroy where onCreate returned early through its guard before
        // the API was created.
        if (this.wxApi != null) {
            this.wxApi.unregisterApp();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Key code 4 is the back key. It is consumed so that back presses cannot close the
        // activity.
        if (n == 4) {
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(intent, this, 266824844167708L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // The new Intent is stored before handling, so later getIntent calls see the SDK response
        // rather than the launch extras.
        this.setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 266803369330719L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "WXPayEntryActivity.onPause");
        }
        super.onPause();
        // The activity finishes whenever it loses focus, for example when WeChat comes to the
        // front.
        this.finish();
    }

    /**
     * Incoming requests from WeChat are ignored. The guard call is evaluated, but its result is
     * unused.
     */
    @Override
    public void onReq(final BaseReq baseReq) {
        if (SwordSwitches.switches3 != null) {
            final boolean supported = SwordProxy.proxy1Arg(baseReq, this, 266829139135005L).isSupported;
        }
    }

    /**
     * Responses are dispatched by type. Type 26 is a business-view reply and is used only while a
     * permissions token is set. Types 5 and 12 are both cast to PayResp and broadcast as a pay
     * result.
     */
    @Override
    public void onResp(final BaseResp baseResp) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(baseResp, this, 266833434102302L).isSupported) {
            return;
        }
        Log.e("WXPayEntryActivityLog", "resp:" + baseResp);
        // The instanceof check keeps the cast below from failing when type 26 arrives with another
        // response class.
        if (baseResp.getType() == 26 && baseResp instanceof WXOpenBusinessView.Resp) {
            if (!TextUtils.isEmpty(this.applyPermissionsToken)) {
                final WXOpenBusinessView.Resp resp = (WXOpenBusinessView.Resp)baseResp;
                this.resultCode = resp.errCode;
                this.sendScoreResultBroadcast(resp.errStr, resp.extMsg, resp.businessType);
            }
        }
        else if (baseResp.getType() == 5) {
            this.setResultCode(baseResp.errCode);
            this.prepayId = ((PayResp)baseResp).prepayId;
            this.sendResultBroadcast();
        }
        else if (baseResp.getType() == 12) {
            this.setResultCode(baseResp.errCode);
            this.prepayId = ((PayResp)baseResp).prepayId;
            this.sendResultBroadcast();
        }
        // Every response is logged, including types not handled above, and the activity always
        // finishes afterwards.
        PayBiReporter.instance.buildEvent("onResp", "WXPayEntryActivity", baseResp.getType() + ":" + baseResp.errStr + ":" + baseResp.errCode + ":" + baseResp.transaction + ":" + this.prepayId, "", "payByWeixin").report();
        this.finish();
    }
}
