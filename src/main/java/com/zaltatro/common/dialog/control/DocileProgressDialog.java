/*
 * Wraps the platform progress dialog so showing and dismissing it also record timing and
 * statistics on an attached DialogInfoBean, and gives DocileInterface callers a
 * DialogRegulator.DocileMember. show runs the superclass first and then recordShow, which sets the
 * page id and expire time, adds a popup record and schedules exposure reporting; dismiss does the
 * same through recordDismissTime. The exposed flag links the two, so an interval time is only set
 * after a show. Most methods first check SwordSwitches and SwordProxy, and when the proxy reports
 * support they skip their body or return the proxy's result.
 */
package com.zaltatro.common.dialog.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.context2.AppState;
import app.dialog.stats.DialogStatReporter;
import app.stats.EasyTraceReporter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import dialog.stats.AteReporter;
import dialog.stats.ClickTracker;
import popup2.DailyPopupManager;
import popup2.PopupRecord;

public class DocileProgressDialog extends ProgressDialog implements DocileInterface {

    /**
     * Created once per dialog around this instance; onStop stops it, and getDocileMember returns
     * it unless the proxy supplies a result.
     */
    private final DialogRegulator.DocileMember docileMember = new DialogRegulator.DocileMember(this);

    private View contentView;

    /**
     * Set by recordShow and cleared by recordDismissTime, so a second dismiss, or a dismiss
     * without a show, leaves the interval time untouched.
     */
    private boolean exposed;

    /**
     * Every recording step is skipped while this is null.
     */
    private DialogInfoBean dialogInfo;

    public DocileProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private void recordDismissTime() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 515907176635446L).isSupported) {
                return;
            }
        }
        // For example, a show at 1000 ms stores 1000 as the expire time, and a later dismiss at
        // 5000 ms stores 5000 as the interval time.
        if (dialogInfo != null && exposed) {
            dialogInfo.setIntervalTime(System.currentTimeMillis());
        }
        exposed = false;
    }

    private void recordShow() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 515902881668149L).isSupported) {
                return;
            }
        }
        // Runs before the timestamps so the page id is already on the bean when it is reported
        // below.
        applyStatusBarOffset();
        if (dialogInfo != null) {
            long currentTimeMillis = System.currentTimeMillis();
            dialogInfo.setExpireTime(currentTimeMillis);
            // Only dialog type 1 sends this trace event, which carries the dialog id and current
            // time as strings.
            if (dialogInfo.getDialogType() == 1) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_EXPOSED).setSvar1(dialogInfo.getDialogId() + "").setIvar1(System.currentTimeMillis() + ""));
            }
            // Exposure reporting is posted to the main thread and reads the content view when it runs.
            // That view is null unless setContentView(View) was called.
            ThreadUtils2.runOnBackgroundThread(new Runnable() {

                private void reportExpose(View view) {
                    if (SwordSwitches.switches6 != null) {
                        if (SwordProxy.proxy1Arg(view, this, 516096155199538L).isSupported) {
                            return;
                        }
                    }
                    new AteReporter().reportExpose(new ArrayList<DialogInfoBean>() {
                        {
                            add(dialogInfo);
                        }
                    }, view);
                }


                @Override
                public void run() {
                    // The view is read when the task runs, not when it is scheduled.
                    reportExpose(getContentView());
                }
            });
            ClickTracker.reportClick(dialogInfo);
            // Records this showing under the dialog id, using the same timestamp stored as the
            // expire time.
            DailyPopupManager.getInstance().addRecord(new PopupRecord(dialogInfo.getDialogId(), 1, currentTimeMillis));
        }
        exposed = true;
    }

    private void applyStatusBarOffset() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 515859931994675L).isSupported) {
                return;
            }
        }
        if (dialogInfo != null) {
            // A page type of zero or less leaves the existing page id unchanged.
            int pageType = DialogStatReporter.getPageType(this.getContext());
            if (pageType > 0) {
                dialogInfo.setPageId(pageType);
            }
        }
    }

    public View getContentView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy0Arg(this, 515911471602743L);
            if (__r.isSupported) {
                return (View) __r.result;
            }
        }
        return contentView;
    }

    @Override
    public DialogInfoBean getDialogInfoBean() {
        return dialogInfo;
    }

    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy0Arg(this, 515877111863863L);
            if (__r.isSupported) {
                return (DialogRegulator.DocileMember) __r.result;
            }
        }
        return docileMember;
    }

    @Override
    public void onBlocked() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 515898586700852L).isSupported) {
            }
        }
    }

    @Override
    public void show() {
        // show has no proxy check of its own, but the check inside recordShow can still skip the
        // recording.
        super.show();
        recordShow();
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 515894291733555L).isSupported) {
                return;
            }
        }
        // When the proxy check above returns early, neither the superclass dismiss nor the
        // interval stamp runs.
        super.dismiss();
        recordDismissTime();
    }

    @Override
    public Context getDialogContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy0Arg(this, 515855637027378L);
            if (__r.isSupported) {
                return (Context) __r.result;
            }
        }
        return getContext();
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 515889996766258L).isSupported) {
                return;
            }
        }
        super.onStop();
        docileMember.stop();
    }

    @Override
    public void setContentView(@NonNull View view) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(view, this, 515864226961972L).isSupported) {
                return;
            }
        }
        super.setContentView(view);
        // Only this overload records the view, so content set through other setContentView
        // variants leaves getContentView returning null.
        contentView = view;
    }

}
