/*
 * Carries out the one-shot commands, tap reports and flash-light requests that
 * VoiceHelperManager's connection listener passes on from the headset. Command numbers map to
 * provider callbacks, a sound-effect action or a flash broadcast. Flash-light control maps
 * playback-side flash events onto the device's light controller and files a statistics report once
 * the playback service is available. Both the flash broadcast and the double-tap report are gated
 * on PlaybackServiceUtil.isDolbyEnabled.
 */
package com.zaltatro.android.voicehelper;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;

import app.stats.EasyTraceReporter;

import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.IFlashLightListener;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.broadcast.BroadcastUtils;

public class VoiceOneshotManager {
    private static volatile VoiceOneshotManager instance;
    /**
     * Last device passed to startFlashLightControl.
     */
    private BluetoothDevice connectedDevice;
    /**
     * Handles codes 0, 1, 2, 3 and 8; each of these codes is skipped while this is null.
     */
    private IVoiceHelperProvider voiceHelperProvider;

    private VoiceOneshotManager() {
    }

    /**
     * Lazily created with double-checked locking on the volatile field, like VoiceHelperManager.
     */
    public static VoiceOneshotManager getInstance() {
        if (instance == null) {
            synchronized (VoiceOneshotManager.class) {
                if (instance == null) {
                    instance = new VoiceOneshotManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the flash broadcast only while Dolby is enabled, so code 6 does nothing otherwise.
     */
    private void toggleFlashLight() {
        if (!PlaybackServiceUtil.isDolbyEnabled()) {
            return;
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.spp_open_dj_flash"));
    }

    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
    }

    /**
     * Dispatches the code: 0 to 3 and 8 go to the provider, 4 runs the sound-effect task, 6
     * toggles the flash, and any other value, such as 5 or 7, is only logged.
     */
    void handleOneshotCommand(int functionCode) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("voice-oneshot", "onReceiveCmdOneshot functionCode : " + functionCode);
        }
        if (functionCode != 0) {
            if (functionCode != 1) {
                if (functionCode != 2) {
                    if (functionCode != 3) {
                        if (functionCode != 4) {
                            if (functionCode != 6) {
                                if (functionCode == 8 && this.voiceHelperProvider != null) {
                                    this.voiceHelperProvider.handleFunctionCodeEight();
                                }
                            } else {
                                toggleFlashLight();
                            }
                        } else {
                            // Code 4 runs off the caller's thread: it reapplies the current sound
                            // effect, or pauses the song when none is set.
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    WrapSoundEffect effect = PlaybackServiceUtil.getSoundEffect();
                                    if (effect != null) {
                                        PlaybackServiceUtil.applySoundEffect(effect);
                                    } else {
                                        PlaybackServiceUtil.pauseSong();
                                    }
                                }
                            });
                        }
                    } else if (this.voiceHelperProvider != null) {
                        this.voiceHelperProvider.handleFunctionCodeThree();
                    }
                } else if (this.voiceHelperProvider != null) {
                    this.voiceHelperProvider.handleFunctionCodeTwo();
                }
            } else if (this.voiceHelperProvider != null) {
                this.voiceHelperProvider.handleFunctionCodeOne();
            }
        } else if (this.voiceHelperProvider != null) {
            this.voiceHelperProvider.handleFunctionCodeZero();
        }
    }

    /**
     * Records the device and reports a blink statistic carrying the device name; bluetoothDevice
     * must be non-null because its name is read.
     */
    void startFlashLightControl(final BluetoothDevice bluetoothDevice, boolean isBlinking, int resultCode, final ILightController iLightController) {
        this.connectedDevice = bluetoothDevice;
        // Maps flash mode to colour, switch to power and level to brightness; a null controller
        // ignores all three.
        new IFlashLightListener.Stub() {
            @Override
            public void onFlashMode(int mode) throws RemoteException {
                ILightController controller = iLightController;
                if (controller != null) {
                    controller.setColor(mode);
                }
            }

            @Override
            public void onFlashSwitch(boolean flashSwitch) throws RemoteException {
                ILightController controller = iLightController;
                if (controller != null) {
                    controller.setPower(flashSwitch);
                }
            }

            @Override
            public void onFlashLevel(int level) throws RemoteException {
                ILightController controller = iLightController;
                if (controller != null) {
                    controller.setBrightness(level);
                }
            }
        };
        final String name = bluetoothDevice.getName();
        // If the PlaybackManager service is not registered yet, the report waits for it through a
        // one-time listener; otherwise it is sent at once with the same device name.
        if (!ServiceBridge.hasService("@2:@manual:PlaybackManager")) {
            ServiceBridge.addKeyedListenerOnce("@2:@manual:PlaybackManager", new Runnable() {
                @Override
                public void run() {
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(EqEffectTraceEvents.BluetoothBlinkSelfStat).setSvar1(name));
                }
            });
        } else {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EqEffectTraceEvents.BluetoothBlinkSelfStat).setSvar1(name));
        }
    }

    /**
     * Reports one of two labels depending on isTap, and only while Dolby is enabled.
     */
    void reportDoubleTapFlash(boolean isTap) {
        if (!PlaybackServiceUtil.isDolbyEnabled()) {
            return;
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EqEffectTraceEvents.BluetoothBlinkKeyClick).setSvar1(isTap ? "双击开灯" : "双击关灯"));
    }

    public void reset() {
    }
}
