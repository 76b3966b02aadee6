package com.zaltatro.common.player.kugouplayer;

/**
 * Runs ffmpeg command lines (argv with "ffmpeg" first) on the ffmpeg built into the player
 * libraries that LibraryManager loads. A return value of 0 means success; when the libraries do
 * not load, nothing runs and -1 comes back.
 */
public class FFMpegCmdUtil {

    /** Return value when the native libraries are not available. */
    public static final int RET_LIBRARY_NOT_LOADED = -1;

    /** Progress and log lines of one ffmpeg run; called from the native side. */
    public interface LogListener {
        void onReceivedLogMessage(String message);

        void onSuccess(int writeFrameNum, int fps, String time);

        void onError(int writeFrameNum, int fps, String msg);
    }

    /** One command line and the listener that gets its log. */
    public static class FFMpegTask {
        public final String[] command;
        public final LogListener listener;

        public FFMpegTask(String[] command, LogListener listener) {
            this.command = command;
            this.listener = listener;
        }
    }

    public static FFMpegTask genFFMpegTask(String[] command, LogListener listener) {
        return new FFMpegTask(command, listener);
    }

    /** Runs the task on the calling thread and returns ffmpeg's exit code. */
    public static int execFFMpegTaskSync(FFMpegTask task) {
        if (!LibraryManager.loadLibrary()) {
            if (task.listener != null) {
                task.listener.onError(0, 0, "ffmpeg library not loaded");
            }
            return RET_LIBRARY_NOT_LOADED;
        }
        return native_execute(task.command, task.listener);
    }

    /**
     * Burns the PNG watermark, scaled to width x height, into the video at its top-right corner and
     * writes the result to outputPath; the audio is copied unchanged.
     */
    public static int addWatermarkToVideo(String inputPath, String watermarkPngPath, String outputPath,
                                          int width, int height, LogListener listener) {
        String[] command = new String[]{
                "ffmpeg",
                "-i", inputPath,
                "-i", watermarkPngPath,
                "-filter_complex", "[1:v]scale=" + width + ":" + height + "[wm];[0:v][wm]overlay=main_w-overlay_w-16:16",
                "-c:a", "copy",
                "-y", outputPath
        };
        return execFFMpegTaskSync(genFFMpegTask(command, listener));
    }

    /**
     * Cuts durationMs from startMs of the input into outputPath (the seek is an input option, so it
     * lands on the key frame before startMs); copyVideo / copyAudio copy that stream instead of
     * re-encoding it.
     */
    public static int doCut(String inputPath, long startMs, long durationMs, String outputPath, LogListener listener,
                            boolean copyVideo, boolean copyAudio) {
        java.util.List<String> args = new java.util.ArrayList<>();
        args.add("ffmpeg");
        args.add("-ss");
        args.add(seconds(startMs));
        if (durationMs > 0) {
            args.add("-t");
            args.add(seconds(durationMs));
        }
        args.add("-i");
        args.add(inputPath);
        if (copyVideo) {
            args.add("-c:v");
            args.add("copy");
        }
        if (copyAudio) {
            args.add("-c:a");
            args.add("copy");
        }
        args.add("-avoid_negative_ts");
        args.add("1");
        args.add("-y");
        args.add(outputPath);
        return execFFMpegTaskSync(genFFMpegTask(args.toArray(new String[0]), listener));
    }

    /**
     * Splits an mp4 into its video alone (videoOutputPath) and its audio alone (audioOutputPath);
     * copyVideo / copyAudio copy that stream instead of re-encoding it.
     */
    public static int departAVFromMp4(String inputPath, String videoOutputPath, String audioOutputPath, boolean copyVideo,
                                      LogListener listener, boolean copyAudio) {
        java.util.List<String> args = new java.util.ArrayList<>();
        args.add("ffmpeg");
        args.add("-i");
        args.add(inputPath);
        args.add("-an");
        if (copyVideo) {
            args.add("-c:v");
            args.add("copy");
        }
        args.add("-y");
        args.add(videoOutputPath);
        args.add("-vn");
        if (copyAudio) {
            args.add("-c:a");
            args.add("copy");
        }
        args.add("-y");
        args.add(audioOutputPath);
        return execFFMpegTaskSync(genFFMpegTask(args.toArray(new String[0]), listener));
    }

    private static String seconds(long ms) {
        return String.format(java.util.Locale.US, "%.3f", ms / 1000.0);
    }

    private static native int native_execute(String[] command, LogListener listener);
}
