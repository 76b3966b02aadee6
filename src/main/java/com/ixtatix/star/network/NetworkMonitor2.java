/*
 * Keeps one process-wide monitor that turns connectivity broadcasts into listener calls.
 * getInstance creates the single instance lazily. While no listener is stored, register records
 * the current connection state and registers a NetworkStateCallback with ConnectivityManager for
 * cellular, Wi-Fi, Ethernet, VPN, Wi-Fi Aware and, from API 27, LoWPAN networks. onReceive hands
 * this object to CallbackDispatcher, and its run method re-reads AppState and tells every listener
 * that the network is available or lost.
 */
package com.ixtatix.star.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.ixtatix.star.dispatch.CallbackDispatcher;
import com.ixtatix.star.log.Logger2;
import com.ixtatix.star.state.AppState;

import java.util.concurrent.ConcurrentHashMap;

public final class NetworkMonitor2 extends BroadcastReceiver implements Runnable {

    public static NetworkMonitor2 instance = null;

    /**
     * Used as a concurrent set: only the keys matter, and run can iterate them while the map
     * changes.
     */
    public final ConcurrentHashMap<NetworkListener, Object> listeners = new ConcurrentHashMap<>();

    /**
     * True for the whole of run, so broadcasts that arrive during a dispatch queue no second run.
     */
    public volatile boolean dispatching = false;

    public ConnectivityManager connectivityManager;

    public NetworkStateCallback callback;

    public volatile boolean isForeground = false;

    public static NetworkMonitor2 getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor2.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new NetworkMonitor2();
                }
            }
        }
        return instance;
    }

    public final synchronized void register(Context context) {
        if (listeners.isEmpty()) {

            isForeground = AppState.isNetworkConnected();

            int sdk = Build.VERSION.SDK_INT;

            callback = new NetworkStateCallback(this);
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
            // TRANSPORT_LOWPAN exists only from API 27, so older devices skip it.
            if (sdk >= 27) {
                builder.addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN);
            }
            ConnectivityManager connectivityManager = this.connectivityManager;
            if (connectivityManager != null) {
                try {
                    connectivityManager.registerNetworkCallback(builder.build(), callback);
                } catch (SecurityException ex) {
                    Logger2.logException(ex);
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        //分发进行中时不再入队
        if (!dispatching) {
            CallbackDispatcher.getInstance().execute(this);
        }
    }

    @Override
    public final void run() {
        dispatching = true;
        // The state is read once per dispatch, so every listener gets the same verdict even if
        // connectivity changes during the loop.
        boolean connected = AppState.isNetworkConnected();
        if (connected) {
            for (NetworkListener net : listeners.keySet()) {
                net.onNetworkAvailable();
            }
        } else {
            for (NetworkListener net : listeners.keySet()) {
                net.onNetworkLost();
            }
        }
        dispatching = false;
    }

}
