/*
 * Holds the text for a tip with a button and a jump target: main and short text, button text, jump
 * URL and jump type, plus an exposure time. Gson fills the first five fields from the JSON keys
 * named in @SerializedName, while exposureTime has no annotation and is set only through
 * setExposureTime or the parcel. Instances travel as Parcelables: writeToParcel and the Parcel
 * constructor handle the six fields in one fixed order, and CREATOR ties them together. isValid
 * reports whether the text, button text and jump URL are all present. Proxied methods defer to
 * SwordProxy when SwordSwitches.switches5 is non-null and the call is supported.
 */
package com.zaltatro.common.business.flowtip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayPageBottomTrafficTipTextInfo implements Parcelable {
    @SerializedName("text")
    private String text;
    @SerializedName("shortText")
    private String shortText;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("jumpUrl")
    private String jumpUrl;
    @SerializedName("jumpType")
    private int jumpType;

    /**
     * Not mapped from JSON and has no getter; it is carried only through the parcel and shown by
     * toString.
     */
    private long exposureTime;

    public String getBtnText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492594095341610L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return btnText;
    }

    /**
     * When the JSON omits jumpType, Gson leaves the field at its default of 0.
     */
    public int getJumpType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492611275210798L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return jumpType;
    }

    public String getJumpUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492602685276204L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return jumpUrl;
    }

    public String getShortText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492576915471918L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shortText;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492632750047787L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public String getText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492585505407016L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return text;
    }

    /**
     * Setters overwrite without validation; isValid is the only place in this class where the
     * fields are checked for emptiness.
     */
    public void setBtnText(String btnText) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(btnText, this, 492598390308907L).isSupported) {
            return;
        }
        this.btnText = btnText;
    }

    public void setExposureTime(@IntRange(from = Long.MIN_VALUE) long exposureTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(exposureTime, this, 492624160113193L).isSupported) {
            return;
        }
        this.exposureTime = exposureTime;
    }

    public void setJumpType(@IntRange(from = Long.MIN_VALUE) int jumpType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jumpType, this, 492615570178095L).isSupported) {
            return;
        }
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jumpUrl, this, 492606980243501L).isSupported) {
            return;
        }
        this.jumpUrl = jumpUrl;
    }

    public void setShortText(String shortText) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(shortText, this, 492581210439215L).isSupported) {
            return;
        }
        this.shortText = shortText;
    }

    public void setText(String text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 492589800374313L).isSupported) {
            return;
        }
        this.text = text;
    }

    /**
     * 该实体类是否有效
     */
    public boolean isValid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492628455080490L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when StringUtils2.isNotEmpty holds for each of text, btnText and jumpUrl;
        // shortText, jumpType and exposureTime play no part in the result.
        return StringUtils2.isNotEmpty(text) && StringUtils2.isNotEmpty(btnText) && StringUtils2.isNotEmpty(jumpUrl);
    }

    /**
     * toString has no proxy check, so it formats the fields directly every time.
     */
    @Override
    public String toString() {
        return "PlayPageBottomTrafficTipTextInfo{" +
                "text='" + text + "'" +
                "shortText='" + shortText + '\'' +
                ", btnText='" + btnText + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", jumpType=" + jumpType +
                ", exposureTime=" + exposureTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Long.MIN_VALUE) int flags) {
        // A supported proxy call replaces the write entirely, so none of the fields reach dest.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 492637045015084L).isSupported) {
            return;
        }
        // The order text, shortText, btnText, jumpUrl, jumpType, exposureTime must match the reads
        // in the Parcel constructor.
        dest.writeString(text);
        dest.writeString(shortText);
        dest.writeString(btnText);
        dest.writeString(jumpUrl);
        dest.writeInt(jumpType);
        dest.writeLong(exposureTime);
    }

    /**
     * Android's Parcelable machinery looks up this field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<PlayPageBottomTrafficTipTextInfo> CREATOR = new Creator<PlayPageBottomTrafficTipTextInfo>() {
        @Override
        public PlayPageBottomTrafficTipTextInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 492744419199021L);
                if (result.isSupported) {
                    return (PlayPageBottomTrafficTipTextInfo) result.result;
                }
            }
            return new PlayPageBottomTrafficTipTextInfo(in);
        }

        @Override
        public PlayPageBottomTrafficTipTextInfo[] newArray(@IntRange(from = Long.MIN_VALUE) int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 492748714166318L);
                if (result.isSupported) {
                    return (PlayPageBottomTrafficTipTextInfo[]) result.result;
                }
            }
            return new PlayPageBottomTrafficTipTextInfo[size];
        }
    };

    /**
     * No-arg constructor for building an empty object to be filled by setters, or by Gson, which
     * uses it when it is present.
     */
    public PlayPageBottomTrafficTipTextInfo() {
        super();
    }

    /**
     * Reads the six fields in the order writeToParcel wrote them; a parcel written with any other
     * layout would misalign every later read.
     */
    public PlayPageBottomTrafficTipTextInfo(Parcel in) {
        text = in.readString();
        shortText = in.readString();
        btnText = in.readString();
        jumpUrl = in.readString();
        jumpType = in.readInt();
        exposureTime = in.readLong();
    }
}
