/*
 * Fallback binder that CardAdapter uses for data classes without a registered binder: it reports
 * view type 0 for every item, binds nothing and creates no holder, returning null.
 */
package app.multicard;

import android.view.ViewGroup;

import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

public class DefaultCardBinder implements ICardBinder {
    @Override
    public CardViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindViewHolder(CardViewHolder holder, int position, ICardData data) {

    }

    @Override
    public int getItemViewType(int pos, ICardData data) {
        return 0;
    }
}
