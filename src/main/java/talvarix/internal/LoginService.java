package talvarix.internal;

import sdk.SdkMark;

/**
 * The SDK's login service, registered in SdkBootstrap.initialize() and started there once the
 * remote call handlers are registered.
 */
@SdkMark(code = 58)
public interface LoginService {
    void start();
}
