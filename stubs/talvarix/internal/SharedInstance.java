package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the shared state object NetStateController touches after
 * a refresh and after a config push. The vendor keeps its server-side session here; no session
 * exists without the server, so the instance holds nothing.
 */
@SdkMark(code = 58)
public final class SharedInstance {
    private static volatile SharedInstance instance;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private SharedInstance() {
    }

    public static SharedInstance getInstance() {
        if (instance == null) {
            synchronized (SharedInstance.class) {
                if (instance == null) {
                    instance = new SharedInstance();
                }
            }
        }
        return instance;
    }
}
