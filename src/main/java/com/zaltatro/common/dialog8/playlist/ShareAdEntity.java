/*
 * Plain data holder for a share-sheet advertisement: content, action, timing and display fields,
 * all public, filled either directly or from a Parcel. It can also go through Java serialization
 * because it implements Serializable. writeToParcel and the creator move the twelve fields in the
 * same fixed order, four ints and eight strings interleaved. Each method first offers the call to
 * SwordProxy when SwordSwitches.switches5 is set, and uses the proxy's result when it reports
 * support.
 */
package com.zaltatro.common.dialog8.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class ShareAdEntity implements Parcelable, Serializable {
    public int adType;

    public String title;

    public String subtitle;

    public String imageUrl;

    public int actionType;

    public String actionUrl;

    public int duration;

    public String jumpUrl;

    public String buttonText;

    public int showType;

    public String extraInfo;

    public String trackId;

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495476018440233L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 495480313407530L).isSupported) {
            return;
        }
        // The write order here must match the read order in createFromParcel field for field;
        // inserting or reordering one field would shift every value read after it.
        dest.writeInt(adType);
        // Null strings are allowed; writeString records them and readString returns null.
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUrl);
        dest.writeInt(actionType);
        dest.writeString(actionUrl);
        dest.writeInt(duration);
        dest.writeString(jumpUrl);
        dest.writeString(buttonText);
        dest.writeInt(showType);
        dest.writeString(extraInfo);
        dest.writeString(trackId);
    }

    public static final Parcelable.Creator<ShareAdEntity> CREATOR = new Parcelable.Creator<ShareAdEntity>() {
        @Override
        public ShareAdEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 495484608374827L);
                if (result.isSupported) {
                    return (ShareAdEntity) result.result;
                }
            }
            // The implicit no-argument constructor is used, and then each field is assigned in the
            // same order the parcel was written.
            ShareAdEntity entity = new ShareAdEntity();
            entity.adType = in.readInt();
            entity.title = in.readString();
            entity.subtitle = in.readString();
            entity.imageUrl = in.readString();
            entity.actionType = in.readInt();
            entity.actionUrl = in.readString();
            entity.duration = in.readInt();
            entity.jumpUrl = in.readString();
            entity.buttonText = in.readString();
            entity.showType = in.readInt();
            entity.extraInfo = in.readString();
            entity.trackId = in.readString();
            return entity;
        }

        @Override
        public ShareAdEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 495488903342124L);
                if (result.isSupported) {
                    return (ShareAdEntity[]) result.result;
                }
            }
            // Slots start as null; Android fills them with createFromParcel.
            return new ShareAdEntity[size];
        }
    };
}
