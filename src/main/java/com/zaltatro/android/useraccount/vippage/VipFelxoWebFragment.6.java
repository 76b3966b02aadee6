package com.zaltatro.android.useraccount.vippage;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils;
import com.zaltatro.android.useraccount.orderretrieve.OrderUtils2;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.useraccount.protocol.UnsignProtocol;
import com.zaltatro.framework.useraccount.protocol.VipRechargeOrderProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.vipinfo.UserInfoGetUtils;
import app.vipinfo.VipOverdueChecker;
import java.util.ArrayList;

import app.playback2.PayBiReporter;

import app.singer2.PaySignSwitch;
import app.singer2.VipPayHelper;

import app.trace2.VipSettings;

import org.json.JSONException;
import org.json.JSONObject;

import app.toast.CustomToast;
import app.dialog3.MessageDialog;
import app.user.CommonEnvManager;
import app.context2.AppState;
import app.crash.ThrowableStackAdapter;
import app.download4.DebugLogger;
import ixvezo.Logger2;

@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {
    protected AbsBaseActivity activity;
    protected String orderId;

    public int sourceType;
    private int pageIndex;
    private int defaultMode;
    private int pageLoadCount;
    private int errorCount;
    private int renderCount;
    private int buyType;
    private float payPrice;
    private int frameCount;
    public String realtime1;
    private String hash;
    private String deviceId;
    private String currentUrl3;
    private int pageIndexCache;
    private boolean hasPendingPay;
    private int scrollY;
    private int channelId2;
    private int dialogMode = 2;
    private int pendingCount;
    private String closeJs = "";
    private float coinPrice;
    private String extContent;
    private UserInfoGetUtils.LocalVipInfo payCallback;
    protected String pageTitle = "";
    private boolean autoRefresh = true;
    private int loadCount = 1;
    private boolean hasError = false;
    private boolean isShowBack = true;

    private boolean isLoadFailed = false;
    private int maxRetry;

    private int errorRetryCount;
    private pq.NetApmData payOrder;

    private int statusCode;

    private VipPageCloseEvent lastCloseEvent;

    private boolean hasVipPaid;
    private IWebViewACKRetryStrategy ackRetryStrategy;
    private String bizTag;
    private PayResultHandler uiHandler;
    protected boolean isLoadingShown;
    public VipJumpUtils.VipJumpEntity jumpEntity;
    private VipRechargeOrderProtocol.OrderResult payInfo;
    private int loadMode = 1;

    private boolean hasPaid = false;

    private boolean isTitleShown;

    private KuBiBuyInfo buyInfo;
    private String lastVisitedUrl;
    public String statsTag = "-1";
    private int retryCount = 0;

    private long lastLoadTime = 0L;
    private long endTime = 0L;
    private int payType;
    private int channelId;
    private String orderId2 = "0";
    private String cachedUrl;
    private FragmentWebChromeClient webChromeClient;
    private boolean isNeedClose = false;
    private VipWebviewDialogDelegate webviewDialogDelegate;
    private int webViewModel;
    private int pageLoadState;
    private app.valrenix.feefront.VipPageTrace.TraceInfo traceInfo;
    private ArrayList<String> historyUrls = new ArrayList<>();
    private String payMethod = "1";
    /**
     * Read once when the fragment is created. Later switch changes do not affect this page.
     */
    private final boolean valbeNiaEnabled = PaySignSwitch.isEnabled();
    String pageFlag = "0";
    private boolean isFeeChecked = false;

    /**
     * Creates a recharge order from the page's JSON and returns a status JSON, "1" on success or
     * "0" with the server error. It posts to uiHandler, so uiHandler must already be set.
     */
    public String initOrder(final String paramString) {
        String error = "";
        // Every method opens with this check. When the switch table is present and the proxy
        // reports the call as supported, the proxied result is returned and the body below never
        // runs.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 108928960648209L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (hasVipPaid) {
            HttpSchemeReporter.reportUnsupportedScheme("initOrder");
        }
        // Each call resets the per-order state: a fresh vip info holder, both timestamps set to
        // the same moment, and statsTag back to "-1".
        payCallback = new UserInfoGetUtils.LocalVipInfo();
        endTime = lastLoadTime = SystemClock.elapsedRealtime();
        realtime1 = paramString;
        statsTag = "-1";
        // The keys read with getInt and getString are required. A missing one throws and skips the
        // rest of the parse. Fields read before it keep their new values, later ones keep the
        // previous order's values, and the order request below still runs.
        try {
            JSONObject jSONObject = new JSONObject(paramString);
            isLoadingShown = (jSONObject.optInt("toSuccess", 1) == 1);
            pageIndex = jSONObject.getInt("paytype");
            defaultMode = jSONObject.getInt("month");
            pageLoadCount = jSONObject.getInt("cardtype");
            errorCount = jSONObject.getInt("viptype");
            renderCount = jSONObject.optInt("old_viptype", -1);
            // The price arrives as a string, so it is parsed here rather than with getInt.
            payPrice = parseFloatSafe(jSONObject.getString("price"));
            buyType = jSONObject.getInt("renew");
            frameCount = jSONObject.getInt("autopay");
            pageIndexCache = jSONObject.optInt("autotype", 0);
            hasPendingPay = (jSONObject.optInt("wxPayAndSign", 0) == 1);
            scrollY = VipPayHelper.mapRenewType(errorCount, renderCount);
            sourceType = jSONObject.optInt("source_id", -1);
            hash = jSONObject.optString("hash");
            deviceId = jSONObject.optString("couponid", "");
            currentUrl3 = jSONObject.optString("extend_data", "");
            // closeJs changes only when the key is present; otherwise it keeps its previous value,
            // empty on the first order.
            if (jSONObject.has("specialId")) {
                closeJs = jSONObject.optString("specialId");
            }
            // The project tag sits inside the extend_data JSON string. A bad inner JSON is only
            // logged and leaves statsTag at "-1".
            if (!TextUtils.isEmpty(currentUrl3)) {
                try {
                    JSONObject jSONObject1 = new JSONObject(currentUrl3);
                    if (jSONObject1.has("project")) {
                        statsTag = jSONObject1.optString("project", "-1");
                    }
                } catch (Exception e) {
                    Logger2.logForce("VipFelxoWebFragmentLog", "initOrder extend_data:" + currentUrl3 + ",e:" + Log.getStackTraceString(e));
                }
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
            Logger2.logForce("VipFelxoWebFragmentLog", "initOrder json:" + paramString + ",e:" + Log.getStackTraceString(e));
        }

        PayBiReporter.INSTANCE.exposureEvent("cmd:154", paramString, frameCount + "", "")
                .setPageTitle(pageTitle)
                .setSourceId(sourceType + "")
                .setVipType(errorCount + "")
                .setEventCode("154")
                .setPayType(pageIndex + "")
                .setAutoType(pageIndexCache + "")
                .report();

        String appendExtrasSource = buildExtraParams(sourceType);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipFelxoWebFragmentLog", "appendExtrasSource : " + appendExtrasSource);
        }
        // Sets the pay method code: paytype 30 gives "1", 38 gives "2", and 172 gives "3" for
        // cardtype 1 and "4" otherwise. Any other paytype keeps the previous value.
        if (pageIndex == 30) {
            payMethod = "1";
        } else if (pageIndex == 38) {
            payMethod = "2";
        } else if (pageIndex == 172) {
            payMethod = pageLoadCount == 1 ? "3" : "4";
        }

        // Sets the apm type. Non-autopay is always 2. For autopay, 38 gives 4 with wxPayAndSign
        // and 3 without, 30 gives 5 or 6 by the fee intercept switch, and anything else gives 1.
        if (frameCount == 1) {
            if (pageIndex == 38) {

                pageLoadState = hasPendingPay ? 4 : 3;

            } else if (pageIndex == 30) {
                pageLoadState = valbeNiaEnabled ? 5 : 6;
            } else {
                pageLoadState = 1;
            }
        } else {
            pageLoadState = 2;
        }

        // Queued progress messages are dropped first, so only one "paying" prompt is pending.
        uiHandler.removeMessages(9);
        uiHandler.obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.paying)).sendToTarget();
        VipRechargeOrderProtocol vipRechargeOrderProtocol = new VipRechargeOrderProtocol(hash, appendExtrasSource, closeJs);
        if (frameCount == 1) {
            if (pageIndex == 30) {
                payInfo = vipRechargeOrderProtocol.createOrderByFlag(defaultMode, errorCount, pageIndexCache, deviceId, currentUrl3, valbeNiaEnabled);
            } else if (pageIndex == 38) {
                payInfo = vipRechargeOrderProtocol.createOrderAuto(defaultMode, errorCount, pageIndexCache, deviceId, hasPendingPay, currentUrl3);
                if (payInfo != null) {
                    // A signed autopay order without wxPayAndSign needs WeChat to finish. The
                    // dialog is posted to uiHandler so it opens on the handler's thread. Without
                    // WeChat, a failure is reported and the time is stored instead.
                    if ("1".equals(payInfo.status) && !hasPendingPay) {
                        boolean isOpenWx = VipPayHelper.isAppInstalled(activity, "com.tencent.mm");
                        if (isOpenWx) {
                            this.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    VipFelxoWebFragment.openPayOrderDialog(VipFelxoWebFragment.this);
                                }
                            });
                        } else {
                            PayBiReporter.INSTANCE.failEvent("NOT_INSTALL_WX", orderId, frameCount + "", PayBiReporter.INSTANCE.getPayType())
                                    .setCount(pendingCount + "").setPageTitle(pageTitle).setPayType(pageIndex + "").setEventCode("154")
                                    .report();
                            VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
                        }
                    }
                }
            }
            // Message 5 carries whether this order was autopay: TRUE here, FALSE in the branch
            // below.
            this.uiHandler.obtainMessage(5, Boolean.TRUE).sendToTarget();
        } else {
            payInfo = vipRechargeOrderProtocol.createOrder(pageIndex, pageLoadCount, defaultMode, VipPayHelper.mapPayType(errorCount, renderCount), scrollY, deviceId, currentUrl3);
            this.uiHandler.obtainMessage(5, Boolean.FALSE).sendToTarget();
        }
        // The protocol's last error is kept for finishPayFlow and later reporting, whatever the
        // result.
        payOrder = vipRechargeOrderProtocol.getLastError();

        // Only a successful order is saved with its full H5 payload, so it can be recovered later.
        // isNeedClose is set only on this path.
        if (payInfo != null && "1".equals(payInfo.status)) {
            OrderUtils.OrderInfo orderInfo = new OrderUtils.OrderInfo();
            orderInfo.setOrderNum(payInfo.orderNumber);
            orderInfo.setOrderTime(VipOverdueChecker.getServerTimeMillis());
            orderInfo.setOldType(renderCount);
            orderInfo.setVipType(errorCount);
            orderInfo.setRenew(buyType);
            orderInfo.setMonth(defaultMode);
            orderInfo.setAutopay(frameCount);
            orderInfo.setAutotype(pageIndexCache);
            orderInfo.setPrice(payPrice);
            orderInfo.setSourceId(sourceType);
            orderInfo.setCouponId(deviceId);
            orderInfo.setExtendData(currentUrl3);
            orderInfo.setSpecialId(closeJs);
            orderInfo.setPayType(pageIndex);
            orderInfo.setPayH5Data(paramString);
            orderInfo.setRecoverOrderData(OrderUtils.parseRecoverOrderData(paramString));
            orderInfo.loadVipStatus();
            OrderUtils2.reportCurrentOrder(100055);
            OrderUtils.processOrderResult(orderInfo);
            isNeedClose = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("OrderUtils", "保存订单 normalMonthly:" + OrderUtils2.isNormalMonthlySubscription(orderInfo) + ",order:" + OrderUtils2.toOrderJson(orderInfo));
            }
        }
        // orderId2 tracks the last returned order number even when the order failed. It stays "0"
        // until a result arrives.
        if (payInfo != null) {
            orderId2 = payInfo.orderNumber;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("VipInfoFragment", "initOrder orderId=" + orderId2 + ",autopayApmType:" + pageLoadState);
        }
        updatePayTypeCode();
        boolean isSuccess = payInfo != null && "1".equals(payInfo.status);
        String payStatus = isSuccess ? "1" : "0";
        // Every failed order ends the pay flow the same way. The server error text is kept only
        // when a result came back.
        if (!isSuccess) {
            if (payInfo != null) {
                error = payInfo.error;
                VipPayHelper.finishPayFlow(this, false, 1, payOrder);
            } else {
                VipPayHelper.finishPayFlow(this, false, 1, payOrder);
            }
        }
        String result = VipPayHelper.buildPayStatusJson(payStatus, error);

        if (DebugLog.anyLogEnabled)
        {
            DebugLog.logInfoWithStack("OrderUtils","订单返回结果：" + result);
        }
        return result;
    }

    public void showToast(final String paramString, final int paramInt) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramString, paramInt, this, 108838766333460L).isSupported) {
            return;
        }
        // The toast may be requested from a background thread. The current toast is cancelled so
        // repeated calls replace it instead of queuing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.cancelCurrent();
                CustomToast.makeIconToast(VipFelxoWebFragment.this.getApplicationContext(), com.zaltatro.android.R.drawable.kg_vip_toast_icon,
                        paramString, paramInt).show();
            }
        });
    }

    public void showPaySuccessLayout(String paramString) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(paramString, this, 108808701561877L).isSupported) {
            return;
        }
        // When the page sent toSuccess 0, no success page is shown, unless the "disableTask206168"
        // switch is on.
        if (!this.isLoadingShown && !FeeFunctionConfigUtils.isVipSwitchOn("disableTask206168")) {
            Logger2.logForce("VipFelxoWebFragmentLog", "showPaySuccessLayout toSuccess = false");
            return;
        }
        // Failing the device check shows only a toast. Failing the net mode check shows the
        // refresh bar and the default dialog. The result page loads only when both pass.
        if (!SystemUtils.isLegacySpecialDevice(getApplicationContext())) {
            ToastUtil.showToast(this.activity, com.zaltatro.common.R.string.kg_no_available_network);
        } else if (!CommonEnvManager.checkNetMode()) {
            showRefreshBar();
            SystemUtils.showDefaultDialog(getActivity());
        } else {
            if (!isSkinPage()) {
                // Other VIP pages are closed before the result page loads. The event is remembered
                // in lastCloseEvent unless that flag disables it.
                VipPageCloseEvent vipPageCloseEvent = new VipPageCloseEvent(1, -1).markHandled();
                if (!FeeFunctionConfigUtils.isDisableBug535660()) {
                    lastCloseEvent = vipPageCloseEvent;
                }
                EventBus.getDefault().post(vipPageCloseEvent);
            }

            // The back callback is set only when it is not already this fragment.
            if (getTitleDelegate().getBackClickCallback() != this) {
                getTitleDelegate().setBackClickCallback(this);
            }
            showLoadingView();
            loadPageWithHeaders(appendExtraParams(VipUrlConst.PAY_RESULT_URL), true);
        }
    }

    @Override
    public boolean canShowLoading() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108812996529174L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isShowBack;
    }

    @Override
    public void changeTitleBarHide(boolean isHalfScreen, boolean screenChanged) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(isHalfScreen, screenChanged, this, 108778636790294L).isSupported) {
            return;
        }
        // The padding update is queued on the UI thread, so it may run after super has returned.
        runOnUITread(() -> updateTitlePaddingState(isHalfScreen));
        super.changeTitleBarHide(isHalfScreen, screenChanged);
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 108542413585431L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logTiming("xtc_count_time", "onCreateView_start");
        }
        // If the super view fails to build, the error is reported, the page closes and null is
        // returned. The finally block still logs the end timing.
        try {
            return super.createRootView(inflater, container, savedInstanceState);
        } catch (Exception ex) {
            Logger2.logForce("VipFelxoWebFragmentLog", "onCreateView processType:" + AppState.processType + ",e:" + Log.getStackTraceString(ex));
            ERM.getInstance().report(11684592, AppState.processType, ThrowableStackAdapter.buildSignature(ex));
            closeVipPage();
            return null;
        } finally {
            if (DebugLog.anyLogEnabled) {
                DebugLogger.logTiming("xtc_count_time", "onCreatonCreateView_end");
            }
        }
    }

    public void cancelAutoPay(final String paramString, final boolean dialogReturn) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(paramString, dialogReturn, this, 108937550582803L).isSupported) {
            return;
        }
        // Runs on a background executor, so UI work goes through the dialog handler or
        // dismissProgressDialog.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String t = null;
                String s = null;
                try {
                    JSONObject jSONObject = new JSONObject(paramString);
                    setPendingCount(VipFelxoWebFragment.this, jSONObject.getInt("paytype"));
                    s = jSONObject.optString("msg");
                } catch (JSONException ex) {
                    DebugLog.reportException(ex);
                }
                // The branch is chosen by getVipPrice. With 2 and no dialog return, message 6
                // carries the page's msg, or null when msg is empty, since t is never assigned. 4
                // unsigns with 1 and 1 unsigns with 2. Any other value returns without calling
                // back the page.
                if (getVipPrice(VipFelxoWebFragment.this) == 2 && !dialogReturn) {
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).obtainMessage(6, !TextUtils.isEmpty(s) ? s : t).sendToTarget();
                } else if (getVipPrice(VipFelxoWebFragment.this) == 4) {
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).removeMessages(9);
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.cancel_recharging)).sendToTarget();
                    setPayInfo(VipFelxoWebFragment.this, new UnsignProtocol().requestUnsign(1));
                } else if (getVipPrice(VipFelxoWebFragment.this) == 1) {
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).removeMessages(9);
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).obtainMessage(9, Integer.valueOf(com.zaltatro.common.R.string.cancel_recharging)).sendToTarget();
                    setPayInfo(VipFelxoWebFragment.this, new UnsignProtocol().requestUnsign(2));
                } else return;
                // For the value 2 branch, payInfo is not replaced here, so the status reflects the
                // earlier payInfo.
                String tt = "0";
                if (getPayInfo(VipFelxoWebFragment.this) != null && "1".equals(getPayInfo(VipFelxoWebFragment.this).status)) {
                    tt = "1";
                    if (getVipDataHelper(VipFelxoWebFragment.this) != null) {
                        getVipDataHelper(VipFelxoWebFragment.this).updateVipData(true);
                    }
                    setFromWxPay(VipFelxoWebFragment.this, true);
                }
                // A dialog-started cancel closes the progress dialog directly; otherwise message 6
                // is sent without a payload.
                if (dialogReturn) {
                    dismissProgressDialog();
                } else {
                    getDialogHandler(VipFelxoWebFragment.this).sendEmptyMessage(6);
                }
                // The page always gets status "1" or "0" through KgWebMobileCall.cancelAutoPay.
                loadUrl("javascript:KgWebMobileCall.cancelAutoPay(" + VipPayHelper.buildJsonObject("status", tt) + ")");
            }
        });
    }

    public boolean isLoadCountTerminal() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108757161953809L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // loadCount starts at 1, so it counts as terminal only once it reaches 0 or 10.
        return (this.loadCount == 0 || this.loadCount == 10);
    }

    public void showPayErrorDialog(Context paramContext, final boolean paramBoolean1, final boolean isAutoPayMode, Object paramObject) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(paramContext, paramBoolean1, isAutoPayMode, paramObject, this, 108439334368791L).isSupported) {
            return;
        }
        // Nothing happens unless a progress dialog is showing. After it has been dismissed,
        // further calls are no-ops.
        if (!isProgressDialogShowing()) {
            return;
        }
        dismissProgressDialog();
        Pair<Boolean, String> dialogResult = getPayFailResult(paramBoolean1, isAutoPayMode, paramObject);
        final boolean paramBoolean2 = dialogResult.first.booleanValue();
        // The first value of the result picks the dialog. True gives button mode 1 with "cancel
        // auto pay", which queries the order. False gives mode 2 with "retry", which reloads the
        // page.
        final int commPayType = paramBoolean2 ? 1 : 2;
        final String str = dialogResult.second;
        final MessageDialog messageDialog = new VipPromptDialog(paramContext, new DialogInfoBean("BI-381"));
        messageDialog.setTitleVisible(false);
        // Clicks do not dismiss the dialog, so each handler calls dismiss itself.
        messageDialog.setDismissOnClickView(false);
        messageDialog.setButtonMode(commPayType);
        messageDialog.setNegativeHint(com.zaltatro.android.R.string.dialog_cancel);
        if (paramBoolean2) {
            messageDialog.setPositiveHint(com.zaltatro.common.R.string.dialog_cancel_auto_pay);
        } else {
            messageDialog.setPositiveHint(com.zaltatro.common.R.string.dialog_retry);
        }
        messageDialog.setMessage(str);
        messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108241765870609L).isSupported) {
                    return;
                }
                if (messageDialog != null) {
                    messageDialog.sendStatistic(2);
                }
                messageDialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 108237470903312L).isSupported) {
                    return;
                }
            }

            @Override
            public void onPositiveClick() {
                if (messageDialog != null) {
                    messageDialog.sendStatistic(1);
                }
                if (paramBoolean2) {
                    VipPayHelper.postStatusEvent(getCurrentUrl(), 4107, pageFlag);
                    VipFelxoWebFragment.invokeQueryPayOrder(VipFelxoWebFragment.this);
                } else {
                    VipFelxoWebFragment.this.reloadPage(paramBoolean1);
                }
                messageDialog.setBoldMessage(true);
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
        // Status -1 is posted after the dialog shows, and only in cancel-auto-pay mode.
        if (paramBoolean2) {
            VipPayHelper.postStatusEvent(getCurrentUrl(), -1, pageFlag);
        }
    }

    @Override
    public ArrayList<String> getProductIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108349140054546L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // Returns the fragment's own list, so changes made by callers affect it.
        return historyUrls;
    }

    public boolean isTitleEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109070694571026L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public boolean isTitleShownFor(boolean isR20) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result2 = SwordProxy.proxy1Arg(isR20, this, 109079284505620L);
            if (result2.isSupported) {
                return (Boolean) result2.result;
            }
        }
        // An R20 request is always false while R20 is disabled; otherwise it follows isTitleShown.
        return (isR20 && !VipConfigFlags.isVipR20Enabled()) ? false : isTitleShown;
    }

    /**
     * True means the retry limit was reached and the load was force-stopped. False means nothing
     * was done.
     */
    public boolean shouldRetryLoad(String failedUrl, int errorCode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(failedUrl, errorCode, this, 108447924303889L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isRetryLimitReached()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "checkNeedForceableStopLoad failUrl:" + failedUrl);
            }
            this.forceStopLoad(failedUrl, errorCode);
            return true;
        }
        return false;
    }

    public boolean isFeeCheckedValue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 108731392149523L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.isFeeChecked;
    }
}
