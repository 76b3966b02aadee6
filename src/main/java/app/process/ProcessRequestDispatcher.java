/*
 * Handles process-management requests only in the main process. A create request starts the
 * IFAProcess that ProcessManager returns for the command's process info, and a kill request stops
 * it; both pass along the command's callback. startProcess and stopProcess drop invalid commands
 * without calling back, and fail the callback with code 100000 when the process info cannot be
 * read. Every command is then forwarded to the handlers registered with ProcessManager, and any
 * Throwable is swallowed.
 */
package app.process;

import androidx.annotation.NonNull;

import app.process.support.TaskExecutor;

import com.zaltatro.fanxing.allinone.base.process.ProcessManager;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessInfo;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPCHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ProcessRequestDispatcher implements IFAProcessIPCHandler
{
    private void startProcess(ProcessCommand processCommand)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619291334422077L).isSupported)
        {
            return;
        }
        // An invalid command returns without touching the callback, so the caller gets no answer
        // from here.
        if(!TaskExecutor.isValid(processCommand)) {
            return;
        }
        FAProcessCallback callback=processCommand.getCallback();
        FAProcessInfo processInfo=TaskExecutor.getProcessInfo(processCommand);
        if(processInfo==null) {
            // Unlike the invalid case, a missing process info is reported to the caller through
            // the callback.
            TaskExecutor.fail(callback,100000,"check process info fail");
            return;
        }
        // The same callback object is handed to start, so the result after this point is reported
        // from there.
        ProcessManager.getInstance().getProcess(processInfo).start(callback);
    }

    private void stopProcess(ProcessCommand processCommand)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619295629389374L).isSupported)
        {
            return;
        }
        if(!TaskExecutor.isValid(processCommand)) {
            return;
        }
        FAProcessCallback callback=processCommand.getCallback();
        FAProcessInfo processInfo=TaskExecutor.getProcessInfo(processCommand);
        if(processInfo==null) {
            TaskExecutor.fail(callback,100000,"check process info fail");
            return;
        }
        // The same callback object is handed to stop, so the result after this point is reported
        // from there.
        ProcessManager.getInstance().getProcess(processInfo).stop(callback);
    }

    private void dispatchRequest(@NonNull ProcessCommand processCommand)
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619282744487483L).isSupported)
        {
            return;
        }
        String action = processCommand.getAction();
        // A null action throws here; handle catches it and then skips forwarding.
        switch (action)
        {
        case "FRAMEWORK_REQUEST_ACTION_CREATE_PROCESS":
            startProcess(processCommand);
            return;
        case "FRAMEWORK_REQUEST_ACTION_KILL_PROCESS":
            stopProcess(processCommand);
            return;
        }
    }

    // No synchronous requests are handled by the framework here
    private void dispatchSyncRequest(ProcessCommand processCommand, ProcessResult processResult)
    {
        if (SwordSwitches.switches7 != null)
        {
            SwordProxyResult r = SwordProxy.proxy2Arg(processCommand, processResult, this, 619287039454780L);
            if (r.isSupported)
            {
                return;
            }
        }
    }

    @Override
    public void handle(ProcessCommand processCommand) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619274154552889L).isSupported) {
            return;
        }
        // Counterpart of ProcessLifecycleHandler: this one acts only in the main process.
        if(!TaskExecutor.isMainProcess()) {
            return;
        }
        try {
            // A Throwable in the built-in dispatch or in any handler silently ends the rest of the
            // loop.
            dispatchRequest(processCommand);
            List<IFAProcessIPCHandler> handlers=ProcessManager.getInstance().getHandlers();
            if(handlers!=null&&!handlers.isEmpty()) {
                for(IFAProcessIPCHandler handler:handlers) {
                    handler.handle(processCommand);
                }
            }
        } catch (Throwable th) {

        }
     }

    @Override
    public void handleWithResult(ProcessCommand processCommand, ProcessResult processResult) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(processCommand, processResult, this, 619278449520186L).isSupported) {
            return;
        }
        if(!TaskExecutor.isMainProcess()) {
            return;
        }
        try {
            // Apart from the SwordProxy check nothing is done, so the result is filled only by the
            // registered handlers.
            dispatchSyncRequest(processCommand,processResult);
            List<IFAProcessIPCHandler> handlers=ProcessManager.getInstance().getHandlers();
            if(handlers!=null&&!handlers.isEmpty()) {
                for(IFAProcessIPCHandler handler:handlers) {
                    handler.handleWithResult(processCommand, processResult);
                }
            }
        } catch (Throwable th) {

        }
        
    }
}
