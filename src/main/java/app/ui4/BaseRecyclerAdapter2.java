/*
 * Abstract generic recycler adapter on top of AbstractKGRecyclerAdapter that exposes the data
 * count as getCount and keeps an editable flag set through setEditable.
 */
package app.ui4;

import androidx.annotation.IntRange;

import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;

public abstract class BaseRecyclerAdapter2<T> extends AbstractKGRecyclerAdapter<T> {

    private boolean editable = false;

    public BaseRecyclerAdapter2() {

    }

    public int getCount() {
        return getDataCount();
    }

    /**
     * Returns null for every position.
     */
    public Object getItem2(@IntRange(from = 0) int position) {
        return null;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
