/*
 * Shows the confirmation screen for a mobile number already bound to another account. On confirm
 * it runs one of three flows, chosen by the arg_confirm_type extra. onActivityCreated reads every
 * argument from the host activity's intent extras into fields, builds the title, message and
 * button text, and wires the confirm and cancel buttons. For type_bind_mobile the bind request
 * runs on an RxJava io thread and its result comes back on the main thread. type_register forwards
 * to registration completion, and type_login calls startLogin, whose handler answers with a
 * dialog, a toast or the bind-succeed page.
 */
package com.zaltatro.common.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.RegByMobileCompleteActivity;
import com.zaltatro.common.useraccount.app.RegByMobileCompleteFragment;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UpdateLoginMobileProtocol;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.event.FxBindMobileSuccessEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.LoginRequestParams2;
import account.StatusInfo;
import account.VerifyResponse;

import app.account3.ErrorMessageUtil;

import app.dialog3.MessageDialog;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import loadinfo.LoadInfo2;

import reporting.StatisticsReporter;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手机号已被其他帐号绑定时的确认界面，确认后继续绑定、完成注册或登录绑定
 */
public class RebindMobileConfirmFragment extends CommonBaseAccountFragment {
    /**
     * Holds the host activity's intent extras; the succeed page receives them again through
     * BindMobileSucceedActivity.addBindSucceedArguments.
     */
    Bundle argsBundle;//intent extras
    String mobile;//绑定的新手机号
    String smsCode;//短信验证码
    String loginUserName;//登录用户
    String loginPwd;//登录输入的密码
    /**
     * Empty string when the extra is absent; it is passed to UserLogin and forwarded to
     * registration completion.
     */
    private String loginSourceType;//当前登录方式

    /**
     * Set only in the type_bind_mobile branch; onDetach cancels and clears it so the main-thread
     * callback does not run after the fragment has left its activity.
     */
    private Subscription subscription;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBackButton();
        TextView tvTitle = (TextView) findViewById(R.id.common_title_bar_text);
        tvTitle.setText(R.string.kg_userinfo_verify_mobile_title);
        // Every argument comes from the activity's intent, not from fragment arguments, so the
        // activity must be started with these extras: a null bundle fails on the next line.
        argsBundle = getActivity().getIntent().getExtras();
        mobile = argsBundle.getString("arg_mobile");
        smsCode = argsBundle.getString("arg_sms_code");
        loginUserName = argsBundle.getString("arg_login_user_name");
        loginPwd = argsBundle.getString("arg_login_pwd");
        loginSourceType = argsBundle.getString("login_source_type", "");
        final String confirmType = argsBundle.getString("arg_confirm_type");
        // Starts from the verify-mobile title, which also stays for type_register or an unknown
        // type; only type_login switches to the bind title, replacing the text set just above.
        int titleId = R.string.kg_userinfo_verify_mobile_title;
        if ("type_login".equals(confirmType)) {//手机号登录，提示用户登录帐号是否要绑定当前手机号
            titleId = R.string.kg_userinfo_bind_mobile_bind_title_bind;
        } else if ("type_bind_mobile".equals(confirmType)) {//绑定新的手机号
            titleId = R.string.kg_userinfo_verify_mobile_title;
        }
        tvTitle.setText(titleId);

        // Shared by the message and the confirm button; stays null when confirmType is none of the
        // three known values.
        String bottomBtnText = null;
        if ("type_bind_mobile".equals(confirmType) ||
                "type_login".equals(confirmType)) {
            bottomBtnText = getString(R.string.kg_userinfo_bind_mobile_rebind_btn_bind);
        } else if ("type_register".equals(confirmType)) {//注册时绑定手机号
            //注册中操作
            bottomBtnText = getString(R.string.kg_userinfo_bind_mobile_rebind_btn_register);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String msgOri = getString(R.string.kg_userinfo_bind_mobile_rebind_msg_confirm1, mobile);
        String msgRed = getString(R.string.kg_userinfo_bind_mobile_rebind_msg_confirm2, bottomBtnText);
        ForegroundColorSpan spanRed = new ForegroundColorSpan(getResources().getColor(R.color.skin_headline_text));
        spannableStringBuilder.append(msgOri);
        spannableStringBuilder.append(msgRed);
        // Colours only the second part: the span runs from the end of msgOri to the end of the
        // builder. With a 12-character msgOri and an 8-character msgRed it covers indices 12 to
        // 20.
        spannableStringBuilder.setSpan(spanRed, msgOri.length(), spannableStringBuilder.length(), 0);
        ((TextView) findViewById(R.id.tv_rebind_mobile_msg)).setText(spannableStringBuilder);

        // Fills the two origin fields with the user id and name passed by the caller.
        String idShow = argsBundle.getString("arg_user_id");
        String nameShow = argsBundle.getString("arg_user_name");
        ((TextView) findViewById(R.id.tv_origin_user_id)).setText(idShow);
        ((TextView) findViewById(R.id.tv_origin_user_name)).setText(nameShow);

        Button btnRebindOk = (Button) findViewById(R.id.btn_rebind_ok);
        btnRebindOk.setText(bottomBtnText);
        btnRebindOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the confirm click first, then shows the progress dialog before the work
                // for that type begins.
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.REBIND_MOBILE_CONFIRM));
                showProgressDialog();
                if ("type_bind_mobile".equals(confirmType)) {
                    // The map returns null on success and the server sub-status otherwise, so
                    // downstream a non-null value always means failure.
                    Observable<Integer> observableMobileBind = Observable.just(null)
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<Object, Integer>() {
                                @Override
                                public Integer call(Object o) {
                                    // When SwordSwitches.switches1 is set and the proxy reports
                                    // isSupported, the proxy's result replaces the rest of the
                                    // body; the same guard opens most methods in these files.
                                    if (SwordSwitches.switches1 != null) {
                                        SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 39324721147915L);
                                        if (result.isSupported) {
                                            return (Integer) result.result;
                                        }
                                    }
                                    UpdateLoginMobileProtocol protocol = new UpdateLoginMobileProtocol();
                                    StatusInfo statusInfo = protocol.bindMobile2(smsCode, mobile, true, false);
                                    // Success needs status 1 together with subStatus 0; the
                                    // success event is posted to the default EventBus from the io
                                    // thread.
                                    if (statusInfo != null && statusInfo.status == 1 && statusInfo.subStatus == 0) {
                                        //广播绑定成功事件
                                        EventBus.getDefault().post(new FxBindMobileSuccessEvent());
                                        return null;
                                    } else {
                                        // A missing response becomes Integer.MIN_VALUE so it still
                                        // counts as failure and still gets a message from
                                        // VerifyResponse.
                                        return statusInfo == null ? Integer.MIN_VALUE : statusInfo.subStatus;
                                    }
                                }
                            });
                    subscription = observableMobileBind
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer subStatus) {
                                    if (SwordSwitches.switches1 != null
                                            && SwordProxy.proxy1Arg(subStatus, this, 40772125148172L).isSupported) {
                                        return;
                                    }
                                    dismissProgressDialog();
                                    // Non-null shows the message for that sub-status; null opens
                                    // the succeed page with the new mobile and the original
                                    // extras, then closes this screen.
                                    if (subStatus != null) {
                                        showToast(VerifyResponse.getErrorMessage(getContext(), subStatus.intValue()));
                                    } else {
                                        Intent intent = new Intent(getActivity(), BindMobileSucceedActivity.class);
                                        intent.putExtra("arg_mobile", mobile);
                                        BindMobileSucceedActivity.addBindSucceedArguments(intent, argsBundle);
                                        hideSoftInput();
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                } else if ("type_register".equals(confirmType)) {
                    // The registration area code and password are read from the host intent and
                    // passed on unchanged, together with the mobile and ARG_NEED_LOGIN set to
                    // true.
                    Intent intentFromMain = getActivity().getIntent();
                    String emailRegAreaCode = intentFromMain.getStringExtra(RegBaseFragment.KEY_REG_BY_MOBILE_CODE);
                    String passwordReg = intentFromMain.getStringExtra(RegBaseFragment.KEY_REG_PASSWORD);
                    Intent intent = new Intent(getActivity(), RegByMobileCompleteActivity.class);
                    intent.putExtra(RegBaseFragment.KEY_REG_MOBILE, mobile);
                    intent.putExtra(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, emailRegAreaCode);
                    intent.putExtra(RegBaseFragment.KEY_REG_PASSWORD, passwordReg);
                    intent.putExtra(RegByMobileCompleteFragment.ARG_NEED_LOGIN, true);
                    intent.putExtra("login_source_type", loginSourceType);
                    // This branch makes no request, so the dialog shown above is dismissed at once
                    // before the screen is left.
                    dismissProgressDialog();
                    hideSoftInput();
                    startActivity(intent);
                    finish();
                    StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REBIND_MOBILE_REGISTER));
                } else if ("type_login".equals(confirmType)) {
                    // Logs in with the name and password from the extras; the new mobile and SMS
                    // code go along inside the login parameters built in startLogin.
                    startLogin(loginUserName, loginPwd, getContext());
                }
            }
        });

        // One listener serves both the cancel button and the title-bar back button, so both report
        // the same cancel event and close the screen.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.REBIND_MOBILE_CANCEL));
                finish();
            }
        };
        findViewById(R.id.btn_rebind_cancel).setOnClickListener(cancelListener);
        //顶部导航点击触发返回
        getTitleBackButton().setOnClickListener(cancelListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 41953241171983L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated without attaching, because a fragment's returned view is attached by the
        // fragment framework.
        return inflater.inflate(R.layout.kg_reg_mobile_rebind_confirm_fragment, container, false);
    }

    /**
     * Logs in with the given name and password, attaching the new mobile and SMS code with
     * forceLogin set, and handles every outcome in the handler below. onSuccess and showMessage
     * post their UI work with runOnUiThread, so it runs on the main thread whichever thread
     * delivers the result.
     */
    private void startLogin(String loginName, String pswd, Context context) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(loginName, pswd, context, this, 41957536139784L).isSupported) {
            return;
        }
        showProgressDialog();
        UserLogin login = new UserLogin(loginSourceType);
        login.setFragment(this);
        login.setResultHandler(new UserLogin.LoginResultHandler() {
            @Override
            public void onSuccess(UserData userData, int loadType, LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy3Arg(userData, loadType, loadInfo, this, 40922449005583L).isSupported) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                // A result counts only with a non-zero user id and a non-empty token and nickname;
                // anything else shows the busy message instead of the succeed page.
                if (userData == null || userData.getUserid() == 0
                        || TextUtils.isEmpty(userData.getToken())
                        || TextUtils.isEmpty(userData.getNickName())) {
                    showMessage("系统繁忙，请稍后再试");
                } else {
                    //跳到绑定成功页面
                    Intent intent = new Intent(getActivity(), BindMobileSucceedActivity.class);
                    intent.putExtra("arg_mobile", mobile);
                    // Unlike the bind branch, this succeed page also receives the logged-in
                    // UserData.
                    intent.putExtra("arg_userdata", userData);
                    BindMobileSucceedActivity.addBindSucceedArguments(intent, argsBundle);
                    startActivity(intent);
                    getActivity().finish();
                }
                // The load info is marked succeeded in both cases, even after the busy message.
                if (loadInfo != null) {
                    loadInfo.markSucceeded();
                }
            }

            @Override
            public void onLoginComplete(boolean loginOK, String token, String userId, String nickName, String sourceType, LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy6Arg(loginOK, token, userId, nickName, sourceType, loadInfo, this, 40926743973384L).isSupported) {
                    return;
                }
                // No navigation here; it only marks the load info succeeded.
                if (loadInfo != null) {
                    loadInfo.markSucceeded();
                }
            }

            @Override
            public void onEmptyResponse(LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo, this, 40931038940681L).isSupported) {
                    return;
                }
                dismissProgressDialog();
                // Prefers the load info's failure toast; without one, the empty string makes
                // showMessage fall back to its default busy text.
                if (loadInfo != null) {
                    loadInfo.showFailureToast("系统繁忙，请稍后再试");
                } else {
                    showMessage("");
                }
            }

            @Override
            public void onFailure(UserData userData, LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loadInfo, this, 40918154038286L).isSupported) {
                    return;
                }
                dismissProgressDialog();
                // When real-name verification is required, the failure counts as handled: the load
                // info is marked succeeded and no message is shown.
                if (userData != null && userData.isRealNameRequired()) {
                    if (loadInfo != null) {
                        loadInfo.markSucceeded();
                    }
                    return;
                }
                String message = null;
                if (userData != null) {
                    // The numeric error code is turned into a string and combined with the server
                    // message; message stays null when userData is null.
                    message = ErrorMessageUtil.buildMessage(userData.getErrorCode() + "", userData.getErrorMessage());
                }
                // Messages longer than 25 characters go to a one-button dialog instead of a toast:
                // a 30-character message opens the dialog, while a 20-character one is toasted. A
                // null message takes the toast path.
                if (message != null && message.length() > 25) {
                    if (loadInfo != null) {
                        loadInfo.finishAndRun(null);
                    }
                    MessageDialog dialog = (MessageDialog) new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage(message)
                            .setPositiveHint("知道了")
                            .setButtonMode(1).build();
                    dialog.show();
                } else {
                    if (loadInfo != null) {
                        loadInfo.showFailureToast(message);
                    } else {
                        showMessage(message);
                    }
                }
            }
        });
        // The new mobile and SMS code are attached to the login request, with forceLogin set.
        LoginRequestParams2 params2 = new LoginRequestParams2();
        params2.forceLogin = true;
        params2.mobile = mobile;
        params2.smsCode = smsCode;
        login.setLoginCallback(params2);
        login.loginWithCallback(false, 1,
                loginName, "", pswd, null, getActivity());
    }


    /**
     * Toasts on the main thread; a null or empty message is replaced by the default busy text.
     */
    private void showMessage(final String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 41961831107081L).isSupported) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(getContext(), "系统繁忙，请稍后再试");
                } else {
                    ToastUtil.show(getContext(), msg);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 41966126074378L).isSupported) {
            return;
        }
        super.onDetach();
        // Cancelling stops the bind result from reaching the subscriber after detach, when
        // getActivity() returns null.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
