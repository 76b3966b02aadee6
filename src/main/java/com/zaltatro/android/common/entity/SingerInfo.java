/*
 * Holds one singer's ids, name, avatar and related strings, and converts them to and from JSON and
 * Android Parcels. fromJson reads the singerId and singerName keys and falls back to id and name,
 * and toJson writes both sets so its output reads back through fromJson. fromJsonArray runs
 * fromJson on each element of a JSON array string. Parcel writing and reading share one fixed
 * field order. Every method except equals, toString and the constructors first offers the call to
 * SwordProxy while SwordSwitches.switches3 is non-null, and returns the proxy's result instead of
 * running its own body when that result is marked supported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable for passing through Android Parcels and Serializable for Java
 * serialization; both carry all eight instance fields.
 */
public class SingerInfo implements Parcelable, Serializable {
    private int singerId;
    private String singerName;
    private int ipId;
    private String avatar;
    /**
     * Starts at -1 only for objects built by the no-argument constructor. fromJson stores optInt's
     * default of 0 when the type key is missing, so objects read from JSON hold -1 only if the
     * JSON itself says -1.
     */
    private int type = -1;

    private String kgid;
    private String prefix;
    private String identity;

    public SingerInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: singerId, singerName, ipId,
     * avatar, type, kgid, prefix, identity. Adding or moving a field on one side without the other
     * shifts every later read.
     */
    private SingerInfo(Parcel in) {
        singerId = in.readInt();
        singerName = in.readString();
        ipId = in.readInt();
        avatar = in.readString();
        type = in.readInt();
        kgid = in.readString();
        prefix = in.readString();
        identity = in.readString();
    }

    public static final Creator<SingerInfo> CREATOR = new Creator<SingerInfo>() {
        @Override
        public SingerInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 286006168397342L);
                if ((result.isSupported)) {
                    return (com.zaltatro.android.common.entity.SingerInfo) result.result;
                }
            }

            return new SingerInfo(in);
        }

        @Override
        public SingerInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 286010463364639L);
                if ((result.isSupported)) {
                    return (com.zaltatro.android.common.entity.SingerInfo[]) result.result;
                }
            }

            return new SingerInfo[size];
        }
    };

    public static SingerInfo fromJson(JSONObject ele) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ele, null, 291340517858840L);
            if ((result.isSupported)) {
                return (com.zaltatro.android.common.entity.SingerInfo) result.result;
            }
        }

        // A null object yields null rather than an empty SingerInfo; fromJsonArray checks for that
        // before adding.
        if (ele == null)
            return null;
        SingerInfo cdnArtistInfo = new SingerInfo();
        // optInt and optString return 0 and the empty string for missing keys, so absent fields
        // become 0 or "" rather than null.
        cdnArtistInfo.singerId = ele.optInt("singerId");
        cdnArtistInfo.singerName = ele.optString("singerName");
        cdnArtistInfo.ipId = ele.optInt("ipId");
        cdnArtistInfo.avatar = ele.optString("avatar");
        cdnArtistInfo.type = ele.optInt("type");
        cdnArtistInfo.kgid = ele.optString("kgid");
        cdnArtistInfo.prefix = ele.optString("prefix");
        cdnArtistInfo.identity = ele.optString("identity");
        // The id and name keys are read only when the primary keys gave 0 or an empty name. For
        // example, {"id":7,"name":"A"} yields singerId 7 and singerName "A", while
        // {"singerId":3,"id":7} keeps 3. The name test goes through getSingerName, so it is also
        // subject to the proxy.
        if (cdnArtistInfo.singerId == 0) cdnArtistInfo.singerId = ele.optInt("id");
        if (TextUtils.isEmpty(cdnArtistInfo.getSingerName()))
            cdnArtistInfo.singerName = ele.optString("name");
        return cdnArtistInfo;
    }

    public static List<SingerInfo> fromJsonArray(String json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 291336222891039L);
            if ((result.isSupported)) {
                return (List<SingerInfo>) result.result;
            }
        }

        List<SingerInfo> infoList = new ArrayList<>();
        try {
            // Null or empty input returns an empty mutable list without calling the parser.
            if (json == null || json.isEmpty())
                return infoList;
            JSONArray jsonArray = new JSONArray(json);
            // Any parse failure ends the loop inside the try, including an element that is not a
            // JSON object. The exception is printed and the singers collected so far are returned,
            // so a bad third element still yields the first two.
            for (int i = 0; i < jsonArray.length(); i++) {
                SingerInfo info = fromJson(jsonArray.getJSONObject(i));
                if (info != null) {
                    infoList.add(info);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return infoList;
    }

    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291331927923742L);
            if ((result.isSupported)) {
                return (org.json.JSONObject) result.result;
            }
        }

        JSONObject json = new JSONObject();

        try {
            // singerId and singerName are written under their own keys and under id and name,
            // matching both branches of fromJson. org.json's put removes the key when the value is
            // null, so a null string field is absent from the output and reads back as "" through
            // optString.
            json.put("singerId", singerId);
            json.put("singerName", singerName);
            json.put("ipId", ipId);
            json.put("avatar", avatar);
            json.put("type", type);
            json.put("kgid", kgid);
            json.put("prefix", prefix);
            json.put("id", singerId);
            json.put("name", singerName);
            json.put("identity", identity);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        return json;
    }

    public String getAvatar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291314748054554L);
            if ((result.isSupported)) {
                return (java.lang.String) result.result;
            }
        }

        return avatar;
    }

    public int getIpId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291276093348377L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        return ipId;
    }

    public String getKgid() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291267503413279L);
            if ((result.isSupported)) {
                return (java.lang.String) result.result;
            }
        }

        return kgid;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291323337989148L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality uses only singerId, singerName and kgid, and ignores ipId, avatar, type, prefix
        // and identity. TextUtils.equals treats two null strings as equal. Two singers with the
        // same id and name but different kgid are unequal.
        if (obj instanceof SingerInfo
                && singerId == ((SingerInfo) obj).singerId
                && TextUtils.equals(singerName, ((SingerInfo) obj).singerName)
                && TextUtils.equals(kgid, ((SingerInfo) obj).kgid)
                ) {
            return true;
        }
        return false;
    }

    public String getPrefix() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291258913478685L);
            if ((result.isSupported)) {
                return (java.lang.String) result.result;
            }
        }

        return prefix;
    }

    public int getSingerId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291284683282971L);
            if ((result.isSupported)) {
                return (int) result.result;
            }
        }

        return singerId;
    }

    public String getSingerName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 291293273217565L);
            if ((result.isSupported)) {
                return (java.lang.String) result.result;
            }
        }

        return singerName;
    }

    public void setAvatar(String avatar) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(avatar, this, 291319043021851L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.avatar = avatar;
    }

    public void setIdentity(String identity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(identity, this, 291254618511388L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.identity = identity;
    }

    public void setIpId(@IntRange(from = 0) int ipId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ipId, this, 291280388315674L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.ipId = ipId;
    }

    public void setKgid(String kgid) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgid, this, 291271798381080L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.kgid = kgid;
    }

    public void setPrefix(String prefix) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(prefix, this, 291263208445982L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.prefix = prefix;
    }

    public void setSingerId(int singerId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerId, this, 291288978250268L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.singerId = singerId;
    }

    @Override
    public String toString() {
        // prefix and identity are left out of this text.
        return "SingerInfo{" +
                "singerId=" + singerId +
                ", singerName='" + singerName + '\'' +
                ", ipId=" + ipId +
                ", avatar=" + avatar +
                ", type=" + type +
                ", kgid='" + kgid + '\'' +
                '}';
    }

    public void setSingerName(String singerName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerName, this, 291297568184862L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.singerName = singerName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dest, flags, this, 291327632956445L);
            if ((result.isSupported)) {
                return;
            }
        }

        // The write order must match the private Parcel constructor field for field.
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeInt(ipId);
        dest.writeString(avatar);
        dest.writeInt(type);
        dest.writeString(kgid);
        dest.writeString(prefix);
        dest.writeString(identity);
    }

    public void setType(int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 291306158119960L);
            if ((result.isSupported)) {
                return;
            }
        }

        this.type = type;
    }
}
