/*
 * Static helper that stores and reads int-keyed values in an IGlobalVariate service, reached
 * through the binder ServiceBridge returns for "@twin:GlobalVariate". Every method first asks
 * SwordProxy when switches4 is non-null; if the proxy reports the call as supported, the method
 * returns early with the proxy's result. Parcelable values and arrays are wrapped in a Bundle
 * under the key's decimal text and go through setBundle and getBundle, so reads must use the key
 * that was written. Errors are swallowed: setters print the stack trace and drop the value, while
 * getters return a default, null or an empty array. The class keeps no state of its own and looks
 * up the binder again on every call.
 */
package com.zaltatro.framework.service.ipc.iservice.globalvalue;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import logging.TagLog;

public class GlobalVariateHelper {

	/**
	 * The binder is resolved on each call. If getBinderOrNull yields null, the generated
	 * asInterface returns null. The following method call then throws a NullPointerException,
	 * which each caller's catch block absorbs.
	 */
	private static IGlobalVariate getGlobalVariate() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 352638290484768L);
			if (result.isSupported) {
				return (IGlobalVariate) result.result;
			}
		}
		return IGlobalVariate.Stub.asInterface(ServiceBridge.getBinderOrNull("@twin:GlobalVariate"));
	}

	public static void setInt(int key, int value) {
		// When the service is missing or the remote call fails, the value is lost without any
		// signal to the caller.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352642585452065L).isSupported) {
			return;
		}
		try {
			getGlobalVariate().setInt(true, key, value);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static void setLong(int key, long value) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352659765321253L).isSupported) {
			return;
		}
		try {
			getGlobalVariate().setLong(true, key, value);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static void setBoolean(int key, boolean value) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352651175386659L).isSupported) {
			return;
		}
		try {
			getGlobalVariate().setBoolean(true, key, value);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static void setString(int key, String value) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352668355255847L).isSupported) {
			return;
		}
		try {
			getGlobalVariate().setString(true, key, value);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static void setParcelable(int key, Parcelable value) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352685535125539L).isSupported) {
			return;
		}
		try {
			Bundle bundle = new Bundle();
			// Key 41 becomes the Bundle key "41". getParcelable and getParcelableArray2 read back
			// the same string, and the Bundle itself is stored under the int key.
			bundle.putParcelable("" + key, value);
			setBundle(key, bundle);
		} catch (Exception ignore) {
			ignore.printStackTrace();
			// Only key 41 also records the failure message in the tag log, under "LoadLyric".
			if(key == 41){
				TagLog.write("LoadLyric", ignore.getMessage());
			}
		}
	}

	public static void setParcelableArray(int key, Parcelable[] value) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352694125060133L).isSupported) {
			return;
		}
		try {
			Bundle bundle = new Bundle();
			bundle.putParcelableArray("" + key, value);
			setBundle(key, bundle);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static void setBundle(int key, Bundle value) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, value, null, 352676945190945L).isSupported) {
			return;
		}
		try {
			getGlobalVariate().setBundle(true, key, value);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	public static int getInt3(int key, int defValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(key, defValue, null, 352646880419362L);
			if (result.isSupported) {
				// Casts the proxy's boxed result and unboxes it. The proxy must return an Integer
				// here.
				return (Integer) result.result;
			}
		}
		try {
			// Whatever the service returns is passed through unchanged. defValue is used only when
			// an exception occurs, including the one caused by a missing binder.
			return getGlobalVariate().getInt(key);
		} catch (Exception ignore) {
			return defValue;
		}
	}

	public static long getLong2(int key, long defValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(key, defValue, null, 352664060288550L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		try {
			return getGlobalVariate().getLong(key);
		} catch (Exception ignore) {
			return defValue;
		}
	}

	public static boolean getBoolean(int key, boolean defValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(key, defValue, null, 352655470353956L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			return getGlobalVariate().getBoolean(key);
		} catch (Exception ignore) {
			return defValue;
		}
	}

	public static String getString3(int key, String defValue) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(key, defValue, null, 352672650223648L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Unlike the other getters, a null from the service also gives defValue. For example,
		// getString3(5, "x") returns "x" when nothing is stored under key 5.
		String value = defValue;
		try {
			String valueFromRemote = getGlobalVariate().getString(key);
			if (valueFromRemote != null)
				value = valueFromRemote;
		} catch (Exception ignore) { }
		return value;
	}

	public static Parcelable getParcelable(int key) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 352689830092836L);
			if (result.isSupported) {
				return (Parcelable) result.result;
			}
		}
		try {
			Bundle b = getBundle(key);
			// getBundle returns null when the service is unreachable, and possibly when nothing is
			// stored for the key. Either way the result is null with no log entry.
			if (b == null)
				return null;
			return b.getParcelable("" + key);
		} catch (Exception ignore) {
			DebugLog.logThrowable(ignore);
			if(key == 41){
				TagLog.write("LoadLyric", ignore.getMessage());
			}
			return null;
		}
	}

	public static Parcelable[] getParcelableArray2(int key) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 352698420027430L);
			if (result.isSupported) {
				return (Parcelable[]) result.result;
			}
		}
		try {
			// If getBundle returns null, the chained call throws and the catch returns an empty
			// array. On this path the caller never receives null.
			Parcelable[] ret = getBundle(key).getParcelableArray("" + key);
			if (ret == null)
				return new Parcelable[0];
			return ret;
		} catch (Exception ignore) {
			return new Parcelable[0];
		}
	}

	public static Bundle getBundle(int key) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 352681240158242L);
			if (result.isSupported) {
				return (Bundle) result.result;
			}
		}
		try {
			return getGlobalVariate().getBundle(key);
		} catch (Exception ignore) {
			return null;
		}
	}

	public static void postRunnable(@NonNull Runnable runnable) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(runnable, null, 352702714994727L).isSupported) {
			return;
		}
		// The runnable is not run here. It is handed to ServiceBridge, which decides when it runs.
		ServiceBridge.registerAttachCallback(runnable);
	}

}
