/*
 * Lazily created singleton that holds one dialog waiting to be shown. show either keeps the given
 * dialog as the pending one, replacing any earlier one, or, when waiting is off, tells the dialog
 * its show is blocked and clears the slot.
 */
package com.zaltatro.common.useraccount.widget;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PendingDialogManager {

    /**
     * The field is volatile and getInstance uses a double-checked lock, so concurrent first calls
     * create only one instance.
     */
    private volatile static PendingDialogManager instance;
    public static PendingDialogManager getInstance(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 441741681799210L);
            if (result.isSupported) {
                return (PendingDialogManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (PendingDialogManager.class) {
                if (instance == null) {
                    instance = new PendingDialogManager();
                }
            }
        }
        return instance;
    }


    private ControlDialog dialog;
    /**
     * Starts true, so show stores the dialog as pending.
     */
    private boolean waitShow = true;

    public void show(ControlDialog dialog) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dialog, this, 441745976766507L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("qxw-log-dialog","waitShow:" + waitShow);
        }
        if(!waitShow){
            dialog.askShowWillBeBlock();
            this.dialog = null;
        }else {
            this.dialog = dialog;
        }

    }
}
