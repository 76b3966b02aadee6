/*
 * Holds the mobile number and SMS code for one bind check and chooses the next step from its
 * outcome. A failure shows the SMS error, several bound accounts open a selection dialog, and a
 * single bound account is bound directly. The two follow-up handlers reach the presenter, the
 * number and the code through this object's fields.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.NameplateData;

import java.util.List;

class CheckMobileBindListener2 implements KGThirdRegCheckMobileBindDelegate.OnCheckMobileBindListener {
    final CheckMobilePresenter presenter;
    final String mobile;
    final String code;

    CheckMobileBindListener2(CheckMobilePresenter presenter, String mobile, String code) {
        this.presenter = presenter;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public void onCheckFailed(String errorCode, String errorTitle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(errorCode, errorTitle, this, 40441412661263L).isSupported)
            return;
        if (presenter.getView() != null) {
            presenter.getView().handleSmsError(errorCode, errorTitle);
        }
    }

    @Override
    public void onMultiAccountsBound(List<NameplateData> accountDataList) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(accountDataList, this, 40450002596361L).isSupported)
            return;
        // The dialog's choices come back to AccountSelectedHandler, which reads the mobile number
        // and code from this listener.
        presenter.checkMobileDelegate.showMultiAccountDialog(accountDataList, mobile, new AccountSelectedHandler(this));
    }

    @Override
    public void onAccountBound() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40445707629064L).isSupported)
            return;
        // The bind result goes to BindLoginResultHandler, which reports success as a bound mobile
        // number rather than as a login.
        presenter.checkMobileDelegate.bindMobile(mobile, code, "已绑账号-短信绑定手机号", new BindLoginResultHandler(this));
    }
}
