/*
 * Keeps a process-local, timestamped cache of int, boolean, long, String and Bundle values keyed
 * by an int id, and mirrors writes to a peer IGlobalVariate reached through a binder. bindTwin
 * stores the peer and merges the peer's whole map into the cache, keeping for each id the entry
 * with the later uptime stamp. Setters write locally first, then forward with sendBroadcast false
 * when asked and while a peer is held; getters read only the local cache. stopTwin drops the peer,
 * and writes after that stay local. Each hooked method first offers its call to SwordProxy when
 * SwordSwitches.switches4 is non-null, and returns early if the proxy reports it supported.
 */
package com.zaltatro.framework.service.ipc.iservice.globalvalue;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.zaltatro.framework.service.ipc.core.ITwin;
import com.zaltatro.framework.service.ipc.peripheral.ParcelablePair;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局变量代理实现
 *
 */
public class GlobalVariateClient extends IGlobalVariate.Stub implements ITwin {

    /**
     * Shared by every getter and setter and handed to the peer through getAll, so its entries are
     * what another process merges in when it binds here.
     */
    private final ValueCache cache = new ValueCache();
    /**
     * Peer handle: null until bindTwin gets a non-null binder, and null again after stopTwin;
     * isTwinAlive reports whether it is set, and setters forward only while it is.
     */
    private IGlobalVariate service;

    /**
     * A null binder changes nothing, so an earlier peer is kept. If getAll throws RemoteException
     * the trace is printed and the cache is left as it was, but the peer stays set, so later
     * writes are still forwarded.
     */
    @Override
    public void bindTwin(IBinder twinObject) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(twinObject, this, 352762844537893L).isSupported) {
            return;
        }

        if (twinObject != null) {
            service = IGlobalVariate.Stub.asInterface(twinObject);

            Map<Integer, ParcelablePair<Object, Long> > remoteValues = null;
            try {
                remoteValues = service.getAll();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (remoteValues != null) {
                cache.putAll(remoteValues);
            }
        }
    }

    /**
     * Writes locally before forwarding, whatever forwarding does; setBoolean, setLong, setString
     * and setBundle keep the same order and differ only in the value type.
     */
    @Override
    public void setInt(boolean sendBroadcast, int sid, int val) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352780024407585L).isSupported) {
            return;
        }

        cache.put(sid, val);
        // Forwarding passes false, so a peer running this same class stores the value without
        // sending it back here. A RemoteException from the peer reaches the caller after the local
        // write has already happened; a NullPointerException from the call is swallowed.
        if (sendBroadcast && this.isTwinAlive()) {
            try {
                service.setInt(false, sid, val);
            } catch (NullPointerException e) {
                // Ignore
            }
        }
    }

    /**
     * Ids are not typed, so an id must be read with the getter matching the type last stored under
     * it, otherwise the cast throws ClassCastException.
     */
    @Override
    public int getInt(int sid) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352784319374882L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return (Integer) cache.get(sid);
    }

    @Override
    public void setBoolean(boolean sendBroadcast, int sid, boolean val) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352788614342179L).isSupported) {
            return;
        }

        cache.put(sid, val);
        if (sendBroadcast && this.isTwinAlive()) {
            try {
                service.setBoolean(false, sid, val);
            } catch (NullPointerException e) {
                // Ignore
            }
        }
    }

    @Override
    public boolean getBoolean(int sid) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352792909309476L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return (Boolean) cache.get(sid);
    }

    @Override
    public void setLong(boolean sendBroadcast, int sid, long val) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352797204276773L).isSupported) {
            return;
        }

        cache.put(sid, val);
        if (sendBroadcast && this.isTwinAlive()) {
            try {
                service.setLong(false, sid, val);
            } catch (NullPointerException e) {
                // Ignore
            }
        }
    }

    @Override
    public long getLong(int sid) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352801499244070L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return (Long) cache.get(sid);
    }

    @Override
    public void setString(boolean sendBroadcast, int sid, String val) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352805794211367L).isSupported) {
            return;
        }

        cache.put(sid, val);
        if (sendBroadcast && this.isTwinAlive()) {
            try {
                service.setString(false, sid, val);
            } catch (NullPointerException e) {
                // Ignore
            }
        }
    }

    @Override
    public String getString(int sid) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352810089179168L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return (String) cache.get(sid);
    }

    @Override
    public void setBundle(boolean sendBroadcast, int sid, Bundle val) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352814384146465L).isSupported) {
            return;
        }

        cache.put(sid, val);
        if (sendBroadcast && this.isTwinAlive()) {
            try {
                service.setBundle(false, sid, val);
            } catch (NullPointerException e) {
                // Ignore
            }
        }
    }

    @Override
    public Bundle getBundle(int sid) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352818679113762L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }

        // Sets the loader on the cached instance itself, so Parcelable classes inside the bundle
        // resolve through this class's loader when its contents are read; later callers get the
        // same instance.
        Bundle bundle = (Bundle) cache.get(sid);
        if (bundle != null) {
            bundle.setClassLoader(this.getClass().getClassLoader());
        }
        return bundle;
    }

    @Override
    public Map getAll() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352775729440288L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }

        // Copies into a fresh HashMap so callers, and writeMap on the receiving side, iterate a
        // stable map instead of the live one; the ParcelablePair values are shared, not copied,
        // and carry the stamps a binding peer needs for its merge.
        return new HashMap<>(cache.snapshot());
    }

    @Override
    public int getCount() throws RemoteException {
        return cache.size();
    }

    @Override
    public boolean isTwinAlive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352771434472487L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Alive means only that a reference is held; whether the peer's process still runs is not
        // checked here.
        return service != null;
    }

    @Override
    public void stopTwin() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 352767139505190L).isSupported) {
            return;
        }

        // Drops only the peer; cached values stay readable, and later setters keep writing locally
        // without forwarding.
        service = null;
    }

    /**
     * Pairs each value with the uptime of its last local write so bindTwin's merge can choose the
     * newer side per id; the ConcurrentHashMap lets binder threads and local callers use it at the
     * same time.
     */
    class ValueCache {
        // 拷贝时只会对ParcelablePair做SHALLOW COPY
        private final Map<Integer, ParcelablePair<Object, Long> > values = new ConcurrentHashMap<>();

        @SuppressWarnings("rawtypes")
        Map snapshot() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 352625405582373L);
                if (result.isSupported) {
                    return (Map) result.result;
                }
            }

            // Hands out the live backing map, not a copy; getAll copies it before it leaves the
            // class.
            return values;
        }

        int size() {
            return values.size();
        }

        Object get(Integer sid) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352616815647779L);
                if (result.isSupported) {
                    return result.result;
                }
            }

            try {
                ParcelablePair<Object, Long> r = values.get(sid);
                return r == null ? null : r.first;
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        ParcelablePair<Object, Long> pickNewer(ParcelablePair<Object, Long> oldOne, ParcelablePair<Object, Long> newOne) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(oldOne, newOne, this, 352633995516967L);
                if (result.isSupported) {
                    return (ParcelablePair<Object, Long>) result.result;
                }
            }

            // Larger stamp wins; equal stamps go to newOne, and a null on either side yields the
            // other. Example: old 300 against new 200 keeps old; old 200 against new 200 or 250
            // takes new.
            if (oldOne == null) {
                return newOne;
            } else if (newOne == null) {
                return oldOne;
            } else if (oldOne.second > newOne.second) {
                return oldOne;
            } else {
                return newOne;
            }
        }

        void put(Integer id, Object obj) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(id, obj, this, 352621110615076L).isSupported) {
                return;
            }

            try {
                // SystemClock.uptimeMillis counts milliseconds since boot on one clock for the
                // whole device, so stamps written here and in a peer process on the same device
                // can be compared in pickNewer.
                values.put(id, ParcelablePair.of(obj, SystemClock.uptimeMillis()));
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        void putAll(Map<Integer, ParcelablePair<Object, Long> > remoteValues) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(remoteValues, this, 352629700549670L).isSupported) {
                return;
            }

            if (remoteValues != null) {
                // Ids present only locally are left untouched, and a null remote value keeps the
                // local one. Example: local id 7 stamped 5000 against remote 4000 keeps local; a
                // remote stamp of 5000 or later replaces it.
                for (Map.Entry<Integer, ParcelablePair<Object, Long> > e : remoteValues.entrySet()) {
                    Integer sid = e.getKey();
                    ParcelablePair<Object, Long> localValue = values.get(sid);
                    ParcelablePair<Object, Long> remoteValue = e.getValue();
                    values.put(sid, pickNewer(localValue, remoteValue));
                }
            }
        }
    }
}
