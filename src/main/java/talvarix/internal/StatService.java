package talvarix.internal;

import sdk.SdkMark;

/**
 * The SDK's statistics service, registered in SdkBootstrap.initBase(); NetStateController asks it
 * to refresh when the network changes.
 */
@SdkMark(code = 58)
public interface StatService {
    void refresh();
}
