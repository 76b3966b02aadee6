/*
 * Hosts the bind-phone flow. On creation it asks LoginPresenter for the device's phone info, then
 * swaps its placeholder fragment for UserInfoSetBindMobileFragment, passing any info found through
 * its own intent extras. The query has a two-second limit; an error or timeout opens the same
 * fragment without those extras. Static helpers open the page either as this activity or, when the
 * bindPhoneH5Entry config is non-zero, as a web page. onDestroy cancels a pending query and resets
 * shared dialog and bind-change state.
 */
package com.zaltatro.common.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SubscriptionUtils;
import app.carrier.terms.DialogShowTracker;
import app.logging.Logger2;
import app.plugin2.RouterManager;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.telrimex.UserBindMobileChangeManager;

import java.util.concurrent.TimeUnit;

import mobilelogin.LoginPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置手机号/修改绑定手机号Activity
 */
public class SetOrBindPhoneActivity extends CommonBaseAccountActivity {
    public static final String TAG = "SetOrBindPhoneActivity";
    /**
     * Kept so onDestroy can cancel a query that is still running when the activity closes.
     */
    private Subscription phoneInfoSubscription = null;

    private void onOneClickInfoLoaded(Pair<String, String> phoneInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneInfo, this, 42086385160206L).isSupported) {
            return;
        }
        dismissProgressDialog();
        showOneClickBindUi(phoneInfo);
    }

    private void onOneClickInfoError(Throwable exception) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(exception, this, 42082090192909L).isSupported) {
            return;
        }
        Logger2.errorWithThrowable(TAG, exception, "queryOneClickPhoneInfo err");
        dismissProgressDialog();
        showBindMobileFragment();
    }

    private void queryPhoneInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42030550584841L).isSupported) {
            return;
        }
        Logger2.debug(TAG, "queryPhoneInfo");
        showProgressDefaultDialog();
        // The two-second timeout turns a slow lookup into an error, which leads to the manual bind
        // fragment; both callbacks run on the main thread.
        phoneInfoSubscription = LoginPresenter.requestPhoneInfo(this)
                .timeout(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        phoneInfo -> onOneClickInfoLoaded(phoneInfo),
                        exception -> onOneClickInfoError(exception)
                );
    }

    private void showOneClickBindUi(Pair<String, String> phoneInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneInfo, this, 42039140519435L).isSupported) {
            return;
        }
        Logger2.debug(TAG, "showOneClickBindPhoneUi:%s", phoneInfo);
        // The pair's first value is stored as the mobile type and its second as the number, on
        // this activity's intent, before the fragment is created.
        getIntent().putExtra(
                "extra_key_one_click_mobile_type",
                phoneInfo.first
        );
        getIntent().putExtra(
                "extra_key_one_click_phone_number",
                phoneInfo.second
        );
        // Same fragment as the error path; only the extras set above differ.
        replaceFragment(new UserInfoSetBindMobileFragment());
    }

    void showBindMobileFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42043435486732L).isSupported) {
            return;
        }
        replaceFragment(new UserInfoSetBindMobileFragment());
    }

    /**
     * Packs the three flags into the intent, starts this activity, then runs the sampling report.
     */
    private static void launchBindPage(Context ctx, boolean isJumpOnce, String isFrom, boolean isFromThirdFirstLogin) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(ctx, isJumpOnce, isFrom, isFromThirdFirstLogin, null, 42060615356424L).isSupported) {
            return;
        }
        Intent intent = new Intent(ctx, SetOrBindPhoneActivity.class);
        intent.putExtra("is_jump_once", isJumpOnce);
        intent.putExtra("is_from", isFrom);
        intent.putExtra("key_is_from_third_first_login", isFromThirdFirstLogin);
        ctx.startActivity(intent);
        reportBindingSample();
    }

    /**
     * Sends a synthetic exception to the crash reporter so the stack that opened the bind page is
     * recorded, but only on gray channels and for devices picked under the
     * listen.sample.upload_binding_stack key. Any Exception thrown while sampling is caught here
     * and does not reach the caller.
     */
    private static void reportBindingSample() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 42069205291018L).isSupported) {
            return;
        }
        try {
            if (!SystemUtils.isGrayChannel()) {
                return;
            }
            if (!SystemUtils.isPickedByMid(new ConfigKey("listen.sample.upload_binding_stack"))) {
                return;
            }
            KGUncaughtHandler.sendCrashToBugTree(new RuntimeException("打开绑定页的抽样上报"));
        } catch (Exception ignore) {
        }
    }

    public static void start(Context ctx, boolean isJumpOnce, String isFrom) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(ctx, isJumpOnce, isFrom, null, 42047730454029L);
        }
    }

    public static void startThirdFirstLogin(Context ctx, boolean isJumpOnce, boolean isFromThirdFirstLogin) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(ctx, isJumpOnce, isFromThirdFirstLogin, null, 42056320388623L);
        }
    }

    public static void startH5(Context mContext) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(mContext, null, 42073500258315L).isSupported) {
            return;
        }
        //控制绑定手机号的功能入口
        if (ConfigManager2.getInstance().getInt(CommonConfigKeys.bindPhoneH5Entry, 0) == 0) {
            launchBindPage(mContext, false, "is_from_third_login", false);
        } else {
            EasyTraceReporter.reportSimple(EasyTraceKeys.OPEN_BIND_PHONE_H5);
            Bundle b = new Bundle();
            String dutParams = "https://miniapp.example/node/v2?type=1&id=96&path=%2findex.html%23%2fbindphone";
            b.putString("web_url", dutParams);
            b.putString("web_title", "绑定手机");
            b.putBoolean("felxo_fragment_has_playing_bar", false);
            try {
                // Inside a framework activity with a delegate, the page opens as a fragment on top
                // of the current fragment; otherwise, or if the fragment class fails to load, it
                // opens as a web activity through the router.
                if (mContext instanceof AbsFrameworkActivity && ((AbsFrameworkActivity) mContext).getDelegate() != null) {
                    int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
                    TopFragmentProvider.getCurrentFragment().startFragment(KGFelxoWebFragment.class, b);
                } else {
                    RouterManager.getInstance().startActivityByRoute(mContext, "kugou@common@KGFlexoWebActivity", b);
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                RouterManager.getInstance().startActivityByRoute(mContext, "kugou@common@KGFlexoWebActivity", b);
            }
            // Runs after either launch path.
            DialogShowTracker.reset();
        }
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42021960649743L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        // Placeholder until a callback from queryPhoneInfo replaces it with the bind fragment.
        return new BindPhoneDummyFragment();
    }

    @Override
    public boolean canSwipeNow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 42034845552138L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Swiping is never allowed here unless the proxy answers.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 42026255617544L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Starts the phone-info query right after the base activity is set up.
        queryPhoneInfo();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 42077795225612L).isSupported) {
            return;
        }
        super.onDestroy();
        // Cancelling keeps a late result from replacing fragments on a destroyed activity; the
        // bind-change flag is also cleared on exit.
        SubscriptionUtils.unsubscribeArray(phoneInfoSubscription);
        DialogShowTracker.reset();
        UserBindMobileChangeManager.getInstance().setFromBindMobile(false);
    }
}
