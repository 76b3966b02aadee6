/*
 * Drives an SMS verification-code screen used in three modes read from the fragment arguments:
 * unbinding email, changing the bound mobile, and otherwise unbinding the mobile.
 * onActivityCreated registers a local bind-result receiver and calls initViews, which reads the
 * number and mode, builds the hint and title, and starts a per-second countdown that locks the
 * resend button. The resend button sends a new code through an RxJava chain on the io scheduler.
 * The next button verifies the typed code through a protocol chosen by mode and reacts on the main
 * thread. Subscriptions are dropped in onDestroy, while the receiver and countdown timer are
 * released in onDestroyView.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.useraccount.protocol.CheckMobileResult;
import com.zaltatro.common.useraccount.protocol.CheckMobileV3Protocol;
import com.zaltatro.common.useraccount.protocol.CheckMobileV4Protocol;
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7;
import com.zaltatro.common.useraccount.protocol.UnbindMobileProtocol;
import com.zaltatro.common.useraccount.protocol.UnbindMobileProtocolV3;
import com.zaltatro.common.userinfo.UnbindMobileSucceedActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.StatusInfo;
import account.VerifyResponse;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import lifecycle.FragmentLifecycleEvent;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.stats.login.LoginStatisticsTask;
import app.stats.login.RegisterStatTask;
import app.trace3.TraceTimer;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseMobileCodeFragment extends CommonBaseAccountFragment implements View.OnClickListener {
	/**
	 * Starting value of remainingSeconds; with 31 the button shows "30秒" down to "1秒" (30 ticks)
	 * and the 31st tick re-enables it.
	 */
	private static int DEFAULT_COUNTDOWN = 31;
	protected KGInputEditText codeInput;
	/**
	 * Compared against RegBaseFragment.MODE_UNBIND_EMAIL and MODE_CHANGE_MOBILE; any other value
	 * follows the unbind-mobile path.
	 */
	protected int mode;
	/** Whether a user was signed in when the last code was sent. */
	private boolean envState;
	/**
	 * May arrive masked with "*", which decides the change-mode check protocol below.
	 */
	protected String mobile;
	protected Button nextButton;
	/**
	 * Last error text shown by showErrorTipWithOffset, overwritten on each failed validation or
	 * verification.
	 */
	private String tipMessage;
	protected Button resendButton;
	TextView hintView;
	/**
	 * Verification chain from the next button; a new click unsubscribes the previous one so only
	 * the latest result is handled.
	 */
	private Subscription verifySubscription;
	/**
	 * Resend chain; replaced on each resend after unsubscribing the old one.
	 */
	private Subscription sendSubscription;
	/**
	 * Created by startCountdown; cancelled when the count reaches 1 and in onDestroyView.
	 */
	Timer countdownTimer;
	/**
	 * Receives message 1 once a second from countdownTimer and renders the remaining seconds on
	 * the resend button.
	 */
	Handler countdownHandler = new SafeHandler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Above 1: count down, keep resend and its grey text disabled, and show e.g. "30秒"
			// with only "30" coloured.
			if (BaseMobileCodeFragment.this.remainingSeconds > 1) {
				BaseMobileCodeFragment baseMobileCodeFragment = BaseMobileCodeFragment.this;
				baseMobileCodeFragment.remainingSeconds = baseMobileCodeFragment.remainingSeconds - 1;
				BaseMobileCodeFragment.this.resendButton.setEnabled(false);
				BaseMobileCodeFragment.this.resendButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
				SpannableString spannableString = new SpannableString(BaseMobileCodeFragment.this.remainingSeconds + "秒");
				// The span covers just the digits: for 9 it is 0..1, for 30 it is 0..2, leaving
				// "秒" in the button colour.
				spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), 0, String.valueOf(BaseMobileCodeFragment.this.remainingSeconds).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				BaseMobileCodeFragment.this.resendButton.setText(spannableString);
			} else if (BaseMobileCodeFragment.this.remainingSeconds == 1) {
				BaseMobileCodeFragment.this.remainingSeconds = BaseMobileCodeFragment.DEFAULT_COUNTDOWN;
				BaseMobileCodeFragment.this.resendButton.setText("重新发送");
				BaseMobileCodeFragment.this.resendButton.setEnabled(true);
				BaseMobileCodeFragment.this.codeInput.setEnabled(true);
				BaseMobileCodeFragment.this.resendButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
				BaseMobileCodeFragment.this.countdownTimer.cancel();
			}
		}
	};
	/**
	 * Shared between the timer-driven handler and startCountdown; only the handler changes it.
	 */
	int remainingSeconds = DEFAULT_COUNTDOWN;
	/**
	 * Registered in onActivityCreated and unregistered in onDestroyView; actions other than the
	 * two bind results, such as ACTION_USER_REG_SMS_VCODE, fall through both branches and are
	 * ignored.
	 */
	private final BroadcastReceiver bindResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// When SwordSwitches.switches1 is non-null and SwordProxy reports the call as
			// supported, the proxy handles it and the body is skipped; most methods below open
			// with the same guard under their own numeric key.
			if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 32199370297864L).isSupported) {
				return;
			}
			// On success it asks listeners to refresh before closing the host activity; on failure
			// it relays a UI failure broadcast and closes as well.
			if (intent.getAction().equals("com.zaltatro.android.action.bind_mobile_succ")) {
				BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.refresh_request"));
				BaseMobileCodeFragment.this.getActivity().finish();
			} else if (intent.getAction().equals("com.zaltatro.android.action.bind_mobile_fail")) {
				BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.notify_ui_bind_mobile_fail"));
				BaseMobileCodeFragment.this.getActivity().finish();
			}
		}
	};

	/**
	 * Change-mode hint: fixed prefix, masked number, then a sentence ending in "申请解绑".
	 */
	private CharSequence buildChangedMobileHint(String str) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, this, 31542240291343L);
			if (proxy1Arg.isSupported) {
				return (CharSequence) proxy1Arg.result;
			}
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		int n = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
		String str2 = maskMobile(str);
		spannableStringBuilder.append("已向原绑定手机");
		spannableStringBuilder.append(str2);
		spannableStringBuilder.append("发送了一条验证短信，如已更换手机，请点击申请解绑");
		// Colours the last four characters, the "申请解绑" phrase that the user taps to open the
		// unbind request page via onClick.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(n), spannableStringBuilder.length() - 4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	/**
	 * Returns the change-mode hint when in change mode; otherwise builds the unbind text from a
	 * prefix, the masked number and two fixed sentences.
	 */
	private CharSequence buildUnbindHint(String str) {
		String str2;
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, this, 31546535259144L);
			if (proxy1Arg.isSupported) {
				return (CharSequence) proxy1Arg.result;
			}
		}
		if (isChangeMode()) {
			return buildChangedMobileHint(str);
		}
		SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
		int n = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
		if (isChangeMode()) {
			str2 = "已向原绑定手机";
		} else {
			str2 = "解绑需验证原手机";
		}
		String str3 = maskMobile(str);
		spannableStringBuilder2.append(str2);
		spannableStringBuilder2.append(str3);
		spannableStringBuilder2.append("，已发送一条验证短信");
		spannableStringBuilder2.append("。如已更换手机，请点击申请解绑");
		// As in buildChangedMobileHint, only the trailing four characters get the headline colour.
		spannableStringBuilder2.setSpan(new ForegroundColorSpan(n), spannableStringBuilder2.length() - 4, spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder2;
	}

	/**
	 * Mode test reused by initViews, the verify chain and its result handler.
	 */
	private boolean isChangeMode() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 31555125193738L);
			if (proxy0Arg.isSupported) {
				return ((Boolean) proxy0Arg.result).booleanValue();
			}
		}
		return this.mode == RegBaseFragment.MODE_CHANGE_MOBILE;
	}

	/**
	 * Picks the email-unbind title, button text and protocols.
	 */
	private boolean isUnbindEmailMode() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 31550830226441L);
			if (proxy0Arg.isSupported) {
				return ((Boolean) proxy0Arg.result).booleanValue();
			}
		}
		return this.mode == RegBaseFragment.MODE_UNBIND_EMAIL;
	}

	/**
	 * Shows the progress dialog, then on the io scheduler records the login state and requests a
	 * new code for the stored mobile.
	 */
	private void sendMobileCode() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31563715128332L).isSupported) {
			showProgressDialog();
			// Dropping the earlier request keeps an older response from dismissing the dialog or
			// toasting after a newer send.
			if (this.sendSubscription != null) {
				this.sendSubscription.unsubscribe();
			}
			this.sendSubscription = Observable.just(null).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<Object, VerifyResponse>() {
				@Override
				public VerifyResponse call(Object o) {
					if (SwordSwitches.switches1 != null) {
						SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(o, this, 35321811568143L);
						if (proxy1Arg.isSupported) {
							return (VerifyResponse) proxy1Arg.result;
						}
					}
					BaseMobileCodeFragment.this.envState = CommonEnvManager.isLoggedIn();
					SendMobileCodeProtocolV7 sendMobileCodeProtocolV7 = new SendMobileCodeProtocolV7();
					// The protocol receives 7 in unbind-email mode and 4 in every other mode.
					VerifyResponse response = sendMobileCodeProtocolV7.sendCode(BaseMobileCodeFragment.this.mobile, BaseMobileCodeFragment.this.mode == RegBaseFragment.MODE_UNBIND_EMAIL ? 7 : 4);
					// Only a status of 1 reaches this branch; it restarts the countdown and toasts
					// the sent notice from the io thread.
					if (response != null && (response.getStatus() == 1 || (response.getStatus() == 0 && response.getErrorCode() == 101)) && response.getStatus() == 1) {
						BaseMobileCodeFragment.this.startCountdown();
						BaseMobileCodeFragment.this.showToast(BaseMobileCodeFragment.this.getString(R.string.kg_userinfo_bind_mobile_common_tip_mobile_code_sent));
						// Nulling the response on success lets the subscriber treat it as code
						// Integer.MIN_VALUE with a null message and toast only if
						// getMobileCodeMessage returns text for that.
						response = null;
					}
					return response;
				}
			}).compose(bindUntilEvent(FragmentLifecycleEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VerifyResponse>() {
				@Override
				public void call(VerifyResponse verifyResponse) {
					if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(verifyResponse, this, 35338991437835L).isSupported) {
						BaseMobileCodeFragment.this.dismissProgressDialog();
						// A null response maps to Integer.MIN_VALUE and a null message before
						// lookup; an empty lookup result shows no toast.
						int errorCode = verifyResponse != null ? verifyResponse.getErrorCode() : Integer.MIN_VALUE;
						String message = verifyResponse != null ? verifyResponse.getMessage() : null;
						String errorMessage = VerifyResponse.getMobileCodeMessage(BaseMobileCodeFragment.this.getActivity(), errorCode, message);
						if (!TextUtils.isEmpty(errorMessage)) {
							BaseMobileCodeFragment.this.showToast(errorMessage);
						}
					}
				}
			});
		}
	}

	/**
	 * Each call schedules a fresh Timer firing at once and then every 1000 ms.
	 */
	private void startCountdown() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31568010095629L).isSupported) {
			this.countdownTimer = new Timer();
			this.countdownTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Removing a pending message first keeps at most one tick queued, so a busy
					// handler does not catch up with several decrements at once.
					BaseMobileCodeFragment.this.countdownHandler.removeMessages(1);
					BaseMobileCodeFragment.this.countdownHandler.sendEmptyMessage(1);
				}
			}, 0L, 1000L);
		}
	}

	/**
	 * Static so hint building can mask numbers; delegates to AccountUtils.maskPhone, and the proxy
	 * guard gets a null instance.
	 */
	public static String maskMobile(String str) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, null, 31576600030223L);
			if (proxy1Arg.isSupported) {
				return (String) proxy1Arg.result;
			}
		}
		return AccountUtils.maskPhone(str);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaltatro.android.action.ACTION_USER_REG_SMS_VCODE");
		intentFilter.addAction("com.zaltatro.android.action.bind_mobile_succ");
		intentFilter.addAction("com.zaltatro.android.action.bind_mobile_fail");
		BroadcastUtils.registerLocalReceiver(this.bindResultReceiver, intentFilter);
		initViews();
		// Hides the keyboard from the code field before finishing, so it does not stay open over
		// the previous screen.
		getTitleBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseMobileCodeFragment.this.hideSoftInput2(BaseMobileCodeFragment.this.codeInput.getEditText());
				BaseMobileCodeFragment.this.finish();
			}
		});
		StatisticsDispatcher.dispatchAsync(new RegisterStatTask(4));
		BackgroundServiceUtil.reportTask(new WidgetTraceTask(getApplicationContext(), FunctionPart1.MOBILE_CODE_PAGE_SHOW));
		enableRxLifeDelegate();
	}

	@Override
	public void onClick(View view) {
		// Only the hint text is routed here; other views use their own anonymous listeners.
		if (view.getId() == R.id.reg_verdify_mobile_tv) {
			hideSoftInput2(this.codeInput.getEditText());
			try {
				// Opened by reflection; finish only when the unbind request page was started
				boolean booleanValue = ((Boolean) KugouWebUtils.class.getMethod("startRemoveBindingActivity", new Class[]{Activity.class}).invoke(null, getActivity())).booleanValue();
				if (booleanValue) {
					finish();
				}
			} catch (Exception e) {
				// Any failure of the reflective call, including a missing method or a non-Boolean
				// result, is logged and leaves the page open.
				DebugLog.logException(e);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(layoutInflater, viewGroup, bundle, this, 31533650356749L);
			if (proxy3Arg.isSupported) {
				return (View) proxy3Arg.result;
			}
		}
		// attachToRoot is false because the fragment framework adds the returned view to its
		// container.
		return layoutInflater.inflate(R.layout.mobile_code_layout, viewGroup, false);
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31580894998024L).isSupported) {
			super.onDestroy();
			// Each subscription is unsubscribed and nulled, so a late network result cannot reach
			// this fragment after destroy.
			if (this.verifySubscription != null) {
				this.verifySubscription.unsubscribe();
				this.verifySubscription = null;
			}
			if (this.sendSubscription != null) {
				this.sendSubscription.unsubscribe();
				this.sendSubscription = null;
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31537945324046L).isSupported) {
			super.onDestroyView();
			// Cancelling here stops the timer thread from posting ticks that would touch the
			// resend button after the view is gone.
			BroadcastUtils.unregisterReceiver(this.bindResultReceiver);
			if (this.countdownTimer != null) {
				this.countdownTimer.cancel();
			}
		}
	}

	@Override
	public void onPause() {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31572305062926L).isSupported) {
			super.onPause();
			// The dialog is closed on pause, while any request in flight keeps running and its
			// subscriber dismisses again on completion.
			if (isProgressDialogShowing()) {
				dismissProgressDialog();
			}
		}
	}

	/**
	 * Forwards the number and the verified code to BindMobileChangeActivity under the
	 * RegBaseFragment keys.
	 */
	public void openChangeMobileActivity(String str, String str2) {
		if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(str, str2, this, 31559420161035L).isSupported) {
			Bundle bundle = new Bundle();
			bundle.putString(RegBaseFragment.KEY_MOBILE, str);
			bundle.putString(RegBaseFragment.KEY_CODE, str2);
			Intent intent = new Intent(getActivity(), BindMobileChangeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void initViews() {
		initBackButton();
		// Both values come from the arguments, so getArguments must be set before the fragment
		// reaches onActivityCreated.
		this.mobile = getArguments().getString(RegBaseFragment.KEY_MOBILE);
		this.mode = getArguments().getInt(RegBaseFragment.KEY_MODE);
		TextView textView = (TextView) findViewById(R.id.reg_verdify_mobile_tv);
		// 8 is View.GONE and 0 is View.VISIBLE; with no number there is nothing to unbind, so the
		// tappable hint is hidden.
		if (TextUtils.isEmpty(this.mobile)) {
			textView.setVisibility(8);
		} else {
			textView.setVisibility(0);
		}
		textView.setSingleLine(false);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
		// Copies the right margin to the left so the multi-line hint is inset evenly.
		layoutParams.leftMargin = layoutParams.rightMargin;
		textView.setText(buildUnbindHint(this.mobile));
		textView.setOnClickListener(this);
		this.nextButton = (Button) findViewById(R.id.reg_next);
		// Email unbind also renames the next button "确定"; change mode and the default unbind
		// mobile mode only change the title.
		if (isUnbindEmailMode()) {
			setTile(getString(R.string.kg_userinfo_unbind_email_title));
			textView.setSingleLine(false);
			this.nextButton.setText("确定");
		} else if (isChangeMode()) {
			setTile("更改手机绑定");
		} else {
			setTile(getString(R.string.kg_userinfo_bind_mobile_unbind_title_unbind));
		}
		// The countdown starts on entry, so resend stays disabled for about 30 seconds before the
		// user can ask again.
		startCountdown();
		this.codeInput = (KGInputEditText) findViewById(R.id.kg_reg_by_mobile_code_edt);
		this.hintView = (TextView) findViewById(R.id.hint_text);
		this.hintView.setVisibility(View.GONE);
		// 3 is InputType.TYPE_CLASS_PHONE, bringing up a numeric keypad for the code.
		this.codeInput.getEditText().setInputType(3);
		this.codeInput.setOnTextChanged(new KGInputEditText.OnTextChanged() {
			@Override
			public void onTextChanged(String str) {
				// Clears the error icon and tip once the field holds digits again while the icon
				// is showing.
				if ((SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 33986076719624L).isSupported) && !TextUtils.isEmpty(str) && BaseMobileCodeFragment.this.codeInput.isTipIconShowing() && BaseMobileCodeFragment.this.isDigits(BaseMobileCodeFragment.this.codeInput.getText())) {
					BaseMobileCodeFragment.this.codeInput.setShowTipIcon(false);
					BaseMobileCodeFragment.this.dismissTip();
				}
			}
		});
		this.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(BaseMobileCodeFragment.this.getApplicationContext(), FunctionPart1.MOBILE_CODE_NEXT_CLICK));
				// Local checks run first: empty input and non-digit input each show a tip next to
				// the field, offset by the resend button's width, and no request is sent.
				if (TextUtils.isEmpty(BaseMobileCodeFragment.this.codeInput.getText())) {
					BaseMobileCodeFragment.this.codeInput.setShowTipIcon(true);
					BaseMobileCodeFragment.this.tipMessage = "请输入验证码";
					BaseMobileCodeFragment.this.showErrorTipWithOffset(BaseMobileCodeFragment.this.codeInput, BaseMobileCodeFragment.this.tipMessage, BaseMobileCodeFragment.this.resendButton.getWidth());
				} else if (!BaseMobileCodeFragment.this.isDigits(BaseMobileCodeFragment.this.codeInput.getText())) {
					BaseMobileCodeFragment.this.codeInput.setShowTipIcon(true);
					BaseMobileCodeFragment.this.tipMessage = "验证码错误,请重新输入";
					BaseMobileCodeFragment.this.showErrorTipWithOffset(BaseMobileCodeFragment.this.codeInput, BaseMobileCodeFragment.this.tipMessage, BaseMobileCodeFragment.this.resendButton.getWidth());
				} else {
					BaseMobileCodeFragment.this.showProgressDialog();
					// Unsubscribing the prior verify keeps two quick clicks from both acting on
					// results.
					if (BaseMobileCodeFragment.this.verifySubscription != null) {
						BaseMobileCodeFragment.this.verifySubscription.unsubscribe();
					}
					// Verification runs on the io scheduler and produces a StatusInfo whatever
					// protocol is used, so one handler can treat all modes.
					BaseMobileCodeFragment.this.verifySubscription = Observable.just(BaseMobileCodeFragment.this.codeInput.getText()).subscribeOn(Schedulers.io()).map(new Func1<String, StatusInfo>() {
						@Override
						public StatusInfo call(String code) {
							if (SwordSwitches.switches1 != null) {
								SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(code, this, 33835752861709L);
								if (proxy1Arg.isSupported) {
									return (StatusInfo) proxy1Arg.result;
								}
							}
							// Email-unbind mode sends number, code and the value 1 to
							// UnbindMobileProtocol and returns its StatusInfo directly.
							if (RegBaseFragment.MODE_UNBIND_EMAIL == BaseMobileCodeFragment.this.mode) {
								UnbindMobileProtocol unbindMobileProtocol = new UnbindMobileProtocol();
								return unbindMobileProtocol.unbindMobile(BaseMobileCodeFragment.this.mobile, BaseMobileCodeFragment.this.codeInput.getText(), 1);
							}
							if (BaseMobileCodeFragment.this.isChangeMode()) {
								CheckMobileResult checkResult;
								// A masked number ("*") cannot be sent to the V4 check
								if (!TextUtils.isEmpty(BaseMobileCodeFragment.this.mobile) && !BaseMobileCodeFragment.this.mobile.contains("*")) {
									checkResult = new CheckMobileV4Protocol().checkMobile3(BaseMobileCodeFragment.this.mobile, code, 4);
								} else {
									checkResult = new CheckMobileV3Protocol().checkMobile2(4, code);
								}
								StatusInfo statusInfo = new StatusInfo();
								// The check result is reduced to status 1 only for a non-null
								// result whose status is 1; every other case becomes 0 and the
								// other fields are not set.
								statusInfo.status = checkResult == null || checkResult.status != 1 ? 0 : 1;
								return statusInfo;
							}
							UnbindMobileProtocolV3 unbindMobileProtocolV3 = new UnbindMobileProtocolV3();
							ResponseBody body = unbindMobileProtocolV3.requestUnbind(4, BaseMobileCodeFragment.this.mobile, BaseMobileCodeFragment.this.codeInput.getText(), CommonEnvManager.getUserId());
							StatusInfo statusInfo = new StatusInfo();
							try {
								// Default unbind path: the raw JSON body is parsed by hand into
								// status, error_code and data.
								String json = body.string();
								if (!TextUtils.isEmpty(json)) {
									try {
										JSONObject jsonObject = new JSONObject(json);
										statusInfo.status = jsonObject.optInt("status");
										statusInfo.code = jsonObject.optInt("error_code");
										statusInfo.message = jsonObject.optString("data");
										// On status 0 the "data" string is kept as the error
										// message and returned at once.
										if (statusInfo.status == 0) {
											return statusInfo;
										}
										// On success "data" is read again as an int; a non-numeric
										// value gives 0 through optInt.
										statusInfo.dataValue = jsonObject.optInt("data");
									} catch (JSONException e) {
										DebugLog.logException(e);
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// An empty body, bad JSON or an IOException returns the StatusInfo
							// with only the fields set before the failure.
							return statusInfo;
						}
					}).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach().subscribe(new Action1<StatusInfo>() {
						@Override
						public void call(StatusInfo statusInfo) {
							if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusInfo, this, 33973191817229L).isSupported) {
								return;
							}
							// The dialog is dismissed before any branch so it closes on both
							// success and failure.
							BaseMobileCodeFragment.this.dismissProgressDialog();
							// Email unbind succeeds by toasting "解绑成功", hiding the keyboard,
							// posting UpdateCompleteEvent(102) and finishing; on failure it falls
							// to the generic unbind error branch below.
							if (StatusInfo.isValid(statusInfo)) {
								if (RegBaseFragment.MODE_UNBIND_EMAIL == BaseMobileCodeFragment.this.mode) {
									ToastUtil.show(BaseMobileCodeFragment.this.getContext(), "解绑成功");
									BaseMobileCodeFragment.this.hideSoftInput2(BaseMobileCodeFragment.this.codeInput.getEditText());
									EventBus.getDefault().post(new UpdateCompleteEvent(102));
									BaseMobileCodeFragment.this.finish();
									return;
								}
							}
							// Change mode passes the verified number and code on to the change
							// screen, or shows a fixed code-error tip from attachedContext.
							if (BaseMobileCodeFragment.this.isChangeMode()) {
								if (StatusInfo.isValid(statusInfo)) {
									BaseMobileCodeFragment.this.codeInput.clearFocus();
									BaseMobileCodeFragment.this.openChangeMobileActivity(BaseMobileCodeFragment.this.mobile, BaseMobileCodeFragment.this.codeInput.getText());
								} else {
									BaseMobileCodeFragment.this.codeInput.setShowTipIcon(true);
									BaseMobileCodeFragment.this.tipMessage = BaseMobileCodeFragment.this.attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
									BaseMobileCodeFragment.this.showErrorTipWithOffset(BaseMobileCodeFragment.this.codeInput, BaseMobileCodeFragment.this.tipMessage, BaseMobileCodeFragment.this.resendButton.getWidth());
								}
							} else if (StatusInfo.isValid(statusInfo)) {
								// Unbind mobile success: the page closes, a success screen opens,
								// the user's setting value is set to -1L and
								// UpdateCompleteEvent(103) is posted.
								BaseMobileCodeFragment.this.codeInput.clearFocus();
								BaseMobileCodeFragment.this.hideSoftInput();
								BaseMobileCodeFragment.this.finish();
								BaseMobileCodeFragment.this.startActivity(new Intent(BaseMobileCodeFragment.this.getActivity(), UnbindMobileSucceedActivity.class));
								SettingPrefs.getInstance().putUserValue(CommonEnvManager.getUserId(), -1L);
								EventBus.getDefault().post(new UpdateCompleteEvent(103));
							} else {
								// A null StatusInfo maps to Integer.MIN_VALUE and the default
								// error string before getUnbindMessage picks the tip text.
								int errorCode = statusInfo == null ? Integer.MIN_VALUE : statusInfo.code;
								String message = statusInfo == null ? BaseMobileCodeFragment.this.getContext().getString(R.string.kg_verify_error_msg_common_default) : statusInfo.message;
								BaseMobileCodeFragment.this.codeInput.setShowTipIcon(true);
								BaseMobileCodeFragment.this.tipMessage = VerifyResponse.getUnbindMessage(BaseMobileCodeFragment.this.getContext(), errorCode, message);
								BaseMobileCodeFragment.this.showErrorTipWithOffset(BaseMobileCodeFragment.this.codeInput, BaseMobileCodeFragment.this.tipMessage, BaseMobileCodeFragment.this.resendButton.getWidth());
							}
						}
					});
				}
			}
		});
		// Looked up after the next-button listener is attached; that listener reads the resend
		// button's width only when clicked.
		this.resendButton = (Button) findViewById(R.id.code_again_btn);
		this.resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(BaseMobileCodeFragment.this.getApplicationContext(), FunctionPart1.MOBILE_CODE_RESEND_CLICK));
				// Marks the trace start time just before a new code is requested, then reports two
				// statistics tasks.
				TraceTimer.getInstance().setStartTime();
				BaseMobileCodeFragment.this.sendMobileCode();
				StatisticsDispatcher.dispatchAsync(new RegisterStatTask(5));
				StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(BaseMobileCodeFragment.this.attachedContext, 11));
			}
		});
		this.codeInput.getEditText().requestFocus();
		// Shows the keyboard on a Timer thread 500 ms after the code field takes focus.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				BaseMobileCodeFragment.this.showSoftInput2(BaseMobileCodeFragment.this.codeInput.getEditText());
			}
		}, 500L);
		// The code area's background takes the current skin's MSG_BOX colour.
		int n = SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX);
		findViewById(R.id.reg_code_layout).setBackgroundColor(n);
	}
}
