package com.zaltatro.common.module.dlna;

/**
 * Finds and keeps the UPnP devices of the local network.
 */
public interface IUPnPDeviceManager {
    void start();

    void stop();

    void search(UpnpDeviceFoundCallback callback, boolean renderersOnly);

    ISSDPDeviceSearcher getSearcher();

    void setPackageReceivedCallback(ISSDPDeviceSearcher.SSDPPackageReceivedCallback callback);

    interface UpnpDeviceFoundCallback {
        void onDeviceTimeout();
    }
}
