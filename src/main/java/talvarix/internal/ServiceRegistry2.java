/*
 * Registry that maps integer ids to ServiceProvider objects for RemoteCallHandler and forwards
 * events to a RemoteInvoker. The constructor registers id 2 with a provider whose getInstance
 * builds an SpCallHandler. getService resolves an id through its provider's get, and dispatchEvent
 * passes each call on to the invoker given at construction.
 */
package talvarix.internal;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ServiceRegistry2 implements ChangeNotifier {

    private Map<Integer, ServiceProvider<RemoteCallHandler>> services = new ConcurrentHashMap();
    private RemoteInvoker dispatcher;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final RemoteCallHandler getService(int serviceId) {
        // Returns null for an unregistered id. Registering the same id again replaces the earlier
        // provider.
        synchronized (services) {
            RemoteCallHandler handler = null;
            ServiceProvider<RemoteCallHandler> ref = services.get(serviceId);
            if (ref != null) {
                handler = ref.get();
            }
            return handler;
        }
    }

    @Override
    public final void registerService(int serviceId, ServiceProvider<RemoteCallHandler> provider) {
        synchronized (services) {
            services.put(serviceId, provider);
        }
    }

    public ServiceRegistry2(RemoteInvoker dispatcher) {
        this.dispatcher = dispatcher;
        registerService(2, new ServiceProvider<RemoteCallHandler>() {
            @Override
            public final RemoteCallHandler getInstance() {
                return new SpCallHandler();
            }
        });
    }

    @Override
    public final void dispatchEvent(int serviceId, int eventCode, Bundle args, Bundle reply) {
        // A null invoker makes dispatchEvent do nothing, which leaves reply untouched.
        if (dispatcher == null) {
            return;
        }
        dispatcher.invoke(serviceId, eventCode, args, reply);
    }
}
