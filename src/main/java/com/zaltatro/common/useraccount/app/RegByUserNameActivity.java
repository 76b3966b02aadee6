/*
 * Hosts a new RegByUserNameFragment.
 */
package com.zaltatro.common.useraccount.app;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RegByUserNameActivity extends CommonBaseAccountActivity {

	@Override
	public  AbsFrameworkFragment initFragment()
	{ 
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 30678951852046L);
			if (proxyResult.isSupported) {
				return (AbsFrameworkFragment) proxyResult.result;
			}
		}
		// No intent extras are passed on as arguments, unlike the other registration activities
		// here.
		return new RegByUserNameFragment();
	}

}
