/*
 * Binder interface that reports player session changes across processes, with two callbacks: code
 * 1 for onSessionChanged and code 2 for onSessionStateChanged. Stub decodes incoming transactions
 * and calls the subclass. PlayerSessionListenerProxy encodes outgoing calls: descriptor token, an
 * int presence flag, then the entity when the flag is 1. asInterface picks the local Stub when
 * caller and listener share a process, and a proxy otherwise.
 */
package com.zaltatro.common.player.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IKGPlayerSessionListener extends IInterface {
   void onSessionChanged(KGPlayerSessionEntity entity) throws RemoteException;

   void onSessionStateChanged(KGPlayerSessionEntity entity) throws RemoteException;

   public abstract static class Stub extends Binder implements IKGPlayerSessionListener {

      public Stub() {
         // Registers under the descriptor string that asInterface looks up and that both
         // transaction cases enforce.
         this.attachInterface(this, "com.zaltatro.common.player.manager.IKGPlayerSessionListener");
      }

      public static IKGPlayerSessionListener asInterface(IBinder obj) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 451980883985450L);
            if (result.isSupported) {
               return (IKGPlayerSessionListener) result.result;
            }
         }
         // Null yields null. queryLocalInterface finds the Stub only in its own process; any other
         // binder gets wrapped in a proxy.
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.zaltatro.common.player.manager.IKGPlayerSessionListener");
            return (IKGPlayerSessionListener)(iin != null && iin instanceof IKGPlayerSessionListener ? (IKGPlayerSessionListener)iin : new PlayerSessionListenerProxy(obj));
         }
      }

      @Override
      public IBinder asBinder() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451985178952747L);
            if (result.isSupported) {
               return (IBinder) result.result;
            }
         }
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 451989473920044L);
            if (result.isSupported) {
               return (Boolean) result.result;
            }
         }
         // One variable serves both cases; each case resets it to null, so an entity from an
         // earlier call is never reused.
         KGPlayerSessionEntity entity;
         switch(code) {
         case 1:
            // enforceInterface rejects parcels whose leading token is not this descriptor, before
            // the flag is read.
            data.enforceInterface("com.zaltatro.common.player.manager.IKGPlayerSessionListener");
            entity = null;
            // A 0 flag delivers null to the callback, matching a proxy call made with a null
            // entity.
            if (data.readInt() != 0) {
               entity = (KGPlayerSessionEntity)KGPlayerSessionEntity.CREATOR.createFromParcel(data);
            }

            this.onSessionChanged(entity);
            reply.writeNoException();
            return true;
         case 2:
            // Code 2 uses the same layout as code 1 and differs only in which callback it reaches.
            data.enforceInterface("com.zaltatro.common.player.manager.IKGPlayerSessionListener");
            entity = null;
            if (data.readInt() != 0) {
               entity = (KGPlayerSessionEntity)KGPlayerSessionEntity.CREATOR.createFromParcel(data);
            }

            this.onSessionStateChanged(entity);
            reply.writeNoException();
            return true;
         // IBinder.INTERFACE_TRANSACTION: the descriptor is returned so the remote side can
         // identify the interface.
         case 1598968902:
            reply.writeString("com.zaltatro.common.player.manager.IKGPlayerSessionListener");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client-side proxy. Every call writes the request parcel, transacts synchronously on the
       * remote binder, and checks the reply for a remote exception.
       */
      private static class PlayerSessionListenerProxy implements IKGPlayerSessionListener {
         private IBinder remote;

         PlayerSessionListenerProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451998063854638L);
               if (result.isSupported) {
                  return (IBinder) result.result;
               }
            }
            return this.remote;
         }

         @Override
         public void onSessionChanged(KGPlayerSessionEntity entity) throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(entity, this, 452006653789736L).isSupported) {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.zaltatro.common.player.manager.IKGPlayerSessionListener");
                  if (entity != null) {
                     _data.writeInt(1);
                     entity.writeToParcel(_data, 0);
                  } else {
                     _data.writeInt(0);
                  }

                  // The code passed here must match the Stub's case for onSessionChanged; using 2
                  // would deliver the entity to onSessionStateChanged instead.
                  this.remote.transact(1, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  // The reply and data parcels are recycled in finally, so they are returned even
                  // when the transaction throws.
                  _reply.recycle();
                  _data.recycle();
               }

            }
         }

         @Override
         public void onSessionStateChanged(KGPlayerSessionEntity entity) throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(entity, this, 452010948757033L).isSupported) {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.zaltatro.common.player.manager.IKGPlayerSessionListener");
                  if (entity != null) {
                     _data.writeInt(1);
                     entity.writeToParcel(_data, 0);
                  } else {
                     _data.writeInt(0);
                  }

                  // Code 2 routes to onSessionStateChanged on the receiving Stub.
                  this.remote.transact(2, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  _reply.recycle();
                  _data.recycle();
               }

            }
         }
      }
   }
}
