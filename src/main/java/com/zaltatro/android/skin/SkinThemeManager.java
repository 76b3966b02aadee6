/*
 * Keeps the skin catalogue in memory as an ordered group list, a map from each group to its
 * themes, and side lists for featured, secondary and latest-skin themes. addGroups and addItem
 * fill the map and the group list and recount groups. addGroups also sorts groups by category
 * type, and sortGroupItems reorders one group, then reruns markItemFlags so the row flags stay
 * correct. Lookups such as findGroupAt, findGroupOffset, pickItem and computeOffset turn a flat
 * position into a group or theme by walking groups in order. Two independent, lazily created
 * instances exist.
 */
package com.zaltatro.android.skin;

import android.text.TextUtils;

import com.zaltatro.android.skin.entity.ThemeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class SkinThemeManager {
    /**
     * Double-checked locking: volatile makes a fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile SkinThemeManager instance = null;
    private ArrayList<ThemeItem> secondaryItems;
    private ArrayList<ThemeItem> featuredItems;
    private ArrayList<ThemeItem> extraItems;
    private final ArrayList<SkinCategoryBean> groups;
    private final HashMap<SkinCategoryBean, ArrayList<ThemeItem>> itemsByGroup;
    /** The item shown in the skin preview; SkinMainFragment clears it before opening a preview. */
    private ThemeItem previewItem;
    /**
     * Six labels paired by index with the six ARGB colour strings below.
     */
    private String[] labels = {"未音蓝", "红宝石", "紫藤", "碧水蓝", "樱草", "卡布奇诺"};
    private String[] colors = {"#ff538fe0", "#ffcc4547", "#ffb67eb6", "#ff5ab6c6", "#ff90b44b", "#ff7e6a66"};

    /**
     * Clears the groups, the item map, the extra items and the secondary list of the main instance
     * only. altInstance is left intact, and nothing happens if the main instance was never
     * created.
     */
    public static void clearAll() {
        if (instance != null) {
            synchronized (SkinThemeManager.class) {
                instance.clear2();
                instance.getSecondaryItems().clear();
            }
        }
    }

    /**
     * Orders groups by ascending category type. Collections.sort is stable, so groups of equal
     * type keep their insertion order.
     */
    private void sortGroups() {
        if (groups.isEmpty()) {
            return;
        }
        Collections.sort(groups, new Comparator<SkinCategoryBean>() {
            @Override
            public int compare(final SkinCategoryBean lhs, final SkinCategoryBean rhs) {
                if (lhs.getCategoryType() > rhs.getCategoryType()) {
                    return 1;
                } else if (lhs.getCategoryType() == rhs.getCategoryType()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Recommended, local-recommend and hot-skin groups always get a count of 1. Other groups count
     * their themes, or get 0 when the list is missing or empty. findGroupOffset sums these counts.
     */
    private void updateGroupCounts() {
        if (itemsByGroup.isEmpty()) {
            return;
        }
        for (final SkinCategoryBean category : itemsByGroup.keySet()) {
            final ArrayList<ThemeItem> items = itemsByGroup.get((Object) category);
            if (!category.isHotSkin() && !category.isLocalRecommend() && !category.isRecommended()) {
                if (items != null && !items.isEmpty()) {
                    category.setThemeCount(items.size());
                } else {
                    category.setThemeCount(0);
                }
            } else {
                category.setThemeCount(1);
            }
        }
    }

    public SkinThemeManager() {
        this.secondaryItems = new ArrayList<>();
        this.extraItems = new ArrayList<>();
        this.groups = new ArrayList<>();
        this.itemsByGroup = new HashMap<>();
    }

    public static SkinThemeManager getInstance() {
        if (instance == null) {
            synchronized (SkinThemeManager.class) {
                if (instance == null) {
                    instance = new SkinThemeManager();
                }
            }
        }
        return instance;
    }

    private static volatile SkinThemeManager altInstance = null;

    /**
     * A separate instance with its own state; getInstance and clearAll never touch it.
     */
    public static SkinThemeManager getAltInstance() {
        if (altInstance == null) {
            synchronized (SkinThemeManager.class) {
                if (altInstance == null) {
                    altInstance = new SkinThemeManager();
                }
            }
        }
        return altInstance;
    }

    public ThemeItem getPreviewItem() {
        return previewItem;
    }

    public void setPreviewItem(ThemeItem previewItem) {
        this.previewItem = previewItem;
    }

    /**
     * True once any group has an entry in the map, even if that entry's list is empty.
     */
    public boolean hasItems() {
        return !itemsByGroup.isEmpty();
    }

    // Items are laid out in rows of three; flags mark the first and last rows of each group.
    public void markItemFlags() {
        // Flags are reset before they are set, so calling this again after a re-sort leaves no
        // stale row marks. Special groups mark every item as both first and last row. Otherwise, 7
        // items mark indexes 0-2 as first row, and r = 1 marks only index 6 as last. 6 items give
        // r = 0 and mark indexes 3-5 as last. With 2 items, both are first and last.
        if (groups.isEmpty()) {
            return;
        }
        for (int g = 0; g < groups.size(); ++g) {
            final SkinCategoryBean category = groups.get(g);
            final ArrayList<ThemeItem> items = itemsByGroup.get(category);
            if (items != null && !items.isEmpty()) {
                for (final ThemeItem item : items) {
                    item.resetLineFlags();
                }
                if (category.isLocalRecommend() || category.isHotSkin() || category.isRecommended()) {
                    for (final ThemeItem item : items) {
                        item.setFirstLine(true);
                        item.setLastLine(true);
                    }
                    items.get(0).setCateFirst(true);
                } else {
                    final int size = items.size();
                    for (int i = 0; i < Math.min(3, size); ++i) {
                        items.get(i).setFirstLine(true);
                        if (size <= 3) {
                            items.get(i).setLastLine(true);
                        }
                    }
                    items.get(0).setCateFirst(true);
                    final int r = size % 3;
                    if (r > 0) {
                        for (int k = 0; k < r; ++k) {
                            items.get(size - k - 1).setLastLine(true);
                        }
                    } else if (r == 0 && size > 3) {
                        for (int k = 0; k < 3; ++k) {
                            items.get(size - k - 1).setLastLine(true);
                        }
                    }
                }
            }
        }
    }

    public void setFeaturedItems(final ArrayList<ThemeItem> items) {
        this.featuredItems = items;
    }

    public void setSecondaryItems(final ArrayList<ThemeItem> secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    /**
     * Sort types outside 0-2 fall back to 0, and the type is stored on the category even when it
     * has no items. Mode 0 sorts by ascending index, mode 1 by descending download count and mode
     * 2 by descending theme id. Flags are then recomputed for all groups, because the row
     * positions have changed.
     */
    public void sortGroupItems(final SkinCategoryBean category, int sortType) {
        if (category == null) {
            return;
        }
        if (category.isInvalid()) {
            return;
        }
        if (sortType != 0 && sortType != 1 && sortType != 2) {
            sortType = 0;
        }
        category.setSortType(sortType);
        final ArrayList<ThemeItem> items = itemsByGroup.get(category);
        if (items == null) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        final int mode = sortType;
        Collections.sort(items, new Comparator<ThemeItem>() {
            @Override
            public int compare(final ThemeItem lhs, final ThemeItem rhs) {
                if (mode == 0) {
                    if (lhs.getIndex() == rhs.getIndex()) {
                        return 0;
                    }
                    if (lhs.getIndex() > rhs.getIndex()) {
                        return 1;
                    }
                    return -1;
                } else if (mode == 1) {
                    if (lhs.getDownloadCount() == rhs.getDownloadCount()) {
                        return 0;
                    }
                    if (lhs.getDownloadCount() > rhs.getDownloadCount()) {
                        return -1;
                    }
                    return 1;
                } else {
                    if (lhs.getThemeId() == rhs.getThemeId()) {
                        return 0;
                    }
                    if (lhs.getThemeId() > rhs.getThemeId()) {
                        return -1;
                    }
                    return 1;
                }
            }
        });
        markItemFlags();
    }

    /**
     * Registers the group the first time it is seen. The item is appended unless the list already
     * contains it by equals. Counts are refreshed only when something was added, and groups are
     * not re-sorted here.
     */
    public void addItem(final SkinCategoryBean category, final ThemeItem item) {
        if (category == null || item == null) {
            return;
        }
        if (!groups.contains(category)) {
            groups.add(category);
        }
        ArrayList<ThemeItem> items = itemsByGroup.get(category);
        if (items == null) {
            items = new ArrayList<ThemeItem>();
        }
        if (!itemsByGroup.containsKey(category)) {
            itemsByGroup.put(category, items);
        }
        if (!items.contains(item)) {
            items.add(item);
            updateGroupCounts();
        }
    }

    public void addGroups(final HashMap<SkinCategoryBean, ArrayList<ThemeItem>> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Null keys and null or empty lists are skipped. Solid-colour groups are dropped, and the
        // latest-skin group replaces extraItems. Every other group is appended to an existing map
        // entry or gets a new one.
        for (final SkinCategoryBean bean : data.keySet()) {
            if (bean == null) {
                continue;
            }
            final ArrayList<ThemeItem> items = data.get(bean);
            if (items == null || items.isEmpty()) {
                continue;
            }
            if (!bean.isSolidColor() && !bean.isLatestSkin()) {
                if (!groups.contains(bean)) {
                    groups.add(bean);
                }
                ArrayList<ThemeItem> tmp = itemsByGroup.get(bean);
                if (tmp == null) {
                    tmp = new ArrayList<ThemeItem>();
                    itemsByGroup.put(bean, tmp);
                }
                // For the local-recommend group, the list is rebuilt only when it already holds an
                // online-type item. The new items go first, and the last online item found is kept
                // at the end. Without such an item, the group's list stays as it was.
                if (bean.isLocalRecommend()) {
                    ThemeItem onlineItem = null;
                    for (ThemeItem item2 : tmp) {
                        if (item2.isOnlineType()) {
                            onlineItem = item2;
                        }
                    }
                    if (onlineItem != null) {
                        tmp.clear();
                        tmp.addAll(items);
                        tmp.add(onlineItem);
                    }
                } else {
                    tmp.addAll(items);
                }
                // Regular groups are shuffled after merging; special groups keep their order.
                if (!bean.isLocalRecommend() && !bean.isHotSkin() && !bean.isRecommended()) {
                    Collections.shuffle(tmp);
                }
                // Indexes are reassigned after the shuffle, so sort mode 0 in sortGroupItems
                // restores this shuffled order, not the incoming one.
                int i = 0;
                for (final ThemeItem item3 : tmp) {
                    item3.setIndex(i);
                    ++i;
                }
            } else {
                if (!bean.isLatestSkin()) {
                    continue;
                }
                // Latest-skin items are reindexed from 0 and replace the previous extra list
                // entirely.
                extraItems.clear();
                int i = 0;
                for (final ThemeItem item2 : items) {
                    item2.setIndex(i);
                    ++i;
                }
                extraItems.addAll(items);
            }
        }
        // Counts and group order are updated once, after the whole map has been merged.
        updateGroupCounts();
        sortGroups();
    }

    /**
     * Leaves featuredItems, secondaryItems and previewItem untouched.
     */
    public void clear2() {
        groups.clear();
        itemsByGroup.clear();
        extraItems.clear();
    }

    /**
     * Adds up each group's slot count in order until the running total passes position. Regular
     * groups count their items, and a hot group counts 1 when skipSingleGroups is set. Only the
     * first recommended or local-recommend group counts 1; later ones count 0. For example, groups
     * [recommended, hot, A of 5] with the flag set give totals 1, 2 and 7, so position 4 lands in
     * A. Past the end, the result is null.
     */
    public SkinCategoryBean findGroupAt(int position, boolean skipSingleGroups) {
        // A lone recommended or local-recommend group is returned for any position, without
        // counting.
        if (groups.size() == 1 && (groups.get(0).isLocalRecommend() || groups.get(0).isRecommended())) {
            return groups.get(0);
        }
        SkinCategoryBean group = null;
        int i = 0;
        boolean specialCounted = false;
        for (final SkinCategoryBean category : groups) {
            int n = itemsByGroup.get(category).size();
            if (category.isHotSkin() && skipSingleGroups) {
                n = 1;
            } else if (category.isLocalRecommend() || category.isRecommended()) {
                n = (specialCounted ? 0 : 1);
                specialCounted = true;
            }
            i += n;
            if (i > position) {
                group = category;
                break;
            }
        }
        return group;
    }

    public ArrayList<SkinCategoryBean> getGroups() {
        return groups;
    }

    public SkinCategoryBean getGroupAt(final int index) {
        if (index < groups.size() && index >= 0) {
            return groups.get(index);
        }
        return null;
    }

    public int indexOfGroup(SkinCategoryBean g) {
        return groups.indexOf(g);
    }

    /**
     * Returns a group's offset in the flat list as the sum of getThemeCount over the groups before
     * it; preceding counts of 1 and 6 give 7. A recommended or local-recommend group also matches
     * either of two fixed names. An empty name or no match gives -1.
     */
    public int findGroupOffset(final String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        SkinCategoryBean g = null;
        for (final SkinCategoryBean w : groups) {
            if (name.equals(w.getName())) {
                g = w;
                break;
            }
            if (w.isLocalRecommend() || w.isRecommended()) {
                if ("本地推荐".equals(name) || "推荐".equals(name)) {
                    g = w;
                    break;
                }
            }
        }
        if (g == null) {
            return -1;
        }
        final int index = groups.indexOf(g);
        int offset = 0;
        for (int i = 0; i < index; ++i) {
            offset += groups.get(i).getThemeCount();
        }
        return offset;
    }

    public ArrayList<ThemeItem> getFeaturedItems() {
        return featuredItems;
    }

    /**
     * Returns the stored list of the first hot-skin group, or null if there is none.
     */
    public ArrayList<ThemeItem> getFlaggedItems() {
        if (groups.isEmpty()) {
            return null;
        }
        for (final SkinCategoryBean g : groups) {
            if (g.isHotSkin()) {
                return itemsByGroup.get(g);
            }
        }
        return null;
    }

    /**
     * Null for an unknown group and for the last group.
     */
    public SkinCategoryBean nextGroup(SkinCategoryBean g) {
        if (g == null) {
            return null;
        }
        final int index = groups.indexOf(g);
        if (index < 0 || index >= groups.size() - 1) {
            return null;
        }
        return groups.get(index + 1);
    }

    /**
     * Works out the position just past the item's row, then resolves it with findGroupAt.
     * Local-recommend and hot groups advance by 1. For other groups, the step depends on where the
     * item sits among the last three items of a row-of-three layout. With 7 items (k = 1), indexes
     * 6 and 5 give +1, index 4 gives +2 and earlier indexes give +3.
     */
    public SkinCategoryBean findNextGroup(final SkinCategoryBean category, final ThemeItem item, int position) {
        if (item == null || category == null) {
            return null;
        }
        if (category.isLocalRecommend() || category.isHotSkin()) {
            ++position;
        } else {
            final ArrayList<ThemeItem> items = getItemsOf(category);
            if (items == null) {
                return null;
            }
            if (items.isEmpty()) {
                return null;
            }
            final int index = items.indexOf(item);
            if (index < 0) {
                return null;
            }
            final int size = items.size();
            if (size == 0) {
                ++position;
            } else {
                final int k = size % 3;
                if (index == size - 1) {
                    ++position;
                } else if (index == size - 2) {
                    if (k == 1) {
                        ++position;
                    } else {
                        position += 2;
                    }
                } else if (index == size - 3) {
                    if (k == 1) {
                        position += 2;
                    } else if (k == 2) {
                        ++position;
                    } else {
                        position += 3;
                    }
                } else {
                    position += 3;
                }
            }
        }
        return findGroupAt(position, true);
    }

    /**
     * First recommended group in group order, or null.
     */
    public SkinCategoryBean findSpecialGroup() {
        SkinCategoryBean g = null;
        for (SkinCategoryBean c : groups) {
            if (c.isRecommended()) {
                g = c;
                break;
            }
        }
        return g;
    }

    public ArrayList<ThemeItem> getSpecialItems() {
        final SkinCategoryBean g = findSpecialGroup();
        if (g == null) {
            return null;
        }
        return getItemsOf(g);
    }

    /**
     * First local-recommend group in group order, or null.
     */
    public SkinCategoryBean findFixedGroup() {
        SkinCategoryBean g = null;
        for (SkinCategoryBean c : groups) {
            if (c.isLocalRecommend()) {
                g = c;
                break;
            }
        }
        return g;
    }

    public ArrayList<ThemeItem> getFixedItems() {
        final SkinCategoryBean g = findFixedGroup();
        if (g == null) {
            return null;
        }
        return getItemsOf(g);
    }

    /**
     * Positions 0 and 1 are reserved. Position 0 takes the first recommended item, or else the
     * first local-recommend item; position 1 takes the first hot-skin item. If that finds nothing,
     * or for any other position, regular groups are walked with the position shifted down by up to
     * 2. For position 5 with regular groups of 2 and 4 items, the target falls in the second group
     * at index 5 - 2 - 2 = 1.
     */
    public ThemeItem pickItem(final int position, final boolean isVip) {
        if (position == 0) {
            SkinCategoryBean g = findSpecialGroup();
            if (g == null) {
                g = findFixedGroup();
            }
            if (g != null) {
                final ArrayList<ThemeItem> items = itemsByGroup.get(g);
                if (items != null && !items.isEmpty()) {
                    return items.get(0);
                }
            }
        } else if (position == 1) {
            final ArrayList<ThemeItem> items2 = getFlaggedItems();
            if (items2 != null && !items2.isEmpty()) {
                return items2.get(0);
            }
        }
        int n = 0;
        int consumed = 0;
        for (final SkinCategoryBean group : groups) {
            if (group.isSolidColor() || group.isLocalRecommend() || group.isRecommended() || group.isHotSkin()) {
                continue;
            }
            final ArrayList<ThemeItem> data = itemsByGroup.get(group);
            final int size = group.isLocalRecommend() ? 1 : data.size();
            n += size;
            final int adjust = Math.min(position, 2);
            if (n > position - adjust) {
                return data.get(position - consumed - adjust);
            }
            consumed += size;
        }
        return null;
    }

    /**
     * Walks every group in map iteration order and returns the first item whose theme file path
     * ends with suffix; items without a path are skipped.
     */
    public ThemeItem findItemBySuffix(final String suffix) {
        for (final ArrayList<ThemeItem> items : itemsByGroup.values()) {
            for (final ThemeItem item : items) {
                if (TextUtils.isEmpty(item.getThemeFilePath())) {
                    continue;
                }
                if (item.getThemeFilePath().endsWith(suffix)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Gives the index, within its regular group, of the item at position, with the same shift of 2
     * as pickItem. Position 5 with regular groups of 2 and 4 items gives 5 - 2 - 2 = 1. Positions
     * 0 and 1, and positions past all regular items, give 0.
     */
    public int computeOffset(final int position, final boolean b) {
        if (position == 0 || position == 1) {
            return 0;
        }
        int n = 0;
        int i = 0;
        for (final SkinCategoryBean w : groups) {
            if (w.isSolidColor() || w.isLocalRecommend() || w.isRecommended() || w.isHotSkin()) {
                continue;
            }
            final int size = itemsByGroup.get(w).size();
            n += size;
            if (n > position - 2) {
                return position - i - 2;
            }
            i += size;
        }
        return 0;
    }

    /**
     * Returns the list held in the map itself, so changes made by the caller change the manager's
     * data.
     */
    public ArrayList<ThemeItem> getItemsOf(final SkinCategoryBean group) {
        return itemsByGroup.get(group);
    }

    public HashMap<SkinCategoryBean, ArrayList<ThemeItem>> getItemsByGroup() {
        return itemsByGroup;
    }

    /**
     * Items of the first group whose id equals typeId, or null when no group matches.
     */
    public ArrayList<ThemeItem> getItemsByType(final int typeId) {
        SkinCategoryBean g = null;
        for (SkinCategoryBean w : groups) {
            if (w.getId() == typeId) {
                g = w;
                break;
            }
        }
        if (g != null) {
            return getItemsOf(g);
        }
        return null;
    }

    public ArrayList<ThemeItem> getSecondaryItems() {
        return secondaryItems;
    }

    public ArrayList<ThemeItem> getExtraItems() {
        return extraItems;
    }
}
