/*
 * Gives each IPlayStateListener callback overridden here a body that does nothing, so a subclass
 * can override only the events it needs. Each method first checks SwordSwitches.switches5. When it
 * is non-null and SwordProxy reports the call as supported, the method returns at once. Otherwise
 * it runs to its empty end. Either way, no state changes here.
 */
package com.zaltatro.common.player.manager;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 空实现的播放状态监听
 */
public class PlayStateListenerAdapter extends IPlayStateListener.PlayStateListenerStub {

	@Override
	public void onPrepared() throws RemoteException {
		// The guard is evaluated left to right, so while switches5 is null SwordProxy is never
		// called and the method costs only one field read.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450176997693998L).isSupported) {
			return;
		}
	}

	@Override
	public void onError(int what, int extra) throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, extra, this, 450164112792107L).isSupported) {
			return;
		}
	}

	@Override
	public void onInfo(int what, int extra) throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, extra, this, 450168407759404L).isSupported) {
			return;
		}
	}

	@Override
	public void onCompletion() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450159817824810L).isSupported) {
			return;
		}
	}

	@Override
	public void onStop() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450151227890216L).isSupported) {
			return;
		}
	}

	@Override
	public void onPause() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450155522857513L).isSupported) {
			return;
		}
	}

	@Override
	public void onPlay() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450146932922415L).isSupported) {
			return;
		}
	}

	@Override
	public void onBufferingStart() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450138342987821L).isSupported) {
			return;
		}
	}

	@Override
	public void onBufferingEnd() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450142637955118L).isSupported) {
			return;
		}
	}

	@Override
	public void onProgress(int time) throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(time, this, 450181292661295L).isSupported) {
			return;
		}
	}

	@Override
	public void onSeekComplete() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450185587629096L).isSupported) {
			return;
		}
	}

	/**
	 * Unlike its neighbours, this override declares no RemoteException, so a subclass overriding
	 * it again cannot declare that checked exception either.
	 */
	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(width, height, this, 450189882596393L).isSupported) {
			return;
		}
	}

	@Override
	public void onExtraEvent(int eventType, int arg1, String arg2) throws RemoteException {
		// arg2 may be null. This default never dereferences it, so null is handed to SwordProxy as
		// it is.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(eventType, arg1, arg2, this, 450172702726701L).isSupported) {
			return;
		}
	}

	@Override
	public void setMuted(boolean isMuted) throws RemoteException {
		// Despite its setter form, this is a callback like the others: the default ignores isMuted
		// and keeps no muted flag.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isMuted, this, 450198472530987L).isSupported) {
			return;
		}
	}

	@Override
	public void onReleased() throws RemoteException {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 450194177563690L).isSupported) {
			return;
		}
	}

}
