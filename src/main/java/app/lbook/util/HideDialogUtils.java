/*
 * Static helpers that act on a list of hidden ControlDialogs owned by the caller, such as one of
 * DirectJumpDialogManager's per-owner lists. hideDialogs hides showing dialogs and records them,
 * restoreDialogs shows the recorded dialogs again, and dismissAllDialogs dismisses them. Both of
 * the latter two empty the list afterwards. getDialogName, isDialogShowing and isDecorViewHidden
 * are small queries that tolerate null input.
 */
package app.lbook.util;

import android.app.Dialog;
import android.view.View;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;

import java.util.List;

public class HideDialogUtils {
    /**
     * 由外部调用者主动进行的隐藏弹窗操作，隐藏后需要调用 restore 进行恢复
     */
    public static void hideDialogs(List<ControlDialog> list, ControlDialog... dialogs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(list, dialogs, null, 392048910980128L).isSupported) {
            return;
        }
        // A null list or a null varargs array turns the call into a no-op.
        if (dialogs != null && list != null) {
            for (ControlDialog checkDialog : dialogs) {
                // Skips null dialogs, dialogs that are not showing, and dialogs already recorded,
                // so this method never adds the same dialog twice.
                if (isDialogShowing(checkDialog) && !list.contains(checkDialog)) {
                    //check hide dialog
                    checkDialog.hide();
                    // A dialog is recorded only after hide(), so the list holds exactly the
                    // dialogs this method hid.
                    list.add(checkDialog);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("HideDialogUtils", "checkHideDialog:"+getDialogName(checkDialog) + list.size());
                    }
                }
            }
        }
    }

    public static void restoreDialogs(List<ControlDialog> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 392053205947425L).isSupported) {
            return;
        }
        if (!CollectionUtils.isListNotEmpty(list)) {
            return;
        }

        // show() is called in the order the dialogs were hidden, and null entries are skipped.
        for (ControlDialog skipDialog : list) {
            if (skipDialog != null) {
                skipDialog.show();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("HideDialogUtils", "checkRestoreDialog:"+getDialogName(skipDialog) + list.size());
                }
            }
        }

        // Clearing after the loop avoids modifying the list during iteration, and the emptied list
        // lets the same dialogs be hidden and recorded again.
        list.clear();
    }

    public static void dismissAllDialogs(List<ControlDialog> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 392057500914722L).isSupported) {
            return;
        }
        if (!CollectionUtils.isListNotEmpty(list)) {
            return;
        }
        for (ControlDialog checkDialog : list) {
            if (checkDialog != null) {
                checkDialog.dismiss();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("HideDialogUtils", "dimissAllDialogs:" + getDialogName(checkDialog) + list.size());
                }
            }
        }

        // Dropping the dismissed dialogs means a later restoreDialogs on this list cannot show
        // them again.
        list.clear();
    }

    public static String getDialogName(Object owner) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(owner, null, 392070385816613L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null owner yields the text "null" so log lines still read cleanly; otherwise the
        // simple class name is returned, so an instance of class Foo gives "Foo".
        if (owner == null) {
            return "null";
        }

        return owner.getClass().getSimpleName();
    }

    public static boolean isDialogShowing(Dialog dialog) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dialog, null, 392066090849316L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null dialog counts as not showing.
        return dialog != null && dialog.isShowing();
    }

    public static boolean isDecorViewHidden(Dialog dialog) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dialog, null, 392074680783910L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns true only when the dialog, its window and its decor view all exist and the decor
        // view is View.GONE; INVISIBLE, or a missing window or view, gives false.
        return (dialog == null || dialog.getWindow() == null || dialog.getWindow().getDecorView() == null || dialog.getWindow().getDecorView().getVisibility() != View.GONE) ? false : true;
    }
}
