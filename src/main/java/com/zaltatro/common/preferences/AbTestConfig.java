/*
 * Keeps typed preference values in an in-process map and can mirror each write or removal to a
 * second IPreferenceCache that is attached through bindTwin. Every put and remove updates the
 * local MemoryCache first. Then, when notifyTwin is true and a twin is bound, it repeats the call
 * on the twin with notifyTwin set to false, so the twin does not echo it back. Reads consult only
 * the local map. bindTwin must run before any forwarding can happen, and stopTwin detaches the
 * twin again. Each method first offers the call to SwordProxy. When SwordSwitches.switches5 is set
 * and the proxy reports the call as supported, the proxy's result is used and the body is skipped.
 */
package com.zaltatro.common.preferences;

import android.os.IBinder;
import android.os.RemoteException;

import com.zaltatro.framework.service.ipc.core.ITwin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends the IPreferenceCache stub, so one object can be handed out as a binder and also hold the
 * local values that its getters read.
 */
public class AbTestConfig extends IPreferenceCache.Stub implements ITwin {

    /**
     * Map wrapper shared by every accessor of the outer class. Values are stored boxed, so the
     * getters' casts decide which type a key may be read as.
     */
    class MemoryCache {

	/**
	 * ConcurrentHashMap rejects null keys and null values. A null key or a null item therefore
	 * throws NullPointerException, which the catch blocks below do not absorb.
	 */
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	Object lookup(final String key) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462254445910570L);
	        if (_sw_proxy_result_.isSupported)
		    return _sw_proxy_result_.result;
        }
	    try {
		// Returns null for a key that was never stored or was already discarded. The outer class's
		// primitive getters then unbox that null.
		return values.get(key);
	    } catch (final ArrayIndexOutOfBoundsException ex) {
		ex.printStackTrace();
		return null;
	    }
	}

	void discard(final String key) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462263035845164L);
	        if (_sw_proxy_result_.isSupported)
		    return;
        }
	    try {
		// Removing a key that is not present changes nothing.
		values.remove(key);
	    } catch (final ArrayIndexOutOfBoundsException ex) {
		ex.printStackTrace();
	    }
	}

	void store(final String key, final Object item) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, item, this, 462258740877867L);
	        if (_sw_proxy_result_.isSupported)
		    return;
        }
	    try {
		// A later store under the same key replaces the earlier value whatever its type. For
		// example, putInt and then putString on "k" leaves a String under "k".
		values.put(key, item);
	    } catch (final ArrayIndexOutOfBoundsException ex) {
		ex.printStackTrace();
	    }
	}
    }

    /**
     * The other side of the mirror. It is null until bindTwin receives a non-null binder, and null
     * again after stopTwin. isTwinAlive only tests this reference.
     */
    private IPreferenceCache remoteCache;

    /**
     * Created together with the object, so local reads and writes work before any twin is bound.
     */
    private AbTestConfig.MemoryCache localCache = new AbTestConfig.MemoryCache();

    @Override
    public void remove(final boolean notifyTwin, final String key) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(notifyTwin, key, this, 462190021400107L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	// The local removal happens first and unconditionally, so the entry is gone here even when no
	// twin is bound or forwarding fails.
	localCache.discard(key);
	if (notifyTwin && isTwinAlive()) {
	    try {
		// Passing false stops the twin from forwarding the removal back here, where it would
		// bounce between the two sides. The null check and this call read remoteCache separately,
		// so a stopTwin in between causes a NullPointerException, which is swallowed.
		remoteCache.remove(false, key);
	    } catch (NullPointerException e) {
		// no-op
	    }
	}
    }

    @Override
    public void putLong(final boolean notifyTwin, final String key, final long value) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(notifyTwin, key, value, this, 462164251595821L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	// Boxed to Long. getLong on this key works, while getInt would fail its Integer cast.
	localCache.store(key, value);
	if (notifyTwin && isTwinAlive()) {
	    try {
		// The twin receives notifyTwin false, so it stores the value without sending it back.
		remoteCache.putLong(false, key, value);
	    } catch (NullPointerException e) {
		// no-op
	    }
	}
    }

    @Override
    public void putInt(final boolean notifyTwin, final String key, final int value) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(notifyTwin, key, value, this, 462147071726633L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	// Boxed to Integer. Reading the key with getLong throws ClassCastException, because an Integer
	// is not a Long.
	localCache.store(key, value);
	if (notifyTwin && isTwinAlive()) {
	    try {
		remoteCache.putInt(false, key, value);
	    } catch (NullPointerException e) {
		// no-op
	    }
	}
    }

    @Override
    public void bindTwin(final IBinder remote) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(remote, this, 462129891856941L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	// A null binder is ignored, and any earlier twin stays bound.
	if (remote != null) {
	    // asInterface returns the object itself when the binder lives in this process; otherwise
	    // it returns a proxy that turns each call into a binder transaction.
	    remoteCache = Stub.asInterface(remote);
	}
    }

    @Override
    public boolean getBoolean(final String key) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462159956628524L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
	// A missing key makes lookup return null, and unboxing that null for the boolean return throws
	// NullPointerException instead of yielding false.
	return (Boolean) localCache.lookup(key);
    }

    @Override
    public float getFloat(final String key) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462177136498216L);
            if (_sw_proxy_result_.isSupported)
                return (Float) _sw_proxy_result_.result;
        }
	// Throws ClassCastException if the key holds another type, for example a value written through
	// putInt.
	return (Float) localCache.lookup(key);
    }

    @Override
    public int getInt(final String key) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462151366693930L);
            if (_sw_proxy_result_.isSupported)
                return (Integer) _sw_proxy_result_.result;
        }
	// Only values written with putInt can be read here, and a missing key throws when unboxed.
	return (Integer) localCache.lookup(key);
    }

    @Override
    public long getLong(final String key) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462168546563118L);
            if (_sw_proxy_result_.isSupported)
                return (Long) _sw_proxy_result_.result;
        }
	return (Long) localCache.lookup(key);
    }

    @Override
    public String getString(final String key) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 462185726432810L);
            if (_sw_proxy_result_.isSupported)
                return (String) _sw_proxy_result_.result;
        }
	// Unlike the primitive getters, a missing key returns null here, because no unboxing takes
	// place.
	return (String) localCache.lookup(key);
    }

    @Override
    public boolean isRemoteAvailable() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 462142776759336L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
	// Answers from isTwinAlive, so it reports whether a twin reference is held, not whether the
	// twin still responds.
	return isTwinAlive();
    }

    @Override
    public void putBoolean(final boolean notifyTwin, final String key, final boolean value) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(notifyTwin, key, value, this, 462155661661227L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	localCache.store(key, value);
	if (notifyTwin && isTwinAlive()) {
	    try {
		remoteCache.putBoolean(false, key, value);
	    } catch (NullPointerException e) {
		// no-op
	    }
	}

    }

    @Override
    public boolean isTwinAlive() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 462138481791535L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
	// A twin whose binder has stopped answering still counts as alive until stopTwin clears the
	// reference.
	return remoteCache != null;
    }

    @Override
    public void putString(final boolean notifyTwin, final String key, final String value) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(notifyTwin, key, value, this, 462181431465513L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	// A null value reaches ConcurrentHashMap.put and throws NullPointerException before the twin
	// is contacted.
	localCache.store(key, value);
	if (notifyTwin && isTwinAlive()) {
	    try {
		remoteCache.putString(false, key, value);
	    } catch (NullPointerException e) {
		// no-op
	    }
	}
    }

    @Override
    public void putFloat(final boolean notifyTwin, final String key, final float value) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(notifyTwin, key, value, this, 462172841530415L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	localCache.store(key, value);
	if (notifyTwin && isTwinAlive()) {
	    try {
		remoteCache.putFloat(false, key, value);
	    } catch (NullPointerException e) {
		// no-op
	    }
	}

    }

    @Override
    public void stopTwin() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 462134186824238L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	// Local values stay in place. Only forwarding stops, and a later bindTwin restores it.
	remoteCache = null;
    }

}
