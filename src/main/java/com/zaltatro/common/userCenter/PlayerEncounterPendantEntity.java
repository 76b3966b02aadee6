/*
 * Holds a pendant's display data (a show flag plus title, image and jump strings) and moves it
 * through a Parcel. The fields have package access and no setters. Besides the Parcel constructor,
 * code in this package can set them directly, and the no-argument constructor leaves them at 0 and
 * null. writeToParcel and the Parcel constructor share the order int, string, string, string. Each
 * overridden method and getter yields to SwordProxy first when SwordSwitches.switches5 is
 * non-null.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerEncounterPendantEntity implements INoProguard, Parcelable {

    /**
     * These fields are package-private, so same-package classes can read and write them without
     * going through the getters.
     */
    int show;
    String title;
    String img;
    String jump;

    public static final Creator<PlayerEncounterPendantEntity> CREATOR = new Creator<PlayerEncounterPendantEntity>() {
        @Override
        public PlayerEncounterPendantEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 488007070200878L);
                if (proxyResult.isSupported) return (PlayerEncounterPendantEntity) proxyResult.result;
            }
            return new PlayerEncounterPendantEntity(in);
        }

        @Override
        public PlayerEncounterPendantEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 488011365168175L);
                if (proxyResult.isSupported) return (PlayerEncounterPendantEntity[]) proxyResult.result;
            }
            return new PlayerEncounterPendantEntity[size];
        }
    };

    public PlayerEncounterPendantEntity() {

    }

    /**
     * The three strings are read in the order title, img, jump, and a null written for any of them
     * comes back as null.
     */
    public PlayerEncounterPendantEntity(Parcel in) {
        show = in.readInt();
        title = in.readString();
        img = in.readString();
        jump = in.readString();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481783662496301L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 481787957463598L);
            if (proxyResult.isSupported) return;
        }
        // Matches the constructor's read order. Swapping title and img here alone would put the
        // image string into title on the other side.
        dest.writeInt(show);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(jump);
    }

    public String getImg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481775072561707L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return img;
    }

    public String getJump() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481779367529004L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return jump;
    }

    /**
     * Returns the raw int; this class makes no test of its value.
     */
    public int getShow() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481766482627113L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return show;
    }

    public String getTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481770777594410L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return title;
    }
}
