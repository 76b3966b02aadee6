/*
 * Hosts the account-binding screen and picks its fragment from the launching intent. When the
 * is_bind_social_type extra is true it shows BindSocialAccountFragment with the key_mode byte and
 * the data_bundle extra, and turns LoginHelper2 on; otherwise it shows BindWeChatFragment with the
 * key_mode byte. The social flag is kept in a field so that canSwipeNow allows swiping only in the
 * social flow, and onDestroy turns LoginHelper2 off again. Activity results are forwarded to the
 * current fragment. Most methods first ask SwordProxy and return its result when it reports the
 * call supported.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import login.presenter.LoginHelper2;

/**
 * 微信绑定帐号页面
 */
@PageInfoAnnotation(id = 743073147)
public class BindWeChatActivity extends CommonBaseAccountActivity {
    public static void start(Context context, byte mode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(context, mode, null, 35570919675401L);
        }
    }

    public static void startForResult(Activity activity, byte mode, int request) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy3Arg(activity, mode, Integer.valueOf(request), null, 35575214642698L);
        }
    }

    /**
     * Starts false, so canSwipeNow returns false until initFragment has read the intent.
     */
    private boolean isBindSocial = false;

    @Override
    public boolean canSwipeNow() {
        // When switches1 is set and the proxy reports the call supported, the proxy's boolean
        // replaces the field value.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 35566624708104L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isBindSocial;
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 35558034773006L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            boolean isBindSocial = intent.getBooleanExtra("is_bind_social_type", false);
            // Stored before the fragment is chosen so that canSwipeNow agrees with the fragment
            // shown.
            this.isBindSocial = isBindSocial;
            if (isBindSocial) {
                // Enabled only in the social flow; onDestroy disables it again.
                LoginHelper2.INSTANCE.setEnabled(true);
                return BindSocialAccountFragment.Companion.newInstance(intent.getByteExtra("key_mode", (byte) 0), intent.getBundleExtra("data_bundle"));
            }
        }
        // A missing key_mode extra gives mode 0.
        return BindWeChatFragment.newInstance(getIntent().getByteExtra("key_mode", (byte) 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the shown fragment, where BindWeChatFragment hands it to its QQ
        // helper.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 35562329740303L).isSupported) {
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy and in both flows, even when initFragment never enabled the
        // helper.
        LoginHelper2.INSTANCE.setEnabled(false);
    }
}
