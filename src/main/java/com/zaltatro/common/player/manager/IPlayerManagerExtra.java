package com.zaltatro.common.player.manager;

/** The extra side of BasePlayerManager, beside IPlayerManager. */
public interface IPlayerManagerExtra {
}
