package com.zaltatro.common.player.syncplayer;

/**
 * Player events of a party-play device (host or client) passed on to whoever drives the party.
 */
public interface PartyPlayerListener {

    void onPrepared();

    void onInfo(int what, int extra);

    void onError(int what, int extra, String msg);

    void onCompletion();
}
