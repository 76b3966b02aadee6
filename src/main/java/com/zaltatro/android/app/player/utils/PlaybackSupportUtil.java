package com.zaltatro.android.app.player.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.ringtone.RingtoneBridge;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.RolloutUtils;
import com.zaltatro.common.utils.SystemUtils;

/**
 * What this device and system can play: video playback (player page video, short video / SV mode,
 * MV auto-play, CC) needs a system from MIN_PLAY_SDK on ("当前系统暂不支持播放，请升级到高版本系统"
 * otherwise), 4K decoding needs a hardware decoder for 3840x2160, VR video needs a gyroscope.
 * Also the ringtone mode switch, the per-device percent pick and the report page address.
 */
public final class PlaybackSupportUtil {
    /** Lowest system that plays video. */
    private static final int MIN_PLAY_SDK = Build.VERSION_CODES.LOLLIPOP;

    private static Boolean support4KDecode;

    private PlaybackSupportUtil() {
    }

    /** The system is new enough to play. */
    public static boolean isPlaySupported() {
        return Build.VERSION.SDK_INT >= MIN_PLAY_SDK;
    }

    public static boolean isSystemSupported() {
        return isPlaySupported();
    }

    public static boolean isSupported() {
        return isPlaySupported();
    }

    /** Videos on the player page. */
    public static boolean isPlayPageVideoEnabled() {
        return isPlaySupported();
    }

    /** MV auto-play (when no music backs the song). */
    public static boolean isMvAutoPlaySupported() {
        return isPlaySupported();
    }

    /** Ringtone videos may start by themselves. */
    public static boolean isAutoPlayEnabled() {
        return isPlaySupported();
    }

    /** The short-video (SV) avatar mode of the player page. */
    public static boolean canShowSvMode() {
        return isPlaySupported();
    }

    /** The short-video player of the player page. */
    public static boolean isSvPlayerEnabled() {
        return isPlaySupported();
    }

    /** Ringtones can be set on this device. */
    public static boolean isRingModeEnabled() {
        return RingtoneBridge.isRingtoneSupported();
    }

    /** VR / 360 short videos need the gyroscope to follow the device. */
    public static boolean isSvVRModeSupported() {
        Context context = AppState.getContext();
        return isPlaySupported() && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    public static boolean isSupportSvVRMode() {
        return isSvVRModeSupported();
    }

    /** A video decoder of this device takes 3840x2160 (checked once). */
    public static boolean isSupport4KDecode() {
        Boolean cached = support4KDecode;
        if (cached != null) {
            return cached;
        }
        boolean supported = false;
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!type.startsWith("video/")) {
                        continue;
                    }
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null && caps.isSizeSupported(3840, 2160)) {
                        supported = true;
                        break;
                    }
                }
                if (supported) {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        support4KDecode = supported;
        return supported;
    }

    /** This device falls within percent (0 to 100) of all devices; the same answer every time. */
    public static boolean isHitPercent(float percent) {
        return RolloutUtils.getBucket() < percent;
    }

    /** The report page the MV report route ("#/mv_report") is added to; never null. */
    public static String getReportBaseUrl() {
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.UtilErrorReportUrl);
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public static void notifyNoNetwork() {
        SystemUtils.showNoNetworkToast(AppState.getContext());
    }
}
