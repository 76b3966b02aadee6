/*
 * Carries four tracking values for a card: a card id, a user id, and primary and secondary source
 * labels, plus string constants for known labels. Values move through JSON with fromJSONObject and
 * toJSONObject, through a Parcel with writeToParcel and the Parcel constructor that CREATOR calls,
 * and through Java serialization. The three string getters turn null into empty text, but
 * toJSONObject and writeToParcel write the raw fields. Every method except the constructors first
 * hands the call to SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's result
 * whenever the proxy reports the call as supported.
 */
package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发行卡埋点信息
 */
public class IssuanceCardBIInfo implements PtcBaseEntity, Parcelable, Serializable {
    /**
     * May hold null; getCardId hides that from callers by returning empty text.
     */
    private String cardId;
    /**
     * Stays 0 when the JSON passed to fromJSONObject has no userId.
     */
    private long userId;

    private String primarySource;

    private String secondarySource;

    /**
     * Labels for the two source fields; fromJSONObject and the setters accept any string, not only
     * these.
     */
    public static final String PRIMARY_SOURCE_USER_CENTER = "个人空间";
    public static final String PRIMARY_SOURCE_ISSUANCE_CARD = "发行卡";
    public static final String SECONDARY_SOURCE_MY_FAV = "我喜欢";
    public static final String PRIMARY_SOURCE_PLAYLIST = "歌单";

    public static final String SECONDARY_SOURCE_LISTEN_RANK = "我的听歌排行";

    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<IssuanceCardBIInfo> CREATOR = new Creator<IssuanceCardBIInfo>() {
        public IssuanceCardBIInfo createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy1Arg(parcel, this, 290485819354137L);
                if (r.isSupported) {
                    return (IssuanceCardBIInfo) r.result;
                }
            }
            return new IssuanceCardBIInfo(parcel);
        }

        public IssuanceCardBIInfo[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy1Arg(size, this, 290490114321434L);
                if (r.isSupported) {
                    return (IssuanceCardBIInfo[]) r.result;
                }
            }
            // The new array holds size null slots.
            return new IssuanceCardBIInfo[size];
        }
    };

    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 294432894358040L);
            if (r.isSupported) {
                return (Integer) r.result;
            }
        }
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Returns null for a null object. For {"cardId":"c1"} the result has cardId "c1", userId 0 and
     * both sources "". Fields are assigned directly, so the setters' proxy checks are bypassed.
     */
    public static IssuanceCardBIInfo fromJSONObject(JSONObject object) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(object, null, 294441484292634L);
            if (r.isSupported) {
                return (IssuanceCardBIInfo) r.result;
            }
        }
        if (object != null) {
            IssuanceCardBIInfo info = new IssuanceCardBIInfo();
            info.cardId = object.optString("cardId");
            info.userId = object.optLong("userId");
            info.primarySource = object.optString("primarySource");
            info.secondarySource = object.optString("secondarySource");
            return info;
        }
        return null;
    }

    public String getCardId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 294398534619160L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        // A card id that was never set, or was read back as null from a Parcel, comes back as "".
        if (this.cardId == null) {
            return "";
        }
        return this.cardId;
    }

    public String getPrimarySource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 294415714488348L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (this.primarySource == null) {
            return "";
        }
        return this.primarySource;
    }

    public String getSecondarySource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 294424304422942L);
            if (r.isSupported) {
                return (String) r.result;
            }
        }
        if (this.secondarySource == null) {
            return "";
        }
        return this.secondarySource;
    }

    public long getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 294407124553754L);
            if (r.isSupported) {
                return (Long) r.result;
            }
        }
        return this.userId;
    }

    public void setCardId(String cardId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(cardId, this, 294402829586457L);
            if (r.isSupported) {
                return;
            }
        }
        this.cardId = cardId;
    }

    public void setPrimarySource(String primarySource) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(primarySource, this, 294420009455645L);
            if (r.isSupported) {
                return;
            }
        }
        this.primarySource = primarySource;
    }

    public void setSecondarySource(String secondarySource) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(secondarySource, this, 294428599390239L);
            if (r.isSupported) {
                return;
            }
        }
        this.secondarySource = secondarySource;
    }

    public void setUserId(@IntRange(from = -9223372036854775808L) long userId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(userId, this, 294411419521051L);
            if (r.isSupported) {
                return;
            }
        }
        this.userId = userId;
    }

    /**
     * Writes the raw fields; put drops null values, so a null cardId leaves the key out, and
     * fromJSONObject then reads it back as "" rather than null.
     */
    public JSONObject toJSONObject() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 294445779259931L);
            if (r.isSupported) {
                return (JSONObject) r.result;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("cardId", this.cardId);
            object.put("userId", this.userId);
            object.put("primarySource", this.primarySource);
            object.put("secondarySource", this.secondarySource);
        } catch (JSONException e) {
            // The stack trace is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The write order cardId, userId, primarySource, secondarySource must match the Parcel
     * constructor; changing one without the other shifts every later read. flags is used only by
     * the proxy call.
     */
    @Override
    public void writeToParcel(Parcel parcel,
                    @IntRange(from = -2147483648L) int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(parcel, flags, this,
                            294437189325337L);
            if (r.isSupported) {
                return;
            }
        }
        parcel.writeString(this.cardId);
        parcel.writeLong(this.userId);
        parcel.writeString(this.primarySource);
        parcel.writeString(this.secondarySource);
    }

    /**
     * Leaves the strings null and userId 0; fromJSONObject fills them in afterwards.
     */
    public IssuanceCardBIInfo() {
    }

    public IssuanceCardBIInfo(Parcel parcel) {
        this.cardId = parcel.readString();
        this.userId = parcel.readLong();
        this.primarySource = parcel.readString();
        this.secondarySource = parcel.readString();
    }
}
