/*
 * Deprecated host that shows a new QuickLoginFragment, unless SwordProxy reports the call
 * supported and supplies the fragment itself.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.zaltatro.common.useraccount.app.QuickLoginFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 快速登录
 */
@Deprecated
public class QuickLoginActivity extends CommonBaseAccountActivity {
    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 37722698322446L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // A fresh fragment is made on each call, and no intent extras are passed to it.
        return new QuickLoginFragment();
    }
}
