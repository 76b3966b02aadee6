/*
 * Base for timed events identified by an integer type, storing a value measured from a base time
 * and an absolute time used only for display. reset(base, now) starts a measurement and marks the
 * fragment invalid; setValue(t) then records t minus that base and marks it valid. toString writes
 * type:value[:date], and parse turns such a string back into a subclass chosen by type. The
 * accessors, reset and parse first ask SwordProxy when SwordSwitches.switches4 is set, and return
 * its result if it is supported.
 */
package app.health;

import android.text.TextUtils;

import com.zaltatro.common.push.statistics.health.ITimeFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeFragment implements ITimeFragment {
    /**
     * Shared with RepeatFragment's toString to append the absolute time.
     */
    protected static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

    private int type;
    private long value;  // relative time
    /**
     * True after the value constructor or setValue, and false after the type-only constructor or
     * reset.
     */
    private boolean valid;

    /**
     * Set by reset and subtracted in setValue; it is zero until reset runs, so setValue then
     * stores the raw time.
     */
    private long baseTime;
    /**
     * Absolute time from reset; toString adds the formatted date only when it is positive.
     */
    protected long time;

    public TimeFragment(int type, long value) {
        this.type = type;
        this.value = value;
        this.valid = true;
    }

    public TimeFragment(int type) {
        this.type = type;
    }

    public long getValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 406218008300579L);
            if (proxyResult.isSupported)
                return ((Long)proxyResult.result).longValue();
        }
        return this.value;
    }

    public void setValue(long time) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(time, this, 406213713333282L).isSupported)
            return;
        // For example, reset(1000, now) then setValue(1500) stores 500.
        this.value = time - this.baseTime;
        this.valid = true;
    }

    public int getType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 406226598235173L);
            if (proxyResult.isSupported)
                return ((Integer)proxyResult.result).intValue();
        }
        return this.type;
    }

    public boolean isValid() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 406222303267876L);
            if (proxyResult.isSupported)
                return ((Boolean)proxyResult.result).booleanValue();
        }
        return this.valid;
    }

    public abstract TimeFragment next();

    public static TimeFragment parse(String str) {
        TimeFragment obj = null;
        long l1;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, null, 406230893202470L);
            if (proxyResult.isSupported)
                return (TimeFragment)proxyResult.result;
        }
        if (TextUtils.isEmpty(str))
            return null;
        // Only the first two colon-separated parts are read, so a trailing date, which itself
        // contains colons, is ignored.
        String[] segments = str.split(":");
        if (segments == null || segments.length < 2)
            return null;
        try {
            int type = Integer.valueOf(segments[0]).intValue();
            if (TextUtils.isEmpty(segments[1]))
                return null;
            // The second part holds the value and, for type 2 only, a dash and the repeat count.
            String[] infos = segments[1].split("-");
            // Types outside 0 to 3 match no case and leave obj null.
            switch (type) {
                case 0:
                    obj = new OpenFragment(Long.valueOf(infos[0]).longValue());
                    break;
                case 1:
                    obj = new RetryFragment(Long.valueOf(infos[0]).longValue());
                    break;
                case 2:
                    // For example, 2:500-1 builds a RepeatFragment with value 500 and count 1; a
                    // count other than 1 or 2, or a missing part, yields null.
                    if (infos != null && infos.length == 2 && !TextUtils.isEmpty(infos[0]) && !TextUtils.isEmpty(infos[1])) {
                        int repeatCount = Integer.valueOf(infos[1]).intValue();
                        if (repeatCount == 1 || repeatCount == 2)
                            obj = new RepeatFragment(Long.valueOf(infos[0]).longValue(), repeatCount);
                    }
                    break;
                case 3:
                    l1 = Long.valueOf(infos[0]).longValue();
                    obj = new SliceFragment(l1);
                    break;
            }
        } catch (NumberFormatException numberFormatException) {
            // A non-numeric type, value or count is reported, and null is returned.
            DebugLog.reportException(numberFormatException);
        }
        return (TimeFragment)obj;
    }

    public void reset(long baseTime, long currTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(baseTime, currTime, this, 406209418365985L).isSupported)
            return;
        this.valid = false;
        this.baseTime = baseTime;
        this.time = currTime;
        this.value = 0L;
    }

    @Override
    public String toString() {
        if (this.time > 0L)
            return getType() + ":" + getValue() + ":" + DATE_FORMAT.format(new Date(this.time));
        return getType() + ":" + getValue();
    }
}
