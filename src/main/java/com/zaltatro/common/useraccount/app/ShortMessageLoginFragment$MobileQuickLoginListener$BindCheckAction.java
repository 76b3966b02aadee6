/*
 * Handles a successful result from the bound-account status query started by the quick login
 * listener. It closes the progress dialog, then opens either the registration-completion screen or
 * the local-account binding screen. The credentials it was built with are passed on unchanged. The
 * choice depends only on response.status and on whether response.items has entries.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import account.ListResponse;
import account.OperatorInfo;

import rx.functions.Action1;

class ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckAction implements Action1<ListResponse> {
    final ShortMessageLoginFragment$MobileQuickLoginListener listener;
    final String mobile;
    final LoginExtraEntity.TeleSecurityParam securityParam;
    final String accessToken;
    final int operatorType;
    final String accessKey;

    ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckAction(ShortMessageLoginFragment$MobileQuickLoginListener listener,
            String mobile, LoginExtraEntity.TeleSecurityParam securityParam, String accessToken, int operatorType,
            String accessKey) {
        this.listener = listener;
        this.mobile = mobile;
        this.securityParam = securityParam;
        this.accessToken = accessToken;
        this.operatorType = operatorType;
        this.accessKey = accessKey;
    }

    @Override
    public void call(ListResponse response) {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // whole body is skipped, including closing the progress dialog.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 34574487247881L).isSupported) {
            return;
        }
        listener.fragment.dismissProgressDialog();
        // Only status 1 with a null or empty item list leads to registration. Status 1 with at
        // least one item, and every other status, leads to binding. For example, status 1 with
        // zero items registers, while status 0 binds.
        if (response.status == 1) {
            List<OperatorInfo> items = response.items;
            if (items == null || items.isEmpty()) {
                ShortMessageLoginFragment$MobileQuickLoginListener.startRegisterComplete(listener, mobile, securityParam, accessToken, operatorType, accessKey);
            } else {
                ShortMessageLoginFragment$MobileQuickLoginListener.startBindLocalAccount(listener, mobile, securityParam, accessToken, operatorType, accessKey);
            }
        } else {
            ShortMessageLoginFragment$MobileQuickLoginListener.startBindLocalAccount(listener, mobile, securityParam, accessToken, operatorType, accessKey);
        }

        // This runs after either hand-off, so the flag ends up set whichever branch was taken.
        listener.fragment.copyrightConfirmed = true;
    }
}
