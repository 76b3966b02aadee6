/*
 * Base class for list item views. It inflates a layout into itemView, keeps the context and an
 * optional fragment, and wraps itself in either holder type. The holders' bind calls forward to
 * the bindItem and onDataBound hooks, which do nothing here.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import com.zaltatro.android.common.delegate.DelegateFragment;

public class ItemDelegate<T> {
    protected Context context;
    protected View itemView;
    protected DelegateFragment fragment;

    public ItemDelegate(ViewGroup parent, @LayoutRes int layoutId) {
        this.context = parent.getContext();
        // attachToRoot is false, so parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public ItemDelegate(DelegateFragment fragment, @LayoutRes int layoutId, ViewGroup parent) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        itemView = LayoutInflater.from(this.fragment.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * The return type is inferred at the call site, so asking for the wrong view type fails there
     * with a ClassCastException.
     */
    protected final <E extends View> E findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public KGRecyclerItemHolder createKgHolder() {
        return new KGRecyclerItemHolder(this);
    }

    public RecyclerItemHolder createHolder() {
        return new RecyclerItemHolder(this);
    }


    public View getItemView() {
        return itemView;
    }

    public void bindItem(@IntRange(from = 0, to = Long.MAX_VALUE) int positoin, T model) {

    }

    public void onDataBound(T data) {
    }
}
