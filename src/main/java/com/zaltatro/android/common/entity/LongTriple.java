/*
 * Holds three long values (position, length and total) behind SwordProxy-guarded accessors, and
 * bases equals and hashCode on total alone.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LongTriple {
    private long position;
    private long length;
    private long total;

    public long getPosition() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294664822595102L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return position;
    }

    public long getTotal() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294699182333982L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return total;
    }

    public void setLength(long length) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(length, this, 294686297432091L).isSupported) {
            return;
        }
        this.length = length;
    }

    public void setPosition(long position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 294669117562399L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setTotal(long total) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(total, this, 294703477301279L).isSupported) {
            return;
        }
        this.total = total;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LongTriple that = (LongTriple) o;

        // Only total is compared. Triples that differ in position or length but share a total are
        // equal, and as HashMap keys they replace each other.
        return total == that.total;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same mix as Long.hashCode. For total
        // 0x100000002 the XOR gives 0x100000003, and the int cast keeps 3. It reads the field
        // directly, so the proxy never affects it.
        return (int) (total ^ (total >>> 32));
    }
}
