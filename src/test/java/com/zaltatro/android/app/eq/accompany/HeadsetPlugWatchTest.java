package com.zaltatro.android.app.eq.accompany;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The accompaniment recorder's headset watcher (HeadsetChangeHelper, as AccompanyVoiceRecordManager
 * registers it) hears the system's wired-headset plug broadcast, which Android sends to receivers
 * registered with the context (the global channel), and then reports where the sound now goes.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugWatchTest {

    @Test
    public void pluggingAWiredHeadsetIsReportedToTheRecorder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // the system's headset profile, with no Bluetooth earphone connected
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetoothManager.getAdapter()).setProfileProxy(BluetoothProfile.HEADSET, new BluetoothProfile() {
            @Override public List<BluetoothDevice> getConnectedDevices() { return new ArrayList<>(); }
            @Override public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) { return Collections.emptyList(); }
            @Override public int getConnectionState(BluetoothDevice device) { return STATE_DISCONNECTED; }
            public android.bluetooth.BluetoothAdapter getAdapter() { return null; }
            public void onServiceConnected(android.os.IBinder service) { }
            public void onServiceDisconnected() { }
        });

        final List<Boolean> reported = new CopyOnWriteArrayList<>();
        HeadsetChangeHelper watcher = new HeadsetChangeHelper();
        watcher.setListener(new HeadsetChangeHelper.IHeadChangeListener() {
            @Override
            public void onAudioOutputChanged(boolean output, String byProfile) {
                reported.add(output);
            }
        });
        watcher.register();
        try {
            ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
            app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
            for (int i = 0; i < 250 && reported.isEmpty(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(1, reported.size());
            // a wired headset: the sound no longer goes to the speaker
            assertEquals(Boolean.FALSE, reported.get(0));
        } finally {
            watcher.unregister();
        }
    }
}
