/*
 * Fixed set of five slot values with indices 0 to 4, created only through the private constructor.
 * Equality compares the index, and only for objects of exactly the same class. hashCode hashes
 * that same index, so equal slots always give equal hashes.
 */
package app.agconnect;

import java.util.Arrays;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@SdkMark(
        code = 4
)
public final class InstanceSlot {
    static {
        SdkLoadIndicator_4.trigger();
    }

    public static final InstanceSlot primary = new InstanceSlot(0);
    public static final InstanceSlot secondary = new InstanceSlot(1);
    public static final InstanceSlot tertiary = new InstanceSlot(2);
    public static final InstanceSlot quaternary = new InstanceSlot(3);
    public static final InstanceSlot quinary = new InstanceSlot(4);
    private final int index;

    private InstanceSlot(int index) {
        this.index = index;
    }

    private int hashOf(Object... elements) {
        return Arrays.hashCode(elements);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual;
        if (this == obj) {
            isEqual = true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            InstanceSlot other = (InstanceSlot) obj;
            isEqual = this.index == other.index;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // The int is boxed into a one-element varargs array, and Arrays.hashCode of [i] is 31 + i;
        // for example, secondary hashes to 32.
        return this.hashOf(this.index);
    }
}
