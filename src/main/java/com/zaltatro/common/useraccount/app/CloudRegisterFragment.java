/*
 * Account activity whose shown behaviour is choosing RegByMobileVerdifyFragment as the fragment it
 * hosts, unless the proxy supplies one.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CloudRegisterFragment extends CommonBaseAccountActivity {
    public static final String FROM_FLEXOWEB_KEY = "from_flexoweb_key";
    public static final String TITLE_FROM_FLEXOWEB_KEY = "title_from_flexoweb_key";

    @Override
    public AbsFrameworkFragment initFragment() {
        // A supported proxy result takes precedence over the default fragment; otherwise a new
        // RegByMobileVerdifyFragment is created on each call.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 33801393122829L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }

        return new RegByMobileVerdifyFragment();
    }
}
