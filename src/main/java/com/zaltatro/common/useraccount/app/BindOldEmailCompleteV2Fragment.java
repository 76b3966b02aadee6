/*
 * Shows the confirmation page after a change-of-email mail has been sent, with the masked address
 * highlighted and a link to send the mail again. A tap on that link opens a progress dialog and
 * posts a message to a handler on the work looper, which calls SendMailProtocol away from the UI
 * thread. That handler reports back through uiHandler, which closes the dialog and shows a toast
 * for success or for the server's error code. verifyHandler must exist before the first resend
 * tap, so it is built in onActivityCreated.
 */
package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.protocol.SendMailProtocol;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.VerifyResponse;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import reporting.StatisticsReporter;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.upload.SkinDrawableFactory;

@PageInfoAnnotation(id = 822953527)
public class BindOldEmailCompleteV2Fragment extends CommonBaseAccountFragment {
    private Button finishButton;
    private String email;
    private TextView hintText;
    private TextView tipText2;
    /**
     * resendMsg and verifyPollMsg both equal 1, so the message the resend link posts to
     * verifyHandler is the one VerifyResultHandler matches; changing either value alone stops the
     * resend from running.
     */
    private final int resendMsg = 1;
    private final int verifyPollMsg = 1;
    private final int errorMsg = 0;
    private VerifyResultHandler verifyHandler;

    // Sends the mail again on the work looper and posts the outcome to uiHandler.
    private class VerifyResultHandler
            extends SafeHandler {
        public VerifyResultHandler(Looper paramLooper) {
            super(paramLooper);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            if (paramMessage.what == verifyPollMsg) {
                // This runs on the work looper, so the blocking send does not stall the UI; status
                // 1 counts as success, status 0 as a server error whose code travels in arg1, and
                // a null response or any other status as an unknown failure.
                VerifyResponse resp = new SendMailProtocol().sendMail(3);
                if ((resp != null) && (resp.getStatus() == 1)) {
                    // Removing any pending message of the same kind first keeps repeated results
                    // from stacking duplicate toasts.
                    uiHandler.removeMessages(resendMsg);
                    uiHandler.sendEmptyMessage(resendMsg);
                } else if ((resp != null) && (resp.getStatus() == 0)) {
                    Message message = new Message();
                    message.what = errorMsg;
                    message.arg1 = resp.getErrorCode();
                    uiHandler.removeMessages(errorMsg);
                    uiHandler.sendMessage(message);
                } else {
                    // An empty message leaves arg1 at 0, which matches no listed code and so falls
                    // to the generic retry toast.
                    uiHandler.removeMessages(errorMsg);
                    uiHandler.sendEmptyMessage(errorMsg);
                }
            }
        }
    }

    private Handler uiHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message paramAnonymousMessage) {
            switch (paramAnonymousMessage.what) {
                case errorMsg:
                    // Each branch closes the progress dialog opened by the resend tap before
                    // showing its toast.
                    dismissProgressDialog();
                    // arg1 carries the server error code set by VerifyResultHandler; any code not
                    // listed here gets the generic failure toast.
                    switch (paramAnonymousMessage.arg1) {
                        default:
                            showToast(("验证邮件未能发送，请稍后重试"));
                            break;
                        case 30732:
                            showToast(("邮箱已占用"));
                            break;
                        case 30752:
                            showToast("未能找到邮箱");
                            break;
                        case 30753:
                            showToast("请输入正确的邮箱");
                            break;
                        case 20018:
                        case 20017:
                            showToast("密码失效，请重新登录");
                            break;
                        case 20015:
                            showToast("验证邮件发送次数过多，请明天重试");
                            break;
                        case 20014:
                            showToast("当前网络环境绑定次数过多，请更换网络环境后重试");
                            break;
                        case 20010:
                            showToast("系统错误，请稍后重试");
                            break;
                        case 20006:
                            showToast("接口验证失败");
                            break;
                    }
                    break;
                case resendMsg:
                    dismissProgressDialog();
                    showToast("已重新发送邮件，请查收");
                    break;
            }
        }
    };

    private void initViews() {
        setTile("更改邮箱");
        tipText2 = ((TextView) findViewById(ViewIds.tipText));
        finishButton = ((Button) findViewById(ViewIds.finishButton));
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                getActivity().finish();
            }
        });
        if (getArguments() != null) {
            email = getArguments().getString("email");
        }
        hintText = ((TextView) findViewById(ViewIds.hintText));
        // The masked address starts after the two-character prefix, so both spans run from index 2
        // to 2 plus the masked length; a 10-character masked address gets spans over indexes 2 to
        // 12.
        SpannableString hintSpan = new SpannableString("已向" + AccountUtils.maskEmail(email) + "发送修改邮箱邮件\n请登录邮箱，点击链接进行修改");
        hintSpan.setSpan(new RelativeSizeSpan(1.1F), 2, AccountUtils.maskEmail(email).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpan.setSpan(new ForegroundColorSpan(SkinDrawableFactory.getThemeColor(getContext())), 2, AccountUtils.maskEmail(email).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(hintSpan);
        tipText2.setVisibility(View.GONE);
        TextView resend = (TextView) findViewById(ViewIds.resendText);
        SpannableString str = new SpannableString("再发一次邮件");
        // Indexes 0 to 6 cover all six characters of the link text, so the whole link is
        // underlined.
        str.setSpan(new UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resend.setText(str);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                StatisticsReporter.report(new KeywordTask(getContext(), EasyTraceEvent.resendEmailClick));
                // When this check returns false the tap ends with a toast, and no dialog is shown
                // and no request is sent.
                if (!SystemUtils.isLegacySpecialDevice(getApplicationContext())) {
                    showToast("您的网络连接不了, 请重试");
                    return;
                }

                showProgressDialog();
                // Pending sends are removed first so several quick taps produce a single request;
                // verifyHandler is read at tap time, after onActivityCreated has created it.
                verifyHandler.removeMessages(resendMsg);
                verifyHandler.sendEmptyMessage(resendMsg);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        initViews();
        this.getTitleBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                BindOldEmailCompleteV2Fragment.this.finish();
            }
        });
        // Created after initViews; the resend listener only reads this field when tapped, so the
        // order holds as long as no tap arrives before this line runs.
        verifyHandler = new VerifyResultHandler(getWorkLooper());
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // When the switches are set and the proxy reports the call as supported, its result is
        // returned in place of the inflated layout.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(paramLayoutInflater, paramViewGroup, paramBundle, this, 32190780362766L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return paramLayoutInflater.inflate(LayoutIds.bindEmailComplete, paramViewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
