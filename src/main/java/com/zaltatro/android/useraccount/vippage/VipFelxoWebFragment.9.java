package com.zaltatro.android.useraccount.vippage;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import statistics2.PaymentStatsTask;
import paycallback.PayCallbacks;
import java.util.ArrayList;
import java.util.List;

import app.playback2.PayBiReporter;

import app.singer2.VipPayHelper;

import app.dialog3.MessageDialog;
import errorcode.ErrorCodeMapper;
import app.account3.SubscriptionUtils;
import paymanager.PayManager;

/**
 * Flexo架构下WebFragment的抽象实现
 *
 */
@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment 
        extends KGFelxoWebFragment
        implements VipUrlConst, VipMsgTypeConst,
        TitleDelegate.OnBackClickCallback,
        IIgnoreCloseEvent, IVipPayListener {

    //-----------------------------
    // 成员变量
    //-----------------------------

    /** 订单ID */
    protected String orderId;
    private boolean hasVipPaid;
    private VipJavaWebExternal javaWebExternal;
    private VipPageHelper pageHelper;
    public int sourceType;
    private int channelId;
    private boolean fromWxPay;
    private boolean checkRefreshEnable;
    /** Activity引用 */
    protected AbsBaseActivity activity;
    private DelegateFragment delegateFragment;
    private KuBiBuyInfo buyInfo;
    /** VIP Dialog的委托处理类 */
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private PayCallbacks.RequestCallback vipPayRequestCallback;
    private int errorCount;
    private int payChannelCode;
    private int pageType;
    protected String baseUrl;
    public String realtime1;
    private PageHandler pageHandler;
    private int openMode;
    private String payFrom;
    private int retryCount;
    private int pageLoadState;
    private String extraInfo;
    private int loadCount = 1;
    private boolean hasError = false;
    private boolean autoRefresh = true;
    private int loadMode = 1;
    protected int payState = 0;
    protected String pageTitle = "";
    private int loginState = 0;
    private List<PayManager> payManagers = new ArrayList<>();
    /**
     * Recorded as "realtime4" in case 5, and stays "-1" when nothing assigns it.
     */
    public String statsTag = "-1";
    /**
     * Returned by getPayType2 unless the proxy supplies a value.
     */
    private String payMethod = "1";
    private boolean dialogShown = false;

    //-----------------------------
    // Getter/Setter方法
    //-----------------------------

    public int getRetryCount() {
        // When the Sword switch is set and the proxy supports this call, the proxy's result
        // replaces the field value. The same guard opens every getter here and setUrl.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108357729989140L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return retryCount;
    }

    /**
     * Reports pageLoadState, which case 5 records as the "sap" APM value.
     */
    public int getSapCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108362024956437L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pageLoadState;
    }

    /**
     * Returns true unless the proxy supplies a value.
     */
    public boolean isRefreshEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109027744897552L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public int getPageStatus2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108331960184854L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return loginState;
    }

    public String getPayType2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108383499793426L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return payMethod;
    }

    public void triggerRefreshBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108787226725392L).isSupported) {
            return;
        }
        showRefreshBar();
    }

    public String getTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108559593455123L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The title is fixed unless the proxy supplies one.
        return "会员全屏H5";
    }

    //-----------------------------
    // 内部类
    //-----------------------------
    /**
     * URL加载超时处理类
     * 当页面加载超时时尝试重新加载
     */
    private static class UrlTimeoutTask implements Runnable {
        /**
         * This is a static nested class, so it holds no implicit outer reference. The fragment
         * passed in is dereferenced on both the retry and the error path, so it must be non-null
         * once a URL is set.
         */
        private VipFelxoWebFragment fragment;
        private String timeoutUrl;
        private WebView webView;

        public UrlTimeoutTask(VipFelxoWebFragment fragment, WebView webView) {
            this.fragment = fragment;
            this.webView = webView;
        }

        public void setUrl(String url) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 107812269134357L).isSupported) {
                return;
            }
            timeoutUrl = url;
        }

        @Override
        public void run() {
            // Does nothing until setUrl has stored a non-empty URL, so running the task before
            // setUrl has no effect.
            if(webView != null && !TextUtils.isEmpty(timeoutUrl)) {
                // 获取当前页面最新的URL
                String currentUrl = webView.getUrl();
                if(DebugLog.isDebug){
                    DebugLog.trace("VipFelxoWebFragmentLog", "timeout[" + timeoutUrl + "/" + currentUrl + "]");
                }
                // 当前URL为空，或仍停留在超时的URL上且页面未加载完成
                if (TextUtils.isEmpty(currentUrl)
                        || (webView.getProgress() != 100 || !fragment.isPageReady())
                        && timeoutUrl.equalsIgnoreCase(currentUrl)) {

                    // This branch is reached when the WebView reports no URL at all, or when it is
                    // still on timeoutUrl (compared case-insensitively) and either progress is not
                    // 100 or the fragment is not page-ready. Because && binds tighter than ||, an
                    // empty current URL takes this path whatever the progress is.
                    if(DebugLog.isDebug){
                        DebugLog.trace("VipFelxoWebFragmentLog", "timeout stopLoading");
                    }
                    // 构建准备重试的URL
                    String newUrl = VipFelxoWebFragment.buildPayUrl(fragment, timeoutUrl);
                    if (!TextUtils.isEmpty(newUrl)) {
                        if(DebugLog.isDebug){
                            DebugLog.info("VipFelxoWebFragmentLog", "TimeOut retry url=" + newUrl);
                        }
                        // 停止当前加载
                        webView.stopLoading();
                        // 发起重新加载请求
                        VipFelxoWebFragment.invokeRetryLoadPage(fragment, newUrl, currentUrl, 50000);
                    } else {
                        if(DebugLog.isDebug) {
                            DebugLog.info("VipFelxoWebFragmentLog", "TimeOut and newUrl is null");
                        }
                        // Without a rebuilt URL, the load is stopped only when canRetryLoad(true)
                        // returns false. The error is reported in both cases.
                        if (!fragment.canRetryLoad(true)) {
                            webView.stopLoading();
                        }
                        VipFelxoWebFragment.reportPayError(fragment, timeoutUrl, 10000);
                    }
                }
            }
        }
    }

    /**
     * VIP充值结果处理Handler
     * 处理各种充值相关消息
     */
    private class PayResultHandler extends SafeHandler {

        /**
         * This handler is an inner class, so every case reads and writes this fragment's fields on
         * the looper passed in.
         */
        public PayResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Message 1 is dropped once the WebView is gone. Otherwise pageTitle is loaded
                    // as a URL with headers, and case 5 also checks the same value as a VIP URL.
                    if(mWebView == null){
                        return;
                    }
                    if(DebugLog.isDebug){
                        DebugLog.e("dev_url","handle url : " + pageTitle);
                    }
                    loadPageWithHeaders(pageTitle, true);
                    break;

                case 3:
                    MessageDialog free = new VipPromptDialog(activity, new DialogInfoBean("BI-378"));
                    free.setTitleVisible(false);
                    free.setMessageResId(com.zaltatro.common.R.string.com_vip_present_info);
                    free.setNegativeHint(getResources().getString(com.zaltatro.common.R.string.know));
                    free.setPositiveHint(getResources().getString(com.zaltatro.common.R.string.com_goto_check));
                    free.setCanceledOnTouchOutside(false);
                    free.setOnDialogClickListener(new OnPopDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            if(free != null) {
                                free.sendStatistic(1);
                            }
                            // Removing first keeps at most one pending message 1, so each click
                            // queues a single reload.
                            getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                            getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
                        }

                        @Override
                        public void onNegativeClick() {
                            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108289010511380L).isSupported) {
                                return;
                            }
                            if(free != null) {
                                free.sendStatistic(2);
                            }
                            // This is the same reload as the positive button; only the statistic
                            // code differs.
                            getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                            getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
                        }

                        @Override
                        public void onOptionClick(OptionRow optionRow) {
                            if (SwordSwitches.switches2 != null) {
                                SwordProxy.proxy1Arg(optionRow, this, 108284715544083L);
                            }
                        }
                    });
                    // The progress dialog is closed before the prompt is shown.
                    dismissProgressDialog();
                    free.show();
                    break;

                case 4:
                    handleUrlMessage((String)msg.obj);
                    break;

                case 8:
                    onPayFinished();
                    break;

                case 7:
                    dismissProgressDialog();
                    String resultstr = (String) msg.obj;
                    try {
                        // The start index skips the 13 characters of "resultStatus=" plus one
                        // more, and the end index stops before "};memo=". For
                        // "resultStatus={9000};memo={}" this gives substring(0 + 14, 18), which is
                        // "9000". If "resultStatus=" is absent, indexOf returns -1 and parsing
                        // starts at index 13 instead. A null string or a missing end marker
                        // throws, and the catch below turns that into the generic failure message.
                        String resultStatus = resultstr.substring(resultstr.indexOf("resultStatus=") + 14,resultstr.indexOf("};memo="));
                        if (resultStatus.equals("9000")) {
                            StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(10));
                            // 支付后刷新页面
                            refreshPage();
                            setLastEndTime(VipFelxoWebFragment.this, SystemClock.elapsedRealtime());
                            OrderUtils.handleOrderError(getOrderNumber(VipFelxoWebFragment.this));
                            setFromWxPay(VipFelxoWebFragment.this, true);
                        } else {
                            // Any status other than "9000" must be numeric. Otherwise parseInt
                            // throws NumberFormatException, which also lands in the catch block.
                            int code = Integer.parseInt(resultStatus);
                            // 6001 is reported as a cancel through ErrorCodeMapper.cancelled.
                            // Every other code is reported as a failure that carries that code.
                            if (code == 6001) {
                                onPayFinished();
                                StatisticsDispatcher.dispatchAsync(new PaymentStatsTask(11));
                                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.cancelled(1));
                            } else {
                                String errorMsg = VipPayHelper.alipayErrorMessage(getActivity(), resultStatus);
                                onPayResult(errorMsg);
                                VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 2, ErrorCodeMapper.failed(1,code));
                            }

                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        onPayResult("充值失败,服务器异常");
                    }
                    break;

                case 5:
                    // The load timeout and the timer subscriptions are cancelled first, so they
                    // cannot fire after the order response has arrived.
                    getDialogHandler(VipFelxoWebFragment.this).removeCallbacks(getLoadTimeoutRunnable(VipFelxoWebFragment.this));
                    SubscriptionUtils.unsubscribeArray(getTimerSubscription(VipFelxoWebFragment.this));
                    dismissProgressDialog();
                    // The APM start time is set only when a load time greater than zero was
                    // recorded.
                    if(getLastLoadTime(VipFelxoWebFragment.this) > 0L) {
                        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.VIP_PAY, getLastLoadTime(VipFelxoWebFragment.this));
                        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "sbr", VipUrlUtils.isSupportedVipUrl(pageTitle) ? "1" : "");
                    }

                    if (getVipInfo(VipFelxoWebFragment.this) != null ) {
                        if ("1".equals(getVipInfo(VipFelxoWebFragment.this).effectApplied)){
                            // In this branch msg.obj must be a Boolean, because a null value fails
                            // on unboxing.
                            boolean fromWeixinPay = (Boolean) msg.obj;
                            orderId = getVipInfo(VipFelxoWebFragment.this).effectValue;
                            // Channel 30 starts Alipay, 38 starts Weixin pay and 172 sends a
                            // fragment event. Any other channel starts nothing, yet the APM flag
                            // below is still set to true.
                            if (getPayChannel(VipFelxoWebFragment.this)==30) {
                                VipPayHelper.startAliPay(activity,VipFelxoWebFragment.this,orderId,fromWeixinPay,isValbeNiaEnabled(VipFelxoWebFragment.this));
                            } else if(getPayChannel(VipFelxoWebFragment.this)==38){
                                VipPayHelper.startWeixinPay(activity,VipFelxoWebFragment.this,orderId,fromWeixinPay,isPageLoaded(VipFelxoWebFragment.this));
                            }else if (getPayChannel(VipFelxoWebFragment.this)==172){
                                VipPayHelper.sendFragmentEvent(VipFelxoWebFragment.this,getVipInfo(VipFelxoWebFragment.this).effectValue);
                            }

                            // 订单返回页面状态
                            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY, true);
                        }else {
                            PayBiReporter.instance.failEvent("ORDER_FAIL", orderId,"" + getPayScene(VipFelxoWebFragment.this),PayBiReporter.instance.getPayType())
                                    .setValue("" + getVipPrice(VipFelxoWebFragment.this))
                                    .setUrl(pageTitle)
                                    .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                                    .setOpenMode("" + 154)
                                    .report();
                            //显示返回的错误信息
                            VipPayHelper.showPayErrorToast(activity,getVipInfo(VipFelxoWebFragment.this).activity, getVipInfo(VipFelxoWebFragment.this).effectOn);

                            // 订单返回页面状态
                            if (getPayManager(VipFelxoWebFragment.this) != null) {
                                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "te", getPayManager(VipFelxoWebFragment.this).getTeValue());
                                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "position", "" + getPayManager(VipFelxoWebFragment.this).getPosition());
                                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "fs", getPayManager(VipFelxoWebFragment.this).getFsValue());
                            }
                            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY, false);
                        }
                        // The start time is cleared only when order info exists. The empty-order
                        // branch leaves it unchanged.
                        setLastStartTime(VipFelxoWebFragment.this, 0L);
                    }else {
                        boolean finishActivity = false;
                        if (getPayManager(VipFelxoWebFragment.this) != null) {
                            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "te", getPayManager(VipFelxoWebFragment.this).getTeValue());
                            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "position", "" + getPayManager(VipFelxoWebFragment.this).getPosition());
                            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "fs", getPayManager(VipFelxoWebFragment.this).getFsValue());
                            // An fs value of "191" or "192" closes the page instead of showing the
                            // order-error toast.
                            finishActivity = "191".equals(getPayManager(VipFelxoWebFragment.this).getFsValue()) || "192".equals(getPayManager(VipFelxoWebFragment.this).getFsValue());
                            if (DebugLog.isDebug) {
                                DebugLog.trace("dev_ssl",getPayManager(VipFelxoWebFragment.this).getSslLog());
                            }
                        }

                        PayBiReporter.instance.failEvent("ORDER_EMPTY", orderId,"" + getPayScene(VipFelxoWebFragment.this),PayBiReporter.instance.getPayType())
                                .setValue("" + getVipPrice(VipFelxoWebFragment.this))
                                .setUrl(pageTitle)
                                .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                                .setOpenMode("" + 154) // 模块打开方式
                                .report();
                        // 订单返回页面状态
                        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.VIP_PAY, false);

                        if(finishActivity)
                            closePage(VipFelxoWebFragment.this);
                        else
                            showToast(getString(com.zaltatro.common.R.string.pay_init_order_error));
                    }
                    // The order is cleared after every outcome, before the shared APM values are
                    // recorded.
                    setPayOrder(VipFelxoWebFragment.this, null);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "sap", String.valueOf(getSapCode()));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "realtime1", realtime1);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "realtime2", String.valueOf(sourceType));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "realtime4", statsTag);
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "state_1", VipPayHelper.formatStateCode(getVipType(VipFelxoWebFragment.this)));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "para1", getPayTypeCode(VipFelxoWebFragment.this));
                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.VIP_PAY, "hash", TextUtils.isEmpty(getOrderNumber(VipFelxoWebFragment.this)) ? "0" : getOrderNumber(VipFelxoWebFragment.this));

                    ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.VIP_PAY, -2L);
                    break;

                case 6:
                    // The cancel event is reported before any dialog is shown. When there is no
                    // order info, it carries "order null".
                    PayBiReporter.instance.cancelEvent("show_cancel_auto_pay", getVipInfo(VipFelxoWebFragment.this) != null ? getVipInfo(VipFelxoWebFragment.this).toString() : "order null", "" + getPayScene(VipFelxoWebFragment.this), PayBiReporter.instance.getPayType())
                            .setCancelValue("" + getVipPrice(VipFelxoWebFragment.this))
                            .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                            .setOpenMode("" + 154)
                            .report();

                    dismissProgressDialog();
                    // Price 2 shows a fixed dialog whose message comes from msg.obj when it is
                    // present. Prices 1 and 4 depend on the order info. Any other price only
                    // dismisses the progress dialog.
                    if (getVipPrice(VipFelxoWebFragment.this) == 2) {
                        VipPromptDialog cancel_tel = new VipPromptDialog(activity, new DialogInfoBean("BI-379"));
                        cancel_tel.setTitleVisible(false);
                        cancel_tel.setButtonMode(0);
                        cancel_tel.setNegativeHint("我知道了");
                        cancel_tel.setMessage(msg.obj != null ? (String)msg.obj : "你是联通话费自动续费用户，关闭自动续费请发短信TDKG18到10655158");
                        cancel_tel.show();
                    } else if (getVipPrice(VipFelxoWebFragment.this) == 4 || getVipPrice(VipFelxoWebFragment.this) == 1) {
                        if (getVipInfo(VipFelxoWebFragment.this) != null && "1".equals(getVipInfo(VipFelxoWebFragment.this).effectApplied)) {
                            VipPromptDialog cancel_wx = new VipPromptDialog(activity, new DialogInfoBean("BI-380"));
                            cancel_wx.setTitleVisible(false);
                            cancel_wx.setButtonMode(0);
                            cancel_wx.setNegativeHint("我知道了");
                            cancel_wx.setMessage("取消自动续费已办理，预计5分钟之后生效");
                            cancel_wx.show();
                        }else if(getVipInfo(VipFelxoWebFragment.this) != null  && !TextUtils.isEmpty(getVipInfo(VipFelxoWebFragment.this).activity) && getVipInfo(VipFelxoWebFragment.this).activity.equals("30912")){
                            showToast("取消自动续费正在办理中，预计5分钟之后生效");
                        }else{
                            showToast("取消自动续费失败");
                        }
                    }
                    break;

                case 9:
                    // msg.obj is either null, which gives 0, or an Integer. A positive value
                    // selects the progress dialog with a timeout.
                    int timeout = msg.obj == null ? 0 : (Integer) msg.obj;

                    if (timeout > 0) {
                        activity.showCannotCacenlProgressDialog(timeout, null);
                    } else {
                        activity.showCannotCacenlProgressDialog();
                    }
                    break;

                case 10:
                    PayBiReporter.instance.failEvent("REFRESH_FAIL", orderId,"" + getPayScene(VipFelxoWebFragment.this),PayBiReporter.instance.getPayType())
                            .setValue("" + getVipPrice(VipFelxoWebFragment.this))
                            .setUrl(pageTitle)
                            .setChannel("" + getPayChannel(VipFelxoWebFragment.this))
                            .setOpenMode("" + 154) // 模块打开方式
                            .report();
                    // For the combination of fee intercept, scene 1 and channel 30, the failure is
                    // shown as a custom toast, but only while the progress dialog is still
                    // showing. If the dialog is already gone, nothing is shown.
                    if(isValbeNiaEnabled(VipFelxoWebFragment.this) && getPayScene(VipFelxoWebFragment.this) == 1 && getPayChannel(VipFelxoWebFragment.this) == 30){
                        if(!isProgressDialogShowing()){
                            return;
                        }
                        dismissProgressDialog();
                        displayCustomToast(VipFelxoWebFragment.this,"未查询到订单信息，如已付款请耐心等待5分钟哦！", 6000);

                    }else{

                        // arg1 and arg2 are passed on as flags, and only the value 1 counts as
                        // true.
                        handlePayCallback(activity, msg.arg1 == 1, msg.arg2 == 1, msg.obj);
                    }
                    break;
            }
        }
    }
}
