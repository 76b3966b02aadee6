/*
 * Caches IBinder service handles by name and fetches missing ones through an IServiceFetcher,
 * behind a lazily created process-wide singleton. getService and obtainService look in the
 * concurrent cache first and fall back to fetchService, which queries the fetcher, registers a
 * death recipient and caches the binder. When the remote process dies the recipient drops that
 * entry, so the next lookup queries again.
 */
package app.extra.ipc;

import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.extra.IServiceFetcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import remoteconnect.ConnectorHelper;

public class ExtraServiceManager {

    private Map<String, IBinder> binderCache = new ConcurrentHashMap<>();
    private volatile IServiceFetcher serviceFetcher;

    /**
     * The manager is not meant for devices ConnectorHelper reports as supported: with logging
     * enabled construction throws, which surfaces from the holder's static initialization,
     * otherwise it only logs an error.
     */
    private ExtraServiceManager() {
        if (ConnectorHelper.isSupportedDevice()) {
            if (DebugLog.anyLogEnabled) {
                throw new RuntimeException("no need to use this manager!");
            }
            DebugLog.logErrorPair("ExtraServiceManager", "no need to use this manager!");
        }
    }

    private IBinder fetchService(final String serviceName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(serviceName, this, 357010567257122L);
            if (proxy1Arg.isSupported) {
                return (IBinder) proxy1Arg.result;
            }
        }
        // Reads the volatile field once so the null check and the query use the same fetcher; with
        // no fetcher the method returns null.
        IServiceFetcher fetcher = serviceFetcher;
        IBinder referes = null;
        try {
            if (fetcher != null) {
                referes = fetcher.queryService(serviceName);
                if (referes != null) {
                    // A dead binder can no longer be used, so the recipient removes this name from
                    // the cache through getBinderMap.
                    referes.linkToDeath(new IBinder.DeathRecipient() {

                        @Override
                        public void binderDied() {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 356984797452836L);
                                if (proxy0Arg.isSupported) {
                                    return;
                                }
                            }
                            getBinderMap(ExtraServiceManager.this).remove(serviceName);
                        }
                    }, 0);
                    binderCache.put(serviceName, referes);
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logReleasePair("ExtraServiceManager", "fetchService null-" + serviceName);
                    }
                    return null;
                }
            }
        } catch (RemoteException e) {
            // A RemoteException from queryService or linkToDeath is printed and referes is still
            // returned; if only linkToDeath failed, that binder comes back uncached, so the next
            // getService fetches it again.
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logReleasePair("ExtraServiceManager", "fetchService-" + serviceName + ": " + referes);
        }
        return referes;
    }

    public static ExtraServiceManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 356989092420133L);
            if (proxy0Arg.isSupported) {
                return (ExtraServiceManager) proxy0Arg.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    public IBinder getService(String serviceName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(serviceName, this, 357001977322528L);
            if (proxy1Arg.isSupported) {
                return (IBinder) proxy1Arg.result;
            }
        }
        IBinder referes = binderCache.get(serviceName);
        return referes == null ? fetchService(serviceName) : referes;
    }

    public IBinder obtainService(String serviceName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(serviceName, this, 357006272289825L);
            if (proxy1Arg.isSupported) {
                return (IBinder) proxy1Arg.result;
            }
        }
        return getService(serviceName);
    }

    /**
     * Static accessor the anonymous death recipient uses to reach the cache.
     */
    static Map getBinderMap(ExtraServiceManager extraServiceManager) {
        return extraServiceManager.binderCache;
    }

    /**
     * The instance is built on the first getInstance call, and class initialization keeps it from
     * being constructed twice.
     */
    private static class InstanceHolder {
        private static ExtraServiceManager instance = new ExtraServiceManager();

        static ExtraServiceManager getInstance() {
            return instance;
        }
    }
}
