/*
 * Carries state, progress, a timestamp and two arrays through a Parcel: writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PartyEntity implements Parcelable {
    int state;
    float progress;
    long timestamp;
    long[] memberIds;
    int[] flags;

    /**
     * Reads int, float, long, long array, int array, exactly the order writeToParcel writes; any
     * change has to be made on both sides.
     */
    public PartyEntity(Parcel in) {
        state = in.readInt();
        progress = in.readFloat();
        timestamp = in.readLong();
        // createLongArray and createIntArray return null when a null array was written, so
        // memberIds and flags can be null.
        memberIds = in.createLongArray();
        flags = in.createIntArray();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy0Arg(this, 455279418917930L);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels a PartyEntity.
     */
    public static final Creator<PartyEntity> CREATOR = new Creator<PartyEntity>() {

        @Override
        public PartyEntity createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy1Arg(source, this, 455623016306730L);
                if (sr.isSupported) {
                    return (PartyEntity) sr.result;
                }
            }
            return new PartyEntity(source);
        }

        @Override
        public PartyEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult sr = SwordProxy.proxy1Arg(size, this, 455627311274027L);
                if (sr.isSupported) {
                    return (PartyEntity[]) sr.result;
                }
            }
            return new PartyEntity[size];
        }

    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sr = SwordProxy.proxy2Arg(out, flags, this, 455283713885227L);
            if (sr.isSupported) {
                return;
            }
        }
        out.writeInt(state);
        out.writeFloat(progress);
        out.writeLong(timestamp);
        out.writeLongArray(memberIds);
        // this.flags is the field; the parameter flags carries write options and is not written.
        out.writeIntArray(this.flags);
    }

}
