package com.ixtatix.star.network;

/**
 * Told by NetworkMonitor2, on its dispatcher thread, whether the device is connected after a
 * network change.
 */
public interface NetworkListener {
    void onNetworkAvailable();

    void onNetworkLost();
}
