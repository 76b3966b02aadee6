/*
 * Carries one host's netgate configuration across processes as a Parcelable, with the two nested
 * entry types written inside it as typed lists. In each of the three types, the Parcel constructor
 * reads the fields in the same order writeToParcel writes them, and CREATOR rebuilds objects
 * through that constructor. A field added on one side must be added on the other side at the same
 * place, or every later value is read from the wrong bytes. toString prints the lists through the
 * entries' own toString.
 */
package com.zaltatro.common.network.netgate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The netgate (ACK) configuration of one host: the alternative hosts a request to it may be sent
 * to, in order, and the headers such a request carries.
 */
public class AckHostConfigEntity implements Parcelable {
    /** The host the entries stand for. */
    public String host;
    /**
     * Both lists start empty and non-null, because the Parcel constructor hands them to
     * readTypedList, which fills a list it is given instead of creating one.
     */
    public List<UrlHostEntity> urlHosts = new ArrayList<>();
    public List<HeaderParam> headerParams = new ArrayList<>();

    public AckHostConfigEntity() {
    }

    /**
     * The read order of host, then host entries, then headers matches writeToParcel. Swapping two
     * reads would, for example, take a list's element count as the start of a string.
     */
    protected AckHostConfigEntity(Parcel in) {
        host = in.readString();
        in.readTypedList(urlHosts, UrlHostEntity.CREATOR);
        in.readTypedList(headerParams, HeaderParam.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeTypedList(urlHosts);
        dest.writeTypedList(headerParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this static CREATOR field to rebuild the object from a parcel.
     */
    public static final Creator<AckHostConfigEntity> CREATOR = new Creator<AckHostConfigEntity>() {
        @Override
        public AckHostConfigEntity createFromParcel(Parcel in) {
            return new AckHostConfigEntity(in);
        }

        @Override
        public AckHostConfigEntity[] newArray(int size) {
            return new AckHostConfigEntity[size];
        }
    };

    @Override
    public String toString() {
        return "AckHostConfigEntity{host=" + host + ", urlHosts=" + urlHosts + ", headerParams=" + headerParams + "}";
    }

    /**
     * One alternative host. protocol: 0 not to be used, else the scheme (1 http, 2 https) and the
     * retry count on it; type: 1 an https entry, 2 an entry left out of the rewrite, 0 plain.
     */
    public static class UrlHostEntity implements Parcelable {
        public String host;
        public int protocol;
        public int type;

        public UrlHostEntity() {
        }

        public UrlHostEntity(String host, int protocol, int type) {
            this.host = host;
            this.protocol = protocol;
            this.type = type;
        }

        /**
         * The fields are read as host, protocol, type, the order writeToParcel uses. Both int
         * fields fall back to 0 only when built with the no-argument constructor, not here.
         */
        protected UrlHostEntity(Parcel in) {
            host = in.readString();
            protocol = in.readInt();
            type = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeInt(protocol);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readTypedList in the outer class's Parcel constructor uses this CREATOR to rebuild each
         * host entry.
         */
        public static final Creator<UrlHostEntity> CREATOR = new Creator<UrlHostEntity>() {
            @Override
            public UrlHostEntity createFromParcel(Parcel in) {
                return new UrlHostEntity(in);
            }

            @Override
            public UrlHostEntity[] newArray(int size) {
                return new UrlHostEntity[size];
            }
        };

        @Override
        public String toString() {
            return "UrlHostEntity{host=" + host + ", protocol=" + protocol + ", type=" + type + "}";
        }
    }

    /** A header that requests through the alternative hosts carry. */
    public static class HeaderParam implements Parcelable {
        public String key;
        public String value;

        public HeaderParam() {
        }

        /**
         * Both values are kept as given, and null is allowed; writeString and readString carry
         * null across the parcel.
         */
        public HeaderParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        protected HeaderParam(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HeaderParam> CREATOR = new Creator<HeaderParam>() {
            @Override
            public HeaderParam createFromParcel(Parcel in) {
                return new HeaderParam(in);
            }

            @Override
            public HeaderParam[] newArray(int size) {
                return new HeaderParam[size];
            }
        };

        @Override
        public String toString() {
            // The header prints as "key: value", so a header list prints like header lines, e.g.
            // "[A: 1, B: 2]".
            return key + ": " + value;
        }
    }
}
