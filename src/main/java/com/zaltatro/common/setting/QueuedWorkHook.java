/*
 * Swaps the static sFinishers list of android.app.QueuedWork, through reflection, for a wrapper
 * whose poll yields nothing, while add and remove still reach the original list. The swap is made
 * only on API level 30 or lower, and only when the "force_commit" flag in the "common_sp_commit"
 * preferences is not set. Any reflection failure is logged and swallowed.
 */
package com.zaltatro.common.setting;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.LinkedList;

public class QueuedWorkHook {

    /**
     * The wrapper extends LinkedList but stores nothing itself; inherited methods that are not
     * overridden, such as size, act on the wrapper's own empty list rather than on the original.
     */
    private static class WrappedLinkedList<T> extends LinkedList<T> {
        @NonNull
        private final LinkedList<T> original;

        @Override
        public boolean add(T t) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sword = SwordProxy.proxy1Arg(t, this, 472566662541867L);
                if (sword.isSupported) {
                    return ((Boolean) sword.result).booleanValue();
                }
            }
            // Delegates, so finishers are still recorded in the original list and can later be
            // removed from it.
            return original.add(t);
        }

        // Returning null keeps QueuedWork from taking and running the queued finishers
        @Override
        public T poll() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472570957509164L);
                if (sword.isSupported) {
                    return (T) sword.result;
                }
            }
            return null;
        }

        @Override
        public T remove() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sword = SwordProxy.proxy0Arg(this, 472575252476461L);
                if (sword.isSupported) {
                    return (T) sword.result;
                }
            }
            // Delegates to the original list, which throws NoSuchElementException when that list
            // is empty.
            return original.remove();
        }

        @Override
        public boolean remove(@Nullable Object o) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sword = SwordProxy.proxy1Arg(o, this, 472579547443758L);
                if (sword.isSupported) {
                    return ((Boolean) sword.result).booleanValue();
                }
            }
            return original.remove(o);
        }

        public WrappedLinkedList(@NonNull LinkedList<T> linkedList) {
            this.original = linkedList;
        }
    }

    public static void hookQueuedWork() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 472674036725804L).isSupported) {
            return;
        }
        try {
            // Returns early above API level 30, leaving QueuedWork untouched.
            if (Build.VERSION.SDK_INT > 30) {
                return;
            }
            // Mode 0 is MODE_PRIVATE; the flag defaults to false, so the hook is installed unless
            // the flag is stored as true.
            if (!AppState.getContext().getSharedPreferences("common_sp_commit", 0)
                    .getBoolean("force_commit", false)) {
                Field declaredField = Class.forName("android.app.QueuedWork").getDeclaredField("sFinishers");
                declaredField.setAccessible(true);
                // The field is static, so it is read and written with a null receiver.
                LinkedList linkedList = (LinkedList) declaredField.get(null);
                if (linkedList != null) {
                    // Wrapping the existing list keeps any finishers already queued reachable
                    // through add and remove.
                    declaredField.set(null, new WrappedLinkedList(linkedList));
                    DebugLog.logDebugPair("QueuedWorkHook", "sFinishers = " + linkedList.size());
                }
            }
        } catch (Throwable th) {
            // Catching Throwable also covers a missing class or field and access failures.
            DebugLog.logDebugFormat("QueuedWorkHook", "hookQueueWork: ", th);
        }
    }
}
