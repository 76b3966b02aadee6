/*
 * Static facade over the SD card manager service, resolved by name through ServiceBridge on every
 * call. Each method first gives SwordProxy the chance to answer; otherwise it fetches the service
 * with getCardManagerService and forwards the call. Missing-service and remote errors never reach
 * the caller: their stack traces are printed, in most methods only when DebugLog.anyLogEnabled is
 * set, and null, false or nothing is returned instead.
 */
package com.zaltatro.framework.service.ipc.iservice.sdcard;

import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import remoteconnect.MissingCurrentException;

public class SDCardServiceClient {

	/**
	 * 侦听SDCARD状态的变化
	 */
	public static void registerListener(ISDCardListener l) {
		// When the service is missing or the call throws, the registration is dropped with no
		// result for the caller to check.
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(l, null, 354141529060390l).isSupported)
			return;
		try {
			getCardManagerService().registerListener(l);
		} catch (MissingCurrentException e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取手机所有的SD卡路径
	 */
	public static List<String> getCardPaths() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 354128644158499l);
			if (result.isSupported)
				return (List<String>) result.result;
		}
		try {
			// The list comes back from ManagerProxy through createStringArrayList.
			return getCardManagerService().getCardPaths();
		} catch (MissingCurrentException e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		}
		// Null here means either failure or a null list from the service.
		return null;
	}

	/**
	 * 通过卡名获取卡路径
	 */
	public static String getCardPathByName(String cardname) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(cardname, null, 354132939125796l);
			if (result.isSupported)
				return (String) result.result;
		}
		try {
			return getCardManagerService().getCardPathByName(cardname);
		} catch (MissingCurrentException e) {
			// Unlike the other methods in this class, stack traces here are printed regardless of
			// DebugLog.anyLogEnabled.
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取默认的SD卡根目录
	 */
	public static String getCardRoot() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 354124349191202l);
			if (result.isSupported)
				return (String) result.result;
		}
		try {
			// Default root as reported by the service; null is returned on failure.
			return getCardManagerService().getCardRoot();
		} catch (MissingCurrentException e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * No caching: the binder is fetched by name and wrapped by ManagerStub.asInterface on each
	 * call, and a null service becomes MissingCurrentException, which every public method here
	 * catches.
	 */
	private static ISDCardManagerService getCardManagerService()
			throws MissingCurrentException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 354120054223905l);
			if (result.isSupported)
				return (ISDCardManagerService) result.result;
		}
		ISDCardManagerService service = ISDCardManagerService.ManagerStub
				.asInterface(ServiceBridge
						.getBinder("@2:@jit:SDCardManager"));
		if (service == null) {
			throw new MissingCurrentException(
					"@2:@jit:SDCardManager");
		}
		return service;
	}

	/**
	 * 检查指定的可写文件夹是否可写
	 * 
	 * @param storagePath
	 *            可写文件夹
	 * @param writeAccess
	 *            是否需要写权限
	 * @return 是否可访问
	 */
	public static boolean checkFolderAccess(String storagePath,
			boolean writeAccess) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(storagePath, writeAccess, null, 354137234093093l);
			if (result.isSupported)
				return ((Boolean) result.result).booleanValue();
		}
        try {
            return getCardManagerService().checkFolderAccess(storagePath,
                    writeAccess);
        } catch (MissingCurrentException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        } catch (RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        // Failure reports false, so a folder is treated as not accessible whenever the service
        // cannot be reached.
        return false;

	}

}
