package talvarix.internal;

import sdk.SdkMark;

/**
 * Holds the response sender the proxy-side client is created with (RemoteCallDispatcher hands it
 * to RemoteServiceLocator.getOrCreate(..., false)). Set by the host; null until then.
 */
@SdkMark(code = 58)
public final class ContextHolder {
    private static volatile ResponseSender context;

    private ContextHolder() {
    }

    public static ResponseSender getContext() {
        return context;
    }

    public static void setContext(ResponseSender sender) {
        context = sender;
    }
}
