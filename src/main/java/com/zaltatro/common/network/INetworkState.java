/*
 * Callbacks a listener implements to follow network connection state.
 */
package com.zaltatro.common.network;

public interface INetworkState {
    void onConnected();

    void onDisconnected();

    void onNetworkChanged(int state);

    void onReconnecting();

    void onStop();
}
