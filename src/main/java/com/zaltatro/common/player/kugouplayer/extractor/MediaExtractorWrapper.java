/*
 * Every method first checks whether the platform extractor still exists. After release the field
 * is null, and calls answer neutral values instead of throwing: 0 tracks, a null format, -1 for
 * indexes and sizes, false from advance, and 0 for flags and time. Track lookup scans the formats
 * for a mime prefix. Samples are read in place and never advance by themselves, so a read loop
 * pairs readSampleData with advance.
 */
package com.zaltatro.common.player.kugouplayer.extractor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * IKGExtractor over Android's MediaExtractor (ExtractorFactory.MEDIA_EXTRACTOR): the source path
 * is opened as is, and track lookup, sample reading, seeking and track selection go to the
 * platform extractor.
 */
public class MediaExtractorWrapper implements IKGExtractor {
    /**
     * Created together with the wrapper and set to null only by release, so a released wrapper
     * cannot be opened again.
     */
    private MediaExtractor mMediaExtractor = new MediaExtractor();

    @Override
    public void setDataSource(SourceInfo sourceInfo) throws IOException {
        // A null source is reported through the interface's checked IOException rather than a
        // NullPointerException.
        if (sourceInfo == null) {
            throw new IOException("sourceInfo is null");
        }
        if (mMediaExtractor != null) {
            mMediaExtractor.setDataSource(sourceInfo.mSourcePath);
        }
    }

    @Override
    public int getTrackCount() {
        return mMediaExtractor != null ? mMediaExtractor.getTrackCount() : 0;
    }

    @Override
    public MediaFormat getTrackFormat(int index) {
        return mMediaExtractor != null ? mMediaExtractor.getTrackFormat(index) : null;
    }

    /** The first track whose mime starts with the prefix, -1 when none. */
    private int getTrackIndex(String mimePrefix) {
        if (mMediaExtractor == null) {
            return -1;
        }
        // Tracks are scanned in index order, so the lowest index wins: with tracks [video/avc,
        // audio/mp4a-latm] the audio index is 1 and the video index is 0.
        for (int i = 0; i < mMediaExtractor.getTrackCount(); i++) {
            MediaFormat format = mMediaExtractor.getTrackFormat(i);
            // A track with no format or no mime is skipped rather than matched.
            String mime = format != null ? format.getString(MediaFormat.KEY_MIME) : null;
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getAudioTrackIndex() {
        return getTrackIndex("audio/");
    }

    @Override
    public int getVideoTrackIndex() {
        return getTrackIndex("video/");
    }

    @Override
    public void selectTrack(int index) {
        if (mMediaExtractor != null) {
            mMediaExtractor.selectTrack(index);
        }
    }

    @Override
    public int readSampleData(ByteBuffer buffer, int offset) {
        return mMediaExtractor != null ? mMediaExtractor.readSampleData(buffer, offset) : -1;
    }

    /** Fills the frame from the current sample; at the end its flags carry END_OF_STREAM and -1 is returned. */
    @Override
    public int readSampleData(FrameInfo frameInfo) {
        // With nothing to read into, -1 is returned before clear, so the frame's old size and
        // flags stay as they were.
        if (mMediaExtractor == null || frameInfo == null || frameInfo.data == null) {
            return -1;
        }
        // Resets size and flags so values from the previous packet cannot survive; index is not
        // reset and keeps the last track's value at end of stream.
        frameInfo.clear();
        // MediaExtractor does not move to the next sample here; the caller must call advance, or
        // the same sample is read again.
        int size = mMediaExtractor.readSampleData(frameInfo.data, 0);
        if (size < 0) {
            frameInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            return -1;
        }
        frameInfo.size = size;
        // The flags come straight from the extractor without mapping.
        frameInfo.flags = mMediaExtractor.getSampleFlags();
        frameInfo.index = mMediaExtractor.getSampleTrackIndex();
        return size;
    }

    @Override
    public int getSampleTrackIndex() {
        return mMediaExtractor != null ? mMediaExtractor.getSampleTrackIndex() : -1;
    }

    @Override
    public int getSampleFlags() {
        return mMediaExtractor != null ? mMediaExtractor.getSampleFlags() : 0;
    }

    @Override
    public long getSampleTime() {
        return mMediaExtractor != null ? mMediaExtractor.getSampleTime() : 0L;
    }

    @Override
    public boolean advance() {
        return mMediaExtractor != null && mMediaExtractor.advance();
    }

    @Override
    public void seekTo(long timeUs, int mode) {
        if (mMediaExtractor != null) {
            mMediaExtractor.seekTo(timeUs, mode);
        }
    }

    @Override
    public void release() {
        if (mMediaExtractor != null) {
            // Nulling the field makes a second release a no-op and sends later calls to their
            // fallbacks.
            mMediaExtractor.release();
            mMediaExtractor = null;
        }
    }
}
