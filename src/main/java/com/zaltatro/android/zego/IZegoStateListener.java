package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * State listener of the follow-listen Zego player, passed across the service binder
 * (IZegoService.publishStream/playStream/setStateListener) to the player (IWelbeRexLive). Built
 * like its KTV sibling IKtvZegoStateListener: the binder type only; the player's callbacks are
 * not declared in this tree.
 */
public interface IZegoStateListener extends IInterface {
    abstract class Stub extends Binder implements IZegoStateListener {
        private static final String DESCRIPTOR = "com.zaltatro.android.zego.IZegoStateListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null gives null; in the same process the listener itself, else a Proxy. */
        public static IZegoStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IZegoStateListener) {
                return (IZegoStateListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IZegoStateListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
