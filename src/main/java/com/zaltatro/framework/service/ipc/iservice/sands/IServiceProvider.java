package com.zaltatro.framework.service.ipc.iservice.sands;

import android.os.Binder;

/**
 * Hands out the binder a module serves to other processes under a client key; null for a key it
 * does not serve.
 */
public interface IServiceProvider {

    Binder getBinder(String clientKey);
}
