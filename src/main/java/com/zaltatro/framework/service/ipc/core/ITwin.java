/*
 * Declares calls to bind a twin binder, check whether it is alive and stop it.
 */
package com.zaltatro.framework.service.ipc.core;

import android.os.IBinder;

public interface ITwin {
    void bindTwin(IBinder binder);

    boolean isTwinAlive();

    void stopTwin();
}
