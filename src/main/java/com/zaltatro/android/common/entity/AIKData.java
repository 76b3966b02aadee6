/*
 * Holds a song's play, favourite, comment and gift counts, its source string, user and song ids,
 * and draft type, song form and push status integers. It copies them through an Android Parcel and
 * to and from org.json objects. Every public method first checks SwordSwitches.switches3: when it
 * is non-null and SwordProxy reports the call as supported, the proxy's result is returned or the
 * write is skipped. Otherwise the plain local logic runs. writeToParcel and the Parcel constructor
 * must agree on field order, and toJSONObject and fromJSONObject must agree on key names.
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

public class AIKData implements PtcBaseEntity, Parcelable, Serializable {
    /**
     * Meets the Parcelable contract: the framework calls createFromParcel to rebuild an instance
     * and newArray to allocate a typed array. Each falls back to the Parcel constructor or a plain
     * array when the proxy does not handle the call.
     */
    public static final Creator<AIKData> CREATOR = new Creator<AIKData>() {
        public AIKData[] newArray(int i) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(i, this, 286203736896028L);
                if (proxy.isSupported) {
                    return (AIKData[]) proxy.result;
                }
            }
            return new AIKData[i];
        }

        public AIKData createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(parcel, this, 286199441928731L);
                if (proxy.isSupported) {
                    return (AIKData) proxy.result;
                }
            }
            return new AIKData(parcel);
        }
    };
    private int commentCount;
    /**
     * With the no-argument constructor, draftType and pushKmrStatus start at -1 while every other
     * number starts at 0. fromJSONObject still overwrites both with 0 when their keys are absent,
     * since optInt falls back to 0.
     */
    private int draftType = -1;
    private int favCount;
    private int giftCount;
    private int playCount;
    private int pushKmrStatus = -1;
    private String source;
    private int songForm;
    private long songId;
    private long userId;

    /**
     * Used by fromJSONObject and by callers that fill fields through setters; until set, draftType
     * and pushKmrStatus stay at -1 and source stays null.
     */
    public AIKData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four ints, a string, a long,
     * three ints, then a long. Parcel data carries no field names, so reordering either side, or
     * adding a field to only one side, mis-assigns every later value.
     */
    public AIKData(Parcel parcel) {
        this.playCount = parcel.readInt();
        this.favCount = parcel.readInt();
        this.commentCount = parcel.readInt();
        this.giftCount = parcel.readInt();
        this.source = parcel.readString();
        this.userId = parcel.readLong();
        this.draftType = parcel.readInt();
        this.songForm = parcel.readInt();
        this.pushKmrStatus = parcel.readInt();
        this.songId = parcel.readLong();
    }

    /**
     * The proxy result arrives boxed and is unboxed from Integer; when the proxy does not support
     * the call, the stored field is returned unchanged.
     */
    public int getPlayCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289566696338971L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.playCount;
    }

    public void setPlayCount(@IntRange(from = 0) int playCount) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(playCount, this, 289570991306268L).isSupported) {
            this.playCount = playCount;
        }
    }

    public int getFavCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289575286273565L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.favCount;
    }

    public void setFavCount(@IntRange(from = 0) int favCount) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(favCount, this, 289579581240862L).isSupported) {
            this.favCount = favCount;
        }
    }

    public int getCommentCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289583876208159L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.commentCount;
    }

    public void setCommentCount(@IntRange(from = 0) int commentCount) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(commentCount, this, 289588171175960L).isSupported) {
            this.commentCount = commentCount;
        }
    }

    public int getGiftCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289601056077851L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.giftCount;
    }

    public void setGiftCount(@IntRange(from = 0) int giftCount) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(giftCount, this, 289605351045148L).isSupported) {
            this.giftCount = giftCount;
        }
    }

    public String getSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289609646012445L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.source;
    }

    public void setSource(String source) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(source, this, 289613940979742L).isSupported) {
            this.source = source;
        }
    }

    public long getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289618235947039L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return this.userId;
    }

    public void setUserId(@IntRange(from = -9223372036854775808L) long userId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(userId, this, 289622530914840L).isSupported) {
            this.userId = userId;
        }
    }

    public int getDraftType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289626825882137L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.draftType;
    }

    public void setDraftType(@IntRange(from = 0) int draftType) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(draftType, this, 289631120849434L).isSupported) {
            this.draftType = draftType;
        }
    }

    public int getSongForm() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289635415816731L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.songForm;
    }

    public void setSongForm(@IntRange(from = 0) int songForm) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(songForm, this, 289639710784028L).isSupported) {
            this.songForm = songForm;
        }
    }

    public int getPushKmrStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289644005751325L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.pushKmrStatus;
    }

    public void setPushKmrStatus(@IntRange(from = 0) int pushKmrStatus) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(pushKmrStatus, this, 289648300718622L).isSupported) {
            this.pushKmrStatus = pushKmrStatus;
        }
    }

    public long getSongId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289592466143257L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return this.songId;
    }

    public void setSongId(@IntRange(from = 0) long songId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(songId, this, 289596761110554L).isSupported) {
            this.songId = songId;
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289652595685919L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return 0;
    }

    /**
     * The local path ignores the flags argument i. source may be null: Parcel.writeString records
     * the null, and readString in the constructor returns null again.
     */
    public void writeToParcel(Parcel parcel, @IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(parcel, i, this, 289656890653720L).isSupported) {
            parcel.writeInt(this.playCount);
            parcel.writeInt(this.favCount);
            parcel.writeInt(this.commentCount);
            parcel.writeInt(this.giftCount);
            parcel.writeString(this.source);
            parcel.writeLong(this.userId);
            parcel.writeInt(this.draftType);
            parcel.writeInt(this.songForm);
            parcel.writeInt(this.pushKmrStatus);
            parcel.writeLong(this.songId);
        }
    }

    /**
     * Builds a new JSONObject on each call, keyed by the field names. org.json's put removes the
     * key when the value is null, so a null source leaves no "source" entry. A JSONException is
     * only printed, and the object filled so far is returned, so callers never see the exception.
     */
    public JSONObject toJSONObject() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 289665480588314L);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("playCount", this.playCount);
            object.put("favCount", this.favCount);
            object.put("commentCount", this.commentCount);
            object.put("giftCount", this.giftCount);
            object.put("source", this.source);
            object.put("userId", this.userId);
            object.put("draftType", this.draftType);
            object.put("songForm", this.songForm);
            object.put("pushKmrStatus", this.pushKmrStatus);
            object.put("songId", this.songId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Static, so the proxy receives null in place of this. It returns null for a null object;
     * otherwise each missing key falls back to 0, 0L or the empty string. For example,
     * {"playCount":5} yields playCount 5, draftType 0 rather than -1, and source "" rather than
     * null. A round trip through toJSONObject therefore turns a null source into "".
     */
    public static AIKData fromJSONObject(JSONObject object) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(object, null, 289661185621017L);
            if (proxy.isSupported) {
                return (AIKData) proxy.result;
            }
        }
        if (object == null) {
            return null;
        }
        AIKData data = new AIKData();
        data.playCount = object.optInt("playCount");
        data.favCount = object.optInt("favCount");
        data.commentCount = object.optInt("commentCount");
        data.giftCount = object.optInt("giftCount");
        data.source = object.optString("source");
        data.userId = object.optLong("userId");
        data.draftType = object.optInt("draftType");
        data.songForm = object.optInt("songForm");
        data.pushKmrStatus = object.optInt("pushKmrStatus");
        data.songId = object.optLong("songId");
        return data;
    }
}
