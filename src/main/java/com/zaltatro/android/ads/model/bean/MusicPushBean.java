/*
 * Carries three public strings in a Parcelable, so that an instance can be passed through Android
 * Parcels. Values come from the three-argument constructor, are left null by the empty
 * constructor, or are rebuilt from a Parcel through CREATOR. Like the other beans, writeToParcel,
 * describeContents and the CREATOR methods check SwordSwitches.switches3 first and let a supported
 * SwordProxy result replace their normal work.
 */
package com.zaltatro.android.ads.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/**
 * Parcelable holder of three strings. The Parcel constructor must read them in the same order
 * writeToParcel writes them: hotTraceId, hotEvlelioId, hotSource. Swapping either side silently
 * moves values between fields.
 */
public class MusicPushBean implements INotObfuscateEntity, Parcelable {

    /**
     * Public and mutable, and may be null: Parcel.writeString accepts null and readString returns
     * it as null, so null survives a round trip.
     */
    public String hotTraceId;
    public String hotEvlelioId;
    public String hotSource;

    public MusicPushBean(String hotTraceId, String hotEvlelioId, String hotSource) {
        this.hotTraceId = hotTraceId;
        this.hotEvlelioId = hotEvlelioId;
        this.hotSource = hotSource;
    }

    /**
     * Leaves all three fields null.
     */
    public MusicPushBean() {

    }

    public MusicPushBean(Parcel in) {
        hotTraceId = in.readString();
        hotEvlelioId = in.readString();
        hotSource = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances. createFromParcel
     * delegates to the Parcel constructor unless the proxy reports supported.
     */
    public static final Parcelable.Creator<MusicPushBean> CREATOR = new Parcelable.Creator<MusicPushBean>() {
        @Override
        public MusicPushBean createFromParcel(Parcel in) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(in, this, 282084863197725L);
                if (proxyResult.isSupported) {
                    return (MusicPushBean) proxyResult.result;
                }
            }

            return new MusicPushBean(in);
        }

        @Override
        public MusicPushBean[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(size, this, 282089158165022L);
                if (proxyResult.isSupported) {
                    return (MusicPushBean[]) proxyResult.result;
                }
            }

            return new MusicPushBean[size];
        }
    };

    @Override
    public int describeContents() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281956014176799L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy2Arg(dest, flags, this, 281960309144600L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        dest.writeString(hotTraceId);
        dest.writeString(hotEvlelioId);
        dest.writeString(hotSource);
    }
}
