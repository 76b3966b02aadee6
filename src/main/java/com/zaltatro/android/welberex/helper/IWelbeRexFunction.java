package com.zaltatro.android.welberex.helper;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Easytrace trace points of the shared-listening (WelbeRex) room. The code uses them without
 * showing their ids, so each takes an id of its own from the 11100 block, which keeps every point
 * apart from the other holders' blocks.
 */
public interface IWelbeRexFunction {
    /** Opening the player page was intercepted while in a room (ivar1 = the caller's tag). */
    EasyTraceEvent INTERCEPT_PLAYER_PAGE = new EasyTraceEvent(11101, "", "", "");
}
