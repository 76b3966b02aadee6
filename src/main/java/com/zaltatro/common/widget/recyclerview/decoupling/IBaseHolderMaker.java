/*
 * Contract for a plugin, chosen per data item through IChoosePlugin, that builds the list holder
 * for its items.
 */
package com.zaltatro.common.widget.recyclerview.decoupling;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaltatro.common.utils.moduleplugin.IChoosePlugin;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

public interface IBaseHolderMaker<T> extends IChoosePlugin<T> {

    KGRecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent);
}
