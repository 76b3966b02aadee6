package com.zaltatro.ktv.delegate;

import android.view.View;

/**
 * The KTV module's popup for a long-pressed comment (IKtvTargetManager.createCommentLongClickPopup):
 * the host gives it the offset, the click listener of its actions and the ids of the event's owner
 * and of the commenter, then shows it at the comment's view.
 */
public interface ICommentLongClickPopupWindow {

    void setOffset(int offset);

    void setOnClickListener(View.OnClickListener listener);

    void setPlayerIds(long ownerPlayerId, long commentPlayerId);

    void showAt(View anchor);
}
