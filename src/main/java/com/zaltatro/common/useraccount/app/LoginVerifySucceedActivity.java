/*
 * Hosts a LoginVerifySucceedFragment, unless the proxy hook supplies a fragment, passing the
 * launching intent's extras to it as arguments when there are any.
 */
package com.zaltatro.common.useraccount.app;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginVerifySucceedActivity extends CommonBaseAccountActivity {
    @Override
    public AbsFrameworkFragment initFragment() {
        LoginVerifySucceedFragment loginVerifySucceedFragment;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 34608846986761L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // When the intent has no extras, the fragment is created without any arguments set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginVerifySucceedFragment = new LoginVerifySucceedFragment();
            loginVerifySucceedFragment.setArguments(extras);
        } else {
            loginVerifySucceedFragment = new LoginVerifySucceedFragment();
        }
        return loginVerifySucceedFragment;
    }
}
