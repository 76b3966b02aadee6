/*
 * Keeps the latest battery-changed intent in one process-wide instance and answers each battery
 * field from it. open registers a receiver: its sticky result fills the intent at once, and later
 * broadcasts replace it. close unregisters the receiver. The getters only read the cached intent.
 * Before a successful open they give -1, or "" for technology. After close they keep the last
 * values seen.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery state CameraInfo reports as "hardware serials" A to G (EmuaFetcher's pairing):
 * A level, B plugged, C scale, D status, E technology, F temperature, G voltage. open() takes the
 * sticky battery broadcast and follows its changes until close().
 */
public class HardwareInfo {

    private static volatile HardwareInfo instance;

    private final Context context;
    /**
     * Volatile because the receiver writes it and the getters read it from any thread without
     * taking the lock.
     */
    private volatile Intent battery;
    private BroadcastReceiver receiver;

    private HardwareInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Null without a context. */
    public static HardwareInfo getInstance(Context context) {
        // Double-checked locking: the volatile field makes a published instance fully built. A
        // null context with no instance yet returns null.
        if (instance == null && context != null) {
            synchronized (HardwareInfo.class) {
                if (instance == null) {
                    instance = new HardwareInfo(context);
                }
            }
        }
        return instance;
    }

    public synchronized void open() {
        // Calling open again while registered does nothing, so the receiver is never registered
        // twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                battery = intent;
            }
        };
        try {
            Intent sticky = context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                battery = sticky;
            }
        } catch (Throwable t) {
            // A failed registration leaves no receiver, so a later open tries again and close does
            // nothing.
            receiver = null;
        }
    }

    public synchronized void close() {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Throwable ignored) {
        }
        // Cleared even when unregistering throws, so the next open can register afresh.
        receiver = null;
    }

    private int intExtra(String key) {
        Intent intent = battery;
        // -1 stands both for no intent yet and for a missing extra, so callers cannot tell them
        // apart.
        return intent == null ? -1 : intent.getIntExtra(key, -1);
    }

    public int getSerialA() {
        return intExtra(BatteryManager.EXTRA_LEVEL);
    }

    public int getSerialB() {
        return intExtra(BatteryManager.EXTRA_PLUGGED);
    }

    public int getSerialC() {
        return intExtra(BatteryManager.EXTRA_SCALE);
    }

    public int getSerialD() {
        return intExtra(BatteryManager.EXTRA_STATUS);
    }

    public String getSerialE() {
        Intent intent = battery;
        String technology = intent == null ? null : intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        return technology == null ? "" : technology;
    }

    public int getSerialF() {
        return intExtra(BatteryManager.EXTRA_TEMPERATURE);
    }

    public int getSerialG() {
        return intExtra(BatteryManager.EXTRA_VOLTAGE);
    }
}
