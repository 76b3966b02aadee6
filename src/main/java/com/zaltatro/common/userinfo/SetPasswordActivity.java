/*
 * Account activity whose content fragment is UserInfoSetPassWordFragment, unless the proxy
 * supplies another.
 */
package com.zaltatro.common.userinfo;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SetPasswordActivity extends CommonBaseAccountActivity {
    @Override
    public AbsFrameworkFragment initFragment() {
        // Unless the proxy handles the call, each call to initFragment builds a new password
        // fragment.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 41446435023881L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        return new UserInfoSetPassWordFragment();
    }
}
