/*
 * Runs the two network steps of a phone-number change and keeps each one on its own subscription.
 * sendCode asks for a code for the typed number, and changeMobile submits the change with the old
 * number and code taken from the arguments in onActivityCreated. Both read the input fields built
 * in onCreateView, run the request on the io scheduler and handle the reply on the main thread,
 * where they dismiss the progress dialog shown before the request. Starting a request drops the
 * pending reply of the same kind, and onDestroy drops both, so no reply reaches a destroyed page.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7;
import com.zaltatro.common.useraccount.protocol.UpdateLoginMobileProtocol;
import com.zaltatro.common.userinfo.BindMobileSucceedActivity;

import account.StatusInfo;
import account.VerifyResponse;
import app.user.CommonEnvManager;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 更换手机号
 * Page of BindMobileChangeActivity, opened by BaseMobileCodeFragment.openChangeMobileActivity once
 * the current number's code was verified: its arguments carry that number (KEY_MOBILE) and code
 * (KEY_CODE). The user enters the new number, asks for its code and submits; the change goes
 * through UpdateLoginMobileProtocol.updateMobile with the old number and code, the new ones and
 * the session token. Success (status 1, subStatus 0, as RebindMobileConfirmFragment reads a bind)
 * opens the bind-success page with the new number; any other outcome shows the server's error.
 */
public class BindMobileChangeFragment extends CommonBaseAccountFragment {
    /** Same code type BaseMobileCodeFragment sends in the change-mobile mode. */
    private static final int CODE_TYPE_CHANGE_MOBILE = 4;

    /**
     * The current number and its verified code from the arguments; both stay null when the page
     * has no arguments, and they are sent as they are.
     */
    private String oldMobile;
    private String oldCode;
    /**
     * Built in onCreateView; only the button handlers read them, so the requests run only once the
     * view exists.
     */
    private EditText mobileEdit;
    private EditText codeEdit;
    /**
     * One pending request per kind; the next request of that kind replaces it, and onDestroy drops
     * it.
     */
    private Subscription sendSubscription;
    private Subscription changeSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mobileEdit = new EditText(inflater.getContext());
        mobileEdit.setHint("请输入新手机号");
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(mobileEdit);
        Button sendButton = new Button(inflater.getContext());
        sendButton.setText("获取验证码");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        root.addView(sendButton);
        codeEdit = new EditText(inflater.getContext());
        codeEdit.setHint("请输入验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeEdit);
        Button submitButton = new Button(inflater.getContext());
        submitButton.setText("确定");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMobile();
            }
        });
        root.addView(submitButton);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // changeMobile reads these fields later on the io thread, so a missing bundle sends
            // nulls for the old number and code.
            oldMobile = arguments.getString(RegBaseFragment.KEY_MOBILE);
            oldCode = arguments.getString(RegBaseFragment.KEY_CODE);
        }
    }

    private void sendCode() {
        final String newMobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            showToast("请输入新手机号");
            return;
        }
        // A second tap drops the reply of the earlier request, so only the latest request's result
        // is shown.
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
        }
        showProgressDialog();
        sendSubscription = Observable.just(newMobile).subscribeOn(Schedulers.io()).map(new Func1<String, VerifyResponse>() {
            @Override
            public VerifyResponse call(String mobile) {
                return new SendMobileCodeProtocolV7().sendCode(mobile, CODE_TYPE_CHANGE_MOBILE);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VerifyResponse>() {
            @Override
            public void call(VerifyResponse response) {
                dismissProgressDialog();
                // Status 1 means the code went out; any other status, and a null reply, falls
                // through to the error message.
                if (response != null && response.getStatus() == 1) {
                    showToast("验证码已发送");
                    return;
                }
                // With no reply the error code is Integer.MIN_VALUE and the message is null, and
                // the helper builds the text from those; an empty text shows no toast.
                int errorCode = response != null ? response.getErrorCode() : Integer.MIN_VALUE;
                String message = response != null ? response.getMessage() : null;
                String errorMessage = VerifyResponse.getMobileCodeMessage(getActivity(), errorCode, message);
                if (!TextUtils.isEmpty(errorMessage)) {
                    showToast(errorMessage);
                }
            }
        });
    }

    private void changeMobile() {
        final String newMobile = mobileEdit.getText().toString().trim();
        final String smsCode = codeEdit.getText().toString().trim();
        // Both fields must be filled after trimming, so input of only spaces counts as empty; the
        // old number and code are not checked here.
        if (TextUtils.isEmpty(newMobile) || TextUtils.isEmpty(smsCode)) {
            showToast("请输入新手机号和验证码");
            return;
        }
        if (changeSubscription != null) {
            changeSubscription.unsubscribe();
        }
        hideSoftInput();
        showProgressDialog();
        changeSubscription = Observable.just(newMobile).subscribeOn(Schedulers.io()).map(new Func1<String, Integer>() {
            @Override
            public Integer call(String mobile) {
                // Passes the user id as a string, the old and new numbers, the old and new codes,
                // and the unicom account token or name.
                StatusInfo statusInfo = new UpdateLoginMobileProtocol().updateMobile(String.valueOf(CommonEnvManager.getUserId()),
                        oldMobile, mobile, oldCode, smsCode, CommonEnvManager.getUnicomAccountTokenOrName());
                // Null means changed; otherwise the error code (MIN_VALUE for no reply).
                if (statusInfo != null && statusInfo.status == 1 && statusInfo.subStatus == 0) {
                    return null;
                }
                // Example: status 1 with subStatus 0 maps to null, status 1 with subStatus 3 maps
                // to 3, and status 0 with subStatus 0 maps to 0, which is still an error. RxJava 1
                // passes the null on to the subscriber.
                return statusInfo == null ? Integer.MIN_VALUE : statusInfo.subStatus;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer subStatus) {
                dismissProgressDialog();
                // getErrorMessage turns a non-null code into a message; only null opens the
                // success page.
                if (subStatus != null) {
                    showToast(VerifyResponse.getErrorMessage(getContext(), subStatus.intValue()));
                } else {
                    // The new number goes to the success page under arg_mobile, and this page
                    // finishes after starting it.
                    Intent intent = new Intent(getActivity(), BindMobileSucceedActivity.class);
                    intent.putExtra("arg_mobile", newMobile);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both pending replies, so none of them calls dismissProgressDialog, showToast or
        // startActivity on a destroyed page.
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
        }
        if (changeSubscription != null) {
            changeSubscription.unsubscribe();
        }
    }
}
