/*
 * A MessageDialog whose constructors pass straight through to the parent. It answers false to
 * needCheckShowFromQueue unless the SwordProxy hook returns another value.
 */
package com.zaltatro.android.useraccount.vippage;

import android.content.Context;

import app.dialog3.MessageDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VipPromptDialog extends MessageDialog {
    public VipPromptDialog(Context context) {
        super(context);
    }

    public VipPromptDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, dialogInfoBean);
    }

    @Override
    public boolean needCheckShowFromQueue() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107803679199763L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A constant false replaces the parent's answer whenever the proxy does not handle the
        // call.
        return false;
    }
}
