/*
 * Tracks dialogs through weak references in a lazily created shared instance, so callers can count
 * them, forward configuration changes to them, or dismiss every showing one at once. Dialogs enter
 * through addDialog and leave through removeDialog, and each call also tells an optional
 * DialogStatusListener. getShowingDialogs turns the set into a list of dialogs that are still
 * reachable and showing, and both notifyConfigurationChanged and dismissAll build on it. Holding
 * only weak references lets a dialog be garbage-collected even if it was never removed.
 */
package com.zaltatro.common.dialog8;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.belrivik.VipEvent;

/**
 * Dialog管理器：记录显示中的Dialog，可统一dismiss。
 */
public class DialogManager {

    /** 显示中的Dialog引用 */
    private HashSet<WeakReference<Dialog>> displayInstances = new HashSet<>();
    private boolean suspended;
    private final boolean enabled;
    private DialogStatusListener statusListener;

    private static DialogManager instance;

    public static DialogManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 494290607448621L);
            if (swordProxyResult.isSupported) {
                return (DialogManager) swordProxyResult.result;
            }
        }
        // Created on the first call when the proxy does not supply an instance; later calls return
        // the same object.
        if (instance == null) {
            instance = new DialogManager();
        }

        return instance;
    }

    public DialogManager() {
        enabled = true;
        suspended = false;
    }

    /**
     * 配置变化时通知显示中的Dialog
     */
    public void notifyConfigurationChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494329262154798L).isSupported) {
            return;
        }
        final List<Dialog> toDismiss = getShowingDialogs();
        // A null list means the set holds no references at all, so there is nothing to notify.
        if (toDismiss == null) {
            return;
        }
        for (Dialog tmp : toDismiss) {
            // Only dialogs that are showing, are ControlDialog instances, and whose context passes
            // isContextAlive get onConfigurationChanged. A plain Dialog, or one whose activity is
            // finishing, is skipped.
            if (tmp.isShowing() && tmp instanceof ControlDialog
                    && isContextAlive(tmp)) {
                ((ControlDialog) tmp).onConfigurationChanged();
            }
        }
    }

    private boolean isContextAlive(Dialog dialog) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(dialog, this, 494333557122095L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        Context context = dialog.getContext();
        if (context == null) {
            return false;
        }
        // 取被包装的Context
        if (context instanceof ContextWrapper) {
            // Only one wrapper level is removed, so the Activity check below sees this base
            // context rather than the dialog's own context.
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that is not an Activity after unwrapping counts as alive. An Activity counts
        // as alive only while it is neither finishing nor destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    private final List<Dialog> getShowingDialogs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 494303492351016L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        // Returns null rather than an empty list when the set is empty, so callers must check for
        // null. A non-empty set can still yield an empty list when every dialog has been collected
        // or hidden.
        if (displayInstances.size() == 0) {
            return null;
        }
        final List<Dialog> toDismiss = new ArrayList<>();
        Iterator<WeakReference<Dialog>> iterator = displayInstances.iterator();
        while (iterator.hasNext()) {
            WeakReference<Dialog> wr = iterator.next();
            if (wr == null) {
                continue;
            }
            Dialog dialog = wr.get();
            // Collected dialogs are skipped, but their references stay in the set until
            // removeDialog or dismissAll clears them.
            if (dialog == null) {
                continue;
            }
            if (dialog.isShowing()) {
                toDismiss.add(dialog);
            }
        }
        return toDismiss;
    }

    /**
     * 标记为暂停
     */
    public void suspend() {
        suspended = true;
    }

    /**
     * 取消暂停标记
     */
    public void resume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494316377252907L).isSupported) {
            return;
        }
        suspended = false;
    }

    public int getDialogCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 494320672220204L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Counts references, not live dialogs. Entries whose dialog was collected, or hidden
        // without a call to removeDialog, are still included.
        return displayInstances.size();
    }

    public void addDialog(WeakReference<Dialog> wrdialog) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(wrdialog, this, 494294902415918L).isSupported) {
            return;
        }
        // The same WeakReference object must later be passed to removeDialog. WeakReference keeps
        // Object identity equality, so a fresh reference to the same dialog would not match and
        // the entry would stay.
        displayInstances.add(wrdialog);
        if (statusListener != null) {
            statusListener.show();
        }
        if (DebugLog.enabled) {
            DebugLog.logErrorPair("selvarel", "mDisplayInstances.size after show() = " + displayInstances.size());
        }
    }

    public void removeDialog(WeakReference<Dialog> wrdialog) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(wrdialog, this, 494299197383215L).isSupported) {
            return;
        }
        displayInstances.remove(wrdialog);
        // The listener is told dismiss even when the reference was not in the set.
        if (statusListener != null) {
            statusListener.dismiss();
        }
        if (DebugLog.enabled) {
            DebugLog.logErrorPair("selvarel", "mDisplayInstances.size after dismiss() = " + displayInstances.size());
        }

    }


    public final void dismissAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 494324967187501L).isSupported) {
            return;
        }

        final List<Dialog> toDismiss = getShowingDialogs();
        if (toDismiss == null) {
            return;
        }

        if (DebugLog.enabled) {
            DebugLog.logErrorPair("selvarel", "The count of dialogs that need to dismiss = " + toDismiss.size());
        }
        // Iterates a separate list and clears the set only afterwards, so changes to the set
        // during dismissal do not disturb the loop. Collected and hidden entries are dropped by
        // the clear as well.
        for (Dialog tmp : toDismiss) {
            tmp.dismiss();
        }
        displayInstances.clear();
        VipEvent.refreshVipState();
    }

    /**
     * 弹框显示和取消监听
     */
    public interface DialogStatusListener {
        void show();

        void dismiss();
    }

}
