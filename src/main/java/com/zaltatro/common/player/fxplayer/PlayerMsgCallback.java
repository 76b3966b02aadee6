package com.zaltatro.common.player.fxplayer;

/**
 * Receives the native player's messages: a type, two numbers and an optional payload.
 */
public interface PlayerMsgCallback {

    void onPlayerMsgCallback(int msgType, int arg1, int arg2, byte[] data);
}
