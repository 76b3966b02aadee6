/*
 * Singleton that runs one Bluetooth SPP session with a voice device. connect builds a
 * BluetoothSppManager and a BluetoothStateManager, and the SPP manager then calls back into this
 * class for authentication, recording, key presses, OTA and mic-control events. Authentication
 * starts in onMacInfo, which either replays a nonce saved in SharedPreferences or asks the device
 * for a fresh handshake. onHandshakeAuth, onCacheAuth and onReverseAuth finish it and set
 * connected, and most device events are dropped until then. disconnect and reset release both
 * managers and clear the per-session fields.
 */
package com.zaltatro.android.voicehelper;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.zaltatro.android.voicehelper.api.model.AuthResult;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.Result;
import com.zaltatro.android.voicehelper.api.model.VoiceMeta;
import com.zaltatro.android.voicehelper.bluetooth.BluetoothSppManager;
import com.zaltatro.android.voicehelper.bluetooth.BluetoothStateManager;
import com.zaltatro.common.utils.DebugLog;
import app.broadcast.BroadcastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ubtc实现
 */
public class NewBTConnectionManager implements BluetoothSppManager.BluetoothSppListener{
    /**
     * Application context stored by connect; the methods that read SharedPreferences through it
     * need connect to have run first.
     */
    private Context context;
    private static volatile NewBTConnectionManager instance;
    //SPP会话
    private BluetoothSppManager sppManager;
    //当前连接的设备
    private BluetoothDevice device;
    //会话回调
    private UbtcListener ubtcListener;
    //蓝牙设备发现广播接收
    private BluetoothReceiver bluetoothReceiver;
    //是否正在扫描设备
    private boolean scanning;
    //当前是否正在唤醒
    private boolean voiceActive = false;
    //当前是否连接上设备
    private boolean connected = false;
    //是否处于重连状态
    private boolean reconnectPending = false;
    //已请求过设备信息的类型
    private SparseBooleanArray authRequested = new SparseBooleanArray();
    //是否需要认证
    private boolean needsAuth = false;
    //用户设备信息
    private DeviceInfo deviceInfo;
    //语音参数
    private VoiceMeta voiceMeta;
    //录音类型
    private int pendingType;
    //录音模式
    private int mode;
    //灯光控制
    private final ILightController lightController = new ILightController() {
        @Override
        public void setPower(boolean on) {

        }

        @Override
        public void setColor(int index) {

        }

        @Override
        public void setBrightness(int mode) {

        }
    };
    //设备上报的状态码
    private int status;
    //认证nonce
    private String nonce;
    //按键自定义值
    private HashMap<Integer, Integer> customValues = new HashMap<>();

    //OTA
    private IOTAManager.OTAResultCallback otaCallback;
    /**
     * Handed to the OTA callback in onOtaVersion. Each method forwards to the current sppManager
     * and does nothing once disconnect or reset has dropped the session.
     */
    private final IOTAManager.IOTAController otaController = new IOTAManager.IOTAController() {
        @Override
        public void sendSegment(byte[] suffixData) {
            if(sppManager == null){
                return;
            }
            sppManager.sendOtaSegment(suffixData);
        }

        @Override
        public void requestOta(long nameValue, long mac, int option) {
            if(sppManager == null){
                return;
            }
            sppManager.modifyNameMac(nameValue,mac,option);
        }

        @Override
        public void sendVerify(long calCrcSum) {
            if(sppManager == null){
                return;
            }
            sppManager.sendCheckCrc(calCrcSum);
        }

        @Override
        public void cancel() {
            if(sppManager == null){
                return;
            }
            sppManager.cancelOta();
        }

    };

    //中控
    private IMikeManager.IMikeResultCallback mikeCallback;
    private final IMikeManager.IMikeController mikeController = new IMikeManager.IMikeController() {

    };

    //认证
    private AuthService authService;
    private Set<String> cachedAddresses = new HashSet<>();
    //内部状态监听
    private BluetoothStateManager stateManager;
    /**
     * Answers the device's pending record request once the SCO link changes. With voiceActive set,
     * a stop-record reply is sent; otherwise, in mode 0, a start-record reply is sent. In any
     * other case nothing is sent.
     */
    private BluetoothStateManager.BluetoothStateListener stateListener = new BluetoothStateManager.BluetoothStateListener() {
        @Override
        public void onScoStateChanged(boolean connected) {
            if(sppManager == null){
                return;
            }
            if(voiceActive){
                if(connected){
                    sppManager.respondStopRecordOk();
                }else{
                    sppManager.respondStopRecordError();
                }
            }else if(mode == 0){
                if(connected){
                    sppManager.respondStartRecordOk();
                }else{
                    sppManager.respondStartRecordError();
                }
            }
        }
    };

    //内部语音回调
    private AiVoiceCallback aiVoiceCallback = new AiVoiceCallback() {
        @Override
        public void onVoiceError() {
            if(sppManager == null){
                return;
            }
            sppManager.respondStartRecordError();
        }

        @Override
        public void onVoiceStop() {
            // SCO is released only when canStart holds. The stop notice is still sent whenever a
            // session exists.
            if(canStart()){
                applyBluetoothState(false);
            }
            if(sppManager == null){
                return;
            }
            sppManager.notifyDeviceStopRecord();
        }

        @Override
        public void onVoiceCancel() {
            if(sppManager == null){
                return;
            }
            sppManager.respondStartRecordError();
        }

        @Override
        public void onVoiceStart() {
            // When the SCO path is not used (voiceActive false and mode not 0), the start is
            // acknowledged to the device at once.
            if (canStart()) {
                applyBluetoothState(true);
            } else {
                if(sppManager == null){
                    return;
                }
                sppManager.respondStartRecordOk();
            }
        }
    };

    public interface UbtcListener {

        void onBondStateChanged(boolean isBle, BluetoothDevice d, int deviceType);

        void onConnectionStateChanged(boolean isBle, BluetoothDevice d);

        void onConnectionClosed();

        void onAuthFailed(int oldStatus, DeviceInfo c, BluetoothDevice d);

        void onAuthSuccess(DeviceInfo c, BluetoothDevice d);

        void onNoiseData(byte[] data);

        void onSilenceData(byte[] data);

        void onVoiceEnd();

        void onOneshotCommand(int key);

        void onTextReceived(String text);

        void onAudioData(byte[] data, int eof);

        void onVoiceStart(VoiceMeta meta, int i, boolean y, AiVoiceCallback f);

        void onDeviceLost(BluetoothDevice d);
    }

    /**
     * Handles ACTION_FOUND broadcasts. When logging is on, it logs each found device's name,
     * address and type, and it takes no other action. reset unregisters it.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint({"NewApi", "MissingPermission"})
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                // The extra may be absent, so each later use checks bleDevice for null.
                BluetoothDevice bleDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (DebugLog.anyLogEnabled) {
                    if (bleDevice != null) {
                        DebugLog.logDebugPair("voice-btcon", "name : " + bleDevice.getName() + ", address : " + bleDevice.getAddress() + ", type : " + bleDevice.getType());
                    }
                }
                if (scanning && bleDevice != null && bleDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    // found classic devices are only logged
                }
            }
        }
    }

    /**
     * Asks for device info keyed by the last status from onMacInfo, but only while deviceInfo is
     * still unknown. requestAuth removes any further duplicates for each type.
     */
    private void proStatus(){
        if(deviceInfo != null) return;
        requestAuth(status);
    }

    private void requestAuth(int type) {
        // authRequested marks a type as in flight or done, so repeated proStatus calls send one
        // request. Example: status 5 puts 5 as true. If onFail runs, 5 is deleted and needsAuth is
        // set, and retryPending then calls proStatus to send a new request.
        if (authService == null || authRequested.get(type)) return;
        authRequested.put(type, true);
        authService.getDeviceInfo(type, new AuthService.AuthServiceCallback<Result<DeviceInfo>>() {
            @Override
            public void onSuccess(Result<DeviceInfo> result) {
                // A null result leaves the type marked and needsAuth unchanged. Only the clear in
                // disconnect or reset allows another request for that type.
                if (result == null) return;
                deviceInfo = result.getResult();
                if (deviceInfo != null) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("voice-btcon", "connect " + deviceInfo);
                } else {
                    authRequested.delete(type);
                    needsAuth = true;
                }
            }

            @Override
            public void onFail() {
                authRequested.delete(type);
                needsAuth = true;
            }
        });
    }

    private NewBTConnectionManager() {
    }

    /**
     * Lazy singleton using double-checked locking. The volatile field lets other threads see a
     * fully built instance.
     */
    public static NewBTConnectionManager getInstance() {
        if (instance == null) {
            synchronized (NewBTConnectionManager.class) {
                if (instance == null) {
                    instance = new NewBTConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * True for device-triggered AI voice (voiceActive) or when mode is 0. Only then does the voice
     * callback drive the SCO link.
     */
    private boolean canStart() {
        return voiceActive || mode == 0;
    }

    //记录声控设备认证信息
    private void saveAuth(String address, String nonce) {
        // Holds a single slot, so saving one device's mac and nonce overwrites the previous
        // device's. onMacInfo reads it back, and apply writes it asynchronously.
        context.getSharedPreferences("bluetoothdevice_authed", Context.MODE_PRIVATE).edit()
                .putString("mac", address)
                .putString("nonce", nonce)
            .apply();
    }

    /**
     * Tears down any current device first, so disconnect matches it. connected stays false until
     * an auth callback sets it.
     */
    public synchronized void connect(@NonNull Context context, @NonNull BluetoothDevice device, @NonNull AuthService authService, UbtcListener l) {
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("voice-btcon", "connect device:" + device.getName());
        if (this.device != null) disconnect(this.device);
        this.context = context.getApplicationContext();
        this.connected = false;
        this.authService = authService;
        this.device = device;
        this.ubtcListener = l;
        // Each entry is a "key,value" string written by setCustomValue, for example "3,7" puts 3
        // mapped to 7. Malformed entries are skipped by the empty catch.
        Set<String> cv = this.context.getSharedPreferences("oneshot_customvalue", Context.MODE_PRIVATE).getStringSet(this.device.getAddress(), new HashSet<>());
        for (String o : cv) {
            try {
                String[] s = o.split(",");
                this.customValues.put(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            } catch (Exception ex) {
            }
        }

        if(deviceInfo != null) deviceInfo = null;
        if (deviceInfo != null && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-btcon", "connect " + deviceInfo);
            DebugLog.logDebugPair("voice-btcon", "connect ble: " + null);
        }
        // Fresh managers for the new device. The SPP manager reports every device event to this
        // object.
        sppManager = new BluetoothSppManager(device, this);
        stateManager = new BluetoothStateManager(context, stateListener);
    }

    @Override
    public void onQuitTws(boolean isTws) {
        if(mikeCallback != null){
            mikeCallback.onEffectEnabled(isTws);
        }
    }

    /**
     * Final step of the handshake. On success it saves the address with the nonce from
     * onHandshakeAuth, so the next onMacInfo for this device takes the cached path. On failure it
     * reports the error and resets the whole session.
     */
    @Override
    public void onReverseAuth(boolean isSuccess) {
        connected = isSuccess;
        if(isSuccess){
            if(ubtcListener != null){
                ubtcListener.onAuthSuccess(deviceInfo, device);
            }
            if(device != null){
                saveAuth(device.getAddress(), nonce);
            }
        }else{
            if(ubtcListener != null){
                ubtcListener.onAuthFailed(status, deviceInfo, device);
            }
            reset();
        }
    }

    @Override
    public void onOtaInfo(int steps, int step_time, int max_package_len) {
        if(otaCallback != null){
            otaCallback.onOtaStatus(steps, step_time, max_package_len);
        }
    }

    @Override
    public void onModifyNameMac(boolean isSuccess) {
    }

    @Override
    public void onVolumeSet(boolean value) {
        if(mikeCallback != null){
            mikeCallback.onMuteChanged(value);
        }
    }

    /**
     * Device-started AI voice. It sets voiceActive so that SCO results are answered with
     * stop-record replies. It sends fixed metadata (1 channel, PCM, 16K) with mode 0 and the flag
     * true.
     */
    @Override
    public void onAiVoiceStart() {
        if(!connected){
            return;
        }
        voiceActive = true;
        VoiceMeta meta = new VoiceMeta();
        meta.setChannel(1);
        meta.setCompress("PCM");
        meta.setSampleRate("16K");
        if (ubtcListener != null) {
            ubtcListener.onVoiceStart(meta, 0, true, aiVoiceCallback);
        }
    }

    @Override
    public void onSetEq(boolean value) {
        if(mikeCallback != null){
            mikeCallback.onPlaybackChanged(value);
        }
    }

    @Override
    public void onMicToggled(boolean value) {
        if(mikeCallback != null){
            mikeCallback.onEqEnabled(value);
        }
    }

    @Override
    public void onDisconnectBt(boolean disconnect) {
        if(mikeCallback != null){
            mikeCallback.onMicStateChanged(disconnect);
        }
    }

    @Override
    public void onEnterTws(boolean isTws) {
        if(mikeCallback != null){
            mikeCallback.onRecordingChanged(isTws);
        }
    }

    @Override
    public void onMikeState(int mic, int volume, int eq_play, int eq_mode) {
        if(mikeCallback != null){
            mikeCallback.onMikeReady(mic, volume, eq_play, eq_mode, mikeController);
        }
    }

    @Override
    public void onMicVolume(int volume) {
        if(mikeCallback != null){
            mikeCallback.onVolumeChanged(volume);
        }
    }

    /**
     * Passes the challenge fields and the device name to AuthService. The returned nonce is kept
     * for saveAuth and sent to the device, whose verdict arrives in onReverseAuth. On failure
     * nothing is sent.
     */
    @Override
    public void onHandshakeAuth(int a, int b, String salt, String data) {
        if (authService == null) {
            return;
        }
        String name = getDeviceName();
        authService.authorize(a, b, salt, data, name, new AuthService.AuthServiceCallback<Result<AuthResult>>() {
            @Override
            public void onSuccess(Result<AuthResult> result) {
                if (result == null) return;
                nonce = result.getResult().getNonce();
                if (sppManager != null) {
                    sppManager.sendNonce(nonce);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * Returns an empty string when no device is set.
     */
    public String getDeviceName() {
        if(device != null){
            return device.getName();
        }
        return "";
    }

    /**
     * The device's answer to the cached nonce sent from onMacInfo. If accepted, the session is
     * authenticated. If rejected, a full auth request is sent, which leads to onHandshakeAuth.
     */
    @Override
    public void onCacheAuth(boolean isCache) {
        if (isCache) {
            //缓存认证成功
            connected = true;
            if (ubtcListener != null) {
                ubtcListener.onAuthSuccess(deviceInfo, device);
            }
        } else {
            //重新请求授权
            if (sppManager != null) {
                sppManager.sendAuthRequest();
            }
        }


    }

    /**
     * Starts authentication: it records the status, starts the device-info request, then picks the
     * cached or the fresh path. Example: if the saved mac equals this device's address, the saved
     * nonce is sent; otherwise sendAuthRequest is called.
     */
    @Override
    public void onMacInfo(int newStatus, String mac) {
        if (device == null) {
            return;
        }
        status = newStatus;
        //请求声控设备信息
        proStatus();
        String cachedMac = context.getSharedPreferences("bluetoothdevice_authed", Context.MODE_PRIVATE)
                .getString("mac", "");
        if (device.getAddress().equals(cachedMac)) {
            // The same variable is reused to hold the saved nonce.
            cachedMac = context.getSharedPreferences("bluetoothdevice_authed", Context.MODE_PRIVATE)
                    .getString("nonce", "");
            if (sppManager != null) {
                sppManager.sendNonce(cachedMac);
            }
        } else {
            if (sppManager != null) {
                sppManager.sendAuthRequest();
            }
        }
    }

    /**
     * Sent packets are forwarded as onNoiseData.
     */
    @Override
    public void onPacketSent(byte[] packet) {
        if (ubtcListener != null) {
            ubtcListener.onNoiseData(packet);
        }
    }

    /**
     * Received raw data is forwarded as onSilenceData.
     */
    @Override
    public void onDataReceived(byte[] data) {
        if (ubtcListener != null) {
            ubtcListener.onSilenceData(data);
        }
    }

    /**
     * Device log text is forwarded as onTextReceived.
     */
    @Override
    public void onLog(String log) {
        if (ubtcListener != null) {
            ubtcListener.onTextReceived(log);
        }
    }

    /**
     * Key presses are remapped through customValues. Example: with 3 mapped to 7, value 3 sends
     * onOneshotCommand(7), and an unmapped 4 sends 4.
     */
    @Override
    public void onOneShot(int value) {
        //按键命令
        if(!connected){
            return;
        }
        if(ubtcListener != null){
            if(customValues.containsKey(value)){
                ubtcListener.onOneshotCommand(customValues.get(value));
            }else{
                ubtcListener.onOneshotCommand(value);
            }
        }
    }

    /**
     * proStatus runs before the connected check, so the device-info fetch is retried even before
     * auth. Clearing voiceActive makes SCO results produce start-record replies.
     */
    @Override
    public void onRecordStart() {
        proStatus();
        if(!connected){
            return;
        }
        voiceActive = false;
        if(ubtcListener != null){
            ubtcListener.onVoiceStart(voiceMeta, mode, pendingType == 0, aiVoiceCallback);
        }
    }

    @Override
    public void onRecordStopped() {
        if(!connected){
            return;
        }
        if(ubtcListener != null){
            ubtcListener.onVoiceEnd();
        }
    }

    /**
     * The new state is passed as deviceType, with isBle always true.
     */
    @Override
    public void onStateChanged(int newState) {
        if(ubtcListener != null){
            ubtcListener.onBondStateChanged(true, device, newState);
        }
    }

    /**
     * Audio is forwarded only after authentication, together with the device's flags.
     */
    @Override
    public void onOpusPacket(byte[] packet, int flags) {
        if(!connected){
            return;
        }
        if(ubtcListener != null){
            ubtcListener.onAudioData(packet, flags);
        }
    }

    /**
     * OTA order: startOta queries the device, onOtaInfo reports the limits, this hands over
     * otaController, segment results follow, and onCrcChecked ends the transfer.
     */
    @Override
    public void onOtaVersion(int version) {
        if(otaCallback != null){
            otaCallback.onControllerReady(version, otaController);
        }
    }

    @Override
    public void onOtaSegmentResult(boolean success, int segmentIndex, int offset, int length) {
        if(otaCallback != null){
            otaCallback.onTransferResult(success, segmentIndex, offset, length);
        }
    }

    @Override
    public void onCrcChecked(boolean crcMatch) {
        if(otaCallback != null){
            otaCallback.onOtaFinished(crcMatch);
        }
    }

    /**
     * Recreates stateManager if it is missing. If SCO is already up when turning on, no
     * state-change event will come, so the reply is sent here. Otherwise the change is requested
     * and stateListener sends the reply.
     */
    private void applyBluetoothState(boolean on){
        if(stateManager == null){
            stateManager = new BluetoothStateManager(context, stateListener);
        }
        if(on && stateManager.isScoConnected()){
            if(voiceActive){
                if(sppManager != null){
                    sppManager.respondStopRecordOk();
                }
            }else{
                if(sppManager != null){
                    sppManager.respondStartRecordOk();
                }
            }
        }else{
            stateManager.setWantsScoConnection(on);
        }
    }

    /**
     * Acts only on the current device; when no device is set, equals(null) is false and it
     * returns. Unlike reset, it neither unregisters the receiver nor calls onConnectionClosed.
     * customValues and the OTA and mic callbacks are kept.
     */
    public synchronized void disconnect(BluetoothDevice device){
        BluetoothDevice targetDevice = device;
        // The argument must not be null, since equals is called on it.
        if(!targetDevice.equals(this.device)){
            return;
        }
        if(ubtcListener != null){
            ubtcListener.onConnectionStateChanged(true, targetDevice);
        }
        if(stateManager != null){
            stateManager.onDestroy();
            stateManager = null;
        }
        if(sppManager != null){
            sppManager.release();
            sppManager = null;
        }
        this.device = null;
        connected = false;
        reconnectPending = false;
        authRequested.clear();
        needsAuth = false;
        status = 0;
        nonce = null;
        deviceInfo = null;
        voiceMeta = null;
        voiceActive = false;
    }

    /**
     * Returns null until authentication has succeeded.
     */
    BluetoothDevice getConnectedDevice(){
        return connected ? device : null;
    }

    /**
     * When the info is unknown, it starts a fetch and returns null, so callers must ask again
     * later. Otherwise it attaches the current key mapping.
     */
    DeviceInfo getDeviceInfo(){
        if(deviceInfo == null){
            proStatus();
            return null;
        }
        deviceInfo.setOneshotCustomValue(customValues);
        return deviceInfo;
    }

    /**
     * Returns info only for the current device's address. It also sets the light to null on the
     * returned object.
     */
    DeviceInfo getDeviceInfoByAddress(String address){
        if(deviceInfo == null || device == null || !device.getAddress().equals(address)){
            if(deviceInfo == null) proStatus();
            return null;
        }
        deviceInfo.setOneshotCustomValue(customValues);
        deviceInfo.setLight(null);
        return deviceInfo;
    }

    /**
     * The callback is registered before the query so that the onOtaInfo reply reaches it.
     */
    void startOta(IOTAManager.OTAResultCallback callback){
        otaCallback = callback;
        if(sppManager != null){
            sppManager.queryOtaInfo();
        }
    }

    /**
     * Requires authentication and the exact status 100099 last reported by onMacInfo.
     */
    public boolean isDeviceReady(){
        return connected && status == 100099;
    }

    /**
     * Full teardown: it unregisters the receiver, notifies onConnectionClosed, releases both
     * managers and clears the session fields. Failed reverse auth calls it.
     */
    synchronized void reset(){
        if(bluetoothReceiver != null){
            BroadcastUtils.unregisterAllReceivers(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        if(ubtcListener != null){
            ubtcListener.onConnectionClosed();
        }
        if(stateManager != null){
            stateManager.onDestroy();
            stateManager = null;
        }
        if(sppManager != null){
            sppManager.release();
            sppManager = null;
        }
        device = null;
        connected = false;
        reconnectPending = false;
        authRequested.clear();
        needsAuth = false;
        status = 0;
        nonce = null;
        deviceInfo = null;
        voiceMeta = null;
        voiceActive = false;
    }

    /**
     * Re-sends the auth request while a reconnect is pending and not yet authenticated. It fetches
     * device info again after a failed attempt has set needsAuth.
     */
    void retryPending(){
        if(!connected && reconnectPending){
            if(sppManager != null){
                sppManager.sendAuthRequest();
            }
        }
        if(deviceInfo == null && needsAuth){
            proStatus();
        }
    }

    /**
     * Works only for the current device's address and returns false otherwise. It rewrites the
     * whole stored set from the map, for example key 3 with value 7 is stored as "3,7", which
     * connect parses back.
     */
    boolean setCustomValue(String address, int key, int value){
        if(device == null || !address.equals(device.getAddress())){
            return false;
        }
        customValues.put(key, value);
        if(deviceInfo != null){
            deviceInfo.setOneshotCustomValue(key, value);
        }
        SharedPreferences sp = context.getSharedPreferences("oneshot_customvalue", Context.MODE_PRIVATE);
        Set<String> values = new HashSet<>();
        for(Map.Entry<Integer, Integer> entry : customValues.entrySet()){
            values.add(entry.getKey() + "," + entry.getValue());
        }
        sp.edit().putStringSet(address, values).apply();
        return true;
    }
}
