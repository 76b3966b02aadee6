package talvarix.internal;

import sdk.SdkMark;

/**
 * Holds the response sender of the current (main resident) process, which ExtHandler hands to
 * RemoteServiceLocator.getOrCreate(..., true). Set by the host; null until then.
 */
@SdkMark(code = 58)
public final class ProcessInfoProvider {
    private static volatile ResponseSender currentInfo;

    private ProcessInfoProvider() {
    }

    public static ResponseSender getCurrentInfo() {
        return currentInfo;
    }

    public static void setCurrentInfo(ResponseSender sender) {
        currentInfo = sender;
    }
}
