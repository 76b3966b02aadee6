/*
 * Holds one user's profile-center data from the server. Most values are reached through getter and
 * setter pairs, and a few public fields are read and written directly. Every method other than the
 * constructors first checks SwordSwitches.switches5. When it is non-null, the method passes its
 * arguments, the instance (null for the static factory) and a fixed numeric id to SwordProxy; if
 * the result is marked supported, that result is returned or the setter returns, and the body
 * below never runs. Entities come from createEntityFromJson or the Parcel constructor, and
 * SvipExtInfo holds further fields, setters and parcel data.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import account.SvipExtInfo;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.annotation.DontCheck;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于接收服务器的个人中心 json 数据。
 */
public class GuestUserInfoEntity extends SvipExtInfo implements Parcelable, INotObfuscateEntity {

    /**
     * Parcelable factory that the Android framework looks up through the public static CREATOR
     * field whenever it unparcels this type or arrays of it.
     */
    public static final Creator<GuestUserInfoEntity> CREATOR = new Creator<GuestUserInfoEntity>() {
        // Rebuilds an entity from a parcel that writeToParcel filled.
        @Override
        public GuestUserInfoEntity createFromParcel(Parcel parcel) {
            // When the SwordProxy call reports support, its object is cast and returned as is, so
            // the Parcel constructor never runs and this method reads nothing from the parcel.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 486422227245101L);
                if (result.isSupported) {
                    return (GuestUserInfoEntity) result.result;
                }
            }
            // Delegates to the Parcel constructor, which reads 23 values in the order
            // writeToParcel wrote them and then hands the parcel to createFParcel.
            return new GuestUserInfoEntity(parcel);
        }

        // Allocates the typed array the framework needs when unparceling arrays of this type.
        @Override
        public GuestUserInfoEntity[] newArray(int i) {
            if (SwordSwitches.switches5 != null) {
                // The int is boxed for the SwordProxy call; a supported result must already be a
                // GuestUserInfoEntity[] or the cast throws ClassCastException.
                SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 486426522212398L);
                if (result.isSupported) {
                    return (GuestUserInfoEntity[]) result.result;
                }
            }
            // Every slot starts as null; a negative i makes this allocation throw
            // NegativeArraySizeException.
            return new GuestUserInfoEntity[i];
        }
    };
    /**
     * Public field with no accessor. Neither the JSON fallback nor the Parcel constructor assigns
     * it, so it holds 0 unless Gson or a caller sets it.
     */
    public int hvisitors;
    //我的歌单 是否可见
    public int myplayer_visible;

    /**
     * Public and accessor-free like hvisitors; the fallback parser leaves it null.
     */
    public String storeName;

    /**
     * Handled the same way as hvisitors: not copied by the fallback parser and not part of the
     * parcel layout.
     */
    public int nvisitors;

    //关联信息
    public String relinfo;
    /**
     * Read and written directly by callers; no method in this class derives a value from it.
     */
    public int is_risk;
    //用户昵称是否过长
    public boolean isNicknameLong;

    /**
     * This string and the five declared below it are the first values written to and read from the
     * parcel, in the order tNickname, tPic, changNickname, changPic, fxNickname, fxPic. Changing
     * that order on one side alone shifts every later read.
     */
    private String fxPic;

    private String fxNickname;

    private String changPic;

    private String changNickname;

    private String tPic;

    private String tNickname;

    /**
     * Assigned only through setRemark or Gson; the fallback parser and the parcel code leave it
     * null.
     */
    private String remark;

    /**
     * Returns the yType field declared near the end of the class. The fallback parser fills it
     * from key "yType" with optInt, so it is 0 when the key is missing, and the Parcel constructor
     * does not restore it.
     */
    public int getyType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484596866117164L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return yType;
    }

    /**
     * When the SwordProxy call reports support the assignment is skipped, so a caller cannot rely
     * on the field holding the value just passed.
     */
    public void setyType(int yType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(yType, this, 484601161084461L).isSupported) {
            return;
        }
        this.yType = yType;
    }

    /**
     * Filled by the fallback from key "pkgType". It is not among the values writeToParcel writes
     * itself.
     */
    public int getPkgType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484588276182570L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pkgType;
    }

    /**
     * The SwordProxy check runs first and can suppress the write, like every setter in this class.
     */
    public void setPkgType(int pkgType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pkgType, this, 484592571149867L).isSupported) {
            return;
        }
        this.pkgType = pkgType;
    }


    /**
     * The fallback copies these four social counts from keys followdNum, fanNum, visitorNum and
     * friendsNum, and each defaults to 0. None of them is written to the parcel by this class's
     * own code.
     */
    private int followdNum;
    private int fanNum;
    private int visitorNum;
    private int friendsNum;

    /**
     * Fallback key "tuhaoValue"; an absent key leaves 0.
     */
    private int tuhaoValue;
    /**
     * -1 is the 'unset' marker that detailIsEmpty tests for. Gson keeps it when the key is absent
     * because the no-arg constructor runs this initializer, but the fallback's optInt("gender")
     * writes 0 instead.
     */
    private int gender = -1;
    /**
     * Fallback key "descri"; optString turns a missing key into "" rather than null.
     */
    private String descri;
    /**
     * detailIsEmpty checks this string with TextUtils.isEmpty, so null and "" both count as
     * missing.
     */
    private String birthday;
    /**
     * One of the parceled strings, written and read just before userid.
     */
    private String regTime;
    /**
     * Fallback key "studentStatus"; 0 when missing.
     */
    private int studentStatus;
    /**
     * Kept as the server's raw string; nothing in this class parses it into a date.
     */
    private String expiretime;
    /**
     * The fallback reads it with optLong, so a missing key gives 0L.
     */
    private long duration;
    /**
     * Fallback key "school"; not parceled by this class's own code.
     */
    private String school;

    /**
     * Fallback key "statusCode". The field is declared just below this accessor pair and is not
     * parceled.
     */
    public int getStatusCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484510966770216L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return statusCode;
    }

    /**
     * The value reaches the field only when the SwordProxy call does not claim it.
     */
    public void setStatusCode(int statusCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(statusCode, this, 484515261737513L).isSupported) {
            return;
        }
        this.statusCode = statusCode;
    }

    /**
     * Default 0 on both parse paths when the server omits the key.
     */
    private int statusCode;


    /**
     * Fallback key "vipType", 0 when missing; not part of this class's own parcel sequence.
     */
    public int getVipType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484579686247976L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return vipType;
    }

    public void setVipType(int vipType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vipType, this, 484583981215273L).isSupported) {
            return;
        }
        this.vipType = vipType;
    }

    /**
     * Parceled with writeLong and readLong as the value just before loc. The fallback reads key
     * "userid" with optLong, so an absent id becomes 0L.
     */
    public long getUserid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484519556704810L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userid;
    }

    /**
     * The long is boxed for the SwordProxy call before the field assignment is considered.
     */
    public void setUserid(long userid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userid, this, 484523851672107L).isSupported) {
            return;
        }
        this.userid = userid;
    }

    /**
     * First value in the parcel; the fallback copies key "tNickname", giving "" when absent.
     */
    public String gettNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484528146639404L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tNickname;
    }

    /**
     * Skipped entirely when the SwordProxy call reports support, which leaves any previous
     * nickname in place.
     */
    public void settNickname(String tNickname) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tNickname, this, 484532441606701L).isSupported) {
            return;
        }
        this.tNickname = tNickname;
    }

    /**
     * Second parcel value, read right after tNickname; fallback key "tPic".
     */
    public String gettPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484536736573998L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tPic;
    }

    /**
     * Stores the argument as given, with no trimming or null check.
     */
    public void settPic(String tPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tPic, this, 484541031541295L).isSupported) {
            return;
        }
        this.tPic = tPic;
    }

    /**
     * Third parcel value; fallback key "changNickname".
     */
    public String getChangNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484545326509096L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return changNickname;
    }

    /**
     * Stores the value as given, null included, once the SwordProxy call declines.
     */
    public void setChangNickname(String changNickname) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(changNickname, this, 484549621476393L).isSupported) {
            return;
        }
        this.changNickname = changNickname;
    }

    /**
     * Fourth parcel value; fallback key "changPic".
     */
    public String getChangPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484553916443690L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return changPic;
    }

    public void setChangPic(String changPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(changPic, this, 484558211410987L).isSupported) {
            return;
        }
        this.changPic = changPic;
    }

    /**
     * Fifth parcel value; fallback key "fxNickname".
     */
    public String getFxNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484562506378284L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fxNickname;
    }

    public void setFxNickname(String fxNickname) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fxNickname, this, 484566801345581L).isSupported) {
            return;
        }
        this.fxNickname = fxNickname;
    }

    /**
     * Sixth and last of the leading parcel strings; fallback key "fxPic".
     */
    public String getFxPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484571096312878L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fxPic;
    }

    /**
     * The field keeps its old value if the SwordProxy call handles the set.
     */
    public void setFxPic(String fxPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fxPic, this, 484575391280175L).isSupported) {
            return;
        }
        this.fxPic = fxPic;
    }

    /**
     * Returns the count as stored, with no clamping of negative server values.
     */
    public int getFollowdNum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484605456051758L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return followdNum;
    }

    /**
     * The fallback parser calls this with optInt("followdNum").
     */
    public void setFollowdNum(int followdNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(followdNum, this, 484609751019055L).isSupported) {
            return;
        }
        this.followdNum = followdNum;
    }

    /**
     * Fallback key "fanNum"; 0 when absent.
     */
    public int getFanNum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484614045986856L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fanNum;
    }

    public void setFanNum(int fanNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fanNum, this, 484618340954153L).isSupported) {
            return;
        }
        this.fanNum = fanNum;
    }

    /**
     * Fallback key "visitorNum". This count is separate from visitor_visible, the visibility
     * setting behind getVisitorVisible.
     */
    public int getVisitorNum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484622635921450L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return visitorNum;
    }

    public void setVisitorNum(int visitorNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(visitorNum, this, 484626930888747L).isSupported) {
            return;
        }
        this.visitorNum = visitorNum;
    }

    /**
     * Fallback key "friendsNum"; not restored from a parcel by this class.
     */
    public int getFriendsNum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484755779909673L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return friendsNum;
    }

    public void setFriendsNum(int friendsNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(friendsNum, this, 484760074876970L).isSupported) {
            return;
        }
        this.friendsNum = friendsNum;
    }

    /**
     * Fallback key "tuhaoValue"; returned unchanged.
     */
    public int getTuhaoValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484270448598056L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tuhaoValue;
    }

    public void setTuhaoValue(int tuhaoValue) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tuhaoValue, this, 484274743565353L).isSupported) {
            return;
        }
        this.tuhaoValue = tuhaoValue;
    }

    /**
     * Returns -1 until a value is set. After the fallback parser runs it holds optInt's result,
     * which is 0 for a missing key.
     */
    public int getGender() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484631225856044L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return gender;
    }

    /**
     * Any int is accepted. detailIsEmpty treats only -1 as missing, so storing 0 makes the detail
     * count as present.
     */
    public void setGender(int gender) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(gender, this, 484635520823341L).isSupported) {
            return;
        }
        this.gender = gender;
    }

    /**
     * Fallback key "descri"; may be null on the Gson path when the key is absent.
     */
    public String getDescri() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484639815790638L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return descri;
    }

    public void setDescri(String descri) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(descri, this, 484644110757935L).isSupported) {
            return;
        }
        this.descri = descri;
    }

    /**
     * Fallback key "birthday"; one of the four inputs to detailIsEmpty.
     */
    public String getBirthday() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484648405725736L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(birthday, this, 484652700693033L).isSupported) {
            return;
        }
        this.birthday = birthday;
    }

    /**
     * Raw status int from key "studentStatus"; no boolean helper interprets it here.
     */
    public int getStudentStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484833089322027L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return studentStatus;
    }

    public void setStudentStatus(int studentStatus) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(studentStatus, this, 484837384289324L).isSupported) {
            return;
        }
        this.studentStatus = studentStatus;
    }

    /**
     * Raw string from key "expiretime"; callers do any date handling.
     */
    public String getExpiretime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484841679256621L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expiretime, this, 484845974223918L).isSupported) {
            return;
        }
        this.expiretime = expiretime;
    }

    /**
     * Fallback reads key "duration" with optLong.
     */
    public long getDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484480901998633L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return duration;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(duration, this, 484485196965930L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    /**
     * Fallback key "school"; "" when the key is missing.
     */
    public String getSchool() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484850269191215L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return school;
    }

    public void setSchool(String school) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(school, this, 484854564159016L).isSupported) {
            return;
        }
        this.school = school;
    }

    /**
     * Returns the count declared near the end of the class; fallback key "dynamic_count".
     */
    public int getDynamic_count() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484858859126313L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return dynamic_count;
    }

    public void setDynamic_count(int dynamic_count) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dynamic_count, this, 484863154093610L).isSupported) {
            return;
        }
        this.dynamic_count = dynamic_count;
    }

    /**
     * Returns true only when city and birthday are null or empty, constellation is 0 or negative,
     * and gender is still -1. For example, a fresh instance has city null, birthday null,
     * constellation 0 and gender -1, so it returns true. After the fallback parser, gender is 0
     * for a missing key, so the result is false even if the other three checks pass.
     */
    public boolean detailIsEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484742895007278L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Gender is read through getGender, so a value supplied by SwordProxy is honoured, while
        // city, constellation and birthday are read straight from the fields.
        return TextUtils.isEmpty(city) && constellation <= 0 && TextUtils.isEmpty(birthday) && getGender() == -1;
    }


    /**
     * Parses a profile JSON string into an entity, returning null for empty input or when both
     * parsers fail. Gson fills fields reflectively by name, including superclass fields, and never
     * calls the setters. The fallback runs only when Gson throws JsonParseException and copies
     * each known key through the setters, so every value on that path also passes the SwordProxy
     * check.
     */
    public static GuestUserInfoEntity createEntityFromJson(String json) {
        if (SwordSwitches.switches5 != null) {
            // The instance argument is null because the method is static.
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 485077902461484L);
            if (result.isSupported) {
                return (GuestUserInfoEntity) result.result;
            }
        }
        // Null or "" returns before any parser runs, so callers must handle a null result.
        if (TextUtils.isEmpty(json))
            return null;
        // Stays null if Gson throws and the org.json parse also fails.
        GuestUserInfoEntity entity = null;
        try {
            // Gson creates the object with the no-arg constructor, so initializers such as gender
            // = -1 and the visibility defaults of 1 survive for absent keys. The JSON text null
            // yields a null entity without an exception.
            entity = new Gson().fromJson(json, GuestUserInfoEntity.class);
        } catch (JsonParseException jspe) {
            // Reached for malformed text or a value of the wrong type. For example,
            // {"gender":"abc"} makes Gson throw, while optInt("gender") below simply yields 0.
            JSONObject jObject;
            try {
                // Throws JSONException if the text is not a JSON object, which lands in the catch
                // below.
                jObject = new JSONObject(json);
                // Every value below comes from an opt* call, so a missing key yields 0, 0L, false
                // or "" instead of an exception. That makes the defaults differ from the Gson
                // path: followVisible, fansVisible, followAndFansVisible and priribexInfoVisible
                // become 0 when their keys are absent.
                entity = new GuestUserInfoEntity();
                // Each line reads one key with a type-specific default, so the calls are
                // independent of each other and a new key needs only one more line.
                entity.setStatusCode(jObject.optInt("statusCode"));
                entity.setUserid(jObject.optLong("userid"));
                entity.settNickname(jObject.optString("tNickname"));
                entity.settPic(jObject.optString("tPic"));
                entity.setChangNickname(jObject.optString("changNickname"));
                entity.setChangPic(jObject.optString("changPic"));
                entity.setFxNickname(jObject.optString("fxNickname"));
                entity.setFxPic(jObject.optString("fxPic"));

                entity.setVipType(jObject.optInt("vipType"));
                entity.setPkgType(jObject.optInt("pkgType"));
                entity.setyType(jObject.optInt("yType"));

                entity.setFollowdNum(jObject.optInt("followdNum"));
                entity.setFanNum(jObject.optInt("fanNum"));
                entity.setVisitorNum(jObject.optInt("visitorNum"));
                entity.setFriendsNum(jObject.optInt("friendsNum"));
                entity.setTuhaoValue(jObject.optInt("tuhaoValue"));
                // Writes 0 when "gender" is absent, replacing the -1 marker that detailIsEmpty
                // relies on.
                entity.setGender(jObject.optInt("gender"));
                entity.setDescri(jObject.optString("descri"));

                // optString gives "" for a missing birthday, which detailIsEmpty still treats as
                // empty.
                entity.setBirthday(jObject.optString("birthday"));
                entity.setStudentStatus(jObject.optInt("studentStatus"));
                entity.setExpiretime(jObject.optString("expiretime"));
                entity.setSchool(jObject.optString("school"));
                // optLong returns 0L for a missing or non-numeric duration.
                entity.setDuration(jObject.optLong("duration"));

                // A missing constellation becomes 0, which detailIsEmpty counts as empty because
                // it tests <= 0.
                entity.setConstellation(jObject.optInt("constellation"));

                // nftBcCode and toyAvatar are read here but are not among this class's own parcel
                // values.
                entity.setNftBcCode(jObject.optString("nftBcCode"));
                entity.setToyAvatar(jObject.optString("toyAvatar"));
                // The three status ints feed isAuthStar, isTMEStar and isActor, each of which
                // requires exactly 1.
                entity.setStar_status(jObject.optInt("star_status"));
                entity.setTme_star_status(jObject.optInt("tme_star_status"));
                entity.setActor_status(jObject.optInt("actor_status"));

                // knock_cnt is only a count; this parser does not fill the list behind
                // getUserInfoKnockEntities.
                entity.setKnock_cnt(jObject.optInt("knock_cnt"));
                entity.setScene_name(jObject.optString("scene_name"));
                entity.setScene_iden(jObject.optString("scene_iden"));
                entity.setScene_auth_info(jObject.optString("scene_auth_info"));
                // config_val and miniapp_id are also parcel values, so they survive both parsing
                // and parceling.
                entity.setConfig_val(jObject.optInt("config_val"));
                entity.setMiniapp_id(jObject.optString("miniapp_id"));

                entity.setStar_id(jObject.optInt("star_id"));
                // Key "auth_info" maps to setAuthInfo, whose name differs from the key.
                entity.setAuthInfo(jObject.optString("auth_info"));
                entity.setAuth_info_singer(jObject.optString("auth_info_singer"));
                entity.setAuth_info_talent(jObject.optString("auth_info_talent"));

                // city is one of detailIsEmpty's inputs; "" from a missing key counts as empty.
                entity.setCity(jObject.optString("city"));
                entity.setProvince(jObject.optString("province"));
                entity.setOccupation(jObject.optString("occupation"));
                entity.setServertime(jObject.optString("servertime"));
                // Key "bg_pic" maps to setBgPic.
                entity.setBgPic(jObject.optString("bg_pic"));
                entity.setStatic_pic(jObject.optString("static_pic"));

                // relation and singerStatus default to 0 when missing.
                entity.setRelation(jObject.optInt("relation"));
                entity.setSingerStatus(jObject.optInt("singerStatus"));
                // The ktv_type keys become "" when absent, matching the fields' own initial "".
                entity.setKtv_type1(jObject.optString("ktv_type1"));
                entity.setKtv_type2(jObject.optString("ktv_type2"));
                entity.setKtv_type3(jObject.optString("ktv_type3"));
                // The fx level ints are stored with no range check.
                entity.setFx_starLevel(jObject.optInt("fx_starLevel"));
                entity.setFx_richLevel(jObject.optInt("fx_richLevel"));
                entity.setFx_vipLevel(jObject.optInt("fx_vipLevel"));

                // last_login_time is read with optLong into setLastLoginTime; logintime further
                // down is a separate long.
                entity.setLastLoginTime(jObject.optLong("last_login_time"));
                // Key "p_grade" feeds setGrade, the accessor for field p_grade.
                entity.setGrade(jObject.optInt("p_grade"));
                entity.setFollowAndFansVisible(jObject.optInt("followAndFansVisible"));
                // Keys followlist_visible and fanslist_visible feed setFollowVisible and
                // setFansVisible. Their parameters carry @IntRange(from = 0), which only tooling
                // checks, so a negative value from the server is stored as is.
                entity.setFollowVisible(jObject.optInt("followlist_visible"));
                entity.setFansVisible(jObject.optInt("fanslist_visible"));
                entity.setPriribexInfoVisible(jObject.optInt("priribexInfoVisible"));
                // isAuthBiz reports true only when biz_status is 3.
                entity.setUser_type(jObject.optInt("user_type"));
                entity.setBizStatus(jObject.optInt("biz_status"));
                // A talent value above 0 makes isTalent true.
                entity.setTalent(jObject.optInt("talent"));
                entity.setTalentPic(jObject.optString("talentPic"));
                entity.setLogintime(jObject.optLong("logintime"));
                entity.setDynamic_count(jObject.optInt("dynamic_count"));
                // A missing visitor_visible gives 0, the same number as VISITOR_STATUS_CLOSE.
                entity.setIden(jObject.optInt("iden"));
                entity.setVisitorVisible(jObject.optInt("visitor_visible"));
                entity.setRank(jObject.optInt("rank"));
                entity.setRankVersion(jObject.optInt("rankVersion"));
                entity.setSelfRankShortIntro(jObject.optString("selfRankShortIntro"));
                entity.setSelfRankLongIntro(jObject.optString("selfRankLongIntro"));
                entity.setGuestRankShortIntro(jObject.optString("guestRankShortIntro"));
                entity.setPic_like(jObject.optInt("pic_like"));
                entity.setPic_is_like(jObject.optInt("pic_is_like"));
                entity.setPic_likeid(jObject.optString("pic_likeid"));
                // user_like is a long, so it is read with optLong unlike the other like fields.
                entity.setUser_like(jObject.optLong("user_like"));
                entity.setUser_is_like(jObject.optInt("user_is_like"));
                entity.setUser_likeid(jObject.optString("user_likeid"));
                // Of face_auth, avatar_review and real_auth, only real_auth is parceled by this
                // class.
                entity.setFace_auth(jObject.optInt("face_auth"));
                entity.setAvatar_review(jObject.optInt("avatar_review"));
                entity.setReal_auth(jObject.optInt("real_auth"));
                entity.setHobby(jObject.optString("hobby"));
                entity.setRegTime(jObject.optString("regTime"));
                // The svip, nameplate, lovers_pic, vipUser and su_vip setters are not declared in
                // this class, so they come from the SvipExtInfo superclass.
                entity.setSvipLevel(jObject.optInt("svipLevel"));
                entity.setSvipScore(jObject.optInt("svipScore"));
                entity.setNameplate_id(jObject.optInt("nameplate_id"));
                entity.setNameplate_url(jObject.optString("nameplate_url"));
                entity.setNameplate_dynamic(jObject.optString("nameplate_dynamic"));
                entity.setNameplate_type(jObject.optInt("nameplate_type"));
                entity.setNameplate_url_v1(jObject.optString("nameplate_url_v1"));
                entity.setNameplate_dynamic_v1(jObject.optString("nameplate_dynamic_v1"));
                entity.setLovers_pic(jObject.optString("lovers_pic"));
                entity.setVipUserType(jObject.optInt("vipUserType"));
                entity.setVipUserYType(jObject.optInt("vipUserYType"));
                entity.setSu_vip_begin_time(jObject.optString("su_vip_begin_time"));
                entity.setSu_vip_end_time(jObject.optString("su_vip_end_time"));
                entity.setSu_vip_clearday(jObject.optString("su_vip_clearday"));
                entity.setSu_vip_y_endtime(jObject.optString("su_vip_y_endtime"));
                entity.setK_pic(jObject.optString("k_pic"));
                // optBoolean gives false for a missing isCache or isMyHost, matching the fields'
                // initial false.
                entity.setCache(jObject.optBoolean("isCache"));
                entity.setMyHost(jObject.optBoolean("isMyHost"));
                // Returns from inside the try, so a fallback result never reaches the outer
                // return.
                return entity;
            } catch (JSONException e1) {
                // Only the stack trace is printed. entity is still null here, so the method
                // returns null.
                e1.printStackTrace();
            }

        }
        // Reached with Gson's result, or with null when both parsers failed.
        return entity;
    }

    public static final int VISITOR_STATUS_CLOSE = 0; //不允许访问
    public static final int VISITOR_STATUS_OPEN = 1; //允许
    public static final int VISITOR_STATUS_DEF = 2; //默认状态
    /**
     * Starts at 0, the same number as VISITOR_STATUS_CLOSE, and the fallback's optInt also yields
     * 0 for a missing key; read through getVisitorVisible.
     */
    private int visitor_visible;

    /**
     * Input to detailIsEmpty; the fallback sets it from key "city".
     */
    private String city;
    private String province;
    /**
     * 0 by default. detailIsEmpty counts any value <= 0 as missing, so -3 still counts as empty.
     */
    private int constellation;
    private String nftBcCode;

    private String toyAvatar;
    /**
     * Parceled as the fourth int after gender; isActor is true only for 1.
     */
    private int actor_status;
    /**
     * Parceled between tme_star_status and actor_status; isAuthStar is true only for 1.
     */
    private int star_status;
    /**
     * The first status int written after gender; isTMEStar is true only for 1.
     */
    private int tme_star_status;
    private int knock_cnt;
    private int relation;

    /**
     * Assigned only through setIs_star or Gson; neither the fallback nor the parcel code touches
     * it.
     */
    private int is_star;

    /**
     * The three scene strings are parcel values, written in the order scene_name, scene_auth_info,
     * scene_iden. That order differs from their declaration order here.
     */
    private String scene_name;
    private String scene_iden;
    private String scene_auth_info;

    /**
     * Raw value behind isLBookVip; the fallback parser does not read it, so it stays 0 on that
     * path.
     */
    public int getBookvip_valid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485009182983724L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bookvip_valid;
    }

    public void setBookvip_valid(int bookvip_valid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bookvip_valid, this, 485013477951021L).isSupported) {
            return;
        }
        this.bookvip_valid = bookvip_valid;
    }

    /**
     * Compared with >= 1 by isLBookVip, so any positive value counts.
     */
    private int bookvip_valid;

    /**
     * Parceled as an int right after scene_iden.
     */
    private int config_val;
    /**
     * Parceled after config_val and before occupation.
     */
    private String miniapp_id;

    /**
     * Fallback key "star_id"; not parceled by this class.
     */
    private int star_id;

    private String k_pic;

    /**
     * auth_info is parceled between actor_status and real_auth; the singer and talent variants
     * come only from parsing or their setters.
     */
    private String auth_info;
    private String auth_info_singer;
    private String auth_info_talent;

    /**
     * occupation, hobby and servertime are parceled consecutively, in that order.
     */
    private String occupation;
    private String servertime;
    private int real_auth;
    private String hobby;
    /**
     * Starts at -1, unlike the visibility fields that start at 1; the fallback parser never sets
     * it.
     */
    public int tmecardVisible = -1;//tmecard相关个人信息

    /**
     * Unlike the other setters, this one returns the entity so calls can be chained. When
     * SwordProxy handles the call, its object is returned and the field is left as it was.
     */
    public GuestUserInfoEntity setTme_star_status(int tme_star_status) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tme_star_status, this, 484283333499947L);
            if (result.isSupported) {
                return (GuestUserInfoEntity) result.result;
            }
        }
        this.tme_star_status = tme_star_status;
        return this;
    }

    /**
     * Returns the raw int; isTMEStar turns it into a boolean.
     */
    public int getTme_star_status() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484279038532650L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tme_star_status;
    }

    /**
     * Returns the raw int behind isActor.
     */
    public int getActor_status() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484287628467244L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return actor_status;
    }

    /**
     * Fallback key "actor_status"; also restored from the parcel.
     */
    public void setActor_status(int actor_status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(actor_status, this, 484291923434541L).isSupported) {
            return;
        }
        this.actor_status = actor_status;
    }

    /**
     * Returns the raw int behind isAuthStar.
     */
    public int getStar_status() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484665585594924L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return star_status;
    }

    public void setStar_status(int star_status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(star_status, this, 484669880562221L).isSupported) {
            return;
        }
        this.star_status = star_status;
    }

    /**
     * Fallback key "knock_cnt"; 0 when absent.
     */
    public int getKnock_cnt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484253268728364L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return knock_cnt;
    }

    public void setKnock_cnt(int knock_cnt) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(knock_cnt, this, 484257563695661L).isSupported) {
            return;
        }
        this.knock_cnt = knock_cnt;
    }

    /**
     * Fallback key "relation"; returned as the raw server int.
     */
    public int getRelation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484502376835118L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return relation;
    }

    public void setRelation(int relation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(relation, this, 484506671802415L).isSupported) {
            return;
        }
        this.relation = relation;
    }

    /**
     * Null unless setRemark or Gson assigned it.
     */
    public String getRemark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484781549713455L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return remark;
    }

    public void setRemark(String remark) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(remark, this, 484785844681256L).isSupported) {
            return;
        }
        this.remark = remark;
    }

    /**
     * Raw int; no boolean helper reads it in this class.
     */
    public int getIs_star() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484296218401838L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return is_star;
    }

    public void setIs_star(int is_star) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(is_star, this, 484300513369135L).isSupported) {
            return;
        }
        this.is_star = is_star;
    }

    /**
     * Parcel value and fallback key "scene_name".
     */
    public String getScene_name() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484918988668975L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scene_name, this, 484923283636776L).isSupported) {
            return;
        }
        this.scene_name = scene_name;
    }

    /**
     * Parcel value written last of the three scene strings.
     */
    public String getScene_iden() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484927578604073L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return scene_iden;
    }

    public void setScene_iden(String scene_iden) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scene_iden, this, 484931873571370L).isSupported) {
            return;
        }
        this.scene_iden = scene_iden;
    }

    /**
     * Parcel value written between scene_name and scene_iden.
     */
    public String getScene_auth_info() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484936168538667L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return scene_auth_info;
    }

    public void setScene_auth_info(String scene_auth_info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(scene_auth_info, this, 484940463505964L).isSupported) {
            return;
        }
        this.scene_auth_info = scene_auth_info;
    }

    /**
     * Parcel int and fallback key "config_val".
     */
    public int getConfig_val() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484944758473261L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return config_val;
    }

    public void setConfig_val(int config_val) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(config_val, this, 484949053440558L).isSupported) {
            return;
        }
        this.config_val = config_val;
    }

    /**
     * Parcel value and fallback key "miniapp_id".
     */
    public String getMiniapp_id() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484953348407855L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return miniapp_id;
    }

    public void setMiniapp_id(String miniapp_id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(miniapp_id, this, 484957643375656L).isSupported) {
            return;
        }
        this.miniapp_id = miniapp_id;
    }

    /**
     * Fallback key "star_id".
     */
    public int getStar_id() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484674175529518L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return star_id;
    }

    public void setStar_id(int star_id) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(star_id, this, 484678470496815L).isSupported) {
            return;
        }
        this.star_id = star_id;
    }

    /**
     * Returns field auth_info, which is filled from key "auth_info" and restored from the parcel.
     */
    public String getAuthInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484747189974575L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return auth_info;
    }

    public void setAuthInfo(String authInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(authInfo, this, 484751484942376L).isSupported) {
            return;
        }
        this.auth_info = authInfo;
    }

    /**
     * Filled only by parsing or the setter; not parceled by this class.
     */
    public String getAuth_info_singer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484352052977707L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return auth_info_singer;
    }

    public void setAuth_info_singer(String auth_info_singer) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(auth_info_singer, this, 484356347945004L).isSupported) {
            return;
        }
        this.auth_info_singer = auth_info_singer;
    }

    /**
     * Filled only by parsing or the setter; not parceled by this class.
     */
    public String getAuth_info_talent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484360642912301L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return auth_info_talent;
    }

    public void setAuth_info_talent(String auth_info_talent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(auth_info_talent, this, 484364937879598L).isSupported) {
            return;
        }
        this.auth_info_talent = auth_info_talent;
    }

    /**
     * Also read directly, not through this getter, by detailIsEmpty.
     */
    public String getCity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484682765464616L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return city;
    }

    public void setCity(String city) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(city, this, 484687060431913L).isSupported) {
            return;
        }
        this.city = city;
    }

    /**
     * Fallback key "province"; "" when absent.
     */
    public String getProvince() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484691355399210L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return province;
    }

    public void setProvince(String province) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(province, this, 484695650366507L).isSupported) {
            return;
        }
        this.province = province;
    }

    /**
     * Raw int from key "constellation"; values <= 0 are treated as empty by detailIsEmpty.
     */
    public int getConstellation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484656995660330L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return constellation;
    }

    public void setConstellation(int constellation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(constellation, this, 484661290627627L).isSupported) {
            return;
        }
        this.constellation = constellation;
    }

    /**
     * Fallback key "nftBcCode"; not parceled by this class.
     */
    public String getNftBcCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485065017559593L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return nftBcCode;
    }

    public void setNftBcCode(String nftBcCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(nftBcCode, this, 485060722592296L).isSupported) {
            return;
        }
        this.nftBcCode = nftBcCode;
    }

    /**
     * Fallback key "toyAvatar"; not parceled by this class.
     */
    public String getToyAvatar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485073607494187L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return toyAvatar;
    }

    public void setToyAvatar(String toyAvatar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(toyAvatar, this, 485069312526890L).isSupported) {
            return;
        }
        this.toyAvatar = toyAvatar;
    }

    /**
     * Parcel value and fallback key "occupation".
     */
    public String getOccupation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484699945333804L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return occupation;
    }

    public void setOccupation(String occupation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(occupation, this, 484704240301101L).isSupported) {
            return;
        }
        this.occupation = occupation;
    }

    /**
     * Parcel value read between occupation and servertime.
     */
    public String getHobby() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484961938342953L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hobby;
    }

    public void setHobby(String hobby) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hobby, this, 484966233310250L).isSupported) {
            return;
        }
        this.hobby = hobby;
    }

    /**
     * Kept as the server's string; parceled right after hobby.
     */
    public String getServertime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484708535268398L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return servertime;
    }

    public void setServertime(String servertime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(servertime, this, 484712830235695L).isSupported) {
            return;
        }
        this.servertime = servertime;
    }

    /**
     * Fallback key "static_pic"; not parceled by this class.
     */
    public String getStatic_pic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484734305072684L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return static_pic;
    }

    public void setStatic_pic(String static_pic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(static_pic, this, 484738600039981L).isSupported) {
            return;
        }
        this.static_pic = static_pic;
    }

    /**
     * Reached through getBgPic and setBgPic, whose names drop the underscore.
     */
    private String bg_pic;
    private String static_pic;

    public String getBgPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484717125203496L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bg_pic;
    }

    public void setBgPic(String bg_pic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bg_pic, this, 484721420170793L).isSupported) {
            return;
        }
        this.bg_pic = bg_pic;
    }

    /**
     * Parcel-only in this class: the fallback parser never sets it, but writeToParcel and the
     * Parcel constructor carry it as their last own value.
     */
    public String getLoc() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484725715138090L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return loc;
    }

    public void setLoc(String loc) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(loc, this, 484730010105387L).isSupported) {
            return;
        }
        this.loc = loc;
    }

    private String loc;

    private int singerStatus;//歌手状态

    /**
     * Fallback key "singerStatus"; 0 when absent.
     */
    public int getSingerStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484420772455467L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return singerStatus;
    }

    public void setSingerStatus(int singerStatus) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(singerStatus, this, 484425067422764L).isSupported) {
            return;
        }
        this.singerStatus = singerStatus;
    }

    /**
     * Initialized to "" so the getters do not return null on a fresh instance; the fallback also
     * writes "" for missing keys.
     */
    private String ktv_type1 = "";
    private String ktv_type2 = "";
    private String ktv_type3 = "";

    public String getKtv_type1() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484442247292456L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ktv_type1;
    }

    public void setKtv_type1(String ktv_type1) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ktv_type1, this, 484446542259753L).isSupported) {
            return;
        }
        this.ktv_type1 = ktv_type1;
    }

    public String getKtv_type2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484450837227050L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ktv_type2;
    }

    public void setKtv_type2(String ktv_type2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ktv_type2, this, 484455132194347L).isSupported) {
            return;
        }
        this.ktv_type2 = ktv_type2;
    }

    public String getKtv_type3() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484459427161644L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return ktv_type3;
    }

    public void setKtv_type3(String ktv_type3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ktv_type3, this, 484463722128941L).isSupported) {
            return;
        }
        this.ktv_type3 = ktv_type3;
    }

    /**
     * The three fx level fields are copied from keys fx_starLevel, fx_richLevel and fx_vipLevel
     * and are not parceled.
     */
    private int fx_starLevel;//明星等级
    private int fx_richLevel;//土豪等级
    private int fx_vipLevel;//VIP等级

    public int getFx_starLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484468017096238L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fx_starLevel;
    }

    public void setFx_starLevel(int fx_starLevel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fx_starLevel, this, 484472312063535L).isSupported) {
            return;
        }
        this.fx_starLevel = fx_starLevel;
    }

    public int getFx_richLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484476607031336L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fx_richLevel;
    }

    public void setFx_richLevel(int fx_richLevel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fx_richLevel, this, 484489491933227L).isSupported) {
            return;
        }
        this.fx_richLevel = fx_richLevel;
    }

    public int getFx_vipLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484493786900524L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fx_vipLevel;
    }

    public void setFx_vipLevel(int fx_vipLevel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fx_vipLevel, this, 484498081867821L).isSupported) {
            return;
        }
        this.fx_vipLevel = fx_vipLevel;
    }

    /**
     * Returns last_login_time, filled from key "last_login_time" with optLong.
     */
    public long getLastLoginTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484764369844267L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return last_login_time;
    }

    public void setLastLoginTime(long last_login_time) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(last_login_time, this, 484768664811564L).isSupported) {
            return;
        }
        this.last_login_time = last_login_time;
    }

    /**
     * Returns field p_grade, filled from key "p_grade".
     */
    public int getGrade() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484772959778861L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return p_grade;
    }

    public void setGrade(int p_grade) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(p_grade, this, 484777254746158L).isSupported) {
            return;
        }
        this.p_grade = p_grade;
    }

    /**
     * rank and rankVersion come from keys of the same name and default to 0.
     */
    private int rank;
    private int rankVersion;

    /**
     * The three rank intro strings are copied by the fallback and become "" when absent.
     */
    private String selfRankShortIntro;
    private String selfRankLongIntro;
    private String guestRankShortIntro;

    /**
     * The like fields come from keys pic_like, pic_is_like, pic_likeid, user_like, user_is_like
     * and user_likeid.
     */
    private int pic_like;
    private int pic_is_like;
    private String pic_likeid;
    private long user_like;
    private int user_is_like;
    private String user_likeid;
    private int face_auth;
    private int avatar_review;
    private int p_grade;
    private long last_login_time;
    /**
     * No parser in this class fills the list, so it is null until setUserInfoKnockEntities or Gson
     * assigns it.
     */
    private List<GuestUserInfoKnockEntity> userInfoKnockEntities;

    /**
     * Fallback key "rank".
     */
    public int getRank() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485017772918318L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rank;
    }

    public void setRank(int rank) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rank, this, 485022067885615L).isSupported) {
            return;
        }
        this.rank = rank;
    }

    /**
     * Fallback key "rankVersion".
     */
    public int getRankVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485052132657198L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rankVersion;
    }

    public void setRankVersion(int rankVersion) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rankVersion, this, 485056427624495L).isSupported) {
            return;
        }
        this.rankVersion = rankVersion;
    }

    public String getSelfRankShortIntro() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485026362853416L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return selfRankShortIntro;
    }

    public void setSelfRankShortIntro(String selfRankShortIntro) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(selfRankShortIntro, this, 485030657820713L).isSupported) {
            return;
        }
        this.selfRankShortIntro = selfRankShortIntro;
    }

    public String getSelfRankLongIntro() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485034952788010L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return selfRankLongIntro;
    }

    public void setSelfRankLongIntro(String selfRankLongIntro) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(selfRankLongIntro, this, 485039247755307L).isSupported) {
            return;
        }
        this.selfRankLongIntro = selfRankLongIntro;
    }

    public String getGuestRankShortIntro() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485043542722604L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return guestRankShortIntro;
    }

    public void setGuestRankShortIntro(String guestRankShortIntro) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(guestRankShortIntro, this, 485047837689901L).isSupported) {
            return;
        }
        this.guestRankShortIntro = guestRankShortIntro;
    }

    public int getPic_like() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484867449060907L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pic_like;
    }

    public void setPic_like(int pic_like) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pic_like, this, 484871744028204L).isSupported) {
            return;
        }
        this.pic_like = pic_like;
    }

    public int getPic_is_like() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484876038995501L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pic_is_like;
    }

    public void setPic_is_like(int pic_is_like) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pic_is_like, this, 484880333962798L).isSupported) {
            return;
        }
        this.pic_is_like = pic_is_like;
    }

    public String getPic_likeid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484884628930095L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pic_likeid;
    }

    public void setPic_likeid(String pic_likeid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pic_likeid, this, 484888923897896L).isSupported) {
            return;
        }
        this.pic_likeid = pic_likeid;
    }

    /**
     * Returns a long because the fallback reads user_like with optLong.
     */
    public long getUser_like() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484893218865193L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return user_like;
    }

    public void setUser_like(long user_like) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(user_like, this, 484897513832490L).isSupported) {
            return;
        }
        this.user_like = user_like;
    }

    public int getUser_is_like() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484901808799787L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return user_is_like;
    }

    public void setUser_is_like(int user_is_like) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(user_is_like, this, 484906103767084L).isSupported) {
            return;
        }
        this.user_is_like = user_is_like;
    }

    public String getUser_likeid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484910398734381L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return user_likeid;
    }

    public void setUser_likeid(String user_likeid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(user_likeid, this, 484914693701678L).isSupported) {
            return;
        }
        this.user_likeid = user_likeid;
    }

    public int getFace_auth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484987708146735L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return face_auth;
    }

    public void setFace_auth(int face_auth) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(face_auth, this, 484992003114536L).isSupported) {
            return;
        }
        this.face_auth = face_auth;
    }

    public int getAvatar_review() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484996298081833L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return avatar_review;
    }

    public void setAvatar_review(int avatar_review) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(avatar_review, this, 485000593049130L).isSupported) {
            return;
        }
        this.avatar_review = avatar_review;
    }

    /**
     * May return null, since nothing here builds the list.
     */
    public List<GuestUserInfoKnockEntity> getUserInfoKnockEntities() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484261858662958L);
            if (result.isSupported) {
                // The cast to a generic List is unchecked, so a wrongly typed proxy result would
                // fail only when elements are read.
                return (List<GuestUserInfoKnockEntity>) result.result;
            }
        }
        return userInfoKnockEntities;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setUserInfoKnockEntities(List<GuestUserInfoKnockEntity> userInfoKnockEntities) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(userInfoKnockEntities, this, 484266153630255L).isSupported) {
            return;
        }
        this.userInfoKnockEntities = userInfoKnockEntities;
    }


    /**
     * Starts at 1. The fallback writes 0 when the key is missing.
     */
    public int getFollowAndFansVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484382117749290L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return followAndFansVisible;
    }

    public void setFollowAndFansVisible(int followAndFansVisible) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(followAndFansVisible, this, 484377822781993L).isSupported) {
            return;
        }
        this.followAndFansVisible = followAndFansVisible;
    }

    /**
     * Returns the value copied from key "followlist_visible" on the fallback path.
     */
    public int getFollowVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484386412716587L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return followVisible;
    }

    public void setFollowVisible(@IntRange(from = 0) int followVisible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(followVisible, this, 484390707683884L).isSupported) {
            return;
        }
        this.followVisible = followVisible;
    }

    /**
     * Returns the value copied from key "fanslist_visible" on the fallback path.
     */
    public int getFansVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484395002651181L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fansVisible;
    }

    public void setFansVisible(@IntRange(from = 0) int fansVisible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fansVisible, this, 484399297618478L).isSupported) {
            return;
        }
        this.fansVisible = fansVisible;
    }


    /**
     * The three visibility fields start at 1, which both the no-arg constructor and Gson preserve
     * when keys are absent.
     */
    private int followAndFansVisible = 1; //关注和粉丝列表是否可见
    private int followVisible = 1;//我关注列表是否可见
    private int fansVisible = 1;//我粉丝列表是否可见


    public int getPriribexInfoVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484407887553576L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return priribexInfoVisible;
    }

    public void setPriribexInfoVisible(int priribexInfoVisible) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(priribexInfoVisible, this, 484403592585775L).isSupported) {
            return;
        }
        this.priribexInfoVisible = priribexInfoVisible;
    }

    /**
     * Starts at 1 like the other visibility flags.
     */
    private int priribexInfoVisible = 1;

    /**
     * Returns -1 unless a caller or Gson has set the field.
     */
    public int getTmecardVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484412182520873L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tmecardVisible;
    }

    public void setTmecardVisible(int tmecardVisible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tmecardVisible, this, 484416477488170L).isSupported) {
            return;
        }
        this.tmecardVisible = tmecardVisible;
    }

    /**
     * 服务器返回可见字段解释
     * 0 私有  1 公开
     */
    public boolean getIsInFoVisible() {
        // True only when inFoVisible is exactly 1, so 0 gives false and 2 also gives false. A
        // fresh instance returns true because the field starts at 1.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484429362390061L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return inFoVisible == 1;
    }

    public int getInFoVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484433657357358L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return inFoVisible;
    }

    public void setInFoVisible(int inFoVisible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(inFoVisible, this, 484437952324655L).isSupported) {
            return;
        }
        this.inFoVisible = inFoVisible;
    }

    /**
     * Starts at 1; neither the fallback parser nor the parcel code assigns it.
     */
    private int inFoVisible = 1;

    public void setCommentVisible(int commentVisible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(commentVisible, this, 484369232846895L).isSupported) {
            return;
        }
        this.commentVisible = commentVisible;
    }

    public int getCommentVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484373527814696L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 始终返回 1，不读取 commentVisible
        return 1;
    }

    private int commentVisible = 1;

    /**
     * Fallback key "iden"; 0 when absent.
     */
    public int getIden() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484326283173421L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return iden;
    }

    /**
     * Parcel value read just before userid; fallback key "regTime".
     */
    public String getRegTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484970528277547L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return regTime;
    }

    public void setRegTime(String regTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(regTime, this, 484974823244844L).isSupported) {
            return;
        }
        this.regTime = regTime;
    }

    public void setIden(int iden) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iden, this, 484330578140718L).isSupported) {
            return;
        }
        this.iden = iden;
    }

    private int iden;//身份标识

    /**
     * Raw talent value; isTalent turns it into a boolean.
     */
    public int getTalent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484304808336936L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return talent;
    }

    /**
     * True for any positive talent, so 2 gives true while 0 and -1 give false.
     */
    public boolean isTalent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484309103304233L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return talent > 0;
    }

    public void setTalent(int talent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talent, this, 484313398271530L).isSupported) {
            return;
        }
        this.talent = talent;
    }

    private int talent;//是否达人

    /**
     * Fallback key "talentPic".
     */
    public String getTalentPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484317693238827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return talentPic;
    }

    public void setTalentPic(String talentPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talentPic, this, 484321988206124L).isSupported) {
            return;
        }
        this.talentPic = talentPic;
    }

    private String talentPic;//达人标识

    /**
     * Returns field visitor_visible, copied from key "visitor_visible".
     */
    public int getVisitorVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484334873108015L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return visitor_visible;
    }

    public void setVisitorVisible(int visitor_visible) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(visitor_visible, this, 484339168075816L).isSupported) {
            return;
        }
        this.visitor_visible = visitor_visible;
    }

    /**
     * Parceled right after auth_info; fallback key "real_auth".
     */
    public int getReal_auth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484343463043113L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return real_auth;
    }

    public void setReal_auth(int real_auth) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(real_auth, this, 484347758010410L).isSupported) {
            return;
        }
        this.real_auth = real_auth;
    }

    /**
     * Fallback key "k_pic"; not parceled by this class.
     */
    public String getK_pic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485082197428781L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return k_pic;
    }

    public void setK_pic(String k_pic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(k_pic, this, 485086492396078L).isSupported) {
            return;
        }
        this.k_pic = k_pic;
    }

    /**
     * False unless setCache ran or the parsed JSON carried isCache true.
     */
    public boolean isCache() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485090787363375L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isCache;
    }

    /**
     * 是否是缓存的数据
     */
    public void setCache(boolean cache) {
        // The flag is stored only when SwordProxy does not claim the call.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cache, this, 485095082331176L).isSupported) {
            return;
        }
        this.isCache = cache;
    }

    private boolean isCache = false;//是否是缓存的用户数据

    /**
     * False unless setMyHost ran or the parsed JSON carried isMyHost true.
     */
    public boolean isMyHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485099377298473L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isMyHost;
    }

    public void setMyHost(boolean myHost) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(myHost, this, 485103672265770L).isSupported) {
            return;
        }
        isMyHost = myHost;
    }

    private boolean isMyHost = false;//是否是自己的主页

    /**
     * True only for exactly 1, so 2 gives false, unlike isLBookVip, which accepts any value >= 1.
     */
    public boolean isKtvVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485107967233067L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ktvVipValid == 1;
    }

    /**
     * Stores the int into ktvVipValid; isKtvVip compares it with 1.
     */
    public void setKtvVip(@DontCheck int ktvVipValid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ktvVipValid, this, 485112262200364L).isSupported) {
            return;
        }
        this.ktvVipValid = ktvVipValid;
    }

    /**
     * Not set by the fallback parser or the parcel code, so it stays 0 on those paths.
     */
    private int ktvVipValid;

    /**
     * True for any bookvip_valid of 1 or more, so 2 gives true.
     */
    public boolean isLBookVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 485004888016427L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return bookvip_valid >= 1;
    }

    /**
     * True only when actor_status is exactly 1.
     */
    public boolean isActor() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484820204420136L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return actor_status == 1;
    }

    /**
     * True only when star_status is exactly 1.
     */
    public boolean isAuthStar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484815909452335L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return star_status == 1;
    }

    /**
     * True only when tme_star_status is exactly 1.
     */
    public boolean isTMEStar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484824499387433L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return tme_star_status == 1;
    }

    /**
     * Only biz_status 3 counts as true; 0, 1 or 2 give false.
     */
    public boolean isAuthBiz() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484828794354730L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return biz_status == 3;
    }

    /**
     * Returns field biz_status, filled from key "biz_status".
     */
    public int getBizStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484798729583147L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return biz_status;
    }

    public void setBizStatus(int biz_status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(biz_status, this, 484803024550444L).isSupported) {
            return;
        }
        this.biz_status = biz_status;
    }

    /**
     * Fallback key "user_type".
     */
    public int getUser_type() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484790139648553L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return user_type;
    }

    public void setUser_type(int user_type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(user_type, this, 484794434615850L).isSupported) {
            return;
        }
        this.user_type = user_type;
    }

    /**
     * Fallback key "logintime", read with optLong.
     */
    public long getLogintime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484807319517741L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return logintime;
    }

    public void setLogintime(long logintime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(logintime, this, 484811614485038L).isSupported) {
            return;
        }
        this.logintime = logintime;
    }

    //认证状态
    private int biz_status;

    /**
     * Fallback key "dynamic_count"; 0 when absent.
     */
    private int dynamic_count;//朋友圈数量

    /**
     * Parceled with writeLong and restored with readLong.
     */
    private long userid;
    private long logintime;
    private int user_type;
    private int vipType;
    private int pkgType;
    private int yType;

    /**
     * Public and nullable; nothing in this class assigns it, so callers must check for null.
     */
    @Nullable
    public AccompanimentColumnReader.PrivacySettings privacyResultData;

    /**
     * Used by the fallback parser and by Gson, leaving every field initializer in place.
     */
    public GuestUserInfoEntity() {
    }

    /**
     * Field initializers run before this body, so fields not read here keep their declared
     * defaults. The reads must follow writeToParcel's order exactly, since a Parcel is consumed
     * sequentially.
     */
    public GuestUserInfoEntity(Parcel in) {
        this.tNickname = in.readString();
        this.tPic = in.readString();
        this.changNickname = in.readString();
        this.changPic = in.readString();
        this.fxNickname = in.readString();
        this.fxPic = in.readString();

        // The ints start with gender, so a parceled entity carries the real gender rather than the
        // -1 marker.
        this.gender = in.readInt();
        this.tme_star_status = in.readInt();
        this.star_status = in.readInt();
        this.actor_status = in.readInt();
        this.auth_info = in.readString();
        this.real_auth = in.readInt();
        this.scene_name = in.readString();
        this.scene_auth_info = in.readString();
        this.scene_iden = in.readString();
        this.config_val = in.readInt();
        this.miniapp_id = in.readString();
        this.occupation = in.readString();
        this.hobby = in.readString();
        this.servertime = in.readString();
        this.regTime = in.readString();
        // readLong must pair with writeLong; mixing in readInt would misalign every later read.
        this.userid = in.readLong();
        this.loc = in.readString();

        // Passes this entity and the parcel, now positioned after loc, so createFParcel must
        // consume exactly what write2Parcel wrote.
        createFParcel(this, in);
    }

    /**
     * 0 tells the framework that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484979118212141L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Writes the 23 values that the Parcel constructor reads, in the same order, then appends the
     * superclass part.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is boxed for proxy2Arg; when the call is supported, this method writes nothing.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 484983413179438L).isSupported) {
            return;
        }
        // The six name and picture strings go first; any new field must be added at the same
        // position in the Parcel constructor.
        dest.writeString(this.tNickname);
        dest.writeString(this.tPic);
        dest.writeString(this.changNickname);
        dest.writeString(this.changPic);
        dest.writeString(this.fxNickname);
        dest.writeString(this.fxPic);

        // Status ints and auth strings follow in a fixed order that matches the reads after fxPic.
        dest.writeInt(this.gender);
        dest.writeInt(this.tme_star_status);
        dest.writeInt(this.star_status);
        dest.writeInt(this.actor_status);
        dest.writeString(this.auth_info);
        dest.writeInt(this.real_auth);
        dest.writeString(scene_name);
        dest.writeString(scene_auth_info);
        dest.writeString(scene_iden);
        dest.writeInt(config_val);
        dest.writeString(miniapp_id);
        dest.writeString(occupation);
        dest.writeString(hobby);
        dest.writeString(servertime);
        dest.writeString(regTime);
        // Written as a long to match readLong in the constructor.
        dest.writeLong(userid);
        dest.writeString(loc);
        // Written last so its data sits after loc, where the constructor calls createFParcel.
        write2Parcel(dest);
    }

}
