/*
 * Holds a user record (id, nickname, avatar, VIP and role ints, nameplate data, medals and a head
 * pendant) that parseFromJson fills from a server JSON object and that travels between components
 * as a Parcel. The Parcel constructor reads every field in exactly the order writeToParcel writes
 * it, ending with the medal array and the nested HeadPendant, so a field added to one must be
 * added at the same position in the other. Two members compare equal when they share a positive
 * userId or, failing that, the same non-empty identityKey.
 */
package com.zaltatro.android.welberex.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import userparse.UserEntityParser;

public class Member implements Parcelable {
    public long userId;//用户ID
    public String nickname;//用户昵称
    public String avatarUrl;//用户头像
    public int online;//是否在线
    public int gender;//性别 1:男 2:女
    public int vipType;
    public int packageType;
    public int yType;
    public int vipUserType;
    public int vipUserYType;
    public int sVipLevel;
    public int statusFlag;
    public int loginTime;//最后登录时间
    public int role;//用户角色
    public int status;//用户状态
    public int extraFlag;
    /**
     * Parceled as an int, 1 for true and 0 for false.
     */
    public boolean flagged;
    public long followTime;
    public int level;
    public String identityKey;//身份标识key
    public long timestamp;//时间戳
    public int fanLevel;
    public int userType;
    public int heatStatus;

    public int nameplateId;
    public int nameplateType;
    public String nameplateUrl;
    public String nameplateDynamicUrl;
    public String loversPicUrl;
    public List<UserMedal> userMedals;
    public HeadPendant headPendant;

    public Member() {
    }

    /**
     * Each read here mirrors the write at the same position in writeToParcel; any mismatch shifts
     * every later field.
     */
    protected Member(Parcel in) {
        userId = in.readLong();
        nickname = in.readString();
        avatarUrl = in.readString();
        online = in.readInt();
        gender = in.readInt();
        vipType = in.readInt();
        packageType = in.readInt();
        yType = in.readInt();
        vipUserType = in.readInt();
        vipUserYType = in.readInt();
        sVipLevel = in.readInt();
        statusFlag = in.readInt();
        loginTime = in.readInt();
        role = in.readInt();
        status = in.readInt();
        extraFlag = in.readInt();
        flagged = in.readInt() != 0;
        followTime = in.readLong();
        level = in.readInt();
        identityKey = in.readString();
        timestamp = in.readLong();
        fanLevel = in.readInt();
        userType = in.readInt();
        heatStatus = in.readInt();
        nameplateId = in.readInt();
        nameplateType = in.readInt();
        nameplateUrl = in.readString();
        nameplateDynamicUrl = in.readString();
        loversPicUrl = in.readString();
        // writeToParcel always writes an array, empty when userMedals is null, so parcelables is
        // non-null for data written by this class.
        Parcelable[] parcelables = in.readParcelableArray(UserMedal.class.getClassLoader());
        // The result is a fixed-size list, so calling add or remove on userMedals after
        // unparceling throws UnsupportedOperationException.
        userMedals = Arrays.asList(Arrays.asList(parcelables).toArray(new UserMedal[parcelables.length]));
        headPendant = in.readParcelable(HeadPendant.class.getClassLoader());
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Static helpers that test a gender value, 1 for male and 2 for female, as the gender field
     * comment states.
     */
    public static boolean isMale(int g) {
        return g == 1;
    }

    public static boolean isFemale(int g) {
        return g == 2;
    }

    /**
     * Mutates and returns this instance, or returns null without changes for null input. A missing
     * key overwrites the field with 0 or "" through the opt calls. Fields never read here, such as
     * identityKey, flagged, followTime, level, timestamp, fanLevel, statusFlag and extraFlag, keep
     * their current values.
     */
    public Member parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        userId = jsonObject.optLong("userid");
        nickname = jsonObject.optString("nickname");
        avatarUrl = jsonObject.optString("img");
        loginTime = jsonObject.optInt("login_time");
        status = jsonObject.optInt("status");
        gender = jsonObject.optInt("gender");
        role = jsonObject.optInt("role");
        vipType = jsonObject.optInt("vip_type");
        packageType = jsonObject.optInt("package_type");
        yType = jsonObject.optInt("y_type");
        vipUserType = jsonObject.optInt("vip_user_type");
        vipUserYType = jsonObject.optInt("vip_user_y_type");
        sVipLevel = jsonObject.optInt("s_vip_level");
        online = jsonObject.optInt("online");
        userType = jsonObject.optInt("userType");
        heatStatus = jsonObject.optInt("heatStatus");

        nameplateId = jsonObject.optInt("nameplate_id");
        nameplateType = jsonObject.optInt("nameplate_type");
        nameplateUrl = jsonObject.optString("nameplate_url_v1");
        nameplateDynamicUrl = jsonObject.optString("nameplate_dynamic_v1");
        loversPicUrl = jsonObject.optString("lovers_pic");
        // A Gson instance is built only when either key exists. When neither exists, userMedals
        // and headPendant keep their previous values instead of being cleared.
        if (jsonObject.has("userMedal") || jsonObject.has("headPendant")) {
            Gson gson = new Gson();
            userMedals = UserEntityParser.parseUserMedals(jsonObject.optJSONArray("userMedal"), gson);
            // headPendant is fetched with optString, so an object value reaches the parser as its
            // JSON text.
            headPendant = UserEntityParser.parseHeadPendant(jsonObject.optString("headPendant"), gson);
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeInt(online);
        dest.writeInt(gender);
        dest.writeInt(vipType);
        dest.writeInt(packageType);
        dest.writeInt(yType);
        dest.writeInt(vipUserType);
        dest.writeInt(vipUserYType);
        dest.writeInt(sVipLevel);
        dest.writeInt(statusFlag);
        dest.writeInt(loginTime);
        dest.writeInt(role);
        dest.writeInt(status);
        dest.writeInt(extraFlag);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeLong(followTime);
        dest.writeInt(level);
        dest.writeString(identityKey);
        dest.writeLong(timestamp);
        dest.writeInt(fanLevel);
        dest.writeInt(userType);
        dest.writeInt(heatStatus);

        dest.writeInt(nameplateId);
        dest.writeInt(nameplateType);
        dest.writeString(nameplateUrl);
        dest.writeString(nameplateDynamicUrl);
        dest.writeString(loversPicUrl);
        // Writing an empty array in place of null keeps the reader's array length access valid.
        // After a round trip, a null userMedals becomes an empty list.
        List<UserMedal> medals = userMedals == null ? new ArrayList<>() : userMedals;
        dest.writeParcelableArray(medals.toArray(new UserMedal[0]), flags);
        // A null headPendant is written as a null marker and read back as null.
        dest.writeParcelable(headPendant, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Member member = (Member) o;

        // A matching userId decides equality only when it is positive. For example, two members
        // with userId 7 are equal, while two with userId 0 fall through to the identityKey check.
        if (userId == member.userId && userId > 0) {
            return true;
        } else {
            // For example, both with userId 0 and identityKey "abc" are equal, but both with empty
            // or null keys are not.
            if (!TextUtils.isEmpty(identityKey) && TextUtils.equals(identityKey, member.identityKey)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result;
    }
}
