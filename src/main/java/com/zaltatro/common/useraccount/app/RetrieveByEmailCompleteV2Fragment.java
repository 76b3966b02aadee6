/*
 * Shows the confirmation page after a password-reset email has been sent, with the masked address
 * highlighted in the message. onActivityCreated restores the inherited account fields from the
 * fragment arguments and sets up handlers. It then builds the views, whose listeners report
 * statistics and either track an account event, resend the email, or broadcast completion. The
 * same arguments bundle is restored again on every onResume.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.broadcast.BroadcastUtils;
import reporting.StatisticsReporter;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

@PageInfoAnnotation(id = 851296343)
public class RetrieveByEmailCompleteV2Fragment extends RetrieveBaseFragment {
    /**
     * Kept after onActivityCreated so that onResume can restore the same arguments again.
     */
    private Bundle argumentsBundle;

    private TextView accountActionView;
    private Button doneButton;

    private void initViews() {
        setTile(getString(R.string.kg_retrieve_by_email_title));

        accountActionView = (TextView) findViewById(ViewIds.emailAccountActionView);
        doneButton = (Button) findViewById(ViewIds.emailDoneButton);
        accountActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.report(new KeywordTask(getActivity(),
                        EasyTraceEvent.retrieveEmailAccountClick));
                // When no SMS code was sent, this tracks a register event and closes only this
                // fragment. Otherwise it tracks an account event with the inherited mobile, mail
                // and username values.
                if (!hasSendSMSCode) {
                    AccountUtils.trackRegisterEvent(getActivity(), null);
                    finish();
                } else {
                    AccountUtils.trackAccountEvent(attachedContext, mobile, mail, true, username);
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Completion is broadcast before the host activity closes. This ends the whole
                // flow, unlike the back button, which finishes only this fragment.
                BroadcastUtils.sendBroadcast(new Intent(ACTION_RETRIEVE_PWD_COMPLETE));
                getActivity().finish();
            }
        });

        TextView userCreate = (TextView) findViewById(ViewIds.emailSentTip);
        // The prefix "已向" is two characters long, so the masked address starts at index 2. For
        // example, a 12-character masked address gets its spans over indices 2 to 14.
        SpannableString userCreateStr = new SpannableString("已向" + AccountUtils.maskEmail(mail) + "发送修改密码邮件\n请登录邮箱，点击重置密码链接进行修改");
        // highlight the masked address that follows the two-character prefix
        userCreateStr.setSpan(new RelativeSizeSpan(1.1f), 2, AccountUtils.maskEmail(mail).length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The address colour comes from the current skin rather than a fixed value, so it matches
        // the theme.
        int headlineTextColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        userCreateStr.setSpan(new ForegroundColorSpan(headlineTextColor), 2, AccountUtils.maskEmail(mail).length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userCreate.setText(userCreateStr);

        // The account action link is useful only when a mobile number is known; with an empty or
        // null mobile it is removed from the layout.
        if (!TextUtils.isEmpty(mobile)) {
            accountActionView.setVisibility(View.VISIBLE);
        } else {
            accountActionView.setVisibility(View.GONE);
        }

        TextView resendEmailV = (TextView) findViewById(ViewIds.resendEmailView);
        SpannableString resendEmail = new SpannableString("再发一次邮件");
        // "再发一次邮件" has six characters, so the span 0..6 underlines the whole label.
        resendEmail.setSpan(new UnderlineSpan(), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resendEmailV.setText(resendEmail);
        resendEmailV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.report(new KeywordTask(getActivity(),
                        EasyTraceEvent.retrieveEmailResendClick));
                // Resending reuses the username and the SMS flag restored from the arguments.
                sendCodeRequest(username, hasSendSMSCode);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        argumentsBundle = getArguments();
        // Arguments are restored before initViews, which reads the inherited mail, mobile and
        // username values.
        restoreArguments(argumentsBundle);
        hasSendEmail = true;
        initHandlersAndReceiver();
        initViews();
        getTitleBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatisticsReporter.report(
                new KeywordTask(getActivity(),
                        EasyTraceEvent.retrieveEmailCompleteShow));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the
        // proxy's view is returned and the layout is not inflated.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 33827162927115L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return inflater.inflate(LayoutIds.retrieveEmailComplete, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreArguments(argumentsBundle);
    }
}
