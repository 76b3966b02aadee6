/*
 * Changes the speed of 16-bit PCM audio by writing samples into a TimeStretcher and reading the
 * stretched samples back out. queueInput pushes whole buffers into the stretcher, and getOutput
 * pulls everything ready into one reused direct buffer and hands it out. setSpeed rebuilds the
 * stretcher when the speed changes, and recreate flushes or rebuilds it and zeroes the counters.
 * reset returns to speed 1 with no stretcher at all, so input is dropped until a setSpeed call
 * with a new value builds one. A fair ReentrantLock guards getOutput, recreate and reset;
 * queueInput does not take it.
 */
package com.zaltatro.svplayer.media.sonic;

import android.support.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SpeedProcessor{

    /**
     * Stays null until setSpeed changes the speed. While it is null, queueInput drops data and
     * getOutput returns the empty buffer.
     */
    @Nullable
    private TimeStretcher callback;

    private long totalInput;
    private long totalOutput;
    private boolean draining;
    private boolean needsReinit;


    /**
     * Zero-capacity sentinel that getOutput returns when nothing new is ready, so callers normally
     * get a buffer with nothing remaining instead of null.
     */
    private ByteBuffer emptyBuffer;
    /**
     * getOutput writes the stretcher's output into this buffer. inputShorts is a short view of it
     * and must be recreated whenever the buffer is replaced, or reads would go into the old
     * buffer.
     */
    private ByteBuffer inputBuffer;
    private ByteBuffer outputBuffer;
    private ShortBuffer inputShorts;
    private int pendingIndex;
    private Lock lock;
    private int sampleRate;
    private int channels;
    private float speed;
    private float pitch;


    /**
     * Only a real change triggers recreate, which drops anything buffered in the old stretcher;
     * setting the same value keeps the current one. needsReinit stays true afterwards, so every
     * later recreate also builds a new stretcher instead of flushing.
     */
    public void setSpeed(float speed) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(speed, this, 589694715880498L).isSupported) {
            return;
        }
        if (this.speed != speed) {
            this.speed = speed;
            this.needsReinit = true;
            recreate();
        }
    }

    public float getSpeed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 589699010847795L);
            if (proxyResult.isSupported) {
                return (float) proxyResult.result;
            }
        }
        return this.speed;
    }

    /**
     * Gives the stretcher a short view starting at the current position, then moves the position
     * past all remaining bytes, so the caller's buffer always looks fully consumed. For example,
     * 4096 remaining bytes become a 2048-short view and the position moves by 4096. An empty
     * buffer returns before anything is counted.
     */
    public void queueInput(ByteBuffer inputBuffer) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(inputBuffer, this, 589707600782389L).isSupported) {
            return;
        }
        if (!inputBuffer.hasRemaining()) {
            return;
        }

        TimeStretcher callback = this.callback;
        ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
        int remaining = inputBuffer.remaining();
        totalInput += remaining;
        if (callback != null) {
            callback.writeInput(shortBuffer);
        }
        ((Buffer) inputBuffer).position(inputBuffer.position() + remaining);
    }

    /**
     * Starts at speed and pitch 1 with no stretcher. A sampleRate of -1 makes isEnabled return
     * false whatever the speed.
     */
    public SpeedProcessor(int sampleRate, int channels) {
        emptyBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
        lock = new ReentrantLock(true);
        speed = 1;
        pitch = 1;
        this.sampleRate = sampleRate;
        this.channels = channels;
        inputBuffer = emptyBuffer;
        inputShorts = inputBuffer.asShortBuffer();
        outputBuffer = emptyBuffer;
        pendingIndex = -1;
    }

    /**
     * 是否需要变速
     */
    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 589703305815092L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The 0.0001 tolerance treats a speed such as 1.00005 as normal; for example, 1.5 gives
        // |0.5| >= 0.0001 and returns true.
        return sampleRate != -1 && Math.abs(speed - 1) >= 0.0001f;
    }


    /**
     * Reads all available output into inputBuffer, reallocating only when its capacity is too
     * small, and sets the limit to the amount read. The result is then swapped for emptyBuffer, so
     * a second call with nothing new returns an empty buffer. The returned buffer is reused on the
     * next call that has output, so the caller must consume it first.
     */
    public ByteBuffer getOutput() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 589711895749686L);
            if (proxyResult.isSupported) {
                return (ByteBuffer) proxyResult.result;
            }
        }
        lock.lock();
        ByteBuffer temp = null;
        try {
            TimeStretcher callback = this.callback;
            if (callback != null) {
                int availableOutput = callback.availableOutput();
                if (availableOutput > 0) {
                    if (inputBuffer.capacity() < availableOutput) {
                        inputBuffer = ByteBuffer.allocateDirect(availableOutput).order(ByteOrder.nativeOrder());
                        inputShorts = inputBuffer.asShortBuffer();
                    } else {
                        ((Buffer) inputBuffer).clear();
                        ((Buffer) inputShorts).clear();
                    }
                    callback.readOutput(inputShorts);
                    totalOutput += availableOutput;
                    ((Buffer) inputBuffer).limit(availableOutput);
                    outputBuffer = inputBuffer;
                }
            }
            temp = outputBuffer;
            outputBuffer = emptyBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return temp;
    }


    /**
     * Builds a new stretcher when needsReinit is set, and otherwise flushes the existing one. In
     * both cases pending output is dropped and the counters restart at 0. With no stretcher and
     * needsReinit false, only the counters and output are reset.
     */
    public void recreate() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589716190716983L).isSupported) {
            return;
        }
        lock.lock();
        try {
            if (this.needsReinit) {
                this.callback = new TimeStretcher(sampleRate, channels, this.speed, this.pitch, sampleRate);
            } else if (this.callback != null) {
                //清空缓冲
                this.callback.flush();
            }
            this.outputBuffer = this.emptyBuffer;
            this.totalInput = 0;
            this.totalOutput = 0;
            this.draining = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Unlike recreate, this drops the stretcher and any grown output buffer, and clears
     * needsReinit. After it, setSpeed(1.0f) does nothing because the speed is already 1, while
     * setSpeed(1.5f) builds a new stretcher.
     */
    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589720485684784L).isSupported) {
            return;
        }
        lock.lock();
        try {
            this.speed = 1;
            this.pitch = 1;
            this.inputBuffer = emptyBuffer;
            this.inputShorts = inputBuffer.asShortBuffer();
            this.outputBuffer = emptyBuffer;
            this.pendingIndex = -1;
            this.needsReinit = false;
            this.callback = null;
            this.totalInput = 0;
            this.totalOutput = 0;
            this.draining = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
