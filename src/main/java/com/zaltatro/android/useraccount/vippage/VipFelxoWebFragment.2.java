package com.zaltatro.android.useraccount.vippage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.useraccount.protocol.VipRechargeOrderProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.playback2.PayBiReporter;
import app.realtime.ConfigManager2;
import errorcode.ErrorCodeMapper;
import app.eventstats.StartupKpiReporter;
import pageinfo.PageInfoRegistry;
import payresult.NetApmData;
import app.account3.SubscriptionUtils;
import app.toast.CustomToast;
import app.vipinfo.UserInfoGetUtils;
import app.singer2.VipH5Helper;
import app.singer2.VipPayHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstract base for VIP web pages. It handles load retries, the pay-order confirmation dialog and
 * pay failure messages. The package-private static methods below let other classes in this package
 * read and set its private state; several names differ from the fields they touch.
 */
@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {

    private static final String TAG = "VipFelxoWebFragmentLog";

    private int ackRetryCount;
    /**
     * Fixed when the fragment is constructed; later config changes do not affect it.
     */
    private final boolean valbeNiaEnabled = VipH5Helper.isAlipayNewSdkEnabled();
    String pageFlag = "0";
    protected String baseUrl;
    public int sourceType;
    protected int loadMode2 = 0;
    protected String pageTitle = "";
    protected String currentUrl = null;
    private String sourceTag;
    private int frameCount;
    private int pageIndex;
    private int pendingCount;
    private int pageIndexCache;
    private int pageLoadCount;
    protected AbsBaseActivity activity;
    private NetApmData payOrder;
    private List<NetApmData> orderList = new ArrayList<>();
    private boolean hasPaid = false;
    private UrlTimeoutTask jsBridge = null;
    private boolean isTitleVisible = true;
    private boolean isDestroyed = false;
    private long lastLoadTime = 0L;
    private long lastPayTime = 0L;
    private int payState = 0;
    private int loadMode = 1;
    private UserInfoGetUtils.LocalVipInfo payCallback;
    protected String currentTitle;
    private Runnable pendingRunnable;
    private LoginPollHandler loadTimeoutTask;
    private DelegateFragment delegateFragment;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private int dialogMode;
    private String bizTag;
    private boolean hasVipPaid;
    private VipRechargeOrderProtocol.OrderResultInfo payInfo;
    private TitleClickDialog payDialog;
    private String payMethod = "1";
    private String orderId3;
    private int maxRetry2;
    private VipWebViewUpdater userInfoHelper;
    private VipWebViewClient webViewClient;
    private int pageIndex2;
    private int loadCount2;
    private int maxRetry = 2;
    private int loadCount = 1;
    private PayResultHandler uiHandler;
    private boolean hasError = false;
    private boolean autoRefresh = true;
    private boolean allowRetry = true;
    private boolean isFeeChecked = false;

    private void retryLoadPage(String failUrl, String statusDesc, int errorCode) {
        // When the proxy hook reports the call as supported, it replaces this method's body
        // entirely. The same pattern guards every method below.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(failUrl, statusDesc, Integer.valueOf(errorCode), this, 108460809205780L).isSupported) {
            return;
        }
        if (mWebView == null) {
            return;
        }

        if (webViewClient == null) {
            return;
        }
        // Record statusDesc before the retry check. isFailedUrl compares against it even when no
        // retry happens.
        currentTitle = statusDesc;

        // When shouldRetryLoad returns true, the counter stays unchanged and nothing reloads.
        if (shouldRetryLoad(statusDesc, errorCode))
        {
            return;
        }
        // Count only the attempts that actually reload.
        ackRetryCount++;
        //重试
        if (DebugLog.DEBUG) {
            DebugLog.debug(TAG , "retryAckLoadPage url:" + failUrl);
            DebugLog.debug(TAG , "retryAckLoadPage failUrl:" + statusDesc);
            DebugLog.debug(TAG , "retryAckLoadPage errorCode:" + errorCode);
            DebugLog.debug(TAG , "retryAckLoadPage ackRetryCount:" + ackRetryCount);
        }

        if (mWebView != null) {
            // Stop the failed load before reloading, so the reload does not run alongside it.
            mWebView.stopLoading();
        }


        reloadCurrentPage(failUrl);

        // Apply errorCode-specific handling after the reload has been requested.
        retryWithErrorCode(errorCode);
    }

    static void setAllowRetry(VipFelxoWebFragment fragment, boolean allowRetry) {
        fragment.allowRetry = allowRetry;
    }

    /**
     * Sets loadCount2.
     */
    static void setPayStatus(VipFelxoWebFragment fragment, int i) {
        fragment.loadCount2 = i;
    }

    /**
     * Sets orderId3.
     */
    static void setPendingPayUrl(VipFelxoWebFragment fragment, String str) {
        fragment.orderId3 = str;
    }

    static void setPayOrder(VipFelxoWebFragment fragment, NetApmData apmData) {
        fragment.payOrder = apmData;
    }

    private void notifyVipPageRefresh(int m) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(m), this, 108963320387089L).isSupported) {
            return;
        }
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        // Post to the main looper, because WebView methods must run on the thread that owns the
        // view.
        handler.post(new Runnable() {
            public void run() {
                if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
                        DebugLog.e("siganid", "mWebView.getUrl():" + mWebView.getUrl());
                    if (mWebView.getUrl().contains("http://m.zaltatro.com/vip/v2/vippage.html")) {
                        // Only codes 123 and 102 on the main VIP page report an activation click.
                        // Every other code does nothing.
                        if (m == 123 || m == 102) {
                            StartupKpiReporter.getInstance().reportActivateClick();
                        }
                    }
                }
            }
        });
    }

    static void setPayInfo(VipFelxoWebFragment fragment, VipRechargeOrderProtocol.OrderResultInfo orderResultInfo) {
        fragment.payInfo = orderResultInfo;
    }

    private void setCurrentUrl(String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 108877421039637L).isSupported) {
            return;
        }
        currentUrl = url;
    }

    /**
     * Sets lastPayTime.
     */
    static void setLastEndTime(VipFelxoWebFragment fragment, long endTime) {
        fragment.lastPayTime = endTime;
    }

    /**
     * Sets lastLoadTime.
     */
    static void setLastStartTime(VipFelxoWebFragment fragment, long startTime) {
        fragment.lastLoadTime = startTime;
    }

    private ViewPagerFrameworkDelegate getPagerDelegate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy0Arg(this, 108800111627283L);
            if (switchResponse64.isSupported) {
                return (ViewPagerFrameworkDelegate) switchResponse64.result;
            }
        }
        // Returns null when no MediaActivity is alive.
        if (MediaActivity.mediaActivityWeakReference != null && MediaActivity.mediaActivityWeakReference.get() != null) {
            return MediaActivity.mediaActivityWeakReference.get().getDelegate();
        }
        return null;
    }

    /**
     * Sets maxRetry2.
     */
    static void setPollCount(VipFelxoWebFragment fragment, int count) {
        fragment.maxRetry2 = count;
    }

    private UrlTimeoutTask getJsBridge() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy0Arg(this, 108490873977363L);
            if (switchResponse64.isSupported) {
                return (UrlTimeoutTask) switchResponse64.result;
            }
        }
        // Created on first use with the WebView current at that moment, then reused.
        if (jsBridge == null) {
            jsBridge = new UrlTimeoutTask(this, mWebView);
        }
        return jsBridge;
    }

    static void setPendingRunnable(VipFelxoWebFragment fragment, Runnable runnable) {
        fragment.pendingRunnable = runnable;
    }

    private Pair<Boolean, String> getPayFailResult(boolean z, boolean z2, Object obj) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy3Arg(Boolean.valueOf(z), Boolean.valueOf(z2), obj, this, 108430744434197L);
            if (switchResponse64.isSupported) {
                return (Pair) switchResponse64.result;
            }
        }
        String a;
        // The dated failure message is used only when the config value is 1 (the default when
        // unset), z is true and obj is a NetApmData. Every other case gets the generic delay
        // prompt with FALSE.
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.handleWxSignErrorOpen, 1) != 1 || !z || !(obj instanceof NetApmData)) {
            return new Pair<>(Boolean.FALSE, getString(R.string.kg_vip_pay_delay_prompt));
        }
        // The failure message also requires frameCount 1, pageIndex 38 and z2. pageIndex 38 is the
        // index that updatePayTypeCode maps to pay type "2".
        if (frameCount != 1 || pageIndex != 38 || !z2) {
            return new Pair<>(Boolean.FALSE, getString(R.string.kg_vip_pay_delay_prompt));
        }
        // The message is stamped with today's date, e.g. "2024-03-05" in yyyy-MM-dd form.
        a = DateUtils2.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis());
        String defaultMsg = String.format(getString(R.string.kg_vip_pay_fail_msg_default), a);
        NetApmData apmData = (NetApmData) obj;
        // pageFlag takes the raw error code, even when it is empty or non-numeric.
        pageFlag = apmData.getErrorCode();
        if (TextUtils.isEmpty(apmData.getErrorCode())) {
            return new Pair<>(Boolean.TRUE, defaultMsg);
        }
        String finalMsg = defaultMsg;
        try {
            int n = Integer.parseInt(apmData.getErrorCode());
            switch (n) {
                case 67012: // 微信账户异常
                case 67020:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信账户异常");
                    break;
                case 67014:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信支付已达上限导致");
                    break;
                case 67016:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信余额不足");
                    break;
                case 67019:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg), a, "微信订单错误");
                    break;
                // This code uses a different message template from the other cases.
                case 67015:
                    finalMsg = String.format(getString(R.string.kg_vip_pay_fail_msg2), a, "银行卡扣费失败");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally makes the result always TRUE once the earlier checks pass. A
            // non-numeric or unknown error code, or any exception in the switch, leaves the dated
            // default message.
            return new Pair<>(Boolean.TRUE, finalMsg);
        }
    }

    private void updatePageIdFromUrl(String currentUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(currentUrl, this, 108894600909329L).isSupported) {
            return;
        }
        // Registered URLs keep their registered id. An unregistered http URL falls back to a fixed
        // id, and anything else leaves the page id unchanged.
        Integer pageId = PageInfoRegistry.getInstance().getPageIdByUrl(currentUrl);
        if (pageId == null) {
            if (KugouWebUtils.isHttpUrl(currentUrl)) {
                pageId = 574976954;
            }
        }
        if (pageId != null) {
            updatePageId(pageId);
        }
    }

    static int getAckRetryCount(VipFelxoWebFragment fragment) {
        return fragment.ackRetryCount;
    }

    static void invokeQueryPayOrder(VipFelxoWebFragment fragment) {
        fragment.queryPayOrder();
    }

    static boolean isValbeNiaEnabled(VipFelxoWebFragment fragment) {
        return fragment.valbeNiaEnabled;
    }

    static void handlePageLoaded(VipFelxoWebFragment fragment, WebView webView, String url, boolean isMainFrame) {
        fragment.onPageLoaded(webView, url, isMainFrame);
    }

    /**
     * Returns pendingCount.
     */
    static int getVipPrice(VipFelxoWebFragment fragment) {
        return fragment.pendingCount;
    }

    static void handlePayResult(VipFelxoWebFragment fragment, boolean isSuccess, int resultCode) {
        fragment.applyPayResult(isSuccess, resultCode);
    }

    /**
     * Returns frameCount.
     */
    static int getPayScene(VipFelxoWebFragment fragment) {
        return fragment.frameCount;
    }

    static void reportPayError(VipFelxoWebFragment fragment, String msg, int errorCode) {
        fragment.forceStopLoad(msg, errorCode);
    }

    /**
     * Returns pageIndexCache.
     */
    static int getVipMonths(VipFelxoWebFragment fragment) {
        return fragment.pageIndexCache;
    }

    static String buildPayUrl(VipFelxoWebFragment fragment, String url) {
        return fragment.appendPayParams(url);
    }

    static String getPayTypeCode(VipFelxoWebFragment fragment) {
        return fragment.payMethod;
    }

    static boolean checkFailedUrl(VipFelxoWebFragment fragment, String url) {
        return fragment.isFailedUrl(url);
    }

    private float parseFloatSafe(String text) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy1Arg(text, this, 108984795223574L);
            if (switchResponse64.isSupported) {
                return (float) switchResponse64.result;
            }
        }
        // Any unparsable text, including null, gives 0. For example, "3.5" gives 3.5f and "abc"
        // gives 0f.
        try {
            return Float.valueOf(text);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Returns payState.
     */
    static int getRetryTimes(VipFelxoWebFragment fragment) {
        return fragment.payState;
    }

    static void pollPayResult(VipFelxoWebFragment fragment) {
        fragment.checkPayResult();
    }

    static List getOrderList(VipFelxoWebFragment fragment) {
        return fragment.orderList;
    }

    static void resetPayState(VipFelxoWebFragment fragment) {
        fragment.clearPayState();
    }

    static UserInfoGetUtils.LocalVipInfo getPayCallback(VipFelxoWebFragment fragment) {
        return fragment.payCallback;
    }

    static void invokeRetryLoadPage(VipFelxoWebFragment fragment, String failUrl, String statusDesc, int errorCode) {
        fragment.retryLoadPage(failUrl, statusDesc, errorCode);
    }

    private void dismissPayDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108911780778517L).isSupported) {
            return;
        }
        Dialog dialog = payDialog;
        if (dialog != null && dialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    static LoginPollHandler getLoadTimeoutTask(VipFelxoWebFragment fragment) {
        return fragment.loadTimeoutTask;
    }

    static void invokeNotifyVipPageRefresh(VipFelxoWebFragment fragment, int code) {
        fragment.notifyVipPageRefresh(code);
    }

    static boolean isPageDestroyed(VipFelxoWebFragment fragment) {
        return fragment.isDestroyed;
    }

    static void invokeShowCustomToast(VipFelxoWebFragment fragment, String message, int duration) {
        fragment.showCustomToast(message, duration);
    }

    private boolean isFailedUrl(String failUrl) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse64 = SwordProxy.proxy1Arg(failUrl, this, 108473694107671L);
            if (switchResponse64.isSupported) {
                return (Boolean) switchResponse64.result;
            }
        }
        // With the feature flag off, no URL is ever treated as failed.
        if (!VipConfigFlags.isVipN20Enabled())
            return false;
        // Match only against the last status recorded by retryLoadPage. An empty or null record
        // never matches.
        if (!TextUtils.isEmpty(currentTitle) && TextUtils.equals(currentTitle, failUrl))
            return true;
        return false;
    }

    /**
     * Returns isTitleVisible.
     */
    static boolean getNeedReload(VipFelxoWebFragment fragment) {
        return fragment.isTitleVisible;
    }

    static void openPayOrderDialog(VipFelxoWebFragment fragment) {
        fragment.showPayOrderDialog();
    }

    private void showCustomToast(final String str, final int duration) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(str, Integer.valueOf(duration), this, 108825881431569L).isSupported) {
            return;
        }
        // Toast views must be touched on the UI thread. Any current toast is cancelled first, so
        // two never overlap.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.cancelCurrent();
                final View customToastView = findViewById(R.id.kg_vip_custom_toast_layout);
                // Layouts without the custom toast view show nothing.
                if (customToastView == null) {
                    return;
                }
                ((TextView) customToastView.findViewById(R.id.comm_progress_description)).setText(str);
                ((ImageView) customToastView.findViewById(R.id.comm_progress_loading)).setImageResource(R.drawable.kg_vip_toast_icon);
                customToastView.setVisibility(View.VISIBLE);
                // Hide again after duration milliseconds.
                customToastView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customToastView.setVisibility(View.GONE);
                    }
                }, duration);
            }
        });
    }

    static boolean hasPaid(VipFelxoWebFragment fragment) {
        return fragment.hasPaid;
    }

    static void finishPayFlow(VipFelxoWebFragment fragment) {
        fragment.dismissPayFlow();
    }

    private void updatePayTypeCode() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108933255615506L).isSupported) {
            return;
        }
        // Pay type code by pageIndex: 30 gives "1", 38 gives "2", and 172 gives "3" on the first
        // load or "4" afterwards. Any other index keeps the previous value, which starts as "1".
        if (pageIndex == 30) {
            this.payMethod = "1";
        } else if (pageIndex == 38) {
            this.payMethod = "2";
        } else if (pageIndex == 172) {
            if (pageLoadCount == 1) {
                this.payMethod = "3";
            } else {
                this.payMethod = "4";
            }
        }
    }

    private void showPayOrderDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108916075745814L).isSupported) {
            return;
        }

        PayBiReporter.instance.showEvent("OrderSuccDialog", pageTitle, "" + frameCount).setPayChannel("" + pageIndex).setPendingCount("" + pendingCount).setPageIndexCache("" + pageIndexCache).setSourceType("" + sourceType).setBizCode("154").send();

        payDialog = new TitleClickDialog(activity, isValbeNiaWebFragment(), new DialogInfoBean("BI-382"));
        payDialog.setTitle("请您在新打开的页面完成支付");
        payDialog.setMessage("支付完成前请不要关闭此窗口，如遇支付异常，可尝试其他支付方式");
        payDialog.setNegativeHint("取消");
        payDialog.setPositiveHint("支付完成");

        // Touching outside does not dismiss, so the user must choose a button or press back.
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.setButtonMode(2);
        payDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108250355805203L).isSupported) {
                    return;
                }
                // 取消
                PayBiReporter.instance.buildEvent("click", "OrderSuccDialog", pageTitle, "" + frameCount,
                        PayBiReporter.instance.getPayType()).setAction("onNegativeClick").setPayChannel("" + getPayChannel(VipFelxoWebFragment.this)).setPendingCount("" + pendingCount).setPageIndexCache("" + pageIndexCache).setSourceType("" + sourceType).setBizCode("154").send();
                //发送统计
                if (payDialog != null) {
                    payDialog.sendStatistic(2);
                }
                payDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                PayBiReporter.instance.buildEvent("click", "OrderSuccDialog", pageTitle, "" + frameCount,
                        PayBiReporter.instance.getPayType()).setAction("onPositiveClick").setPayChannel("" + getPayChannel(VipFelxoWebFragment.this)).setPendingCount("" + pendingCount).setPageIndexCache("" + pageIndexCache).setSourceType("" + sourceType).setBizCode("154").send();
                if (payDialog != null) {
                    payDialog.sendStatistic(1);
                }
                // Mark the dialog confirmed before dismissing it. The dismiss listener checks
                // isConfirmed(), so reversing these two lines would treat a completed payment as a
                // cancel and start the polling or failure path.
                payDialog.setConfirmed(true);

                payDialog.dismiss();
                // Reload in mode 2 after the user reports the payment as done.
                loadMode2 = 2;
                dismissProgressDialog();
                reloadPage(true);
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 108246060837906L).isSupported) {
                    return;
                }
            }
        });
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dialogInterface, this, 108233175935511L).isSupported) {
                    return;
                }
                // Any dismissal that did not go through the positive button counts as a cancel.
                // This includes the negative button and the back key.
                if (!payDialog.isConfirmed()) {
                    if (ConfigManager2.getInstance().getBoolean(KGConfigKeys.vipAllowWxpayCancelCheckstatus)) {
                        getDialogHandler(VipFelxoWebFragment.this).removeMessages(9);
                        getDialogHandler(VipFelxoWebFragment.this).obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.waiting)).sendToTarget();
                        // Reset the poll counter so polling for this order starts from zero.
                        setPollCount(VipFelxoWebFragment.this, 0);
                        // Poll shortly after the dismiss rather than inline. The elapsed-time
                        // report is sent only when a positive duration was recorded.
                        postDelayedOnUi(VipFelxoWebFragment.this, new Runnable() {
                            @Override
                            public void run() {
                                long startTime = PayBiReporter.instance.getDurationSeconds();
                                if (startTime > 0) {
                                    PayBiReporter.instance.buildEvent("wxPaySpan", "WXPayEntryActivity", "" + getOrderRecords(VipFelxoWebFragment.this), "", "payByWeixin").setDuration("" + startTime).send();
                                }
                                pollPayResult(VipFelxoWebFragment.this);
                            }
                        }, 100L);
                        
                        // The failure path stored here ends the pay flow with error code 3. It
                        // also drops the progress dialog and unsubscribes the timer.
                        setPendingRunnable(VipFelxoWebFragment.this, new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                SubscriptionUtils.unsubscribeArray(getTimerSubscription(VipFelxoWebFragment.this));
                                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.getErrorMessage(3));
                            }
                        });
                        getDialogHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                        // Cancel any earlier timeout before posting a new one, so only one timeout
                        // is ever pending. Three seconds after the cancel it fires and, if the
                        // poll has not settled, runs the pendingRunnable failure path.
                        getDialogHandler(VipFelxoWebFragment.this).postDelayed(getLoadTimeoutRunnable(VipFelxoWebFragment.this), 3000L);
                    } else {
                        // With cancel-checking switched off, a cancel immediately ends the flow as
                        // failure code 3, without polling.
                        VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.getErrorMessage(3));
                    }
                }
            }
        });

        payDialog.show();

    }

    static boolean isAllowRetry(VipFelxoWebFragment fragment) {
        return fragment.allowRetry;
    }

    static void notifyPayStatus(VipFelxoWebFragment fragment, String status, String tradeNo) {
        fragment.sendPayResultToJs(status, tradeNo);
    }

    private String appendVipUpdateParam(String baseParams) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult switchResponse648 = SwordProxy.proxy1Arg(baseParams, this, 108971910321683L);
            if (switchResponse648.isSupported) {
                return (String) switchResponse648.result;
            }
        }
        try {
            JSONObject json = new JSONObject(baseParams);
            // Ask for a VIP info update unless the user is already VIP and the switch is on.
            boolean updateMembership = (!userInfoHelper.isVip() || !VipConfigFlags.isVipSwitchEnabled());//未开通vip  or  不强制拉取更新
            json.put("is_update_vip_info", updateMembership);
            baseParams = json.toString();
        } catch (Exception ignored) {

        }
        return baseParams;
    }

}
