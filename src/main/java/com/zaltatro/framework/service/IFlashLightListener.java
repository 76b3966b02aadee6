/*
 * Defines a Binder interface, in the usual AIDL shape, through which one side reports flash-light
 * mode, on/off state and level to another. Stub is the receiving side: subclasses implement the
 * three callbacks, and onTransact unpacks each incoming transaction into a call. Proxy2 is the
 * sending side: it writes the interface token and one argument into a Parcel and makes a two-way
 * transact with the matching code. asInterface chooses between them, giving the local Stub within
 * one process and a Proxy2 across processes. Transaction codes are 1 for level, 2 for mode and 3
 * for switch, and both sides must keep them in step.
 */
package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IFlashLightListener extends IInterface {
   void onFlashMode(int mode) throws RemoteException;

   void onFlashSwitch(boolean on) throws RemoteException;

   void onFlashLevel(int level) throws RemoteException;

   public abstract static class Stub extends Binder implements IFlashLightListener {
      public Stub() {
         // Registers this object under the descriptor, so queryLocalInterface on it returns the
         // Stub itself and asInterface needs no proxy within the same process.
         this.attachInterface(this, "com.zaltatro.framework.service.IFlashLightListener");
      }

      public static IFlashLightListener asInterface(IBinder binder) {
         if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(binder, (Object)null, 335136298492453L);
            if (result.isSupported) {
               return (IFlashLightListener)result.result;
            }
         }

         // A null binder gives null; a binder whose local interface is an IFlashLightListener is
         // used directly, and any other binder is wrapped in Proxy2.
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.zaltatro.framework.service.IFlashLightListener");
            return (IFlashLightListener)(localInterface != null && localInterface instanceof IFlashLightListener ? (IFlashLightListener)localInterface : new IFlashLightListener.Stub.Proxy2(binder));
         }
      }

      @Override
      public IBinder asBinder() {
         if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 335140593459750L);
            if (result.isSupported) {
               return (IBinder)result.result;
            }
         }

         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 335144888427047L);
            if (result.isSupported) {
               return (Boolean)result.result;
            }
         }

         switch(code) {
         case 1:
            // enforceInterface checks that the caller wrote this descriptor first, before the
            // argument is read.
            data.enforceInterface("com.zaltatro.framework.service.IFlashLightListener");
            this.onFlashLevel(data.readInt());
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("com.zaltatro.framework.service.IFlashLightListener");
            this.onFlashMode(data.readInt());
            reply.writeNoException();
            return true;
         case 3:
            data.enforceInterface("com.zaltatro.framework.service.IFlashLightListener");
            // Booleans travel as ints; any nonzero value means on, which matches the 1 or 0 that
            // Proxy2 writes.
            this.onFlashSwitch(data.readInt() != 0);
            reply.writeNoException();
            return true;
         // Binder's INTERFACE_TRANSACTION code; the reply is the descriptor, so a caller can tell
         // which interface the binder implements.
         case 1598968902:
            reply.writeString("com.zaltatro.framework.service.IFlashLightListener");
            return true;
         default:
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy2 implements IFlashLightListener {
         /**
          * Remote binder through which every call is sent.
          */
         private IBinder binder;

         Proxy2(IBinder binder) {
            this.binder = binder;
         }

         @Override
         public void onFlashMode(int mode) throws RemoteException {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(mode, this, 325743204876322L).isSupported) {
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();

               try {
                  // The write order, token first and then one int, must match what onTransact
                  // reads for code 2.
                  data.writeInterfaceToken("com.zaltatro.framework.service.IFlashLightListener");
                  data.writeInt(mode);
                  // Flag 0 makes this a two-way call that waits for the reply, so readException
                  // can rethrow an exception reported by the remote side.
                  this.binder.transact(2, data, reply, 0);
                  reply.readException();
               } finally {
                  reply.recycle();
                  data.recycle();
               }
            }

         }

         @Override
         public void onFlashSwitch(boolean on) throws RemoteException {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(on, this, 325747499843619L).isSupported) {
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();

               try {
                  data.writeInterfaceToken("com.zaltatro.framework.service.IFlashLightListener");
                  data.writeInt(on ? 1 : 0);
                  this.binder.transact(3, data, reply, 0);
                  reply.readException();
               } finally {
                  reply.recycle();
                  data.recycle();
               }
            }

         }

         @Override
         public void onFlashLevel(int level) throws RemoteException {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(level, this, 325738909909025L).isSupported) {
               Parcel data = Parcel.obtain();
               Parcel reply = Parcel.obtain();

               try {
                  data.writeInterfaceToken("com.zaltatro.framework.service.IFlashLightListener");
                  data.writeInt(level);
                  // Code 1 carries the level, matching case 1 in onTransact.
                  this.binder.transact(1, data, reply, 0);
                  reply.readException();
               } finally {
                  reply.recycle();
                  data.recycle();
               }
            }

         }

         @Override
         public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 325730319973927L);
               if (result.isSupported) {
                  return (IBinder)result.result;
               }
            }

            // Returns the remote binder rather than the proxy itself, so asBinder on a proxy
            // yields the other side's object.
            return this.binder;
         }
      }
   }
}
