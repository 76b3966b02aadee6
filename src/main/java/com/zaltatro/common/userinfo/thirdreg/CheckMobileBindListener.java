/*
 * Reacts to the outcome of the checkMobileBind call that
 * ThirdRegCheckMobilePresenter2.startBindMobile starts for one phone and code.
 * onMultiAccountsBound opens a selection dialog whose choice goes to AccountSelectedListener.
 * onAccountBound calls bindMobile with a OneClickLoginResultHandler. onCheckFailed does nothing
 * past its proxy check.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.NameplateData;

import java.util.List;

class CheckMobileBindListener implements KGThirdRegCheckMobileBindDelegate.OnCheckMobileBindListener {
    /**
     * phone and code are kept for the follow-up bind calls made here and by the handlers that hold
     * this listener.
     */
    final String code;
    final String phone;
    final ThirdRegCheckMobilePresenter2 presenter;
    final int type;

    CheckMobileBindListener(ThirdRegCheckMobilePresenter2 presenter2, String phone2, String code2, int type2) {
        this.presenter = presenter2;
        this.phone = phone2;
        this.code = code2;
        this.type = type2;
    }

    @Override
    public void onCheckFailed(String status, String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(status, json, this, 40600326453772L).isSupported) {
        }
    }

    @Override
    public void onMultiAccountsBound(List<NameplateData> smartVideoList) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(smartVideoList, this, 40608916388366L).isSupported) {
            // The dialog gets the list as received, plus this listener wrapped, so the chosen
            // account is bound with the same phone and code.
            this.presenter.checkMobileDelegate.showMultiAccountDialog(smartVideoList, this.phone, new AccountSelectedListener(this));
        }
    }

    @Override
    public void onAccountBound() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 40604621421069L).isSupported) {
            this.presenter.checkMobileDelegate.bindMobile(this.phone, this.code, "已绑账号-一键绑定手机号", new OneClickLoginResultHandler(this));
        }
    }
}
