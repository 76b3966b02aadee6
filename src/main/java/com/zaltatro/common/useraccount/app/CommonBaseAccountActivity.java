/*
 * Hosts the login and registration screens: a subclass supplies the first fragment, `init` places
 * it in the account container, and later screens are swapped in with `replaceFragment` or layered
 * on top by the add methods. A broadcast receiver registered in `onCreate` and removed in
 * `onDestroy` reacts to incoming SMS, registration success and login failure. Login failures with
 * two special error codes open an invitation-code or phone-binding fragment over the current one.
 * Most methods first ask `SwordProxy` whether to handle the call, and return early when it does.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.toast.CustomToast;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.invitationcode.InvitationCodeFragment;
import com.zaltatro.common.swipeback.ISwipeStateListener;
import com.zaltatro.common.useraccount.app.login.PhoneLoginActivity;
import com.zaltatro.common.useraccount.entity.OnActivityResult;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 帐号登录注册页面基类
 */
public abstract class CommonBaseAccountActivity extends KGSwipeBackActivity {

	/**
	 * Built on the first `showDefaultCustomToast` call and reused afterwards; both overloads share
	 * this one field.
	 */
	private Toast toast;
	/**
	 * Every fragment transaction in this class targets this container, so it must exist in the
	 * layout set in `onCreate`.
	 */
	protected int containerId = R.id.account_fragment_container;
	protected FragmentManager fragmentManager;
	/**
	 * Static, so it is shared by all instances; any instance's `onDestroy` sets it back to null.
	 */
	public static UserLogin sUserLogin;
	private static final String logTag = CommonBaseAccountActivity.class.getName();

	/**
	 * Set by `init` and `replaceFragment` only; fragments layered on top by the add methods do not
	 * change it.
	 */
	protected AbsFrameworkFragment currentFragment;
	/**
	 * Handles the four actions registered in `onCreate`; the verification-code action it sends
	 * itself matches no branch here and is ignored.
	 */
	private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			// When the switches are set and the proxy reports the call as supported, the proxy has
			// handled it and the rest of the method is skipped; the same guard opens most methods
			// below.
			if (SwordSwitches.switches1 != null) {
				com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(context, intent, this, 34570192280584L);
				if (proxyResult.isSupported) {
					return;
				}
			}
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				// A bundle without a `pdus` array is dropped before any cast, so a malformed
				// broadcast cannot throw here.
				if (bundle == null || !(bundle.get("pdus") instanceof Object[])) {
					return;
				}
				Object[] pdus = (Object[]) bundle.get("pdus");
				for (Object pdu : pdus) {
					// Entries that are not byte arrays, or that fail to parse into a message, are
					// skipped one by one, so the rest of the array is still read.
					if (!(pdu instanceof byte[])) {
						continue;
					}
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
					if (sms == null) {
						continue;
					}
					String address = sms.getDisplayOriginatingAddress();
					String body = sms.getDisplayMessageBody();
					// Only messages that come from a number containing "106", that hold a fixed
					// marker text, and that have at least 20 characters pass; the length check
					// keeps the later substring in range.
					if (address != null && body != null && body.length() >= 20
							&& address.contains("106") && body.contains("Vemus未音")) {
						// 从短信正文中截取验证码并广播出去
						KGIntent action = new KGIntent("com.zaltatro.android.action.ACTION_USER_REG_SMS_VCODE");
						// Takes the six characters at indexes 14 to 19; for a body of exactly 20
						// characters this is the last six.
						action.putExtra("reg_sms", body.substring(14, 20));
						app.broadcast.BroadcastUtils.sendBroadcast(action);
					}
				}
			} else if (intent.getAction().equals(RegBaseFragment.ACTION_REGISTER_SUCCESS)) {
				// Registration has finished, so the login screen closes.
				finish();
			} else if(intent.getAction().equals("com.zaltatro.android.user_failed_success")) {
				handleLoginFailed(intent);
			}
		}
	};

	/**
	 * Returns the fragment `init` shows first; a null result falls back to `CloudLoginFragment`.
	 */
	public abstract AbsFrameworkFragment initFragment();

	public void init() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30713311590926L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		currentFragment = initFragment();
		if (currentFragment == null) {
			currentFragment = new CloudLoginFragment();
		}
		fragmentManager = getSupportFragmentManager();
		try {
			// A failed commit is reported and does not crash the activity, but the container then
			// stays empty.
			fragmentManager.beginTransaction().replace(containerId, currentFragment).commit();
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 30691836754441L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		super.onCreate(savedInstanceState);
		// Must run before `init`, because the fragment transaction needs the container from this
		// layout.
		setContentView(R.layout.account_activity);
		init();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.addAction("com.zaltatro.android.action.ACTION_USER_REG_SMS_VCODE");
		intentFilter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS);
		intentFilter.addAction("com.zaltatro.android.user_failed_success");
		BroadcastUtils.registerAllReceivers(accountReceiver, intentFilter);
		if (swipeBackLayout != null) {
			// Each swipe-back gesture asks this listener, which defers to `checkCanSwipeNow`
			// through the static helper.
			swipeBackLayout.setSwipeStateListener(new ISwipeStateListener() {
				@Override
				public boolean canSwipe() {
					if (SwordSwitches.switches1 != null) {
						com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 35347581372429L);
						if (proxyResult.isSupported) {
							return (boolean) proxyResult.result;
						}
					}
					return isSwipeAllowed(CommonBaseAccountActivity.this);
				}
			});
		}
	}

	private boolean checkCanSwipeNow() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30696131721738L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		// The start time is used only to log how long the config lookup took.
		final long start = SystemClock.elapsedRealtime();

		// The remote config defaults to 1, so slide-out is on unless the config returns another
		// value; for example 0 turns both swipe-back and transitions off.
		boolean isEnableSlideOut = ConfigManager2.getInstance().getInt(KGConfigKeysBase.loginPageSlideOut, 1) == 1;

		if (com.zaltatro.common.utils.DebugLog.getReportLogEnabled()) {
			com.zaltatro.common.utils.DebugLog.logDebug("CommonBaseAccountActivity: checkCanSwipeNow " +
					"isEnableSlideOut = " + isEnableSlideOut + ", cost = " + (SystemClock.elapsedRealtime() - start));
		}
		if (!isEnableSlideOut) {
			return false;
		}
		// Once the config allows it, the inherited `canSwipeNow` check decides.
		return canSwipeNow();
	}

	/**
	 * Lets the anonymous listener in `onCreate` reach the private check through the outer
	 * instance.
	 */
	static boolean isSwipeAllowed(CommonBaseAccountActivity commonBaseAccountActivity) {
		return commonBaseAccountActivity.checkCanSwipeNow();
	}


	@Override
	public void onDestroy() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30756261264904L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		super.onDestroy();
		// Clears the shared login so a later activity does not see this one's attempt.
		sUserLogin = null;
		// Pairs with the registration in `onCreate`.
		BroadcastUtils.unregisterAllReceivers(accountReceiver);
	}

	public static UserLogin getLastUserLogin() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 30743376362509L);
			if (proxyResult.isSupported) {
				return (UserLogin) proxyResult.result;
			}
		}
		// Returns null after any instance has been destroyed, or before `setLastUserLogin` is
		// called.
		return sUserLogin;
	}

	public static void setLastUserLogin(UserLogin userLogin) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(userLogin, null, 30739081395212L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		sUserLogin = userLogin;
	}

	@Override
	public void onPause() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30760556232201L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		super.onPause();
		// Dismisses any custom toast still showing when the screen leaves the foreground.
		CustomToast.dismiss();
	}

	public RegBaseFragment getCurrentFragment() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30721901526024L);
			if (proxyResult.isSupported) {
				return (RegBaseFragment) proxyResult.result;
			}
		}
		// Callers must only use this while the current fragment is a `RegBaseFragment`, otherwise
		// the cast throws `ClassCastException`.
		return (RegBaseFragment) currentFragment;
	}

	@Override
	public void overridePendingTransition(@androidx.annotation.IntRange(from = -2147483648L) int enterAnim, @androidx.annotation.IntRange(from = -2147483648L) int exitAnim) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(enterAnim, exitAnim, this, 30704721656332L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// When swiping is not allowed, the requested transition is dropped and the system default
		// is kept.
		if ( !checkCanSwipeNow() ) {
			return;
		}
		super.overridePendingTransition(enterAnim, exitAnim);
	}

	public void replaceFragment(AbsFrameworkFragment fragment) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(fragment, this, 30717606558223L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Does nothing until `init` has set a first fragment.
		if (currentFragment == null) {
			return;
		}
		// The field is updated before the commit, so it points at the new fragment even if the
		// commit throws.
		this.currentFragment = fragment;
		fragmentManager = getSupportFragmentManager();
		try {
			fragmentManager.beginTransaction().replace(containerId, currentFragment).commit();
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	/**
	 * 显示简单toast
	 * 
	 * @param msg
	 */
	public void showDefaultCustomToast(final String msg) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(msg, this, 30777736101389L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hides the toast currently on screen first, so toasts do not queue up.
				CustomToast.cancelCurrent();
				if (toast == null) {
					toast = CustomToast.makeCustomToast(getApplicationContext(), R.drawable.toast_icon, msg,
							R.drawable.common_default__customtoast_bg,
							Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		});
	}

	/**
	 * 显示简单toast
	 * 
	 * @param resId
	 */
	public void showDefaultCustomToast(final int resId) {
		// Same as the string version, but the text comes from a string resource.
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resId, this, 30773441134092L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomToast.cancelCurrent();
				if (toast == null) {
					toast = CustomToast.makeIconTextToast(getApplicationContext(), R.drawable.toast_icon,
							resId, R.drawable.common_default__customtoast_bg, Toast.LENGTH_SHORT);
				}
				toast.show();
			}
		});
	}

	/** A plain toast shown for the long duration (CommonBaseAccountFragment.showToastLong). */
	public void showToastLong(final String msg) {
		// A null message is ignored and no toast is shown.
		if (msg == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment gets the back key first; only when it returns false does the activity
		// close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 调用fragment的onKeyDown来判断是否可以直接返回
			if (!currentFragment.onKeyDown(keyCode, event)) {
				finish();
				// A broadcast goes out only when the user leaves while still logged out, so
				// listeners learn that the login flow was abandoned.
				if (!CommonEnvManager.isLoggedIn()) {
					BroadcastUtils.sendBroadcast(new KGIntent("action_login_activity_finish"));
				}
			}
		}
		// Returns false for every key, including back.
		return false;
	}

	@Override
	public void showSoftInput() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30769146166795L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard, so calling it while the keyboard is already open hides it.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	@Override
	public void hideSoftInput() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30764851199498L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, so nothing is hidden.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public boolean checkIsQuickLoginFrg() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30709016623629L);
			if (proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("zzm-log", "checkIsQuickLoginFrg:" + (currentFragment instanceof QuickLoginFragment));
		}
		// Checks only `currentFragment`; fragments layered on top by the add methods are not
		// counted.
		return currentFragment != null && currentFragment instanceof QuickLoginFragment;
	}

	public void setOnActivityResult(OnActivityResult onActivityResult) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(onActivityResult, this, 30700426689035L);
			if (proxyResult.isSupported) {
				return;
			}
		}

	}

	/**
	 * 处理登入失败
	 *
	 * @param intent 广播filtIntent
	 */
	private void handleLoginFailed(Intent intent) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(intent, this, 30747671329806L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		
		// Reads the error code and login type from the failure broadcast; codes other than the two
		// silent codes are ignored.
		if (intent == null) return;

		String errorCode = intent.getStringExtra("key_error_code");
		int loginType = intent.getIntExtra("key_login_type", -1);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("lsl_login", "CommonBaseAccountActivity#handleLoginFailed: errorCode = " + errorCode);
		}

		// Code A asks for an invitation code, but only on the phone login screen or when the last
		// login was not a phone-code login.
		if (UserLoginResultHandler.silentErrorCodeA.equals(errorCode)) {
			// A流程：需要邀请码
			if (this instanceof PhoneLoginActivity || (sUserLogin != null && !sUserLogin.isPhoneCodeLogin())) {
				addInvitationCodeFragment(intent.getExtras());
			}
		} else if (UserLoginResultHandler.silentErrorCodeB.equals(errorCode)) {
			// B流程：需要绑定手机号

			if (loginType == 4) {
				// For login type 4, code B shows a system-error toast with the code instead of the
				// binding screen, and only while the activity is in the foreground.
				if (isActivityResumed()) {
					showToast("系统错误，请稍后重试(" + errorCode + ")");
				}
				return;
			}

			// The phone login screen never gets the bind-phone fragment.
			if (this instanceof PhoneLoginActivity) {
				return;
			}
			addLoginBindPhoneFragment(intent.getExtras());
		}
	}

	/**
	 * 添加邀请码Fragment到当前Activity
	 */
	public void addInvitationCodeFragment(android.os.Bundle extras) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(extras, this, 30726196493321L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		try {
			// The manager is fetched again, so this works even if `init` has not run.
			fragmentManager = getSupportFragmentManager();

			// 检查是否已经添加了邀请码Fragment
			Fragment existingFragment = fragmentManager.findFragmentByTag("InvitationCodeFragment");
			// The tag lookup prevents a second copy when the failure broadcast arrives more than
			// once.
			if (existingFragment instanceof com.zaltatro.common.invitationcode.InvitationCodeFragment) {
				// 已经添加了，直接返回
				return;
			}

			// 创建新的Fragment并添加到容器中
			Fragment invitationCodeFragment = new InvitationCodeFragment();
			// The failure broadcast's extras become the fragment's arguments, so it receives the
			// same error data.
			invitationCodeFragment.setArguments(extras);
			// Added rather than replaced, so it sits over the current fragment.
			// `commitNowAllowingStateLoss` runs at once, even after state is saved, and the tag
			// lookup on the next call sees it.
			fragmentManager.beginTransaction()
						  .add(containerId, invitationCodeFragment, "InvitationCodeFragment")
						  .commitNowAllowingStateLoss();

			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack(logTag,"addInvitationCodeFragment: fragment added successfully");
			}
		} catch (Exception e) {
			DebugLog.logErrorPair(logTag,"addInvitationCodeFragment error: " + e.getMessage());
			DebugLog.reportException(e);
		}
	}

	/**
	 * 处理绑定手机号Fragment添加到当前Activity
	 */
	public void addLoginBindPhoneFragment(android.os.Bundle extras) {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(extras, this, 30730491460618L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		try {
			// Follows the same steps as `addInvitationCodeFragment`, with its own tag.
			fragmentManager = getSupportFragmentManager();

			// 检查是否已经添加了绑定手机号Fragment
			Fragment existingFragment = fragmentManager.findFragmentByTag("LoginBindPhoneFragment");
			// Skips adding when a fragment with this tag already exists, so repeated failures
			// leave only one bind-phone screen.
			if (existingFragment instanceof LoginBindPhoneFragment) {
				// 已经添加了，直接返回
				return;
			}

			// 创建新的Fragment并添加到容器中
			Fragment bindPhoneFragment = new LoginBindPhoneFragment();
			bindPhoneFragment.setArguments(extras);
			fragmentManager.beginTransaction()
						  .add(containerId, bindPhoneFragment, "LoginBindPhoneFragment")
						  .commitNowAllowingStateLoss();

			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack(logTag,"addLoginBindPhoneFragment: fragment added successfully");
			}
		} catch (Exception e) {
			DebugLog.logErrorPair(logTag, "addLoginBindPhoneFragment error: " + e.getMessage());
			DebugLog.reportException(e);
		}
	}

	/**
	 * 邀请码Fragment可见时将其直接移除
	 */
	public void removeInvitationCodeFragmentIfTop() {
		if (SwordSwitches.switches1 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 30734786427915L);
			if (proxyResult.isSupported) {
				return;
			}
		}
		try {
			fragmentManager = getSupportFragmentManager();
			Fragment invitationCodeFragment = fragmentManager.findFragmentByTag("InvitationCodeFragment");
			// Removes the fragment only when it is both found and visible; a hidden or missing one
			// is left alone.
			if (invitationCodeFragment != null && invitationCodeFragment.isVisible()) {
				fragmentManager.beginTransaction()
							  .remove(invitationCodeFragment)
							  .commitNowAllowingStateLoss();

				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack(logTag,"removeInvitationCodeFragmentIfTop: InvitationCodeFragment removed directly");
				}
			}
		} catch (Exception e) {
			DebugLog.logErrorPair(logTag,"removeInvitationCodeFragmentIfTop error: " + e.getMessage());
			DebugLog.reportException(e);
		}
	}
}
