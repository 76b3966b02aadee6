/*
 * Implements the account-lookup step of password recovery. An activity stores its intent extras in
 * a static field and hosts a fragment built from them. The nested fragment reads the same static
 * extras, validates the entered account and checks the network. It then runs a retrieval request
 * on an IO thread and handles the result on the main thread. One error code opens an image-code
 * dialog whose confirm button re-verifies the account with the typed code, and a mail link opens
 * an appeal web page through reflection. Many methods begin with a guard: when
 * SwordSwitches.switches1 is set and SwordProxy reports the call as supported, the proxy's result
 * replaces the rest of the method.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.protocol.RetrievePwdProtocol;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import account.VerifyDetail;
import app.account3.ImageCodeDialog;
import app.account3.SignUtils;
import app.model12.IntHolder;
import app.user.CommonEnvManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import reporting.StatisticsReporter;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 751448116)
public class RetrieveByMobileVerdifyActivity extends CommonBaseAccountActivity {


    /**
     * Base address of the appeal page. requestEmailRetrieve appends a userName query only when it
     * is given a non-null account.
     */
    public static String ACCOUNT_APPEAL_URL = "http://m.music-portal.example/html/appeal.html";
    /**
     * Static, so it is shared by every instance of this activity. Each onCreate overwrites it with
     * the latest intent's extras, and the nested fragment reads it through getExtras3.
     */
    private static Bundle extras;

    static Bundle getExtras3() {
        return extras;
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 30541512896526L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // The fragment created here is RetrieveByMobileVerdifyFragmentV2, not the nested class
        // below. The static extras become its arguments.
        RetrieveByMobileVerdifyFragmentV2 fragment = new RetrieveByMobileVerdifyFragmentV2();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle arg0) {
        // The extras are captured before super.onCreate runs, so anything the base class does
        // during creation already sees this intent's values. When the proxy handles the call,
        // neither step runs.
        if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(arg0, this, 30537217929229L).isSupported)) {
            extras = getIntent().getExtras();
            super.onCreate(arg0);
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30545807863823L).isSupported) {
            super.onDestroy();
        }
    }

    @SuppressLint({"ValidFragment"})
    @PageInfoAnnotation(id = 218381682)
    public static class RetrieveByMobileVerdifyFragment extends RetrieveBaseFragment {
        // Set only for error codes 20020 and 20021. Other codes leave the previous value in place.
        private int errorStringRes;
        // Holds the image-code dialog. A new one is built only when none is currently showing.
        ImageCodeDialog loadingDialog;
        private TextView mailRetrieveView;
        private Button nextButton;
        // Tracks the single in-flight retrieval. It is cancelled before a new request starts and
        // again in onDestroy.
        Subscription requestSubscription;
        private KGInputEditText accountInput;
        // Either 0 or RetrievePwdProtocol.MODE_EMAIL, written on the IO thread for each request
        // and then read by the result handler.
        int verifyType = 0;

        private KGInputEditText getAccountInput() {
            return this.accountInput;
        }

        private TextView getMailRetrieveView() {
            return this.mailRetrieveView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registration lets onEvent receive IntHolder posts; onDestroy undoes it.
            EventBus.getDefault().register(this);
            restoreArguments(RetrieveByMobileVerdifyActivity.getExtras3());
            initHandlersAndReceiver();
            getTitleBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before finishing, so it does not stay open over the
                    // previous page.
                    RetrieveByMobileVerdifyFragment.this.hideSoftInput2(RetrieveByMobileVerdifyFragment.this.getAccountInput().getEditText());
                    RetrieveByMobileVerdifyFragment.this.finish();
                }
            });
            initViews();
            StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.retrieveVerifyShow));

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 31306017086984L);
                if (proxyResult.isSupported) {
                    return (View) proxyResult.result;
                }
            }
            return inflater.inflate(LayoutIds.retrieveVerify, container, false);
        }

        private void dismissDialog() {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31336081858063L).isSupported) {
                // Dismisses only a dialog that exists and is currently showing, so calling this
                // with no dialog does nothing.
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
            }
        }

        private void initViews() {
            setTile("找回密码");

            accountInput = (com.zaltatro.common.base.KGInputEditText) findViewById(ViewIds.retrieveAccountInput);
            mailRetrieveView = (TextView) findViewById(R.id.kg_retrieve_by_mail);
            mailRetrieveView.setVisibility(View.VISIBLE);
            nextButton = (Button) findViewById(ViewIds.retrieveNextButton);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrieveByMobileVerdifyFragment.this.submitAccount();
                }
            });

            getAccountInput().getEditText().requestFocus();
            getAccountInput().setOnTextChanged(new KGInputEditText.OnTextChanged() {
                @Override
                public void onTextChanged(String accountNo) {
                    // Any edit clears the error icon and the tip left by a failed submit.
                    if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(accountNo, this, 32869385205772L).isSupported)) {

                        RetrieveByMobileVerdifyFragment.this.getAccountInput().setShowTipIcon(false);
                        RetrieveByMobileVerdifyFragment.this.dismissTip();
                    }
                }
            });
            mailRetrieveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the mail link that come within 500 ms of the previous one are
                    // suppressed, so the appeal page is not opened twice.
                    ImageLoadUtil.preventFastClick(RetrieveByMobileVerdifyFragment.this.getMailRetrieveView(), 500);
                    RetrieveByMobileVerdifyFragment.this.hideSoftInput();
                    // Checks run in order. A false isLegacySpecialDevice result shows a no-network
                    // toast, and a failing checkNetMode shows the default dialog. Only when both
                    // pass is the appeal page opened, with a null account, so no userName query is
                    // added.
                    if (!SystemUtils.isLegacySpecialDevice(attachedContext)) {
                        RetrieveByMobileVerdifyFragment.this.showToast(R.string.kg_no_network);
                        return;
                    }
                    if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showDefaultDialog(attachedContext);
                        return;
                    }
                    RetrieveByMobileVerdifyFragment.this.getAccountInput().setShowTipIcon(false);
                    StatisticsReporter.report(new KeywordTask(attachedContext,
                            EasyTraceEvent.retrieveByMailClick));
                    RetrieveByMobileVerdifyFragment.this.requestEmailRetrieve(null);
                }
            });

        }

        private void requestRetrieve(final String account) {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(account, this, 31318901988875L).isSupported)) {

                // The loading tip is shown first, and any previous request is cancelled so that
                // only the latest result reaches the handler.
                showLoadingTip();
                unsubscribeQuietly(this.requestSubscription);
                // subscribeOn(Schedulers.io()) runs the map, including the network call, off the
                // main thread. observeOn delivers the VerifyDetail to the Action1 on the main
                // thread.
                this.requestSubscription = rx.Observable.just(null).map(new Func1<Object, VerifyDetail>() {
                    @Override
                    public VerifyDetail call(Object obj) {
                        int i;
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, this, 33745558547464L);
                            if (proxyResult.isSupported) {
                                return (VerifyDetail) proxyResult.result;
                            }
                        }
                        // An account that passes isValidPhone is sent with mode
                        // RetrievePwdProtocol.MODE_EMAIL; any other account is sent with mode 0.
                        if (AccountUtils.isValidPhone(account)) {
                            i = RetrievePwdProtocol.MODE_EMAIL;
                        } else {
                            i = 0;
                        }
                        RetrieveByMobileVerdifyFragment.this.verifyType = i;
                        // A fresh key is generated for every request and stored in pendingText
                        // before being passed to retrievePwd.
                        RetrieveByMobileVerdifyFragment.this.pendingText = SignUtils.generateKey();
                        return new RetrievePwdProtocol().retrievePwd(account, RetrieveByMobileVerdifyFragment.this.pendingText, i);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<VerifyDetail>() {
                    @Override
                    public void call(VerifyDetail verifyDetail) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(verifyDetail, this, 34922379603978L).isSupported) {
                            // A null result or any error code other than 30709 goes to
                            // sendResultMessage with the stored verifyType. Code 30709 ends the
                            // loading state and opens the image-code dialog instead.
                            if (verifyDetail == null || verifyDetail.getErrorCode() != 30709) {
                                RetrieveByMobileVerdifyFragment.this.sendResultMessage(RetrieveByMobileVerdifyFragment.this.verifyType, RetrieveByMobileVerdifyFragment.this.getAccountInput(), false, verifyDetail);
                            } else {
                                RetrieveByMobileVerdifyFragment.this.onRequestFinished();
                                RetrieveByMobileVerdifyFragment.this.showCheckCodeDialog();
                            }
                        }
                    }
                });
            }
        }

        private void showCheckCodeDialog() {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31323196956172L).isSupported)) {

                hideSoftInput();
                // If a dialog is already showing, no second one is created; onSendFailed is
                // called, which reloads its code when the network checks pass.
                if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                    this.loadingDialog = new ImageCodeDialog(getActivity());
                    this.loadingDialog.mDialogInfoBean = new DialogInfoBean("D-503").setDialogType(1);
                    this.loadingDialog.setCheckCodeScene("PwdCheckCode");
                    // Neither a button tap nor a tap outside closes the dialog by itself. The
                    // negative handler dismisses it explicitly, and the positive handler leaves it
                    // open while verification runs.
                    this.loadingDialog.setDismissOnClickView(false);
                    this.loadingDialog.setCanceledOnTouchOutside(false);
                    this.loadingDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                        @Override
                        public void onOptionClick(OptionRow optionRow) {
                            if (SwordSwitches.switches1 != null) {
                                SwordProxy.proxy1Arg(optionRow, this, 31164283163663L);
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31168578131464L).isSupported)) {

                                RetrieveByMobileVerdifyFragment.this.loadingDialog.dismiss();
                                // Cancelling sends statistic 2; confirming sends statistic 1.
                                RetrieveByMobileVerdifyFragment.this.loadingDialog.sendStatistic(2);
                            }
                        }

                        @Override
                        public void onPositiveClick() {
                            // Nothing happens until the dialog accepts its input. After that, the
                            // same two network checks as the mail link apply.
                            if (!RetrieveByMobileVerdifyFragment.this.loadingDialog.checkInput()) {
                                return;
                            }
                            if (!SystemUtils.isLegacySpecialDevice(RetrieveByMobileVerdifyFragment.this.attachedContext)) {
                                RetrieveByMobileVerdifyFragment.this.showToast(R.string.kg_no_network);
                                return;
                            }
                            if (!CommonEnvManager.checkNetMode()) {
                                SystemUtils.showDefaultDialog(attachedContext);
                                return;
                            }
                            RetrieveByMobileVerdifyFragment.this.getAccountInput().setShowTipIcon(false);
                            RetrieveByMobileVerdifyFragment.this.dismissTip();
                            // Re-verifies the account currently in the input field, together with
                            // the typed image code and the dialog's code token.
                            RetrieveByMobileVerdifyFragment.this.verifyAccount(RetrieveByMobileVerdifyFragment.this.getAccountInput().getText(), RetrieveByMobileVerdifyFragment.this.getAccountInput(), RetrieveByMobileVerdifyFragment.this.loadingDialog.getInputText(), RetrieveByMobileVerdifyFragment.this.loadingDialog.getCodeToken());
                            RetrieveByMobileVerdifyFragment.this.loadingDialog.sendStatistic(1);
                        }
                    });
                    this.loadingDialog.show();
                } else {
                    onSendFailed();
                }
            }
        }

        private void submitAccount() {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31314607021578L).isSupported)) {

                hideSoftInput();
                StatisticsReporter.report(
                        new KeywordTask(getActivity(),
                                EasyTraceEvent.retrieveVerifyNextClick));
                // Validation order: the device check, then the network mode, then an empty
                // account. An empty account shows the icon and an inline tip and sends no request.
                if (!SystemUtils.isLegacySpecialDevice(attachedContext)) {
                    showToast(R.string.kg_no_network);
                } else if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(attachedContext);
                } else if (TextUtils.isEmpty(accountInput.getText())) {
                    accountInput.setShowTipIcon(true);

                    showErrorTip(
                            accountInput,
                            "请填写需要找回密码的账号"
                    );
                } else {
                    requestRetrieve(accountInput.getText());
                }
            }
        }

        private void refreshDialog() {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31331786890766L).isSupported)) {

                if (this.loadingDialog != null) {
                    // Asks the existing dialog to load a new code. It does nothing when no dialog
                    // has been created.
                    this.loadingDialog.loadCode();
                }
            }
        }

        private void showDialogError(int tips) {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(tips, this, 31327491923469L).isSupported)) {

                if (this.loadingDialog != null) {
                    // Resolves the string resource through the fragment's context and shows the
                    // text inside the image-code dialog.
                    this.loadingDialog.showError(this.getContext().getResources().getString(tips));
                }
            }
        }

        @Override
        public void resetErrorState() {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31344671793161L).isSupported)) {
                // Resetting the error state here only closes the image-code dialog.
                dismissDialog();
            }
        }

        @Override
        public void requestEmailRetrieve(String accountNo) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(accountNo, this, 31353261727755L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            String baseUrl = ACCOUNT_APPEAL_URL;

            // A null account keeps the bare appeal address; any other account, even an empty one,
            // adds a userName query.
            if (accountNo != null) {
                String encodeAccountNo = "";

                try {
                    // The account is trimmed before encoding, so " abc " is sent as "abc". If the
                    // encoding throws, encodeAccountNo stays empty and the address ends with
                    // "?userName=".
                    encodeAccountNo = URLEncoder.encode(accountNo.trim(), "UTF_8");
                } catch (UnsupportedEncodingException e) {
                    DebugLog.reportException(e);
                }

                baseUrl = baseUrl.concat("?userName=").concat(encodeAccountNo);
            }

            try {
                // The appeal page is opened by looking up startAppealWebActivity(Context, String,
                // String) by name and invoking it with a null receiver, so it must be static. Any
                // failure in lookup or invocation is reported and otherwise ignored.
                Class<?> mClass = KugouWebUtils.class;
                Class[] args = {Context.class, String.class, String.class};
                mClass.getMethod("startAppealWebActivity", args).invoke(null, attachedContext, attachedContext.getResources().getString(R.string.account_appeal_title), baseUrl);
            } catch (Exception e2) {
                DebugLog.reportException(e2);
            }
        }

        @Override
        public void onSendFailed() {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31348966760458L).isSupported)) {

                // Follows the same device and network checks as elsewhere. Only when both pass is
                // the dialog's code refreshed.
                if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                    ToastUtil.show(getActivity(), R.string.no_network);
                } else if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(getActivity());
                } else {
                    refreshDialog();
                }
            }
        }

        @Override
        public void showAccountErrorTip(int errorCode) {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(errorCode, this, 31340376825864L).isSupported)) {

                // 20020 maps to kg_reg_verify_code_invalid and 20021 to kg_reg_verify_code_error.
                // Any other code shows nothing.
                if (errorCode == 20020) {
                    this.errorStringRes = R.string.kg_reg_verify_code_invalid;
                } else if (errorCode == 20021) {
                    this.errorStringRes = R.string.kg_reg_verify_code_error;
                }
                if (errorCode == 20020 || errorCode == 20021) {
                    showDialogError(this.errorStringRes);
                }
            }
        }

        public void unsubscribeQuietly(Subscription subscription) {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(subscription, this, 31361851662349L).isSupported)) {
                // Accepts null and already-cancelled subscriptions, so it is safe to call before
                // the first request and again in onDestroy.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        @Override
        public void onDestroy() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 31357556695052L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            super.onDestroy();
            // The pending request is cancelled so its handler cannot run against the destroyed
            // fragment.
            unsubscribeQuietly(this.requestSubscription);
            EventBus.getDefault().unregister(this);
        }

        public void onEvent(IntHolder intHolder) {
            if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(intHolder, this, 31310312054281L).isSupported)) {

                int result = intHolder.getValue();

                // An IntHolder value of 1 closes the host activity; every other value is ignored.
                if (1 == result) {
                    getActivity().finish();
                }
            }
        }
    }
}
