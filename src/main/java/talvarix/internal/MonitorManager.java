package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import pelmelix.common.gourd.vine.IJsHandler;
import sdk.SdkMark;

/**
 * The web page hook SdkBootstrap registers as HookHandler. It takes no page message itself; each
 * message is passed on to the monitor listener, when one is set.
 */
@SdkMark(code = 58)
public final class MonitorManager implements HookHandler {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private volatile MonitorListener listener;

    private volatile IJsHandler jsHandler;

    /** Reports message to the listener; false, since the hook consumes nothing. */
    @Override
    public boolean handle(String url, String message) {
        MonitorListener l = listener;
        if (l != null) {
            l.onMonitor(message);
        }
        return false;
    }

    @Override
    public void setMonitorListener(MonitorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHandler(IJsHandler handler) {
        this.jsHandler = handler;
    }

    @Override
    public void release() {
        this.listener = null;
        this.jsHandler = null;
    }
}
