package com.zaltatro.common.network.netgate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One netgate (gateway) entry of a host: the gateway address and port that requests to the host
 * may go through. Handed across processes by the ack service as a typed list.
 */
public class NetgateEntity implements Parcelable {
    public String host;
    public String ip;
    public int port;

    public NetgateEntity() {
    }

    protected NetgateEntity(Parcel in) {
        host = in.readString();
        ip = in.readString();
        port = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(ip);
        dest.writeInt(port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetgateEntity> CREATOR = new Creator<NetgateEntity>() {
        @Override
        public NetgateEntity createFromParcel(Parcel in) {
            return new NetgateEntity(in);
        }

        @Override
        public NetgateEntity[] newArray(int size) {
            return new NetgateEntity[size];
        }
    };

    @Override
    public String toString() {
        return "NetgateEntity{host=" + host + ", ip=" + ip + ", port=" + port + "}";
    }
}
