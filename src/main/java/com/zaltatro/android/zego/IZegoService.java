/*
 * Defines the cross-process contract of the follow-listen Zego service and both ends of its binder
 * transport. A caller turns the service's IBinder into an IZegoService with
 * ZegoServiceStub.asInterface; across processes that object is a Proxy, which writes the interface
 * token and the arguments into a Parcel, sends one numbered synchronous transaction and reads back
 * any exception and then the result. On the service side ZegoServiceStub.onTransact checks the
 * token, reads the arguments in the same order, calls the subclass's method and writes the reply.
 * The two ends share only the descriptor string and the numbers 1 to 46, so each method's code,
 * argument order and wire types must match on both sides.
 */
package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the follow-listen Zego service (ZegoWelbeRexService, which runs in its own
 * process; ZegoWelbeRexServiceUtil binds it): the methods ZegoWelbeRexService's binder implements,
 * in its declaration order. ZegoServiceStub is the service side (transaction codes 1.. follow the
 * declaration order below), its Proxy the client side, as in the KTV sibling IKtvZegoService.
 */
public interface IZegoService extends IInterface {
    /**
     * Each method here is one synchronous binder transaction whose code is its position in this
     * list, from release as 1 to initSdk as 46. Adding a method means giving it the next unused
     * code and adding a matching case in onTransact and a matching Proxy method; reusing or
     * shifting a code would make a caller built one way run a different method in a service built
     * the other way.
     */
    void release() throws RemoteException;
    void setToken(String token) throws RemoteException;
    /**
     * Six values go over the wire in this order: long, int, boolean as int, long, String, then the
     * listener as a binder. On the service side the listener object is rebuilt from that binder,
     * not the caller's own instance.
     */
    void publishStream(long l, int action, boolean isAnchor, long curPos, String playState, IZegoStateListener stateListener) throws RemoteException;
    /**
     * The listener travels as a binder after the long, int and String; the service receives an
     * IZegoStateListener rebuilt from that binder by IZegoStateListener.Stub.asInterface.
     */
    void playStream(long l, int flag, String label, IZegoStateListener listener) throws RemoteException;
    void setSpeakerOn(boolean flag) throws RemoteException;
    void startRecording() throws RemoteException;
    void stopRecording() throws RemoteException;
    void startPreview() throws RemoteException;
    void stopEngine() throws RemoteException;
    void startEngine() throws RemoteException;
    void setRoute(int route) throws RemoteException;
    void setUserId(String userId) throws RemoteException;
    void updateStreamExtra(long uid, String extra, String devId) throws RemoteException;
    /**
     * Argument order on the wire is long, String, int, the same order as the parameters; the
     * onTransact case must read them in exactly that order.
     */
    void stopStream(long l, String label, int action) throws RemoteException;
    /**
     * Like the listeners of publishStream and playStream, this one crosses as a binder, so the
     * service side calls back into the caller's process through it.
     */
    void setStateListener(IZegoStateListener listener) throws RemoteException;
    void setPlayerEnabled(boolean enabled, String playerName) throws RemoteException;
    void updateStreamState(int state, long uid, boolean flag) throws RemoteException;
    /**
     * Returns an int that the Proxy reads from the reply only after readException has confirmed
     * the service did not report an exception.
     */
    int muteStream(String label, boolean mute) throws RemoteException;
    void resumePublish() throws RemoteException;
    void pausePublish() throws RemoteException;
    void setMuted(boolean flag) throws RemoteException;
    void flushBuffer() throws RemoteException;
    void setCaptureMode(int mode) throws RemoteException;
    int getCaptureMode() throws RemoteException;
    boolean enableAudioMix(boolean enable) throws RemoteException;
    void setHardwareAccel(boolean flag) throws RemoteException;
    void setAudioFlags(boolean isCdn1, boolean isCdn2) throws RemoteException;
    /**
     * The returned String is written by the service with writeString and read back with
     * readString, so a null version arrives as null.
     */
    String getSdkVersion() throws RemoteException;
    int getState() throws RemoteException;
    String getStreamInfo(int type, int subType, int groupId, String streamId) throws RemoteException;
    int getNetworkQuality() throws RemoteException;
    void setLogLevel(int flag) throws RemoteException;
    void setOption(int option, String optionValue) throws RemoteException;
    void setBitrate(int bitrate) throws RemoteException;
    boolean isVideoEnabled() throws RemoteException;
    boolean isPreviewing() throws RemoteException;
    boolean isLoggedIn() throws RemoteException;
    boolean isRunning() throws RemoteException;
    int sendCustomCommand(int types, long userId, int seqId, String jsonStr) throws RemoteException;
    /**
     * args may be null: a presence int goes first, and the Bundle follows only when that int is 1,
     * so the service sees null again for a null argument.
     */
    int sendExtraInfo(int types, long userId, Bundle args) throws RemoteException;
    /**
     * Both ids travel as Strings, unlike the long user ids of sendCustomCommand and sendExtraInfo,
     * and the int result comes back after the exception header.
     */
    int loginRoom(String roomId, String userId, int types, boolean mutePlay) throws RemoteException;
    int sendMessage(int types, int subType, int groupId, String content) throws RemoteException;
    int setVideoOrientation(boolean flag) throws RemoteException;
    boolean isSessionActive() throws RemoteException;
    boolean isEngineReady() throws RemoteException;
    /**
     * Code 46, the highest in use; the listener goes first as a binder and the path second as a
     * String.
     */
    void initSdk(IZegoInitListener listener, String mSDKPath) throws RemoteException;

    /**
     * A service extends this class and implements the methods above; the class itself only turns
     * incoming transactions into those calls and answers asInterface for callers.
     */
    abstract class ZegoServiceStub extends Binder implements IZegoService {
        /**
         * Written first into every request by the Proxy, checked by enforceInterface in every
         * case, answered for INTERFACE_TRANSACTION and used as the key of attachInterface and
         * queryLocalInterface. Both processes must use the identical string or every call fails
         * the token check.
         */
        private static final String DESCRIPTOR = "com.zaltatro.android.zego.IZegoService";

        public ZegoServiceStub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // the service's own process hand back the object directly so those calls skip Parcels
            // altogether.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; in the same process the service object itself, else a Proxy. */
        public static IZegoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Gives a non-null result only when the binder lives in this process and was
            // registered with attachInterface under this same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also covers a local interface registered under this descriptor
            // that is not an IZegoService; such a binder falls through to the Proxy branch.
            if (iin instanceof IZegoService) {
                return (IZegoService) iin;
            }
            // A remote binder gets a fresh Proxy on each call; nothing is cached, so two calls
            // give two Proxy objects wrapping the same binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so handing this object to another process sends the
            // binder that onTransact serves.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface the binder serves; it is answered with
            // DESCRIPTOR before the switch and without enforceInterface, since such a request
            // carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case 1: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR, so after it the Parcel's
                    // read position sits on the first argument.
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    // writeNoException puts the success header first in the reply; the Proxy's
                    // readException consumes it before reading any result, so it must come before
                    // any result value in every case.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The token is read with readString because the Proxy wrote it with
                    // writeString, so a null token sent by the caller reaches setToken as null.
                    String token = data.readString();
                    setToken(token);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's writes exactly: long, int, int for the
                    // boolean, long, String, binder. For example, reading curPos before action
                    // would take half of the long as an int and shift every later read.
                    long l = data.readLong();
                    int action = data.readInt();
                    // Booleans cross as ints: the Proxy writes 1 or 0 and any non-zero value here
                    // counts as true.
                    boolean isAnchor = data.readInt() != 0;
                    long curPos = data.readLong();
                    String playState = data.readString();
                    // The listener arrives as a strong binder and is turned back into an
                    // IZegoStateListener; a caller in another process gets a proxy to its
                    // listener, not the object itself.
                    IZegoStateListener stateListener = IZegoStateListener.Stub.asInterface(data.readStrongBinder());
                    publishStream(l, action, isAnchor, curPos, playState, stateListener);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same leading long as publishStream, then the int flag, the String label and
                    // the listener binder, matching the Proxy's write order for code 4.
                    long l = data.readLong();
                    int flag = data.readInt();
                    String label = data.readString();
                    IZegoStateListener listener = IZegoStateListener.Stub.asInterface(data.readStrongBinder());
                    playStream(l, flag, label, listener);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // For setSpeakerOn(true) the Proxy writes 1, so flag is true here; a caller
                    // writing 0 gives false.
                    boolean flag = data.readInt() != 0;
                    setSpeakerOn(flag);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    // Calls with no arguments still carry the token, which is all enforceInterface
                    // reads; the reply holds only the exception header.
                    startRecording();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    stopRecording();
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    startPreview();
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    stopEngine();
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    startEngine();
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    // The route value passes through unchanged; no range check is done on either
                    // side of the transaction.
                    int route = data.readInt();
                    setRoute(route);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    String userId = data.readString();
                    setUserId(userId);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    // Order on the wire is long, String, String, so extra and devId must be read
                    // in this order or the two strings swap.
                    long uid = data.readLong();
                    String extra = data.readString();
                    String devId = data.readString();
                    updateStreamExtra(uid, extra, devId);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    // The write order for code 14 is long, String, int, which differs from
                    // publishStream and playStream where the int comes before the String; each
                    // case follows its own Proxy method, not the others.
                    long l = data.readLong();
                    String label = data.readString();
                    int action = data.readInt();
                    stopStream(l, label, action);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    // Replaces the listener through a binder like the stream calls do; the service
                    // may call back into the client's process through it after this call returns.
                    IZegoStateListener listener = IZegoStateListener.Stub.asInterface(data.readStrongBinder());
                    setStateListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    // Boolean first, then the player name; the Proxy for code 16 writes them in
                    // that order.
                    boolean enabled = data.readInt() != 0;
                    String playerName = data.readString();
                    setPlayerEnabled(enabled, playerName);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order int, long, int: for updateStreamState(2, 7L, true) the Proxy
                    // writes 2, 7 and 1, and this case passes state 2, uid 7 and flag true.
                    int state = data.readInt();
                    long uid = data.readLong();
                    boolean flag = data.readInt() != 0;
                    updateStreamState(state, uid, flag);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    String label = data.readString();
                    boolean mute = data.readInt() != 0;
                    // The method runs before any reply is written, so if it throws, the reply
                    // carries no int and the Proxy's readException surfaces the failure instead of
                    // a value.
                    int _result = muteStream(label, mute);
                    reply.writeNoException();
                    // Result written after the exception header, the order in which the Proxy's
                    // muteStream reads them.
                    reply.writeInt(_result);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    // resumePublish and pausePublish take no arguments and return nothing; codes
                    // 19 and 20 follow their order in the interface.
                    resumePublish();
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    pausePublish();
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean flag = data.readInt() != 0;
                    setMuted(flag);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    flushBuffer();
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    setCaptureMode(mode);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    // A getter with no arguments: the request holds only the token and the reply
                    // holds the header followed by one int.
                    int _result = getCaptureMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = data.readInt() != 0;
                    boolean _result = enableAudioMix(enable);
                    reply.writeNoException();
                    // Boolean results cross as 1 or 0 and the Proxy turns any non-zero int back
                    // into true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean flag = data.readInt() != 0;
                    setHardwareAccel(flag);
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two booleans in a row: for setAudioFlags(true, false) the Proxy writes 1
                    // then 0, giving isCdn1 true and isCdn2 false here; reading them in the other
                    // order would swap the flags.
                    boolean isCdn1 = data.readInt() != 0;
                    boolean isCdn2 = data.readInt() != 0;
                    setAudioFlags(isCdn1, isCdn2);
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSdkVersion();
                    reply.writeNoException();
                    // A null version string is written as null and comes back as null from the
                    // Proxy's readString.
                    reply.writeString(_result);
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints then a String; the reply carries the String result after the
                    // header.
                    int type = data.readInt();
                    int subType = data.readInt();
                    int groupId = data.readInt();
                    String streamId = data.readString();
                    String _result = getStreamInfo(type, subType, groupId, streamId);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getNetworkQuality();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int named flag is passed straight to setLogLevel; neither side maps or
                    // limits it.
                    int flag = data.readInt();
                    setLogLevel(flag);
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    // Option id as int, value as String, in the Proxy's write order for code 33.
                    int option = data.readInt();
                    String optionValue = data.readString();
                    setOption(option, optionValue);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    // The bitrate crosses as a plain int without scaling or checks.
                    int bitrate = data.readInt();
                    setBitrate(bitrate);
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    // The four state queries with codes 35 to 38 share this shape: no arguments,
                    // one boolean result sent as an int.
                    boolean _result = isVideoEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPreviewing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order int, long, int, String for code 39; the int result follows the
                    // header in the reply.
                    int types = data.readInt();
                    long userId = data.readLong();
                    int seqId = data.readInt();
                    String jsonStr = data.readString();
                    int _result = sendCustomCommand(types, userId, seqId, jsonStr);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    int types = data.readInt();
                    long userId = data.readLong();
                    // A presence int comes first: 1 means a Bundle follows and is rebuilt with
                    // Bundle.CREATOR, 0 means nothing follows and args stays null. For
                    // sendExtraInfo(3, 9L, null) the request holds the token, 3, 9 and 0.
                    Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _result = sendExtraInfo(types, userId, args);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    // Both ids are read as Strings, then types, then mutePlay as an int, matching
                    // the Proxy's writes for code 41.
                    String roomId = data.readString();
                    String userId = data.readString();
                    int types = data.readInt();
                    boolean mutePlay = data.readInt() != 0;
                    int _result = loginRoom(roomId, userId, types, mutePlay);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same three-int-then-String layout as getStreamInfo, but with an int result
                    // instead of a String.
                    int types = data.readInt();
                    int subType = data.readInt();
                    int groupId = data.readInt();
                    String content = data.readString();
                    int _result = sendMessage(types, subType, groupId, content);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 43: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean flag = data.readInt() != 0;
                    // Takes a boolean in and returns an int, so the reply holds the header and
                    // then that int.
                    int _result = setVideoOrientation(flag);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 44: {
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 44 and 45 are the last boolean queries; like 35 to 38 they return the
                    // result as 1 or 0.
                    boolean _result = isSessionActive();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 45: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isEngineReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 46: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener binder is read before the SDK path because the Proxy writes it
                    // first for code 46.
                    IZegoInitListener listener = IZegoInitListener.Stub.asInterface(data.readStrongBinder());
                    String mSDKPath = data.readString();
                    initSdk(listener, mSDKPath);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder.onTransact, which handles the framework's own
                    // transaction codes and returns false for codes it does not know, so the
                    // caller's transact reports the call as unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the transport: each method packs its arguments, runs one blocking
         * transaction on the wrapped binder and unpacks the reply. Only asInterface creates it,
         * and only for a binder from another process.
         */
        private static class Proxy implements IZegoService {
            /**
             * The service's binder in the other process; every method sends its transaction
             * through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy on to another call
                // sends the service's own binder rather than the proxy object.
                return remote;
            }

            @Override
            public void release() throws RemoteException {
                // Both Parcels come from the framework's pool and go back through recycle in the
                // finally block, which runs also when transact or readException throws, so none of
                // them leak.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written; the stub's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the calling thread waits until the
                    // service's onTransact has returned and filled the reply, so calling this on
                    // the UI thread holds the UI for the whole call. If the service process has
                    // died, transact throws DeadObjectException, a RemoteException.
                    remote.transact(1, _data, _reply, 0);
                    // readException reads the header the stub wrote; if the service wrote an
                    // exception instead, it is rethrown here in the caller's thread.
                    _reply.readException();
                } finally {
                    // The reply is recycled before the request; both are recycled only after any
                    // result has been read from the reply.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setToken(String token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The token goes in as a String; null is allowed and reads back as null on the
                    // service side.
                    _data.writeString(token);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publishStream(long l, int action, boolean isAnchor, long curPos, String playState, IZegoStateListener stateListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes follow the parameter order: long, int, boolean as 1 or 0, long,
                    // String, then the listener's binder, the order the stub's case 3 reads.
                    _data.writeLong(l);
                    _data.writeInt(action);
                    _data.writeInt(isAnchor ? 1 : 0);
                    _data.writeLong(curPos);
                    _data.writeString(playState);
                    // A null listener is written as a null binder, so the service receives no
                    // callback object rather than a failure on this side.
                    _data.writeStrongBinder(stateListener != null ? stateListener.asBinder() : null);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void playStream(long l, int flag, String label, IZegoStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(l);
                    _data.writeInt(flag);
                    _data.writeString(label);
                    // Same null handling as publishStream: the listener's binder or null goes
                    // last.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSpeakerOn(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean goes out as 1 or 0, the form the stub reads back with readInt()
                    // != 0.
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments, but the token is still written first so enforceInterface on
                    // the service side succeeds.
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPreview() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopEngine() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startEngine() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoute(int route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The route crosses unchanged as an int.
                    _data.writeInt(route);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserId(String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateStreamExtra(long uid, String extra, String devId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    // extra before devId; the stub reads the two Strings in this same order.
                    _data.writeString(extra);
                    _data.writeString(devId);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopStream(long l, String label, int action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(l);
                    // The String comes before the int here, unlike playStream, matching case 14's
                    // reads.
                    _data.writeString(label);
                    _data.writeInt(action);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setStateListener(IZegoStateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, as in the stream calls.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlayerEnabled(boolean enabled, String playerName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // enabled first as 1 or 0, then the player name.
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeString(playerName);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateStreamState(int state, long uid, boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // int, long, then the boolean as 1 or 0, the order case 17 reads them in.
                    _data.writeInt(state);
                    _data.writeLong(uid);
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int muteStream(String label, boolean mute) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(label);
                    _data.writeInt(mute ? 1 : 0);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    // The int result is read only after readException, since the stub writes the
                    // exception header first and the result after it.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumePublish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Codes 19 and 20 send only the token and expect only the exception header
                    // back.
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pausePublish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMuted(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean crosses as 1 or 0.
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flushBuffer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCaptureMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCaptureMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds the header then one int; readException must run first or the
                    // header would be taken as the mode.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean enableAudioMix(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, mirroring the stub's 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHardwareAccel(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAudioFlags(boolean isCdn1, boolean isCdn2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For setAudioFlags(false, true) this writes 0 then 1, and the stub gives
                    // isCdn1 false and isCdn2 true.
                    _data.writeInt(isCdn1 ? 1 : 0);
                    _data.writeInt(isCdn2 ? 1 : 0);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSdkVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                    // readString gives back null when the service returned a null version.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                    // Same code as used in case 29; the two sides must keep 29 paired with
                    // getState.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStreamInfo(int type, int subType, int groupId, String streamId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three ints then the stream id, the layout case 30 reads before writing its
                    // String result.
                    _data.writeInt(type);
                    _data.writeInt(subType);
                    _data.writeInt(groupId);
                    _data.writeString(streamId);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNetworkQuality() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                    // The int comes after the exception header, as in every call with a result.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLogLevel(int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is sent as it is, with no mapping of the level.
                    _data.writeInt(flag);
                    remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setOption(int option, String optionValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    // The option id first, then its String value.
                    _data.writeString(optionValue);
                    remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBitrate(int bitrate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The bitrate is written as a plain int.
                    _data.writeInt(bitrate);
                    remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isVideoEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                    // Codes 35 to 38 return booleans the same way: one int in the reply, non-zero
                    // meaning true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPreviewing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendCustomCommand(int types, long userId, int seqId, String jsonStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as int, long, int, String; the stub's case 39 reads them back in
                    // that order before replying with an int.
                    _data.writeInt(types);
                    _data.writeLong(userId);
                    _data.writeInt(seqId);
                    _data.writeString(jsonStr);
                    remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendExtraInfo(int types, long userId, Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(types);
                    _data.writeLong(userId);
                    // The presence int lets the service tell a null Bundle from an empty one: 0
                    // means null and nothing follows, 1 means the Bundle's contents follow.
                    if (args != null) { _data.writeInt(1); args.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int loginRoom(String roomId, String userId, int types, boolean mutePlay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // roomId then userId, both as Strings, then types and mutePlay as 1 or 0.
                    _data.writeString(roomId);
                    _data.writeString(userId);
                    _data.writeInt(types);
                    _data.writeInt(mutePlay ? 1 : 0);
                    remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendMessage(int types, int subType, int groupId, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as getStreamInfo but sent as code 42 and answered with an int.
                    _data.writeInt(types);
                    _data.writeInt(subType);
                    _data.writeInt(groupId);
                    _data.writeString(content);
                    remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setVideoOrientation(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean goes out as 1 or 0 and an int comes back after the header.
                    _data.writeInt(flag ? 1 : 0);
                    remote.transact(43, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSessionActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(44, _data, _reply, 0);
                    _reply.readException();
                    // Non-zero means the session is reported active by the service side.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEngineReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(45, _data, _reply, 0);
                    _reply.readException();
                    // Same boolean reply form as isSessionActive, under code 45.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initSdk(IZegoInitListener listener, String mSDKPath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder is written before the path, or null when no listener
                    // is given; case 46 reads them in that order.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeString(mSDKPath);
                    // Code 46, the highest code in use; a new method would take 47 on both sides.
                    remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
