package com.zaltatro.android.app.eq.sonyheadphone;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Stand-in for the Sony headphone companion service (the headset vendor's SPP control link, a
 * device integration whose protocol and service UUIDs are not in this tree). Plain device
 * stand-in: the Sony control feature is off and no service runs, so no connected device is
 * taken as a Sony headset and SonyBluetoothA2DPReceiver sends its support-device broadcast.
 * Members are the ones the receiver calls.
 */
public final class SonyForegroundService {

    private SonyForegroundService() {
    }

    /** Whether the Sony control feature is on: never, without the vendor link. */
    public static boolean isRunningFlag() {
        return false;
    }

    /** Whether the control service is running: never. */
    public static boolean isServiceRunning() {
        return false;
    }

    /** Whether the device offers the vendor's main control UUID: not known here, so no. */
    public static boolean hasPrimaryUuid(BluetoothDevice device) {
        return false;
    }

    /** Whether the device offers the vendor's secondary UUID (control found after an SDP fetch): no. */
    public static boolean hasSecondaryUuid(BluetoothDevice device) {
        return false;
    }

    /** Starts the control service for the device: there is none, nothing is started. */
    public static void startService(Context context, BluetoothDevice device) {
    }

    /**
     * Fetches the device's UUIDs over SDP and calls onTimeout when no answer came in time. Without
     * the vendor link nothing waits for an answer, so onTimeout runs at once.
     */
    public static void postFetchUuids(BluetoothDevice device, boolean withTimeout, Runnable onTimeout) {
        if (onTimeout != null) {
            onTimeout.run();
        }
    }
}
