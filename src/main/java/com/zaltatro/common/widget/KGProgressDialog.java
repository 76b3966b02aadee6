/*
 * Wraps a progress dialog around an inflated loading layout. The constructor adjusts the window
 * for non-Activity contexts and inflates the view, and onCreate installs it as content. show
 * records a start time, shows the inner loading view and posts SwitchState(false) on the default
 * EventBus. dismiss reports the elapsed time, records the hide with the foreground collector,
 * hides the loading view and posts SwitchState(true). The message setters act on the loading view,
 * while loading type and tag wait for a window focus change. Most methods first consult the proxy
 * hook and return early when it reports the call as supported.
 */
package com.zaltatro.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog.control.DocileProgressDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.eventstats.EventCountForceModel;
import app.pageinfo.ActivityUtils;
import app.playback3.SwitchState;

public class KGProgressDialog extends DocileProgressDialog {
    /**
     * Inflated in initView and handed to setContentView in onCreate, so initView must run before
     * the dialog is created.
     */
    private View rootView;
    DialogInfoBean dialogInfoBean;
    /**
     * Found inside rootView and set to null by dismissLoading; after that, setMessage,
     * setLoadingApmMessage and the visibility changes in show and dismiss skip it.
     */
    private KG11ToastLoadingView loadingView = null;
    private Context context;
    /**
     * While it keeps its initial value, onWindowFocusChanged tags rootView with a key derived from
     * the loading view; setTagValue replaces it with a fixed value.
     */
    private int tagValue = 211241755;
    /**
     * Stored only; it reaches the loading view on the next window focus change.
     */
    private int loadingType = 4;
    /**
     * Wall-clock time of the latest show. Zero means nothing to measure, so dismiss reports a
     * duration at most once per show.
     */
    long showTimeMillis = 0;

    /**
     * Returns the proxy's result when it reports support, otherwise the dialogInfoBean field,
     * which no constructor here assigns.
     */
    @Override
    public DialogInfoBean getDialogInfoBean() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547586855882806L);
            if (result.isSupported) {
                return (DialogInfoBean) result.result;
            }
        }
        return dialogInfoBean;
    }

    public KGProgressDialog(Context context) {
        // Order matters: configWindow needs the window created by the superclass, and initView
        // must fill rootView before onCreate uses it.
        super(context, R.style.KGProgressDialogTheme);
        configWindow(context);
        initView(context);
    }

    /**
     * Builds the dialog exactly as the one-argument constructor does; the bean is not stored.
     */
    @Deprecated
    public KGProgressDialog(Context context, @NonNull DialogInfoBean bean) {
        this(context);
    }

    /**
     * @attention 已废弃，可尝试改为以下形式解决问题
     * {@link #KGProgressDialog(Context)} + {@link #setMessage(String)}
     */
    @Deprecated
    public KGProgressDialog(Context context, @NonNull String message) {
        this(context);
    }

    /**
     * For a context that is not an Activity, such as an Application context, sets the window type
     * to TYPE_APPLICATION_OVERLAY and logs an error pair when report logging is on.
     */
    private void configWindow(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this,
                547591150850103L).isSupported) {
            return;
        }

        if (!(context instanceof Activity)) {
            Window window = getWindow();
            if (window != null) {
                window.setType(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("KGProgressDialog", " configWindow: are you sure to use Application context:");
            }
        }
    }

    /**
     * Order: report timing, record the hide, hide the loading view, post SwitchState(true), then
     * let the superclass dismiss.
     */
    @Override
    public void dismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547629805556784L).isSupported) {
            return;
        }

        // Example: shown at 1000 ms and dismissed at 1600 ms reports 600. Resetting to 0 stops a
        // second dismiss from reporting again.
        if(showTimeMillis > 0){
            long elapsedTime = System.currentTimeMillis()-showTimeMillis;
            try {
                EventCountForceModel.reportLoadingTime(elapsedTime);
            }catch (Exception er){
                DebugLog.reportException(er);
            }
            showTimeMillis = 0;
        }


        // Any Throwable from recording the hide is reported and swallowed, so dismiss still
        // reaches super.dismiss. A failure while reporting is itself reported once more.
        try {
            DataCollector.getForegroundCollector().recordDialogHide(this);
        } catch (Throwable e) {
            try {
                DebugLog.reportException(e);
            } catch (Exception er) {
                DebugLog.reportException(er);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new SwitchState(true));
        super.dismiss();
    }
    /**
     * Ends the inner loading animation and drops loadingView. The dialog's own shown state is not
     * changed.
     */
    public void dismissLoading(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547646985425972L).isSupported) {
            return;
        }

        if(loadingView!= null && loadingView.getLoading()!= null){
            loadingView.getLoading().endLoading();
            loadingView = null;
        }
    }

    /**
     * Layout inflated by initView. It must contain a KG11ToastLoadingView with id v_loading_toast,
     * because initView casts the view it finds.
     */
    public int getLayoutId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547599740785201L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return R.layout.comm_progress_dialog;
    }

    /**
     * Called from the constructor. It keeps the context that show and setMessageResId use later.
     */
    public void initView(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this,
                547595445817904L).isSupported) {
            return;
        }

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        loadingView = (KG11ToastLoadingView) rootView.findViewById(R.id.v_loading_toast);
    }

    //设置APM定位信息
    public void setLoadingApmMessage(String apmMsg){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(apmMsg, this,
                547621215621686L).isSupported) {
            return;
        }

        if(loadingView!= null && loadingView.getLoading()!= null && loadingView.getLoading().getLoadingApmHelper() != null){
            loadingView.getLoading().getLoadingApmHelper().setLocationInfo(apmMsg);
        }
    }

    /**
     * Installs the rootView built in the constructor. If the proxy handles the call, neither
     * super.onCreate nor setContentView runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 547604035752498L).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hasFocus, this,
                547634100524081L).isSupported) {
            return;
        }

        super.onWindowFocusChanged(hasFocus);
        if (rootView != null) {
            // With the default tagValue, the tag is the key ActivityUtils derives from the inner
            // loading view; after setTagValue it is the given value. Both branches use the same
            // tag key.
            if (tagValue == 211241755) {
                KG11CommLoadingView loading = loadingView.getLoading();
                int activityKey = ActivityUtils.getActivityKey(loading);
                rootView.setTag(805306114, activityKey);
            } else {
                rootView.setTag(805306114, tagValue);
            }
            // A type set through setLoadingType reaches the view only here, so a change made after
            // focus was gained waits for the next focus change.
            if (loadingView != null && loadingView.getLoading()!= null) {
                loadingView.getLoading().setType(loadingType);
            }
        }
    }

    public void setMessageResId(int strResId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(strResId, this,
                547608330719795L).isSupported) {
            return;
        }

        // Resolves the text with the context saved in initView, then delegates to setMessage.
        setMessage(context.getText(strResId).toString());
    }

    public void setMessage(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this,
                547612625687092L).isSupported) {
            return;
        }

        if (loadingView != null) {
            loadingView.setLoading(text);
        }
    }

    public void setMessageWithDelay(String text, String delayMessage) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(text, delayMessage, this,
                547616920654389L).isSupported) {
            return;
        }

        setMessage(text);
        // Sets the main text first. The view's default delayed message is replaced only when
        // delayMessage is non-empty, so null or "" keeps the current one.
        if (!TextUtils.isEmpty(delayMessage)) {
            loadingView.setDefDelayMessage(delayMessage);
        }
    }

    public void setLoadingType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 547638395491378L).isSupported) {
            return;
        }

        this.loadingType = type;
    }

    /**
     * Stores the tag for the next focus change and sends part of the caller's stack to the APM
     * helper as location info.
     */
    public void setTagValue(int tagValue) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tagValue, this, 547642690458675L).isSupported) {
            return;
        }

        this.tagValue = tagValue;
        // Keeps frames 4 to 8 of a fresh stack trace, skipping the four innermost, the first of
        // which is setTagValue itself. A stack of eight frames or fewer gives an empty message.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StringBuilder message = new StringBuilder();
        if (stackTrace != null && stackTrace.length > 8) {
            message.append(stackTrace[4]).append("\n");
            message.append(stackTrace[5]).append("\n");
            message.append(stackTrace[6]).append("\n");
            message.append(stackTrace[7]).append("\n");
            message.append(stackTrace[8]).append("\n");
        }
        setLoadingApmMessage(message.toString());
    }

    @Override
    public void show() {
        // Showing is skipped for an Activity that is finishing. There is no proxy hook in this
        // method.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Start time read by dismiss. A second show overwrites it, so the duration runs from the
        // latest show.
        showTimeMillis = System.currentTimeMillis();
        EventBus.getDefault().post(new SwitchState(false));
    }
}
