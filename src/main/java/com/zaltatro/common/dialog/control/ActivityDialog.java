/*
 * Wraps an Intent so that an activity can take part in the DialogRegulator display queue as if it
 * were a dialog. askShow reads an authority from the class annotation and asks the DocileMember
 * for display. show() registers this instance in ActivityDialogRegistry under dialogKey, tags the
 * intent with that key and starts the activity. reportShow and dismiss record exposure, popup
 * frequency and dismiss time on the shared DialogInfoBean. Every method except show() first asks
 * SwordProxy and skips its own body, or returns the proxy's value, when SwordSwitches.switches6 is
 * set and the result reports isSupported.
 */
package com.zaltatro.common.dialog.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import popup2.DailyPopupManager;
import popup2.PopupFrequencyManager;
import popup2.PopupRecord;

import dialog.stats.AteReporter;
import dialog.stats.ClickTracker;
import dialog.stats.DialogStatsManager;

import app.eventstats.StartupKpiReporter;

import statistics2.FunnelTrace;

import app.funnel.FunnelEntity;

import app.trace2.ControlEventType;
import app.trace2.FunnelErrorHelper2;

import kotlin.Pair;

import java.util.ArrayList;

public class ActivityDialog implements DocileInterface {
    private final String tag = "ActivityDialog";
    /**
     * Set true only by show() and cleared by onDismissed, so a second dismiss, or a dismiss before
     * any show, records nothing.
     */
    private boolean showing = false;
    /**
     * Built with this instance, so the regulator can call back show() and onBlocked() through the
     * DocileInterface methods.
     */
    private final DialogRegulator.DocileMember docileMember = new DialogRegulator.DocileMember(this);
    Context context;
    Intent intent;
    /**
     * Creation time in milliseconds; the same value is the ActivityDialogRegistry key and the
     * "activity_dialog_flag" extra, which lets the two be matched.
     */
    long dialogKey;
    private DialogInfoBean dialogInfoBean;

    public ActivityDialog(@NonNull Context context, @NonNull Intent intent, @NonNull DialogInfoBean dialogInfoBean) {
        this.context = context;
        this.intent = intent;
        this.dialogInfoBean = dialogInfoBean;
        this.dialogKey = System.currentTimeMillis();
    }

    /**
     * Clears the showing flag and stamps the current time as the bean's interval time; it is
     * reached through dismiss().
     */
    private void onDismissed() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 516061795460658L).isSupported) {
            return;
        }
        if (!this.showing) {
            DebugLog.logInfoWithStack(this.tag, dialogInfoBean.getDialogId() + " dialog not really show");
            return;
        }
        this.showing = false;
        if (this.dialogInfoBean == null) {
            DebugLog.logInfoWithStack(this.tag, "handleDismiss method return because mDialogInfoBean null");
        } else {
            setDismissTime(System.currentTimeMillis());
        }
    }

    /**
     * A missing bean throws in debug builds so the mistake is seen at once; release builds only
     * log it and return.
     */
    private void setDismissTime(@IntRange(to = Long.MAX_VALUE) long intervalTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(intervalTime, this, 516040320623669L).isSupported) {
            return;
        }
        DialogInfoBean dialogInfoBean = getDialogInfoBean();
        if (dialogInfoBean == null) {
            if (DebugLog.isDebug) {
                throw new IllegalStateException("mDialogInfoBean null~!check you code ");
            }
            DebugLog.logErrorPair(this.tag, "mDialogInfoBean null~!check you code ");
            return;
        }
        dialogInfoBean.setIntervalTime(intervalTime);
    }

    /**
     * Stores the show time as the expire time and uploads the exposure from a main-thread post. It
     * then feeds the show stats, click tracker, daily record and frequency record.
     */
    private void recordShowTime(@IntRange(to = Long.MAX_VALUE) long expireTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(expireTime, this, 516036025656372L).isSupported) {
            return;
        }
        // Read through the getter, so a proxied getDialogInfoBean result is the one checked here.
        DialogInfoBean mDialogInfoBean = getDialogInfoBean();
        if (mDialogInfoBean == null) {
            if (DebugLog.isDebug) {
                throw new IllegalStateException("mDialogInfoBean null~!check you code ");
            }
            DebugLog.logErrorPair(this.tag, "mDialogInfoBean null~!check you code ");
            return;
        }
        mDialogInfoBean.setExpireTime(expireTime);
        // The exposure upload is queued with ThreadUtils2; the bean list is built when the
        // Runnable runs, not at this call.
        ThreadUtils2.runOnBackgroundThread(new Runnable() {
            private void uploadDialogInfo() {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 516822004683315L).isSupported) {
                    return;
                }
                ArrayList<DialogInfoBean> beans = new ArrayList<DialogInfoBean>() {
                    {
                        // Reads the field through the static beanOf accessor rather than the
                        // getter, so the proxy path is not used here.
                        add(ActivityDialog.beanOf(ActivityDialog.this));
                    }
                };
                new AteReporter().reportExpose(beans, null);
            }

            @Override
            public void run() {
                uploadDialogInfo();
            }
        });
        DialogStatsManager.getInstance().reportShow(this.dialogInfoBean.getDialogId());
        ClickTracker.reportClick(this.dialogInfoBean);
        // The daily record carries the show time passed in, while the frequency record below takes
        // a fresh System.currentTimeMillis(), so the two stamps can differ by a few milliseconds.
        DailyPopupManager.getInstance().addRecord(new PopupRecord(this.dialogInfoBean.getDialogId(), 1, expireTime));
        PopupFrequencyManager.getInstance().reportLastPopup(this.dialogInfoBean.getDialogId());
        PopupFrequencyManager.getInstance().addRecord(new PopupRecord(this.dialogInfoBean.getDialogId(), 1, System.currentTimeMillis()));
    }

    public void askShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 516005960884789L).isSupported) {
            return;
        }
        // In the locked young-mode state with login required no display is requested; a stack
        // trace of the call is sent to StartupKpiReporter instead.
        if (YoungModeManager.isYoungModeLockedState() && YoungModeManager.isLoginRequired()) {
            StartupKpiReporter.getInstance().reportFlutterEvent(this.tag, Log.getStackTraceString(new Throwable()));
            return;
        }
        DialogAuthorityAnnotation annotation = getClass().getAnnotation(DialogAuthorityAnnotation.class);
        // A class without DialogAuthorityAnnotation gets authority 100.0f; for example an
        // annotated subclass with authority 50 asks with 50.0f instead.
        requestShow(annotation == null ? 100.0f : annotation.authority());
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("DocileDialog askShow:", getClass().getName());
        }
    }

    public void requestShow(@FloatRange(from = -2.147483647E9) float authority) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(authority, this, 516010255852086L).isSupported) {
            return;
        }
        // The member is disabled before the display request; what the regulator does with the flag
        // and the authority lies in DocileMember.
        this.docileMember.setEnabled(false);
        this.docileMember.requestDisplay(authority);
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 516057500493361L).isSupported) {
            return;
        }
        // Order: stop the regulator slot, record the dismiss, then drop the registry entry keyed
        // by dialogKey.
        this.docileMember.stop();
        onDismissed();
        ActivityDialogRegistry.getInstance().remove(this.dialogKey);
    }

    public void reportShow() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 516031730689075L).isSupported) {
            return;
        }
        // Exposure is stamped with the current time; a caller reports it once the activity is
        // actually visible.
        recordShowTime(System.currentTimeMillis());
    }

    @Override
    public Context getDialogContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 516066090427955L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return this.context;
    }

    @Override
    public DialogInfoBean getDialogInfoBean() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 516053205526064L);
            if (result.isSupported) {
                return (DialogInfoBean) result.result;
            }
        }
        return this.dialogInfoBean;
    }

    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 516048910558263L);
            if (result.isSupported) {
                return (DialogRegulator.DocileMember) result.result;
            }
        }
        return this.docileMember;
    }

    @Override
    public boolean isShowing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 516044615590966L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.showing;
    }

    @Override
    public void onBlocked() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 516070385395252L).isSupported) {
            return;
        }
        // With no bean nothing is sent; otherwise the funnel error carries the show delay and a
        // JSON pair holding the dialog id.
        if (dialogInfoBean != null) {
            new FunnelTrace().sendError(new FunnelEntity(dialogInfoBean.getShowDelay(), 0, "", -1), ControlEventType.OFFLINE_FREQUENCY_CONTROL_ACTD, FunnelErrorHelper2.INSTANCE.toJson(new Pair<>("dialogId", dialogInfoBean.getDialogId())));
        }
    }

    @Override
    public void show() {
        // Unlike the other methods, show() has no SwordProxy guard. The flag and the registry
        // entry are set before startActivity, so they already exist while the activity starts.
        this.showing = true;
        ActivityDialogRegistry.getInstance().put(this.dialogKey, this);
        this.intent.putExtra("activity_dialog_flag", this.dialogKey);
        // The dialog id extra is added only when a bean exists; the key extra is always added.
        if (this.dialogInfoBean != null) {
            this.intent.putExtra("fee_dialog_id", this.dialogInfoBean.getDialogId());
        }
        this.context.startActivity(this.intent);
    }

    /**
     * Package-level accessor for the bean field, used by the anonymous Runnable in recordShowTime.
     */
    static DialogInfoBean beanOf(ActivityDialog dialog) {
        return dialog.dialogInfoBean;
    }
}
