package com.zaltatro.framework.common.utils.stacktrace;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;

/**
 * A WorkScheduler whose instructions cannot crash its worker thread: an exception thrown while
 * one is handled is logged and reported, and the thread goes on with the next instruction.
 */
public class InstructionHandler extends WorkScheduler {

    public InstructionHandler(String name) {
        super(name);
    }

    @Override
    protected void dispatchInstruction(WorkInstruction instruction) {
        try {
            super.dispatchInstruction(instruction);
        } catch (Throwable t) {
            DebugLog.logErrorPair("InstructionHandler", "exception in " + getClass().getName() + ", what="
                    + (instruction != null ? instruction.what : -1) + ": " + android.util.Log.getStackTraceString(t));
            DebugLog.reportException(t);
        }
    }
}
