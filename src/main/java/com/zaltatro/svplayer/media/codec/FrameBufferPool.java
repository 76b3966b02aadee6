/*
 * Keeps a fixed set of direct, native-order byte buffers, each wrapped in a FrameInfo, and hands
 * them out by integer index through two lock-free queues. A producer takes an index with
 * pollFreeIndex, fills getFrame(index) and passes it on with queueReady. A consumer takes it with
 * pollReadyIndex and returns it with recycle, which clears the frame and puts the index back on
 * the free queue. clearQueues makes every index free again, while release drops the buffers,
 * queues and list, so it must be the last call. Every method except the constructor first asks
 * SwordProxy and returns its result instead when the switch is set and the proxy reports support.
 */
package com.zaltatro.svplayer.media.codec;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameBufferPool {
    /**
     * Position i of this list holds the frame whose index field is i, so an index taken from
     * either queue is also a list position.
     */
    private ArrayList<FrameInfo> frames = null;

    /**
     * Holds indices of filled frames waiting for the consumer, in the order queueReady added them,
     * while freeQueue holds those the producer may take; ConcurrentLinkedQueue lets different
     * threads add and poll without an external lock.
     */
    private ConcurrentLinkedQueue<Integer> readyQueue = null;
    private ConcurrentLinkedQueue<Integer> freeQueue = null;
    private int capacity;
    private int frameSize;
    private boolean ownsBuffers;

    public void log(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 588462060248115L).isSupported) {
            return;
        }
    }

    /**
     * Allocates all memory up front as capacity times frameSize bytes; for example, capacity 4 and
     * frameSize 1048576 give 4 MiB of direct memory, and indices 0, 1, 2, 3 start on the free
     * queue in that order. A capacity of 0 leaves both queues empty, so pollFreeIndex returns -1
     * at once.
     */
    public FrameBufferPool(int capacity, int frameSize, boolean ownBuffers) {

        ownsBuffers = ownBuffers;

        this.capacity = capacity;
        this.frameSize = frameSize;
        frames = new ArrayList<FrameInfo>();

        freeQueue = new ConcurrentLinkedQueue<Integer>();
        readyQueue = new ConcurrentLinkedQueue<Integer>();

        for (int i = 0; i < this.capacity; i++) {
            FrameInfo frame = new FrameInfo();
            frame.index = i;

            // Native byte order makes multi-byte views of this buffer use the platform's layout.
            ByteBuffer buffer = ByteBuffer.allocateDirect(frameSize);
            buffer.order(ByteOrder.nativeOrder());
            ((Buffer) buffer).clear();
            frame.data = buffer;

            frames.add(frame);
            freeQueue.add(i);
        }
    }

    /**
     * Returns -1 when no frame is free, so callers must check for -1 before calling getFrame. The
     * null check after isEmpty covers another thread taking the last index between the two calls.
     */
    public int pollFreeIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 588423405541938L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (!freeQueue.isEmpty()) {
            Integer free = freeQueue.poll();
            if (free != null) {
                return free;
            }
        }
        return -1;
    }

    /**
     * Follows the same -1 rule as pollFreeIndex, but for filled frames, in first-in first-out
     * order.
     */
    public int pollReadyIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 588431995476532L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }

        if (!readyQueue.isEmpty()) {
            Integer ready = readyQueue.poll();
            if (ready != null) {
                return ready;
            }
        }
        return -1;
    }

    /**
     * There is no range or duplicate check, so the caller must pass an index it got from
     * pollFreeIndex and has not queued yet.
     */
    public void queueReady(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 588436290443829L).isSupported) {
            return;
        }
        readyQueue.add(index);
    }

    /**
     * Clears the frame's metadata and resets its buffer position and limit before the index
     * becomes free, so the next producer starts with size 0. An index outside 0 to capacity-1
     * throws from ArrayList.get.
     */
    public void recycle(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 588427700509235L).isSupported) {
            return;
        }
        FrameInfo frame = frames.get(index);
        frame.clear();

        this.freeQueue.add(index);
    }

    public boolean isReadyEmpty() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 588444880378423L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return readyQueue.isEmpty();
    }

    public boolean isFreeEmpty() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 588449175346224L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return freeQueue.isEmpty();
    }

    /**
     * The list's own bounds check is the only one, so passing the -1 from an empty poll throws
     * IndexOutOfBoundsException.
     */
    public FrameInfo getFrame(int keyIndex) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(keyIndex, this, 588440585411126L);
            if (proxyResult.isSupported) {
                return (FrameInfo) proxyResult.result;
            }
        }

        FrameInfo frameInfo = this.frames.get(keyIndex);
        return frameInfo;
    }

    /**
     * Rebuilds the free queue as 0 to capacity-1 in order and discards anything still waiting on
     * the ready queue. A frame a caller still holds also becomes free again.
     */
    public void clearQueues() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588453470313521L).isSupported) {
            return;
        }
        this.readyQueue.clear();
        this.freeQueue.clear();
        for (int i = 0; i < capacity; i++) {
             frames.get(i).clear();
            freeQueue.add(new Integer(i));
        }
    }

    /**
     * Nulls each frame's buffer so the direct memory is no longer held by the pool, then nulls the
     * queues and list themselves.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588457765280818L).isSupported) {
            return;
        }
        readyQueue.clear();
        freeQueue.clear();

        for (int i = 0; i < this.capacity; i++) {
            FrameInfo frame = frames.get(i);
            frame.clear();
            frame.data = null;
        }
        frames.clear();

        readyQueue = null;
        freeQueue = null;
        frames = null;
    }

}
