/*
 * Grabs one video frame into an image file with an ffmpeg command and can decode that file into a
 * Bitmap. snapshotAt stores a new seekPosition and calls executeFfmpeg, which checks the paths
 * through checkParams, builds the command and runs it with FFmpegCmd.executeFfmpegCmd. snapshotAt
 * then reads outputPath back with decodeBitmap. Because snapshotAt rewrites seekPosition on the
 * instance, overlapping calls on one object share it. Each method first returns the hook's answer
 * when SwordSwitches.switches2 is set and SwordProxy reports support.
 */
package media.snapshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.IntRange;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.VideoSnapshot;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class FrameSnapshot {
    public static final String TAG = VideoSnapshot.class.getSimpleName();
    private String inputPath;
    private String outputPath;
    private int seekPosition;
    private IProcessCallback callback = null;

    /**
     * @param inputPath 视频输入路径
     * @param outputPath 截图输出路径
     * @param seekPosition 输入的毫秒数，需要与时区日期计算差
     */
    public FrameSnapshot(String inputPath, String outputPath, @IntRange(from = Integer.MIN_VALUE) int seekPosition) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.seekPosition = seekPosition;
    }

    /**
     * Checks only that both paths are non-null; on failure it notifies the callback, if set,
     * before returning false.
     */
    private boolean checkParams() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116161685682197L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (inputPath == null || outputPath == null) {
            if (callback != null) {
                callback.onFail();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null when the file does not exist or BitmapFactory cannot decode it; an exception
     * while opening or decoding is logged and also yields null.
     */
    private Bitmap decodeBitmap(String fileFullName) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileFullName, this, 116174570584592L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        Bitmap bitmap = null;
        File file = new File(fileFullName);
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            SVLog.e(TAG, "decodeFile error:" + e.getMessage());
        }
        return bitmap;
    }

    public boolean executeFfmpeg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116183160519186L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SVLog.i(TAG, "VideoSnapshot executeInternal start");
        if (!checkParams()) {
            return false;
        }
        // 1 、构建截帧的命令
        StringBuilder sb = new StringBuilder();
        String ffmpegBin = "ffmpeg ";
        sb.append(ffmpegBin);
        // 准确定位
        String accurateSeek = "-accurate_seek ";
        sb.append(accurateSeek);
        // The raw offset is subtracted because SimpleDateFormat formats in that same zone; e.g. at
        // 28,800,000 ms, seekPosition 5000 becomes -28,795,000 and formats as 00:00:05.00000.
        int dist = TimeZone.getDefault().getRawOffset();
        int newPosition = seekPosition - dist;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSSSS");
        String pos = sdf.format(newPosition);
        String seek = "-ss ";
        // A negative seekPosition leaves out -ss, so ffmpeg takes the frame from the start of the
        // input.
        if (seekPosition >= 0) {
            sb.append(seek)
                    .append("\"" + pos + "\" ");
        }
        String imagePartsInputVideo = "-i \"" + inputPath + "\" ";
        sb.append(imagePartsInputVideo);
        // With -t 0.001 and -vframes 1 ffmpeg writes a single image2 frame, and -y lets it
        // overwrite an existing output file.
        String imageSeekDuration = "-t 0.001 ";
        sb.append(imageSeekDuration);
        String imageFormat = "-f image2 ";
        sb.append(imageFormat);
        String imageFrameNum = "-vframes 1 ";
        sb.append(imageFrameNum);
        String imageQuality = "-y ";
        sb.append(imageQuality)
                .append("\"" + outputPath + "\"");
        boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(sb.toString(), null);
        if (isSuccessed) {
            SVLog.i(TAG, "VideoSnapshot executeFfmpegCmd isSuccessed:" + isSuccessed);
        } else {
            SVLog.i(TAG, "VideoSnapshot executeFfmpegCmd isFailed:" + isSuccessed);
        }
        if (isSuccessed && callback != null) {
            callback.onSuccess();
            return true;
        }
        if (callback != null) {
            callback.onFail();
        }
        return true;
    }

    /**
     * The position given here replaces the constructor's value for this and any later
     * executeFfmpeg call.
     */
    public Bitmap snapshotAt(@IntRange(from = Integer.MIN_VALUE) int seekPosition) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(seekPosition, this, 116178865551889L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        this.seekPosition = seekPosition;
        if (this.executeFfmpeg()) {
            return this.decodeBitmap(outputPath);
        } else {
            return null;
        }
    }
}
