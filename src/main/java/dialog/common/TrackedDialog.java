/*
 * Adds exposure and frequency bookkeeping to ExposureDialog's show and dismiss. show() reports a
 * trace event for dialog type 1, then a show statistic. onShown() stamps the DialogInfoBean with
 * the show time and records the exposure, a click report and popup records. handleDismiss() stamps
 * the close time, and dismiss() reports a dismiss statistic after the parent's dismiss. All of
 * these act on the inherited mDialogInfoBean.
 */
package dialog.common;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.dialog.stats.DialogStatReporter;
import app.dialog7.ExposureDialog;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import dialog.stats.AteReporter;
import dialog.stats.ClickTracker;

import popup2.DailyPopupManager;
import popup2.PopupFrequencyManager;
import popup2.PopupRecord;

import java.util.ArrayList;

public class TrackedDialog extends ExposureDialog {

    public TrackedDialog(MainFragmentContainer container, DialogInfoBean info) {
        super(container, info);
    }

    private void saveDialogInfo() {
        // Wraps the single bean in a one-item list, built with an anonymous subclass initializer,
        // and reports it together with the content view.
        new AteReporter().reportExpose(new ArrayList<DialogInfoBean>() {
            {
                add(mDialogInfoBean);
            }
        }, mContentView);
    }

    private void recordCloseTime(@IntRange(to = Long.MAX_VALUE)long paramLong) {
        DialogInfoBean info = this.getDialogInfoBean();
        // A null bean throws IllegalStateException when debug logging is on, and is only logged
        // otherwise, so release runs continue.
        if (info == null) {
            if (DebugLog.anyLogEnabled) {
                throw new IllegalStateException("mDialogInfoBean null~!check you code ");
            } else {
                DebugLog.logErrorPair("KgCommonViewDialog", "mDialogInfoBean null~!check you code ");
            }
        } else {
            info.setIntervalTime(paramLong);
        }
    }

    private void recordShowTime(@IntRange(to = Long.MAX_VALUE) long time) {
        DialogInfoBean info = this.getDialogInfoBean();
        if (info == null) {
            if (DebugLog.anyLogEnabled) {
                throw new IllegalStateException("mDialogInfoBean null~!check you code ");
            } else {
                DebugLog.logErrorPair("KgCommonViewDialog", "mDialogInfoBean null~!check you code ");
            }
        } else {
            // The bean and the daily record get the passed show time. The frequency record reads
            // System.currentTimeMillis() again later, so the two times may differ.
            info.setExpireTime(time);
            saveDialogInfo();
            ClickTracker.reportClick(mDialogInfoBean);
            DailyPopupManager.getInstance().addRecord(
                    new PopupRecord(mDialogInfoBean.getDialogId(),
                            1, time));

            PopupFrequencyManager.getInstance().reportLastPopup(mDialogInfoBean.getDialogId());
            PopupFrequencyManager.getInstance().addRecord(
                    new PopupRecord(mDialogInfoBean.getDialogId(),
                            1, System.currentTimeMillis()));
        }
    }

    @Override
    protected void onInitLayout(Context context, ViewGroup viewGroup) {
        super.onInitLayout(context, viewGroup);
    }

    @Override
    protected void onReallyShow() {
        super.onReallyShow();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
    }

    @Override
    protected void onShown() {
        super.onShown();
        // The show time is taken after super.onShown() has returned.
        recordShowTime(System.currentTimeMillis());
    }

    @Override
    public void show() {
        super.show();
        // The trace sends the dialog id and the current time as strings; other dialog types skip
        // it but still reach the show statistic.
        if (mDialogInfoBean != null && mDialogInfoBean.getDialogType() == 1) {
            EasyTraceReporter
                    .reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.OPERATION_DIALOG_SHOW)
                            .setSvar1("" + mDialogInfoBean.getDialogId()).setIvar1("" + System.currentTimeMillis()));
        }

        DialogStatReporter.reportShow(this);
    }

    @Override
    public void handleDismiss() {
        super.handleDismiss();
        DialogInfoBean bean = mDialogInfoBean;
        // Checked here, so a null bean only logs with a stack and never reaches recordCloseTime's
        // debug-mode exception.
        if (bean == null) {
            DebugLog.logInfoWithStack("KgCommonViewDialog", "handleDismiss method return because mDialogInfoBean null");
            return;
        }
        recordCloseTime(System.currentTimeMillis());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The dismiss statistic is reported only after super.dismiss() returns normally.
        DialogStatReporter.reportDismiss(this);
    }

}
