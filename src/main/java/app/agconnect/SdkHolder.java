/*
 * Empty deprecated abstract base with a public no-argument constructor; loading the class runs the
 * indicator trigger.
 */
package app.agconnect;

import sdk.SdkLoadIndicator_4;
import sdk.SdkMark;

@Deprecated
@SdkMark(
        code = 4
)
public abstract class SdkHolder {
    static {
        SdkLoadIndicator_4.trigger();
    }

    public SdkHolder() {
    }
}
