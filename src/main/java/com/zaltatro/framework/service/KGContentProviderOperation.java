/*
 * Wraps one ContentProviderOperation so it can travel in a Parcel: writeToParcel writes the
 * wrapped operation, and CREATOR reads it back and stores it with setOperation. As elsewhere, a
 * non-null SwordSwitches.switches4 lets SwordProxy supply the result first.
 */
package com.zaltatro.framework.service;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGContentProviderOperation implements Parcelable {
    
    public static final Parcelable.Creator<KGContentProviderOperation> CREATOR = new Parcelable.Creator<KGContentProviderOperation>() {
        @Override
        public KGContentProviderOperation createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 335058989080099L);
                if (result.isSupported) {
                    return (KGContentProviderOperation) result.result;
                }
            }
            KGContentProviderOperation operation = new KGContentProviderOperation();
            // The ContentProviderOperation class loader lets readParcelable resolve the written
            // class. A null written by writeToParcel comes back as null here.
            KGContentProviderOperation.setOperation(operation, (ContentProviderOperation) parcel.readParcelable(ContentProviderOperation.class.getClassLoader()));
            return operation;
        }

        @Override
        public KGContentProviderOperation[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 335054694112802L);
                if (result.isSupported) {
                    return (KGContentProviderOperation[]) result.result;
                }
            }
            return new KGContentProviderOperation[size];
        }
    };
    
    /**
     * May be null, since the no-argument constructor leaves it unset until setOperation runs.
     */
    private ContentProviderOperation operation;
    
    KGContentProviderOperation() {
    }
    
    /**
     * A package-private static setter, so only code in this package, such as CREATOR, fills in the
     * operation.
     */
    static void setOperation(KGContentProviderOperation target, ContentProviderOperation contentProviderOperation) {
        target.operation = contentProviderOperation;
    }
    
    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 350989023018528L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 means the contents hold no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(parcel, flags, this, 350993317985825L).isSupported) {
            parcel.writeParcelable(this.operation, flags);
        }
    }

}
