/*
 * Lock-free queue for one thread calling offer and one thread calling poll or peek. It stores
 * elements in fixed-length AtomicReferenceArray chunks chained through each chunk's last slot.
 * Both indices only grow, and each is masked into its side's current chunk; their difference is
 * the size. When offer leaves a chunk it creates a new one of the same length, links it, and
 * writes jumpMarker at the old slot so the consumer follows the link when it reaches that index.
 * Apart from offer, poll, peek, size, isEmpty and clear, every Queue method throws
 * UnsupportedOperationException.
 */
package app.queue2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import rx.internal.util.unsafe.Pow2;
import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public final class SpscLinkedArrayQueue<T> implements Queue<T> {

    static {
        SdkLoadIndicator_500.trigger();
    }


    /**
     * Upper bound on lookAheadStep, read once from the system property
     * jctools.spsc.max.lookahead.step, with 4096 as the default.
     */
    static final int maxLookAheadStep;
    AtomicReferenceArray<Object> producerBuffer;
    int producerMask;
    AtomicReferenceArray<Object> consumerBuffer;
    int consumerMask;
    /**
     * Written into a slot of an old chunk to tell the consumer that the element for that index
     * sits at the same offset in the next chunk.
     */
    private static final Object jumpMarker = new Object();
    /**
     * Producer index below which offer writes without inspecting slots. Look-ahead raises it, and
     * each new chunk resets it.
     */
    long producerLimit;
    /**
     * How far ahead offer probes for a free slot: a quarter of the chunk capacity, capped at
     * maxLookAheadStep.
     */
    int lookAheadStep;
    final AtomicLong producerIndex = new AtomicLong();
    final AtomicLong consumerIndex = new AtomicLong();


    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public T remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public <E> E[] toArray(E[] a) {
        throw new UnsupportedOperationException();
    }

    static {
        maxLookAheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    }

    public SpscLinkedArrayQueue(int capacity) {
        // Capacity is raised to at least 8 and rounded up to a power of two so index & mask wraps;
        // for example, 10 gives 16 and mask 15.
        int m = Pow2.roundToPowerOfTwo(Math.max(8, capacity));
        int mask = m - 1;
        // we know it's all null to start with
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(m + 1);
        // Masked offsets run from 0 to m-1, so the m + 1 slot array keeps its last slot free for
        // the link to a following chunk.
        producerBuffer = buffer;
        producerMask = mask;
        setLookAheadStep(m);

        consumerBuffer = buffer;
        consumerMask = mask;
        // The first fast-path limit is m - 2, which is 14 for m = 16. Producer and consumer start
        // on the same chunk.
        producerLimit = m - 2;
        setProducerIndex(0L);
    }

    private void setConsumerIndex(long newIndex) {
        consumerIndex.lazySet(newIndex);
    }

    private static void setElementLazy(AtomicReferenceArray<Object> buffer, int offset, Object next) {
        buffer.lazySet(offset, next);
    }

    private void linkNextBuffer(AtomicReferenceArray<Object> curr, AtomicReferenceArray<Object> next) {
        // the last slot of a buffer links to the next buffer
        setElementLazy(curr, offsetOf(curr.length() - 1), next);
    }

    private void setProducerIndex(long l) {
        producerIndex.lazySet(l);
    }

    private boolean writeAndAdvance(AtomicReferenceArray<Object> curr, T v, long pi, int offset) {
        setProducerIndex(pi + 1);
        setElementLazy(curr, offset, v);
        return true;
    }

    private void setLookAheadStep(int capacity) {
        lookAheadStep = Math.min(capacity / 4, maxLookAheadStep);
    }

    private static int offsetOf(int index) {
        return index;
    }

    /**
     * Maps a growing index to a slot; for example, index 17 with mask 15 gives slot 1.
     */
    private static int calcOffset(long index, int mask) {
        return offsetOf(((int) index & mask));
    }

    private long readConsumerIndex() {
        return consumerIndex.get();
    }

    private long getProducerIndex() {
        return producerIndex.get();
    }

    private long getConsumerIndex() {
        return consumerIndex.get();
    }

    private static <E> Object lvElement(AtomicReferenceArray<Object> curr, int offset) {
        return curr.get(offset);
    }

    private AtomicReferenceArray<Object> nextBuffer(AtomicReferenceArray<Object> curr) {
        // Reads the link that linkNextBuffer stored in the chunk's last slot.
        return (AtomicReferenceArray<Object>) lvElement(curr, offsetOf(curr.length() - 1));
    }

    private long readProducerIndex() {
        return producerIndex.get();
    }

    private T peekJumped(
            AtomicReferenceArray<Object> buffer,
            long index, int mask) {
        // The consumer moves to the linked chunk and reads the same offset, since a new chunk
        // keeps the old mask. peek leaves consumerIndex unchanged.
        this.consumerBuffer = buffer;
        int offset = calcOffset(index, mask);
        return (T) lvElement(buffer, offset);
    }

    private T pollJumped(AtomicReferenceArray<Object> buffer, long index, int mask) {
        // Like peekJumped, but it consumes: a value advances the consumer index and clears its
        // slot. A null slot returns null with consumerBuffer already switched.
        this.consumerBuffer = buffer;
        int offset = calcOffset(index, mask);
        Object element = lvElement(buffer, offset);
        if (element == null) {
            return null;
        }
        setConsumerIndex(index + 1);
        setElementLazy(buffer, offset, null);

        return (T) element;
    }

    private void resizeAndOffer(AtomicReferenceArray<Object> curr,
                                long pi, int offset, T v, long mask) {
        // The new chunk has the same length as the current one. producerLimit becomes pi + mask -
        // 1; for example, pi 14 with mask 15 gives 28. The value goes into the new chunk at the
        // same offset, the old chunk links to it, and finally jumpMarker fills the old slot.
        int newCapacity = curr.length();
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(newCapacity);
        producerBuffer = newBuffer;
        producerLimit = (pi + mask - 1);
        setProducerIndex(pi + 1);
        setElementLazy(newBuffer, offset, v);
        linkNextBuffer(curr, newBuffer);

        setElementLazy(curr, offset, jumpMarker);
    }

    @Override
    public boolean add(T t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        while (true) {
            // Keeps polling until a poll returns null and the indices match.
            if (this.poll() != null || !this.isEmpty()) {
                continue;
            }
            break;
        }
    }

    @Override
    public boolean contains(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }


    @Override
    public T element() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return readProducerIndex() == getConsumerIndex();
    }

    @Override
    public Iterator<T> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean offer(T v) {
        // Null is refused because poll and peek read a null slot as empty.
        if (v == null) {
            throw new NullPointerException();
        }
        // local load of field to avoid repeated loads after volatile reads
        AtomicReferenceArray<Object> buffer = producerBuffer;
        long pi = getProducerIndex();
        int mask = producerMask;
        int offset = calcOffset(pi, mask);
        // Fast path: the slots up to producerLimit were already found free.
        if (pi < producerLimit) {
            return writeAndAdvance(buffer, v, pi, offset);
        }
        final int lookAheadStep = this.lookAheadStep;
        final long lookAheadElementIndex = pi + lookAheadStep;
        int lookAheadElementOffset = calcOffset(lookAheadElementIndex, mask);
        // Probes lookAheadStep slots ahead. If that slot is free, the limit moves there; for
        // example, pi 14 with step 4 sets producerLimit to 17.
        if (lvElement(buffer, lookAheadElementOffset) == null) {// LoadLoad
            producerLimit = lookAheadElementIndex - 1; // joy, there's plenty of room
            return writeAndAdvance(buffer, v, pi, offset);
        } else if (lvElement(buffer, calcOffset(pi + 1, mask)) != null) {
            return writeAndAdvance(buffer, v, pi, offset);
        } else {
            resizeAndOffer(buffer, pi, offset, v, mask);
            return true;
        }
    }

    @Override
    public T peek() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        long ci = readConsumerIndex();
        int mask = consumerMask;
        final int offset = calcOffset(ci, mask);
        final Object e = lvElement(buffer, offset);// LoadLoad
        // A marker here means the element is in the next chunk, at the same offset.
        if (e == jumpMarker) {
            return peekJumped(nextBuffer(buffer), ci, mask);
        }
        return (T) e;
    }

    @Override
    public T poll() {
        AtomicReferenceArray<Object> buffer = consumerBuffer;
        long ci = readConsumerIndex();
        int mask = consumerMask;
        int offset = calcOffset(ci, mask);
        final Object e = lvElement(buffer, offset);// LoadLoad
        boolean isJumped = e == jumpMarker;
        // A null slot means nothing has been published at this index yet.
        if (e == null || isJumped) {
            if (isJumped) {
                return pollJumped(nextBuffer(buffer), ci, mask);
            }
            return null;
        }
        // The index moves past the element and its slot is cleared for reuse.
        setConsumerIndex(ci + 1);
        setElementLazy(buffer, offset, null);
        return (T) e;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        // Read consumer index first
        long cIndex = getConsumerIndex();
        for (; ; ) {
            // Read the producer index before reading the consumer index again
            long pIndex = readProducerIndex();
            // If the consumer index has not changed
            long latestConsumerIndex = getConsumerIndex();
            if (cIndex == latestConsumerIndex) {
                return (int) (pIndex - latestConsumerIndex);
            }
            // if it has, try again
            cIndex = latestConsumerIndex;
        }
    }
}
