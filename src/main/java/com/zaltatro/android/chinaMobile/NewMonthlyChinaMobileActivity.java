/*
 * Activity that hosts the China Mobile monthly-traffic web page. onCreate starts the
 * MONTHLY_TRAFFIC APM clock and builds NewMonthlyChianMobileFragment with an argument bundle
 * holding the title, URL and display flags. It adds that fragment to the kg_flexo_web_layout
 * container. Pause, resume and stop are then forwarded to the fragment's own hooks.
 */
package com.zaltatro.android.chinaMobile;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.useraccount.app.SoftKeyboardResizer;

import app.realtime.ConfigManager2;

import app.context2.AppState;

/**
 * 中国移动详情页
 */
@PageInfoAnnotation(id = 354041868)
public class NewMonthlyChinaMobileActivity extends KGSwipeBackActivity {
    private NewMonthlyChianMobileFragment webFragment;
    private String webTitle;

    /**
     * Uses the remote config value for flowChinamobile; when that is null or empty, the built-in
     * page address is used instead.
     */
    private String getDefaultUrl() {
        //默认链接
        String defaultUrl = ConfigManager2.getInstance().getString(KGConfigKeys.flowChinamobile);
        return TextUtils.isEmpty(defaultUrl) ? "https://traffic.example/webapp/mobile/main.html" : defaultUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //执行打开Activity
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.MONTHLY_TRAFFIC, -2L);
        // The start time is set before super.onCreate, so the measured span covers the whole
        // activity setup and the fragment's first load.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kg_web_activity);
        SoftKeyboardResizer.attach(getActivity());

        webFragment = new NewMonthlyChianMobileFragment();
        webFragment.setIsWebAdjustResize(0);
        Bundle bundle = new Bundle();
        webTitle = AppState.getContext().getString(R.string.monthly_traffic_title);
        bundle.putString("web_title", webTitle);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("web_activity", true);
        bundle.putBoolean("is_proxy", false);
        bundle.putBoolean("kg_felxo_web_fragment_off_line_mode", false);
        bundle.putString("web_url", getDefaultUrl());
        webFragment.setArguments(bundle);
        webFragment.setInvokeFragmentFirstStartBySelf();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.zaltatro.android.R.ViewIdResources.kg_flexo_web_layout, webFragment, null);
        // Allowing state loss means the add does not throw if the activity state was already
        // saved, but the transaction may then be dropped.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webFragment is assigned in onCreate, so this null check only matters if these callbacks
        // run before that.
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
