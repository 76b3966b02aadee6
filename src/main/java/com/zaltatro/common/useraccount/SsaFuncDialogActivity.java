/*
 * Attaches a plain activity to the CallbackTransitManager operation for the process flag read from
 * its launch intent, so that the operation can work with this activity.
 */
package com.zaltatro.common.useraccount;

import android.os.Bundle;

import app.ssa.CallbackTransitManager;

import com.zaltatro.fanxing.base.BaseActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SsaFuncDialogActivity extends BaseActivity {

    private boolean supportProcess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(savedInstanceState, this, 439680097466410L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Read under its own key and defaulting to false, which selects the main-process
        // operation.
        supportProcess = getIntent().getBooleanExtra("is_support_process", false);

        CallbackTransitManager.getInstance().getOperation(supportProcess).attachFuncActivity(this);
    }

}
