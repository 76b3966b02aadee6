/*
 * Decides once per process whether the device has a hardware HEVC decoder with a high enough
 * level, and saves the answer in key-value storage so later processes skip the scan.
 * checkSupportH265 walks every decoder from MediaCodecList and keeps only HEVC, AVC, AV1, Dolby
 * Vision and the AC3, AC4 and E-AC3 audio types. It ranks each family, treats a decoder as
 * hardware unless its name starts with a software prefix, and records the highest profile and
 * level each hardware family reports. From the HEVC level it sets supportH265, then probes
 * decoding at 3840 and 4096 wide by 2160 high through canCreateDecoder. Every result lives in
 * public static fields.
 */
package com.norratra.ad.compat;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.storage3.KvStorageManager;

import java.util.ArrayList;
import java.util.Locale;

public final class HevcCodecChecker {
    /**
     * Every -1 or null field here is filled only by a scan running in this process; when
     * checkSupportH265 answers from stored results, they keep their defaults.
     */
    public static int av1MaxLevel = -1;
    public static int av1MaxProfile = -1;
    /**
     * A rank field holds the largest rank seen for its family. On API 29 and later that is 100 for
     * a software-only codec or 200 otherwise, plus 1 if hardware accelerated or 2 if not; below
     * API 29 it is 0.
     */
    public static int av1Rank = -1;
    /**
     * Set at the start of the first call under the class lock, so later calls in this process
     * return supportH265 directly, even if that first scan threw.
     */
    public static boolean checked;
    /**
     * Lower-cased copy of the chosen AVC decoder's name; hardAvcCodecName keeps the name as the
     * platform reports it.
     */
    public static String hardAvcDecoderName;
    public static int hardAvcMaxLevel = -1;
    public static int hardAvcMaxProfie = -1;
    public static int hardDolbyMaxLevel = -1;
    public static int hardDolbyMaxProfie = -1;
    /**
     * Original-case name that canCreateDecoder passes to MediaCodec.createByCodecName;
     * hardHevcDecoderName holds its lower-cased copy.
     */
    public static String hardHevcCodecName;
    public static String hardHevcDecoderName;
    public static int hardHevcMaxLevel = -1;
    public static int hardHevcMaxProfie = -1;
    public static int hevcRank = -1;
    /**
     * Largest rank over accepted types that are none of HEVC, AV1, Dolby Vision or the four audio
     * types, which leaves AVC.
     */
    public static int otherCodecRank = -1;
    /**
     * Lower-case name prefixes that mark a decoder as software, filled in by the static block
     * below.
     */
    public static final String[] softwareCodecPrefixes;
    /**
     * True only when this process's scan found a hardware HEVC level of at least 1024, or when a
     * previous process stored 1.
     */
    public static boolean supportH265;
    /**
     * Each of these flags records whether the chosen hardware decoder could be configured for that
     * width at 2160 high; they stay false when no scan ran.
     */
    public static boolean supportH265At3840;
    public static boolean supportH265At4096;
    public static boolean supportH264At3840;
    public static boolean supportH264At4096;
    public static String hardAvcCodecName;
    public static String hardDolbyDecoderName;


    static {
        // All prefixes are lower case because they are compared against the name after
        // toLowerCase(Locale.US).
        String[] prefixes = {"omx.pv", "omx.google.", "omx.ffmpeg.", "omx.k3.ffmpeg.", "omx.avcodec.", "c2.android.", "c2.google."};
        softwareCodecPrefixes = prefixes;
    }

    public static boolean checkSupportH265() {
        // The class lock makes concurrent first callers wait for one scan instead of each running
        // it and writing to storage.
        synchronized (HevcCodecChecker.class) {
            if (checked) {
                return supportH265;
            }
            checked = true;
            // Stored result: 1 = supported, 2 = not supported (also left behind if a previous check crashed)
            int checkResult = KvStorageManager.INSTANCE.getStorage("H265Checker").getInt("KEY_CHECK_AUDIO_DECORE_RESULT", 0);
            // A stored 0 means there is no earlier result, so the scan runs; 1 and 2 are answered
            // further down without touching MediaCodec.
            if (checkResult != 1) {
                if (checkResult != 2) {
                    CoreLog.i("H265Checker", "[checkSupportH265] has not checked: start check");
                    try {
                        KvStorageManager.INSTANCE.getStorage("H265Checker").put("KEY_CHECK_AUDIO_DECORE_RESULT", 2);
                        ArrayList codecInfoList = new ArrayList();
                        // The argument 1 is MediaCodecList.ALL_CODECS, so the list is not limited
                        // to regular-use codecs.
                        MediaCodecList mediaCodecList = new MediaCodecList(1);
                        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
                        if (codecInfos != null) {
                            for (int index = 0; index < codecInfos.length; index++) {
                                codecInfoList.add(codecInfos[index]);
                            }
                        }
                        for (int index = 0; index < codecInfoList.size(); index++) {
                            MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) codecInfoList.get(index);
                            // Encoders are skipped. A decoder may report several types, and each
                            // accepted type is handled on its own, so one codec can feed several
                            // families.
                            if (!mediaCodecInfo.isEncoder()) {
                                for (String mimeType : mediaCodecInfo.getSupportedTypes()) {
                                    if (!mimeType.equals("video/hevc") && !mimeType.equals("video/avc") && !mimeType.equals("video/av01") && !mimeType.equals("video/dolby-vision") && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC3) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC4) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3) && !mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3_JOC)) {
                                        continue;
                                    }
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    // Example on API 29 and later: a decoder that is not
                                    // software-only and is hardware accelerated gets 200 + 1 =
                                    // 201, while a software-only, unaccelerated one gets 100 + 2 =
                                    // 102.
                                    int rank = sdkInt >= 29 ? (mediaCodecInfo.isSoftwareOnly() ? 100 : 200) + (mediaCodecInfo.isHardwareAccelerated() ? 1 : 2) : 0;
                                    boolean isHevc = mimeType.equals("video/hevc");
                                    boolean isAv1 = mimeType.equals("video/av01");
                                    boolean isDolby = mimeType.equals("video/dolby-vision");
                                    // Dolby Vision gets no rank, and the audio types fall into the
                                    // inner branch below, where they are not ranked either.
                                    if (isHevc) {
                                        hevcRank = Math.max(hevcRank, rank);
                                    } else if (isAv1) {
                                        av1Rank = Math.max(av1Rank, rank);
                                    } else if (!isDolby) {
                                        if (mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC3) || mimeType.equals(MediaFormat.MIMETYPE_AUDIO_AC4) || mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3) || mimeType.equals(MediaFormat.MIMETYPE_AUDIO_EAC3_JOC)) {
                                            mediaCodecInfo.getName();
                                        } else {
                                            otherCodecRank = Math.max(otherCodecRank, rank);
                                        }
                                    }
                                    String name = mediaCodecInfo.getName();
                                    boolean isHardware = false;
                                    // A null or empty name leaves isHardware false, so that codec
                                    // is logged but never contributes profiles or levels.
                                    if (!TextUtils.isEmpty(name)) {
                                        name = name.toLowerCase(Locale.US);
                                        // Secure decoders are only considered for HEVC and AV1
                                        if (!isHevc && !isAv1 && name.endsWith("secure")) {
                                            continue;
                                        }
                                        // Any non-empty name counts as hardware unless a software
                                        // prefix matches; for example, a name starting with
                                        // "c2.android." is treated as software.
                                        isHardware = true;
                                        String[] prefixes = softwareCodecPrefixes;
                                        int length = prefixes.length;
                                        for (int prefixIndex = 0; prefixIndex < length; prefixIndex++) {
                                            if (name.startsWith(prefixes[prefixIndex])) {
                                                isHardware = false;
                                                break;
                                            }
                                        }
                                    }
                                    CoreLog.i("H265Checker", "testMediaCodec name =  " + mediaCodecInfo.getName() + ",type = " + mimeType + ",thisIsHard = " + isHardware);
                                    if (isHardware) {
                                        MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
                                        // A codec whose capabilities or profileLevels are null
                                        // contributes nothing.
                                        if (capabilitiesForType != null && capabilitiesForType.profileLevels != null) {
                                            for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : capabilitiesForType.profileLevels) {
                                                // Profile and level maxima are tracked separately,
                                                // so they can come from different codecs; the stored
                                                // name belongs to whichever codec last raised either
                                                // one.
                                                if (isAv1) {
                                                    if (av1MaxProfile < codecProfileLevel.profile) {
                                                        av1MaxProfile = codecProfileLevel.profile;
                                                        mediaCodecInfo.getName();
                                                    }
                                                    if (av1MaxLevel < codecProfileLevel.level) {
                                                        av1MaxLevel = codecProfileLevel.level;
                                                        mediaCodecInfo.getName();
                                                    }
                                                } else if (isHevc) {
                                                    if (hardHevcMaxProfie < codecProfileLevel.profile) {
                                                        hardHevcMaxProfie = codecProfileLevel.profile;
                                                        hardHevcDecoderName = name;
                                                        hardHevcCodecName = mediaCodecInfo.getName();
                                                    }
                                                    if (hardHevcMaxLevel < codecProfileLevel.level) {
                                                        hardHevcMaxLevel = codecProfileLevel.level;
                                                        hardHevcDecoderName = name;
                                                        hardHevcCodecName = mediaCodecInfo.getName();
                                                    }
                                                } else if (isDolby) {
                                                    if (hardDolbyMaxProfie < codecProfileLevel.profile) {
                                                        hardDolbyMaxProfie = codecProfileLevel.profile;
                                                        hardDolbyDecoderName = mediaCodecInfo.getName();
                                                    }
                                                    if (hardDolbyMaxLevel < codecProfileLevel.level) {
                                                        hardDolbyMaxLevel = codecProfileLevel.level;
                                                        hardDolbyDecoderName = mediaCodecInfo.getName();
                                                    }
                                                    CoreLog.i("H265Checker", "testMediaCodec hardDolbyDecoderName = " + hardDolbyDecoderName + ",dolbyMaxProfie = " + hardDolbyMaxProfie + ".dolbyMaxLevel = " + hardDolbyMaxLevel);
                                                } else {
                                                    if (hardAvcMaxProfie < codecProfileLevel.profile) {
                                                        hardAvcMaxProfie = codecProfileLevel.profile;
                                                        hardAvcDecoderName = name;
                                                        hardAvcCodecName = mediaCodecInfo.getName();
                                                    }
                                                    if (hardAvcMaxLevel < codecProfileLevel.level) {
                                                        hardAvcMaxLevel = codecProfileLevel.level;
                                                        hardAvcDecoderName = name;
                                                        hardAvcCodecName = mediaCodecInfo.getName();
                                                    }
                                                }
                                                CoreLog.i("H265Checker", "testMediaCodec name =  " + mediaCodecInfo.getName() + ",type = " + mimeType + ",profile = " + codecProfileLevel.profile + ",level = " + codecProfileLevel.level);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // supportH265 needs the level to reach both 1024 and 256. For example,
                        // 1024 passes both tests, 512 fails the first, and -1 (no hardware HEVC
                        // decoder found) fails both.
                        int maxHevcLevel = hardHevcMaxLevel;
                        boolean support1080P = maxHevcLevel >= 1024;
                        boolean support720P = maxHevcLevel >= 256;
                        supportH265 = support1080P && support720P;
                        // These probes run whatever supportH265 is. When no hardware decoder of a
                        // family was found its name is still null, and any exception from the
                        // probe makes it report false.
                        supportH265At3840 = canCreateDecoder(hardHevcCodecName, MediaFormat.MIMETYPE_VIDEO_HEVC, 3840);
                        supportH264At3840 = canCreateDecoder(hardAvcCodecName, MediaFormat.MIMETYPE_VIDEO_AVC, 3840);
                        supportH265At4096 = canCreateDecoder(hardHevcCodecName, MediaFormat.MIMETYPE_VIDEO_HEVC, 4096);
                        supportH264At4096 = canCreateDecoder(hardAvcCodecName, MediaFormat.MIMETYPE_VIDEO_AVC, 4096);
                        CoreLog.i("H265Checker", "supportH2653840 = " + supportH265At3840 + ",supportH2643840 = " + supportH264At3840 + ",supportH2654096 = " + supportH265At4096 + "\uff0csupportH2644096 = " + supportH264At4096);
                        CoreLog.i("H265Checker", "mSupportH265 = " + supportH265 + ",support1080P = " + support1080P + ",support720P = " + support720P + ",hardH265DecoderName = " + hardHevcDecoderName + ",hardH264DecoderName = " + hardAvcDecoderName);
                        // Replaces the 2 written before the scan; a device without a level-1024
                        // HEVC decoder stores 2 and is never scanned again.
                        KvStorageManager.INSTANCE.getStorage("H265Checker").put("KEY_CHECK_AUDIO_DECORE_RESULT", supportH265 ? 1 : 2);
                        return supportH265;
                    } catch (Throwable error) {
                        CoreLog.e("H265Checker", "check error", error);
                        return supportH265;
                    }
                }
                // A stored 2 covers both a negative result and an interrupted scan; the hardware
                // fields keep their defaults.
                CoreLog.i("H265Checker", "[checkSupportH265] has checked before: return false");
                supportH265 = false;
                return false;
            }
            // A stored 1 returns true without scanning, so the 3840 and 4096 flags stay false in
            // this process.
            CoreLog.i("H265Checker", "[checkSupportH265] has checked before: return true");
            supportH265 = true;
            return true;
        }
    }

    /**
     * Probes one named decoder by creating it and configuring a video format of the given width by
     * 2160 high, with no surface, no crypto and flags 0, which configures it as a decoder. It
     * returns true only when both steps succeed, and the codec is released on either path.
     */
    public static boolean canCreateDecoder(String codecName, String mimeType, int width) {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createByCodecName(codecName);
            mediaCodec.configure(MediaFormat.createVideoFormat(mimeType, width, 2160), null, null, 0);
            CoreLog.i("H265Checker", "testCreateDecoder width = " + width + ",height = 2160 success,decoderName = " + codecName + ",mime = " + mimeType);
        } catch (Throwable error) {
            try {
                error.printStackTrace();
                CoreLog.e("H265Checker", "testCreateDecoder width = " + width + ",height = 2160 fail,decoderName = " + codecName + ",mime = " + mimeType, error);
            } finally {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            }
            return false;
        }
        mediaCodec.release();
        return true;
    }
}
