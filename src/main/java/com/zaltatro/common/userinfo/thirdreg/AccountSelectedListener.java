/*
 * Handles the choice made in the account dialog that CheckMobileBindListener.onMultiAccountsBound
 * opens. Picking an account binds it through the presenter's checkMobileDelegate, using the
 * listener's phone and code, and a BindResultHandler gets the result. Asking for another phone
 * closes the dialog and notifies the view's delegates.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.NameplateData;

class AccountSelectedListener implements KGThirdRegBindMultiAccountDialog.AccSelectedListener {
    final CheckMobileBindListener listener;

    AccountSelectedListener(CheckMobileBindListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onAccountSelected(NameplateData account) {
        // The body runs unless SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(account, this, 40007620958218L).isSupported) {
            CheckMobileBindListener checkMobileBindListener = this.listener;
            checkMobileBindListener.presenter.checkMobileDelegate.bindSelectedAccount(account, checkMobileBindListener.phone, checkMobileBindListener.code, "已绑账号-弹窗", new BindResultHandler(this));
        }
    }

    @Override
    public void onOtherPhoneClick() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 40011915925515L).isSupported) {
            this.listener.presenter.checkMobileDelegate.dismissMultiAccountDialog();
            if (this.listener.presenter.getView() != null) {
                this.listener.presenter.getView().notifyAllDelegates("手机验证码视图");
            }
        }
    }
}
