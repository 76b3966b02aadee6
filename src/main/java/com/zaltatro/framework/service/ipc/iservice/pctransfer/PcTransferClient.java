/*
 * Static front for a transfer-control service reached over Binder: each public method fetches the
 * IPcTransferControlService through getService and forwards one call to it. Every method first
 * asks the SwordProxy hook, and when SwordSwitches.switches4 is set and the proxy reports
 * isSupported, the proxy's result or an early return replaces the remote call. Lookup failures and
 * RemoteException are swallowed and printed only when DebugLog.debugEnabled is on, so callers get
 * no error signal: void calls simply do nothing, and queries fall back to false or an empty
 * string.
 */
package com.zaltatro.framework.service.ipc.iservice.pctransfer;

import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import remoteconnect.MissingCurrentException;

public class PcTransferClient {
	
	/**
	 * Passes uri and port to the service's sendCommand unchanged; neither is checked here.
	 */
	public static void startTransfer(String uri,int port){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(uri, port, null, 352986182840865L).isSupported) {
			return;
		}
		try {
			getService().sendCommand(uri,port);
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
	}
	
	public static void stopTransfer(){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 352969002971173L).isSupported) {
			return;
		}
		try {
			getService().connect();
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
	}
	
	public static void resumeTransfer(){
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 352973297938470L).isSupported) {
			return;
		}
		try {
			getService().disconnect();
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the service's isConnected answer, so false can mean either that the service said so
	 * or that it could not be reached.
	 */
	public static boolean isEnabled () {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 352977592905767L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		try {
			return getService().isConnected();
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Returns the service's getDeviceName, or an empty string when lookup or the call fails.
	 */
	public static String getStatus(){
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 353011952644647L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		try {
			return getService().getDeviceName();
		} catch (MissingCurrentException | RemoteException e) {
			if(DebugLog.debugEnabled){
				e.printStackTrace();
			}
		}
		return "";
	}
	
	private static IPcTransferControlService getService() throws MissingCurrentException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 352964708003876L);
			if (proxyResult.isSupported) {
				return (IPcTransferControlService) proxyResult.result;
			}
		}
		IPcTransferControlService result = IPcTransferControlService.Stub.asInterface(ServiceBridge.getBinder("@2:@jit:PcTransfer"));
        if (result == null) throw new MissingCurrentException("@2:@jit:PcTransfer");
        return result;
    }

    
}
