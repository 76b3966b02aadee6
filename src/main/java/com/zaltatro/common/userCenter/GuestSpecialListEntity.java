/*
 * Holds one special list belonging to a guest user (its id, owner id, title, private and following
 * flags, and a remark) and carries it between Android components through a Parcel or Java
 * serialization. writeToParcel and the private Parcel constructor must agree on field order,
 * because Parcel reads are positional. Each proxied method first offers its call to SwordProxy
 * when SwordSwitches.switches5 is non-null. If the proxy reports isSupported, its result is used
 * and the plain body does not run.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GuestSpecialListEntity implements Parcelable, Serializable {

    /**
     * Source retention means this annotation is dropped at compile time and leaves nothing in
     * class files or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    /**
     * Android looks up CREATOR to rebuild instances. createFromParcel hands the parcel to the
     * private constructor, which only this class and its nested CREATOR can reach.
     */
    public static final Creator<GuestSpecialListEntity> CREATOR = new Creator<GuestSpecialListEntity>() {
        @Override
        public GuestSpecialListEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 482625476099113L);
                if (proxyResult.isSupported) return (GuestSpecialListEntity) proxyResult.result;
            }
            return new GuestSpecialListEntity(in);
        }

        @Override
        public GuestSpecialListEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 482629771066410L);
                if (proxyResult.isSupported) return (GuestSpecialListEntity[]) proxyResult.result;
            }
            return new GuestSpecialListEntity[size];
        }
    };
    private long listId;
    private long userId;
    private String title;
    private boolean isPrivate;
    private boolean isFollowing;
    private String remark;

    /**
     * Reads fields in exactly the order writeToParcel wrote them: two longs, a string, two int
     * flags, then a string. A flag decodes as true only for 1, so a stored 0 or any other value
     * gives false.
     */
    private GuestSpecialListEntity(Parcel in) {
        listId = in.readLong();
        userId = in.readLong();
        title = in.readString();
        isPrivate = in.readInt() == 1;
        isFollowing = in.readInt() == 1;
        remark = in.readString();
    }

    public GuestSpecialListEntity() {
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482556756621353L);
            if (proxyResult.isSupported) return (Integer) proxyResult.result;
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 482561051588650L);
            if (proxyResult.isSupported) return;
        }
        dest.writeLong(listId);
        dest.writeLong(userId);
        dest.writeString(title);
        // Booleans travel as ints, 1 for true and 0 for false, matching the == 1 test in the
        // Parcel constructor.
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeInt(isFollowing ? 1 : 0);
        dest.writeString(remark);
    }

    public String getTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482582526425135L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return title;
    }

    public long getUserId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482573936490541L);
            if (proxyResult.isSupported) return ((Long) proxyResult.result).longValue();
        }
        return userId;
    }

    public long getListId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482565346555947L);
            if (proxyResult.isSupported) return ((Long) proxyResult.result).longValue();
        }
        return listId;
    }
}
