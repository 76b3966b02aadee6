/*
 * Holds one traffic-tip threshold read from JSON by Gson through the serialized names: a traffic
 * amount in megabytes, how long the tip is exposed, and whether it has already been shown.
 */
package app.traffic;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;

/**
 * 流量播放配置信息
 */
public class PlayPageBottomTrafficTipConfig {
    @SerializedName("traffic")
    private long traffic;//流量累积值，单位M
    @SerializedName("exposureTime")
    private long exposureTime;//曝光时长
    @SerializedName("alreadyShow")
    private boolean alreadyShow;//是否展示过

    public long getExposureTime() {
        return exposureTime;
    }

    /**
     * Converts the stored megabyte count to bytes by multiplying by 1024 twice, so a traffic of
     * 100 gives 104,857,600.
     */
    public long getTrafficBytes(){
        return traffic*1024*1024;
    }
    public long getTraffic() {
        return traffic;
    }

    public boolean isAlreadyShow() {
        return alreadyShow;
    }

    public void setAlreadyShow(boolean alreadyShow) {
        this.alreadyShow = alreadyShow;
    }

    public void setExposureTime(@IntRange(from = Long.MIN_VALUE) long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setTraffic(@IntRange(from = Long.MIN_VALUE) long traffic) {
        this.traffic = traffic;
    }

    @Override
    public String toString() {
        return "PlayPageBottomTrafficTipConfig{" +
                "traffic=" + traffic +
                ", exposureTime=" + exposureTime +
                ", alreadyShow=" + alreadyShow +
                '}';
    }
}
