/*
 * Hosts a BindLocalAccountFragment chosen by the byte extra key_mode, and offers static helpers
 * that keep login context in class-wide fields. initFragment maps modes 0, 1 and 2 to the
 * third_bundle, phone_bundle and quick_login_bundle extras and finishes the activity for any other
 * mode; onBackPressed forwards to that fragment after the default handling. sFocus is true from
 * onCreate until onDestroy, so other code can see whether an instance is alive. Every method first
 * consults SwordProxy when SwordSwitches.switches1 is set and skips its own body if the proxy
 * handles the call.
 */
package com.zaltatro.common.useraccount.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.BindLocalAccountFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.RegByMobileCompleteActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.LoginConfig;

@PageInfoAnnotation(id = 337307288)
@Deprecated
public class BindLocalAccountActivity extends CommonBaseAccountActivity {
    public static final String KEY_BUNDLE_NULL_TOKEN = "null_token";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_FAILED_USER_DATA = "user_data";
    public static final String KEY_GO_REGISTER = "go_register";
    public static final int REQUEST_CODE = 5678;
    /**
     * mSourceType, sFromGuide, sFromVip, sSource and sFromLocal are static and shared by all
     * callers; in this class only updateLoginInfo writes them, and each call overwrites the
     * previous values.
     */
    public static String mSourceType;
    public static boolean sFocus = false;
    public static boolean sFromGuide;
    public static boolean sFromLocal;
    public static boolean sFromVip;
    public static String sSource;
    private BindLocalAccountFragment bindFragment;

    @Deprecated
    public static void startMobileBindForResult(Activity activity, String str, String str2, int i) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(activity, str, str2, i, null, 29029684385806L).isSupported) {
            return;
        }
    }

    /**
     * Returns without doing anything when LoginConfig.isLoginDisabled(); otherwise packs the
     * mobile number, access token, operator type, access key and security param into a bundle
     * under RegBaseFragment keys, marks it as coming from quick login, and launches
     * RegByMobileCompleteActivity with plain startActivity, so no result comes back to the caller.
     */
    @Deprecated
    public static void startQucikLoginBindForResult(Activity activity, String str, LoginExtraEntity.TeleSecurityParam teleSecurityParam, String str2, int i, String str3, int i2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy7Arg(activity, str, teleSecurityParam, str2, i, str3, i2, null, 29033979353103L).isSupported) {
            if (LoginConfig.isLoginDisabled()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_MOBILE, str);
            bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_TOKEN, str2);
            bundle.putInt(RegBaseFragment.KEY_QUICK_LOGIN_OPERATOR_TYPE, i);
            bundle.putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true);
            bundle.putString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_KEY, str3);
            bundle.putParcelable(RegBaseFragment.KEY_QUICK_LOGIN_SECURITY_PARAM, teleSecurityParam);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, RegByMobileCompleteActivity.class);
            activity.startActivity(intent);
        }
    }

    @Deprecated
    public static void startWelviTiaForResult(Activity activity, int i, Parcelable parcelable, int i2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(activity, i, parcelable, i2, null, 29025389418509L).isSupported) {
            return;
        }
    }

    /**
     * Arguments map by position: z to sFromGuide, z2 to sFromVip, str to sSource, str2 to
     * mSourceType, z3 to sFromLocal.
     */
    public static void updateLoginInfo(boolean z, boolean z2, String str, String str2, boolean z3) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(z, z2, str, str2, z3, null, 29021094451212L).isSupported) {
            return;
        }
        sFromGuide = z;
        sFromVip = z2;
        sSource = str;
        mSourceType = str2;
        sFromLocal = z3;
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 29012504516618L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        // A missing key_mode yields -1, which falls through to finish(); on a first call
        // bindFragment is still null, so null is returned.
        byte byteExtra = getIntent().getByteExtra("key_mode", (byte) -1);
        if (byteExtra == 0) {
            this.bindFragment = BindLocalAccountFragment.newInstance((byte) 0, getIntent().getBundleExtra("third_bundle"));
        } else if (byteExtra != 1) {
            if (byteExtra != 2) {
                finish();
            } else {
                this.bindFragment = BindLocalAccountFragment.newInstance((byte) 2, getIntent().getBundleExtra("quick_login_bundle"));
            }
        } else {
            this.bindFragment = BindLocalAccountFragment.newInstance((byte) 1, getIntent().getBundleExtra("phone_bundle"));
        }
        return this.bindFragment;
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29016799483915L).isSupported) {
            super.onBackPressed();
            // The fragment is told only after the default back handling, and the null check covers
            // modes where no fragment was made.
            BindLocalAccountFragment bindLocalAccountFragment = this.bindFragment;
            if (bindLocalAccountFragment != null) {
                bindLocalAccountFragment.onHostBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 29003914582024L).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Set after super.onCreate, so it stays false if the proxy handles the call.
        sFocus = true;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29008209549321L).isSupported) {
            super.onDestroy();
            sFocus = false;
        }
    }
}
