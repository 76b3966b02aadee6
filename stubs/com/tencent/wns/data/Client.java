// Stand-in for the client description of the Tencent WNS SDK (com.tencent.wns.data, no registry serves it): the app id
// and client type that a caller hands the WNS service (parcelled under "ipc.client.info"). toString is the form the
// service saves to bring the client back after a restart, and new Client(String) reads it back.
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Client implements Parcelable {

    private int appId;

    private int clientType;

    public Client(String saved) {
        if (saved == null) {
            return;
        }
        for (String part : saved.split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 1);
            try {
                if ("appId".equals(key)) {
                    appId = Integer.parseInt(value);
                } else if ("clientType".equals(key)) {
                    clientType = Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
                // a broken value keeps 0
            }
        }
    }

    protected Client(Parcel in) {
        appId = in.readInt();
        clientType = in.readInt();
    }

    public int getAppId() {
        return appId;
    }

    public int getClientType() {
        return clientType;
    }

    @Override
    public String toString() {
        return "appId=" + appId + "&clientType=" + clientType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeInt(clientType);
    }

    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
