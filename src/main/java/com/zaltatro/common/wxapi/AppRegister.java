/*
 * Broadcast receiver that, for each broadcast it handles, registers an app ID with the WeChat open
 * SDK; constructing it reports the component start to AutoStartOriginTracer.
 */
package com.zaltatro.common.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AppRegister extends BroadcastReceiver {
	public AppRegister() {
		AutoStartOriginTracer.getInstance().onComponentStart(getClass().getName());
	}
	
	public void onReceive(Context context, Intent intent) {
		// When switches4 is set and SwordProxy reports the call supported, the receiver returns
		// without registering anything.
		if (SwordSwitches.switches4 != null) {
			if (SwordProxy.proxy2Arg(context, intent, this, 397937311230499L).isSupported) {
				return;
			}
		}
		WXAPIFactory.createWXAPI(context, null).registerApp( "YOUR_WECHAT_APP_ID" );
	}
}
