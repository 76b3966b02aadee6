/*
 * A simpler host for KGFelxoWebFragment built on DelegateActivity instead of KGBaseWebActivity.
 * onCreate always creates the fragment, marks it to start itself, passes the intent extras as
 * arguments with the same two flags added, and adds it to kg_flexo_web_layout. Pause, resume and
 * stop are forwarded to the fragment. There is no EventBus, status bar or background handling.
 */
package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.app.SoftKeyboardResizer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGFlexoWebNoSwipeActivity extends DelegateActivity {
    public static final String EXTRA_FROM_ACCOUNT_APPEAL = "extra_from_account_appeal";
    /**
     * Set in onCreate unless the proxy consumes that call. The lifecycle forwards check it for
     * null.
     */
    KGFelxoWebFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 81531365394446L).isSupported) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.kg_web_activity);
            getIntent().getExtras();
            this.fragment = new KGFelxoWebFragment();
            this.fragment.setInvokeFragmentFirstStartBySelf();
            Bundle extras = getIntent().getExtras();
            // Without extras, the fragment is added with no arguments at all.
            if (extras != null) {
                extras.putBoolean("web_activity", true);
                extras.putBoolean("felxo_fragment_has_menu", false);
                this.fragment.setArguments(extras);
                // The literal here equals EXTRA_FROM_ACCOUNT_APPEAL. When it is set, the web view
                // is given adjust-resize mode 0 and the soft keyboard resizer is attached.
                if (extras.getBoolean("extra_from_account_appeal")) {
                    this.fragment.setIsWebAdjustResize(0);
                    SoftKeyboardResizer.attach(getActivity());
                }
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(com.zaltatro.android.R.ViewIdResources.kg_flexo_web_layout, this.fragment, null);
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81539955329544L).isSupported) {
            super.onPause();
            if (this.fragment != null) {
                this.fragment.onFragmentPause();
            }
        }
    }

    @Override
    public void onResume() {
        // Runs without a SwordProxy check, unlike pause, start and stop.
        super.onResume();
        if (this.fragment != null) {
            this.fragment.onFragmentResume();
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81535660361743L).isSupported) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81544250296841L).isSupported) {
            super.onStop();
            if (this.fragment != null) {
                this.fragment.onFragmentStop();
            }
        }
    }
}
