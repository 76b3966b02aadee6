/*
 * Small value holding two legacy ints, mode and level, plus a long of flags, in three forms: the
 * Parcelable layout used across processes, the "mode#level#flags" text from toString, and parse(),
 * which reads that text back. Positive flags take priority. isEnabled reads bits 4 to 7 of flags,
 * and isSpeakerActive defers to PolicyChecker, falling back to mode and level only when flags is
 * zero or negative.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PolicyData implements Parcelable {

    /**
     * 默认标志位
     */
    public static final PolicyData FLAGS_DEFAULT = new PolicyData(0x3000);

    /**
     * (0x100 >> 4) & 0xf is also 0, so isEnabled is false for this one too.
     */
    public static final PolicyData FLAGS_MINIMAL = new PolicyData(0x100);

    /**
     * Rebuilds instances from parcels written by writeToParcel.
     */
    public static final Creator<PolicyData> CREATOR = new Creator<PolicyData>() {
        @Override
        public PolicyData createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 249833953291800L);
                if (proxyResult.isSupported) {
                    return (PolicyData) proxyResult.result;
                }
            }

            return new PolicyData(in);
        }

        @Override
        public PolicyData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 249838248259097L);
                if (proxyResult.isSupported) {
                    return (PolicyData[]) proxyResult.result;
                }

            }

            return new PolicyData[size];
        }
    };

    @Deprecated
    private int mode;
    @Deprecated
    private int level;
    private long flags;

    public PolicyData(long flags) {
        this(0, 0, flags);
    }

    @Deprecated
    public PolicyData(int mode, int level, long flags) {
        this.mode = mode;
        this.level = level;
        this.flags = flags;
    }

    /**
     * Reads fields in the order writeToParcel writes them (mode, level, then flags), so the two
     * must change together.
     */
    public PolicyData(Parcel in) {
        mode = in.readInt();
        level = in.readInt();
        flags = in.readLong();
    }

    /**
     * @param string
     * @return bean if parsed success, otherwise null.
     */
    public static PolicyData parse(String string) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(string, null, 249748053944348L);
            if (proxyResult.isSupported) {
                return (PolicyData) proxyResult.result;
            }

        }

        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // Limit 3 keeps any further '#' inside the flags part: "1#2#3#4" gives the flags text
        // "3#4", which fails to parse and yields null.
        String[] vars = string.split("#", 3);
        // Text with no '#' is rejected; two parts such as "5#3" give mode 5, level 3 and flags 0.
        if (vars.length < 2) {
            return null;
        }
        try {
            // Any non-numeric part, including one with surrounding spaces, throws
            // NumberFormatException, and the whole parse returns null.
            int mode = Integer.valueOf(vars[0]);
            int level = Integer.valueOf(vars[1]);
            if (vars.length >= 3) {
                return new PolicyData(mode, level, Long.valueOf(vars[2]));
            } else {
                return new PolicyData(mode, level, 0);
            }
        } catch (NumberFormatException e) {
            // ignore
            return null;
        }
    }

    @Deprecated
    public final int getMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249730874075160L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }

        }

        return mode;
    }

    @Deprecated
    public final int getLevel() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249735169042457L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }

        }

        return level;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249743758977051L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }

        }

        // Needs positive flags and a nonzero nibble at bits 4 to 7: flags 0x10 gives (0x10 >> 4) &
        // 0xf = 1, so it is enabled, while 0x3000 gives 0, so it is not.
        return flags > 0 && ((flags >> 4) & 0xf) >= 1;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249752348911645L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        return 0;
    }

    @Deprecated
    public boolean isSpeakerActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 249739464009754L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Positive flags decide the result; zero or negative flags fall back to the mode and level
        // check below.
        if (flags > 0) {
            return PolicyChecker.isRedSong(flags);
        }
        // Requires bit 0x20 of mode and level exactly 3: mode 0x21 with level 3 gives true, while
        // mode 0x21 with level 2 gives false.
        return (getMode() & 0x20) > 0 && getLevel() == 3;
    }

    @Override
    public String toString() {
        // Uses the same format parse() reads, so parse(toString()) returns equal field values.
        return mode + "#" + level + "#" + flags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 249756643878942L).isSupported) {
            return;
        }

        dest.writeInt(mode);
        dest.writeInt(level);
        // The parameter named flags shadows the field, hence this.flags for the stored value.
        dest.writeLong(this.flags);
    }

}
