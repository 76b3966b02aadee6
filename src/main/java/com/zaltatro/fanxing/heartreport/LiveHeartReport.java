/*
 * Runs a heartbeat loop from a process-wide singleton. run() repeats while the volatile running
 * flag is set, and on each pass, while holding the object's lock, it sends a heartbeat stamped
 * with the current time and then polls the outgoing and incoming queue checks. A pass sleeps 100
 * ms only when neither check reports work, so the loop does not pause while the queues are busy.
 * getInstance and each private step first offer the call to SwordProxy when
 * SwordSwitches.switches7 is set, and return the proxied result if it reports support; otherwise
 * the local body runs.
 */
package com.zaltatro.fanxing.heartreport;

import app.state2.ViewState;

import com.zaltatro.fanxing.msgcenter.MsgExternData;
import com.zaltatro.fanxing.msgcenter.MsgSender;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播心跳上报
 *
 */
public class LiveHeartReport implements Runnable {

    /**
     * Read by run() as the loop condition and again under the lock, so clearing it from another
     * thread stops the loop after the current pass at most.
     */
    private volatile boolean running;
    private static LiveHeartReport instance;
    /**
     * Copy-on-write list, so callbacks can be added or removed while another thread iterates it
     * without a ConcurrentModificationException.
     */
    private List<HeartBeatStatusCallback> heartBeatCallbacks = new CopyOnWriteArrayList<>();
    private MicSdkChangeEvent micSdkChangeEvent = null;
    private int heartBeatCount = 0;
    private ViewState heartBeatHelper = new ViewState();
    /**
     * Lock-free queues, so other threads can offer strings without taking the object lock that
     * run() holds.
     */
    Queue<String> outgoingQueue = new ConcurrentLinkedQueue<>();
    Queue<String> incomingQueue = new ConcurrentLinkedQueue<>();

    public interface HeartBeatStatusCallback {
    }

    public interface MicSdkChangeEvent {
    }

    /**
     * Double-checked creation under the class lock gives one instance when the first calls race;
     * the outer null test skips locking once it exists.
     */
    public static LiveHeartReport getInstance() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 647238687033912L);
            if (proxyResult.isSupported) {
                return (LiveHeartReport) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (LiveHeartReport.class) {
                if (instance == null) {
                    instance = new LiveHeartReport();
                }
            }
        }
        return instance;
    }

    private void sendHeartBeat(HeartBeatMsgCallback heartBeatMsgCallback, long j, boolean z) {
        // Returns early when the proxy handles the call; otherwise the body has no local effect.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy3Arg(heartBeatMsgCallback, j, z, this, 647311701478969L).isSupported) {
            return;
        }
    }

    /**
     * Without a proxy result this reports false, which lets run() sleep.
     */
    private boolean checkOutgoingQueue() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 647315996446266L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    private boolean checkIncomingQueue() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 647324586380860L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    public boolean processMessage(int i, String str) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(i, str, this, 647328881348157L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    @Override
    public void run() {
        while (running) {
            boolean checkOutgoingQueue = false;
            boolean checkIncomingQueue = false;
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // Holding the object lock keeps the heartbeat send and both queue checks from
                // interleaving with other code synchronized on this instance; running is checked
                // again because it may have been cleared while the thread waited for the lock.
                synchronized (this) {
                    if (running) {
                        sendHeartBeat(null, currentTimeMillis, true);
                        sendHeartBeat(null, currentTimeMillis, true);
                        checkOutgoingQueue = checkOutgoingQueue();
                        checkIncomingQueue = checkIncomingQueue();
                    }
                }
                // Example: if checkOutgoingQueue returns true, the sleep is skipped and the next
                // pass starts at once; only when both checks are false does the thread wait 100
                // ms.
                if (!checkOutgoingQueue && !checkIncomingQueue) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Its onMessageCallback ignores every message it receives.
     */
    private class HeartBeatMsgCallback implements MsgSender.MsgCallback {
        @Override
        public void onMessageCallback(int msgType, int status, byte[] data, MsgExternData externData) {
        }
    }
}
