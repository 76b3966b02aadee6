/*
 * Base adapter that stores a source key for its subclasses to read.
 */
package app.oblerex.recommend;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import recyclerview.RecyclerAdapter;

public abstract class SourceKeyedAdapter extends RecyclerAdapter {
    protected String sourceKey;
    private String[] cachedKeys;

    public void setSourceKey(String sourceKey, boolean clearCache) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(sourceKey, clearCache, this, 204264351137814L).isSupported) {
            return;
        }
        this.sourceKey = sourceKey;
        // The cached keys are dropped only when asked, and otherwise they stay even after the
        // source key changes.
        if (clearCache) {
            cachedKeys = null;
        }
    }
}
