/*
 * Mutable field holder: two version numbers, a name/value pair, status starting at -1 and mode at
 * 2.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ConnectionConfig {
    public int majorVersion;
    public int minorVersion;
    public String name;
    public String value;
    public int status = -1;
    public int mode = 2;

    static {
        SdkLoadIndicator_58.trigger();
    }
}
