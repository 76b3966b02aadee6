/*
 * Carries a clip type and a ClipUrlInfo across Android Parcels in two ways: as its own Parcelable,
 * and as an optional entry with a presence flag inside a KGTalleRel's parcel. writeToParcel and
 * the Parcel constructor must agree on order: the int type, then the nested parcelable.
 * writeClipExtraInfo and readClipExtraInfo must be called at the same position in a KGTalleRel's
 * parcel layout. Otherwise every later value in that parcel is misread.
 */
package com.zaltatro.android.app.player.aichangvoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Parcelable pair of a clip type and its ClipUrlInfo. KGTalleRel carries it through the two
 * static helpers below.
 */
public class ClipExtraInfo implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor unless SwordProxy handles the call first.
     */
    public static final Creator<ClipExtraInfo> CREATOR = new Creator<ClipExtraInfo>() {
        @Override
        public ClipExtraInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 254609956996120L);
                if (result.isSupported) {
                    return (ClipExtraInfo) result.result;
                }
            }
            return new ClipExtraInfo(in);
        }

        @Override
        public ClipExtraInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 254614251963417L);
                if (result.isSupported) {
                    return (ClipExtraInfo[]) result.result;
                }
            }
            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects.
            return new ClipExtraInfo[size];
        }
    };
    private ClipUrlInfo clipUrlInfo;
    private int clipType;

    /**
     * Reads in the order writeToParcel writes: clipType first, then clipUrlInfo using
     * ClipUrlInfo's class loader.
     */
    public ClipExtraInfo(Parcel in) {
        clipType = in.readInt();
        clipUrlInfo = in.readParcelable(ClipUrlInfo.class.getClassLoader());
    }

    public ClipExtraInfo() {

    }

    /**
     * Must run where writeClipExtraInfo ran during writing, so that the flag it reads is the one
     * that was written.
     */
    public static void readClipExtraInfo(Parcel parcel, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(parcel, kgTalleRel, null, 254850475168280L).isSupported) {
            return;
        }
        // For a null parcel or relation, nothing is read and no flag is consumed; the writer
        // writes nothing for the same inputs.
        if (parcel == null || kgTalleRel == null) {
            return;
        }
        // 1 means a ClipExtraInfo follows. 0, from the writer's else branch, leaves the relation's
        // clip info as it was.
        if (parcel.readInt() == 1) {
            kgTalleRel.setClipInfo(parcel.readParcelable(ClipExtraInfo.class.getClassLoader()));
        }
    }

    public static void writeClipExtraInfo(Parcel parcel, int flag, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(parcel, flag, kgTalleRel, null, 254854770135577L).isSupported) {
            return;
        }
        if (parcel == null || kgTalleRel == null) {
            return;
        }
        // The flag tells the reader whether a parcelable follows. For example, a relation without
        // clip info writes only the int 0.
        if (kgTalleRel.getClipInfo() != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(kgTalleRel.getClipInfo(), flag);
        } else {
            parcel.writeInt(0);
        }
    }

    public ClipUrlInfo getClipUrlInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254841885233182L);
            if (result.isSupported) {
                return (ClipUrlInfo) result.result;
            }
        }
        return clipUrlInfo;
    }

    public void setClipType(int clipType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(clipType, this, 254829000331291L).isSupported) {
            return;
        }
        this.clipType = clipType;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 254837590265885L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0, declaring no special objects such as file descriptors in the parcel.
        return 0;
    }

    public void setClipUrlInfo(ClipUrlInfo clipUrlInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(clipUrlInfo, this, 254846180200479L).isSupported) {
            return;
        }
        this.clipUrlInfo = clipUrlInfo;
    }

    @Override
    public String toString() {
        return "ClipExtraInfo{" +
                "clipType=" + clipType +
                ", clipUrlInfo=" + clipUrlInfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 254833295298588L).isSupported) {
            return;
        }
        // This order must match the Parcel constructor.
        dest.writeInt(clipType);
        dest.writeParcelable(clipUrlInfo, flags);
    }
}
