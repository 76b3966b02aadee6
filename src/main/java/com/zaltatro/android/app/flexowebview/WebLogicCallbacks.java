/*
 * Keeps a process-wide registry of IKugouWebLogicCallBack listeners and fans lifecycle and
 * activity-result events out to them. The CopyOnWriteArrayList makes each dispatch loop iterate a
 * snapshot, so a callback may register or unregister during dispatch without a
 * ConcurrentModificationException. Every method except dispatchActivityResult first consults
 * SwordProxy and skips its body when the proxy reports support.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;

import com.zaltatro.common.web.IKugouWebLogicCallBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebLogicCallbacks {
    private static final List<IKugouWebLogicCallBack> callbacks = new CopyOnWriteArrayList();

    /**
     * Null is ignored, and duplicates are not checked, so registering the same callback twice
     * delivers each event twice until two unregister calls remove both copies.
     */
    public static void register(IKugouWebLogicCallBack callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callBack, (Object) null, 71236328632841L).isSupported) {
            return;
        }
        if (callBack != null) {
            callbacks.add(callBack);
        }
    }

    public static int count() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg((Object) null, 71253508502029L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return callbacks.size();
    }

    /**
     * Calls onStop on each callback in registration order; the callbacks stay registered
     * afterwards.
     */
    public static void notifyDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg((Object) null, 71249213534732L).isSupported) {
            for (IKugouWebLogicCallBack iKugouWebLogicCallBack : callbacks) {
                if (iKugouWebLogicCallBack != null) {
                    iKugouWebLogicCallBack.onStop();
                }
            }
        }
    }

    /**
     * Passes i, i2 and intent unchanged to each callback's onActivityResult in registration order,
     * with no SwordProxy check first.
     */
    public static void dispatchActivityResult(int i, int i2, Intent intent) {
        for (IKugouWebLogicCallBack callBack : callbacks) {
            if (callBack != null) {
                callBack.onActivityResult(i, i2, intent);
            }
        }
    }

    /**
     * Calls onResume2 on each callback in registration order.
     */
    public static void notifyResume() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg((Object) null, 71244918567435L).isSupported) {
            for (IKugouWebLogicCallBack iKugouWebLogicCallBack : callbacks) {
                if (iKugouWebLogicCallBack != null) {
                    iKugouWebLogicCallBack.onResume2();
                }
            }
        }
    }

    public static void unregister(IKugouWebLogicCallBack callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callBack, (Object) null, 71257803469326L).isSupported) {
            return;
        }
        if (callBack != null) {
            // List.remove drops only the first matching entry, so a callback registered twice is
            // still notified once.
            callbacks.remove(callBack);
        }
    }
}
