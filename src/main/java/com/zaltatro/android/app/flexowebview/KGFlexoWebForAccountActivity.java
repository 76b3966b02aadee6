/*
 * Account version of KGFlexoWebActivity. It swaps in a title delegate that drops page titles, and
 * finishes itself when a local user-info-modified broadcast arrives. The receiver is registered
 * after super.onCreate and unregistered after super.onDestroy, so its lifetime matches the
 * activity's.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;

public class KGFlexoWebForAccountActivity extends KGFlexoWebActivity {
    static class AccountTitleDelegate extends TitleDelegate {
        public AccountTitleDelegate(DelegateFragment fragment) {
            super(fragment);
        }

        // Titles set by the page are ignored
        @Override
        public void setTitle(CharSequence title) {
            // super.setTitle is never called, so whatever the proxy answers, the title bar keeps
            // its current text.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 80204220480521L).isSupported) {
                return;
            }
        }
    }

    /**
     * Finishes the hosting activity when the user-info-modified action arrives. The action is
     * checked again inside onReceive even though the filter lists only that action.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 76098231684109L).isSupported) {
                return;
            }
            if ("com.zaltatro.android.action.ACTION_USERINFO_MODIFY_SUCCESS".equals(intent.getAction())) {
                KGFlexoWebForAccountActivity.this.finish();
            }
        }
    };

    private void registerUserInfoReceiver() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67581311409166L).isSupported) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.action.ACTION_USERINFO_MODIFY_SUCCESS");
            // Registered as a local receiver. onDestroy removes it through
            // BroadcastUtils.unregisterReceiver.
            BroadcastUtils.registerLocalReceiver(this.userInfoReceiver, intentFilter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 67577016441869L).isSupported) {
            super.onCreate(savedInstanceState);
            registerUserInfoReceiver();
            // webFragment is null in the mini-app case, so the account title delegate is installed
            // only when a fragment exists.
            if (this.webFragment != null) {
                this.webFragment.setExtraTitleDelegate(new AccountTitleDelegate(this.webFragment));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 67585606376463L).isSupported) {
            super.onDestroy();
            BroadcastUtils.unregisterReceiver(this.userInfoReceiver);
        }
    }
}
