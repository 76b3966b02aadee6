/*
 * Shares one lazily created wake lock among many callers, with each hold ended by a timeout.
 * acquire takes the lock, draws a new sequence id and posts a delayed empty message with that id
 * to a private handler thread. The hold ends either through release(id), which first removes that
 * pending message, or through handleMessage when the delay runs out. Because release acts only
 * while the message is still pending, each acquire leads to at most one of the two release paths.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.tencent.base.os.CustomHandlerThread;
import com.tencent.wns.debug.MainTracer;

import java.util.concurrent.atomic.AtomicInteger;

public class WakeLockManager implements Handler.Callback {
    public static final int NOT_A_MSG = -1;
    public static final String TAG = "WakeLockManager";
    public static final long WAKE_LOCK_LIFE_ONE_SEC = 1000;
    private static WakeLockManager instance = new WakeLockManager();
    /**
     * Source of sequence ids; incrementing from 0 makes the first id 1, so ids stay clear of the
     * -1 that means no lock.
     */
    private AtomicInteger what = new AtomicInteger(0);
    private CustomHandlerThread thread;
    private volatile PowerManager.WakeLock mWakeLock;

    public static WakeLockManager getInstance() {
        return instance;
    }

    private WakeLockManager() {
        if (this.thread == null) {
            // Its handler delivers the delayed timeout messages to this object's handleMessage.
            this.thread = new CustomHandlerThread(TAG, false, this);
        }
    }

    private synchronized void aquireRealLock(Context ctx) {
        try {
            if (ctx != null) {
                if (this.mWakeLock == null) {
                    // Built once and reused; the method is synchronized so that concurrent first
                    // calls cannot create two locks.
                    this.mWakeLock = ((PowerManager) ctx.getApplicationContext().getSystemService("power")).newWakeLock(1, TAG);
                }
            }
        } catch (Exception exp) {
            MainTracer.error(TAG, "instance exception", exp);
            // Leaving the field null makes acquire return -1 instead of acquiring.
            this.mWakeLock = null;
        }
    }

    private void realRelease() {
        if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
            try {
                this.mWakeLock.release();
            } catch (Exception exp) {
                MainTracer.error(TAG, "wakeLock realRelease failed", exp);
                this.mWakeLock = null;
            }
        }
    }

    public int acquire(Context ctx, long timeout) {
        aquireRealLock(ctx);
        if (this.mWakeLock != null) {
            this.mWakeLock.acquire();
            int id = this.what.incrementAndGet();
            // the delayed message releases the lock when the timeout passes
            this.thread.getHandler().sendEmptyMessageDelayed(id, timeout);
            MainTracer.debug(TAG, "wakeLock seq=" + id + " acquired");
            return id;
        }
        // Equals NOT_A_MSG; release ignores this value.
        return -1;
    }

    public void release(int id) {
        // If the message has already fired, handleMessage has already released the lock for this
        // id, so nothing is released again.
        if (id != -1 && this.thread.getHandler().hasMessages(id)) {
            this.thread.getHandler().removeMessages(id);
            realRelease();
            MainTracer.debug(TAG, "wakeLock seq=" + id + " released");
        }
    }

    public boolean handleMessage(Message msg) {
        // Messages with the -1 id are left unhandled and cause no release.
        if (msg.what == -1) {
            return false;
        }
        realRelease();
        MainTracer.debug(TAG, "wakeLock seq=" + msg.what + " released");
        return true;
    }
}
