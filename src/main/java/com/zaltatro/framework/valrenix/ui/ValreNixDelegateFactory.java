/*
 * Supplies ValreNixInterface instances: each call to getANewImpl returns a new
 * CollectSpecialPlayUris, unless SwordSwitches.switches2 is non-null and SwordProxy reports the
 * call as supported, in which case the proxy's result is cast and returned instead.
 */
package com.zaltatro.framework.valrenix.ui;

import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.framework.router.factory.IimplFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import feedialog.CollectSpecialPlayUris;

public class ValreNixDelegateFactory implements IimplFactory<ValreNixInterface> {
    @Override
    public ValreNixInterface getANewImpl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 113430086441489L);
            if (result.isSupported) return (ValreNixInterface) result.result;
        }
        return new CollectSpecialPlayUris();
    }
}
