/*
 * Abstract service that runs each start intent on its own background thread, one at a time in
 * arrival order. onCreate starts a HandlerThread and builds a handler on its looper.
 * onStartCommand posts the intent with its start id, and the handler calls dispatchMessage, which
 * runs the subclass's onHandleIntent and then stopSelf with that id. onDestroy quits the looper.
 */
package com.zaltatro.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * INTENT Service抽象类<br>
 */
public abstract class KGIntentService extends Service {
    /*
     * looper
     */
    private volatile Looper looper;
    /*
     * handler
     */
    private volatile ServiceHandler serviceHandler;
    /*
     * service name
     */
    private String name;
    /*
     * 是否重新传递
     */
    private boolean redelivery;

    /**
     * Handler bound to the worker looper; it forwards every message to the service's
     * dispatchMessage on that thread.
     */
    private final class ServiceHandler extends SafeHandler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            KGIntentService.this.dispatchMessage(msg);
        }

    }

    public void dispatchMessage(final Message msg) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(msg, this, 477780752917033L).isSupported) {
                return;
            }
        }
        onHandleIntent((Intent) msg.obj);
        // stopSelf(startId) stops the service only if startId is the newest start id, so an intent
        // that arrives during processing keeps the service alive.
        stopSelf(msg.arg1);
    }

    public abstract void onHandleIntent(Intent intent);

    /**
     * Needs serviceHandler, which onCreate sets, so it may only be called after onCreate.
     */
    public void sendIntentMessage(final Intent intent, final int startId, final int what) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy3Arg(intent, startId, what, this, 477776457949736L).isSupported) {
                return;
            }
        }
        final Message msg = this.serviceHandler.obtainMessage();
        // arg1 carries the start id that dispatchMessage later hands to stopSelf, and obj carries
        // the intent.
        msg.arg1 = startId;
        msg.obj = intent;
        msg.what = what;
        this.serviceHandler.sendMessage(msg);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 477772162981935L);
            if (proxyResult.isSupported) {
                return (IBinder) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 477759278080044L).isSupported) {
                return;
            }
        }
        super.onCreate();
        final HandlerThread thread = new HandlerThread("IntentService[" + this.name + "]");
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler below
        // is always built on a live looper.
        this.looper = thread.getLooper();
        this.serviceHandler = new ServiceHandler(this.looper);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 477767868014638L).isSupported) {
                return;
            }
        }
        // quit discards messages still queued, so intents not yet handled are dropped when the
        // service is destroyed.
        this.looper.quit();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(intent, flags, startId, this, 477763573047341L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        this.sendIntentMessage(intent, startId, 0);
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // the process dies, while START_NOT_STICKY lets it stay stopped.
        if (this.redelivery) {
            return START_REDELIVER_INTENT;
        } else {
            return START_NOT_STICKY;
        }
    }

}
