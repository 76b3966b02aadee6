/*
 * Base handle for another process, reached through a ProcessIpcBridge that wraps either a remote
 * IBinder (attachBinder) or a local handler (attachHandler). binderProxy is the shared connection
 * state, and null means disconnected. The request methods go through it, asBinder and isAlive
 * check liveness and clear it when the binder fails, and onProcessDied clears it and notifies the
 * death listeners on TaskExecutor. Each method first lets SwordProxy handle the call when
 * switches7 is set.
 */
package app.process2;

import android.os.IBinder;

import androidx.annotation.Nullable;

import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessInfo;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPCHandler;
import com.zaltatro.fanxing.allinone.base.process.process.IFAProcess;
import com.zaltatro.fanxing.allinone.base.process.process.IProcessDeathListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.process.ProcessIpcBridge;
import device.profile.Preconditions;
import executor.TaskExecutor;

public abstract class AbstractFAProcess implements IFAProcess {

    protected FAProcessInfo processInfo;
    protected ProcessIpcBridge binderProxy;

    /**
     * A copy-on-write list lets the notifier iterate on another thread while listeners are added
     * or removed, without ConcurrentModificationException.
     */
    private List<IProcessDeathListener> deathListeners = new CopyOnWriteArrayList<>();

    public AbstractFAProcess(FAProcessInfo processInfo) {
        this.processInfo = processInfo;
        Preconditions.checkNotNull(processInfo, "FASubProcessForHost processInfo could not be null");
    }

    /**
     * 通知service死亡回调
     */
    private void notifyDeathListeners()
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 619377233769529L).isSupported)
            return;

        // With no listeners, no task is posted.
        if (deathListeners.isEmpty())
            return;

        // Listeners run later on TaskExecutor, not on the thread that reported the death.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                for (IProcessDeathListener deathListener : deathListeners)
                {
                    // Null entries are skipped, and each listener's Throwable is swallowed so one
                    // failing listener does not stop the rest.
                    if (deathListener == null)
                        continue;

                    try {
                        deathListener.onProcessDeath();
                    } catch (Throwable ignored)
                    {
                    }
                }
            }
        });
    }

    @Override
    public FAProcessInfo getProcessInfo() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 619364348867134L);
            if (result.isSupported) {
                return (FAProcessInfo) result.result;
            }
        }
        return processInfo;
    }

    @Override
    public IBinder asBinder() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 619355758932540L);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        // binderProxy is read once into a local variable so that another thread clearing it cannot
        // affect this call between the null check and its use.
        ProcessIpcBridge bridge = binderProxy;
        if (bridge == null)
            return null;
        IBinder binder;
        try {
            binder = bridge.getBinder();
        } catch (Exception e) {
            binderProxy = null;
            return null;
        }
        // The binder must be alive and also answer a ping. Otherwise the bridge is cleared, so
        // sendRequest and sendRequestForResult then see no connection.
        if (binder.isBinderAlive() && binder.pingBinder())
            return binder;
        binderProxy = null;
        return null;
    }

    @Override
    public void stop(@Nullable FAProcessCallback callback) {
        // Apart from the proxy hook, stop does nothing here and never calls the callback.
        if (SwordSwitches.switches7 != null) {
            SwordProxy.proxy1Arg(callback, this, 619338579063352L);
        }
    }

    @Override
    public void sendRequest(ProcessCommand command) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(command, this, 619329989128254L).isSupported) {
            return;
        }
        // With no bridge the command is dropped silently, and exceptions from the bridge are
        // swallowed.
        ProcessIpcBridge bridge = binderProxy;
        if (bridge != null) {
            try {
                bridge.sendRequest(command);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public ProcessResult sendRequestForResult(ProcessCommand command) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(command, this, 619334284095551L);
            if (result.isSupported) {
                return (ProcessResult) result.result;
            }
        }
        ProcessIpcBridge bridge = binderProxy;
        if (bridge != null) {
            try {
                return bridge.sendRequestForResult(command);
            } catch (Exception e) {
            }
        }
        // Returned both when there is no bridge and when the bridge call threw.
        return new ProcessResult<>().setError(100002, "process has not create");
    }

    public void onProcessDied() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 619351463965243L).isSupported) {
            return;
        }
        // Cleared before the listeners are notified, so isAlive already returns false when they
        // run.
        binderProxy = null;
        notifyDeathListeners();
    }

    public void attachBinder(IBinder binder) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(binder, this, 619342874030649L).isSupported) {
            return;
        }
        // A null, dead or unresponsive binder is ignored, and any existing bridge stays in place.
        if (binder != null && binder.isBinderAlive() && binder.pingBinder()) {
            binderProxy = new ProcessIpcBridge(binder);
        }
    }

    @Override
    public boolean isAlive() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 619360053899837L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This is not a pure query: asBinder pings the binder and may clear binderProxy.
        return asBinder() != null;
    }

    public void attachHandler(IFAProcessIPCHandler handler) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(handler, this, 619347168997946L).isSupported) {
            return;
        }
        // Replaces any existing bridge unconditionally, with no liveness check.
        binderProxy = new ProcessIpcBridge(handler);
    }
}
