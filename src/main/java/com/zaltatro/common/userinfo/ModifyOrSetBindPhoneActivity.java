/*
 * Activity that only hosts UserInfoBindMobileVerdifyFragment, returned from initFragment unless
 * the switches1 SwordProxy preamble reports isSupported and supplies the fragment instead.
 */
package com.zaltatro.common.userinfo;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;

public class ModifyOrSetBindPhoneActivity extends CommonBaseAccountActivity {
    @Override
    public AbsFrameworkFragment initFragment() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 41605348815886L);
            if (proxyResult.isSupported)
                return (com.zaltatro.common.base.AbsFrameworkFragment) proxyResult.result;
        }
        return new UserInfoBindMobileVerdifyFragment();
    }
}
