/*
 * Abstract base for media items that each carry their own Initiator, made by fromId(1024) so
 * isDefaultType() is true. getInitiator returns that same mutable object, not a copy.
 */
package com.zaltatro.common.player.manager;

import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class Media implements IMedia, Parcelable {
    protected final Initiator initiator = Initiator.fromId(1024);

    @Override
    public Initiator getInitiator() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451993768887341L);
            if (result.isSupported) {
                return (Initiator) result.result;
            }
        }
        return initiator;
    }
}
