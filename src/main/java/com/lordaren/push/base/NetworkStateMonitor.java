/*
 * Tracks the device's active network as shared static state, a current and a previous
 * NetworkState, and tells weakly held listeners when that state changes. Class loading takes a
 * first snapshot and registers a connectivity receiver whose callback reads the active NetworkInfo
 * again. updateNetworkState compares the new state with the stored one under the class lock. On a
 * change it posts a notification to the main looper, which passes each listener the previous and
 * current states. The query methods read currentState and fall back to NONE values or an empty
 * string when no snapshot exists.
 */
package com.lordaren.push.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sdk.SdkLoadIndicator_83;
import sdk.SdkMark;

@SdkMark(code = 83)
class NetworkStateMonitor {
    /**
     * Listeners are held weakly, so registering does not keep them alive; cleared references stay
     * in the list and are skipped when notifying.
     */
    private static final List<WeakReference<NetworkStateListener2>> listeners;
    /**
     * Both states are written only in updateState under the class lock; previousState stays null
     * until the first real change after the initial snapshot.
     */
    private static NetworkState currentState;
    private static NetworkState previousState;
    /**
     * Created on the first change and bound to the main looper, so listener callbacks always run
     * on the main thread.
     */
    private static Handler mainHandler;
    private static final ConnectivityReceiver connectivityReceiver;

    static {
        SdkLoadIndicator_83.trigger();
        connectivityReceiver = new ConnectivityReceiver() {
            @Override
            public final void onConnectivityChanged() {
                NetworkStateMonitor.refreshNetworkState();
            }
        };
        listeners = new ArrayList();
        // The first snapshot is taken while currentState is still null, so updateState records it
        // without reporting a change and no notification is posted.
        updateNetworkState();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        try {
            // A failed registration is swallowed; the state then refreshes only when code calls
            // isAvailable or refreshNetworkState.
            AppContext.registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {

        }

    }

    public static void addListener(NetworkStateListener2 listener) {
        synchronized(listeners) {
            listeners.add(new WeakReference(listener));
        }
    }

    /**
     * Scans for the first live reference whose listener equals the argument. If none matches,
     * reference stays null and remove(null) finds nothing, because addListener only ever adds
     * WeakReference objects.
     */
    private static void removeListener(NetworkStateListener2 listener) {
        synchronized(listeners) {
            Iterator iterator = listeners.iterator();

            WeakReference reference;
            NetworkStateListener2 candidate;
            do {
                if (!iterator.hasNext()) {
                    reference = null;
                    break;
                }

                reference = (WeakReference)iterator.next();
                candidate = (NetworkStateListener2)reference.get();
            } while(candidate == null || !candidate.equals(listener));

            listeners.remove(reference);
        }
    }

    // The first state seen is only recorded; a change is reported once a differing state follows.
    private static boolean updateState(NetworkState newState) {
        // Reentrant: updateNetworkState already holds this same class lock when it calls in.
        synchronized(NetworkStateMonitor.class) {
            boolean changed = false;
            NetworkState current = currentState;
            if (current == null) {
                previousState = current;
                currentState = newState;
            }

            NetworkState latest = currentState;
            // A state equal to the stored one returns false and changes nothing; a different one
            // moves the stored state into previousState, stores the new one and returns true.
            if (!latest.equals(newState)) {
                previousState = currentState;
                currentState = newState;
                changed = true;
            }

            return changed;
        }
    }

    private static boolean isConnectionStable() {
        NetworkState state = currentState;
        NetworkDetail detail;
        if (state != null) {
            detail = state.detail;
        } else {
            detail = NetworkDetail.NONE;
        }

        // With no snapshot yet, stability comes from NetworkDetail.NONE.
        return detail.stable;
    }

    public static NetworkSignal getSignal() {
        NetworkState state = currentState;
        return state != null ? state.detail.signal : NetworkSignal.NONE;
    }

    private static NetworkDetail getNetworkDetail() {
        NetworkState state = currentState;
        return state != null ? state.detail : NetworkDetail.NONE;
    }

    private static NetworkType getNetworkType() {
        NetworkState state = currentState;
        return state != null ? state.type : NetworkType.NONE;
    }

    private static String getNetworkTypeName() {
        if (!isAvailable()) {
            return "";
        } else {
            // Wi-Fi and Ethernet both report as "wifi"; any other connected network reports its
            // APN name.
            return isWifiOrEthernet() ? "wifi" : getApnName();
        }
    }

    private static String getNetworkTypeNameWithEthernet() {
        if (!isAvailable()) {
            return "";
        } else if (isWifiOrEthernet()) {
            return "wifi";
        } else {
            return isEthernet() ? "ethernet" : getApnName();
        }
    }

    public static String getApnName() {
        NetworkState state = currentState;
        return state != null ? state.getApnName() : "";
    }

    private static boolean isMobileNetwork() {
        NetworkType type = getNetworkType();
        return com.lordaren.push.base.NetworkType.MOBILE_4G.equals(type) || com.lordaren.push.base.NetworkType.MOBILE_3G.equals(type) || com.lordaren.push.base.NetworkType.MOBILE_2G.equals(type);
    }

    private static boolean is4GNetwork() {
        NetworkType type = getNetworkType();
        return com.lordaren.push.base.NetworkType.MOBILE_4G.equals(type);
    }

    private static boolean isAvailable() {
        // Refreshes before reading, so checking availability can itself detect a change and
        // schedule a listener notification.
        updateNetworkState();
        NetworkState state = currentState;
        return state != null ? state.connected : false;
    }

    public static boolean isWifiOrEthernet() {
        return com.lordaren.push.base.NetworkType.WIFI.equals(getNetworkType()) || isEthernet();
    }

    private static boolean isEthernet() {
        return com.lordaren.push.base.NetworkType.ETHERNET.equals(getNetworkType());
    }

    private static int getReceiverFlag() {
        return connectivityReceiver.flag;
    }

    private static void notifyListeners() {
        List list = listeners;
        if (list == null) {
            return;
        } else {
            synchronized(listeners) {
                Iterator iterator = listeners.iterator();

                while(iterator.hasNext()) {
                    WeakReference reference = (WeakReference)iterator.next();
                    NetworkStateListener2 listener = (NetworkStateListener2)reference.get();
                    if (listener != null) {
                        NetworkState previous = previousState;
                        NetworkState current = currentState;
                        listener.onNetworkStateChanged(previous, current);
                    }
                }

            }
        }
    }

    public static boolean refreshNetworkState() {
        return updateNetworkState();
    }

    private static boolean updateNetworkState() {
        synchronized(NetworkStateMonitor.class) {
            NetworkInfo info = null;

            try {
                ConnectivityManager manager = (ConnectivityManager)AppContext.getSystemService("connectivity");
                // Without a ConnectivityManager the stored state is left as it is and no change is
                // reported.
                if (manager == null) {
                    return false;
                }

                info = manager.getActiveNetworkInfo();
            } catch (Error e) {
            } catch (Exception e) {
            }

            // A failure while reading leaves info null, and the state built from null is still
            // compared and stored like any other reading.
            boolean changed = updateState(NetworkState.fromNetworkInfo(info));
            if (changed) {
                if (mainHandler == null) {
                    mainHandler = new Handler(AppContext.getMainLooper());
                }

                // Posting instead of calling directly means listeners run on the main thread after
                // this method has released the class lock.
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        NetworkStateMonitor.notifyListenersOnMainThread();
                    }
                });
            }

            return changed;
        }
    }

    public static NetworkState getCurrentState() {
        return currentState;
    }

    private static NetworkState getPreviousState() {
        return previousState;
    }

    /**
     * Each live listener gets the states as they stand when this runs, which may already include
     * an update made after the one that posted it.
     */
    static void notifyListenersOnMainThread() {
        List list = listeners;
        if (list != null) {
            synchronized(listeners) {
                Iterator iterator = listeners.iterator();

                while(iterator.hasNext()) {
                    WeakReference reference = (WeakReference)iterator.next();
                    NetworkStateListener2 listener = (NetworkStateListener2)reference.get();
                    if (listener != null) {
                        NetworkState previous = previousState;
                        NetworkState current = currentState;
                        listener.onNetworkStateChanged(previous, current);
                    }
                }

            }
        }
    }
}
