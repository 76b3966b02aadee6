/*
 * Provides static SDK entry points: init sets up SystemUtil with the context and can load the
 * native libraries through FxLibraryLoader, release tears SystemUtil down, and there are debug and
 * player-type flags. Each method first lets SwordProxy supply its result.
 */
package com.zaltatro.common.player.fxplayer;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SdkManager {
	/**
	 * Never assigned in the code shown, so isKgPlayer returns true unless the proxy supplies a
	 * value.
	 */
	private static boolean isKG = true;
	private static boolean isDebug = false;
	
	public static boolean isKgPlayer() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 580220017884212L);
			// The proxy's boxed Boolean replaces the stored flag when the proxy handles the call.
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return isKG;
	}

	/**
	 * SystemUtil is initialised before any library loading. The result is true when loadLibs is
	 * false, and otherwise is whatever FxLibraryLoader.loadLibrary reports.
	 */
	public static boolean init(Context context, boolean loadLibs) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, loadLibs, null, 580224312851509L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		SystemUtil.getInstance().init(context);
		boolean loadResult = true;
		if (loadLibs) {
			// 载入库
			loadResult = FxLibraryLoader.loadLibrary();
		}
		return loadResult;
	}
	
	public static void release() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 580228607818806L).isSupported) {
			return;
		}
		SystemUtil.release();
	}

	public static void enableDebug(boolean enable) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, null, 580232902786103L).isSupported) {
			return;
		}
		isDebug = enable;
	}

	public static boolean isDebug() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 580237197753904L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return isDebug;
	}

	public static void setLoadLibsInterface(FxLibraryLoader.LoadLibs ll) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(ll, null, 580241492721201L).isSupported) {
			return;
	    }
		FxLibraryLoader.setLoadLibsInterface(ll);
	}

}
