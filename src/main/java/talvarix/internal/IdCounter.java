/*
 * Thread-safe counters that hand out rising ids under a private lock and wrap back to 1 before the
 * type's maximum value is reached.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IdCounter {
    private final Object lock = new Object();
    private int counter = 0;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Yields 1, 2, and so on up to Integer.MAX_VALUE - 1. When the counter is at MAX_VALUE - 1,
     * counter + 1 equals MAX_VALUE, so the counter resets to 0 and the next id is 1.
     */
    public final int nextId() {
        synchronized (this.lock) {
            if (this.counter + 1 == Integer.MAX_VALUE) {
                this.counter = 0;
            }
            this.counter++;
            return this.counter;
        }
    }

    @SdkMark(code = 58)
    public static final class ByteCounter {
        private final Object lock = new Object();
        private byte counter = (byte) 0;

        /**
         * Uses the same scheme for bytes. Values run from 1 to 126, and then 126 + 1 == 127 resets
         * the counter, so the result is never zero or negative.
         */
        public final byte nextByte() {
            byte next;
            synchronized (this.lock) {
                if (this.counter + 1 == Byte.MAX_VALUE) {
                    this.counter = (byte) 0;
                }
                this.counter = (byte) (this.counter + 1);
                next = this.counter;
            }
            return next;
        }
    }
}
