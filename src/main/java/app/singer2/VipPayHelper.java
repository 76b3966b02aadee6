/*
 * Static helpers for the VIP payment pages. They recognise VIP URLs and add user query parameters
 * to them, rewrite mini-app links, start Alipay or WeChat payments, build the JSON strings sent
 * back to pages, and turn error codes into toasts or messages. Every method first offers its call
 * to SwordProxy under its own numeric id and returns the proxy's result when that result is
 * supported. Payment failures go through finishPayFlow into reportRedLoadFlow, which records the
 * VIP_PAY_FLOW APM entry, sends BI events, tells the fragment the recharge status and reports load
 * results. The reporting methods share state through fields on VipFelxoWebFragment (start time,
 * end time, refresh count, current load info), and each resets its field after reporting so a
 * measurement is sent once per arming.
 */
package app.singer2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.useraccount.vippage.IVipPayListener;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.android.useraccount.vippage.VipUrlUtils;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipPromptDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.alipay.MobileSecurePayerV2;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.hack.pandoraex.NoASMReplace;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.ParamKeyValue;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.statistics.kpi.UserToChargeTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.venus.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import statistics2.StatisticsReporter;
import statistics2.FunnelReport;

import app.realtime.ConfigManager2;

import java.util.HashSet;
import java.util.Set;

import app.playback2.PayBiReporter;

import app.trace2.VipSettings;

import app.funnel.FunnelEntity;

import app.valrenix.feefront.FeeFrontInterceptApmUtils;

import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import app.user2.UserLabelManager;

import app.context2.AppState;

import loadinfo.LoadInfoReporter;

import app.download4.DebugLogger;

import netapm.NetApmData;

import errorcode.ErrorCodeMapper;

import app.vipevent.AutoPaySignSuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; all methods are static and read or reset state on the
 * VipFelxoWebFragment, listener or singletons passed to or reached from them.
 */
public class VipPayHelper {
    /**
     * Returns true only for a non-empty url that begins with the VIP_PAGE_URL prefix, so null and
     * "" give false.
     */
    public static boolean isVipPageUrl(String url) {
        // When SwordSwitches.switches2 is set, the call is first offered to SwordProxy under this
        // method's id, and a supported result replaces the body below; the cast on that result
        // must match the method's return type. The same guard opens every method in this class.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 107095009585174L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        // TextUtils.isEmpty is checked first so startsWith is never called on null.
        return ((!TextUtils.isEmpty(url)) && (url.startsWith(VipUrlConst.VIP_PAGE_URL)));
    }

    /**
     * True when the url starts with any of the eight pay, retry, mini-app, renew, upgrade, prepay
     * and backup prefixes, or when VipUrlUtils.isSupportedVipUrl accepts it; the checks
     * short-circuit, so the first match decides and the rest are skipped.
     */
    public static boolean isVipUrl(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 107090714617877L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return ((!TextUtils.isEmpty(url)) && ((url.startsWith(VipUrlConst.VIP_PAY_URL)) || (url.startsWith(VipUrlConst.VIP_PAY_H5_URL)) || (url.startsWith(VipUrlConst.VIP_PAY_RETRY_URL)) || (url.startsWith(VipUrlConst.VIP_PAY_MINIAPP_URL)) || (url.startsWith(VipUrlConst.VIP_RENEW_URL)) || (url.startsWith(VipUrlConst.VIP_UPGRADE_URL)) || (url.startsWith(VipUrlConst.VIP_PREPAY_URL)) || (url.startsWith(VipUrlConst.VIP_PAY_BACKUP_URL)) || (VipUrlUtils.isSupportedVipUrl(url))));
    }

    /**
     * True for non-empty urls that start with the VIP center prefix or are SSR urls per
     * VipUrlUtils. An empty VIP_CENTER_URL makes the whole result false, including the SSR branch,
     * because startsWith("") would otherwise match every url.
     */
    public static boolean isVipCenterUrl(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 107086419650580L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(VipUrlConst.VIP_CENTER_URL)) && ((url.startsWith(VipUrlConst.VIP_CENTER_URL)) || (VipUrlUtils.isSsrUrl(url))));
    }

    /**
     * Builds the status payload, e.g. ("fail", "E4") gives
     * {"status":"fail","step":1,"errno":"E4"}; step is always 1, and a JSONException leaves the
     * returned string "".
     */
    public static String buildPayStatusJson(String payType, String errorInfo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(payType, errorInfo, null, 107185203899923L);
            if (result.isSupported)
                return (String) result.result;
        }
        String resultJsonStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", payType);
            jsonObject.put("step", 1);
            jsonObject.put("errno", errorInfo);
            resultJsonStr = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return resultJsonStr;
    }

    public static void startAliPay(Activity activity, final IVipPayListener payResultListener, final String vipProductJson, boolean isAutoPay, boolean isNewAutoPay) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy5Arg(activity, payResultListener, vipProductJson, Boolean.valueOf(isAutoPay), Boolean.valueOf(isNewAutoPay), null, 107180908932626L).isSupported)))
            return;
        if (isAutoPay) {
            if (isNewAutoPay) {
                PayBiReporter.INSTANCE.showEvent("payByAliNewAutoPay", vipProductJson, "" + isAutoPay).setExtra("" + isNewAutoPay).setSourceId("154").send();
                startAliSdkPay(activity, payResultListener, vipProductJson);
            } else if (isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                // Both fields default to "", so a JSON error or a missing "appid" or "url" key
                // leaves them empty and is only reported through DebugLog.
                String orderStr = "";
                String orderRemoteId = "";
                try {
                    JSONObject obj = new JSONObject(vipProductJson);
                    orderRemoteId = obj.getString("appid");
                    orderStr = obj.getString("url");
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                PayBiReporter.INSTANCE.showEvent("payByAlipayGphone", vipProductJson, "" + isAutoPay).setExtra("" + isNewAutoPay).setSourceId("154").send();
                // With no order url nothing is launched and no failure is recorded; the user
                // simply stays on the page.
                if (!TextUtils.isEmpty(orderStr)) {
                    // The listener's pay type is passed as the function type, its selected index
                    // as the month count and its pay amount as the VIP type code, matching
                    // buildRenewTipText's parameter order. The resulting text is stored in
                    // GlobalVariableAccess slot 10076 before the external app opens.
                    String toastContent = buildRenewTipText(payResultListener.getPayType(), payResultListener.getSelectedIndex(), payResultListener.getPayAmount());
                    GlobalVariableAccess.getInstance().setString(10076, toastContent);
                    Uri uri = Uri.parse(
                            "alipays://platformapi/startapp?" + "appId=" +
                                    orderRemoteId + "&url=" + UrlUtils.encodeUrl(orderStr));
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
            } else {
                // Client not installed: a one-button prompt tells the user Alipay payment is
                // unavailable, and a NOT_INSTALLED_ALI failure event is sent.
                DialogInfoBean infoBean = new DialogInfoBean("BI-709");
                VipPromptDialog dialog = new VipPromptDialog(activity, infoBean);
                dialog.setTitleVisible(false);
                dialog.setButtonMode(0);
                dialog.setNegativeHint("我知道了");
                dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                dialog.show();
                PayBiReporter.INSTANCE.failEvent("NOT_INSTALLED_ALI", vipProductJson, "" + isAutoPay, PayBiReporter.INSTANCE.getPayType()).setSourceId("154").send();
                // finishPayFlow needs the fragment, so listeners of any other type get only the
                // prompt and the BI event, with no APM flow result.
                if ((payResultListener instanceof VipFelxoWebFragment)) {
                    finishPayFlow((VipFelxoWebFragment) payResultListener, false, 2, ErrorCodeMapper.aliNotInstalled(1));
                }
            }
        } else {
            PayBiReporter.INSTANCE.showEvent("payByAli", vipProductJson, "" + isAutoPay).setExtra("" + isNewAutoPay).setSourceId("154").send();
            // Plain (non-auto) payment: the listener's Handler, the constant 7 and the raw product
            // JSON are handed to MobileSecurePayerV2.pay.
            new MobileSecurePayerV2().pay(activity, payResultListener.getHandler(), 7, vipProductJson);
        }
    }

    public static void sendFragmentEvent(final VipFelxoWebFragment playFragment, final String proudctId) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy2Arg(playFragment, proudctId, null, 107168024030231L).isSupported)))
            return;
    }

    /**
     * Starts the new auto-pay signing through MobileSecurePayerV2.payNewAutoPay and handles its
     * callback. Result 9000 means the SDK returned a sign response whose own "code" decides the
     * outcome, 4001 is handled as the Alipay client missing, and any other result code ends the
     * flow as a pay error carrying that code.
     */
    private static void startAliSdkPay(final Activity activity, final IVipPayListener payResultListener, final String vipProductJson) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy3Arg(activity, payResultListener, vipProductJson, null, 107176613965329L).isSupported)))
            return;
        new MobileSecurePayerV2().payNewAutoPay(activity, new MobileSecurePayerV2.NewSdkCallBack() {
            @Override
            public void onResult(int resultCode, String memo, Bundle bundle) {
                if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy3Arg(resultCode, memo, bundle, this, 106858786380311L).isSupported)))
                    return;
                // The listener may not be a fragment; fragment then stays null, and every
                // finishPayFlow call below returns at once for a null fragment.
                VipFelxoWebFragment fragment;
                if (payResultListener instanceof VipFelxoWebFragment) {
                    fragment = (VipFelxoWebFragment) payResultListener;
                } else {
                    fragment = null;
                }
                if (resultCode == 9000) {
                    // The sign response JSON is also attached to the BI event as its content, so
                    // the raw response is logged even when its code is not a success.
                    String signResponse = bundle.getString("alipay_user_agreement_page_sign_response");
                    PayBiReporter.INSTANCE.buildEvent("onResult", "payByAliNewAutoPay", vipProductJson, "true", PayBiReporter.INSTANCE.getPayType()).setContent(signResponse).setExtra("" + resultCode).setSourceId("154").send();
                    try {
                        // Inner code 10000 only posts AutoPaySignSuccessEvent and does not call
                        // finishPayFlow; 60001 tells the listener that signing failed and ends
                        // with an agreement error; any other code, e.g. 40004, ends with
                        // payError(2, 40004).
                        int code = new JSONObject(signResponse).getInt("code");
                        if (code == 10000) {
                            EventBus.getDefault().post(new AutoPaySignSuccessEvent());
                        } else if (code == 60001) {
                            payResultListener.onAutoPaySignFailed();
                            VipPayHelper.finishPayFlow(fragment, false, 2, ErrorCodeMapper.agreementError(1));
                        } else {
                            VipPayHelper.finishPayFlow(fragment, false, 2, ErrorCodeMapper.payError(2, code));
                        }
                    } catch (Exception e) {
                        VipPayHelper.finishPayFlow(fragment, false, 2, ErrorCodeMapper.parseError(2, "100013"));
                    }
                } else if (resultCode == 4001) {
                    PayBiReporter.INSTANCE.failEvent("NOT_INSTALLED_ALI", vipProductJson, "true", PayBiReporter.INSTANCE.getPayType()).setExtra("" + resultCode).setSourceId("154").send();
                    VipPromptDialog dialog = new VipPromptDialog(activity, new DialogInfoBean("BI-709"));
                    dialog.setTitleVisible(false);
                    dialog.setButtonMode(0);
                    dialog.setNegativeHint("我知道了");
                    dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                    dialog.show();
                    VipPayHelper.finishPayFlow(fragment, false, 2, ErrorCodeMapper.aliNotInstalled(1));
                } else {
                    VipPayHelper.finishPayFlow(fragment, false, 2, ErrorCodeMapper.payError(2, resultCode));
                }
            }
        }, vipProductJson);
    }

    /**
     * Starts a WeChat payment through WXPayEntryActivity. Plain and new-style auto payments launch
     * it directly. Old-style auto payments launch it only when the WeChat package is installed,
     * and otherwise report a failure, remember when that happened and end the pay flow.
     */
    public static void startWeixinPay(final Activity activity, final IVipPayListener currentFragment, String vipProductJson, boolean isAutoPay, boolean isNewAutoPay) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy5Arg(activity, currentFragment, vipProductJson, Boolean.valueOf(isAutoPay), Boolean.valueOf(isNewAutoPay), null, 107172318998032L).isSupported)))
            return;
        PayBiReporter.INSTANCE.showEvent("payByWeixin", vipProductJson, "" + isAutoPay).setExtra("" + isNewAutoPay).setSourceId("154").send();
        // Only the old auto-pay route checks for the WeChat package; plain and new auto-pay launch
        // WXPayEntryActivity without that check.
        if ((!isAutoPay) || (isNewAutoPay)) {
            Intent intent = new Intent(activity, WXPayEntryActivity.class);
            intent.putExtra("pay_app_type", "player2");
            intent.putExtra("pay_req_json_str", vipProductJson);
            intent.putExtra("allow_retry_start", FeeFunctionConfigUtils.INSTANCE.isAllowPayRetryStart());
            activity.startActivity(intent);
            // The JSON is parsed after the activity has started, so a parse error skips only
            // recording the prepay id and never the launch. A present "prepayid" is added to the
            // listener's product id collection.
            try {
                JSONObject orderObj = new JSONObject(vipProductJson);
                if (orderObj.has("prepayid"))
                    currentFragment.getProductIds().add(orderObj.getString("prepayid"));
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        } else if (isAppInstalled(activity, "com.tencent.mm")) {
            Intent intent = new Intent(activity, WXPayEntryActivity.class);
            intent.putExtra("pay_app_type", "player2");
            intent.putExtra("pay_req_json_str", vipProductJson);
            // Old auto-pay sends the same JSON a second time under "pay_auto", on top of the
            // request JSON extra.
            intent.putExtra("pay_auto", vipProductJson);
            intent.putExtra("allow_retry_start", FeeFunctionConfigUtils.INSTANCE.isAllowPayRetryStart());
            activity.startActivity(intent);
        } else {
            PayBiReporter.INSTANCE.failEvent("NOT_INSTALL_WX", vipProductJson, "" + isAutoPay, PayBiReporter.INSTANCE.getPayType()).setExtra("" + isNewAutoPay).setSourceId("154").send();
            // The current wall-clock time is stored in VipSettings as the moment WeChat was found
            // missing.
            VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
            // The listener gets a message asking the user to install WeChat; the pay flow is ended
            // only if the listener is a VipFelxoWebFragment.
            currentFragment.onPayResult("请安装微信后使用");
            if ((currentFragment instanceof VipFelxoWebFragment)) {
                finishPayFlow((VipFelxoWebFragment) currentFragment, false, 2, ErrorCodeMapper.wxNotInstalled(1));
            }
        }
    }

    public static void initPayStats() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 107069239781392L).isSupported)
            ;
    }

    /**
     * Chooses the toast in priority order. An empty errtype shows the network-error resource
     * string. Otherwise a non-empty errMsg is shown as given. Otherwise errtype is parsed as a
     * number and mapped to a fixed message. E.g. ("301", "") shows the message about the monthly
     * service already having been opened this month.
     */
    public static void showPayErrorToast(AbsBaseActivity activity, String errtype, String errMsg) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy3Arg(activity, errtype, errMsg, null, 107082124683283L).isSupported)))
            return;
        if (TextUtils.isEmpty(errtype)) {
            activity.showToast(activity.getString(R.string.pay_net_error));
        } else if (!TextUtils.isEmpty(errMsg)) {
            activity.showToast(errMsg);
        } else {
            // A non-numeric errtype throws NumberFormatException, which lands in the catch and
            // shows the same generic order-error text as an unlisted number.
            try {
                int intErrType = Integer.parseInt(errtype);
                switch (intErrType) {
                    case 100:
                        activity.showToast("用户未登录");
                        break;
                    case 101:
                        activity.showToast("支付方式错误");
                        break;
                    case 102:
                        activity.showToast("开通时长错误");
                        break;
                    case 103:
                        activity.showToast("vip不能自动续费svip");
                        break;
                    case 107:
                        activity.showToast("充值类型错误");
                        break;
                    case 301:
                        activity.showToast("该手机号当月已经开通过包月服务");
                        break;
                    case 1000:
                        activity.showToast("订单生成失败");
                        break;
                    case 4000:
                        activity.showToast("未查询到用户已开通此服务");
                        break;
                    case 5000:
                        activity.showToast("解约失败");
                        break;
                    case 10019:
                        activity.showToast("用户账号信息不存在");
                        break;
                    case 30907:
                        activity.showToast("网关请求失败或超时");
                        break;
                    case 50200:
                        activity.showToast("您的账号已达到最高消费限制，请联系专属客服");
                        break;
                    case 50001:
                        activity.showToast("请求参数为空");
                        break;
                    case 50002:
                        activity.showToast("请求参数解密错误");
                        break;
                    case 50003:
                        activity.showToast("请求参数个数错误");
                        break;
                    case 50004:
                        activity.showToast("请求参数key错误");
                        break;
                    default:
                        activity.showToast("订单异常");
                        break;
                }
            } catch (Exception e) {
                activity.showToast("订单异常");
            }
        }
    }

    /**
     * Reports the VIP_PAY_ORDER APM entry from fragment fields and then clears the fragment's
     * start time, so the entry is sent only once per armed start time. On failure the flag is set
     * false and, when data is present, its error type, code and position are recorded.
     */
    public static void reportPayTiming(VipFelxoWebFragment vipFelxoWebFragment, boolean success, NetApmData data, long endTime) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy4Arg(vipFelxoWebFragment, Boolean.valueOf(success), data, Long.valueOf(endTime), null, 107146549193746L).isSupported)))
            return;
        // The fragment's vip product list is cleared before the start-time check, so it is emptied
        // even when nothing is reported.
        vipFelxoWebFragment.getVipProducts().clear();
        // A start time of 0 or less means no order timing is pending, and the call reports
        // nothing.
        if (vipFelxoWebFragment.getStartTime() <= 0)
            return;
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_PAY_ORDER, vipFelxoWebFragment.getStartTime());
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "realtime1", vipFelxoWebFragment.realtime1);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "realtime2", String.valueOf(vipFelxoWebFragment.sourceType));
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "realtime4", vipFelxoWebFragment.statsTag);
        // The pay amount is recorded as its decimal string through formatStateCode.
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "state_1", formatStateCode(vipFelxoWebFragment.getPayAmount()));
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "para1", vipFelxoWebFragment.getPayType2());
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "hash", vipFelxoWebFragment.getOrderId());
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "sap", String.valueOf(vipFelxoWebFragment.getSapCode()));
        if (!success) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY_ORDER, false);
            String te = "";
            for (NetApmData uploadData : vipFelxoWebFragment.getVipProducts()) {
                if ((uploadData != null)) {
                    te = te + uploadData.getErrorCode() + ",";
                } else {
                    te = te + "100001,";
                }
            }
            if (te.length() > 0)
                te = te.substring(0, te.length() - 1);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "para", te);
            // The network error fields are recorded only when data is non-null; a failure without
            // data still gets the false flag and the "para" value.
            if (data != null) {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "te", data.getErrorType());
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "fs", data.getErrorCode());
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_ORDER, "position", "" + data.getPosition());
            }
        }
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.VIP_PAY_ORDER, endTime);
        // Resetting to 0 makes any later call return at the start-time check until the fragment
        // sets a new start time.
        vipFelxoWebFragment.setStartTime(0);
    }

    /**
     * Sends a UserToChargeTask whose id is 3000 + position for pay type 1 and 3020 + position for
     * pay type 2, covering positions 0 to 4. E.g. pay type 2 and position 3 send 3023. Any other
     * pay type or position sends nothing.
     */
    public static void reportUserToCharge(VipFelxoWebFragment vipFelxoWebFragment, int position, int payType) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy3Arg(vipFelxoWebFragment, position, payType, null, 107103599520272L).isSupported)))
            return;
        if (payType == 1) {
            switch (position) {
                case 0:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3000));
                    break;
                case 1:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3001));
                    break;
                case 2:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3002));
                    break;
                case 3:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3003));
                    break;
                case 4:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3004));
                    break;
                default:
                    break;
            }
        } else if (payType == 2) {
            switch (position) {
                case 0:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3020));
                    break;
                case 1:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3021));
                    break;
                case 2:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3022));
                    break;
                case 3:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3023));
                    break;
                case 4:
                    StatisticsReporter.reportUserCharge(new UserToChargeTask(vipFelxoWebFragment.getPageStatus2(), 3024));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats the state as a plain decimal string, e.g. 12 becomes "12".
     */
    public static String formatStateCode(@IntRange(from = 0L) int state) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(state, null, 107215268671506L);
            if (result.isSupported)
                return (String) result.result;
        }
        return String.valueOf(state);
    }

    /**
     * For urls on the VIP, prepay or retry hosts, or urls accepted by VipUrlUtils or
     * FeeFrontInterceptDialogUtils, appends vip, appid, userid, version and tag. Parameters
     * already present are kept as they are. Other urls, and null or "", come back unchanged.
     */
    public static String addVipQueryParams(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 107198088801814L);
            if (result.isSupported)
                return (String) result.result;
        }
        if (TextUtils.isEmpty(url))
            return url;
        if ((url.contains("m.musicapp.example")) || (url.contains("m3ws.musicapp.example")) || (url.startsWith("https://miniapp.musicapp.example/node/v3?type=1&id=128")) || (VipUrlUtils.isSupportedVipUrl(url)) ||
                (FeeFrontInterceptDialogUtils.isVipPrepayRelatedUrl(url)) ||
                (url.contains("musicapp.example/vipprepay")) || (url.contains("m3wsretry.musicapp.example"))) {
            // vip is "1" for Unicom users and "0" for everyone else.
            String vipType = ((CommonEnvManager.isUnicomUser()) || (CommonEnvManager.isUnicomUser())) ? "1" : "0";
            String version = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
            String userId = String.valueOf(CommonEnvManager.getUserId());
            String query_source = String.valueOf(SystemUtils.getAppId());
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append(appendQueryParam(url, "vip", vipType));
            sb.append(appendQueryParam(sb.toString(), "appid", query_source));
            sb.append(appendQueryParam(sb.toString(), "userid", userId));
            sb.append(appendQueryParam(sb.toString(), "version", version));
            sb.append(appendQueryParam(sb.toString(), "tag", UserLabelManager.getInstance().getEncodedUserLabel()));
            url = sb.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipInfoHelper", url);
            }
        }
        return url;
    }

    /**
     * Moves selected query parameters of a mini-app url into its nested "path" url. The outer url
     * keeps its scheme, authority and path. Listed keys (vip, appid, userid, version, tag and the
     * rest) and any key named in customQueryKeys go into the path url, and every other key stays
     * outside. The rebuilt path is then encoded and appended as the last outer parameter. Any
     * exception leaves the url unchanged.
     */
    public static String rebuildMiniAppUrl(String url, ParamKeyValue[] customQueryKeys) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, customQueryKeys, null, 107206678736912L);
            if (result.isSupported)
                return (String) result.result;
        }
        if (TextUtils.isEmpty(url))
            return url;
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Uri.Builder newBuilder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).path(uri.getEncodedPath());
            // Only the keys of customQueryKeys matter here; their values are ignored, and a null
            // array means no custom keys.
            Set<String> customKeys = new HashSet<>();
            if (customQueryKeys != null)
                for (ParamKeyValue pair : customQueryKeys)
                    customKeys.add(pair.getKey());
            // The nested url is rebuilt from the current "path" parameter, so parameters already
            // inside it are kept ahead of the moved ones.
            Uri.Builder pathParamBuilder = Uri.parse(uri.getQueryParameter("path")).buildUpon();
            String hash = null;
            for (String key : queryParameterNames) {
                switch (key) {
                    case "path":
                        // "path" itself is not copied, because it is added again at the end with
                        // the moved parameters.
                        continue;
                    case "hash":
                        // hash is held back and added to the nested url only after all other
                        // parameters, and only when it is non-empty.
                        hash = uri.getQueryParameter(key);
                        continue;
                    case "vip":
                    case "appid":
                    case "userid":
                    case "version":
                    case "tag":
                    case "is_https":
                    case "rec":
                    case "ext_content":
                    case "form_index":
                    case "tab":
                    case "zycp":
                    case "is_new_song":
                    case "source_id":
                    case "specialId":
                        pathParamBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                        break;
                    // These named keys fall through to default and are handled like any unlisted
                    // key: they move into path only when listed in customQueryKeys.
                    case "miniappReferrer":
                    case "svar2":
                    case "svar3":
                    case "type":
                    case "id":
                    case "mode":
                    case "preview":
                    default:
                        if (customKeys.contains(key)) {
                            pathParamBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                        } else {
                            newBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                        }
                        break;
                }
            }
            String pathValue = pathParamBuilder.toString();
            if (!TextUtils.isEmpty(hash)) {
                // appendQueryParam returns "" when the path url already has a hash parameter, so
                // an existing one is not duplicated.
                pathValue = pathValue + appendQueryParam(pathValue, "hash", hash + "");
            }
            newBuilder.appendQueryParameter("path", UrlUtils.encodeUrl(pathValue));
            url = newBuilder.build().toString();
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Treats the varargs as key/value pairs, e.g. ("a","1","b","2") gives {"a":"1","b":"2"}. Null,
     * empty or odd-length input returns "", and a later duplicate key replaces the earlier value.
     * An exception during the puts also returns "".
     */
    public static String buildJsonObject(String... keys) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(keys, null, 107189498867220L);
            if (result.isSupported)
                return (String) result.result;
        }
        if ((keys == null) || (keys.length == 0) || (keys.length % 2 != 0)) {
            return "";
        }
        String jsonObjStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            int i = 0, len = keys.length;
            while (i < len) {
                jsonObject.put(keys[i], keys[i + 1]);
                i += 2;
            }
            jsonObjStr = jsonObject.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return jsonObjStr;
    }

    /**
     * Returns only the suffix to append, not the full url. It is "?key=value" when the url has no
     * "?", "&key=value" otherwise, and "" when url or key is empty or the key already appears
     * after "?" or "&". E.g. ("a?x=1", "y", "2") gives "&y=2".
     */
    private static String appendQueryParam(String url, String key, String value) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, key, value, null, 107202383769111L);
            if (result.isSupported)
                return (String) result.result;
        }
        if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(key)))
            return "";
        // The key is placed into the regular expression as given, so the match is on "?key=" or
        // "&key=" anywhere in the url.
        if (url.matches(".*[?&]" + key + "=.*")) {
            return "";
        }
        if (url.contains("?")) {
            return "&" + key + "=" + value + "";
        }
        return "?" + key + "=" + value + "";
    }

    /**
     * Reports a funnel show event for page 3018. needline is stored as the hash value and
     * renewType as the source id. An orderId of "0" is treated as no order and left out.
     */
    public static void postPayEvent(String needline, @IntRange(from = -2147483648L) int renewType, String orderId, String channelId) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy4Arg(needline, renewType, orderId, channelId, null, 107125074356757L).isSupported)))
            return;
        FunnelEntity entity = new FunnelEntity();
        entity.setHashValue(needline);
        entity.setSourceId(renewType);
        entity.setChannelId(channelId);
        entity.setShowType(true);
        entity.setPageId(3018);
        if (!(TextUtils.equals(orderId, "0"))) {
            entity.setOrderId(orderId);
        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(entity));
    }

    /**
     * Reports a funnel event with fixed source id 214406. An empty signature reports nothing;
     * otherwise it is not used. btnId -1 means a show event, and any other id a click on that
     * button, with btntext as the extra content.
     */
    public static void postStatusEvent(String signature, @IntRange(from = -1L) int btnId, String btntext) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy3Arg(signature, btnId, btntext, null, 107129369324054L).isSupported)))
            return;
        if (TextUtils.isEmpty(signature))
            return;
        FunnelEntity entity = new FunnelEntity();
        entity.setSourceId(214406);
        if (btnId != -1) {
            entity.setShowType(false);
            entity.setButtonId(btnId);
        } else {
            entity.setShowType(true);
        }

        entity.setExtContent(btntext);
        StatisticsReporter.reportTaskEvent(new FunnelReport(entity));
    }

    /**
     * Closes one page-load measurement. When the fragment holds fee-front intercept load info,
     * that object is filled, reported through FeeFrontInterceptApmUtils and then cleared. Without
     * it, a refresh count of 1 reports VIP_PAGE_LOAD, 2 reports VIP_PAGE_RELOAD, and any other
     * count reports nothing. Both counted branches reset the count to 0, so a later call does
     * nothing until the fragment counts a new load.
     */
    public static void endPayApm(final VipFelxoWebFragment fragment, boolean isSuc, @IntRange(from = -2147483648L) int pos, @IntRange(from = -2147483648L) int error, String interfaceUrl) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy5Arg(fragment, Boolean.valueOf(isSuc), Integer.valueOf(pos), Integer.valueOf(error), interfaceUrl, null, 107150844161043L).isSupported)))
            return;
        // The refresh count is read before either branch, so the intercept branch leaves it
        // untouched.
        final int refreshCount = fragment.getRefreshCount();
        final FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo payCallback = fragment.getCurrentLoadInfo();
        if (payCallback != null) {
            payCallback.setSuccess(isSuc);
            if (!(isSuc)) {
                // The int error is turned into NetApmData through its decimal string, e.g. 404
                // becomes fromErrorString("404"), and the position is set on the result.
                payCallback.setNetApmData(ErrorCodeMapper.fromErrorString("" + error));
                payCallback.getNetApmData().setPosition(pos);
            }
            if (!TextUtils.isEmpty(interfaceUrl)) {
                payCallback.putData("interfaceurl", interfaceUrl);
                // sbr is "8" for SSR urls and "0" otherwise; state_1 holds the url's source_id
                // query value only when one is present.
                payCallback.putData("sbr", VipUrlUtils.isSsrUrl(interfaceUrl) ? "8" : "0");
                String sourceId = VipUrlUtils.getQueryParam("source_id", interfaceUrl);
                if (!TextUtils.isEmpty(sourceId)) {
                    payCallback.putData("state_1", sourceId);
                }
            }
            if (payCallback.getApmType() == "110590" && !TextUtils.isEmpty(interfaceUrl)) {
                // realtime1 reads "h5" for the h5 and h5retry hosts, "miniapp" for the miniapp and
                // h5pkg hosts, and "other" for anything else.
                if (interfaceUrl.contains("h5.musicapp.example") || interfaceUrl.contains("h5retry.musicapp.example")) {
                    payCallback.putData("realtime1", "h5");
                } else if (interfaceUrl.contains("miniapp.musicapp.example") || interfaceUrl.contains("h5pkg.musicapp.example")) {
                    payCallback.putData("realtime1", "miniapp");
                } else {
                    payCallback.putData("realtime1", "other");
                }
            }
            FeeFrontInterceptApmUtils.reportApm(payCallback);
            // Clearing the load info makes the next call fall back to the refresh-count branch.
            fragment.setCurrentLoadInfo(null);
        } else {
            if (refreshCount == 1) {
                final long lastClickTime = fragment.getLastClickTime();
                // The click time is read and then reset to -1 right away, so a later load the
                // fragment does not stamp is timed from curTime instead.
                fragment.setLastClickTime(-1L);
                if (!(isSuc)) {
                    ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAGE_LOAD, false);
                    final NetApmData netApmData = ErrorCodeMapper.fromErrorString("" + error);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_LOAD, "te", netApmData.getErrorType());
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_LOAD, "position", String.valueOf(pos));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_LOAD, "fs", netApmData.getErrorCode());
                }
                if (!(TextUtils.isEmpty(interfaceUrl))) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_LOAD, "interfaceurl", interfaceUrl);
                }
                final long curTime = SystemClock.elapsedRealtime();
                // With no click time recorded, curTime is passed as the duration point; otherwise
                // the stored click time is used.
                if (lastClickTime == -1) {
                    ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.VIP_PAGE_LOAD, curTime);
                } else {
                    ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.VIP_PAGE_LOAD, lastClickTime);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.log("vz-ApmStatisticsMgr", "count");
                }
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.VIP_PAGE_LOAD, curTime);
                fragment.setRefreshCount(0);
            } else if (refreshCount == 2) {
                if (!(isSuc)) {
                    ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAGE_RELOAD, false);
                    final NetApmData netApmData = ErrorCodeMapper.fromErrorString("" + error);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_RELOAD, "te", netApmData.getErrorType());
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_RELOAD, "position", String.valueOf(pos));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_RELOAD, "fs", netApmData.getErrorCode());
                }
                if (!(TextUtils.isEmpty(interfaceUrl))) {
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_RELOAD, "interfaceurl", interfaceUrl);
                }
                // A reload also records the fragment's result code and sets sbr to "9" when the
                // current url is a supported VIP url, "" otherwise.
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_RELOAD, "para", String.valueOf(fragment.getResultCode()));
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAGE_RELOAD, "sbr", VipUrlUtils.isSupportedVipUrl(fragment.getCurrentUrl()) ? "9" : "");
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.VIP_PAGE_RELOAD, -2);
                fragment.setRefreshCount(0);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipInfoHelperLog", "endApm isSuc:" + isSuc + ",pos:" + pos + ",error:" + error);
        }
    }

    /**
     * Ends a pay flow for callers that have no ignore-buy choice; a null fragment is ignored, and
     * otherwise the work is done by reportRedLoadFlow with ignoreBuy false.
     */
    public static void finishPayFlow(final VipFelxoWebFragment fragment, boolean isSuc, @IntRange(from = -2147483648L) int pos, NetApmData netApmData) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy4Arg(fragment, Boolean.valueOf(isSuc), Integer.valueOf(pos), netApmData, null, 107159434095637L).isSupported)))
            return;
        if (fragment == null)
            return;
        reportRedLoadFlow(fragment, isSuc, pos, netApmData, false);
    }

    /**
     * Reports the end of a pay flow once. It records the VIP_PAY_FLOW APM entry, sends a success,
     * cancel or failure BI event, tells the fragment the recharge status, and for real failures
     * reports the load result and an ERM entry. A fragment end time of 0 means no flow is pending,
     * and the call returns without reporting.
     */
    public static void reportRedLoadFlow(final VipFelxoWebFragment fragment, final boolean isSuc, @IntRange(from = -2147483648L) int pos, final NetApmData netApmData, boolean ignoreBuy) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy5Arg(fragment, Boolean.valueOf(isSuc), Integer.valueOf(pos), netApmData, Boolean.valueOf(ignoreBuy), null, 107163729062934L).isSupported)))
            return;
        if ((fragment == null) || (fragment.getEndTime() == 0))
            return;
        // The fragment's end time is used as the APM start of the flow; the time is reset to 0 at
        // the end of this method.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_PAY_FLOW, fragment.getEndTime());
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "sbr", VipUrlUtils.isSupportedVipUrl(fragment.getCurrentUrl()) ? "1" : "");
        if (!isSuc) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY_FLOW, false);
            // Error type, position and code are recorded only with error data; a failure without
            // data is marked only by the false flag.
            if (netApmData != null) {
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "te", netApmData.getErrorType());
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "position", "" + pos);
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "fs", netApmData.getErrorCode());
            }
        }
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "realtime1", fragment.realtime1);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "realtime2", String.valueOf(fragment.sourceType));
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "realtime4", fragment.statsTag);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "state_1", formatStateCode(fragment.getPayAmount()));
        String orderId = fragment.getOrderId();
        // The order id is recorded only when present, unlike reportPayTiming, which always records
        // it.
        if (!(TextUtils.isEmpty(orderId))) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "hash", orderId);
        }
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "sap", String.valueOf(fragment.getSapCode()));
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY_FLOW, "para1", fragment.getPayType2());
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.VIP_PAY_FLOW, -2);

        if (isSuc) {
            PayBiReporter.INSTANCE.successEvent("endRedLoad", netApmData != null ? netApmData.toString() : "", "" + fragment.getRetryCount(), PayBiReporter.INSTANCE.getPayType()).setPayType(fragment.getPayType2()).setSourceId("154").send();
        } else if (netApmData != null && ErrorCodeMapper.isCancelCode(netApmData.getErrorCode())) {
            PayBiReporter.INSTANCE.cancelEvent("endRedLoad", netApmData.toString(), "" + fragment.getRetryCount(), PayBiReporter.INSTANCE.getPayType()).setPayType(fragment.getPayType2()).setSourceId("154").send();
        } else
            PayBiReporter.INSTANCE.failEvent("endRedLoad", netApmData != null ? netApmData.toString() : "", "" + fragment.getRetryCount(), PayBiReporter.INSTANCE.getPayType()).setPayType(fragment.getPayType2()).setSourceId("154").send();
        // the error report is skipped for cancelled payments and ignored errors
        boolean reportError = false;
        // Recharge status for the page: "1" with zero codes on success, "2" with the real codes on
        // cancel, and "0" for failures. Failures with data go through dispatchRechargeStatus,
        // which also receives ignoreBuy. A failure without data is sent as "0", "E4", "0" and
        // reported with error -3.
        if (isSuc) {
            fragment.sendRechargeStatus("1", "0", "0", pos);
            reportRedLoadResult(fragment, true, 0, 0);
        } else if (netApmData != null) {
            if (!ErrorCodeMapper.isCancelCode(netApmData.getErrorCode())) {
                fragment.dispatchRechargeStatus("0", netApmData.getErrorType(), netApmData.getErrorCode(), pos, ignoreBuy);
                // Errors that ErrorCodeMapper ignores for this pay type and position still reach
                // the page, but skip the load-result and ERM reports.
                if (!ErrorCodeMapper.isIgnoredError(fragment.getPayType2(), netApmData.getErrorCode(), pos)) {
                    int errorCode = CmtUtils.parseInt(netApmData.getErrorCode());
                    // A code that parses to 0 is reported as -1, so a failure is never reported
                    // with error 0, which the success path uses.
                    reportRedLoadResult(fragment, false, errorCode == 0 ? -1 : errorCode, pos);
                    reportError = true;
                }
            } else
                fragment.sendRechargeStatus("2", netApmData.getErrorType(), netApmData.getErrorCode(), pos);
        } else {
            fragment.sendRechargeStatus("0", "E4", "0", pos);
            reportRedLoadResult(fragment, false, -3, pos);
            reportError = true;
        }
        StringBuilder errreson;
        // The ERM text is pageKey,payType,pos followed by errorType,position,errorCode, or by -3
        // when there is no error data. E.g. pos 2 with data (E2, 2, 4001) gives
        // "key,type,2,E2,2,4001".
        if (reportError) {
            errreson = new StringBuilder();
            errreson.append(WebRequestParams.getPageKey(fragment));
            errreson.append(",");
            errreson.append(fragment.getPayType2());
            errreson.append(",");
            errreson.append(pos);
            errreson.append(",");
            if (netApmData != null) {
                errreson.append(netApmData.getErrorType());
                errreson.append(",");
                errreson.append(netApmData.getPosition());
                errreson.append(",");
                errreson.append(netApmData.getErrorCode());
            } else {
                errreson.append(-3);
            }
            ERM.getInstance().report(11432777, pos, errreson.toString());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("endPayFlowApm", errreson.toString());
            }
        }
        // Resetting the end time makes a repeated call for the same flow return at the start, so
        // each flow is reported only once.
        fragment.setEndTime(0L);
    }

    /**
     * Forwards a load result to LoadInfoReporter. Only success, error code, old type, page key,
     * current url and page source come from the arguments or the fragment; the remaining arguments
     * are fixed false, zero or empty values.
     */
    public static void reportRedLoadResult(VipFelxoWebFragment fragment, boolean isSuc, int errorCode, int oldType) {
        if ((SwordSwitches.switches2 != null) && ((SwordProxy.proxy4Arg(fragment, Boolean.valueOf(isSuc), Integer.valueOf(errorCode), Integer.valueOf(oldType), null, 107155139128340L).isSupported)))
            return;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("endRedLoad", "isSuc:" + isSuc + ",error:" + errorCode);
        }
        LoadInfoReporter.getInstance().reportLoadSuccess(isSuc, WebRequestParams.getPageKey(fragment), fragment.getCurrentUrl(), WebRequestParams.getPageSource(fragment), false, 0L, false, 0, oldType, 0, "", errorCode, "", "", "");
    }

    public static double getStoredDoubleValue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107073534748689L);
            if (result.isSupported)
                return ((Double) result.result).doubleValue();
        }
        // Reads the double stored in CommonSettingPrefs; the Double.valueOf box is unboxed again
        // on return.
        return Double.valueOf(CommonSettingPrefs.getInstance().getDoubleValue());
    }

    /**
     * Builds the text shown after a renewal. Function type 3 with VIP type 11 gives a fixed
     * upgrade-to-luxury-VIP text with no months; otherwise 3 means upgrade, 2 renew and 1 open,
     * each followed by the month count and vipTypeName. E.g. (2, 3, 1) gives "已续费3个月VIP". Any
     * other function type returns only "已".
     */
    public static String buildRenewTipText(int functionType, int typeParam, int renewId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(functionType, typeParam, renewId, null, 107120779389460L);
            if (result.isSupported)
                return (String) result.result;
        }
        String message;
        // The log line is written only when debug logging is on and does not affect the message.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev-log", "renew:" + functionType + "viptype:" + renewId);
        }
        message = "已";
        if (functionType == 3 && renewId == 11) {
            message += "升级为豪华VIP";
        } else if (functionType == 3) {
            message += "升级为"
                    + typeParam
                    + "个月"
                    + vipTypeName(renewId);
        } else if (functionType == 2) {
            message += "续费"
                    + typeParam
                    + "个月"
                    + vipTypeName(renewId);
        } else if (functionType == 1) {
            message += "开通"
                    + typeParam
                    + "个月"
                    + vipTypeName(renewId);
        }

        return message;
    }

    /**
     * Maps VIP type codes 1, 13, 11, 31 and 33 to their display names; every other code gives "",
     * so a renew text then ends right after the month count.
     */
    public static String vipTypeName(int type) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 107099304552471L);
            if (result.isSupported)
                return (String) result.result;
        }
        String name = "";
        switch (type) {
            case 1:
                name = "VIP";
                break;
            case 13:
                name = "VIP+豪华音乐包";
                break;
            case 11:
                name = "豪华VIP";
                break;
            case 31:
                name = "音乐包";
                break;
            case 33:
                name = "豪华音乐包";
        }

        return name;
    }

    /**
     * Builds an Alipay failure message that always starts with "支付失败,". Codes 4000-4006, 4010 and
     * 6000-6002 from the listed set use their string resources, e.g. "6001" uses alipay_code_6001.
     * Unlisted or non-numeric codes keep the default retry-later text, and a parse failure is also
     * reported through DebugLog.
     */
    public static String alipayErrorMessage(final Context cxt, String code) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(cxt, code, null, 107142254226449L);
            if (result.isSupported)
                return (String) result.result;
        }
        String errorMsg = "请稍后重试";
        try {
            int c = Integer.parseInt(code);
            switch (c) {
                case 4000:
                    errorMsg = cxt.getString(R.string.alipay_code_4000);
                    break;
                case 4001:
                    errorMsg = cxt.getString(R.string.alipay_code_4001);
                    break;
                case 4003:
                    errorMsg = cxt.getString(R.string.alipay_code_4003);
                    break;
                case 4004:
                    errorMsg = cxt.getString(R.string.alipay_code_4004);
                    break;
                case 4005:
                    errorMsg = cxt.getString(R.string.alipay_code_4005);
                    break;
                case 4006:
                    errorMsg = cxt.getString(R.string.alipay_code_4006);
                    break;
                case 4010:
                    errorMsg = cxt.getString(R.string.alipay_code_4010);
                    break;
                case 6000:
                    errorMsg = cxt.getString(R.string.alipay_code_6000);
                    break;
                case 6001:
                    errorMsg = cxt.getString(R.string.alipay_code_6001);
                    break;
                case 6002:
                    errorMsg = cxt.getString(R.string.alipay_code_6002);
                    break;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return "支付失败," + errorMsg;
    }

    /**
     * Returns 0 whenever the fee config is disabled; only then is the locally stored VIP type
     * ignored.
     */
    public static int getVipTypeCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107064944813591L);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        if (!(BelriVikUtils.isFeeConfigEnabled())) {
            return 0;
        }
        return CommonEnvManager.getVipTypeLocal();
    }

    /**
     * Like getVipTypeCode, returns 0 while the fee config is disabled and otherwise the VIP status
     * from CommonSettingPrefs.
     */
    public static int getStoredVipStatus() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107060649846294L);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        if (!(BelriVikUtils.isFeeConfigEnabled())) {
            return 0;
        }
        return CommonSettingPrefs.getInstance().getVipStatus();
    }

    /**
     * Builds {"status":..,"errorCode":..} from the two strings; a JSONException gives "".
     */
    public static String buildErrorJson(String status, String errorCode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(status, errorCode, null, 107112189454866L);
            if (result.isSupported)
                return (String) result.result;
        }
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("errorCode", errorCode);
            json = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json;
    }

    /**
     * Maps a VIP type to a renew category. Types 31 and 33 give 1, 11 and 13 give 2, and 20 gives
     * 8 when renewType is 11 and 7 otherwise. Any other type gives 0. mapPayType depends on these
     * values.
     */
    public static int mapRenewType(@IntRange(from = 0L) int type, @IntRange(from = -1L) int renewType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, renewType, null, 107137959259152L);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        switch (type) {
            case 31:
            case 33:
                return 1;
            case 20:
                if (renewType == 11) {
                    return 8;
                }
                return 7;
            case 11:
            case 13:
                return 2;
        }

        return 0;
    }

    /**
     * Builds the pay-result payload. Type 1, 2 and 3 are written as renewType 3, 2 and 1 in
     * reverse order, and any other type leaves renewType out. The error string is written under
     * both "fs" and "errorCode", oldType goes under "position", and errRespon under "te". A
     * JSONException gives "".
     */
    public static String buildPayResultJson(@IntRange(from = -2147483648L) int type, String status, String errRespon, String error, @IntRange(from = -2147483648L) int oldType, boolean notJumpPage) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(type, status, errRespon, error, oldType, Boolean.valueOf(notJumpPage), null, 107107894487569L);
            if (result.isSupported)
                return (String) result.result;
        }
        String json = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            if (type == 1) {
                jsonObject.put("renewType", 3);
            } else if (type == 2) {
                jsonObject.put("renewType", 2);
            } else if (type == 3) {
                jsonObject.put("renewType", 1);
            }
            jsonObject.put("te", errRespon);
            jsonObject.put("position", oldType);
            jsonObject.put("fs", error);
            jsonObject.put("errorCode", error);
            jsonObject.put("not_jump_page", notJumpPage);
            json = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json;
    }

    /**
     * Builds the order JSON. productId is written as serviceType, productIdStr as orderNum,
     * referId as couponid and isAutoRenew as autopay; the music and VIP end times are read from
     * CommonEnvManager at call time.
     */
    public static String buildOrderJson(int productId, int numberOfMonths, int renewType, int isAutoRenew, String productIdStr, String
            referId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(productId, Integer.valueOf(numberOfMonths), Integer.valueOf(renewType), Integer.valueOf(isAutoRenew), productIdStr, referId, null, 107077829715986L);
            if (result.isSupported)
                return (String) result.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceType", productId);
            jsonObject.put("month", numberOfMonths);
            jsonObject.put("mEndTime", CommonEnvManager.getMusicEndTime());
            jsonObject.put("vEndTime", CommonEnvManager.getVipEndTime());
            jsonObject.put("renew", renewType);
            jsonObject.put("orderNum", productIdStr);
            jsonObject.put("couponid", referId);
            jsonObject.put("autopay", isAutoRenew);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // Unlike the other builders, this returns whatever was put before a JSONException rather
        // than "", so a failure can give a partial object.
        return jsonObject.toString();
    }

    /**
     * Derives a pay type from mapRenewType's category. Traced: (31, any) gives 1, (33, any) 3,
     * (11, 31) 5, (11, other) 1, (13, any) 3, and type 20 gives 20. Types without a category also
     * give 1.
     */
    public static int mapPayType(@IntRange(from = 0L) int type, @IntRange(from = -1L) int renewType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, renewType, null, 107133664291351L);
            if (result.isSupported)
                return ((Integer) result.result).intValue();
        }
        int payType = mapRenewType(type, renewType);
        if (payType == 0) {
            return 1;
        }
        if (payType == 1) {
            if (type == 31) {
                return 1;
            }
            if (type == 33) {
                return 3;
            }
        } else if (payType == 2) {
            if (type == 11) {
                if (renewType == 31) {
                    return 5;
                }
                return 1;
            }
            if (type == 13) {
                return 3;
            }
        } else if ((payType == 7) || (payType == 8)) {
            return 20;
        }
        return 0;
    }

    /**
     * Package check passed straight to NoASMReplace.isAppInstalled; both payment starters use it
     * to look for the Alipay and WeChat clients.
     */
    public static boolean isAppInstalled(Context mContext, String packageName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mContext, packageName, null, 107210973704209L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return NoASMReplace.isAppInstalled(mContext, packageName);
    }

    /**
     * Enabled only when the remote config value is exactly 1; any other value, including a missing
     * one, counts as off.
     */
    public static boolean isPayFeatureEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107047764944403L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeys.VIP_PAY_FEATURE_SWITCH) == 1;
    }

    /**
     * False unless the user has an SVIP card and no SVIP tier. Otherwise it takes the stored music
     * reset time, capped at the stored end time, and returns true only when that time is in the
     * future and daysBetween from now gives 7 or more. E.g. reset on day 10 and end on day 8 are
     * capped to day 8, and a daysBetween of 8 gives true.
     */
    public static boolean isMusicQuotaNearEnd() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107052059911700L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        if (!(CommonEnvManager.isSvipCardUser())) {
            return false;
        }
        if (CommonEnvManager.isSvipUserAnyTier()) {
            return false;
        }
        long currentMs = SystemUtils.getCurrentTimeMillis();
        long userSvipMusicResetTime = DateUtils2.parseDateTime(CommonSettingPrefs.getInstance().getString("user_music_reset_time", ""));
        long userSvipMusicEndTime = DateUtils2.parseDateTime(CommonSettingPrefs.getInstance().getString("user_music_end_time", ""));
        // Capping the reset time at the end time keeps the count from running past the end of the
        // music entitlement.
        if (userSvipMusicResetTime >= userSvipMusicEndTime) {
            userSvipMusicResetTime = userSvipMusicEndTime;
        }
        // days stays -1 when the reset time is not positive or already past, and that makes the
        // result false.
        int days = -1;
        if (userSvipMusicResetTime > 0 && userSvipMusicResetTime - currentMs > 0) {
            days = com.zaltatro.common.msgcenter.utils.MsgTimeUtils.daysBetween(currentMs, userSvipMusicResetTime);
        }
        return days >= 7;
    }

    /**
     * True only for a Unicom trial user who is neither a Unicom user nor in the Unicom SVIP role.
     */
    public static boolean isVipAutoRenewable() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107056354878997L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return ((!CommonEnvManager.isUnicomUser()) &&
                (!CommonEnvManager.isUnicomSvipRole()) &&
                (CommonEnvManager.isUnicomTrial()));
    }

    /**
     * Same check as isPayFeatureEnabled, on the renew switch: only the value 1 turns it on.
     */
    public static boolean isRenewFeatureEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 107043469977106L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeys.VIP_RENEW_FEATURE_SWITCH) == 1;
    }
}
