/*
 * Exposes seven static helpers, each passing one argument to the same-named method on the
 * AppConfig singleton for the application context and returning its result. Every helper first
 * asks SwordProxy whether the call is supported when SwordSwitches.switches5 is non-null, and if
 * so returns the proxy's result instead. Otherwise the AppConfig call runs, and any exception it
 * throws reaches the caller.
 */
package com.zaltatro.common.player.kugouplayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.context2.AppState;

public class NativeParams {

    public static String encryptWithT0(Map<?, ?> params) throws Exception {
		// The delegate path also runs when switches5 is null; the proxy is only consulted when it
		// is non-null.
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(params, null, 444219877965867L);
			if (proxy.isSupported) {
				// The cast assumes the proxy result is a String; any other type throws
				// ClassCastException here.
				return ((String) proxy.result);
			}
		}
		// AppConfig.getInstance is called on every invocation rather than cached, so each helper
		// uses whatever instance it returns for the current context.
		return AppConfig.getInstance(AppState.getContext()).encryptWithT0(params);
	}

	public static String getEncryptText(Object obj) throws Exception {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 444211288031273L);
			if (proxy.isSupported) {
				return ((String) proxy.result);
			}
		}
		return AppConfig.getInstance(AppState.getContext()).getEncryptText(obj);
    }

    public static String getMachineIdCode(Object obj) throws Exception {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 444202698096175L);
			if (proxy.isSupported) {
				return ((String) proxy.result);
			}
		}
		return AppConfig.getInstance(AppState.getContext()).getMachineIdCode(obj);
    }

    public static String getTimeStamp(Object obj) throws Exception {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 444215582998570L);
			if (proxy.isSupported) {
				return ((String) proxy.result);
			}
		}
		return AppConfig.getInstance(AppState.getContext()).getTimeStamp(obj);
    }

    public static String getToken(Object obj) throws Exception {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 444198403128878L);
			if (proxy.isSupported) {
				return ((String) proxy.result);
			}
		}
		return AppConfig.getInstance(AppState.getContext()).getToken(obj);
    }

    public static int setRSAKey(Object obj) throws Exception {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 444206993063976L);
			if (proxy.isSupported) {
				// A null proxy result would throw NullPointerException on unboxing, unlike the
				// String helpers, which would return null.
				return ((Integer) proxy.result).intValue();
			}
		}
		return AppConfig.getInstance(AppState.getContext()).setRSAKey(obj);
    }

    public static int setToken(Object obj) throws Exception {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(obj, null, 444194108161581L);
			if (proxy.isSupported) {
				return ((Integer) proxy.result).intValue();
			}
		}
		return AppConfig.getInstance(AppState.getContext()).setToken(obj);
    }
}
