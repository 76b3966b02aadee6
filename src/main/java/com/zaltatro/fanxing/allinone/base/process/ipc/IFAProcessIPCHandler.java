package com.zaltatro.fanxing.allinone.base.process.ipc;

import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;

/** Handles the requests that reach this process from another one. */
public interface IFAProcessIPCHandler {
    /** A request whose sender waits for no direct result (answers go through its callback, if any). */
    void handle(ProcessCommand command);

    /** A request whose sender waits for the result: the handler fills it in. */
    void handleWithResult(ProcessCommand command, ProcessResult result);
}
