/*
 * Contract for creating the fragments a KGFragmentActivity hosts, in four slots. Implementers must
 * supply the secondary and quaternary fragments. The primary and tertiary slots have default
 * bodies that return null unless SwordProxy returns a supported result.
 */
package com.zaltatro.common.base;

import com.zaltatro.page.framework.KGFragmentActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface MainFragmentCallbacks {

    public default AbsFrameworkFragment createPrimaryFragment(final KGFragmentActivity paramActivity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramActivity, this, 424175265296936L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        return null;
    }

    public abstract AbsFrameworkFragment createSecondaryFragment(final KGFragmentActivity act);

    public default AbsFrameworkFragment createTertiaryFragment(final KGFragmentActivity act) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(act, this, 424170970329135L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        return null;
    }

    public abstract AbsFrameworkFragment createQuaternaryFragment(final KGFragmentActivity act);

}
