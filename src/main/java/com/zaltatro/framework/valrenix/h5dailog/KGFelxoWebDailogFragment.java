/*
 * A web fragment shown as a fee dialog, which tracks whether the page has declared itself shown.
 * onViewCreated starts an optional APM record, an optional loading dialog and a ten-second timer.
 * The dialog becomes shown through bridge call 230, or at progress end when both a config flag and
 * extra_show_after_load_success are set. updateDialogState is the single place that stops the
 * timer, dismisses loading and informs H5DailogCall and FlexoWebDialogJumper. Load errors on the
 * current URL, or the timer firing first, mark the dialog not shown and may finish the fragment
 * once.
 */
package com.zaltatro.framework.valrenix.h5dailog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipCacheData;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SubscriptionUtils;
import app.musicalnote.ApmReporter;
import app.realtime.ConfigManager2;
import ixvezo.Logger2;
import fees.h5dialog.FlexoWebDialogJumper;
import errorcode.ErrorCodeMapper;
import netapm.NetApmData;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType=31)
public class KGFelxoWebDailogFragment extends KGFelxoWebFragment {

    /**
     * Created in onViewCreated. It is cancelled by updateDialogState and by destory, so it fires
     * only if neither ran first.
     */
    private Subscription timeoutSubscription;
    private H5DailogCall dialogCall;
    /**
     * Written only by updateDialogState. The timer reads it to decide whether to give up.
     */
    private boolean dialogShown;
    /**
     * The APM key from extra_apm_type. reportApmResult clears it, so only the first result
     * (success, error or timeout) is reported and ended.
     */
    private String apmType;
    /**
     * When true, the root view starts INVISIBLE and showIfLoaded reveals it once the dialog is
     * marked shown.
     */
    private boolean showAfterLoadSuccess;
    /**
     * Keeps finish(false) to a single call when both a load error and the timeout occur.
     */
    private boolean finishedOnLoadError;


    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112270445254163L).isSupported) {
            return;
        }
        // super runs first, then the jumper and loading dialog are cleaned up. The timer and
        // dialogCall teardown are posted to the UI thread.
        super.onDestroy();
        FlexoWebDialogJumper.postDismiss(this);
        dismissLoadingDialog();
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                destory();
            }
        });
    }

    private void destory(){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112279035188757L).isSupported) {
            return;
        }
        // Cancels a pending timer so its callback cannot finish or report after destruction.
        SubscriptionUtils.unsubscribeArray(timeoutSubscription);
        if (dialogCall != null){
            dialogCall.destory();
        }
    }

    /**
     * May be null; every use checks for null first.
     */
    public void setDialogCall(H5DailogCall dialogCall) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dialogCall, this, 112266150286866L).isSupported) {
            return;
        }
        this.dialogCall = dialogCall;
    }
    @Override
    public void onLoadError(String url) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 112283330156054L).isSupported) {
            return;
        }
        // Marking the dialog not shown also cancels the timer, so a later timeout cannot act a
        // second time.
        updateDialogState(false);
        WebView mWebView = this.mWebView;
        // Finishes only if the error concerns the page's current URL, or if there is no WebView to
        // compare against.
        if (mWebView == null || TextUtils.equals(url, mWebView.getUrl())) {
            finishOnLoadError();
        }
    }

    @Override
    public void onReceivedErrorSendApm(int errorCode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(errorCode, this, 112257560352272L).isSupported) {
            return;
        }
        super.onReceivedErrorSendApm(errorCode);
        // The numeric code is mapped to APM data and reported as coming from the main process.
        reportApmResult(true, ErrorCodeMapper.fromErrorCode(String.valueOf(errorCode)));
    }

    /**
     * After the first call apmType is null, so later calls only set it to null again. For example,
     * an error followed by a shown event records just the error.
     */
    private synchronized void reportApmResult(boolean isMainProcessCall, NetApmData apmResult) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(isMainProcessCall, apmResult, this, 112261855319569L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(apmType)) {
            ApmReporter.setApmState(apmType, isMainProcessCall, apmResult);
            ApmReporter.endApm(apmType);
        }
        apmType = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Padding is applied again on every resume as well as in onViewCreated.
        applyBottomPad(getView());
    }

    private void applyBottomPad(View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 112253265384471L).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        // Only when need_bottom_pad is true. The call replaces all existing padding with zero
        // sides and top and a bottom equal to the navigation height.
        if (bundle != null && bundle.getBoolean("need_bottom_pad", false)) {
            if (view != null) {
                view.setPadding(0, 0, 0, SystemUtils.getNavHeight(getContext()));
            }

            // Diagnostic output only, gated by the debug log switch.
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("VipEnergyManagerLog", "showVipEnergyMyPageH5 onViewCreated getNavigationBarHeight:" + SystemUtils.getNavigationBarHeight(getContext()) + ",getNavHeight:" + SystemUtils.getNavHeight(getContext()) + ",isTranslucentNavigation:" + SystemUtils.isTranslucentNavigation(getContext()) //透明
                        + "," +
                        "getScreenSizeWithNavBar:" + Arrays.toString(SystemUtils.getScreenSizeWithNavBar(getContext())) +
                        ",screen:" + Arrays.toString(SystemUtils.getScreenSize(getContext())) +
                        ",hasNavBar:" + SystemUtils.hasNavBar(getContext()) +
                        ",checkDeviceHasNavigationBar:" + SystemUtils.checkDeviceHasNavigationBar(getContext()));
            }
        }
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Read before super.onViewCreated so the view is already hidden when the base class sets
        // up the page.
        showAfterLoadSuccess = getArguments() != null && getArguments().getBoolean("extra_show_after_load_success", false);
        if (showAfterLoadSuccess && v != null) {
            v.setVisibility(View.INVISIBLE);
        }
        super.onViewCreated(v, savedInstanceState);
        // The jumper is told the dialog is up before loading starts and the timer is set.
        FlexoWebDialogJumper.postShown(this);
        showLoadingDialog();
        apmType = getArguments().getString("extra_apm_type");
        if (!TextUtils.isEmpty(apmType)) {
            ApmReporter.startApm(apmType);
        }
        // Gives up after 10 seconds if the page has not reported the dialog as shown
        timeoutSubscription = Observable.timer(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tick, this, 112369229503506L).isSupported) {
                    return;
                }
                // The page already reported itself shown, so the timeout has nothing to do.
                if (dialogShown) {
                    return;
                }
                // The timeout is reported as a non-main-process failure with code 1000005. The
                // dialog is then marked not shown and may be finished.
                reportApmResult(false, ResponseHandlerForApm.createApmData(1000005, ""));
                updateDialogState(false);
                finishOnLoadError();
            }
        }, new Action1<Throwable>() {
            // Timer errors are ignored.
            @Override
            public void call(Throwable throwable) {

            }
        });
        applyBottomPad(getView());
    }

    private void updateDialogState(boolean isDialogShown) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isDialogShown, this, 112287625123351L).isSupported) {
            return;
        }
        // The timer is cancelled whichever state is being set, so any report from the page ends
        // the timeout.
        SubscriptionUtils.unsubscribeArray(timeoutSubscription);
        dismissLoadingDialog();
        dialogShown = isDialogShown;
        if (dialogCall != null) {
            // dialogCall gets the new state; FlexoWebDialogJumper is then told it through
            // postHidden.
            dialogCall.setDialogShown(dialogShown);
        }
        FlexoWebDialogJumper.postHidden(this,isDialogShown);
        // Only the shown case reveals a hidden view and reports success with null data, which ends
        // the APM record.
        if (dialogShown) {
            showIfLoaded();
            reportApmResult(true, null);
        }
    }

    private boolean isConfigEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 112296215058449L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Enabled only when the key equals 1. The default 0 leaves show-on-load-end off when the
        // key is absent.
        return ConfigManager2.getInstance().getInt(KGConfigKeys.FLEXO_WEB_DIALOG_SHOW_ON_LOAD_END, 0) == 1;
    }

    private void finishOnLoadError() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112317689894934L).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        // Requires extra_finish_on_load_error in the arguments; without it, errors leave the
        // fragment open.
        if (!finishedOnLoadError && arguments != null && arguments.getBoolean("extra_finish_on_load_error", false)) {
            finishedOnLoadError = true;
            finish(false);
        }
    }

    private void showLoadingDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112300510025746L).isSupported) {
            return;
        }
        // The same condition guards dismissal, so the progress dialog is shown and dismissed as a
        // pair.
        if (isShowLoading() && getActivity() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) getActivity()).showProgressDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112304804993043L).isSupported) {
            return;
        }
        if (isShowLoading() && getActivity() instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) getActivity()).dismissProgressDialog();
        }
    }

    private boolean isShowLoading() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 112309099960340L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Off unless isShowLoading is true in the arguments.
        return getArguments() != null && getArguments().getBoolean("isShowLoading", false);
    }

    private void showIfLoaded() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112313394927637L).isSupported) {
            return;
        }
        // The view is hidden only in this mode, so otherwise there is nothing to reveal.
        if (!showAfterLoadSuccess) {
            return;
        }
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onWebViewReceivedError(String failingUrl, @IntRange(from = -2147483648L) int errorCode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(failingUrl, Integer.valueOf(errorCode), this, 112326279830032L).isSupported) {
            return;
        }
        super.onWebViewReceivedError(failingUrl, errorCode);
        WebView mWebView = this.mWebView;
        // Errors for other URLs, such as subresources, are passed to super only and do not count
        // as load errors.
        if (mWebView != null && TextUtils.equals(failingUrl, mWebView.getUrl())) {
            onLoadError(failingUrl);
        }
    }

    @Override
    public void setProgressBarReportEnd(long endTime, String successInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(endTime, successInfo, this, 112291920091152L).isSupported) {
            return;
        }
        super.setProgressBarReportEnd(endTime, successInfo);
        // Progress end marks the dialog shown only when the config is on, show-after-load was
        // requested, and it is not already shown.
        if (isConfigEnabled() && showAfterLoadSuccess && !dialogShown) {
            updateDialogState(true);
        }
    }

    @Override
    public String superCalled(int what, String json) throws JSONException {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(what, json, this, 112321984862231L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // For call 230 the JSON is parsed on the UI thread. {"type":1,"isShow":0} marks the dialog
        // shown, while isShow 1 or any other type does nothing. Missing keys or bad JSON throw and
        // are swallowed.
        if (what == 230) {
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int type = jsonObject.getInt("type");
                        int isShow = jsonObject.getInt("isShow");
                        if (type == 1 && isShow != 1){
                            updateDialogState(true);
                        }
                    }catch (Exception e){

                    }
                }
            });
            // This status is returned at once, before the posted runnable has run.
            return VipCacheData.getStatusJson(false);
        }
        return super.superCalled(what, json);
    }


}
