/*
 * Reads three facts about one fixed companion package through PackageManager: whether it is
 * installed, a string from its manifest meta-data, and whether a numeric capability appears in
 * that meta-data. isAamCapabilitySupported builds on getAamMetaData, and both use the package name
 * held in aamPackageName. Each method first makes the proxy call and returns its result when
 * supported. A null context yields the empty string or false without touching PackageManager.
 */
package app.melverex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AamHelper {
	private static String aamPackageName = "com.huawei.audioaccessorymanager";

	@SuppressLint("LongLogTag")
	public static String getAamMetaData(Context context, String name) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, name, null, 342957434055202L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (context == null) {
			return "";
		}
		// Stays empty when the package is missing or has no meta-data bundle. If the bundle lacks
		// the key, getString gives null, so callers can receive either an empty string or null.
		String value = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(aamPackageName, PackageManager.GET_META_DATA);
			BaseBundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				value = bundle.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e("HiAudioDeviceClient","getAAMMetaDataString throws NameNotFoundException");
		}
		return value;
	}

	@SuppressLint("LongLogTag")
	public static boolean isAamInstalled(Context context) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 342948844120608L);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		if (context == null) {
			return false;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(aamPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("HiAudioDeviceClient","isAAMInstalled throws NameNotFoundException");
		}
		// getPackageInfo throws rather than returning null for an absent package, so a non-null
		// result means the package is installed.
		return packageInfo != null;
	}

	public static boolean isAamCapabilitySupported(Context context, @IntRange(from = -2147483648L, to = 2147483647L) int capability) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(context, Integer.valueOf(capability), null, 342953139087905L);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		if (context == null) {
			return false;
		}
		String aamMetaData = getAamMetaData(context, "aam_sdk_support_capability");
		if (TextUtils.isEmpty(aamMetaData)) {
			return false;
		}
		// Capabilities are stored as a comma-separated list of ids
		for (String item : aamMetaData.split(",")) {
			// Only whole entries match, and items are not trimmed. For capability 6002 the value
			// "6001,6002" matches, but "60021" does not, and neither does " 6002" with a leading
			// space.
			if (String.valueOf(capability).equals(item)) {
				return true;
			}
		}
		return false;
	}
}
