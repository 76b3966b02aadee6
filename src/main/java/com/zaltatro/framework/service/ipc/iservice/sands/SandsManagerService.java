/*
 * Routes sand commands either to providers in this process or to a twin manager bound from
 * elsewhere. The constructor records whether this is the fore process and subscribes to module
 * provider changes. Each provider whose getBravoNor returns non-null has that result added to a
 * registry. dispatchCommand and sendCommand choose a side from the sand id. Local ids go to the
 * registry, which passes the command to the first sand a provider returns. Other ids go to the
 * twin set by bindTwin, and throw NullPointerException while no twin is bound; stopTwin unbinds
 * it.
 */
package com.zaltatro.framework.service.ipc.iservice.sands;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.communicate.IModuleMultiProvider;
import com.zaltatro.framework.communicate.ModuleMultiProviderManager;
import com.zaltatro.framework.service.ipc.core.ITwin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.context2.AppState;

public class SandsManagerService extends ISandsManager.Stub implements ITwin {

    /**
     * Fixed at construction: true in the fore process. It decides which id range is served
     * locally.
     */
    private final boolean localMode;
    /**
     * Set by bindTwin and cleared by stopTwin. It is null until a non-null twin is bound.
     */
    private ISandsManager remoteManager;
    private ProviderRegistry registry;
    /**
     * Registers on both new and changed providers; newly only affects the log line. Registering
     * the same object twice leaves one set entry.
     */
    private ModuleMultiProviderManager.Monitor installMonitor = new ModuleMultiProviderManager.Monitor() {
        @Override
        public void onProviderChanged(IModuleMultiProvider provider, boolean newly) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(provider, newly, this, 354171593831973L).isSupported) {
                return;
            }
            IBravoNor bravoNor = provider.getBravoNor();

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("SandsManager","onInstall, newly = " + newly + ", provider = " + provider);

            if (null != bravoNor) {
                registerProvider(bravoNor);
            }
        }
    };

    public SandsManagerService() {
        this.localMode = AppState.isForeProcess();
        // The registry must exist before the monitor is added, because onProviderChanged writes
        // into it.
        this.registry = new ProviderRegistry();
        ModuleMultiProviderManager.getInstance().addMonitor(installMonitor);
    }

    @Override
    public void dispatchCommand(int sandId, int command, Bundle args) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sandId, command, args, this, 354231723375139L).isSupported) {
            return;
        }
        // Setting this class's loader lets the bundle unmarshal classes this module defines
        // instead of relying on the default loader.
        if (args != null) {
            args.setClassLoader(getClass().getClassLoader());
        }
        // Ids above 2000 are served outside the fore process, ids above 1000 inside it; the rest go to the twin.
        boolean local = false;
        // With localMode true, id 1500 is local, 2500 gives !true and goes to the twin, and 500
        // keeps false and goes to the twin. In another process, 2500 is local and 1500 goes out.
        if (sandId > 2000) {
            local = !localMode;
        } else if (sandId > 1000) {
            local = localMode;
        }

        if (local) {
            this.registry.dispatch(sandId, command, args);
        } else {
            // Reading the field once means a concurrent stopTwin cannot turn it null between the
            // check and the call.
            ISandsManager remote = this.remoteManager;
            if (remote != null) {
                remote.dispatchCommand(sandId, command, args);
            } else {
                // An unchecked NullPointerException rather than a RemoteException.
                // SandsDispatcher.sendCommand catches exactly this type and converts it.
                throw new NullPointerException("No Service");
            }
        }
    }

    @Override
    public void bindTwin(IBinder twin) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(twin, this, 354210248538150L).isSupported) {
            return;
        }
        // A null twin is ignored and any earlier twin stays bound. Only stopTwin clears it.
        if (null != twin) {
            this.remoteManager = ISandsManager.Stub.asInterface(twin);
        }
    }

    @Override
    public void sendCommand(int sandId, int message, Bundle args) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sandId, message, args, this, 354227428407842L).isSupported) {
            return;
        }
        if (args != null) {
            args.setClassLoader(getClass().getClassLoader());
        }
        boolean local = false;
        if (sandId > 2000) {
            local = !localMode;
        } else if (sandId > 1000) {
            local = localMode;
        }

        if (local) {
            this.registry.dispatch(sandId, message, args);
        } else {
            ISandsManager remote = this.remoteManager;
            if (remote != null) {
                remote.sendCommand(sandId, message, args);
            } else {
                throw new NullPointerException("No Service");
            }
        }
    }

    @Override
    public boolean isTwinAlive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 354218838473248L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Reports only that a twin reference is held, not whether its process still answers.
        return this.remoteManager != null;
    }

    public void registerProvider(IBravoNor provider) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(provider, this, 354223133440545L).isSupported) {
            return;
        }
        this.registry.addProvider(provider);
    }

    @Override
    public void stopTwin() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 354214543505447L).isSupported) {
            return;
        }
        this.remoteManager = null;
    }


    /**
     * A read-write lock lets lookups run together while an add waits for exclusive access.
     */
    class ProviderRegistry {
        final ReadWriteLock lock;
        final Set<IBravoNor> providers;

        ProviderRegistry() {
            this.lock = new ReentrantReadWriteLock();
            // Duplicates collapse by equals and hashCode, so the same provider added again is
            // stored once.
            this.providers = new HashSet<IBravoNor>(2);
        }

        private ISand findSand(int sandId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sandId, this, 354201658603556L);
                if (proxyResult.isSupported) {
                    return (ISand) proxyResult.result;
                }
            }
            ISand iSand = null;
            Lock lock = this.lock.readLock();
            lock.lock();
            try {
                // HashSet order is unspecified. When two providers return a sand for the same id,
                // which one wins is not fixed.
                for (IBravoNor provider : providers) {
                    if (provider == null) {
                        continue;
                    }
                    // getSand runs under the read lock. A provider calling addProvider from inside
                    // it on the same thread would block forever, since a read lock cannot be
                    // upgraded to the write lock.
                    iSand = provider.getSand(sandId);
                    if (iSand != null) {
                        break;
                    }
                }
            } finally {
                lock.unlock();
            }
            return iSand;
        }

        void addProvider(IBravoNor provider) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(provider, this, 354193068668962L).isSupported) {
                return;
            }
            // Null providers are dropped here, so the set only holds non-null entries.
            if (provider != null) {
                Lock lock = this.lock.writeLock();
                lock.lock();
                try {
                    this.providers.add(provider);
                } finally {
                    lock.unlock();
                }
            }
        }

        void dispatch(int sandId, int message, Bundle args) throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sandId, message, args, this, 354197363636259L).isSupported) {
                return;
            }
            // An id no provider knows gives null, and the command is dropped without an exception.
            ISand iSand = findSand(sandId);
            if (iSand != null) {
                iSand.onCommand(message, args);
            }
        }

    }

}
