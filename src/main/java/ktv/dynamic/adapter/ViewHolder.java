package ktv.dynamic.adapter;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder of one row of a KtvBaseListAdapter, kept as the row view's tag. The views named by the
 * adapter's getViewIds are looked up once when the row is created; any other id is looked up on
 * first use and then kept too. Named tags let a row keep helper objects of its own.
 */
public class ViewHolder {

    private final View itemView;

    private final SparseArray<View> views = new SparseArray<>();

    private Map<String, Object> tags;

    public ViewHolder(View itemView, int[] viewIds) {
        this.itemView = itemView;
        if (viewIds != null) {
            for (int id : viewIds) {
                views.put(id, itemView.findViewById(id));
            }
        }
    }

    /**
     * The view of this row with the given id, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public View findView(int id) {
        return getView(id);
    }

    public Object getTag(String key) {
        return tags == null ? null : tags.get(key);
    }

    public void setTag(String key, Object value) {
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(key, value);
    }
}
