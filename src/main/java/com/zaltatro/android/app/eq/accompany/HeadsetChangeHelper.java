/*
 * Tracks whether audio is playing through the phone speaker or through a headset, and reports each
 * change to a single listener. register() attaches a broadcast receiver for wired-plug, Bluetooth
 * adapter and Bluetooth headset events and starts a private worker thread. Each relevant event is
 * debounced into one check, run 500 ms later, that asks the adapter for a headset profile proxy.
 * When the proxy connects, the wired and Bluetooth states are combined into an isSpeaker flag.
 * That flag, like the result of checkOutputDevice, is debounced again by 50 ms and handed to the
 * listener on the worker thread.
 */
package com.zaltatro.android.app.eq.accompany;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import kotlin.Pair;
import kotlin.Unit;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * An instance needs AppState.getContext() to be ready when it is created, because the constructor
 * and the field initializers query system services through it.
 */
public class HeadsetChangeHelper {
    /**
     * One instance of this abstract task is reused for every check. The worker handler sets
     * deviceId right before each run(), so the task only runs on the worker thread.
     */
    abstract class HeadsetCheckTask implements Runnable {

        public void setDeviceId(String deviceId) {
            // In every method of this class that has this guard: when switches3 is set and the
            // proxy call reports isSupported, the method returns before its own body runs.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(deviceId, this, 242231861064222L).isSupported) {
                return;
            }
            this.deviceId = deviceId;
        }

        private String deviceId;
    }


    /**
     * Callers pass true for output when audio goes to the speaker. byProfile receives the "from"
     * string, which is the device id passed to checkOutputDevice or an empty string after a
     * profile check.
     */
    public interface IHeadChangeListener {
        void onAudioOutputChanged(boolean output, String byProfile);
    }


    private static String TAG = "accompany_record_" + "HeadsetChange";

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Reused for every what=1 message, so a run always works with the device id that was set last.
     */
    private HeadsetCheckTask headsetTask = new ProfileProxyTask();

    private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(profile, proxy, this, 242240450999320L).isSupported) {
                return;
            }
            // Other profiles are ignored and their proxy is left open. Only HEADSET and A2DP feed
            // the speaker decision.
            if (profile != BluetoothProfile.HEADSET && profile != BluetoothProfile.A2DP) return;
            List<BluetoothDevice> bluetooths = proxy.getConnectedDevices();
            boolean wiredHeadsetOn2 = SystemUtils.isWiredHeadsetOn2(AppState.getContext());
            Pair bluetoothPair = BluetoothUtils.getConnectedEarphones(bluetooths);
            boolean hasBluetooth = !((List) bluetoothPair.getSecond()).isEmpty();
            // The speaker is chosen only when neither kind of output exists. For example,
            // wired=false with an empty list of connected earphones gives isSpeaker=true, and
            // wired=true gives false whatever Bluetooth reports.
            boolean isSpeaker = !wiredHeadsetOn2 && !hasBluetooth;
            PlayerLogger.logSimple(TAG, "checkIsSpeakerOn22 hasBluetooth=" + hasBluetooth +
                    ", hasWireHeadset=" + wiredHeadsetOn2 +
                    ", isSpeaker=" + isSpeaker + " ,profile=" + profile + " ,bluetoothConnectedPair=" + bluetoothPair);
            // The "from" value is empty because this result comes from a profile scan and not from
            // a specific device id.
            postSpeakerOutput(isSpeaker, "");
            if (bluetoothAdapter != null) {
                // 用proxy来操作蓝牙设备是要关闭的，否则会有泄露
                try {
                    bluetoothAdapter.closeProfileProxy(profile, proxy);
                } catch (Throwable e) {
                    DebugLog.reportException(e);
                }
            }

        }

        @Override
        public void onServiceDisconnected(int profile) {
            // A disconnect needs no action here, because each connected proxy is closed right
            // after it has been read.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(profile, this, 242244745966617L).isSupported) {
                return;
            }

        }
    };


    public static boolean isBluetoothAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 242283400672794L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Without the proxy result, availability means only that the Bluetooth permission is held.
        // It does not check whether the adapter is on.
        return BluetoothUtils.hasBluetoothPermission();
    }

    private void postCheckTask(String deviceId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(deviceId, this, 242257630868508L).isSupported) {
            return;
        }

        if (workHandler != null) {
            // Dropping any queued check first means a burst of broadcasts inside 500 ms leads to a
            // single profile check.
            workHandler.removeMessages(1);
            Message message = workHandler.obtainMessage();
            message.what = 1;
            message.obj = deviceId;
            workHandler.sendEmptyMessageDelayed(1, 500);
        }

    }

    private void ensureWorkerThread() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 242270515770399L).isSupported) {
            return;
        }

        // Creates the thread and handler only once. After unregister() sets handlerThread to null,
        // the next call builds a fresh thread and handler.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("HeadsetChangeHelper");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper()) {
                @SuppressLint("MissingPermission")
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // The what codes here match the senders: 1 comes from postCheckTask, 2 from
                    // postSpeakerOutput.
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            headsetTask.setDeviceId((String) msg.obj);
                            headsetTask.run();
                            break;
                        case 2:
                            Bundle data = msg.getData();
                            if (data == null) return;
                            // If the key is missing, the default is true, meaning speaker output.
                            boolean isSpeaker = data.getBoolean("isSpeaker", true);
                            String source = data.getString("from", "");
                            PlayerLogger.logDebug(TAG, "audioOutputDeviceChange isSpeaker=" + isSpeaker + ", from=" + source);
                            // The listener is called on the worker thread, not the main thread. It
                            // is skipped when no listener has been set.
                            if (listener != null) listener.onAudioOutputChanged(isSpeaker, source);
                            break;
                    }

                }
            };
        }
    }

    private void postSpeakerOutput(boolean isSpeaker, String from) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(isSpeaker, from, this, 242287695640091L).isSupported) {
            return;
        }
        if (workHandler != null) {
            // Only the latest speaker state posted within the 50 ms window reaches the listener,
            // so conflicting results that arrive close together collapse into one callback.
            workHandler.removeMessages(2);
            Message message = workHandler.obtainMessage();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putBoolean("isSpeaker", isSpeaker);
            message.setData(bundle);

            workHandler.sendMessageDelayed(message, 50);
        }

    }


    class ProfileProxyTask extends HeadsetCheckTask {

        @Override
        public void run() {
            // If the device has no Bluetooth manager or adapter, checks do nothing and no speaker
            // state is posted from this path.
            if (bluetoothAdapter == null) return;
            if (HeadsetChangeHelper.isBluetoothAvailable()) {
                // The result arrives asynchronously in serviceListener.onServiceConnected. Only
                // the HEADSET profile is requested here.
                bluetoothAdapter.getProfileProxy(AppState.getContext(), serviceListener, BluetoothProfile.HEADSET);
            }
        }

    }

    /**
     * 根据工作端是否连接判断音频输出设备变化
     */
    public void checkOutputDevice(String deviceId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(deviceId, this, 242261925835805L).isSupported) {
            return;
        }

        // The worker thread must exist before the callback below posts to it; otherwise
        // postSpeakerOutput would find no handler and drop the result.
        ensureWorkerThread();

        BluetoothUtils.checkHeadsetConnected(deviceId, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isConnected) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isConnected, this, 242227566096925L);
                    if (proxyResult.isSupported) {
                        return (Unit) proxyResult.result;
                    }
                }
                // A connected headset means non-speaker output, so the flag is inverted. The
                // device id is passed on as the "from" value.
                postSpeakerOutput(!isConnected, deviceId);
                return null;
            }
        });

    }

    public HeadsetChangeHelper() {
        // The adapter stays null when no Bluetooth manager is returned, and code that uses
        // bluetoothAdapter checks for that case.
        BluetoothManager bluetoothManager = (BluetoothManager) AppState.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }


    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 242249040933914L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "onReceive: action=" + action);
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The action string itself is passed as the device id for the check.
                postCheckTask(action);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only the final ON and OFF states start a check; TURNING_ON, TURNING_OFF and the
                // ERROR default are ignored.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    postCheckTask(action);
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int headsetState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                // CONNECTING and DISCONNECTING are ignored. A missing state extra defaults to
                // DISCONNECTED and therefore still starts a check.
                if (headsetState == BluetoothHeadset.STATE_DISCONNECTED || headsetState == BluetoothHeadset.STATE_CONNECTED) {
                    postCheckTask(action);
                }
            }

        }

    };

    private AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE);
    private HandlerThread handlerThread;
    private Handler workHandler;

    private WorkScheduler scheduler = new WorkScheduler(TAG);

    /**
     * 注册耳机插拔及蓝牙状态监听
     */
    public void register() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 242266220803102L).isSupported) {
            return;
        }

        // Any earlier registration of this receiver is removed before registering it again with
        // the three actions below.
        BroadcastUtils.unregisterGlobalReceiver(headsetReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        BroadcastUtils.registerGlobalReceiver(headsetReceiver, filter);
        // Starting the worker thread here lets the first broadcast be queued by postCheckTask,
        // which does nothing while workHandler is null.
        ensureWorkerThread();


    }

    public void unregister() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 242274810738200L).isSupported) {
            return;
        }

        BroadcastUtils.unregisterGlobalReceiver(headsetReceiver);
        try {
            if (workHandler != null) {
                // Pending checks and speaker messages are dropped, so no callback arrives after
                // unregister from work that was already queued.
                workHandler.removeCallbacksAndMessages(null);
            }
            if (handlerThread != null && handlerThread.isAlive()) {
                // quitSafely lets a message that is already running finish. Setting the field to
                // null allows ensureWorkerThread to start a new thread later.
                handlerThread.quitSafely();
                handlerThread = null;
            }
        } catch (Throwable err) {
            AccompanyLocalHelper.printOrUploadException(TAG, "unRegister error", err);
        }

    }

    /**
     * Read on the worker thread when a what=2 message is handled; a null value simply suppresses
     * callbacks.
     */
    private IHeadChangeListener listener;

    /**
     * 注册监听，如果输出设备变化，会做相应的回调
     */
    public void setListener(IHeadChangeListener listener2) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener2, this, 242253335901211L).isSupported) {
            return;
        }

        // Replaces any earlier listener, since only one is kept at a time.
        this.listener = listener2;
    }

}
