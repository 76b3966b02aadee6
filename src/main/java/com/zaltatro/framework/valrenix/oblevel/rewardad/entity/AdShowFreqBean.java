/*
 * Holds one display-frequency rule made of three integers, read from the JSON keys times,
 * days_duration and fm_status, and carries it across an Android Parcel. Every method except
 * toString and the constructor first checks SwordSwitches.switches4. When that is non-null and the
 * SwordProxy call reports isSupported, the proxy's result is returned, or the body is skipped, in
 * place of the field logic. isValid and the two isFreeMode checks turn the raw ints into flags.
 * The Parcel constructor and writeToParcel must keep the same field order.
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

/**
 * 开屏/banner/fm等入口展现频率参数
 */
public class AdShowFreqBean implements INotObfuscateEntity, Parcelable {
    /**
     * Each SerializedName string must match the JSON key exactly; renaming the Java field is
     * harmless, but changing the string stops that value from being filled.
     */
    @SerializedName("times")
    private int times;
    @SerializedName("days_duration")
    private int daysDuration;
    @SerializedName("fm_status")
    private int fmStatus;

    /**
     * Reads the three ints in the order writeToParcel wrote them: times, daysDuration, fmStatus.
     * If only one side is reordered, values swap silently; for example times=3, daysDuration=1
     * would come back as times=1, daysDuration=3.
     */
    public AdShowFreqBean(Parcel in) {
        times = in.readInt();
        daysDuration = in.readInt();
        fmStatus = in.readInt();
    }

    /**单位时间内的最大点击次数  限制免听入口点击次数*/
    public int getTimes() {
        if (SwordSwitches.switches4 != null) {
            // When the proxy reports isSupported, its boxed Integer replaces the stored field;
            // otherwise the field is returned. Each method in this class passes its own long
            // literal to the proxy.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 379803959036453L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return times;
    }

    /**
     * IntRange is a lint hint only; once the proxy declines, any int, including a negative one, is
     * stored as given.
     */
    public void setTimes(@IntRange(from = 0, to = Integer.MAX_VALUE)final int times) {
        if (SwordSwitches.switches4 != null) {
            // A supported proxy call consumes the write, so the field keeps its old value.
            if (SwordProxy.proxy1Arg(times, this, 379808254003750L).isSupported) {
                return;
            }
        }
        this.times = times;
    }

    /**最大点击次数的统计时间，单位天*/
    public int getDaysDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(this, 379812548971047L);
            if (proxyResult2.isSupported) {
                return ((Integer) proxyResult2.result).intValue();
            }
        }
        return daysDuration;
    }

    public void setDaysDuration(@IntRange(from = 0, to = Integer.MAX_VALUE)final int daysDuration) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(daysDuration, this, 379816843938848L).isSupported) {
                return;
            }
        }
        this.daysDuration = daysDuration;
    }

    /**FM入口开启类型：
    1：全部开启
    2：开启*/
    public int getFmStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult3 = SwordProxy.proxy0Arg(this, 379821138906145L);
            if (proxyResult3.isSupported) {
                return ((Integer) proxyResult3.result).intValue();
            }
        }
        return fmStatus;
    }

    public void setFmStatus(@IntRange(from = 1, to = 2)final int fmStatus) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(fmStatus, this, 379825433873442L).isSupported) {
                return;
            }
        }
        this.fmStatus = fmStatus;
    }

    /**
     * True only when daysDuration is exactly 1; 0, 7 or a negative value all give false, whatever
     * times holds.
     */
    public boolean isValid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult4 = SwordProxy.proxy0Arg(this, 379799664069156L);
            if (proxyResult4.isSupported) {
                return ((Boolean) proxyResult4.result).booleanValue();
            }
        }
        if (daysDuration == 1) {
            return true;
        }
        return false;
    }

    /**
     * fmStatus 1 gives true here and false in isFreeModeOpen, and 2 is the reverse. Any other
     * value, such as 0, makes both checks false.
     */
    public boolean isFreeModeTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult5 = SwordProxy.proxy0Arg(this, 379791074134562L);
            if (proxyResult5.isSupported) {
                return ((Boolean) proxyResult5.result).booleanValue();
            }
        }
        if (fmStatus == 1) {
            return true;
        }
        return false;
    }

    public boolean isFreeModeOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult6 = SwordProxy.proxy0Arg(this, 379795369101859L);
            if (proxyResult6.isSupported) {
                return ((Boolean) proxyResult6.result).booleanValue();
            }
        }
        if (fmStatus == 2) {
            return true;
        }
        return false;
    }

    /**
     * Reads the fields directly without the proxy check, so its text can differ from what the
     * getters return when the proxy answers them.
     */
    @Override
    public String toString() {
        return "AdShowFreqBean{times=" + times + ", daysDuration=" + daysDuration + ", fmStatus=" + fmStatus + '}';
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult8 = SwordProxy.proxy0Arg(this, 379829728840739L);
            if (proxyResult8.isSupported) {
                return ((Integer) proxyResult8.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)final int flags) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 379834023808036L).isSupported) {
                return;
            }
        }
        // This write order is the contract with the Parcel constructor; a field added here needs a
        // read at the same position there.
        dest.writeInt(this.times);
        dest.writeInt(this.daysDuration);
        dest.writeInt(this.fmStatus);
    }

    /**
     * Android looks up CREATOR when unparceling. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<AdShowFreqBean> CREATOR = new Creator<AdShowFreqBean>() {
        @Override
        public AdShowFreqBean createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 379580620733985L);
                if (proxyResult.isSupported) {
                    return (AdShowFreqBean) proxyResult.result;
                }
            }
            return new AdShowFreqBean(in);
        }

        @Override
        public AdShowFreqBean[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(size, this, 379584915701282L);
                if (proxyResult2.isSupported) {
                    return (AdShowFreqBean[]) proxyResult2.result;
                }
            }
            return new AdShowFreqBean[size];
        }
    };
}
