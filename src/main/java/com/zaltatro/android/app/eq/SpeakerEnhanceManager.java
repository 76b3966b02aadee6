/*
 * Keeps a speaker-only audio effect in step with where playback goes: through KGPlayerManager it
 * switches the effect on only while output is the built-in speaker, the feature is open, the track
 * quality isn't Dolby and one-key volume boost is off. open() registers broadcast receivers and a
 * play-state listener. Headset, Bluetooth, hicar and one-key broadcasts post debounced tasks on a
 * WorkScheduler, and output checks end in an A2DP proxy whose listener feeds onAudioOutputChanged.
 * The shared fields enabled, speakerMode and landscapeMode gate canEnable and pick the effect
 * config and tips. Most methods first offer the call to SwordProxy with a fixed id, and skip their
 * own body when it reports the call supported.
 */
package com.zaltatro.android.app.eq;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.VSEnEffect;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.dolby.vip.FeeEffectPrivilegeUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.logging.Logger2;
import app.realtime.ConfigManager2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class SpeakerEnhanceManager {
    /**
     * User-level open flag, persisted through ViperSharedPreference; open() sets it and
     * closeWithReason() clears it, and it can be true while the player effect itself is off.
     */
    private boolean enabled;


    private SpeakerEnhanceManager() {
        // Restores the persisted open flag; when it is true, open(101) re-registers receivers and
        // may switch the effect on at once, using the receivers and listeners that field
        // initializers have already created.
        enabled = ViperSharedPreference.getInstance().getViperSpeakerEnhanceOpen();
        audioManager = (AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE);
        workScheduler = new WorkScheduler("player_viper_speakerenhance");
        // audioManager and workScheduler are assigned before this call because open() reads
        // audioManager in isSpeakerOutputDevice, and the receivers it registers post on
        // workScheduler.
        if (enabled) {
            open(101);
        }
        // Tips are keyed 1 for landscape, 2 for portrait and 3 for effect-active; each is removed
        // when shown, so it appears at most once for this instance.
        tipMessages.put(1, "已切换为横屏外放增强模式");
        tipMessages.put(2, "已切换为竖屏外放增强模式");
        tipMessages.put(3, "外放增强已生效");

        // The adapter is read only by ProfileRequestTask and the A2DP listener; when the service
        // or adapter is absent it stays null and that task returns early.
        BluetoothManager bluetoothManager = (BluetoothManager) AppState.getContext().getSystemService(Context.BLUETOOTH_SERVICE);

            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }

    }

    private void registerReceivers() {
        // Each receiver is unregistered before it is registered, so repeated open() calls leave a
        // single registration each; the output receiver is registered globally for the system
        // Bluetooth and headset actions, the other two locally for app actions.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242399364791325L).isSupported) {
            BroadcastUtils.unregisterGlobalReceiver(outputDeviceReceiver);
            IntentFilter outputFilter = new IntentFilter();
            outputFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            outputFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            outputFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            BroadcastUtils.registerGlobalReceiver(outputDeviceReceiver, outputFilter);

            BroadcastUtils.unregisterReceiver(hicarStateReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.action.hicar.state_change");
            BroadcastUtils.registerLocalReceiver(hicarStateReceiver, intentFilter);

            BroadcastUtils.unregisterReceiver(oneKeyVolumeReceiver);
            IntentFilter oneKeyIncreaseVolumeFilter = new IntentFilter();
            oneKeyIncreaseVolumeFilter.addAction("com.zaltatro.android.action.one_key_increase.open_state_change");
            BroadcastUtils.registerLocalReceiver(oneKeyVolumeReceiver, oneKeyIncreaseVolumeFilter);
        }
    }

    /**
     * Reports whether one-key volume boost is on; canEnable refuses the effect while it is.
     */
    private static boolean isOneKeyVolumeOpened() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 242433724530205L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return MusicFileQualityUtils.isOneKeyEnhanceOpen();
    }

    // Accessors used by ProfileRequestTask, which lives in its own file
    static BluetoothAdapter getBluetoothAdapter(SpeakerEnhanceManager manager) {
        return manager.bluetoothAdapter;
    }

    static BluetoothProfile.ServiceListener getProfileListener(SpeakerEnhanceManager manager) {
        return manager.profileListener;
    }

    static boolean checkBluetoothConnectPermission(SpeakerEnhanceManager manager) {
        return manager.hasBluetoothConnectPermission();
    }

    /**
     * Last orientation given to setLandscapeMode; it picks the config group in adjustLandscapeMode
     * and the tip in showTipTask.
     */
    private boolean landscapeMode;
    /**
     * True when the last output check found neither a connected Bluetooth A2DP device nor a wired
     * headset; canEnable requires it.
     */
    private boolean speakerMode;
    private BluetoothAdapter bluetoothAdapter;
    private AudioManager audioManager;
    private final Map<Integer, String> tipMessages = new HashMap<>();
    private WorkScheduler workScheduler;
    private BroadcastReceiver hicarStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, intent, this, 244164596376600L).isSupported) {
                // Returns while the scheduler is not yet assigned.
                if (workScheduler == null) {
                    return;
                }
                // Dropping the pending run before posting collapses a burst of broadcasts into one
                // queued check.
                workScheduler.removeCallbacks(checkTask);
                workScheduler.post(checkTask);
            }
        }
    };

    private BroadcastReceiver oneKeyVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, intent, this, 247205433267228L).isSupported) {
                if (workScheduler == null) {
                    return;
                }
                // Same collapse as the hicar receiver: only one oneKeyVolumeTask is queued at a
                // time.
                workScheduler.removeCallbacks(oneKeyVolumeTask);
                workScheduler.post(oneKeyVolumeTask);
            }
        }
    };

    private BroadcastReceiver outputDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(context, intent, this, 251624954680857L).isSupported) {
                String action = intent.getAction();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("player_viper_speakerenhance", "onReceive: action=" + action);
                }
                // Every headset plug or unplug schedules an A2DP check.
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    scheduleProfileCheck(action);
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // Only the settled on and off adapter states trigger a check; the turning-on
                    // and turning-off states are ignored.
                    if (state == BluetoothAdapter.STATE_OFF
                            || state == BluetoothAdapter.STATE_ON) {
                        scheduleProfileCheck(action);
                    }
                } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    // A missing state extra defaults to disconnected, so such a broadcast still
                    // schedules a check; connecting and disconnecting states are skipped.
                    int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
                    if (state == BluetoothHeadset.STATE_DISCONNECTED
                            || state == BluetoothHeadset.STATE_CONNECTED) {
                        scheduleProfileCheck(action);
                    }
                }
            }
        }
    };
    /**
     * Runs for each prepared track so the effect follows the new quality: it is switched on when
     * allowed and currently off, and off when no longer allowed and currently on; for example, a
     * track prepared at Dolby quality turns it off.
     */
    private PlayStateListenerAdapter playStateListener = new PlayStateListenerAdapter() {
        @Override
        public void onPrepared() throws RemoteException {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 249082334003737L).isSupported) {
                super.onPrepared();
                int quality = KGPlayerManager.getInstance().getCurrentQuality();
                boolean lastEnable = KGPlayerManager.getInstance().isEffectOn(1702062454, null, null);
                boolean canEnable = canEnable(quality);
                PlayerLogger.logSimple("player_viper_speakerenhance", "onPrepared" +
                        " lastEnable=" + lastEnable + ", canEnable=" + canEnable + ", isOpen=" + enabled + ", isSpeakerMode=" + speakerMode + ", quality=" + quality);
                if (canEnable) {
                    if (!lastEnable) {
                        enable();
                    }
                } else {
                    if (lastEnable) {
                        disableEffect();
                    }
                }
            }
        }
    };
    /**
     * Re-evaluates after a hicar state broadcast: while the splash ad shows it can only switch the
     * effect off, otherwise it can only switch it on when allowed, never off.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (CommonEnvManager.isSplashAdShown()) {
                if (KGPlayerManager.getInstance().isEffectOn(1702062454, null, null)) {
                    disableEffect();
                }
            } else {
                int quality = KGPlayerManager.getInstance().getCurrentQuality();
                boolean enable = KGPlayerManager.getInstance().isEffectOn(1702062454, null, null);
                boolean canEnable = canEnable(quality);
                if (canEnable && !enable) {
                    enable();
                }
            }
        }

    };

    /**
     * Reacts to one-key boost changes: one-key on switches the effect off, one-key off switches it
     * back on if canEnable allows; the outcome is logged through TaskExecutor.
     */
    private Runnable oneKeyVolumeTask = new Runnable() {

        @Override
        public void run() {
            boolean oneKeyIncreaseVolumnOpened = MusicFileQualityUtils.isOneKeyEnhanceOpen();
            boolean enable = KGPlayerManager.getInstance().isEffectOn(1702062454, null, null);
            if (oneKeyIncreaseVolumnOpened) {
                if (enable) {
                    disableEffect();
                }
                TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.info("player_viper_speakerenhance",
                                    String.format("oneKeyIncreaseVolumnOpened %s, enable %s",
                                            oneKeyIncreaseVolumnOpened, enable));
                        }
                    });

            } else {
                int quality = KGPlayerManager.getInstance().getCurrentQuality();
                boolean canEnable = canEnable(quality);
                if (canEnable && !enable) {
                    enable();
                }
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.info("player_viper_speakerenhance",
                                String.format("oneKeyIncreaseVolumnOpened %s, enable %s, canEnable %s",
                                        oneKeyIncreaseVolumnOpened, enable,canEnable));
                    }
                });
            }
        }
    };

    /**
     * Turns the effect on, then calls adjustLandscapeMode, which does nothing unless the effect
     * already reports on, so this order matters; finally broadcasts the change with enable=true.
     */
    private void enable() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242382184922137L).isSupported) {
            PlayerLogger.logSimple("player_viper_speakerenhance", "enable");
            KGPlayerManager.getInstance().setEffectEnable(1702062454, null, true, null);
            adjustLandscapeMode();
            Intent intent = new KGIntent("com.zaltatro.android.action.eq.speaker_enhance_enable_change");
            intent.putExtra("enable", true);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * Inner, non-static class, so each subclass needs an enclosing manager; ProfileRequestTask
     * supplies it with manager.super().
     */
    abstract class TagRunnable implements Runnable {
        /**
         * Holds the action that triggered the latest scheduled check, as set by
         * scheduleProfileCheck.
         */
        private String tag;

        public void setTag(String tag) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(tag, this, 247544735688731L).isSupported) {
                this.tag = tag;
            }
        }
    }

    /**
     * A single instance is reused for every check, so removeCallbacks in scheduleProfileCheck can
     * cancel the pending one.
     */
    private TagRunnable profileRequestTask = new ProfileRequestTask(this);
    /**
     * Receives the A2DP proxy requested by ProfileRequestTask and turns its device list into a
     * speaker-or-not decision.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(profile, proxy, this, 241536076352028L).isSupported) {
                if (profile != BluetoothProfile.A2DP) {
                    return;
                }
                List<BluetoothDevice> deviceList = proxy.getConnectedDevices();
                // Speaker output means no connected A2DP device and no wired headset; for example,
                // one connected device gives hasBluetooth true and isSpeakerOn false, so
                // onAudioOutputChanged switches the effect off.
                boolean hasBluetooth = deviceList != null && deviceList.size() > 0;
                boolean hasWiredHeadset = SystemUtils.isWiredHeadsetOn2(AppState.getContext());
                boolean isSpeakerOn = !(hasBluetooth || hasWiredHeadset);
                PlayerLogger.logSimple("player_viper_speakerenhance", "checkIsSpeakerOn22" +
                        " hasBluetooth=" + hasBluetooth + ", hasWireHeadset=" + hasWiredHeadset + ", isSpeaker=" + isSpeakerOn);
                onAudioOutputChanged(isSpeakerOn, "");

                // Each check opens a new proxy, so it is closed once read; a
                // NoSuchElementException from closing is ignored.
                if (bluetoothAdapter != null) {
                    try {
                        // 解绑
                        bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
                    } catch (NoSuchElementException ignored) {
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(profile, this, 241540371319325L).isSupported) {
            }
        }
    };

    /**
     * Shows the orientation tip 500 ms after setLandscapeMode: it cancels any toast on screen,
     * then shows the landscape (1) or portrait (2) tip only while the effect is on; a tip already
     * removed yields null and nothing is shown.
     */
    private Runnable showTipTask = new Runnable() {
        @Override
        public void run() {
            ToastUtil.cancelToast();
            if (KGPlayerManager.getInstance().isEffectOn(1702062454, null, null)) {
                int order = landscapeMode ? 1 : 2;
                String message = tipMessages.remove(order);
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                ToastUtil.showToast(message);
            }
        }
    };

    /**
     * Holder idiom: the manager is built on first access to the holder class, which the JVM
     * initialises once under its class-init lock.
     */
    private static class SingletonHolder {
        private static final SpeakerEnhanceManager INSTANCE = new SpeakerEnhanceManager();

        static SpeakerEnhanceManager getInstance() {
            return INSTANCE;
        }
    }

    public static SpeakerEnhanceManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 242360710085148L);
            if (result.isSupported) {
                return (SpeakerEnhanceManager) result.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Returns the open flag; the effect itself can be off while this is true, for example while a
     * headset is the output.
     */
    public boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 242369300019742L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return enabled;
    }

    /**
     * Opens with flag 1; open() only logs the flag.
     */
    public void start() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242373594987039L).isSupported) {
            open(1);
        }
    }

    /**
     * Marks the feature open, wires the receivers and the play-state listener, then checks the
     * output once. speakerMode is set before canEnable runs because canEnable reads it. When no
     * track is prepared the effect stays off here, and onPrepared switches it on later if still
     * allowed. The flag is only logged.
     */
    public void open(int flag) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(flag, this, 242377889954840L).isSupported) {
            enabled = true;
            registerReceivers();
            KGPlayerManager.getInstance().addPlayStateListener(playStateListener);
            int quality = KGPlayerManager.getInstance().getCurrentQuality();
            boolean isDataSourcePrepared = KGPlayerManager.getInstance().isPrepared();
            boolean isSpeakerOn;
            if (isSpeakerOutputDevice("open")) {
                speakerMode = true;
                isSpeakerOn = true;
                if (canEnable(quality)) {
                    if (isDataSourcePrepared) {
                        enable();
                    }
                }
            } else {
                speakerMode = false;
                isSpeakerOn = false;
            }
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    boolean oneKeyIncreaseVolumnOpened = isOneKeyVolumeOpened();
                    PlayerLogger.logSimple("player_viper_speakerenhance", "open" +
                            " isSpeakerMode=" + speakerMode + ", flag=" + flag + ", quality=" + quality + ", isDataSourcePrepared=" + isDataSourcePrepared + ", isSpeakerOn=" + isSpeakerOn+",oneKeyIncreaseVolumnOpened="+oneKeyIncreaseVolumnOpened);

                    // Persisted on a worker thread; the constructor reads this value back to
                    // reopen the feature.
                    ViperSharedPreference.getInstance().setViperSpeakerEnhanceOpen(true);
                }
            });
        }
    }

    /**
     * Stores the orientation even while closed, so a later enable() uses it; when open, reapplies
     * the config and debounces the tip by 500 ms so rapid rotations show only the last one.
     */
    public void setLandscapeMode(boolean isLandScapeMode) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isLandScapeMode, this, 242420839628314L).isSupported) {
            landscapeMode = isLandScapeMode;
            if (!enabled) {
                return;
            }
            adjustLandscapeMode();
            workScheduler.removeCallbacks(showTipTask);
            workScheduler.postDelayed(showTipTask, 500);
        }
    }

    /**
     * Toggles the feature; flag becomes the close reason (3 shows a toast) or the open flag, which
     * is only logged.
     */
    public void switchMode(int flag) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(flag, this, 242365005052445L).isSupported) {
            if (enabled) {
                closeWithReason(flag);
            } else {
                open(flag);
            }
        }
    }


    /**
     * Pushes the orientation config to the running effect; does nothing while the effect is off,
     * which is why enable() calls it after switching on.
     */
    public void adjustLandscapeMode() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242425134595611L).isSupported) {
            boolean enable = KGPlayerManager.getInstance().isEffectOn(1702062454, null, null);
            PlayerLogger.logSimple("player_viper_speakerenhance", "adjustLandscapeMode" +
                    " enable=" + enable + ", isLandscapeMode=" + landscapeMode);
            if (!enable) {
                return;
            }
            // Base values set before applyDynamicConfig fills the four gain fields; the two
            // branches differ only in which config group is read and in dspType, 0 for landscape
            // and 1 for portrait.
            VSEnEffect.VSEnConfig config = new VSEnEffect.VSEnConfig();
            config.emMode = 3;
            config.fEffectStrengthPercent = 1;
            if (landscapeMode) {
                applyDynamicConfig(config, true);
                config.dspType = 0;
                KGPlayerManager.getInstance().setEffectParameter(1702062454, null,
                        AudioEffect.ParamBuilder.buildInt(VSEnEffect.P_GET_SET_CONFIG), VSEnEffect.VSEnConfig.toBytes(config));
            } else {
                applyDynamicConfig(config, false);
                config.dspType = 1;
                KGPlayerManager.getInstance().setEffectParameter(1702062454, null,
                        AudioEffect.ParamBuilder.buildInt(VSEnEffect.P_GET_SET_CONFIG), VSEnEffect.VSEnConfig.toBytes(config));
            }
        }
    }

    /**
     * Fills the gain fields of config from the remote config string, or from a built-in fallback
     * when that string is empty. The string holds two groups split by '#', portrait first and
     * landscape second, each with four comma-separated numbers: surround, center, bass and output
     * gain. For example, the fallback in landscape picks '2,4,0,-1', giving surround 2, center 4,
     * bass 0 and output -1. Any other group or field count leaves config untouched.
     */
    public static void applyDynamicConfig(VSEnEffect.VSEnConfig config, boolean isLandScapeMode) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(config, isLandScapeMode, null, 242442314464799L).isSupported) {
            String configValue = ConfigManager2.getInstance().getString(KGConfigKeys.viperSpeakerEnhance);
            if (TextUtils.isEmpty(configValue)) {
                configValue = "0,5,0,-1#2,4,0,-1";
            }

            String[] paraGroup = configValue.split("#");
            // A string with no '#', or with more than one, gives a group count other than two and
            // returns; a trailing '#' with nothing after it also gives one group, since split
            // drops trailing empty strings.
            if (paraGroup == null || paraGroup.length != 2) {
                return;
            }

            configValue = paraGroup[isLandScapeMode ? 1 : 0];
            if (TextUtils.isEmpty(configValue)) {
                return;
            }

            String[] params = configValue.split(",");
            if (params != null && params.length == 4) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("player_viper_speakerenhance", "adjustDynamicConfig: [param %s, isLandScapeMode %s]", params, isLandScapeMode);
                }

                // Fields are set one at a time, so a bad number keeps the fields assigned before
                // it; for example, '1,x,0,0' sets surround to 1, fails at center, and leaves the
                // other three unchanged.
                try {
                    config.fSurroundGainDb = Float.valueOf(params[0]);
                    config.fCenterGainDb = Float.valueOf(params[1]);
                    config.fBassGainDb = Float.valueOf(params[2]);
                    config.fOutputGain = Float.valueOf(params[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("player_viper_speakerenhance", "adjustDynamicConfig: error " + Log.getStackTraceString(e));
                    }
                }

            }
        }
    }

    /**
     * Applies the result of an output check. It is ignored while closed; otherwise speakerMode is
     * stored before canEnable reads it. Moving to the speaker switches the effect on if it is off
     * and allowed, and when a track is prepared shows tip 3 once, with a suffix when
     * FeeEffectPrivilegeUtils reports fee authorization. Leaving the speaker switches the effect
     * off even if it is already off. event is only logged.
     */
    private void onAudioOutputChanged(boolean isSpeakerOn, String event) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(isSpeakerOn, event, this, 242416544661017L).isSupported) {
            if (!enabled) {
                return;
            }
            PlayerLogger.logSimple("player_viper_speakerenhance", "audioOutputDeviceChange isSpeaker=" + isSpeakerOn + ", from=" + event);
            speakerMode = isSpeakerOn;
            if (isSpeakerOn) {
                boolean enable = KGPlayerManager.getInstance().isEffectOn(1702062454, null, null);
                int quality = KGPlayerManager.getInstance().getCurrentQuality();
                if (!enable && canEnable(quality)) {
                    enable();
                    if (KGPlayerManager.getInstance().isPrepared()) {
                        String message = tipMessages.remove(3);
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        if (FeeEffectPrivilegeUtils.isFeeAuthorized()) {
                            ToastUtil.showToast(message + " 限时免费体验中");
                        } else {
                            ToastUtil.showToast(message);
                        }

                    }
                }
            } else {
                disableEffect();
            }
        }
    }

    private boolean hasBluetoothConnectPermission() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 242412249693720L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API S), so older
        // versions always pass.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? true : KGPermission.hasPermissions(AppState.getContext(), Manifest.permission.BLUETOOTH_CONNECT);
    }

    // 返回true表示当前是扬声器，也就是本机外放
    private boolean isSpeakerOutputDevice(String from) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(from, this, 242407954725919L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // Scans the current outputs: a USB headset, wired headset or wired headphones counts as a
        // headset, and an A2DP entry counts as Bluetooth only under the adapter and permission
        // rules below.
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        boolean hasWireHeadset = false;
        boolean hasInbuiltSpeaker = false;
        boolean hasBluetooth = false;

        for (AudioDeviceInfo device : devices) {
            int type = device.getType();
            if (!hasInbuiltSpeaker && type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                hasInbuiltSpeaker = true;
            }
            if (!hasWireHeadset && (type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES)) {
                hasWireHeadset = true;
            }
            // Once hasBluetooth is true, later A2DP entries are skipped; until then, each A2DP
            // entry repeats the adapter query.
            if (!hasBluetooth && type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean isBluetoothEnable = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
                // 有开蓝牙
                if (isBluetoothEnable) {
                    // 有权限才能判断有蓝牙连接，没有权限就保守的认为有蓝牙
                    if (hasBluetoothConnectPermission()
                            && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED) {
                        // For example, an A2DP entry listed while the adapter is on, the
                        // permission is granted and the profile reports disconnected leaves
                        // hasBluetooth false, so with no headset the result is speaker.
                        hasBluetooth = false;
                    } else {
                        hasBluetooth = true;
                    }
                }
            }
        }

        // An empty device list leaves both flags false, so the method reports speaker.
        boolean isSpeakerOn = !(hasBluetooth || hasWireHeadset);

        PlayerLogger.logSimple("player_viper_speakerenhance", "checkIsSpeakerOn" +
                " hasBluetooth=" + hasBluetooth + ", hasWireHeadset=" + hasWireHeadset + ", isSpeaker=" + isSpeakerOn
                + ", from=" + from);
        return isSpeakerOn;
    }

    /**
     * Sends a config built from null, then switches the effect off and broadcasts enable=false; it
     * runs even when the effect is already off.
     */
    private void disableEffect() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242395069824028L).isSupported) {
            PlayerLogger.logSimple("player_viper_speakerenhance", "disable");
            KGPlayerManager.getInstance().setEffectParameter(1702062454, null,
                    AudioEffect.ParamBuilder.buildInt(VSEnEffect.P_GET_SET_CONFIG), VSEnEffect.VSEnConfig.toBytes(null));
            KGPlayerManager.getInstance().setEffectEnable(1702062454, null, false, null);
            Intent intent = new KGIntent("com.zaltatro.android.action.eq.speaker_enhance_enable_change");
            intent.putExtra("enable", false);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * Gate for every switch-on path: false while the splash ad shows or SoundEffectConfig blocks
     * effects, otherwise true only if the feature is open, output is the speaker, quality isn't
     * Dolby and one-key boost is off; for example, open on speaker with one-key boost on gives
     * false.
     */
    public boolean canEnable(int quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, this, 242429429562908L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (CommonEnvManager.isSplashAdShown()) {
            return false;
        }
        if (SoundEffectConfig.Companion.isEffectBlocked()) {
            return false;
        }
        return enabled && speakerMode && quality != AudioQuality.QUALITY_DOLBY.getType() && !isOneKeyVolumeOpened();
    }


    /**
     * Debounces output checks: each call replaces the pending profileRequestTask, so a headset
     * plug followed by a Bluetooth state change within 500 ms leads to one proxy request, tagged
     * with the latest action.
     */
    public void scheduleProfileCheck(String action) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(action, this, 242403659758622L).isSupported) {
            profileRequestTask.setTag(action);
            workScheduler.removeCallbacks(profileRequestTask);
            workScheduler.postDelayed(profileRequestTask, 500);
        }
    }

    /**
     * Closes with reason 1, which shows no toast.
     */
    public void close() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 242386479889434L).isSupported) {
            closeWithReason(1);
        }
    }

    /**
     * Clears the open flag first, so any callback or queued task that still runs sees canEnable
     * false and can't switch the effect back on. It then switches the effect off, unregisters all
     * three receivers and the play-state listener, and persists the closed state on a worker
     * thread. Only reason 3 shows a toast.
     */
    public void closeWithReason(int reason) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(reason, this, 242390774856731L).isSupported) {
            enabled = false;
            // This local shadows the field and holds the player's effect state, which is read only
            // for the log.
            boolean enabled = KGPlayerManager.getInstance().isEffectOn(1702062454, null, null);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_speakerenhance", "close: before close enable=" + enabled);
            }
            disableEffect();
            BroadcastUtils.unregisterGlobalReceiver(outputDeviceReceiver);
            BroadcastUtils.unregisterReceiver(hicarStateReceiver);
            BroadcastUtils.unregisterReceiver(oneKeyVolumeReceiver);
            KGPlayerManager.getInstance().removePlayStateListener(playStateListener);
            PlayerLogger.logSimple("player_viper_speakerenhance", "close");
            ThreadUtils2.runOnWorkerThread(new Runnable() {

                @Override
                public void run() {
                    ViperSharedPreference.getInstance().setViperSpeakerEnhanceOpen(false);
                }
            });
            if (reason == 3) {
                ToastUtil.showToast("已关闭蝰蛇外放增强");
            }
        }
    }

    /**
     * Returns an empty string unless the feature is open and the effect is on; otherwise returns a
     * label naming the current orientation.
     */
    public String getModeDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 242438019497502L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!enabled) return "";
        if (!KGPlayerManager.getInstance().isEffectOn(1702062454, null, null)) {
            return "";
        } else {
            return "外放增强:" + (landscapeMode ? "横屏" : "竖屏");
        }
    }



}
