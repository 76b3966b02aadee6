/*
 * Requests an A2DP profile proxy from the Bluetooth adapter so the manager's listener can check
 * for connected devices. It reads the adapter and listener through the manager's static accessors,
 * returns when the adapter is null, and asks only when the connect-permission check passes.
 */
package com.zaltatro.android.app.eq;

import android.bluetooth.BluetoothProfile;

import app.context2.AppState;
class ProfileRequestTask extends SpeakerEnhanceManager.TagRunnable {
    final SpeakerEnhanceManager manager;

    ProfileRequestTask(SpeakerEnhanceManager manager) {
        manager.super();
        this.manager = manager;
    }

    @Override
    public void run() {
            if (SpeakerEnhanceManager.getBluetoothAdapter(this.manager) == null) {
                return;
            }

            if (SpeakerEnhanceManager.checkBluetoothConnectPermission(this.manager)) {
                SpeakerEnhanceManager.getBluetoothAdapter(this.manager).getProfileProxy(
                        AppState.getContext(),
                        SpeakerEnhanceManager.getProfileListener(this.manager),
                        BluetoothProfile.A2DP
                );
            }
    }
}
