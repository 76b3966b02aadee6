/*
 * Keeps, for each owner object, the list of ControlDialogs it has hidden, so that they can later
 * be shown again or dismissed. hideDialogs and hideCurrentDialogs add showing dialogs to the
 * owner's list through HideDialogUtils. restoreDialogs shows them again and drops the owner, while
 * dismissDialogsFor, dismissAll and onActivityPause dismiss them instead. Each public method first
 * offers the call to SwordProxy and returns early when the proxy reports support.
 */
package app.lbook.util;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.artist.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直接跳转设置的弹窗管理
 */
public class DirectJumpDialogManager {
    /**
     * The single instance is created lazily and is volatile so that the double-checked creation in
     * getInstance publishes a fully built object.
     */
    private static volatile DirectJumpDialogManager instance = null;
    // owner -> 被隐藏的弹窗
    private Map<Object, List<ControlDialog>> dialogsByOwner = new HashMap<>();

    /**
     * The constructor is private, so getInstance is the only way to obtain the manager.
     */
    private DirectJumpDialogManager() {
    }

    /**
     * @return an instance of the DirectJumpDialogManager
     */
    public static synchronized DirectJumpDialogManager getInstance() {
        // When SwordSwitches.switches4 is set and the proxy reports support, its result replaces
        // the local singleton.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 393470545176099L);
            if (proxyResult.isSupported) {
                return (DirectJumpDialogManager) proxyResult.result;
            }
        }
        // The first check skips the lock once the instance exists, and the second check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DirectJumpDialogManager.class) {
                if (instance == null) {
                    instance = new DirectJumpDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dismisses every hidden dialog of every owner, then empties the map so that no owner can
     * later restore a dismissed dialog.
     */
    public void dismissAll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 393487725045287L).isSupported) {
            return;
        }
        if (!CollectionUtils.isMapNotEmpty(this.dialogsByOwner)) {
            return;
        }

        // dismissAllDialogs also clears each owner's list, so the lists are already empty when the
        // map drops them.
        for (Object owner : dialogsByOwner.keySet()) {
            HideDialogUtils.dismissAllDialogs(dialogsByOwner.get(owner));
        }
        // Clearing happens after the loop so that the map is not changed while its key set is
        // being iterated.
        this.dialogsByOwner.clear();
    }

    /**
    * 对外接口：主动调用带owner隐藏弹窗
    */
    public void hideDialogs(Object owner, ControlDialog... dialogs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(owner, dialogs, this, 393496314980385L).isSupported) {
            return;
        }
        // With a null owner nothing is hidden, so the passed dialogs stay visible.
        if (owner == null) {
            return;
        }
        List<ControlDialog> list = dialogsByOwner.get(owner);

        // The owner's list is created and stored in the map before hiding, so HideDialogUtils
        // appends into the list the map already holds.
        if (list == null) {
            list = new ArrayList<ControlDialog>();
            dialogsByOwner.put(owner, list);
        }

        HideDialogUtils.hideDialogs(list, dialogs);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DirectJumpDialogMgr", "hidePopDialog:"+HideDialogUtils.getDialogName(owner));
        }
    }

    /**
    * 对外接口：主动调用hideDialog
    */
    public void hideCurrentDialogs(ControlDialog... dialogs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dialogs, this, 393492020013088L).isSupported) {
            return;
        }
        // The owner is whatever TopFragmentProvider reports as current; if that is null,
        // hideDialogs does nothing.
        Object fragment = TopFragmentProvider.getCurrentFragment();
        hideDialogs(fragment, dialogs);
    }

    /**
     * activity onPause时隐藏弹窗
     */
    public void onActivityPause(Object owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 393479135110693L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DirectJumpDialogMgr", "onActivityPause:"+HideDialogUtils.getDialogName(owner));
        }

        // Pausing dismisses the hidden dialogs of all owners, not only this one; the owner is used
        // only in the log line.
        dismissAll();
    }

    public void dismissDialogsFor(Object owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 393500609947682L).isSupported) {
            return;
        }
        if (owner == null) {
            return;
        }

        // remove detaches the owner's list before its dialogs are dismissed, so the owner has no
        // entry afterwards.
        HideDialogUtils.dismissAllDialogs(dialogsByOwner.remove(owner));
    }

    public void restoreDialogs(Object owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 393474840143396L).isSupported) {
            return;
        }
        if (owner == null) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DirectJumpDialogMgr", "onRestoreDialog:"+HideDialogUtils.getDialogName(owner));
        }

        List<ControlDialog> list = dialogsByOwner.get(owner);

        if(CollectionUtils.isListNotEmpty(list)) {
            HideDialogUtils.restoreDialogs(list);
        }

        // The entry is removed even when the list was empty or missing, so a later hideDialogs
        // starts a fresh list.
        dialogsByOwner.remove(owner);
    }
}
