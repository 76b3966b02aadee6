package talvarix.internal;

import android.os.Bundle;

import sdk.SdkMark;

/**
 * Routes remote calls by service id: handlers are registered as lazy providers, and events are
 * forwarded to the other process. Implemented by ServiceRegistry2.
 */
@SdkMark(code = 58)
public interface ChangeNotifier {
    /** The handler registered for serviceId, or null. */
    RemoteCallHandler getService(int serviceId);

    /** A later registration for the same id replaces the earlier one. */
    void registerService(int serviceId, ServiceProvider<RemoteCallHandler> provider);

    /** Sends eventCode with args to the remote side of serviceId; reply is filled there. */
    void dispatchEvent(int serviceId, int eventCode, Bundle args, Bundle reply);
}
