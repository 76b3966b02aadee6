/*
 * Declares the binder contract for the fee support server and both ends of its wire protocol. A
 * caller turns an IBinder into this interface through Stub.asInterface: in the serving process it
 * gets the implementing object and calls it directly, and in any other process it gets a Proxy. A
 * Proxy method packs its arguments into a Parcel behind the interface token and calls transact
 * with a fixed code. In the server, Stub.onTransact matches that code, unpacks the arguments,
 * calls the subclass's implementation and writes the result back. DESCRIPTOR and the TRANSACTION_
 * codes are the state both processes share, so they and the write/read order of every method must
 * match on each side.
 */
package com.zaltatro.framework.valrenix.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.useraccount.vippage.ost.VipOstInterceptMatchRseult;
import com.zaltatro.common.business.chinaunicom.UnicomDialogInfo;
import com.zaltatro.common.business.flowtip.PlayPageBottomTrafficTipTextInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.vipgrade.VipGradeAdAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.vipsongvoicetip.LorreRelParyLormeTecData;

/**
 * Binder interface of the fee support server (FeeServerStub serves it, FeeSupportServerUtils calls
 * it), in the shape AIDL generates, as IFeeForeServerInterface: each method a TRANSACTION_ code of
 * Stub; Proxy writes the arguments in the order onTransact reads them. Objects travel with
 * Parcel.writeValue/readValue (Parcelable or Serializable).
 */
public interface IFeeServerInterface extends android.os.IInterface {
    /**
     * A Stub subclass implements these abstract methods on the server side, and Proxy forwards
     * them from other processes. Each one declares RemoteException because a Proxy call can fail
     * in transport, for example when the serving process has died, before any server code runs.
     */
    boolean isFeeStateOne() throws RemoteException;

    /**
     * The result comes back through Parcel.readValue, so a null returned by the server reaches the
     * caller as null. Any other object must be Parcelable or Serializable for writeValue to accept
     * it.
     */
    VipOstInterceptMatchRseult getOstInterceptMatch(long hash) throws RemoteException;

    /**
     * In a cross-process call the server gets a new object rebuilt from the Parcel, not the
     * caller's instance. Changes the server makes to the argument therefore do not reach the
     * caller, except in the same-process path.
     */
    boolean checkTransParam(MusicTransParamEnenty transParamEnenty) throws RemoteException;

    /**
     * This method takes no arguments and returns nothing, but the Proxy still makes a blocking
     * call and reads the reply header. An exception thrown on the server side therefore still
     * reaches the caller.
     */
    void resetState() throws RemoteException;

    /**
     * The argument travels as a writeValue object. Stub reads it back with the class loader of its
     * own concrete class and casts it to AudioClimaxSelectSongInfo.
     */
    void setClimaxSelectSong(AudioClimaxSelectSongInfo audioClimaxSelectSongInfo) throws RemoteException;

    /**
     * This is one of the getters whose result may be null, because readValue returns null when the
     * server wrote null.
     */
    PlayPageBottomTrafficTipTextInfo getBottomTrafficTip() throws RemoteException;

    void refreshFeeState() throws RemoteException;

    /**
     * A boolean crosses the wire as an int, 1 or 0, and is read back as readInt() != 0.
     */
    void setBackgroundPlay(boolean canPass) throws RemoteException;

    String getFeeMessage() throws RemoteException;

    void resumeFeeService() throws RemoteException;

    /**
     * modType is written first and duration second, and onTransact reads them as readInt then
     * readLong. Swapping the order on only one side would misread the bytes without any error.
     */
    void updateFeeState(int modType, long duration) throws RemoteException;

    /**
     * writeLongArray writes a length and then the elements. A null array is written as length -1,
     * and createLongArray on the other side returns null for it, so null survives the trip.
     */
    void removeSongIds(long[] songIds) throws RemoteException;

    void setObleVelMode(int partFlag) throws RemoteException;

    void setRewardAdAuth(RewardAdAuthEntity rewardAdAuth) throws RemoteException;

    /**
     * The two arrays are written one after the other, long array first. Nothing in this binding
     * pairs them or compares their lengths.
     */
    void setSongKeys(long[] hash, String[] km) throws RemoteException;

    /**
     * The long result is passed through unchanged by writeLong and readLong.
     */
    long getLastFeeTime() throws RemoteException;

    boolean isFeeChecked() throws RemoteException;

    void saveUserKey(String traffic) throws RemoteException;

    /**
     * musicId goes as a long and hash as a string, in that order. writeString also carries a null
     * string as null.
     */
    void setSongAuth(long musicId, String hash) throws RemoteException;

    boolean isObleVelEnabled() throws RemoteException;

    /**
     * The int is returned as the server wrote it, with no mapping or default.
     */
    int getModuleId() throws RemoteException;

    void setSongHash(long hashId, String songAlbumPublishStatusName) throws RemoteException;

    void setObleVelAllAuth(ObleVelAllRewardAuthEntity obleVelAllRewardAuthEntity) throws RemoteException;

    void setSongLimit(long songId, int limit) throws RemoteException;

    /**
     * Both the argument and the result are booleans encoded as 0 or 1. An old or foreign peer that
     * writes 2 would still read as true, because only zero counts as false.
     */
    boolean checkObleVelAvailable(boolean isAllObleVel) throws RemoteException;

    boolean isVipOnly() throws RemoteException;

    void setPlayerPaused(boolean fromPedometerMode) throws RemoteException;

    VipGradeAdAuthEntity getVipGradeAdAuth() throws RemoteException;

    boolean isNeedVerify() throws RemoteException;

    void showUnicomDialog(UnicomDialogInfo unicomDialogInfo) throws RemoteException;

    AudioClimaxSelectSongInfo getClimaxSelectSong() throws RemoteException;

    boolean isTrialOver() throws RemoteException;

    LorreRelParyLormeTecData getLormeTecData() throws RemoteException;

    /**
     * The KGTalleRel travels as a writeValue object, and the result comes back as a raw int.
     */
    int checkTalleRel(KGTalleRel talleRel) throws RemoteException;

    /**
     * The three arguments travel as long, long, int in parameter order. For example, a call with
     * songId 5, pos 1200 and type 2 puts 5L, 1200L, 2 in the Parcel after the token.
     */
    void reportPlayResult(long songId, long pos, int type) throws RemoteException;

    void clearCache() throws RemoteException;

    UnicomDialogInfo getUnicomDialogInfo() throws RemoteException;

    /**
     * The server subclasses Stub and implements the abstract methods. The Binder base lets the
     * object be passed across processes as the endpoint of transactions.
     */
    abstract class Stub extends Binder implements IFeeServerInterface {
        /**
         * This token is written at the head of every request and checked by every case before any
         * argument is read. It is also the key that queryLocalInterface matches. Both processes
         * must use the same string, or every call fails the token check.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.valrenix.server.IFeeServerInterface";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface on the
            // same binder return it. That in turn is what lets asInterface skip the Proxy within
            // the serving process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Same process: the local Stub; another process: a Proxy; null binder: null. */
        public static IFeeServerInterface asInterface(IBinder obj) {
            // A null binder, for example before a connection is made, gives null rather than a
            // Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // This lookup returns the registered object only when the binder lives in this process
            // and was attached with this exact descriptor. Otherwise it returns null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test fails both on null and on an object attached under this
            // descriptor that does not implement the interface. Both cases fall through to the
            // Proxy.
            if (iin instanceof IFeeServerInterface) {
                return (IFeeServerInterface) iin;
            }
            // A new Proxy is built on each asInterface call for a remote binder. Every Proxy
            // method then goes through transact on that binder.
            return new Proxy(obj);
        }

        /**
         * The Stub is its own binder, so handing this object to another process hands over the
         * endpoint that onTransact serves.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The system uses INTERFACE_TRANSACTION to ask a binder for its descriptor. It is
            // answered here before the switch and without a token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case follows the same order: check the token, read the arguments, call the
            // implementation, write a zero exception header, then write the result if any.
            // Returning true tells Binder the code was handled.
            switch (code) {
                case TRANSACTION_isFeeStateOne: {
                    // enforceInterface reads the token the Proxy wrote and throws
                    // SecurityException if it differs from DESCRIPTOR. Calls coded against another
                    // interface are therefore rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isFeeStateOne();
                    // writeNoException comes before the result so that the Proxy's readException
                    // finds the zero header first. If the implementation throws, this line is
                    // skipped and no result is written.
                    reply.writeNoException();
                    // The boolean reply is encoded as 1 or 0. It mirrors the readInt() != 0 in
                    // Proxy.isFeeStateOne.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOstInterceptMatch: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them; here there is only one
                    // long.
                    long _arg0 = data.readLong();
                    VipOstInterceptMatchRseult _result = this.getOstInterceptMatch(_arg0);
                    reply.writeNoException();
                    // writeValue tags the value with its kind, so null, Parcelable and
                    // Serializable results can all be written. The Proxy casts whatever readValue
                    // rebuilds.
                    reply.writeValue(_result);
                    return true;
                }
                case TRANSACTION_checkTransParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // The class loader of the concrete server class is used to load the entity's
                    // class while unmarshalling. The cast throws ClassCastException if the Parcel
                    // holds a different type.
                    MusicTransParamEnenty _arg0 = (MusicTransParamEnenty) data.readValue(getClass().getClassLoader());
                    boolean _result = this.checkTransParam(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resetState: {
                    data.enforceInterface(DESCRIPTOR);
                    // With no arguments to read, the case only runs the method and writes the
                    // empty success reply that the Proxy waits for.
                    this.resetState();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClimaxSelectSong: {
                    data.enforceInterface(DESCRIPTOR);
                    AudioClimaxSelectSongInfo _arg0 = (AudioClimaxSelectSongInfo) data.readValue(getClass().getClassLoader());
                    this.setClimaxSelectSong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBottomTrafficTip: {
                    data.enforceInterface(DESCRIPTOR);
                    PlayPageBottomTrafficTipTextInfo _result = this.getBottomTrafficTip();
                    reply.writeNoException();
                    reply.writeValue(_result);
                    return true;
                }
                case TRANSACTION_refreshFeeState: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refreshFeeState();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBackgroundPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true, matching the 1 or 0 that
                    // Proxy.setBackgroundPlay writes.
                    boolean _arg0 = data.readInt() != 0;
                    this.setBackgroundPlay(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFeeMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getFeeMessage();
                    reply.writeNoException();
                    // writeString takes a null result and readString on the Proxy side returns it
                    // as null. Callers of getFeeMessage must therefore handle null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_resumeFeeService: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resumeFeeService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateFeeState: {
                    data.enforceInterface(DESCRIPTOR);
                    // modType is read first and duration second, the same order updateFeeState
                    // writes them.
                    int _arg0 = data.readInt();
                    long _arg1 = data.readLong();
                    this.updateFeeState(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeSongIds: {
                    data.enforceInterface(DESCRIPTOR);
                    // createLongArray allocates a new array from the length prefix, or returns
                    // null for the -1 written for a null array.
                    long[] _arg0 = data.createLongArray();
                    this.removeSongIds(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setObleVelMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setObleVelMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRewardAdAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    RewardAdAuthEntity _arg0 = (RewardAdAuthEntity) data.readValue(getClass().getClassLoader());
                    this.setRewardAdAuth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSongKeys: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long array must be read before the string array because setSongKeys
                    // writes them in that order.
                    long[] _arg0 = data.createLongArray();
                    String[] _arg1 = data.createStringArray();
                    this.setSongKeys(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastFeeTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getLastFeeTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_isFeeChecked: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isFeeChecked();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_saveUserKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string may be null if the caller passed null.
                    String _arg0 = data.readString();
                    this.saveUserKey(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSongAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _arg1 = data.readString();
                    this.setSongAuth(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isObleVelEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isObleVelEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getModuleId: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result is written raw, with no encoding.
                    int _result = this.getModuleId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSongHash: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _arg1 = data.readString();
                    this.setSongHash(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setObleVelAllAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    ObleVelAllRewardAuthEntity _arg0 = (ObleVelAllRewardAuthEntity) data.readValue(getClass().getClassLoader());
                    this.setObleVelAllAuth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSongLimit: {
                    data.enforceInterface(DESCRIPTOR);
                    // songId (long) is read before limit (int), matching setSongLimit's writes.
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    this.setSongLimit(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkObleVelAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    // One boolean arrives as an int and one boolean result leaves as an int.
                    boolean _arg0 = data.readInt() != 0;
                    boolean _result = this.checkObleVelAvailable(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isVipOnly: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isVipOnly();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPlayerPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    this.setPlayerPaused(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVipGradeAdAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    VipGradeAdAuthEntity _result = this.getVipGradeAdAuth();
                    reply.writeNoException();
                    reply.writeValue(_result);
                    return true;
                }
                case TRANSACTION_isNeedVerify: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isNeedVerify();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_showUnicomDialog: {
                    data.enforceInterface(DESCRIPTOR);
                    // This argument is unmarshalled like every other object argument, through
                    // readValue with the server class's loader.
                    UnicomDialogInfo _arg0 = (UnicomDialogInfo) data.readValue(getClass().getClassLoader());
                    this.showUnicomDialog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getClimaxSelectSong: {
                    data.enforceInterface(DESCRIPTOR);
                    AudioClimaxSelectSongInfo _result = this.getClimaxSelectSong();
                    reply.writeNoException();
                    reply.writeValue(_result);
                    return true;
                }
                case TRANSACTION_isTrialOver: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isTrialOver();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLormeTecData: {
                    data.enforceInterface(DESCRIPTOR);
                    LorreRelParyLormeTecData _result = this.getLormeTecData();
                    reply.writeNoException();
                    reply.writeValue(_result);
                    return true;
                }
                case TRANSACTION_checkTalleRel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The KGTalleRel argument may arrive as null if the caller passed null,
                    // because writeValue and readValue keep null.
                    KGTalleRel _arg0 = (KGTalleRel) data.readValue(getClass().getClassLoader());
                    int _result = this.checkTalleRel(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reportPlayResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reads follow reportPlayResult's writes exactly: songId, then pos, then
                    // type.
                    long _arg0 = data.readLong();
                    long _arg1 = data.readLong();
                    int _arg2 = data.readInt();
                    this.reportPlayResult(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearCache: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnicomDialogInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    UnicomDialogInfo _result = this.getUnicomDialogInfo();
                    reply.writeNoException();
                    reply.writeValue(_result);
                    return true;
                }
                // A code that matches no case goes to Binder's own handling, which deals with the
                // system's built-in codes and returns false for codes it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy is only reached through asInterface when the binder lives in another process. It
         * holds no state beyond the remote binder, and every method is a synchronous round trip.
         */
        private static class Proxy implements IFeeServerInterface {
            /**
             * This is the remote binder every transact goes to. It is also returned by asBinder,
             * so the Proxy can be passed on and unwrapped again with asInterface.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder rather than this lets the receiver of this object
                // reach the real server.
                return mRemote;
            }

            @Override
            public boolean isFeeStateOne() throws RemoteException {
                // Both Parcels come from the system pool and must be returned through recycle. The
                // finally block does this on every exit, including a thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written, because each onTransact case
                    // calls enforceInterface before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call. The calling thread blocks until the
                    // server's onTransact returns and the reply is filled, and transact throws
                    // RemoteException if the server process is gone.
                    mRemote.transact(Stub.TRANSACTION_isFeeStateOne, _data, _reply, 0);
                    // readException reads the header the server wrote. A nonzero header makes it
                    // rethrow the exception written there, so the result below is read only after
                    // a successful call.
                    _reply.readException();
                    // The 1 or 0 written by the Stub is decoded back to a boolean.
                    return _reply.readInt() != 0;
                } finally {
                    // The reply is recycled first, then the request. Neither Parcel may be used
                    // after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public VipOstInterceptMatchRseult getOstInterceptMatch(long hash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The hash goes after the token and before transact, the only argument this
                    // call has.
                    _data.writeLong(hash);
                    mRemote.transact(Stub.TRANSACTION_getOstInterceptMatch, _data, _reply, 0);
                    _reply.readException();
                    // The interface's own class loader is used to rebuild the returned entity. The
                    // cast yields null if the server sent null.
                    return (VipOstInterceptMatchRseult) _reply.readValue(IFeeServerInterface.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkTransParam(MusicTransParamEnenty transParamEnenty) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeValue records the argument's type along with its data. The argument
                    // must be Parcelable or Serializable, or writeValue throws before the call is
                    // sent.
                    _data.writeValue(transParamEnenty);
                    mRemote.transact(Stub.TRANSACTION_checkTransParam, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetState, _data, _reply, 0);
                    // A void method still calls readException, so a failure on the server side
                    // reaches the caller instead of being dropped.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setClimaxSelectSong(AudioClimaxSelectSongInfo audioClimaxSelectSongInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeValue(audioClimaxSelectSongInfo);
                    mRemote.transact(Stub.TRANSACTION_setClimaxSelectSong, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PlayPageBottomTrafficTipTextInfo getBottomTrafficTip() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBottomTrafficTip, _data, _reply, 0);
                    _reply.readException();
                    return (PlayPageBottomTrafficTipTextInfo) _reply.readValue(IFeeServerInterface.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshFeeState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_refreshFeeState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBackgroundPlay(boolean canPass) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is encoded as 1 or 0 for Stub's readInt() != 0.
                    _data.writeInt(canPass ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setBackgroundPlay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFeeMessage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFeeMessage, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the server wrote null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resumeFeeService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resumeFeeService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateFeeState(int modType, long duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // modType goes before duration. The Stub case reads them in this order, and
                    // reordering either side alone would misread the Parcel.
                    _data.writeInt(modType);
                    _data.writeLong(duration);
                    mRemote.transact(Stub.TRANSACTION_updateFeeState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeSongIds(long[] songIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1, and the server rebuilds it as null.
                    _data.writeLongArray(songIds);
                    mRemote.transact(Stub.TRANSACTION_removeSongIds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setObleVelMode(int partFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(partFlag);
                    mRemote.transact(Stub.TRANSACTION_setObleVelMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRewardAdAuth(RewardAdAuthEntity rewardAdAuth) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeValue(rewardAdAuth);
                    mRemote.transact(Stub.TRANSACTION_setRewardAdAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSongKeys(long[] hash, String[] km) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The hash array is written before the km array, matching the Stub's
                    // createLongArray then createStringArray.
                    _data.writeLongArray(hash);
                    _data.writeStringArray(km);
                    mRemote.transact(Stub.TRANSACTION_setSongKeys, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLastFeeTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastFeeTime, _data, _reply, 0);
                    _reply.readException();
                    // The long is read as written, with no default for a missing value, because
                    // readException has already thrown on failure.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isFeeChecked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isFeeChecked, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveUserKey(String traffic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null string is written as a null marker and reaches the server as null.
                    _data.writeString(traffic);
                    mRemote.transact(Stub.TRANSACTION_saveUserKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSongAuth(long musicId, String hash) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // musicId then hash, the order the Stub's setSongAuth case reads them.
                    _data.writeLong(musicId);
                    _data.writeString(hash);
                    mRemote.transact(Stub.TRANSACTION_setSongAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isObleVelEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isObleVelEnabled, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getModuleId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getModuleId, _data, _reply, 0);
                    _reply.readException();
                    // The module id returns exactly as the server wrote it.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSongHash(long hashId, String songAlbumPublishStatusName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // hashId is written as a long and then the string, matching the Stub's
                    // readLong then readString.
                    _data.writeLong(hashId);
                    _data.writeString(songAlbumPublishStatusName);
                    mRemote.transact(Stub.TRANSACTION_setSongHash, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setObleVelAllAuth(ObleVelAllRewardAuthEntity obleVelAllRewardAuthEntity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeValue(obleVelAllRewardAuthEntity);
                    mRemote.transact(Stub.TRANSACTION_setObleVelAllAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSongLimit(long songId, int limit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // songId (long) is written before limit (int).
                    _data.writeLong(songId);
                    _data.writeInt(limit);
                    mRemote.transact(Stub.TRANSACTION_setSongLimit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkObleVelAvailable(boolean isAllObleVel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Argument encoded as 1 or 0; the result below is decoded the same way.
                    _data.writeInt(isAllObleVel ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_checkObleVelAvailable, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isVipOnly() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isVipOnly, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPlayerPaused(boolean fromPedometerMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is written as 1 or 0 and decoded in the Stub as readInt() != 0.
                    _data.writeInt(fromPedometerMode ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setPlayerPaused, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public VipGradeAdAuthEntity getVipGradeAdAuth() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVipGradeAdAuth, _data, _reply, 0);
                    _reply.readException();
                    return (VipGradeAdAuthEntity) _reply.readValue(IFeeServerInterface.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isNeedVerify() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isNeedVerify, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showUnicomDialog(UnicomDialogInfo unicomDialogInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The dialog info travels as a writeValue object and is rebuilt as a new
                    // instance in the server process.
                    _data.writeValue(unicomDialogInfo);
                    mRemote.transact(Stub.TRANSACTION_showUnicomDialog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AudioClimaxSelectSongInfo getClimaxSelectSong() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getClimaxSelectSong, _data, _reply, 0);
                    _reply.readException();
                    return (AudioClimaxSelectSongInfo) _reply.readValue(IFeeServerInterface.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isTrialOver() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isTrialOver, _data, _reply, 0);
                    _reply.readException();
                    // The boolean result is read as readInt() != 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public LorreRelParyLormeTecData getLormeTecData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLormeTecData, _data, _reply, 0);
                    _reply.readException();
                    // This result may be null; the cast passes null through.
                    return (LorreRelParyLormeTecData) _reply.readValue(IFeeServerInterface.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int checkTalleRel(KGTalleRel talleRel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeValue of the KGTalleRel; the int result is read raw after
                    // readException.
                    _data.writeValue(talleRel);
                    mRemote.transact(Stub.TRANSACTION_checkTalleRel, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportPlayResult(long songId, long pos, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // songId, pos and type are written in parameter order, matching the three
                    // reads in the Stub's reportPlayResult case.
                    _data.writeLong(songId);
                    _data.writeLong(pos);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_reportPlayResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like every Proxy method, this call blocks until the server has run
                    // clearCache and replied.
                    mRemote.transact(Stub.TRANSACTION_clearCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public UnicomDialogInfo getUnicomDialogInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUnicomDialogInfo, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding path as the other object getters: readValue with the
                    // interface's class loader, then a cast that keeps null.
                    return (UnicomDialogInfo) _reply.readValue(IFeeServerInterface.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * IBinder.FIRST_CALL_TRANSACTION is 1, so the codes run from 1 for isFeeStateOne up to 37.
         * Proxy and Stub in both processes must use the same numbers. Renumbering, or inserting a
         * method in the middle, would make an unchanged peer dispatch calls to the wrong method.
         */
        static final int TRANSACTION_isFeeStateOne = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getOstInterceptMatch = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkTransParam = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_resetState = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setClimaxSelectSong = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getBottomTrafficTip = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_refreshFeeState = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setBackgroundPlay = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getFeeMessage = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_resumeFeeService = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateFeeState = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_removeSongIds = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setObleVelMode = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setRewardAdAuth = IBinder.FIRST_CALL_TRANSACTION + 13;
        /**
         * For example, setSongKeys is 1 + 14 = 15. A Proxy call with code 15 lands in the Stub's
         * setSongKeys case and nowhere else.
         */
        static final int TRANSACTION_setSongKeys = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getLastFeeTime = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_isFeeChecked = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_saveUserKey = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setSongAuth = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_isObleVelEnabled = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getModuleId = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setSongHash = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setObleVelAllAuth = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setSongLimit = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_checkObleVelAvailable = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_isVipOnly = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setPlayerPaused = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getVipGradeAdAuth = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_isNeedVerify = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_showUnicomDialog = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getClimaxSelectSong = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_isTrialOver = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getLormeTecData = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_checkTalleRel = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_reportPlayResult = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION + 35;
        /**
         * The last code, 1 + 36 = 37. A new method appended after it with offset 37 (code 38)
         * leaves every existing code unchanged.
         */
        static final int TRANSACTION_getUnicomDialogInfo = IBinder.FIRST_CALL_TRANSACTION + 36;
    }
}
