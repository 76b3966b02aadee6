/*
 * Binder-capable callback with one handleMessage(Message) call that returns a boolean and may
 * throw RemoteException.
 */
package com.zaltatro.android.app.miniapp.main.ipc;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

public interface IMiniAppCallback extends IInterface {
    boolean handleMessage(Message msg) throws RemoteException;
}
