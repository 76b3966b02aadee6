/*
 * Static helpers for the video-ringtone feature: they build the RingtoneExtras record for a
 * finished setting, pick a charge id, name the working files, label setting types and audio
 * qualities, and round-trip extras through JSON. Every public method first gives SwordProxy a
 * chance to supply the whole result, using the real body only when switches4 is null or the proxy
 * reports unsupported. File names are built under one of two directories, the video directory and
 * the ringtone temp directory. Both getters create their directory before returning it.
 * clearCacheDir wipes only the temp directory, so the audio temp file goes with it while the other
 * generated files stay.
 */
package com.zaltatro.common.module.ringtone.torberio;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.norrovel.entity.SongEntity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.model.RingtoneExtras;
import com.zaltatro.common.module.ringtone.model.SimpleVideoRingtone;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import ringtone.RingtoneResult;
import analytics.EventReporter;
import app.download.manager.FileManagerFacade;

import java.io.File;

public class VideoRingtoneUtil {
    /**
     * Copies song, quality and video details into a new RingtoneExtras. ringtone must be non-null,
     * since its custom song entity is read without a check.
     */
    @NonNull
    public static RingtoneExtras createRingtoneExtras(@NonNull RingtoneResult ringtoneResult, IVideoRingtone ringtone) {
        // If switches4 is set and the proxy reports isSupported, its result is returned and
        // nothing below runs; the same guard opens every method here.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ringtoneResult, ringtone, null, 411672616847905L);
            if (result.isSupported) {
                return (RingtoneExtras) result.result;
            }
        }
        KGSong song = ringtoneResult.song;
        RingtoneExtras ringtoneExtras = new RingtoneExtras();
        ringtoneExtras.songQualityType = ringtoneResult.songQualityType;
        // A null song leaves singer and songName at their defaults, but the quality type is still
        // copied.
        if (song != null) {
            ringtoneExtras.singer = song.getSingerName();
            ringtoneExtras.songName = song.getSongName();
        }
        // Assigned only when present, so a null entity never overwrites the field's default.
        SongEntity chargeCustomSongEntity = ringtone.getChargeCustomSongEntity();
        if (chargeCustomSongEntity != null) {
            ringtoneExtras.customSongEntity = chargeCustomSongEntity;
        }
        // The video-specific fields are filled only for SimpleVideoRingtone; other IVideoRingtone
        // types give extras without them.
        if (ringtone instanceof SimpleVideoRingtone) {
            SimpleVideoRingtone simpleVideoRingtone = (SimpleVideoRingtone) ringtone;
            ringtoneExtras.videoTagId = simpleVideoRingtone.getKugouTagId();
            ringtoneExtras.videoMvId = simpleVideoRingtone.getKugouMvId();
            ringtoneExtras.videoName = simpleVideoRingtone.getVideoName();
            ringtoneExtras.ringVideoId = simpleVideoRingtone.getRingVideoId();
            ringtoneExtras.evleLioId = simpleVideoRingtone.getOriginalEvleLioId();
            ringtoneExtras.resourceType = simpleVideoRingtone.getResourceType();
            ringtoneExtras.netCover = simpleVideoRingtone.getNetCover();
            ringtoneExtras.previewSettingScene = simpleVideoRingtone.getPreviewSettingScene();
        }
        return ringtoneExtras;
    }

    // A positive "source_pay_id" in the ringtone's report params takes precedence over the ids derived from the setting type.
    public static int getChargeId(IVideoRingtone ringtone, int settingType, boolean isVip) {
        // Set only on the non-VIP path, from the setting type, and later combined with the video
        // source to pick one of four ids.
        int visualType;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(ringtone, Integer.valueOf(settingType), Boolean.valueOf(isVip), null, 411629667173927L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A null ringtone gets 0 before any report params or setting type are looked at.
        if (ringtone == null) {
            return 0;
        }
        if (ringtone instanceof SimpleVideoRingtone) {
            EventReporter.EventParams p3JsonBuilder = ((SimpleVideoRingtone) ringtone).getP3JsonBuilder();
            if (p3JsonBuilder != null) {
                String paramOrDefault = p3JsonBuilder.getParamOrDefault("source_pay_id", "");
                String param = p3JsonBuilder.getParam("source");
                // A missing or unparsable value becomes -1, and 0 is also rejected below, so only
                // a positive id wins.
                int sourcePayId = StringUtils2.parseInt(paramOrDefault, -1);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("VideoRingtoneUtil: buildVipChargeSourceId, sourceStr = " + param + ", fromSourcePayId = " + paramOrDefault + ", sourcePayId = " + sourcePayId);
                }
                if (sourcePayId > 0) {
                    return sourcePayId;
                }
            }
        }
        // VIP users get a fixed id for settingType 0 to 9 (the range getTypeLabel names); any
        // other VIP setting type falls through to the non-VIP rules below.
        if (isVip) {
            if (settingType == 5 || settingType == 6 || settingType == 7 || settingType == 8) {
                return 2110;
            }
            if (settingType == 4 || settingType == 1 || settingType == 0 || settingType == 2 || settingType == 3 || settingType == 9) {
                return 211001;
            }
        }
        // Setting types 0 to 3 set visualType to 1; all others, including 4 to 9 for non-VIP
        // users, give 0.
        if (settingType == 0 || settingType == 1 || settingType == 2 || settingType == 3) {
            visualType = 1;
        } else {
            visualType = 0;
        }
        // Example: a non-VIP user with settingType 2 and video source 4 gets visualType 1 and so
        // 216602; the same user with source 1 gets 216604.
        if (ringtone.getVideoSource() == 4 || ringtone.getVideoSource() == 5) {
            if (visualType != 0) {
                return 216602;
            }
            return 216601;
        } else if (visualType != 0) {
            return 216604;
        } else {
            return 216603;
        }
    }

    /**
     * Deletes the whole temp directory, including any _audiotemp.mp3 files; files under the video
     * directory are not touched.
     */
    public static void clearCacheDir() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 411702681619488L).isSupported) {
            FileUtil.deleteDir(GlobalEnv.RINGTONE_TEMP_DIR);
        }
    }

    /**
     * Resolves a path against the ringtone temp directory, the same as passing an empty target to
     * resolveMediaPath.
     */
    public static String resolveDefaultPath(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 411689796717093L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resolveMediaPath(path, getRingtoneDir());
    }

    public static String resolveMediaPath(String path, String targetDir) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, targetDir, null, 411694091684390L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty or null target directory falls back to the ringtone temp directory, which
        // getRingtoneDir also creates.
        if (TextUtils.isEmpty(targetDir)) {
            targetDir = getRingtoneDir();
        }
        // Only external paths or stream URIs go through FileManagerFacade; any other path is
        // returned unchanged.
        if (FileUtil.isExternalPath(path) || FileUtil.isStreamUri(path)) {
            String resolveFilePath = FileManagerFacade.resolveFilePath(path, targetDir, GlobalEnv.BASE_DIR);
            // A null result, or one equal to the input, means nothing was resolved, so the
            // original path is returned.
            if (resolveFilePath != null && !resolveFilePath.equals(path)) {
                return resolveFilePath;
            }
        }
        return path;
    }

    /**
     * Example: name "abc" gives <videoDir>/abc_audio.mp3. With deleteExisting set, an old file is
     * removed so the caller starts fresh; the path is returned either way.
     */
    public static String getAudioFilePath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411728451423270L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File file = new File(getVideoDir(), name + "_audio.mp3");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    public static String getAudioTempFilePath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411724156455973L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike its siblings, this file sits in the ringtone temp directory, so clearCacheDir
        // removes it.
        File file = new File(getRingtoneDir(), name + "_audiotemp.mp3");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    public static String getMergedVideoPath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411741336325665L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The file helpers share this shape and differ only in suffix and directory; a new one
        // must use a suffix no other helper uses, or two outputs for one name would collide.
        File file = new File(getVideoDir(), name + "_mergeverticalvideo.mp4");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    public static String getMutedVerticalVideoPath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411737041358368L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File file = new File(getVideoDir(), name + "_muteverticalvideo.mp4");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    public static String getMutedVideoPath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411732746390567L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File file = new File(getVideoDir(), name + "_mutevideo.mp4");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    public static String getCoverPath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411749926260259L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File file = new File(getVideoDir(), name + "_cover.jpg");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    public static String getVideoPath(String name, boolean deleteExisting) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, Boolean.valueOf(deleteExisting), null, 411745631292962L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File file = new File(getVideoDir(), name + "_video.mp4");
        if (deleteExisting) {
            FileUtil.deleteFile(file);
        }
        return file.getPath();
    }

    /**
     * Turns a setting type into its Chinese label; numbers outside 0 to 9 give an empty string,
     * not null.
     */
    public static String getTypeLabel(int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(type), null, 411633962141728L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        switch (type) {
            case 0:
                return "来电视频";
            case 1:
                return "充电视频";
            case 2:
                return "锁屏壁纸";
            case 3:
                return "桌面壁纸";
            case 4:
                return "充电铃声";
            case 5:
                return "来电铃声";
            case 6:
                return "闹钟铃声";
            case 7:
                return "短信铃声";
            case 8:
                return "通知铃声";
            case 9:
                return "微信来电";
            default:
                return "";
        }
    }

    /**
     * Uses the song name, else the video name of a SimpleVideoRingtone, and tags magic qualities.
     * Example: song "X" with the DJ quality type gives "X_DJ版"; a non-magic type returns "X" as
     * is.
     */
    @Nullable
    public static String getDisplayName(KGSong song, @IntRange(from = -2147483648L) int qualityType, IVideoRingtone ringtone) {
        String str;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(song, Integer.valueOf(qualityType), ringtone, null, 411668321880608L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (song != null) {
            str = song.getSongName();
        } else {
            str = null;
        }
        // The video name is used only when the song name is empty and it is itself non-empty;
        // otherwise str keeps its value, which may be null.
        if (TextUtils.isEmpty(str) && (ringtone instanceof SimpleVideoRingtone)) {
            String videoName = ((SimpleVideoRingtone) ringtone).getVideoName();
            if (!TextUtils.isEmpty(videoName)) {
                str = videoName;
            }
        }
        // getMagicQualityName returns "" for non-magic types, so only the five magic qualities get
        // the suffix.
        String magicQualityName = getMagicQualityName(qualityType);
        if (!TextUtils.isEmpty(magicQualityName)) {
            return str + "_" + magicQualityName + "版";
        }
        return str;
    }

    /**
     * Reads the playback quality and keeps it only if it is one of the magic types; any other
     * quality, including higher non-magic ones, is reported as QUALITY_STANDARD.
     */
    public static AudioQuality getCurrentQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 411646847043619L);
            if (result.isSupported) {
                return (AudioQuality) result.result;
            }
        }
        int playbackQuality = PlaybackServiceUtil.getPlaybackQuality();
        return isMagicQuality(playbackQuality) ? AudioQuality.fromType(playbackQuality) : AudioQuality.QUALITY_STANDARD;
    }

    /**
     * Covers the same five types as isMagicQuality; both must change together, or getDisplayName
     * and getCurrentQuality would disagree.
     */
    public static String getMagicQualityName(@IntRange(from = -2147483648L) int qualityType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(qualityType), null, 411655436978213L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (qualityType == AudioQuality.QUALITY_MAGIC_DJ.getType()) {
            return "DJ";
        }
        if (qualityType == AudioQuality.QUALITY_MAGIC_SURNAY.getType()) {
            return "唢呐";
        }
        if (qualityType == AudioQuality.QUALITY_MAGIC_PIANO.getType()) {
            return "钢琴";
        }
        if (qualityType == AudioQuality.QUALITY_MAGIC_SUBWOOFER.getType()) {
            return "骨笛";
        }
        if (qualityType == AudioQuality.QUALITY_MAGIC_ANCIENT.getType()) {
            return "尤克里里";
        }
        return "";
    }

    /**
     * Creates the directory on every call, so paths built from it have an existing parent even
     * after the directory is removed.
     */
    public static String getVideoDir() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 411719861488676L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = GlobalEnv.RINGTONE_VIDEO_DIR;
        FileUtil.createDir(str);
        return str;
    }

    /**
     * Also the fallback target for resolveMediaPath and the directory clearCacheDir deletes;
     * recreated on each call.
     */
    public static String getRingtoneDir() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 411698386651687L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = GlobalEnv.RINGTONE_TEMP_DIR;
        FileUtil.createDir(str);
        return str;
    }

    /**
     * magic starts true and is cleared only when qualityType matches none of the five magic types.
     */
    public static boolean isMagicQuality(@IntRange(from = -2147483648L) int qualityType) {
        boolean magic = true;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(qualityType), null, 411659731945510L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (qualityType != AudioQuality.QUALITY_MAGIC_DJ.getType() && qualityType != AudioQuality.QUALITY_MAGIC_SURNAY.getType() && qualityType != AudioQuality.QUALITY_MAGIC_PIANO.getType() && qualityType != AudioQuality.QUALITY_MAGIC_SUBWOOFER.getType() && qualityType != AudioQuality.QUALITY_MAGIC_ANCIENT.getType()) {
            magic = false;
        }
        return magic;
    }

    /**
     * Writes the message as a debug pair under the fixed tag "VideoRingtoneLog".
     */
    public static void logInfo(String str) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(str, null, 411754221227556L).isSupported) {
            DebugLog.logDebugPair("VideoRingtoneLog", str);
        }
    }

    /**
     * Reads extras written by toJsonString; the result may be null, so callers must check it.
     */
    @Nullable
    public static RingtoneExtras parseRingtoneExtras(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 411676911815202L);
            if (result.isSupported) {
                return (RingtoneExtras) result.result;
            }
        }
        return JsonUtils2.parseObject(str, RingtoneExtras.class);
    }

    /**
     * Serialises any object with JsonUtils2; paired with parseRingtoneExtras to store
     * RingtoneExtras as text.
     */
    @Nullable
    public static String toJsonString(Object obj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 411681206782499L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return JsonUtils2.toJson(obj);
    }
}
