/*
 * Queues mix-layer log lines and writes them to PlayerLogger from a dedicated HandlerThread rather
 * than the caller's thread. d, e and w add an entry tagged with its level under lock and call
 * init. On first use, init starts the thread through TaskExecutor and posts the first run of
 * runLog. runLog then re-posts itself every 10 ms and takes at most one entry per pass, so entries
 * queued before the thread exists are written once it starts.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayDeque;
import java.util.Queue;

public class MixLayerLogger {

    static Handler logHandler;
    static HandlerThread logThread;
    static final Queue<MixLog> msgQueue = new ArrayDeque<>();
    static final Object lock = new Object();
    /**
     * isDoingInit is set on the caller's thread and isInit on the executor thread; once either is
     * true, init returns at once.
     */
    static boolean isInit = false;
    static boolean isDoingInit = false;

    /**
     * Entry point used by the posted runnables to run runLog again.
     */
    static void runLogTask() {
        runLog();
    }

    static class MixLog {
        String tag;
        String msg;
        /**
         * One of "d", "e" or "w"; doLog uses it to pick the PlayerLogger method.
         */
        String level;

        public MixLog(String tag, String msg, String level) {
            this.tag = tag;
            this.msg = msg;
            this.level = level;
        }
    }


    public static void d(String tag, String msg) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy2Arg(tag,msg,null,446809743283758L).isSupported)return;
        init();
        synchronized (lock) {
            msgQueue.add(new MixLog(tag, msg, "d"));
        }
    }

    /**
     * "e" goes to logPlayerEvent, "d" goes to logSimple, and any other level, such as "w", goes to
     * logDebug.
     */
    private static void doLog(MixLog mixLog) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy1Arg(mixLog,null,446805448316461L).isSupported)return;
        if ("e".equals(mixLog.level)) {
            PlayerLogger.logPlayerEvent(mixLog.tag, mixLog.msg);
        }else if("d".equals(mixLog.level)) {
            PlayerLogger.logSimple(mixLog.tag, mixLog.msg);
        }else {
            PlayerLogger.logDebug(mixLog.tag, mixLog.msg);
        }
    }

    public static void e(String tag, String msg) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy2Arg(tag,msg,null,446814038251055L).isSupported)return;
        init();
        synchronized (lock) {
            msgQueue.add(new MixLog(tag, msg, "e"));
        }
    }

    private static void init() {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy0Arg(null,446796858381867L).isSupported)return;
        if (isInit) {
            return;
        }
        if (isDoingInit) {
            return;
        }
        isDoingInit = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isInit) {
                    return;
                }
                // Checked again here because this part runs later, on the executor thread.
                isInit = true;
                logThread = new HandlerThread("mixLayerLog");
                logThread.start();
                Looper looper = logThread.getLooper();
                logHandler = new Handler(looper);
                // Starts the polling loop on the log thread; the queue may already hold entries
                // added while the thread was being created.
                logHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runLogTask();
                    }
                });
            }
        });
    }

    private static void runLog() {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy0Arg(null,446801153349164L).isSupported)return;
        // The isEmpty test without the lock is a quick skip; the repeated test under lock is the
        // one that guards poll.
        if (!msgQueue.isEmpty()) {
            synchronized (lock) {
                if (!msgQueue.isEmpty()) {
                    MixLog mixLog = msgQueue.poll();
                    if (mixLog != null) {
                        doLog(mixLog);
                    }
                }
            }
        }

        // Rescheduling after every pass keeps the loop running for as long as the looper runs. At
        // one entry per pass, the thread writes at most about 100 entries per second.
        logHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runLogTask();
            }
        }, 10);

    }

    public static void w(String tag, String msg) {
        if(SwordSwitches.switches5 != null&&SwordProxy.proxy2Arg(tag,msg,null,446818333218856L).isSupported)return;
        init();
        synchronized (lock) {
            msgQueue.add(new MixLog(tag, msg, "w"));
        }
    }
}
