/*
 * A parcelable record of a start time, a tab number, an optional ApmDataEnum source, a mode and a
 * status, packed into and read back from a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order: startTime, source index, tab, mode, status.
 */
package com.zaltatro.common.apm;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AvatarApmData implements Parcelable {
    /**
     * Rebuilds objects through the Parcel constructor unless SwordProxy intercepts.
     */
    public static final Parcelable.Creator<AvatarApmData> CREATOR = new Parcelable.Creator<AvatarApmData>() {
        @Override
        public AvatarApmData createFromParcel(Parcel source) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(source, this, 530862252983344L);
                if (ret.isSupported) {
                    return (AvatarApmData) ret.result;
                }
            }
            return new AvatarApmData(source);
        }

        @Override
        public AvatarApmData[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 530866547950641L);
                if (ret.isSupported) {
                    return (AvatarApmData[]) ret.result;
                }
            }
            return new AvatarApmData[size];
        }
    };
    ApmDataEnum source;
    long startTime;
    int tab;
    /**
     * mode starts at 1 and status at 0; mode has no setter here and changes only when read from a
     * Parcel.
     */
    int mode = 1;
    int status = 0;

    /**
     * Package-private, so only code in this package creates fresh records; mode and status keep
     * their defaults.
     */
    AvatarApmData(long startTime, int tab, ApmDataEnum source) {
        this.startTime = startTime;
        this.tab = tab;
        this.source = source;
    }

    public AvatarApmData(Parcel in) {
        this.startTime = in.readLong();
        int sid = in.readInt();
        // -1 means no source. Any other value indexes allValues(), so it must match the index()
        // written by writeToParcel, and an out-of-range value throws. Example: index() 3 is
        // written and read back as allValues()[3].
        this.source = -1 == sid ? null : ApmDataEnum.allValues()[sid];
        this.tab = in.readInt();
        this.mode = in.readInt();
        this.status = in.readInt();
    }

    public void setStatus(int status) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(status), this, 528452776293943L).isSupported) {
            return;
        }
        this.status = status;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 528457071261744L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("startTime:").append(this.startTime).append(", ");
        builder.append("tab ").append(this.tab).append(", ");
        // mode and status are left out of the text.
        builder.append("e ").append(this.source == null ? null : this.source.getTypeId()).append("]");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 528461366229041L).isSupported) {
            return;
        }
        dest.writeLong(this.startTime);
        // A null source is written as -1, the value the Parcel constructor tests for.
        dest.writeInt(this.source == null ? -1 : this.source.index());
        dest.writeInt(this.tab);
        dest.writeInt(this.mode);
        dest.writeInt(this.status);
    }
}
