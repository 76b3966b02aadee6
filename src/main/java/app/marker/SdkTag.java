/*
 * Holds tag, enabled and level fields; class initialization calls SdkLoadIndicator_99.trigger()
 * once.
 */
package app.marker;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class SdkTag {
    public String tag;
    public boolean enabled = false;
    public int level = -1;

    static {
        SdkLoadIndicator_99.trigger();
    }
}
