/*
 * Calls SdkLoadIndicator_99.trigger() once, when this @SdkMark(code = 99) class initializes.
 */
package sdk.mark;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class SdkMarkedInitializer {

    static {
        SdkLoadIndicator_99.trigger();
    }
}
