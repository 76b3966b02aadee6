/*
 * Runs a carrier one-click phone login on top of BaseLoginPresenter. checkMobileBindInfo asks a
 * bind-check service which accounts are tied to the number. Depending on the answer it logs one
 * account in, lets the user pick one, hands off to a saved history user, or asks the listener to
 * register. performLogin builds a UserLogin request from the carrier token, mobile, carrier code
 * and optional account id or registration data, and routes its callbacks to the loading UI, trace
 * reports and the LoginResultHandler. Most methods first pass their arguments to SwordProxy when
 * SwordSwitches.switches4 is set, and return the proxied result instead of running their body
 * whenever it reports isSupported.
 */
package com.zaltatro.common.useraccount.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.LoginStateHelper;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.app.LoginRetryDialog;
import com.zaltatro.common.useraccount.app.MobileAuthDialog;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.LoginHistoryUserEntity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.LoginCallback;
import com.zaltatro.common.useraccount.protocol.LoginProtocolConstants;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.utils.CheckMobileBindInfoDelegate;
import com.zaltatro.common.useraccount.widget.AccountSelectedDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.statistics.easytrace.task.LoginTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import loginconfig.LoginConfig;

import loginentity.BoundAccount;
import loginentity.MobileBindRequest;
import loginentity.MobileBindResult;
import loginentity.QuickLoginInfo;
import loginentity.RegisterInfo;

import loginresponse.LoginResponseState;

import tracekeys.TraceEvents;

import tracker.TraceReporter;

public class MobileOneClickBasePresenter extends BaseLoginPresenter {

	/**
	 * Set by the timer posted in startTimeout once its delay passes, and never reset in this
	 * class.
	 */
	protected boolean timedOut = false;
	/**
	 * Read by the timer before it calls onTimeout; nothing in this class sets it, so the code that
	 * finishes the login must set it to suppress the timeout callback.
	 */
	protected boolean loginFinished = false;

	/**
	 * Despite its name, this holds the retry action built by the latest performLogin, which
	 * re-sends the same UserLogin with retry on. The risk-control retry dialog runs it and clears
	 * it when dismissed.
	 */
	private Runnable timeoutTask = null;
	protected MobileQuickLoginListener quickLoginListener;
	/**
	 * Fallback user handed to onHistoryUserLogin when the bind check fails, the network is down,
	 * or several bound accounts include neither preferred id.
	 */
	protected LoginHistoryUserEntity lastLoginUser;
	/**
	 * Replaced on each performLogin, so cancelLogin reaches only the most recent request.
	 */
	private LoginCallback loginCallback;
	private UserLogin.LoginResultHandler loginResultHandler;
	private String appId;
	private String sourceId;
	/**
	 * Preferred account id for the multi-account case; 0 means none. Matching compares its decimal
	 * string with each bound account's user id.
	 */
	private long userId;

	/**
	 * Recreated on every checkMobileBindInfo call.
	 */
	private CheckMobileBindInfoDelegate mobileBindDelegate;
	private AccountSelectedDialog.AccSelectedListener accSelectedListener;
	private AccountSelectedDialog accountDialog;

	/**
	 * Maps an operator display name to a carrier type: one specific name gives 2, another gives 3,
	 * and anything else gives 1. That includes null, since equals is called on the literal.
	 */
	public static int getCarrierType(String operate) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(operate, null, 317698731011105L);
			if (swordResult.isSupported) {
				return (Integer) swordResult.result;
			}
		}
		int carrierType = 1;
		if ("联通".equals(operate)) {
			carrierType = 2;
		} else if ("电信".equals(operate)) {
			carrierType = 3;
		}
		return carrierType;
	}

	/**
	 * Returns the "source" extra only when the host activity is KgUserLoginAndRegActivity;
	 * otherwise, or with no intent, it returns null, and performLogin then leaves the UserLogin
	 * source unchanged.
	 */
	private String getSourceFromIntent() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 317681551141413L);
			if (swordResult.isSupported) {
				return (String) swordResult.result;
			}
		}
		Activity activity = this.fragment.getActivity();
		String source = null;
		if (activity instanceof KgUserLoginAndRegActivity) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				source = intent.getStringExtra("source");
			}
		}
		return source;
	}

	/**
	 * Shows loading and logs in with no device id; used when the bind check returns exactly one
	 * account.
	 */
	private void loginIfAllowed(final String key, final String accountId, final LoginExtraEntity.TeleSecurityParam securityParam, final String mobile, final int operatorType, final String authCode, final RegisterInfo registerInfo) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy7Arg(key, accountId, securityParam, mobile, operatorType, authCode, registerInfo, this, 317668666239522L).isSupported) {
			return;
		}
		showLoading();
		performLogin(key, accountId, securityParam, mobile, operatorType, authCode, registerInfo, null);
	}

	/**
	 * Moves the three known carrier types up by one (1→2, 2→3, 3→4) and maps any other value to 2.
	 * So an unknown operator name goes getCarrierType → 1 → 2, the same code as type 1.
	 */
	public static int toCarrierCode(int type) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy1Arg(type, null, 317694436043808L);
			if (swordResult.isSupported) {
				return (Integer) swordResult.result;
			}
		}
		if (type == 1) {
			return 2;
		}
		if (type == 2) {
			return 3;
		}
		if (type == 3) {
			return 4;
		}
		return 2;
	}

	/**
	 * Outcomes that need the host UI. onHistoryUserLogin and onDismiss have defaults that only
	 * make the proxy call, so implementers must supply the other three.
	 */
	public interface MobileQuickLoginListener {
		void onSuccess(QuickLoginInfo info);

		default void onHistoryUserLogin(LoginHistoryUserEntity entity) {
			if (SwordSwitches.switches4 != null) {
				SwordProxy.proxy1Arg(entity, this, 317621421598247L);
			}
		}

		void onNeedRegister(String key, LoginExtraEntity.TeleSecurityParam securityParam, String mobile, int operatorType, String authCode);

		void onError(int code);

		void onTimeout();

		default void onDismiss() {
			if (SwordSwitches.switches4 != null) {
				SwordProxy.proxy0Arg(this, 317625716566048L);
			}
		}
	}

	public void setQuickLoginListener(MobileQuickLoginListener quickLoginListener) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(quickLoginListener, this, 317647191402533L).isSupported) {
			return;
		}
		this.quickLoginListener = quickLoginListener;
	}

	public void setLastLoginUser(LoginHistoryUserEntity lastLoginUser) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(lastLoginUser, this, 317642896435236L).isSupported) {
			return;
		}
		this.lastLoginUser = lastLoginUser;
	}

	/**
	 * extraInfo and from go to BaseLoginPresenter; appid is copied into every bind request and
	 * login entity.
	 */
	public MobileOneClickBasePresenter(AbsFrameworkFragment host, String appid, String sourceId, String extraInfo, int from) {
		super(host, extraInfo, from);
		this.sourceId = sourceId;
		this.appId = appid;
	}

	/**
	 * Posts a one-shot timer on a Handler bound to the calling thread's Looper, so the caller's
	 * thread needs one. Each call posts its own runnable.
	 */
	public void startTimeout(long ms) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ms, this, 317660076304928L).isSupported) {
			return;
		}
		if (DebugLog.DEBUG) {
			DebugLog.debug("zzm-log", "MobileOneClickBasePresenter 开始计时");
		}
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// timedOut is set even when no listener is present or login already finished, so
				// later code can still tell that the deadline passed.
				MobileOneClickBasePresenter.this.timedOut = true;
				if (MobileOneClickBasePresenter.this.quickLoginListener != null && !MobileOneClickBasePresenter.this.loginFinished) {
					MobileOneClickBasePresenter.this.quickLoginListener.onTimeout();
				}
				if (DebugLog.DEBUG) {
					DebugLog.debug("zzm-log", "MobileOneClickBasePresenter timeout ");
				}
			}
		}, ms);
	}

	/**
	 * Picks the login path for a number. It does nothing without an activity. key is the carrier
	 * token; it is sent as the bind request token and later used as the login key.
	 */
	public void checkMobileBindInfo(final String key, final LoginExtraEntity.TeleSecurityParam securityParam, final String mobile, final int operatorType, final String authCode) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy5Arg(key, securityParam, mobile, operatorType, authCode, this, 317664371272225L).isSupported) {
			return;
		}
		if (this.activity == null) {
			return;
		}
		showLoading();
		this.mobileBindDelegate = new CheckMobileBindInfoDelegate();
		final MobileBindRequest requestEntity = new MobileBindRequest();
		requestEntity.token = key;
		requestEntity.appId = this.appId;
		requestEntity.authCode = authCode;
		requestEntity.mobile = mobile;
		// operatorType arrives as a carrier type and is sent as its code, e.g. 2 becomes "3".
		requestEntity.carrierCode = String.valueOf(toCarrierCode(operatorType));
		requestEntity.quickLogin = true;
		requestEntity.checkType = LoginProtocolConstants.CHECK_TYPE;
		// Built before the config check so that the selection dialog and the automatic matches
		// below share one route into loginWithAccount; closing the dialog only drops the loading
		// state.
		this.accSelectedListener = new AccountSelectedDialog.AccSelectedListener() {

			@Override
			public void onAccountSelected(BoundAccount account) {
				if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(account, this, 317539817218596L).isSupported) {
					return;
				}
				MobileOneClickBasePresenter.this.loginWithAccount(key, account.getUserId(), securityParam, mobile, operatorType, authCode, null);
			}

			@Override
			public void onClose() {
				if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317544112185893L).isSupported) {
					return;
				}
				MobileOneClickBasePresenter.this.dismissLoading();
			}
		};

		// With the check disabled by config, no request is sent and login starts with no account
		// id.
		if (LoginConfig.isKgCheckMobileDisabled()) {
			if (DebugLog.DEBUG) {
				DebugLog.error("lsl_login", "MobileOneClickBasePresenter.checkMobileBindInfo disableKgCheckMobile");
			}
			loginWithAccount(key, null, securityParam, mobile, operatorType, authCode, null);
			return;
		}
		this.mobileBindDelegate.check(requestEntity, new CheckMobileBindInfoDelegate.MobileBindInfoListener() {

			@Override
			public void onResult(MobileBindResult entity) {
				if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 317548407153190L).isSupported) {
					return;
				}
				if (entity != null && entity.isSuccess()) {
					// With several bound accounts, an account matching userId wins first, then one
					// matching the last logged-in user; the first match logs in and the callback
					// returns.
					if (entity.accounts != null && !entity.accounts.isEmpty() && entity.accounts.size() > 1) {
						if (MobileOneClickBasePresenter.this.showTips) {
							ToastUtil.showShort("手机已注册");
						}
						// Prefer the account that was requested, then the last logged-in one
						if (MobileOneClickBasePresenter.this.userId != 0L) {
							for (BoundAccount account : entity.accounts) {
								if (account.getUserId().equals(String.valueOf(MobileOneClickBasePresenter.this.userId))) {
									MobileOneClickBasePresenter.this.accSelectedListener.onAccountSelected(account);
									return;
								}
							}
						}
						// A history user that matches none of the accounts is not offered the
						// picker; loading ends and the listener is asked to log that user in
						// instead.
						if (MobileOneClickBasePresenter.this.lastLoginUser != null) {
							for (BoundAccount account : entity.accounts) {
								if (account.getUserId().equals(String.valueOf(MobileOneClickBasePresenter.this.lastLoginUser.getUserid()))) {
									MobileOneClickBasePresenter.this.accSelectedListener.onAccountSelected(account);
									return;
								}
							}
							MobileOneClickBasePresenter.this.dismissLoading();
							MobileOneClickBasePresenter.this.quickLoginListener.onHistoryUserLogin(MobileOneClickBasePresenter.this.lastLoginUser);
						} else {
							// The picker appears only when there is no history user. It gets the
							// original request so it can use it, and its dialog info is
							// non-cancelable; loading is dismissed once it shows.
							MobileOneClickBasePresenter.this.accountDialog = new AccountSelectedDialog(MobileOneClickBasePresenter.this.activity, entity.accounts, MobileOneClickBasePresenter.this.accSelectedListener, 1, key, "");
							MobileOneClickBasePresenter.this.accountDialog.setBindRequest(requestEntity);
							MobileOneClickBasePresenter.this.accountDialog.mDialogInfoBean = new DialogInfoBean("D-1106").setPriority(1);
							MobileOneClickBasePresenter.this.accountDialog.mDialogInfoBean.setCancelable(false);
							MobileOneClickBasePresenter.this.accountDialog.show();
							MobileOneClickBasePresenter.this.dismissLoading();
						}
					} else if (entity.accounts != null && !entity.accounts.isEmpty() && entity.accounts.size() == 1) {
						if (MobileOneClickBasePresenter.this.showTips) {
							ToastUtil.showShort("该账号已存在，登录中...");
						}
						MobileOneClickBasePresenter.this.loginIfAllowed(key, entity.accounts.get(0).getUserId(), securityParam, mobile, operatorType, authCode, null);
					} else if (entity.isSuccess() && !entity.registered) {
						MobileOneClickBasePresenter.this.dismissLoading();
						if (MobileOneClickBasePresenter.this.quickLoginListener != null) {
							MobileOneClickBasePresenter.this.quickLoginListener.onNeedRegister(key, securityParam, mobile, operatorType, authCode);
						}
					} else if (entity.isSuccess()) {
						MobileOneClickBasePresenter.this.loginWithAccount(key, null, securityParam, mobile, operatorType, authCode, null);
					}
				} else {
					ToastUtil.show(AppState.getContext(), "网络错误，请稍后重试");
					MobileOneClickBasePresenter.this.dismissLoading();
					TraceReporter.report(new LoginTraceTask(TraceEvents.MOBILE_ONE_CLICK_LOGIN)
							.setSvar1(MobileOneClickBasePresenter.this.getTraceSource())
							.setSvar2("登录")
							.setAbsSvar3(MobileOneClickBasePresenter.this.loginSource));

					if (MobileOneClickBasePresenter.this.lastLoginUser != null) {
						MobileOneClickBasePresenter.this.quickLoginListener.onHistoryUserLogin(MobileOneClickBasePresenter.this.lastLoginUser);
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(throwable, this, 317552702120487L).isSupported) {
					return;
				}
				ToastUtil.show(AppState.getContext(), "网络错误，请稍后重试");
				// Network failure uses hideLoading rather than dismissLoading, then falls back to
				// the history user if one is set.
				MobileOneClickBasePresenter.this.hideLoading();
				if (MobileOneClickBasePresenter.this.lastLoginUser != null) {
					MobileOneClickBasePresenter.this.quickLoginListener.onHistoryUserLogin(MobileOneClickBasePresenter.this.lastLoginUser);
				}
			}
		});
	}

	public void hideLoading() {
		if (SwordSwitches.switches4 != null) {
			SwordProxy.proxy0Arg(this, 317685846108710L);
		}
	}

	/**
	 * Reports the attempt, checks activity and network, then builds the request, wires a fresh
	 * callback and sends it. deviceId is null on every path shown here.
	 */
	public void performLogin(final String key, String accountId, LoginExtraEntity.TeleSecurityParam securityParam, String mobile, int operatorType, String authCode, RegisterInfo registerInfo, final String deviceId) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{key, accountId, securityParam, mobile, operatorType, authCode, registerInfo, deviceId},
				this, 317677256174116L).isSupported) {
			return;
		}
		// The trace event goes out before the activity and network checks, so an attempt is
		// counted even if it stops there; registerInfo decides whether it is tagged as
		// registration or login.
		if (registerInfo != null) {
			TraceReporter.report(new LoginTraceTask(TraceEvents.MOBILE_ONE_CLICK_LOGIN)
					.setSvar1(getTraceSource())
					.setSvar2("注册")
					.setAbsSvar3(loginSource));
		} else {
			TraceReporter.report(new LoginTraceTask(TraceEvents.MOBILE_ONE_CLICK_LOGIN)
					.setSvar1(getTraceSource())
					.setSvar2("登录")
					.setAbsSvar3(loginSource));
		}
		if (this.activity == null) {
			return;
		}
		// Without a network no request is sent; loading ends and the saved history user, if any,
		// is offered instead.
		if (!SystemUtils.isNetworkAvailable(this.activity)) {
			dismissLoading();
			if (this.lastLoginUser != null) {
				this.quickLoginListener.onHistoryUserLogin(this.lastLoginUser);
			}
			return;
		}
		this.loginCallback = new LoginCallback() {

			@Override
			public void onSuccess(UserData userData, int flag, LoginResponseState state) {
				if (SwordSwitches.switches4 != null
						&& SwordProxy.proxy3Arg(userData, flag, state, this, 317754565586470L).isSupported) {
					return;
				}
				TraceReporter.report(new LoginTraceTask(TraceEvents.MOBILE_ONE_CLICK_LOGIN_SUCCESS)
						.setSvar1(MobileOneClickBasePresenter.this.getTraceSource())
						.setAbsSvar3(MobileOneClickBasePresenter.this.loginSource));

				LoginStateHelper.updateLoginState(MobileOneClickBasePresenter.this.activity, false);

				// Any login type other than 1 records "PHONE_PWD" as the last login mode.
				if (1 != userData.getLoginType()) {
					DefaultPrefs.getInstance().setLastLoginMode("PHONE_PWD");
				}

				if (state != null) {
					state.markSuccess();
				}

				if (MobileOneClickBasePresenter.this.loginResultHandler != null) {
					MobileOneClickBasePresenter.this.loginResultHandler.onSuccess(userData, flag, state);
				}
			}

			@Override
			public void onFailure(LoginResponseState result) {
				if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(result, this, 317767450488865L).isSupported) {
					return;
				}

				// The base failure handling runs first, then loading ends, then the external
				// handler is told.
				super.onFailure(result);
				MobileOneClickBasePresenter.this.dismissLoading();
				if (MobileOneClickBasePresenter.this.loginResultHandler != null) {
					MobileOneClickBasePresenter.this.loginResultHandler.onFailure(result);
				}
			}

			@Override
			public void onRiskControl(UserData userData, LoginResponseState response) {
				if (SwordSwitches.switches4 != null
						&& SwordProxy.proxy2Arg(userData, response, this, 317763155521568L).isSupported) {
					return;
				}

				super.onRiskControl(userData, response);
				StarlinkReporter.report(StarlinkEvent.create("login").put("type", "mobile").put("is_auto_login", "0").put("fs", "0").put("reason", response.getReason()));

				MobileOneClickBasePresenter.this.dismissLoading();
				if (this.errorCode != null && !"".equals(this.errorCode)) {
					// Code 34351 opens the mobile auth dialog unless the config disables that
					// code.
					if ("34351".equals(this.errorCode) && !LoginConfig.isCodeDisabled("34351")) {
						MobileAuthDialog authDialog = new MobileAuthDialog(MobileOneClickBasePresenter.this.activity);
						authDialog.setLoginType("mobile");
						authDialog.askShow();
					} else if ("34373".equals(this.errorCode)) {
						LoginRetryDialog mobileRegisterHelpDialog = new LoginRetryDialog(MobileOneClickBasePresenter.this.fragment.getActivity());
						mobileRegisterHelpDialog.setLoginTypeName("手机");
						mobileRegisterHelpDialog.setRetryAction(MobileOneClickBasePresenter.this.timeoutTask);
						mobileRegisterHelpDialog.setOnDismissAction(() -> clearRetryTask());
						mobileRegisterHelpDialog.askShow();
					}
				}
			}

			@Override
			public void onLoginFinished(UserData userData, int flag) {
				if (SwordSwitches.switches4 != null
						&& SwordProxy.proxy2Arg(userData, flag, this, 317758860553767L).isSupported) {
					return;
				}

				super.onLoginFinished(userData, flag);

				MobileOneClickBasePresenter.this.hideLoading();
				StarlinkReporter.report(StarlinkEvent.create("login").put("type", "mobile").put("is_auto_login", "0").put("fs", "1"));
			}

			@Override
			public Activity getActivity() {
				if (SwordSwitches.switches4 != null) {
					SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 317771745456162L);
					if (swordResult.isSupported) {
						return (Activity) swordResult.result;
					}
				}

				return MobileOneClickBasePresenter.this.activity;
			}

			private void clearRetryTask() {
				if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317776040423459L).isSupported) {
					return;
				}

				MobileOneClickBasePresenter.this.timeoutTask = null;
			}
		};

		// The UserLogin gets the presenter's login source and fragment; its source may be
		// overridden below from the intent.
		final UserLogin mobileUserLogin = new UserLogin(this.loginSource);
		mobileUserLogin.setFragment(this.fragment);
		LoginExtraEntity entity = new LoginExtraEntity();

		// An empty or null account id is left unset, so the server chooses the account.
		if (!TextUtils.isEmpty(accountId)) {
			entity.setAccountId(accountId);
		}
		entity.setAppId(this.appId);
		entity.setMobile(mobile);
		entity.setCarrierCode(toCarrierCode(operatorType));
		entity.setQuickLogin(true);
		entity.setAuthCode(authCode);
		entity.setSecurityParam(securityParam);
		entity.setRegisterInfo(registerInfo);
		mobileUserLogin.setExtraEntity(entity);

		mobileUserLogin.setLoginCallback(this.loginCallback);

		// setShowTips is only called when tips are on, so when they are off the UserLogin keeps
		// its own default.
		if (this.showTips) {
			mobileUserLogin.setShowTips(this.showTips);
		}
		String sourceFromIntent = getSourceFromIntent();
		if (sourceFromIntent != null) {
			mobileUserLogin.setSource(sourceFromIntent);
		}

		// Login type is 5 when tips are off and 1 when they are on; the same value is captured for
		// the retry.
		final int loginType1 = !this.showTips ? 5 : 1;
		// The retry reuses this exact UserLogin, with its entity and callback, plus the same key
		// and device id.
		this.timeoutTask = () -> MobileOneClickBasePresenter.this.loginWithUser(mobileUserLogin, key, deviceId, loginType1);
		mobileUserLogin.login(key, this.activity, deviceId, loginType1);
	}

	/**
	 * Re-sends an existing UserLogin with its retry flag set; nothing is rebuilt.
	 */
	private void loginWithUser(final UserLogin login, final String ccid, final String deviceId, final int loginType) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(login, ccid, deviceId, loginType, this, 317703025978402L).isSupported) {
			return;
		}

		login.setRetry(true);

		login.login(ccid, this.activity, deviceId, loginType);
	}

	/**
	 * Public entry for a login with an optional account id or registration info; it shows loading,
	 * then calls performLogin with no device id.
	 */
	public void loginWithAccount(String key, String accountId, LoginExtraEntity.TeleSecurityParam securityParam, String mobile, int operatorType, String authCode, RegisterInfo registerInfo) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy7Arg(key, accountId, securityParam, mobile, operatorType, authCode, registerInfo, this, 317672961206819L).isSupported) {
			return;
		}
		showLoading();
		performLogin(key, accountId, securityParam, mobile, operatorType, authCode, registerInfo, null);
	}

	/**
	 * Only the callback from the latest performLogin is cancelled; if no login has started yet,
	 * nothing happens.
	 */
	public void cancelLogin() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 317690141076007L).isSupported) {
			return;
		}
		if (this.loginCallback != null) {
			this.loginCallback.cancel();
		}
	}

	/**
	 * Gets success and failure after this presenter's own handling; if it is null, results stop
	 * here.
	 */
	public void setLoginResultHandler(UserLogin.LoginResultHandler loginResultHandler) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(loginResultHandler, this, 317655781337127L).isSupported) {
			return;
		}
		this.loginResultHandler = loginResultHandler;
	}

	/**
	 * Sets the account preferred when the bind check returns several accounts; 0 disables that
	 * preference.
	 */
	public void setUserId(long userId) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 317638601467939L).isSupported) {
			return;
		}
		this.userId = userId;
	}
}
