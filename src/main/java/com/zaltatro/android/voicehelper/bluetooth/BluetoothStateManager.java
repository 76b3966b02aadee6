/*
 * Tracks the Bluetooth SCO audio link and turns it on or off when a caller asks for it. The
 * constructor records on a worker thread whether SCO was already on (originScoState), binds the
 * headset profile proxy, listens for SCO audio state broadcasts and replays the sticky one.
 * setWantsScoConnection steps a DISCONNECTED, CONNECTING, CONNECTED state under scoLock. The
 * receiver moves that state from broadcasts on worker threads and tells the listener. While
 * originScoState is true, requests return early and disconnects leave routing alone. onDestroy
 * stops SCO this manager started, closes the proxy and unregisters the receiver.
 */
package com.zaltatro.android.voicehelper.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.voicehelper.util.BluetoothUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.broadcast.BroadcastUtils;

/**
 * Tracks the Bluetooth SCO audio state and starts or stops SCO on request.
 */

public class BluetoothStateManager {

    /**
     * Application context taken in the constructor; used for the audio service, the profile proxy
     * and the sticky receiver registration.
     */
    private final Context appContext;

    /**
     * Default adapter; Android returns null when the device has no Bluetooth, which onDestroy
     * checks and requestHeadsetProxy's catch absorbs.
     */
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothScoReceiver scoReceiver;
    private final BluetoothStateListener listener;
    /**
     * Guards headset, wantsScoConnection and scoConnectionState in setWantsScoConnection, the
     * proxy callback, isBluetoothAvailable and onReceive; handleScoAudioState itself runs later on
     * a worker outside it.
     */
    private final Object scoLock = new Object();

    /**
     * True when SCO was on before this manager acted, or came up while no connection was wanted;
     * it makes setWantsScoConnection return early and disconnect handling skip turning routing
     * off.
     */
    private boolean originScoState;

    /**
     * Whether this manager has called startBluetoothSco().
     */
    private boolean hasSetScoOn;

    /**
     * Headset proxy, null until onServiceConnected and again after onServiceDisconnected or
     * onDestroy; without it isBluetoothAvailable is false and connected broadcasts are ignored.
     */
    private BluetoothHeadset headset = null;

    @ScoConnection
    private int scoConnectionState = ScoConnection.DISCONNECTED;

    /**
     * Last requested state; kept even when setWantsScoConnection returns early, so the proxy
     * callback can start a request made before the proxy arrived.
     */
    private boolean wantsScoConnection = false;

    /**
     * True only while the constructor replays the sticky broadcast; onReceive reads and clears it,
     * so a replayed connect does not call the listener.
     */
    private boolean sticky = false;
    /**
     * lock, condition and checkingSco let readers and writers of originScoState wait up to 20 ms
     * for the constructor's initial check, which sets checkingSco when it begins.
     */
    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    private boolean checkingSco = false;

    public BluetoothStateManager(@NonNull Context appContext,
                                 @Nullable BluetoothStateListener listener) {
        Context context = appContext.getApplicationContext();
        this.appContext = context;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        scoReceiver = new BluetoothScoReceiver();
        this.listener = listener;
        hasSetScoOn = false;

        // On failure originScoState keeps its default false, so this manager treats SCO as not
        // already on.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    checkingSco = true;
                    originScoState = getAudioManager(appContext).isBluetoothScoOn();
                } catch (Exception e){
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("voice-bluetoothstate","check isBluetoothScoOn throw: [%s]", e.getMessage());
                    }
                } finally{
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "BluetoothStateManager, originScoState: " + originScoState);
                    }
                }
                // Wakes any thread parked in readOriginScoState or setOriginScoStateLocked and
                // ends the check under the same lock.
                lock.lock();
                try {
                    condition.signalAll();
                    checkingSco = false;
                } finally {
                    lock.unlock();
                }
            }
        });
        // Asynchronous; the proxy arrives later through onServiceConnected.
        requestHeadsetProxy();

        // The global receiver gets later updates; the intent returned for the sticky registration,
        // if non-null, is replayed once with sticky set so a current connect does not notify the
        // listener.
        BroadcastUtils.registerGlobalReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        Intent intent = BroadcastUtils.registerStickyReceiver(appContext, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        if (intent != null) {
            sticky = true;
            scoReceiver.onReceive(appContext, intent);
        }

    }

    private void requestHeadsetProxy() {
        try {
            // Any Throwable, such as a null adapter, is swallowed, leaving headset null and
            // Bluetooth reported unavailable.
            bluetoothAdapter.getProfileProxy(appContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (profile == BluetoothProfile.HEADSET) {
                        synchronized (scoLock) {
                            headset = (BluetoothHeadset) proxy;
                        }

                        // Replays the last SCO state now that the headset can list devices; a null
                        // intent is dropped by onReceive.
                        Intent intent = BroadcastUtils.registerStickyReceiver(appContext, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
                        scoReceiver.onReceive(appContext, intent);

                        // Completes a request that failed earlier only because headset was null;
                        // the state becomes CONNECTING here, and the receiver later sets
                        // CONNECTED.
                        synchronized (scoLock) {
                            if (wantsScoConnection
                                    && isBluetoothAvailable()
                                    && scoConnectionState == ScoConnection.DISCONNECTED) {
                                getAudioManager(appContext).startBluetoothSco();
                                scoConnectionState = ScoConnection.CONNECTING;
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "onServiceDisconnected");
                    }
                    if (profile == BluetoothProfile.HEADSET) {
                        headset = null;
                    }
                }
            }, BluetoothProfile.HEADSET);
        } catch (Throwable e) {
        }
    }

    /**
     * Waits at most 20 ms for a running initial check, then writes; an interrupt is logged and the
     * value is still written.
     */
    private void setOriginScoStateLocked(boolean originScoState) {
        lock.lock();
        try {
            if (checkingSco) {
                condition.await(20, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-bluetoothstate", "interrupt thread and set value.");
            }
        } finally {
            lock.unlock();
        }

        this.originScoState = originScoState;
    }

    private AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Same bounded wait as setOriginScoStateLocked; after a timeout or interrupt it returns
     * whatever value is current.
     */
    private boolean readOriginScoState() {
        lock.lock();
        try {
            if (checkingSco) {
                condition.await(20, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-bluetoothstate", "interrupt thread and get default value.");
            }
        } finally {
            lock.unlock();
        }
        return originScoState;
    }

    /**
     * Returns true if Bluetooth is enabled, SCO is available off call and the
     * headset proxy reports at least one connected device.
     */
    private boolean isBluetoothAvailable() {
        try {
            synchronized (scoLock) {
                AudioManager mAudioService = getAudioManager(appContext);
                // With Bluetooth disabled the branch is skipped and the method falls through to
                // false.
                if (BluetoothUtils.isBluetoothEnabled()) {
                    if (!mAudioService.isBluetoothScoAvailableOffCall()) {
                        return false;
                    }
                    if (headset == null) {
                        return false;
                    }
                    // A SecurityException is reported and leaves devices null, so the result is
                    // false; an empty list also gives false.
                    List<BluetoothDevice> devices = null;
                    try {
                        devices = headset.getConnectedDevices();
                    } catch (SecurityException e) {
                        DebugLog.reportException(e);
                    }
                    return devices != null && !devices.isEmpty();
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-bluetoothstate", e.getMessage());
            }
        }
        return false;
    }

    /**
     * Does nothing unless debug logging is on; reads only AudioManager getters.
     */
    public static void logAudioState(AudioManager audioManager, String tag) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-bluetoothstate", tag
                    + "  getMode = " + audioManager.getMode()
                    + "  isMicrophoneMute = " + audioManager.isMicrophoneMute()
                    + "  isSpeakerphoneOn = " + audioManager.isSpeakerphoneOn()
                    + "  isBluetoothScoAvailableOffCall = " + audioManager.isBluetoothScoAvailableOffCall());
        }
    }

    public void onDestroy() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-bluetoothstate", "onDestroy, hasSetScoOn: " + hasSetScoOn);
        }
        // If this is a request for a SCO channel and we have called
        // startBluetoothSco(), remember to stop this request.
        if (hasSetScoOn) {
            // setWantsScoConnection(false) still returns early when originScoState is true,
            // leaving SCO as it was found.
            setWantsScoConnection(false);
        }

        // Closes the headset proxy; any error is ignored and the field is cleared anyway.
        if (headset != null && bluetoothAdapter != null) {
            try {
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            } catch (Exception e) {
            }
            headset = null;
        }

        // Only the global registration is undone here.
        if (scoReceiver != null) {
            BroadcastUtils.unregisterGlobalReceiver(scoReceiver);
        }
    }

    /**
     * Starts and stops the Bluetooth SCO connection.
     *
     * @param wantsScoConnection If true starts Bluetooth SCO, if false stops Bluetooth SCO.
     */
    public void setWantsScoConnection(boolean wantsScoConnection) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection  " + wantsScoConnection);
        }
        // The whole decision runs under scoLock, and readOriginScoState may hold it for up to 20
        // ms while waiting.
        synchronized (scoLock) {
            AudioManager audioManager = getAudioManager(appContext);
            this.wantsScoConnection = wantsScoConnection;

            if (DebugLog.anyLogEnabled) {
                logAudioState(audioManager, "setWantsScoConnection");
                DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection, originScoState: " + originScoState + ", hasSetScoOn: " + hasSetScoOn);
                // Logging also calls isBluetoothAvailable, which takes scoLock again; this is
                // allowed because Java monitors are reentrant.
                DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection isBluetoothAvailable =  " + isBluetoothAvailable() + " scoConnection = " + scoConnectionState);
            }

            // wantsScoConnection is already stored, so later broadcasts and the proxy callback
            // still see the request.
            if (readOriginScoState()) {
                // Keep the previous state of ScoAudio.
                return;
            }

            try {
                // Example: wanted true, Bluetooth on, SCO available off call, one connected
                // headset device, state DISCONNECTED: SCO is started and the state becomes
                // CONNECTING; CONNECTED comes only from the receiver.
                if (wantsScoConnection && isBluetoothAvailable()
                        && scoConnectionState == ScoConnection.DISCONNECTED) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection 1");
                    }

                    audioManager.startBluetoothSco();

                    hasSetScoOn = true;
                    scoConnectionState = ScoConnection.CONNECTING;
                } else if (!this.wantsScoConnection && scoConnectionState == ScoConnection.CONNECTED) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection 2");
                    }

                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();

                    hasSetScoOn = false;
                    scoConnectionState = ScoConnection.DISCONNECTED;
                } else if (!this.wantsScoConnection && scoConnectionState == ScoConnection.CONNECTING) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection 3");
                    }

                    audioManager.stopBluetoothSco();

                    hasSetScoOn = false;
                    scoConnectionState = ScoConnection.DISCONNECTED;
                } else if (!this.wantsScoConnection) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection 4");
                    }

                    audioManager.stopBluetoothSco();

                    hasSetScoOn = false;
                    scoConnectionState = ScoConnection.DISCONNECTED;
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection 5");
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-bluetoothstate", "setWantsScoConnection, hasSetScoOn： " + hasSetScoOn);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the state without scoLock.
     */
    public boolean isScoConnected() {
        return scoConnectionState == ScoConnection.CONNECTED;
    }

    /**
     * Called from worker threads: true on a connect that was not a sticky replay, false on
     * disconnect, and only while a connection is wanted.
     */
    public interface BluetoothStateListener {
        void onScoStateChanged(boolean connected);
    }

    @IntDef({ScoConnection.DISCONNECTED, ScoConnection.CONNECTING, ScoConnection.CONNECTED})
    @Retention(RetentionPolicy.SOURCE)
    @interface ScoConnection {

        /**
         * SCO connection is disabled.
         */
        int DISCONNECTED = 0;

        /**
         * SCO connecting is in progress, no need to activate sco again until this is
         * completed.
         */
        int CONNECTING = 1;

        /**
         * SCO connection is enabled and ready for use.
         */
        int CONNECTED = 2;
    }

    /**
     * Each broadcast is handed to a worker, so handling order across broadcasts depends on
     * TaskExecutor.
     */
    private class BluetoothScoReceiver extends BroadcastReceiver {

        /**
         * Runs on a worker without scoLock, writing scoConnectionState and hasSetScoOn directly.
         */
        private void handleScoAudioState(Intent intent, boolean isStickyTemp, Context context){
            // Read the SCO audio state from the intent extra.
            int status;
            // A missing extra yields -1, which matches no branch and only logs.
            status = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("voice-bluetoothstate", "BluetoothScoReceiver status = " + status + "  isStickyTemp = " + isStickyTemp + ", originScoState: " + originScoState);
            }

            // CONNECTED is set only when a connected headset device has audio connected and its
            // major class is AUDIO_VIDEO; otherwise the state is unchanged.
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == status) {
                if (headset != null) {
                    try {
                        List<BluetoothDevice> deviceList = headset.getConnectedDevices();
                        for (BluetoothDevice device : deviceList) {
                            if (headset.isAudioConnected(device)) {
                                if (device.getBluetoothClass() != null) {
                                    // 判断是否为 Audio_Video 设备
                                    int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
                                    if (deviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                                        scoConnectionState = ScoConnection.CONNECTED;
                                        // Wanted: notify unless replayed, route audio to SCO, and
                                        // return, skipping the rest of the loop and the final log.
                                        if (wantsScoConnection) {
                                            if (listener != null) {
                                                if (!isStickyTemp) {
                                                    listener.onScoStateChanged(true);
                                                }
                                            }
                                            getAudioManager(context).setBluetoothScoOn(true);
                                            return;
                                        } else {
                                            // Not wanted: SCO was brought up elsewhere, so it is
                                            // recorded as prior state and left alone; the loop
                                            // continues.
                                            setOriginScoStateLocked(true);

                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.logDebugPair("voice-bluetoothstate", "BluetoothScoReceiver, status: " + status + ",  originScoState = " + originScoState);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            } else if (AudioManager.SCO_AUDIO_STATE_CONNECTING == status) {

            } else if (AudioManager.SCO_AUDIO_STATE_DISCONNECTED == status) {
                // Disconnect always resets the state and the started flag, even when SCO was on
                // originally.
                scoConnectionState = ScoConnection.DISCONNECTED;
                hasSetScoOn = false;
                // SCO was on before this manager, so routing is left untouched and the listener is
                // not told.
                if (readOriginScoState()) {
                    return;
                } else {
                    try {
                        AudioManager audioManager = getAudioManager(context);
                        if (audioManager.isBluetoothScoOn()) {
                            audioManager.setBluetoothScoOn(false);
                        }
                        // SCO is stopped here only when a wired headset is reported on.
                        if (audioManager.isWiredHeadsetOn()) {
                            audioManager.stopBluetoothSco();
                        }
                    } catch (Exception e) {
                    }
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("voice-bluetoothstate", "BluetoothScoReceiver, status: " + status + ",  originScoState = " + originScoState);
                }
                if (wantsScoConnection) {
                    if (listener != null) {
                        listener.onScoStateChanged(false);
                    }
                }
            }

            if (DebugLog.anyLogEnabled) {
                logAudioState(getAudioManager(context), "BluetoothScoReceiver status = " + status);
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The flag is read and cleared before the null check, so only the first call after it
            // was set counts as a replay, even if its intent is null.
            final boolean isStickyTemp = sticky;
            sticky = false;
            if (intent == null) {
                return;
            }

            // The captured flag and intent go to the worker, because the handler may wait on
            // originScoState and queries the headset proxy.
            synchronized (scoLock) {
                // Check if it's about SCO audio. SCO is used to give priority to
                // BT headset voice traffic (voice recognition for example).
                if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                    // Handle the state change on a worker thread.
                    TaskExecutor.getInstance().execute(()-> handleScoAudioState(intent, isStickyTemp, context));
                }
            }
        }
    }
}
