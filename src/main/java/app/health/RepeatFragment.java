/*
 * Represents a type-2 time fragment that also carries a repeat count and prints itself as
 * type:value-count, optionally followed by a formatted timestamp, which TimeFragment.parse can
 * read back. The accessors and next() first ask SwordProxy when SwordSwitches.switches4 is set,
 * and return its result if it is supported.
 */
package app.health;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Date;

public class RepeatFragment extends TimeFragment {
    private int count;

    public RepeatFragment(long value, int count) {
        super(2, value);
        this.count = count;
    }

    /**
     * With no value given, the fragment starts invalid and count stays 0 until setCount or the
     * base class setters run.
     */
    public RepeatFragment() {
        super(2);
    }

    public int getCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 406140698888225L);
            if (proxyResult.isSupported)
                return ((Integer)proxyResult.result).intValue();
        }
        return this.count;
    }

    public void setCount(int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 406136403920928L).isSupported)
            return;
        this.count = count;
    }

    @Override
    public TimeFragment next() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 406144993855522L);
            if (proxyResult.isSupported)
                return (TimeFragment)proxyResult.result;
        }
        // Without a proxy result, there is no following fragment.
        return null;
    }

    @Override
    public String toString() {
        if (this.time > 0L)
            return getType() + ":" + getValue() + "-" + this.count + ":" + DATE_FORMAT
                    .format(new Date(this.time));
        // For example, value 500 and count 1 with time 0 gives 2:500-1.
        return getType() + ":" + getValue() + "-" + this.count;
    }
}
