/*
 * Gives any process static access to the Ack service. Each method fetches IAckService through one
 * shared ServiceConnector and forwards the call. Where a method recomputes locally on failure, it
 * calls the same singleton method that AckServiceImpl uses for that operation, so changing a
 * delegate on one side without the other makes remote and local answers differ. Many public names
 * differ from the remote methods they call (getBackupHosts calls getKeyList, setNetgateEnabled
 * calls setHostBlocked), so pair them by body. resolveHost and isNetgateReady fall back to fixed
 * values. reportRetryStatics, updateAckTimestamp and removeHost have no fallback at all.
 */
package com.zaltatro.framework.service.ipc.iservice.netgate;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.netgate.NetgateEntity;
import com.zaltatro.common.network.netgate.NetgateEntityManager;
import com.zaltatro.common.network.netgate.NetgateHostFilter;
import com.zaltatro.common.network.netgate.NetgateHostManager;
import com.zaltatro.common.network.netgate.NetgateManager;
import com.zaltatro.common.network.netgate.HostKeyProtocolManager;
import com.zaltatro.common.network.netgate.NetgateBlocklist;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retry.RetryConfigManager;
import com.zaltatro.common.network.retrystatics.RetryStaticsEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.entity.AckHostListWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

import java.util.List;

import app.ipc.ServiceConnector;

/**
 * Client-side entry to the Ack service. Each static call goes to the remote IAckService. On
 * MissingCurrentException or RemoteException, most calls repeat the work against this process's
 * own singletons, so the answer may reflect local state rather than the service's. Stack traces
 * are printed only when DebugLog.anyLogEnabled. The proxy receiver is always null because these
 * methods are static.
 */
public class AckServiceProxy {
    /**
     * A single static connector is shared by every method, so all calls in this process go through
     * one service handle. Its string argument is passed as it stands.
     */
    private static ServiceConnector<IAckService> serviceHolder = new ServiceConnector<IAckService>("@2:@manual:Ack") {
        @Override
        public IAckService createInterface(IBinder binder) {
            if (SwordSwitches.switches4 != null) {
                // Unlike the static methods, this proxy call passes the anonymous connector itself
                // as the receiver.
                SwordProxyResult proxy = SwordProxy.proxy1Arg(binder, this, 353853766247459L);
                if (proxy.isSupported) {
                    return (IAckService) proxy.result;
                }
            }
            // Turns the raw binder into an IAckService through the stub's asInterface. Every
            // remote call below relies on this conversion.
            return IAckService.AckServiceStub.asInterface(binder);
        }
    };

    /**
     * Every forwarding method gets its service here. MissingCurrentException thrown by the
     * connector is caught by each caller together with RemoteException.
     */
    public static IAckService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 353578888336419L);
            if (proxy.isSupported) {
                return (IAckService) proxy.result;
            }
        }
        return (IAckService) serviceHolder.getService();
    }

    /**
     * Forwards to the remote getHostsByKey, not to getHostList. The local fallback is
     * NetgateManager.getHostsByKey.
     */
    public static List<String> getHostList(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, null, 353596068205607L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        try {
            return getService().getHostsByKey(key);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateManager.getInstance().getHostsByKey(key);
        }
    }

    public static AckHostListWrapper getAckHostList(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, null, 353660492716070L);
            if (proxy.isSupported) {
                return (AckHostListWrapper) proxy.result;
            }
        }
        try {
            return getService().getHostListWrapper(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // As on the service side, a null or empty host gives a wrapper around null, without
            // asking the local NetgateHostManager.
            return new AckHostListWrapper(TextUtils.isEmpty(host) ? null : NetgateHostManager.getInstance().getHosts(host));
        }
    }

    public static List<String> getAllHosts() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 353613248075299L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        try {
            // Reaches the remote getHostList, which reads NetgateHostFilter. The fallback reads
            // this process's own filter.
            return getService().getHostList();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateHostFilter.getInstance().getHostList();
        }
    }

    public static List<String> getBackupHosts() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 353604658140705L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        try {
            // Despite the method name, this returns the remote getKeyList, with
            // NetgateBlocklist.getKeyList as the local fallback.
            return getService().getKeyList();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateBlocklist.getInstance().getKeyList();
        }
    }

    public static String resolveHost(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, null, 353647607814179L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return getService().getStringByKey(key);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // No local HostResolver lookup happens. The key itself comes back, so resolveHost("a")
            // returns "a" whenever the service cannot be reached.
            return key;
        }
    }

    public static int[] getAckPorts(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, null, 353643312846882L);
            if (proxy.isSupported) {
                return (int[]) proxy.result;
            }
        }
        try {
            return getService().getPorts(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // The fallback reads this process's AckManager, which may hold different ports from
            // the service process.
            return AckManager.getInstance().getPorts(host);
        }
    }

    public static List<NetgateEntity> getNetgateEntities(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, null, 353583183303716L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        try {
            return getService().getNetgateEntities(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateEntityManager.getInstance().getNetgateEntities(host);
        }
    }

    public static HostKeyProtocolEntity getHostKeyProtocol(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, null, 353656197748773L);
            if (proxy.isSupported) {
                return (HostKeyProtocolEntity) proxy.result;
            }
        }
        try {
            return getService().getHostKeyProtocol(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // Falls back to this process's HostKeyProtocolManager, the same singleton the service
            // consults.
            return HostKeyProtocolManager.getInstance().getHostKeyProtocol(host);
        }
    }

    public static RetryConfigInfo getRetryConfig(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, null, 353664787683367L);
            if (proxy.isSupported) {
                return (RetryConfigInfo) proxy.result;
            }
        }
        try {
            return getService().getRetryConfig(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // Both retry getters fall back to the local RetryConfigManager. This one uses
            // getRetryConfig, and getRetryConfigByHost uses getHostRetryConfig.
            return RetryConfigManager.getInstance().getRetryConfig(host);
        }
    }

    public static RetryConfigInfo getRetryConfigByHost(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, null, 353634722912288L);
            if (proxy.isSupported) {
                return (RetryConfigInfo) proxy.result;
            }
        }
        try {
            return getService().getHostRetryConfig(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return RetryConfigManager.getInstance().getHostRetryConfig(host);
        }
    }

    public static boolean isNetgateReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 353626132977190L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            return getService().isReady();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // Any failure reports false, so an unreachable service is indistinguishable from one
            // that answers not ready.
            return false;
        }
    }

    public static void reportRetryStatics(RetryStaticsEntity retryStaticsEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(retryStaticsEntity, null, 353621838009893L).isSupported) {
            return;
        }
        try {
            // With no fallback, the entity is dropped when the service cannot be reached.
            getService().reportRetryStatics(retryStaticsEntity);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to the remote reportHostResult. On failure the result is recorded only in this
     * process's RetryConfigManager.
     */
    public static void recordRetry(String host, String target, int code, int value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(host, target, code, value, null, 353630427944487L).isSupported) {
            return;
        }
        try {
            getService().reportHostResult(host, target, code, value);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            RetryConfigManager.getInstance().reportHostResult(host, target, code, value);
        }
    }

    public static boolean isHostPairValid(String host, String target, boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(host, target, flag, null, 353600363173408L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            // The flag is forwarded unchanged to checkHostPolicy.
            return getService().checkHostPolicy(host, target, flag);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateManager.getInstance().checkHostPolicy(host, target, flag);
        }
    }

    public static boolean updateHostState(String host, boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(host, enabled, null, 353617543042596L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            // Calls setHostEnabled. The same NetgateHostFilter then backs getAllHosts on whichever
            // side handled the call.
            return getService().setHostEnabled(host, enabled);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateHostFilter.getInstance().setHostEnabled(host, enabled);
        }
    }

    public static boolean updateRetryHostState(String host, boolean preferred) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(host, preferred, null, 353608953108002L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            // Calls setHostPreferred on the service, with NetgateBlocklist.setHostPreferred as the
            // local fallback.
            return getService().setHostPreferred(host, preferred);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateBlocklist.getInstance().setHostPreferred(host, preferred);
        }
    }

    public static void updateAckTimestamp(long timestamp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timestamp, null, 353591773238310L).isSupported) {
            return;
        }
        try {
            // The argument named timestamp is passed unchanged as the remote setUpdateInterval
            // value. Nothing is applied locally when the call fails.
            getService().setUpdateInterval(timestamp);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static boolean setNetgateEnabled(String host, boolean blocked) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(host, blocked, null, 353587478271013L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        try {
            // The parameter named blocked goes unchanged to setHostBlocked, both remotely and in
            // the local NetgateEntityManager fallback.
            return getService().setHostBlocked(host, blocked);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return NetgateEntityManager.getInstance().setHostBlocked(host, blocked);
        }
    }

    public static void removeHost(String host) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(host, null, 353651902781476L).isSupported) {
            return;
        }
        try {
            // Calls the remote clearHost. On failure nothing is cleared, neither in the service
            // nor in this process's HostResolver.
            getService().clearHost(host);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }
}
