/*
 * Activity that hosts BindMobileSucceedFragment, with static helpers that put the
 * "arg_is_from_barrage", "is_from_barragandreguser" and "is_from" extras on an intent; the
 * fragment reads "is_from" when its view is destroyed. Methods with the switches1 SwordProxy
 * preamble return early when the proxy reports isSupported.
 */
package com.zaltatro.common.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;

public class BindMobileSucceedActivity extends CommonBaseAccountActivity {
    public static void addBindSucceedArguments(Intent intent, boolean arg_is_from_barrage, boolean is_from_barragandreguser, String is_from) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(intent, arg_is_from_barrage, is_from_barragandreguser, is_from, null, 39350490952201L).isSupported)
                return;
        }
        intent.putExtra("arg_is_from_barrage", arg_is_from_barrage);
        intent.putExtra("is_from_barragandreguser", is_from_barragandreguser);
        intent.putExtra("is_from", is_from);
    }

    /**
     * Absent boolean keys read as false and an absent "is_from" reads as null before delegating to
     * the explicit overload.
     */
    public static void addBindSucceedArguments(Intent intent, Bundle arg) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(intent, arg, null, 39354785919498L).isSupported)
                return;
        }
        addBindSucceedArguments(intent, arg.getBoolean("arg_is_from_barrage"), arg.getBoolean("is_from_barragandreguser"), arg.getString("is_from"));
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 39346195984904L);
            if (proxyResult.isSupported)
                return (com.zaltatro.common.base.AbsFrameworkFragment) proxyResult.result;
        }
        return new BindMobileSucceedFragment();
    }

    /**
     * Hides the soft keyboard on every resume; unlike the other methods it has no proxy preamble.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
    }
}
