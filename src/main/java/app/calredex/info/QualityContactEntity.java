/*
 * Maps a JSON object onto fields through Gson, with each field bound to the lowercase key in its
 * SerializedName annotation, such as "coldtime" for coldTime. Keys missing from the JSON leave the
 * Java defaults of zero. Getters for open, gap and times go through the proxy switch first;
 * coldTime and songTimes have no getter here.
 */
package app.calredex.info;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QualityContactEntity {
    @SerializedName("open")
    private int open;
    @SerializedName("gap")
    private int gap;
    @SerializedName("times")
    private int times;
    /**
     * A long, so it can hold values beyond the int range of the other fields.
     */
    @SerializedName("coldtime")
    private long coldTime;
    /**
     * Read from "songtimes" but printed by neither getter nor toString.
     */
    @SerializedName("songtimes")
    private int songTimes;

    public int getGap() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 357989819814950L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return gap;
    }

    public int getOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 357981229880356L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return open;
    }

    public int getTimes() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 357998409750048L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return times;
    }

    /**
     * Prints the coldtime field but not songTimes, under the label MusicV2QualityContactEntity.
     */
    @Override
    public String toString() {
        return "MusicV2QualityContactEntity{" +
                "open=" + open +
                ", gap=" + gap +
                ", times=" + times +
                ", coldtime=" + coldTime +
                '}';
    }
}
