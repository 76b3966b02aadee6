/*
 * Answers questions about the device's media codecs by walking the platform MediaCodecList. The
 * private selectCodec is the shared lookup. isSupport only checks that it finds something, the
 * width and height queries read the video capability ranges of the decoder it finds, and the
 * profile query scans the profile/level pairs of the encoder it finds. In every method, when
 * SwordSwitches.switches6 is set and the SwordProxy call reports isSupported, the proxy result is
 * cast and returned, and the codec list is not read. Failures and missing capabilities become
 * false or 0, except where noted on the profile query.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.util.Range;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 硬件解码能力检测封装
 */
public class HardwareSupportCheck {

    /**
     * 是否支持编解码
     */
    public static boolean isSupport(String mime, boolean isEncoder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(mime, isEncoder, null, 582380386466355L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        // Any Exception is logged and reported as unsupported. The outer catch also turns Errors
        // and other Throwables into false, so the normal path does not throw.
        try {
            try {
                return selectCodec(mime, isEncoder) != null;
            } catch (Exception e) {
                Log.d("===isSupport===", "Exception:" + e);
                e.printStackTrace();
                return false;
            }
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * 硬件能解多大宽
     */
    @SuppressLint("NewApi")
    public static int getSupportWidth(boolean local, String mime) {
        // Returns the decoder's largest supported width when local is true and its smallest when
        // false; for a range of 16 to 4096 that is 4096 or 16. A missing decoder, capability set,
        // video capability or range yields 0, as does any exception, so 0 means unknown.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(local, mime, null, 582384681433652L);
            if (proxy2Arg.isSupported) {
                return ((Integer) proxy2Arg.result).intValue();
            }
        }
        try {
            MediaCodecInfo selectCodec = selectCodec(mime, false);
            if (selectCodec == null) {
                return 0;
            }
            MediaCodecInfo.CodecCapabilities capabilitiesForType = selectCodec.getCapabilitiesForType(mime);
            if (capabilitiesForType == null) {
                return 0;
            }
            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilitiesForType.getVideoCapabilities();
            if (videoCapabilities == null) {
                return 0;
            }
            Range<Integer> supportedWidths = videoCapabilities.getSupportedWidths();
            if (supportedWidths == null) {
                return 0;
            }
            return local ? supportedWidths.getUpper().intValue() : supportedWidths.getLower().intValue();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * 硬件能解多大高
     */
    @SuppressLint("NewApi")
    public static int getSupportHeight(boolean local, String mime) {
        // Works like getSupportWidth but on the height range: local true picks the upper bound,
        // false the lower, and 0 covers any missing capability or exception.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(local, mime, null, 582388976400949L);
            if (proxy2Arg.isSupported) {
                return ((Integer) proxy2Arg.result).intValue();
            }
        }
        try {
            MediaCodecInfo selectCodec = selectCodec(mime, false);
            if (selectCodec == null) {
                return 0;
            }
            MediaCodecInfo.CodecCapabilities capabilitiesForType = selectCodec.getCapabilitiesForType(mime);
            if (capabilitiesForType == null) {
                return 0;
            }
            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilitiesForType.getVideoCapabilities();
            if (videoCapabilities == null) {
                return 0;
            }
            Range<Integer> supportedHeights = videoCapabilities.getSupportedHeights();
            if (supportedHeights == null) {
                return 0;
            }
            return local ? supportedHeights.getUpper().intValue() : supportedHeights.getLower().intValue();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * 硬件能解多少profle
     */
    @SuppressLint("NewApi")
    public static boolean getSupportProfile(String mime, int[] profiles, int[] levels) {
        // Unlike the width and height queries, this looks up an encoder for mime. Callers must
        // pass profiles and levels arrays of length at least one, since only index 0 is written.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(mime, profiles, levels, null, 582393271368246L);
            if (proxy3Arg.isSupported) {
                return ((Boolean) proxy3Arg.result).booleanValue();
            }
        }
        // This lookup is outside the try, so an exception from the codec list reaches the caller
        // instead of becoming false.
        MediaCodecInfo selectCodec = selectCodec(mime, true);
        if (selectCodec == null) {
            return false;
        }
        try {
            MediaCodecInfo.CodecCapabilities capabilitiesForType = selectCodec.getCapabilitiesForType(mime);
            if (capabilitiesForType == null) {
                return false;
            }
            if (capabilitiesForType.getVideoCapabilities() == null) {
                return false;
            }
            // Each advertised pair whose profile is 2 or 8 overwrites slot 0, so the caller gets
            // the last such pair in profileLevels order. For example, pairs (1,x), (2,a), (8,b)
            // leave profile 8 and level b. The result is true if any pair matched.
            boolean isSupport = false;
            for (int i = 0; i < capabilitiesForType.profileLevels.length; i++) {
                Log.d("xxxx", "codecAbility profile : " + capabilitiesForType.profileLevels[i].profile + " , level : " + capabilitiesForType.profileLevels[i].level);
                MediaCodecInfo.CodecProfileLevel codecProfileLevel = capabilitiesForType.profileLevels[i];
                int profile = codecProfileLevel.profile;
                if (profile == 2 || profile == 8) {
                    profiles[0] = profile;
                    levels[0] = codecProfileLevel.level;
                    isSupport = true;
                }
            }
            return isSupport;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Returns the first codec in list order whose encoder flag equals isEncoder and whose
     * supported types contain mime, compared without case, or null if none does. Later matching
     * codecs are never looked at.
     */
    @SuppressLint("NewApi")
    private static MediaCodecInfo selectCodec(String mime, boolean isEncoder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(mime, isEncoder, null, 582376091499058L);
            if (proxy2Arg.isSupported) {
                return (MediaCodecInfo) proxy2Arg.result;
            }
        }
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder() == isEncoder) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }
}
