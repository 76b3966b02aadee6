/*
 * Turns one DispatchMessage into a single IRecordStateListener call chosen by its type code.
 */
package com.zaltatro.common.player.manager;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecordStateDispatcher extends StateDispatcher<IRecordStateListener> {

	@Override
	public void dispatch(IRecordStateListener listener, DispatchMessage msg)
			throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(listener, msg, this, 451779020519467L).isSupported) {
			return;
		}
		// Codes map as 1 error, 2 completion, 3 pause, 4 stopped, 5 prepared, 6 info, and any
		// other code calls nothing. arg1 and arg2 are passed only for codes 1 and 6.
		switch (msg.type) {
		case 5:
			listener.onPrepared();
			break;
		case 1:
			listener.onError(msg.arg1, msg.arg2);
			break;
		case 6:
			listener.onInfo(msg.arg1, msg.arg2);
			break;
		case 2:
			listener.onCompletion();
			break;
		case 4:
			listener.onStopped();
			break;
		case 3: 
			listener.onPause();
			break;
		}
	}
}
