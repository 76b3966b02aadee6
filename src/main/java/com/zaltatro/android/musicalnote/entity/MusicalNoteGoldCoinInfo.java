/*
 * Holds a subscribe flag, a server_time value and a nextReceiveTime timestamp, and decides from
 * the device clock whether gold can be received now. Each getter and setter first checks
 * SwordSwitches.switches3. When it is non-null they call SwordProxy with a fixed long key, and a
 * result marked isSupported replaces the read or skips the assignment. canReceiveGold reads
 * nextReceiveTime through its getter, so a proxied value also drives that decision. toString
 * formats the times through MsgTimeUtils.
 */
package com.zaltatro.android.musicalnote.entity;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicalNoteGoldCoinInfo implements PtcBaseEntity
{
    private boolean subscribe;
    private long server_time;
    /**
     * Treated as epoch milliseconds, since canReceiveGold compares it with
     * System.currentTimeMillis; zero or any past value counts as receivable.
     */
    private long nextReceiveTime;

    public boolean isSubscribe()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305423715831839L);
            if (result.isSupported)
            {
                // The proxy returns a boxed Object, which is cast to Boolean and unboxed to the
                // primitive return type.
                return (Boolean) result.result;
            }
        }
        return subscribe;
    }

    public void setSubscribe(boolean subscribe)
    {
        if (SwordSwitches.switches3 != null)
        {
            // Passing the primitive argument to proxy1Arg autoboxes it; a supported result leaves
            // subscribe unchanged.
            SwordProxyResult result = SwordProxy.proxy1Arg(subscribe, this, 305410830929948L);
            if (result.isSupported)
            {
                return;
            }
        }
        this.subscribe = subscribe;
    }

    public long getServer_time()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305428010799640L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        return server_time;
    }

    public void setServer_time(long server_time)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(server_time, this, 305415125897245L);
            if (result.isSupported)
            {
                return;
            }
        }
        this.server_time = server_time;
    }

    public long getNextReceiveTime()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305432305766937L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        return nextReceiveTime;
    }

    public void setNextReceiveTime(long nextReceiveTime)
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(nextReceiveTime, this, 305419420864542L);
            if (result.isSupported)
            {
                return;
            }
        }
        this.nextReceiveTime = nextReceiveTime;
    }

    /**
     * A supported proxy result decides the answer without consulting the clock; otherwise the
     * remaining wait is computed from the getter's value, not the raw field.
     */
    public boolean canReceiveGold()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 305436600734234L);
            if (result.isSupported)
            {
                return (Boolean) result.result;
            }
        }
        // The wait is clamped at zero, so the test is true exactly when nextReceiveTime is at or
        // before now. With now at 10000, a nextReceiveTime of 15000 leaves 5000 and returns false;
        // 7000 gives -3000, which is clamped to 0 and returns true.
        long leftTime = Math.max(getNextReceiveTime() - System.currentTimeMillis(), 0);
        return leftTime <= 0;
    }

    @Override
    public String toString()
    {
        // local_time is the current device clock, and the server_time label shows
        // SystemUtils.getServerTime(), not this object's server_time field; nextReceiveTime is the
        // only stored time printed.
        return "MusicalNoteGoldCoinInfo{" +
                "subscribe=" + subscribe +
                ", local_time=" + MsgTimeUtils.formatFullDateTime(System.currentTimeMillis()) +
                ", server_time=" + MsgTimeUtils.formatFullDateTime(SystemUtils.getServerTime()) +
                ", nextReceiveTime=" + MsgTimeUtils.formatFullDateTime(nextReceiveTime) +
                '}';
    }
}
