/*
 * Gets a remote IInterface by service name from ServiceBridge, wraps it through the subclass's
 * createInterface and caches it in a volatile field. The cache is cleared when the binder dies, or
 * whenever the shared ServiceListener hears that the remote side attached or detached, so the next
 * getService call fetches a fresh binder. Every connector registers itself with that single
 * listener in its constructor. When SwordSwitches.switches4 is set, most methods first ask
 * SwordProxy and return early if it reports the call as supported.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.RemoteContactListener;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import remoteconnect.ConnectorHelper;
import remoteconnect.MissingCurrentException;

/**
 * Caches a remote service interface and drops it when its binder dies
 * or when the remote side attaches or detaches.
 */
public abstract class ServiceConnector<T extends IInterface> {

    private final String serviceName;
    /**
     * Volatile so that a null written by the death callback or the listener on another thread is
     * seen by getService callers.
     */
    private volatile T service;

    public ServiceConnector(@NonNull final String name) {
        this.serviceName = name;
        // After this call the listener holds the connector for its own lifetime and clears its
        // cache on every remote attach or detach.
        ServiceListener.getInstance().register(this);
    }

    /**
     * The returned value may be null; getService then treats the service as unavailable and
     * throws.
     */
    public abstract T createInterface(IBinder binder);

    /**
     * Shared by the binder death recipient and ServiceListener so both clear the cache the same
     * way.
     */
    static void handleServiceDeath(final ServiceConnector connector) {
        connector.clearService();
    }

    private void linkDeathRecipient(final T iface) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(iface, this, 357491603601442L).isSupported) {
            return;
        }

        // No death recipient is linked on devices that ConnectorHelper reports as supported, so
        // only attach or detach events clear the cache there.
        if (ConnectorHelper.isSupportedDevice()) {
            return;
        }

        try {
            final IBinder binder = iface.asBinder();
            // When the binder dies, the callback clears the cached interface so the next
            // getService call fetches the binder again.
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy0Arg(this, 357152301179939L).isSupported) {
                        return;
                    }

                    handleServiceDeath(ServiceConnector.this);
                }
            }, 0);
        } catch (Exception e) {
            // linkToDeath can throw if the binder is already dead; the error is only printed and
            // the cached interface stays in place.
            e.printStackTrace();
        }
    }

    private void clearService() {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(this, 357478718699047L).isSupported) {
            return;
        }

        this.service = null;
    }

    public final T getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 357483013666848L);
            if (ret.isSupported) {
                return (T) ret.result;
            }
        }

        // The volatile field is read once, so the null check and the return use the same value
        // even if another thread clears the field in between.
        T result = this.service;

        if (result == null) {
            IBinder binder = ServiceBridge.getBinder(serviceName);
            result = createInterface(binder);
            this.service = result;
            linkDeathRecipient(result);
        }

        // Still null after trying to create the interface: the hook runs first, then the caller
        // gets MissingCurrentException carrying the service name.
        if (result == null) {
            onServiceUnavailable();
            throw new MissingCurrentException(serviceName);
        }

        return result;
    }

    /**
     * Called when no service interface could be obtained.
     */
    public void onServiceUnavailable() {
        // Apart from the proxy check, the base version does nothing; getService calls it just
        // before throwing.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(this, 357487308634145L).isSupported) {
            return;
        }
    }

    /**
     * A single process-wide listener that fans remote attach and detach events out to every
     * registered connector.
     */
    private static class ServiceListener implements RemoteContactListener {

        /**
         * Created eagerly, so its constructor adds it to ServiceBridge exactly once, when the
         * class first loads.
         */
        private static ServiceListener INSTANCE = new ServiceListener();

        /**
         * Guarded by synchronizing on the list itself.
         */
        private final List<ServiceConnector> connectors = new ArrayList<>();

        private ServiceListener() {
            ServiceBridge.addAttachListener(this);
        }

        static ServiceListener getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult ret = SwordProxy.proxy0Arg(null, 357203840788007L);
                if (ret.isSupported) {
                    return (ServiceListener) ret.result;
                }
            }

            return INSTANCE;
        }

        private void notifyConnectors() {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy0Arg(this, 357216725690402L).isSupported) {
                return;
            }

            // The list is copied under the lock, and the caches are cleared outside it, so a
            // register call running at the same time cannot disturb the loop.
            final Object[] snapshot;
            synchronized (connectors) {
                snapshot = connectors.toArray();
            }
            if (snapshot.length > 0) {
                for (final Object connector : snapshot) {
                    handleServiceDeath((ServiceConnector) connector);
                }
            }
        }

        @Override
        public void onDetached() {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy0Arg(this, 357212430723105L).isSupported) {
                return;
            }

            // A detach clears every cached interface, so the next getService call binds again.
            notifyConnectors();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RConnector1", "ServiceReference#onDetachRemote() !!!");
            }
        }

        @Override
        public void onAttached() {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy0Arg(this, 357208135755808L).isSupported) {
                return;
            }

            // An attach also clears every cache, so interfaces obtained before the remote side
            // re-attached are dropped.
            notifyConnectors();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RConnector1", "ServiceReference#onAttachRemote() !!!");
            }
        }

        void register(final ServiceConnector connector) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(connector, this, 357221020657699L).isSupported) {
                return;
            }

            // A null connector is ignored.
            if (connector == null) {
                return;
            }
            synchronized (connectors) {
                // A connector added twice is kept once, so each event clears it only once.
                if (!connectors.contains(connector)) {
                    connectors.add(connector);
                }
            }
        }
    }

}
