/*
 * An Android Service whose lifecycle callbacks each offer the call to SwordProxy first and fall
 * back to the default behaviour otherwise.
 */
package com.zaltatro.common.filemanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 509636525826090L);
			if (result.isSupported)
				return (IBinder) result.result;
		}
		// Without a proxy result no IBinder is returned, so the service offers no binding
		// interface of its own.
		return null;
	}

	@Override
	public void onCreate() {
		if (SwordSwitches.switches5 != null) {
			// A supported proxy returns early, so super.onCreate is skipped as well.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 509627935891496L);
			if (result.isSupported)
				return;
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 509632230858793L);
			if (result.isSupported)
				return;
		}
		super.onDestroy();
	}
}
