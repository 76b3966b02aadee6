package app.comment.card2;

import androidx.fragment.app.Fragment;

import app.comment.card.CommentCardBinder;

/** Binds the star section's comments (SectionCard) onto the same comment card as the others. */
public class StarCmtViewBinder extends CommentCardBinder {
    public StarCmtViewBinder(Fragment fragment) {
        super(fragment);
    }
}
