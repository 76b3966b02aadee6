package com.zaltatro.android.app.eq.sonyheadphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A headset connecting over A2DP (the system's connection broadcast that the manifest routes to the
 * receiver) that is no Sony headset makes the receiver announce the support-device action on the local channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SonyBluetoothA2DPReceiverTest {

    @Test
    public void aConnectedHeadsetThatIsNoSonyIsAnnouncedAsSupportDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        final BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, new BluetoothProfile() {
            public List<BluetoothDevice> getConnectedDevices() { return Collections.singletonList(headset); }
            public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) { return getConnectedDevices(); }
            public int getConnectionState(BluetoothDevice device) { return STATE_CONNECTED; }
            public void onServiceConnected(IBinder service) { }
            public void onServiceDisconnected() { }
            public BluetoothAdapter getAdapter() { return null; }
        });
        final AtomicBoolean announced = new AtomicBoolean();
        BroadcastUtils.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.set(true);
            }
        }, new IntentFilter("com.zaltatro.android.support_device_action"));

        // The manifest's receiver, as Android delivers the broadcast to it once the user has agreed (before that,
        // the privacy-less entry's component factory puts its own receiver in place).
        new SonyBluetoothA2DPReceiver().onReceive(app, new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        for (int i = 0; i < 50 && !announced.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(announced.get());
    }
}
