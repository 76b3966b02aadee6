/*
 * Wraps an Android MediaCodec audio decoder (AC-4 is the only mapped codec type) behind int status
 * codes and plain holder objects. One init overload pairs the codec with a MediaExtractor fed by a
 * path or a StreamBaseReader; the other configures the codec from raw parameters so the caller
 * supplies the compressed data. After init, callers loop dequeueInputBuffer, then a
 * queueInputBuffer overload, then dequeueOutputBuffer until a frame reports STATUS_EOF, and finish
 * with close. The codec, extractor, reader, saved format and two EOF flags are shared state; reset
 * rewinds and restarts using the saved format. Each public method first offers its call to
 * SwordProxy when SwordSwitches.switches5 is non-null and returns the proxied result if that
 * reports isSupported.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Hardware Audio Decoder For Except MediaPlayer
 */

public class HwAudioDecoder {
    private static final String TAG = "KugouPlayer/HwAudioDecoder";

    // 初始化错误码
    public static final int INIT_ERR_NONE = 0;
    public static final int INIT_ERR_SDK_BELOW_16 = -1;
    public static final int INIT_ERR_CODEC_NOT_SUPPORT = -2;
    public static final int INIT_ERR_CODEC_CREATE_FAIL = -3;
    public static final int INIT_ERR_EXTRACTOR_CREATE_FAIL = -4;
    public static final int INIT_ERR_EXTRACTOR_INVALID_TRACK = -5;
    public static final int INIT_ERR_EXTRACTOR_CANNOT_FIND_SAMPLERATE_OR_CHANNELS = -6;
    public static final int INIT_ERR_EXTRACTOR_CANNOT_FIND_TRACK = -7;

    // 输入错误码
    public static final int QUEUE_INPUT_ERR_NONE = 0;
    public static final int QUEUE_INPUT_ERR_SDK_BELOW_16 = -1;
    public static final int QUEUE_INPUT_ERR_CODEC_IS_NULL = -2;
    public static final int QUEUE_INPUT_ERR_EXTRACTOR_IS_NULL = -3;
    public static final int QUEUE_INPUT_ERR_EXTRACTOR_REACH_EOF = -4;

    // 取输入序号错误码
    public static final int DEQUEUE_INPUT_ERR_SDK_BELOW_16 = -100;
    public static final int DEQUEUE_INPUT_ERR_CODEC_IS_NULL = -101;
    public static final int DEQUEUE_INPUT_ERR_EXTRACOTR_REACH_EOF = -102;
    /**
     * Codec failures from dequeueInputBuffer are shifted below this base, so every error code here
     * stays negative and apart from valid buffer indices, which are zero or more.
     */
    public static final int DEQUEUE_INPUT_ERR_DEQUEUE_FUN_ERR_BASE = -200;

    // extractReachEof/decoderReachEof
    public static final int STATUS_NO_ERR = 0;
    /**
     * Values of AudioFrame.status_; STATUS_EOF can arrive on a frame that still carries data.
     */
    public static final int STATUS_EOF = 1;
    public static final int STATUS_ERROR = 2;

    // codecType
    public static final int CODEC_TYPE_AC4 = 0;

    // MIME
    public static final String MIME_AC4 = "audio/ac4";

    // format
    public static final int SAMPLE_FMT_SIGNED_INT_16 = 0;
    public static final int SAMPLE_FMT_FLOAT = 1;

    /**
     * Wait used by both dequeue calls: 100 ms, which is 100000 microseconds.
     */
    private static final long TIMEOUT_US = TimeUnit.MILLISECONDS.toMicros(100);

    /**
     * Owned once init succeeds; close releases it, and readAt in the anonymous data source reads
     * through it.
     */
    private StreamBaseReader reader_;
    private MediaExtractor extractor_;
    private MediaCodec codec_;
    private MediaFormat format_;
    /**
     * Latched by dequeueOutputBuffer when the codec emits the end-of-stream flag; cleared only by
     * init, close and reset.
     */
    private boolean decoderReachEof_;
    /**
     * Set when the extractor has no more samples; seeking in queueInputBuffer, reset and close
     * clear it again.
     */
    private boolean extractorReachEof_;

    /**
     * Picks the data source (a non-empty source byte array is read as a file path, otherwise
     * reader), selects a track whose MIME matches the codec type, then creates, configures and
     * starts the decoder and writes the track's sample rate, channels and sample format into
     * reserve2. Every failure path releases the extractor and reader before returning its negative
     * code, so the reader passed in is owned here from the start.
     */
    public int init(@IntRange(from = 0) int codecType, byte[] source, StreamBaseReader reader, @IntRange(from = 0) int trackIndex,
                    byte[] reserve1, AudioTrackFormat reserve2) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy6Arg(codecType, source, reader, trackIndex, reserve1, reserve2, this, 442866963247656L);
            if(tryInvoke.isSupported){
                return (int)tryInvoke.result;
            }
        }

        // Calling init again tears down the previous session first, including its reader.
        if(codec_ != null) {
            close();
        }
        String mime = queryMime(codecType);
        if(!supportCodec(mime)) {
            return INIT_ERR_CODEC_NOT_SUPPORT;
        }

        // init extractor
        MediaExtractor extractor = new MediaExtractor();
        if(null != source && source.length > 0) { // 用path去init
            try {
                // The byte array is decoded with the platform default charset to form the path.
                extractor.setDataSource(new String(source));
            } catch (IOException e) {
                e.printStackTrace();
                extractor.release();
                if(null != reader) {
                    reader.release();
                }
                return INIT_ERR_EXTRACTOR_CREATE_FAIL;
            }
        } else { // 用自定义reader去init
            if (null != reader) { // 用自定义reader去init
                // A non-zero result from open aborts before the extractor ever reads.
                if (reader.open() != 0) {
                    extractor.release();
                    reader.release();
                    return INIT_ERR_EXTRACTOR_CREATE_FAIL;
                }

                try {
                    // Adapts the sequential reader to MediaExtractor's random-access reads.
                    extractor.setDataSource(new MediaDataSource() {
                        // Byte offset the reader sits at after the last read, used to skip
                        // needless seeks.
                        private long curPosition_ = 0;

                        @Override
                        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                            if(SwordSwitches.switches5 != null){
                                SwordProxyResult tryInvoke  = SwordProxy.proxy4Arg(position, buffer, offset, size, this, 447939319699501L);
                                if(tryInvoke.isSupported){
                                    return (int)tryInvoke.result;
                                }
                            }
                            // Seeks only on a jump: after readAt(0, ..., 4096) returns 4096 bytes,
                            // curPosition_ is 4096, so a following readAt(4096, ...) reads on
                            // without seeking.
                            if (position != curPosition_) {
                                reader.seek(position, 0);
                                curPosition_ = position;
                            }
                            byte[] readData = reader.read(size);
                            // A null read is reported to the extractor as -1, the end of data.
                            if (null == readData) {
                                return -1;
                            } else {
                                int readLength = readData.length;
                                // Copies as many bytes as the reader returned, which may be fewer
                                // than size.
                                System.arraycopy(readData, 0, buffer, offset, readLength);
                                curPosition_ = position + readLength;
                                return readLength;
                            }
                        }

                        @Override
                        public long getSize() throws IOException {
                            if(SwordSwitches.switches5 != null){
                                SwordProxyResult tryInvoke  = SwordProxy.proxy0Arg(this, 447943614666798L);
                                if(tryInvoke.isSupported){
                                    return (long)tryInvoke.result;
                                }
                            }
                            // The total length comes straight from the reader.
                            return reader.size();
                        }

                        @Override
                        public void close() throws IOException {
                            // Apart from the proxy hook this does nothing; the reader is released
                            // by the outer close or by a failing init.
                            if(SwordSwitches.switches5 != null){
                                SwordProxy.proxy0Arg(this, 447947909634095L);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    extractor.release();
                    if (null != reader) {
                        reader.release();
                    }
                    return INIT_ERR_EXTRACTOR_CREATE_FAIL;
                }
            } else {
                extractor.release();
                if (null != reader) {
                    reader.release();
                }
                return INIT_ERR_EXTRACTOR_CREATE_FAIL;
            }
        }

        int trackCount = extractor.getTrackCount();
        if(trackCount <= 0) {
            extractor.release();
            if(null != reader) {
                reader.release();
            }
            return INIT_ERR_EXTRACTOR_CANNOT_FIND_TRACK;
        }
        // An out-of-range index falls back to the first track: with 2 tracks, trackIndex 5 or -1
        // becomes 0.
        trackIndex = trackIndex < 0 || trackIndex >= trackCount ? 0 : trackIndex; // 修正argument

        // select track
        MediaFormat format = extractor.getTrackFormat(trackIndex);
        // Only the chosen track is checked; the method does not search other tracks for a matching
        // MIME.
        if (!mime.equalsIgnoreCase(format.getString(MediaFormat.KEY_MIME))) {
            extractor.release();
            if(null != reader) {
                reader.release();
            }
            return INIT_ERR_EXTRACTOR_INVALID_TRACK;
        }
        // Selecting the track makes readSampleData return samples from this track only.
        extractor.selectTrack(trackIndex);

        // init codec
        MediaCodec codec = null;
        boolean codecInitSuccess = true;
        try {
            // Decoder is configured with the track's own format, without surface, crypto or
            // encoder flag.
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            codecInitSuccess = false;
        }
        if(!codecInitSuccess) {
            extractor.release();
            if(null != reader) {
                reader.release();
            }
            return INIT_ERR_CODEC_CREATE_FAIL;
        }

        // check format
        boolean formatCheckSuccess = true;
        // Sample format defaults to 16-bit integer and becomes float only if the track format says
        // so.
        int sampleRate = 0, channels = 0, sampleFmt = SAMPLE_FMT_SIGNED_INT_16;
        try {
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
            formatCheckSuccess = false;
        }
        try {
            // A missing PCM encoding key throws and is caught, leaving the 16-bit default; unlike
            // rate and channels, it is not required.
            if (format.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT) {
                sampleFmt = SAMPLE_FMT_FLOAT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sample rate and channel count are required; if either key is missing the already created
        // codec is released too.
        if(!formatCheckSuccess) {
            codec.release();
            extractor.release();
            if(null != reader) {
                reader.release();
            }
            return INIT_ERR_EXTRACTOR_CANNOT_FIND_SAMPLERATE_OR_CHANNELS;
        }

        // 输出track format 信息
        reserve2.sampleRate_ = sampleRate;
        // reserve2 is written here on the success path, so it must be non-null once init gets this
        // far.
        reserve2.channels_ = channels;
        reserve2.sampleFmt_ = sampleFmt;

        // The codec is started before the members are assigned, so fields only ever hold a started
        // session.
        codec.start();
        reader_ = reader;
        extractor_ = extractor;
        codec_ = codec;
        format_ = format;
        decoderReachEof_ = false;

        return INIT_ERR_NONE;
    }

    /**
     * Output holder for init; sampleFmt_ takes SAMPLE_FMT_SIGNED_INT_16 or SAMPLE_FMT_FLOAT.
     */
    public static class AudioTrackFormat {
        int sampleRate_;
        int channels_;
        int sampleFmt_;
    }

    /**
     * Feeds caller-supplied compressed bytes into codec input slot index, normally one returned by
     * dequeueInputBuffer. A non-zero drain marks this buffer as end of stream, and size 0 with
     * drain set sends an empty end-of-stream buffer.
     */
    public int queueInputBuffer(@IntRange(from = 0) int index, ByteBuffer buffer, @IntRange(from = 0) int offset, @IntRange(from = 0) int size, @IntRange(from = 0) long pts, @IntRange(from = 0) int drain, byte[] reserve)
    {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy7Arg(index, buffer, offset, size, pts, drain, reserve, this, 442884143116844L);
            if(tryInvoke.isSupported){
                return (int)tryInvoke.result;
            }
        }

        if(null == codec_) {
            return QUEUE_INPUT_ERR_CODEC_IS_NULL;
        }

        ByteBuffer inputBuffer = codec_.getInputBuffer(index);
        // Copies bytes offset to offset+size of the caller buffer into the cleared codec slot;
        // when size is 0 nothing is copied.
        if (size > 0) {
            ((Buffer) buffer).position(offset);
            ((Buffer) buffer).limit(offset + size);
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(buffer);
        }
        ((Buffer) inputBuffer).flip();
        // The caller buffer is cleared after use so it can be refilled from position 0.
        if (null != buffer) {
            ((Buffer) buffer).clear();
        }

        // pts is passed through unchanged as the presentation time in microseconds.
        codec_.queueInputBuffer(index, offset, size, pts, (0 == drain) ? 0 : MediaCodec.BUFFER_FLAG_END_OF_STREAM);

        return QUEUE_INPUT_ERR_NONE;
    }

    /**
     * Extractor-driven input: reads the next sample into slot index and queues it. A seekTimeMs of
     * zero or more first seeks the extractor and clears the extractor EOF flag; a negative value
     * reads on from the current position.
     */
    public int queueInputBuffer(@IntRange(from = 0) int index, @IntRange(from = Long.MIN_VALUE) long seekTimeMs, byte[] reserve) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy3Arg(index, seekTimeMs, reserve,this, 442888438084141L);
            if(tryInvoke.isSupported){
                return (int)tryInvoke.result;
            }
        }

        if(null == codec_) {
            return QUEUE_INPUT_ERR_CODEC_IS_NULL;
        }

        if(null == extractor_) {
            return QUEUE_INPUT_ERR_EXTRACTOR_IS_NULL;
        }

        // seekTo takes microseconds, so the millisecond value is used as is.
        if(seekTimeMs >= 0) {
            extractorReachEof_ = false;
            extractor_.seekTo(seekTimeMs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        // After EOF, further calls are refused until a seek, reset or close.
        if(extractorReachEof_) {
            return QUEUE_INPUT_ERR_EXTRACTOR_REACH_EOF;
        }

        ByteBuffer inputData = codec_.getInputBuffer(index);
        // Time and advance are read after the sample; on end of data size is negative and
        // getSampleTime gives -1.
        int size = extractor_.readSampleData(inputData, 0);
        long presentationTimeUs = extractor_.getSampleTime();
        extractor_.advance();

        if(size >= 0) { // 读取到数据
            ((Buffer) inputData).position(0);
            ((Buffer) inputData).limit(size);
            ((Buffer) inputData).flip();
        } else {
            extractorReachEof_ = true;
        }
        int flag = extractorReachEof_ ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
        // A negative size becomes 0, so EOF is sent as an empty buffer carrying the end-of-stream
        // flag.
        size = Math.max(size, 0);
        codec_.queueInputBuffer(index, 0, size, presentationTimeUs, flag);

        // The call that hits the end still queues the EOF buffer but reports
        // QUEUE_INPUT_ERR_EXTRACTOR_REACH_EOF.
        return extractorReachEof_ ? QUEUE_INPUT_ERR_EXTRACTOR_REACH_EOF : QUEUE_INPUT_ERR_NONE;
    }

    /**
     * Configures a decoder from explicit parameters without an extractor, so only the
     * buffer-taking queueInputBuffer can feed it; the extractor overload returns
     * QUEUE_INPUT_ERR_EXTRACTOR_IS_NULL. A bitRate of 0 or less leaves the bit-rate key unset.
     */
    public int init(@IntRange(from = 0) int codecType, @IntRange(from = 0) int sampleRate, @IntRange(from = 0) int channels, @IntRange(from = 0) int sampleFmt, @IntRange(from = 0) int bitRate, byte[] reserve) {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy6Arg(codecType, sampleRate, channels, sampleFmt, bitRate, reserve, this, 442871258214953L);
            if(tryInvoke.isSupported){
                return (int)tryInvoke.result;
            }
        }

        if(null != codec_) {
            close();
        }
        String mime = queryMime(codecType);
        if(!supportCodec(mime)) {
            return INIT_ERR_CODEC_NOT_SUPPORT;
        }

        MediaFormat format = MediaFormat.createAudioFormat(mime, sampleRate, channels);
        if(bitRate > 0) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        }
        // Requests float PCM output only for SAMPLE_FMT_FLOAT; any other value keeps the codec
        // default.
        if(sampleFmt == SAMPLE_FMT_FLOAT) {
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_FLOAT);
        }

        MediaCodec codec = null;
        boolean codecInitSuccess = true;
        try {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            codecInitSuccess = false;
        }
        if(!codecInitSuccess) {
            return INIT_ERR_CODEC_CREATE_FAIL;
        }

        codec.start();

        // The format is kept so reset can reconfigure the codec the same way.
        codec_ = codec;
        format_ = format;
        decoderReachEof_ = false;

        return INIT_ERR_NONE;
    }

    // -------------------------------------------------------------------------------------------

    @NonNull public static String queryMime(@IntRange(from = 0) int codecType)
    {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy1Arg(codecType,null, 442858373312558L);
            if(tryInvoke.isSupported){
                return (String)tryInvoke.result;
            }
        }
        // CODEC_TYPE_AC4 maps to MIME_AC4 and any other type maps to an empty string.
        return (codecType == CODEC_TYPE_AC4) ? MIME_AC4 : "";
    }

    /**
     * Scans every codec the device lists, ignores encoders and stops at the first decoder whose
     * supported types match the MIME ignoring case. If the list cannot be built the result is
     * false.
     */
    public static boolean supportCodec(@NonNull String mime)
    {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy1Arg(mime,null, 442862668279855L);
            if(tryInvoke.isSupported){
                return (boolean)tryInvoke.result;
            }
        }

        boolean supported = false;
        MediaCodecList codecList = null;
        try {
            codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null != codecList) {
            for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
                if(codecInfo.isEncoder()) {
                    continue;
                }
                for (String tmp : codecInfo.getSupportedTypes()) {
                    if (tmp.equalsIgnoreCase(mime)) {
                        supported = true;
                        break;
                    }
                }
                if(supported) {
                    break;
                }
            }
        }
        DebugLog.logDebugPair(TAG, "supportCodec [" + mime + "] result is " + supported);
        return supported;
    }

    /**
     * Stops and releases the codec, releases the extractor and reader, then clears all fields and
     * flags so init can start again; calling it twice is harmless since each release is guarded by
     * a null check.
     */
    public void close()
    {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy0Arg(this, 442897028018735L);
            if(tryInvoke.isSupported){
                return;
            }
        }

        if(null != codec_) {
            try {
                codec_.stop();
                codec_.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(null != extractor_) {
            extractor_.release();
        }
        if(null != reader_) {
            reader_.release();
        }

        reader_ = null;
        codec_ = null;
        extractor_ = null;
        format_ = null;
        decoderReachEof_ = false;
        extractorReachEof_ = false;

        DebugLog.logDebugPair(TAG, "call close");
    }

    /**
     * Returns an input slot index of zero or more, or a negative code:
     * DEQUEUE_INPUT_ERR_CODEC_IS_NULL, DEQUEUE_INPUT_ERR_EXTRACOTR_REACH_EOF, or a codec result
     * shifted by the base.
     */
    public int dequeueInputBuffer() {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy0Arg(this, 442879848149547L);
            if(tryInvoke.isSupported){
                return (int)tryInvoke.result;
            }
        }

        if(null == codec_) {
            return DEQUEUE_INPUT_ERR_CODEC_IS_NULL;
        }

        // Once extractor input has ended, no more slots are handed out.
        if(extractorReachEof_) {
            return DEQUEUE_INPUT_ERR_EXTRACOTR_REACH_EOF;
        }

        // 失败时的返回值偏移到 DEQUEUE_INPUT_ERR_DEQUEUE_FUN_ERR_BASE 之下
        int index = codec_.dequeueInputBuffer(TIMEOUT_US);
        if(index < 0) {
            // For example, MediaCodec.INFO_TRY_AGAIN_LATER (-1) after the 100 ms wait comes back
            // as -201.
            index += DEQUEUE_INPUT_ERR_DEQUEUE_FUN_ERR_BASE;
        }
        return index;
    }

    /**
     * One decoded chunk: buffer_ holds size_ bytes from offset_ 0, pts_ is in microseconds, and
     * status_ is a STATUS_ value; when no data is ready, buffer_ stays null.
     */
    public static class AudioFrame {
        public ByteBuffer buffer_;
        public int offset_;
        public int size_;
        public long pts_;
        public int status_;
    }

    /**
     * Polls one decoded buffer for up to 100 ms. The result always carries a status, with null
     * buffer_ when nothing was ready; STATUS_EOF is returned on every call after the end flag has
     * been seen.
     */
    public AudioFrame dequeueOutputBuffer()
    {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy0Arg(this, 442892733051438L);
            if(tryInvoke.isSupported){
                return (AudioFrame)tryInvoke.result;
            }
        }
        AudioFrame frame = new AudioFrame();

        if(null == codec_) {
            frame.status_ = STATUS_ERROR;
            return frame;
        }

        if(decoderReachEof_) {
            frame.status_ = STATUS_EOF;
            return frame;
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int index = codec_.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        // The end flag is checked even when no buffer index came back, so EOF is latched either
        // way.
        boolean reachEof = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        if(reachEof) {
            decoderReachEof_ = true;
        }

        // Negative indices such as try-again or output-format changes yield an empty frame rather
        // than an error.
        if(index < 0) { // 暂时取不出buffer
            frame.status_ = reachEof ? STATUS_EOF : STATUS_NO_ERR;
            return frame;
        }

        // get a frame
        ByteBuffer outputBuffer = codec_.getOutputBuffer(index);
        ByteBuffer copyBuffer;
        // The codec's position and limit mark the valid bytes; the copy matches direct or heap so
        // callers get the same kind of buffer.
        int size = outputBuffer.remaining();
        if(outputBuffer.isDirect()) {
            copyBuffer = ByteBuffer.allocateDirect(size);
        } else {
            copyBuffer = ByteBuffer.allocate(size);
        }
        copyBuffer.put(outputBuffer);
        ((Buffer) copyBuffer).flip();
        ((Buffer) outputBuffer).clear();

        // release the frame
        codec_.releaseOutputBuffer(index, false);

        // The copy is owned by the caller, since the codec slot has already been released.
        frame.buffer_ = copyBuffer;
        frame.offset_ = 0;
        frame.size_ = size;
        frame.pts_ = bufferInfo.presentationTimeUs;
        frame.status_ = reachEof ? STATUS_EOF : STATUS_NO_ERR;

        return frame;
    }

    /**
     * Restarts decoding from the beginning of the current session: stops and resets the codec,
     * rewinds the extractor, then reconfigures and restarts with the saved format. The reader is
     * left open.
     */
    public void reset()
    {
        if(SwordSwitches.switches5 != null){
            SwordProxyResult tryInvoke  = SwordProxy.proxy0Arg(this, 442875553182250L);
            if(tryInvoke.isSupported){
                return;
            }
        }
        MediaCodec codec = codec_;
        MediaFormat format = format_;
        MediaExtractor extractor = extractor_;

        // Nothing happens before a successful init or after close.
        if(null == codec || null == format) {
            return;
        }

        codec.stop();
        codec.reset();

        // Without an extractor, as after the parameter-based init, rewinding is skipped.
        if(null != extractor) {
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        // After MediaCodec.reset the codec must be configured again before start.
        codec.configure(format, null, null, 0);
        codec.start();

        // Both flags are cleared so dequeue calls accept new input and output again.
        decoderReachEof_ = false;
        extractorReachEof_ = false;
    }
}
