/*
 * Binder interface for passing one chunk of recorded audio across processes: the bytes plus their
 * size, sample rate, channel configuration and format. asInterface returns a local implementation
 * when one is registered under the descriptor, and otherwise a Proxy2 that marshals the call into
 * a parcel.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnAudioRecordListener extends IInterface {
    void onAudioData(byte[] buffer, int bufferSizeInBytes, int sampleRateHz, int channelConfig, int audioFormat
    ) throws RemoteException;

    public static abstract class Stub extends Binder implements OnAudioRecordListener {

        public static OnAudioRecordListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnAudioRecordListener");
            if (((iin != null) && (iin instanceof OnAudioRecordListener))) {
                return ((OnAudioRecordListener) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements OnAudioRecordListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onAudioData(byte[] buffer, int bufferSizeInBytes, int sampleRateHz, int channelConfig, int audioFormat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zaltatro.ktv.framework.service.OnAudioRecordListener");
                    // Field order is the wire format: the byte array, then bufferSizeInBytes,
                    // sampleRateHz, channelConfig and audioFormat, and the receiver must read them
                    // in exactly this order.
                    data.writeByteArray(buffer);
                    data.writeInt(bufferSizeInBytes);
                    data.writeInt(sampleRateHz);
                    data.writeInt(channelConfig);
                    data.writeInt(audioFormat);
                    // Code 1 identifies onAudioData, and flags 0 block until the reply arrives, so
                    // a slow receiver holds up the calling thread.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
