/*
 * Groups three empty nested interfaces under one service interface; none of them declares methods.
 */
package com.tencent.wns.client.inte;

public interface WnsService {

    public interface IServiceConnectListener {
    }

    public interface PushTokenType {
    }

    public interface WnsSDKStatusListener {
    }
}
