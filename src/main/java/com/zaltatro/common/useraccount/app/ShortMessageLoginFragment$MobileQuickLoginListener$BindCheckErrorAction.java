/*
 * Error callback for the bound-account status query. Any failure is reported as a trace event, and
 * the flow falls back to the local-account binding screen with the same quick login credentials.
 * It keeps the same fields as the success callback so that both outcomes can continue the flow.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import rx.functions.Action1;
import app.stats.EasyTraceReporter;

class ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckErrorAction implements Action1<Throwable> {
    final ShortMessageLoginFragment$MobileQuickLoginListener listener;
    final String mobile;
    final LoginExtraEntity.TeleSecurityParam securityParam;
    final String accessToken;
    final int operatorType;
    final String accessKey;

    ShortMessageLoginFragment$MobileQuickLoginListener$BindCheckErrorAction(ShortMessageLoginFragment$MobileQuickLoginListener listener,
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
    public void call(Throwable throwable) {
        // A null exception message is replaced with an empty string, so svar1 is then just the
        // errorMsg: prefix with nothing after it.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(FunctionPart1.QUICK_LOGIN_STATUS_ERROR)
                .setSvar1(new StringBuilder().append("errorMsg:").append(throwable.getMessage() != null ? throwable.getMessage() : "").toString()));
        listener.fragment.dismissProgressDialog();
        ShortMessageLoginFragment$MobileQuickLoginListener.startBindLocalAccount(listener, mobile, securityParam, accessToken, operatorType, accessKey);
    }
}
