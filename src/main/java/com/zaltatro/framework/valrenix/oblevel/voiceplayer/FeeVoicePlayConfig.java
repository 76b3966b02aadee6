/*
 * Holds settings that Gson reads from the JSON keys climax, interval, mode, fixed, seek and time,
 * and turns them into lists of TimeBean entries. getTimeList puts an optional climax entry ahead
 * of the configured time entries, and getSeekTimeList builds one entry per seek value.
 * getIntervalMillis and getDialogShowMode replace non-positive values with defaults. The Parcel
 * form carries every field except fixedData, in one order shared by the constructor and
 * writeToParcel.
 */
package com.zaltatro.framework.valrenix.oblevel.voiceplayer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeeVoicePlayConfig implements Parcelable {

    /**
     * A value of 1 or 2 asks for a climax entry, and 2 also marks that entry as a dialog (see
     * getClimaxFlag).
     */
    @SerializedName("climax")
    private int climax;
    /**
     * The interval is in seconds; getIntervalMillis converts it.
     */
    @SerializedName("interval")
    private int intervalTime;
    @SerializedName("mode")
    private int dialogShowMode;
    /**
     * Only toString reads fixedData, and it is not parceled, so a Parcel copy has it null.
     */
    @SerializedName("fixed")
    private String fixedData;
    @SerializedName("seek")
    private int[] seekCountList;
    private List<TimeBean> time;

    public FeeVoicePlayConfig() {
    }

    /**
     * Reads in writeToParcel's order. createTypedArrayList returns null when a null list was
     * written, and getTimeList allows for that.
     */
    public FeeVoicePlayConfig(Parcel in) {
        climax = in.readInt();
        intervalTime = in.readInt();
        dialogShowMode = in.readInt();
        time = in.createTypedArrayList(TimeBean.CREATOR);
        seekCountList = in.createIntArray();
    }

    /**
     * Maps climax to the dialog value of the climax entry: 2 gives 1, while 1, 0 or any other
     * value gives 0.
     */
    public int getClimaxFlag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382599982788128L);
            if (proxy0Arg.isSupported)
                return (int) proxy0Arg.result;
        }
        return this.climax == 2 ? 1 : 0;
    }

    public int getDialogShowMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382608572722722L);
            if (proxy0Arg.isSupported)
                return (int) proxy0Arg.result;
        }
        // Unset or negative modes fall back to 2. For example, 0 gives 2 and 3 stays 3.
        return dialogShowMode <= 0 ? 2 : dialogShowMode;
    }

    public long getIntervalMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382612867690019L);
            if (proxy0Arg.isSupported)
                return (long) proxy0Arg.result;
        }
        // A missing or non-positive interval becomes 5 seconds, so 0 gives 5000 ms and 3 gives
        // 3000 ms.
        if (intervalTime <= 0) {
            return (long) TimeUnit.SECONDS.toMillis(5);
        }
        return (long) TimeUnit.SECONDS.toMillis(intervalTime);
    }

    /**
     * Builds a fresh list with one TimeBean per seek value and sets only dialog, so start stays 0
     * and isClimax stays false. For example, seek [1, 0] gives two beans whose isDialog is true
     * then false, and a null array gives an empty list.
     */
    public List<TimeBean> getSeekTimeList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382621457624613L);
            if (proxy0Arg.isSupported)
                return (List<TimeBean>) proxy0Arg.result;
        }
        List<TimeBean> seekTimeList = new ArrayList<>();
        if (this.seekCountList != null) {
            for (int count : seekCountList) {
                TimeBean bean = new TimeBean();
                bean.setDialog(count);
                seekTimeList.add(bean);
            }
        }
        return seekTimeList;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382591392853030L);
            if (proxy0Arg.isSupported)
                return (int) proxy0Arg.result;
        }
        return 0;
    }

    /**
     * Builds a new list on each call, but the TimeBean objects from time are added by reference,
     * so changing one of them changes this config.
     */
    public List<TimeBean> getTimeList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382617162657316L);
            if (proxy0Arg.isSupported)
                return (List<TimeBean>) proxy0Arg.result;
        }
        List<TimeBean> timeList = new ArrayList<>();
        // The climax entry uses start -1 and comes first. With climax 2 and time [{start 30000,
        // dialog 0}], the result is [{-1, dialog 1, climax}, {30000, dialog 0}]. With climax 0,
        // the result is just the time entries.
        if (this.hasClimax()) {
            TimeBean timeBean = new TimeBean();
            timeBean.setStart(-1L);
            timeBean.setClimax(true);
            timeBean.setDialog(getClimaxFlag());
            timeList.add(timeBean);

        }
        if (time != null) {
            timeList.addAll(time);
        }
        return timeList;
    }

    public boolean hasClimax() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382595687820327L);
            if (proxy0Arg.isSupported)
                return (boolean) proxy0Arg.result;
        }
        // Only 1 and 2 count; 0, negative and larger values mean no climax entry.
        return climax == 1 || climax == 2;
    }


    @Override
    public String toString() {
        return "FeeVoicePlayConfig{" +
                "climax=" + climax +
                ", intervalTime=" + intervalTime +
                ", dialogShowMode=" + dialogShowMode +
                ", fixedData=" + fixedData +
                ", seekCountList=" + Arrays.toString(seekCountList) +
                ", time=" + time +
                '}';
    }

    /**
     * Android rebuilds instances through CREATOR, and createFromParcel goes through the Parcel
     * constructor.
     */
    public static final Creator<FeeVoicePlayConfig> CREATOR = new Creator<FeeVoicePlayConfig>() {
        @Override
        public FeeVoicePlayConfig createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(in, this, 382552738146853L);
                if (proxy1Arg.isSupported)
                    return (FeeVoicePlayConfig) proxy1Arg.result;
            }
            return new FeeVoicePlayConfig(in);
        }

        @Override
        public FeeVoicePlayConfig[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(size, this, 382557033114150L);
                if (proxy1Arg.isSupported)
                    return (FeeVoicePlayConfig[]) proxy1Arg.result;
            }
            return new FeeVoicePlayConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 382587097885733L).isSupported) {
            return;
        }
        // The order must match the Parcel constructor: three ints, then the typed time list, then
        // the seek array.
        dest.writeInt(climax);
        dest.writeInt(intervalTime);
        dest.writeInt(dialogShowMode);
        dest.writeTypedList(time);
        dest.writeIntArray(seekCountList);
    }

    /**
     * A single timed entry. A dialog value of 1 makes isDialog true, and isClimax marks the entry
     * that getTimeList builds for the climax, whose start is -1.
     */
    public static class TimeBean implements Parcelable {
        public static final Creator<TimeBean> CREATOR = new Creator<TimeBean>() {
            @Override
            public TimeBean createFromParcel(Parcel in) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(in, this, 382535558277665L);
                    if (proxy1Arg.isSupported)
                        return (TimeBean) proxy1Arg.result;
                }
                return new TimeBean(in);
            }

            @Override
            public TimeBean[] newArray(int size) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(size, this, 382539853244962L);
                    if (proxy1Arg.isSupported)
                        return (TimeBean[]) proxy1Arg.result;
                }
                return new TimeBean[size];
            }
        };

        @SerializedName("start")
        private long start;
        @SerializedName("dialog")
        private int dialog;
        private boolean isClimax;

        public TimeBean() {
        }

        /**
         * Reads a long, an int, then a byte for the boolean, mirroring writeToParcel.
         */
        public TimeBean(Parcel in) {
            start = in.readLong();
            dialog = in.readInt();
            isClimax = in.readByte() != 0;
        }

        public long getStart() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382746011678242L);
                if (proxy0Arg.isSupported)
                    return (long) proxy0Arg.result;
            }
            return start;
        }

        public boolean isClimax() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382737421743648L);
                if (proxy0Arg.isSupported)
                    return (boolean) proxy0Arg.result;
            }
            return isClimax;
        }

        /**
         * Only 1 counts as a dialog; 0, 2 or negative values give false.
         */
        public boolean isDialog() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382754601612836L);
                if (proxy0Arg.isSupported)
                    return (boolean) proxy0Arg.result;
            }
            return dialog == 1;
        }

        public void setClimax(boolean climax) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(climax, this, 382741716710945L).isSupported) {
                return;
            }
            isClimax = climax;
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 382733126775847L);
                if (proxy0Arg.isSupported)
                    return (int) proxy0Arg.result;
            }
            return 0;
        }

        public void setDialog(@IntRange(from = Long.MIN_VALUE) int dialog) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dialog, this, 382758896580133L).isSupported) {
                return;
            }
            this.dialog = dialog;
        }

        public void setStart(@IntRange(from = Long.MIN_VALUE) long start) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(start, this, 382750306645539L).isSupported) {
                return;
            }
            this.start = start;
        }

        @Override
        public String toString() {
            return "TimeBean{" +
                    "start=" + start +
                    ", dialog=" + dialog +
                    ", isClimax=" + isClimax +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Long.MIN_VALUE) int flags) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 382728831808550L).isSupported) {
                return;
            }
            dest.writeLong(start);
            dest.writeInt(dialog);
            // The flag is written as byte 1 or 0, and the constructor treats any nonzero byte as
            // true.
            dest.writeByte((byte) (isClimax ? 1 : 0));
        }
    }
}
