/*
 * Keeps an adapter's rows in its own ArrayList, copying in whatever list setItems receives, and
 * gives subclasses hooks to run before and after each replacement.
 */
package adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> items = new ArrayList<T>();

    public ArrayListAdapter(List<T> initItems) {
        setItems(initItems);
    }

    /** 允许子类在 setItems 前做一些清理操作 */
    protected void onBeforeUpdate() {
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * 允许子类在 setItems 后添加一些额外操作
     */
    protected void onAfterUpdate() {
    }

    public void setItems(List<T> items) {
        onBeforeUpdate();

        // Passing the adapter's own list, such as the one from getItems, stops here, because
        // otherwise clear() would empty the source before addAll copied it. onBeforeUpdate has
        // already run in this case, but onAfterUpdate is skipped.
        if (this.items == items) {
            return;
        }

        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        onAfterUpdate();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Any index outside 0..size-1 gives null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }
}
