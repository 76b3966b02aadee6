/*
 * Holds a single state value of type S in a volatile field, so a read on any thread sees the
 * latest write. getState returns that field unless the SwordProxy guard supplies a result. Loading
 * the class triggers SdkLoadIndicator_606 through the static initializer.
 */
package com.zaltatro.common.redux;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import sdk.SdkLoadIndicator_606;
import sdk.SdkMark;

@SdkMark(code = 606)
public class SimpleStore<S> implements Store<S> {
    private volatile S state;

    static {
        SdkLoadIndicator_606.trigger();
    }

    public S getState() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 581156320768566L);
            if (result.isSupported) {
                return (S) result.result;
            }
        }
        return state;
    }

    @SdkMark(code = 606)
    public interface Listener<S> {

    }
}
