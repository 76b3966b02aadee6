/*
 * Defines a Binder IPC callback with four recording events (start, progress, file ready and error)
 * and both halves of the call. Stub runs on the receiving side: onTransact checks the interface
 * token, reads the arguments for the transaction code and calls the matching abstract method.
 * Proxy runs on the calling side: each method writes the token and arguments in a fixed order,
 * sends them with the same code and waits for the reply. Codes 1 to 4 and the argument order must
 * match on both sides, or a call reaches the wrong method or misreads its data.
 */
package com.zaltatro.framework.service.valsanix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract interface OnValsaNixListener
  extends IInterface
{
  public abstract void onRecordError(int what, int extra)
    throws RemoteException;
  
  public abstract void onRecordFileReady(long size, String path)
    throws RemoteException;
  
  public abstract void onRecordProgress(int current, int total)
    throws RemoteException;
  
  public abstract void onRecordStart()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements OnValsaNixListener
  {
    public Stub()
    {
      // Registers this object under the descriptor that asInterface queries, so a binder from the
      // same process resolves to it instead of to a Proxy.
      attachInterface(this, "com.zaltatro.framework.service.valsanix.OnValsaNixListener");
    }
    
    public static OnValsaNixListener asInterface(IBinder binder)
    {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(binder, null, 347969660964385L);
        if (proxyResult.isSupported)
          return ((OnValsaNixListener)proxyResult.result);
      }

      // A null binder gives null. A binder whose local interface implements this type is returned
      // directly with no parceling, and any other binder is wrapped in a Proxy that sends
      // transactions.
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
      if ((localInterface != null) && ((localInterface instanceof OnValsaNixListener))) {
        return (OnValsaNixListener)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 347973955931682L);
        if (proxyResult.isSupported)
          return ((IBinder)proxyResult.result);
      }

      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, data, reply, flags, this, 347978250898979L);
        if (proxyResult.isSupported)
          return ((Boolean)proxyResult.result);
      }

      // Dispatches by transaction code; codes not listed go to Binder's default handling.
      switch (code)
      {
        default: 
          return super.onTransact(code, data, reply, flags);
        case 1598968902: 
          // Answers with the descriptor string alone and does no interface-token check.
          reply.writeString("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          return true;
        case 1: 
          // enforceInterface rejects a parcel whose token is not this descriptor before any
          // argument is read.
          data.enforceInterface("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          onRecordStart();
          // writeNoException lets the caller's reply.readException return normally.
          reply.writeNoException();
          return true;
        case 2: 
          data.enforceInterface("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          // Reads the arguments in the order Proxy wrote them: the long size, then the String
          // path.
          onRecordFileReady(data.readLong(), data.readString());
          reply.writeNoException();
          return true;
        case 3: 
          data.enforceInterface("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          onRecordError(data.readInt(), data.readInt());
          reply.writeNoException();
          return true;
        case 4: 
          data.enforceInterface("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          onRecordProgress(data.readInt(), data.readInt());
          reply.writeNoException();
          return true;
      }
    }
    
    private static class Proxy
      implements OnValsaNixListener
    {
      /**
       * Binder of the receiving Stub; every call goes through its transact.
       */
      private IBinder remote;
      
      Proxy(IBinder remote)
      {
        this.remote = remote;
      }
      
      public IBinder asBinder()
      {
        if (SwordSwitches.switches4 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 348141459658785L);
          if (proxyResult.isSupported)
            return ((IBinder)proxyResult.result);
        }

        return this.remote;
      }
      
      public void onRecordError(int what, int extra)
        throws RemoteException {
        // When SwordProxy handles the call, nothing is sent.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 348158639527973L).isSupported) {
          return;
        }

        // Both parcels come from the platform pool and are recycled in finally, even when transact
        // or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          data.writeInt(what);
          data.writeInt(extra);
          // Code 3 with two ints matches Stub's onRecordError branch; flags 0 makes this a two-way
          // call that waits for the reply.
          this.remote.transact(3, data, reply, 0);
          // Rethrows any exception the receiving side wrote into the reply.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onRecordFileReady(long size, String path)
        throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(size, path, this, 348154344560676L).isSupported) {
          return;
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          data.writeLong(size);
          data.writeString(path);
          // Code 2 sends the long, then the String, the order in which Stub reads them back.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onRecordProgress(int current, int total)
        throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(current, total, this, 348162934495270L).isSupported) {
          return;
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          data.writeInt(current);
          data.writeInt(total);
          // Code 4 pairs with Stub's onRecordProgress branch, which reads current and then total.
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onRecordStart()
        throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348150049593379L).isSupported) {
          return;
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.valsanix.OnValsaNixListener");
          // Code 1 carries only the interface token.
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
