package com.ixtatix.star.network;

import android.net.ConnectivityManager;
import android.net.Network;

import com.ixtatix.star.dispatch.CallbackDispatcher;

/**
 * The connectivity callback NetworkMonitor2 registers: a network that comes or goes queues the
 * monitor's dispatch to its listeners, as a connectivity broadcast does.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    private final NetworkMonitor2 monitor;

    public NetworkStateCallback(NetworkMonitor2 monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        dispatch();
    }

    @Override
    public void onLost(Network network) {
        dispatch();
    }

    private void dispatch() {
        // Not queued again while a dispatch is running.
        if (!monitor.dispatching) {
            CallbackDispatcher.getInstance().execute(monitor);
        }
    }
}
