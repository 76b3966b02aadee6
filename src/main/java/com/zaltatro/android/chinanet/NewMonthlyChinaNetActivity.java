/*
 * Activity that hosts the China Telecom monthly-traffic web page. It starts the MONTHLY_TRAFFIC
 * APM clock and takes the title and URL from intent extras, with fallbacks. It packs them with
 * display flags into the arguments of NewMonthlyChianNetFragment and adds that fragment to
 * kg_flexo_web_layout. Pause, resume and stop are forwarded to the fragment's own hooks.
 */
package com.zaltatro.android.chinanet;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.useraccount.app.SoftKeyboardResizer;

import carrier.proxy.SimProxyManager;

import app.context2.AppState;

/**
 * 中国电信详情页
 */
public class NewMonthlyChinaNetActivity extends KGSwipeBackActivity {
    private NewMonthlyChianNetFragment webFragment;
    /**
     * Default URL from SimProxyManager, read when the activity is constructed; an intent's
     * "web_url" extra replaces it in onCreate.
     */
    private String webUrl = SimProxyManager.getTelecomPageUrl();
    private String webTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //执行打开Activity
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kg_web_activity);
        SoftKeyboardResizer.attach(getActivity());

        webFragment = new NewMonthlyChianNetFragment();
        webFragment.setIsWebAdjustResize(0);
        Bundle bundle = new Bundle();
        webTitle = AppState.getContext().getString(R.string.monthly_traffic_title);
        // Each extra falls back to its default when the key is missing or holds null; for example,
        // an intent with only "web_title" keeps the SimProxyManager URL.
        if (getIntent().getExtras() != null) {
            webTitle = getIntent().getExtras().getString("web_title",
                    AppState.getContext().getString(R.string.monthly_traffic_title));
            webUrl = getIntent().getExtras().getString("web_url", SimProxyManager.getTelecomPageUrl());
        }
        bundle.putString("web_title", webTitle);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("web_activity", true);
        bundle.putBoolean("kg_felxo_web_fragment_off_line_mode", false);
        // Unlike NewMonthlyChinaMobileActivity, no "is_proxy" argument is put in the bundle.
        bundle.putString("web_url", webUrl);
        webFragment.setArguments(bundle);
        webFragment.setInvokeFragmentFirstStartBySelf();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.zaltatro.android.R.ViewIdResources.kg_flexo_web_layout, webFragment, null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webFragment != null) {
            webFragment.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webFragment != null) {
            webFragment.onFragmentResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webFragment != null) {
            webFragment.onFragmentStop();
        }
    }
}
