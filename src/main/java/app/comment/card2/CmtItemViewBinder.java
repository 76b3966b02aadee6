package app.comment.card2;

import androidx.fragment.app.Fragment;

import app.comment.card.CommentCardBinder;

/** Binds main comments (CmtItem) onto the same comment card as replies. */
public class CmtItemViewBinder extends CommentCardBinder {
    public CmtItemViewBinder(Fragment fragment) {
        super(fragment);
    }
}
