/*
 * Returns the ACache opened under the "KG_FILE_CACHE" name, where RedDotCache keeps its counts.
 */
package app.cache5;

import android.content.Context;

import com.zaltatro.common.utils.ACache;

public class KgFileCache extends ACache {

    public static ACache getFileCache(Context context) {
        return ACache.get(context, "KG_FILE_CACHE");
    }

    protected KgFileCache() {
        super(null, 0L, 0);
    }
}
