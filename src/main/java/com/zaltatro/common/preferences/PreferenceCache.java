/*
 * Static helpers that look up the IPreferenceCache binder on every call and run one typed
 * operation on it. Getters return null when anything fails, and put and remove methods print the
 * stack trace. The failure can be a missing binder, an absent key, a different stored type or a
 * failed remote call. Callers therefore get no exception from the getters or the writers. Each
 * method first offers the call to SwordProxy and returns the proxy's result when it reports the
 * call as supported.
 */
package com.zaltatro.common.preferences;

import android.os.RemoteException;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Static access to the cross-process preference cache. Entries are stored under "key_subkey"
 * and writes are forwarded to the twin process.
 */
public class PreferenceCache {

    private static String joinKey(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462250150943273L);
            if (_sw_proxy_result_.isSupported)
                return (String) _sw_proxy_result_.result;
        }
	// For example, key "player" and subkey "speed" give "player_speed". The join cannot be
	// reversed: ("a_b", "c") and ("a", "b_c") both map to "a_b_c".
	return key + "_" + subkey;
    }

    public static Boolean getBoolean(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462215791204393L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
	try {
	    // Any failure becomes null. With no binder, getCache returns null and this call throws
	    // NullPointerException. With AbTestConfig's getters, a missing key or a value of another
	    // type also throws.
	    return getCache().getBoolean(joinKey(key, subkey));
	} catch (final Exception ex) {
	    // no-op
	}

	return null;
    }

    private static IPreferenceCache getCache() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(null, 462194316367404L);
            if (_sw_proxy_result_.isSupported)
                return (IPreferenceCache) _sw_proxy_result_.result;
        }
	// Resolved again on every call with no caching, so the binder is picked up as soon as
	// ServiceBridge has it. asInterface returns null when the binder is null.
	return IPreferenceCache.Stub.asInterface(ServiceBridge.getBinderOrNull("@twin:PreferenceCache"));
    }

    public static Float getFloat(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462241561008175L);
            if (_sw_proxy_result_.isSupported)
                return (Float) _sw_proxy_result_.result;
        }
	try {
	    return getCache().getFloat(joinKey(key, subkey));
	} catch (final Exception ex) {
	    // no-op
	}

	return null;
    }

    public static Integer getInt(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462207201269295L);
            if (_sw_proxy_result_.isSupported)
                return (Integer) _sw_proxy_result_.result;
        }
	try {
	    // Returns a boxed Integer so that null can stand for a missing key, an unreachable cache
	    // or a wrong type. Callers cannot tell these cases apart.
	    return getCache().getInt(joinKey(key, subkey));
	} catch (final Exception ex) {
	    // no-op
	}

	return null;
    }

    public static Long getLong(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462224381138987L);
            if (_sw_proxy_result_.isSupported)
                return (Long) _sw_proxy_result_.result;
        }
	try {
	    return getCache().getLong(joinKey(key, subkey));
	} catch (final Exception ex) {
	    // no-op
	}

	return null;
    }

    public static String getString(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462232971073581L);
            if (_sw_proxy_result_.isSupported)
                return (String) _sw_proxy_result_.result;
        }
	try {
	    return getCache().getString(joinKey(key, subkey));
	} catch (final Exception ex) {
	    // no-op
	}

	return null;
    }

    public static boolean isRemoteAvailable() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(null, 462198611334701L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
	try {
	    // Unlike the getters, only NullPointerException and RemoteException are caught here, so
	    // other runtime exceptions propagate. No binder yields false.
	    return getCache().isRemoteAvailable();
	} catch (final NullPointerException | RemoteException ex) {
	    // no-op
	}

	return false;
    }

    public static void putBoolean(final String key, final String subkey, final boolean value) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(key, subkey, value, null, 462211496237096L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	try {
	    // Passing true for notifyTwin asks the receiving cache to pass the write on to its twin,
	    // as AbTestConfig does when a twin is bound.
	    getCache().putBoolean(true, joinKey(key, subkey), value);
	} catch (final Exception e) {
	    // Failures are only printed and the call returns normally, so a caller cannot tell whether
	    // the value was stored.
	    e.printStackTrace();
	}
    }

    public static void putFloat(final String key, final String subkey, final float value) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(key, subkey, value, null, 462237266040878L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	try {
	    getCache().putFloat(true, joinKey(key, subkey), value);
	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }

    public static void putInt(final String key, final String subkey, final int value) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(key, subkey, value, null, 462202906301998L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	try {
	    getCache().putInt(true, joinKey(key, subkey), value);
	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }

    public static void putLong(final String key, final String subkey, final long value) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(key, subkey, value, null, 462220086171690L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	try {
	    // A long written here can be read back only through getLong, because AbTestConfig's
	    // getters cast to the exact boxed type.
	    getCache().putLong(true, joinKey(key, subkey), value);
	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }

    public static void putString(final String key, final String subkey, final String value) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy3Arg(key, subkey, value, null, 462228676106284L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	try {
	    getCache().putString(true, joinKey(key, subkey), value);
	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }

    public static void remove(final String key, final String subkey) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(key, subkey, null, 462245855975976L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
	try {
	    // Uses the same key join and forwarding flag as the writers, so it deletes the entry that
	    // the matching put created.
	    getCache().remove(true, joinKey(key, subkey));
	} catch (final Exception ex) {
	    ex.printStackTrace();
	}
    }

}
