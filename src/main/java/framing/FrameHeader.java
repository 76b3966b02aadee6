/*
 * Holds the static header value FrameWriter writes; loading the class calls
 * SdkLoadIndicator_99.trigger().
 */
package framing;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class FrameHeader {
    public static int magic = 1663676756;

    static {
        SdkLoadIndicator_99.trigger();
    }
}
