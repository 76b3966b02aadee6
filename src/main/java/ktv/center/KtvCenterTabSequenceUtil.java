/*
 * Builds, caches and persists the order of tabs on the KTV center page. buildTabs merges a stored
 * id sequence, or a built-in default, with the static id-to-title map, keeps only ids that have a
 * title, and caches the result. saveTabSequence writes a reordered list to the cache and to
 * preferences storage, then posts a TabSequenceChangedEvent. getTabs and indexOfTab read only the
 * static cache, so they reflect nothing until buildTabs or saveTabSequence has filled it.
 */
package ktv.center;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.event.TabSequenceChangedEvent;
import app.tab.TabTitleProvider;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.ktv.android.oblerex.aik.KtvCenterAIKConfig;
import com.zaltatro.ktv.android.oblerex.entity.KtvTabEntity;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Desc: 排麦页 Tab 管理工具
 *
 */
public abstract class KtvCenterTabSequenceUtil {

    /**
     * 默认的Id序列
     */
    private static final List<Integer> defaultTabIds = Arrays.asList(
            105,
            100,
            106,
            103,
            104,
            107,
            102
    );
    /**
     * 缓存用户重排后的Tabs序列
     */
    private static final List<KtvTabEntity> currentTabs = new LinkedList<>();

    /**
     * Reads and writes the id sequence as a comma-joined string in its own preferences file.
     */
    private static final TabSequenceStore store = new TabSequenceStore();

    /**
     * Id-to-title map. Its insertion order decides where ids missing from the stored sequence are
     * appended, and an id that has no entry here is never shown.
     */
    private static final Map<Integer, String> tabNames = new LinkedHashMap<>();

    /**
     * 不可替换和重排的固定Tab
     */
    private static final List<Integer> pinnedTabIds;

    static {
        tabNames.put(105, "最近");
        // The title of tab 100 is chosen once, when the class initialises, so a later change of
        // that preference flag is not reflected.
        tabNames.put(100, TabTitleProvider.getTitle(DefaultPrefs.getInstance().isPersonFmEnabled()));
        tabNames.put(106, "乐团");
        tabNames.put(103, "交友");
        tabNames.put(101, "附近");
        tabNames.put(104, "斗歌");
        tabNames.put(102, "抢麦");
        // Tab 107 gets a title only when this config check passes; otherwise buildTabs drops 107
        // even though the default sequence lists it.
        if (KtvCenterAIKConfig.checkObleRexShowAIKTab()) {
            tabNames.put(107, "AIK");
        }
        // “最近”及Tab 100 固定在左侧，不可重排
        pinnedTabIds = Arrays.asList(
                105,
                100);
    }

    /**
     * 对各个Tab进行重排构造排序后的Tab集合。
     *
     * @return TabList 或者 EmptyTabList
     */
    @NonNull
    public static List<KtvTabEntity> buildTabs() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202791177333271L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        final List<KtvTabEntity> tabs = new ArrayList<>(tabNames.size());

        // 1. 获取排麦页的标签id序列，默认是DefaultTabIds
        final List<Integer> tabSequenceIds = store.loadTabIds();
        // A missing or empty stored sequence falls back to the default order.
        final List<Integer> sortedIds = CollectionUtil.isEmpty(tabSequenceIds) ?
                defaultTabIds : tabSequenceIds;

        // 2. 组合最终的添加id顺序
        final Set<Integer> tabIds = new LinkedHashSet<>(sortedIds);
        // The set keeps the first position of each id and appends the unseen map keys in map
        // order. Stored "103,105" gives 103, 105, 100, 106, 101, 104, 102, then 107 when present;
        // the default order gets 101 appended at the end.
        tabIds.addAll(tabNames.keySet());

        // 3. 添加id对应的Tab到最终的集合中
        for (final Integer tabId : tabIds) {
            if (tabId != null) {
                final String tabTitle = tabNames.get(tabId);
                // Ids without a non-empty title, such as stale stored ids or 107 with its config
                // off, are skipped.
                if (StringUtils2.isNotEmpty(tabTitle)) {
                    tabs.add(new KtvTabEntity(tabId, tabTitle));
                }
            }
        }
        // Every build replaces the cache, so getTabs and indexOfTab see this order afterwards.
        cacheTabs(tabs);
        return tabs;
    }

    /**
     * 返回缓存的TabList（只读）
     */
    public static List<KtvTabEntity> getTabs() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202808357202963L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Read-only view of the cache, so later cache updates show through it.
        return Collections.unmodifiableList(currentTabs);
    }

    public static int indexOfTab(@IntRange(to = 2147483647L) int tabId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabId, null, 202786882365974L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counts entries before the first match, null entries included. For cached 105, 100, 106,
        // id 106 gives 2; an id not found gives the cache size, here 3.
        int result = 0;
        for (final KtvTabEntity tab : currentTabs) {
            if (tab != null && tab.getTabId() == tabId) {
                break;
            }
            result++;
        }
        return result;
    }

    /**
     * 获取钉在Tab列表的左侧且不可被替换的Tabs的Ids
     */
    public static List<Integer> getPinnedTabIds() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 202812652170260L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return Collections.unmodifiableList(pinnedTabIds);
    }

    /**
     * 判断是否Tab重排了？
     */
    private static boolean isTabOrderChanged(List<KtvTabEntity> currentTabs) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentTabs, null, 202799767268369L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty input counts as changed.
        if (CollectionUtil.isEmpty(currentTabs)) {
            return true;
        }
        // The parameter hides the static cache, so the cache is read through the class name.
        final List<KtvTabEntity> oldTabs = KtvCenterTabSequenceUtil.currentTabs;
        if (oldTabs.size() != currentTabs.size()) {
            return true;
        }
        // Only ids are compared, position by position, with a null entry treated as -1; a changed
        // title alone is not a change.
        for (int index = 0; index < currentTabs.size(); index++) {
            final KtvTabEntity oldTab = oldTabs.get(index);
            final KtvTabEntity newTab = currentTabs.get(index);

            final int oldId = oldTab == null ? -1 : oldTab.getTabId();
            final int newId = newTab == null ? -1 : newTab.getTabId();
            if (oldId != newId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 存储Tab序列到本地
     *
     * @param inputTabs 输入的结构正确的Tab标签页序列
     */
    public static void saveTabSequence(List<KtvTabEntity> inputTabs) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(inputTabs, null, 202795472301072L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(inputTabs)) {
            return;
        }
        // An unchanged order writes nothing and posts no event.
        if (!isTabOrderChanged(inputTabs)) {
            return;
        }

        if (DebugLog.getLogcatEnabled()) {
            DebugLog.logInfoWithStack("KtvCenterTabSequenceUtil",
                    "SaveTabSeq newly changed:" + inputTabs);
        }
        // 1. 更新运行时的内存缓存
        cacheTabs(inputTabs);

        // 2. 持久化 Tabs
        final List<Integer> tabIds = new LinkedList<>();
        // Null entries stay in the cache but are left out of the stored id sequence.
        for (KtvTabEntity tabEntity : inputTabs) {
            if (tabEntity != null) {
                tabIds.add(tabEntity.getTabId());
            }
        }
        // Storage is written after the cache and before the event, so listeners reacting to the
        // event already see the new order through getTabs.
        store.saveTabIds(tabIds);
        // 3. 发送Tab序列更新事件
        EventBus.getDefault().post(new TabSequenceChangedEvent());
    }

    /**
     * tab缓存至内存
     *
     * @param tabs 需要缓存的tabs
     */
    private static void cacheTabs(List<KtvTabEntity> tabs) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tabs, null, 202804062235666L).isSupported) {
            return;
        }
        // An empty list leaves the previous cache in place.
        if (CollectionUtil.isEmpty(tabs)) {
            return;
        }
        // 更新缓存为最新tabs
        currentTabs.clear();
        // Copies the elements, so later changes to the caller's list do not alter the cache,
        // though the entities themselves are shared.
        currentTabs.addAll(tabs);
    }


    private static class TabSequenceStore {
        private final SpUtils prefs;

        public TabSequenceStore() {
            prefs = SpUtils.getInstance("ktv_center_tab_sequence");
        }

        public List<Integer> loadTabIds() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 202980155897363L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            final List<Integer> tabIds = new ArrayList<>();
            // An empty value yields an empty list, which makes buildTabs use the default order.
            final String value = prefs.getString("KEY_TAB_IDS_SEQ", "");
            if (StringUtils2.isNotEmpty(value)) {
                final String[] valueIds = StringUtils2.split(value, ",");
                for (String valueId : valueIds) {
                    // Entries that parse to -1, the fallback passed in, are dropped, so one bad
                    // entry does not discard the rest.
                    final int tabId = StringUtils2.parseInt(valueId, -1);
                    if (tabId != -1) {
                        tabIds.add(tabId);
                    }
                }
            }
            return tabIds;
        }

        public void saveTabIds(List<Integer> tabIds) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tabIds, this, 202975860930066L).isSupported) {
                return;
            }
            // For example, ids 105, 100, 103 are stored as "105,100,103", the form loadTabIds
            // splits back apart.
            final String value = CollectionUtil.join(",", tabIds, null);
            prefs.putString("KEY_TAB_IDS_SEQ", value);
        }

    }
}
