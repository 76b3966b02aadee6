/*
 * A named task that, when executed, calls onEvent with the stored code on each listener in the
 * given list, in list order.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class ListenerIntTask extends BaseTask {
    final ReportManager outer;
    final java.util.List listeners;
    final int code;
    final java.lang.String message;

    ListenerIntTask(ReportManager outer, java.lang.String name, java.util.List listeners, int code, java.lang.String message) {
        super(name);
        this.outer = outer;
        this.listeners = listeners;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void execute() {
        // The raw list is cast per element to IntEventListener, so an element of any other type
        // throws ClassCastException during the loop.
        for (IntEventListener listener : (java.util.List<IntEventListener>) this.listeners) {
            listener.onEvent(this.code);
        }
    }
}
