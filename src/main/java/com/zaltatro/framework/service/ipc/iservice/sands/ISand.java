package com.zaltatro.framework.service.ipc.iservice.sands;

/**
 * The view of a component that a sand provider hands out for a numeric sand id (see
 * IBravoNor.getSand); a component exposes it through its asSand().
 */
public interface ISand {
}
