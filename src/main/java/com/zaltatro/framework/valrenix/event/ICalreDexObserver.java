/*
 * Declares a callback that receives a visibility flag, the playing song and its play state, and
 * returns a boolean.
 */
package com.zaltatro.framework.valrenix.event;

import com.zaltatro.framework.service.entity.KGTalleRel;

import app.calredex.info.PlaySongState;

public interface ICalreDexObserver {
    /**
     * 状态监听
     */
    boolean onCalreDexChanged(boolean visible, KGTalleRel playingSong, PlaySongState state);
}
