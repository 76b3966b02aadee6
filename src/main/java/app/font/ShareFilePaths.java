/*
 * Computes and creates the on-disk layout for one share-video work, keyed by workId under
 * GlobalEnv.shareWorkDir. The constructor derives segment, material and music directories with
 * fixed file names inside each, then creates those directories and a cache directory. Callers read
 * the results from the public fields. For workId "w1", segmentDir is the resolved share directory
 * plus "w1/segment/" and targetVideo ends in "w1/segment/segment_target.mp4".
 */
package app.font;

import app.context2.AppState;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;

import java.io.File;

public class ShareFilePaths {

    public ShareFilePaths(String workId) {
        this.workId = workId;
        String mainDirPath = GlobalEnv.shareWorkDir;
        segmentDir = GlobalEnv.resolveDir(mainDirPath) + workId + "/segment/";
        tailWatermarkVideo = segmentDir + "tail_watermark.mp4";
        mergedVideo = segmentDir + "segment_merge.mp4";
        targetVideo = segmentDir + "segment_target.mp4";

        materialDir = GlobalEnv.resolveDir(mainDirPath) + workId + "/material/";
        topWatermarkPng = materialDir + "topwatermark.png";
        bottomWatermarkPng = materialDir + "bottomwatermark.png";
        bottomSvipWatermarkPng = materialDir + "bottomsvipwatermark.png";
        tailWatermarkPng = materialDir + "tailwatermark.png";
        segmentTextFile = materialDir + "megesegment.txt";
        tailTextFile = materialDir + "megetail.txt";
        audioTextFile = materialDir + "megeaudio.txt";

        // Unlike the other directories, this one lives in the app cache and does not include
        // workId, so every work shares it.
        cacheDir = AppState.getContext().getCacheDir().getAbsolutePath() + File.separator + "sollerix" + File.separator;

        musicDir = GlobalEnv.resolveDir(mainDirPath) + workId + "/music/";
        segmentAudio = musicDir + "segment.m4a";
        tailAudio = musicDir + "tail.m4a";
        targetAudio = musicDir + "target.m4a";

        // The directories are created here, at construction, before any of the paths are handed
        // out.
        FileUtil.createDirs(segmentDir, 0);
        FileUtil.createDirs(materialDir, 0);
        FileUtil.createDirs(musicDir, 0);
        FileUtil.createDirs(cacheDir, 0);
    }

    public String getWorkDir() {
        // Returned without a trailing separator, unlike the directory fields.
        return GlobalEnv.resolveDir(GlobalEnv.shareWorkDir) + workId;
    }

    public String segmentDir; // 片段文件夹
    public String tailWatermarkVideo; // tail watermark video
    public String cacheDir; // share video cache dir

    // 视频片段拼接起来后存放的路径
    public String mergedVideo;

    // 最终的视频
    public String targetVideo;

    public String materialDir; // 素材文件夹
    public String audioTextFile; // merge audio txt
    public String topWatermarkPng; //对应title水印
    public String bottomWatermarkPng; //bottom水印
    public String bottomSvipWatermarkPng; //会员bottom水印
    public String tailWatermarkPng; //对应taill watermark
    public String segmentTextFile; // megre segment txt
    public String tailTextFile; // tail segment txt

    public String musicDir; // 音频文件夹
    public String segmentAudio; // 视频片段中的音频
    public String tailAudio; // tail audio
    public String targetAudio; // merge audio


    public static String emptyPath = "";
    private String workId;
}
