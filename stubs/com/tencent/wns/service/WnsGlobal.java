// Stand-in for the process-wide state of the Tencent WNS SDK (com.tencent.wns.service, no registry serves it) that the
// tree's WNS service code reads: the client it serves, whether the app runs in front (setBackground moves the run
// state between Foreground and Background and tells the run-state listeners of a change), and the SDK's switches.
// Plain where the SDK decides from its own data: no client is kept by a data source (getClientByDataSource null),
// the process is never in lite or user-transfer mode, the wake-lock check is not set, the run state never becomes
// PowerSaving, the native test switch is off and no throw handler is installed.
package com.tencent.wns.service;

import android.os.SystemClock;

import com.tencent.wns.data.Client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WnsGlobal {

    public enum RuntimeState {
        Foreground,
        Background,
        PowerSaving
    }

    public interface RuntimeStateListener {
        void onRuntimeStateListener(RuntimeState oldState, RuntimeState newState);
    }

    public interface ICatchThrowHandler {
        void onThrow(Throwable throwable);
    }

    private static final long STARTUP_TIME = SystemClock.elapsedRealtime();
    private static volatile Client client;
    private static volatile Client appInfoClient;
    private static volatile boolean appInfoUpdated;
    private static volatile String guestPrefix = "";
    private static volatile RuntimeState runtimeState = RuntimeState.Foreground;
    private static final List<RuntimeStateListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client newClient) {
        client = newClient;
    }

    public static Client getClientByDataSource() {
        return null;
    }

    /** Takes the client's app info when forced or when none is set yet; answers whether it was taken. */
    public static boolean setAppInfo(Client newClient, boolean force, Object extra) {
        if (newClient == null || (!force && appInfoClient != null)) {
            return false;
        }
        appInfoClient = newClient;
        return true;
    }

    public static boolean hasUpdateAppInfo() {
        return appInfoUpdated;
    }

    public static void updateAppInfo(Client newClient) {
        if (newClient != null) {
            appInfoClient = newClient;
            appInfoUpdated = true;
        }
    }

    public static void tryUpdateDeviceInfoAndAppInfo() {
        Client current = client;
        if (current != null) {
            updateAppInfo(current);
        }
    }

    public static void setBackground(boolean background) {
        RuntimeState newState = background ? RuntimeState.Background : RuntimeState.Foreground;
        RuntimeState oldState;
        synchronized (WnsGlobal.class) {
            oldState = runtimeState;
            runtimeState = newState;
        }
        if (oldState != newState) {
            for (RuntimeStateListener listener : LISTENERS) {
                listener.onRuntimeStateListener(oldState, newState);
            }
        }
    }

    public static boolean isForeground() {
        return runtimeState == RuntimeState.Foreground;
    }

    public static RuntimeState getRuntimeState() {
        return runtimeState;
    }

    public static boolean isPowerSave() {
        return runtimeState == RuntimeState.PowerSaving;
    }

    public static void addRuntimeStateListener(RuntimeStateListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Milliseconds since this process first used the WNS state. */
    public static long startupTimespan() {
        return SystemClock.elapsedRealtime() - STARTUP_TIME;
    }

    public static void setGuestPrefix(String prefix) {
        guestPrefix = prefix == null ? "" : prefix;
    }

    public static boolean isProcessLiteMode() {
        return false;
    }

    public static boolean isUserTransMode() {
        return false;
    }

    public static boolean isSetCheckWakeLock() {
        return false;
    }

    public static boolean getEnableTestNativeCallExceptionAndReset() {
        return false;
    }

    public static ICatchThrowHandler getCatchThrowHandler() {
        return null;
    }
}
