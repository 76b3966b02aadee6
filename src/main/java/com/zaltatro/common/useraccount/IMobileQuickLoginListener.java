/*
 * Listener for a quick-login flow: start, success with user id, security parameters, code, login
 * type and source, operator result, error code, cancel and finish. The start and cancel defaults
 * only consult SwordProxy under switches6 and otherwise do nothing, so implementers need to
 * override only the remaining four methods.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.OperatorInfo2;
import account.UserAccountInfo;

public interface IMobileQuickLoginListener {
    default void onQuickLoginStart(UserAccountInfo account) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(account, this, 562073780788275L).isSupported) {
            return;
        }
    }

    void onQuickLoginSuccess(String userId, LoginExtraEntity.TeleSecurityParam secParam, String securityCode, int loginType, String loginSrc);

    void onQuickLoginResult(OperatorInfo2 info);

    void onQuickLoginError(int errorCode);

    default void onQuickLoginCancel() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 562078075755572L).isSupported) {
            return;
        }
    }

    void onQuickLoginFinish();
}
