/*
 * Returns one fixed identifier string, the same for every call and caller.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class FixedIdProvider
{
    static
    {
        SdkLoadIndicator_58.trigger();
    }

    public static synchronized String getDefaultId()
    {
        return "00000000000000";
    }
}
