package com.zaltatro.android.voicehelper;

import android.bluetooth.BluetoothDevice;

/**
 * One listener type accepted by both the old and new connection managers.
 */
public abstract class BTConnectionListenerAdapter implements OldBTConnectionManager.UbtcListener, NewBTConnectionManager.UbtcListener {
    @Override
    public void onDeviceLost(BluetoothDevice bluetoothDevice) {
        throw null;
    }

    /**
     * Told by BTConnectionManager after each A2DP device is handed to a protocol manager.
     */
    public void onBtDeviceConnected(BluetoothDevice bluetoothDevice) {
    }
}
