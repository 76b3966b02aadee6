/*
 * Hosts BindMobileChangeFragment. onCreate saves the launching intent's extras, and initFragment
 * passes them to a new fragment as its arguments.
 */
package com.zaltatro.common.useraccount.app;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Module Description: 更换手机流程Entity
 */
public class BindMobileChangeActivity extends CommonBaseAccountActivity {

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 30687541787144L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        final BindMobileChangeFragment fragment = new BindMobileChangeFragment();
        // Reads the arguments field, so it relies on onCreate having set it.
        fragment.setArguments(arguments);
        return fragment;
    }

    private Bundle arguments;

    @Override
    public void onCreate(Bundle bundle) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bundle, this, 30683246819343L).isSupported) {
            // The extras are saved before super.onCreate, so the field is already filled if
            // base-class setup calls initFragment. Reversing the order would leave initFragment
            // passing null.
            arguments = getIntent().getExtras();
            super.onCreate(bundle);
        }
    }
}
