/*
 * Defines the Binder contract through which a client pushes visualizer data and control calls to
 * the wallpaper process, along with both ends of the transport. On the client, Stub.asInterface
 * returns either the local Stub or a Proxy2 that writes each argument into a Parcel under a fixed
 * transaction code. On the service, onTransact reads the same codes back, checks the interface
 * token, unpacks the arguments in the order they were written and calls the matching abstract
 * method. The frame, config and scroll calls are one-way and never wait for a reply. The others
 * block until the service writes its exception status and, for isReady, a result.
 */
package com.zaltatro.trackvirlib.wallpaper.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWallpaperProcess extends IInterface {

    boolean isReady() throws RemoteException;

    void setScrollOffset(float offset, int step) throws RemoteException;

    void detachRenderProcess(IRenderProcess renderProcess) throws RemoteException;

    void setConfigData(byte[] data) throws RemoteException;
    void setVisible(boolean visible) throws RemoteException;
    void changeShader(int id) throws RemoteException;

    void setFrameData(byte[] data) throws RemoteException;

    void attachRenderProcess(IRenderProcess renderProcess) throws RemoteException;

    abstract class Stub extends Binder implements IWallpaperProcess {

        private static final String DESCRIPTOR = "com.zaltatro.trackvirlib.wallpaper.process.IWallpaperProcess";

        /**
         * Transaction codes shared by Proxy2 and onTransact; the proxy writes the same numbers as
         * literals, so changing a value here means changing the matching transact call too.
         */
        private static final int TRANSACTION_attachRenderProcess = 1;
        private static final int TRANSACTION_detachRenderProcess = 2;
        private static final int TRANSACTION_setFrameData = 3;
        private static final int TRANSACTION_setConfigData = 4;
        private static final int TRANSACTION_setScrollOffset = 5;
        private static final int TRANSACTION_setVisible = 6;
        private static final int TRANSACTION_changeShader = 7;
        private static final int TRANSACTION_isReady = 8;

        /**
         * Registering this object under DESCRIPTOR is what lets asInterface find it through
         * queryLocalInterface and skip the proxy for same-process callers.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy2 implements IWallpaperProcess {

          private IBinder remote;

          Proxy2(IBinder remote) {
              this.remote = remote;
          }

          @Override
          public boolean isReady() throws RemoteException {
              Parcel _data = Parcel.obtain();
              Parcel _reply = Parcel.obtain();
              boolean _result;
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // Code 8 is TRANSACTION_isReady.
                  boolean _status = remote.transact(8, _data, _reply, 0);
                  // The reply is read when the service handled the call or when no fallback
                  // exists; only an unhandled call with a registered default implementation is
                  // redirected. The boolean travels as an int, with any nonzero value meaning
                  // true, matching the 1 or 0 written by onTransact.
                  if (_status || getDefaultImpl() == null) {
                      _reply.readException();
                      _result = _reply.readInt() != 0;
                  } else {
                      return getDefaultImpl().isReady();
                  }
              } finally {
                  _reply.recycle();
                  _data.recycle();
              }
              return _result;
          }

          @Override
          public IBinder asBinder() {
              return remote;
            }

          @Override
          public void attachRenderProcess(IRenderProcess renderProcess) throws RemoteException {
              Parcel _data = Parcel.obtain();
              Parcel _reply = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // A null render process is sent as a null binder, which the service side turns
                  // back into null through asInterface; WallpaperBridgeService then returns
                  // without storing anything.
                  _data.writeStrongBinder(renderProcess != null ? renderProcess.asBinder() : null);
                  boolean _status = remote.transact(1, _data, _reply, 0);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().attachRenderProcess(renderProcess);
                      return;
                  }
                  _reply.readException();
              } finally {
                  _reply.recycle();
                  _data.recycle();
              }
          }

          @Override
          public void detachRenderProcess(IRenderProcess renderProcess) throws RemoteException {
              Parcel _data = Parcel.obtain();
              Parcel _reply = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  _data.writeStrongBinder(renderProcess != null ? renderProcess.asBinder() : null);
                  boolean _status = remote.transact(2, _data, _reply, 0);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().detachRenderProcess(renderProcess);
                      return;
                  }
                  _reply.readException();
              } finally {
                  _reply.recycle();
                  _data.recycle();
              }
          }

          // one-way call: the stub writes no reply for it
          @Override
          public void setFrameData(byte[] data) throws RemoteException {
              Parcel _data = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // writeByteArray records the length before the bytes, so a null array is carried
                  // as null and rebuilt as null by createByteArray on the service side.
                  _data.writeByteArray(data);
                  // FLAG_ONEWAY makes transact return once the data is queued, so no reply parcel
                  // is obtained, and exceptions thrown by the service never reach the caller.
                  boolean _status = remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().setFrameData(data);
                  }
              } finally {
                  _data.recycle();
              }
          }

          // one-way call: the stub writes no reply for it
          @Override
          public void setConfigData(byte[] data) throws RemoteException {
              Parcel _data = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  _data.writeByteArray(data);
                  boolean _status = remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().setConfigData(data);
                  }
              } finally {
                  _data.recycle();
              }
          }

          // one-way call: the stub writes no reply for it
          @Override
          public void setScrollOffset(float offset, int step) throws RemoteException {
              Parcel _data = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // The float is written before the int, and onTransact reads them in that same
                  // order; swapping either side would misread both values.
                  _data.writeFloat(offset);
                  _data.writeInt(step);
                  boolean _status = remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().setScrollOffset(offset, step);
                  }
              } finally {
                  _data.recycle();
              }
          }

          @Override
          public void setVisible(boolean visible) throws RemoteException {
              Parcel _data = Parcel.obtain();
              Parcel _reply = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  // The boolean is encoded as 1 or 0, and onTransact decodes any nonzero int as
                  // true.
                  _data.writeInt(visible ? 1 : 0);
                  boolean _status = remote.transact(6, _data, _reply, 0);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().setVisible(visible);
                      return;
                  }
                  _reply.readException();
              } finally {
                  _reply.recycle();
                  _data.recycle();
              }
          }

          @Override
          public void changeShader(int id) throws RemoteException {
              Parcel _data = Parcel.obtain();
              Parcel _reply = Parcel.obtain();
              try {
                  _data.writeInterfaceToken(DESCRIPTOR);
                  _data.writeInt(id);
                  boolean _status = remote.transact(7, _data, _reply, 0);
                  if (!_status && getDefaultImpl() != null) {
                      getDefaultImpl().changeShader(id);
                      return;
                  }
                  _reply.readException();
              } finally {
                  _reply.recycle();
                  _data.recycle();
              }
          }

          /**
           * Fallback implementation used when transact reports an unhandled code; it stays null
           * unless a caller sets it.
           */
          public static IWallpaperProcess DEFAULT_IMPL;
          }
        public static IWallpaperProcess getDefaultImpl() {
            return Proxy2.DEFAULT_IMPL;
        }

        public static IWallpaperProcess asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IWallpaperProcess) {
                    return (IWallpaperProcess) iInterface;
                } else {
                    return new Proxy2(iBinder);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches incoming transactions by code. Every branch except INTERFACE_TRANSACTION
         * first calls enforceInterface, which rejects a parcel whose leading token is not
         * DESCRIPTOR, and then reads the arguments in the order the proxy wrote them.
         */
        public boolean onTransact(int _method, Parcel data, Parcel reply, int flags) throws RemoteException {
            String _desc = DESCRIPTOR;
            switch (_method) {
                case TRANSACTION_setVisible: {
                  data.enforceInterface(_desc);
                  boolean _arg0 = data.readInt() != 0;
                  this.setVisible(_arg0);
                  reply.writeNoException();
                  return true;
                }
                case TRANSACTION_changeShader: {
                  data.enforceInterface(_desc);
                  int _arg1 = data.readInt();
                  this.changeShader(_arg1);
                  reply.writeNoException();
                  return true;
                }
                // setConfigData, setFrameData and setScrollOffset write nothing to reply because
                // their proxies send them one-way with no reply parcel.
                case TRANSACTION_setConfigData: {
                  data.enforceInterface(_desc);
                  byte[] _arg1 = data.createByteArray();
                  this.setConfigData(_arg1);
                  return true;
                }
                case TRANSACTION_setFrameData: {
                  data.enforceInterface(_desc);
                  byte[] _arg1 = data.createByteArray();
                  this.setFrameData(_arg1);
                  return true;
                }
                case TRANSACTION_attachRenderProcess: {
                  data.enforceInterface(_desc);
                  // readStrongBinder returns the caller's binder, which asInterface wraps in an
                  // IRenderProcess proxy, or turns into null when a null binder was sent. The
                  // implementation can then call pause and resume back across processes.
                  IRenderProcess _arg0 = IRenderProcess.Stub.asInterface(data.readStrongBinder());
                  this.attachRenderProcess(_arg0);
                  reply.writeNoException();
                  return true;
                }
                case TRANSACTION_detachRenderProcess: {
                  data.enforceInterface(_desc);
                  IRenderProcess _arg0 = IRenderProcess.Stub.asInterface(data.readStrongBinder());
                  this.detachRenderProcess(_arg0);
                  reply.writeNoException();
                  return true;
                }
                case TRANSACTION_setScrollOffset: {
                  data.enforceInterface(_desc);
                  float _arg0 = data.readFloat();
                  int _arg1 = data.readInt();
                  this.setScrollOffset(_arg0, _arg1);
                  return true;
                }
                case TRANSACTION_isReady: {
                  data.enforceInterface(_desc);
                  boolean _result = this.isReady();
                  reply.writeNoException();
                  // writeNoException must come before the result, because the proxy calls
                  // readException before readInt.
                  reply.writeInt(_result ? 1 : 0);
                  return true;
                }
                // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered with
                // DESCRIPTOR and needs no token check.
                case INTERFACE_TRANSACTION:
                  reply.writeString(_desc);
                  return true;
                // Unknown codes fall through to Binder's default handling.
                default:
                  return super.onTransact(_method, data, reply, flags);
            }
        }
    }
}
