/*
 * Reads an entire file into memory and returns its contents as a UTF-8 string.
 */
package com.zaltatro.framework.valrenix.feeconfig;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FeeConfigUtils {

	/**
	 * Returns null when the file does not exist, and "" when opening or reading throws. A null
	 * file throws at exists(). loadCacheConfig treats null and "" alike as no cache.
	 */
	public static String readFileToString(File file) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(file, null, 374804617029665L);
			if (proxy.isSupported) {
				return (String) proxy.result;
			}
		}

		if (!file.exists()) return null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		String str = "";
		try {
			input = new FileInputStream(file);
			output = new ByteArrayOutputStream();
			// Copies through a 1 KB buffer until read returns -1, then decodes the collected bytes
			// once, so multi-byte characters split across chunks stay intact.
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = input.read(b)) != -1) {
				output.write(b, 0, len);
			}
			str = output.toString("UTF-8");
		} catch(Exception e) {
			if (DebugLog.isDebug) DebugLog.trace("FeeConfigUtils", "getCacheData Exception:" + Log.getStackTraceString(e));
		}finally{
			FileUtil.closeQuietly(output);
			FileUtil.closeQuietly(input);
		}

		if (DebugLog.isDebug) DebugLog.trace("FeeConfigUtils", "getCacheData str success");
		return str;
	}
}
