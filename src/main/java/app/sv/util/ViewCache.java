/*
 * Caches findViewById results per id in a SparseArray stored as the root view's tag.
 */
package app.sv.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 缓存View的工具类
 */
public class ViewCache {
    public static <T extends View> T findCachedView(View view, int id) {
        // The tag must be unset or this SparseArray, or the cast fails; an id not found is
        // searched for again on the next call.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View v  = holder.get(id);
        if (v == null) {
            v = view.findViewById(id);
            holder.put(id, v);
        }
        return (T)v;
    }
}
