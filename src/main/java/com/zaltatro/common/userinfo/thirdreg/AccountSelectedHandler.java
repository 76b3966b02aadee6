/*
 * Handles the user's choice in the multi-account dialog. Picking an account binds it with the
 * mobile number and SMS code held by the owning listener, and a MultiAccountLoginHandler receives
 * the result. Choosing another phone closes the dialog and sends the view back to code entry.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.NameplateData;

class AccountSelectedHandler implements KGThirdRegBindMultiAccountDialog.AccSelectedListener {
    final CheckMobileBindListener2 listener;

    AccountSelectedHandler(CheckMobileBindListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAccountSelected(NameplateData accountData) {
        // When the proxy reports the call as supported, the body is skipped entirely.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(accountData, this, 40261024032269L).isSupported)
            return;
        listener.presenter.checkMobileDelegate.bindSelectedAccount(accountData, listener.mobile, listener.code, "已绑账号-弹窗", new MultiAccountLoginHandler(this));
    }

    @Override
    public void onOtherPhoneClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40265318999566L).isSupported)
            return;
        // The dialog is dismissed before the view is told to switch, even if the view is already
        // gone.
        listener.presenter.checkMobileDelegate.dismissMultiAccountDialog();
        if (listener.presenter.getView() != null) {
            listener.presenter.getView().notifyAllDelegates("手机验证码视图");
        }
    }
}
