/*
 * Starts Alipay payments and an Alipay deduct-authorization flow, and turns returned result text
 * into status handling. pay stores the activity and hands off to payAsync. payAsync passes payInfo
 * to SwordUrlProxy.resolve on a TaskExecutor thread, sends a BI report, and posts the returned
 * string to the caller's handler under the caller's what code. When the handler field is the
 * handler passed in and what is 1, it parses that string with PayResult and acts on the status.
 * payNewAutoPay instead runs OpenAuthTask and forwards its result to a NewSdkCallBack.
 */
package com.zaltatro.common.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.playback2.PayBiReporter;
import app.sword.SwordUrlProxy;

import java.util.HashMap;

public class MobileSecurePayerV2 {
    private CallBack callBack;
    private String payTag = "pay";
    /**
     * Set by pay and payNewAutoPay; the handler uses it as the context for the cancel toast.
     */
    private Activity activity = null;
    /**
     * Bound to the main looper, so status handling and the toast run on the UI thread whichever
     * thread sent the message.
     */
    Handler handler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A string that fails to parse leaves the PayResult fields null.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(MobileSecurePayerV2.this.payTag, "Pay_Result_Status: " + resultStatus);
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(MobileSecurePayerV2.this.payTag, "Pay_Result: " + payResult.result + ";mome:" + payResult.memo);
                    }
                    if (MobileSecurePayerV2.this.callBack != null) {
                        MobileSecurePayerV2.this.callBack.onPayStatus(resultStatus);
                    }
                    // Example: "resultStatus={9000};memo={};result={x}" yields status 9000, the
                    // success branch; a null status matches no code and ends in the failure
                    // branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair(MobileSecurePayerV2.this.payTag, "支付成功");
                        }
                        System.out.println("success");
                        return;
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair(MobileSecurePayerV2.this.payTag, "取消操作");
                        }
                        ToastUtil.showToast(MobileSecurePayerV2.this.activity, "用户取消操作");
                        return;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair(MobileSecurePayerV2.this.payTag, "支付结果确认中");
                            return;
                        }
                        return;
                    } else if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(MobileSecurePayerV2.this.payTag, "支付失败");
                        return;
                    } else {
                        return;
                    }
                // what 2 carries a check result that is only logged when DebugLog.debugEnabled is
                // set.
                case 2:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(MobileSecurePayerV2.this.payTag, "检查结果为：" + msg.obj);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    public interface CallBack {
        void onPayStatus(String str);
    }

    /**
     * Returns at once; the work runs on a TaskExecutor worker, and the result reaches handler
     * later as a new Message with the given what.
     */
    public static void payAsync(final Activity activity, final Handler handler, final int what, final String payInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(activity, handler, Integer.valueOf(what), payInfo, null, 541651210991664L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String resultNoUrl = new SwordUrlProxy(activity).resolve(payInfo);
                PayBiReporter reporter = PayBiReporter.instance;
                // The what code travels as the event's extra value, next to the raw payInfo.
                reporter.buildEvent("onResult", "alipayStatic", payInfo, "", reporter.getPayType()).setExtra("" + what).send();
                Message message = new Message();
                message.what = what;
                message.obj = resultNoUrl;
                // A null handler makes the worker throw here, after the report has already been
                // sent.
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Unlike payAsync, it stores activity for the cancel toast and logs payInfo when debugging is
     * on.
     */
    public void pay(Activity activity, Handler handler, int what, String payInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(activity, handler, Integer.valueOf(what), payInfo, this, 541646916023863L).isSupported) {
            return;
        }
        this.activity = activity;
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(this.payTag, payInfo);
        }
        payAsync(activity, handler, what, payInfo);
    }

    public interface NewSdkCallBack {
        void onResult(int i, String str, Bundle bundle);
    }

    /**
     * The SDK's result code, message and bundle go to newSdkCallBack; if it is null the result is
     * dropped.
     */
    public void payNewAutoPay(Activity activity, final NewSdkCallBack newSdkCallBack, String payInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(activity, newSdkCallBack, payInfo, this, 541655505958961L).isSupported) {
            return;
        }
        this.activity = activity;
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("payNewAutoPay", payInfo);
        }
        // The SDK receives payInfo unchanged under the single key sign_params.
        HashMap<String, String> params = new HashMap<>();
        params.put("sign_params", payInfo);
        OpenAuthTask.Callback authCallback = new OpenAuthTask.Callback() {
            @Override
            public void onResult(int i, String s, Bundle bundle) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(Integer.valueOf(i), s, bundle, this, 541676980795446L).isSupported) {
                    return;
                }
                NewSdkCallBack newSdkCallBack2 = newSdkCallBack;
                if (newSdkCallBack2 != null) {
                    newSdkCallBack2.onResult(i, s, bundle);
                }
            }
        };
        OpenAuthTask openAuthTask = new OpenAuthTask(activity);
        openAuthTask.execute("kugou_alipay_sdk_scheme", OpenAuthTask.BizType.Deduct, params, authCallback, false);
    }

    /**
     * Parses semicolon-separated name={value} segments into resultStatus, result and memo; a field
     * with no segment stays null.
     */
    class PayResult {
        String memo;
        String resultStatus;
        String result;

        public PayResult(String rawResult) {
            try {
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        this.resultStatus = parseField(resultParam, "resultStatus");
                    }
                    if (resultParam.startsWith("result")) {
                        this.result = parseField(resultParam, "result");
                    }
                    if (resultParam.startsWith("memo")) {
                        this.memo = parseField(resultParam, "memo");
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        /**
         * Example: for "memo={ok}" and "memo", beginIndex is 0 + 6 = 6 and endIndex is 8, giving
         * "ok". A segment without a closing brace throws, and the constructor catches and reports
         * it.
         */
        private String parseField(String paramStr, String paramName) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult ret = SwordProxy.proxy2Arg(paramStr, paramName, this, 541672685828149L);
                if (ret.isSupported) {
                    return (String) ret.result;
                }
            }
            String searchStr = paramName + "={";
            int beginIndex = paramStr.indexOf(searchStr) + searchStr.length();
            int endIndex = paramStr.lastIndexOf("}");
            return paramStr.substring(beginIndex, endIndex);
        }

        /**
         * Rebuilds the same name={value} layout the constructor parses.
         */
        @Override
        public String toString() {
            return "resultStatus={" + this.resultStatus + "};memo={" + this.memo + "};result={" + this.result + "}";
        }
    }
}
