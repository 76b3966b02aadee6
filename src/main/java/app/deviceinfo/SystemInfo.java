/*
 * Static, process-wide cache of device and app facts: the Application is registered once through
 * setApplication, and every lookup reads it back through getApplication. Process name, package
 * name and device id are fetched on first use and kept for the process, while the active
 * NetworkInfo is read fresh on each call and only its ConnectivityManager is cached. Calls made
 * before setApplication get null, empty or zero results.
 */
package app.deviceinfo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.utils.SystemUtils;
import deviceinfo.ProcessInfo;
import debug.DebugSwitch;
import app.core.DeviceInfoProvider;
import com.zaltatro.common.utils.NetworkUtils;

public final class SystemInfo
{
	private static Application application;
	private static ConnectivityManager connectivityManager;

	private static String processName = null;
	private static String packageName = null;
	private static String deviceId = null;
	private static int networkType = 0;

	private SystemInfo()
	{

	}

	/**
	 * Returns null when no Application is registered or the manager cannot be obtained; a
	 * SecurityException from the query is printed and also yields null. A failed manager lookup is
	 * tried again on the next call.
	 */
	public static NetworkInfo getNetworkInfo()
	{
		if (connectivityManager == null)
		{
			Application application = getApplication();
			if (application == null)
			{
				return null;
			}

			try {
				connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		NetworkInfo networkInfo = null;
		if (connectivityManager != null)
		{
			try {
				networkInfo = connectivityManager.getActiveNetworkInfo();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return networkInfo;
	}

	public static Application getApplication()
	{
		return SystemInfo.application;
	}

	public static String getDeviceModel()
	{
		return DebugSwitch.getDeviceModel();
	}

	public static String getOsVersion() {
		return DebugSwitch.getOsVersion();
	}

	public static String getProcessName()
	{
		if (processName == null)
		{
			processName = ProcessInfo.getProcessName();
			// The empty fallback is cached as well, so a null lookup is never repeated, even after
			// setApplication.
			if (processName == null) {
				processName = "";
			}

		}

		return processName;
	}

	public static String getPackageName()
	{
		if (packageName == null)
		{
			packageName = SystemUtils.getPackageName(getApplication());
			if (packageName == null) {
				packageName = "";
			}

		}

		return packageName;
	}

	public static String getDeviceId()
	{
		if (deviceId == null)
		{
			// A null id is not replaced, so the lookup runs again on the next call.
			deviceId = DeviceInfoProvider.getDeviceId(getApplication());
		}

		return deviceId;
	}

	public static int getNetworkType()
	{
		// Zero means unset, so a lookup that returns 0 is repeated on every call; the synchronized
		// recheck keeps concurrent first calls from both querying.
		if (networkType == 0)
		{
			synchronized (SystemInfo.class)
			{
				if (networkType == 0) {
					networkType = NetworkUtils.getNetType(getApplication());
				}
			}
		}
		return networkType;
	}

	public static boolean isNetworkAvailable()
	{
		NetworkInfo networkInfo = getNetworkInfo();
		return (networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected());
	}

	public static void setApplication(Application application)
	{
		// The first non-null Application wins; later calls are ignored.
		if ((SystemInfo.application == null) && (application != null)) {
			SystemInfo.application = application;
		}
	}
}
