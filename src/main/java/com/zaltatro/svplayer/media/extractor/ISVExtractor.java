package com.zaltatro.svplayer.media.extractor;

import android.media.MediaFormat;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.media.common.SourceInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The demuxer the short-video player reads samples from (MediaExtractor-like), backed either by
 * the platform MediaExtractor (SVMediaExtractorWrapper) or by the native ffmpeg extractor
 * (SVFfmpegExtractorWrapper); ExtractorFactory picks one. Times are in microseconds unless the
 * implementation says otherwise.
 */
public interface ISVExtractor {

    void setDataSource(SourceInfo source) throws IOException;

    void setMediaPlayerCallback(PlayerCallback callback);

    void setOnBufferingUpdateListener(IVideoPlayer.OnBufferingUpdateListener listener);

    void setBackgroundPlay(boolean backgroundPlay);

    int getTrackCount();

    MediaFormat getTrackFormat(int index);

    int getAudioTrackIndex();

    int getVideoTrackIndex();

    void selectTrack(int index);

    void disableAudio(boolean disable);

    int readSampleData(ByteBuffer byteBuf, int offset);

    int getSampleTrackIndex();

    int getSampleFlags();

    long getSampleTime();

    long getSampleDts();

    boolean advance();

    void seekTo(long time, int mode);

    void dismissAudioFrames(long pts);

    void dismissVideoFrames(long pts);

    void dropVideoAVPackets(boolean drop, float preferSpeed);

    long getDuration();

    float getBitRate();

    float getFrameRate();

    String getComment();

    int getBufferedSize();

    boolean isBuffering();

    void release();
}
