/*
 * Static wrappers that look up the ad service binder and call it, turning any failure into a fixed
 * fallback result. Each public method first lets the Sword proxy supply the result. Otherwise it
 * obtains the service through getGdtService and catches every Exception, printing the stack trace
 * instead of rethrowing. That includes the MissingCurrentException thrown when no usable binder is
 * found under the key.
 */
package com.zaltatro.framework.service.ipc.iservice.ads;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class AdGdtHelper {
	
	public static AdExtraInfo getAd() {
		
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356276127838247L);
			if (proxyResult.isSupported) {
				return (AdExtraInfo) proxyResult.result;
			}
		}
		// Stays null if the lookup or the call throws, so callers must handle a null ad.
		AdExtraInfo ret = null;
		try {
			ret = getGdtService().fetchAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static AdExtraInfo getAdForMusic(KGTalleRel kmw) {
		
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(kmw, null, 356267537903653L);
			if (proxyResult.isSupported) {
				return (AdExtraInfo) proxyResult.result;
			}
		}
		AdExtraInfo ret = null;
		try {
			// The mix id and quality are derived from kmw by LBookUtils and sent as the long and
			// int arguments of requestAd.
			ret = getGdtService().requestAd(LBookUtils.getWrapperMixId(kmw), LBookUtils.getWrapperQuality(kmw));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static IADSGdtService getGdtService() throws MissingCurrentException {
		
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356254653001762L);
			if (proxyResult.isSupported) {
				return (IADSGdtService) proxyResult.result;
			}
		}
		android.os.IBinder binder = com.zaltatro.framework.service.ipc.core.ServiceBridge.getBinder("@1:@jit:AdsGdtVideo");
		IADSGdtService gdt = IADSGdtService.Stub.asInterface(binder);
		// asInterface returns null for a null binder, so a missing registration surfaces here as
		// an exception carrying the same key.
		if (gdt == null) {
			throw new MissingCurrentException("@1:@jit:AdsGdtVideo");
		}
		return gdt;
	}
	
	public static boolean isAdReady() {
		
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356258947969059L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		// Defaults to true, so an unreachable service reports the ad as ready, unlike isAvailable,
		// which falls back to false.
		boolean result = true;
		try {
			result = getGdtService().isAdReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean isAvailable() {
		
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356263242936356L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		boolean result = false;
		try {
			result = getGdtService().isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean dismissAd() {
		
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356280422806048L);
			if (proxyResult.isSupported) {
				return ((Boolean) proxyResult.result).booleanValue();
			}
		}
		boolean result = false;
		try {
			getGdtService().dismissAd();
			// Set only after dismissAd returns without throwing, so true means the call completed
			// without an exception.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
