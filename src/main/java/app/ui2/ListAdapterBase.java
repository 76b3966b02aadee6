/*
 * List adapter base backed by an ArrayList that supplies count, items and ids; subclasses must
 * still implement getView.
 */
package app.ui2;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ListAdapterBase<T> extends BaseAdapter {

    protected ArrayList<T> items = new ArrayList<>();
    public boolean hasMore = false;

    public ArrayList<T> getItems() {
        // Returns the live list, so changes made through it affect getCount and getItem.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {

        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items shift.
        return position;
    }
}
