/*
 * Lets a list show mixed data by picking a holder maker for each item from a
 * ModulePluginController. An item's view type is the controller's type number for the maker it
 * chooses, or -1 when none fits. Holder creation maps the type back to a maker, and binding hands
 * the raw item to the holder's refresh; items and holderMakers must be set before the list asks
 * for views.
 */
package com.zaltatro.common.widget.recyclerview.decoupling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.utils.moduleplugin.ModulePluginController;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 按数据选择 holder maker 的解耦 adapter
 */
public class KGDecouplingAdapter extends KGRecyclerView.Adapter {

    /**
     * The data shown; null counts as empty in getDataCount, but the position-based methods read it
     * directly and expect pos below that count.
     */
    protected List<?> items;

    ModulePluginController<IBaseHolderMaker<?>> holderMakers;


    private IBaseHolderMaker<?> getHolderMaker(int  viewType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(viewType, this, 542351290671155L);
            if (result.isSupported) {
                return (IBaseHolderMaker) result.result;
            }
        }
        return holderMakers.getPluginByType(viewType);
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getDataItemViewType(int pos) {
        // choosePlugin picks the maker for this item, and getPluginType turns it into the number
        // the list uses as view type.
        final IBaseHolderMaker<?> holder = holderMakers.choosePlugin(items.get(pos));
        if (null == holder) return -1;

        return holderMakers.getPluginType(holder);
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int pos) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(holder, pos, this, 542355585638452L).isSupported) {
            return;
        }
        // The holder receives the item uncast, so it must accept the item type its maker was
        // chosen for.
        holder.refresh(items.get(pos), pos);
    }

    @Override
    public KGRecyclerView.ViewHolder<?> onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 542346995703858L);
            if (result.isSupported) {
                return (KGRecyclerView.ViewHolder) result.result;
            }
        }
        final IBaseHolderMaker<?> holderMaker = getHolderMaker(viewType);
        // With no maker for viewType, an empty View is wrapped so the list still gets a holder,
        // one with no content.
        if(holderMaker == null){
            // 没有对应的 holder maker 时返回空白占位 holder
            return new KGRecyclerView.ViewHolder<Object>(new View(parent.getContext())) {};
        }
        return holderMaker.createHolder(
                LayoutInflater.from(parent.getContext()),
                parent);
    }
}
