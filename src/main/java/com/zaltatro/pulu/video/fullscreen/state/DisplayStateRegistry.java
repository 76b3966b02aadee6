/*
 * Maps each display mode to the state object that handles it and applies that state to a context.
 * The EnumMap is keyed by the mode each state reports, so a later state with the same mode would
 * replace the earlier one. A null context is skipped.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import java.util.EnumMap;
import java.util.Map;

/**
 * 显示状态注册表
 * 根据显示模式分发到对应的状态实现
 */
public final class DisplayStateRegistry {

    private final Map<DisplayMode, VideoPlayerDisplayState> stateMap =
            new EnumMap<>(DisplayMode.class);

    public DisplayStateRegistry() {
        registerState(new FeedNormalState());
        registerState(new PortraitImmersiveState());
        registerState(new LandscapeFullscreenState());
        registerState(new LandscapeImmersiveState());
    }

    private void registerState(VideoPlayerDisplayState state) {
        stateMap.put(state.getDisplayMode(), state);
    }

    public void dispatchState(DisplayMode mode, VideoPlayerDisplayContext context) {
        // A null mode falls back to FEED_NORMAL, and so does a mode with no registered state.
        DisplayMode safeMode = mode == null ? DisplayMode.FEED_NORMAL : mode;
        VideoPlayerDisplayState state = stateMap.get(safeMode);
        if (state == null) {
            state = stateMap.get(DisplayMode.FEED_NORMAL);
        }
        if (state != null && context != null) {
            state.apply(context);
        }
    }
}
