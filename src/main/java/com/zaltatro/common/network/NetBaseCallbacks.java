package com.zaltatro.common.network;

import android.content.Context;

import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;

/**
 * What the network layer needs from the app: its context and the ack protocol entries of a host
 * (the default ones and the extra fallback ones). The app's implementation is handed to
 * AckManager.init.
 */
public abstract class NetBaseCallbacks implements AckProtocolProvider {
    public abstract Context getContext();

    @Override
    public abstract HostKeyProtocolEntity getAckProtocolEntity(String host);

    public abstract HostKeyProtocolEntity getExtraAckProtocolEntity(String host);
}
