/*
 * Defines a Binder callback for track changes on a track path. One call reports a single parameter
 * as an index with a value and a target; the other sends a full list of TrackSettingEntity
 * objects. Stub.asInterface turns an IBinder into a listener, and its Proxy2 packs each call into
 * a Parcel sent through transact. Each method with a body first offers the call to SwordProxy
 * while SwordSwitches.switches3 is set, and returns early when the result reports isSupported.
 */
package com.zaltatro.android.app.eq.multitrack;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.eq.entity.TrackSettingEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public interface ITrackChangeListener extends IInterface {
    abstract class Stub extends Binder implements ITrackChangeListener {
        /**
         * A null binder gives null. If queryLocalInterface finds an ITrackChangeListener under the
         * descriptor, the binder lives in this process and that object is returned as is.
         * Otherwise a new Proxy2 wraps the binder on every call.
         */
        public static ITrackChangeListener asInterface(IBinder obj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 249340032045085L);
                if (result.isSupported) {
                    return (ITrackChangeListener) result.result;
                }
            }
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zaltatro.android.app.eq.multitrack.ITrackChangeListener");
            if (iin == null || !(iin instanceof ITrackChangeListener)) {
                return new Proxy2(obj);
            }
            return (ITrackChangeListener) iin;
        }

        private static class Proxy2 implements ITrackChangeListener {
            private IBinder remote;

            Proxy2(IBinder remote2) {
                remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 249447406229022L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return remote;
            }

            @Override
            public void onTrackParamChanged(String trackPath, int index, float value, float target) throws RemoteException {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy4Arg(trackPath, index, value, target, this, 249455996164120L).isSupported) {
                    return;
                }
                // Both parcels come from Android's pool. The finally block recycles them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor token, then path, index, value and target in that order, form
                    // the wire format the receiver must read back under code 1.
                    data.writeInterfaceToken("com.zaltatro.android.app.eq.multitrack.ITrackChangeListener");
                    data.writeString(trackPath);
                    data.writeInt(index);
                    data.writeFloat(value);
                    data.writeFloat(target);
                    // Flags 0 makes this a blocking two-way call, and readException rethrows any
                    // exception the remote side wrote into the reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTrackSettingsChanged(String trackPath, List<TrackSettingEntity> list) throws RemoteException {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(trackPath, list, this, 249460291131417L).isSupported) {
                    return;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.android.app.eq.multitrack.ITrackChangeListener");
                    data.writeString(trackPath);
                    // Code 2 marks this call. writeTypedList writes the count and then each
                    // entity, or -1 for a null list.
                    data.writeTypedList(list);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onTrackParamChanged(String trackPath, int index, float value, float target) throws RemoteException;

    void onTrackSettingsChanged(String trackPath, List<TrackSettingEntity> list) throws RemoteException;
}
