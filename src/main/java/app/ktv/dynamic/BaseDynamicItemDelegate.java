/*
 * Abstract base for the item delegates of the dynamic feed list. For its item type T, each
 * subclass names the child view ids it uses, inflates the item view for an item, and binds an item
 * into a ViewHolder at a list position. The constructor keeps the host fragment and list adapter
 * for subclasses, and each delegate fetches the shared SkinManager instance when it is built.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import skin.custom.SkinManager;

/**
 * 动态列表的item 代理，不同item需要继承该类
 */
public abstract class BaseDynamicItemDelegate<T> {

    protected SkinManager skinManager = SkinManager.getInstance();

    protected KtvBaseFragment fragment;
    protected KtvBaseListAdapter dataSource;

    public BaseDynamicItemDelegate(KtvBaseFragment fragmen, KtvBaseListAdapter dataSource) {
        this.fragment = fragmen;
        this.dataSource = dataSource;
    }

    /**
     * Ids of the child views that a subclass's layout uses; the title delegate, for example,
     * returns a single id.
     */
    public abstract int[] getViewIds();

    /**
     * item 创建
     */
    public abstract View createView(LayoutInflater inflater, T info);

    /** Called when the list that hosts this delegate goes away; the base holds nothing to release. */
    public void onDestroy() {
    }

    public void prepareView() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 213889371455519L).isSupported;
        }
    }

    public abstract void bindView(ViewHolder vh, T info, int position);



}
