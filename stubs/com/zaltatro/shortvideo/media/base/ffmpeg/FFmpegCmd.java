// Stand-in for the short-video media engine (native media library, not rebuilt here): runs an ffmpeg command line in the native ffmpeg; none is present, so no command succeeds (false).
package com.zaltatro.shortvideo.media.base.ffmpeg;

public class FFmpegCmd {
    public static boolean executeFfmpegCmd(String cmd, IProcessCallback callback) {
        return false;
    }
}
