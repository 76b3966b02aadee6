/*
 * Activity for the email-sent step of password retrieval: it keeps the launch intent's extras in
 * arguments, refreshes them in onNewIntent and passes them to the fragment it builds in
 * initFragment. The inner fragment reads the same bundle through restoreArguments and forces
 * hasSendEmail true. Its screen shows the masked address highlighted in a description, a mobile
 * link only when a number is present, and a resend link that posts sendCodeRequest. Its complete
 * button broadcasts ACTION_RETRIEVE_PWD_COMPLETE, which finishes every retrieve screen whose
 * receiver is still registered.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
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
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountUtils;

import app.broadcast.BroadcastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import reporting.StatisticsReporter;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class RetrieveByEmailCompleteActivity extends CommonBaseAccountActivity {
	private Bundle arguments;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are stored before super.onCreate, so any code the superclass runs during
		// creation already sees them.
		arguments = getIntent().getExtras();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new extras reach the inner fragment's fields on its next onResume, through
		// restoreArguments.
		arguments = intent.getExtras();
	}

    @SuppressLint("ValidFragment")
    public class RetrieveByEmailCompleteFragment extends RetrieveBaseFragment {

        private TextView mobileLinkView;
        private Button completeButton;

        private void initViews() {
            setTile(getString(R.string.kg_retrieve_by_email_title));
            mobileLinkView = (TextView) findViewById(ViewIds.mobileLinkText);
            completeButton = (Button) findViewById(ViewIds.completeButton);
            mobileLinkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.RETRIEVE_EMAIL_COMPLETE_BY_MOBILE_CLICK));
                    // Before any SMS code has been sent, this screen is closed; otherwise the
                    // restored mobile, mail and username are passed on.
                    if (!hasSendSMSCode) {
                        AccountUtils.trackRegisterEvent(
                                RetrieveByEmailCompleteFragment.this.getActivity(), null);
                        finish();
                    } else {
                        AccountUtils.trackAccountEvent(attachedContext, mobile, mail, true, username);
                    }
                }
            });

            completeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BroadcastUtils.sendBroadcast(new Intent(ACTION_RETRIEVE_PWD_COMPLETE));
                    RetrieveByEmailCompleteFragment.this.getActivity().finish();
                }
            });

            TextView des = (TextView) findViewById(ViewIds.descriptionText);

            SpannableString spannableString = new SpannableString("已向" + AccountUtils.maskEmail(mail)
                    + "发送修改密码邮件\n请登录邮箱，点击重置密码链接进行修改");
            // The masked address starts at index 2, after the two-character prefix, so the span
            // runs from 2 to its length plus 2; a 10-character mask covers indexes 2 to 11.
            spannableString.setSpan(new RelativeSizeSpan(1.1f), 2, AccountUtils.maskEmail(mail).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int highLight = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
            spannableString.setSpan(new ForegroundColorSpan(highLight), 2, AccountUtils.maskEmail(mail).length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            des.setText(spannableString);
            // The mobile option appears only when restoreArguments produced a non-empty number.
            if (!TextUtils.isEmpty(mobile)) {
                mobileLinkView.setVisibility(View.VISIBLE);
            } else {
                mobileLinkView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) findViewById(ViewIds.resendMailText);
            SpannableString string = new SpannableString("再发一次邮件");
            // The end index 6 is the full length of the six-character text, so the whole text is
            // underlined.
            string.setSpan(new UnderlineSpan(), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(string);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.RETRIEVE_EMAIL_COMPLETE_RESEND_CLICK));
                    // The resend uses the username from the bundle and the current SMS flag, and
                    // its result is mapped by handleProtocolResult.
                    sendCodeRequest(username, hasSendSMSCode);
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The flag is forced to true after restoring, whatever the bundle held.
            restoreArguments(arguments);
            hasSendEmail = true;

            // This must run before initViews, because the resend click posts through workHandler.
            initHandlersAndReceiver();
            initViews();
            getTitleBackButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RetrieveByEmailCompleteFragment.this.finish();
                }
            });

            StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.RETRIEVE_EMAIL_COMPLETE_SHOW));

        }

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                Bundle savedInstanceState) {

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            return inflater.inflate(LayoutIds.retrieveByEmailCompleteLayout, container, false);
        };

        @Override
        public void onResume() {
            super.onResume();
            // Re-reading on resume applies any extras that onNewIntent has replaced since the last
            // read.
            restoreArguments(arguments);
        };
    }

    @Override
	public AbsFrameworkFragment initFragment() {
		RetrieveByEmailCompleteV2Fragment fragment = new RetrieveByEmailCompleteV2Fragment();
		// The fragment receives the same extras bundle that the inner fragment reads through
		// restoreArguments.
		fragment.setArguments(arguments);
		return fragment;
	}

}
