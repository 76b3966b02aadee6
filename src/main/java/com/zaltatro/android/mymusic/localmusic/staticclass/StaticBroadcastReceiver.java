/*
 * Forwards each broadcast it receives to a callback held only through a weak reference, so
 * registering the receiver does not keep the callback alive; once the callback is
 * garbage-collected, broadcasts are dropped.
 */
package com.zaltatro.android.mymusic.localmusic.staticclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * 静态Receiver，通过弱引用把广播转发给回调
 */
public class StaticBroadcastReceiver extends BroadcastReceiver {


	public WeakReference<StaticBroadcastReceiverCall> callRef;

	public StaticBroadcastReceiver(StaticBroadcastReceiverCall call) {
		this.callRef = new WeakReference<>(call);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A non-null switch plus a supported proxy result ends the call before any forwarding
		// happens.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 269539263539228L).isSupported) {
			return;
		}
		StaticBroadcastReceiverCall call = callRef.get();
		if (call != null) {
			call.onReceive(context, intent);
		}
	}

	public interface StaticBroadcastReceiverCall {
		void onReceive(Context context, Intent intent);
	}
}
