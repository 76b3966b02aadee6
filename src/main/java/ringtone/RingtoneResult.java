package ringtone;

import com.zaltatro.android.common.entity.KGSong;

/**
 * Outcome of a video-ringtone processor, handed to BaseVideoRingtoneProcessor.Callback and on to
 * the applier. A failure carries only its error code; a success carries the produced files:
 * ringPath (the ring audio), videoPath (the muted video), bitsUrl (the video with sound),
 * imgUrl (the cover), plus the optional vertical crop (audioResultPath) and merged video
 * (videoResultPath).
 */
public class RingtoneResult {

    public boolean effectApplied;
    public int errorCode;
    public int sourceLength = -1;
    public int songQualityType = -1;
    public KGSong song;
    public String title;
    public String subTitle;
    public String ringPath;
    public String videoPath;
    public String bitsUrl;
    public String imgUrl;
    public String audioResultPath;
    public String videoResultPath;

    public static RingtoneResult failed(int errorCode) {
        RingtoneResult result = new RingtoneResult();
        result.errorCode = errorCode;
        return result;
    }

    public static RingtoneResult failure(int errorCode) {
        return failed(errorCode);
    }

    public static RingtoneResult fromCode(int errorCode) {
        return failed(errorCode);
    }

    public static RingtoneResult success(String ringPath, KGSong song) {
        return createWithSong(ringPath, null, null, null, song);
    }

    public static RingtoneResult successWithPath(String ringPath) {
        return success(ringPath, null);
    }

    public static RingtoneResult create(String ringPath, String muteVideoPath, String videoPath, String coverPath) {
        return createWithSong(ringPath, muteVideoPath, videoPath, coverPath, null);
    }

    public static RingtoneResult successWithPaths(String ringPath, String muteVideoPath, String videoPath, String coverPath) {
        return create(ringPath, muteVideoPath, videoPath, coverPath);
    }

    public static RingtoneResult createWithSong(String ringPath, String muteVideoPath, String videoPath, String coverPath, KGSong song) {
        RingtoneResult result = new RingtoneResult();
        result.effectApplied = true;
        result.ringPath = ringPath;
        result.videoPath = muteVideoPath;
        result.bitsUrl = videoPath;
        result.imgUrl = coverPath;
        result.song = song;
        return result;
    }

    public static RingtoneResult successWithSong(String ringPath, String muteVideoPath, String videoPath, String coverPath, KGSong song) {
        return createWithSong(ringPath, muteVideoPath, videoPath, coverPath, song);
    }

    /** Toast text for a processor error code; null when the code has none. */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                return "歌曲信息缺失，设置失败";
            case 5:
                return "资源下载失败，请稍后重试";
            case 6:
                return "裁剪失败，请稍后重试";
            case 7:
                return "音视频分离失败，请稍后重试";
            case 8:
                return "音频提取失败，请稍后重试";
            case 9:
                return "文件处理失败，请稍后重试";
            case -1:
                return "设置失败，请稍后重试";
            default:
                return null;
        }
    }
}
