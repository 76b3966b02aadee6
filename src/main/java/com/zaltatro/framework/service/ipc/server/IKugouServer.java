package com.zaltatro.framework.service.ipc.server;

/**
 * The IPC server a process hosts (the support process's SupportServer); AppState keeps it and
 * destroys it when the process's services are torn down.
 */
public interface IKugouServer {
    /**
     * Stops serving and releases what the server holds.
     */
    void destroy();
}
