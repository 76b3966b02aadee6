package com.zaltatro.svplayer.media.process;

/**
 * A demuxed track's format as the native ffmpeg side describes it. SVFfmpegDecoder reads only the
 * native codec context handle, from which it creates its decoder.
 */
public class FormatInfo {
    /** Native AVCodecContext handle of the track (0 when none). */
    public long codecContext;
}
