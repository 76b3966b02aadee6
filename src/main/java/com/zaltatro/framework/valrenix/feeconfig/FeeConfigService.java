/*
 * Builds one FeeConfigService per process, choosing the ISand variant when
 * SandsDispatcher.isSandEnabled(2013) is true and a plain one otherwise. The ISand variant handles
 * command 1 by reloading FeeConfigManager and ignores every other command.
 */
package com.zaltatro.framework.valrenix.feeconfig;

import android.os.Bundle;

import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class FeeConfigService {
	private static volatile FeeConfigService instance;

	public static FeeConfigService getInstance() {

		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 374783142192676L);
			if (proxy.isSupported) {
				return (FeeConfigService) proxy.result;
			}
		}

		if (instance == null) {
			synchronized (FeeConfigService.class) {
				if (instance == null) {
					// The choice is fixed at first call; a later change to the sand flag has no
					// effect on this instance.
					instance = SandsDispatcher.isSandEnabled(2013) ? new SandFeeConfigService() : new DefaultFeeConfigService();
				}
			}
		}
		return instance;
	}

	/**
	 * Casts the shared instance; if the default variant was chosen, the cast throws
	 * ClassCastException.
	 */
	public ISand getSand() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 374787437159973L);
			if (proxy.isSupported) {
				return (ISand) proxy.result;
			}
		}

		return (ISand) getInstance();
	}

	private static class SandFeeConfigService extends FeeConfigService implements ISand {

		public void refreshFeeConfig() {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 374619933432870L).isSupported) {
				return;
			}

			FeeConfigManager.getInstance().refresh();
		}

		@Override
		public void onCommand(int command, Bundle bundle) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(command, bundle, this, 374615638465573L).isSupported) {
				return;
			}

			// Commands other than 1 are dropped silently.
			if (command == 1) {
				refreshFeeConfig();
			}
		}

	}

	/**
	 * Adds nothing, so no command can reach a refresh through it.
	 */
	private static class DefaultFeeConfigService extends FeeConfigService {

	}

}
