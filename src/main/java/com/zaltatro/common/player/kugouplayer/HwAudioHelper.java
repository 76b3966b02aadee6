/*
 * Drives the Huawei audio kit's karaoke feature through one shared instance. initAudioKit creates
 * an HwAudioKit only when the device reports HUAWEI and the huaweiForceCloseEarbackSwitch config
 * is off. The kit's callback then marks the service connected, builds the karaoke feature kit when
 * the kit supports it, and records karaoke success. The enable, effect and volume setters act on
 * that feature kit, and destroy releases both kits under the same gate. Each method first offers
 * its call to SwordProxy when SwordSwitches.switches5 is set, and returns the proxy's result if
 * the proxy reports support.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Build;

import com.huawei.multimedia.audiokit.interfaces.HwAudioKaraokeFeatureKit;
import com.huawei.multimedia.audiokit.interfaces.HwAudioKit;
import com.huawei.multimedia.audiokit.interfaces.IAudioKitCallback;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.context2.AppState;

public class HwAudioHelper {

    private HwAudioKit mHwAudioKit = null;
    private HwAudioKaraokeFeatureKit mHwAudioKaraokeFeatureKit = null;
    /**
     * Set by callback code 0 and cleared by codes 2, 4, 5 and 6; initAudioKit also clears it
     * before it builds a new kit.
     */
    private boolean mIsServiceConnected = false;
    /**
     * Set only by callback code 1000 and cleared only by initAudioKit. destroy leaves it alone,
     * yet isSupportHuweiEarback still turns false after destroy because the feature kit becomes
     * null.
     */
    private boolean mKaraokSuccess = false;
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built object to
     * another thread.
     */
    private static volatile HwAudioHelper instance;

    public static HwAudioHelper getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 442171178534958L);
            if (result.isSupported) {
                return (HwAudioHelper) result.result;
            }
        }
        // The unlocked check skips the monitor once the instance exists; the second check inside
        // the monitor stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (HwAudioHelper.class) {
                if (instance == null) {
                    instance = new HwAudioHelper();
                }
            }
        }

        return instance;
    }

    private IAudioKitCallback audioKitCallback = new IAudioKitCallback() {

        @Override
        public void onResult(int statCode) {

            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(statCode, this, 442055214416427L).isSupported) {
                    return;
                }
            }
            switch (statCode) {

                // service connected
                case 0:
                    mIsServiceConnected = true;
                    // When the kit does not support karaoke, no feature kit is created, and the
                    // enable, effect and volume setters then stay no-ops.
                    if (isKaraokeFeature()) {
                        initKaraokeFeature();
                    }
                    break;

                // service no longer usable
                case 2:
                case 4:
                case 5:
                case 6:
                    mIsServiceConnected = false;
                    break;

                // karaoke feature enabled
                case 1000:
                    mKaraokSuccess = true;
                    break;
            }
        }
    };

    private void initKaraokeFeature() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 442201243306541L).isSupported) {
                return;
            }
        }
        if (mIsServiceConnected && mHwAudioKit != null) {
            mHwAudioKaraokeFeatureKit = (HwAudioKaraokeFeatureKit) mHwAudioKit
                    .createFeature(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
        }
    }

    private boolean isHuaweiPhone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442209833241135L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        String model = android.os.Build.MODEL;
        String mf = android.os.Build.MANUFACTURER;
        // Either field matching HUAWEI in any case is enough, and a null field just fails its own
        // test. For example, MANUFACTURER "huawei" returns true whatever the model.
        if ((mf != null && mf.equalsIgnoreCase("HUAWEI")) ||
                (model != null && model.equalsIgnoreCase("HUAWEI"))) {
            return true;
        }
        return false;
    }

    private boolean isKaraokeFeature() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442179768470056L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return mHwAudioKit != null &&
                mHwAudioKit.isFeatureSupported(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
    }

    public void destroy() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 442205538273838L).isSupported) {
                return;
            }
        }
        // This is the same gate as in initAudioKit, evaluated anew, so teardown runs only if the
        // gate passes at the moment destroy is called.
        if (isHuaweiPhone() && !ConfigManager2.getInstance().getBoolean(
                KtvConfigKeys.huaweiForceCloseEarbackSwitch)) {
            // Each kit is destroyed only in the state where it was known to be live: the audio kit
            // once connected, and the feature kit once code 1000 arrived. Both references are
            // dropped regardless.
            if (mHwAudioKit != null && mIsServiceConnected) {
                mHwAudioKit.destroy();
            }
            if (mHwAudioKaraokeFeatureKit != null && mKaraokSuccess) {
                mHwAudioKaraokeFeatureKit.destroy();
            }
            mHwAudioKit = null;
            mHwAudioKaraokeFeatureKit = null;
        }
    }

    public void enableKaraokeFeature(boolean enable) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(enable, this, 442188358404650L).isSupported) {
                return;
            }
        }
        if (mHwAudioKaraokeFeatureKit != null) {
            mHwAudioKaraokeFeatureKit.enableKaraokeFeature(enable);
        }
    }

    public void initAudioKit() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 442175473502255L).isSupported) {
                return;
            }
        }
        if (isHuaweiPhone() && !ConfigManager2.getInstance().getBoolean(
                KtvConfigKeys.huaweiForceCloseEarbackSwitch)) {
            // Clearing both flags first keeps isSupportHuweiEarback false until the new kit's
            // callbacks set them again.
            mIsServiceConnected = false;
            mKaraokSuccess = false;
            // The field is assigned before initialize runs, so a callback fired during initialize
            // already finds the kit in isKaraokeFeature and initKaraokeFeature.
            mHwAudioKit = new HwAudioKit(AppState.getContext(), audioKitCallback);
            mHwAudioKit.initialize();
        }

    }

    public boolean isSupportHuweiEarback() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442184063437353L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A disconnect code alone makes this false, even though the feature kit reference and the
        // success flag are kept.
        return mKaraokSuccess && mIsServiceConnected && mHwAudioKaraokeFeatureKit != null;
    }

    public void setParameterAudioEffect(int effectMode) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(effectMode, this, 442196948339244L).isSupported) {
                return;
            }
        }
        // With no feature kit yet, the mode is dropped rather than stored, so calls made before
        // the callback created the kit have no lasting effect.
        if (mHwAudioKaraokeFeatureKit != null) {
            mHwAudioKaraokeFeatureKit.setParameter(
                    HwAudioKaraokeFeatureKit.ParameName.CMD_SET_AUDIO_EFFECT_MODE_BASE, effectMode);
        }
    }

    public void setVolumn(int value) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(value, this, 442192653371947L).isSupported) {
                return;
            }
        }
        if (mHwAudioKaraokeFeatureKit != null) {
            mHwAudioKaraokeFeatureKit.setParameter(
                    HwAudioKaraokeFeatureKit.ParameName.CMD_SET_VOCAL_VOLUME_BASE, value);
        }
    }
}
