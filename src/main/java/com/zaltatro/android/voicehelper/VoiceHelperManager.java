/*
 * Singleton hub that receives Bluetooth headset events and passes them on: the anonymous
 * connectionListener fans connection, bond, auth and loss events out to registered
 * BluetoothDeviceStateListener objects, and routes voice audio and one-shot commands to
 * VoiceDialogManager and VoiceOneshotManager. After a successful auth it registers a traffic
 * receiver and, on a worker thread, may download the product picture and then show a one-time
 * intro dialog followed by a guide dialog on the UI thread. Whether the intro dialog is due is
 * decided by shouldShowDialog, which keeps a per-device JSON history in DefaultPrefs keyed to the
 * app version code. The public methods do nothing while enabled is false.
 */
package com.zaltatro.android.voicehelper;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import dialog.VoiceHelperDialog;
import app.range.RangedInt;
import app.tvs.VoiceRecognizer;
import app.voice.VoiceDeviceLookup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.VoiceMeta;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceHelperManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VoiceHelperManager instance;
    /**
     * Weak so the manager does not keep an Activity alive; get() may return null at any step, so
     * each UI step reads it again.
     */
    private WeakReference<Activity> activityRef;
    private boolean active = false;
    /**
     * Gate for the public API: addListener, removeListener, getDeviceInfo, registerOtaCallback and
     * sendCommand return early (or null) while this is false.
     */
    private boolean enabled = false;
    /**
     * Copy-on-write lets listeners add or remove themselves during a callback, because each loop
     * below walks a snapshot of the list.
     */
    private CopyOnWriteArrayList<BluetoothDeviceStateListener> listeners = new CopyOnWriteArrayList();
    /**
     * Registered on every successful auth via registerTrafficReceiver and unregistered only in
     * destroy.
     */
    private BroadcastReceiver trafficReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Speaks the fixed prompt only when both the action matches and SystemUtils reports
            // the device as unsupported; other broadcasts are ignored.
            if ("com.zaltatro.android.action.traffic.protection".equals(intent.getAction()) && SystemUtils.isUnsupportedDevice(AppState.getContext())) {
                VoiceRecognizer.getInstance().speak("当前非wifi环境播放，请在手机上确认", null);
            }
        }
    };
    /**
     * Single adapter handed to the connection layer; each callback either notifies listeners,
     * forwards to the voice or one-shot managers, or both.
     */
    private BTConnectionListenerAdapter connectionListener = new BTConnectionListenerAdapter() {
        @Override
        public void onConnectionStateChanged(boolean connect, BluetoothDevice bluetoothDevice) {
            // Listeners are told first, so they see the new state before the one-shot and dialog
            // managers react to it.
            Iterator it = VoiceHelperManager.this.listeners.iterator();
            while (it.hasNext()) {
                ((BluetoothDeviceStateListener) it.next()).onConnectionStateChanged(connect, bluetoothDevice);
            }
            // The event is posted only if the current device info passes VoiceDeviceLookup; the
            // posted value 2 is read by EventBus subscribers.
            if (VoiceDeviceLookup.isSupportedDevice(BTConnectionManager.getInstance().getCurrentDeviceInfo())) {
                EventBus.getDefault().post(new RangedInt(2));
            }
            VoiceOneshotManager.getInstance().onDeviceConnected(bluetoothDevice);
            // Any voice dialog session is released on every connection change, for connects as
            // well as disconnects.
            VoiceDialogManager.getInstance().release();
        }

        @Override
        public void onAuthSuccess(DeviceInfo deviceInfo, BluetoothDevice bluetoothDevice) {
            // onAuthResult runs first so the traffic receiver is registered and the background
            // check is queued before listeners hear of success.
            VoiceHelperManager.this.onAuthResult(deviceInfo, bluetoothDevice);
            Iterator it = VoiceHelperManager.this.listeners.iterator();
            while (it.hasNext()) {
                ((BluetoothDeviceStateListener) it.next()).onAuthResult(true);
            }
        }

        @Override
        public void onAuthFailed(int pid, DeviceInfo deviceInfo, BluetoothDevice bluetoothDevice) {
            // A failed auth only logs and notifies listeners with false; no receiver is registered
            // and no dialog check runs.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-manager", "onAuthFailed : pid = " + pid + ", deviceInfo = " + deviceInfo + ", bluetoothDevice = " + bluetoothDevice);
            }
            Iterator it = VoiceHelperManager.this.listeners.iterator();
            while (it.hasNext()) {
                ((BluetoothDeviceStateListener) it.next()).onAuthResult(false);
            }
        }

        // Recognized text is not handled here.
        @Override
        public void onTextReceived(String recognizeText) {
        }

        @Override
        public void onVoiceStart(VoiceMeta voiceMeta, int audioSource, boolean updateUI, AiVoiceCallback voiceCallback) {
            // Voice input arrives in order: start opens a session, onAudioData feeds it chunks
            // tagged with their source, onVoiceEnd marks it finished.
            VoiceDialogManager.getInstance().start(voiceMeta, audioSource, updateUI, voiceCallback);
        }

        @Override
        public void onAudioData(byte[] audioData, int audioSource) {
            VoiceDialogManager.getInstance().feedAudio(audioData, audioSource);
        }

        @Override
        public void onVoiceEnd() {
            VoiceDialogManager.getInstance().setVoiceFinished();
        }

        // Silence and noise frames are dropped.
        @Override
        public void onSilenceData(byte[] silence) {
        }

        @Override
        public void onNoiseData(byte[] sppNoise) {
        }

        @Override
        public void onDeviceLost(BluetoothDevice bluetoothDevice) {
            Iterator it = VoiceHelperManager.this.listeners.iterator();
            while (it.hasNext()) {
                ((BluetoothDeviceStateListener) it.next()).onDeviceLost(bluetoothDevice);
            }
        }

        @Override
        public void onDoubleTap(boolean isSingleClick) {
            // Tap, flash-light and one-shot command events go straight to VoiceOneshotManager
            // without touching the listener list.
            VoiceOneshotManager.getInstance().reportDoubleTapFlash(isSingleClick);
        }

        @Override
        public void onFlashLightControl(BluetoothDevice bluetoothDevice, boolean isPlaying, int state, ILightController iLightController) {
            VoiceOneshotManager.getInstance().startFlashLightControl(bluetoothDevice, isPlaying, state, iLightController);
        }

        @Override
        public void onOneshotCommand(int code) {
            VoiceOneshotManager.getInstance().handleOneshotCommand(code);
        }

        @Override
        public void onBondStateChanged(boolean eventType, BluetoothDevice bluetoothDevice, int bound) {
            // Bond changes are only relayed; the manager keeps no bond state of its own.
            Iterator it = VoiceHelperManager.this.listeners.iterator();
            while (it.hasNext()) {
                ((BluetoothDeviceStateListener) it.next()).onBondStateChanged(eventType, bluetoothDevice, bound);
            }
        }

        @Override
        public void onConnectionClosed() {
            Iterator it = VoiceHelperManager.this.listeners.iterator();
            while (it.hasNext()) {
                ((BluetoothDeviceStateListener) it.next()).onConnectionClosed();
            }
            // On close the one-shot state is reset before the dialog session is released, after
            // listeners have been notified.
            VoiceOneshotManager.getInstance().reset();
            VoiceDialogManager.getInstance().release();
        }
    };

    private VoiceHelperManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists; the second check inside the lock stops two threads from each building one.
     */
    public static VoiceHelperManager getInstance() {
        if (instance == null) {
            synchronized (VoiceHelperManager.class) {
                if (instance == null) {
                    instance = new VoiceHelperManager();
                }
            }
        }
        return instance;
    }

    /**
     * The receiver is registered on the calling thread; the rest runs on TaskExecutor because
     * preloadDialogImage blocks for up to ten seconds.
     */
    private void onAuthResult(final DeviceInfo deviceInfo, final BluetoothDevice bluetoothDevice) {
        registerTrafficReceiver();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-manager", "onAuthResult, deviceInfo = " + (deviceInfo == null ? "null" : deviceInfo.toString()) + ", isM53=" + BTConnectionManager.getInstance().isNewProtocol());
                }
                // New-protocol devices only post RangedInt(1) and never get the dialog; otherwise
                // the dialog path needs non-null info, a non-empty Bluetooth name, and a history
                // check keyed by that name with setShowHistory false, so nothing is recorded yet.
                if (BTConnectionManager.getInstance().isNewProtocol()) {
                    EventBus.getDefault().post(new RangedInt(1));
                } else if (deviceInfo != null && bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && VoiceHelperManager.this.shouldShowDialog(bluetoothDevice.getName(), false)) {
                    VoiceHelperManager.this.preloadDialogImage(deviceInfo);
                }
            }
        });
    }

    /**
     * Runs on the worker thread: blocks on the download, then hops to the UI thread to show the
     * dialog; any exception, including a timeout, is logged and no dialog appears.
     */
    private void preloadDialogImage(final DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (this.activityRef.get() == null) {
            return;
        }
        // Integer.MIN_VALUE for width and height is Glide's original-size value, so the picture is
        // cached at full size rather than resized.
        Future<File> futureTarget = Glide.with(this.activityRef.get()).load(deviceInfo.getProduct().getPic()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-manager", "preloadVoiceHelperDialogImage start : " + System.currentTimeMillis());
            }
            // Waits at most ten seconds; a slower download throws TimeoutException into the catch
            // below.
            final File deviceImage = futureTarget.get(10L, TimeUnit.SECONDS);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-manager", "preloadVoiceHelperDialogImage end : " + System.currentTimeMillis());
            }
            if (deviceImage != null && deviceImage.exists()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-manager", "preloadVoiceHelperDialogImage deviceImage: length = " + deviceImage.length() + ", getPath = " + deviceImage.getPath());
                }
                // A file under 10 bytes is deleted and no dialog is shown.
                if (deviceImage.length() < 10) {
                    deviceImage.delete();
                } else if (this.activityRef.get() == null) {
                } else {
                    // Dialogs must be built on the UI thread; the Activity is read again inside
                    // because it may be gone or finishing by the time the Runnable runs.
                    this.activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = VoiceHelperManager.this.activityRef.get();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            showDeviceDialog(activity, deviceInfo, deviceImage);
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-manager", "preloadVoiceHelperDialogImage Exception:" + e.toString());
            }
            e.printStackTrace();
        }
    }

    /**
     * Called on each successful auth, so repeated auths register the same receiver again.
     */
    private void registerTrafficReceiver() {
        BroadcastUtils.registerAllReceivers(this.trafficReceiver, new IntentFilter("com.zaltatro.android.action.traffic.protection"));
    }

    /**
     * Stored history is a JSON array of {"name", "hasShowedVercode"} entries, where the second
     * field holds the app's version code at the time of showing. Returns true when the dialog should
     * show. With setShowHistory it also records the current version. Example: stored 1080 and
     * current 1080 gives false. Current 720 gives true, and the entry becomes 720.
     */
    private boolean shouldShowDialog(String deviceName, boolean setShowHistory) {
        // An empty or missing preference skips to the end, where the answer is true.
        String shownJson = DefaultPrefs.getInstance().getBluetoothDeviceDialogShown();
        if (!TextUtils.isEmpty(shownJson)) {
            try {
                JSONArray array = new JSONArray(shownJson);
                // An empty array "[]" also falls through, so with setShowHistory the stored
                // history is replaced by a one-entry array.
                if (array.length() > 0) {
                    int screenWidth = SystemUtils.getVersionCode(AppState.getContext());
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject entry = array.optJSONObject(index);
                        String entryName = entry.optString("name");
                        int shownValue = entry.optInt("hasShowedVercode");
                        // Only the first entry whose name matches counts; later duplicates are
                        // never read.
                        if (deviceName.equals(entryName)) {
                            if (screenWidth != shownValue) {
                                if (setShowHistory) {
                                    entry.put("hasShowedVercode", screenWidth);
                                    DefaultPrefs.getInstance().setBluetoothDeviceDialogShown(array.toString());
                                }
                                return true;
                            }
                            return false;
                        }
                    }
                    // No entry matched, so the device is new: with setShowHistory it is appended
                    // with the current version code, then the dialog is due.
                    if (setShowHistory) {
                        JSONObject newEntry = new JSONObject();
                        newEntry.put("name", deviceName);
                        newEntry.put("hasShowedVercode", SystemUtils.getVersionCode(AppState.getContext()));
                        array.put(newEntry);
                        DefaultPrefs.getInstance().setBluetoothDeviceDialogShown(array.toString());
                    }
                    return true;
                }
            } catch (JSONException e) {
                // A parse or put failure falls through to the code below; with setShowHistory the
                // whole history is then overwritten with just this device.
                e.printStackTrace();
            }
        }
        // Reached when the history is empty, missing or unparsable; the answer is always true
        // here.
        if (setShowHistory) {
            try {
                JSONArray newArray = new JSONArray();
                JSONObject newEntry = new JSONObject();
                newEntry.put("name", deviceName);
                newEntry.put("hasShowedVercode", SystemUtils.getVersionCode(AppState.getContext()));
                newArray.put(newEntry);
                DefaultPrefs.getInstance().setBluetoothDeviceDialogShown(newArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Checks the history again, this time keyed by the product name and with recording on, so the
     * dialog shows once per product name per version code.
     */
    private void showDeviceDialog(final Activity activity, final DeviceInfo deviceInfo, File deviceImage) {
        if (deviceInfo != null) {
            if (shouldShowDialog(deviceInfo.getProduct().getName(), true)) {
                // Fetches the intro picture into the disk cache at top priority now, so the guide
                // dialog, which loads the same URL, can show it without waiting.
                Glide.with(activity).load(deviceInfo.getProduct().getIntropic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).priority(Priority.IMMEDIATE).preload();
                final VoiceHelperDialog voiceHelperDialog = new VoiceHelperDialog(activity);
                voiceHelperDialog.setTitle(deviceInfo.getProduct().getName());
                // Picks one of two content texts depending on whether the product name contains
                // the marker tested in isMusicKingDevice.
                if (getInstance().isMusicKingDevice(deviceInfo.getProduct().getName())) {
                    voiceHelperDialog.setContent(true, "已经识别到你的设备\n推荐你使用耳机专属播放周杰伦歌曲");
                } else {
                    voiceHelperDialog.setContent(true, "已经识别到你的设备\n推荐使用耳机专属智能语音点歌");
                }
                voiceHelperDialog.setImage(deviceImage);
                // Confirming sets result code 1, dismisses, and opens the guide dialog with the
                // same Activity and device info.
                voiceHelperDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voiceHelperDialog.setResultCode(1);
                        voiceHelperDialog.dismiss();
                        VoiceHelperManager.this.showGuideDialog(activity, deviceInfo);
                    }
                });
                voiceHelperDialog.setConfirmText("好的");
                Activity hostActivity = activity;
                // The dialog is shown only if the Activity is still live; the history entry has
                // already been written either way.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    voiceHelperDialog.showDialog(false);
                }
            }
        }
    }

    /**
     * Second step after the intro dialog: its title depends on isMusicKingDevice, its text is the
     * product guide, and its image is the intro picture cached earlier.
     */
    private void showGuideDialog(Activity activity, DeviceInfo deviceInfo) {
        final VoiceHelperDialog voiceHelperDialog = new VoiceHelperDialog(activity);
        if (getInstance().isMusicKingDevice(deviceInfo.getProduct().getName())) {
            voiceHelperDialog.setTitle("播放周杰伦歌曲小技巧");
        } else {
            voiceHelperDialog.setTitle("智能设备使用说明");
        }
        voiceHelperDialog.setGuideText(deviceInfo.getProduct().getGuide());
        voiceHelperDialog.setImageUrl(deviceInfo.getProduct().getIntropic());
        voiceHelperDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceHelperDialog.setResultCode(1);
                voiceHelperDialog.dismiss();
            }
        });
        voiceHelperDialog.setConfirmText("好的");
        voiceHelperDialog.showDialog(false);
    }

    /**
     * addIfAbsent keeps each listener at most once, so a repeated add does not cause double
     * callbacks.
     */
    public void addListener(BluetoothDeviceStateListener listener) {
        if (!this.enabled) {
            return;
        }
        this.listeners.addIfAbsent(listener);
    }

    /**
     * Unregisters the traffic receiver, then releases the dialog session and the connection
     * manager; listeners stay in the list.
     */
    public void destroy() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-manager", "destory");
        }
        BroadcastReceiver receiver = this.trafficReceiver;
        if (receiver != null) {
            BroadcastUtils.unregisterAllReceivers(receiver);
        }
        VoiceDialogManager.getInstance().release();
        BTConnectionManager.getInstance().release();
    }

    /**
     * Returns null while disabled; otherwise the lookup by MAC address is done by
     * BTConnectionManager.
     */
    public DeviceInfo getDeviceInfo(String macAddress) {
        if (!this.enabled) {
            return null;
        }
        return BTConnectionManager.getInstance().getDeviceInfo(macAddress);
    }

    /**
     * Ignored while disabled; otherwise the callback is handed to BTConnectionManager.
     */
    public void registerOtaCallback(IOTAManager.OTAResultCallback callback) {
        if (!this.enabled) {
            return;
        }
        BTConnectionManager.getInstance().setOtaResultCallback(callback);
    }

    /**
     * True only for a non-empty name containing the fixed marker substring; null and empty names
     * give false.
     */
    public boolean isMusicKingDevice(String deviceName) {
        return !TextUtils.isEmpty(deviceName) && deviceName.contains("音乐王者周 耳机");
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(BluetoothDeviceStateListener listener) {
        if (!this.enabled) {
            return;
        }
        CopyOnWriteArrayList<BluetoothDeviceStateListener> currentListeners = this.listeners;
        if (currentListeners != null) {
            currentListeners.remove(listener);
        }
    }

    /**
     * Forwarded to BTConnectionManager unchanged; dropped while disabled.
     */
    public void sendCommand(String cmd, int resultCode, int reserve) {
        if (!this.enabled) {
            return;
        }
        BTConnectionManager.getInstance().sendCommand(cmd, resultCode, reserve);
    }

    /**
     * Callbacks run on whatever thread the connection layer uses, in the order listeners were
     * added, and each listener sees events after any earlier listener has returned.
     */
    public interface BluetoothDeviceStateListener {
        void onConnectionStateChanged(boolean connected, BluetoothDevice bluetoothDevice);

        void onAuthResult(boolean success);

        void onDeviceLost(BluetoothDevice bluetoothDevice);

        void onConnectionClosed();

        void onBondStateChanged(boolean eventType, BluetoothDevice bluetoothDevice, int bound);
    }
}
