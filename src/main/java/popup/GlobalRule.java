package popup;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the settings shared across popups: priority items kept both in insertion order and by id,
 * show rules, excluded and dismissed id sets, a mode, show-count bounds and a time window. Callers
 * fill it through the add and set methods. Most getters return the stored collections themselves,
 * so a change made through one is seen by every holder of this object.
 */
public class GlobalRule {
    //优先级和其对应的id
    private final HashMap<String, PriorityItem> itemMap = new HashMap<>();
    //优先级和其对应的id
    private final ArrayList<PriorityItem> items = new ArrayList<>();
    //规则
    private final ArrayList<ShowRule> showRules = new ArrayList<>();
    private HashSet<String> excludeIds = new HashSet<>();
    /**
     * Left null until addDismissIds first runs.
     */
    private HashSet<String> dismissIds;

    private int mode = 0;

    private int maxShowCount; //最大弹窗个数
    private int minShowCount; // 最小弹窗个数
    private long timeWindow;

    public void addShowRule(ShowRule showRule) {
        showRules.add(showRule);
    }

    public void addItem(PriorityItem item) {
        // A duplicate id replaces the map entry, but the list keeps both items; a null id is keyed
        // as "" because PriorityItem.getId returns "" for it.
        itemMap.put(item.getId(), item);
        items.add(item);
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<ShowRule> getShowRules() {
        return showRules;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getMinShowCount() {
        return minShowCount;
    }

    public Set<String> getDismissIds() {
        // With nothing added yet, each call returns a new empty set that is not stored, so adding
        // to it changes nothing here.
        if (dismissIds == null) {
            return new HashSet<>();
        }
        return dismissIds;
    }

    public HashSet<String> getExcludeIds() {
        return excludeIds;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public ArrayList<PriorityItem> getItems() {
        return items;
    }

    public HashMap<String, PriorityItem> getItemMap() {
        return itemMap;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxShowCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public void setMinShowCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int minShowCount) {
        this.minShowCount = minShowCount;
    }

    // 逗号分隔的id列表
    public void addDismissIds(String dismissIds) {
        if (this.dismissIds == null) {
            this.dismissIds = new HashSet<>();
        }
        // Splits on commas, so "a,b" adds "a" and "b", while trailing empty pieces such as the one
        // in "a,b," are dropped by split.
        this.dismissIds.addAll(Arrays.asList(dismissIds.split(",")));
    }

    public void setExcludeIds(HashSet<String> excludeIds) {
        // Stores the given set itself, not a copy, so later changes by the caller show through.
        this.excludeIds = excludeIds;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }
}
