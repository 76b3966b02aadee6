/*
 * Holds network, encryptHash, hash, name and url strings plus an int size, and carries them across
 * Android Parcels. Its setters return this so calls can be chained, for example new
 * PreLoadEntity().setUrl(u).setSize(n). Every accessor and Parcelable method first offers the call
 * to SwordProxy when SwordSwitches.switches1 is set, and uses the proxy's result when it reports
 * isSupported. For setters, that means the returned object comes from the proxy and the field is
 * untouched. writeToParcel and the Parcel constructor share one order, with size between name and
 * url, which CREATOR relies on.
 */
package com.zaltatro.android.app.miniapp.route;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;

public class PreLoadEntity implements INoProguard, Parcelable {

    private String network;
    private String encryptHash;
    private String hash;
    private String name;
    /**
     * size accepts any int, negatives included, and defaults to 0.
     */
    private int size;
    private String url;


    public String getNetwork() {
        // A supported proxy result is cast to String and returned in place of network; the same
        // pattern guards every getter here.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92573726477321L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return network;
    }

    /**
     * Callers that chain should keep using the returned reference. When the proxy reports
     * isSupported, the return value is whatever object the proxy produced, cast to PreLoadEntity,
     * and network is not assigned.
     */
    public PreLoadEntity setNetwork(String network) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(network, this, 92569431510024L);
            if (rs.isSupported) {
                return (PreLoadEntity) rs.result;
            }

        }
        this.network = network;
        return this;
    }

    public String getEncryptHash() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92578021444618L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return encryptHash;
    }

    public PreLoadEntity setEncryptHash(String encryptHash) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(encryptHash, this, 92582316411915L);
            if (rs.isSupported) {
                return (PreLoadEntity) rs.result;
            }

        }
        this.encryptHash = encryptHash;
        return this;
    }

    public String getHash() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92586611379212L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return hash;
    }

    public PreLoadEntity setHash(String hash) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(hash, this, 92590906346509L);
            if (rs.isSupported) {
                return (PreLoadEntity) rs.result;
            }

        }
        this.hash = hash;
        return this;
    }

    public String getName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92595201313806L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return name;
    }

    public PreLoadEntity setName(String name) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(name, this, 92599496281103L);
            if (rs.isSupported) {
                return (PreLoadEntity) rs.result;
            }

        }
        this.name = name;
        return this;
    }

    public int getSize() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92603791248904L);
            if (rs.isSupported) {
                // The result is cast and unboxed, so a null proxy result would throw
                // NullPointerException rather than return 0.
                return (Integer) rs.result;
            }

        }
        return size;
    }

    /**
     * The IntRange lower bound is Integer.MIN_VALUE and no upper bound is set, so the annotation
     * admits every int.
     */
    public PreLoadEntity setSize(@IntRange(from = Integer.MIN_VALUE) int size) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(size), this, 92608086216201L);
            if (rs.isSupported) {
                return (PreLoadEntity) rs.result;
            }

        }
        this.size = size;
        return this;
    }

    public String getUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92612381183498L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return url;
    }

    public PreLoadEntity setUrl(String url) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(url, this, 92616676150795L);
            if (rs.isSupported) {
                return (PreLoadEntity) rs.result;
            }

        }
        this.url = url;
        return this;
    }

    @Override
    public int describeContents() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92565136542223L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        // 0 declares that the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(dest, flags, this, 92560841574926L);
            if (rs.isSupported) {
                return;
            }

        }

        // The order network, encryptHash, hash, name, size, url must match the Parcel
        // constructor's reads. The int sits between strings, so moving it on one side only would
        // misread every later field.
        dest.writeString(this.network);
        dest.writeString(this.encryptHash);
        dest.writeString(this.hash);
        dest.writeString(this.name);
        dest.writeInt(this.size);
        dest.writeString(this.url);
    }

    /**
     * All strings start null and size starts at 0 until setters or the Parcel constructor fill
     * them.
     */
    public PreLoadEntity() {
    }

    /**
     * Mirrors writeToParcel's order exactly and runs without any proxy check, so it always reads
     * from the parcel.
     */
    public PreLoadEntity(Parcel in) {
        this.network = in.readString();
        this.encryptHash = in.readString();
        this.hash = in.readString();
        this.name = in.readString();
        this.size = in.readInt();
        this.url = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name when unparcelling; inside it, this
     * refers to the anonymous Creator, which is what the proxy receives.
     */
    public static final Parcelable.Creator<PreLoadEntity> CREATOR = new Parcelable.Creator<PreLoadEntity>() {
        @Override
        public PreLoadEntity createFromParcel(Parcel source) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult rs =
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 92311733468172L);
                if (rs.isSupported) {
                    return (PreLoadEntity) rs.result;
                }

            }
            // Delegates to the Parcel constructor so the read order is defined in one place.
            return new PreLoadEntity(source);
        }

        @Override
        public PreLoadEntity[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult rs =
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(size), this, 92316028435469L);
                if (rs.isSupported) {
                    return (PreLoadEntity[]) rs.result;
                }

            }
            // Returns null slots of the requested length; a negative size throws
            // NegativeArraySizeException.
            return new PreLoadEntity[size];
        }
    };
}
