package com.zaltatro.common.module.dlna;

/**
 * SSDP search for devices of a type on the local network.
 */
public interface ISSDPDeviceSearcher {
    void search(String deviceType, SSDPPackageReceivedCallback callback, boolean repeat, int timeoutMs);

    interface SSDPPackageReceivedCallback {
        void onSSDPPackageReceived(String pack);

        void onDeviceStartTimeout();

        void onDeviceRecieveTimeout();
    }
}
