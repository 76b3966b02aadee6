/*
 * Binder interface for a music-alarm service, with a server-side stub that unpacks incoming
 * transactions and a client-side proxy that packs calls into them.
 * MusicAlarmServiceStub.asInterface hands callers either the local implementation or a
 * MusicAlarmServiceProxy around a remote IBinder. Each proxy method writes the interface
 * descriptor and its arguments to a request Parcel, calls transact with a fixed code, and reads
 * the reply. On the other side, onTransact checks the descriptor, calls the matching abstract
 * method and writes the reply. Both sides must agree on every code and on the order of written
 * values, and most methods first offer the call to SwordProxy.
 */
package com.zaltatro.framework.service.ipc.iservice.musicalarm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract interface IMusicAlarmService
  extends IInterface
{
  /**
   * Sent as transaction 6; the reply holds one long after the exception header.
   */
  public abstract long getAlarmTime()
    throws RemoteException;
  
  /**
   * Sent as transaction 10; the reply holds one int.
   */
  public abstract int getAlarmMode()
    throws RemoteException;
  
  /**
   * Sent as transaction 12; the boolean travels as an int, with any nonzero value meaning true.
   */
  public abstract boolean isSnoozing()
    throws RemoteException;
  
  /**
   * Sent as transaction 9; the result is returned as an int that the proxy reads as true when
   * nonzero.
   */
  public abstract boolean isAlarmSet()
    throws RemoteException;
  
  /**
   * Sent as transaction 8, with a long in the reply.
   */
  public abstract long getDuration()
    throws RemoteException;
  
  /**
   * Sent as transaction 7, with a long in the reply.
   */
  public abstract long getRemainingTime()
    throws RemoteException;
  
  /**
   * Sent as transaction 11. The request carries one int, and the reply carries only the exception
   * header.
   */
  public abstract void setVolume(int paramInt)
    throws RemoteException;
  
  /**
   * Sent as transaction 13, with one int argument and no result.
   */
  public abstract void setRepeatMode(int paramInt)
    throws RemoteException;
  
  /**
   * Sent as transaction 1; the flag is written as 1 or 0.
   */
  public abstract void setAlarmEnabled(boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Sent as transaction 2; the flag is written as 1 or 0.
   */
  public abstract void setFadeIn(boolean paramBoolean)
    throws RemoteException;
  
  /**
   * Sent as transaction 5, with one long argument.
   */
  public abstract void setAlarmTime(long paramLong)
    throws RemoteException;
  
  /**
   * Sent as transaction 3, with no arguments and no result.
   */
  public abstract void stopAlarm()
    throws RemoteException;
  
  /**
   * Sent as transaction 4; the int reply is read as a boolean.
   */
  public abstract boolean isPlaying()
    throws RemoteException;
  
  /**
   * Server-side base class. A service extends it and implements the abstract methods, and the
   * Binder machinery delivers incoming calls to onTransact.
   */
  public static abstract class MusicAlarmServiceStub
    extends Binder
    implements IMusicAlarmService
  {
    /**
     * Registers this object as the local implementation for the descriptor. This is what lets
     * queryLocalInterface in asInterface return it directly when caller and service share a
     * process.
     */
    public MusicAlarmServiceStub()
    {
      attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
    }
    
    /**
     * Returns null for a null binder. If queryLocalInterface finds a same-process
     * IMusicAlarmService under the descriptor, that object is returned itself. Otherwise a new
     * MusicAlarmServiceProxy is created, so each remote lookup builds a fresh proxy.
     */
    public static IMusicAlarmService asInterface(IBinder paramIBinder)
    {
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramIBinder, null, 353419974543910L);
        if (localSwordProxyResult.isSupported) {
          return (IMusicAlarmService)localSwordProxyResult.result;
        }
      }
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
      // The instanceof check covers a local interface registered under this descriptor by a type
      // that does not implement IMusicAlarmService; such a binder falls through to a proxy.
      if ((localIInterface != null) && ((localIInterface instanceof IMusicAlarmService))) {
        return (IMusicAlarmService)localIInterface;
      }
      return new MusicAlarmServiceProxy(paramIBinder);
    }
    
    /**
     * The stub is its own Binder, so it returns this unless the proxy supplies a result.
     */
    @Override
    public IBinder asBinder()
    {
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353424269511207L);
        if (localSwordProxyResult.isSupported) {
          return (IBinder)localSwordProxyResult.result;
        }
      }
      return this;
    }
    
    /**
     * Dispatches on the transaction code. Codes 1 to 13 each read their arguments in the order the
     * proxy wrote them, call the matching method, then write the no-exception header followed by
     * any result. Unknown codes go to Binder.onTransact. An exception thrown by an implementation
     * method leaves this method before writeNoException is reached.
     */
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // bool starts false and is shared by cases 1 and 2. It becomes true only when the read int
      // is nonzero, so a value such as 2 also counts as true.
      boolean bool = false;
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult localSwordProxyResult = SwordProxy.proxy4Arg(Integer.valueOf(paramInt1), paramParcel1, paramParcel2, Integer.valueOf(paramInt2), this, 353428564479008L);
        if (localSwordProxyResult.isSupported) {
          return ((Boolean)localSwordProxyResult.result).booleanValue();
        }
      }
      switch (paramInt1)
      {
      default: 
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // This code is answered by writing the descriptor string into the reply, without reading the
      // request or writing an exception header.
      case 1598968902: 
        paramParcel2.writeString("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        return true;
      case 1: 
        // enforceInterface checks that the request starts with the descriptor the proxy wrote with
        // writeInterfaceToken. A mismatch throws instead of calling setAlarmEnabled.
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        if (paramParcel1.readInt() != 0) {
          bool = true;
        }
        setAlarmEnabled(bool);
        paramParcel2.writeNoException();
        return true;
      case 2: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        if (paramParcel1.readInt() != 0) {
          bool = true;
        }
        setFadeIn(bool);
        paramParcel2.writeNoException();
        return true;
      case 3: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        stopAlarm();
        paramParcel2.writeNoException();
        return true;
      case 4: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        // paramInt1 is reused to hold the boolean result as 1 or 0. The switch has already chosen
        // this case, so overwriting it does not change the dispatch.
        paramInt1 = isPlaying() ? 1 : 0;
        // The exception header must come before the value, because the proxy calls readException
        // before readInt.
        paramParcel2.writeNoException();
        paramParcel2.writeInt(paramInt1);
        return true;
      case 5: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        // The long is read straight into setAlarmTime, matching the single writeLong in the proxy.
        setAlarmTime(paramParcel1.readLong());
        paramParcel2.writeNoException();
        return true;
      case 6: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        long l1 = getAlarmTime();
        paramParcel2.writeNoException();
        paramParcel2.writeLong(l1);
        return true;
      case 7: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        long l2 = getRemainingTime();
        paramParcel2.writeNoException();
        paramParcel2.writeLong(l2);
        return true;
      case 8: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        long l3 = getDuration();
        paramParcel2.writeNoException();
        paramParcel2.writeLong(l3);
        return true;
      case 9: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        paramInt1 = isAlarmSet() ? 1 : 0;
        paramParcel2.writeNoException();
        paramParcel2.writeInt(paramInt1);
        return true;
      case 10: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        // The mode int is passed through unchanged; neither side checks its range.
        paramInt1 = getAlarmMode();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(paramInt1);
        return true;
      case 11: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        setVolume(paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      case 12: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        paramInt1 = isSnoozing() ? 1 : 0;
        paramParcel2.writeNoException();
        paramParcel2.writeInt(paramInt1);
        return true;
      case 13: 
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
        setRepeatMode(paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      }
    }
    
    /**
     * Client side used when the binder lives in another process. Each call builds a request,
     * blocks in transact with flags 0 until the reply arrives, and converts the reply back to Java
     * values.
     */
    private static class MusicAlarmServiceProxy
      implements IMusicAlarmService
    {
      /**
       * The binder that every transaction goes to. It is set once in the constructor and is also
       * what asBinder returns.
       */
      private IBinder remote;
      
      MusicAlarmServiceProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }
      
      @Override
      public IBinder asBinder()
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353355550033447L);
          if (localSwordProxyResult.isSupported) {
            return (IBinder)localSwordProxyResult.result;
          }
        }
        return this.remote;
      }
      
      /**
       * Sends code 6 with only the descriptor. readException then rethrows any exception the
       * service reported, before the long is read.
       */
      @Override
      public long getAlarmTime()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353385614805030L);
          if (localSwordProxyResult.isSupported) {
            return ((Long)localSwordProxyResult.result).longValue();
          }
        }
        // The request and reply Parcels come from the pool and are both recycled in finally, even
        // when transact or readException throws, so neither may be used after the method returns.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          // Flags 0 makes this a two-way call that waits until the reply Parcel has been filled.
          this.remote.transact(6, localParcel1, localParcel2, 0);
          localParcel2.readException();
          long l = localParcel2.readLong();
          return l;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Same pattern as getAlarmTime, using code 8.
       */
      @Override
      public long getDuration()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353394204740128L);
          if (localSwordProxyResult.isSupported) {
            return ((Long)localSwordProxyResult.result).longValue();
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(8, localParcel1, localParcel2, 0);
          localParcel2.readException();
          long l = localParcel2.readLong();
          return l;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 10; the int is returned exactly as the stub wrote it.
       */
      @Override
      public int getAlarmMode()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353402794674722L);
          if (localSwordProxyResult.isSupported) {
            return ((Integer)localSwordProxyResult.result).intValue();
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(10, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 7 and returns the long from the reply.
       */
      @Override
      public long getRemainingTime()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353389909772327L);
          if (localSwordProxyResult.isSupported) {
            return ((Long)localSwordProxyResult.result).longValue();
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(7, localParcel1, localParcel2, 0);
          localParcel2.readException();
          long l = localParcel2.readLong();
          return l;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 9. bool defaults to false, so a reply of 0 gives false and any other int gives
       * true.
       */
      @Override
      public boolean isAlarmSet()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353398499707425L);
          if (localSwordProxyResult.isSupported) {
            return ((Boolean)localSwordProxyResult.result).booleanValue();
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        boolean bool = false;
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(9, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          if (i != 0) {
            bool = true;
          }
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 4. This method has no SwordProxy check and always performs the transaction.
       */
      @Override
      public boolean isPlaying()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        boolean bool = false;
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          if (i != 0) {
            bool = true;
          }
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 12; the int reply is decoded with nonzero meaning true.
       */
      @Override
      public boolean isSnoozing()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353411384609316L);
          if (localSwordProxyResult.isSupported) {
            return ((Boolean)localSwordProxyResult.result).booleanValue();
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        boolean bool = false;
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(12, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          if (i != 0) {
            bool = true;
          }
          return bool;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Writes the flag as 1 or 0 after the descriptor, the layout that case 1 of onTransact
       * reads, then sends code 1.
       */
      @Override
      public void setAlarmEnabled(boolean paramBoolean)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 353364139968545L);
          if (localSwordProxyResult.isSupported) {
            return;
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          int i;
          if (paramBoolean) {
            i = 1;
          } else {
            i = 0;
          }
          localParcel1.writeInt(i);
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 5, with the long written after the descriptor. readException turns a failure
       * reported by the service into an exception here.
       */
      @Override
      public void setAlarmTime(long paramLong)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(paramLong), this, 353381319837733L);
          if (localSwordProxyResult.isSupported) {
            return;
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          localParcel1.writeLong(paramLong);
          this.remote.transact(5, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 2 with the flag written as 1 or 0. Like isPlaying, it has no SwordProxy check.
       */
      @Override
      public void setFadeIn(boolean paramBoolean)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          int i;
          if (paramBoolean) {
            i = 1;
          } else {
            i = 0;
          }
          localParcel1.writeInt(i);
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 13 and passes the int argument unchanged.
       */
      @Override
      public void setRepeatMode(int paramInt)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 353415679576613L);
          if (localSwordProxyResult.isSupported) {
            return;
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          localParcel1.writeInt(paramInt);
          this.remote.transact(13, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 11 and passes the int argument unchanged.
       */
      @Override
      public void setVolume(int paramInt)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 353407089642019L);
          if (localSwordProxyResult.isSupported) {
            return;
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          localParcel1.writeInt(paramInt);
          this.remote.transact(11, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      /**
       * Uses code 3 with no payload; the reply is read only for its exception header.
       */
      @Override
      public void stopAlarm()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353372729903139L);
          if (localSwordProxyResult.isSupported) {
            return;
          }
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.musicalarm.IMusicAlarmService");
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
