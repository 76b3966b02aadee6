/*
 * Tracks are registered with their channel count and encoding under increasing ids in a concurrent
 * map. scheduleGainRamp converts a ramp from ms to frames at the mixer's own rate. mixBatch works
 * in two passes: it first sizes the batch to the longest known input, capped at maxFrames, then
 * sums every input into a float buffer before clamping and encoding into the output format. Each
 * track's ramp gain is read at that track's absolute frame, so a fade carries across batches. The
 * listener hears the frame count of each batch.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import android.media.AudioFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PCM mixer NativeAudioMixerAdapter drives (mixing done in Java here): tracks are added with
 * their format and get an optional linear gain ramp; mixBatch sums the tracks' samples, each times
 * its ramp gain at its absolute frame, into the output format and clamps the result. 8-bit,
 * 16-bit and float PCM; a track with other channels than the output takes its channels in turn;
 * no resampling (tracks come in the output rate).
 */
public class NativeAudioMixer {

    public enum MixStrategy {
        /** The output is as long as the longest input of the batch. */
        LONGEST_TRACK
    }

    public enum CurveType {
        LINEAR
    }

    /**
     * Per-track state: the format is fixed at addTrack; the ramp fields are written by
     * scheduleGainRamp and read by gainAt. Both gains default to 1, so a track plays at unit gain
     * until a ramp is set.
     */
    private static final class Track {
        final int channels;
        final int audioFormat;
        int rampStartFrame;
        int rampFrames;
        float startGain = 1.0f;
        float endGain = 1.0f;

        Track(int channels, int audioFormat) {
            this.channels = channels;
            this.audioFormat = audioFormat;
        }

        /**
         * Example: rampStartFrame 44100, rampFrames 44100, startGain 0, endGain 1; frame 66150
         * gives 0 + 1 * 22050 / 44100 = 0.5.
         */
        float gainAt(long frame) {
            if (frame <= rampStartFrame) {
                return startGain;
            }
            // The long cast keeps the start-plus-length sum from overflowing int; a zero-length
            // ramp jumps straight to endGain.
            if (rampFrames <= 0 || frame >= (long) rampStartFrame + rampFrames) {
                return endGain;
            }
            return startGain + (endGain - startGain) * (frame - rampStartFrame) / rampFrames;
        }
    }

    private final int sampleRate;
    private final int channels;
    private final int audioFormat;
    private final MixStrategy strategy;
    /**
     * A concurrent map, because scheduleGainRamp, removeTrack and mixBatch look tracks up without
     * holding the mixer's lock.
     */
    private final Map<Integer, Track> tracks = new ConcurrentHashMap<>();
    /**
     * Written only inside the synchronized addTrack; ids start at 1 and are not reused after
     * removeTrack.
     */
    private int nextTrackId = 1;
    private volatile AudioMixerProgressListener progressListener;

    public NativeAudioMixer(int sampleRate, int channels, int audioFormat, MixStrategy strategy) {
        this.sampleRate = sampleRate;
        // Flooring to 1 keeps the output frame size and the accumulator length above zero.
        this.channels = Math.max(1, channels);
        this.audioFormat = audioFormat;
        this.strategy = strategy;
    }

    /**
     * The long product avoids overflow (60000 ms * 48000 exceeds int); the result is truncated,
     * e.g. 250 ms at 44100 Hz gives 11025 frames.
     */
    public static int msToFrames(int ms, int sampleRate) {
        return (int) ((long) ms * sampleRate / 1000);
    }

    /**
     * Any encoding other than 8-bit and float, including unknown values, counts as 2-byte samples.
     */
    private static int bytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * A partial trailing frame is dropped: 4097 bytes of stereo 16-bit give 1024 frames.
     */
    public static int maxFramesFromBytes(int bytes, int channels, int audioFormat) {
        return bytes / (Math.max(1, channels) * bytesPerSample(audioFormat));
    }

    public static int bytesFromFrames(int frames, int channels, int audioFormat) {
        return frames * Math.max(1, channels) * bytesPerSample(audioFormat);
    }

    /** Returns the new track's id (above 0). */
    public synchronized int addTrack(int sampleRate, int channels, int audioFormat, int bufferFrames) {
        int id = nextTrackId++;
        tracks.put(id, new Track(Math.max(1, channels), audioFormat));
        return id;
    }

    /**
     * An unknown id is ignored. A new call replaces the track's earlier ramp, so a track holds one
     * ramp at a time.
     */
    public void scheduleGainRamp(int trackId, int startMs, int durationMs, float startGain, float endGain, CurveType curve) {
        Track track = tracks.get(trackId);
        if (track == null) {
            return;
        }
        track.rampStartFrame = msToFrames(startMs, sampleRate);
        track.rampFrames = msToFrames(durationMs, sampleRate);
        track.startGain = startGain;
        track.endGain = endGain;
    }

    public void removeTrack(int trackId) {
        tracks.remove(trackId);
    }

    public void setProgressListener(AudioMixerProgressListener listener) {
        this.progressListener = listener;
    }

    public void release() {
        tracks.clear();
        progressListener = null;
    }

    /**
     * 8-bit PCM is unsigned with 128 as zero; 16-bit is divided by 32768, so -32768 maps to
     * exactly -1.0.
     */
    private static float readSample(ByteBuffer buffer, int index, int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return ((buffer.get(index) & 0xff) - 128) / 128f;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return buffer.getFloat(index);
            default:
                return buffer.getShort(index) / 32768f;
        }
    }

    private void writeSample(ByteBuffer buffer, int index, float value) {
        // Clamping happens only after summing, so two full-scale tracks saturate instead of
        // wrapping; 16-bit output scales by 32767, so -1 becomes -32767.
        float v = Math.max(-1f, Math.min(1f, value));
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                buffer.put(index, (byte) (Math.round(v * 127f) + 128));
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                buffer.putFloat(index, v);
                break;
            default:
                buffer.putShort(index, (short) Math.round(v * 32767f));
                break;
        }
    }

    /**
     * Mixes the inputs into out from index 0 (out's position is left as is) and returns the
     * frames written, at most maxFrames. A track id unknown to the mixer is skipped.
     */
    public int mixBatch(ByteBuffer out, int maxFrames, List<BatchTrackInput> inputs) {
        // Each input is measured in its own track's channels and encoding; an input whose id is
        // unknown does not lengthen the batch.
        int outFrames = 0;
        for (BatchTrackInput input : inputs) {
            Track track = tracks.get(input.trackId);
            if (track != null) {
                outFrames = Math.max(outFrames, maxFramesFromBytes(input.length, track.channels, track.audioFormat));
            }
        }
        outFrames = Math.min(outFrames, maxFrames);
        // A float accumulator keeps sums above full scale until the final clamp.
        float[] mixed = new float[outFrames * channels];
        for (BatchTrackInput input : inputs) {
            Track track = tracks.get(input.trackId);
            if (track == null) {
                continue;
            }
            // duplicate gives a big-endian view, so native order is set explicitly; absolute reads
            // leave the caller's position untouched.
            ByteBuffer in = input.buffer.duplicate().order(ByteOrder.nativeOrder());
            int base = input.buffer.position();
            int bps = bytesPerSample(track.audioFormat);
            // A shorter input adds only its own frames, and the rest of the batch holds what the
            // other tracks add (silence if none).
            int frames = Math.min(outFrames, maxFramesFromBytes(input.length, track.channels, track.audioFormat));
            for (int f = 0; f < frames; f++) {
                float gain = track.gainAt((long) input.absoluteStartFrame + f);
                for (int c = 0; c < channels; c++) {
                    // c % track.channels maps output channels onto the track's: a mono track fills
                    // both stereo outputs, while a stereo track into a mono output contributes
                    // only its first channel.
                    int index = base + (f * track.channels + c % track.channels) * bps;
                    mixed[f * channels + c] += readSample(in, index, track.audioFormat) * gain;
                }
            }
        }
        // duplicate resets the order to big-endian, so the caller's order is restored; writes
        // start at index 0 whatever out's position is.
        ByteBuffer target = out.duplicate().order(out.order());
        int bps = bytesPerSample(audioFormat);
        for (int i = 0; i < mixed.length; i++) {
            writeSample(target, i * bps, mixed[i]);
        }
        // The volatile field is read once, so a release that clears it between the check and the
        // call cannot cause a null call.
        AudioMixerProgressListener listener = progressListener;
        if (listener != null) {
            listener.onMixProgress(outFrames);
        }
        return outFrames;
    }
}
