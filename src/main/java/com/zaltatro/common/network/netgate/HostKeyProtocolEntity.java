package com.zaltatro.common.network.netgate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The protocol entry of one host key in the netgate (ACK) configuration: the alternative hosts a
 * request for it may go to, in order (each with the protocol and type that ProtocolRetryMode and
 * WnsHttpClient read), and the headers those requests carry. It crosses processes through
 * IAckService.getHostKeyProtocol.
 */
public class HostKeyProtocolEntity implements Parcelable {
    /** The host key the entry is for. */
    public String hostKey;
    public List<AckHostConfigEntity.UrlHostEntity> urlHosts = new ArrayList<>();
    public List<AckHostConfigEntity.HeaderParam> headerParams = new ArrayList<>();

    public HostKeyProtocolEntity() {
    }

    public HostKeyProtocolEntity(String hostKey) {
        this.hostKey = hostKey;
    }

    protected HostKeyProtocolEntity(Parcel in) {
        hostKey = in.readString();
        in.readTypedList(urlHosts, AckHostConfigEntity.UrlHostEntity.CREATOR);
        in.readTypedList(headerParams, AckHostConfigEntity.HeaderParam.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostKey);
        dest.writeTypedList(urlHosts);
        dest.writeTypedList(headerParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HostKeyProtocolEntity> CREATOR = new Creator<HostKeyProtocolEntity>() {
        @Override
        public HostKeyProtocolEntity createFromParcel(Parcel in) {
            return new HostKeyProtocolEntity(in);
        }

        @Override
        public HostKeyProtocolEntity[] newArray(int size) {
            return new HostKeyProtocolEntity[size];
        }
    };

    @Override
    public String toString() {
        return "HostKeyProtocolEntity{hostKey=" + hostKey + ", urlHosts=" + urlHosts + ", headerParams=" + headerParams + "}";
    }
}
