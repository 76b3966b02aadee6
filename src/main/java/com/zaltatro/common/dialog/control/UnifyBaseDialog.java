/*
 * Base dialog that ties its show, cancel and dismiss to the DialogRegistry queue and records
 * exposure statistics. show() enqueues the DialogInfoBean and returns without showing when the
 * registry answers 1; status 0 also posts a job that records the content bounds and screen share.
 * The registry later calls handleReallyShow, which stamps the exposure. onBackPressed and
 * onTouchEvent set flags around their super calls so that cancel() can tell the registry whether
 * the back key or an outside touch closed the dialog. dequeue takes the bean out of the queue on
 * detach or on a failed show. Most methods first let SwordProxy take over when
 * SwordSwitches.switches6 is set and the call reports isSupported.
 */
package com.zaltatro.common.dialog.control;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.watchtimelog.FragmentWatchTimeLogDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.unifydialog.DialogRegistry;
import com.zaltatro.framework.unifydialog.IUnifyDialogInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.stats.EasyTraceReporter;
import app.context2.AppState;
import app.dialog.stats.DialogStatReporter;
import ui.gray.GrayscaleDialog;

import dialog.stats.AteReporter;
import dialog.stats.ClickTracker;

import popup2.DailyPopupManager;
import popup2.PopupFrequencyManager;
import popup2.PopupRecord;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class UnifyBaseDialog extends GrayscaleDialog implements IUnifyDialogInterface {
    private static final String LOG_TAG = "UnifyDialog";
    /**
     * Null when one of the three constructors without a bean is used; every registry and
     * statistics step then skips, and show() reports through DialogStatReporter.reportDialog
     * instead.
     */
    public DialogInfoBean mDialogInfoBean;
    /**
     * True only while super.onBackPressed() runs; the default Dialog back handling calls cancel()
     * inside that window.
     */
    private boolean mOnBackPressing;
    /**
     * True only while super.onTouchEvent() runs; the default Dialog outside-touch handling calls
     * cancel() inside that window.
     */
    private boolean mOnTouching;
    /**
     * Set after super.show() returns without an exception and cleared in dismiss(), so the
     * registry hears onDismiss only for a dialog that was really shown.
     */
    protected boolean hasExposed = false;

    public UnifyBaseDialog(@NonNull Context context) {
        super(context);
    }

    public UnifyBaseDialog(@NonNull Context context, int i) {
        super(context, i);
    }

    public UnifyBaseDialog(@NonNull Context context, boolean z, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        super(context, z, onCancelListener);
    }

    public UnifyBaseDialog(@NonNull Context context, DialogInfoBean dialogInfoBean) {
        super(context);
        // checkNotNull comes before init, so a null bean is reported before it is stored.
        ErrorReporter.checkNotNull(dialogInfoBean);
        init(dialogInfoBean);
    }

    public UnifyBaseDialog(@NonNull Context context, int i, DialogInfoBean dialogInfoBean) {
        super(context, i);
        ErrorReporter.checkNotNull(dialogInfoBean);
        init(dialogInfoBean);
    }

    public UnifyBaseDialog(@NonNull Context context, boolean z, @Nullable DialogInterface.OnCancelListener onCancelListener, DialogInfoBean dialogInfoBean) {
        super(context, z, onCancelListener);
        ErrorReporter.checkNotNull(dialogInfoBean);
        init(dialogInfoBean);
    }

    /**
     * Called from onDetachedFromWindow and onShowError, so a dialog that leaves the window or
     * fails to show does not stay in the registry queue.
     */
    private void dequeue() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515963011211315L).isSupported) {
            return;
        }
        if (this.mDialogInfoBean != null) {
            DialogRegistry.getInstance().dequeue(this.mDialogInfoBean, this);
        }
    }

    /**
     * Package-level entry point for the Runnable posted in show(), which calls the private area
     * report through it.
     */
    static void reportEasyTrace(UnifyBaseDialog dialog, View rootView) {
        dialog.reportDialogArea(rootView);
    }

    /**
     * Reports the share of the screen that the root view covers. Example: a 500×800 view on a
     * 1080×1920 screen gives 400000 / 2073600 ≈ 0.192901, which HALF_UP at four places turns into
     * 0.1929.
     */
    private void reportDialogArea(@NonNull View rootView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rootView, this, 516001665917492L).isSupported) {
            return;
        }
        int rootViewWidth = rootView.getWidth();
        int rootViewHeight = rootView.getHeight();
        int screenWidth = SystemUtils.getScreenWidth();//获取屏幕宽度
        int screenHeight = SystemUtils.getScreenHeight();  //获取屏幕高度
        int rootViewArea = rootViewWidth * rootViewHeight;
        int screenArea = screenWidth * screenHeight;
        // A zero screen size would make the ratio meaningless, so nothing is reported in that
        // case.
        if (screenArea != 0) {
            BigDecimal b1 = new BigDecimal((double) rootViewArea / screenArea);
            double percent = b1.setScale(4, RoundingMode.HALF_UP).doubleValue();
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.DIALOG_AREA).setSvar1(this.mDialogInfoBean.getDialogId()).setSvar2(rootViewArea + "").setAbsSvar3(percent + "").setIvar1(rootViewWidth + "").setIvar2(rootViewHeight + ""));
        }
    }

    /**
     * Same exposure sequence as ActivityDialog.recordShowTime, but with no DialogStatsManager show
     * report. The content view is read only when the main-thread post runs.
     */
    private void setExposeTs(@IntRange(to = Long.MAX_VALUE) long now) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(now, this, 515980191080503L).isSupported) {
            return;
        }
        DialogInfoBean bean = getDialogInfoBean();
        if (bean == null) {
            if (DebugLog.isDebug) {
                throw new IllegalStateException("mDialogInfoBean null~!check you code ");
            }
            DebugLog.logErrorPair("UnifyDialog", "mDialogInfoBean null~!check you code ");
            return;
        }
        // The bean's expire time is set before the upload is queued, so the Runnable's exposure
        // report sees the new time.
        bean.setExpireTime(now);
        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            private void sendExposeLog(View rootView) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(rootView, this, 516074680362549L).isSupported) {
                    return;
                }
                ArrayList<DialogInfoBean> beanList = new ArrayList<DialogInfoBean>() {
                    {
                        add(UnifyBaseDialog.this.mDialogInfoBean);
                    }
                };
                new AteReporter().reportExpose(beanList, rootView);
            }

            @Override
            public void run() {
                // The content view is fetched inside run(), so the report gets whatever
                // android.R.id.content holds at that moment, possibly null.
                View rootView = UnifyBaseDialog.this.getContentView();
                sendExposeLog(rootView);
            }
        });
        ClickTracker.reportClick(mDialogInfoBean);
        // Unlike ActivityDialog, the daily and frequency records both use the same now value, and
        // no DialogStatsManager show report is sent.
        DailyPopupManager.getInstance().addRecord(new PopupRecord(mDialogInfoBean.getDialogId(), 1, now));
        PopupFrequencyManager.getInstance().reportLastPopup(mDialogInfoBean.getDialogId());
        PopupFrequencyManager.getInstance().addRecord(new PopupRecord(mDialogInfoBean.getDialogId(), 1, now));
    }

    private void updatePageId() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515932946439732L).isSupported) {
            return;
        }
        if (this.mDialogInfoBean != null) {
            // Only a positive page type replaces the stored page id; zero or negative results
            // leave the earlier value.
            int pageType = DialogStatReporter.getPageType(UnifyBaseDialog.this.getContext());
            if (pageType > 0) {
                this.mDialogInfoBean.setPageId(pageType);
            }
        }
    }

    @Override
    public void cancel() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515993075982898L).isSupported) {
            return;
        }
        // A cancel that arrives during onTouchEvent is treated as an outside touch.
        cancel(this.mOnTouching);
    }

    public void cancel(boolean touchOutside) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(touchOutside, this, 515997370950195L).isSupported) {
            return;
        }
        // super.cancel() runs first; the back-key flag is read afterwards but still holds, because
        // onBackPressed clears it only after its own super call returns.
        super.cancel();
        if (this.mDialogInfoBean == null) {
            return;
        }
        boolean fromBackKey = this.mOnBackPressing;
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat(LOG_TAG, "touchOutside:%s, fromBackKey:%s", touchOutside, fromBackKey);
        }
        // A plain programmatic cancel with neither flag set is not reported as a cancel to the
        // registry.
        if (fromBackKey || touchOutside) {
            DialogRegistry.getInstance().onCancel(this, fromBackKey);
        }
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515967306178612L).isSupported) {
            return;
        }
        // The registry is told before super.dismiss(); a dialog that was never exposed, for
        // example one held back by enqueue, sends no onDismiss.
        if (this.mDialogInfoBean != null && this.hasExposed) {
            DialogRegistry.getInstance().onDismiss(this.mDialogInfoBean, this);
        }
        super.dismiss();
        this.hasExposed = false;
        // The watch-time log is finished on every dismiss, exposed or not.
        FragmentWatchTimeLogDelegate.companion.finishWatchTimeLog();
    }

    @Override
    public View getContentView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515941536374326L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // The framework content container of this dialog's window.
        return findViewById(android.R.id.content);
    }

    public final DialogInfoBean getDialogInfoBean() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515950126309424L);
            if (result.isSupported) {
                return (DialogInfoBean) result.result;
            }
        }
        return this.mDialogInfoBean;
    }

    @Override
    public void handleDismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515954421276721L).isSupported) {
            return;
        }
    }

    @Override
    public void handleReallyShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515945831341623L).isSupported) {
            return;
        }
        onReallyShow();
    }

    @Override
    public void handleSuspend() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515937241407029L).isSupported) {
            return;
        }
    }

    public void init(DialogInfoBean bean) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bean, this, 515928651472435L).isSupported) {
            return;
        }
        this.mDialogInfoBean = bean;
        // The page id comes from the dialog's Context at init time and is read again in show().
        updatePageId();
    }

    public boolean isHasExposed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 515971601145909L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.hasExposed;
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515984486048304L).isSupported) {
            return;
        }
        // Set before and cleared after the call, so only cancels coming from the default back
        // handling see it as true.
        this.mOnBackPressing = true;
        super.onBackPressed();
        this.mOnBackPressing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 515924356505138L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        // No SwordProxy guard here, so the queue entry is always removed before the window detach
        // is passed on.
        dequeue();
        super.onDetachedFromWindow();
    }

    /**
     * Reached from handleReallyShow; this is the moment the exposure time and popup records are
     * written.
     */
    public void onReallyShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 515975896113206L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(LOG_TAG, "onReallyShow");
        }
        if (this.mDialogInfoBean == null) {
            DebugLog.logInfoAndFile(LOG_TAG, "mDialogInfoBean null,onReallyShow return");
        } else {
            setExposeTs(System.currentTimeMillis());
        }
    }

    public void onShowError(Exception e) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(e, this, 515958716244018L).isSupported) {
            return;
        }
        // Only removes the bean from the queue; the exception itself is already printed by show().
        dequeue();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(event, this, 515988781015601L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Wraps the default touch handling, which may cancel the dialog on an outside touch, so
        // cancel() sees an outside touch.
        this.mOnTouching = true;
        boolean result = super.onTouchEvent(event);
        this.mOnTouching = false;
        return result;
    }

    @Override
    public void show() {
        if (this.mDialogInfoBean != null) {
            // Dialogs of type 1 report an extra show trace with the id and the current time before
            // being queued.
            if (this.mDialogInfoBean.getDialogType() == 1) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_TYPE1_SHOW).setSvar1(this.mDialogInfoBean.getDialogId() + "").setIvar1(System.currentTimeMillis() + ""));
            }
            updatePageId();
            // Status 1 ends show() without displaying the dialog. Status 0 posts the bounds job
            // and goes on to super.show(). Any other value goes straight to super.show() without
            // that job.
            int enqueueStatus = DialogRegistry.getInstance().enqueue(this.mDialogInfoBean, this);
            if (enqueueStatus == 1) {
                if (DebugLog.isDebug) {
                    DebugLog.logErrorPair("kougou BaseDialog dialog8", "对话框出不来？看看 --- mDialogInfoBean:" + this.mDialogInfoBean);
                    return;
                }
                return;
            } else if (enqueueStatus == 0) {
                final View contentView = getContentView();
                // The post runs after the pending layout work, so getGlobalVisibleRect sees bounds
                // from after super.show() below.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect contentRect = new Rect();
                        contentView.getGlobalVisibleRect(contentRect);
                        UnifyBaseDialog.this.mDialogInfoBean.setContentViewRect(contentRect);
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugFormat("UnifyDialog", "setContentViewRect:%s", contentRect);
                        }
                        // The registry gets the measured rect through the bean before the area
                        // trace is sent.
                        DialogRegistry.getInstance().onContentViewReady(UnifyBaseDialog.this.mDialogInfoBean, contentView);
                        UnifyBaseDialog.reportEasyTrace(UnifyBaseDialog.this, contentView);
                    }
                });
            }
        }
        // Dialogs without a bean bypass the queue entirely and still reach super.show() below.
        if (this.mDialogInfoBean == null) {
            DialogStatReporter.reportDialog(this);
        }
        // A failing super.show() is caught here and not rethrown; hasExposed stays false and the
        // bean is dequeued.
        try {
            super.show();
            this.hasExposed = true;
        } catch (Exception e) {
            e.printStackTrace();
            onShowError(e);
        }
    }
}
