package com.zaltatro.common.app.monitor;

/**
 * Chooses how the monitor reports: through the monitor process (foreground) or locally.
 */
public interface IRemoteStrategy {
    IRemoteOpt createRemoteOpt(boolean foreground);
}
