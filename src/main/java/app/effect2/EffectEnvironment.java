/*
 * Decides whether the device may run effects by applying checks in order, returning false at the
 * first failure. The checks are a config switch that defaults to on, a model blacklist, a
 * low-end-device test, an exact arm64-v8a match on the build-info string, and Android P or newer.
 * getCacheDirPath returns the absolute path of the scene filter directory.
 */
package app.effect2;

import android.os.Build;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;

/**
 * 特效环境检测
 */
public class EffectEnvironment {

    /**
     * 当前缓存目录路径
     */
    public static String getCacheDirPath() {
        return VideoFilterAssets.INSTANCE.getSceneFilterDir().getAbsolutePath();
    }

    /**
     * 检测当前设备是否支持特效资源
     */
    public static boolean isEffectSupported() {
        ConfigManager2 cfgManager = ConfigManager2.getInstance();
        // 特效能力配置开关
        if (!cfgManager.getBoolean(CommonConfigKeys.ktvVideoRecordEnable, true)) {
            return false;
        }
        if (VideoFilterAssets.INSTANCE.isModelBlacklisted()) {
            return false;
        }
        if (SystemUtils.isLowEndDevice()) {
            return false;
        }
        // 平台支持
        String abi = SystemUtils.getRomBuildInfo();
        if (!abi.equals("arm64-v8a"))
            return false;
        // android版本约束
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
