package com.zaltatro.ktv.android.common.util;

import androidx.annotation.Nullable;

import com.zaltatro.dto.sing.event.DynamicRecFriendObject;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps what a horizontally scrolled feed row (the recommended friends of a dynamic page) has
 * shown: the visible range last reported by its scroll listener and the ids of every friend that
 * has come into view, under the page name it was made for.
 */
public class FeedHelper {

    private final String pageName;
    private final KtvBaseFragment fragment;
    private final int[] visibleRange = {-1, -1};
    private final Set<Long> shownIds = new LinkedHashSet<>();

    public FeedHelper(String pageName, KtvBaseFragment fragment) {
        this.pageName = pageName;
        this.fragment = fragment;
    }

    /**
     * positions holds [first visible, last visible] (-1 when nothing is laid out); the friends in
     * that range count as shown.
     */
    public void updatePositions(int[] positions, @Nullable List<DynamicRecFriendObject> friends) {
        if (positions == null || positions.length < 2) {
            return;
        }
        visibleRange[0] = positions[0];
        visibleRange[1] = positions[1];
        if (friends == null || positions[0] < 0) {
            return;
        }
        for (int i = positions[0]; i <= positions[1] && i < friends.size(); i++) {
            DynamicRecFriendObject friend = friends.get(i);
            if (friend != null) {
                shownIds.add(friend.getPlayerId());
            }
        }
    }
}
