/*
 * Defines the Binder contract for the artist matching service and both ends of it. Stub runs in
 * the process that owns the implementation: onTransact checks the descriptor token, reads the
 * arguments for the numbered transaction code, calls the implementation and writes the reply.
 * Proxy runs in the calling process: each method writes the token and arguments into a Parcel,
 * sends them under the same code and reads the reply back. asInterface picks between the local
 * implementation and a Proxy, so codes 1 to 10 and the argument order must stay identical on both
 * sides.
 */
package com.zaltatro.framework.service.ipc.iservice.artistmatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public interface IArtistMatcherService extends IInterface {

    /**
     * Transaction 3; carries only the descriptor token and returns nothing.
     */
    void clearCache() throws RemoteException;

    /**
     * Transaction 5; one string in, one string out.
     */
    String normalizeArtist(String artist) throws RemoteException;

    /**
     * Transaction 7; title is written and read before artist.
     */
    String[] splitTextPair(String title, String artist) throws RemoteException;

    /**
     * Transaction 4; one string in, one string out.
     */
    String simplifyArtist(String artist) throws RemoteException;

    /**
     * Transaction 2; no arguments and no result.
     */
    void reloadDictionary() throws RemoteException;

    /**
     * Transaction 8; one string in, one string out.
     */
    String stripArtistNoise(String artist) throws RemoteException;

    /**
     * Transaction 6; the reply is a string array.
     */
    String[] splitText(String textInput) throws RemoteException;

    /**
     * Transaction 9; one string in, one string out.
     */
    String trimArtistSuffix(String artist) throws RemoteException;

    /**
     * Transaction 10; the list travels as a typed list rebuilt through ArtistMatcherExtra.CREATOR.
     */
    List<ArtistMatcherExtra> segmentBatch(List<ArtistMatcherExtra> items) throws RemoteException;

    /**
     * Transaction 1; no arguments and no result.
     */
    void warmUp() throws RemoteException;

    /**
     * Service-side base class: an implementation extends it and supplies the ten operations, and
     * incoming transactions reach them through onTransact.
     */
    abstract class Stub extends Binder implements IArtistMatcherService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object when the caller is in the same process, so those calls skip parceling.
            this.attachInterface(this, "com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
        }

        /**
         * Returns null for a null binder; ArtistMatcherHelper.getService turns that into an
         * exception.
         */
        public static IArtistMatcherService asInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 352075649760293L);
                if (proxyResult.isSupported) {
                    return (IArtistMatcherService) proxyResult.result;
                }
            }

            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                // A local object of the right type is used as is; otherwise a new Proxy is built
                // on every call, wrapping the binder.
                return (IArtistMatcherService) ((iin != null && iin instanceof IArtistMatcherService) ? iin : new Proxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 352079944727590L);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }

            // Stub is itself a Binder, so it is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                // When SwordSwitches.switches4 is set and SwordProxy reports the call as
                // supported, its Boolean result answers the transaction and no case below runs.
                // The same check opens most methods in this file, though not Proxy's three void
                // methods.
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, data, reply, flags, this, 352084239694887L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }

            // Shared by the cases that return a single string.
            String stringResult;
            switch (code) {
                case 1:
                    // enforceInterface compares the token the Proxy wrote first against this
                    // descriptor and throws on a mismatch, so a parcel built for another interface
                    // is rejected before any argument is read.
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    this.warmUp();
                    // The no-exception header must come before any result, because each Proxy
                    // method calls readException before reading the value.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    this.reloadDictionary();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // Arguments are read in the order the matching Proxy method wrote them; here
                    // there is a single string.
                    stringResult = this.simplifyArtist(data.readString());
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                case 5:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    stringResult = this.normalizeArtist(data.readString());
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                case 6:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    String[] splitResult = this.splitText(data.readString());
                    reply.writeNoException();
                    reply.writeStringArray(splitResult);
                    return true;
                case 7:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // Java evaluates arguments left to right, so the first readString is title and
                    // the second is artist, matching the write order in Proxy.splitTextPair.
                    // Changing the order on either side would silently swap the two values.
                    String[] pairResult = this.splitTextPair(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeStringArray(pairResult);
                    return true;
                case 8:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    stringResult = this.stripArtistNoise(data.readString());
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                case 9:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    stringResult = this.trimArtistSuffix(data.readString());
                    reply.writeNoException();
                    reply.writeString(stringResult);
                    return true;
                case 10:
                    data.enforceInterface("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // createTypedArrayList rebuilds each element with ArtistMatcherExtra.CREATOR;
                    // a null list written by the Proxy arrives as null.
                    ArrayList<ArtistMatcherExtra> _arg0 = data.createTypedArrayList(ArtistMatcherExtra.CREATOR);
                    List<ArtistMatcherExtra> result = this.segmentBatch(_arg0);
                    reply.writeNoException();
                    // Read back in Proxy.segmentBatch by createTypedArrayList with the same
                    // CREATOR.
                    reply.writeTypedList(result);
                    return true;
                // Descriptor query from the Binder framework, answered with the descriptor alone,
                // with no token check and no exception header.
                case 1598968902:
                    reply.writeString("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    return true;
                default:
                    // Codes not listed here are left to Binder's own onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the contract, built by asInterface around a binder from another process;
         * it holds no state beyond that binder.
         */
        private static class Proxy implements IArtistMatcherService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 352161549107745L);
                    if (proxyResult.isSupported) {
                        return (IBinder) proxyResult.result;
                    }
                }

                // Returns the wrapped binder rather than itself, so passing this Proxy back over
                // Binder passes the service's binder.
                return this.remote;
            }

            @Override
            public void warmUp() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block, so
                // they go back even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // Flags 0 makes the call synchronous: transact blocks until the service has
                    // written its reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service side recorded in the reply; for void calls
                    // this is the only thing read back.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void reloadDictionary() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // Same shape as warmUp, under transaction 2, which Stub routes to
                    // reloadDictionary.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public String simplifyArtist(String artist) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    // Unlike the three void methods above, each value-returning method here gives
                    // SwordProxy the first chance to answer.
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, this, 352183023944230L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // The string follows the token, matching the order in which case 4 of
                    // onTransact reads them.
                    _data.writeString(artist);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // If the service returned null, null comes back here, and ArtistMatcherHelper
                    // passes it on unchanged.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String normalizeArtist(String artist) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, this, 352187318911527L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    _data.writeString(artist);
                    // Code 5 must stay paired with case 5 in onTransact, which calls
                    // normalizeArtist.
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String[] splitText(String textInput) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(textInput, this, 352191613879328L);
                    if (proxyResult.isSupported) {
                        return (String[]) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String[] _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    _data.writeString(textInput);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    // createStringArray returns null if the service returned a null array, so
                    // ArtistMatcherHelper.segmentText may hand back null rather than ["", ""].
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String[] splitTextPair(String title, String artist) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(title, artist, this, 352195908846625L);
                    if (proxyResult.isSupported) {
                        return (String[]) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String[] _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // Written title then artist; Stub reads them in the same order.
                    _data.writeString(title);
                    _data.writeString(artist);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String stripArtistNoise(String artist) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, this, 352200203813922L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    _data.writeString(artist);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String trimArtistSuffix(String artist) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(artist, this, 352204498781219L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    _data.writeString(artist);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public List<ArtistMatcherExtra> segmentBatch(List<ArtistMatcherExtra> items) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(items, this, 352208793748516L);
                    if (proxyResult.isSupported) {
                        return (List) proxyResult.result;
                    }
                }

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.artistmatcher.IArtistMatcherService");
                    // writeTypedList flattens each element in turn; a null list is written as
                    // absent, and Stub's createTypedArrayList then yields null.
                    _data.writeTypedList(items);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    // Builds a new list from the reply. Changes the service made to the elements
                    // show up only in this list, not in the items that were passed in.
                    _result = _reply.createTypedArrayList(ArtistMatcherExtra.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
