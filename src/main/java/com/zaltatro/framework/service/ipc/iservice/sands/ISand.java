package com.zaltatro.framework.service.ipc.iservice.sands;

import android.os.Bundle;

/**
 * The view of a component that a sand provider hands out for a numeric sand id (see
 * IBravoNor.getSand); a component exposes it through its asSand().
 */
public interface ISand {

    /** A command sent to this sand (SandsDispatcher.sendCommand), with its arguments. */
    void onCommand(int command, Bundle args);
}
