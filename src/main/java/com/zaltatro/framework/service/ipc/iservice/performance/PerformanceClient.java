/*
 * Static helpers that fetch the performance service binder on every call and forward recordEvent,
 * reportStats and reportFlag to it. Each method first gives the SwordProxy hook a chance to
 * answer. Errors from a missing service or a remote failure are caught and printed only under
 * DebugLog.debugEnabled, so callers never see an exception.
 */
package com.zaltatro.framework.service.ipc.iservice.performance;

import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class PerformanceClient {
	
	/**
	 * A false result means either that the service returned false or that the lookup or call
	 * failed.
	 */
	public static boolean recordEvent(boolean useBi, String uiPage, String event) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(useBi, uiPage, event, null, 356194523458596L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		try {
			return getService().recordEvent(useBi, uiPage, event);
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static void reportStats(boolean isSample,boolean isMonitor,String type,String hash){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(isSample, isMonitor, type, hash, null, 356203113393190L).isSupported) {
			return;
		}
		try {
			 getService().reportStats(isSample,isMonitor,type,hash);
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
	}
	
	public static void reportFlag(boolean useMob,boolean isMonitor,String flag){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(useMob, isMonitor, flag, null, 356198818425893L).isSupported) {
			return;
		}
		try {
			 getService().reportFlag(useMob,isMonitor,flag);
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
	}
	
	private static IPerformanceService getService() throws MissingCurrentException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356190228491299L);
			if (proxyResult.isSupported) {
				return (IPerformanceService) proxyResult.result;
			}
		}
		IPerformanceService result = IPerformanceService.Stub.asInterface(ServiceBridge.getBinder("@1:@jit:PerformanceHub"));
        if (result == null) throw new MissingCurrentException("@1:@jit:PerformanceHub");
        return result;
    }
	
}
