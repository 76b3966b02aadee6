/*
 * Carries process commands either to a local IFAProcessIPCHandler or across a binder to another
 * process. Built with a handler, it owns an IpcServiceStub whose binder can be handed to other
 * processes, and commands sent through it go straight to that handler. Built from an IBinder, it
 * has no handler and converts each command with TaskExecutor before calling the remote side.
 * getBinder, the send methods and the stub's methods first let SwordProxy answer and skip the
 * body.
 */
package app.process;

import android.os.IBinder;
import android.os.RemoteException;

import app.process.support.TaskExecutor;

import com.zaltatro.fanxing.allinone.base.process.entity.FAAIDLProcessRequest;
import com.zaltatro.fanxing.allinone.base.process.entity.FAAIDLProcessResponse;
import com.zaltatro.fanxing.allinone.base.process.entity.IFAAIDLIPC;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPC;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPCHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import device.profile.TaskRunner;

public class ProcessIpcBridge implements IFAProcessIPC
{

    private IFAAIDLIPC ipc;

    private IFAProcessIPCHandler handler;

    public ProcessIpcBridge(IFAProcessIPCHandler iFAProcessIPCHandler)
    {
        // The stub is the server side; its binder, from getBinder, is what a bridge in another
        // process wraps.
        this.ipc = new IpcServiceStub();
        this.handler = iFAProcessIPCHandler;
    }

    public ProcessIpcBridge(IBinder iBinder)
    {
        // asInterface returns a proxy for a remote binder, or the stub itself when the binder
        // lives in this process. handler stays null, so every send goes through ipc.
        this.ipc = IFAAIDLIPC.Stub.asInterface(iBinder);
    }

    public IBinder getBinder()
    {
        if (SwordSwitches.switches7 != null)
        {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 619269859585592L);
            if (r.isSupported)
            {
                return (IBinder) r.result;
            }
        }
        return this.ipc.asBinder();
    }

    public void sendRequest(ProcessCommand processCommand) throws RemoteException
    {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(processCommand, this, 619261269650494L).isSupported)
        {
            return;
        }
        // A local handler runs on TaskRunner, so sendRequest can return before handling finishes.
        // Any Throwable from the handler is printed rather than thrown to the caller.
        if (this.handler != null)
        {
            // Handled locally, off the caller's thread
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    // Re-checks the field when the task actually runs.
                    if (handler != null) {
                        try {
                            handler.handle(processCommand);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }
        this.ipc.send(TaskExecutor.toRequest(processCommand));
    }

    public ProcessResult sendRequestForResult(ProcessCommand processCommand) throws RemoteException
    {
        if (SwordSwitches.switches7 != null)
        {
            SwordProxyResult r = SwordProxy.proxy1Arg(processCommand, this, 619265564617791L);
            if (r.isSupported)
            {
                return (ProcessResult) r.result;
            }
        }
        // Unlike sendRequest, the local case runs synchronously on the caller's thread, so the
        // filled result can be returned.
        if (this.handler != null)
        {
            ProcessResult processResult = new ProcessResult<>();
            this.handler.handleWithResult(processCommand, processResult);
            return processResult;
        }
        return TaskExecutor.toResult(this.ipc.sendWithResult(TaskExecutor.toRequest(processCommand)));
    }

    private class IpcServiceStub extends IFAAIDLIPC.Stub
    {
        @Override
        public void send(FAAIDLProcessRequest request) throws RemoteException
        {
            if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(request, this, 619252679715900L).isSupported)
            {
                return;
            }
            if (ProcessIpcBridge.this.handler != null)
            {
                // Calls arriving from other processes are converted back to a ProcessCommand and
                // handled on the binder thread; without a handler they are dropped.
                ProcessIpcBridge.this.handler.handle(TaskExecutor.fromRequest(request));
            }
        }

        @Override
        public FAAIDLProcessResponse sendWithResult(FAAIDLProcessRequest request) throws RemoteException
        {
            if (SwordSwitches.switches7 != null)
            {
                SwordProxyResult r = SwordProxy.proxy1Arg(request, this, 619256974683197L);
                if (r.isSupported)
                {
                    return (FAAIDLProcessResponse) r.result;
                }
            }
            // An empty result is still converted and returned when there is no handler, so the
            // remote caller always gets a response.
            ProcessResult processResult = new ProcessResult<>();
            if (ProcessIpcBridge.this.handler != null)
            {
                ProcessIpcBridge.this.handler.handleWithResult(TaskExecutor.fromRequest(request), processResult);
            }
            return TaskExecutor.toResponse(processResult);
        }
    }
}
