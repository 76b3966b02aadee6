/*
 * Stores a video's follow status: the store is bound to a context and video, and its state is
 * exposed as a ListenableValue. EMPTY is a shared instance whose methods ignore all input.
 */
package com.zaltatro.pulu.video.core.extension;

import android.content.Context;

import com.zaltatro.pulu.video.bean.IVideo;
import com.zaltatro.pulu.video.core.state.ListenableValue;

public interface VideoFollowStatusStore {
    void bind(Context context, IVideo video);
    void quit();
    void clear();
    /**
     * Returns a boxed Integer that may be null, as EMPTY's does, so unboxing it without a check
     * throws.
     */
    Integer getFollowStatus(IVideo targetVideo);
    ListenableValue<FollowState> getValue();

    final class FollowState {
    }

    VideoFollowStatusStore EMPTY = new VideoFollowStatusStore() {
        // One value shared by every user of EMPTY. Nothing in EMPTY ever sets it, so it stays null
        // unless a caller does.
        private final ListenableValue<FollowState> value = new ListenableValue<>();

        @Override
        public void bind(Context context, IVideo video) {
        }

        @Override
        public void quit() {
        }

        @Override
        public void clear() {
        }

        @Override
        public Integer getFollowStatus(IVideo targetVideo) {
            return null;
        }

        @Override
        public ListenableValue<FollowState> getValue() {
            return value;
        }
    };
}
