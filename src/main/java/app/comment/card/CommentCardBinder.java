/*
 * Supplies a multi-type card list with comment cards: it creates holders from one inflated layout,
 * optionally hooking them to the fragment's event action, and binds each card by passing its data,
 * position and fragment to the holder.
 */
package app.comment.card;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.comment.card2.CommentCardViewHolder;
import app.multicard.CardViewHolder;
import app.res2.LayoutRes2;
import com.zaltatro.modulecmt.impl.IEventActionPager;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

public class CommentCardBinder implements ICardBinder {
    private final Fragment fragment;

    public CommentCardBinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder
    public int getItemViewType(int i, ICardData cardData) {
        // Returns 1 for every position and data, so all cards from this binder share one view
        // type.
        return 1;
    }

    @Override // com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder
    public void bindViewHolder(CardViewHolder cardViewHolder, int i, ICardData cardData) {
        cardViewHolder.bindData(cardData, i, this.fragment);
    }

    @Override // com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder
    public CardViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false so the parent list, not the inflater, adds the view.
        CommentCardViewHolder commentCardHolder = new CommentCardHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes2.layout_cmt_list, viewGroup, false));
        Fragment fragment = this.fragment;
        // Only fragments implementing IEventActionPager give holders an event listener; others
        // leave it unset.
        if (fragment instanceof IEventActionPager) {
            commentCardHolder.setEventListener(((IEventActionPager) fragment).getEventAction());
        }
        return commentCardHolder;
    }
}
