/*
 * Runs one WeChat payment attempt as a short-lived, see-through screen and reports its outcome to
 * the rest of the app through broadcasts. onCreate reads the launch extras, registers the SDK
 * handle and chooses one of three paths: a pay-score authorisation when a permissions token is
 * present, an ordinary pay request built from a JSON order, or opening a web view at an auto-pay
 * URL. The resultCode, prepayId and permissionsToken fields are shared state. onCreate and
 * requestPayScore set them, onResp overwrites them with WeChat's answer, and onDestroy and the
 * broadcast helpers read them. The activity finishes itself on every path and on every pause, so
 * any outcome not yet broadcast goes out from onDestroy.
 */
package com.norratra.venus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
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

import app.apm2.MonitorManager;

import app.realtime.ConfigManager2;

import java.util.Locale;

import app.playback2.PayBiReporter;

import app.broadcast.BroadcastUtils;

import app.trace2.VipSettings;

import app.wechat.WxLogRecorder;
import app.wechat.WeChatPayHelper;

/**
 * Kept open only long enough to send the request or receive its response; all results leave
 * through ACTION_WX_PAY_RESULT or ACTION_WX_PAY_SCORE_RESULT.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WX_PAY_APP_ID = "YOUR_WX_APP_ID";
    public static final String ACTION_WX_PAY_RESULT = "com.zaltatro.android.action.wxpay.result";

    public static final String ACTION_WX_PAY_SCORE_RESULT = "com.zaltatro.android.action.wxpay.score_result";

    public static final String WX_PAY_RESULT_ERROR_CODE = "resultCode"; // int
    public static final String WX_PAY_RESULT_ERROR_STR = "errorStr"; // string
    public static final String WX_PAY_RESULT_ERROR_MSG = "errorMsg"; // string
    public static final String WX_PAY_RESULT_PREPAY_ID = "prepayId"; // string
    public static final String WX_PAY_RESULT_BUSINESS_TYPE = "businessType";
    public static final int WX_PAY_CANCEL = BaseResp.ErrCode.ERR_USER_CANCEL;
    /**
     * The error codes from -3 to -7 are set locally and sit below the SDK's user-cancel code of
     * -2, so onDestroy broadcasts each of them when no permissions token is present.
     */
    public static final int WX_PAY_OPEN_FAIL = -3;
    public static final int WX_PAY_NOT_INSTALL = -4;
    public static final int WX_PAY_NEED_UPGRADE = -5;
    public static final int WX_PAY_ORDER_ERROR = -6;
    public static final int WX_PAY_RETRY_OPEN_FAIL = -7;
    public static final int WX_PAY_UNKNOW_ERROR = -1;

    public static final String KEY_PAY_REQ_JSON_STR = "pay_req_json_str"; // string
    public static final String KEY_PAY_APP_TYPE = "pay_app_type"; // string
    public static final String KEY_PAY_AUTO = "pay_auto";
    public static final String KEY_PAY_APPLY_PERMISSIONS_TOKEN = "pay_apply_permissions_token";

    public static final String PAY_APP_TYPE_FX = "fanxing";
    public static final String PAY_APP_TYPE_KG = "player2";
    public static final String PAY_APP_TYPE_KTV = "ktv";

    private IWXAPI wxApi;
    private String payReqJson = "";
    private String permissionsToken = "";
    private String autoPayUrl = "";

    private String payAppType = "";
    /**
     * Starts at 1, meaning no outcome yet; 1 is not below -2, so an activity destroyed before any
     * result was set sends no pay broadcast.
     */
    private int resultCode = 1;
    private boolean allowRetryStart = false;
    private String prepayId = "";

    private WxLogRecorder payHelper;
    private boolean paySent = false;

    public static final String ALLOW_RETRY_START = "allow_retry_start";

    /**
     * Registers the start with the tracer while the object is being built, before onCreate runs.
     */
    public WXPayEntryActivity() {
        AutoStartOriginTracer.getInstance().onServiceStart(this.getClass().getName());
    }

    /**
     * Leaves every field at its initial value when there is no intent; otherwise each extra is
     * read fresh, even if missing.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        payReqJson = IntentExtras.getStringExtra(getIntent(), KEY_PAY_REQ_JSON_STR);
        payAppType = IntentExtras.getStringExtra(getIntent(), KEY_PAY_APP_TYPE);
        autoPayUrl = IntentExtras.getStringExtra(getIntent(), KEY_PAY_AUTO);

        permissionsToken = IntentExtras.getStringExtra(getIntent(), KEY_PAY_APPLY_PERMISSIONS_TOKEN);

        allowRetryStart = IntentExtras.getBooleanExtra(getIntent(), ALLOW_RETRY_START, false);
    }

    /**
     * Runs only on Android 10 and above, and only when the remote flag is on. Any exception, such
     * as starting a null launch intent when WeChat is absent, is reported and swallowed so the pay
     * request still goes out.
     */
    private void launchWeChat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ConfigManager2.getInstance().getBoolean(CommonConfigKeys.WX_PAY_LAUNCH_WECHAT)) {
            try {
                PayBiReporter.instance.buildEvent("openwx", "WXPayEntryActivity", "", "", "payByWeixin").report();

                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                startActivity(intent);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MonitorManager.reportScenePage("wx_or_alipay_install", true, false);
        payHelper = new WxLogRecorder();
        payHelper.startRecord();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "WXPayEntryActivity.onCreate");
        }

        // The theme swap and the transparent window backgrounds are applied before super.onCreate
        // and setContentView so that the screen is never drawn opaque.
        if (Build.VERSION.SDK_INT == 26) {
            setTheme(R.style.no_translucent);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_wx_pay_layout);
        readIntentExtras();
        if (payReqJson != null) {
            PayBiReporter.instance.showEvent("WXPayEntryActivity",
                    payReqJson, "").report();
        }
        // The recorder keeps the order details only when a retry start is allowed;
        // sendPayResultBroadcast later hands it the failure code to report.
        if (allowRetryStart && payHelper != null)
            payHelper.setPayInfo(payReqJson, payAppType, autoPayUrl, permissionsToken);
        wxApi = WXAPIFactory.createWXAPI(this, WX_PAY_APP_ID);
        wxApi.registerApp(WX_PAY_APP_ID);
        // Lets the SDK dispatch any response already carried by the launch intent to onResp before
        // a new request is chosen.
        wxApi.handleIntent(getIntent(), this);
        // requestPayScore returns true whenever a token is present, whether or not its request was
        // sent. In that case this branch is taken, and the pay-order paths below are skipped.
        if (requestPayScore(permissionsToken)) {
            PayBiReporter.instance.failEvent("WXPAYSCORE", permissionsToken + ":" + resultCode, "", "payByWeixin").report();
        } else if (TextUtils.isEmpty(payReqJson)) {
            PayBiReporter.instance.showEvent("Empty_PAYREQJSONSTR", permissionsToken + ":" + resultCode, "").report();
            setResultCode(WX_PAY_ORDER_ERROR);
            finish();
        } else if (TextUtils.isEmpty(autoPayUrl)) {
            PayReq req = WeChatPayHelper.buildPayReq(payReqJson);
            prepayId = req.prepayId;
            // The upgrade check applies only when WeChat is installed, since an absent app is
            // handled after sendReq below.
            if (NoASMReplace.isAppInstalled(WXPayEntryActivity.this, "com.tencent.mm")
                    && !WeChatPayHelper.isWeChatPaySupported(WXPayEntryActivity.this)) {
                PayBiReporter.instance.failEvent("NOT_SUPPORT_WXPAYVERSON", permissionsToken + ":" + resultCode + ":" + prepayId, "", "payByWeixin").report();
                setResultCode(WX_PAY_NEED_UPGRADE);
                finish();
            } else {
                paySent = wxApi.sendReq(req);
                PayBiReporter.instance.buildEvent("sendReq", "WXPayEntryActivity", payReqJson, "", "payByWeixin").appendParam(paySent + "").appendParam(payAppType).report();

                // The install check runs after sendReq, so the sendReq event is already logged
                // when the not-installed code is set.
                if (!NoASMReplace.isAppInstalled(WXPayEntryActivity.this, "com.tencent.mm")) {
                    VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
                    PayBiReporter.instance.failEvent("NOT_INSTALL_WX", permissionsToken + ":" + resultCode + ":" + prepayId, "", "payByWeixin").report();
                    setResultCode(WX_PAY_NOT_INSTALL);
                    finish();
                } else {
                    if (!paySent) {
                        // Re-reads the flag from the current intent rather than using the field.
                        boolean allowRetryStart = IntentExtras.getBooleanExtra(getIntent(), ALLOW_RETRY_START, false);
                        // Example: the first sendReq returns false and the flag is true, so a
                        // second send is tried; if that also fails the code becomes -7, otherwise
                        // it stays 1 until onResp. Without the flag the code becomes -3.
                        if (allowRetryStart) {
                            paySent = wxApi.sendReq(req);
                            PayBiReporter.instance.buildEvent("sendReq", "ALLOW_RETRY_START", payReqJson, "", "payByWeixin").report();
                            if (!paySent) {
                                setResultCode(WX_PAY_RETRY_OPEN_FAIL);
                            }
                        } else {
                            setResultCode(WX_PAY_OPEN_FAIL);
                        }
                    }
                    if (paySent) {
                        // A span event is logged only when the reporter has a positive duration.
                        long durationSeconds = PayBiReporter.instance.getDurationSeconds();
                        if (durationSeconds > 0) {
                            PayBiReporter.instance.buildEvent("wxPaySpan", "WXPayEntryActivity",
                                    payReqJson, "", "payByWeixin").setDuration(durationSeconds + "").report();
                        }
                    }
                    finish();
                }
            }
        } else {
            // The auto-pay path sends an OpenWebview request with the URL and finishes without
            // waiting; resultCode stays 1 here.
            launchWeChat();
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = autoPayUrl;
            wxApi.sendReq(req);
            PayBiReporter.instance.buildEvent("sendReq", "AUTO_PAY_WX", autoPayUrl, "", "payByWeixin").report();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        MonitorManager.reportScenePage("wx_or_alipay_install", false, false);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "WXPayEntryActivity.onDestroy");
        }
        // Pay results for the pay-score flow are never sent from here; onResp and requestPayScore
        // send those on the score action instead.
        if (resultCode < BaseResp.ErrCode.ERR_USER_CANCEL &&
                (TextUtils.isEmpty(permissionsToken))) {
            sendPayResultBroadcast();
        }
        if (wxApi != null) {
            wxApi.unregisterApp();
        }

        super.onDestroy();
    }

    /**
     * Sends the current resultCode and prepayId on the pay-result action, then hands failures to
     * the log recorder.
     */
    private void sendPayResultBroadcast() {
        com.zaltatro.common.constant.KGIntent intent = new com.zaltatro.common.constant.KGIntent(WXPayEntryActivity.ACTION_WX_PAY_RESULT);
        intent.putExtra(WX_PAY_RESULT_ERROR_CODE, resultCode);
        intent.putExtra(WX_PAY_RESULT_PREPAY_ID, prepayId);
        BroadcastUtils.sendBroadcast(intent);

        // failures are reported; an order error only when a retry start was allowed
        boolean needReport = (resultCode == WX_PAY_ORDER_ERROR) ? allowRetryStart :
                (resultCode != BaseResp.ErrCode.ERR_OK && resultCode != BaseResp.ErrCode.ERR_USER_CANCEL);

        // Does nothing when the recorder is null.
        WxLogRecorder taskToReport = payHelper;
        if (needReport && (taskToReport != null)) {
            taskToReport.startReport(resultCode);
        }
    }

    /**
     * Carries the permissions token with the result so receivers can match it to their request;
     * resultCode is read from the field, so callers set it first.
     */
    private void sendScoreResultBroadcast(String errStr, String extMsg, String businessType) {
        com.zaltatro.common.constant.KGIntent intent = new com.zaltatro.common.constant.KGIntent(WXPayEntryActivity.ACTION_WX_PAY_SCORE_RESULT);
        intent.putExtra(WXPayEntryActivity.KEY_PAY_APPLY_PERMISSIONS_TOKEN, permissionsToken);
        intent.putExtra(WX_PAY_RESULT_ERROR_CODE, resultCode);
        intent.putExtra(WX_PAY_RESULT_ERROR_STR, errStr);
        intent.putExtra(WX_PAY_RESULT_ERROR_MSG, extMsg);
        intent.putExtra(WX_PAY_RESULT_BUSINESS_TYPE, businessType);
        BroadcastUtils.sendBroadcast(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent mKeyEvent) {
        // Back is consumed, so the user cannot close the screen while a request is in flight; it
        // still closes through finish.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, mKeyEvent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras, then lets the
        // SDK turn it into an onResp call.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onPause() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "WXPayEntryActivity.onPause");
        }
        super.onPause();
        // Closes the screen whenever it loses the foreground, for example when WeChat comes up;
        // onDestroy then broadcasts any error code still stored.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Every response ends the activity, whatever its type.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXPayEntryActivityLog", "resp:" + resp);
        // 26: open business view, 5: pay by WeChat, 12: also answered with a PayResp
        if (resp.getType() == 26 && resp instanceof WXOpenBusinessView.Resp) {
            // A business-view response is broadcast only during a pay-score flow; with no token it
            // is only logged.
            if (!TextUtils.isEmpty(permissionsToken)) {
                WXOpenBusinessView.Resp wxPayResp = (WXOpenBusinessView.Resp) resp;
                resultCode = wxPayResp.errCode;
                sendScoreResultBroadcast(wxPayResp.errStr, wxPayResp.extMsg, wxPayResp.businessType);
            }
        } else if (resp.getType() == 5) {
            // Types 5 and 12 are both cast to PayResp; the response code replaces whatever
            // onCreate stored, and the result is broadcast at once.
            setResultCode(resp.errCode);
            prepayId = ((PayResp) resp).prepayId;
            sendPayResultBroadcast();
        } else if (resp.getType() == 12) {
            setResultCode(resp.errCode);
            prepayId = ((PayResp) resp).prepayId;
            sendPayResultBroadcast();
        }
        PayBiReporter.instance.buildEvent("onResp", "WXPayEntryActivity",
                resp.getType() + ":" + resp.errStr + ":" + resp.errCode + ":" + resp.transaction + ":" + prepayId,
                "", "payByWeixin").report();
        finish();
    }

    private void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns false only for an empty token. Otherwise it sends or fails, broadcasts any failure
     * and finishes, then returns true.
     */
    private boolean requestPayScore(String permissionsToken) {
        if (TextUtils.isEmpty(permissionsToken)) {
            return false;
        }
        boolean result = false;
        // Versions below this supported-API threshold get the upgrade code without sending
        // anything.
        if (wxApi.getWXAppSupportAPI() >= 0x25020500) {
            launchWeChat();
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            // Locale.CHINA fixes the formatting locale; the token is inserted as given, so the
            // query reads apply_permissions_token=<token>.
            req.query = String.format(Locale.CHINA, "apply_permissions_token=%s", permissionsToken);
            req.extInfo = "{\"miniProgramType\": 0}";
            result = wxApi.sendReq(req);
            if (!result) {
                resultCode = WX_PAY_OPEN_FAIL;
            }
        } else {
            resultCode = WX_PAY_NEED_UPGRADE;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("WXPayEntryActivityLog", "wxPayScore result:" + result);
        }
        // A failed or skipped send is broadcast right away with empty strings, carrying code -3 or
        // -5; a sent request waits for onResp.
        if (!result) {
            sendScoreResultBroadcast("", "", "");
        }
        finish();
        return true;
    }
}
