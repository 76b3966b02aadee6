/*
 * Listener implementations whose bodies do nothing beyond the proxy check. Subclasses can override
 * one callback without writing the other.
 */
package com.zaltatro.common.widget.overscroll;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Provides default implementation of listener interfaces
 */
public interface ListenerStubs {
    /**
     * A stub implementation of {@link IOverScrollStateListener}
     */
    class OverScrollStateListenerStub implements IOverScrollStateListener {


		@Override
		public void onOverScrollStateChange(final IOverScrollDecor decor, final int oldState, final int newState) {
			// Apart from the proxy hook this callback ignores every state change.
			if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(decor, oldState, newState, this, 551207513367601L).isSupported) {
				return;
			}

		}
    }

    /**
     * A stub implementation of {@link IOverScrollUpdateListener}
     */
    class OverScrollUpdateListenerStub implements IOverScrollUpdateListener {


		@Override
		public void onOverScrollUpdate(final IOverScrollDecor decor, final int state, final float offset) {
			// Offsets are ignored here too; the proxy check is the only work.
			if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(decor, state, offset, this, 551211808334898L).isSupported) {
				return;
			}

		}
    }
}
