/*
 * Holds the file locations for lyric video work, a device flag, and the shared videoQuality that
 * transforms read for the frame size. Most paths hang off baseDir, which is resolved once from
 * GlobalEnv.s through VideoFileUtils. effectMaterialDir instead sits under the app's internal
 * files directory. The final paths are fixed at class load, and the static block calls
 * AppState.getContext(). Helper methods build per-call names under baseDir.
 */
package com.zaltatro.android.app.lyrics_video;

import android.os.Build;
import android.text.TextUtils;

import app.context2.AppState;
import app.filesystem.VideoFileUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class LyricsVideoFiles {
    public static final String videoFilePath = GlobalEnv.O + "vdo.mp4";
    /**
     * Static initializers run in textual order, so this line must stay above the static block that
     * concatenates paths from it.
     */
    public static final String baseDir = VideoFileUtils.resolveStoragePath(GlobalEnv.s + File.separator + "kugou" + File.separator + "lyrics_video");
    public static final String matchDir;
    public static final String matchZipPath;
    public static final String dbnDir;
    public static final String tempAudioPath;
    public static final String tempVideoClipPath;
    public static final String defaultResDir;
    public static final String defaultVideoDir;
    public static final String defaultVideoFile;
    public static final String defaultVideoCover;
    public static final String defaultImageDir;
    public static final String aiSeqDir;
    public static final String outputThumbPath;
    public static final String blueWhalePath;
    public static final String videoModelDir;
    public static final String defaultResZipPath;
    public static final String effectMaterialDir;
    public static final String tempRawPath;
    public static boolean isXiaomiMi9Sdk28;
    public static boolean isHuaweiBrand;
    /**
     * Not final; the static block sets it to HIGH. Builders read it when they are created, so a
     * later change does not alter transforms built earlier. That includes the static transforms in
     * the style classes.
     */
    public static VideoQuality videoQuality;

    public static final String createVideoFilePath() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(null, 100369092235784L);
            if (res.isSupported) return (String) res.result;
        }
        // The file is named by the current millisecond. Two calls within the same millisecond
        // return the same path.
        return baseDir + File.separator + System.currentTimeMillis() + ".mp4";
    }

    public static final String getThumbFilePath(int index) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy1Arg(index, null, 100356207333389L);
            if (res.isSupported) return (String) res.result;
        }
        // Index 3 gives baseDir/.thumb_3.jpg. Reusing an index yields the same path.
        return baseDir + File.separator + ".thumb_" + index + ".jpg";
    }

    public static final String getImageFilePath(String name) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy1Arg(name, null, 100360502300686L);
            if (res.isSupported) return (String) res.result;
        }
        // The name and the millisecond value are joined with no separator. Name cover at millis
        // 123 gives cover123.jpg.
        return baseDir + File.separator + name + System.currentTimeMillis() + ".jpg";
    }

    public static String currentPath = "";

    static {

        // Lower-cases and trims Build.MODEL before comparing, and requires API level 28 (P)
        // exactly.
        isXiaomiMi9Sdk28 = TextUtils.equals(Build.MODEL.toLowerCase().trim(), "mi 9") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
        String brand = Build.BRAND;
        // 品牌判断的结果未被使用，标记始终为 false
        if (!"huawei".equals(brand.toLowerCase().trim())) {
            "honor".equals(brand.toLowerCase().trim());
        }
        isHuaweiBrand = false;
        videoQuality = VideoQuality.HIGH;
        matchDir = baseDir + File.separator + "match";
        matchZipPath = baseDir + File.separator + "match.zip";
        dbnDir = baseDir + File.separator + "dbn";
        tempAudioPath = baseDir + File.separator + "temp.m4a";
        tempVideoClipPath = baseDir + File.separator + "temp.mp4";
        defaultResDir = baseDir + File.separator + "default_res";
        // Unlike the other directories, this one ends with a separator, so a file name can be
        // appended directly.
        defaultVideoDir = defaultResDir + File.separator + "defaultVideo" + File.separator;
        defaultVideoFile = defaultResDir + File.separator + "defaultVideo" + File.separator + "1.mp4";
        defaultVideoCover = defaultResDir + File.separator + "defaultVideo" + File.separator + "1.jpg";
        defaultImageDir = defaultResDir + File.separator + "defaultImage";
        aiSeqDir = baseDir + File.separator + "ai_seq";
        outputThumbPath = baseDir + File.separator + ".output_thumb.jpg";
        blueWhalePath = baseDir + File.separator + "blue_whale.jpg";
        videoModelDir = baseDir + File.separator + "VideoModel";
        defaultResZipPath = baseDir + File.separator + "default_res.zip";
        // Built from the app context's internal files directory, not from baseDir.
        effectMaterialDir = AppState.getContext().getFilesDir() + File.separator + "effect_material";
        tempRawPath = baseDir + File.separator + "temp.raw";
    }
}
