/*
 * Opens a named ACache inside the app's private files directory and fails fast with a
 * NullPointerException on a null or empty name. When the switch table is set and SwordProxy
 * reports support, the proxy's cache is returned instead.
 */
package app.download.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.ACache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class CacheFactory {

	public static ACache createFileCache(Context context, String filename) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(context, filename, null, 509456137197096L);
            if (ret.isSupported) {
                return (ACache) ret.result;
            }
        }

		if (TextUtils.isEmpty(filename)) {
			throw new NullPointerException("Name Cannot be Empty");
		}
		return ACache.open(new File(context.getFilesDir(),filename), 50*1024*1024L, Integer.MAX_VALUE);
	}
}
