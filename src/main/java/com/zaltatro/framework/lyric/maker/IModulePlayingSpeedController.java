package com.zaltatro.framework.lyric.maker;

/** The lyric maker's control of the playing speed, bound to the main module by the router. */
public interface IModulePlayingSpeedController {
}
