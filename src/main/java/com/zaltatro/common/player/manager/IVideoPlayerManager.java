package com.zaltatro.common.player.manager;

/** A player manager that can also play video (BasePlayerManager). */
public interface IVideoPlayerManager {
}
