/*
 * A named task that, when executed, hands the stored code and message to onResult on each
 * ResultCallback in the list, in list order.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ListenerStringTask extends BaseTask {
    final ReportManager outer;
    final java.util.List listeners;
    final int code;
    final java.lang.String message;

    ListenerStringTask(ReportManager outer, java.lang.String name, java.util.List listeners, int code, java.lang.String message) {
        super(name);
        this.outer = outer;
        this.listeners = listeners;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void execute() {
        // Each element is cast to ResultCallback while iterating, so a foreign element type throws
        // ClassCastException partway through.
        for (ResultCallback listener : (java.util.List<ResultCallback>) this.listeners) {
            listener.onResult(this.code, this.message);
        }
    }
}
