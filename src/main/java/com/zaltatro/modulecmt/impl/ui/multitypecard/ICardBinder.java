/*
 * Contract for one card type in a multi-type list: it creates a holder for a view type, chooses a
 * type per position from the data, and binds that data to the holder.
 */
package com.zaltatro.modulecmt.impl.ui.multitypecard;

import android.view.ViewGroup;

import app.multicard.CardViewHolder;

public interface ICardBinder {
    CardViewHolder createViewHolder(ViewGroup parent, int viewType);

    int getItemViewType(int position, ICardData data);

    void bindViewHolder(CardViewHolder holder, int position, ICardData data);
}
