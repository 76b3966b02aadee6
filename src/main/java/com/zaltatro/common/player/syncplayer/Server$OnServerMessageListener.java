/*
 * Callback for server events, carrying an event code, two integer arguments and a byte payload.
 */
package com.zaltatro.common.player.syncplayer;

public abstract interface Server$OnServerMessageListener
{
  public abstract void onServerEvent(int what, int arg1, int arg2, byte[] data);
}
