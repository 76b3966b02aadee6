/*
 * Holds three strings, a hash, an encrypted hash and a url, and carries them across Android
 * Parcels. Each accessor and Parcelable method first offers the call to SwordProxy when
 * SwordSwitches.switches1 is set. If that result reports isSupported, the method returns the
 * proxy's result and never touches the field. writeToParcel and the Parcel constructor share one
 * field order, url then hash then encrypted_hash, and CREATOR relies on it to rebuild instances.
 * equals and hashCode compare all three fields by value with null-safe checks.
 */
package com.zaltatro.android.app.miniapp.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;

public class JsSdkEntity implements INoProguard, Parcelable {

    private String hash;
    private String encrypted_hash;
    private String url;

    public String getHash() {
        // The proxy gets only this instance and a fixed long constant; when it reports
        // isSupported, its result is cast to String and returned, and the stored hash is not read.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92320323402766L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return hash;
    }

    public void setHash(String hash) {
        // If the proxy reports isSupported the method returns before assigning, so the stored hash
        // keeps its old value; every setter in this class follows this rule.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(hash, this, 92324618370063L);
            if (rs.isSupported) {
                return;
            }

        }
        this.hash = hash;
    }

    public String getEncrypted_hash() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92328913337864L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return encrypted_hash;
    }

    public void setEncrypted_hash(String encrypted_hash) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(encrypted_hash, this, 92333208305161L);
            if (rs.isSupported) {
                return;
            }

        }
        this.encrypted_hash = encrypted_hash;
    }

    public String getUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92337503272458L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return url;
    }

    public void setUrl(String url) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(url, this, 92341798239755L);
            if (rs.isSupported) {
                return;
            }

        }
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds the text from the fields directly, not through the getters, so a proxy result
        // never shows up here; null fields print as null inside the quotes.
        return "JsSdkEntity{" +
                "hash='" + hash + '\'' +
                ", encrypted_hash='" + encrypted_hash + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92346093207052L);
            if (rs.isSupported) {
                // The proxy result is cast to Integer and unboxed, so a null result would throw
                // NullPointerException here.
                return (Integer) rs.result;
            }

        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(dest, flags, this, 92350388174349L);
            if (rs.isSupported) {
                return;
            }

        }
        // The write order url, hash, encrypted_hash must match the reads in the Parcel
        // constructor; swapping any two would silently put values in the wrong fields.
        dest.writeString(this.url);
        dest.writeString(this.hash);
        dest.writeString(this.encrypted_hash);
    }

    public JsSdkEntity() {
    }

    /**
     * Reads back in writeToParcel's order; this constructor has no proxy check, so it always fills
     * the fields from the parcel.
     */
    public JsSdkEntity(Parcel in) {
        this.url = in.readString();
        this.hash = in.readString();
        this.encrypted_hash = in.readString();
    }

    public static final Creator<JsSdkEntity> CREATOR = new Creator<JsSdkEntity>() {
        @Override
        public JsSdkEntity createFromParcel(Parcel source) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult rs =
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 93024698050058L);
                if (rs.isSupported) {
                    return (JsSdkEntity) rs.result;
                }

            }
            return new JsSdkEntity(source);
        }

        @Override
        public JsSdkEntity[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult rs =
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(size), this, 93028993017355L);
                if (rs.isSupported) {
                    return (JsSdkEntity[]) rs.result;
                }

            }
            // Returns an array of null slots of the given length; a negative size throws
            // NegativeArraySizeException.
            return new JsSdkEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain JsSdkEntity.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        JsSdkEntity that = (JsSdkEntity) o;

        // Each field counts as equal when both are null, or when both are non-null and equal by
        // String.equals.
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (hash != null ? !hash.equals(that.hash) : that.hash != null) {
            return false;
        }
        return encrypted_hash != null ? encrypted_hash.equals(that.encrypted_hash) : that.encrypted_hash == null;
    }

    @Override
    public int hashCode() {
        // Folds in url, hash, encrypted_hash with a multiplier of 31, and null counts as 0; for
        // example, field hashes 1, 2, 3 give (1*31+2)*31+3 = 1026, and all-null fields give 0.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        result = 31 * result + (encrypted_hash != null ? encrypted_hash.hashCode() : 0);
        return result;
    }
}
