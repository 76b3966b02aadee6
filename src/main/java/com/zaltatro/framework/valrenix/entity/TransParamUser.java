/*
 * Represents a user entry with a user id, nickname, picture URL and singer id. It converts that
 * entry to and from JSON objects, JSON arrays, SingerInfo arrays and Android Parcels. Reading and
 * writing JSON use the same keys (userid, t_nickname, t_pic and singerid), so toJson output can be
 * fed back to fromJson. listFromJson and toJsonArray loop over fromJson and toJson. Every method
 * except the constructors first lets SwordProxy handle the call when SwordSwitches.switches4 is
 * non-null, and uses the proxied result when it reports isSupported.
 */
package com.zaltatro.framework.valrenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransParamUser implements Parcelable {

    private long userId;
    private String nickname;
    private String picUrl;
    private long singerId;

    /**
     * Stores the arguments as given, with no checks; null strings are kept as null.
     */
    public TransParamUser(@IntRange(from = Long.MIN_VALUE) long userId, String nickname, String picUrl, @IntRange(from = Long.MIN_VALUE) long singerId) {
        this.userId = userId;
        this.nickname = nickname;
        this.picUrl = picUrl;
        this.singerId = singerId;
    }

    /**
     * Returns null for a null object, and also when the entry has no usable user id. Missing
     * string keys fall back to optString's default rather than null.
     */
    public static TransParamUser fromJson(JSONObject jsonObject) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonObject, null, 357891035565607L);
            if (result.isSupported) {
                return (TransParamUser) result.result;
            }
        }
        if (jsonObject == null) {
            return null;
        }

        TransParamUser user = new TransParamUser();
        user.userId = jsonObject.optLong("userid");
        user.nickname = jsonObject.optString("t_nickname");
        user.picUrl = jsonObject.optString("t_pic");
        user.singerId = jsonObject.optLong("singerid");

        // A zero user id counts as no user. For example, {"t_nickname":"a"} with no userid yields
        // null even though the nickname was present.
        if (user.userId == 0) {
            return null;
        }
        return user;
    }

    /**
     * Never returns null: a null array yields an empty list. Entries that are not JSON objects, or
     * that fromJson rejects, are skipped. For example, [{"userid":3},"x",{"userid":0}] gives a
     * list of one user.
     */
    public static List<TransParamUser> listFromJson(JSONArray array) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(array, null, 357882445631013L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<TransParamUser> list = new ArrayList<TransParamUser>();
        if (array == null) {
            return list;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject userObj = array.optJSONObject(i);
            if (userObj != null) {
                TransParamUser user = TransParamUser.fromJson(userObj);
                if (user != null) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    /**
     * Unlike listFromJson, a null array gives null rather than an empty list. Null elements are
     * skipped. Each SingerInfo's singer id, name and avatar become singerId, nickname and picUrl,
     * and userId stays 0.
     */
    public static List<TransParamUser> fromSingerInfos(SingerInfo[] singerInfos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerInfos, null, 357886740598310L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (singerInfos == null) {
            return null;
        }

        List<TransParamUser> list = new ArrayList<TransParamUser>();
        for (SingerInfo singerInfo : singerInfos) {
            if (singerInfo != null) {
                // Fields are set through the setters rather than directly, so each assignment can
                // itself be taken over by the proxy.
                TransParamUser user = new TransParamUser();
                user.setSingerId(singerInfo.getSingerId());
                user.setNickname(singerInfo.getSingerName());
                user.setPicUrl(singerInfo.getAvatar());
                list.add(user);
            }
        }
        return list;
    }

    /**
     * A null list gives an empty array. A null element becomes an empty JSON object, because
     * toJson returns one for null.
     */
    public static JSONArray toJsonArray(List<TransParamUser> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 357899625500705L);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
        }
        JSONArray array = new JSONArray();

        if (list == null) {
            return array;
        }

        for (TransParamUser item : list) {
            array.put(TransParamUser.toJson(item));
        }
        return array;
    }

    /**
     * A null user gives an empty object. If put throws, the exception is logged through DebugLog
     * and the partly filled object is still returned.
     */
    public static JSONObject toJson(TransParamUser transParamUser) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(transParamUser, null, 357895330533408L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();

        if (transParamUser == null) {
            return json;
        }
        try {
            json.put("userid", transParamUser.userId);
            json.put("t_nickname", transParamUser.nickname);
            json.put("t_pic", transParamUser.picUrl);
            json.put("singerid", transParamUser.singerId);
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
        }

        return json;
    }

    /**
     * The getters return the proxy's value when it reports support, and the field otherwise.
     */
    public String getNickname() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 357852380859430L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return nickname;
    }

    public String getPicUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 357860970794528L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return picUrl;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 357903920468002L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public long getSingerId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 357869560729122L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return singerId;
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 357843790924836L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return userId;
    }

    public void setNickname(String nickname) {
        // The setters skip the assignment whenever the proxy reports that it handled the call.
        if (SwordSwitches.switches4 == null
                || !SwordProxy.proxy1Arg(nickname, this, 357856675826727L).isSupported) {
            this.nickname = nickname;
        }
    }

    public void setPicUrl(String picUrl) {
        if (SwordSwitches.switches4 == null
                || !SwordProxy.proxy1Arg(picUrl, this, 357865265761825L).isSupported) {
            this.picUrl = picUrl;
        }
    }

    public void setSingerId(long singerId) {
        if (SwordSwitches.switches4 == null
                || !SwordProxy.proxy1Arg(Long.valueOf(singerId), this, 357873855696419L).isSupported) {
            this.singerId = singerId;
        }
    }

    public void setUserId(long userId) {
        if (SwordSwitches.switches4 == null
                || !SwordProxy.proxy1Arg(Long.valueOf(userId), this, 357848085892133L).isSupported) {
            this.userId = userId;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(dest, flags, this, 357908215435299L).isSupported) {
            return;
        }
        // The write order userId, nickname, picUrl, singerId must match the reads in the Parcel
        // constructor. Any other order would misalign longs and strings when the object is
        // rebuilt.
        dest.writeLong(userId);
        dest.writeString(nickname);
        dest.writeString(picUrl);
        dest.writeLong(singerId);
    }


    /**
     * Rebuilds users through the Parcel constructor unless the proxy supplies one. newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<TransParamUser> CREATOR = new Creator<TransParamUser>() {
        @Override
        public TransParamUser createFromParcel(Parcel source) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 358092899031590L);
                if (result.isSupported) {
                    return (TransParamUser) result.result;
                }
            }
            return new TransParamUser(source);
        }

        @Override
        public TransParamUser[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 358097193998887L);
                if (result.isSupported) {
                    return (TransParamUser[]) result.result;
                }
            }
            return new TransParamUser[size];
        }
    };

    public TransParamUser() {
    }

    /**
     * Mirrors writeToParcel's order field by field.
     */
    public TransParamUser(Parcel in) {
        userId = in.readLong();
        nickname = in.readString();
        picUrl = in.readString();
        singerId = in.readLong();
    }
}
