/*
 * convert compares the formats with the last ones it saw and resets its state when they change. It
 * then decodes the input into float frames, with the frame carried from the previous call in
 * front. Next it walks a fractional read position by srcRate/dstRate, interpolating between
 * neighbouring frames until the output room or the input runs out. Finally it rebases the position
 * and keeps the last frame. The position and carried frame persist between calls, so one instance
 * serves one stream fed in order; reconfigure and release start it afresh.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.resampler;

import android.media.AudioFormat;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixAudioUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts a track's PCM to the mix target's format: sample rate by linear interpolation (the
 * last frame of a call carries over to the next, so chunks join without a seam), channels by
 * copying or averaging, and 8-bit / 16-bit / float samples. Like the native resampler it reads
 * and writes the buffers in place (absolute, device byte order), leaving their positions to the
 * caller.
 */
public class NativeResampler {

    /**
     * The last formats seen; convert compares them with the call's formats to decide whether the
     * carried state still applies.
     */
    private MixAudioTrack.TrackInfo source;
    private MixAudioTrack.TrackInfo target;
    /** Read position in source frames, counted from the carried-over frame (or the chunk's first). */
    private double position;
    /**
     * The previous call's last frame as floats in the source channel count; null at the start and
     * after a reset, so the first chunk begins at its own first frame.
     */
    private float[] carried;

    /**
     * Clearing the position and the carried frame keeps a frame in the old format from being
     * interpolated with new-format data.
     */
    public synchronized void reconfigure(MixAudioTrack.TrackInfo source, MixAudioTrack.TrackInfo target) {
        this.source = source;
        this.target = target;
        position = 0;
        carried = null;
    }

    /** Answers the output samples (frames) written at the start of out, at most maxSamples. */
    public synchronized int convert(MixAudioTrack.TrackInfo source, MixAudioTrack.TrackInfo target,
                                    ByteBuffer in, ByteBuffer out, int maxSamples) {
        if (source == null || target == null || in == null || out == null) {
            return 0;
        }
        if (!source.equals(this.source) || !target.equals(this.target)) {
            reconfigure(source, target);
        }
        int srcCh = MixAudioUtils.getChannelCountFromConfigManuallyApi23(source.channelConfig);
        int dstCh = MixAudioUtils.getChannelCountFromConfigManuallyApi23(target.channelConfig);
        int srcBps = MixAudioUtils.getBytePerSample(source.audioFormat);
        int dstBps = MixAudioUtils.getBytePerSample(target.audioFormat);
        // A channel config the helper cannot count, or a rate of 0, answers 0 without touching
        // either buffer.
        if (srcCh <= 0 || dstCh <= 0 || source.sampleRateInHz <= 0 || target.sampleRateInHz <= 0) {
            return 0;
        }
        // Working on duplicates leaves the caller's positions and limits as they were; duplicates
        // start big-endian, so native order is set.
        ByteBuffer src = in.duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer dst = out.duplicate().order(ByteOrder.nativeOrder());
        // Trailing bytes that do not make a whole frame are ignored and not carried.
        int inFrames = src.remaining() / (srcCh * srcBps);
        int offset = carried != null ? 1 : 0;
        int frames = inFrames + offset;
        float[][] f = new float[frames][];
        if (carried != null) {
            f[0] = carried;
        }
        int base = src.position();
        for (int i = 0; i < inFrames; i++) {
            float[] frame = new float[srcCh];
            for (int c = 0; c < srcCh; c++) {
                frame[c] = readSample(src, base + (i * srcCh + c) * srcBps, source.audioFormat);
            }
            f[i + offset] = frame;
        }
        // Reached with 0 only when the input holds no whole frame and nothing was carried.
        if (frames == 0) {
            return 0;
        }
        // Example: 44100 Hz to 48000 Hz gives a step of 0.91875 source frames per output frame.
        double step = (double) source.sampleRateInHz / target.sampleRateInHz;
        // Output room is counted in whole destination frames from out's position to its limit.
        int limit = Math.min(maxSamples, (dst.limit() - dst.position()) / (dstCh * dstBps));
        int outBase = dst.position();
        int produced = 0;
        // Interpolation needs frame i + 1, so the loop stops before the last frame. Example: 4
        // frames with step 0.5 produce outputs at 0, 0.5, 1, 1.5, 2 and 2.5; position ends at 3,
        // is rebased to 0, and the next call starts on the carried old last frame.
        while (produced < limit && position < frames - 1) {
            int i = (int) position;
            float frac = (float) (position - i);
            for (int c = 0; c < dstCh; c++) {
                float a = channelValue(f[i], c, dstCh);
                float b = channelValue(f[i + 1], c, dstCh);
                writeSample(dst, outBase + (produced * dstCh + c) * dstBps, target.audioFormat, a + (b - a) * frac);
            }
            produced++;
            position += step;
        }
        // Rebasing makes index 0 of the next call the frame carried below.
        position -= frames - 1;
        carried = f[frames - 1];
        return produced;
    }

    public synchronized void release() {
        source = null;
        target = null;
        carried = null;
        position = 0;
    }

    /**
     * A multi-channel source to a mono target averages every channel (L 0.5, R -0.1 gives 0.2).
     * Otherwise channel c takes source channel c, capped at the last one, so mono to stereo
     * duplicates the sample and 6 channels to stereo keep the first two.
     */
    private static float channelValue(float[] frame, int channel, int dstChannels) {
        if (dstChannels == 1 && frame.length > 1) {
            float sum = 0;
            for (float v : frame) {
                sum += v;
            }
            return sum / frame.length;
        }
        return frame[Math.min(channel, frame.length - 1)];
    }

    private static float readSample(ByteBuffer b, int index, int format) {
        switch (format) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return ((b.get(index) & 0xff) - 128) / 128f;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return b.getFloat(index);
            default:
                return b.getShort(index) / 32768f;
        }
    }

    /**
     * The value is clamped to [-1, 1] first; 8-bit and 16-bit scale by 127 and 32767, so full
     * scale never wraps.
     */
    private static void writeSample(ByteBuffer b, int index, int format, float v) {
        v = Math.max(-1f, Math.min(1f, v));
        switch (format) {
            case AudioFormat.ENCODING_PCM_8BIT:
                b.put(index, (byte) (Math.round(v * 127f) + 128));
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                b.putFloat(index, v);
                break;
            default:
                b.putShort(index, (short) Math.round(v * 32767f));
        }
    }
}
