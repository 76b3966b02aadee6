/*
 * Base fragment for the password-retrieval screens: request methods pack their inputs into a
 * Message for workHandler, which runs a RetrievePwdProtocol or SendMobileCodeProtocolV7 call on
 * getWorkLooper(). handleProtocolResult turns the returned VerifyDetail into one of six codes
 * posted to uiHandler, which shows toasts, an input error tip or the online-appeal dialog.
 * initHandlersAndReceiver must run before any request method, because both handlers are null until
 * then. It also registers a local receiver that finishes the host activity on
 * ACTION_RETRIEVE_PWD_COMPLETE; onDestroyView unregisters it. The account, pendingText and
 * inputEditText fields are written while a request is handled and read when its result is mapped,
 * and the hooks with empty bodies do nothing unless overridden.
 */
package com.zaltatro.common.useraccount.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.protocol.RetrievePwdProtocol;
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import account.TextTriple;
import account.VerifyDetail;
import account.VerifyResponse;
import app.account3.SignUtils;
import app.broadcast.BroadcastUtils;
import app.dialog3.MessageDialog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;
import reporting.StatisticsReporter;

public class RetrieveBaseFragment extends CommonBaseAccountFragment {
	/**
	 * Any fragment that called initHandlersAndReceiver finishes its activity when this action is
	 * broadcast locally.
	 */
	public static String ACTION_RETRIEVE_PWD_COMPLETE = "action_retrieve_pwd_complete";
	/**
	 * The MSG_ values are what codes for workHandler; uiHandler uses its own literal codes 1 to 6,
	 * which overlap these numbers but mean different things.
	 */
	public static int MSG_SUBMIT_ACCOUNT = 1;
	public static int MSG_SUBMIT_MAIL = 2;
	public static int MSG_SEND_MOBILE_CODE = 3;
	public static int MSG_SUBMIT_RESULT = 4;
	/**
	 * Created in initHandlersAndReceiver on the work looper; sending a request before that call
	 * dereferences null.
	 */
	public RequestHandler workHandler;
	public ResultHandler uiHandler;
	public String mobile;
	public String mail;
	public String username;
	public String aesKey;
	public String verifyCode;
    /**
     * Set by verifyAccount and sendResultMessage and read by uiHandler code 2; it keeps whichever
     * field the last of those calls passed.
     */
    private KGInputEditText inputEditText;
    public boolean hasSendEmail = false;
	public boolean hasSendSMSCode= false;
    /**
     * Overwritten on the work thread by each account or mail request, then reused for the result
     * bundle and by the appeal dialog's requestEmailRetrieve.
     */
    String account;
    MessageDialog reportDialog;

	public void onRequestFinished() {
        dismissProgressDialog();
    }

    public void resetErrorState() {

    }

	/**
	 * A null bundle throws at the first getString, and the catch leaves every field unchanged; a
	 * failure part-way keeps the fields already assigned.
	 */
	public void restoreArguments(Bundle param) {
		try {
			mobile = param.getString("mobile");
			mail = param.getString("mail");
			username = param.getString("username");
			verifyCode = param.getString("code");
			aesKey = param.getString("aeskey");
			hasSendEmail = false;
			hasSendSMSCode = false;
			// Bundle.getBoolean returns false for a missing key, so absent flags read as false.
			hasSendEmail = param.getBoolean("hasSendEmail");
			hasSendSMSCode = param.getBoolean("hasSendSMSCode");
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("getArguments", "hasSendEmail--" + hasSendEmail+"-hasSendSMSCode-"+hasSendSMSCode);
			}
		} catch (Exception e) {
			// missing or malformed arguments are ignored
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
    @Override
	public void onDestroyView() {
		// Pairs with the registration in initHandlersAndReceiver, so the receiver cannot finish an
		// activity after this view is gone.
		BroadcastUtils.unregisterReceiver(finishReceiver);
		super.onDestroyView();
	}

	public void initHandlersAndReceiver() {
		workHandler = new RequestHandler(getWorkLooper());
		uiHandler = new ResultHandler();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_RETRIEVE_PWD_COMPLETE);
		BroadcastUtils.registerLocalReceiver(finishReceiver, intentFilter);
	}

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_RETRIEVE_PWD_COMPLETE)) {
				RetrieveBaseFragment.this.getActivity().finish();
			}
		}
	};

	public void requestEmailRetrieve(final String username1) {
	}

    public void onSendFailed() {
    }

	/**
	 * The two extra strings travel in the TextTriple and become the second and third arguments of
	 * sendRetrieveRequest on the work thread.
	 */
	public void verifyAccount(String account, KGInputEditText inputEditText, String str1, String str2) {
	    this.inputEditText = inputEditText;
		Message msg = new Message();
		msg.what = MSG_SUBMIT_ACCOUNT;
		TextTriple detail = new TextTriple(account, str1, str2);
		msg.obj = detail;
		workHandler.sendMessage(msg);
	}


	public void sendCodeRequest(String account,  boolean hasSendSMSCode) {
		Message msg = new Message();
		msg.what = MSG_SUBMIT_MAIL;
		msg.obj = account;
		// The flag travels as 1 or 0 and is turned back into a boolean by onProtocolMessage's arg1
		// == 1 test.
		msg.arg1 = hasSendSMSCode ? 1 : 0;
		workHandler.sendMessage(msg);
	}
	
	/**
	 * The detail is already in hand, so the work thread makes no request; the token in arg1 is
	 * used as the mode that picks the failure toast in handleProtocolResult.
	 */
	public void sendResultMessage(int token, KGInputEditText inputEditText, boolean hasSentEmail, VerifyDetail detail) {
	    this.inputEditText = inputEditText;
		Message msg = new Message();
		msg.what = MSG_SUBMIT_RESULT;
		msg.obj = detail;
		msg.arg1 = token;
		msg.arg2 = hasSentEmail ? 1 : 0;
		workHandler.sendMessage(msg);
	}

	// Shows the outcome of a request on the UI thread
	class ResultHandler extends SafeHandler {

	
		/**
		 * Codes: 1 generic failure toast, 2 account-not-found tip, 3 appeal dialog, 4 account
		 * error tip with the server code in arg1, 5 failure hook only, 6 clear error state.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			case 1:
				onSendFailed();
				showToast("发送失败，请稍后再试");
				break;
			case 2:
				resetErrorState();
				// Null when no earlier verifyAccount or sendResultMessage call stored a field, for
				// example when the first request was sendCodeRequest.
				if (RetrieveBaseFragment.this.inputEditText != null) {
				    RetrieveBaseFragment.this.inputEditText.setShowTipIcon(true);
	                RetrieveBaseFragment.this.showErrorTip(RetrieveBaseFragment.this.inputEditText, "您输入的账号不存在，请重新输入");				    
				}
				break;
			case 3:
				resetErrorState();
				showOnlineReportDialog();
				break;
			case 4:
				onSendFailed();
				showAccountErrorTip(msg.arg1);
				break;
			case 5:
				onSendFailed();
				break;	
			case 6:
				resetErrorState();
				break;
			}
		}
		
	}
	
	/**
	 * For MSG_SUBMIT_ACCOUNT arg1 is never set, so it reads 0 and hasSendSMSCode is false; for
	 * MSG_SUBMIT_MAIL it carries sendCodeRequest's flag.
	 */
	private void onProtocolMessage(Message msg, int oem, VerifyDetail detail){
		handleProtocolResult(msg.arg1 == 1, oem,detail);
	}
	
	private void handleProtocolResult(boolean hasSendSMSCode, int oem, VerifyDetail detail) {
		// Status 0 with error code 101 enters this branch, but the inner code acts only on status
		// 1, so nothing is posted and no message appears.
		if (detail != null && (detail.getStatus() == 1 ||(detail.getStatus() == 0 && detail.getErrorCode() == 101))) {
			if (detail.getStatus() == 1) {
				if (detail.getCaptchaType() == RetrievePwdProtocol.MODE_EMAIL) {
					// Removing before sending keeps at most one pending copy of a code when
					// results arrive quickly.
					uiHandler.removeMessages(6);
					uiHandler.sendEmptyMessage(6);
					// A duration of 0 shows the daily-limit toast and goes no further.
					if (detail.getDuration() == 0) {
                        showToast("您今天的手机验证次数用光了，请明天重试");
					} else {
                        AccountUtils.trackAccountEvent(attachedContext, detail.getCaptchaUrl(),
                                detail.getCaptchaKey(), hasSendSMSCode, account);					    
					}
				}else if (detail.getCaptchaType() == RetrievePwdProtocol.MODE_MOBILE) {
					uiHandler.removeMessages(6);
					uiHandler.sendEmptyMessage(6);					
					if (detail.getDuration() == 0) {
                        showToast("您今天的邮箱验证次数用光了，请明天重试");
					} else {
					    // These keys match what restoreArguments reads: the next screen gets
					    // mobile from captchaUrl, mail from captchaKey and the per-request key as
					    // "aeskey".
					    Bundle args = new Bundle();

	                    args.putString("username", account);
                        args.putString("mobile", detail.getCaptchaUrl());
                        args.putString("code", verifyCode);
                        args.putString("aeskey",pendingText);
                        args.putString("mail", detail.getCaptchaKey());
                        args.putBoolean("hasSendEmail", true);
	                    args.putBoolean("hasSendSMSCode", hasSendSMSCode);
					    AccountUtils.trackLoginEvent(attachedContext,args);
                        showToast("已重新发送邮件，请查收");
					}
				}else if (detail.getCaptchaType() == 0) {
					// With mode 0, which covers non-phone input, an empty captcha key and URL mean
					// nothing is bound, so the appeal dialog replaces the failure path.
					if(oem == RetrievePwdProtocol.MODE_MOBILE){
						showToast("发送验证邮件失败，请重试");
					}else if(oem == RetrievePwdProtocol.MODE_EMAIL){
						showToast("发送手机验证码失败，请重试");
					}else {
						if (!TextUtils.isEmpty(detail.getCaptchaKey()) || !TextUtils.isEmpty(detail.getCaptchaUrl())){	
							showToast("发送验证邮件或手机验证码失败，请重试");
						}else{
							// account has neither mobile nor mail bound
							uiHandler.removeMessages(3);
							uiHandler.sendEmptyMessage(3);
							// The return skips code 5, so onSendFailed is not called when the
							// dialog is shown.
							return;
						}
					}
					uiHandler.removeMessages(5);
					uiHandler.sendEmptyMessage(5);
				}else {
					// Any captcha type other than the two modes and 0 also opens the appeal
					// dialog.
					uiHandler.removeMessages(3);
					uiHandler.sendEmptyMessage(3);
				}
			}
		} else if (detail != null && detail.getStatus() == 0) {
			int code = detail.getErrorCode();
			if (code == 30750 || code == 30731 || code == 30703 || code == 30752 || code == 30753) {
				uiHandler.removeMessages(2);
				uiHandler.sendEmptyMessage(2);
			} else if (code == 20020 || code == 20021) {
				uiHandler.removeMessages(4);
				// The error code rides in arg1 so that code 4 can hand it to showAccountErrorTip.
				uiHandler.obtainMessage(4, code, 0).sendToTarget();
			} else {
				uiHandler.removeMessages(1);
				uiHandler.sendEmptyMessage(1);
			}
		} else {
			// A null detail, for example a request that returned nothing, gets the generic failure
			// toast.
			uiHandler.removeMessages(1);
			uiHandler.sendEmptyMessage(1);
		}
	}

	// Runs the retrieve requests on the work looper
	class RequestHandler extends SafeHandler {

	
		public RequestHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VerifyDetail detail = null;
			if (msg.what == MSG_SUBMIT_RESULT) {
				detail = (VerifyDetail) msg.obj;
				int oem = msg.arg1;
				boolean hasSendSMSCode = msg.arg2 == 1;
				handleProtocolResult(hasSendSMSCode, oem,detail);
				dismissProgressDialog();
			} else if (msg.what == MSG_SUBMIT_ACCOUNT) {
				
				sendErrorMessage("加载中...");
				TextTriple arg = (TextTriple) msg.obj;
				account = arg.getFirst();
				int oem = 0;
				if (AccountUtils.isValidPhone(account)) {
					// A valid phone number selects MODE_EMAIL; any other input is sent with mode
					// 0.
					oem = RetrievePwdProtocol.MODE_EMAIL;
				}

				// A fresh key is made for each request and stored before the result is handled,
				// because the MODE_MOBILE success bundle reads pendingText.
				pendingText = SignUtils.generateKey();
				detail = new RetrievePwdProtocol().sendRetrieveRequest(account, arg.getSecond(), arg.getThird(), pendingText, oem);
				onProtocolMessage(msg,oem, detail);
				dismissProgressDialog();
			} else if (MSG_SUBMIT_MAIL == msg.what) {
				sendErrorMessage("加载中...");
				int oem = RetrievePwdProtocol.MODE_MOBILE;
				account = (String) msg.obj;
				pendingText = SignUtils.generateKey();
				RetrievePwdProtocol protocol = new RetrievePwdProtocol();
				detail = protocol.retrievePwd(account, pendingText, oem);
				onProtocolMessage(msg,oem, detail);
				dismissProgressDialog();
			} else if (MSG_SEND_MOBILE_CODE == msg.what) {
				sendErrorMessage("正在获取验证码");
				pendingText = SignUtils.generateKey();
				SendMobileCodeProtocolV7 protocol = new SendMobileCodeProtocolV7();
				VerifyResponse sr = protocol.sendCode(mobile, 3);

				// Only failure is shown here; a null response counts the same as a status other
				// than 1.
				if (sr == null || sr.getStatus() != 1) {
					showToast("发送失败，请稍后再试");
				}
				dismissProgressDialog();
			}
		}
	}

	public void showLoadingTip() {

		sendErrorMessage("加载中...");
	}

    /**
     * Each call builds a new dialog and replaces reportDialog, which the click callbacks use for
     * sendStatistic.
     */
    public void showOnlineReportDialog() {

        reportDialog = new MessageDialog(attachedContext);
		reportDialog.mDialogInfoBean = new DialogInfoBean("D-754").setDialogType(1);
        reportDialog.setTitle("在线申诉");
        reportDialog.setMessage("该账号未绑定手机和邮箱,\n可在线申诉找回密码");
        reportDialog.setPositiveHint("在线申诉");
        reportDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {

                StatisticsReporter.report(new KeywordTask(attachedContext, EasyTraceEvent.RETRIEVE_APPEAL_CONFIRM_CLICK));
                // If this check returns false, the no-network toast is shown and the appeal is not
                // sent.
                if (!com.zaltatro.common.utils.SystemUtils.isLegacySpecialDevice(attachedContext)){
                    showToast(R.string.kg_no_network);
                    return;
                }
                if (!CommonEnvManager.checkNetMode()) {
                    com.zaltatro.common.utils.SystemUtils.showDefaultDialog(attachedContext);
					return;
                }
                // requestEmailRetrieve has an empty body here, so the appeal has an effect only
                // when a subclass overrides it.
                requestEmailRetrieve(account);
                reportDialog.sendStatistic(1);
            }

            @Override
            public void onNegativeClick() {
                StatisticsReporter.report(new KeywordTask(attachedContext, EasyTraceEvent.RETRIEVE_APPEAL_CANCEL_CLICK));
                reportDialog.sendStatistic(2);
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {

            }
        });
        reportDialog.askShow();
        StatisticsReporter.report(new KeywordTask(attachedContext, EasyTraceEvent.RETRIEVE_APPEAL_DIALOG_SHOW));
    }

    /**
     * Receives error code 20020 or 20021 from uiHandler code 4; its empty body shows nothing.
     */
    public void showAccountErrorTip(int code) {

    }

}
