package com.zaltatro.common.player.manager;

/**
 * Anything a player plays: it names who started it.
 */
public interface IMedia {

    Initiator getInitiator();
}
