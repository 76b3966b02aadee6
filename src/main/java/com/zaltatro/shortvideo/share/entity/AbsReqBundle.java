/*
 * Wraps a ShareEntity for subclasses, each of which turns it into a request object of type T
 * through getBundle.
 */
package com.zaltatro.shortvideo.share.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AbsReqBundle<T> {
    private ShareEntity entity;
    public AbsReqBundle(ShareEntity entity) {
        this.entity = entity;
    }

    public ShareEntity getEntity() {
        // When switches4 is set and the proxy reports the call as supported, the proxy's result
        // replaces the stored entity.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 309959199828007L);
            if (result.isSupported) {
                return (ShareEntity) result.result;
            }
        }
        return entity;
    }

    abstract T getBundle();
}
