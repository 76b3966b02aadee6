/*
 * Hosts DialogKGFelxoWebFragment in the fragment_container of dialog_web_activity and finishes
 * when blank_view is tapped. onCreate prepares the window and status bar before super.onCreate,
 * inflates the layout, sets the tap handler and then calls initFragment, which passes the
 * launching intent's extras on as fragment arguments.
 */
package com.zaltatro.android.app.flexowebview.page;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.statusbar.AbTestConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 513202759)
public class DialogWebActivity extends DelegateActivity {

    private DialogKGFelxoWebFragment fragment;

    private void initFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79864918059018L).isSupported) {
            return;
        }
        fragment = new DialogKGFelxoWebFragment();
        // The fragment is marked to start itself and told it is initialised before the transaction
        // adds it.
        fragment.setInvokeFragmentFirstStartBySelf();
        Bundle bundle = getIntent().getExtras();
        // With no extras the fragment receives no arguments at all, so neither flag below is set.
        if (bundle != null) {
            bundle.putBoolean("web_activity", true);
            bundle.putBoolean("felxo_fragment_has_menu", false);
            fragment.setArguments(bundle);
        }
        fragment.notifyFragmentInit();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        t.add(R.ViewIdResources.fragment_container, fragment, null);
        // commitAllowingStateLoss does not throw if state is already saved, but the add can then
        // be lost on restore.
        t.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 79860623091721L).isSupported) {
            return;
        }

        // The window is configured before super.onCreate and setContentView.
        AbTestConfig.prepareWindow(getWindow());
        AbTestConfig.applyStatusBar(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web_activity);
        findViewById(R.ViewIdResources.blank_view)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
        initFragment();
    }
}
