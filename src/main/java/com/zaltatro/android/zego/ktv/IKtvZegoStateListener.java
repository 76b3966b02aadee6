/*
 * Declares a Binder callback interface and converts binders received in transactions into
 * IKtvZegoStateListener objects.
 */
package com.zaltatro.android.zego.ktv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IKtvZegoStateListener extends IInterface {
   public abstract class Stub extends Binder implements IKtvZegoStateListener {
      /**
       * A null binder gives null; a binder registered under this descriptor in the same process is
       * returned as the local object, and any other binder is wrapped in a Proxy2.
       */
      public static IKtvZegoStateListener asInterface(IBinder iBinder) {
         if (iBinder == null) {
            return null;
         } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.zaltatro.android.zego.ktv.IKtvZegoStateListener");
            return (IKtvZegoStateListener)(iInterface != null && iInterface instanceof IKtvZegoStateListener ? (IKtvZegoStateListener)iInterface : new IKtvZegoStateListener.Stub.Proxy2(iBinder));
         }
      }

      /**
       * Keeps the remote binder so that asBinder can return it unchanged.
       */
      private static class Proxy2 implements IKtvZegoStateListener {
          private IBinder mRemote;

          Proxy2(IBinder iBinder) {
              this.mRemote = iBinder;
          }


          @Override
          public IBinder asBinder() {
              return this.mRemote;
          }

      }
   }

}
