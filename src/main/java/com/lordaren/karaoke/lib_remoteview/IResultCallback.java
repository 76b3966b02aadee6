package com.lordaren.karaoke.lib_remoteview;

import android.os.IInterface;
import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

/**
 * Receives the reply to a request of the remote view / web container (a binder interface, so it
 * can also answer across processes; local callers return null from asBinder).
 */
public interface IResultCallback extends IInterface {
    void callback(ResponseModel model) throws RemoteException;
}
