package com.zaltatro.monitorupload;

/**
 * Picks the server-side operations of the monitor upload: the reporting one or one that ignores
 * everything.
 */
public interface IPushServiceStrategy {
    IServerOpt createServerOpt(boolean flag);
}
