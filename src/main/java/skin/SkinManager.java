/*
 * Holds skin tasks keyed by type, a two-level map of refreshable items, and a cache. updateSkin
 * walks every item to reapply the skin. release clears the items and the cache, runs apply on each
 * task so it drops its references, and then forgets the tasks.
 */
package skin;

import android.util.SparseArray;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;

public class SkinManager {

    private SparseArray<SparseArray<ArrayList<SkinRefreshable>>> skinViews = new SparseArray<>();
    private SparseArray<SkinTask> tasks = new SparseArray<>();
    private SkinCache cache;

    public SkinManager() {
        skinViews = new SparseArray<>();
        cache = new SkinCache();
    }

    /**
     * A later task with the same type replaces the earlier one; null tasks are ignored.
     */
    public void register(SkinTask task, int type) {
        if (task != null){
            tasks.put(type, task);
        }
    }

    public void clearViews() {
        skinViews.clear();
    }

    public void release() {
        clearViews();
        cache.clear();
        int size = tasks.size();
        // The loop uses the size taken before it, so apply must not add or remove tasks.
        for (int i = 0; i < size; i++) {
            tasks.valueAt(i).apply();
        }
        tasks.clear();
    }

    public void setCacheLimit(int type,int limit) {
        cache.setLimit(type,limit);
    }

    /**
     * Visits outer keys, then inner keys, then list items in order, skipping null maps, lists and
     * items. Elapsed milliseconds are logged only when debug logging is on.
     */
    public void updateSkin() {
        long start = System.currentTimeMillis();
        int size = skinViews.size();
        for (int i = 0; i < size; i++) {
            SparseArray<ArrayList<SkinRefreshable>> sparseArray = skinViews.valueAt(i);
            if (sparseArray != null) {
                int size1 = sparseArray.size();
                for (int j = 0; j < size1; j++) {
                    ArrayList<SkinRefreshable> list = sparseArray.valueAt(j);
                    if (list != null) {
                        for (SkinRefreshable item : list) {
                            if (item != null) {
                                item.applySkin();
                            }
                        }
                    }
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("FactoryManager", "cache updateSkin time = " + (System.currentTimeMillis() - start));
        }
    }
}
