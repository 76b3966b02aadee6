/*
 * Carries a keyed record of strings, counts, timestamps and a free-form params map across Android
 * Parcels. writeToParcel emits fifteen values in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order, mostly through the setters, so the two lists must change together.
 * Equality rests on the key compared ignoring case, while hashCode returns the separately stored
 * hashValue. Every method except hashCode and equals first offers itself to SwordProxy when
 * SwordSwitches.switches3 is non-null, and returns early if the proxy reports support.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

@Deprecated
public class ParamsWrapper implements Parcelable {
    /**
     * Parcel values carry no names, so the read order and types here must mirror writeToParcel
     * exactly; one mismatch shifts every later field.
     */
    public static final Creator<ParamsWrapper> CREATOR = new Creator<ParamsWrapper>() {
        public ParamsWrapper createFromParcel(Parcel source) {
            // Delegate to the Sword proxy when it handles this method.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 285641096172057L);
                if (result.isSupported) {
                    return (ParamsWrapper) result.result;
                }
            }
            // Thirteen values pass through setters, so a setter that the proxy intercepts leaves
            // its field at the default, for example state staying at -1.
            ParamsWrapper wrapper = new ParamsWrapper();
            wrapper.setKey(source.readString());
            wrapper.setHashValue(source.readInt());
            wrapper.setTitle(source.readString());
            wrapper.setSubtitle(source.readString());
            wrapper.setCoverUrl(source.readString());
            wrapper.setCreateTime(source.readLong());
            wrapper.setTrackCount(source.readInt());
            wrapper.setType(source.readInt());
            wrapper.setUpdateTime(source.readLong());
            wrapper.setSortIndex(source.readInt());
            wrapper.setSource(source.readString());
            wrapper.setState(source.readInt());
            wrapper.setExtra(source.readString());
            // params and flags skip the setters and are assigned directly; readHashMap replaces
            // the empty map from the field initializer with the map read from the Parcel.
            wrapper.params = source.readHashMap(HashMap.class.getClassLoader());
            wrapper.flags = source.readInt();
            return wrapper;
        }

        // Returns an array of nulls of the requested length, for Parcel code that unmarshals
        // arrays of this type.
        public ParamsWrapper[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 285636801204760L);
                if (result.isSupported) {
                    return (ParamsWrapper[]) result.result;
                }
            }
            return new ParamsWrapper[size];
        }
    };
    private String coverUrl;
    private long createTime;
    private String extra;
    /**
     * The value hashCode returns, held apart from key and zero until setHashValue or unparceling
     * sets it.
     */
    private int hashValue = 0;
    private int sortIndex;
    private int flags;
    /**
     * Empty by default, so a wrapper built with the constructor writes an empty map to the Parcel
     * rather than nothing.
     */
    private HashMap<String, Object> params = new HashMap();

    private String key;
    /**
     * Starts at -1, so a wrapper whose state was never set writes -1, not 0.
     */
    private int state = -1;

    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293303317942297L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.key;
    }

    public void setKey(String key) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(key, this, 293307612909594L).isSupported) {
                return;
            }
        }
        this.key = key;
    }

    public void setHashValue(int hashValue) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(hashValue, this, 293316202844188L).isSupported) {
                return;
            }
        }
        this.hashValue = hashValue;
    }

    private String title;
    private int trackCount;
    private int type;
    private long updateTime;
    private String source;
    private String subtitle;

    /**
     * Zero tells Parcel the flattened form holds no special objects such as file descriptors.
     */
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293419282060828L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public void setSource(String source) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(source, this, 293397807223839L).isSupported) {
                return;
            }
        }
        this.source = source;
    }

    /**
     * Reads hashValue directly, with no proxy check and no link to key.
     */
    public int hashCode() {
        return this.hashValue;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(parcel, flag, this, 293423577028125L).isSupported) {
                return;
            }
        }
        // Write order is the wire format that createFromParcel reads: key, hashValue, title,
        // subtitle, coverUrl, createTime, trackCount, type, updateTime, sortIndex, source, state,
        // extra, params, flags.
        parcel.writeString(this.key);
        parcel.writeInt(this.hashValue);
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.coverUrl);
        parcel.writeLong(this.createTime);
        parcel.writeInt(this.trackCount);
        parcel.writeInt(this.type);
        parcel.writeLong(this.updateTime);
        parcel.writeInt(this.sortIndex);
        parcel.writeString(this.source);
        parcel.writeInt(this.state);
        parcel.writeString(this.extra);
        // writeMap writes each value by its runtime type, so Parcel throws if params holds a type
        // it cannot write.
        parcel.writeMap(this.params);
        parcel.writeInt(this.flags);
    }

    public void setSubtitle(String subtitle) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(subtitle, this, 293333382713880L).isSupported) {
                return;
            }
        }
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(extra, this, 293432166962719L).isSupported) {
                return;
            }
        }
        this.extra = extra;
    }

    public void setCreateTime(long createTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(createTime, this, 293350562583068L).isSupported) {
                return;
            }
        }
        this.createTime = createTime;
    }

    public void setTrackCount(int trackCount) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(trackCount, this, 293359152517662L).isSupported) {
                return;
            }
        }
        this.trackCount = trackCount;
    }

    public void setTitle(String title) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(title, this, 293324792778782L).isSupported) {
                return;
            }
        }
        this.title = title;
    }

    public void setType(int type) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(type, this, 293367742452760L).isSupported) {
                return;
            }
        }
        this.type = type;
    }

    public void setCoverUrl(String coverUrl) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(coverUrl, this, 293341972648474L).isSupported) {
                return;
            }
        }
        this.coverUrl = coverUrl;
    }

    public void setSortIndex(int sortIndex) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(sortIndex, this, 293384922321948L).isSupported) {
                return;
            }
        }
        this.sortIndex = sortIndex;
    }

    public void setState(int state) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(state, this, 293406397158937L).isSupported) {
                return;
            }
        }
        this.state = state;
    }

    public void setUpdateTime(long updateTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(updateTime, this, 293376332387354L).isSupported) {
                return;
            }
        }
        this.updateTime = updateTime;
    }

    /**
     * A non-ParamsWrapper argument, null included, falls to Object.equals, which is reference
     * identity and so false here. Otherwise the keys must match ignoring case: "Abc" equals "abc",
     * but a null key on either side gives false, because the code checks okey for null and
     * equalsIgnoreCase(null) returns false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ParamsWrapper)) {
            return super.equals(o);
        }
        ParamsWrapper other = (ParamsWrapper) o;
        // The other key is read through getKey, which can be answered by the proxy, while this.key
        // is read straight from the field.
        String okey = other.getKey();
        return okey != null && okey.equalsIgnoreCase(this.key);
    }
}
