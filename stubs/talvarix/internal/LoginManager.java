package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the SDK's LoginService (SdkBootstrap registers it and
 * calls start()). The login to the vendor server cannot be made here, so start() connects to
 * nothing and the SDK stays not logged in.
 */
@SdkMark(code = 58)
public final class LoginManager implements LoginService {
    private static volatile LoginManager instance;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
    }
}
