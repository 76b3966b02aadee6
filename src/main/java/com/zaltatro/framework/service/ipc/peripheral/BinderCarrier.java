/*
 * Wraps one IBinder so it can travel inside a Parcel or Bundle as an ordinary Parcelable.
 * writeToParcel writes it with writeStrongBinder, and CREATOR rebuilds a carrier whose Parcel
 * constructor reads it back with readStrongBinder. The receiver gets that process's view of the
 * binder, and getBinder hands it on, for example to an asInterface method.
 */
package com.zaltatro.framework.service.ipc.peripheral;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BinderCarrier implements Parcelable {
    public static final Creator<BinderCarrier> CREATOR = new Creator<BinderCarrier>() {
        public BinderCarrier createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 356825883660327L);
                if (result.isSupported) {
                    return (BinderCarrier)result.result;
                }
            }

            return new BinderCarrier(parcel);
        }

        public BinderCarrier[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 356830178628128L);
                if (result.isSupported) {
                    return (BinderCarrier[])result.result;
                }
            }

            return new BinderCarrier[size];
        }
    };
    private IBinder binder;

    /**
     * Stores whatever asBinder returns: a Stub gives itself, and a Proxy2 gives the remote binder
     * it holds.
     */
    public BinderCarrier(IInterface iface) {
        this.binder = iface.asBinder();
    }

    public BinderCarrier(IBinder binder) {
        this.binder = binder;
    }

    public BinderCarrier(Parcel parcel) {
        // Must read exactly what writeToParcel wrote, which is one strong binder and nothing else.
        this.binder = parcel.readStrongBinder();
    }

    public IBinder getBinder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 356916077975076L);
            if (result.isSupported) {
                return (IBinder)result.result;
            }
        }

        return this.binder;
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 356920372942373L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parcel, flags, this, 356924667909670L);
            if (result.isSupported) {
                return;
            }
        }

        // A null binder is also written and reads back as null on the other side.
        parcel.writeStrongBinder(this.binder);
    }
}
