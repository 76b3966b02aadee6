package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.protocol.UserStatusProtocol;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.OperatorInfo2;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

class ShortMessageLoginFragment$MobileQuickLoginListener implements IMobileQuickLoginListener {
    /**
     * Holds the status query that is in flight. Each new check unsubscribes the previous one, so
     * only the latest result can navigate.
     */
    private Subscription checkSubscription;
    final ShortMessageLoginFragment fragment;

    ShortMessageLoginFragment$MobileQuickLoginListener(ShortMessageLoginFragment fragment) {
        this.fragment = fragment;
    }

    // Entry points for the bind check callbacks, which are separate classes.
    static void startBindLocalAccount(ShortMessageLoginFragment$MobileQuickLoginListener listener, String mobile,
            LoginExtraEntity.TeleSecurityParam securityParam, String accessToken, int operatorType, String accessKey) {
        listener.bindLocalAccount(mobile, securityParam, accessToken, operatorType, accessKey);
    }

    static void startRegisterComplete(ShortMessageLoginFragment$MobileQuickLoginListener listener, String mobile,
            LoginExtraEntity.TeleSecurityParam securityParam, String accessToken, int operatorType, String accessKey) {
        listener.goToRegisterComplete(mobile, securityParam, accessToken, operatorType, accessKey);
    }

    /**
     * Opens RegByMobileCompleteActivity with every quick login credential, the from-quick-login
     * flag and the fragment's loginSourceType in the extras. The fragment must be attached,
     * because getActivity() is used without a null check.
     */
    private void goToRegisterComplete(String mobile, LoginExtraEntity.TeleSecurityParam securityParam, String accessToken,
            int operatorType, String accessKey) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(mobile, securityParam, accessToken, operatorType, accessKey, this, 34896609799692L).isSupported) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_MOBILE, mobile);
        bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_TOKEN, accessToken);
        bundle.putInt(RegBaseFragment.KEY_QUICK_LOGIN_OPERATOR_TYPE, operatorType);
        bundle.putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true);
        bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_KEY, accessKey);
        bundle.putString("login_source_type", ShortMessageLoginFragment.getLoginSourceType(fragment));
        bundle.putParcelable(RegBaseFragment.KEY_QUICK_LOGIN_SECURITY_PARAM, securityParam);
        intent.setClass(fragment.getActivity(), RegByMobileCompleteActivity.class);
        intent.putExtras(bundle);
        fragment.getActivity().startActivity(intent);
        fragment.copyrightConfirmed = true;
    }

    /**
     * Records the login context for BindLocalAccountActivity, then starts it for a result with
     * request code 5678. The fragment's onActivityResult handles that code when the result code is
     * 0.
     */
    private void bindLocalAccount(String mobile, LoginExtraEntity.TeleSecurityParam securityParam, String accessToken,
            int operatorType, String accessKey) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(mobile, securityParam, accessToken, operatorType, accessKey, this, 34900904766989L).isSupported) {
            return;
        }
        BindLocalAccountActivity.updateLoginInfo(false, false, fragment.source,
                ShortMessageLoginFragment.getLoginSourceType(fragment), false);
        BindLocalAccountActivity.startQucikLoginBindForResult(fragment.getActivity(), mobile, securityParam, accessToken,
                operatorType, accessKey, 5678);
        EasyTraceReporter.reportSimple(Function2Part1.QUICK_LOGIN_BIND_LOCAL);
        fragment.copyrightConfirmed = true;
    }

    private void checkBoundAccounts(String mobile, LoginExtraEntity.TeleSecurityParam securityParam, String accessToken,
            int operatorType, String accessKey) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(mobile, securityParam, accessToken, operatorType, accessKey, this, 34905199734286L).isSupported) {
            return;
        }
        // Joins the user ids of the stored login users (getSortedLoginUsers with 5 and -1) with
        // commas and maps each id back to its name. For example, names a and b with ids 101 and
        // 202 give "101,202" and {101=a, 202=b}. An empty user list gives an empty id string and
        // an empty map.
        HashMap<String, String> cloudIdMap = new HashMap<>();
        String cloudIds = "";
        for (String cloudId : LoginHelper.getInstance().getSortedLoginUsers(5, -1)) {
            String userId = String.valueOf(LoginHelper.getInstance().getUserIdByName(cloudId));
            if (StringUtils2.isEmpty(cloudIds)) {
                cloudIds = userId;
            } else {
                cloudIds = cloudIds + "," + userId;
            }
            cloudIdMap.put(userId, cloudId);
        }

        UserStatusProtocol protocol = new UserStatusProtocol(cloudIdMap);
        // The progress dialog shown here is closed by whichever callback runs, success or error.
        fragment.showProgressDialog();
        Subscription previous = checkSubscription;
        if (previous != null && !previous.isUnsubscribed()) {
            checkSubscription.unsubscribe();
        }

        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they touch views and start activities. Both callbacks carry the same credentials, so
        // either outcome can continue the flow.
        checkSubscription = Observable.create(new ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckSubscribe(this, protocol, cloudIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckAction(this, mobile, securityParam, accessToken, operatorType, accessKey),
                        new ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckErrorAction(this, mobile, securityParam, accessToken, operatorType, accessKey));
    }

    @Override
    public void onQuickLoginError(int operatorType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(operatorType, this, 34888019865098L).isSupported) {
            return;
        }
        // A failure is reported only while the phone login layout is showing and the operator type
        // is non-zero.
        if (!ShortMessageLoginFragment.isOneKeyMode(fragment) && operatorType != 0) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.QUICK_LOGIN_PREFETCH_FAIL)
                    .setSvar1(ShortMessageLoginFragment.operatorNameOf(fragment, operatorType)).setSvar2("预授权失败"));
        }
    }

    @Override
    public void onQuickLoginFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34879429930504L).isSupported) {
            return;
        }
        // Marks any later prefetch result as arriving too late, but only before one-key mode is
        // on. Once onQuickLoginResult has switched the layout, finishing changes nothing.
        if (!ShortMessageLoginFragment.isOneKeyMode(fragment)) {
            fragment.quickLoginCancelled = true;
        }
    }

    @Override
    public void onQuickLoginResult(OperatorInfo2 operatorInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(operatorInfo, this, 34883724897801L).isSupported) {
            return;
        }
        // A result that arrives after onQuickLoginFinish is only reported as a prefetch failure,
        // and the layout stays as it is.
        if (fragment.quickLoginCancelled) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.QUICK_LOGIN_PREFETCH_FAIL)
                    .setSvar1(ShortMessageLoginFragment.operatorNameOf(fragment, operatorInfo.getOperatorType()))
                    .setSvar2("客户端手动超时"));
            return;
        }

        fragment.operatorType = operatorInfo.getOperatorType();
        ShortMessageLoginFragment.setOneKeyMode(fragment, true);
        fragment.quickLoginContainer.setVisibility(View.VISIBLE);
        fragment.loginContainer.setVisibility(View.GONE);
        fragment.showQuickCopyright();
        fragment.phoneDisplay.setText("+86 " + operatorInfo.getOperatorName());
        ThirdLoginView thirdLoginView = fragment.thirdLoginView;
        if (thirdLoginView != null) {
            thirdLoginView.setLoginPage(1);
        }

        String copyrightText = fragment.getCopyrightText();
        fragment.setCopyrightText(copyrightText);
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.QUICK_LOGIN_SHOW)
                .setSvar1(ShortMessageLoginFragment.operatorNameOf(fragment, operatorInfo.getOperatorType())));
    }

    @Override
    public void onQuickLoginSuccess(String mobile, LoginExtraEntity.TeleSecurityParam securityParam, String accessToken,
            int operatorType, String accessKey) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(mobile, securityParam, accessToken, operatorType, accessKey, this, 34892314832395L).isSupported) {
            return;
        }
        // If getSortedLoginUsers(3, -1) is empty, registration completion opens at once. Otherwise
        // checkBoundAccounts first queries the status of the stored users.
        if (LoginHelper.getInstance().getSortedLoginUsers(3, -1).isEmpty()) {
            goToRegisterComplete(mobile, securityParam, accessToken, operatorType, accessKey);
        } else {
            checkBoundAccounts(mobile, securityParam, accessToken, operatorType, accessKey);
        }
    }
}
