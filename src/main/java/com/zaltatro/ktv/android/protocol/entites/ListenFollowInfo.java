/*
 * Plain data holder for a follow index and a status. getFollowIndex and setFollowIndex first
 * consult SwordProxy when SwordSwitches.switches2 is non-null, while getStatus and setStatus
 * always read or write the field directly.
 */
package com.zaltatro.ktv.android.protocol.entites;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListenFollowInfo implements INotObfuscateEntity
{
    private int followIndex;
    private int status;

    public ListenFollowInfo()
    {
    }

    public int getFollowIndex()
    {
        if (SwordSwitches.switches2 != null) {
            // When the proxy reports the call as supported, its result is unboxed as an Integer
            // and returned instead of the field.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198612174092306L);
            if (result.isSupported)
                return ((Integer)result.result).intValue();
        }
        return this.followIndex;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setFollowIndex(int followIndex)
    {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(followIndex, this, 198616469059603L).isSupported)
            return;
        this.followIndex = followIndex;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
