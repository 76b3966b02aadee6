/*
 * Reacts to process lifecycle commands in every process except the main one, where handle and
 * handleWithResult return at once. A kill command ends this process if it names the current
 * process. A killed notice tells the matching AbstractFAProcess it died. A created request with a
 * result attaches the binder carried in the command to that process object. After its own
 * dispatch, each command is also forwarded to every handler registered with ProcessManager, and
 * any Throwable along the way is swallowed.
 */
package app.process;

import android.os.IBinder;
import android.os.Process;

import androidx.annotation.NonNull;

import app.process.support.TaskExecutor;
import app.process2.AbstractFAProcess;

import com.zaltatro.fanxing.allinone.base.process.ProcessManager;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessInfo;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPCHandler;
import com.zaltatro.fanxing.allinone.base.process.process.IFAProcess;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ProcessLifecycleHandler implements IFAProcessIPCHandler
{
    /**
     * Only the process whose FAProcessInfo equals the current one is killed, so the same command
     * can reach many processes and end only the named one.
     */
    private void killProcessIfCurrent(ProcessCommand processCommand)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619317104226363L).isSupported)
        {
            return;
        }
        if (!TaskExecutor.isValid(processCommand)) {
            return;
        }
        FAProcessInfo processInfo=TaskExecutor.getProcessInfo(processCommand);
        if(processInfo==null) {
            return;
        }
        if(processInfo.equals(ProcessManager.getInstance().getCurrent().getInfo())) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * processResult is not written here; the only work is attaching the command's binder to the
     * local process object.
     */
    private void onProcessCreated(ProcessCommand processCommand, ProcessResult processResult)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(processCommand, processResult, this, 619321399193660L).isSupported)
        {
            return;
        }
        if (!TaskExecutor.isValid(processCommand)) {
            return;
        }
        IBinder binder=TaskExecutor.getBinderFrom(processCommand);
        if(binder==null) {
            return;
        }
        FAProcessInfo processInfo=TaskExecutor.getProcessInfo(processCommand);
        if(processInfo==null) {
            return;
        }
        IFAProcess process=ProcessManager.getInstance().getProcess(processInfo);
        // Process objects of other IFAProcess types are left alone.
        if(process instanceof AbstractFAProcess) {
            ((AbstractFAProcess)process).attachBinder(binder);
        }
    }

    private void onProcessKilled(ProcessCommand processCommand)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619325694160957L).isSupported)
        {
            return;
        }
        if (!TaskExecutor.isValid(processCommand)) {
            return;
        }
        FAProcessInfo processInfo=TaskExecutor.getProcessInfo(processCommand);
        if(processInfo==null) {
            return;
        }
        IFAProcess process=ProcessManager.getInstance().getProcess(processInfo);
        if(process instanceof AbstractFAProcess) {
            ((AbstractFAProcess)process).onProcessDied();
        }
    }

    /**
     * Actions other than the two below are ignored here, but handle still forwards them to the
     * registered handlers.
     */
    private void dispatchEvent(@NonNull ProcessCommand processCommand)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619308514291769L).isSupported)
        {
            return;
        }
        // A null action makes the string switch throw. handle catches that and then skips the
        // forwarding loop as well.
        String action = processCommand.getAction();
        switch (action)
        {
        case "FRAMEWORK_REQUEST_ACTION_PROCESS_KILL":
            killProcessIfCurrent(processCommand);
            return;
        case "FRAMEWORK_REQUEST_ACTION_PROCESS_KILLED":
            onProcessKilled(processCommand);
            return;
        }
    }

    private void dispatchEventWithResult(ProcessCommand processCommand, ProcessResult processResult)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(processCommand, processResult, this, 619312809259066L).isSupported)
        {
            return;
        }
        String action = processCommand.getAction();
        // Only the created action is handled with a result; every other action goes straight on to
        // the forwarded handlers.
        if (action.equals("FRAMEWORK_REQUEST_ACTION_PROCESS_CREATED"))
        {
            onProcessCreated(processCommand, processResult);
            return;
        }
    }

    @Override
    public void handle(ProcessCommand processCommand) {
        if(SwordSwitches.switches7 != null&&SwordProxy.proxy1Arg(processCommand, this, 619299924356671L).isSupported) {
            return;
        }
        // ProcessRequestDispatcher is the counterpart that acts only in the main process.
        if (TaskExecutor.isMainProcess()) {
            return;
        }
        // An exception in the built-in dispatch or in one registered handler ends the loop, so
        // later handlers do not receive the command.
        try {
            dispatchEvent(processCommand);
            List<IFAProcessIPCHandler> handlers= ProcessManager.getInstance().getHandlers();
            if (handlers!=null&&!handlers.isEmpty())
            {
                for(IFAProcessIPCHandler handler:handlers) {
                    handler.handle(processCommand);
                }
            }
        }
        catch (Throwable throwable)
        {
        }
    }

    @Override
    public void handleWithResult(ProcessCommand processCommand, ProcessResult processResult) {
        if(SwordSwitches.switches7 != null&&SwordProxy.proxy2Arg(processCommand, processResult, this, 619304219324472L).isSupported) {
            return;
        }
        if (TaskExecutor.isMainProcess()) {
            return;
        }
        // All registered handlers receive the same ProcessResult object, after the built-in
        // dispatch has had its turn.
        try {
            dispatchEventWithResult(processCommand,processResult);
            List<IFAProcessIPCHandler> handlers= ProcessManager.getInstance().getHandlers();
            if (handlers!=null&&!handlers.isEmpty())
            {
                for(IFAProcessIPCHandler handler:handlers) {
                    handler.handleWithResult(processCommand,processResult);
                }
            }
        }
        catch (Throwable throwable)
        {
        }
    }
}
