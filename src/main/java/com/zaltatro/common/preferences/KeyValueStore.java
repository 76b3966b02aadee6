/*
 * Adapts a KeyValuePreferences delegate to the SharedPreferences and Editor interfaces. Reads,
 * apply, commit, clear and contains pass straight through. Each put and remove calls the delegate
 * first and then hands the changed key to the listeners. The listeners sit in one static weak map
 * guarded by one static lock, so every instance shares them. Because edit returns this object, an
 * edit().putX(...).apply() chain starts here, but each put returns the delegate's editor. Each
 * method first offers the call to SwordProxy and returns the proxy's result when it reports the
 * call as supported.
 */
package com.zaltatro.common.preferences;

import android.content.SharedPreferences;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import storage.KeyValuePreferences;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * SharedPreferences view over a key-value store. It acts as its own editor and notifies
 * registered listeners after each write or removal.
 */
public class KeyValueStore implements SharedPreferences, SharedPreferences.Editor {

    /**
     * Backing store for every read and write. It is also what listeners receive as the
     * SharedPreferences that changed.
     */
    private final KeyValuePreferences delegate;

    /**
     * Static, so a listener registered through one instance hears writes made through any
     * instance. Keys are held weakly, so a listener that nothing else references can be collected
     * and stop receiving calls. Callers must keep their own reference to it.
     */
    static private final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    /**
     * Shared placeholder value, because the map serves only as a set of listeners.
     */
    static private final Object listenerValue = new Object();
    /**
     * Guards the WeakHashMap, which has no synchronization of its own, during registration,
     * removal and iteration.
     */
    static private final Object listenerLock = new Object();

    public KeyValueStore(final KeyValuePreferences implementation) {
        delegate = implementation;
    }

    private void notifyChanged(final String key) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(key, this, 464191476189741L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
        // Listeners run synchronously on the writing thread while this lock is held. They run
        // right after the delegate's put or remove, before any apply or commit.
        synchronized (listenerLock) {
            for (final OnSharedPreferenceChangeListener listener : listeners.keySet()) {
                // Each listener receives the delegate, not this store, as its SharedPreferences
                // argument.
                listener.onSharedPreferenceChanged(delegate, key);
            }
        }
    }

    @Override
    public void apply() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 464243015798313L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
        // Puts have already reached the delegate, so apply and commit only forward to it. The
        // delegate decides what gets persisted.
        delegate.apply();
    }

    @Override
    public SharedPreferences.Editor clear() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 464234425863215L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        // Returns the delegate's editor and notifies no listener, unlike put and remove.
        return delegate.clear();
    }

    @Override
    public boolean commit() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 464238720831016L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
        return delegate.commit();
    }

    @Override
    public boolean contains(final String s) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(s, this, 464182886255147L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
        return delegate.contains(s);
    }

    @Override
    public SharedPreferences.Editor edit() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 464187181222444L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        // The store is its own editor and has no buffer of pending edits, so each put reaches the
        // delegate at once.
        return this;
    }

    @Override
    public Map<String, ?> getAll() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy0Arg(this, 464152821483564L);
            if (_sw_proxy_result_.isSupported)
                return (Map<String, ?>) _sw_proxy_result_.result;
        }
        // The unsupported call is reported only when debug logging is on; otherwise the caller
        // silently gets an empty result.
        if (DebugLog.anyLogEnabled) ErrorReporter.report("cannot use getAll() method in kgkv mode");
        // A fresh empty map each time, so callers cannot enumerate keys, and changing the returned
        // map has no effect on the store.
        return new HashMap<String, Object>();
    }

    @Override
    public boolean getBoolean(final String s, final boolean bln) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, bln, this, 464178591287850L);
            if (_sw_proxy_result_.isSupported)
                return (Boolean) _sw_proxy_result_.result;
        }
        return delegate.getBoolean(s, bln);
    }

    @Override
    public float getFloat(final String s, @FloatRange(from = Float.MIN_VALUE) final float f) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, f, this, 464174296320553L);
            if (_sw_proxy_result_.isSupported)
                return (Float) _sw_proxy_result_.result;
        }
        return delegate.getFloat(s, f);
    }

    @Override
    public int getInt(final String s, @IntRange(from = Integer.MIN_VALUE) final int i) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, i, this, 464165706385455L);
            if (_sw_proxy_result_.isSupported)
                return (Integer) _sw_proxy_result_.result;
        }
        return delegate.getInt(s, i);
    }

    @Override
    public long getLong(final String s, @IntRange(from = Long.MIN_VALUE) final long l) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, l, this, 464170001353256L);
            if (_sw_proxy_result_.isSupported)
                return (Long) _sw_proxy_result_.result;
        }
        return delegate.getLong(s, l);
    }

    @Override
    @Nullable
    public String getString(final String s, @Nullable final String string_) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, string_, this, 464157116450861L);
            if (_sw_proxy_result_.isSupported)
                return (String) _sw_proxy_result_.result;
        }
        return delegate.getString(s, string_);
    }

    @Override
    @Nullable
    public Set<String> getStringSet(final String s, @Nullable final Set<String> set) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, set, this, 464161411418158L);
            if (_sw_proxy_result_.isSupported)
                return (Set<String>) _sw_proxy_result_.result;
        }
        return delegate.getStringSet(s, set);
    }

    @Override
    public SharedPreferences.Editor putBoolean(final String s, final boolean bln) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, bln, this, 464225835928621L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        // Keeps the delegate's editor to return after notifying. Further calls chained on that
        // result go to the delegate directly and notify nobody.
        final SharedPreferences.Editor r = delegate.putBoolean(s, bln);
        // Fires for every put, even when the new value equals the old one, because no comparison
        // is made.
        notifyChanged(s);
        return r;
    }

    @Override
    public SharedPreferences.Editor putFloat(final String s, @FloatRange(from = Float.MIN_VALUE) final float f) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, f, this, 464221540961324L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        final SharedPreferences.Editor r = delegate.putFloat(s, f);
        notifyChanged(s);
        return r;
    }

    @Override
    public SharedPreferences.Editor putInt(final String s, @IntRange(from = Integer.MIN_VALUE) final int i) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, i, this, 464212951026730L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        final SharedPreferences.Editor r = delegate.putInt(s, i);
        // Same order as the other puts: the delegate write first, then the notification, then the
        // delegate's editor is returned.
        notifyChanged(s);
        return r;
    }

    @Override
    public SharedPreferences.Editor putLong(final String s, @IntRange(from = Long.MIN_VALUE) final long l) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, l, this, 464217245994027L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        final SharedPreferences.Editor r = delegate.putLong(s, l);
        notifyChanged(s);
        return r;
    }

    @Override
    public SharedPreferences.Editor putString(final String s, @Nullable final String string_) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, string_, this, 464204361092136L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        final SharedPreferences.Editor r = delegate.putString(s, string_);
        notifyChanged(s);
        return r;
    }

    @Override
    public SharedPreferences.Editor putStringSet(final String s, @Nullable final Set<String> set) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy2Arg(s, set, this, 464208656059433L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        final SharedPreferences.Editor r = delegate.putStringSet(s, set);
        // A null set is passed through to the delegate unchanged, and listeners are still notified
        // for the key.
        notifyChanged(s);
        return r;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(listener, this, 464195771157038L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
        synchronized (listenerLock) {
            // Registering the same listener twice keeps one entry, so it is called once per
            // change.
            listeners.put(listener, listenerValue);
        }
    }

    @Override
    public SharedPreferences.Editor remove(final String s) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(s, this, 464230130895918L);
            if (_sw_proxy_result_.isSupported)
                return (SharedPreferences.Editor) _sw_proxy_result_.result;
        }
        final SharedPreferences.Editor r = delegate.remove(s);
        // Notifies with the key even when it was absent, since nothing checks contains first.
        notifyChanged(s);
        return r;
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult _sw_proxy_result_ = SwordProxy.proxy1Arg(listener, this, 464200066124335L);
            if (_sw_proxy_result_.isSupported)
                return;
        }
        synchronized (listenerLock) {
            // Removing a listener that was never registered leaves the map unchanged.
            listeners.remove(listener);
        }
    }

}
