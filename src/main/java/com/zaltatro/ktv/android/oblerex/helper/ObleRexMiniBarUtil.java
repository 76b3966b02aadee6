/*
 * Helpers that delay an action until the KTV mini bar held by a fragment's delegate has closed,
 * and that report whether that bar is showing. Both start from the given fragment or the current
 * top fragment and fall back when no fragment, delegate or mini bar exists: the action then runs
 * at once, and isMiniBarShown returns false.
 */
package com.zaltatro.ktv.android.oblerex.helper;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ObleRexMiniBarUtil {
	
	public interface IMiniBarClosedRunnable extends Runnable {
		
	}
	
	/**
	 * Declares no members of its own beyond Runnable.
	 */
	public static abstract class AbstractMiniBarClosedRunnable implements IMiniBarClosedRunnable {
		
	}
	
	/**
	 * 在tiebar关闭完毕后执行操作
	 * 
	 */
	public static void runAfterMiniBarClosed(Runnable action) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(action, null, 202602198769683L).isSupported) {
			return;
		}
		// A null fragment makes the overload look up the current top fragment.
		runAfterMiniBarClosed(null, action);
	}
	
	/**
	 * 在tiebar关闭完毕后执行操作
	 * 
	 */
	public static void runAfterMiniBarClosed(AbsFrameworkFragment belongFragment, final Runnable action) {
		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy2Arg(belongFragment, action, null, 202623673606672L).isSupported) {
			return;
		}
		if (action == null) {
			return;
		}
		if (belongFragment == null) {
			belongFragment = TopFragmentProvider.getCurrentFragment();
		}
		// Runs synchronously on the calling thread when no mini bar is available to delay it.
		if (belongFragment == null) {
			action.run();
			return;
		}
		if (belongFragment.getDelegate() == null || 
				belongFragment.getDelegate().getKtvMiniBar() == null) {
			action.run();
			return;
		}
		// Hands the action to the mini bar, which decides when it runs.
		belongFragment.getDelegate().getKtvMiniBar().runAfterClosed(action);
	}

	/**
	 *  mini bar是否正在显示
	 */
	public static boolean isMiniBarShown() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 202610788704277L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
		if (fragment == null) {
            return false;
        }
		if (fragment.getDelegate() == null ||
				fragment.getDelegate().getKtvMiniBar() == null) {
            return false;
        }
		return fragment.getDelegate().getKtvMiniBar().isShowing();
	}

}
