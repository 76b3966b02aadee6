/*
 * An Activity that asks the user to bind a phone number after a third-party login. On creation it
 * shows a progress dialog and requests one-click phone info on an IO thread, with a 2-second
 * timeout. On success, the mobile type and number are added to the intent extras and passed to
 * KGThirdRegBindMobileFragment. On error or timeout, the same fragment gets the plain extras
 * instead. handleNewThirdReg is the static entry point: it starts this Activity only for entity
 * types 93 and 92 while login is enabled, and reports whether it did. onDestroy cancels the
 * pending request and resets the dialog tracker and the bind-mobile flag.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.account3.LoginConfig;
import app.account3.SubscriptionUtils;
import app.carrier.terms.DialogShowTracker;
import app.logging.Logger2;
import app.telrimex.UserBindMobileChangeManager;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.zaltatro.common.userinfo.BindPhoneDummyFragment;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import mobilelogin.LoginPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 三方登录绑定手机号
 */
@PageInfoAnnotation(id = 102133551)
public class KGThirdRegBindPhoneActivity extends CommonBaseAccountActivity {
    public static final String TAG = "ThirdRegBindPhoneActivity";

    /**
     * Delegates to the five-argument form with autoCheck false.
     */
    public static Bundle buildArgs(boolean isFromGuide, boolean isFromVip, String source, String sourceType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(isFromGuide, isFromVip, source, sourceType, null, 39891656839183L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        return buildArgs(isFromGuide, isFromVip, source, sourceType, false);
    }

    public static Bundle buildArgs(boolean isFromGuide, boolean isFromVip, String source, String sourceType, boolean autoCheck) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(isFromGuide, isFromVip, source, sourceType, autoCheck, null, 39895951806984L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        // For example, buildArgs(true, false, src, type) yields EXTRA_KEY_FROM_GUIDE true,
        // EXTRA_KEY_FROM_VIP false, the two strings, and extra_auto_check false.
        Bundle arguments = new Bundle();
        arguments.putBoolean("EXTRA_KEY_FROM_GUIDE", isFromGuide);
        arguments.putBoolean("EXTRA_KEY_FROM_VIP", isFromVip);
        arguments.putString("EXTRA_KEY_SOURCE", source);
        arguments.putString("EXTRA_KEY_SOURCETYPE", sourceType);
        arguments.putBoolean("extra_auto_check", autoCheck);
        return arguments;
    }

    /**
     * The pending phone-info request, kept so onDestroy can cancel it.
     */
    private Subscription subscription = null;

    @Override
    public boolean canSwipeNow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 39887361871886L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Always answers false to the base class's swipe check for this page.
        return false;
    }

    @NonNull
    private Bundle getExtraArgs() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 39913131676172L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 39878771937292L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        // A placeholder fragment for the wait; the real bind fragment replaces it once the
        // phone-info query succeeds or fails.
        BindPhoneDummyFragment fragment = new BindPhoneDummyFragment();
        return fragment;
    }

    private void onPhoneInfoReceived(Pair<String, String> phoneInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneInfo, this, 39934606513161L).isSupported) {
            return;
        }
        // Closes the progress dialog opened in queryPhoneInfo before swapping in the fragment.
        dismissProgressDialog();
        showOneClickBindPhoneUi(phoneInfo);
    }

    private void onPhoneInfoError(Throwable error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 39930311545864L).isSupported) {
            return;
        }
        // Any error, including the 2-second timeout, falls back to the bind fragment without
        // one-click data.
        Logger2.errorWithThrowable(TAG, error, "queryOneClickPhoneInfo err");
        dismissProgressDialog();
        showBindMobileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 39883066904589L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The query starts after super.onCreate, so the placeholder fragment is in place before
        // either callback replaces it.
        queryPhoneInfo();
    }

    private void queryPhoneInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39900246774281L).isSupported) {
            return;
        }
        Logger2.debug(TAG, "queryPhoneInfo");
        showProgressDefaultDialog();
        // If no phone info arrives within 2 seconds, the stream ends with a timeout error and
        // onPhoneInfoError runs. The work runs on the IO scheduler, and both callbacks run on the
        // main thread so they can touch the UI.
        subscription = LoginPresenter.requestPhoneInfo(KGThirdRegBindPhoneActivity.this)
                .timeout(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(phoneInfo -> onPhoneInfoReceived(phoneInfo), error -> onPhoneInfoError(error));
    }

    private void showBindMobileFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39908836708875L).isSupported) {
            return;
        }
        KGThirdRegBindMobileFragment fragment = new KGThirdRegBindMobileFragment();
        fragment.setArguments(getExtraArgs());
        replaceFragment(fragment);
    }

    private void showOneClickBindPhoneUi(Pair<String, String> phoneInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneInfo, this, 39904541741578L).isSupported) {
            return;
        }
        Logger2.debug(TAG, "showOneClickBindPhoneUi:%s", phoneInfo);
        Bundle extraArgs = getExtraArgs();
        // Pair.first is stored as the mobile type and Pair.second as the phone number; apart from
        // these two keys the fragment gets the same extras as in the fallback.
        extraArgs.putString("extra_key_one_click_mobile_type", phoneInfo.first);
        extraArgs.putString("extra_key_one_click_phone_number", phoneInfo.second);
        KGThirdRegBindMobileFragment fragment = new KGThirdRegBindMobileFragment();
        fragment.setArguments(extraArgs);
        replaceFragment(fragment);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39926016578063L).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancels the request if it is still pending, so neither callback runs after the Activity
        // is destroyed.
        SubscriptionUtils.unsubscribeArray(subscription);
        DialogShowTracker.reset();
        UserBindMobileChangeManager.getInstance().setFromBindMobile(false);
    }

    private static void launchNewThirdReg(Context context, WelviTiaAccountPresenter.SimpleThirdEntity simpleThirdEntity,
                                          Bundle extraArgs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, simpleThirdEntity, extraArgs, null, 39921721610766L).isSupported) {
            return;
        }
        // The bind page's delegate reads the entity only for a third-party first login.
        Intent intent = new Intent(context, KGThirdRegBindPhoneActivity.class);
        // The caller's extras are copied first, so the is_from and entity extras set next override
        // any same-named keys in them.
        intent.putExtras(extraArgs);
        intent.putExtra("is_from", "is_from_third_first_login");
        intent.putExtra("EXTRA_KEY_SIMPLETHIRDENTITY", simpleThirdEntity);
        context.startActivity(intent);
    }

    /**
     * 使用新的登录流程处理三方登录
     *
     * @param context
     * @param simpleThirdEntity 三方用户信息
     * @param extraArgs         原始的extra arguments
     * @param needCheckLocalHistory 仅用于日志输出
     * @return true if the entity was handled by the new flow
     */
    public static boolean handleNewThirdReg(Context context, WelviTiaAccountPresenter.SimpleThirdEntity simpleThirdEntity,
                                            Bundle extraArgs, boolean needCheckLocalHistory) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, simpleThirdEntity, extraArgs, needCheckLocalHistory, null, 39917426643469L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // While login is disabled nothing is launched and false is returned, leaving the caller to
        // its own flow.
        if (LoginConfig.isLoginDisabled()) {
            return false;
        }
        boolean handled = false;
        // A null entity returns false without launching or logging.
        if (simpleThirdEntity != null) {
            int type = simpleThirdEntity.getType();
            // 命中新三方注册流程的账号类型
            boolean isNewThirdRegHit = type == 93
                    || type == 92;
            // Only these two types launch the new flow; any other type is still logged and returns
            // false.
            if (isNewThirdRegHit) {
                launchNewThirdReg(context, simpleThirdEntity, extraArgs);
                handled = true;
            }
            // The entity is logged as JSON; needCheckLocalHistory affects nothing but this log
            // line.
            ThirdRegUtils.logAsync(TAG, "handleNewThirdReg needCheckLocalHistory:%b, isNewThirdRegHit:%b, simpleThirdEntity:%s ",
                    needCheckLocalHistory,
                    isNewThirdRegHit,
                    JsonUtils2.toJson(simpleThirdEntity));
        }
        return handled;
    }
}
