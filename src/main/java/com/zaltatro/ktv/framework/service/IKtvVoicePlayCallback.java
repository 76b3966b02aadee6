/*
 * Binder glue for a callback interface that declares no methods of its own beyond asBinder, so its
 * proxy only carries the binder.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;

public interface IKtvVoicePlayCallback  extends android.os.IInterface {

    public static abstract class Stub extends Binder implements IKtvVoicePlayCallback {

        /**
         * A null binder gives null, a local object registered under the descriptor is returned as
         * is, and anything else is wrapped in Proxy2.
         */
        public static IKtvVoicePlayCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.IKtvVoicePlayCallback");
            if (((iin != null) && (iin instanceof IKtvVoicePlayCallback))) {
                return ((IKtvVoicePlayCallback) iin);
            }
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IKtvVoicePlayCallback {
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
