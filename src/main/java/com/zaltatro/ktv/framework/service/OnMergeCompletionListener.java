/*
 * Binder interface that declares no methods beyond asBinder; its Stub only turns an IBinder into a
 * local implementation or a Proxy2 that keeps the binder.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OnMergeCompletionListener extends IInterface {

    public static abstract class Stub extends Binder implements OnMergeCompletionListener {

        /**
         * Null in gives null out, a local object found under the descriptor is returned, and
         * otherwise the binder is wrapped in Proxy2.
         */
        public static OnMergeCompletionListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnMergeCompletionListener");
            if (((iin != null) && (iin instanceof OnMergeCompletionListener))) {
                return ((OnMergeCompletionListener) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements OnMergeCompletionListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }
        }

    }

}
