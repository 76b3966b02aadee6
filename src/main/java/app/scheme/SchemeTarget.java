/*
 * Holds a target's package name, URL and type string behind getters. Each getter first asks
 * SwordProxy when switches1 is set and returns the proxy's result if it is supported.
 */
package app.scheme;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SchemeTarget {
    private String packageName;
    private String url;
    private String type;

    /**
     * Without a supported proxy result, returns the field as stored, which may be null.
     */
    public String getPackageName() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 78310139874824L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return this.packageName;
    }

    public String getUrl() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 78327319744012L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return this.url;
    }

    public boolean isTypeTwo() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 78335909678606L);
            if (proxy0Arg.isSupported) {
                return (Boolean) proxy0Arg.result;
            }
        }
        // Compares the type as a string, so "2" is true while null, "02" or " 2" are false.
        return "2".equals(this.type);
    }
}
