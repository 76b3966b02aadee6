/*
 * A mutable two-value holder that can cross a Parcel. writeToParcel stores first and then second
 * with writeValue, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order with readValue. Each value must be of a type writeValue accepts, or writing throws a
 * RuntimeException.
 */
package com.zaltatro.framework.service.ipc.peripheral;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ParcelablePair<F, S> implements Parcelable {
    /**
     * Uses the raw ParcelablePair type, so unmarshalled pairs carry no type arguments.
     */
    public static final Creator<ParcelablePair> CREATOR = new Creator<ParcelablePair>() {
        public ParcelablePair createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 356817293725733L);
                if (result.isSupported) {
                    return (ParcelablePair)result.result;
                }
            }

            return new ParcelablePair(parcel);
        }

        public ParcelablePair[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 356821588693030L);
                if (result.isSupported) {
                    return (ParcelablePair[])result.result;
                }
            }

            return new ParcelablePair[size];
        }
    };
    public F first;
    public S second;

    public ParcelablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public ParcelablePair(Parcel parcel) {
        // readValue resolves classes with the loader that loaded ParcelablePair. The casts to F
        // and S are unchecked, so a wrong type shows up only where the field is used, as a
        // ClassCastException.
        this.first = (F) parcel.readValue(ParcelablePair.class.getClassLoader());
        this.second = (S) parcel.readValue(ParcelablePair.class.getClassLoader());
    }

    /**
     * Infers A and B from the arguments; the pair is built raw, so no type check happens here
     * either.
     */
    public static <A, B> ParcelablePair<A, B> of(A first, B second) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(first, second, null, 356928962876967L);
            if (result.isSupported) {
                return (ParcelablePair)result.result;
            }
        }

        return new ParcelablePair(first, second);
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 356937552812065L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parcel, flags, this, 356933257844768L);
            if (result.isSupported) {
                return;
            }
        }
        // This order is the wire format: swapping these two lines without swapping the reads would
        // exchange first and second on the receiving side.
        parcel.writeValue(this.first);
        parcel.writeValue(this.second);
    }
}
