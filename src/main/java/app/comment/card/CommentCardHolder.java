/*
 * Comment card view holder whose binding only forwards the card data, position and fragment to
 * CommentCardViewHolder unchanged.
 */
package app.comment.card;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.comment.card2.CommentCardViewHolder;
import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

public class CommentCardHolder extends CommentCardViewHolder {
    public CommentCardHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(ICardData cardData, int i, Fragment fragment) {
        super.bindData(cardData, i, fragment);
    }
}
