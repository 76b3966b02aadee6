/*
 * Defines a binder contract for typed values keyed by an int id, plus bulk getAll and getCount.
 * Stub is the receiving side: it registers the descriptor, and onTransact decodes each numbered
 * call from a Parcel and dispatches it to the implementing subclass. Proxy2 is the sending side:
 * each method writes the descriptor token and its arguments into a pooled Parcel, transacts with
 * the matching code and reads the reply. asInterface picks between them, handing back the object
 * itself when caller and implementation share a process. The code numbers, and the order in which
 * Proxy2 writes fields, must match what onTransact reads, or arguments decode misaligned.
 */
package com.zaltatro.framework.service.ipc.iservice.globalvalue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * The sendBroadcast flag is carried across unchanged, and its effect is decided by the
 * implementing class. Through Proxy2 every method can throw RemoteException, including when the
 * peer process has gone.
 */
public interface IGlobalVariate extends IInterface {
    void setLong(boolean sendBroadcast, int sid, long val) throws RemoteException;

    void setString(boolean sendBroadcast, int sid, String val) throws RemoteException;

    Bundle getBundle(int sid) throws RemoteException;

    void setBoolean(boolean sendBroadcast, int sid, boolean val) throws RemoteException;

    boolean getBoolean(int sid) throws RemoteException;

    void setBundle(boolean sendBroadcast, int sid, Bundle val) throws RemoteException;

    /**
     * Raw map; GlobalVariateClient fills it with Integer ids mapped to ParcelablePair values
     * holding a value and its stamp, and its bindTwin reads it back as that type.
     */
    @SuppressWarnings("rawtypes")
    Map getAll() throws RemoteException;

    int getCount() throws RemoteException;

    int getInt(int sid) throws RemoteException;

    long getLong(int sid) throws RemoteException;

    String getString(int sid) throws RemoteException;

    void setInt(boolean sendBroadcast, int sid, int val) throws RemoteException;

    /**
     * Subclasses supply the interface methods; Stub supplies the binder side, namely descriptor
     * registration, decoding in onTransact and the choice made in asInterface.
     */
    public abstract static class Stub extends Binder implements IGlobalVariate {

        /**
         * Registers this object under the descriptor so queryLocalInterface with the same string
         * returns it within this process, which is what lets asInterface skip marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
        }

        /**
         * A null binder gives null. An object in the caller's process that implements
         * IGlobalVariate is returned as is, so calls are plain Java calls on the caller's thread;
         * any other binder is wrapped in a new Proxy2 that marshals each call. When
         * SwordSwitches.switches4 is non-null, this and the other hooked methods here first offer
         * the call to SwordProxy and return its result if the proxy reports it supported.
         */
        public static IGlobalVariate asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 352603930745888L);
                if (result.isSupported) {
                    return (IGlobalVariate) result.result;
                }
            }

            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                return (iin != null && iin instanceof IGlobalVariate) ? (IGlobalVariate) iin : new Proxy2(obj);
            }
        }

        /**
         * A Stub is itself the Binder, so it returns itself.
         */
        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 352608225713185L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }

            return this;
        }

        /**
         * Runs in the process that owns the implementation. Each numbered case reads arguments in
         * the exact order Proxy2 writes them, calls the matching method on this object, writes a
         * no-exception header and then any result; returning true tells Binder the code was
         * handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 352612520680482L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            switch (code) {
                // For this code the reply carries only the descriptor string, with no interface
                // token check and no exception header.
                case 1598968902: {
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    return true;
                }
                case 1: {
                    // enforceInterface reads the token Proxy2 wrote first and throws
                    // SecurityException if it names another interface, so nothing is dispatched
                    // for a mismatched caller.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    int _result = this.getCount();
                    // The header goes before the result so the caller's readException consumes it
                    // and then finds the payload.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    Map _result = this.getAll();
                    reply.writeNoException();
                    // writeMap writes each key and value with Parcel.writeValue, so every entry
                    // must be of a type Parcel can write, or this throws.
                    reply.writeMap(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    // Booleans travel as ints; Proxy2 writes 1 or 0, and any non-zero value reads
                    // as true.
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setInt(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    int _arg0 = data.readInt();
                    int _result = this.getInt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    boolean _arg2 = data.readInt() != 0;
                    this.setBoolean(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    int _arg0 = data.readInt();
                    boolean _result = this.getBoolean(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    // Read with readLong to match the writeLong in Proxy2.setLong; reading an int
                    // here would leave the later reads misaligned.
                    long _arg2 = data.readLong();
                    this.setLong(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    int _arg0 = data.readInt();
                    long _result = this.getLong(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    // readString returns null when the sender wrote a null string, so a null value
                    // can reach setString.
                    String _arg2 = data.readString();
                    this.setString(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    int _arg0 = data.readInt();
                    String _result = this.getString(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    Bundle _arg2;
                    // A leading int says whether a Bundle follows: non-zero means one is built
                    // from the parcel, zero means null with nothing more to read.
                    if (data.readInt() != 0) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }

                    this.setBundle(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    int _arg0 = data.readInt();
                    Bundle _result = this.getBundle(_arg0);
                    reply.writeNoException();
                    // The same presence flag is used on the way back, and Proxy2.getBundle checks
                    // it before creating the Bundle.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                default: {
                    // Codes not listed above fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side of the contract for a binder in another process; each method blocks until
         * the remote reply arrives and returns what the other side's onTransact wrote.
         */
        private static class Proxy2 implements IGlobalVariate {
            private IBinder remote;

            /**
             * Keeps the binder chosen by asInterface; nothing here replaces it afterwards.
             */
            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352707009962528L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }

                // Returns the wrapped remote binder, so callers that compare or store binders see
                // the real one rather than this wrapper.
                return remote;
            }

            @Override
            public void setInt(boolean sendBroadcast, int sid, int val) throws RemoteException {
                // A supported SwordProxy result skips the transaction entirely, so nothing is sent
                // to the other process.
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352719894864419L).isSupported) {
                    return;
                }

                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The descriptor token goes first because onTransact enforces it before
                    // reading any argument.
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sendBroadcast ? 1 : 0);
                    _data.writeInt(sid);
                    _data.writeInt(val);
                    // Code 3 must equal the case in onTransact that reads a boolean int, an id and
                    // an int value; flag 0 makes this a two-way call that waits for the reply.
                    this.remote.transact(3, _data, _reply, 0);
                    // Rethrows an exception the other side wrote into the reply; otherwise it
                    // consumes the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getInt(int sid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352724189831716L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sid);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // The int result follows the header, matching reply.writeInt in case 4.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void setBoolean(boolean sendBroadcast, int sid, boolean val) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352728484799013L).isSupported) {
                    return;
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sendBroadcast ? 1 : 0);
                    _data.writeInt(sid);
                    // The boolean is sent as 1 or 0 for case 5 to turn back into a boolean.
                    _data.writeInt(val ? 1 : 0);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getBoolean(int sid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352732779766310L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sid);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void setLong(boolean sendBroadcast, int sid, long val) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352737074733607L).isSupported) {
                    return;
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sendBroadcast ? 1 : 0);
                    _data.writeInt(sid);
                    _data.writeLong(val);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLong(int sid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352741369701408L);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sid);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void setString(boolean sendBroadcast, int sid, String val) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352745664668705L).isSupported) {
                    return;
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sendBroadcast ? 1 : 0);
                    _data.writeInt(sid);
                    // A null string is allowed; writeString records it so that readString on the
                    // other side returns null.
                    _data.writeString(val);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getString(int sid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352749959636002L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sid);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void setBundle(boolean sendBroadcast, int sid, Bundle val) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy3Arg(sendBroadcast, sid, val, this, 352754254603299L).isSupported) {
                    return;
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sendBroadcast ? 1 : 0);
                    _data.writeInt(sid);
                    // The presence flag comes first, then the Bundle's contents inline, matching
                    // the check in case 11.
                    if (val != null) {
                        _data.writeInt(1);
                        val.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public Bundle getBundle(int sid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(sid, this, 352758549570596L);
                    if (result.isSupported) {
                        return (Bundle) result.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    _data.writeInt(sid);
                    // For code 12 the reply holds the exception header, the presence flag and, if
                    // that flag is set, the Bundle.
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    // Code 1 carries only the token; the reply is the int count.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            @SuppressWarnings({"rawtypes", "unchecked"})
            public Map getAll() throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 352715599897122L);
                    if (result.isSupported) {
                        return (Map) result.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Object _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.globalvalue.IGlobalVariate");
                    // Code 2 carries only the token; the reply holds the whole map written by
                    // writeMap.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Passes this class's loader so value classes from the app can be rebuilt
                    // rather than looked up only through the system default; the result is a new
                    // HashMap that belongs to the caller.
                    _result = _reply.readHashMap(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return (Map) _result;
            }
        }
    }

}
