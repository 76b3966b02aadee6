/*
 * Routes requests made with createRequest to the IFAProcessIPCHandler instances registered in one
 * process. The first registerHandler call publishes a HandlerBinder under SERVICE_NAME, and other
 * processes look that binder up. setCallback is fire-and-forget: it sends a one-way transaction
 * holding the action, the Bundle and an optional CallbackBinder. The handler side wraps that
 * binder in a RemoteCallback, whose onSuccess and onError send one-way answer transactions back to
 * it. execute is synchronous: it sends TRANSACT_HANDLE_WITH_RESULT and reads the code, message and
 * data from the reply in that order. The handlers list is the state shared between the local and
 * remote paths.
 */
package com.zaltatro.fanxing.allinone.base.process;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPCHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends requests between the app's processes. The process that registers handlers publishes a
 * binder through ServiceBridge; a request made in a process with handlers of its own is handled
 * there directly, else it goes to that binder. With no handler anywhere the request fails
 * (callback error -1, execute() returns null).
 */
public class ProcessBridge {

    /**
     * The handler process publishes HandlerBinder under this name and senders look it up by the
     * same name, so both sides must use the same string.
     */
    private static final String SERVICE_NAME = "@FAProcessBridge";
    /**
     * Every sender writes this interface token first, and each receiving binder checks it with
     * enforceInterface, so a parcel written for another interface is rejected.
     */
    private static final String DESCRIPTOR = "com.zaltatro.fanxing.allinone.base.process.ProcessBridge";
    // calls to the handler process
    private static final int TRANSACT_HANDLE = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * The two handle codes go to HandlerBinder and the two answer codes go to CallbackBinder; each
     * binder passes any other code to Binder.onTransact.
     */
    private static final int TRANSACT_HANDLE_WITH_RESULT = IBinder.FIRST_CALL_TRANSACTION + 1;
    // answers to the sender's callback
    private static final int TRANSACT_SUCCESS = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int TRANSACT_ERROR = IBinder.FIRST_CALL_TRANSACTION + 3;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ProcessBridge instance;

    /**
     * CopyOnWriteArrayList lets dispatch iterate a snapshot while registerHandler adds a handler
     * from another thread.
     */
    private final List<IFAProcessIPCHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the synchronized registerHandler, so publishService runs once per process no
     * matter how many handlers register.
     */
    private boolean published;

    private ProcessBridge() {
    }

    public static ProcessBridge getInstance() {
        if (instance == null) {
            synchronized (ProcessBridge.class) {
                if (instance == null) {
                    instance = new ProcessBridge();
                }
            }
        }
        return instance;
    }

    /** Handles the requests of every process in this one. */
    public synchronized void registerHandler(IFAProcessIPCHandler handler) {
        if (handler == null) {
            return;
        }
        // Every handler receives every command, in registration order.
        handlers.add(handler);
        if (!published) {
            published = true;
            ServiceBridge.publishService(SERVICE_NAME, new HandlerBinder());
        }
    }

    public static Request createRequest(String action) {
        return new Request(action);
    }

    private void dispatch(ProcessCommand command) {
        for (IFAProcessIPCHandler handler : handlers) {
            handler.handle(command);
        }
    }

    private ProcessResult dispatchWithResult(ProcessCommand command) {
        // All handlers share one result object in turn, so a later handler can overwrite the code,
        // message or data an earlier one set; untouched, it stays code 0 with null data.
        ProcessResult result = new ProcessResult();
        for (IFAProcessIPCHandler handler : handlers) {
            handler.handleWithResult(command, result);
        }
        return result;
    }

    /** A request being built: its action and parameters. */
    public static class Request {
        private final String action;
        /**
         * The Bundle is written whole into the parcel for remote calls, so only parcelable values
         * belong in it.
         */
        private final Bundle bundle = new Bundle();

        private Request(String action) {
            this.action = action;
        }

        public Request putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Request putBoolean(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        /**
         * Sends the request without waiting; the outcome goes to the callback (none when null).
         */
        public Request setCallback(final FAProcessCallback callback) {
            final ProcessBridge bridge = getInstance();
            // Local path: handlers get the caller's callback object itself, on the calling thread,
            // with no binder involved.
            if (!bridge.handlers.isEmpty()) {
                bridge.dispatch(new ProcessCommand(action, bundle, callback));
                return this;
            }
            // A new thread per call keeps the binder lookup and transact off the caller's thread;
            // any onError from here runs on that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IBinder remote = ServiceBridge.getBinderOrNull(SERVICE_NAME);
                    if (remote == null) {
                        if (callback != null) {
                            callback.onError(-1, "no process handles " + action);
                        }
                        return;
                    }
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(action);
                        data.writeBundle(bundle);
                        // The write order here (action, bundle, binder) must match the reads in
                        // HandlerBinder; a null binder reaches handlers as a command with a null
                        // callback.
                        data.writeStrongBinder(callback == null ? null : new CallbackBinder(callback));
                        // With FLAG_ONEWAY, transact returns without waiting and takes no reply;
                        // the answer arrives later through CallbackBinder.
                        remote.transact(TRANSACT_HANDLE, data, null, IBinder.FLAG_ONEWAY);
                    } catch (Exception e) {
                        if (callback != null) {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null.
                            callback.onError(-1, String.valueOf(e.getMessage()));
                        }
                    } finally {
                        data.recycle();
                    }
                }
            }, "ProcessBridge").start();
            return this;
        }

        /** Sends the request and waits for its result; null when no process could handle it. */
        public ProcessResult execute() {
            ProcessBridge bridge = getInstance();
            if (!bridge.handlers.isEmpty()) {
                return bridge.dispatchWithResult(new ProcessCommand(action, bundle, null));
            }
            IBinder remote = ServiceBridge.getBinderOrNull(SERVICE_NAME);
            if (remote == null) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(action);
                data.writeBundle(bundle);
                // Flags 0 makes this call block until HandlerBinder has run every handler and
                // written the reply.
                remote.transact(TRANSACT_HANDLE_WITH_RESULT, data, reply, 0);
                ProcessResult result = new ProcessResult();
                // These reads must follow the write order in HandlerBinder: int code, string
                // message, then the data value.
                int code = reply.readInt();
                String message = reply.readString();
                result.setError(code, message);
                // ProcessBridge's class loader is used so that readValue can rebuild the
                // parcelable types this class can see.
                result.setData(reply.readValue(ProcessBridge.class.getClassLoader()));
                return result;
            } catch (Exception e) {
                // A failed transact, for example when the handler process has died, gives null,
                // the same as when no handler exists.
                return null;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    /** The handler process's end: runs the requests of other processes on the registered handlers. */
    private class HandlerBinder extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACT_HANDLE && code != TRANSACT_HANDLE_WITH_RESULT) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws SecurityException when the token isn't DESCRIPTOR, so the
            // handlers never run for such a parcel.
            data.enforceInterface(DESCRIPTOR);
            String action = data.readString();
            Bundle bundle = data.readBundle(ProcessBridge.class.getClassLoader());
            if (code == TRANSACT_HANDLE) {
                IBinder callbackBinder = data.readStrongBinder();
                dispatch(new ProcessCommand(action, bundle,
                        callbackBinder == null ? null : new RemoteCallback(callbackBinder)));
                return true;
            }
            ProcessResult result = dispatchWithResult(new ProcessCommand(action, bundle, null));
            // reply is null when the caller passed none; the result is then computed but not sent.
            if (reply != null) {
                reply.writeInt(result.getCode());
                reply.writeString(result.getMessage());
                reply.writeValue(result.getData());
            }
            return true;
        }
    }

    /** The sender's end of a callback: receives the answer of the handler process. */
    private static class CallbackBinder extends Binder {
        private final FAProcessCallback callback;

        CallbackBinder(FAProcessCallback callback) {
            this.callback = callback;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers from RemoteCallback arrive on a binder thread of the sender's process, so
            // the callback runs off the main thread.
            if (code == TRANSACT_SUCCESS) {
                data.enforceInterface(DESCRIPTOR);
                callback.onSuccess(new ProcessResult(data.readValue(ProcessBridge.class.getClassLoader())));
                return true;
            }
            if (code == TRANSACT_ERROR) {
                data.enforceInterface(DESCRIPTOR);
                int errorCode = data.readInt();
                callback.onError(errorCode, data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** The handler process's view of a sender's callback: forwards the answer to it. */
    private static class RemoteCallback implements FAProcessCallback {
        private final IBinder binder;

        RemoteCallback(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void onSuccess(ProcessResult result) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Only the data crosses the process boundary: the sender's onSuccess gets a new
                // ProcessResult with code 0 and no message.
                data.writeValue(result == null ? null : result.getData());
                // One-way, so the handler never waits on the sender; a RemoteException, such as
                // one from a sender process that is gone, is dropped.
                binder.transact(TRANSACT_SUCCESS, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException ignored) {
            } finally {
                data.recycle();
            }
        }

        @Override
        public void onError(int code, String msg) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                data.writeString(msg);
                binder.transact(TRANSACT_ERROR, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException ignored) {
            } finally {
                data.recycle();
            }
        }
    }
}
