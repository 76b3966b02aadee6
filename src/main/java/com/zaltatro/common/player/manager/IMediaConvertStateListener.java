/*
 * Binder callback for media conversion progress. MediaConvertStateListenerStub is the receiving
 * side: it turns transaction codes 1, 2 and 3 into onPrepared, onCompletion and onError calls on
 * the subclass.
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

public interface IMediaConvertStateListener extends IInterface {
   void onPrepared() throws RemoteException;

   void onError(int what, int extra) throws RemoteException;

   void onCompletion() throws RemoteException;

   /**
    * Subclasses implement the three callbacks. asBinder returns the stub itself, so it can be
    * handed to another process.
    */
   abstract class MediaConvertStateListenerStub extends Binder implements IMediaConvertStateListener {

      public MediaConvertStateListenerStub() {
         this.attachInterface(this, "com.zaltatro.common.player.manager.IMediaConvertStateListener");
      }


      @Override
      public IBinder asBinder() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451667351368233L);
            if (result.isSupported) {
               return (IBinder) result.result;
            }
         }
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 451671646335530L);
            if (result.isSupported) {
               return (Boolean) result.result;
            }
         }
         switch(code) {
         case 1:
            data.enforceInterface("com.zaltatro.common.player.manager.IMediaConvertStateListener");
            this.onPrepared();
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("com.zaltatro.common.player.manager.IMediaConvertStateListener");
            this.onCompletion();
            reply.writeNoException();
            return true;
         case 3:
            data.enforceInterface("com.zaltatro.common.player.manager.IMediaConvertStateListener");
            // The arguments are read in order, so the sender must write what before extra; writing
            // them the other way round silently swaps the two values.
            this.onError(data.readInt(), data.readInt());
            reply.writeNoException();
            return true;
         // IBinder.INTERFACE_TRANSACTION is answered with the descriptor string.
         case 1598968902:
            reply.writeString("com.zaltatro.common.player.manager.IMediaConvertStateListener");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }
   }
}
