package ktv.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the KTV pages over a list of items. A subclass says which views a row of each
 * view type has (getViewIds), makes the row (createView) and fills it (bindView); the row's
 * ViewHolder is kept as the row view's tag.
 */
public abstract class KtvBaseListAdapter<T> extends KtvFocusAdapter {

    protected final Context context;

    protected final LayoutInflater inflater;

    protected List<T> items = new ArrayList<>();

    public KtvBaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The ids of the views that the row at this position looks up (a subclass with several view
     * types picks them by getItemViewType(position)).
     */
    public abstract int[] getViewIds(int position);

    public abstract View createView(LayoutInflater inflater, int position);

    public abstract void bindView(int position, View convertView, ViewHolder holder);

    /**
     * Applied to a list before it replaces the items; returns the list to show.
     */
    public List<T> preprocessItems(List<T> items) {
        return items;
    }

    /**
     * Applied to each item of a further page before it is appended; returns the item to show, or
     * null to leave it out.
     */
    public T processEvent(T item) {
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = createView(inflater, position);
            holder = new ViewHolder(convertView, getViewIds(position));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, convertView, holder);
        return convertView;
    }

    /**
     * The item at position, or null when position is out of range.
     */
    public T getItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void replaceItems(List<T> newItems) {
        List<T> shown = preprocessItems(newItems == null ? null : new ArrayList<>(newItems));
        items = shown == null ? new ArrayList<T>() : shown;
        notifyDataSetChanged();
    }

    /** Appends a further page of items after those shown. */
    public void addItems(List<T> moreItems) {
        if (moreItems != null && !moreItems.isEmpty()) {
            for (T item : moreItems) {
                T shown = processEvent(item);
                if (shown != null) {
                    items.add(shown);
                }
            }
            notifyDataSetChanged();
        }
    }

    /** Appends one item as given (no processEvent), e.g. a fixed head item. */
    public void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItemAt(int position, T item) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }
}
