/*
 * Describes one entrance entry from JSON and carries it across a Parcel. The entry holds the
 * report strings commonConf and expIds, the integers confId and id, and a list of AdShowFreqBean
 * frequency rules. Apart from getId, setId, toString and the constructor, each method first offers
 * its call to SwordProxy when SwordSwitches.switches4 is set, and returns the proxy's result if it
 * reports isSupported. The nested rules are parceled through AdShowFreqBean.CREATOR, so the field
 * orders of both classes together define the layout.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 广告入口信息
 */
public class ExtranceInfo implements INotObfuscateEntity, Parcelable {
    @SerializedName("common_conf")
    private String commonConf;
    @SerializedName("conf_id")
    private int confId;
    @SerializedName("exp_ids")
    private String expIds;
    @SerializedName("id")
    private int id;
    /**
     * Stays null unless it is filled from JSON, the setter or a Parcel. A null list survives the
     * Parcel round trip as null, so callers must check before iterating.
     */
    @SerializedName("ad_show_freq")
    private List<AdShowFreqBean> adShowFreq;

    /**
     * Reads string, int, string, int, then a typed list, in writeToParcel's order.
     * createTypedArrayList returns null when a null list was written, so adShowFreq can come back
     * null rather than empty.
     */
    public ExtranceInfo(Parcel in) {
        commonConf = in.readString();
        confId = in.readInt();
        expIds = in.readString();
        id = in.readInt();
        adShowFreq = in.createTypedArrayList(AdShowFreqBean.CREATOR);
    }

    /**配置信息（上报）*/
    public String getCommonConf() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 380156146359847L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return commonConf;
    }

    public void setCommonConf(final String commonConf) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(commonConf, this, 380160441327648L).isSupported) {
                return;
            }
        }
        this.commonConf = commonConf;
    }

    /**具体媒体的配置id（上报）*/
    public int getConfId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(this, 380164736294945L);
            if (proxyResult2.isSupported) {
                return ((Integer) proxyResult2.result).intValue();
            }
        }
        return confId;
    }

    /**
     * Only an upper bound is declared, and it is not checked at runtime, so any int, including a
     * negative one, is stored.
     */
    public void setConfId(@IntRange(to = Integer.MAX_VALUE)final int confId) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(confId, this, 380169031262242L).isSupported) {
                return;
            }
        }
        this.confId = confId;
    }

    /**实验id（上报）*/
    public String getExpIds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult3 = SwordProxy.proxy0Arg(this, 380173326229539L);
            if (proxyResult3.isSupported) {
                return (String) proxyResult3.result;
            }
        }
        return expIds;
    }

    public void setExpIds(final String expIds) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(expIds, this, 380177621196836L).isSupported) {
                return;
            }
        }
        this.expIds = expIds;
    }

    /**
     * Unlike the other accessors, getId and setId touch the field directly with no proxy check.
     */
    public int getId() {
        return id;
    }

    public void setId(@IntRange(to = Integer.MAX_VALUE)final int id) {
        this.id = id;
    }

    /**广告展示信息*/
    public List<AdShowFreqBean> getAdShowFreq() {
        // Returns the field reference itself, not a copy, so a caller that changes the list
        // changes this object's state and what writeToParcel later writes.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult4 = SwordProxy.proxy0Arg(this, 380181916164133L);
            if (proxyResult4.isSupported) {
                return (List) proxyResult4.result;
            }
        }
        return adShowFreq;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getAdShowFreq and
     * writeToParcel.
     */
    public void setAdShowFreq(final List<AdShowFreqBean> adShowFreq) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(adShowFreq, this, 380186211131430L).isSupported) {
                return;
            }
        }
        this.adShowFreq = adShowFreq;
    }

    /**
     * Nested rules are printed through AdShowFreqBean.toString. Like that method, this one reads
     * fields without the proxy check.
     */
    @Override
    public String toString() {
        return "ExtranceInfo{commonConf='" + commonConf + "', confId=" + confId + ", expIds='" + expIds + "', id=" + id + ", adShowFreq=" + adShowFreq + '}';
    }

    /**
     * Returns 0: neither this object nor its nested rules hold a file descriptor.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult6 = SwordProxy.proxy0Arg(this, 380190506098727L);
            if (proxyResult6.isSupported) {
                return ((Integer) proxyResult6.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(to = Integer.MAX_VALUE)final int flags) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 380194801066528L).isSupported) {
                return;
            }
        }
        // Order must match the constructor. writeTypedList calls each rule's writeToParcel, and it
        // writes a -1 count for a null list.
        dest.writeString(this.commonConf);
        dest.writeInt(this.confId);
        dest.writeString(this.expIds);
        dest.writeInt(this.id);
        dest.writeTypedList(this.adShowFreq);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, which rebuilds the nested rules as
     * well; newArray returns an array of nulls.
     */
    public static final Creator<ExtranceInfo> CREATOR = new Creator<ExtranceInfo>() {
        @Override
        public ExtranceInfo createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 380040182241316L);
                if (proxyResult.isSupported) {
                    return (ExtranceInfo) proxyResult.result;
                }
            }
            return new ExtranceInfo(in);
        }

        @Override
        public ExtranceInfo[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(size, this, 380044477208613L);
                if (proxyResult2.isSupported) {
                    return (ExtranceInfo[]) proxyResult2.result;
                }
            }
            return new ExtranceInfo[size];
        }
    };
}
