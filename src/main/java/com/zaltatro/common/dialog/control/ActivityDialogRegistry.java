/*
 * Keeps one process-wide map from an ActivityDialog's dialogKey to the instance, so a dialog
 * started through an Intent can be found again from the key in its extras. ActivityDialog.show()
 * puts an entry and dismiss() removes it; get returns null for a key never put or already removed.
 */
package com.zaltatro.common.dialog.control;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class ActivityDialogRegistry {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ActivityDialogRegistry instance;
    private final HashMap<Long, ActivityDialog> dialogs = new HashMap<>();

    private ActivityDialogRegistry() {
    }

    /**
     * Returns the proxy's object when the proxy handles the call; otherwise creates the instance
     * lazily, checking once without the lock and again inside it so concurrent first calls build
     * only one.
     */
    public static ActivityDialogRegistry getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 516078975329846L);
            if (result.isSupported) {
                return (ActivityDialogRegistry) result.result;
            }
        }
        if (instance == null) {
            synchronized (ActivityDialogRegistry.class) {
                if (instance == null) {
                    instance = new ActivityDialogRegistry();
                }
            }
        }
        return instance;
    }

    public void remove(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long key) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(key, this, 516091860232241L).isSupported) {
            return;
        }
        // Removing a key that is not present leaves the map unchanged.
        this.dialogs.remove(Long.valueOf(key));
    }

    public ActivityDialog get(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 516083270297143L);
            if (result.isSupported) {
                return (ActivityDialog) result.result;
            }
        }
        return this.dialogs.get(Long.valueOf(key));
    }

    public void put(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long key, ActivityDialog dialog) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, dialog, this, 516087565264944L).isSupported) {
            return;
        }
        // A dialog already stored under the same key is replaced.
        this.dialogs.put(Long.valueOf(key), dialog);
    }
}
