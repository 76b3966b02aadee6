/*
 * Carries an isFollow integer as a PtcBaseEntity; getIsFollow returns it unless SwordProxy,
 * consulted when SwordSwitches.switches3 is non-null, supplies the value first. The field is
 * public and can also be read directly.
 */
package com.zaltatro.shortvideo.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SGetIsFollow implements PtcBaseEntity {

    public int isFollow;

    public int getIsFollow() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306733680877080L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return isFollow;
    }
}
