/*
 * Serves the Ack IPC interface inside the process that holds the netgate, retry and resolver
 * state. Each method delegates to a process-wide singleton or a static call, so callers in other
 * processes read and change state held here. The class keeps no fields of its own and needs no
 * call order. Some stores are reached by both a getter and a setter: NetgateHostFilter by
 * getHostList and setHostEnabled, NetgateBlocklist by getKeyList and setHostPreferred,
 * NetgateEntityManager by getNetgateEntities and setHostBlocked, and RetryConfigManager by both
 * retry-config getters and reportHostResult.
 */
package com.zaltatro.framework.service.ipc.iservice.netgate;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.netgate.AckUpdateStatEntity;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.netgate.NetgateCleaner;
import com.zaltatro.common.network.netgate.NetgateEntity;
import com.zaltatro.common.network.netgate.NetgateEntityManager;
import com.zaltatro.common.network.netgate.NetgateHostFilter;
import com.zaltatro.common.network.netgate.NetgateHostManager;
import com.zaltatro.common.network.netgate.NetgateManager;
import com.zaltatro.common.network.netgate.NetgateStatistics;
import com.zaltatro.common.network.netgate.HostKeyProtocolManager;
import com.zaltatro.common.network.netgate.NetgateBlocklist;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retry.RetryConfigManager;
import com.zaltatro.common.network.retrystatics.RetryStaticsEntity;
import com.zaltatro.fanxing.entity.AckHostListWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.network.stats.RetryStaticsManager;

import resolver.HostResolver;

import java.util.List;

/**
 * Every method opens with the same gate. A non-null SwordSwitches.switches4 lets SwordProxy try
 * the call, and a supported result replaces the delegate call below it.
 */
public class AckServiceImpl extends IAckService.AckServiceStub {
    /**
     * Resets three stores in turn: the AckManager singleton, NetgateCleaner, then the static
     * NetgateStatistics. A supported proxy skips all three, not just one.
     */
    public void clearAckState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 353763571932710L).isSupported) {
            return;
        }
        AckManager.getInstance().reset();
        NetgateCleaner.getInstance().clean();
        NetgateStatistics.reset();
    }

    @Override
    public List<NetgateEntity> getNetgateEntities(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 353767866900007L);
            if (proxy.isSupported) {
                // The raw List cast is unchecked. A proxy result holding other element types only
                // fails later, when a caller reads an element.
                return (List) proxy.result;
            }
        }
        return NetgateEntityManager.getInstance().getNetgateEntities(host);
    }

    @Override
    public int[] getPorts(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 353827996443173L);
            if (proxy.isSupported) {
                return (int[]) proxy.result;
            }
        }
        // Ports come from the same AckManager whose update interval setUpdateInterval changes and
        // whose state clearAckState resets.
        return AckManager.getInstance().getPorts(host);
    }

    @Override
    public List<String> getHostList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 353797931671590L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        return NetgateHostFilter.getInstance().getHostList();
    }

    @Override
    public List<String> getKeyList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 353789341736996L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        // The key list is read from NetgateBlocklist, the same store setHostPreferred writes to.
        return NetgateBlocklist.getInstance().getKeyList();
    }

    @Override
    public List<String> getHostsByKey(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 353780751802402L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        // Lookup by key goes to NetgateManager, which also answers checkHostPolicy.
        return NetgateManager.getInstance().getHostsByKey(key);
    }

    @Override
    public boolean isReady() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 353810816573985L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // The readiness answer is whatever the static RetryStaticsManager.isSampledToday returns;
        // no netgate store is consulted.
        return RetryStaticsManager.isSampledToday();
    }

    @Override
    public AckUpdateStatEntity getUpdateStat() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 353823701475876L);
            if (proxy.isSupported) {
                return (AckUpdateStatEntity) proxy.result;
            }
        }
        return AckManager.getInstance().getUpdateStat();
    }

    @Override
    public AckHostListWrapper getHostListWrapper(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 353845176312865L);
            if (proxy.isSupported) {
                return (AckHostListWrapper) proxy.result;
            }
        }
        // TextUtils.isEmpty is true for both null and "". Either one yields a wrapper around null
        // without calling NetgateHostManager; for example, getHostListWrapper("") returns new
        // AckHostListWrapper(null).
        return new AckHostListWrapper(TextUtils.isEmpty(host) ? null : NetgateHostManager.getInstance().getHosts(host));
    }

    @Override
    public HostKeyProtocolEntity getHostKeyProtocol(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 353840881345568L);
            if (proxy.isSupported) {
                return (HostKeyProtocolEntity) proxy.result;
            }
        }
        return HostKeyProtocolManager.getInstance().getHostKeyProtocol(host);
    }

    @Override
    public String getStringByKey(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 353832291410470L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Resolution uses the HostResolver singleton, whose entries clearHost removes per host.
        return HostResolver.getInstance().resolve(key);
    }

    @Override
    public void clearHost(String host) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(host, this, 353836586377767L).isSupported) {
            return;
        }
        HostResolver.getInstance().clearHost(host);
    }

    @Override
    public RetryConfigInfo getRetryConfig(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 353849471280162L);
            if (proxy.isSupported) {
                return (RetryConfigInfo) proxy.result;
            }
        }
        // This and getHostRetryConfig read two different configs from the same RetryConfigManager,
        // which reportHostResult also writes into.
        return RetryConfigManager.getInstance().getRetryConfig(host);
    }

    @Override
    public RetryConfigInfo getHostRetryConfig(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(host, this, 353819406508579L);
            if (proxy.isSupported) {
                return (RetryConfigInfo) proxy.result;
            }
        }
        return RetryConfigManager.getInstance().getHostRetryConfig(host);
    }

    @Override
    public void reportRetryStatics(RetryStaticsEntity retryStaticsEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(retryStaticsEntity, this, 353806521606688L).isSupported) {
            return;
        }
        RetryStaticsManager.getInstance().addEntity(retryStaticsEntity);
    }

    @Override
    public void setUpdateInterval(long interval) {
        // The long is boxed to reach the one-argument proxy. When the proxy does not take the
        // call, AckManager receives the value unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(interval, this, 353776456835105L).isSupported) {
            return;
        }
        AckManager.getInstance().setUpdateInterval(interval);
    }

    @Override
    public void reportHostResult(String host, String target, int code, int value) {
        // All four arguments go to the proxy. If it does not take the call, they reach
        // RetryConfigManager in the same order.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(host, target, code, value, this, 353815111541282L).isSupported) {
            return;
        }
        RetryConfigManager.getInstance().reportHostResult(host, target, code, value);
    }

    @Override
    public boolean checkHostPolicy(String host, String target, boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(host, target, flag, this, 353785046769699L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // The boolean flag is passed through unchanged. Its meaning is decided by
        // NetgateManager.checkHostPolicy.
        return NetgateManager.getInstance().checkHostPolicy(host, target, flag);
    }

    @Override
    public boolean setHostPreferred(String host, boolean preferred) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(host, preferred, this, 353793636704293L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return NetgateBlocklist.getInstance().setHostPreferred(host, preferred);
    }

    @Override
    public boolean setHostEnabled(String host, boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(host, enabled, this, 353802226638887L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return NetgateHostFilter.getInstance().setHostEnabled(host, enabled);
    }

    @Override
    public boolean setHostBlocked(String host, boolean blocked) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(host, blocked, this, 353772161867808L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // The boolean returned comes straight from NetgateEntityManager, whose entities
        // getNetgateEntities reads.
        return NetgateEntityManager.getInstance().setHostBlocked(host, blocked);
    }
}
