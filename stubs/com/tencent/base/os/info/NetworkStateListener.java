// Stand-in for the Tencent base SDK's network-change callback (com.tencent.base.os.info, no registry serves it): told
// the previous and the new network state (netstate.NetworkState) when the active network changes.
package com.tencent.base.os.info;

import netstate.NetworkState;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
