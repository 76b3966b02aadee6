/*
 * Configures the player for one Viper-based preset that depends on two .irs files, one for speaker
 * output and one for headset output. Both files are copied from app assets into the app's files
 * directory when either one is missing. enable() lets the parent decide whether the effect turns
 * on, then resets gains, sets fixed effect values, makes sure the files exist, picks headset or
 * speaker mode and passes that mode to setParams. A JSON test string can override the detected
 * mode. Headset events repeat the mode choice on a worker thread while the effect is on. Most
 * methods first offer the call to SwordProxy when SwordSwitches.switches3 is set, and return the
 * proxy's result when it reports the call as supported.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.user.CommonEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.audio2.HiFiLiveSwitch;

public class BlackDiamondSoundEffect extends ViperSoundEffect {

    /**
     * Both paths are built once, during static initialization, so AppState's context must already
     * be available when this class first loads.
     */
    private static final String PRESET_FILEPATH_IN_SPEAKER =
            AppState.getContext().getFilesDir() + "/viper/files/black_diamond.irs";
    private static final String PRESET_FILEPATH_IN_HEADSET =
            AppState.getContext().getFilesDir() + "/viper/files/black_diamond_headset.irs";

    public BlackDiamondSoundEffect(ViperCurrAttribute data) {
        super(data);
    }

    /**
     * When testEnvData is non-empty, enable() parses it for an isEarplugMode boolean that replaces
     * the detected headset state.
     */
    public BlackDiamondSoundEffect(ViperCurrAttribute data, String testEnvData) {
        super(data, testEnvData);
    }

    public BlackDiamondSoundEffect(JSONObject object) {
        super(object);
    }

    /**
     * CREATOR uses this constructor; the class has no fields of its own, so all state comes from
     * the parent's Parcel reading.
     */
    public BlackDiamondSoundEffect(Parcel in) {
        super(in);
    }

    /**
     * Each method falls back to the plain constructor or array when the proxy does not take the
     * call.
     */
    public static final Parcelable.Creator<BlackDiamondSoundEffect> CREATOR = new Parcelable.Creator<BlackDiamondSoundEffect>() {
        @Override
        public BlackDiamondSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 242867516233754L);
                if (proxyResult.isSupported) {
                    return (BlackDiamondSoundEffect) proxyResult.result;
                }
            }
            return new BlackDiamondSoundEffect(in);
        }

        @Override
        public BlackDiamondSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 242871811201051L);
                if (proxyResult.isSupported) {
                    return (BlackDiamondSoundEffect[]) proxyResult.result;
                }
            }
            return new BlackDiamondSoundEffect[size];
        }
    };

    private boolean isExist() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243000660221977L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        File f1 = new File(PRESET_FILEPATH_IN_SPEAKER);
        File f2 = new File(PRESET_FILEPATH_IN_HEADSET);
        // The result is true only when both files are present, so a missing headset file alone
        // makes enable() copy both assets again.
        return f1.exists() && f2.exists();
    }

    /**
     * 加载黑钻音效到本地文件，若失败，则返回 false
     */
    private boolean  presetFile() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 243004955189274L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both streams start as null so the finally block closes only the streams that were
        // actually opened, including the first one when opening the second asset fails.
        InputStream inputStream = null;
        InputStream inputStream2 = null;

        try {
            // The speaker copy runs before the headset asset is opened, so an IOException on the
            // headset step returns false after the first copy has already run.
            inputStream = AppState.getContext().getAssets().open("soundeffect/viper_blackdiamond.irs");
            FileUtil.copyStreamToFile(inputStream, PRESET_FILEPATH_IN_SPEAKER);
            inputStream2 = AppState.getContext().getAssets().open("soundeffect/viper_blackdiamond_headset.irs");
            FileUtil.copyStreamToFile(inputStream2, PRESET_FILEPATH_IN_HEADSET);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are caught here so that they cannot replace the true or false result
            // the method has already chosen.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStream2 != null) {
                    inputStream2.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void setParams(boolean isHeadset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isHeadset, this, 242974890417691L).isSupported) {
            return;
        }
        // With isHeadset true this sets strength 2000, value 0 and the headset file; with false it
        // sets strength 2010, value -0.3 and the speaker file. Depth 2010 and rate 78 are the same
        // in both modes.
        playerManager.setEffectStrength(isHeadset ? 2000.0F : 2010.0F);

        playerManager.setEffectDepth(2010.0F);
        playerManager.setEffectRate2(78.0F);

        playerManager.setEffectValue(isHeadset ? 0.0F : -0.3f);
        String dynConfigPath = isHeadset ? PRESET_FILEPATH_IN_HEADSET : PRESET_FILEPATH_IN_SPEAKER;
        // The preset path goes in the second argument and the first argument is null, whereas
        // CarSoundEffect passes its file first; both pass 8.
        playerManager.setEffectParam(null, dynConfigPath, 8);
        // isExist() is evaluated again here only so the log shows whether the files were present
        // when the values were applied.
        PlayerLogger.logSimple("player_viper","blackdiamond setParams : isExist=" + isExist() + ", isHeadset=" + isHeadset);
    }

    @Override
    public boolean canUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 242992070286879L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.info("player_viper","BlackDiamondSoundEffect getPrivilege %s, isSuperSvip %s, isLogin %s",
                    data.getPrivilege(), CommonEnvManager.isUnicomVipLevel(), CommonEnvManager.isLoggedIn());
        }
        // Privilege 2 requires a logged-in user and then depends only on
        // HiFiLiveSwitch.effectApplied(). Any other privilege uses the parent's rule.
        if (data.getPrivilege() == 2) {
            if (CommonEnvManager.isLoggedIn()) {
                return HiFiLiveSwitch.effectApplied();
            }
            return false;
        } else {
            return super.canUse();
        }
    }

    @Override
    public boolean isSSVIP() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 242987775319582L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true for this effect whatever privilege value the data holds.
        return true;
    }

    @Override
    public void disable(boolean restore) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(restore, this, 242979185384988L).isSupported) {
            return;
        }
        // The parent runs first; a null playerManager is reported to the crash handler instead of
        // being thrown, and the two switches are left untouched.
        super.disable(restore);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        // This clears bypass and turns effect 2 off, which reverses the two switches that enable()
        // turns on.
        playerManager.setEffectBypass(false);
        playerManager.setEffectEnabled2(false);
    }

    @Override
    public void enable(boolean force) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(force, this, 242970595450394L).isSupported) {
            return;
        }
        super.enable(force);
        // The parent decides whether the effect becomes active; while isEnable is false, nothing
        // below touches the player.
        if (!isEnable) {
            return;
        }

        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // Flat gains and default space values are applied first, and resetEffectController runs
        // after the fixed speed, rate and volume values but before setParams loads the file.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectBypass(true);
        playerManager.setEffectSpeed2(0.0f);
        playerManager.setEffectRate(0.0f);
        playerManager.setEffectVolume2(0.0f);
        playerManager.setEffectEnabled2(true);
        playerManager.resetEffectController();

        // The copy runs before setParams so that the path it hands to the player already has a
        // file behind it.
        if (!isExist()) {
            presetFile();
        }

        boolean isHeadset = EqManager.isHeadsetConnected();
        // For example, {"isEarplugMode":true} forces headset values even on the speaker. Malformed
        // JSON or a missing key throws JSONException, which is caught, so the detected value
        // stays.
        if (!TextUtils.isEmpty(testEnvData)) {
            PlayerLogger.logSimple("player_viper","BlackDiamondSoundEffect enable testData=" + testEnvData);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(testEnvData);
                isHeadset = jsonObject.getBoolean("isEarplugMode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setParams(isHeadset);
    }

    @Override
    public void onHeadsetStatusChange(@IntRange(from = Integer.MIN_VALUE) final int deviceType, final boolean isOnConnect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(deviceType, isOnConnect, this, 243009250156571L).isSupported) {
            return;
        }
        super.onHeadsetStatusChange(deviceType, isOnConnect);

        // Nothing is recomputed while the effect is off; a later enable() detects the output
        // itself.
        if (!isEnable) return;

        // Detection and setParams run on a worker thread, and run() skips the update when
        // playerManager is null at that time.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerManager != null) {
                    boolean isWiredHeadsetOn = false;
                    // 1: wired headset
                    if (deviceType == 1) {
                        isWiredHeadsetOn = isOnConnect;
                    } else {
                        isWiredHeadsetOn = SystemUtils.isWiredHeadsetOn2(AppState.getContext());
                    }
                    boolean isBlueToothA2dpOn = false;
                    // 2: bluetooth
                    if (deviceType == 2) {
                        isBlueToothA2dpOn = isOnConnect;
                    } else {
                        isBlueToothA2dpOn = SystemUtils.isBluetoothA2dpOn2(AppState.getContext());
                    }
                    // Speaker mode applies only when neither wired nor Bluetooth A2DP output is
                    // on, so setParams receives the negation.
                    boolean isSpeaker = !isWiredHeadsetOn && !isBlueToothA2dpOn ? true : false;
                    setParams(!isSpeaker);
                    PlayerLogger.logSimple("player_viper","BlackDiamondSoundEffect onHeadsetStatusChange isSpeakerOn=" +isSpeaker);
                }
            }
        });
    }

    @Override
    public void synConfigToLocal(boolean removeKey) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(removeKey, this, 242983480352285L).isSupported) {
            return;
        }
        super.synConfigToLocal(removeKey);
        // After the parent's sync, -17 is stored as the selected Viper EQ id;
        // ClearVoiceSoundEffect writes -2 at the same point.
        DefaultPrefs.getInstance().setViperEqSelect(-17);
    }

    @Override
    public boolean isSupportLimitUse() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 242996365254680L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true, where CarSoundEffect returns false.
        return true;
    }
}
