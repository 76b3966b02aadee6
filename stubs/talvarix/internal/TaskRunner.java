package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the SDK's EventService (SdkBootstrap.initBase). Events
 * would be reported to the vendor server, which is not available, so nothing is sent.
 */
@SdkMark(code = 58)
public final class TaskRunner implements EventService {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public void report(int eventId, String value) {
    }

    @Override
    public void report(int eventId, int value) {
    }

    @Override
    public void dispatch(ArrayList<String> items) {
    }
}
