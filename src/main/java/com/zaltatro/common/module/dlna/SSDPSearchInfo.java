package com.zaltatro.common.module.dlna;

/**
 * The DLNA device in use, as found by the SSDP search: its address, uuid and manufacturer.
 */
public class SSDPSearchInfo {
    private final String address;
    private final String uuid;
    private final String manufacturer;

    public SSDPSearchInfo(String address, String uuid, String manufacturer) {
        this.address = address;
        this.uuid = uuid;
        this.manufacturer = manufacturer;
    }
}
