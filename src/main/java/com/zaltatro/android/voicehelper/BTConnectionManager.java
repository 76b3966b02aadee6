/*
 * Singleton that follows Bluetooth adapter state, A2DP connection changes and connectivity through
 * BluetoothReceiver. It hands each connected device to OldBTConnectionManager when
 * VoiceDeviceLookup finds voice info for the device name, and to NewBTConnectionManager otherwise.
 * connectedDevices keeps A2DP-connected devices in arrival order; when the device a manager serves
 * disconnects, the first remaining device is connected in its place. Queries and commands try the
 * new manager first and fall back to the old one.
 */
package com.zaltatro.android.voicehelper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.broadcast.BroadcastUtils;
import app.voice.VoiceDeviceLookup;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.DeviceVoiceInfo;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;

public class BTConnectionManager {
    private Context context;
    private BTConnectionListenerAdapter listener;

    private AuthService authService;

    private BluetoothReceiver bluetoothReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Order matters: index 0 is the device releaseDevice switches to after the served device
     * disconnects.
     */
    private final ArrayList<BluetoothDevice> connectedDevices = new ArrayList<>();

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile BTConnectionManager instance;

    public class BluetoothReceiver extends BroadcastReceiver {
        /**
         * The manager whose device list and managers this receiver updates; every branch below
         * goes through it.
         */
        BTConnectionManager manager;

        @SuppressLint("NewApi")
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // -1 when the extra is absent, which matches no state, so nothing happens.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("voice-manager", "ACTION_STATE_CHANGED state = " + state);
                }

                if (state == BluetoothAdapter.STATE_OFF) {
                    // 蓝牙关闭时候释放资源
                    manager.releaseOnBtOff();
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE,
                        -1
                );
                final int preState = intent.getIntExtra(
                        BluetoothProfile.EXTRA_PREVIOUS_STATE,
                        -1
                );

                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("voice-manager", "BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED state = "
                            + state + ", preState = " + preState + ", device：" + (device != null ? device.getName() : "null"));
                }
                switch (state) {
                    case BluetoothProfile.STATE_CONNECTING:
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        // Appended at the end, so earlier-connected devices stay ahead for
                        // switching.
                        manager.connectedDevices.add(device);
                        manager.doConnect(context, device, manager.authService, manager.listener);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // DISCONNECTED right after CONNECTING is a failed attempt; such a device
                        // was never added or connected, so there is nothing to release.
                        if (preState != BluetoothProfile.STATE_CONNECTING) {
                            manager.releaseDevice(device);
                        }
                    default:
                        break;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnMgr == null) {
                    return;
                }
                NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo();
                // Only a usable, connected active network triggers the retry; losing the network
                // does nothing here.
                if (aActiveInfo != null && aActiveInfo.isAvailable() && aActiveInfo.getState() == NetworkInfo.State.CONNECTED) {
                    //连接了网络
                    NewBTConnectionManager.getInstance().retryPending();
                }
            }
        }
    }

    private BTConnectionManager() {}

    /**
     * Lazily created on first call; the second null check inside the lock stops two racing threads
     * from each building an instance.
     */
    public static BTConnectionManager getInstance() {
        if (instance == null) {
            synchronized (BTConnectionManager.class) {
                if (instance == null) {
                    instance = new BTConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike release, this keeps the receiver, network callback, authService and listener, so
     * devices connected after Bluetooth returns are still handled.
     */
    private void releaseOnBtOff() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-manager", "releaseOnBtOff");
        }
        connectedDevices.clear();
        OldBTConnectionManager.getInstance().release();
        NewBTConnectionManager.getInstance().reset();
    }

    public void releaseDevice(final BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-manager", "release  " + device.getName());
        }
        // Removed before the switch check, so this device is not picked as its own replacement.
        connectedDevices.remove(device);
        // Only the device a manager currently serves triggers disconnect and switching; other
        // devices are just dropped from the list.
        if (device.equals(OldBTConnectionManager.getInstance().getBluetoothDevice()) ||
                device.equals(NewBTConnectionManager.getInstance().getConnectedDevice())) {
            // Both managers are told to disconnect whichever one actually served the device.
            OldBTConnectionManager.getInstance().disconnect(device);
            NewBTConnectionManager.getInstance().disconnect(device);
            // 存在多个设备时候自动切换到另一个连接的设备
            if (!connectedDevices.isEmpty()) {
                BluetoothDevice willSwitchDevice = connectedDevices.get(0);
                // Skips connecting again when a manager already serves the replacement device.
                if (!willSwitchDevice.equals(OldBTConnectionManager.getInstance().getBluetoothDevice()) &&
                        !willSwitchDevice.equals(NewBTConnectionManager.getInstance().getConnectedDevice())) {
                    doConnect(context, willSwitchDevice, authService, listener);
                }
            }
        }
    }

    DeviceInfo getCurrentDeviceInfo() {
        // The new-protocol info wins whenever present; getDeviceInfo below applies the same order
        // per address.
        if (NewBTConnectionManager.getInstance().getDeviceInfo() != null) {
            return NewBTConnectionManager.getInstance().getDeviceInfo();
        }
        return OldBTConnectionManager.getInstance().getDeviceInfo();
    }

    DeviceInfo getDeviceInfo(String address) {
        if (NewBTConnectionManager.getInstance().getDeviceInfoByAddress(address) != null) {
            return NewBTConnectionManager.getInstance().getDeviceInfoByAddress(address);
        }
        return OldBTConnectionManager.getInstance().getDeviceInfoByAddress(address);
    }

    void setOtaResultCallback(IOTAManager.OTAResultCallback callback) {
        // Passing the callback starts OTA on the new-protocol manager only.
        NewBTConnectionManager.getInstance().startOta(callback);
    }

    public boolean isNewProtocol() {
        // True only once the new-protocol manager reports its device ready.
        return NewBTConnectionManager.getInstance().isDeviceReady();
    }

    @SuppressLint("MissingPermission")
    public void release() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("voice-manager", "release");
        }
        connectedDevices.clear();
        OldBTConnectionManager.getInstance().release();
        NewBTConnectionManager.getInstance().reset();
        if (bluetoothReceiver != null) {
            BroadcastUtils.unregisterAllReceivers(bluetoothReceiver);
            // Cleared so that a second release skips unregistering.
            bluetoothReceiver = null;
        }
        if (networkCallback != null) {
            // Any failure to unregister is swallowed, so release still goes on to clear
            // authService and listener.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            } catch (Exception ex) {

            }
        }
        authService = null;
        listener = null;
    }

    void sendCommand(String command, int key, int value) {
        // When the new manager does not accept the value (false), it is stored on the old manager
        // as a one-shot value.
        if (!NewBTConnectionManager.getInstance().setCustomValue(command, key, value)) {
            OldBTConnectionManager.getInstance().saveOneshotValue(command, key, value);
        }
    }

    private void doConnect(@NonNull Context context, @NonNull BluetoothDevice device, AuthService authService, BTConnectionListenerAdapter listener) {
        // A known voice-info entry for the device name selects the old protocol; an unknown name
        // falls to the new protocol with authService.
        DeviceVoiceInfo deviceVoiceInfo = VoiceDeviceLookup.findDeviceVoiceInfo(device.getName());
        if (deviceVoiceInfo != null) {
            OldBTConnectionManager.getInstance().connect(context, device, deviceVoiceInfo, listener);
        } else {
            NewBTConnectionManager.getInstance().connect(context, device, authService, listener);
        }
        // Notifies the field listener rather than the parameter; both callers above pass the
        // field, so they match.
        if (this.listener != null) {
            this.listener.onBtDeviceConnected(device);
        }
    }
}
