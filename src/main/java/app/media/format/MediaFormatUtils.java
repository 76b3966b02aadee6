/*
 * Null-tolerant reads and writes of MediaFormat entries, plus an HDR check built on them. Each
 * getter funnels into one of three *OrDefault readers, which return the supplied default unless
 * the format is non-null, the key is non-empty and the key is present. The color getters and
 * isHdrVideo add fixed keys and defaults on top of those readers. Every public method first asks
 * SwordProxy; when the switch table is present and the proxy reports isSupported, the proxy's
 * result replaces the method's own body.
 */
package app.media.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;

public class MediaFormatUtils {

    /**
     * Same lookup as getByteBufferOrDefault with a null default, so a missing entry yields null.
     */
    public static ByteBuffer getByteBuffer(@Nullable MediaFormat format, @Nullable String name) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy2Arg(
                format,
                name,
                null,
                632704517487672L
        )).isSupported) {
            return (ByteBuffer)result.result;
        }
        return getByteBufferOrDefault(format, name, null);
    }

    public static ByteBuffer getByteBufferOrDefault(@Nullable MediaFormat format, @Nullable String name, ByteBuffer defaultVal) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy3Arg(
                format,
                name,
                defaultVal,
                null,
                632708812454969L
        )).isSupported) {
            return (ByteBuffer)result.result;
        }
        // TextUtils.isEmpty covers both null and "" names, so either one returns defaultVal
        // without touching the format.
        if (format != null && !TextUtils.isEmpty(name)) {
            if (format.containsKey(name)) {
                return format.getByteBuffer(name);
            }
        }
        return defaultVal;
    }

    /**
     * A missing "color-range" reads as COLOR_RANGE_LIMITED; with the defaults of the next three
     * getters, a format carrying no color keys is treated as limited-range BT.709 SDR with color
     * space 0.
     */
    public static int getColorRange(@Nullable MediaFormat format) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy1Arg(format, null, 632743172193849L)).isSupported) {
            return (Integer)result.result;
        }
        return getIntOrDefault(format, "color-range", MediaFormat.COLOR_RANGE_LIMITED);
    }

    public static int getColorSpace(@Nullable MediaFormat format) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy1Arg(format, null, 632777531932729L)).isSupported) {
            return (Integer)result.result;
        }
        return getIntOrDefault(format, "color-space", 0);
    }

    public static int getColorStandard(@Nullable MediaFormat format) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy1Arg(format, null, 632738877226552L)).isSupported) {
            return (Integer)result.result;
        }
        return getIntOrDefault(format, "color-standard", MediaFormat.COLOR_STANDARD_BT709);
    }

    public static int getColorTransfer(@Nullable MediaFormat format) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy1Arg(format, null, 632747467161146L)).isSupported) {
            return (Integer)result.result;
        }
        return getIntOrDefault(format, "color-transfer", MediaFormat.COLOR_TRANSFER_SDR_VIDEO);
    }

    /**
     * Absent keys read as 0, which is what isHdrVideo gets for a format with no "profile" entry.
     */
    public static int getInt(@Nullable MediaFormat format, @Nullable String name) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy2Arg(format, name, null, 632678747683386L)).isSupported) {
            return (Integer)result.result;
        }
        return getIntOrDefault(format, name, 0);
    }

    public static int getIntOrDefault(@Nullable MediaFormat format, @Nullable String name, int defaultVal) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy3Arg(
                format,
                name,
                defaultVal,
                null,
                632683042650683L
        )).isSupported) {
            return (Integer)result.result;
        }
        if (format != null && !TextUtils.isEmpty(name)) {
            // The presence check comes first because MediaFormat.getInteger throws on a key that
            // does not exist instead of returning a default.
            if (format.containsKey(name)) {
                return format.getInteger(name);
            }
        }
        return defaultVal;
    }

    /**
     * Returns null for a null format, an empty name or a missing key.
     */
    @Nullable
    public static String getString(@Nullable MediaFormat format, @Nullable String name) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy2Arg(format, name, null, 632695927552574L)).isSupported) {
            return (String)result.result;
        }
        return getStringOrDefault(format, name, null);
    }

    @Nullable
    public static String getStringOrDefault(@Nullable MediaFormat format, @Nullable String name, @Nullable String defaultVal) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy3Arg(
                format,
                name,
                defaultVal,
                null,
                632700222519871L
        )).isSupported) {
            return (String)result.result;
        }
        // Same guard as the int and buffer readers: defaultVal is returned for a null format, a
        // null or empty name, or an absent key.
        if (format != null && !TextUtils.isEmpty(name)) {
            if (format.containsKey(name)) {
                return format.getString(name);
            }
        }
        return defaultVal;
    }

    /**
     * Reads the running SDK level, the "profile" int and the "mime" string, then leaves the
     * decision to the private overload. A format without "profile" passes 0, which matches none of
     * the profile constants checked there, so only the Dolby Vision branch can still return true.
     */
    public static boolean isHdrVideo(@Nullable MediaFormat format) {
        SwordProxyResult result;
        if (SwordSwitches.switches7 != null && (result = SwordProxy.proxy1Arg(format, null, 632734582258751L)).isSupported) {
            return ((Boolean)result.result).booleanValue();
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        int profile = getInt(format, "profile");
        return isHdrVideo(getString(format, "mime"), profile, sdkVersion);
    }

    /**
     * Classifies by mime substring, checked in the order hevc, vp9, av1, then exact Dolby Vision.
     * For example, "video/x-vnd.on2.vp9" with VP9Profile2 returns true on any SDK, while
     * "video/hevc" with HEVCProfileMain10HDR10Plus returns true only when sdkVersion is at least
     * Q.
     */
    private static boolean isHdrVideo(@Nullable String mime, int profileLevel, int sdkVersion) {
        if (mime == null) {
            return false;
        }
        // Lowercasing lets the substring tests and the Dolby Vision equality match mixed-case mime
        // strings.
        mime = mime.toLowerCase();
        if (mime.contains("hevc")) {
            boolean isProfileHdr = profileLevel == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
                    || profileLevel == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10;

            // HDR10+ profiles are added only for Q and later; below that, the HDR10Plus value
            // falls through as not HDR.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                isProfileHdr |= profileLevel == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus;
            }

            return isProfileHdr;
        } else if (mime.contains("vp9")) {
            boolean isProfileHdr = profileLevel == MediaCodecInfo.CodecProfileLevel.VP9Profile2
                    || profileLevel == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR
                    || profileLevel == MediaCodecInfo.CodecProfileLevel.VP9Profile3
                    || profileLevel == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR;
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                isProfileHdr |= profileLevel == MediaCodecInfo.CodecProfileLevel.VP9Profile2HDR10Plus
                        || profileLevel == MediaCodecInfo.CodecProfileLevel.VP9Profile3HDR10Plus;
            }

            return isProfileHdr;
        } else if (mime.contains("av1")) {
            // Below Q, an av1 mime skips every check and ends at the final return false.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                return profileLevel == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10
                        || profileLevel == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10
                        || profileLevel == MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10Plus;
            }
        } else {
            // Dolby Vision counts as HDR whatever the profile.
            if (mime.equals(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes "color-space" through setInt, so a null format is ignored.
     */
    public static void setColorSpace(MediaFormat format, int colorSpace) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(
                format,
                colorSpace,
                null,
                632773236965432L
        ).isSupported) {
            return;
        }
        setInt(format, "color-space", colorSpace);
    }

    public static void setInt(@Nullable MediaFormat format, @Nullable String name, int value) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy3Arg(
                format,
                name,
                value,
                null,
                632713107422266L
        ).isSupported) {
            return;
        }
        // A null format or empty name makes the write a no-op; otherwise setInteger replaces any
        // earlier value for the key.
        if (format != null && !TextUtils.isEmpty(name)) {
            format.setInteger(name, value);
        }
    }
}
