/*
 * Drives a password-recovery screen where the user types an account. Submit checks the network and
 * non-empty input, then verifyAccount runs a retrieve-password request on an IO thread and passes
 * the result to sendResultMessage on the main thread. When the server answers with code 30709, an
 * image-code dialog opens, and its confirm button resubmits with the typed code and token. A
 * separate link opens an appeal web page through reflection. EventBus registration in
 * onActivityCreated is paired with unregistering in onDestroy, which also cancels any pending
 * request.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.protocol.RetrievePwdProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import account.VerifyDetail;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.account3.ImageCodeDialog;
import app.account3.SignUtils;
import app.user.CommonEnvManager;
import app.model12.IntHolder;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import reporting.StatisticsReporter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 218381682)
public class RetrieveByMobileVerdifyFragmentV2 extends RetrieveBaseFragment {
   private KGInputEditText inputEditText2;
   private TextView retrieveByMailView;
   private Button submitButton;
   
   /**
    * Mode sent with the latest request. It is written on the IO thread inside verifyAccount and
    * read back on the main thread when the response arrives.
    */
   int verifyType = 0;

   /**
    * Looks up every view with findViewById, so it must run after onCreateView has inflated the
    * layout. That is why onActivityCreated calls it.
    */
   private void initViews() {
       setTile("找回密码");
       inputEditText2 = (KGInputEditText)this.findViewById(ViewIds.retrieveAccountInput);
       retrieveByMailView = (TextView)this.findViewById(com.zaltatro.common.R.id.kg_retrieve_by_mail);
       retrieveByMailView.setVisibility(View.VISIBLE);
       submitButton = (Button)this.findViewById(ViewIds.retrieveSubmitButton);
       
       submitButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              submitAccount();
           }
       });
       
       inputEditText2.getEditText().requestFocus();
       
       // Any edit clears the error icon and the tip left by a failed submission.
       inputEditText2.setOnTextChanged(new KGInputEditText.OnTextChanged() {
           @Override
           public void onTextChanged(String text) {
               inputEditText2.setShowTipIcon(false);
               dismissTip();
           }
       });
       
       retrieveByMailView.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               ImageLoadUtil.preventFastClick(retrieveByMailView, 500);
               hideSoftInput();
               // A false result from isLegacySpecialDevice is treated as no network: a toast is
               // shown and nothing opens. The same two checks guard submit, dialog confirm and
               // onSendFailed.
               if (!SystemUtils.isLegacySpecialDevice(attachedContext)) {
                   showToast(com.zaltatro.common.R.string.kg_no_network);
                   return;
               }
               if (!CommonEnvManager.checkNetMode()) {
                   SystemUtils.showDefaultDialog(attachedContext);
                   return;
               }
               inputEditText2.setShowTipIcon(false);
               StatisticsReporter.report(new KeywordTask(attachedContext, EasyTraceEvent.retrieveByMailClick));
               // Null makes the appeal page open without a userName query.
               requestEmailRetrieve(null);
           }
       });
   }

   
   /**
    * Latest in-flight request, kept so that a new request or onDestroy can cancel it.
    */
   Subscription requestSubscription;
   
   /**
    * Does nothing for null or an already-unsubscribed subscription, so callers need no checks.
    */
   public void unsubscribeQuietly(Subscription s) {
       if (s != null && !s.isUnsubscribed()) {
           s.unsubscribe();
       }
   }

   private void verifyAccount(final String account) {
       showLoadingTip();
       
       // Cancels the previous request first, so only the newest response reaches
       // sendResultMessage.
       unsubscribeQuietly(requestSubscription);
       
       // Observable.just(null) emits one item, so the map body runs once per call. subscribeOn
       // moves that body, including the network call, to the IO scheduler, and observeOn delivers
       // the result on the main thread.
       requestSubscription = Observable.just(null).map(new Func1<Object, VerifyDetail>() {
           @Override
           public VerifyDetail call(Object o) {
               int type;
               // A phone-shaped account sends RetrievePwdProtocol.MODE_EMAIL; anything else sends
               // 0.
               if (AccountUtils.isValidPhone(account)) {
                   type = RetrievePwdProtocol.MODE_EMAIL;
               } else {
                   type = 0;
               }
               verifyType = type;
               // A fresh key is generated per request, stored in pendingText and passed to the
               // protocol with the account.
               pendingText = SignUtils.generateKey();
               return new RetrievePwdProtocol().retrievePwd(account, pendingText, type);
           }
       }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
       .subscribe(new Action1<VerifyDetail>() {
           @Override
           public void call(VerifyDetail response) {
               // A null response also goes to sendResultMessage, so that method receives the
               // missing-response case.
               if (response != null && response.getErrorCode() == 30709) {
                   //需要人机校验
                   onRequestFinished();
                   // Ends the loading state before the image-code dialog takes over.
                   showVerifyDialog();
               } else {
                   //响应处理
                   sendResultMessage(verifyType, inputEditText2,  false, response);
               }
           }
       });
   }

   /**
    * If a dialog is already visible, onSendFailed reloads its code instead of stacking a second
    * dialog.
    */
   private void showVerifyDialog() {
       hideSoftInput();
       if (verifyDialog != null && verifyDialog.isShowing()) {
           onSendFailed();
           return;
       }
       verifyDialog = new ImageCodeDialog(getActivity());
       verifyDialog.mDialogInfoBean = new DialogInfoBean("D-1011").setDialogType(1);
       
       verifyDialog.setCheckCodeScene("PwdCheckCode");
       // Together with setCanceledOnTouchOutside(false), keeps the dialog open after confirm, so a
       // wrong code can be shown on it through showVerifyTip. Only the negative button dismisses
       // it explicitly.
       verifyDialog.setDismissOnClickView(false);
       verifyDialog.setCanceledOnTouchOutside(false);
       verifyDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
           @Override
           public void onPositiveClick() {
               // checkInput rejects the entry locally, before any network check.
               if (!verifyDialog.checkInput()) {
                   return;
               }
               if (!SystemUtils.isLegacySpecialDevice(attachedContext)) {
                   showToast(com.zaltatro.common.R.string.kg_no_network);
                   return;
               }
               if (!CommonEnvManager.checkNetMode()) {
                   SystemUtils.showDefaultDialog(attachedContext);
                   return;
               }
               
               inputEditText2.setShowTipIcon(false);
               dismissTip();
               // Resubmits through the four-argument overload with the dialog's typed code and
               // token.
               verifyAccount(inputEditText2.getText(),
                       inputEditText2,
                       verifyDialog.getInputText(),
                       verifyDialog.getCodeToken()
               );
               // Statistic 1 marks confirm, 2 marks cancel.
               verifyDialog.sendStatistic(1);
           }

           @Override
           public void onNegativeClick() {
               verifyDialog.dismiss();
               verifyDialog.sendStatistic(2);
           }

           @Override
           public void onOptionClick(OptionRow optionRow) {
           }
       });
       verifyDialog.askShow();
   }
   
   /**
    * Reports the click, checks the network, then requires non-empty input. Each failure returns
    * before any request is made.
    */
   private void submitAccount() {
       hideSoftInput();
       StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.retrieveSubmitClick));
       if (!SystemUtils.isLegacySpecialDevice(attachedContext)) {
           showToast(com.zaltatro.common.R.string.kg_no_network);
           return;
       }
       if (!CommonEnvManager.checkNetMode()) {
           SystemUtils.showDefaultDialog(attachedContext);
           return;
       }

       // Empty text shows the tip icon and message. The text listener clears both on the next
       // edit.
       if (TextUtils.isEmpty(inputEditText2.getText())) {
           inputEditText2.setShowTipIcon(true);
           showErrorTip(inputEditText2, "请填写需要找回密码的账号");
           return;
       }

       verifyAccount(inputEditText2.getText());
   }

   @Override
   public void requestEmailRetrieve(String phoneNum) {
       // Without a phone, the bare appealUrl is used. For " 138 " the result is appealUrl followed
       // by "?userName=138", because the number is trimmed and URL-encoded.
       String param = appealUrl;
       if (phoneNum != null) {
           String phone = "";
           try {
               // An encoding failure leaves phone empty, so the URL ends with "?userName=".
               phone = URLEncoder.encode(phoneNum.trim(), "UTF-8");
           } catch (UnsupportedEncodingException e) {
               DebugLog.reportException(e);
           }
           param = appealUrl.concat("?userName=").concat(phone);
       }
       try {
           //通过反射打开申诉页面
           Method method = KugouWebUtils.class.getMethod("startAppealWebActivity", Context.class, String.class, String.class);
           // getMethod finds only a public method with exactly (Context, String, String), and the
           // null receiver means it must be static. Any lookup or invocation failure, including a
           // missing method, is reported and swallowed.
           method.invoke(null, attachedContext, attachedContext.getResources().getString(com.zaltatro.common.R.string.account_appeal_title), param);
       } catch (Exception e) {
           DebugLog.reportException(e);
       }
   }
   
   /**
    * Reloads the dialog's code; does nothing when no dialog has been created yet.
    */
   private void stopCountdown() {
       if (verifyDialog != null) {
           verifyDialog.loadCode();
       }
   }
   
   private void showVerifyTip(int res) {
       if (verifyDialog != null) {
           // Resolves the resource and shows the string as an error inside the dialog.
           verifyDialog.showError(getContext().getResources().getString(res));
       }
   }
   
   private void hideVerifyDialog() {
       if (verifyDialog != null && verifyDialog.isShowing()) {
           verifyDialog.dismiss();
       }
   }

   /**
    * Reached from showVerifyDialog when a dialog is already up. The dialog's code is reloaded only
    * when both network checks pass.
    */
   @Override
   public void onSendFailed() {
       if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
           ToastUtil.show(getActivity(), com.zaltatro.common.R.string.no_network);
           return;
       }
       if (!CommonEnvManager.checkNetMode()) {
           SystemUtils.showDefaultDialog(getActivity());
           return;
       }
       stopCountdown();
   }

   @Override
   public void resetErrorState() {
       hideVerifyDialog();
   }
   
   /**
    * Last mapped message. Codes other than 20020 and 20021 leave it unchanged.
    */
   private int errorStringRes;

   @Override
   public void showAccountErrorTip(int code) {
       // 20020 maps to the invalid-code message and 20021 to the wrong-code message. Any other
       // code shows nothing.
       if (code == 20020) {
           errorStringRes = com.zaltatro.common.R.string.kg_reg_verify_code_invalid;
       } else if (code == 20021) {
           errorStringRes = com.zaltatro.common.R.string.kg_reg_verify_code_error;
       }
       if ((code == 20020 || code == 20021)) {
           showVerifyTip(errorStringRes);
       }
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       
       // Paired with unregister in onDestroy. Without this call, onEvent never receives IntHolder
       // events.
       EventBus.getDefault().register(this);
       // The field is static, so the arguments of the most recently created instance are shared by
       // every instance of this class.
       cachedArguments = getArguments();
       restoreArguments(cachedArguments);
       initHandlersAndReceiver();
       getTitleBackButton().setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Closes the keyboard before finishing, so it does not linger over the previous
               // screen.
               hideSoftInput2(inputEditText2.getEditText());
               finish();
           }
       });
       
       initViews();
       
       StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.retrievePageShow));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       return inflater.inflate(LayoutIds.retrieveByMobileVerify, container, false);
   }

   @Override
   public void onDestroy() {
       super.onDestroy();
       
       // Cancels a pending request so its callback does not touch the destroyed fragment.
       unsubscribeQuietly(requestSubscription);
       
       EventBus.getDefault().unregister(this);
   }

   /**
    * A value of 1 closes the whole host activity; other values are ignored.
    */
   public void onEvent(IntHolder holder) {
       if (1 == holder.getValue()) {
           getActivity().finish();
       }
   }
   
   /**
    * Created by showVerifyDialog and null until the first 30709 response. That is why
    * stopCountdown, showVerifyTip and hideVerifyDialog check it first.
    */
   ImageCodeDialog verifyDialog;
   /**
    * Base appeal page; requestEmailRetrieve may append a userName query to it.
    */
   public static String appealUrl = "http://m.music-service.example/html/appeal.html";
   
   private static Bundle cachedArguments;
}
