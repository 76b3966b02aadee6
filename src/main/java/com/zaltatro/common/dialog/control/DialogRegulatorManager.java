/*
 * Keeps one DialogRegulator per Activity, keyed by the activity's hashCode in a SparseArray, and
 * frees it when that Activity is destroyed. Constructing the manager registers it for application
 * activity lifecycle callbacks. onActivityDestroyed leads to onActivityRemoved, which destroys the
 * regulator and drops its key. getRegulator creates a regulator lazily on first request, and one
 * activity class name gets the default regulator. release unregisters the callbacks and clears the
 * singleton, so a later getInstance builds and registers a new manager.
 */
package com.zaltatro.common.dialog.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

/**
 * 1. 管理所有的管控器的生命周期
 * 2. 监听Activity页面的销毁，并在对应Activity回收时释放其管控器
 */
public class DialogRegulatorManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Guards register and unregister, so the callbacks are added at most once and removed only
     * after being added.
     */
    private boolean registered = false;

    /**
     * Keys are Activity hashCodes rather than Activity objects, so the keys themselves hold no
     * reference to any Activity.
     */
    private final SparseArray<DialogRegulator> regulators = new SparseArray<>();

    private static volatile DialogRegulatorManager instance;

    /**
     * 获取单例
     */
    public static DialogRegulatorManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy0Arg(null, 516779055009841L);
            if (__r.isSupported) {
                return (DialogRegulatorManager) __r.result;
            }
        }
        // Double-checked locking on the class monitor; the volatile field makes the new instance
        // visible to other threads once it is assigned.
        if (instance == null) {
            synchronized (DialogRegulatorManager.class) {
                if (instance == null) {
                    instance = new DialogRegulatorManager();
                }
            }
        }
        return instance;
    }

    public DialogRegulatorManager() {
        // Registration happens in the constructor, so building any instance subscribes it to
        // lifecycle callbacks.
        register();
    }

    private synchronized boolean hasRegulatorKey(@NonNull final int hashcode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy1Arg(hashcode, this, 516791939911732L);
            if (__r.isSupported) {
                return ((Boolean) __r.result).booleanValue();
            }
        }
        // A regulator counts as present only when a non-null value is stored under the key.
        return regulators.get(hashcode) != null;
    }

    private synchronized void register() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 516766170107446L).isSupported) {
                return;
            }
        }
        // Repeat calls return early, so the callbacks are never registered twice.
        if (registered) {
            return;
        }

        registered = true;
        AppState.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private synchronized void removeRegulator(@IntRange(from = Integer.MIN_VALUE) final int hashcode) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(hashcode, this, 516800529846326L).isSupported) {
                return;
            }
        }
        // destroy runs before the key is removed. The removal does nothing harmful when no
        // regulator was stored.
        DialogRegulator dialogRegulator = regulators.get(hashcode);
        if (dialogRegulator != null) {
            dialogRegulator.destroy();
        }
        regulators.remove(hashcode);
        // The logged isRemoved value is hasRegulatorKey read after removal, so it prints false
        // once the key is gone.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("DialogRegulator: removeDialogRegulator , key = " + hashcode + " , isRemoved = " + hasRegulatorKey(hashcode));
        }
    }

    public synchronized boolean hasRegulatorFor(Activity activity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy1Arg(activity, this, 516787644944435L);
            if (__r.isSupported) {
                return ((Boolean) __r.result).booleanValue();
            }
        }
        // A null activity yields false instead of calling hashCode.
        return activity != null && hasRegulatorKey(activity.hashCode());
    }

    public void release() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 516774760042544L).isSupported) {
                return;
            }
        }
        // Clearing instance after unregistering lets the next getInstance create and register a
        // new manager. The regulators held in this manager are not destroyed here.
        unregister();
        instance = null;
    }

    public synchronized void onActivityRemoved(Activity activity) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(activity, this, 516796234879029L).isSupported) {
                return;
            }
        }
        // Null is ignored. Otherwise the regulator stored under the activity's hashCode is
        // destroyed and removed.
        if (activity != null) {
            removeRegulator(activity.hashCode());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("DialogRegulator: removeOnActivityDestroyed , activity = " + activity + " , name = "
                        + activity.getClass() + " , isRemoved = " + hasRegulatorFor(activity));
            }
        }
    }

    public synchronized void unregister() {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy0Arg(this, 516770465074743L).isSupported) {
                return;
            }
        }
        // Unregisters only when registered, and resets the flag so a later register call can
        // subscribe again.
        if (registered) {
            registered = false;
            AppState.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    // 获取对应Activity所对应的Regulator
    public DialogRegulator getRegulator(Activity activity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __r = SwordProxy.proxy1Arg(activity, this, 516783349977138L);
            if (__r.isSupported) {
                return (DialogRegulator) __r.result;
            }
        }
        // Stays null, and is returned as null, when activity is null.
        DialogRegulator dialogRegulator = null;
        if (activity != null) {
            int hashCode = activity.hashCode();
            // The first lookup runs without the lock. The second lookup inside the class lock
            // keeps two callers from each creating and storing a regulator for the same key.
            dialogRegulator = regulators.get(hashCode);
            if (dialogRegulator == null) {
                synchronized (DialogRegulatorManager.class) {
                    dialogRegulator = regulators.get(hashCode);
                    if (dialogRegulator == null) {
                        // An Activity of exactly this class name gets the regulator from
                        // DialogRegulator.getDefault(); every other Activity gets a newly created
                        // regulator.
                        if (TextUtils.equals(activity.getClass().getName(), "com.zaltatro.android.app.MediaActivity")) {
                            dialogRegulator = DialogRegulator.getDefault();
                        } else {
                            dialogRegulator = new DialogRegulator();
                        }
                        // The regulator stays cached under this key until onActivityDestroyed
                        // removes it.
                        regulators.put(hashCode, dialogRegulator);
                    }
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("DialogRegulatorManager: with "
                        + ",activity = " + activity
                        + " ,activity = " + activity.getClass().getName()
                        + " ,dialogRegulator = " + dialogRegulator);
            }
        }

        return dialogRegulator;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Apart from the proxy hook, this callback does nothing. The same holds for the paused,
        // resumed, save-state, started and stopped callbacks below.
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(activity, bundle, this, 516736105335863L).isSupported) {
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(activity, this, 516761875140149L).isSupported) {
                return;
            }
        }
        // Destruction is the only lifecycle event that releases a regulator.
        onActivityRemoved(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(activity, this, 516748990238258L).isSupported) {
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(activity, this, 516744695270961L).isSupported) {
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(activity, bundle, this, 516757580172852L).isSupported) {
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(activity, this, 516740400303664L).isSupported) {
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(activity, this, 516753285205555L).isSupported) {
            }
        }
    }
}
