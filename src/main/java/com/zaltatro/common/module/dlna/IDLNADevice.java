package com.zaltatro.common.module.dlna;

/**
 * A DLNA device found on the local network by the UPnP search.
 */
public interface IDLNADevice {
    String getUuid();

    String getAddress();

    String getManufacturer();

    /** False when a cached device can no longer be reached. */
    boolean isAccessible();
}
