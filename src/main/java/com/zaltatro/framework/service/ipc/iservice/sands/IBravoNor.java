package com.zaltatro.framework.service.ipc.iservice.sands;

/**
 * A module's provider of sands: maps a numeric sand id to the component that serves it, or null
 * when the id is not its own.
 */
public interface IBravoNor {

    ISand getSand(int code);
}
