/*
 * Stores three ints and a boolean that are given once at construction and returned through
 * read-only getters. Each getter first checks SwordSwitches.switches3. When it is non-null, the
 * call goes to SwordProxy with a fixed id, and the proxy's result is returned if it reports
 * support; otherwise the stored field is returned.
 */
package app.model8;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CountState {
    private int first;
    private int count;
    private int third;
    private boolean second;

    /**
     * The arguments map out of declaration order: state fills second, while seed1, seed2 and seed3
     * fill first, count and third.
     */
    public CountState(boolean state, int seed1, int seed2, int seed3) {
        this.first = seed1;
        this.count = seed2;
        this.third = seed3;
        this.second = state;
    }

    /**
     * Returns the int count field, not a flag.
     */
    public int isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 232654083851800L);
            if (sproxy.isSupported) {
                return ((Integer) sproxy.result).intValue();
            }
        }
        return this.count;
    }

    public int getThird() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 232658378819097L);
            if (sproxy.isSupported) {
                return ((Integer) sproxy.result).intValue();
            }
        }
        return this.third;
    }

    public int getFirst() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 232662673786394L);
            if (sproxy.isSupported) {
                return ((Integer) sproxy.result).intValue();
            }
        }
        return this.first;
    }

    public boolean getSecond() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sproxy = SwordProxy.proxy0Arg(this, 232666968753691L);
            if (sproxy.isSupported) {
                return ((Boolean) sproxy.result).booleanValue();
            }
        }
        return this.second;
    }
}
