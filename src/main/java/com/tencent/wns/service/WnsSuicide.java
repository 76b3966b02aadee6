/*
 * Can end the process on a timer. Once enabled, a clock checks every 30 seconds, and the process
 * exits only if it has run longer than the configured span while in power-save mode. Even then it
 * exits only if no client Messenger accepted event 4 and the registered handler did not veto.
 * rescueClient separately schedules a reborn broadcast from a daemon thread.
 */
package com.tencent.wns.service;

import android.os.RemoteException;

import app.clock.BaseClock;
import app.clock.ThreadClock;

import com.tencent.base.os.clock.OnClockListener;
import com.tencent.wns.debug.MainTracer;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.WnsIpc;

public class WnsSuicide {
    private static ThreadClock SUICIDE_CLOCK;

    private static OnClockListener SUICIDE_CLOCK_LISTENER = new OnClockListener() {
        @Override
        public boolean onClockArrived(BaseClock baseClock) {
            // The checks short-circuit in order: the time test, then event 4 carrying this pid,
            // which stops the exit if any client accepted it, and only then the handler veto.
            if (isSuicideTime() && !WnsNotify.sendEvent(4, android.os.Process.myPid()) && !isVetoCurSuicide()) {
                System.exit(0);
            }
            // The listener returns true on every tick, including ticks that take no action.
            return true;
        }
    };
    private static boolean SUICIDE_CUR_VETO = false;
    private static boolean SUICIDE_ENABLED = false;
    private static IRemoteCallback SUICIDE_HANDLER;
    /**
     * 43200000 ms is 12 hours of uptime before exit is considered.
     */
    private static long SUICIDE_TIMESPAN = 43200000;

    private static final long INTERVAL_CHECK_SUICIDE = 30000;

    public static boolean isSuicideTime() {
        if (!SUICIDE_ENABLED) {
            return false;
        }
        // The uptime must be strictly longer than the span, and the device must be in power-save
        // mode; failing either check keeps the process alive.
        if (WnsGlobal.startupTimespan() <= SUICIDE_TIMESPAN || !WnsGlobal.isPowerSave()) {
            return false;
        }
        return true;
    }

    public static void rescueClient(final long delay) {
        Thread rescueThread = new Thread(new Runnable() {
            public void run() {
                MainTracer.error("WnsBinder", "Client will be Restored in " + delay + " ms");
                try {
                    // A delay of zero or less falls back to 10 seconds, and an interrupt cuts the
                    // wait short but still sends the broadcast.
                    Thread.sleep(delay > 0 ? delay : 10000);
                } catch (InterruptedException e) {
                }
                WnsNotify.sendReborn();
            }
        }, "Wns.Client.Rescuer");
        // A daemon thread, so this pending rescue does not keep the JVM from exiting.
        rescueThread.setDaemon(true);
        rescueThread.start();
    }

    public static final void setEnabled(boolean bEnabled) {
        SUICIDE_ENABLED = bEnabled;
        if (SUICIDE_CLOCK != null) {
            // The old clock is removed first so that repeated calls never leave two clocks
            // running; disabling just removes it.
            ThreadClock.remove(SUICIDE_CLOCK);
        }
        if (bEnabled) {
            SUICIDE_CLOCK = ThreadClock.create(INTERVAL_CHECK_SUICIDE, INTERVAL_CHECK_SUICIDE, SUICIDE_CLOCK_LISTENER);
            MainTracer.info("WnsBinder", "Suicide Clock Enabled :) ");
        }
    }

    public static void setSuicideHandler(IRemoteCallback h) {
        SUICIDE_HANDLER = h;
    }

    public static final void setTimespan(long timespan) {
        SUICIDE_TIMESPAN = timespan;
    }

    // asks the client handler, which may veto the pending exit through vetoCurSuicide()
    private static boolean isVetoCurSuicide() {
        // Cleared before each query, so only a veto made before this method returns counts. A
        // RemoteException, or having no handler, means no veto.
        SUICIDE_CUR_VETO = false;
        if (SUICIDE_HANDLER != null) {
            try {
                WnsIpc.WnsRequest request = new WnsIpc.WnsRequest();
                request.setCode(0);
                SUICIDE_HANDLER.onRemoteCallback(request.getData());
            } catch (RemoteException e) {
            }
        }
        return SUICIDE_CUR_VETO;
    }

    public static void vetoCurSuicide() {
        SUICIDE_CUR_VETO = true;
    }
}
