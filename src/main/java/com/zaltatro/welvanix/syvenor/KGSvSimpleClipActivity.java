package com.zaltatro.welvanix.syvenor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaltatro.welvanix.svcommon.SVStateFragmentActivity;

/**
 * The clip page SvModuleRecordPlugin opens for the heartbeat-video business: it hosts
 * KGSvUCenterClipFragment and hands it the launching intent (business_type and the session
 * flags the page reads). Back goes through the page's left press before the activity closes.
 */
public class KGSvSimpleClipActivity extends SVStateFragmentActivity {

    private static final String FRAGMENT_TAG = "KGSvUCenterClipFragment";

    private KGSvUCenterClipFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof KGSvUCenterClipFragment) {
            fragment = (KGSvUCenterClipFragment) existing;
            fragment.setIntent(getIntent());
        } else {
            fragment = new KGSvUCenterClipFragment();
            fragment.setIntent(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.onLeftPressed();
        }
        super.onBackPressed();
    }
}
