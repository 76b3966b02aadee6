/*
 * Handles payment-related web bridge commands. afterPay reads a permissions token and a page
 * callback name, and wxScorePay stores both. If the com.tencent.mm package is installed,
 * wxScorePay registers a local receiver for the score-result action and opens WXPayEntryActivity;
 * otherwise it reports resultCode -4 straight away. onReceive matches the broadcast's token
 * against the stored one, passes the result to the page through jsCallback, and removes the
 * receiver 100 ms later; onDestroy also removes it. The other commands hand the work to the pay
 * delegate, show a recharge dialog, or post a count on EventBus, and each method except the
 * constructor and isValidCallbackName may be answered by SwordProxy first.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.venus.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import app.payload.IntHolder;

import app.singer2.VipPayHelper;

import org.json.JSONException;
import org.json.JSONObject;

import recharge.RechargeDialog;

import app.user.CommonEnvManager;

import app.broadcast.BroadcastUtils;

import ixvezo.Logger2;

import java.util.regex.Pattern;

@WebBridgeSupport
public class PayBridgeHandler extends JsBridgeHandler implements StaticBroadcastReceiver.StaticBroadcastReceiverCall {
    private static final String TAG = "PayBridgeHandlerLog";
    /**
     * Accepts one identifier or a dotted chain of them, such as "app.onPay" or "$cb". Text with
     * parentheses, quotes, spaces or semicolons, such as "a.b(1)", fails, so it is never placed in
     * the javascript: URL.
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    /**
     * Set by wxScorePay; onReceive ignores any broadcast whose token differs from this one.
     */
    private String mApplyPermissionsToken;
    /**
     * Overwritten by each wxScorePay call, so only the latest request's page function receives a
     * result.
     */
    private String mJSCallback;
    /**
     * Non-null only while registered; registerReceiver and unregisterReceiver test it so the
     * receiver is never registered twice and never unregistered twice.
     */
    private StaticBroadcastReceiver receiver;

    public PayBridgeHandler(int position, String source, IKugouBaseWebCallback callback, DelegateFragment fragment,
                            WebBridgeManager.HandlerConfig config) {
        super(position, source, callback, fragment, config);
    }

    /**
     * resultCode is always included, and the other three fields only when non-empty. For example,
     * jsCallback(-4, null, null, null) with callback "cb" loads javascript:cb({"resultCode":-4}).
     * The log line is written even when no page function is called.
     */
    private void jsCallback(@IntRange(from = -9223372036854775808L) int resultCode, String businessType, String errorStr, String errorMsg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy4Arg(resultCode, businessType, errorStr, errorMsg, this, 74994425072652L);
            if (_sProxyResult.isSupported) {
                return;
            }
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", resultCode);
            if (!TextUtils.isEmpty(businessType)) {
                jsonObject.put("businessType", businessType);
            }
            if (!TextUtils.isEmpty(errorStr)) {
                jsonObject.put("errorStr", errorStr);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                jsonObject.put("errorMsg", errorMsg);
            }
        } catch (Exception ignored) {
        }
        // Without a web callback or with a name that fails the pattern, the result reaches only
        // the log.
        if (this.mWebCallback != null && isValidCallbackName(this.mJSCallback)) {
            this.mWebCallback.loadUrl("javascript:" + this.mJSCallback + "(" + jsonObject + ")");
        }
        Logger2.logForce(TAG, "resultCode:" + resultCode + ",errorStr:" + errorStr + ",errorMsg:" + errorMsg + ",businessType:" + businessType + ",jsonObject:" + jsonObject);
    }

    private static boolean isValidCallbackName(String name) {
        return name != null && JS_CALLBACK_NAME.matcher(name).matches();
    }

    private void registerReceiver() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy0Arg(this, 75003015007246L);
            if (_sProxyResult.isSupported) {
                return;
            }
        }

        if (this.receiver == null) {
            this.receiver = new StaticBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.action.wxpay.score_result");
            BroadcastUtils.registerLocalReceiver(this.receiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74998720039949L).isSupported) {
            return;
        }

        if (this.receiver != null) {
            BroadcastUtils.unregisterReceiver(this.receiver);
            // Clearing the field lets a later registerReceiver create and register a fresh
            // receiver.
            this.receiver = null;
        }
    }

    private void wxScorePay(String applyPermissionsToken, String callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(applyPermissionsToken, callback, this, 74985835138058L).isSupported) {
            return;
        }

        // Both values are stored before the install check because the -4 path below reads
        // mJSCallback through jsCallback.
        this.mApplyPermissionsToken = applyPermissionsToken;
        this.mJSCallback = callback;
        if (VipPayHelper.isAppInstalled(this.mDelegateFragment.getActivity(), "com.tencent.mm")) {
            registerReceiver();
            Intent intent = new Intent(this.mDelegateFragment.getActivity(), WXPayEntryActivity.class);
            intent.putExtra("pay_app_type", "player2");
            intent.putExtra("pay_apply_permissions_token", applyPermissionsToken);
            this.mDelegateFragment.getActivity().startActivity(intent);
            return;
        }
        // Drops any receiver left from an earlier request before reporting -4 for the missing app.
        unregisterReceiver();
        jsCallback(-4, null, null, null);
    }

    @WebCallCmd(cmdCode = 1225)
    public String afterPay(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(jsonStr, this, 74981540170761L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "afterPay:" + jsonStr);
        }
        try {
            // Expects {"data":{"apply_permissions_token":...},"cb":"name"}. getJSONObject and
            // getString throw when a key is missing, and that exception is swallowed, so nothing
            // launches and the page gets no callback.
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                String applyPermissionsToken = json.getJSONObject("data").getString("apply_permissions_token");
                wxScorePay(applyPermissionsToken, json.getString("cb"));
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @WebCallCmd(cmdCode = 142)
    public String callGoToPay(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(param, this, 74968655268366L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }
        // Passes the raw param string on unchanged and always answers "".
        mExtraObjects.payDelegate.goToPay(param);
        return "";
    }

    /**
     * 充币
     */
    @WebCallCmd(cmdCode = 139)
    public String dialogType(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(param, this, 74964360301069L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        try {
            // When logged in, the dialog is shown and the reply has status 1 and the value from
            // getSomeMemo as coin; otherwise it has status -1 and coin 0. Any exception is
            // reported and the reply is "".
            boolean isLoggedIn = CommonEnvManager.isLoggedIn();
            JSONObject json = new JSONObject();
            if (isLoggedIn) {
                RechargeDialog rechargeDialog = new RechargeDialog();
                rechargeDialog.show(mContext);
            }
            json.put("status", isLoggedIn ? 1 : -1);
            json.put("coin", isLoggedIn ? CommonEnvManager.getSomeMemo() : Integer.valueOf(0));
            json.put("error", "");
            return json.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    /**
     * 酷米数量更新
     */
    @WebCallCmd(cmdCode = 916)
    public String kumiCountUpdate(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(jsonStr, this, 74977245203464L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            // Posts only when the key exists; a non-numeric value still posts 0 because of the
            // optInt default.
            if (json.has("kumi")) {
                int kumi = json.optInt("kumi", 0);
                EventBus.getDefault().post(new IntHolder(kumi));
            }
        } catch (JSONException e) {
            DebugLog.logThrowable(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 243)
    public String startWalletRechargeActivity(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _sProxyResult = SwordProxy.proxy1Arg(jsonStr, this, 74972950235663L);
            if (_sProxyResult.isSupported) {
                return (String) _sProxyResult.result;
            }
        }

        return "";
    }


    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75007309974543L).isSupported) {
            return;
        }

        // The receiver is dropped after the parent's teardown, so it does not outlive the handler.
        super.onDestroy();
        unregisterReceiver();
    }

    @Override // com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver.StaticBroadcastReceiverCall
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 74990130105355L).isSupported) {
            return;
        }

        // Scheduled for every broadcast, whether or not the token matches, so the first broadcast
        // received ends the listening.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PayBridgeHandler.this.unregisterReceiver();
            }
        }, 100L);

        // TextUtils.equals treats two nulls as equal, so a broadcast without a token matches when
        // no token is stored. A missing resultCode extra defaults to 1.
        if ("com.zaltatro.android.action.wxpay.score_result".equals(intent.getAction()) && TextUtils.equals(intent.getStringExtra("pay_apply_permissions_token"), this.mApplyPermissionsToken)) {
            int intExtra = intent.getIntExtra("resultCode", 1);
            String stringExtra = intent.getStringExtra("errorStr");
            String stringExtra2 = intent.getStringExtra("errorMsg");
            jsCallback(intExtra, intent.getStringExtra("businessType"), stringExtra, stringExtra2);
        }
    }
}
