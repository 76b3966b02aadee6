/*
 * Carries a song's favourite flag with its hash, mixId and an optional extraId, and moves them
 * across Android Parcels. writeToParcel and the Parcel constructor use the same order: hash,
 * isFav, mixId, extraId. isFav is written with writeInt as 1 or 0 and read back with readByte,
 * where any nonzero value means true. The getters, setters, describeContents, writeToParcel and
 * both CREATOR methods first let SwordProxy take the call while SwordSwitches.switches3 is
 * non-null, and use its result when it is marked supported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongFavStatus implements Parcelable, PtcBaseEntity {
    /**
     * hash is "" and mixId is 0 only with the no-argument constructor. The constructors with
     * arguments overwrite hash with whatever is passed, null included.
     */
    public String hash = "";
    public long mixId = 0;
    public boolean isFav;
    /**
     * Stays null unless set by the four-argument constructor, setExtraId or a Parcel.
     */
    public String extraId;

    /**
     * Rebuilds instances through the public Parcel constructor, which code outside the CREATOR can
     * also call directly.
     */
    public static final Creator<SongFavStatus> CREATOR = new Creator<SongFavStatus>() {
        @Override
        public SongFavStatus createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 295502341230617L);
                if ((result.isSupported)) {
                    return (com.zaltatro.android.common.entity.SongFavStatus) result.result;
                }
            }

            return new SongFavStatus(in);
        }

        @Override
        public SongFavStatus[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 295506636197914L);
                if ((result.isSupported)) {
                    return (com.zaltatro.android.common.entity.SongFavStatus[]) result.result;
                }
            }

            return new SongFavStatus[size];
        }
    };


    public SongFavStatus(long mixId, String hash, boolean isFav) {
        this.mixId = mixId;
        this.hash = hash;
        this.isFav = isFav;
    }

    public SongFavStatus(long mixId, String hash, boolean isFav, String extraId) {
        this.mixId = mixId;
        this.hash = hash;
        this.isFav = isFav;
        this.extraId = extraId;
    }

    public SongFavStatus(){

    }

    /**
     * Reads in the same order writeToParcel writes, so the two must change together.
     */
    public SongFavStatus(Parcel in) {
        hash = in.readString();
        isFav = in.readByte() != 0;
        mixId = in.readLong();
        extraId = in.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291207373870617L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        return 0;
    }

    public String getExtraId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291233143674399L);
            if ((result.isSupported)) {
                return (java.lang.String) result.result;
            }
        }

        return extraId;
    }

    public String getHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291215963805211L);
            if ((result.isSupported)) {
                return (java.lang.String) result.result;
            }
        }

        return hash;
    }

    public boolean isFav() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291224553739805L);
            if ((result.isSupported)) {
                return (boolean) result.result;
            }
        }

        return isFav;
    }

    public void setExtraId(String extraId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(extraId, this, 291237438642200L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.extraId = extraId;
    }

    public void setFav(boolean fav) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fav, this, 291228848707102L);
            if ((result.isSupported)) {
                return;
            }
        }

        isFav = fav;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 291220258772508L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.hash = hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dest, flags, this, 291211668837914L);
            if ((result.isSupported)) {
                return;
            }
        }

        dest.writeString(hash);
        // The boolean becomes 1 or 0 here, and the Parcel constructor turns it back into true or
        // false.
        dest.writeInt(isFav ? 1 : 0);
        dest.writeLong(mixId);
        dest.writeString(extraId);
    }
}
