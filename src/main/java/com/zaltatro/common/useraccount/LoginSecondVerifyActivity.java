/*
 * Hosts LoginSecondVerifyFragment and passes the launching intent's extras to it as its arguments,
 * unless SwordProxy reports the call supported and supplies the fragment itself.
 */
package com.zaltatro.common.useraccount;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.zaltatro.common.useraccount.app.LoginSecondVerifyFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoginSecondVerifyActivity extends CommonBaseAccountActivity {

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 38744900554252L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // getExtras returns null when the intent has no extras; the fragment is then created with
        // no arguments, so its getArguments() can be null.
        Bundle bundle = getIntent().getExtras();
        LoginSecondVerifyFragment frg = new LoginSecondVerifyFragment();
        if (bundle != null)
            frg.setArguments(bundle);
        return frg;
    }
}
