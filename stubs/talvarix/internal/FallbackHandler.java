package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the local ListenerRegistry used when no outer shark
 * interface is set (SdkBootstrap). Listeners and queued records are kept by ConchService; pulling
 * conch commands and reporting their results would go to the vendor server, which is not
 * available, so both send nothing.
 */
@SdkMark(code = 58)
public final class FallbackHandler extends ConchService {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final void pullConch(int cmdId) {
    }

    @Override
    public final void reportConchResult(long startTime, long startSystemTime, int errorCode, int flag, int type, int result) {
    }
}
