/*
 * Defines a Binder remote interface for reading and changing host lists, per-key strings and
 * hosts, ports, retry settings and update statistics, together with its service-side stub and
 * client-side proxy. A caller gets an IAckService from AckServiceStub.asInterface: in the same
 * process it gets the service object itself, otherwise an AckServiceProxy that writes the
 * arguments into a Parcel, sends them under a numeric transaction code and reads the reply. On the
 * service side, AckServiceStub.onTransact switches on that code, reads the arguments in the same
 * order, calls the abstract method and writes the result back. A proxy method and its matching
 * stub case must agree on code, argument order and encoding, or the other side misreads the data.
 * Most methods first ask SwordProxy and return its result whenever it reports support.
 */
package com.zaltatro.framework.service.ipc.iservice.netgate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.network.netgate.AckUpdateStatEntity;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.netgate.NetgateEntity;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retrystatics.RetryStaticsEntity;
import com.zaltatro.fanxing.entity.AckHostListWrapper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Every method declares RemoteException because a proxy call crosses a process boundary through
 * Binder.transact, which can fail; exceptions thrown in the service are also carried back and
 * rethrown through the reply parcel.
 */
public abstract interface IAckService extends IInterface
{
  /**
   * Transaction code 8; takes no arguments and the reply is a string list, which the proxy reads
   * back as an ArrayList.
   */
  public abstract List<String> getHostList()
    throws RemoteException;

  /**
   * Transaction code 16; the key and the result each travel as a single Parcel string, and Parcel
   * strings can carry null.
   */
  public abstract String getStringByKey(String paramString)
    throws RemoteException;

  /**
   * Transaction code 9; the flag goes over the wire as int 1 or 0, and the returned boolean comes
   * back the same way, where any nonzero value reads as true.
   */
  public abstract boolean setHostEnabled(String paramString, boolean paramBoolean)
    throws RemoteException;

  /**
   * Transaction code 20; the reply holds a presence marker (1 or 0) and, only when it is 1, the
   * flattened RetryConfigInfo, so null is a valid result.
   */
  public abstract RetryConfigInfo getRetryConfig(String paramString)
    throws RemoteException;

  /**
   * Transaction code 4; one string argument, string-list reply.
   */
  public abstract List<String> getHostsByKey(String paramString)
    throws RemoteException;

  /**
   * Transaction code 11; no arguments, the result is sent as an int.
   */
  public abstract boolean isReady()
    throws RemoteException;

  /**
   * Transaction code 14; the reply uses the same 1/0 presence marker before the entity, so a null
   * result survives the trip.
   */
  public abstract AckUpdateStatEntity getUpdateStat()
    throws RemoteException;

  /**
   * Transaction code 13; like getRetryConfig but sent under its own code, with the same
   * presence-marker encoding.
   */
  public abstract RetryConfigInfo getHostRetryConfig(String paramString)
    throws RemoteException;

  /**
   * Transaction code 6; no arguments, string-list reply.
   */
  public abstract List<String> getKeyList()
    throws RemoteException;

  /**
   * Transaction code 3; the long is written as one Parcel long and nothing is returned, yet the
   * proxy still waits for the reply because the call is not one-way.
   */
  public abstract void setUpdateInterval(long paramLong)
    throws RemoteException;

  /**
   * Transaction code 15; the array goes through writeIntArray and createIntArray, which keep both
   * length and a null array.
   */
  public abstract int[] getPorts(String paramString)
    throws RemoteException;

  /**
   * Transaction code 5; the two strings are written first and second, then the flag as an int, and
   * the stub must read them in that same order.
   */
  public abstract boolean checkHostPolicy(String paramString1, String paramString2, boolean paramBoolean)
    throws RemoteException;

  /**
   * Transaction code 19; reply uses the presence marker before the wrapper object.
   */
  public abstract AckHostListWrapper getHostListWrapper(String paramString)
    throws RemoteException;

  /**
   * Transaction code 10; the only method here that sends a Parcelable argument, preceded by a 1/0
   * presence marker so a null entity can be passed.
   */
  public abstract void reportRetryStatics(RetryStaticsEntity paramRetryStaticsEntity)
    throws RemoteException;

  /**
   * Transaction code 1; the reply is a typed list rebuilt on the client with
   * NetgateEntity.CREATOR.
   */
  public abstract List<NetgateEntity> getNetgateEntities(String paramString)
    throws RemoteException;

  /**
   * Transaction code 17; one string argument and no return value.
   */
  public abstract void clearHost(String paramString)
    throws RemoteException;

  /**
   * Transaction code 7; string then flag as int, boolean result as int.
   */
  public abstract boolean setHostPreferred(String paramString, boolean paramBoolean)
    throws RemoteException;

  /**
   * Transaction code 18; reply uses the presence marker before the entity.
   */
  public abstract HostKeyProtocolEntity getHostKeyProtocol(String paramString)
    throws RemoteException;

  /**
   * Transaction code 12; written as string, string, int, int, and the stub reads the same four
   * values in that order.
   */
  public abstract void reportHostResult(String paramString1, String paramString2, int paramInt1, int paramInt2)
    throws RemoteException;

  /**
   * Transaction code 2; string then flag as int, boolean result as int.
   */
  public abstract boolean setHostBlocked(String paramString, boolean paramBoolean)
    throws RemoteException;

  /**
   * A service subclasses this stub and implements the abstract methods; being a Binder, it
   * receives incoming transactions in onTransact and routes each code to one of those methods.
   */
  public static abstract class AckServiceStub extends Binder
    implements IAckService
  {
    public AckServiceStub()
    {
      // Registering this object under the descriptor makes queryLocalInterface return it for
      // callers in the same process; without it asInterface would wrap even a local service in a
      // proxy and marshal every call.
      attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
    }

    /**
     * Turns a binder received from the system into an IAckService: null stays null, a local stub
     * is returned as is so calls are direct, and anything else is wrapped in a proxy.
     */
    public static IAckService asInterface(IBinder paramIBinder)
    {
      // When SwordSwitches.switches4 is non-null, SwordProxy is asked first, and if its result
      // says isSupported that result is returned and the normal lookup below is skipped; the same
      // check opens most methods in this file.
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramIBinder, null, 353858061214756L);
        if (localSwordProxyResult.isSupported)
          return (IAckService)localSwordProxyResult.result;
      }
      // A null binder, for example from a service that is not bound, yields null rather than a
      // proxy around null.
      if (paramIBinder == null)
        return null;
      // Returns non-null only when the binder lives in this process and was registered under this
      // exact descriptor, which the constructor does.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
      // The instanceof check keeps a different local object registered under the same descriptor
      // string from being cast to the wrong type.
      if ((localIInterface != null) && ((localIInterface instanceof IAckService)))
        return (IAckService)localIInterface;
      // The binder belongs to another process, so every call from here on is marshalled through a
      // new proxy.
      return new IAckService.AckServiceStub.AckServiceProxy(paramIBinder);
    }

    @Override
    public IBinder asBinder()
    {
      // The stub is itself the Binder, so it returns this unless SwordProxy supplies a result
      // first.
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353862356182053L);
        if (localSwordProxyResult.isSupported)
          return (IBinder)localSwordProxyResult.result;
      }
      return this;
    }

    /**
     * paramInt1 is the transaction code, paramParcel1 the request written by the proxy,
     * paramParcel2 the reply to fill, and paramInt2 the call flags passed on to Binder.
     */
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult localSwordProxyResult = SwordProxy.proxy4Arg(paramInt1, paramParcel1, paramParcel2, paramInt2, this, 353866651149350L);
        if (localSwordProxyResult.isSupported)
          return (Boolean)localSwordProxyResult.result;
      }
      // Each case number must equal the code the matching proxy method passes to transact;
      // renumbering one side alone sends calls to the wrong method.
      switch (paramInt1)
      {
      // Replies with the descriptor string, which is how a Binder answers a query for its
      // interface descriptor; no interface token is checked here.
      case 1598968902:
        paramParcel2.writeString("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        return true;
      case 1:
        // Reads the interface token the proxy wrote first with writeInterfaceToken and throws
        // SecurityException if it names another interface, before any argument is read; every case
        // below does the same.
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        List localList7 = getNetgateEntities(paramParcel1.readString());
        // The no-exception marker must come before the payload, because the proxy calls
        // readException first and only then reads the result.
        paramParcel2.writeNoException();
        // Written as a typed list so the proxy can rebuild it with createTypedArrayList and
        // NetgateEntity.CREATOR.
        paramParcel2.writeTypedList(localList7);
        return true;
      case 2:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // Booleans arrive as ints: the proxy writes 1 for true and 0 for false, and any nonzero
        // value is read as true.
        boolean bool13 = setHostBlocked(paramParcel1.readString(), paramParcel1.readInt() != 0);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool13 ? 1 : 0);
        return true;
      case 3:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // A void method: after the call the reply holds only the no-exception marker.
        setUpdateInterval(paramParcel1.readLong());
        paramParcel2.writeNoException();
        return true;
      case 4:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        List<String> localList6 = getHostsByKey(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeStringList(localList6);
        return true;
      case 5:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // Java evaluates arguments left to right, so the first readString gets the proxy's first
        // string, the second gets the second, and the int comes last, matching the write order in
        // checkHostPolicy.
        boolean bool11 = checkHostPolicy(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readInt() != 0);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool11 ? 1 : 0);
        return true;
      case 6:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        List<String> localList5 = getKeyList();
        paramParcel2.writeNoException();
        paramParcel2.writeStringList(localList5);
        return true;
      case 7:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        boolean bool9 = setHostPreferred(paramParcel1.readString(), paramParcel1.readInt() != 0);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool9 ? 1 : 0);
        return true;
      case 8:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        List<String> localList4 = getHostList();
        paramParcel2.writeNoException();
        paramParcel2.writeStringList(localList4);
        return true;
      case 9:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        boolean bool7 = setHostEnabled(paramParcel1.readString(), paramParcel1.readInt() != 0);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool7 ? 1 : 0);
        return true;
      case 10:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // Reads the presence marker the proxy wrote: 0 passes null to the implementation,
        // otherwise the entity is rebuilt with RetryStaticsEntity.CREATOR from the following
        // bytes.
        reportRetryStatics(paramParcel1.readInt() != 0 ? RetryStaticsEntity.CREATOR.createFromParcel(paramParcel1) : null);
        paramParcel2.writeNoException();
        return true;
      case 11:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        boolean bool6 = isReady();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool6 ? 1 : 0);
        return true;
      case 12:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // Left-to-right evaluation again matches the proxy's order: two strings, then two ints.
        reportHostResult(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readInt(), paramParcel1.readInt());
        paramParcel2.writeNoException();
        return true;
      case 13:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        RetryConfigInfo localRetryConfigInfo3 = getHostRetryConfig(paramParcel1.readString());
        paramParcel2.writeNoException();
        // A 1 followed by the object, or a lone 0 for null, is the layout the proxy's readInt
        // check expects.
        if (localRetryConfigInfo3 != null)
        {
          paramParcel2.writeInt(1);
          // Flag 1 tells writeToParcel the object is being written as a return value.
          localRetryConfigInfo3.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        return true;
      case 14:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        AckUpdateStatEntity localAckUpdateStatEntity = getUpdateStat();
        paramParcel2.writeNoException();
        if (localAckUpdateStatEntity != null)
        {
          paramParcel2.writeInt(1);
          localAckUpdateStatEntity.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        return true;
      case 15:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // A null array is kept across the call by writeIntArray and createIntArray.
        int[] arrayOfInt = getPorts(paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeIntArray(arrayOfInt);
        return true;
      case 16:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        String str6 = getStringByKey(paramParcel1.readString());
        paramParcel2.writeNoException();
        // A null string from the implementation comes back to the caller as null.
        paramParcel2.writeString(str6);
        return true;
      case 17:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        // Nothing is returned, so only the no-exception marker follows.
        clearHost(paramParcel1.readString());
        paramParcel2.writeNoException();
        return true;
      case 18:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        HostKeyProtocolEntity localHostKeyProtocolEntity = getHostKeyProtocol(paramParcel1.readString());
        paramParcel2.writeNoException();
        // Same presence-marker layout as the other object results.
        if (localHostKeyProtocolEntity != null)
        {
          paramParcel2.writeInt(1);
          localHostKeyProtocolEntity.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        return true;
      case 19:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        AckHostListWrapper localAckHostListWrapper = getHostListWrapper(paramParcel1.readString());
        paramParcel2.writeNoException();
        // Same presence-marker layout as the other object results.
        if (localAckHostListWrapper != null)
        {
          paramParcel2.writeInt(1);
          localAckHostListWrapper.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        return true;
      case 20:
        paramParcel1.enforceInterface("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
        RetryConfigInfo localRetryConfigInfo2 = getRetryConfig(paramParcel1.readString());
        paramParcel2.writeNoException();
        // Same presence-marker layout; uses code 20, not 13, although both return RetryConfigInfo.
        if (localRetryConfigInfo2 != null)
        {
          paramParcel2.writeInt(1);
          localRetryConfigInfo2.writeToParcel(paramParcel2, 1);
        }
        else
        {
          paramParcel2.writeInt(0);
        }
        return true;
      default:
        // Codes not listed go to Binder's default handling, which deals with the framework's own
        // codes and returns false for any other code.
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
    }

    /**
     * Client-side implementation used when the service is in another process; each method packs
     * its arguments, makes a blocking transact call on the stored binder and unpacks the reply.
     */
    private static class AckServiceProxy
      implements IAckService
    {
      /**
       * The binder every transaction goes to; set once in the constructor and never changed.
       */
      private IBinder remote;

      AckServiceProxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353669082651168L);
          if (localSwordProxyResult.isSupported)
            return (IBinder)localSwordProxyResult.result;
        }
        // Returns the wrapped remote binder, not the proxy object, so the caller can use it with
        // Binder calls directly.
        return this.remote;
      }

      @Override
      public boolean checkHostPolicy(String paramString1, String paramString2, boolean paramBoolean)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(paramString1, paramString2, paramBoolean, this, 353694852454950L);
          if (localSwordProxyResult.isSupported)
            return (Boolean)localSwordProxyResult.result;
        }
        // Two pooled parcels: the first carries the request, the second receives the reply.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          // The token must be written before any argument, because the stub's enforceInterface
          // reads it first.
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          // Code 5 selects the checkHostPolicy case in onTransact; flags 0 make the call
          // synchronous, so it blocks until the reply is filled.
          this.remote.transact(5, localParcel1, localParcel2, 0);
          // Rethrows an exception the service wrote into the reply; it must be read before the
          // result, as the stub writes the marker first.
          localParcel2.readException();
          // Any nonzero int is taken as true, matching the stub's bool ? 1 : 0.
          return localParcel2.readInt() != 0;
        }
        finally
        {
          // Both parcels go back to the pool in finally, also when transact or readException
          // throws; the result has already been read out by then.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void clearHost(String paramString)
        throws RemoteException
      {
        // For void methods a supported SwordProxy result just ends the call, and no transaction is
        // sent.
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramString, this, 353746392063522L).isSupported))
          return;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(17, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public HostKeyProtocolEntity getHostKeyProtocol(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353750687030819L);
          if (localSwordProxyResult.isSupported)
            return (HostKeyProtocolEntity)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(18, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // A 0 marker means the service returned null; otherwise the entity is rebuilt from the
          // remaining reply bytes.
          return localParcel2.readInt() != 0 ? HostKeyProtocolEntity.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public List<String> getHostList()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353707737357345L);
          if (localSwordProxyResult.isSupported)
            return (List)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          this.remote.transact(8, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // createStringArrayList returns null when the service wrote a null list, so callers can
          // receive null here.
          return localParcel2.createStringArrayList();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public AckHostListWrapper getHostListWrapper(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353754981998116L);
          if (localSwordProxyResult.isSupported)
            return (AckHostListWrapper)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(19, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Presence marker first, then the wrapper built by AckHostListWrapper.CREATOR, or null
          // on a 0 marker.
          return localParcel2.readInt() != 0 ? AckHostListWrapper.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public RetryConfigInfo getHostRetryConfig(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353729212193830L);
          if (localSwordProxyResult.isSupported)
            return (RetryConfigInfo)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(13, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Same decoding as getRetryConfig, but sent under code 13.
          return localParcel2.readInt() != 0 ? RetryConfigInfo.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public List<String> getHostsByKey(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353690557487653L);
          if (localSwordProxyResult.isSupported)
            return (List)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Like getHostList, a null list from the service reaches the caller as null.
          return localParcel2.createStringArrayList();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public List<String> getKeyList()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353699147422247L);
          if (localSwordProxyResult.isSupported)
            return (List)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          this.remote.transact(6, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Code 6 carries no arguments, so only the token precedes the call.
          return localParcel2.createStringArrayList();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public List<NetgateEntity> getNetgateEntities(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353677672585762L);
          if (localSwordProxyResult.isSupported)
            return (List)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Each element is rebuilt with NetgateEntity.CREATOR, matching the stub's
          // writeTypedList.
          return localParcel2.createTypedArrayList(NetgateEntity.CREATOR);
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public int[] getPorts(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353737802128928L);
          if (localSwordProxyResult.isSupported)
            return (int[])localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(15, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Returns null if the service returned a null array.
          return localParcel2.createIntArray();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public RetryConfigInfo getRetryConfig(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353759276965413L);
          if (localSwordProxyResult.isSupported)
            return (RetryConfigInfo)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(20, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0 ? RetryConfigInfo.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public String getStringByKey(String paramString)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramString, this, 353742097096225L);
          if (localSwordProxyResult.isSupported)
            return (String)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          this.remote.transact(16, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // The key and result are each a single Parcel string, either of which can be null.
          return localParcel2.readString();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public AckUpdateStatEntity getUpdateStat()
        throws RemoteException
      {
        // Unlike the other proxy methods, this one goes straight to the transaction without asking
        // SwordProxy first.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          this.remote.transact(14, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // A 0 marker yields null; otherwise AckUpdateStatEntity.CREATOR rebuilds the entity.
          return localParcel2.readInt() != 0 ? AckUpdateStatEntity.CREATOR.createFromParcel(localParcel2) : null;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean isReady()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 353720622259236L);
          if (localSwordProxyResult.isSupported)
            return (Boolean)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          this.remote.transact(11, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // The reply's int is nonzero for true.
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void reportHostResult(String paramString1, String paramString2, int paramInt1, int paramInt2)
        throws RemoteException
      {
        // The four values are passed to proxy4Arg in the same order they are written below.
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy4Arg(paramString1, paramString2, paramInt1, paramInt2, this, 353724917226533L).isSupported))
          return;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          // Write order string, string, int, int must match the stub's reads in case 12.
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          localParcel1.writeInt(paramInt1);
          localParcel1.writeInt(paramInt2);
          this.remote.transact(12, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void reportRetryStatics(RetryStaticsEntity paramRetryStaticsEntity)
        throws RemoteException
      {
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramRetryStaticsEntity, this, 353716327291939L).isSupported))
          return;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          // Writes 1 then the entity, or a lone 0 for null, which the stub's case 10 decodes.
          if (paramRetryStaticsEntity != null)
          {
            localParcel1.writeInt(1);
            // Flag 0 because the object is an argument, not a return value.
            paramRetryStaticsEntity.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          // Nothing is read back except the exception marker.
          this.remote.transact(10, localParcel1, localParcel2, 0);
          localParcel2.readException();
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean setHostBlocked(String paramString, boolean paramBoolean)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramString, paramBoolean, this, 353681967553059L);
          if (localSwordProxyResult.isSupported)
            return (Boolean)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          // The flag travels as 1 or 0; the stub treats any nonzero as true.
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          this.remote.transact(2, localParcel1, localParcel2, 0);
          localParcel2.readException();
          // Nonzero reply int means true.
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean setHostEnabled(String paramString, boolean paramBoolean)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramString, paramBoolean, this, 353712032324642L);
          if (localSwordProxyResult.isSupported)
            return (Boolean)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          // Same string-then-int layout as setHostBlocked, but sent under code 9.
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          this.remote.transact(9, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public boolean setHostPreferred(String paramString, boolean paramBoolean)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramString, paramBoolean, this, 353703442390048L);
          if (localSwordProxyResult.isSupported)
            return (Boolean)localSwordProxyResult.result;
        }
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          localParcel1.writeString(paramString);
          // Same string-then-int layout, sent under code 7.
          localParcel1.writeInt(paramBoolean ? 1 : 0);
          this.remote.transact(7, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return localParcel2.readInt() != 0;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      @Override
      public void setUpdateInterval(long paramLong)
        throws RemoteException
      {
        // The long is boxed when passed to proxy1Arg; a supported result ends the call without any
        // transaction.
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(paramLong, this, 353686262520356L).isSupported))
          return;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.netgate.IAckService");
          // Written as a single long, read back with readLong in case 3.
          localParcel1.writeLong(paramLong);
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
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
