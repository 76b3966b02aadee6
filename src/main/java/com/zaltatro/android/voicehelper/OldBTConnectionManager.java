/*
 * Holds one connection at a time to a legacy Bluetooth voice device and turns its events into
 * UbtcListener callbacks. connect() first tears down any device already held. It then sets up
 * either a vendor headset-event broadcast receiver for AT devices or an SPP manager for others,
 * and loads per-address oneshot button remaps from SharedPreferences. Device events flow to the
 * listener, while requests from the voice pipeline (aiVoiceCallback) and the light controls go
 * back to the SPP manager, or to SCO through BluetoothStateManager. All fields are shared mutable
 * state that disconnect() or release() clears, and callbacks that read deviceVoiceInfo expect
 * connect() to have run.
 */
package com.zaltatro.android.voicehelper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.broadcast.BroadcastUtils;
import app.voice.VoicePlayer;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.DeviceVoiceInfo;
import com.zaltatro.android.voicehelper.api.model.VoiceMeta;
import com.zaltatro.android.voicehelper.bluetooth.BluetoothStateManager;
import com.zaltatro.android.voicehelper.bluetooth.OldBluetoothSppManager;
import com.zaltatro.android.voicehelper.receiver.ATReceiver;
import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 旧版蓝牙连接管理
 */
public class OldBTConnectionManager implements OldBluetoothSppManager.BluetoothSppListener, ATReceiver.ATReceiverListener {

    private static final String TAG = "voice-oldbtc";
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * instance.
     */
    private static volatile OldBTConnectionManager instance;

    private Context context;
    private BluetoothDevice bluetoothDevice;
    private DeviceVoiceInfo deviceVoiceInfo;
    private OldBluetoothSppManager sppManager;
    private BluetoothStateManager stateManager;
    private ATReceiver atReceiver;
    /**
     * Maps a button event code to its custom oneshot value. It is filled in connect(), updated by
     * saveOneshotValue(), and read by getDeviceInfo(), getDeviceInfoByAddress() and
     * onRecordAbort().
     */
    private HashMap<Integer, Integer> oneshotValues = new HashMap<>();

    private UbtcListener listener;

    private OldBTConnectionManager() {
    }

    public static OldBTConnectionManager getInstance() {
        if (instance == null) {
            synchronized (OldBTConnectionManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new OldBTConnectionManager();
                }
            }
        }

        return instance;
    }

    public interface UbtcListener {
        void onConnectionClosed();

        void onAuthSuccess(DeviceInfo info, BluetoothDevice bluetoothDevice);

        void onFlashLightControl(BluetoothDevice device, boolean success, int maxVoiceLength, ILightController lightController);

        void onVoiceStart(VoiceMeta voiceMeta, int encoding, boolean enableEnd, AiVoiceCallback vc);

        void onSilenceData(byte[] bytes);

        void onVoiceEnd();

        void onNoiseData(byte[] bytes);

        void onDoubleTap(boolean on);

        void onOneshotCommand(int which);

        void onBondStateChanged(boolean success, BluetoothDevice bluetoothDevice, int theOneshot);

        void onAudioData(byte[] bytes, int mode);

        void onConnectionStateChanged(boolean success, BluetoothDevice bluetoothDevice);
    }

    public void connect(Context context, @NonNull BluetoothDevice bluetoothDevice, @NonNull DeviceVoiceInfo deviceVoiceInfo, UbtcListener listener) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "connect device:" + bluetoothDevice.getName());
        }

        // Replacing a device runs disconnect() first, so the previous listener gets
        // onConnectionStateChanged(false, oldDevice) before the fields are overwritten.
        if (this.bluetoothDevice != null) {
            disconnect(this.bluetoothDevice);
        }
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
        this.deviceVoiceInfo = deviceVoiceInfo;
        this.listener = listener;

        stateManager = new BluetoothStateManager(context, stateListener);
        if (this.deviceVoiceInfo.isProtocolAT()) {
            atReceiver = new ATReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Only vendor-specific headset events in this category and with this action reach
            // ATReceiver.
            filter.addCategory("android.bluetooth.headset.intent.category.companyid.85");
            filter.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
            BroadcastUtils.registerAllReceivers(atReceiver, filter);
            // AT devices are reported as authenticated as soon as the receiver is registered, with
            // no reply from the device awaited.
            onRecordDone();
        } else {
            sppManager = new OldBluetoothSppManager(bluetoothDevice, this);
        }

        // 从本地加载自定义数据
        Set<String> data = context.getSharedPreferences("oneshot_customvalue", Context.MODE_PRIVATE).getStringSet(this.bluetoothDevice.getAddress(), new HashSet<>());
        // Each stored entry has the form "key,value", so "6,3" maps event 6 to value 3. Entries
        // that are non-numeric or lack a comma throw and are skipped. An address with nothing
        // stored yields the empty default set.
        for (String item: data) {
            try {
                String[] arr = item.split(",");
                oneshotValues.put(Integer.valueOf(arr[0]), Integer.valueOf(arr[1]));
            } catch (Exception e) {
            }
        }
    }

    public void disconnect(@NonNull BluetoothDevice device) {
        // Calls for any device other than the current one are ignored. The listener and context
        // stay set, so later callbacks can still reach the listener.
        if (!device.equals(this.bluetoothDevice)) return;

        if (listener != null) {
            listener.onConnectionStateChanged(false, device);
        }

        if (atReceiver != null) {
            BroadcastUtils.unregisterAllReceivers(atReceiver);
        }

        if (stateManager != null) {
            stateManager.onDestroy();
            stateManager = null;
        }

        if (sppManager != null) {
            sppManager.release();
            sppManager = null;
        }

        atReceiver = null;
        deviceVoiceInfo = null;
        bluetoothDevice = null;
    }

    /**
     * Unlike disconnect(), this needs no device match and reports onConnectionClosed() instead of
     * a connection-state change.
     */
    public void release() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "release");
        }

        if (listener != null) {
            listener.onConnectionClosed();
        }

        if (atReceiver != null) {
            BroadcastUtils.unregisterAllReceivers(atReceiver);
        }

        if (stateManager != null) {
            stateManager.onDestroy();
            stateManager = null;
        }

        if (sppManager != null) {
            sppManager.release();
            sppManager = null;
        }

        atReceiver = null;
        deviceVoiceInfo = null;
        bluetoothDevice = null;
    }

    BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    DeviceInfo getDeviceInfo() {
        // Returns null when no device is held, because disconnect() and release() null
        // deviceVoiceInfo.
        if (deviceVoiceInfo == null) return null;
        DeviceInfo info = new DeviceInfo(deviceVoiceInfo);

        // oneshot的自定义值
        info.setOneshotCustomValue(oneshotValues);

        return info;
    }

    DeviceInfo getDeviceInfoByAddress(String address) {
        // Returns null unless the address matches the current device exactly.
        if (bluetoothDevice == null || !bluetoothDevice.getAddress().equals(address))
            return null;

        if (deviceVoiceInfo == null) return null;
        DeviceInfo info = new DeviceInfo(deviceVoiceInfo);

        // oneshot的自定义值
        info.setOneshotCustomValue(oneshotValues);

        return info;
    }

    boolean saveOneshotValue(String address, int buttonEvent, int oneshotValue) {
        // Refuses, returning false, when no device is held or the address belongs to a different
        // device.
        if (bluetoothDevice == null || !address.equals(bluetoothDevice.getAddress())) return false;

        oneshotValues.put(buttonEvent, oneshotValue);
        // 保存到本地
        SharedPreferences sharedPreferences = context.getSharedPreferences("oneshot_customvalue", Context.MODE_PRIVATE);
        Set<String> data = new HashSet<>();
        // The whole map is written again under the device address, so the stored set mirrors
        // memory; for example {6=3, 7=2} becomes {"6,3","7,2"}. apply() writes to disk
        // asynchronously.
        for (Map.Entry<Integer, Integer> item: oneshotValues.entrySet()) {
            data.add("" + item.getKey() + "," + item.getValue());
        }
        sharedPreferences.edit().putStringSet(address, data).apply();

        return true;
    }

    /**
     * The SPP/AT callbacks below only rename events onto the listener and are dropped while no
     * listener is set.
     */
    @Override
    public void onDataReceived(byte[] bytes) {
        if (listener != null) {
            listener.onNoiseData(bytes);
        }
    }

    @Override
    public void onRecordCancel() {
        if (listener != null) {
            listener.onVoiceEnd();
        }
    }

    @Override
    public void onDataSending(byte[] bytes) {
        if (listener != null) {
            listener.onSilenceData(bytes);
        }
    }

    @Override
    public void onPlayState(boolean connected) {
        if (listener != null) {
            listener.onDoubleTap(connected);
        }
    }

    /**
     * Given to the listener with onVoiceStart. Each method returns early once deviceVoiceInfo has
     * been cleared by disconnect() or release().
     */
    private AiVoiceCallback aiVoiceCallback = new AiVoiceCallback() {
        @Override
        public void onVoiceError() {
            if (deviceVoiceInfo == null) return;

            // AT devices that fail the isMusicKingDevice check get a locally played error prompt.
            // All others get an SPP record-error message, which is skipped when no SPP manager
            // exists.
            if (deviceVoiceInfo.isProtocolAT() && !VoiceHelperManager.getInstance().isMusicKingDevice(deviceVoiceInfo.getName())) {
                VoicePlayer.play("radio/audio/vh_record_error.mp3", null);
            } else {
                if (sppManager != null) {
                    sppManager.sendRecordError();
                }
            }
        }

        @Override
        public void onVoiceStop() {
            if (deviceVoiceInfo == null) return;

            // HFP devices have SCO closed first. The SPP stop is then sent whenever an SPP manager
            // exists, whatever the protocol.
            if (deviceVoiceInfo.isUseHFP() && !VoiceHelperManager.getInstance().isMusicKingDevice(deviceVoiceInfo.getName())) {
                applyScoState(false);
            }

            if (sppManager != null) {
                sppManager.stopRecord();
            }
        }

        @Override
        public void onVoiceCancel() {
            if (deviceVoiceInfo == null) return;

            if (deviceVoiceInfo.isProtocolAT() && !VoiceHelperManager.getInstance().isMusicKingDevice(deviceVoiceInfo.getName())) {
                VoicePlayer.play("radio/audio/vh_record_error.mp3", null);
            } else {
                if (sppManager != null) {
                    sppManager.sendRecordError();
                }
            }
        }

        @Override
        public void onVoiceStart() {
            if (deviceVoiceInfo == null) return;

            // For HFP devices the SPP start is not sent here; applyScoState() or stateListener
            // sends it once SCO is available.
            if (deviceVoiceInfo.isUseHFP() && !VoiceHelperManager.getInstance().isMusicKingDevice(deviceVoiceInfo.getName())) {
                applyScoState(true);
            } else {
                if (sppManager != null) {
                    sppManager.sendStartRecord();
                }
            }
        }
    };

    /**
     * Given to the listener through onFlashLightControl. Each call becomes an SPP message, so for
     * AT devices, which have no SPP manager, every call does nothing.
     */
    private final ILightController lightController = new ILightController() {
        @Override
        public void setColor(int color) {
            if (sppManager != null) {
                sppManager.sendAck(color);
            }
        }

        @Override
        public void setPower(boolean on) {
            if (sppManager != null) {
                sppManager.sendRecordFlag(on);
            }
        }

        @Override
        public void setBrightness(int power) {
            if (sppManager != null) {
                sppManager.sendThrottled(power);
            }
        }

    };

    private void applyScoState(boolean open) {
        if (context == null) return;

        // Rebuilt when missing because disconnect() and release() null stateManager while context
        // stays set.
        if (stateManager == null) {
            stateManager = new BluetoothStateManager(context, stateListener);
        }

        // SCO 已连接时直接通知设备开始录音，否则切换 SCO 连接状态
        if (open && stateManager.isScoConnected()) {
            // With SCO already up, the device is told to start straight away instead of waiting
            // for a state change. open=false always goes through setWantsScoConnection(false).
            if (sppManager != null) {
                sppManager.sendStartRecord();
            }
        } else {
            stateManager.setWantsScoConnection(open);
        }
    }

    /**
     * Reacts to SCO link changes requested by applyScoState(). An SCO connect means "start
     * speaking" and a drop means a record error, each delivered either as a local prompt or as an
     * SPP message.
     */
    private final BluetoothStateManager.BluetoothStateListener stateListener = new BluetoothStateManager.BluetoothStateListener() {
        @Override
        public void onScoStateChanged(boolean isConnected) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "onScoAudioConnect isConnected == " + isConnected);
            }

            // deviceVoiceInfo is dereferenced here without a null check, unlike the
            // aiVoiceCallback methods.
            if (deviceVoiceInfo.isProtocolAT() && !VoiceHelperManager.getInstance().isMusicKingDevice(deviceVoiceInfo.getName())) {
                if (isConnected) {
                    VoicePlayer.play("radio/audio/vh_please_say.mp3", null);
                } else {
                    VoicePlayer.play("radio/audio/vh_record_error.mp3", null);
                }
            } else {
                if (sppManager != null) {
                    if (isConnected) {
                        sppManager.sendStartRecord();
                    } else {
                        sppManager.sendRecordError();
                    }
                }
            }
        }
    };

    @Override
    public void onLedColor(boolean isChecked, int maxVoiceLength) {
        if (listener != null) {
            // Passes lightController along so the listener can drive the device LEDs through SPP.
            listener.onFlashLightControl(bluetoothDevice, isChecked, maxVoiceLength, lightController);
        }
    }

    @Override
    public void onStateChanged(int buttonEvent) {
        if (listener != null) {
            // Button events are reported as a bond-state change with success false and the raw
            // event code as the oneshot value.
            listener.onBondStateChanged(false, bluetoothDevice, buttonEvent);
        }
    }

    @Override
    public void onRecordReady() {
        VoiceMeta meta = new VoiceMeta();
        // A VAD model of 1 makes pushToTalk true, which is passed to the listener as enableEnd.
        boolean pushToTalk = deviceVoiceInfo.getVadModel() == 1;
        int encoding = 0;

        // HFP audio is described as 16K mono PCM, with encoding 0, or 3 for devices passing
        // isMusicKingDevice. Other devices stream 16K mono OPUS with encoding 1. For example, a
        // non-HFP device with VAD model 1 yields OPUS, encoding 1, enableEnd true.
        if (deviceVoiceInfo.isUseHFP()) {
            meta.setCompress("PCM");
            meta.setSampleRate("16K");
            meta.setChannel(1);
            if (VoiceHelperManager.getInstance().isMusicKingDevice(deviceVoiceInfo.getName())) {
                encoding = 3;
            }
        } else {
            meta.setCompress("OPUS");
            meta.setSampleRate("16K");
            meta.setChannel(1);
            encoding = 1;
        }

        if (listener != null) {
            listener.onVoiceStart(meta, encoding, pushToTalk, aiVoiceCallback);
        }
    }

    @Override
    public void onRecordDone() {
        // Copying to a local keeps the null check and the DeviceInfo construction working on the
        // same value.
        DeviceVoiceInfo info = deviceVoiceInfo;
        if (listener != null && info != null) {
            listener.onAuthSuccess(new DeviceInfo(info), bluetoothDevice);
        }
    }

    @Override
    public void onRecordAbort() {
        if (listener != null) {
            // Event code 6 is reported through its custom remap when one is stored; for example, a
            // stored 6→3 sends 3, otherwise 6 is sent as is.
            if (oneshotValues.containsKey(6)) {
                listener.onOneshotCommand(oneshotValues.get(6));
            } else {
                listener.onOneshotCommand(6);
            }
        }
    }

    @Override
    public void onAudioSegment(byte[] bytes) {
        if (listener != null) {
            // Audio segments are always reported with mode 0.
            listener.onAudioData(bytes, 0);
        }
    }
}
