/*
 * Frequency settings for VIP dialogs, mapped by Gson from four integer keys. Two of the three
 * setters first offer the call to SwordProxy when SwordSwitches.switches4 is non-null, and skip
 * storing if it is supported. installCoolingTime has no setter and is filled by Gson through its
 * SerializedName key. toString prints all four values.
 */
package vip.dialogfrequency;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 会员弹窗频率控制配置
 */
public class VipDialogFrequencyConfig {
    //冷却时间
    @SerializedName("coolingTime")
    private int coolingTime;

    //间隔天数
    @SerializedName("intervalDays")
    private int intervalDays;

    //最大次数
    @SerializedName("total")
    private int total;

    //安装冷却时间
    @SerializedName("installCoolingTime")
    private int installCoolingTime;


    public void setCoolingTime(@IntRange(from = Integer.MIN_VALUE) int coolingTime) {
        // When the proxy handles the call, coolingTime keeps its previous value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(coolingTime, this, 364977731709985L).isSupported) {
            return;
        }
        this.coolingTime = coolingTime;
    }

    public void setIntervalDays(@IntRange(from = Integer.MIN_VALUE) int intervalDays) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intervalDays, this, 364986321644579L).isSupported) {
            return;
        }
        this.intervalDays = intervalDays;
    }

    public void setTotal(@IntRange(from = Integer.MIN_VALUE) int total) {
        // Unlike the other two setters, this one has no proxy check and always stores the value.
        this.total = total;
    }

    @Override
    public String toString() {
        return "VipDialogFrequencyConfig{" +
                "coolingTime=" + coolingTime +
                ", intervalDays=" + intervalDays +
                ", total=" + total +
                ", installCoolingTime=" + installCoolingTime +
                '}';
    }
}
