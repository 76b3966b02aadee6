/*
 * Runs a background service that, on each start command, decides whether to poll or suspend the
 * PollGetDatas that a bound client set. A screen on/off receiver, registered in onCreate and
 * removed in onDestroy, keeps screenOn and pollCounter current. onStartCommand combines those two
 * fields with the top-task check and isPollEnabled, then starts short-lived PollThread or
 * SuspendThread workers. The workers reach the data only through the single binder that onBind
 * creates lazily.
 */
package com.zaltatro.common.module.fm.poll;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import app.broadcast.BroadcastUtils;
import app.radio.playback.PlaybackFacade;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PollService extends Service {

    private PollServiceBinder binder;
    /**
     * Written by ScreenStateReceiver and read by onStartCommand; volatile makes each write visible
     * to other threads.
     */
    private volatile boolean screenOn;
    /**
     * Counts start commands while the screen is off; it resets to 0 when the screen turns on or
     * once it exceeds 60.
     */
    private volatile int pollCounter;
    private final int pollInterval;
    private final int idleInterval;
    ScreenStateReceiver screenReceiver;

    public PollService() {
        this.binder = null;
        this.screenOn = true;
        this.pollCounter = 0;
        this.pollInterval = 60;
        this.idleInterval = 5;
        this.screenReceiver = null;
    }

    static PollServiceBinder getBinder(PollService pollService) {
        return pollService.binder;
    }

    static void setScreenOn(PollService pollService, boolean screenOn) {
        pollService.screenOn = screenOn;
    }

    static void setPollCounter(PollService pollService, int pollCounter) {
        pollService.pollCounter = pollCounter;
    }

    private void registerScreenReceiver() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 409473593559585L).isSupported) {
            if (this.screenReceiver == null) {
                this.screenReceiver = new ScreenStateReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            BroadcastUtils.registerGlobalReceiver(this.screenReceiver, intentFilter);
        }
    }

    private void unregisterScreenReceiver() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 409477888526882L).isSupported) {
            // The null check makes a repeat call, or a call before registration, do nothing.
            // Clearing the field lets a later registerScreenReceiver create a fresh receiver.
            if (this.screenReceiver != null) {
                BroadcastUtils.unregisterGlobalReceiver(this.screenReceiver);
                this.screenReceiver = null;
            }
        }
    }

    public boolean isPollEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 409482183494179L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Polling counts as enabled exactly when PlaybackFacade reports shuffle on.
        return PlaybackFacade.isShuffleOn();
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 409465003624487L);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        // One binder per service instance, so every bind returns the same object and the workers
        // use whatever data the last setDatas stored.
        if (this.binder == null) {
            this.binder = new PollServiceBinder();
        }
        return this.binder;
    }

    @Override
    public void onCreate() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 409456413689893L).isSupported) {
            this.registerScreenReceiver();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 409469298592288L).isSupported) {
            this.unregisterScreenReceiver();
            super.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(intent, flags, startId, this, 409460708657190L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Trace with the screen off, the app on top and polling enabled: each command increments
        // pollCounter twice, once per branch, so it reaches 60 after 30 commands. The 31st command
        // starts a PollThread (60 >= 60) and a SuspendThread (61 >= 60) and leaves 62, which the
        // next command resets to 0. With polling disabled only the second branch counts, so the
        // SuspendThread starts on the 61st command.
        if (this.pollCounter > 60) {
            this.pollCounter = 0;
        }
        // Both branches need the app to be the top task; otherwise no worker starts and
        // pollCounter stays put.
        boolean isTop = KGSystemUtil.getTopTaskInfo(false).isTop;
        if (this.isPollEnabled() && isTop) {
            // With the screen on, each qualifying command starts a worker at once. Poll and
            // suspend workers run on separate threads, so their order is not fixed.
            if (this.screenOn) {
                new PollThread().start();
            } else if (pollCounter++ >= 60) {
                new PollThread().start();
            }
        }
        if (isTop) {
            if (this.screenOn) {
                new SuspendThread().start();
            } else if (pollCounter++ >= 60) {
                new SuspendThread().start();
            }
        }
        // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not recreate
        // the service until a new start request arrives.
        return 2;
    }

    /**
     * Server side of IPollService; while pollDatas is null, poll and suspend do nothing.
     */
    public class PollServiceBinder extends IPollService.PollServiceStub {

        private PollGetDatas pollDatas = null;

        @Override
        public void setDatas(PollGetDatas polldata) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(polldata, this, 409529428134950L).isSupported) {
                return;
            }
            this.pollDatas = polldata;
        }

        @Override
        public void poll() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 409533723102247L).isSupported) {
                return;
            }
            if (this.pollDatas != null) {
                this.pollDatas.start();
            }
        }

        @Override
        public void suspend() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 409538018070048L).isSupported) {
                return;
            }
            if (this.pollDatas != null) {
                this.pollDatas.stop();
            }
        }
    }

    class ScreenStateReceiver extends BroadcastReceiver {
        String screenOnAction;
        String screenOffAction;

        ScreenStateReceiver() {
            this.screenOnAction = "android.intent.action.SCREEN_ON";
            this.screenOffAction = "android.intent.action.SCREEN_OFF";
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on also resets pollCounter, so the off-screen count starts fresh; screen off
            // only clears screenOn.
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(context, intent, this, 409507953298465L).isSupported) {
                if (this.screenOnAction.equals(intent.getAction())) {
                    PollService.this.screenOn = true;
                    PollService.this.pollCounter = 0;
                } else if (this.screenOffAction.equals(intent.getAction())) {
                    PollService.this.screenOn = false;
                }
            }
        }
    }

    class PollThread extends Thread {
        @Override
        public void run() {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("polling...");
            }
            // binder stays null until the first onBind, so a worker started before any client
            // binds does nothing.
            if (PollService.this.binder != null) {
                PollService.this.binder.poll();
            }
        }
    }

    class SuspendThread extends Thread {
        @Override
        public void run() {
            if (PollService.this.binder != null) {
                PollService.this.binder.suspend();
            }
        }
    }
}
