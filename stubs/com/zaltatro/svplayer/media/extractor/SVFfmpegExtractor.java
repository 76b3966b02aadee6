// Stand-in for the short-video player's native ffmpeg demuxer binding (SVFfmpegExtractor; its JNI library is not in this tree and no
// registry serves it). No native extractor: setDataSource fails with an IOException, so a source can only be read through the
// platform MediaExtractor path (SVMediaExtractorWrapper) and the ffmpeg path reports an error; every query answers "no track, no
// sample" (-1, 0, false, null). Members are the ones SVFfmpegExtractorWrapper and NativeFfmpegExtractorCallback call.
package com.zaltatro.svplayer.media.extractor;

import android.media.MediaFormat;

import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.media.common.SourceInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SVFfmpegExtractor {

    private int h265Csd0Mode;
    private PlayerCallback callback;

    public void setDataSource(SourceInfo source) throws IOException {
        throw new IOException("no native ffmpeg extractor");
    }

    public void setMediaPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /** Events the native side posts; there is no native side here, so none arrive. */
    public void onEventCallback(Object weakThis, int event, int arg1, int arg2) {
    }

    public void changeH265Csd0Mode(int mode) {
        h265Csd0Mode = mode;
    }

    public int getH265csd0Mode() {
        return h265Csd0Mode;
    }

    public void setBackgroundPlay(boolean enable) {
    }

    public void disableAudio(boolean disable) {
    }

    public void selectTrack(int index) {
    }

    public MediaFormat getTrackFormat(int index) {
        return null;
    }

    public int getAudioTrackIndex() {
        return -1;
    }

    public int getVideoTrackIndex() {
        return -1;
    }

    public int readSampleData(ByteBuffer byteBuf, int offset) {
        return -1;
    }

    public int getSampleTrackIndex() {
        return -1;
    }

    public int getSampleFlags() {
        return 0;
    }

    public long getSampleTime() {
        return -1;
    }

    public long getSampleDts() {
        return -1;
    }

    public void seekTo(long timeMs, int mode) {
    }

    public void dismissAudioFrames(long us) {
    }

    public void dismissVideoFrames(long us) {
    }

    public void dropVideoAVPackets(boolean enabled, float factor) {
    }

    public long getDuration() {
        return 0;
    }

    public float getBitRate() {
        return 0;
    }

    public float getFrameRate() {
        return 0;
    }

    public String getComment() {
        return null;
    }

    public int getBufferedSize() {
        return 0;
    }

    public boolean isBuffering() {
        return false;
    }

    public void release() {
        callback = null;
    }
}
