/*
 * Pairs an int position with a DymaticFollowButton; both public fields can be reassigned after
 * construction.
 */
package app.dynamic.event;

import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;

public class FollowButtonState {
    public int position;
    public DymaticFollowButton followButton;

    public FollowButtonState(int position, DymaticFollowButton followButton) {
        this.position = position;
        this.followButton = followButton;
    }
}
