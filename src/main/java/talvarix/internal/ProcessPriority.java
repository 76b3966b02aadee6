/*
 * Holds three tri-state constants and two bit masks over a priority int.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ProcessPriority {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static int stateOn = 1;
    public static int stateOff = 0;
    public static int stateUnknown = -1;

    /**
     * Keeps bits 3 and 4, so 0x7F gives 0x18.
     */
    public static final int extractFieldA(int priority) {
        return priority & 0x18;
    }

    /**
     * Keeps bits 5 and 6, so 0x7F gives 0x60.
     */
    public static final int extractFieldB(int priority) {
        return priority & 0x60;
    }
}
