// Stand-in for the short-video media engine (native transcoder, not rebuilt here): the output settings of a transcode, plain fields.
package com.zaltatro.shortvideo.media.process.api;

public class VideoProcessParam {
    public int targetVideoWidth;
    public int targetVideoHeight;
    public boolean isNeedAudio;
    public boolean useHardwareEncoder;
    public boolean useHardwareDecoder;
    public int bitRate;
    public boolean isNeedFillFrames;
}
