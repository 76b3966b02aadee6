/*
 * Parcelable value object for one USB connection: file descriptor number, vendor and product ids,
 * bus and device numbers, and product name. The Parcel constructor and writeToParcel handle the
 * six fields in the same order. CREATOR links them for the platform.
 */
package com.zaltatro.framework.dsd.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class USBConnectionInfo implements Parcelable {
    /**
     * Used by the platform to rebuild instances; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<USBConnectionInfo> CREATOR = new Parcelable.Creator<USBConnectionInfo>() {
        @Override // android.os.Parcelable.Creator
        public USBConnectionInfo createFromParcel(Parcel parcel) {
            return new USBConnectionInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public USBConnectionInfo[] newArray(int size) {
            return new USBConnectionInfo[size];
        }
    };
    private int busNo;
    private int deviceNo;
    private int fd;
    private int productId;
    private String productName;
    private int vendorId;

    public USBConnectionInfo(int fd, int vendorId, int productId, int busNo, int deviceNo, String productName) {
        this.fd = fd;
        this.vendorId = vendorId;
        this.productId = productId;
        this.busNo = busNo;
        this.deviceNo = deviceNo;
        this.productName = productName;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them (fd, vendorId, productId,
     * busNo, deviceNo, productName); swapping two reads would silently put, for example, the
     * vendor id into productId.
     */
    protected USBConnectionInfo(Parcel parcel) {
        this.fd = parcel.readInt();
        this.vendorId = parcel.readInt();
        this.productId = parcel.readInt();
        this.busNo = parcel.readInt();
        this.deviceNo = parcel.readInt();
        this.productName = parcel.readString();
    }

    public int getBusNo() {
        return this.busNo;
    }

    public int getDeviceNo() {
        return this.deviceNo;
    }

    public int getFd() {
        return this.fd;
    }

    public int getProductId() {
        return this.productId;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.fd);
        parcel.writeInt(this.vendorId);
        parcel.writeInt(this.productId);
        parcel.writeInt(this.busNo);
        parcel.writeInt(this.deviceNo);
        // productName may be null; writeString and readString carry null through unchanged.
        parcel.writeString(this.productName);
    }

    @Override
    public String toString() {
        return "USBConnectionInfo{fd=" + this.fd + ", vendorID=" + this.vendorId + ", productId=" + this.productId + ", busNo=" + this.busNo + ", deviceNo=" + this.deviceNo + ", productName='" + this.productName + "'}";
    }
}
