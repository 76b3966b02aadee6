/*
 * Holds a list of traffic tip configs and tracks which ones have already been shown. setItems
 * sorts the list in place by ascending traffic bytes, and the lookups depend on that order.
 * findLastItemBefore picks the unshown tip with the largest threshold that played traffic has
 * passed. markItemsBefore then flags that tip and every lower threshold as shown, so tips that
 * were passed over are not shown later.
 */
package app.traffic;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrafficTipRecord {

    /**
     * Gson fills this field by reflection without calling setItems, so a deserialized list keeps
     * its JSON order until setItems is called.
     */
    @SerializedName("itemArrayList")
    private List<PlayPageBottomTrafficTipConfig> items;

    public void setItems(List<PlayPageBottomTrafficTipConfig> items) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(items, this, 492559735602730L).isSupported) {
            return;
        }
        this.items = items;
        if (items != null) {
            // Sorts the caller's list object itself, because the field holds that same reference.
            // A null list is stored without sorting.
            Collections.sort(items, new Comparator<PlayPageBottomTrafficTipConfig>() {
                @Override
                public int compare(PlayPageBottomTrafficTipConfig o1, PlayPageBottomTrafficTipConfig o2) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(o1, o2, this, 492671404753964L);
                        if (proxyOneArg.isSupported) {
                            return ((Integer) proxyOneArg.result).intValue();
                        }
                    }
                    // Compares the two values instead of subtracting them, which avoids overflow.
                    // Tips with equal thresholds keep their relative order because
                    // Collections.sort is stable.
                    if (o1.getTrafficBytes() == o2.getTrafficBytes()) {
                        return 0;
                    }
                    return o1.getTrafficBytes() > o2.getTrafficBytes() ? 1 : -1;
                }
            });
        }
    }

    /**
     * Returns true if any item has not been shown yet; a null or empty list gives false.
     */
    public boolean hasUnplayedItems() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 492568325537324L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (items != null) {
            for (PlayPageBottomTrafficTipConfig item : items) {
                if (!item.isAlreadyShow()) {
                    return true;
                }
            }
        }
        return false;
    }

    public PlayPageBottomTrafficTipConfig findLastItemBefore(@IntRange(from = Long.MIN_VALUE) long hadPlayedTrafficBytes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(hadPlayedTrafficBytes), this, 492572620504621L);
            if (proxyOneArg.isSupported) {
                return (PlayPageBottomTrafficTipConfig) proxyOneArg.result;
            }
        }
        // Scans the whole list and keeps the last match. After setItems has sorted the list, that
        // is the unshown item with the largest threshold strictly below the played amount. For
        // example, with unshown thresholds 10, 50 and 100 and 60 played, the item at 50 is
        // returned, and a played amount exactly equal to a threshold does not match it.
        PlayPageBottomTrafficTipConfig lastItem = null;
        if (items != null) {
            for (PlayPageBottomTrafficTipConfig item : items) {
                if (!item.isAlreadyShow() && hadPlayedTrafficBytes > item.getTrafficBytes() ) {
                    lastItem = item;
                }
            }
        }
        return lastItem;
    }

    //将该item包含的其之前的item均修改为已展示
    public void markItemsBefore(PlayPageBottomTrafficTipConfig item) {
        // Compares by threshold rather than by list position, so configs with a threshold equal to
        // item's are also flagged. A null item or a null list changes nothing.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(item, this, 492564030570027L).isSupported) {
            return;
        }
        if (items != null && item != null) {
            for (PlayPageBottomTrafficTipConfig config : items) {
                if (config.getTrafficBytes() <= item.getTrafficBytes()) {
                    config.setAlreadyShow(true);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "PlayPageBottomTrafficTipRecord{" +
                "itemArrayList=" + items +
                '}';
    }
}
