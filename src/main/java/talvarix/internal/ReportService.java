package talvarix.internal;

import sdk.SdkMark;

/**
 * Holds the identifier state and the runnables to run when identifier data is ready. Implemented
 * by ReportSender.
 */
@SdkMark(code = 58)
public interface ReportService {
    /** The same runnable added twice is kept once. */
    void addListener(Runnable runnable);

    void setState(ReportState reportState);

    /** Runs the listeners in the order they were added. */
    void notifyListeners();

    ReportState getState();
}
