/*
 * Flattens a tree of preferences into rows for a list view. The constructor registers as the root
 * group's internal change listener and builds the first list. flattenPreferences walks each group
 * depth-first after sorting it, and getView lets each preference build its own row. Hierarchy
 * changes are merged on a handler and rebuild the whole list, while state changes only notify
 * observers. View types are indices into a sorted list of class names, collected during flattening
 * and frozen once the list view first asks for type information.
 */
package com.zaltatro.framework.setting.preference;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 将Preference映射成子项，通过列表的形式显示
 */
public class PreferenceAdapter extends BaseAdapter
        implements Preference.OnPreferenceChangeInternalListener {

    /**
     * Every rebuild re-walks this group from the top, so it is the only source of the rows.
     */
    private PreferenceGroup rootGroup;      ///< 根节点

    /**
     * A new list is built and then assigned on each rebuild, so this list is never cleared in
     * place while a rebuild runs.
     */
    private List<Preference> preferences;   ///< 用于将树根节点展平后的Preference内容

    /**
     * Kept in ascending string order so binarySearch works on it; a class name's index here is its
     * view type.
     */
    private List<String> preferenceTypes;   ///< 保存在当前树中出现的Preference类型

    /**
     * After this is set, classes first seen in later rebuilds are not added, so the type count
     * reported to the list view stays the same.
     */
    private boolean typesLocked = false;    ///< preferenceTypes的锁定状态

    /**
     * Drops a rebuild that starts while another is running; it is tested and set while holding the
     * adapter's monitor.
     */
    private volatile boolean updating = false;      ///< 是否正在更新Preference列表

    private Handler handler = new SafeHandler();

    /**
     * A single shared instance, so removeCallbacks can find and drop a rebuild that is still
     * pending.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updatePreferences();
        }
    };

    public PreferenceAdapter(PreferenceGroup rootGroup) {
        this.rootGroup = rootGroup;
        // The listener and both lists must be in place before updatePreferences, because
        // flattening reads and fills them.
        rootGroup.setOnPreferenceChangeInternalListener(this);
        //初始化
        preferences = new ArrayList<>();
        preferenceTypes = new ArrayList<>();
        updatePreferences();
    }

    /**
     * 将树根节点展平后内容添加进preferences
     *
     * @param preferenceList preferences
     * @param group          根节点
     */
    private void flattenPreferences(List<Preference> preferenceList, PreferenceGroup group) {
        // Sorting first makes the flattened order follow the group's own sort order.
        group.sortPreferences();
        int groupLength = group.getPreferenceCount();
        // Depth-first order puts a group before its children: a root holding [G(x, y), z] flattens
        // to G, x, y, z.
        for (int childId = 0; childId < groupLength; childId++) {
            Preference preference = group.getPreference(childId);
            //判断是否为展示控件
            if (isPreferenceVisible(preference)) {
                //装载子节点
                preferenceList.add(preference);
                //将节点类名加入preferenceTypes
                if (!typesLocked) {
                    addPreferenceType(preference);
                }
                //子节点为分支时递归展开，深度优先遍历
                if (preference instanceof PreferenceGroup) {
                    PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                    // A group that is not on the same screen as its children stays a single row,
                    // and its children are not listed.
                    if (preferenceGroup.isOnSameScreenAsChildren()) {
                        flattenPreferences(preferenceList, preferenceGroup);
                    }
                }
                // Each listed child reports its own changes to this adapter, not only the root.
                preference.setOnPreferenceChangeInternalListener(this);
            }
        }
    }

    private boolean isPreferenceVisible(Preference preference) {
        return true;

    }

    /**
     * 添加Preference类名进入列表
     *
     * @param preference Preference
     */
    private void addPreferenceType(Preference preference) {
        Class<? extends Preference> preferenceClass = preference.getClass();
        String preferenceTypeName = preferenceClass.getName();
        // When the name is absent, binarySearch returns -(insertion point) - 1. For [A, C] and B
        // it returns -2, so (-2 * -1) - 1 = 1 and B goes to index 1. The order is kept and
        // duplicates are skipped.
        int index = Collections.binarySearch(preferenceTypes, preferenceTypeName);
        if (index < 0) {
            //将不同的Preference类型按照字符串递增的顺序插入ArrayList
            preferenceTypes.add((index * -1) - 1, preferenceTypeName);
        }
    }

    private void updatePreferences() {
        synchronized (this) {
            if (updating) {
                return;
            }
            updating = true;
        }
        // 将Preference值转入preferenceList
        List<Preference> preferences = new ArrayList<>(this.preferences.size());
        flattenPreferences(preferences, rootGroup);
        this.preferences = preferences;
        // 通知数据集修改
        notifyDataSetChanged();
        synchronized (this) {
            updating = false;
            // Wakes any thread waiting on the adapter's monitor for the rebuild to end.
            notifyAll();
        }
    }

    @Override
    public void onPreferenceHierarchyChanged(Preference preference) {
        // 当前Preference内容树发生的变更为InternalListener添加的监听
        handler.removeCallbacks(updateRunnable);
        handler.post(updateRunnable);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // 设置Item是否全部允许点击触发事件
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions out of range count as enabled rather than throwing.
        if (position < 0 || position >= getCount()) {
            return true;
        } else {
            // 返回对应Preference是否允许接受事件触发的状态
            return getItem(position).isEnabled();
        }
    }

    /**
     * The set of rows is unchanged here, so the list is only redrawn and not rebuilt.
     */
    @Override
    public void onPreferenceStateChanged(Preference preference) {
        // 当前Preference自身发生的变更为InternalListener添加的监听
        notifyDataSetChanged();
    }

    @Override
    public Preference getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return preferences.get(position);
    }

    @Override
    public int getCount() {
        return preferences.size();
    }

    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= getCount()) {
            // Out-of-range positions get Long.MIN_VALUE instead of an index error.
            return Long.MIN_VALUE;
        }
        return getItem(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids depend on each Preference returning the same getId across rebuilds.
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // The first type query freezes preferenceTypes, so the count already given to the list
        // view stays valid.
        if (!typesLocked) {
            typesLocked = true;
        }

        Preference preference = getItem(position);
        if (preference.hasSpecifiedLayout()) {
            // -1 is the platform's value for ignoring an item's view type, so rows with their own
            // layout are never recycled.
            return -1;
        }

        String preferenceTypeName = preference.getClass().getName();
        int index = Collections.binarySearch(preferenceTypes, preferenceTypeName);
        // A class seen only after the freeze has no index and also gets -1.
        if (index < 0) {
            return -1;
        } else {
            return index;
        }
    }

    @Override
    public int getViewTypeCount() {
        if (!typesLocked) {
            typesLocked = true;
        }
        // The platform requires at least one view type, so an empty tree still reports 1.
        return Math.max(1, preferenceTypes.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Preference preference = getItem(position);
        if (preference == null) {
            return null;
        }
        // A recycled view is kept only for classes that have a type index; otherwise it is
        // discarded, so a view of a different kind is never handed to getView.
        if (!preference.hasSpecifiedLayout()) {
            String preferenceTypeName = preference.getClass().getName();
            if (Collections.binarySearch(preferenceTypes, preferenceTypeName) < 0) {
                convertView = null;
            }
        } else {
            convertView = null;
        }
        return preference.getView(convertView, parent);
    }

    /**
     * Linear scan that returns the first row whose key matches, or -1 for a null or unknown key.
     */
    public int indexOfKey(String key) {
        if (key != null) {
            for (int i = 0, count = preferences.size(); i < count; i++) {
                if (key.equals(preferences.get(i).getKey())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
