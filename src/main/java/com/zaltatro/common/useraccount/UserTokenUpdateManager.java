/*
 * Keeps the signed-in user's token fresh by re-running a token login on a repeating RxJava timer.
 * startUpdate creates the timer through startTimer; each tick goes through onTimerTick to
 * updateToken, which checks canAutoUpdate, reads the stored login info and calls doLogin, whose
 * handler logs and reports the outcome. stopUpdate cancels the timer and clears timerSubscription
 * so a later startUpdate can create a fresh one. The single instance comes from getInstance, and
 * the tick period is fixed per instance in the constructor from a configured value plus a few
 * seconds of jitter.
 */
package com.zaltatro.common.useraccount;

import app.account3.SubscriptionUtils;
import app.context2.AppState;
import app.logging.Logger2;
import loadinfo.LoadInfo2;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class UserTokenUpdateManager implements IUserTokenUpdateManager {
  private static final String TAG = "UserTokenUpdateManager";

  private static volatile UserTokenUpdateManager instance;

  /**
   * The default period is 86400 seconds, which is 24 hours.
   */
  private static final long defaultIntervalSeconds = TimeUnit.HOURS.toSeconds(24L);
  /**
   * Read once when the class is initialised, so later changes to the config value do not alter
   * this field.
   */
  private static final long configIntervalSeconds = ConfigManager2
      .getInstance().getLong(CommonConfigKeys.tokenAutoUpdateTime, defaultIntervalSeconds);

  private final long intervalSeconds;
  private Subscription timerSubscription;

  /**
   * When true, the constructor uses a two-minute base period instead of the configured one.
   */
  private static boolean testMode = false;

  /**
   * Adds 0 to 19 whole seconds of random jitter to the base period. For example, with a configured
   * value of 3600 and debug logging off, 3600 is below 86400, so the base becomes 86400 and the
   * period lands between 86400 and 86419 seconds. With logging on, the period stays between 3600
   * and 3619 seconds. Test mode gives 120 to 139 seconds.
   */
  private UserTokenUpdateManager() {
    if (testMode) {
      intervalSeconds = TimeUnit.MINUTES.toSeconds(2) + (int) (Math.random() * 20);
    } else {
      // outside debug logging the configured interval never drops below the default
      long realIntervalSeconds;
      if (DebugLog.anyLogEnabled || configIntervalSeconds >= defaultIntervalSeconds) {
        realIntervalSeconds = configIntervalSeconds;
      } else {
        realIntervalSeconds = defaultIntervalSeconds;
      }
      intervalSeconds = realIntervalSeconds + (int) (Math.random() * 20);
    }
  }

  /**
   * Runs a token login with the stored timestamp passed as text, plus the current login name and
   * title, on the app context. The outcome arrives only through the handler below, which logs it
   * and reports a trace with ivar1 "1" for success and "0" for empty or failed responses.
   */
  private void doLogin(long timestamp, String username, String title) {
    if (SwordSwitches.switches1 != null
        && SwordProxy.proxy3Arg(timestamp, username, title, this, 37812892637195L).isSupported) {
      return;
    }
    UserLogin userLogin = new UserLogin("自动更新令牌");
    userLogin.setResultHandler(
        new UserLogin.LoginResultHandler() {
          @Override
          public void onSuccess(UserData userData, int code,
              LoadInfo2 loadInfo) {
            if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(userData, code, loadInfo, this, 35545149871115L).isSupported) {
              return;
            }
            ixvezo.Logger2.logForce(TAG, "onLoginSucceed");
            Logger2.info(TAG, "onLoginSucceed");
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Ip).setIvar1("1"));
          }

          @Override
          public void onEmptyResponse(LoadInfo2 loadInfo) {
            if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(loadInfo, this, 35553739805709L).isSupported) {
              return;
            }
            ixvezo.Logger2.logForce(TAG, "onLoginError");
            Logger2.info(TAG, "onLoginError");
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Ip).setIvar1("0"));
          }

          // SSO completion is only logged; no trace is reported for it.
          @Override
          public void onLoginComplete(boolean bindMobile, String openId, String thirdQQToken, String tails, String title, LoadInfo2 loadInfo) {
            if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(bindMobile, openId, thirdQQToken, tails, title, loadInfo, this, 35549444838412L).isSupported) {
              return;
            }
            ixvezo.Logger2.logForce(TAG, "onLoginSucceedForSSO");
            Logger2.info(TAG, "onLoginSucceedForSSO");
          }

          @Override
          public void onFailure(UserData userData, LoadInfo2 loadInfo) {
            if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(userData, loadInfo, this, 35540854903818L).isSupported) {
              return;
            }
            // Error code 20018 also posts a music privilege failure before the usual failure
            // report.
            if (userData != null && userData.getErrorCode() == 20018) {
              MusicFileQualityUtils.postMusicPrivilegeFail();
            }

            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.Ip).setIvar1("0"));
            ixvezo.Logger2.logForce(TAG, "onLoginFailed");
            Logger2.info(TAG, "onLoginFailed");
          }
        });

    userLogin.loginByToken(true, 2, username, String.valueOf(timestamp), title, AppState.getContext());
  }

  /**
   * All three checks run without short-circuiting, so every failing reason is logged. The result
   * is true only when config does not disable auto update, the user is logged in and a network is
   * available.
   */
  private boolean canAutoUpdate() {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 37791417800206L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    boolean canUpdate = true;
    if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.tokenAutoUpdateDisabled, false)) {
      ixvezo.Logger2.logForce(TAG, "checkCanAutoUpdateToken disabled token auto update");
      canUpdate = false;
    }
    if (!CommonEnvManager.isLoggedIn()) {
      ixvezo.Logger2.logForce(TAG, "checkCanAutoUpdateToken is not Login");
      Logger2.info(TAG, "checkCanAutoUpdateToken is not Login");
      canUpdate = false;
    }
    if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
      Logger2.info(TAG, "isNetworkAvailable false");
      canUpdate = false;
    }
    Logger2.info(TAG, "can auto update tn:" + canUpdate + " proc: " + AppState.processName);
    return canUpdate;
  }

  /**
   * Double-checked locking: the volatile field lets the unsynchronised first read see a fully
   * built instance, and the second check inside the lock stops two threads from each constructing
   * one.
   */
  public static UserTokenUpdateManager getInstance() {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 37787122832909L);
      if (result.isSupported) {
        return (UserTokenUpdateManager) result.result;
      }
    }
    if (instance == null) {
      synchronized (UserTokenUpdateManager.class) {
        if (instance == null) {
          instance = new UserTokenUpdateManager();
        }
      }
    }
    return instance;
  }

  private void onTimerTick(Long l) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(l, this, 37821482571789L).isSupported) {
      return;
    }
    updateToken();
  }

  private static void onTimerError(Throwable throwable) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(throwable, null, 37817187604492L).isSupported) {
      return;
    }
    Logger2.error(TAG, "at err:", throwable);
  }

  private void startTimer() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37804302702601L).isSupported) {
      return;
    }
    Logger2.info(TAG, "start loop");
    // interval waits one full period before the first tick and then repeats every period, so no
    // update runs at start. Ticks arrive on RxJava's scheduler thread, not the caller's thread.
    timerSubscription = Observable
        .interval(intervalSeconds,
            intervalSeconds, TimeUnit.SECONDS)
        .subscribe(this::onTimerTick, UserTokenUpdateManager::onTimerError);
  }

  private void updateToken() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37808597669898L).isSupported) {
      return;
    }
    // Catching every exception here keeps a failing update, such as missing login info, from
    // escaping onTimerTick, where RxJava would end the interval stream.
    try {
      if (!canAutoUpdate()) {
        Logger2.info(TAG, "update timer arrived, skip update");
        return;
      }
      ThirdAuthInfo auth = CommonEnvManager.getLoginInfo();
      String userName = LoginHelper.getInstance().getCurrentLoginName();
      Logger2.info(TAG, "update timer arrived, perform update:" + auth.timestamp +
          " " + userName);
      doLogin(auth.timestamp, userName, auth.title);
    } catch (Exception e) {
      Logger2.error(TAG, "err on update:", e);
    }
  }

  @Override
  public void stopUpdate() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37800007735304L).isSupported) {
      return;
    }
    ixvezo.Logger2.logForce(TAG, "cancelUpdate subscription");
    Logger2.info(TAG, "cancelUpdate subscription");
    // Clearing the field lets the null check in startUpdate start a new timer next time.
    SubscriptionUtils.unsubscribeArray(timerSubscription);
    timerSubscription = null;
  }

  @Override
  synchronized public void startUpdate() {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37795712767503L).isSupported) {
      return;
    }
    if (timerSubscription == null) {
      startTimer();
    }
  }
}
