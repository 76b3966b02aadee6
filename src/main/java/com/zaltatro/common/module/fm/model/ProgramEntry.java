/*
 * Holds one program's id, title and subtitle and carries them across Android Parcels.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that order into a new instance through the package-level static setters. getProgramId,
 * describeContents, writeToParcel and both creator methods first offer the call to SwordProxy when
 * SwordSwitches.switches4 is non-null, and use the proxy's answer only when it reports
 * isSupported. Equality goes by program id alone.
 */
package com.zaltatro.common.module.fm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProgramEntry implements Parcelable {

    private long programId; // id , 节目的唯一标识符
    /**
     * Defaults to an empty string, so an instance built in code has a title whose hashCode can be
     * taken.
     */
    private String title = ""; // 节目标题
    private String subtitle = ""; // 节目副标题

    /**
     * These static setters let the Creator fill the fields of an instance it has just built. They
     * assign the value as given, so a null read from the parcel is stored as null.
     */
    static void setTitle(ProgramEntry programEntry, String title) {
        programEntry.title = title;
    }

    static void setSubtitle(ProgramEntry programEntry, String subtitle) {
        programEntry.subtitle = subtitle;
    }

    static void setProgramId(ProgramEntry programEntry, long programId) {
        programEntry.programId = programId;
    }

    public long getProgramId() {
        if (SwordSwitches.switches4 != null) {
            // When the switch object exists, the call is offered to SwordProxy first. Only a
            // result marked isSupported replaces the field value.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 410053414153248L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return this.programId;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 410044824218150L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // The other entry's id comes through its getter, which the proxy may answer, while this
        // side reads the raw field. instanceof is false for null, so null is never equal.
        return (obj instanceof ProgramEntry) && ((ProgramEntry) obj).getProgramId() == this.programId;
    }

    private int hashCache = 0; // 哈希缓存，不会被写入，每次都重新计算

    @Override
    public int hashCode() {
        // The value is recomputed on every call. With empty title and subtitle and programId 0 it
        // is ((0*31)+0)*31+0 = 0. With programId 5 the id term adds Long.valueOf(5).hashCode(),
        // which is 5, giving 5.
        int value = this.hashCache;
        if (value == 0) {
            value = ((value * 31) + this.title.hashCode()) * 31 + this.subtitle.hashCode();
            // A zero id adds no term, leaving only the title and subtitle part.
            if (this.programId != 0) {
                value = (value * 31) + Long.valueOf(this.programId).hashCode();
            }
        }
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If the proxy handles the call, nothing is written here. Otherwise the three fields go
        // out in the order createFromParcel reads them.
        if (!(SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 410049119185447L).isSupported)) {
            dest.writeLong(this.programId);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
        }
    }

    public static final Creator<ProgramEntry> CREATOR = new Creator<ProgramEntry>() {
        @Override
        public ProgramEntry createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(parcel, this, 410036234283556L);
                if (proxy.isSupported) {
                    return (ProgramEntry) proxy.result;
                }
            }

            // Reads must follow writeToParcel exactly: a long id, then the title, then the
            // subtitle. Reordering either side shifts every later value.
            ProgramEntry programEntry = new ProgramEntry();
            setProgramId(programEntry, parcel.readLong());
            setTitle(programEntry, parcel.readString());
            setSubtitle(programEntry, parcel.readString());
            return programEntry;
        }

        @Override
        public ProgramEntry[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 410040529250853L);
                if (proxy.isSupported) {
                    return (ProgramEntry[]) proxy.result;
                }
            }
            return new ProgramEntry[size];
        }
    };
}
