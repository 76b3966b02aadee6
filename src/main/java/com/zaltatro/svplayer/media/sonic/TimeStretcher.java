/*
 * Changes the speed, pitch and sample rate of interleaved 16-bit PCM as a stream. writeInput
 * appends frames to inputBuffer and immediately runs applyRateAndPitch. That step either copies
 * the frames through or time-stretches them by removing or repeating detected pitch periods, then
 * resamples the newly produced output by linear interpolation. Results accumulate in outputBuffer
 * until readOutput drains them, and flush zeroes every counter. Counts are in frames, so each
 * array offset is a frame count times channels; when SwordSwitches.switches6 is non-null, a
 * supported SwordProxy result replaces a method's body.
 */
package com.zaltatro.svplayer.media.sonic;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ShortBuffer;
import java.util.Arrays;

public final class TimeStretcher {
    private final int channels;
    private final short[] decimated;
    /**
     * Frames waiting in inputBuffer; they are stretched only once at least windowSize frames are
     * present.
     */
    private int inputFrameCount;
    /**
     * Period from the latest search, kept so that a weak new match can fall back to it.
     */
    private int lastPeriod;
    private int maxDiff;
    private final int maxPeriod;
    private int minDiff;
    private final int minPeriod;
    private int outputFrameCount;
    private final float pitch;
    /**
     * Output frames waiting for changeRate. The last frame stays here between calls because
     * interpolation needs the frame after it.
     */
    private short[] pitchBuffer;
    private int pendingFrameCount;
    /**
     * Counts input frames within one resampling cycle, while phaseCount counts the output frames
     * emitted in that cycle; both restart when phase reaches the scaled input rate.
     */
    private int phase;
    private int phaseCount;
    /**
     * Frames to copy straight from input to output after a period was inserted or removed. They
     * are set by insertFrames and compressFrames and drained by outputPendingSamples.
     */
    private int pendingSamples;
    private int prevMinDiff;
    private final float rate;
    private final int sampleRate;
    private final float speed;
    private final int windowSize;
    private short[] inputBuffer;
    private short[] outputBuffer;

    /**
     * The arguments are input rate, channels, speed, pitch and output rate, so rate is input over
     * output. Periods span sampleRate/400 to sampleRate/65 frames, and the window holds two
     * longest periods. At 44100 Hz that is 110 to 678 frames and a 1356-frame window.
     */
    public TimeStretcher(int i, int i2, float f, float f2, int i3) {
        this.sampleRate = i;
        this.channels = i2;
        this.speed = f;
        this.pitch = f2;
        this.rate = (float) i / i3;
        this.minPeriod = i / 400;
        this.maxPeriod = i / 65;
        int i4 = this.maxPeriod;
        this.windowSize = i4 * 2;
        this.decimated = new short[this.windowSize];
        this.inputBuffer = new short[this.windowSize * i2];
        this.outputBuffer = new short[this.windowSize * i2];
        this.pitchBuffer = new short[(i4 * 2) * i2];
    }

    // Averages all channels and every i2 frames into the decimated buffer
    private void downsample(short[] sArr, int i, int i2) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(sArr, Integer.valueOf(i), Integer.valueOf(i2), this, 589759140390961L).isSupported) {
            return;
        }
        // i is the starting frame. With i2 = 11 this yields 1356/11 = 123 values, enough for a
        // coarse search up to 2 × 61 = 122.
        int i4 = this.windowSize / i2;
        int i5 = this.channels;
        int i6 = i2 * i5;
        int i7 = i * i5;
        for (int i8 = 0; i8 < i4; i8++) {
            int i9 = 0;
            for (int i10 = 0; i10 < i6; i10++) {
                i9 += sArr[(i8 * i6) + i7 + i10];
            }
            this.decimated[i8] = (short) (i9 / i6);
        }
    }

    public void writeInput(ShortBuffer shortBuffer) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(shortBuffer, this, 589724780652081L).isSupported) {
            return;
        }
        int remaining = shortBuffer.remaining();
        int i = this.channels;
        // Only whole frames are taken; a trailing partial frame stays in shortBuffer because the
        // read below takes exactly frames × channels shorts.
        int i2 = remaining / i;
        this.inputBuffer = ensureCapacity(this.inputBuffer, this.inputFrameCount, i2);
        shortBuffer.get(this.inputBuffer, this.inputFrameCount * this.channels, ((i2 * i) * 2) / 2);
        this.inputFrameCount += i2;
        applyRateAndPitch();
    }

    public void readOutput(ShortBuffer shortBuffer) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(shortBuffer, this, 589729075619378L).isSupported) {
            return;
        }
        // Copies as many whole frames as fit, then shifts the rest to the front so that
        // outputBuffer always starts at its oldest unread frame.
        int min = Math.min(shortBuffer.remaining() / this.channels, this.outputFrameCount);
        shortBuffer.put(this.outputBuffer, 0, this.channels * min);
        int i = this.outputFrameCount - min;
        this.outputFrameCount = i;
        short[] sArr = this.outputBuffer;
        int i2 = this.channels;
        System.arraycopy(sArr, i2 * min, sArr, 0, i * i2);
    }

    // Size in bytes of the pending output
    public int availableOutput() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 589737665553972L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Two bytes per sample, e.g. 100 stereo frames report 400 bytes.
        return this.outputFrameCount * this.channels * 2;
    }

    public void flush() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589733370586675L).isSupported) {
            return;
        }
        // Arrays keep their size and content; old data is ignored because every access is bounded
        // by these counters.
        this.inputFrameCount = 0;
        this.outputFrameCount = 0;
        this.pendingFrameCount = 0;
        this.phase = 0;
        this.phaseCount = 0;
        this.pendingSamples = 0;
        this.lastPeriod = 0;
        this.prevMinDiff = 0;
        this.minDiff = 0;
        this.maxDiff = 0;
    }

    private void applyRateAndPitch() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589806385031732L).isSupported) {
            return;
        }
        // Marks where this call's output starts, so that changeRate resamples only frames produced
        // now.
        int i = this.outputFrameCount;
        // speed/pitch is the stretch factor and rate × pitch the resampling factor. E.g. with
        // speed 1 and pitch 2, the input is first stretched to twice its length (factor 0.5) and
        // then resampled by 2, which keeps the duration and raises the pitch.
        float f = this.speed / this.pitch;
        float f2 = this.rate;
        float f3 = this.pitch;
        float f4 = f2 * f3;
        double d = f;
        if (d > 1.00001d || d < 0.99999d) {
            processInputFrames(f);
        } else {
            appendOutput(this.inputBuffer, 0, this.inputFrameCount);
            this.inputFrameCount = 0;
        }
        if (f4 != 1.0f) {
            changeRate(f4, i);
        }
    }

    private int outputPendingSamples(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 589754845423664L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // Capping at windowSize keeps the copy within frames that processInputFrames has checked
        // are present; any rest is copied on later passes.
        int min = Math.min(this.windowSize, this.pendingSamples);
        appendOutput(this.inputBuffer, i, min);
        this.pendingSamples -= min;
        return min;
    }

    private void appendOutput(short[] sArr, int i, int i2) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(sArr, Integer.valueOf(i), Integer.valueOf(i2), this, 589750550455863L).isSupported) {
            return;
        }
        this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrameCount, i2);
        int i3 = this.channels;
        System.arraycopy(sArr, i * i3, this.outputBuffer, this.outputFrameCount * i3, i2 * i3);
        this.outputFrameCount += i2;
    }

    // Moves the output frames from index i onwards into the pitch buffer
    private void stashOutput(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 589776320260149L).isSupported) {
            return;
        }
        // outputFrameCount is cut back to i, so these frames live only in pitchBuffer until
        // changeRate writes their resampled form.
        int i2 = this.outputFrameCount - i;
        this.pitchBuffer = ensureCapacity(this.pitchBuffer, this.pendingFrameCount, i2);
        short[] sArr = this.outputBuffer;
        int i3 = this.channels;
        System.arraycopy(sArr, i * i3, this.pitchBuffer, this.pendingFrameCount * i3, i3 * i2);
        this.outputFrameCount = i;
        this.pendingFrameCount += i2;
    }

    // Linear interpolation between a sample and the next frame's sample for resampling
    private short interpolateSample(short[] sArr, int i, int i2, int i3) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(sArr, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), this, 589784910194743L);
            if (proxy4Arg.isSupported) {
                return ((Short) proxy4Arg.result).shortValue();
            }
        }
        short s = sArr[i];
        short s2 = sArr[this.channels + i];
        // i2 is the input rate and i3 the output rate. The current sample's weight is
        // (phase+1)·out − phaseCount·in, and the divisor reduces to out. E.g. with in 3, out 4,
        // phase 0 and phaseCount 1, the weight is 1 and the result is (s + 3·s2)/4.
        int i4 = this.phaseCount * i2;
        int phase = this.phase;
        int i5 = (phase + 1) * i3;
        int i6 = i5 - i4;
        int i7 = i5 - phase * i3;
        return (short) ((s * i6 + (i7 - i6) * s2) / i7);
    }

    // Grows the buffer when it cannot hold i2 more frames after the first i frames
    private short[] ensureCapacity(short[] sArr, int i, int i2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(sArr, Integer.valueOf(i), Integer.valueOf(i2), this, 589741960521269L);
            if (proxy3Arg.isSupported) {
                return (short[]) proxy3Arg.result;
            }
        }
        int length = sArr.length;
        int i3 = this.channels;
        int i4 = length / i3;
        int i5 = i + i2;
        if (i5 <= i4) {
            return sArr;
        }
        // The new capacity is 1.5 times the old frame capacity plus the request. E.g. a 1356-frame
        // stereo buffer holding 1000 that needs 500 more grows to 2034 + 500 = 2534 frames (5068
        // shorts), keeping its contents.
        return Arrays.copyOf(sArr, (((i4 * 3) / 2) + i2) * i3);
    }

    private int insertFrames(short[] sArr, int i, float f, int i2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(sArr, Integer.valueOf(i), Float.valueOf(f), Integer.valueOf(i2), this, 589797795097138L);
            if (proxy4Arg.isSupported) {
                return ((Integer) proxy4Arg.result).intValue();
            }
        }
        int i4;
        // Slows down by repeating a period: the period at i is copied, then a cross-fade from the
        // next period back to this one adds i4 frames, while i4 input frames are consumed. E.g.
        // with f 0.8 and period 100, pendingSamples is 300, so 400 input frames give 500 output
        // frames, a ratio of f.
        if (f < 0.5f) {
            i4 = (int) ((i2 * f) / (1.0f - f));
        } else {
            this.pendingSamples = (int) ((i2 * ((2.0f * f) - 1.0f)) / (1.0f - f));
            i4 = i2;
        }
        this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrameCount, i2 + i4);
        short[] sArr2 = this.outputBuffer;
        int i5 = this.channels;
        System.arraycopy(sArr, i * i5, sArr2, this.outputFrameCount * i5, i2 * i5);
        overlapAdd(i4, this.channels, this.outputBuffer, this.outputFrameCount + i2, sArr, i + i2, sArr, i);
        // The return value is the input advance, not the number of frames written.
        this.outputFrameCount += i4 + i2;
        return i4;
    }

    private void removeProcessedInput(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 589746255488566L).isSupported) {
            return;
        }
        // Moves the unconsumed frames to the front so that the next write appends after them.
        int i2 = this.inputFrameCount - i;
        try {
            short[] sArr = this.inputBuffer;
            int i3 = this.channels;
            System.arraycopy(sArr, i3 * i, sArr, 0, i2 * i3);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.e("Sonic", "removeProcessedInputFrames: " + e.getMessage() + " srcPos=" + (this.channels * i) + " length=" + (this.channels * i2) + " inputBufferLenght=" + this.inputBuffer.length);
        }
        this.inputFrameCount = i2;
    }

    // Searches periods i2..i3 for the smallest average magnitude difference
    private int findPitchPeriod(short[] sArr, int i, int i2, int i3) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(sArr, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), this, 589763435358258L);
            if (proxy4Arg.isSupported) {
                return ((Integer) proxy4Arg.result).intValue();
            }
        }
        // The inner loop steps one short at a time, so sArr must be single-channel: mono input or
        // the decimated array.
        int i4 = i * this.channels;
        int i5 = 0;
        int i6 = 1;
        int i7 = 0;
        int i8 = 255;
        for (int i9 = i2; i9 <= i3; i9++) {
            int i10 = 0;
            for (int i11 = 0; i11 < i9; i11++) {
                i10 += Math.abs(sArr[i4 + i11] - sArr[i4 + i9 + i11]);
            }
            // Averages are compared by cross-multiplying to avoid division; the starting best of
            // 0/1 lets the first candidate with a positive period win.
            if (i10 * i5 < i6 * i9) {
                i5 = i9;
                i6 = i10;
            }
            // The worst average is tracked the same way from 0 over 255, so any positive
            // difference replaces it.
            if (i10 * i8 > i9 * i7) {
                i8 = i9;
                i7 = i10;
            }
        }
        this.minDiff = i6 / i5;
        this.maxDiff = i7 / i8;
        return i5;
    }

    private boolean shouldUsePrevPeriod(int i, int i2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 589767730325555L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        // A perfect match or the lack of an earlier period means the new period is used. Otherwise
        // the old one is kept only without a clear pitch (maxDiff ≤ 3·minDiff) and with minDiff
        // over 1.5 times the previous one. E.g. minDiff 40, maxDiff 100 and prevMinDiff 20 give
        // 100 ≤ 120 and 80 > 60, so the old period is kept.
        if (i == 0 || this.lastPeriod == 0) {
            return false;
        }
        if (i2 > i * 3) {
            return false;
        }
        return i * 2 > this.prevMinDiff * 3;
    }

    private int computePeriod(short[] sArr, int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(sArr, Integer.valueOf(i), this, 589772025292852L);
            if (proxy2Arg.isSupported) {
                return ((Integer) proxy2Arg.result).intValue();
            }
        }
        int findPitchPeriod;
        int i2 = this.sampleRate;
        // This is the skip factor for a coarse search at about 4000 samples per second, e.g. 11 at
        // 44100 Hz.
        int i3 = i2 > 4000 ? i2 / 4000 : 1;
        if (this.channels == 1 && i3 == 1) {
            findPitchPeriod = findPitchPeriod(sArr, i, this.minPeriod, this.maxPeriod);
        } else {
            // The coarse search runs on a channel-averaged, downsampled copy over the scaled
            // range, e.g. 10 to 61 at 44100 Hz.
            downsample(sArr, i, i3);
            findPitchPeriod = findPitchPeriod(this.decimated, 0, this.minPeriod / i3, this.maxPeriod / i3);
            if (i3 != 1) {
                // Refine the coarse estimate at full resolution
                int i4 = findPitchPeriod * i3;
                int i5 = i3 * 4;
                int i6 = i4 - i5;
                int i7 = i4 + i5;
                // The window is the coarse result ±4 skip steps, clamped to the full range. E.g. a
                // coarse 30 at skip 11 gives 286 to 374.
                int i8 = this.minPeriod;
                if (i6 < i8) {
                    i6 = i8;
                }
                int i9 = this.maxPeriod;
                if (i7 > i9) {
                    i7 = i9;
                }
                if (this.channels == 1) {
                    findPitchPeriod = findPitchPeriod(sArr, i, i6, i7);
                } else {
                    downsample(sArr, i, 1);
                    findPitchPeriod = findPitchPeriod(this.decimated, 0, i6, i7);
                }
            }
        }
        // lastPeriod stores the fresh estimate even when the previous period is returned.
        int i10 = shouldUsePrevPeriod(this.minDiff, this.maxDiff) ? this.lastPeriod : findPitchPeriod;
        this.prevMinDiff = this.minDiff;
        this.lastPeriod = findPitchPeriod;
        return i10;
    }

    // Resamples the output frames from index i onwards by the factor f
    private void changeRate(float f, int i) {
        int i2;
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Float.valueOf(f), Integer.valueOf(i), this, 589789205162544L).isSupported) {
            return;
        }
        if (this.outputFrameCount == i) {
            return;
        }
        // Both rates are halved until each is at most 16384, which keeps products like
        // (phase+1)·i4 within int range. E.g. 44100 to 48000 becomes 11025 to 12000.
        int i3 = this.sampleRate;
        int i4 = (int) (i3 / f);
        while (true) {
            if (i4 <= 16384 && i3 <= 16384) {
                break;
            }
            i4 /= 2;
            i3 /= 2;
        }
        stashOutput(i);
        int i5 = 0;
        while (true) {
            i2 = this.pendingFrameCount;
            // Stops one frame early because each output interpolates toward the following frame.
            if (i5 >= i2 - 1) {
                break;
            }
            // Emits outputs while the output position is still behind the end of the current input
            // frame, so each input frame yields zero or more of them.
            while ((this.phase + 1) * i4 > this.phaseCount * i3) {
                this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrameCount, 1);
                int i6 = 0;
                while (true) {
                    int i7 = this.channels;
                    if (i6 >= i7) {
                        break;
                    }
                    this.outputBuffer[(this.outputFrameCount * i7) + i6] = interpolateSample(this.pitchBuffer, (i5 * i7) + i6, i3, i4);
                    i6++;
                }
                this.phaseCount++;
                this.outputFrameCount++;
            }
            int i8 = this.phase + 1;
            this.phase = i8;
            if (i8 == i3) {
                this.phase = 0;
                this.phaseCount = 0;
            }
            i5++;
        }
        discardPitchFrames(i2 - 1);
    }

    private void discardPitchFrames(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 589780615227446L).isSupported) {
            return;
        }
        if (i == 0) {
            return;
        }
        short[] sArr = this.pitchBuffer;
        int i2 = this.channels;
        System.arraycopy(sArr, i * i2, sArr, 0, (this.pendingFrameCount - i) * i2);
        this.pendingFrameCount -= i;
    }

    private int compressFrames(short[] sArr, int i, float f, int i2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(sArr, Integer.valueOf(i), Float.valueOf(f), Integer.valueOf(i2), this, 589793500129841L);
            if (proxy4Arg.isSupported) {
                return ((Integer) proxy4Arg.result).intValue();
            }
        }
        int floor;
        // Speeds up by removing a period: i2 frames from i fade out while the next period fades
        // in. E.g. with f 1.5 and period 100, pendingSamples is 100, so the caller advances 200
        // and later copies 100, turning 300 input frames into 200 output frames.
        if (f >= 2.0f) {
            floor = (int) (i2 / (f - 1.0f));
        } else {
            this.pendingSamples = (int) ((i2 * (2.0f - f)) / (f - 1.0f));
            floor = i2;
        }
        this.outputBuffer = ensureCapacity(this.outputBuffer, this.outputFrameCount, floor);
        overlapAdd(floor, this.channels, this.outputBuffer, this.outputFrameCount, sArr, i, sArr, i + i2);
        // The caller adds the period to this count to get the input advance.
        this.outputFrameCount += floor;
        return floor;
    }

    // Speeds up or slows down the input by removing or repeating pitch periods
    private void processInputFrames(float f) {
        int outputPendingSamples;
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(f), this, 589802090064435L).isSupported) {
            return;
        }
        int i = this.inputFrameCount;
        // A full window is needed so that a search can read two longest periods ahead; shorter
        // input waits for the next write.
        if (i < this.windowSize) {
            return;
        }
        int i2 = 0;
        do {
            if (this.pendingSamples > 0) {
                outputPendingSamples = outputPendingSamples(i2);
            } else {
                int computePeriod = computePeriod(this.inputBuffer, i2);
                if (f > 1.0d) {
                    outputPendingSamples = computePeriod + compressFrames(this.inputBuffer, i2, f, computePeriod);
                } else {
                    outputPendingSamples = insertFrames(this.inputBuffer, i2, f, computePeriod);
                }
            }
            // Continues while windowSize frames remain past i2, then keeps the rest for the next
            // write.
            i2 += outputPendingSamples;
        } while (this.windowSize + i2 <= i);
        removeProcessedInput(i2);
    }

    // Cross-fades i frames from sArr2 (fading out) with sArr3 (fading in) into sArr
    private static void overlapAdd(int i, int i2, short[] sArr, int i3, short[] sArr2, int i4, short[] sArr3, int i5) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), sArr, Integer.valueOf(i3), sArr2, Integer.valueOf(i4), sArr3, Integer.valueOf(i5)}, null, 589810679999029L).isSupported) {
            return;
        }
        // Frame k gets (i−k)/i of the outgoing signal and k/i of the incoming one, e.g. weights
        // 4/0, 3/1, 2/2 and 1/3 quarters for i = 4. Each channel is faded separately.
        for (int i6 = 0; i6 < i2; i6++) {
            int i7 = (i3 * i2) + i6;
            int i8 = (i5 * i2) + i6;
            int i9 = (i4 * i2) + i6;
            for (int i10 = 0; i10 < i; i10++) {
                sArr[i7] = (short) (((sArr2[i9] * (i - i10)) + (sArr3[i8] * i10)) / i);
                i7 += i2;
                i8 += i2;
                i9 += i2;
            }
        }
    }
}
