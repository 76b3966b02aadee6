/*
 * Defines the binder contract for the poll service, which has three calls: hand over a
 * PollGetDatas, start polling, and suspend. It also defines the server-side stub that decodes
 * incoming transactions. onTransact checks the interface token, maps transaction codes 1, 2 and 3
 * to setDatas, poll and suspend, and writes a reply with no exception. When
 * SwordSwitches.switches4 is set, asBinder and onTransact first hand the call to SwordProxy and
 * return its result if it reports isSupported.
 */
package com.zaltatro.common.module.fm.poll;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface IPollService extends IInterface {

    void setDatas(PollGetDatas polldatas) throws RemoteException;

    void poll() throws RemoteException;

    void suspend() throws RemoteException;

    public static abstract class PollServiceStub extends Binder implements
            IPollService {

        public PollServiceStub() {
            // Registers this object under the descriptor, so queryLocalInterface with the same
            // string returns it. The string must match the token checked by enforceInterface and
            // the one returned for INTERFACE_TRANSACTION.
            this.attachInterface(this, "com.zaltatro.common.module.fm.poll.IPollService");
        }

        @Override
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 409499363363367L);
                if (result.isSupported) {
                    return (IBinder) result.result;
                }
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 409503658331168L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.common.module.fm.poll.IPollService");
                    return true;
                case 1:
                    data.enforceInterface("com.zaltatro.common.module.fm.poll.IPollService");
                    PollGetDatas polldatas0 = null;
                    // A leading int of zero means the caller sent null; any other value means a
                    // parceled PollGetDatas follows.
                    if (data.readInt() != 0) {
                        polldatas0 = PollGetDatas.CREATOR.createFromParcel(data);
                    }
                    this.setDatas(polldatas0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.common.module.fm.poll.IPollService");
                    this.poll();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.common.module.fm.poll.IPollService");
                    this.suspend();
                    reply.writeNoException();
                    return true;
            }
            // Codes other than 1 to 3 and the interface query fall through to Binder's own
            // handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
