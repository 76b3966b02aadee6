package com.zaltatro.common.useraccount.app;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Hosts PhoneRegCodeFragment (the register-by-phone code page RegBaseFragment opens), whose
 * arguments are the extras of the launching intent.
 */
public class PhoneRegCodeActivity extends CommonBaseAccountActivity {
    private Bundle launchArgs;

    @Override
    public AbsFrameworkFragment initFragment() {
        PhoneRegCodeFragment fragment = new PhoneRegCodeFragment();
        fragment.setArguments(launchArgs);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because initFragment reads it.
        launchArgs = getIntent().getExtras();
        super.onCreate(savedInstanceState);
    }
}
