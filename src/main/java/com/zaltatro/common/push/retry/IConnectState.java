/*
 * Exposes a connection state as a single integer to whoever holds it.
 */
package com.zaltatro.common.push.retry;

/**
 * Description: 连接状态监听
 */

public interface IConnectState {
    int getState();
}
