/*
 * Describes one page of a list result: its FeeGoods items, page index and size, total count,
 * offset, SongPage tags and a free-listen count. Most accessors defer to SwordProxy when
 * SwordSwitches.switches6 is non-null and the proxy reports support. getObleVelCount,
 * setObleVelCount and setPageIndex skip that check and always touch the field directly.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ListPage {
    private List<FeeGoods> items;
    /**
     * All four start at 0 and stay there until their setter runs; setPageIndex is the only one of
     * their setters not routed through the proxy.
     */
    private int pageIndex, pageSize, totalCount, offset;
    private List<SongPage> tags;
    /** Free-listen quota left for the user, as the fee query reports it (NetPlayCacheManager.isObleVelAvailable); 0 = none. */
    private int obleVelCount;

    public int getObleVelCount() {
        return obleVelCount;
    }

    public void setObleVelCount(int obleVelCount) {
        this.obleVelCount = obleVelCount;
    }

    public List<FeeGoods> getItems() {
        SwordProxyResult result;
        // When proxied, the returned list is whatever the proxy supplies, cast unchecked to a raw
        // List, and not necessarily the stored items.
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532988261826103L)).isSupported) {
            return this.items;
        }
        return (List) result.result;
    }

    public int getTotalCount() {
        SwordProxyResult result;
        if (SwordSwitches.switches6 == null || !(result = SwordProxy.proxy0Arg(this, 532996851761201L)).isSupported) {
            return this.totalCount;
        }
        return (Integer) result.result;
    }

    public void setOffset(int offset) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(offset, this, 533009736663092L).isSupported) {
            this.offset = offset;
        }
    }

    public void setItems(List<FeeGoods> items) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(items, this, 532992556793904L).isSupported) {
            this.items = items;
        }
    }

    public void setTags(List<SongPage> tags) {
        // Stores the caller's list reference without copying it.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(tags, this, 533022621564983L).isSupported) {
            this.tags = tags;
        }
    }

    public void setTotalCount(int totalCount) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(totalCount, this, 533001146728498L).isSupported) {
            this.totalCount = totalCount;
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(pageSize, this, 533031211500081L).isSupported) {
            this.pageSize = pageSize;
        }
    }
}
