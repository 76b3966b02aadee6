/*
 * Hosts RegByMobileCompleteFragment with the launching intent's extras, such as the quick login
 * bundle from QuickLoginFragment. It keeps a reference to the fragment so it can forward activity
 * results to it.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RegByMobileCompleteActivity extends CommonBaseAccountActivity {
	@Override
	public AbsFrameworkFragment initFragment() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 34827890321932L);
			if (proxyResult.isSupported) {
				return (AbsFrameworkFragment) proxyResult.result;
			}
		}
        // Stored in the field so that onActivityResult can forward results to this fragment.
        completeFragment = new RegByMobileCompleteFragment();
		completeFragment.setArguments(launchArgs);
		return completeFragment;
	}

	/**
	 * Null until initFragment has run; onActivityResult checks for that before forwarding.
	 */
	RegByMobileCompleteFragment completeFragment;
  private Bundle launchArgs;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("zzm-log", "RegByMobileCompleteActivity:onActivityResult");
		}
		// The fragment receives the result in addition to whatever super.onActivityResult
		// dispatches.
		if(completeFragment != null) {
			completeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 34823595354635L).isSupported) {
			return;
		}
		// Read before super.onCreate so it is already set if the base onCreate calls initFragment.
		launchArgs = getIntent().getExtras();
		super.onCreate(savedInstanceState);
	}
}
