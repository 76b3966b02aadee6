/*
 * Binder interface for delivering lyric position updates across processes. Stub receives
 * transactions and dispatches them to onLyricPositionChanged. asInterface gives callers either the
 * local Stub or a LyricChangeListenerProxy, which marshals the call into a Parcel and transacts
 * it. Both sides agree on transaction code 1 and on a parcel layout of descriptor token, then an
 * int presence flag, then the entity when the flag is 1.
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

public interface IKGLyricChangeListener extends IInterface {
   void onLyricPositionChanged(KGLyricPositionEntity entity) throws RemoteException;

   public abstract static class Stub extends Binder implements IKGLyricChangeListener {

      /**
       * attachInterface registers this object under the descriptor string that queryLocalInterface
       * in asInterface matches. The same string must appear in the proxy's token and in the
       * descriptor reply.
       */
      public Stub() {
         this.attachInterface(this, "com.zaltatro.common.player.manager.IKGLyricChangeListener");
      }

      public static IKGLyricChangeListener asInterface(IBinder obj) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 451710301041707L);
            if (result.isSupported) {
               return (IKGLyricChangeListener) result.result;
            }
         }
         // A null binder gives null. In the same process, queryLocalInterface returns the Stub
         // itself, so calls are direct; otherwise the binder is wrapped in a proxy that transacts
         // across the process boundary.
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.zaltatro.common.player.manager.IKGLyricChangeListener");
            return (IKGLyricChangeListener)(iin != null && iin instanceof IKGLyricChangeListener ?
                    (IKGLyricChangeListener)iin : new LyricChangeListenerProxy(obj));
         }
      }


      @Override
      public IBinder asBinder() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451714596009004L);
            if (result.isSupported) {
               return (IBinder) result.result;
            }
         }
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 451718890976301L);
            if (result.isSupported) {
               return (Boolean) result.result;
            }
         }
         switch(code) {
         case 1:
            // enforceInterface checks the token that the proxy wrote with writeInterfaceToken, and
            // throws SecurityException on a mismatch before anything else is read.
            data.enforceInterface("com.zaltatro.common.player.manager.IKGLyricChangeListener");
            KGLyricPositionEntity pos = null;
            // Flag 0 means the sender passed null, so implementations must accept a null entity.
            if (data.readInt() != 0) {
               pos = (KGLyricPositionEntity) KGLyricPositionEntity.CREATOR.createFromParcel(data);
            }

            this.onLyricPositionChanged(pos);
            // writeNoException writes the success marker that the proxy's readException expects.
            reply.writeNoException();
            return true;
         // This code equals IBinder.INTERFACE_TRANSACTION, the platform's descriptor query, and is
         // answered with the interface name.
         case 1598968902:
            reply.writeString("com.zaltatro.common.player.manager.IKGLyricChangeListener");
            return true;
         default:
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
         }
      }



      private static class LyricChangeListenerProxy implements IKGLyricChangeListener {
         private IBinder remote;

         LyricChangeListenerProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451766135617576L);
               if (result.isSupported) {
                  return (IBinder) result.result;
               }
            }
            return this.remote;
         }

         @Override
         public void onLyricPositionChanged(KGLyricPositionEntity entity) throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(entity, this, 451774725552170L).isSupported) {
               Parcel _data = Parcel.obtain();
               Parcel _reply = Parcel.obtain();

               try {
                  _data.writeInterfaceToken("com.zaltatro.common.player.manager.IKGLyricChangeListener");
                  if (entity != null) {
                     _data.writeInt(1);
                     entity.writeToParcel(_data, 0);
                  } else {
                     _data.writeInt(0);
                  }

                  // Flags 0 makes this a synchronous call: transact blocks until the remote
                  // onTransact returns, and readException then rethrows any exception that the
                  // remote side wrote.
                  this.remote.transact(1, _data, _reply, 0);
                  _reply.readException();
               } finally {
                  // The parcels are recycled in finally, so they return to the pool even when
                  // transact or readException throws.
                  _reply.recycle();
                  _data.recycle();
               }

            }
         }
      }
   }
}
