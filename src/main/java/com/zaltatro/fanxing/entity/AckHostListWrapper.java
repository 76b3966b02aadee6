package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.network.netgate.AckHostConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Ack host list.
 */
public class AckHostListWrapper implements Parcelable {
    /**
     * The Url hosts.
     */
    private List<AckHostConfigEntity.UrlHostEntity> urlHosts;

    /**
     * Instantiates a new Ack host list.
     *
     * @param hosts the hosts
     */
    public AckHostListWrapper(List<AckHostConfigEntity.UrlHostEntity> hosts) {
        // Keeps the caller's list itself, so later changes to it show through getUrlHosts.
        urlHosts = hosts;
    }

    /**
     * Gets url hosts.
     *
     * @return the url hosts
     */
    public List<AckHostConfigEntity.UrlHostEntity> getUrlHosts() {
        return this.urlHosts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList and readTypedList with UrlHostEntity.CREATOR must stay paired for the
        // list to round-trip.
        dest.writeTypedList(this.urlHosts);
    }

    /**
     * Instantiates a new Ack host list.
     *
     * @param in the parcel to read from
     */
    protected AckHostListWrapper(Parcel in) {
        // Reading always produces a non-null list, filled in place by readTypedList.
        this.urlHosts = new ArrayList();
        in.readTypedList(this.urlHosts, AckHostConfigEntity.UrlHostEntity.CREATOR);
    }

    public static final Parcelable.Creator<AckHostListWrapper> CREATOR = new Parcelable.Creator<AckHostListWrapper>() {
        @Override
        public AckHostListWrapper createFromParcel(Parcel source) {
            return new AckHostListWrapper(source);
        }

        @Override
        public AckHostListWrapper[] newArray(int size) {
            return new AckHostListWrapper[size];
        }
    };
}
