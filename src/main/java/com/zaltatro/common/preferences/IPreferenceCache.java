package com.zaltatro.common.preferences;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the "@twin:PreferenceCache" preference cache (AbTestConfig serves it,
 * PreferenceCache reads and writes through it), in the shape AIDL generates. A put or remove with
 * notifyTwin also goes to the bound twin; the twin gets it with notifyTwin false.
 */
public interface IPreferenceCache extends IInterface {
    boolean getBoolean(String key) throws RemoteException;

    float getFloat(String key) throws RemoteException;

    int getInt(String key) throws RemoteException;

    long getLong(String key) throws RemoteException;

    String getString(String key) throws RemoteException;

    boolean isRemoteAvailable() throws RemoteException;

    void putBoolean(boolean notifyTwin, String key, boolean value) throws RemoteException;

    void putFloat(boolean notifyTwin, String key, float value) throws RemoteException;

    void putInt(boolean notifyTwin, String key, int value) throws RemoteException;

    void putLong(boolean notifyTwin, String key, long value) throws RemoteException;

    void putString(boolean notifyTwin, String key, String value) throws RemoteException;

    void remove(boolean notifyTwin, String key) throws RemoteException;

    abstract class Stub extends Binder implements IPreferenceCache {
        private static final String DESCRIPTOR = "com.zaltatro.common.preferences.IPreferenceCache";
        static final int TRANSACTION_getBoolean = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getFloat = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getInt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLong = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getString = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isRemoteAvailable = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_putBoolean = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_putFloat = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_putInt = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_putLong = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_putString = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_remove = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object in its own process, a proxy for another process's binder, null for null. */
        public static IPreferenceCache asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPreferenceCache) {
                return (IPreferenceCache) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    boolean result = this.getBoolean(key);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getFloat: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    float result = this.getFloat(key);
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_getInt: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    int result = this.getInt(key);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getLong: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    long result = this.getLong(key);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String result = this.getString(key);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isRemoteAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isRemoteAvailable();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_putBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean notifyTwin = data.readInt() != 0;
                    String key = data.readString();
                    boolean value = data.readInt() != 0;
                    this.putBoolean(notifyTwin, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putFloat: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean notifyTwin = data.readInt() != 0;
                    String key = data.readString();
                    float value = data.readFloat();
                    this.putFloat(notifyTwin, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putInt: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean notifyTwin = data.readInt() != 0;
                    String key = data.readString();
                    int value = data.readInt();
                    this.putInt(notifyTwin, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putLong: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean notifyTwin = data.readInt() != 0;
                    String key = data.readString();
                    long value = data.readLong();
                    this.putLong(notifyTwin, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putString: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean notifyTwin = data.readInt() != 0;
                    String key = data.readString();
                    String value = data.readString();
                    this.putString(notifyTwin, key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_remove: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean notifyTwin = data.readInt() != 0;
                    String key = data.readString();
                    this.remove(notifyTwin, key);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPreferenceCache {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean getBoolean(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getBoolean, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getFloat(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getFloat, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInt(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getInt, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLong(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getLong, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getString(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(TRANSACTION_getString, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRemoteAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isRemoteAvailable, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putBoolean(boolean notifyTwin, String key, boolean value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notifyTwin ? 1 : 0);
                    data.writeString(key);
                    data.writeInt(value ? 1 : 0);
                    remote.transact(TRANSACTION_putBoolean, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putFloat(boolean notifyTwin, String key, float value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notifyTwin ? 1 : 0);
                    data.writeString(key);
                    data.writeFloat(value);
                    remote.transact(TRANSACTION_putFloat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putInt(boolean notifyTwin, String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notifyTwin ? 1 : 0);
                    data.writeString(key);
                    data.writeInt(value);
                    remote.transact(TRANSACTION_putInt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putLong(boolean notifyTwin, String key, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notifyTwin ? 1 : 0);
                    data.writeString(key);
                    data.writeLong(value);
                    remote.transact(TRANSACTION_putLong, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putString(boolean notifyTwin, String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notifyTwin ? 1 : 0);
                    data.writeString(key);
                    data.writeString(value);
                    remote.transact(TRANSACTION_putString, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void remove(boolean notifyTwin, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notifyTwin ? 1 : 0);
                    data.writeString(key);
                    remote.transact(TRANSACTION_remove, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
