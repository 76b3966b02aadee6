/*
 * Carries an authorization string, a module id and a user id, either as a Parcel or as a Gson JSON
 * string. Parceling writes and reads the fields in one fixed order: string, then int, then long.
 * CREATOR rebuilds instances through the Parcel constructor. fromJson and toJson never throw:
 * empty or bad input yields null or "". As elsewhere, SwordProxy is consulted first whenever
 * SwordSwitches.switches4 is non-null.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardAdAuthEntity implements Parcelable {
    private String userAuthorization;//听歌授权码
    private int moduleId;//模块id
    private long userId;//用户id

    /**
     * Leaves the fields at null, 0 and 0; Gson's fromJson builds instances through this no-arg
     * constructor and then fills fields by name.
     */
    public RewardAdAuthEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping a line in either method shifts
     * every later value and misreads the parcel.
     */
    public RewardAdAuthEntity(Parcel in) {
        userAuthorization = in.readString();
        moduleId = in.readInt();
        userId = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to unparcel instances; createFromParcel hands the
     * parcel to the constructor above.
     */
    public static final Creator<RewardAdAuthEntity> CREATOR = new Creator<RewardAdAuthEntity>() {
        @Override
        public RewardAdAuthEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 380207685968419L);
                if (result.isSupported) {
                    return (RewardAdAuthEntity) result.result;
                }
            }
            return new RewardAdAuthEntity(in);
        }

        @Override
        public RewardAdAuthEntity[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 380211980935716L);
                if (result.isSupported) {
                    return (RewardAdAuthEntity[]) result.result;
                }
            }
            // The new array holds size null entries for the caller to fill.
            return new RewardAdAuthEntity[size];
        }
    };

    public static RewardAdAuthEntity fromJson(String json) {
        if (SwordSwitches.switches4 != null) {
            // fromJson is static, so the proxy receives null where instance methods pass this.
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 379872678514213L);
            if (result.isSupported) {
                return (RewardAdAuthEntity) result.result;
            }
        }
        RewardAdAuthEntity entity = null;
        try {
            // Null or empty input skips Gson and returns null. The JSON keys must match the field
            // names userAuthorization, moduleId and userId, since no @SerializedName renames them.
            if (!TextUtils.isEmpty(json)) {
                entity = new Gson().fromJson(json, RewardAdAuthEntity.class);
            }
        } catch (Exception e) {
        }
        // Any exception from Gson is swallowed, so malformed JSON also ends here with null, just
        // like empty input.
        return entity;
    }

    public static String toJson(RewardAdAuthEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, null, 379876973481510L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Starts as "" so that a null entity or a Gson failure returns an empty string rather than
        // null.
        String json = "";
        try {
            if (entity != null) {
                json = new Gson().toJson(entity);
            }
        } catch (Exception e) {
        }
        return json;
    }

    public int getModuleId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379855498645025L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return moduleId;
    }

    public String getUserAuthorization() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379846908709927L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return userAuthorization;
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379864088579619L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userId;
    }

    public void setModuleId(int moduleId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(moduleId, this, 379859793612322L).isSupported) {
            return;
        }
        this.moduleId = moduleId;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379842613742630L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 tells the parcel framework that the object holds no file descriptors.
        return 0;
    }

    public void setUserAuthorization(String userAuthorization) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(userAuthorization, this, 379851203677728L).isSupported) {
            return;
        }
        this.userAuthorization = userAuthorization;
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 379868383546916L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "RewardAdAuthEntity{" +
                "userAuthorization='" + userAuthorization + '\'' +
                ", moduleId=" + moduleId +
                ", userId=" + userId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // proxy2Arg receives both the destination and the flags; a supported result skips all
        // three writes.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 379838318775333L).isSupported) {
            return;
        }
        // flags are not consulted; the same three writes happen on every call.
        dest.writeString(userAuthorization);
        dest.writeInt(moduleId);
        dest.writeLong(userId);
    }
}
