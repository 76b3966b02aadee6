/*
 * Gives each IRecordStateListener callback overridden here an empty body, so subclasses override
 * only what they need. Every method returns after the SwordProxy guard or simply ends, and keeps
 * no state.
 */
package com.zaltatro.common.player.manager;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 空实现的录制状态监听
 */
public class RecordStateListenerAdapter extends IRecordStateListener.RecordStateListenerStub {

	@Override
	public void onPrepared() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451551387249198L).isSupported) {
			return;
		}
	}

	@Override
	public void onError(int what, int extra) throws RemoteException {
		// what and extra are ignored here. RecordStateDispatcher fills them from msg.arg1 and
		// msg.arg2 for code 1.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, extra, this, 451542797314604L).isSupported) {
			return;
		}
	}
	
	@Override
	public void onInfo(int what, int extra) throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, extra, this, 451564272151593L).isSupported) {
			return;
		}
	}

	@Override
	public void onCompletion() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451547092281901L).isSupported) {
			return;
		}
	}
	
	@Override
	public void onStopped() throws RemoteException {
		// This callback is named onStopped, which is what RecordStateDispatcher calls for code 4;
		// the play-state adapter's counterpart is onStop.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451555682216495L).isSupported) {
			return;
		}
	}

	@Override
	public void onPause()throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 451559977184296L).isSupported) {
			return;
		}
	}

}
