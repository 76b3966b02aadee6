/*
 * Hosts RegByMobileVerdifyFragment with the intent extras as its arguments. Each activity result
 * finishes the activity when null_token is true, dismisses the progress dialog, and then goes to
 * the current fragment and to the registered listener, if there is one.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.entity.OnActivityResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RegByMobileVerdifyActivity extends CommonBaseAccountActivity {

	/**
	 * Holds one listener; each setOnActivityResult call replaces it.
	 */
	private OnActivityResult activityResultListener;

	@Override
	public AbsFrameworkFragment initFragment() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 32143535721995L);
			if (proxyResult.isSupported) {
				return (AbsFrameworkFragment) proxyResult.result;
			}
		}
        // Despite its name, this holds the launching intent's extras, not saved state.
        Bundle savedInstanceState = getIntent().getExtras();
		RegByMobileVerdifyFragment fragment = new RegByMobileVerdifyFragment();
		// Arguments are set only when the intent has extras.
		if (savedInstanceState != null) {
			fragment.setArguments(savedInstanceState);
		}
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // finish() does not return from this method, so the result is still forwarded to the
        // fragment and the listener.
        if (data != null && data.getBooleanExtra("null_token", false)) {
            finish();
        }
        dismissProgressDialog();
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		if (activityResultListener != null) {
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void setOnActivityResult(OnActivityResult activityResultListener) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activityResultListener, this, 32147830689292L).isSupported) {
			return;
		}
		this.activityResultListener = activityResultListener;
	}
}
