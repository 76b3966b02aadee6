/*
 * Reports whether a path names an existing file or directory, answering false for a null or empty
 * name; when SwordSwitches.switches2 is set and the proxy call reports isSupported, the proxy's
 * result is returned instead.
 */
package com.zaltatro.welvanix.record.ktv;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class FileExistenceUtil {
	public static boolean fileExists(String fileName) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(fileName, null, 118846040282134L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// TextUtils.isEmpty covers both null and "", so the File constructor never receives a null
		// name.
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		File file = new File(fileName);
		if (file.exists()) {
			return true;
		}
		return false;
	}
}
