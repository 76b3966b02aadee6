/*
 * A named task that, when executed, passes the stored code and message to onResult on each
 * IntStringListener in the list, in list order.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ListenerNotifyTask extends BaseTask {
    final ReportManager outer;
    final java.util.List listeners;
    final int code;
    final java.lang.String message;

    ListenerNotifyTask(ReportManager outer, java.lang.String name, java.util.List listeners, int code, java.lang.String message) {
        super(name);
        this.outer = outer;
        this.listeners = listeners;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void execute() {
        // Elements are cast as they are iterated, so an element of a different type stops the loop
        // with a ClassCastException.
        for (IntStringListener listener : (java.util.List<IntStringListener>) this.listeners) {
            listener.onResult(this.code, this.message);
        }
    }
}
