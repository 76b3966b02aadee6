/*
 * True when every bit set in bitMask is also set in value.
 */
package device.cpu;

public final class BitMaskUtils {

    public static final boolean hasAllBits(int value, int bitMask) {
        return bitMask == (value & bitMask);
    }
}
