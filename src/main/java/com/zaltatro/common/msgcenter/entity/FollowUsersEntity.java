/*
 * Holds one follow relation between two user ids together with the time it happened, and carries
 * it across Android components as a Parcelable. writeToParcel writes the three long fields and the
 * Parcel constructor reads them back in the same order, userId, followId, followTime, while
 * CREATOR routes unparcelling through that constructor. When built with the no-argument
 * constructor the fields start at 0 and are filled by the setters.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * desc: 关注用户实体
 */

public class FollowUsersEntity implements Parcelable {


    /**
     * 关注用户Id
     */
    private long userId;
    /**
     * 被关注用户Id
     */
    private long followId;
    /**
     * 关注发生的时间
     */
    private long followTime;

    public FollowUsersEntity() {
    }

    /**
     * Must read the longs in exactly the order writeToParcel writes them; swapping two reads would
     * exchange the values without any error, since all three are the same type.
     */
    public FollowUsersEntity(Parcel in) {
        this.userId = in.readLong();
        this.followId = in.readLong();
        this.followTime = in.readLong();
    }

    public long getFollowId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517629458546743L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return followId;
    }

    public long getUserId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517620868612149L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userId;
    }

    public void setFollowId(long followId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(followId, this, 517633753514544L).isSupported) {
            return;
        }
        this.followId = followId;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(userId, this, 517625163579446L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517646638416435L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public void setFollowTime(long followTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(followTime, this, 517642343449138L).isSupported) {
            return;
        }
        this.followTime = followTime;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 517650933383732L).isSupported) {
            return;
        }
        // This order is the layout shared with the Parcel constructor, so a new field has to be
        // added at the same position in both places.
        dest.writeLong(userId);
        dest.writeLong(followId);
        dest.writeLong(followTime);
    }

    public static final Parcelable.Creator<FollowUsersEntity> CREATOR = new Parcelable.Creator<FollowUsersEntity>() {
        @Override
        public FollowUsersEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 517474839722035L);
                if (result.isSupported) {
                    return (FollowUsersEntity) result.result;
                }
            }
            // Builds the object through the Parcel constructor unless the proxy supplies it.
            return new FollowUsersEntity(in);
        }

        @Override
        public FollowUsersEntity[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 517479134689332L);
                if (result.isSupported) {
                    return (FollowUsersEntity[]) result.result;
                }
            }
            // Returns an array of nulls of the requested size for the Parcel framework to fill.
            return new FollowUsersEntity[size];
        }
    };

}
