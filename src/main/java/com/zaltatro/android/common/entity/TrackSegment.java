/*
 * Holds a named segment described by start and end positions, a page index, a limit, a total size
 * and a length, all stored as serializable long fields. Every accessor first checks
 * SwordSwitches.switches3 and, when it is set, calls SwordProxy, falling back to the field only if
 * the result is not supported. Values are stored as given, with no check that startPos stays at or
 * below endPos.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

    public class TrackSegment implements Serializable {
    private String name;

    private long totalSize;
    private long startPos;
    private long pageIndex;
    private long limit;
    private long endPos;
    private long length;

    public void setEndPos(long v) {
        // With switches3 null the value is stored. Otherwise proxy1Arg runs, and a supported
        // result drops the assignment, so endPos keeps its previous value (0 on a new object).
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 294600398084639L).isSupported) {
            this.endPos = v;
        }
    }

    public long getEndPos() {
        if (SwordSwitches.switches3 != null) {
            // A supported result is cast to Long and unboxed, so it must be a non-null Long; an
            // Integer result throws ClassCastException rather than widening.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294596103117342L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.endPos;
    }

    public void setStartPos(long v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 294591808150045L).isSupported) {
            this.startPos = v;
        }
    }

    public long getStartPos() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294587513182748L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.startPos;
    }

    public void setLimit(long v) {
        // Same proxy rule as the other setters; limit is stored with no relation to the other
        // fields checked.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 294621872921628L).isSupported) {
            this.limit = v;
        }
    }

    public long getPageIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294613282987034L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.pageIndex;
    }

    public void setPageIndex(long v) {
        // pageIndex is a long like the positions, so indexes beyond Integer.MAX_VALUE are
        // representable.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 294617577954331L).isSupported) {
            this.pageIndex = v;
        }
    }

    public void setTotalSize(long v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 294608988019737L).isSupported) {
            this.totalSize = v;
        }
    }

    public long getTotalSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294604693052440L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.totalSize;
    }

    public void setName(String v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 294634757823519L).isSupported) {
            this.name = v;
        }
    }

    public String getName() {
        if (SwordSwitches.switches3 != null) {
            // A supported result is returned as the name unchanged, so it may be null or differ
            // from the stored field.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294630462856222L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.name;
    }

    public long getLength() {
        if (SwordSwitches.switches3 != null) {
            // Returns the proxy's value when supported, otherwise the stored length field.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 294639052791320L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.length;
    }
}
