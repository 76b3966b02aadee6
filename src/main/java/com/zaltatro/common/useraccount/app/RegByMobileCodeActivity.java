/*
 * Hosts PhoneRegCodeFragment and gives it the launching intent's extras as its arguments.
 */
package com.zaltatro.common.useraccount.app;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RegByMobileCodeActivity extends CommonBaseAccountActivity {
    /**
     * Assigned before super.onCreate, so it is already set if the base onCreate calls
     * initFragment. It is null when the intent carries no extras.
     */
    private Bundle launchArgs;

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 32753421087241L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        PhoneRegCodeFragment regByMobileCodeFragment = new PhoneRegCodeFragment();
        // A null launchArgs leaves the fragment with no arguments.
        regByMobileCodeFragment.setArguments(launchArgs);
        return regByMobileCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 32749126119944L).isSupported) {
            return;
        }
        launchArgs = getIntent().getExtras();
        super.onCreate(savedInstanceState);
    }
}
