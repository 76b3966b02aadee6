/*
 * Handle for a sub-process that this process starts and stops through FAProcessManager requests.
 * createProcess and killProcess first validate processInfo with TaskExecutor and report early
 * outcomes straight to the callback. Otherwise they send a framework request carrying processInfo,
 * which takes the callback. Both first defer to SwordProxy when it reports isSupported.
 */
package subprocess;

import androidx.annotation.Nullable;

import com.zaltatro.fanxing.allinone.base.process.FAProcessManager;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.process2.AbstractFAProcess;
import processutil.TaskExecutor;

public class LocalSubProcess extends AbstractFAProcess {
    public LocalSubProcess(FAProcessInfo processInfo) {
        super(processInfo);
    }

    private boolean isCurrentProcess() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 619510377757752L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Identity comparison: true only when the manager's current process object is this very
        // instance.
        return FAProcessManager.getInstance().getCurrentProcess() == this;
    }

    @Override
    public void createProcess(@Nullable FAProcessCallback callback) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(callback, this, 619501787822654L).isSupported) {
            return;
        }
        // Checks run in order: invalid info, then a handle for the running process itself, then an
        // already-alive process, which succeeds at once with Boolean.TRUE and sends no request.
        if (!TaskExecutor.checkProcessInfo(this.processInfo)) {
            TaskExecutor.notifyFailure(callback, 100000, "check process info fail");
        } else if (isCurrentProcess()) {
            TaskExecutor.notifyFailure(callback, 100004, "could not create current process");
        } else if (isAlive()) {
            TaskExecutor.notifySuccess(callback, Boolean.TRUE);
        } else {
            FAProcessManager.request("FRAMEWORK_REQUEST_ACTION_CREATE_PROCESS").put("ACTION_PARAM_KEY_PROCESS_INFO", this.processInfo).send(callback);
        }
    }

    @Override
    public void killProcess(@Nullable FAProcessCallback callback) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(callback, this, 619506082789951L).isSupported) {
            return;
        }
        if (!TaskExecutor.checkProcessInfo(this.processInfo)) {
            TaskExecutor.notifyFailure(callback, 100000, "check process info fail");
        } else if (!isAlive()) {
            TaskExecutor.notifyFailure(callback, 100002, "process has not create");
        } else {
            // The kill request is sent first, then the inherited killProcess runs with the same
            // callback.
            FAProcessManager.request("FRAMEWORK_REQUEST_ACTION_KILL_PROCESS").put("ACTION_PARAM_KEY_PROCESS_INFO", this.processInfo).send(callback);
            super.killProcess(callback);
        }
    }
}
