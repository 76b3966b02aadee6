/*
 * Screen shown after a change-email message is sent, with a way to resend it. initFragment hosts
 * BindOldEmailCompleteV2Fragment with all intent extras, and onCreate keeps the email extra. The
 * inner BindOldEmailCompleteFragment class draws a masked-email hint and a resend link. A resend
 * tap posts resendWhat to EmailPollHandler, which calls SendMailProtocol.sendMail(3) on its own
 * looper. The outcome goes to messageHandler, which dismisses the progress dialog and shows a
 * toast. onPause dismisses any progress dialog still showing.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.base.AbsFrameworkFragment;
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

/**
 * 发送邮件
 *
 */
public class BindOldEmailCompleteActivity extends CommonBaseAccountActivity {
    /**
     * Assigned and filled by the inner fragment through its activity field, not by the activity.
     */
    private TextView hintView;
    /**
     * Taken from the intent extra "email" in onCreate, and shown only in masked form in the hint.
     */
    private String email;
    /**
     * Created by the inner fragment in onActivityCreated. It is null before then, and the resend
     * click depends on it.
     */
    private EmailPollHandler pollHandler;

    /**
     * 重新发送激活邮件
     */
    private final int resendWhat = 1;

    /**
     * 查询邮箱是否发送成功
     */
    private final int pollWhat = 1;

    /**
     * 查询结果邮箱发送失败
     */
    private final int resultWhat = 0;

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 31464930878989L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }

        final BindOldEmailCompleteV2Fragment bindOldEmailV2Fragment = new BindOldEmailCompleteV2Fragment();
        // The V2 fragment receives every intent extra as its arguments.
        bindOldEmailV2Fragment.setArguments(getIntent().getExtras());
        return bindOldEmailV2Fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bundle, this, 31460635911692L).isSupported) {
            // Read before super.onCreate, so the email is available to anything the base setup
            // triggers.
            email = getIntent().getStringExtra("email");
            super.onCreate(bundle);
        }
    }

    /**
     * 界面处理
     */
    @SuppressLint("ValidFragment")
    class BindOldEmailCompleteFragment extends CommonBaseAccountFragment {
        private Button closeButton;
        BindOldEmailCompleteActivity activity;
        private TextView statusText;

        private void initViews() {
            setTile("更改邮箱");
            statusText = (TextView) findViewById(ViewIds.statusText);
            closeButton = (Button) findViewById(ViewIds.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    getActivity().finish();
                }
            });

            activity.hintView = (TextView) findViewById(ViewIds.hintText);
            // The text starts with a two-character prefix, so indices 2 to the masked length + 2
            // cover exactly the masked email. For example, a 10-character masked email is styled
            // over indices 2 to 12. The bounds assume maskEmail returns the same string on every
            // call.
            SpannableString text =
                    new SpannableString("已向" + AccountUtils.maskEmail(activity.email) + "发送修改邮箱邮件\n请登录邮箱，点击链接进行修改");
            // 设置高亮色和字体大小
            text.setSpan(new RelativeSizeSpan(1.1f), 2, AccountUtils.maskEmail(activity.email).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The highlight color comes from SkinDrawableFactory for the attached context and
            // spans the same range as the size change.
            text.setSpan(new ForegroundColorSpan(SkinDrawableFactory.getHighlightColor(attachedContext)), 2,
                    AccountUtils.maskEmail(activity.email).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.hintView.setText(text);
            statusText.setVisibility(View.GONE);

            TextView resendView = (TextView) findViewById(ViewIds.resendText);
            // Indices 0 to 6 cover all six characters of the link text.
            text = new SpannableString("再发一次邮件");
            // 设置下划线
            text.setSpan(new UnderlineSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resendView.setText(text);
            // Each tap reports a statistic before the device check, whether or not a resend
            // follows.
            resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*钉点*/
                    StatisticsReporter.report(new KeywordTask(attachedContext, EasyTraceEvent.resendEmailClick));
                    /*结束*/
                    if (SystemUtils.isLegacySpecialDevice(getApplicationContext())) {
                        // A resend is queued only when isLegacySpecialDevice returns true;
                        // otherwise a toast is shown and nothing is sent.
                        showProgressDialog();
                        // Dropping a pending resendWhat first keeps at most one resend queued,
                        // however fast the user taps.
                        activity.pollHandler.removeMessages(resendWhat);
                        activity.pollHandler.sendEmptyMessage(resendWhat);
                    } else {
                        showToast("您的网络连接不了, 请重试");
                    }
                }
            });
        }

        @Override
        public void onActivityCreated(final Bundle bundle) {
            super.onCreate(bundle);
            initViews();

            getTitleBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // Created after initViews, on the looper from getWorkLooper, so sendMail runs there
            // and not on the thread that handles clicks.
            activity.pollHandler = activity.new EmailPollHandler(getWorkLooper());
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, bundle, this, 34926674571275L);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
            }
            // attachToRoot is false, so the fragment machinery adds the view to container.
            return inflater.inflate(LayoutIds.bindOldEmailComplete, container, false);
        }

        @Override
        public void onResume() {
            super.onResume();

        }
    }

    /**
     * Receives outcomes from EmailPollHandler. pollWhat means the send succeeded, and resultWhat
     * carries the server error code in arg1. A null response arrives through sendEmptyMessage with
     * arg1 0, which matches no code and gets the last, generic toast.
     */
    private Handler messageHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case pollWhat:
                    dismissProgressDialog();
                    showToast("\u5df2\u91cd\u65b0\u53d1\u9001\u90ae\u4ef6\uff0c\u8bf7\u67e5\u6536");
                    break;
                case resultWhat:
                    dismissProgressDialog();
                    // Each listed code picks its own message, with 20017 and 20018 sharing one.
                    // Any other code, including 0, falls to the final else.
                    if (msg.arg1 == 30752) {
                        showToast("\u672a\u80fd\u627e\u5230\u90ae\u7bb1");
                    } else if (msg.arg1 == 30753) {
                        showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1");
                    } else if (msg.arg1 == 30732) {
                        showToast("\u90ae\u7bb1\u5df2\u5360\u7528");
                    } else if (msg.arg1 == 20006) {
                        showToast("\u63a5\u53e3\u9a8c\u8bc1\u5931\u8d25");
                    } else if ((msg.arg1 == 20017) || (msg.arg1 == 20018)) {
                        showToast("\u5bc6\u7801\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    } else if (msg.arg1 == 20014) {
                        showToast("\u5f53\u524d\u7f51\u7edc\u73af\u5883\u7ed1\u5b9a\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u66f4\u6362\u7f51\u7edc\u73af\u5883\u540e\u91cd\u8bd5");
                    } else if (msg.arg1 == 20010) {
                        showToast("\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    } else if (msg.arg1 == 20015) {
                        showToast("\u9a8c\u8bc1\u90ae\u4ef6\u53d1\u9001\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u660e\u5929\u91cd\u8bd5");
                    } else {
                        showToast("\u9a8c\u8bc1\u90ae\u4ef6\u672a\u80fd\u53d1\u9001\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                    break;

            }
        }
    };

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31469225846286L).isSupported) {
            super.onPause();
            // A dialog left from a resend is closed when the activity pauses.
            if (isProgressDialogShowing())
                dismissProgressDialog();
        }
    }

    /**
     * 用来发送邮件给用户的Handler
     *
     */
    private class EmailPollHandler extends SafeHandler {
        /**
         * Runs handleMessage on the given looper, so the sendMail call blocks that thread rather
         * than the caller's.
         */
        public EmailPollHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case resendWhat:// 发送邮件
                    SendMailProtocol protocol = new SendMailProtocol();
                    // sendMail returns its response directly, and its status picks the branch:
                    // status 1 means sent, and status 0 means failed with an error code. A null
                    // response or any other status is reported as resultWhat with no code.
                    VerifyResponse resp = protocol.sendMail(3);
                    if ((resp != null) && (resp.getStatus() == 1)) {
                        // Pending messages with the same what are removed first, so only the
                        // newest outcome produces a toast.
                        messageHandler.removeMessages(pollWhat);
                        messageHandler.sendEmptyMessage(pollWhat);
                        break;
                    } else if ((resp != null) && (resp.getStatus() == 0)) {
                        // A new Message carries the error code in arg1; for example, an error code
                        // of 20015 reaches messageHandler as arg1 20015 and selects that branch.
                        Message msg2 = new Message();
                        msg2.what = resultWhat;
                        msg2.arg1 = resp.getErrorCode();
                        messageHandler.removeMessages(resultWhat);
                        messageHandler.sendMessage(msg2);
                        break;
                    } else {
                        // No code is known here, so arg1 stays 0 and messageHandler shows its
                        // default failure message.
                        messageHandler.removeMessages(resultWhat);
                        messageHandler.sendEmptyMessage(resultWhat);
                        break;
                    }
            }
        }
    }
}
