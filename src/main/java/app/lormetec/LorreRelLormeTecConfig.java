/*
 * Holds a config read by Gson, whose @SerializedName keys map coldtime, daymax, progress,
 * notlimitsong, scene and open onto these fields. The implicit no-arg constructor lets Gson keep
 * the initial values for absent keys, so scene starts at 1 and the rest at 0. Only coldTime and
 * notLimitSong have getters, and isEnabled combines open with coldTime; these and setColdTime
 * first consult SwordProxy, while toString reads the fields directly.
 */
package app.lormetec;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LorreRelLormeTecConfig {
    @SerializedName("coldtime")

    private long coldTime;

    @SerializedName("daymax")

    private int dayMax = 0;

    @SerializedName("progress")

    private int progress = 0;

    @SerializedName("notlimitsong")

    private int notLimitSong = 0;

    @SerializedName("scene")

    private int scene = 1;

    @SerializedName("open")

    private int open = 0;

    public long getColdTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 382930695274533L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.coldTime;
    }

    public int getNotLimitSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 382969349980710L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.notLimitSong;
    }

    /**
     * True only when open is exactly 1 and coldTime is zero or more: open=1 with coldtime=0
     * enables, while open=1 with coldtime=-1, or open=2, does not.
     */
    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 382965055013413L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.open == 1 && this.coldTime >= 0;
    }

    /**
     * IntRange is only a lint hint with the int minimum as lower bound; any long is stored, and a
     * negative one makes isEnabled false.
     */
    public void setColdTime(@IntRange(from = -2147483648L) long coldTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(coldTime, this, 382934990241830L).isSupported) {
            return;
        }
        this.coldTime = coldTime;
    }

    @Override
    public String toString() {
        return "LorreRelParyLormeTecConfig{coldtime=" + this.coldTime + ", daymax=" + this.dayMax + ", progress=" + this.progress + ", notlimitsong=" + this.notLimitSong + ", scene=" + this.scene + ", open=" + this.open + "}";
    }
}
