package talvarix.internal;

import pelmelix.common.gourd.vine.IJsHandler;
import sdk.SdkMark;

/**
 * Web page hook: decides whether a page message is taken by the hook and reports monitored urls
 * to a listener. Registered in SdkBootstrap.initBase(); optional, callers check for null.
 */
@SdkMark(code = 58)
public interface HookHandler {
    /** True when the hook consumed the message sent by the page at url. */
    boolean handle(String url, String message);

    /** Replaces the listener that gets each monitored message. */
    void setMonitorListener(MonitorListener listener);

    /** Keeps the host's page script handler (JsHandlerBridge.setJsHandler hands it over). */
    void setHandler(IJsHandler handler);

    /** Drops the listener and whatever the hook holds. */
    void release();

    interface MonitorListener {
        void onMonitor(String message);
    }
}
