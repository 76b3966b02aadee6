package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the SDK's StatService (SdkBootstrap.initBase). The
 * statistics it refreshes come from the vendor server, which is not available, so refresh() does
 * nothing.
 */
@SdkMark(code = 58)
public final class StatCollector implements StatService {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public void refresh() {
    }
}
