/*
 * Defines a Binder IPC contract for a song-scanning service, along with the two halves that carry
 * its calls between processes. A caller gets an implementation through Stub.asInterface. That
 * returns the service object itself when it lives in the same process, and otherwise wraps the
 * IBinder in a Proxy. Proxy writes an interface token and the arguments into a Parcel, sends them
 * as a numbered transaction, and then reads back an exception header and any result.
 * Stub.onTransact reads the same fields in the same order, calls the matching abstract method and
 * writes the reply. Every method except the two constructors first offers the call to a SwordProxy
 * hook when SwordSwitches.switches4 is non-null, and returns the hook's result instead whenever it
 * reports isSupported.
 */
package com.zaltatro.framework.service.ipc.iservice.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Each method below is tied to a fixed transaction code that Proxy sends and Stub.onTransact
 * switches on; changing the code or argument order on one side without the other makes calls land
 * on the wrong method or misread their arguments.
 */
public interface ISongScannerService extends IInterface
{
  /**
   * Carried as transaction 5: the two strings in argument order go out, an int comes back.
   */
  public abstract int countMatches(String first, String second)
    throws RemoteException;

  /**
   * Carried as transaction 10 with no arguments; an int comes back.
   */
  public abstract int getSongCount()
    throws RemoteException;

  /**
   * Carried as transaction 8: the path goes out, a long comes back.
   */
  public abstract long getFileId(String path)
    throws RemoteException;

  /**
   * Carried as transaction 12; the array travels as a typed Parcelable array, so SpecialFileInfo
   * needs a CREATOR for the client side to rebuild it.
   */
  public abstract SpecialFileInfo[] getSpecialFiles()
    throws RemoteException;

  /**
   * Carried as transaction 9; file and music may each be null, and each is preceded on the wire by
   * a 1/0 presence int, followed by type; a long comes back.
   */
  public abstract long insertMusic(KGFile file, KGMusic music, int type)
    throws RemoteException;

  /**
   * Carried as transaction 7: the path, then the three flags as ints in this order; a long comes
   * back.
   */
  public abstract long insertSong(String path, boolean firstFlag, boolean secondFlag, boolean thirdFlag)
    throws RemoteException;

  /**
   * Carried as transaction 14; the boolean answer travels as the int 1 or 0.
   */
  public abstract boolean isScanning()
    throws RemoteException;

  /**
   * Carried as transaction 11: only the path goes out, and nothing comes back but the exception
   * header.
   */
  public abstract void removeFolder(String path)
    throws RemoteException;

  /**
   * Carried as transaction 16 with no arguments.
   */
  public abstract void release()
    throws RemoteException;

  /**
   * Carried as transaction 2: the path, then four flags as ints; an int comes back. Stub handles
   * it after its switch rather than inside it.
   */
  public abstract int scanDirectory(String path, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag)
    throws RemoteException;

  /**
   * Carried as transaction 6; the list is written with writeStringList and rebuilt with
   * createStringArrayList, then three flags follow.
   */
  public abstract void scanPaths(List<String> paths, boolean firstFlag, boolean secondFlag, boolean thirdFlag)
    throws RemoteException;

  /**
   * Carried as transaction 3 as a single 1/0 int.
   */
  public abstract void setAutoScan(boolean enabled)
    throws RemoteException;

  /**
   * Carried as transaction 4: three flags as ints, nothing else.
   */
  public abstract void setScanOptions(boolean firstFlag, boolean secondFlag, boolean thirdFlag)
    throws RemoteException;

  /**
   * Carried as transaction 1 with no arguments.
   */
  public abstract void startScan()
    throws RemoteException;

  /**
   * Carried as transaction 13 with no arguments.
   */
  public abstract void stopScan()
    throws RemoteException;

  /**
   * Carried as transaction 15: the id as a long, then the two strings in order.
   */
  public abstract void updateSongInfo(long id, String firstValue, String secondValue)
    throws RemoteException;

  /**
   * Server side: an implementation extends Stub and supplies the sixteen methods. Binder delivers
   * incoming transactions to onTransact, which unpacks them and invokes those methods on this same
   * object.
   */
  public static abstract class Stub extends Binder
    implements ISongScannerService
  {
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface returns it, which
      // is what lets asInterface hand back the object directly instead of a Proxy within one
      // process.
      attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
    }

    public static ISongScannerService asInterface(IBinder binder)
    {
      // When the hook switch is set, SwordProxy is asked first; if it reports isSupported, its
      // result is returned as the interface and the lookup below is skipped.
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(binder, null, 352062764858402L);
        if (proxyResult.isSupported)
          return (ISongScannerService)proxyResult.result;
      }
      // A null binder gives a null interface, so callers must check the result before use.
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
      // The instanceof check means a local object registered under this descriptor but of another
      // type falls through to Proxy instead of failing a cast; a matching local object is called
      // directly, with no parceling.
      if ((localInterface != null) && ((localInterface instanceof ISongScannerService)))
        return (ISongScannerService)localInterface;
      // Any other binder, including one from another process, gets a new Proxy on every call;
      // nothing is cached here.
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      // Stub is itself the Binder, so it returns itself unless the hook answers first.
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 352067059825699L);
        if (proxyResult.isSupported)
          return (IBinder)proxyResult.result;
      }
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // The hook can take over the whole dispatch, and its Boolean result then becomes the return
      // value.
      if (SwordSwitches.switches4 != null)
      {
        SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, data, reply, flags, this, 352071354792996L);
        if (proxyResult.isSupported)
          return ((Boolean)proxyResult.result).booleanValue();
      }
      // Declared ahead of the switch and used only by cases 14 and 3: scanning is the int sent
      // back for isScanning, and autoScan is the flag passed to setAutoScan.
      int scanning = 0;
      boolean autoScan = false;
      // Each case must read data in exactly the order Proxy wrote it. It then calls the method and
      // writes writeNoException before any result, because Proxy calls readException before
      // reading the value.
      switch (code)
      {
      default:
        // Codes not listed go to Binder's own handling, which answers platform-level transactions
        // and otherwise returns false.
        return super.onTransact(code, data, reply, flags);
      // This code equals IBinder.INTERFACE_TRANSACTION; it is answered with the descriptor string
      // alone, with no token check and no exception header.
      case 1598968902:
        reply.writeString("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        return true;
      case 16:
        // enforceInterface checks the token Proxy wrote first, so a parcel meant for another
        // interface throws here instead of being parsed as these arguments.
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        release();
        reply.writeNoException();
        return true;
      case 1:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        startScan();
        reply.writeNoException();
        return true;
      case 13:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        stopScan();
        reply.writeNoException();
        return true;
      case 14:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        boolean scanningNow = isScanning();
        reply.writeNoException();
        // For example, true becomes 1 and false stays 0, which Proxy.isScanning turns back into a
        // boolean by testing for nonzero.
        if (scanningNow)
          scanning = 1;
        reply.writeInt(scanning);
        return true;
      case 6:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        List<String> paths = data.createStringArrayList();
        // Any nonzero int counts as true; Proxy only ever sends 1 or 0.
        boolean pathsFirstFlag = data.readInt() != 0;
        boolean pathsSecondFlag = data.readInt() != 0;
        boolean pathsThirdFlag = false;
        if (data.readInt() != 0)
          pathsThirdFlag = true;
        scanPaths(paths, pathsFirstFlag, pathsSecondFlag, pathsThirdFlag);
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        // Java evaluates arguments left to right, so the first string read becomes first, matching
        // Proxy's write order.
        int matchCount = countMatches(data.readString(), data.readString());
        reply.writeNoException();
        reply.writeInt(matchCount);
        return true;
      case 10:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        int songCount = getSongCount();
        reply.writeNoException();
        reply.writeInt(songCount);
        return true;
      case 15:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        long infoId = data.readLong();
        String firstValue = data.readString();
        String secondValue = data.readString();
        updateSongInfo(infoId, firstValue, secondValue);
        reply.writeNoException();
        return true;
      case 12:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        SpecialFileInfo[] specialFiles = getSpecialFiles();
        reply.writeNoException();
        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the elements as a return
        // value; Proxy reads them back with createTypedArray and SpecialFileInfo.CREATOR.
        reply.writeTypedArray(specialFiles, 1);
        return true;
      case 11:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        removeFolder(data.readString());
        reply.writeNoException();
        return true;
      case 8:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        long fileId = getFileId(data.readString());
        reply.writeNoException();
        reply.writeLong(fileId);
        return true;
      case 9:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        KGFile file = null;
        // A zero presence int means the caller passed null, so no object is read and the next int
        // belongs to the following field. For example, a null file with a non-null music arrives
        // as 0, 1, the music fields, then type.
        if (data.readInt() != 0)
          file = KGFile.CREATOR.createFromParcel(data);
        KGMusic music = null;
        if (data.readInt() != 0)
          music = KGMusic.CREATOR.createFromParcel(data);
        // type is read only after both optional objects, since Proxy writes it last.
        int type = data.readInt();
        long musicId = insertMusic(file, music, type);
        reply.writeNoException();
        reply.writeLong(musicId);
        return true;
      case 3:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        if (data.readInt() != 0)
          autoScan = true;
        setAutoScan(autoScan);
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        boolean optionsFirstFlag = data.readInt() != 0;
        boolean optionsSecondFlag = data.readInt() != 0;
        boolean optionsThirdFlag = false;
        if (data.readInt() != 0)
          optionsThirdFlag = true;
        setScanOptions(optionsFirstFlag, optionsSecondFlag, optionsThirdFlag);
        reply.writeNoException();
        return true;
      case 7:
        data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
        String songPath = data.readString();
        boolean songFirstFlag = data.readInt() != 0;
        boolean songSecondFlag = data.readInt() != 0;
        boolean songThirdFlag = false;
        if (data.readInt() != 0)
          songThirdFlag = true;
        long insertedId = insertSong(songPath, songFirstFlag, songSecondFlag, songThirdFlag);
        reply.writeNoException();
        reply.writeLong(insertedId);
        return true;
      case 2:
      }
      // only transaction 2 (scanDirectory) reaches this point
      data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
      // The path and four flag ints are read in the order Proxy.scanDirectory writes them, and the
      // int result follows the no-exception header.
      String directory = data.readString();
      boolean dirFirstFlag = data.readInt() != 0;
      boolean dirSecondFlag = data.readInt() != 0;
      boolean dirThirdFlag = data.readInt() != 0;
      boolean dirFourthFlag = false;
      if (data.readInt() != 0)
        dirFourthFlag = true;
      int scanResult = scanDirectory(directory, dirFirstFlag, dirSecondFlag, dirThirdFlag, dirFourthFlag);
      reply.writeNoException();
      reply.writeInt(scanResult);
      return true;
    }

    /**
     * Client side. Each method marshals the call into freshly obtained Parcels and calls transact
     * with flags 0, a two-way call that waits for the reply. It then unmarshals the reply and
     * recycles both parcels in finally, so they return to the pool even when transact or
     * readException throws.
     */
    private static class Proxy
      implements ISongScannerService
    {
      /**
       * The binder all transactions go to; it is set once in the constructor and returned by
       * asBinder.
       */
      private IBinder binder;

      Proxy(IBinder binder)
      {
        this.binder = binder;
      }

      @Override
      public IBinder asBinder()
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351899556098596L);
          if (proxyResult.isSupported)
            return (IBinder)proxyResult.result;
        }
        // Returns the wrapped binder rather than this Proxy, so handing the interface to another
        // process passes the service's own binder.
        return this.binder;
      }

      @Override
      public int countMatches(String first, String second)
        throws RemoteException
      {
        // If the hook reports isSupported, its boxed Integer is returned and no transaction is
        // sent.
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy2Arg(first, second, this, 351925325902882L);
          if (proxyResult.isSupported)
            return ((Integer)proxyResult.result).intValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must come first because the service side's enforceInterface reads it before
          // any argument.
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          data.writeString(first);
          data.writeString(second);
          // Code 5 must match case 5 in onTransact; the reply is filled before transact returns.
          this.binder.transact(5, data, reply, 0);
          // readException rethrows any exception the service recorded; on success it consumes the
          // header so that readInt gets the count.
          reply.readException();
          int count = reply.readInt();
          return count;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getSongCount()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351946800739367L);
          if (proxyResult.isSupported)
            return ((Integer)proxyResult.result).intValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // No argument follows the token; the reply carries the header and then the count.
          this.binder.transact(10, data, reply, 0);
          reply.readException();
          int count = reply.readInt();
          return count;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long getFileId(String path)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 351938210804773L);
          if (proxyResult.isSupported)
            return ((Long)proxyResult.result).longValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          data.writeString(path);
          // Code 8 maps to getFileId on the service side, which reads the single path string.
          this.binder.transact(8, data, reply, 0);
          reply.readException();
          long id = reply.readLong();
          return id;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public SpecialFileInfo[] getSpecialFiles()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351955390674465L);
          if (proxyResult.isSupported)
            return (SpecialFileInfo[])proxyResult.result;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          this.binder.transact(12, data, reply, 0);
          reply.readException();
          // The array is rebuilt with SpecialFileInfo.CREATOR from the typed array the service
          // wrote with flag 1.
          SpecialFileInfo[] specialFiles = reply.createTypedArray(SpecialFileInfo.CREATOR);
          return specialFiles;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long insertMusic(KGFile file, KGMusic music, int type)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy3Arg(file, music, type, this, 351942505772070L);
          if (proxyResult.isSupported)
            return ((Long)proxyResult.result).longValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // The 1/0 marker lets the service tell a null argument from a present one, because only
          // present objects write their fields.
          if (file != null)
          {
            data.writeInt(1);
            file.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          if (music != null)
          {
            data.writeInt(1);
            music.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // type goes last, after both optional objects, matching the read order in case 9.
          data.writeInt(type);
          this.binder.transact(9, data, reply, 0);
          reply.readException();
          long id = reply.readLong();
          return id;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public long insertSong(String path, boolean firstFlag, boolean secondFlag, boolean thirdFlag)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy4Arg(path, firstFlag, secondFlag, thirdFlag, this, 351933915837476L);
          if (proxyResult.isSupported)
            return ((Long)proxyResult.result).longValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          data.writeString(path);
          // Booleans travel as 1 or 0 ints, in the same order case 7 reads them.
          data.writeInt(firstFlag ? 1 : 0);
          data.writeInt(secondFlag ? 1 : 0);
          data.writeInt(thirdFlag ? 1 : 0);
          this.binder.transact(7, data, reply, 0);
          reply.readException();
          long id = reply.readLong();
          return id;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isScanning()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351963980609059L);
          if (proxyResult.isSupported)
            return ((Boolean)proxyResult.result).booleanValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          this.binder.transact(14, data, reply, 0);
          reply.readException();
          // Any nonzero int means true, mirroring the 1/0 that case 14 writes.
          int scanning = reply.readInt();
          if (scanning != 0)
            return true;
          return false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void release()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351972570543653L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          this.binder.transact(16, data, reply, 0);
          // Void calls still read the reply header, so an exception thrown by the service surfaces
          // in the caller.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void removeFolder(String path)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, this, 351954317191009L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          data.writeString(path);
          // Code 11 carries only the path; the reply holds nothing but the exception header.
          this.binder.transact(11, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int scanDirectory(String path, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          // This call passes five arguments to the hook, one more than the other flag-carrying
          // calls.
          SwordProxyResult proxyResult = SwordProxy.proxy5Arg(path, firstFlag, secondFlag, thirdFlag, fourthFlag, this, 351912441000487L);
          if (proxyResult.isSupported)
            return ((Integer)proxyResult.result).intValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          data.writeString(path);
          data.writeInt(firstFlag ? 1 : 0);
          data.writeInt(secondFlag ? 1 : 0);
          data.writeInt(thirdFlag ? 1 : 0);
          data.writeInt(fourthFlag ? 1 : 0);
          // Code 2 is the one case that onTransact handles after its switch; four flag ints follow
          // the path here.
          this.binder.transact(2, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void scanPaths(List<String> paths, boolean firstFlag, boolean secondFlag, boolean thirdFlag)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy4Arg(paths, firstFlag, secondFlag, thirdFlag, this, 351929620870177L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // writeStringList pairs with createStringArrayList on the service side, so the service
          // receives a List of the same strings in the same order.
          data.writeStringList(paths);
          data.writeInt(firstFlag ? 1 : 0);
          data.writeInt(secondFlag ? 1 : 0);
          data.writeInt(thirdFlag ? 1 : 0);
          this.binder.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setAutoScan(boolean enabled)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 351916735968288L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // The single flag is sent as 1 or 0, read back by case 3 as nonzero means true.
          data.writeInt(enabled ? 1 : 0);
          this.binder.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setScanOptions(boolean firstFlag, boolean secondFlag, boolean thirdFlag)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy3Arg(firstFlag, secondFlag, thirdFlag, this, 351921030935585L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          data.writeInt(firstFlag ? 1 : 0);
          data.writeInt(secondFlag ? 1 : 0);
          data.writeInt(thirdFlag ? 1 : 0);
          // Code 4 carries only the three flags, with no path, unlike codes 6 and 7.
          this.binder.transact(4, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void startScan()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351908146033190L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // Code 1 sends only the token.
          this.binder.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void stopScan()
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 351959685641762L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // Code 13 sends only the token, the same layout as startScan, so the code alone selects
          // the method.
          this.binder.transact(13, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void updateSongInfo(long id, String firstValue, String secondValue)
        throws RemoteException
      {
        if (SwordSwitches.switches4 != null)
        {
          // The id is boxed with Long.valueOf to fit the hook's object arguments; the other calls
          // pass their values to the hook as they are.
          SwordProxyResult proxyResult = SwordProxy.proxy3Arg(Long.valueOf(id), firstValue, secondValue, this, 351967009142151L);
          if (proxyResult.isSupported)
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.scan.ISongScannerService");
          // The long id is written before the two strings because case 15 reads readLong first.
          data.writeLong(id);
          data.writeString(firstValue);
          data.writeString(secondValue);
          this.binder.transact(15, data, reply, 0);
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
