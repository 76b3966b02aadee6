/*
 * Describes one player encounter animation (an id, a file string, a mode and a use flag) that
 * travels through a Parcel and reports whether it may be used. The only declared constructor takes
 * a Parcel, so every instance is built from one, either through CREATOR or directly. writeToParcel
 * writes int, string, int, int, which is the order the constructor reads back. Every method except
 * getId and the constructor first tries SwordProxy when SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerEncounterAnimEntity implements INoProguard, Parcelable {

    private int id;
    private String file;

    private int mode;

    /**
     * 动画是否可用，1 为可用
     */
    private int use;

    public static final Creator<PlayerEncounterAnimEntity> CREATOR = new Creator<PlayerEncounterAnimEntity>() {
        @Override
        public PlayerEncounterAnimEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 485434384752175L);
                if (proxyResult.isSupported) return (PlayerEncounterAnimEntity) proxyResult.result;
            }
            return new PlayerEncounterAnimEntity(in);
        }

        @Override
        public PlayerEncounterAnimEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 485438679719976L);
                if (proxyResult.isSupported) return (PlayerEncounterAnimEntity[]) proxyResult.result;
            }
            return new PlayerEncounterAnimEntity[size];
        }
    };

    /**
     * Reads the four fields in writeToParcel order; changing either side alone would shift every
     * later field.
     */
    public PlayerEncounterAnimEntity(Parcel in) {
        id = in.readInt();
        file = in.readString();
        mode = in.readInt();
        use = in.readInt();
    }

    /**
     * Only a use value of exactly 1 counts as usable; for example, 0 and 2 both give false.
     */
    public boolean canUse() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481805137333290L);
            if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        }
        return use == 1;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481809432300587L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 481813727267884L);
            // When the proxy handles the write, nothing is written to dest here.
            if (proxyResult.isSupported) return;
        }
        dest.writeInt(id);
        dest.writeString(file);
        dest.writeInt(mode);
        dest.writeInt(use);
    }

    public int getId() {
        return id;
    }

    public String getFile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481792252430895L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return file;
    }

    public int getMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481796547398696L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return mode;
    }

    /**
     * Returns the raw flag, unlike canUse, which reduces it to a boolean.
     */
    public int getUse() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481800842365993L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return use;
    }
}
