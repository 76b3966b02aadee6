// Stand-in for the short-video media engine (native media library, not rebuilt here): the engine's probe result for a media file (ffprobe-style fields the app reads; durations in seconds).
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

public class MediaInfo {
    /** Container duration, seconds. */
    public double duration;
    public double video_duration;
    public double audio_duration;
    public int width;
    public int height;
    /** Display rotation of the video track, degrees (0, 90, 180, 270). */
    public int v_rotate;
    public double frame_rate;
    /** Video codec name, ffprobe style ("h264", "hevc", ...). */
    public String v_codec_name;
    /** Container major brand ("isom", "mp42", "qt  ", ...); null when not known. */
    public String major_brand;
    /** Pixel format ("yuv420p", ...); null when not known. */
    public String pix_fmt;
}
