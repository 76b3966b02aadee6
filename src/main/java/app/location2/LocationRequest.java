/*
 * Pairs a message with a Throwable created at construction, which captures the stack of the code
 * that made the request; create lets SwordProxy supply the object first.
 */
package app.location2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocationRequest {

    private String message;

    private Throwable trace;

    public LocationRequest(String message) {
        this.message = message;
        this.trace = new Throwable();
    }

    public static LocationRequest create(String message) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(message, null, 480697035754536L);
            if (result.isSupported) {
                return (LocationRequest) result.result;
            }
        }
        return new LocationRequest(message);
    }

}
