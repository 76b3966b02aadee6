/*
 * A process-wide singleton that acts as a location listener and takes RequestPackage objects, plus
 * a static reader for a one-byte flag file. requestWithLocation stores the package and then takes
 * one of two paths. One path asks LocationInstance to locate, with this object as listener. The
 * other, taken while enabled holds its initial true, calls onLocateResult directly with success
 * false. Every method first defers to SwordProxy while SwordSwitches.switches4 is set.
 */
package app.network5;

import android.content.Context;

import app.context2.AppState;
import app.location2.LocationRequest;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.LocationInstance;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileInputStream;
import java.io.IOException;

public class IpChecker implements LocationInstance.LocationResultListener {

	private boolean enabled = true;
	private String regionCode = "";
	private String cachedIp = "";
	private RequestPackage requestPackage;
	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully built
	 * object.
	 */
	private static volatile IpChecker instance;
	private static Object lock = new Object();
	
	private IpChecker() {
		
	}

	/**
	 * The unlocked check avoids synchronizing once the instance exists; the second check inside
	 * the lock stops two threads that both saw null from building two instances.
	 */
	public static IpChecker getInstance() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 395729698007585L);
			if (swordProxyResult.isSupported) {
				return (IpChecker) swordProxyResult.result;
			}
		}
		if (instance == null) {
			synchronized (IpChecker.class) {
				if (instance == null) {
					instance = new IpChecker();
				}
			}
		}
		return instance;
	}

	

	/**
	 * Same as requestWithLocation with location type 0.
	 */
	public void request(RequestPackage requestPackage) throws Exception {
		if (SwordSwitches.switches4 != null) {
			if (SwordProxy.proxy1Arg(requestPackage, this, 395733992974882L).isSupported) {
				return;
			}
		}
		requestWithLocation(requestPackage, 0);
	}

	public void requestWithLocation(RequestPackage requestPackage, int location_type) throws Exception {
		if (SwordSwitches.switches4 != null) {
			if (SwordProxy.proxy2Arg(requestPackage, location_type, this, 395738287942179L).isSupported) {
				return;
			}
		}
		// Stored on the shared singleton, so each request replaces the previously stored package.
		this.requestPackage = requestPackage;
		if (!enabled) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("jdoe_check", "开始定位");
			}
			LocationInstance.getInstance().startLocation(this, LocationRequest.create("CheckChinaIp"));
		} else {
			onLocateResult(false, location_type);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("jdoe_check", "已定位过，直接请求接口");
			}
		}
	}

	@Override
	public void onLocateResult(boolean success, int location_type) {
		if (SwordSwitches.switches4 != null) {
			if (SwordProxy.proxy2Arg(success, location_type, this, 395746877876773L).isSupported) {
				return;
			}
		}
	}

	/**
	 * Returns the first byte of the app-private file CheckIPLog as 0 to 255, -1 if the file is
	 * empty, and 1 when the file is missing or reading throws.
	 */
	public static int readCheckIpLog() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 395772647681059L);
			if (swordProxyResult.isSupported) {
				return (Integer) swordProxyResult.result;
			}
		}
		Context context = AppState.getContext();
		FileInputStream fis = null;
		try {
			int isNetPlayEnabled = 1;
			// Checking existence first keeps a missing file away from openFileInput, and the
			// default of 1 is returned in that case.
			if (context.getFileStreamPath("CheckIPLog").exists()) {
				fis = context.openFileInput("CheckIPLog");
				isNetPlayEnabled = fis.read();
			}
			return isNetPlayEnabled;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close failures are ignored so they cannot replace the value already being returned.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e2) {
				}
			}
		}
		return 1;
	}
}
