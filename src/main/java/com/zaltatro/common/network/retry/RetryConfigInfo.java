/*
 * Parcelable retry configuration for one host: an ordered list of RetryRecord entries, each a
 * target host with its protocol, filled by addRecord and passed between processes. Both classes
 * read a parcel in exactly the order they write it: host then list for the outer class, host then
 * protocol for the record. A field added to one side must be added to the other at the same
 * position.
 */
package com.zaltatro.common.network.retry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The retry configuration of a host (IAckService.getRetryConfig / getHostRetryConfig): the hosts a
 * failed request to it is retried on, in order, each with its protocol (0 http; 1 and 2 https).
 */
public class RetryConfigInfo implements Parcelable {
    /** The host the configuration is for. */
    public String host;
    /**
     * Starts empty so that addRecord and the parcel constructor's readTypedList have a list to
     * fill; the order of entries is the order hosts are retried in.
     */
    public List<RetryRecord> records = new ArrayList<>();

    public RetryConfigInfo() {
    }

    public RetryConfigInfo(String host) {
        this.host = host;
    }

    protected RetryConfigInfo(Parcel in) {
        host = in.readString();
        // readTypedList appends into the list made by the field initializer, rebuilding each
        // record through RetryRecord.CREATOR in the order written.
        in.readTypedList(records, RetryRecord.CREATOR);
    }

    public void addRecord(String host, int protocol) {
        records.add(new RetryRecord(host, protocol));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetryConfigInfo> CREATOR = new Creator<RetryConfigInfo>() {
        @Override
        public RetryConfigInfo createFromParcel(Parcel in) {
            return new RetryConfigInfo(in);
        }

        @Override
        public RetryConfigInfo[] newArray(int size) {
            return new RetryConfigInfo[size];
        }
    };

    @Override
    public String toString() {
        return "RetryConfigInfo{host=" + host + ", records=" + records + "}";
    }

    /** One host to retry on and its protocol. */
    public static class RetryRecord implements Parcelable {
        public String host;
        public int protocol;

        public RetryRecord() {
        }

        public RetryRecord(String host, int protocol) {
            this.host = host;
            this.protocol = protocol;
        }

        protected RetryRecord(Parcel in) {
            host = in.readString();
            protocol = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeInt(protocol);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RetryRecord> CREATOR = new Creator<RetryRecord>() {
            @Override
            public RetryRecord createFromParcel(Parcel in) {
                return new RetryRecord(in);
            }

            @Override
            public RetryRecord[] newArray(int size) {
                return new RetryRecord[size];
            }
        };

        @Override
        public String toString() {
            return (protocol == 0 ? "http://" : "https://") + host;
        }
    }
}
