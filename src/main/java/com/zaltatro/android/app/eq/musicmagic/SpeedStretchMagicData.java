/*
 * Holds a speed and a stretch setting for the speed-stretch music magic key, seeds both from
 * MagicPreferences, and carries them across a Parcel after the superclass's data. When
 * SwordSwitches.switches3 is set, most methods first ask SwordProxy and return its result in place
 * of their own body if it reports support. The parcel constructor, writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.viper.MagicPreferences;

public class SpeedStretchMagicData extends MusicMagicData {
    private int speed;
    private int stretch;

    /**
     * Loads both values from preferences, then turns a stored pair of 5 and 5 into 3 and 3, while
     * any other pair, such as 5 and 4, is kept as loaded.
     */
    public SpeedStretchMagicData() {
        super(MusicMagicManager.MagicKey.SPEED_STRETCH);
        speed = MagicPreferences.getInstance().getSpeedMagicProgress();
        stretch = MagicPreferences.getInstance().getStretchMagicProgress();

        if (speed == 5 && stretch == 5) {
            speed = 3;
            stretch = 3;
        }

    }

    /**
     * Without a supported proxy result, returns a new two-element array whose first element is
     * speed plus five and whose second is always 10, so speed 2 gives {7, 10}.
     */
    public static int[] getStretchRange(@IntRange(from = Integer.MIN_VALUE) int speed) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(speed, null, 245225453314079L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int max = speed + 5;
        return new int[]{max, 10};
    }

    /**
     * Reads the superclass fields first, then speed, then stretch, matching the order in which
     * writeToParcel writes them.
     */
    public SpeedStretchMagicData(Parcel source) {
        super(source);
        speed = source.readInt();
        stretch = source.readInt();
    }

    public int getSpeed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245208273444891L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return speed;
    }

    /**
     * Compares the raw fields rather than the getters, so proxy results never affect equality, and
     * hashCode mixes the same fields so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SpeedStretchMagicData that = (SpeedStretchMagicData) o;
        return speed == that.speed && stretch == that.stretch;
    }

    public int getStretch() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245212568412188L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return stretch;
    }

    /**
     * When the proxy reports support, the call returns at once and the field keeps its old value.
     */
    public void setSpeed(@IntRange(from = Integer.MIN_VALUE) int speed) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(speed, this, 245216863379485L).isSupported) {
            return;
        }
        this.speed = speed;
    }

    /**
     * Same rule as setSpeed: a supported proxy result leaves stretch unchanged.
     */
    public void setStretch(@IntRange(from = Integer.MIN_VALUE) int stretch) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(stretch, this, 245221158346782L).isSupported) {
            return;
        }
        this.stretch = stretch;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + speed;
        result = 31 * result + stretch;
        return result;
    }

    @Override
    public String toString() {
        return "SpeedStretchMagicData{" + "speed=" + speed + ", stretch=" + stretch + '}';
    }

    /**
     * Writes superclass data, then speed, then stretch, and writes nothing here when the proxy
     * handles the call.
     */
    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 245229748281880L).isSupported) {
            return;
        }
        super.writeToParcel(dest, flags);
        dest.writeInt(speed);
        dest.writeInt(stretch);
    }

    /**
     * Builds instances through the parcel constructor and arrays by plain allocation, unless the
     * proxy supplies the object or array.
     */
    public static final Parcelable.Creator<SpeedStretchMagicData> CREATOR = new Parcelable.Creator<SpeedStretchMagicData>() {
        @Override
        public SpeedStretchMagicData createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 245418726845468L);
                if (result.isSupported) {
                    return (SpeedStretchMagicData) result.result;
                }
            }
            return new SpeedStretchMagicData(source);
        }

        @Override
        public SpeedStretchMagicData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 245423021812765L);
                if (result.isSupported) {
                    return (SpeedStretchMagicData[]) result.result;
                }
            }
            return new SpeedStretchMagicData[size];
        }
    };
}
