/*
 * Card binder that inflates the comment input layout into a CommentCardHolder, reports view type 2
 * for every item and binds no data.
 */
package app.card4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.comment.card.CommentCardHolder;
import app.multicard.CardViewHolder;
import app.res2.LayoutRes2;

import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardBinder;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

public class DefaultCardBinder implements ICardBinder {
    @Override
    public void bindViewHolder(CardViewHolder holder, int position, ICardData data) {

    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the adapter
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.layout_cmt_input, parent, false);
        return new CommentCardHolder(view);
    }

    @Override
    public int getItemViewType(int position, ICardData data) {
        return 2;
    }
}
