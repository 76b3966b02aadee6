/*
 * Keeps, per type key, a list of soft references to refreshable items and a size limit for each
 * type.
 */
package skin;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SkinCache {

    private SparseArray<ArrayList<SoftReference<SkinRefreshable>>> viewRefs = new SparseArray<>();

    private SparseIntArray limits = new SparseIntArray();

    public SkinCache() {
        limits = new SparseIntArray();
        viewRefs = new SparseArray<>(3);
    }

    public void clear() {
        viewRefs.clear();
        limits.clear();
    }


    /**
     * 设置缓存大小
     *
     * @param type  缓存类型
     * @param limit 缓存大小
     */
    public void setLimit(int type, int limit) {
        limits.put(type, limit);
        ArrayList<SoftReference<SkinRefreshable>> objs = viewRefs.get(type);
        if (objs == null) return;
        // Trims from the tail and keeps the earliest entries. For example, five entries with limit
        // 2 removes indexes 4, 3 and 2. A limit of zero or below empties the list. The limit is
        // stored even when no list exists yet.
        while (objs.size() > limit) {
            objs.remove(objs.size() - 1);
        }
    }
}
