package com.zaltatro.common.exit;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.zaltatro.common.utils.DebugLog;

/**
 * Entry of the app's exit: exit() hands over to the ExitGlobal set at start (ExitGlobalImpl runs the
 * foreground and background teardown and kills the processes); notifyExit announces to the other
 * processes of the app that the process with the given pid (-1: the master process) is going away.
 */
public class ExitCommander {

    /**
     * Broadcast sent by notifyExit, limited to this app's package; EXTRA_PID holds the exiting pid.
     */
    public static final String ACTION_EXIT = "com.zaltatro.android.action.process_exit";
    public static final String EXTRA_PID = "pid";

    /**
     * The exit sequence of the whole app.
     */
    public interface ExitGlobal {
        void handleExit();
    }

    private static volatile ExitGlobal exitGlobal;
    private static volatile boolean exitStarted;

    public static void setExitGlobal(ExitGlobal global) {
        exitGlobal = global;
    }

    public static ExitGlobal getExitGlobal() {
        return exitGlobal;
    }

    public static boolean isExitStarted() {
        return exitStarted;
    }

    /**
     * Runs the exit sequence once. Without an ExitGlobal this process is killed directly.
     */
    public static void exit() {
        synchronized (ExitCommander.class) {
            if (exitStarted) {
                return;
            }
            exitStarted = true;
        }
        ExitGlobal global = exitGlobal;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorBoth("Exit001", "ExitCommander.exit(), global = " + global);
        }
        if (global != null) {
            global.handleExit();
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Tells the app's other processes that the process with this pid exits.
     */
    public static void notifyExit(Context context, int pid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_EXIT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PID, pid);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }
}
