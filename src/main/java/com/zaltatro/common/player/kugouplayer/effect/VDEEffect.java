/*
 * Builds a per-device enhancement profile and applies it to the effect. A profile holds an
 * equalizer order, 7 shift values, 31 gain values, two shape factors, an output gain and a ratio.
 * Profiles come from a built-in preset, from a string queried from the playback service, or from
 * JSON in an asset, in ConfigManager2 or in a debug-only local file; each source is parsed into
 * ViPERDeviceEnhanceConfig. setConfig serializes a profile with toBytes and passes it to the
 * effect, and setEnabled loads the effect's native library first. Every method except the
 * constructors first gives the call to SwordProxy and returns its result when the proxy reports
 * the call supported.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import app.realtime.ConfigManager2;

/**
 * ViPER 设备增强音效类
 */
public class VDEEffect extends AudioEffect {
    /**
     * 获取配置:
     */
    public static final int P_GET_SET_CONFIG = 0;

    /**
     * This file is read only when DebugLog.anyLogEnabled is set. When it exists, its contents
     * replace every other source in getViPERDeviceEnhanceFromConfig.
     */
    private static String LOCAL_TEST_FILE = "/sdcard/kugou/quality_viper_bluetooth_enhance_test.json";

    public static ViPERDeviceEnhanceConfig getConfig(String deviceName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(deviceName, null, 445027331829295L);
            if (result.isSupported) {
                return (ViPERDeviceEnhanceConfig) result.result;
            }
        }
        // One hard-coded device name gets the built-in RongYao_X5S_PRO preset. Every other name
        // falls through to the playback-service query, which does not use the device name.
        switch (deviceName) {
            case "荣耀亲选耳机X5s Pro":
                return ViPERDeviceEnhanceConfig.RongYao_X5S_PRO;
            default:
                return VDEEffect.getConfigFromManager();
        }
    }

    public VDEEffect() {
        super(1852138614);
    }

    /**
     * 从kg config 获取
     *
     * @param deviceName 设备名字
     * @return 从kg config 获取
     */
    public static ViPERDeviceEnhanceConfig getConfigFromKGConfig(String deviceName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(deviceName, null, 445031626797096L);
            if (result.isSupported) {
                return (ViPERDeviceEnhanceConfig) result.result;
            }
        }
        // A failed asset read is swallowed and leaves config null, which makes both lookups below
        // fall back to ConfigManager2.
        String config = null;
        try {
            config = FileUtil.readStreamAsString(AppState.getContext().getAssets().open("quality_viper_bluetooth_enhance_test.json"));
        } catch (Exception e) {
        }

        // When the asset text is present it is parsed in place of the key's value, so the key, and
        // with it the backup key, matters only when the asset text is empty. The second call runs
        // only when the first returns null.
        ViPERDeviceEnhanceConfig viPERDeviceEnhanceFromConfig = getViPERDeviceEnhanceFromConfig(KGConfigKeysBase.VIPER_DEVICE_ENHANCE, deviceName, config, true);
        if (viPERDeviceEnhanceFromConfig == null) {
            viPERDeviceEnhanceFromConfig = getViPERDeviceEnhanceFromConfig(KGConfigKeysBase.VIPER_DEVICE_ENHANCE_BACKUP, deviceName, config, true);
        }
        return viPERDeviceEnhanceFromConfig;
    }

    /**
     * 从播放服务获取配置
     *
     * @return 解析得到的配置
     */
    public static ViPERDeviceEnhanceConfig getConfigFromManager() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 445035921764393L);
            if (result.isSupported) {
                return (ViPERDeviceEnhanceConfig) result.result;
            }
        }
        // The queried string must be a flat JSON object with the profile fields at the top level,
        // unlike the device-keyed JSON parsed by getViPERDeviceEnhanceFromConfig.
        return getViPERDeviceEnhance(PlaybackServiceUtil.queryString(AudioQuality.QUALITY_VIPER.getType()));
    }

    private static ViPERDeviceEnhanceConfig getViPERDeviceEnhance(String config) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(config, null, 445044511698987L);
            if (result.isSupported) {
                return (ViPERDeviceEnhanceConfig) result.result;
            }
        }
        PlayerLogger.logSimple("player_viper_quality", "getViPERDeviceEnhance: config=" + config);

        // Null or empty text yields null, so callers must handle a missing profile.
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(config);
            // Missing keys take the org.json defaults: 0 for equOrder, an empty string for the
            // optString reads, and NaN for the doubles, which stays NaN through the float cast of
            // vmcsRatio.
            int equOrder = jo.optInt("equOrder");

            String eShift = jo.optString("equShift");
            double[] eqShift = StringUtils2.splitToDoubleArray(eShift, ",");
            String eGain = jo.optString("equGain");
            double[] eqGain = StringUtils2.splitToDoubleArray(eGain, ",");

            double equAlpha = jo.optDouble("equAlpha");
            double equBeta = jo.optDouble("equBeta");
            double outputGain = jo.optDouble("outputGain");
            float vmcsRatio = (float) jo.optDouble("vmcsRatio");

            return new ViPERDeviceEnhanceConfig(equOrder, eqShift, eqGain, equAlpha, equBeta, outputGain, vmcsRatio);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    private static ViPERDeviceEnhanceConfig getViPERDeviceEnhanceFromConfig(ConfigKey configKey, String deviceName, String config, boolean fromAssets) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(configKey, deviceName, config, fromAssets, null, 445040216731690L);
            if (result.isSupported) {
                return (ViPERDeviceEnhanceConfig) result.result;
            }
        }
        // Non-empty caller text always takes priority over the ConfigManager2 value for configKey.
        String valueConfig = (TextUtils.isEmpty(config) ? ConfigManager2.getInstance().getValue(configKey) : config);
        // 未传入配置时改用在线配置，不再算作来自assets
        fromAssets = fromAssets && !TextUtils.isEmpty(config);
        // The local file is checked only when debug logging is on. When it is present, it
        // overrides both the caller's text and the ConfigManager2 value.
        boolean fileExist = DebugLog.anyLogEnabled ? FileUtil.isFileExist(LOCAL_TEST_FILE) : false;
        if (fileExist) {
            valueConfig = FileUtil.readFileAsString(LOCAL_TEST_FILE);
        }
        PlayerLog.d("player_viper_quality", "getConfigFromKGConfig: config=" + valueConfig + ", fromAssets=" + fromAssets + ", fromLocal=" + fileExist + ", deviceName=" + deviceName);
        if (TextUtils.isEmpty(valueConfig)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(valueConfig);
            // The top-level object maps device names to profiles. getJSONObject throws
            // JSONException for an unknown name or a non-object value, and the catch below turns
            // that into null.
            JSONObject jo = json.getJSONObject(deviceName);
            if (jo == null) {
                return null;
            }

            // These reads use the same field names and defaults as getViPERDeviceEnhance, but take
            // them from the device's nested object instead of the top level.
            int equOrder = jo.optInt("equOrder");
            double[] eqShift = StringUtils2.splitToDoubleArray(jo.optString("equShift"), ",");
            double[] eqGain = StringUtils2.splitToDoubleArray(jo.optString("equGain"), ",");

            double equAlpha = jo.optDouble("equAlpha");
            double equBeta = jo.optDouble("equBeta");
            double outputGain = jo.optDouble("outputGain");
            float vmcsRatio = (float) jo.optDouble("vmcsRatio");

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper_quality", "getConfigFromKGConfig: deviceName=" + deviceName + ", config=" + valueConfig);
            }
            return new ViPERDeviceEnhanceConfig(equOrder, eqShift, eqGain, equAlpha, equBeta, outputGain, vmcsRatio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setConfig(ViPERDeviceEnhanceConfig config) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(config, this, 445053101633581L).isSupported) {
            return;
        }
        // A null config, or shift or gain arrays of the wrong length, give an empty array here,
        // and that empty array is still passed on.
        byte[] data = ViPERDeviceEnhanceConfig.toBytes(config);
        getParameter(P_GET_SET_CONFIG, data);
    }

    @Override
    public int setEnabled(boolean enable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 445048806666284L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The native library is loaded with the same id given to the superclass constructor, and
        // only on enable, before super.setEnabled.
        if (enable) {
            EffectInstanceCreator.loadLibrary(1852138614);
        }
        return super.setEnabled(enable);
    }

    /**
     * Holds one profile in the field layout that toBytes writes. The two presets show the expected
     * shape: 7 shift values and 31 gain values.
     */
    public static class ViPERDeviceEnhanceConfig {
        /**
         * This is the default for fVMCSRatio when the no-arg constructor is used. Parsed profiles
         * instead carry whatever vmcsRatio the JSON gives, or NaN when it is missing.
         */
        public static final float VMCS_RATIO_INVALID = -1f;
        public static final ViPERDeviceEnhanceConfig RongYao_X5S_PRO = new ViPERDeviceEnhanceConfig(2,
                new double[]{500, 2500, 0, 0, 0, 0, 0},
                new double[]{-8, -6, -6, 0, 0, 0, -1, -2, -1.5, 0, 1, 1, 0, 0, 0, 1, 1.5, 2.5, 1.5, 1.5, 2.5, 0, 0, 4.5, 4.5, 4, 6, 6, 2, 0, -12}, 0.15, 0.95, 0, 0.4f);

        // 测试用
        public static final ViPERDeviceEnhanceConfig TEST_CONFIG = new ViPERDeviceEnhanceConfig(0,
                new double[]{4000, 4000, 5000, 0, 0, 0, 0},
                new double[]{-12, -12, -12, 12, 12, 12, -12, -12, -12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, -2, 0, 12, 12, 12, 12, 12, -12, -12, -12, -12}, 0.3, 0.9, 0, 0.4f);

        public int nPSEquOrder = 0;
        /**
         * toBytes requires exactly 7 shift values and 31 gain values, and any other length
         * serializes to an empty array.
         */
        public double[] fPSEquShift = new double[7];
        public double[] fMPEquGain = new double[31];
        public double fSFEquAlpha;
        public double fSFEquBeta;
        public double fOutputGain;
        public float fVMCSRatio = VMCS_RATIO_INVALID;

        public ViPERDeviceEnhanceConfig() {
        }

        public ViPERDeviceEnhanceConfig(@IntRange(from = 0) int equOrder, double[] eqShift, double[] eqGain,
                                        @FloatRange(from = Double.NEGATIVE_INFINITY) double equAlpha,
                                        @FloatRange(from = Double.NEGATIVE_INFINITY) double equBeta,
                                        @FloatRange(from = Double.NEGATIVE_INFINITY) double outputGain,
                                        @FloatRange(from = Double.NEGATIVE_INFINITY) float vmcsRatio) {
            this.nPSEquOrder = equOrder;
            // The arrays are stored as given, not copied, so later changes to the caller's arrays
            // show through in this profile.
            this.fPSEquShift = eqShift;
            this.fMPEquGain = eqGain;

            this.fSFEquAlpha = equAlpha;
            this.fSFEquBeta = equBeta;

            this.fOutputGain = outputGain;

            this.fVMCSRatio = vmcsRatio;
        }

        public static byte[] toBytes(ViPERDeviceEnhanceConfig config) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(config, null, 445474008434735L);
                if (result.isSupported) {
                    return (byte[]) result.result;
                }
            }
            // A single null or mis-sized array rejects the whole profile; arrays are not padded or
            // trimmed.
            if (config == null || config.fPSEquShift == null || config.fPSEquShift.length != 7
                    || config.fMPEquGain == null || config.fMPEquGain.length != 31) {
                return new byte[0];
            }

            // 1 个 int + 7 + 31 + 3 个 double
            ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES + 41 * Double.BYTES).order(ByteOrder.nativeOrder());
            // The buffer is 4 + 41 × 8 = 332 bytes in the device's native byte order. It is filled
            // as order, then 7 shifts, then 31 gains, then alpha, beta and output gain.
            buffer.putInt(config.nPSEquOrder);
            for (double e : config.fPSEquShift) {
                buffer.putDouble(e);
            }
            for (double e : config.fMPEquGain) {
                buffer.putDouble(e);
            }
            buffer.putDouble(config.fSFEquAlpha)
                    .putDouble(config.fSFEquBeta)
                    .putDouble(config.fOutputGain);

            // array() returns the whole backing array, which the puts above fill exactly, all 332
            // bytes.
            return buffer.array();
        }
    }

}
